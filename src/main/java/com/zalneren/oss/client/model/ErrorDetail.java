/*
 * Plain holder for the fields of a service error response, filled through the setters and read
 * once by OssServiceException's constructor. Each field stays null unless its setter is called,
 * and that null is copied into the exception as is.
 */
package com.zalneren.oss.client.model;

public final class ErrorDetail {
	private String code;
	private String message;
	private String requestId;
	private String hostId;
	
	
	public final String getCode() {
		return code;
	}


	public final void setCode(String code) {
		this.code = code;
	}


	public final String getMessage() {
		return message;
	}


	public final void setMessage(String message) {
		this.message = message;
	}


	public final String getRequestId() {
		return requestId;
	}


	public final void setRequestId(String requestId) {
		this.requestId = requestId;
	}


	public final String getHostId() {
		return hostId;
	}


	public final void setHostId(String hostId) {
		this.hostId = hostId;
	}
}
