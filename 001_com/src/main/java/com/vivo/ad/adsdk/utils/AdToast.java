package com.vivo.ad.adsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Toasts of the ad SDK. One toast is shown at a time (see {@link ToastRunnable}); it is built on the
 * main thread whatever thread asks for it.
 */
public class AdToast {
    public static Toast toast;
    public static Field mTnField;
    public static Field mHandlerField;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static {
        try {
            mTnField = Toast.class.getDeclaredField("mTN");
            mTnField.setAccessible(true);
            mHandlerField = mTnField.getType().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
        } catch (Throwable e) {
            mTnField = null;
            mHandlerField = null;
        }
    }

    /** Sees each toast after it is built and before it is shown. */
    public interface ToastCallback {
        void onToastCreated(Toast toast);
    }

    /**
     * Wraps the toast's own handler so that a window that is already gone (BadTokenException on
     * old Android versions) does not crash the app.
     */
    public static class HandlerProxy extends Handler {
        private final Handler impl;

        public HandlerProxy(Handler impl) {
            super(impl.getLooper());
            this.impl = impl;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                impl.handleMessage(msg);
            } catch (RuntimeException e) {
                AdLog.w("AdToast", "toast message failed: " + e);
            }
        }
    }

    public static void show(String text, int duration, ToastCallback callback) {
        if (text == null) {
            return;
        }
        ToastRunnable runnable = new ToastRunnable(text, duration, callback);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void show(String text, int duration) {
        show(text, duration, null);
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT, null);
    }

    public static void show(int resId) {
        show(AdSdkUtils.getCoreContext().getString(resId), Toast.LENGTH_SHORT, null);
    }

    public static void show(int resId, int duration) {
        show(AdSdkUtils.getCoreContext().getString(resId), duration, null);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }
}
