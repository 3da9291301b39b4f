/*
 * Wraps PopupWindow so that a popup shown through any of the overridden show methods is kept in a
 * static weak registry, along with a weak reference to the root view of the window it was shown
 * over. Each show override registers the popup before delegating to the base class, and dismiss or
 * dismissImmediately removes it. disMissAllPopUpWindow uses that stored root to close only the
 * popups that belong to a given Activity. Because the registry holds its keys weakly, a popup that
 * is never dismissed still drops out once nothing else references it.
 */
package com.vivo.adsdk.view.dislike;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class BrowserPopUpWindow extends PopupWindow {
    /**
     * Root of the anchor or parent view from the last show call that had a non-null view. It stays
     * null until then, and disMissAllPopUpWindow compares it by identity against an Activity's
     * root.
     */
    public WeakReference<View> mParentRootView;
    /**
     * Used as a weak set: every value put here is null, so only the keys matter.
     */
    public static WeakHashMap<BrowserPopUpWindow, Object> sPopupWindows = new WeakHashMap<BrowserPopUpWindow, Object>();

    public BrowserPopUpWindow() {
        super();
    }

    public BrowserPopUpWindow(Context context) {
        super(context);
    }

    public BrowserPopUpWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserPopUpWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrowserPopUpWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BrowserPopUpWindow(View contentView) {
        super(contentView);
    }

    public BrowserPopUpWindow(int width, int height) {
        super(width, height);
    }

    public BrowserPopUpWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public BrowserPopUpWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void dismiss() {
        // The entry is removed only while the popup is showing, but super.dismiss is still called
        // in every case.
        if (isShowing()) {
            sPopupWindows.remove(BrowserPopUpWindow.this);
        }
        super.dismiss();
    }

    /**
     * Unlike dismiss, this does nothing at all when the popup is not showing, not even the base
     * dismiss.
     */
    public void dismissImmediately() {
        if (isShowing()) {
            sPopupWindows.remove(BrowserPopUpWindow.this);
            super.dismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (!isShowing()) {
            // Registered before delegating, so the popup is already tracked when it appears on
            // screen.
            sPopupWindows.put(BrowserPopUpWindow.this, null);
        }
        // A null anchor keeps whatever root was recorded by an earlier show.
        if (null != anchor) {
            mParentRootView = new WeakReference<View>(anchor.getRootView());
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (!isShowing()) {
            sPopupWindows.put(BrowserPopUpWindow.this, null);
        }
        if (null != anchor) {
            mParentRootView = new WeakReference<View>(anchor.getRootView());
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (!isShowing()) {
            sPopupWindows.put(BrowserPopUpWindow.this, null);
        }
        if (null != anchor) {
            mParentRootView = new WeakReference<View>(anchor.getRootView());
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!isShowing()) {
            sPopupWindows.put(BrowserPopUpWindow.this, null);
        }
        if (null != parent) {
            mParentRootView = new WeakReference<View>(parent.getRootView());
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Forgets every tracked popup without dismissing any of them.
     */
    public static void clearList() {
        sPopupWindows.clear();
    }

    /**
     * Dismisses only the tracked popups whose recorded root is the same object as the root of the
     * activity's android.R.id.content view. Popups over other windows stay open, and a null
     * activity is ignored.
     */
    public static void disMissAllPopUpWindow(Activity activity) {
        if (null == activity) {
            return;
        }

        if (sPopupWindows.size() > 0) {
            // Iterates over a copy because dismissImmediately removes entries from sPopupWindows
            // while the loop runs.
            ArrayList<BrowserPopUpWindow> list = new ArrayList<BrowserPopUpWindow>(sPopupWindows.keySet());
            for (BrowserPopUpWindow item : list) {
                View refView = item.mParentRootView.get();
                if (null != refView && null != activity.findViewById(android.R.id.content)) {
                    View rootView = activity.findViewById(android.R.id.content).getRootView();
                    if (refView == rootView) {
                        item.dismissImmediately();
                    }
                }
            }
        }
    }

    /**
     * Returns a snapshot, so later shows or dismisses do not change the returned list.
     */
    public static List<BrowserPopUpWindow> getBrowserPopUpWindowList() {
        return new ArrayList<BrowserPopUpWindow>(sPopupWindows.keySet());
    }
}
