/*
 * Tracks every showing popup in a static weak registry, together with the root view of the window
 * it was shown in, so that dismissInActivity can close all popups belonging to one Activity. Each
 * show method registers the popup and records the anchor's root view before delegating to
 * PopupWindow. Both dismiss paths unregister the popup and log, rather than rethrow, any exception
 * from the platform dismiss.
 */
package com.vivo.browser.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import com.vivo.android.base.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class BrowserPopUpWindow extends PopupWindow {
    // 记录正在显示的Popup及其所在的根View，以便按所属Activity手动dismiss
    public static WeakHashMap<BrowserPopUpWindow, Object> pendingWindows = new WeakHashMap<BrowserPopUpWindow, Object>();
    /**
     * Weak reference to the root view of the last non-null anchor or parent, so a popup does not
     * keep a view tree alive; it is null until such a show happens.
     */
    public WeakReference<View> anchorRef;

    public static void dismissInActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (pendingWindows.size() > 0) {
            // Iterates over a copy because dismissImmediately removes entries from pendingWindows
            // during the loop.
            for (BrowserPopUpWindow pop:new ArrayList<>(pendingWindows.keySet())) {
                View anchor = pop.anchorRef.get();
                // A popup matches when its stored root is the same object as the root of the
                // Activity's content view; popups shown in other windows are left open.
                if (anchor != null && activity.findViewById(android.R.id.content) != null
                        && anchor == activity.findViewById(android.R.id.content).getRootView()) {
                    pop.dismissImmediately();
                }
            }
        }
    }

    public BrowserPopUpWindow() {
        super();
    }

    public BrowserPopUpWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserPopUpWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BrowserPopUpWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void dismissImmediately() {
        // Does nothing when the popup is not showing, so repeated calls are harmless.
        if (isShowing()) {
            pendingWindows.remove(this);
            try {
                super.dismiss();
            } catch (Exception e) {
                LogUtils.e("BrowserPopUpWindow", "dismissImmediately exception = " + e.getMessage());
            }
        }
    }

    @Override
    public void dismiss() {
        // The registry entry is removed only while showing, but super.dismiss runs in every case.
        if (isShowing()) {
            pendingWindows.remove(this);
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.e("BrowserPopUpWindow", "dismissImmediately exception = " + e.getMessage());
        }       
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Registration happens before the platform show, so the popup is already in the registry
        // when it appears.
        if (!isShowing()) {
            pendingWindows.put(this, null);
        }
        if (anchor != null) {
            anchorRef = new WeakReference<View>(anchor.getRootView());
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!isShowing()) {
            pendingWindows.put(this, null);
        }
        if (parent != null) {
            anchorRef = new WeakReference<View>(parent.getRootView());
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (!isShowing()) {
            pendingWindows.put(this, null);
        }
        if (anchor != null) {
            anchorRef = new WeakReference<View>(anchor.getRootView());
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (!isShowing()) {
            pendingWindows.put(this, null);
        }
        if (anchor != null) {
            anchorRef = new WeakReference<View>(anchor.getRootView());
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
