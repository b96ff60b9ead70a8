/*
 * Stand-in for the Bmob SDK's GetServerTimeListener: the callback of Bmob.getServerTime, getting the
 * server's time or the failure code and message.
 */
package cn.bmob.v3.listener;

public interface GetServerTimeListener {

    void onSuccess(long time);

    void onFailure(int code, String msg);
}
