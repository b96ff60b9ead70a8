/*
 * Result of a fetch: the bucket and key it was requested with, plus the metadata and body bytes
 * that GetObjectRequest fills in afterwards.
 */
package com.zalneren.oss.client.model;

/**
 * Represents an OSS Object with its bucket name, key name, metadata and
 * content.
 * 
 * 
 */
public final class OssObject {

	private String bucketName;
	private String key;
	/**
	 * Set after any decryption and decompression, so it holds the final bytes; getContent returns
	 * this same array.
	 */
	private byte[] content;
	/**
	 * Null until setObjectMetadata is called; GetObjectRequest sets it before reading the body.
	 */
	private ObjectMetadata objectMetadata;

	/**
	 * Constructor taking the bucket name and object name.
	 * 
	 * @param bucketName
	 *            The name for the bucket containing this object.
	 * @param key
	 *            The unique key for this object.
	 */
	public OssObject(String bucketName, String key) {
		this.bucketName = bucketName;
		this.key = key;
	}

	
	public final void setObjectMetadata(ObjectMetadata objectMetadata) {
		this.objectMetadata = objectMetadata;
	}

	public final void setContent(byte[] content) {
		this.content = content;
	}

	public final byte[] getContent() {
		return content;
	}

	public final ObjectMetadata getObjectMetadata() {
		return objectMetadata;
	}

}
