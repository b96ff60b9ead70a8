/*
 * Keeps one notification task per action type and posts their notifications under a tag built from
 * the package name. createAction builds or reuses the task for the bundle's ACTION_TYPE and hands
 * it the extras. updateNotification and finishAction let the task refresh or dismiss itself, then
 * post through postNotification, which throttles progress updates. Finishing the last task resets
 * the centre and drops the singleton, so the next getInstance builds a fresh one. Ids come from
 * the static nextId counter, which cancelAll walks to clear every id handed out.
 */
package com.fenreren.ie.lolaroid3.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;

import com.fenreren.ie.lolaroid3.LolaroidApplication;
import com.fenreren.ie.lolaroid3.helpers.DebugLog;
import com.fenreren.ie.lolaroid3.ui.notification.BaiduBackupNotification;
import com.fenreren.ie.lolaroid3.ui.notification.BaseNotificationTask;
import com.fenreren.ie.lolaroid3.ui.notification.RecordGiveUpNotification;
import com.fenreren.ie.lolaroid3.ui.notification.RecordStopNotification;
import com.fenreren.ie.lolaroid3.ui.notification.WechatSharedNotification;

import java.util.HashMap;
import java.util.Map;

public class NotificationCenter {
    /** 组件ID */
    public static int nextId = 0;

    /**
     * Static so cancelAll can use it; it stays null until a centre has been constructed.
     */
    private static String tag = null;
    private static NotificationCenter instance = null;

    private NotificationManagerCompat manager;
    /**
     * One task per ACTION_TYPE. It is created lazily by createAction and set to null by reset,
     * which makes update and finish return early.
     */
    private Map<Integer, BaseNotificationTask> actions;
    /** 上次通知时间 */
    private long lastNotifyTime = 0;
    /** 上下文 */
    private Context context = null;

    private NotificationCenter() {
        context = LolaroidApplication.getContext();
        init();
    }

    public static NotificationCenter getInstance() {
        if (null == instance) {
            synchronized (NotificationCenter.class) {
                if (null == instance) {
                    instance = new NotificationCenter();
                }
            }
        }
        return instance;
    }

    @SuppressLint("UseSparseArrays")
    private void init() {
        /** 获取通知管理器 */
        manager = NotificationManagerCompat.from(context);
        tag = context.getPackageName() + ".NotificationCenter";
    }

    /**
     * 创建Notification
     * @param actionExtras 初始化事件
     */
    public BaseNotificationTask createAction(Bundle actionExtras) {
        BaseNotificationTask actionTask = null;
        // A missing key reads as 0, which falls to the default case, so no task is made and null
        // is returned.
        int actionType = actionExtras.getInt("ACTION_TYPE");
        if (null == actions) {
            actions = new HashMap<>();
        }
        // An existing task for the type is reused with its old id, and only gets the new extras
        // through handleEvent.
        if (actions.containsKey(actionType)) {
            actionTask = actions.get(actionType);
        }
        if (null == actionTask) {
            switch(actionType) {
                case 1:
                    // Each new task takes the next id; ids are not reused after a task is removed,
                    // so cancelAll's range covers every id ever handed out.
                    actionTask = new RecordStopNotification(nextId ++, this);
                    break;
                case 3:
                    actionTask = new BaiduBackupNotification(nextId ++, this);
                    break;
                case 4:
                    actionTask = new WechatSharedNotification(nextId ++, this);
                    break;
                case 5:
                    actionTask = new RecordGiveUpNotification(nextId ++, this);
                    break;
                default:
                    break;
            }
            if (null != actionTask) {
                actions.put(actionType, actionTask);
            }
        }
        if (null != actionTask) {
            actionTask.handleEvent(actionExtras);
        }
        return actionTask;
    }

    /**
     * 取消通知
     * @param actionType 通知类型
     */
    public void cancelAction(int actionType) {
        if (null != actions && actions.containsKey(actionType)) {
            BaseNotificationTask actionTask = actions.get(actionType);
            if (null != actionTask) {
                // A what of -1 with isTerminate set means the task is dismissed without a final
                // post, and its shown notification is cancelled.
                finishAction(-1, actionTask.buildActionExtras(), true);
            }
        }
    }

    /**
     * 处理消息
     */
    public void handleMessage(Message msg) {
        // The task itself does no work. The message is acted on by the MessageDispatchAction
        // callback on the main thread.
        new NotificationActionTask(this, new MessageDispatchAction(this, msg)).start();
    }

    /**
     * 发送通知
     */
    private void postNotification(int id, Notification notification, int state) {
        long timestamp = System.currentTimeMillis();
        // 进度更新最多每秒刷新一次
        if (state == 1) {
            // The clock is shared by all tasks. With progress updates at 0, 400 and 1100 ms, only
            // those at 0 and 1100 are posted. Any other state always posts and restarts the clock,
            // so a progress update within a second after it is dropped.
            if (timestamp - lastNotifyTime >= 1000) {
                manager.cancel(tag, id);
                manager.notify(tag, id, notification);
                lastNotifyTime = timestamp;
            }
        } else {
            DebugLog.logDebugWithTag("NotificationCenter", (String) notification.tickerText);
            manager.cancel(tag, id);
            manager.notify(tag, id, notification);
            lastNotifyTime = timestamp;
        }
    }

    /**
     * 更新通知
     * @param what 消息ID
     * @param bundle 消息参数
     */
    void updateNotification(int what, Bundle bundle) {
        // A centre that reset() has dropped has no task left to update.
        if (null == actions) {
            return;
        }
        int actionType = bundle.getInt("ACTION_TYPE");
        BaseNotificationTask actionTask = null;
        if (actions.containsKey(actionType)) {
            actionTask = actions.get(actionType);
        }
        if (null != actionTask) {
            actionTask.onUpdate(bundle);
            // The message id is passed on as the post state, so a what of 1 is throttled as
            // progress.
            postNotification(actionTask.getNotificationId(), actionTask.getNotification(), what);
        }
    }

    /**
     * 终止任务
     * @param what 消息ID
     * @param bundle 消息参数
     */
    void finishAction(int what,final Bundle bundle, boolean isTerminate) {
        if (null == actions) {
            return;
        }
        int actionType = bundle.getInt("ACTION_TYPE");
        BaseNotificationTask actionTask = null;
        if (actions.containsKey(actionType)) {
            actionTask = actions.get(actionType);
        }
        if (null != actionTask) {
            actionTask.onDismiss(bundle);
            // When not terminating, the task's final notification is posted before the task is
            // released and removed.
            if (!isTerminate) {
                postNotification(actionTask.getNotificationId(), actionTask.getNotification(), what);
            }
            actionTask.release();
            actions.remove(actionType);
            if (isTerminate) {
                // The id is read from the already released task; it was fixed when the task was
                // created.
                manager.cancel(tag, actionTask.getNotificationId());
            }
        }
        DebugLog.logDebugWithTag("NotificationCenter", "Notification 3");
        if (actions.size() == 0) {
            // Once no tasks remain, the whole centre is dropped, not just emptied.
            reset();
        }
    }

    public void reset() {
        // Callers must go back through getInstance afterwards; this object no longer holds its
        // manager.
        instance = null;
        manager = null;
        if (null != actions) {
            actions.clear();
            actions = null;
        }
    }

    public static void cancelAll() {
        NotificationManager manager = (NotificationManager) LolaroidApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Ids run from 0 to nextId - 1.
        for(int id = nextId - 1; id >= 0; -- id) {
            // Example: with nextId 3, ids 2, 1 and 0 are cancelled under the static tag.
            manager.cancel(tag, id);
        }
        // If no centre existed yet, getInstance builds one only for it to be reset at once.
        NotificationCenter.getInstance().reset();
    }

    /**
     * Target of the notifications' taps that only dismiss them: it closes at once, so no blank
     * screen stays behind.
     */
    public static class EmptyActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            finish();
        }
    }

}
