/*
 * Second step of the lazy setup started in RequestManager.request. When the secret-key response
 * succeeds, it stores the key in SecurityHelper and queues the init request. InitCallback and
 * SecretInitCallback then replay the original request with the saved method, names and parameters.
 * Failures go straight to the original listener.
 */
package cn.bmob.v3.requestmanager;

import a.x;

import cn.bmob.v3.listener.XListener;

import config.RequestConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.SecurityHelper;

final class SecretKeyCallback extends XListener {
    RequestManager manager;
    private final XListener listener;
    private final int method;
    private final String apiName;
    private final String url;
    private final Map map;
    
    SecretKeyCallback(RequestManager manager, XListener listener, int method,
            String apiName, String url, Map map) {
        super();
        this.manager = manager;
        this.listener = listener;
        this.method = method;
        this.apiName = apiName;
        this.url = url;
        this.map = map;
    }

    @Override
    public final void onFailure(int errorcode, String message) {
        listener.onFailure(errorcode, message);
    }

    /** 保存秘钥后调用初始化接口 */
    @Override
	final public void onSuccess(x data) {
		String key = data.h().b("secretKey").c();
		// Stored in the static field before the init request is queued, so the key is already set
		// when that request and every later one is handled.
		SecurityHelper.secretKey = key;
		JSONObject json = new JSONObject();
		Map<String, Object> trans = new HashMap<String, Object>();
		trans.put("params", json);
		RequestConfig keyConfig = new RequestConfig(manager.mContext, 1,
				"init", "http://open.bmob.cn/8/init", trans);
		manager.enqueue(keyConfig, new InitCallback(manager, new SecretInitCallback(this, method, apiName, url, map, listener)));
	}
}
