/*
 * Handles the getRecMusicUrl reply for a MusicDownloadTask. It reads id, music_name and music_url
 * from the JSON. When the id is newer than the saved one, it downloads the file into the task's
 * music directory. A successful save records the id, flags the music for update with its full
 * path, and asks the media scanner to index the file.
 */
package com.fenreren.ie.lolaroid3.download;

import android.content.Intent;
import android.net.Uri;

import com.fenreren.ie.lolaroid3.helpers.AppPreferences;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

final class MusicResponseRunnable implements Runnable {
    final MusicDownloadTask task;
    final String json;

    MusicResponseRunnable(MusicDownloadTask task, String json) {
        this.task = task;
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            JSONObject jo = new JSONObject(json);
            // 读取实体类对象中的各个字段
            int id = jo.getInt("id");
            // This is stored on the task before the id check, so it changes even when nothing is
            // downloaded.
            task.musicName = jo.getString("music_name");
            String url = jo.getString("music_url");

            // 如果从Bmob服务器获取到的推荐音乐比本地的推荐音乐要新
            // 就下载最新的音乐文件
            if (id > AppPreferences.getSavedMusicId(task.context)) {
                try {
                    URL downloadUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) downloadUrl
                            .openConnection();

                    // 从连接对象获取到远程文件输入流
                    if (task.saveStream(task.musicDir, task.musicName, connection.getInputStream())) {
                        // 下载成功后记录保存音乐的id并在Preferences中设置需要更新音乐文件
                        AppPreferences.setSavedMusicId(task.context, id);
                        AppPreferences.setNeedsUpdateMusic(task.context, true,
                                task.musicDir + task.musicName);
                        String filepath = task.musicDir + task.musicName;
                        Uri uri = Uri.parse("file://" + filepath);
                        task.context.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                    // The connection is closed whether or not the save succeeded. A failed save
                    // leaves the saved id unchanged, so the same id is tried again next time.
                    connection.disconnect();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // This also catches JSON errors such as a missing key, which end the run without a
            // download.
            e.printStackTrace();
        }

    }
}
