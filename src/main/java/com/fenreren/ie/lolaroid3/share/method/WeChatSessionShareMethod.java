/*
 * Shares a record to a WeChat chat once ShareMethod's cloud step succeeds, using the short-time
 * file type for uploads. performShare sends the description, formatted duration and share url,
 * adding the extra Bundle when one was given. It then posts event 3 and reports success.
 * handleShareFailure posts event 2 and reports an error. Both results reach listeners set through
 * setListener by way of this class's own CloudApi.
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
import com.fenreren.ie.lolaroid3.cloud.api.CloudApi;
import com.fenreren.ie.lolaroid3.cloud.api.CloudService;
import com.fenreren.ie.lolaroid3.cloud.api.ResultListener;
import com.fenreren.ie.lolaroid3.ui.dialogs.TwoButtonDialog;

public final class WeChatSessionShareMethod extends ShareMethod
implements CloudService{
	
	/**
	 * Separate from the base class's role as listener: it relays this share's outcome to outside
	 * listeners.
	 */
	private CloudApi resultNotifier = null;
	/**
	 * Null with the three-argument constructor, which makes performShare call shareToFriends
	 * instead of shareWithBundle.
	 */
	private Bundle extras = null;
	
	public WeChatSessionShareMethod(Context context, VoiceRecord record, int type){
		super(context, record, type);
		resultNotifier = new CloudApi();
	}

	public WeChatSessionShareMethod(Context context, VoiceRecord record, int type, Bundle extra){
		super(context, record, type);
		resultNotifier = new CloudApi();
		this.extras = extra;
	}
	
	@Override
	protected final FileType getShareType() {
		// ShareMethod passes this to AwsS3ShareMethod for the SHARE_S3 type, so -259 errors show
		// the short-file message.
		return FileType.SHORT_TIME_FILE;
	}
	
	@Override
	public final void setListener(ResultListener listener){
		resultNotifier.setListener(listener);
	}
	
	@Override
	public final void setupDialogView(TwoButtonDialog dialog){
		dialog.setTitle(LolaroidApplication.getContext().getString(R.string.dialog_wechat_session_upload_title));
		dialog.setIcon(R.drawable.share_wechat_session_icon);
		dialog.setMessage(LolaroidApplication.getContext().getString(R.string.dialog_wechat_session_upload_message));
	}
	
	@Override
	protected final void performShare(){
		//ShareTracker report
		ShareTracker.getInstance().reportShareSuccess("wechat_session");
		
		if(extras != null){
			WeChatShare.getInstance().shareWithBundle(record.getDescriptionForShare(),
					RecordDataHelper.formatDuration((int)record.getRecordlength()),
					getShareUrl(), extras);
		}else {
			WeChatShare.getInstance().shareToFriends(record.getDescriptionForShare(),
					RecordDataHelper.formatDuration((int)record.getRecordlength()), getShareUrl());
		}

		// The share notification completes (event 3) right after the WeChat call.
		Bundle data = new Bundle();
		// Posted only after the WeChat call has returned.
		data.putInt("ACTION_TYPE", 4);
		data.putInt("wechat_shared_event", 3);
		NotificationCenter.getInstance().createAction(data);
		// Reports null rather than the share url.
		resultNotifier.reportSuccess(null);
	}
	
	@Override
	protected final void handleShareFailure() {
		// Posts the same action data as the timeline failure (event 2), and tells the listeners
		// set through setListener.
		Bundle data = new Bundle();
		data.putInt("ACTION_TYPE", 4);
		data.putInt("wechat_shared_event", 2);
		NotificationCenter.getInstance().createAction(data);
		// Report Failed Share Event
		ShareTracker.getInstance().reportShareFailure("wechat_session");
		resultNotifier.reportError(null);
	}
}
