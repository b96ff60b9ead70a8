/*
 * Stand-in for the Bmob SDK's BmobFile: uploads a local file to the Bmob server (request.RequestManager,
 * POST /8/files/<file name>, reply data {"url":"..."}) and then gives its URL.
 */
package cn.bmob.v3.datatype;

import android.content.Context;
import android.net.Uri;

import cn.bmob.v3.listener.UploadFileListener;
import cn.bmob.v3.listener.XListener;

import java.io.File;

import json.JsonNode;

import request.RequestManager;

public class BmobFile {

    private final File file;
    private String url = null;

    public BmobFile(File file) {
        this.file = file;
    }

    /**
     * Uploads the file; a missing file fails with 9008.
     */
    public void uploadblock(Context context, final UploadFileListener listener) {
        if (file == null || !file.isFile()) {
            listener.onFailure(9008, "the file does not exist.");
            return;
        }
        RequestManager.getInstance(context).upload(file, "/8/files/" + Uri.encode(file.getName()),
                listener, new XListener() {
                    @Override
                    public void onSuccess(JsonNode json) {
                        try {
                            url = String.valueOf(json.asMap().get("url").asPrimitive());
                        } catch (Exception e) {
                            listener.onFailure(9002, "no file url in the reply.");
                            return;
                        }
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFailure(code, msg);
                    }
                });
    }

    /**
     * @return the URL the server gave the uploaded file, or null before the upload succeeded
     */
    public String getFileUrl(Context context) {
        return url;
    }
}
