/*
 * Receives the decrypted JSON from ApiRequest, maps it onto ApiResult and reports either the data
 * or an error code to an XListener, finishing with onFinish in every branch.
 */
package cn.bmob.v3.requestmanager;

import cn.bmob.v3.listener.XListener;

import org.json.JSONObject;

import r.m_2;

import util.JsonUtils;

final class ApiResponseListener implements m_2 {
    private final XListener listener;
    
    ApiResponseListener(RequestManager manager, XListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * 访问网络成功
     */
    @Override
    public final void V(Object jsonObj) {
        JSONObject obj = (JSONObject) jsonObj;
        ApiResult result = (ApiResult) JsonUtils.fromJson(obj.toString(),
                ApiResult.class);
        // 如果result不为null，则判断code是否为200，是的话返回data
        if (result.getResult() != null) {
            // Any code other than 200 counts as failure, and the server's own code and message are
            // passed through unchanged.
            if (200 != result.getResult().getCode()) {// 如果结果状态不正确则直接返回错误
                listener.onFailure(result.getResult().getCode(),
                        result.getResult().getMessage());
            } else {// 成功则获取data
                listener.onSuccess(result.getData());
            }
        } else {// 服务端未返回状态
            listener.onFailure(9002, obj.toString());
        }
        // Called after either branch, so listeners can rely on onFinish following onSuccess or
        // onFailure.
        listener.onFinish();
    }
}
