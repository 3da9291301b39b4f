/*
 * Holds the application context taken from any context passed in, together with a volatile
 * initialization flag and a static instance slot.
 */
package com.vivo.vreader.novel.bookshelf.activity;

import android.content.Context;

public class NovelAppContext {
    public volatile boolean hasInitialized = false;
    public static NovelAppContext INSTANCE;
    public final Context appContext;

    public NovelAppContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
