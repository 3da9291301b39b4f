/*
 * Shows toasts with the application context from AppContextProxy, always on the main thread. It
 * runs inline when the caller is already on the main looper and otherwise posts to a main-thread
 * Handler; the resource overloads resolve the text first and do nothing when no context is found.
 */
package com.vivo.browser.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.vivo.browser.utils.proxy.AppContextProxy;

/** Toasts from any thread, by text or string resource. */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final CharSequence text, final int duration) {
        final Context context = AppContextProxy.getAppContext();
        // Null text or a missing application context drops the toast silently.
        if (context == null || text == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        Context context = AppContextProxy.getAppContext();
        if (context != null) {
            show(context.getText(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showRes(int resId) {
        show(resId);
    }
}
