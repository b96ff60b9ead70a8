/*
 * Uploads a record's file through the CloudUploader singleton before a share, showing a progress
 * dialog and relaying the outcome to listeners set through setListener. prepareShare opens the
 * dialog, reloads the record and asks the uploader to verify the upload. The answer arrives in
 * onChanged, which either reports success at once or calls invokeAction. processSharedFile starts
 * the upload. Its progress, success and error callbacks update the dialog, save the server url and
 * notify the listeners.
 */
package com.fenreren.ie.lolaroid3.share.method;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.data.NewRecordVoice;
import com.fenreren.ie.lolaroid3.data.RecordDataHelper;
import com.fenreren.ie.lolaroid3.data.RecordVoiceManager;
import com.fenreren.ie.lolaroid3.data.VoiceRecord;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;
import com.fenreren.ie.lolaroid3.cloud.CloudUploader;
import com.fenreren.ie.lolaroid3.cloud.DirectCloudUploader;
import com.fenreren.ie.lolaroid3.cloud.FileType;
import com.fenreren.ie.lolaroid3.cloud.api.BooleanListener;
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

public final class AwsS3ShareMethod extends DialogPresenter
implements BooleanListener, CloudService, ResultListener, ProgressListener{
	
	/**
	 * Set by prepareShare from a fresh load, then by processSharedFile, and converted in onSuccess
	 * before the url is saved into it.
	 */
	private VoiceRecord record = null;
	/**
	 * Created only in prepareShare, yet every callback dismisses or casts it, so prepareShare must
	 * run before any uploader callback.
	 */
	private Dialog progressDialog = null;
	/**
	 * Cast to Activity in onError for the Crouton messages, so a context that is not an Activity
	 * fails there.
	 */
	private Context context = null;

	private CloudApi resultNotifier = null;
	/**
	 * Sent to verifyUpload and uploadFile, and picks the -259 message; the constructor replaces
	 * this default.
	 */
	private FileType fileType = FileType.SHORT_TIME_FILE;
	
	public AwsS3ShareMethod(Context context, VoiceRecord record, FileType ft){
		super(context, record);
		
		this.context = context;
		fileType = ft;
		
		// Both registrations are on the singleton, so an instance built later takes the callbacks
		// away from this one.
		CloudUploader.getInstance().setListener(this); //For upload callbacks
		CloudUploader.getInstance().reportResult(this); //For upload verification status
		resultNotifier = new CloudApi();
	}
	
	@Override
	public final void setListener(ResultListener listener){
		// Listeners attach to this CloudApi, not to the uploader, so results reach them only as
		// relayed here.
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
		DebugLog.logDebugWithTag("AwsS3SharedSupport", "---Upload Success.");
		progressDialog.dismiss();
		
		// saveServerUrl is only given a NewRecordVoice, so other record kinds are converted first.
		// The store is the one of DirectCloudUploader, so the url is built the same way.
		if(!(record instanceof NewRecordVoice))
			record = RecordDataHelper.convert(record);
		//The url built from the reported name is saved as the record's server url.
		RecordDataHelper.saveServerUrl(record, DirectCloudUploader.buildUrl(fileName));
		resultNotifier.reportSuccess(fileName);
	}

	/////////////////////BooleanListener started///////////////////////
	@Override
	public final void onChanged(boolean success) {
		// true dismisses the dialog and reports success with a null name, saving no url; false
		// hands over to invokeAction.
		if(success)
		{
			progressDialog.dismiss();
			resultNotifier.reportSuccess(null);
		}
		else
			invokeAction();
	}

	/**
	 * The upload's progress, shown in the progress dialog.
	 */
	@Override
	public final void onResult(int progress, String url){
		((ProgressBarDialog) progressDialog).setProgress(progress);
	}

	//////////////////PrepareShared started///////////////////
	@Override
	public final boolean prepareShare(VoiceRecord _record) {
		DebugLog.logDebug("---onPrepareSharedFile");

		// Must come out as a ProgressBarDialog, since onResult casts it.
		progressDialog = DialogFactory.create(DialogType.PROGRESS, context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
		//Re-load the up to date VoiceRecord.
		record = RecordVoiceManager.getInstance().loadRecord(RecordDataHelper.getRecordName(_record));
		//Check the status of the upload of this record.
		CloudUploader.getInstance().verifyUpload(_record, fileType);

		// Always false; the verification result arrives through onChanged instead.
		return (false);
	}

	@Override
	public final void processSharedFile(VoiceRecord afterPrepareShareRecord){
		DebugLog.logError("---onProcessSharedFile:" + afterPrepareShareRecord.getRecordFilepath());

		// Kept so that onSuccess saves the url into the record whose file was uploaded.
		record = afterPrepareShareRecord;
		
		CloudUploader.getInstance().uploadFile(context, afterPrepareShareRecord.getRecordFilepath(), fileType);
	}

	@Override
	public final void onError(String error){
		DebugLog.logDebugWithTag("AwsS3SharedSupport", "---Upload Failed.");
		
		// Listeners are told before parsing, so error text that is not JSON still reaches them and
		// only prints a stack trace.
		progressDialog.dismiss();
		resultNotifier.reportError(error);
		
		try {
			JSONObject jsonObject = new JSONObject(error);
			// optInt yields 0 when code is absent or not a number, which falls to default and
			// shows nothing; {"code":-258}, for example, shows the too-large message.
			switch(jsonObject.optInt("code")){
			case -259:
				//Snack bar for vocal file
				if(fileType == FileType.LONG_TIME_FILE)
				{
					Crouton.makeText((Activity)context, LolaroidApplication.getContext().getString(R.string.ali_oss_upload_long_time_file_size_limit), Style.ALERT).show();
				}
				//Snack bar for reading file
				else if(fileType == FileType.SHORT_TIME_FILE)
				{
					Crouton.makeText((Activity)context, LolaroidApplication.getContext().getString(R.string.ali_oss_upload_short_time_file_size_limit), Style.ALERT).show();
				}
				break;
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
