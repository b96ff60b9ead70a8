/*
 * Unchecked error type for every failure the client reports. It carries the service's error code,
 * host id and request id when built from a parsed error response. The Throwable constructor
 * instead sets a fixed non-service error code and leaves host id and request id null.
 */
package com.zalneren.oss.client;

import com.zalneren.oss.client.model.ErrorDetail;

/**
 * Exception thrown by the OSS SDK component to indicate a problem occurred
 * while attempting to access or process the requested data, or that a lower
 * level component had problem using the network.
 * 
 * 
 */
public final class OssServiceException extends RuntimeException {

	private String errorCode;
	private String hostId;
	private String requestId;
	
	/**
	 * Constructor
	 */
	public OssServiceException() {
	}


	/**
	 * Constructor
	 * 
	 * @param errorDetail
	 *            The error object containing parsed information from OSS
	 *            response
	 */
	public OssServiceException(ErrorDetail errorDetail) {
		// errorDetail must not be null; its message becomes this exception's message.
		super(errorDetail.getMessage());
		this.errorCode = errorDetail.getCode();
		this.hostId = errorDetail.getHostId();
		this.requestId = errorDetail.getRequestId();
	}

	/**
	 * Constructor
	 * 
	 * @param cause
	 *            The underlying cause for the exception
	 */
	public OssServiceException(Throwable cause) {
		super(cause);
		// Fixed marker that separates local or network failures from codes returned by the
		// service.
		this.errorCode = "Non-OSS-Error";
	}

}
