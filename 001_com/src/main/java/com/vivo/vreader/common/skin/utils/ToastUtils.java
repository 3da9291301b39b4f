/*
 * Every public show method, whatever its name, ends in showToastInternal: the resource-id methods
 * turn the id into text with SkinHelper.getString, and the text methods use SkinHelper.sContext
 * with Toast.LENGTH_SHORT. showToastInternal wraps the cancel-and-show step in a Runnable and runs
 * it at once on the main thread, or posts it through mainHandler from any other thread.
 */
package com.vivo.vreader.common.skin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.vreader.common.skin.skin.SkinHelper;

/**
 * Shows short toasts with the application context on the main thread. One toast is kept; a new
 * one cancels the one before. Empty text and a resource id of 0 show nothing.
 */
public class ToastUtils {

    /**
     * Read and written only inside the Runnable, which always runs on the main thread, so toasts
     * from any thread replace one another in the order they reach the main looper.
     */
    public static Toast lastToast;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        showToastResId(resId);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void showToast(String text) {
        showToastInternal(text, Toast.LENGTH_SHORT, SkinHelper.sContext);
    }

    public static void showToast(int resId) {
        showToastResId(resId);
    }

    public static void showToastResId(int resId) {
        // A resource id of 0 is never looked up as a string.
        if (resId == 0) {
            return;
        }
        showToast(SkinHelper.getString(resId));
    }

    public static void showToastById(int resId) {
        showToastResId(resId);
    }

    public static void showToastResource(int resId) {
        showToastResId(resId);
    }

    public static void showToastInternal(final String text, final int duration, Context context) {
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        // The application context lives as long as the process, so a toast that outlives the
        // screen it came from does not keep that screen.
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Cancelling first keeps a burst of calls from queueing toasts that would show one
                // after another.
                if (lastToast != null) {
                    lastToast.cancel();
                }
                lastToast = Toast.makeText(appContext, text, duration);
                lastToast.show();
            }
        };
        // A call already on the main thread shows its toast before it returns; from other threads
        // the toast appears later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }
}
