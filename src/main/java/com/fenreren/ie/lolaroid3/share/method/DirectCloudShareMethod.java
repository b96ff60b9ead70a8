package com.fenreren.ie.lolaroid3.share.method;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.data.NewRecordVoice;
import com.fenreren.ie.lolaroid3.data.RecordDataHelper;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;
import com.fenreren.ie.lolaroid3.cloud.DirectCloudUploader;
import com.fenreren.ie.lolaroid3.cloud.api.CloudApi;
import com.fenreren.ie.lolaroid3.cloud.api.CloudService;
import com.fenreren.ie.lolaroid3.cloud.api.ProgressListener;
import com.fenreren.ie.lolaroid3.cloud.api.ResultListener;
import com.fenreren.ie.lolaroid3.dialog.DialogPresenter;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogFactory;
import com.fenreren.ie.lolaroid3.ui.dialogs.DialogType;
import com.fenreren.ie.lolaroid3.ui.dialogs.ProgressBarDialog;
import com.fenreren.ie.lolaroid3.ui.dialogs.TwoButtonDialog;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the file of a record to the cloud before it is shared.
 * 
 * <br/><br/>
 * If the record already has a server url, no upload is made. Otherwise the
 * record file is uploaded and the built url is saved into the record.
 */
public final class DirectCloudShareMethod extends DialogPresenter
implements CloudService, ResultListener, ProgressListener{
	
	private VoiceRecord record = null;
	private Dialog progressDialog = null;
	private Context context = null;

	private CloudApi resultNotifier = null; //this > result notifier > result receiver(s)
	
	/**
	 * The DirectCloudUploader singleton's callbacks are pointed at this instance.
	 */
	public DirectCloudShareMethod(Context context, VoiceRecord record){
		super(context, record);
		
		this.context = context;
		DirectCloudUploader.getInstance().setListener(this); //For upload callbacks
		resultNotifier = new CloudApi();
	}

	/////////////////CloudService started////////////////////////
	@Override
	public final void setListener(ResultListener listener){
		resultNotifier.setListener(listener);
	}
	
	@Override
	public final void setupDialogView(TwoButtonDialog dialog){
		dialog.setTitle(LolaroidApplication.getContext().getString(R.string.dialog_direct_upload_title));
		dialog.setIcon(R.drawable.share_lolaroid_icon);
		dialog.setMessage(LolaroidApplication.getContext().getString(R.string.dialog_direct_upload_message));
	}
	
	/////////////////CloudUploader.ResultListener started////////////////////
	@Override
	public final void onSuccess(String fileName){
		DebugLog.logDebugWithTag("DirectCloudSharedMethod", "Upload Success.");
		
		progressDialog.dismiss();
		
		// saveServerUrl is only given a NewRecordVoice, so other record kinds are converted first.
		if(!(record instanceof NewRecordVoice))
			record = RecordDataHelper.convert(record);
		// The stored value is the url built from fileName, but listeners receive the bare
		// fileName.
		RecordDataHelper.saveServerUrl(record, DirectCloudUploader.getInstance().buildUrl(fileName));

		resultNotifier.reportSuccess(fileName);
	}

	/**
	 * The upload's progress, shown in the progress dialog.
	 */
	@Override
	public final void onResult(int progress, String url){
		((ProgressBarDialog) progressDialog).setProgress(progress);
	}

	@Override
	public final boolean prepareShare(VoiceRecord _record) {
		progressDialog = DialogFactory.create(DialogType.PROGRESS, context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		// No verification is done here. processSharedFile decides whether an upload is needed.
		return true;
	}

	@Override
	public final void processSharedFile(VoiceRecord afterPrepareShareRecord) {
		// Assumes prepareShare already created progressDialog, since both branches below depend on
		// the later callbacks or dismiss it.
		this.record = afterPrepareShareRecord;
		
		//Check if has server url in its record.
		if(this.record.getServerSaveUrl() == null || "".equals(this.record.getServerSaveUrl()))
		{
			//has not server url yet.
			DebugLog.logDebugWithTag("DirectCloudSharedMethod", 
					"Path to Upload: " + afterPrepareShareRecord.getRecordFilepath());
			// Only a null or empty server url triggers an upload. The result comes back through
			// onSuccess or onError.
			DirectCloudUploader.getInstance().upload(afterPrepareShareRecord.getRecordFilepath());
		}
		else
		{
			// A record that already has a url skips the upload, and success is reported with a
			// null name.
			progressDialog.dismiss();
			resultNotifier.reportSuccess(null);
		}
	}

	@Override
	public final void onError(String errorString){
		DebugLog.logDebugWithTag("DirectCloudSharedMethod", "Upload Failed.");
		progressDialog.dismiss();
		
		// Listeners are told before any parsing. Non-JSON text only prints a stack trace. Only
		// -258 (too large) and -257 (no file) show a message here.
		resultNotifier.reportError(errorString);
		
		try {
			JSONObject jsonObject = new JSONObject(errorString);
			switch(jsonObject.optInt("code")){
			case -258:
				//Snack bar for a file too large for the store
				Crouton.makeText((Activity)context, LolaroidApplication.getContext().getString(R.string.direct_upload_too_large_file), Style.ALERT).show();
				break;
			case -257:
				//Snack bar for a missing file
				Crouton.makeText((Activity)context, LolaroidApplication.getContext().getString(R.string.direct_upload_no_file), Style.ALERT).show();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
