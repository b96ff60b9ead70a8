/*
 * Base class for statistics events. The constructor records the time in seconds, the session
 * index, the app key, the install channel and the version, and a non-null StatSpecifyReportedInfo
 * may replace the last three. b writes these shared fields into a JSONObject and then hands it to
 * the subclass's a(JSONObject) for its own fields. g turns the filled object into a string.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatSpecifyReportedInfo;
import com.tencent.wxop.stat.au;
import com.tencent.wxop.stat.common.q_2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class e_2 {
	/**
	 * Static, so every event instance shares one value; the constructor may reset it.
	 */
	protected static String j = null;
	protected String b;
	protected Context l;
	protected int f;
	private StatSpecifyReportedInfo a;
	protected boolean k;
	protected long c;
	protected com.tencent.wxop.stat.common.a_2 e;
	protected int d;
	protected String g;
	protected String h;
	protected String i;

	e_2(Context context, int sessionIndex, StatSpecifyReportedInfo reportedInfo) {
		this.b = null;
		this.e = null;
		this.g = null;
		this.h = null;
		this.i = null;
		this.k = false;
		this.a = null;
		this.l = context;
		// Whole seconds since the epoch, so 12345 ms gives 12.
		this.c = System.currentTimeMillis() / 1000;
		this.d = sessionIndex;
		this.h = StatConfig.getInstallChannel(context);
		this.i = com.tencent.wxop.stat.common.k_2.j(this.l);
		this.b = StatConfig.getAppKey(this.l);
		// Each override applies only when k_2.c accepts the reported value; otherwise the
		// StatConfig value stays.
		if(reportedInfo != null) {
			this.a = reportedInfo;
			if(com.tencent.wxop.stat.common.k_2.c(reportedInfo.getAppKey())) {
				this.b = reportedInfo.getAppKey();
			}

			if(com.tencent.wxop.stat.common.k_2.c(reportedInfo.getInstallChannel())) {
				this.h = reportedInfo.getInstallChannel();
			}

			if(com.tencent.wxop.stat.common.k_2.c(reportedInfo.getVersion())) {
				this.i = reportedInfo.getVersion();
			}

			this.k = reportedInfo.isImportant();
		}

		this.g = StatConfig.getCustomUserId(context);
		this.e = au.a(context).b(context);
		// This calls the subclass's a() before the subclass constructor has run, so that override
		// must not rely on subclass fields.
		if(this.a() != f_2.NETWORK_DETECTOR) {
			this.f = com.tencent.wxop.stat.common.k_2.s(this.l);
		} else {
			this.f = -f_2.NETWORK_DETECTOR.a();
		}

		// The && short-circuits: j is fetched again from StatConfig only when h_2.b(j) is false,
		// and if k_2.c rejects the fetched value, j becomes "0".
		if(!com.tencent.a.a.a.a.h_2.b(j) && !com.tencent.wxop.stat.common.k_2.c(j = StatConfig.getLocalMidOnly(context))) {
			j = "0";
		}

	}

	public abstract f_2 a();

	public abstract boolean a(JSONObject arg0) throws JSONException;

	/**
	 * Any Throwable, including one thrown by the subclass's a(JSONObject), makes this return
	 * false.
	 */
	public boolean b(JSONObject object) {
		try {
			q_2.a(object, "ky", this.b);
			object.put("et", this.a().a());
			int userType;
			if(this.e != null) {
				object.put("ui", this.e.b());
				q_2.a(object, "mc", this.e.c());
				userType = this.e.d();
				object.put("ut", userType);
				if(userType == 0 && com.tencent.wxop.stat.common.k_2.w(this.l) == 1) {
					object.put("ia", 1);
				}
			}

			q_2.a(object, "cui", this.g);
			// SESSION_ENV events carry no av or ch keys.
			if(this.a() != f_2.SESSION_ENV) {
				q_2.a(object, "av", this.i);
				q_2.a(object, "ch", this.h);
			}

			if(this.k) {
				object.put("impt", 1);
			}

			q_2.a(object, "mid", j);
			object.put("idx", this.f);
			object.put("si", this.d);
			object.put("ts", this.c);
			object.put("dts", com.tencent.wxop.stat.common.k_2.a(this.l, false));
			// The subclass adds its fields last, after all the shared ones.
			boolean result = this.a(object);
			return result;
		} catch (Throwable t) {
			return false;
		}
	}

	public long c() {
		return this.c;
	}

	public StatSpecifyReportedInfo d() {
		return this.a;
	}

	public Context e() {
		return this.l;
	}

	public boolean f() {
		return this.k;
	}

	/**
	 * The boolean from b is ignored, so keys written before a failure still reach the string; the
	 * result is "" only if building or serializing throws.
	 */
	public String g() {
		String returnStr = "";

		try {
			JSONObject json = new JSONObject();
			this.b(json);
			returnStr = json.toString();
		} catch (Throwable t) {
			;
		}

		return returnStr;
	}
}
