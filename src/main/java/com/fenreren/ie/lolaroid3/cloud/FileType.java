/*
 * Pairs each retention kind with a byte limit, which CloudUploader.uploadFile checks after the
 * store's 5 MiB cap.
 */
package com.fenreren.ie.lolaroid3.cloud;

/**
 * How long the store keeps an uploaded record, and the largest file it takes for that. A chat
 * share is read soon after it is sent, so it is a short-time file; a timeline share stays on
 * show, so it is a long-time file.
 */
public enum FileType {
	/**
	 * 4194304 and 2097152 bytes.
	 */
	SHORT_TIME_FILE(4 * 1024 * 1024), LONG_TIME_FILE(2 * 1024 * 1024);

	FileType(int sizeLimit) {
		this.sizeLimit = sizeLimit;
	}

	/**
	 * The largest file size in bytes.
	 */
	public final int getSizeLimit() {
		return sizeLimit;
	}

	private int sizeLimit = 0;
}
