/*
 * Collects the standard headers of a fetched object into typed fields and keeps only user metadata
 * headers in the inherited map. GetObjectRequest fills it through the setters while walking the
 * response headers. None of the typed fields has a getter here, so callers can only read back the
 * user metadata through getHeaders.
 */
package com.zalneren.oss.client.model;

import java.util.Date;

/**
 * <p>
 * Represents the metadata for an OSS object. User metadata headers
 * (x-oss-meta-*) are kept in the header map.
 * </p>
 * 
 * 
 */
public final class ObjectMetadata extends HeaderMap{

	/**
	 * Every field starts null and stays null when the response lacks the matching header.
	 */
	private String cacheControl = null;
	private String contentDisposition = null;
	private String contentEncoding = null;
	/**
	 * Kept as the raw header text, not parsed as a number.
	 */
	private String contentLength = null;
	private String contentType = null;
	private String eTag = null;
	private Date expires = null;
	private Date lastModified = null;
	private String server = null;
	private Date date = null;
	
	public final void setCacheControl(String cacheControl) {
		this.cacheControl = cacheControl;
	}
	@Override
	public final void addHeader(String key, String value) {
		// Keys without the x-oss-meta- prefix are dropped, so the map never holds standard
		// headers; a null key throws NullPointerException.
		if (key.startsWith("x-oss-meta-")) {
			// Repeated metadata headers are merged; two x-oss-meta-tag values "a" and "b" end up
			// as "a:b".
			appendHeader(key, value);
		}
	}

	public final void setExpires(Date expires) {
		this.expires = expires;
	}

	public final void setContentDisposition(String contentDisposition) {
		this.contentDisposition = contentDisposition;
	}

	public final void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public final void setContentEncoding(String contentEncoding) {
		this.contentEncoding = contentEncoding;
	}

	public final void setDate(Date date) {
		this.date = date;
	}

	public final void setContentLength(String contentLength) {
		this.contentLength = contentLength;
	}

	public final void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public final void setETag(String eTag) {
		this.eTag = eTag;
	}

	public final void setServer(String server) {
		this.server = server;
	}
}
