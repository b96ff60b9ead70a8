/*
 * Starts the recommended-music download. doInBackground checks the SD card and stores the music
 * directory. On Wi-Fi it then calls the Bmob endpoint getRecMusicUrl with a RecMusicUrlListener.
 * The reply comes back through onResponse, which hands the JSON to a MusicResponseRunnable on a
 * new thread. That runnable fills in musicName and writes the file through saveStream, reading the
 * musicDir set here.
 */
package com.fenreren.ie.lolaroid3.download;

import android.content.Context;
import android.os.AsyncTask;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.fenreren.ie.lolaroid3.helpers.DeviceInfo;
import com.fenreren.ie.lolaroid3.helpers.FileUtils;
import com.fenreren.ie.lolaroid3.helpers.WifiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class MusicDownloadTask extends AsyncTask implements ResponseCallback {
    Context context;

    String musicDir;
    String musicName;

    public MusicDownloadTask(Context context) {
        this.context = context;
    }

    /**
     * 保存系统流
     *
     * @param dirPath  目录路径
     * @param fileName 文件名
     * @param input    输入流
     * @return true if stream is saved successfully.
     */
    final synchronized boolean saveStream(String dirPath, String fileName, InputStream input) {
        OutputStream output = null;

        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // dirPath must end with a separator, because the name is appended directly. The
            // canonical check refuses names that resolve outside dirPath. For example, dir /m/
            // with name ../x.mp3 returns false before any file is created.
            String filePath = dirPath + fileName;
            File file = new File(filePath);
            String dirCanonical = dir.getCanonicalPath();
            // Without the trailing separator, a path in the sibling /a/m2 would pass the prefix
            // test for /a/m.
            if (!dirCanonical.endsWith(File.separator)) {
                dirCanonical += File.separator;
            }
            if (!file.getCanonicalPath().startsWith(dirCanonical)) {
                return false;
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            output = new FileOutputStream(file);
            // Copies in 4096-byte chunks until read returns -1. Any exception makes the method
            // return false.
            byte[] buffer = new byte[4096];
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
            output.flush();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onResponse(String result) {
        // The parsing and download run on a fresh thread rather than on the thread that delivered
        // the callback.
        new Thread(new MusicResponseRunnable(this, result)).start();
    }

    @Override
    protected final Object doInBackground(Object... objects) {
        if (!DeviceInfo.isSdCardMounted()) // 检测SD卡是否可用
            return null;
        musicDir = FileUtils.getMusicDirectory();

        if (WifiUtils.isWifiConnected(context)) {
            AsyncCustomEndpoints ace = new AsyncCustomEndpoints();
            ace.callEndpoint(context, "getRecMusicUrl",
                    null, new RecMusicUrlListener(this));
        }

        return null;
    }
}
