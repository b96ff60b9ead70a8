/*
 * Holds the int codes of the three share paths, with baseId fixing which path sharing uses; here
 * that is the direct upload.
 */
package com.fenreren.ie.lolaroid3.share.method;

/**
 * Share type codes: how a record reaches the server before it is shared.
 */
public final class ShareType {

	/** The record is shared with the url it already has; nothing is uploaded. */
	public static final int SHARE_TO_APP = 1;

	/** The record is uploaded to the direct cloud (DirectCloudUploader) first. */
	public static final int SHARE_UPLOAD = 2;

	/** The record is checked on, and if needed uploaded to, the store of CloudUploader. */
	public static final int SHARE_S3 = 3;

	/** The share type the app uses. */
	public static final int baseId = SHARE_UPLOAD;

	private ShareType() {

	}
}
