/*
 * Sends a named cloud function call, with optional JSON arguments, to the server's /8/functions
 * endpoint and returns the response to a CloudCodeListener as a string. The short overload
 * forwards with null params. The full overload builds the request body into the params field,
 * checks the context, then submits through the RequestManager for that context. The callback turns
 * the response's results node into text, and falls back to the whole response when that node can't
 * be read.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.listener.XListener;

import json.JsonList;
import json.JsonMap;
import json.JsonNode;

import request.ApiRequest;
import request.RequestManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncCustomEndpoints {

    /**
     * 调用云端的模块化接口
     *
     * @param method_name 云端逻辑方法名称
     */
    public void callEndpoint(Context context, String method_name,
                             CloudCodeListener listener) {
        // Null params means the payload carries only the method name under _e.
        this.callEndpoint(context, method_name, null, listener);
    }

    /**
     * 调用云端的云端逻辑方法
     *
     * @param method_name 云端逻辑方法名称
     * @param params      云端逻辑方法所需要的其他参数，必须以JSON数据格式传递
     */
    public void callEndpoint(Context context, String method_name,
                             JSONObject params, CloudCodeListener listener) {
        // The body is rebuilt on every call, so this field holds only the latest call's payload.
        this.params = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("_e", method_name);
            if (params != null) {
                Iterator<?> it = params.keys();
                while (it.hasNext()) {
                    String key = it.next().toString();
                    // Arguments are copied after _e, so an argument named _e replaces the method
                    // name.
                    data.put(key, params.get(key));
                }
            }
            this.params.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The payload is built before this check, so a null context still replaces the field
        // before failure 9012 is reported.
        if (context == null) {
            if (listener != null) {
                listener.onFailure(9012, "context is null.");
            }
            return;
        }
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("params", this.params);
        ApiRequest request = new ApiRequest(context, 1,
                "api", "/8/functions", p);
        RequestManager.getInstance(context).request(request,
                new XListener() {
                    @Override
                    public void onSuccess(JsonNode json) {
                        if (listener == null) {
                            return;
                        }
                        try {
                            // A results node that is a map, a list or a primitive is passed on in
                            // its string form; a missing node throws on asPrimitive and falls to
                            // the catch below.
                            JsonNode result = json
                                    .asMap()
                                    .get("results");
                            // 兼容后端返回数据格式
                            String rst = result instanceof JsonMap ? result
                                    .asMap()
                                    .toString() : result instanceof JsonList ? result
                                    .asList()
                                    .toString() : result.asPrimitive()
                                    .toString();
                            listener.onSuccess(rst);
                        } catch (Exception ex) {
                            String rst = json.toString();
                            // A quoted string response loses its first and last characters, for
                            // example "ok" in quotes becomes ok.
                            if (rst.startsWith("\"")) {
                                // 去掉首尾的引号
                                listener.onSuccess(rst.substring(0,
                                        rst.length() - 1).substring(1));
                            } else {
                                listener.onSuccess(json.toString());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (listener != null) {
                            listener.onFailure(code, msg);
                        }
                    }
                });
    }

    private JSONObject params;

}
