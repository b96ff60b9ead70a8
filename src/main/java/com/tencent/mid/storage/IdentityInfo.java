/*
 * Identity record holding a UI id, a MAC address, a mid and a timestamp, converted to and from
 * JSON under the keys ui, mc, mid and ts. parse never returns null: blank text or malformed JSON
 * yields the defaults. Fields read before a JSON error keep their parsed values. toString produces
 * the JSON form that IdStorage.save stores.
 */
package com.tencent.mid.storage;

import org.json.JSONException;
import org.json.JSONObject;

public final class IdentityInfo  {
    String uiId ;
    String macAddress ;
    String mid ;
    long timestamp ;

    public IdentityInfo()
    {
        uiId=null;
        macAddress=null;
        mid="0";
        timestamp=0;
    }

    static IdentityInfo parse(String jsonString) {
    	IdentityInfo identity = new IdentityInfo();
        if (MidHelper.hasText(jsonString)) {
                JSONObject o;
				try {
					o = new JSONObject(jsonString);
					// isNull is true both for a missing key and for a JSON null, so either case
					// keeps the default.
					if (!o.isNull("ui"))
					    identity.uiId = o.getString("ui");
					if (!o.isNull("mc"))
					    identity.macAddress = o.getString("mc");
					if (!o.isNull("mid"))
					    identity.mid = o.getString("mid");
					if (!o.isNull("ts"))
					    identity.timestamp = o.getLong("ts");
				} catch (JSONException e) {
				}
        }
        return identity;
    }

    private JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
			MidHelper.putJson(json, "ui", uiId);
	        MidHelper.putJson(json, "mc", macAddress);
	        MidHelper.putJson(json, "mid", mid);  
	        json.put("ts", timestamp);
		} catch (JSONException e) {
		}
       
        return json;
    }

    public final String getMid() {
        return mid;
    }


    @Override
	public final String toString() {
    	JSONObject json = toJson();
        return json.toString();
    }
}
