/*
 * Stand-in for the Bmob SDK's XListener: the callback of request.RequestManager, getting the "data"
 * node of a server reply or the failure code and message, on the main thread.
 */
package cn.bmob.v3.listener;

import json.JsonNode;

public interface XListener {

    void onSuccess(JsonNode json);

    void onFailure(int code, String msg);
}
