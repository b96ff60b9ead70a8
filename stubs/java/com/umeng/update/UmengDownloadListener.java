/*
 * Stand-in for the Umeng update download listener: told on the main thread when
 * UmengUpdateAgent.startDownload has saved the published package.
 */
package com.umeng.update;

public interface UmengDownloadListener {

    void onDownloadFinished();
}
