/*
 * Shares a record to the WeChat timeline once ShareMethod's cloud step succeeds, using the
 * long-time file type. performShare posts event 3 and records a success, then calls
 * shareToTimeline with the description, formatted duration and share url. handleShareFailure posts
 * event 2 and records a failure. It has no listeners of its own to report to.
 */
package com.fenreren.ie.lolaroid3.share.method;

import android.content.Context;
import android.os.Bundle;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.analytics.ShareTracker;
import com.fenreren.ie.lolaroid3.data.RecordDataHelper;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.service.NotificationCenter;
import com.fenreren.ie.lolaroid3.cloud.FileType;
import com.fenreren.ie.lolaroid3.cloud.WeChatShare;
import com.fenreren.ie.lolaroid3.ui.dialogs.TwoButtonDialog;

public final class WeChatTimelineShareMethod extends ShareMethod {
	
	public WeChatTimelineShareMethod(Context context, VoiceRecord record, int type){
		super(context, record, type);
	}

	@Override
	protected final FileType getShareType() {
		// Used for the SHARE_S3 upload, where it also selects the long-file size-limit message on
		// code -259.
		return FileType.LONG_TIME_FILE;
	}
	
	@Override
	public final void setupDialogView(TwoButtonDialog dialog){
		dialog.setTitle(LolaroidApplication.getContext().getString(R.string.dialog_wechat_timeline_upload_title));
		dialog.setIcon(R.drawable.share_wechat_timeline_icon);
		dialog.setMessage(LolaroidApplication.getContext().getString(R.string.dialog_wechat_timeline_upload_message));
	}
	
	@Override
	protected final void performShare(){
		// Success posts event 3 (complete) and failure posts event 2 (failed), both with
		// ACTION_TYPE 4.
		Bundle data = new Bundle();
		data.putInt("ACTION_TYPE", 4);
		data.putInt("wechat_shared_event", 3);
		// Event 3 and the success report go out before the WeChat call is made, whereas the
		// session method posts after its call.
		NotificationCenter.getInstance().createAction(data);
		//ShareTracker report
		ShareTracker.getInstance().reportShareSuccess("wechat_timeline");

		WeChatShare.getInstance().shareToTimeline(record.getDescriptionForShare(),
				RecordDataHelper.formatDuration((int)record.getRecordlength()),
				getShareUrl());
	}
	
	@Override
	protected final void handleShareFailure() {
		Bundle data = new Bundle();
		data.putInt("ACTION_TYPE", 4);
		data.putInt("wechat_shared_event", 2);
		NotificationCenter.getInstance().createAction(data);
		// Report Failed Share Event
		ShareTracker.getInstance().reportShareFailure("wechat_timeline");
	}
}
