/*
 * Stand-in for the Umeng update result: what UmengUpdateAgent found on the update server (whether
 * a newer version is published, its version name, its change log, where its package is). It is
 * Serializable, so the screens hand it on as an intent extra.
 */
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /** true when the published version is newer than the app's */
    public boolean hasUpdate = false;
    /** the published version name */
    public String version = null;
    /** what the published version changes */
    public String updateLog = null;
    /** the URL of the published package */
    public String path = null;
}
