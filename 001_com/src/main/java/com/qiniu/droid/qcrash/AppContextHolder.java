/*
 * Lazily creates one shared holder whose appContext, set during install, is read when reports are
 * built, stored and sent; getInstance itself takes no lock.
 */
package com.qiniu.droid.qcrash;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class AppContextHolder {
    public static AppContextHolder instance = null;
    public Context appContext;

    public AppContextHolder() {
        new AtomicInteger();
    }

    public static AppContextHolder getInstance() {
        if (instance == null) {
            instance = new AppContextHolder();
        }
        return instance;
    }
}
