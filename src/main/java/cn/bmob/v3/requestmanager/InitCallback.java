/*
 * Handles the init response. It stores the four returned service addresses in preferences and
 * records the offset between the device clock and the server timestamp. It then marks
 * RequestManager as initialized before notifying the InitListener.
 */
package cn.bmob.v3.requestmanager;

import a.x;

import cn.bmob.v3.listener.InitListener;
import cn.bmob.v3.listener.XListener;

import util.PreferenceHelper;
import util.SecurityHelper;

final class InitCallback extends XListener {
    private RequestManager manager;
    private final InitListener initListener;

    InitCallback(RequestManager manager, InitListener listener) {
        super();
        this.manager = manager;
        this.initListener = listener;
    }

    @Override
    public final void onFailure(int errorcode, String message) {
        this.initListener.onFailure(errorcode, message);
    }

    /** 保存服务地址并计算与服务器的时间差 */
    @Override
    public final void onSuccess(x data) {
        String apiUrl = data.h().b("api").c();
        String fileUrl = data.h().b("file").c();
        String downloadUrl = data.h().b("io").c();
        String pushUrl = data.h().b("push").c();
        long serviceTime = data.h().b("timestamp").e();
        PreferenceHelper editor = new PreferenceHelper(this.manager.mContext);
        editor.putString("api", apiUrl);
        editor.putString("file", fileUrl);
        editor.putString("push", pushUrl);
        editor.putString("io", downloadUrl);

        // Device seconds minus the server timestamp: a device reading of 500 against a timestamp
        // of 460 stores 40, and a device clock that is behind gives a negative value.
        SecurityHelper.timeDifference = (int) (System.currentTimeMillis() / 1000 - serviceTime);
        new StringBuilder("时间差：").append(SecurityHelper.timeDifference);

        // Setting this flag lets later calls to request go straight to execute instead of
        // repeating the secret and init exchange.
        this.manager.initialized.set(true);
        initListener.onSuccess();
    }
}
