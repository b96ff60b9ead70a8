/*
 * Converts a failed network request into an XListener failure. When error.a is present, its a
 * field is passed on as the code. Otherwise the error's class picks one of three fixed codes, and
 * onFinish follows in every case.
 */
package cn.bmob.v3.requestmanager;

import cn.bmob.v3.listener.XListener;

import r.i_2;
import r.l_2;
import r.s_2;
import r.u_2;

final class NetworkErrorListener implements l_2 {
    private final XListener listener;

    NetworkErrorListener(RequestManager manager, XListener listener) {
        super();
        this.listener = listener;
    }

    /** 把网络错误转换为错误码回调 */
    @Override
    public final void Code(u_2 error) {
        if(error.a != null){
            listener.onFailure(error.a.a, error.getMessage());
        }else{
            error.printStackTrace();
            // isAssignableFrom also matches subclasses of s_2 and i_2; any other type falls
            // through to 9015 with the error's toString as the message.
            if (s_2.class.isAssignableFrom(error.getClass())) {// 超时
                listener.onFailure(9010, "The network is not normal.(Time out)");
            } else if (i_2.class.isAssignableFrom(error
                    .getClass())) {// 无网络连接
                listener.onFailure(9016, "The network is not available,please check your network!");
            } else {
                listener.onFailure(9015, error.toString());
            }
        }
        listener.onFinish();
    }
}
