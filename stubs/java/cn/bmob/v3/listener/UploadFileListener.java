/*
 * Stand-in for the Bmob SDK's UploadFileListener: the callback of BmobFile.uploadblock, told the
 * upload's percentage while it runs, then its success or the failure code and message.
 */
package cn.bmob.v3.listener;

public interface UploadFileListener {

    void onSuccess();

    /**
     * @param percent 0 to 100
     */
    void onProgress(Integer percent);

    void onFailure(int code, String msg);
}
