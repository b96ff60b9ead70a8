package com.fenreren.ie.lolaroid3.share.method;

import android.content.Context;
import android.os.Bundle;

import com.fenreren.ie.lolaroid3.data.RecordDataHelper;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.fenreren.ie.lolaroid3.helpers.ErrorMessages;
import com.fenreren.ie.lolaroid3.cloud.FileType;
import com.fenreren.ie.lolaroid3.cloud.api.CloudService;
import com.fenreren.ie.lolaroid3.cloud.api.ResultListener;
import com.fenreren.ie.lolaroid3.dialog.DialogPresenter;
import com.fenreren.ie.lolaroid3.service.NotificationCenter;

/**
 * Base class of every type of share method.
 *
 * <br/><br/>
 * Depending on its share type, a share method first lets a {@link CloudService}
 * upload the record, listens on the result of that upload and then performs
 * the share on success, or handles the failure otherwise.
 */
public abstract class ShareMethod extends DialogPresenter
implements ResultListener{
	
	protected Context context = null;
	
	protected VoiceRecord record = null;
	protected VoiceRecord pendingRecord = null;
	
	protected int shareTypeCode = 0;
	
	public ShareMethod(Context context, VoiceRecord record, int type){
		super(context, record);
		
		this.context = context;
		shareTypeCode = type;
	}
	
	protected abstract FileType getShareType();

	/////////////////CloudUploader.ResultListener started////////////////////
	@Override
	public final void onSuccess(String msg){
		//Share only when a network is available; without one the share fails.
		if(DeviceInfo.getConnectedNetworkScore() > 0)
			performShare();
		else {
			ErrorMessages.showMessage(context, -4099, 0);
			handleShareFailure();
		}
	}
	
	@Override
	public final void onError(String msg){
		// Every cloud step error ends in the subclass's failure handling.
		handleShareFailure();
	}
	
	@Override
	public final boolean prepareShare(VoiceRecord record) {
		// A legacy record is converted first, so the url the cloud step saves is the one
		// getShareUrl reads.
		this.record = record = RecordDataHelper.convert(record);
		
		//Share types that need an upload first get a cloud share method.
		DialogPresenter cloudService = null;
		
		// Only SHARE_UPLOAD and SHARE_S3 create a cloud step. SHARE_TO_APP and unknown codes
		// return false and show nothing.
		switch(shareTypeCode){
		case ShareType.SHARE_TO_APP://Direct share
			cloudService = null;
			break;
			
		case ShareType.SHARE_UPLOAD:
			cloudService = new DirectCloudShareMethod(context, record);
			break;
			
		case ShareType.SHARE_S3:
			cloudService = new AwsS3ShareMethod(context, record, 
					getShareType());
			break;

		default:
			cloudService = null;
			break;
		}
		
		if(cloudService != null){
			// The share notification starts (event 1).
			Bundle data = new Bundle();
			data.putInt("ACTION_TYPE", 4);
			data.putInt("wechat_shared_event", 1);
			NotificationCenter.getInstance().createAction(data);
			
			((CloudService) cloudService).setListener(this);
			
			cloudService.confirm();
			return true;
		}
		else{
			return false;
		}
	}

	@Override
	public final void processSharedFile(
			VoiceRecord afterPrepareShareRecord) {
		
	}
	
	protected abstract void performShare();
	
	protected abstract void handleShareFailure();
	
	/**
	 * Every known code reads the url the cloud step saved. An unknown code gives null.
	 */
	protected final String getShareUrl(){
		String shareUrl = null;
		
		switch(shareTypeCode)
		{
			case ShareType.SHARE_TO_APP://Direct share
				shareUrl = record.getServerSaveUrl();
				break;
				
			case ShareType.SHARE_UPLOAD:
				shareUrl = record.getServerSaveUrl();
				break;
				
			case ShareType.SHARE_S3:
				shareUrl = record.getServerSaveUrl();
				break;
		}
		
		return shareUrl;
	}
}
