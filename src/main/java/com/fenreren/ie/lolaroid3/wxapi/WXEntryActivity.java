/*
 * Entry activity that receives callbacks from the WeChat open SDK. onCreate shows a plain
 * background, starts QuickRecordService and hands the launch intent to the SDK's IWXAPI through
 * WeChatShare; onNewIntent does the same for later intents. A get-message request binds the
 * service through QuickRecordConnection, which launches the player and finishes this activity. A
 * response finishes the activity directly, and a show-message request is only logged.
 */
package com.fenreren.ie.lolaroid3.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenreren.ie.lolaroid3.R;
import com.fenreren.ie.lolaroid3.cloud.WeChatShare;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;
import com.fenreren.ie.lolaroid3.service.QuickRecordService;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**微信返回处理*/
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    /**
     * Set by QuickRecordConnection when the binding succeeds and cleared on disconnect.
     */
    QuickRecordService service=null;
    /**
     * Holds this activity, so the connection can set service, unbind itself and finish the
     * activity.
     */
    ServiceConnection serviceConnection=new QuickRecordConnection(this);

    @Override
    public final void onResp() {
        finish();
    }

    @Override
    public final void onReq(BaseReq request) {
        switch(request.getType()){
            case BaseReq.TYPE_GET_MESSAGE: {
                DebugLog.logDebugWithTag("WXEntryActivity", "COMMAND_GETMESSAGE_FROM_WX");
                // BIND_AUTO_CREATE creates the service if it is not running; the rest of the flow
                // continues in QuickRecordConnection.onServiceConnected.
                bindService(new Intent(this, QuickRecordService.class), serviceConnection, BIND_AUTO_CREATE);
                break;
            }
            case BaseReq.TYPE_SHOW_MESSAGE:{
                DebugLog.logDebugWithTag("WXEntryActivity", "COMMAND_SHOWMESSAGE_FROM_WX");
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView=new ImageView(this);
        imageView.setBackgroundColor(getResources().getColor(R.color.preference_parent_background_color));
        setContentView(imageView);
        // The service is started, not only bound, so it keeps running after QuickRecordConnection
        // unbinds.
        startService(new Intent(this, QuickRecordService.class));
        WeChatShare.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which is what QuickRecordConnection
        // later copies extras from.
        setIntent(intent);
        WeChatShare.getInstance().getApi().handleIntent(getIntent(), this);
    }
}
