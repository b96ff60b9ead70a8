/*
 * Reports a fixed code and message to an XListener when run. RequestManager posts it to the main
 * looper when no AppKey is set, so that failure arrives on the main thread.
 */
package cn.bmob.v3.requestmanager;

import cn.bmob.v3.listener.XListener;

final class AppKeyErrorRunnable implements Runnable {
    private final XListener listener;
    private final String errorMessage;
    private final int errorCode;

    AppKeyErrorRunnable(RequestManager manager, XListener listener, int errorcode,
            String errormessage) {
        super();
        this.listener = listener;
        this.errorCode = errorcode;
        this.errorMessage = errormessage;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            listener.onFailure(errorCode, errorMessage);
        }
    }
}
