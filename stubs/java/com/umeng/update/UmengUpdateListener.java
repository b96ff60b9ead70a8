/*
 * Stand-in for the Umeng update listener: told the result of UmengUpdateAgent.update on the main
 * thread.
 */
package com.umeng.update;

public interface UmengUpdateListener {

    /**
     * @param updateStatus 0 a newer version is published, 1 none, 2 timeout, 3 other failure
     * @param updateInfo   the result (null for 2 and 3)
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
