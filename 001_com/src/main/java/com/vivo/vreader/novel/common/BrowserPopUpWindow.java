/*
 * Tracks which of these popups are currently on screen in the shared static map `sActiveWindows`.
 * Every show override registers the window before delegating to PopupWindow, and both dismiss
 * paths unregister it while it is still showing. The map holds its keys weakly, so a window that
 * is garbage-collected drops out even if it was never dismissed. Code that needs the set of live
 * popups reads the map's keys; the values are always null.
 */
package com.vivo.vreader.novel.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * 显示时登记到弱引用表、隐藏时从表中移除的PopupWindow
 */
public class BrowserPopUpWindow extends PopupWindow {
    //当前激活的PopupWindow
    public static WeakHashMap<BrowserPopUpWindow, Object> sActiveWindows =
            new WeakHashMap<BrowserPopUpWindow, Object>();

    public BrowserPopUpWindow() {
    }

    public BrowserPopUpWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserPopUpWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrowserPopUpWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    //调用该方法, 移除WeakHashMap, 并隐藏该PopupWindow
    public void dismissSafely() {
        if (isShowing()) {
            sActiveWindows.remove(this);
            super.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The entry is removed only while still showing; the base dismiss runs either way, so
        // calling this twice is harmless for the map.
        if(isShowing()) {
            sActiveWindows.remove(this);
        }
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Registration happens before the base call and only when hidden, so re-showing an already
        // visible window leaves the map unchanged.
        if (!isShowing()) {
            sActiveWindows.put(BrowserPopUpWindow.this, null);
        }
        View root = anchor == null ? null : anchor.getRootView();
        if (root != null) {
            WeakReference<View> rootRef = new WeakReference<View>(root);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        if (!isShowing()) {
            sActiveWindows.put(BrowserPopUpWindow.this, null);
        }

        View root = anchor == null ? null : anchor.getRootView();
        if (root != null) {
            WeakReference<View> rootRef = new WeakReference<View>(root);
        }

        super.showAsDropDown(anchor, xOff, yOff);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        if (!isShowing()) {
            sActiveWindows.put(BrowserPopUpWindow.this, null);
        }

        View root = anchor == null ? null : anchor.getRootView();
        if (root != null) {
            WeakReference<View> rootRef = new WeakReference<View>(root);
        }

        super.showAsDropDown(anchor, xOff, yOff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!isShowing()) {
            sActiveWindows.put(BrowserPopUpWindow.this, null);
        }

        View root = parent == null ? null : parent.getRootView();
        if (root != null) {
           WeakReference<View> rootRef = new WeakReference<View>(root);
        }

        super.showAtLocation(parent, gravity, x, y);
    }
}
