/*
 * Shows toasts from resource ids or text through the SDK context, dropping id 0 and empty text.
 * Each request runs on the UI thread, cancels the toast kept in mToast and replaces it with a new
 * one. An optional listener receives the new toast before it is shown. On API levels 24 and 25 the
 * toast's internal handler is then wrapped by reflection so exceptions during message dispatch are
 * caught and printed. After showing, the toast's text views get the current font.
 */
package com.vivo.adsdk.utils;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.thread.AdSdkThreadPool;

import java.lang.reflect.Field;

public class ToastUtils {

    /**
     * Holds the last toast created by showToast, so the next call can cancel it and
     * setToastTextTypeFace can restyle it.
     */
    public static Toast mToast;

    public interface IOnToastCreatedListener{
        void onToastCreate(Toast toast);
    }

    /**
     * Messages still reach the wrapped handler through handleMessage. Any exception raised while
     * dispatching is caught and printed instead of propagating.
     */
    public static class SafelyHandlerWarpper extends Handler {
        public Handler impl;
        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }


    public static Field sField_TN;
    public static Field sField_TN_Handler;

    static {
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hook(Toast toast) {
        int sdkInt = Build.VERSION.SDK_INT;
        // The handler is wrapped only on API levels 24 and 25.
        if(sdkInt > 23 && sdkInt < 26) {
            try {
                Object tn = sField_TN.get(toast);
                Handler preHandler = (Handler) sField_TN_Handler.get(tn);
                // The original handler is replaced with a wrapper that delegates to it.
                sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setToastTextTypeFace() {
        if (mToast != null) {
            String fontType = FontUtils.CURRENT_FONT;
            Typeface font = Typeface.defaultFromStyle(Typeface.NORMAL);
            // Only this one font name selects a custom typeface; any other value keeps the default
            // normal typeface.
            if("DFPKingGothicGB".equals(fontType)){
                font = FontUtils.getInstance().getFontDFPKingGothicGB();
            }
            // Only direct TextView children of the toast's view are restyled; a null view fails
            // the instanceof test and is skipped.
            if (mToast.getView() instanceof ViewGroup) {
                ViewGroup view = (ViewGroup) mToast.getView();
                for (int i = 0; i < view.getChildCount(); i++) {
                    View v = view.getChildAt(i);
                    if (v instanceof TextView) {
                        ((TextView)v).setTypeface(font);
                    }
                }
            }
        }
    }

    /**
     * Show a normal toast.
     *
     * @param resId string resource id.
     */
    public static void show(@StringRes int resId) {
        if (resId == 0) {
            return;
        }
        showToast(AdSdk.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void show(@StringRes int resId, IOnToastCreatedListener toastCreatedListener) {
        if (resId == 0) {
            return;
        }
        showToast(AdSdk.getContext().getString(resId), Toast.LENGTH_SHORT, toastCreatedListener);
    }

    /**
     * Show a normal toast.
     *
     * @param text string content.
     */
    public static void show(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    /**
     * Show a long toast.
     *
     * @param resId string resource id.
     */
    public static void showLong(@StringRes int resId) {
        if (resId == 0) {
            return;
        }
        showToast(AdSdk.getContext().getString(resId), Toast.LENGTH_LONG);
    }

    /**
     * Show a long toast.
     *
     * @param text string content.
     */
    public static void showLong(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showToast(final String text, final int duration) {
        showToast(text, duration, null);
    }

    public static void showToast(final String text, final int duration, final IOnToastCreatedListener onToastCreatedListener) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        AdSdkThreadPool.runOnUiThread(()->{
            if (mToast != null) {
                mToast.cancel();
            }
            // The steps run in order: cancel the previous toast, create a new one, call the
            // listener, wrap its handler, set the text, show it, then apply the font.
            mToast = Toast.makeText(AdSdk.getContext(), text, duration);
            if (onToastCreatedListener != null){
                onToastCreatedListener.onToastCreate(mToast);
            }
            hook(mToast); //处理程序崩溃
            mToast.setText(text);
            mToast.show();
            setToastTextTypeFace();
        });
    }
}
