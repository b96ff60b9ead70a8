/*
 * Fetches one stored object by bucket and key, signing the call with credentials set earlier on
 * this client. getObject builds a fresh GetObjectRequest for each call, copies accessId and
 * accessKey into it, and lets that request run the HTTP exchange and assemble the OssObject. Both
 * setters should be called before getObject; nothing here checks that they were, so unset
 * credentials are passed on as null.
 */
package com.zalneren.oss.client;

import com.zalneren.oss.client.model.OssObject;
import com.zalneren.oss.client.request.GetObjectRequest;

/**
 * This is the main interface to access the Open Storage Service
 * 
 * 
 */
public final class OssClient {
	/**
	 * Held only to be copied into each new request; stays null until setAccessId is called.
	 */
	private String accessId;
	private String accessKey;


	/**
	 * Get the Object specified by the request. This operation will retrieve
	 * Object content and return an OssObject object as the return value.
	 * 
	 * @param bucketName
	 *            The name for the bucket containing the requested object.
	 * @param key
	 *            The unique object name for the requested object.
	 * 
	 * @return An OssObject instance containing information about the requested
	 *         object and its content. Client-side validation failures and OSS
	 *         internal errors will cause an exception to be thrown.<br>
	 */
	public final OssObject getObject(String bucketName, String key) {
		try {
			GetObjectRequest getObjectRequest = new GetObjectRequest(bucketName,
					key);
			getObjectRequest.setAccessId(this.accessId);
			getObjectRequest.setAccessKey(this.accessKey);

			return getObjectRequest.parseObject();
		} catch (OssServiceException e) {
			// Service errors pass through unchanged so their error code, host id and request id
			// are kept.
			throw e;
		} catch (Exception e) {
			// Any other failure, such as the IllegalArgumentException from request validation, is
			// wrapped so callers only ever see OssServiceException.
			throw new OssServiceException(e);
		}
	}

	public final void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public final void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}
}
