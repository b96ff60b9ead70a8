/*
 * Stand-in for the Bmob SDK's CloudCodeListener: the callback of AsyncCustomEndpoints.callEndpoint,
 * getting a cloud function's reply (its string form) or the failure code and message.
 */
package cn.bmob.v3.listener;

public interface CloudCodeListener {

    /**
     * The cloud function's result; AsyncCustomEndpoints passes its string form.
     */
    void onSuccess(Object object);

    void onFailure(int code, String msg);
}
