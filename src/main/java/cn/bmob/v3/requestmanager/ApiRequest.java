/*
 * Sends one request described by a RequestConfig and turns the raw response into a JSONObject.
 * Code(c_2) gunzips the body. It then decrypts it either with the Response-Id value, for the
 * secret-key URL, or with SecurityHelper.decrypt for everything else. It wraps the JSON or the
 * failure in an r.k_2, and Code(Object) later hands the JSON to the callback's V method. Headers
 * come from the config whenever it has a map.
 */
package cn.bmob.v3.requestmanager;

import android.text.TextUtils;

import config.RequestConfig;

import java.util.Map;

import m.a_2;

import org.json.JSONObject;

import r.c_2;
import r.l_2;
import r.m_2;
import r.o_2;

import s.k_2;

import util.SecurityHelper;

/** Api请求
 */
public final class ApiRequest extends k_2 {
    private RequestConfig config;
    private m_2<JSONObject> callback;

    public ApiRequest(RequestConfig config, m_2<JSONObject> callback, l_2 errorListener) {
        super(config.method,
                config.url,
                config.requestBody,
                callback,
                errorListener);
        this.config = config;
        this.callback = callback;
        new StringBuilder("请求地址：").append(config.url);
        new StringBuilder("请求头部：").append(this.config.headers.toString());
        new StringBuilder("请求参数：").append(this.config.requestData.toString());
    }

    /** 解析响应：解压后解密为JSON */
    @Override
    protected final r.k_2<JSONObject> Code(c_2 response) {
    	r.k_2 res=null;
        try {
            String jsonStr = RequestManager.gunzip(response.b);
            // The URL must match exactly; any other address, however similar, goes through the
            // general decrypt branch.
            if (config.url.equals("http://open.bmob.cn/8/secret")) {
                //解密秘钥
                String data = jsonStr;
                // jsonStr is cleared first, so a missing or short Response-Id leaves an empty
                // string; new JSONObject("") then throws and the catch turns it into an error
                // result.
                jsonStr = "";
                String responseId = response.c.get("Response-Id");
                if (!TextUtils.isEmpty(responseId)) {
                    // Exactly 16 characters is rejected as well; only 17 or more reach
                    // decryptSecret.
                    if (responseId.length() > 16) {
                        jsonStr = SecurityHelper.decryptSecret(responseId, data);
                    }
                }
            } else {
                //解密数据
                jsonStr = SecurityHelper.decrypt(jsonStr);
            }
            res=r.k_2.a(new JSONObject(jsonStr), a_2.a(response));
        } catch (Exception e) {
            // Any failure from gunzip, decryption or JSON parsing becomes an error result wrapping
            // o_2 instead of propagating to the caller.
            res=r.k_2.a(new o_2(e));
        }
		return res;
    }

    /** 把解析结果交给回调 */
    @Override
    protected final void Code(Object res) {
        JSONObject object = (JSONObject) res;
        if (callback != null) {
            callback.V(object);
        }
    }
    
    @Override
    public final Map<String, String> getHeaders() {
        // Only a null map falls back to the superclass headers; an empty map is returned as it is.
        return config.headers != null ? config.headers : super.getHeaders();
    }
}
