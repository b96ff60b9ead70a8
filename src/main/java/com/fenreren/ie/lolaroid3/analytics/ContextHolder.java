/*
 * Keeps a static enabled switch and one eagerly created instance that holds a started flag and a
 * context.
 */
package com.fenreren.ie.lolaroid3.analytics;

import android.content.Context;

public final class ContextHolder {

    public static boolean enabled = false;

    private static ContextHolder instance = new ContextHolder();

    private boolean started = false;

    private Context context = null;

}
