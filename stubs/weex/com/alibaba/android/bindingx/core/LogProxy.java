package com.alibaba.android.bindingx.core;

import android.util.Log;

/** Stand-in for BindingX's logger (not served). */
public class LogProxy {
    public static void e(String msg, Throwable e) {
        Log.e("BindingX", msg, e);
    }
}
