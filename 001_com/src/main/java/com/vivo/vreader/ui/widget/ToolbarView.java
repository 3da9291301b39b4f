/*
 * A toolbar container that can swallow touches starting near either screen edge, so those touches
 * never reach its children. Whether it does so is read from shared preferences on each attach.
 * onInterceptTouchEvent claims such a down event and sets a flag, and onTouchEvent then consumes
 * that event and clears the flag.
 */
package com.vivo.vreader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.browser.data.sp.SharedPreferenceUtils;
import com.vivo.browser.ui.FloorModeManager;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.vreader.BrowserApp;
import com.vivo.vreader.R;

/**
 * 屏蔽侧边滑返回手势。
 */

public class ToolbarView extends FrameLayout {
    public boolean edgeSuppressionEnabled;
    public boolean edgeTouchConsumed;

    public ToolbarView(Context context) {
        super(context);
        // Called during construction, before the view has a parent, so getRootView returns this
        // view itself.
        FloorModeManager.getInstance().applyFloorMode(getRootView(), true, true);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FloorModeManager.getInstance().applyFloorMode(getRootView(), true, true);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FloorModeManager.getInstance().applyFloorMode(getRootView(), true, true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Read on every attach, defaulting to true when the key is missing, so a changed setting
        // applies after the next reattach.
        edgeSuppressionEnabled = SharedPreferenceUtils.getBoolean(AppContextProxy.getAppContext(), "edge_suppression", true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (edgeSuppressionEnabled) {
                // With a 40 px band on a 1080 px wide screen, a down at x below 40 or above 1040
                // is intercepted.
                int backGestureWidth = getContext().getResources().getDimensionPixelOffset(
                        R.dimen.browser_back_gesture_width);
                if (ev.getX() < backGestureWidth
                        || (BrowserApp.getScreenWidth() - ev.getX() < backGestureWidth)) {
                    edgeTouchConsumed = true;
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes the intercepted down once and clears the flag, so later events fall through to
        // the normal handling.
        if (edgeTouchConsumed) {
            edgeTouchConsumed = false;
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
