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
import com.tencent.mm.sdk.d.a_2;
import com.tencent.mm.sdk.g.b_2;

/**微信返回处理*/
public class WXEntryActivity extends Activity implements b_2{
    QuickRecordService service=null;
    ServiceConnection serviceConnection=new QuickRecordConnection(this);

    @Override
    public final void a() {
        finish();
    }

    @Override
    public final void a(a_2 request) {
        switch(request.a()){
            case 3: {
                DebugLog.logDebugWithTag("WXEntryActivity", "COMMAND_GETMESSAGE_FROM_WX");
                bindService(new Intent(this, QuickRecordService.class), serviceConnection, BIND_AUTO_CREATE);
                break;
            }
            case 4:{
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
        startService(new Intent(this, QuickRecordService.class));
        WeChatShare.getInstance().getApi().a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WeChatShare.getInstance().getApi().a(getIntent(), this);
    }
}
