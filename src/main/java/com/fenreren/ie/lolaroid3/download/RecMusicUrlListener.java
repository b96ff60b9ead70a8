/*
 * Forwards a successful Bmob endpoint reply to a ResponseCallback as text. Failures are dropped,
 * so no download follows.
 */
package com.fenreren.ie.lolaroid3.download;

import cn.bmob.v3.listener.CloudCodeListener;

/**
 * 从Bmob服务器获取推荐音乐地址回调类，获得下载地址后会进行下载
 */
final class RecMusicUrlListener implements CloudCodeListener {
    /** 响应回调对象 */
    final ResponseCallback callback;

    /**
     * 构造函数
     *
     * @param callback 响应回调对象
     */
    RecMusicUrlListener(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(int code, String msg) {
    }

    @Override
    public final void onSuccess(Object object) {
        // The reply's toString form is passed on, and MusicDownloadTask's runnable parses it as
        // JSON.
        callback.onResponse(object.toString());
    }
}
