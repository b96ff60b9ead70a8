/*
 * Adapts XListener callbacks to a GetListener for single-object queries: the whole success payload
 * becomes one resultType object and is optionally cached first.
 */
package cn.bmob.v3.requestmanager;

import a.e_2;
import a.n_2;
import a.x;

import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.XListener;

import java.lang.reflect.Type;

final class GetResultListener extends XListener {
    private RequestManager manager;
    private final boolean autoCache;
    private final Type resultType;
    private final GetListener getListener;
    
    GetResultListener(RequestManager manager, boolean autoCache, Type resultType, GetListener listener) {
        this.manager=manager;
        this.autoCache = autoCache;
        this.resultType = resultType;
        this.getListener = listener;
    }

    @Override
    public final void onFailure(int errorcode, String s1) {
        getListener.onFailure(errorcode, s1);
    }
    

    @Override
    public final void onFinish() {
        getListener.onFinish();
    }

    @Override
    public final void onStart() {
        getListener.onStart();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(x data) {
        e_2 gson = new n_2().a();
        // Unlike FindResultListener, the payload is cached without any emptiness check, and
        // getCache reads that same text back as one resultType object.
        if (autoCache) {
            manager.saveCache(data.toString());
        }
        Object item = gson.a(data.toString(), resultType);
        getListener.onSuccess(item);
    }

}
