/*
 * Built from an Android Context, on which the constructor calls getApplicationContext.
 */
package com.evmerel.appstore.sdk.context;

import android.content.Context;

/**
 * 获取全局Context
 */
public class AppContextProvider{

    public AppContextProvider(Context context) {
        context.getApplicationContext();
    }
}
