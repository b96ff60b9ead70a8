/*
 * Runs after the init call. On success it sends the deferred original request through
 * RequestManager.execute; on failure it passes the error to the original listener.
 */
package cn.bmob.v3.requestmanager;

import cn.bmob.v3.listener.InitListener;
import cn.bmob.v3.listener.XListener;

import java.util.Map;

final class SecretInitCallback implements InitListener {
    private SecretKeyCallback parent;
    private final int method;
    private final String apiName;
    private final String url;
    private final Map map;
    private final XListener listener;
    
    SecretInitCallback(SecretKeyCallback secretKeyCallback, int method,
            String apiName, String url, Map map, XListener listener) {
        this.parent = secretKeyCallback;
        this.method = method;
        this.apiName = apiName;
        this.url = url;
        this.map = map;
        this.listener = listener;
    }

    /** 初始化完成后再发起原请求 */
    @Override
    public final void onSuccess() {
        // Arguments follow execute's order: apiName here holds the config's apiMethod, and url
        // holds config.url, as SecretKeyCallback forwards them.
        parent.manager.execute(method, apiName, url, map, listener);
    }

    @Override
    public final void onFailure(int errorcode, String s1) {
        listener.onFailure(errorcode, s1);
    }
    

}
