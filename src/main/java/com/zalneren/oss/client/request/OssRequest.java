/*
 * Base for signed service requests, holding credentials, the target endpoint and one HTTP client
 * per instance. execute runs the subclass's validate and then buildRequest, sends the result, and
 * turns 4xx and 5xx responses into OssServiceException built from the parsed error body.
 * Subclasses call releaseConnections once they are done with the response.
 */
package com.zalneren.oss.client.request;

import com.zalneren.oss.client.OssServiceException;
import com.zalneren.oss.client.http.HttpMethod;
import com.zalneren.oss.client.http.RequestSigner;
import com.zalneren.oss.client.model.ErrorDetail;
import com.zalneren.oss.client.parser.ErrorParser;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class OssRequest {

	protected String accessId;
	protected String accessKey;

	/**
	 * Static and mutable, so it is shared by every request; the URL comes from endpoint and the
	 * Host header from host, so the two must be changed together.
	 */
	public static String endpoint = "http://oss.aliyuncs.com";

	public static String host = "oss.aliyuncs.com";

	protected HttpClient httpClient;

	protected RequestSigner signer = new RequestSigner();

	/**
	 * The HTTP method; subclasses put its text first in the signed string.
	 */
	protected HttpMethod client;

	public OssRequest(HttpMethod client) {
		this.client = client;
		// Each request owns its own client, so shutting its connection manager down affects no
		// other request.
		httpClient = new DefaultHttpClient();

	}

	protected abstract void validate();

	protected abstract HttpUriRequest buildRequest();

	public final void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public final void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	protected final HttpResponse execute() {

		this.validate();

		try {
			HttpResponse response = httpClient.execute(buildRequest());
			// With integer division, 404 / 100 = 4 > 3 counts as an error, while 304 / 100 = 3 is
			// returned as a normal response.
			int httpstate = response.getStatusLine().getStatusCode();

			// 4xx and 5xx responses carry an error document
			if ((httpstate / 100) > 3) {
				new ErrorParser();
				ErrorDetail errorDetail = ErrorParser.parse(response
						.getEntity().getContent());
				throw new OssServiceException(errorDetail);
			}

			return response;
		} catch (OssServiceException v) {
			// Rethrown as is so the parsed service error is not wrapped a second time by the catch
			// below.
			throw v;
		} catch (Exception v) {
			// Network and parsing failures become OssServiceException with the non-service error
			// code.
			throw new OssServiceException(v);
		}
	}

	protected final void releaseConnections() {
		// After shutdown this instance's httpClient cannot send any more requests.
		httpClient.getConnectionManager().shutdown();
	}

}
