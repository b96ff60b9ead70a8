/*
 * Stand-in for the Umeng resource lookup: finds the app's resources by name (layout, id, drawable,
 * anim, string) at run time, for the context given to getInstance.
 */
package com.umeng.common;

import android.content.Context;

public class ResourceUtils {

    private static final ResourceUtils instance = new ResourceUtils();
    private static Context context = null;

    public static ResourceUtils getInstance(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        return instance;
    }

    public static int layout(String name) {
        return lookup(name, "layout");
    }

    public static int id(String name) {
        return lookup(name, "id");
    }

    public static int drawable(String name) {
        return lookup(name, "drawable");
    }

    public static int anim(String name) {
        return lookup(name, "anim");
    }

    public static int string(String name) {
        return lookup(name, "string");
    }

    /**
     * @return the resource's id, or 0 when the app has no such resource
     */
    private static int lookup(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
