/*
 * Closes a pop-up window when a given view is detached from its window, then unregisters itself so
 * that it acts only once.
 */
package com.vivo.vreader.novel.comment.util;

import android.view.View;

import com.vivo.vreader.novel.common.BrowserPopUpWindow;

import java.lang.ref.WeakReference;

/**
 * 随着布局View消失而自动消失
 */
public class DismissOnDetachListener implements View.OnAttachStateChangeListener {

    public final View view;
    /**
     * Raw reference: it must hold a BrowserPopUpWindow, or the cast on detach throws
     * ClassCastException.
     */
    public final WeakReference dialogRef;

    public DismissOnDetachListener(View view, WeakReference dialogRef) {
        this.view = view;
        this.dialogRef = dialogRef;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        view.removeOnAttachStateChangeListener(this);
        BrowserPopUpWindow d = (BrowserPopUpWindow) dialogRef.get();
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }
}
