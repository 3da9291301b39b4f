/*
 * PopupWindow subclass that records which instances are on screen in the static windowRegistry.
 * Each show method adds the window before delegating to the platform call, but only if it is not
 * already showing. dismiss removes the window only while it is still showing, so a repeated show
 * or dismiss leaves the registry unchanged. The registry is a WeakHashMap keyed by the window, so
 * entries for windows nothing else references can be dropped by the garbage collector.
 */
package com.vivo.ad.adsdk.view.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 记录显示中的PopupWindow
 **/
public class BrowserPopUpWindow extends PopupWindow {

    /**
     * Used as a set: the keys are the windows on screen and every value is null.
     */
    public static WeakHashMap<BrowserPopUpWindow, Object> windowRegistry = new WeakHashMap<BrowserPopUpWindow, Object>();

    public BrowserPopUpWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserPopUpWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrowserPopUpWindow() {
        super();
    }

    @Override
    public void dismiss() {
        //显示中时移除记录
        if (isShowing()) {
            // Removed before super.dismiss, while isShowing still reports the state before
            // dismissal.
            windowRegistry.remove(this);
        }
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        //未显示时加入记录
        if (!isShowing()) {
            // Added before super.showAsDropDown, while isShowing is still false on a first show.
            windowRegistry.put(this, null);
        }
        if (anchor != null) {
            new WeakReference<View>(anchor.getRootView());
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        //未显示时加入记录
        if (!isShowing()) {
            windowRegistry.put(this, null);
        }
        if (anchor != null) {
            new WeakReference<View>(anchor.getRootView());
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        //未显示时加入记录
        if (!isShowing()) {
            windowRegistry.put(this, null);
        }
        if (anchor != null) {
            new WeakReference<View>(anchor.getRootView());
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    /**
     * Same registry rule as the drop-down variants, for windows placed at coordinates within a
     * parent.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        //未显示时加入记录
        if (!isShowing()) {
            windowRegistry.put(this, null);
        }
        if (parent != null) {
            new WeakReference<View>(parent.getRootView());
        }
        super.showAtLocation(parent, gravity, x, y);
    }
}
