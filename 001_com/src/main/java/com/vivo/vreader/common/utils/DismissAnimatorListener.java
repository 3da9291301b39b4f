/*
 * Runs when a swipe-dismiss animation ends: hides the layout, resets its translation and closes
 * the install toast tied to it if that toast is still showing.
 */
package com.vivo.vreader.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.vreader.ad.InstalledToastHolder;
import com.vivo.vreader.ad.ToastDismissListener;
import com.vivo.vreader.novel.ui.widget.ActivityToast;

public class DismissAnimatorListener extends AnimatorListenerAdapter {
    public final boolean hideOnEnd;

    public final SwipeDismissLayout layout;

    public DismissAnimatorListener(SwipeDismissLayout layout, boolean hide) {
        this.layout = layout;
        this.hideOnEnd = hide;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        layout.setVisibility(View.GONE);
        // Reset translation
        layout.setTranslationX(0);
        // A set listener must be a ToastDismissListener with a non-null adHolder, since it is cast
        // and read without checks; with no listener, only the hide and reset happen.
        SwipeDismissLayout.OnDismissListener listener = layout.dismissListener;
        if (listener != null) {
            InstalledToastHolder holder = ((ToastDismissListener) listener).adHolder;
            ActivityToast toast = holder.toastView;
            if (toast != null && toast.isShowing()) {
                holder.toastView.dismiss();
            }
        }
    }
}
