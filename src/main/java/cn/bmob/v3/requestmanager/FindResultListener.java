/*
 * Adapts XListener callbacks to a FindListener for list queries. Start, finish and failure are
 * forwarded directly, with failure going to onError. On success the value stored under "results"
 * becomes a list of resultType items, and it is first saved through RequestManager.saveCache when
 * autoCache is on.
 */
package cn.bmob.v3.requestmanager;

import a.e_2;
import a.n_2;
import a.x;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.XListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

final class FindResultListener extends XListener {
    private RequestManager manager;
    private final boolean autoCache;
    private final Type resultType;
    private final FindListener findListener;
    
    FindResultListener(RequestManager manager, boolean autoCache, Type resultType, FindListener listener) {
        this.manager=manager;
        this.autoCache = autoCache;
        this.resultType = resultType;
        this.findListener = listener;
    }

    @Override
    public final void onFailure(int errorcode, String s1) {
        findListener.onError(errorcode, s1);
    }
    

    @Override
    public final void onFinish() {
        findListener.onFinish();
    }

    @Override
    public final void onStart() {
        findListener.onStart();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(x data) {
        e_2 gson = new n_2().a();
        List<Object> items = new ArrayList<Object>();
        String value = data.h().c("results").toString();
        List<?> itemStrs = gson.a(value, List.class);
        // Only non-empty lists are cached, so an empty answer never replaces an earlier cached
        // list; the raw results text is what findCache later reads back as a List.
        if (autoCache && itemStrs.size() > 0) {
            manager.saveCache(value);
        }
        for (int i = 0; i < itemStrs.size(); i++) {
            // Each element of the List.class pass is run through gson.b and then gson.a with
            // resultType, so every item is produced for resultType rather than left as the generic
            // element.
            Object item = gson.a(gson.b(itemStrs.get(i)), resultType);
            items.add(item);
        }
        findListener.onSuccess(items);
    }
    
}
