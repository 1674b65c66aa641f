/*
 * Singleton whose getApplicationContext reads GameUtil.context on every call, so GameUtil.context
 * must be set before the first call.
 */
package com.teldavel.gp.util;

import android.content.Context;

/**
 * Hands out the application context of GameUtil.context.
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return GameUtil.context.getApplicationContext();
    }
}
