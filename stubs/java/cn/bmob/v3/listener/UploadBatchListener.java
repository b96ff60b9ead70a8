/*
 * Stand-in for the Bmob SDK's UploadBatchListener: the callback of Bmob.uploadBatch, told the
 * uploaded files and their URLs, the progress per file and overall, or the failure code and message.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.datatype.BmobFile;

import java.util.List;

public interface UploadBatchListener {

    void onSuccess(List<BmobFile> files, List<String> urls);

    /**
     * @param curIndex   the file being uploaded, counted from 1
     * @param curPercent that file's percentage
     * @param total      the number of files
     * @param totalPercent the percentage of files done
     */
    void onProgress(int curIndex, int curPercent, int total, int totalPercent);

    void onError(int code, String msg);
}
