package com.fenreren.ie.lolaroid3.service;

import android.os.Binder;

/**
 * Local binder handing bound clients the service object directly, so it is usable only within the
 * same process.
 */
public final class QuickRecordBinder extends Binder {

    final QuickRecordService service;

    /**
     * Public constructor for QuickRecordBinder
     * 
     * @param service
     *        An instance of {@link QuickRecordService}
     */
    public QuickRecordBinder(QuickRecordService service) {
        this.service = service;
    }

    /**
     * Get the service instance for this binder
     * 
     * @return
     *         An instance of {@link QuickRecordService}
     */
    public final QuickRecordService getService() {
        return service;
    }
}
