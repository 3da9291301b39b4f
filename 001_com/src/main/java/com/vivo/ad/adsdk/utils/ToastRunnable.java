/*
 * Shows a single toast for the whole app. Each run cancels the toast held in AdToast's shared
 * static field, creates a new one, lets the optional callback adjust it and shows it. Below
 * Android O the toast's internal handler is wrapped in AdToast.HandlerProxy through reflected
 * fields. After the toast is shown, each direct TextView child of its view gets the chosen
 * typeface.
 */
package com.vivo.ad.adsdk.utils;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final AdToast.ToastCallback callback;
    public final int duration;
    public final String text;

    public ToastRunnable(String text, int duration, AdToast.ToastCallback callback) {
        this.text = text;
        this.duration = duration;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String text = this.text;
        int duration = this.duration;
        AdToast.ToastCallback callback = this.callback;
        Toast toast = AdToast.toast;
        if (toast != null) {
            // Cancelling first hides the previous toast, so only the newest one is shown.
            toast.cancel();
        }
        Toast makeText = Toast.makeText(AdSdkUtils.getCoreContext(), text, duration);
        AdToast.toast = makeText;
        // The callback runs before setText and show, so any text it sets is overwritten while its
        // other changes remain.
        if (callback != null) {
            callback.onToastCreated(makeText);
        }
        Toast currentToast = AdToast.toast;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Replaces the toast's internal handler with a proxy on older Android versions
            try {
                Object tn = AdToast.mTnField.get(currentToast);
                Handler handler = (Handler) AdToast.mHandlerField.get(tn);
                AdToast.mHandlerField.set(tn, new AdToast.HandlerProxy(handler));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AdToast.toast.setText(text);
        AdToast.toast.show();
        if (AdToast.toast != null) {
            Typeface typeface = Typeface.defaultFromStyle(0);
            if ("DFPKingGothicGB".equals(null)) {
                typeface = FontManager.getInstance().loadFont();
            }
            View view = AdToast.toast.getView();
            // instanceof is false for a null view, so a toast without one is skipped; nested
            // TextViews are not reached.
            if (view instanceof ViewGroup) {
                for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                    View childAt = ((ViewGroup) view).getChildAt(index);
                    if (childAt instanceof TextView) {
                        ((TextView) childAt).setTypeface(typeface);
                    }
                }
            }
        }
    }
}
