package com.fenreren.ie.lolaroid3.download;

/**
 * 网络响应结果回调接口
 */
public interface ResponseCallback {

	/**
	 * 响应回调
	 *
	 * @param jsonResponse 网络的json响应结果
	 */
	public void onResponse(String jsonResponse);
}
