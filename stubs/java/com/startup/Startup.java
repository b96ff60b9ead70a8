/*
 * Stand-in for the Bmob SDK's Startup: keeps the application context at Bmob.initialize and starts
 * the SDK's request client for it (no network is used until a request is made).
 */
package com.startup;

import android.content.Context;

import request.RequestManager;

public class Startup {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * Creates the request client for the context given to init.
     */
    public static void start() {
        RequestManager.getInstance(context);
    }
}
