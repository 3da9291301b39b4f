/*
 * Tracks the "guide_for_search" guide state, setting it to 1 when the layout is attached and 3
 * when it is detached. A touch or a detach drops any pending dismissRunnable posted to
 * DownloadNotifyManager and cancels the running animator. getPointF derives a point between
 * endLocation and startLocation from those two arrays. On detach, a PushInAppEvent(true) is posted
 * on EventBus only while pushEventSent is false.
 */
package com.vivo.vreader.ui.module.home;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vivo.android.base.log.LogUtils;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.vreader.ui.module.home.pushinapp.PushInAppEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 百度网站动效布局
 */
public class BaiDuWebsiteAnimLayout extends RelativeLayout {
    /**
     * Screen positions as {x, y}; getPointF reads index 0 as x and index 1 as y.
     */
    public int[] startLocation = new int[2];
    public int[] endLocation = new int[2];

    public AnimatorSet animator;

    // 用来判断是否要触发push显示
    public boolean pushEventSent = true;

    public BaiDuWebsiteAnimLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaiDuWebsiteAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (layoutControlListener != null) {
            }
        }
    };

    public void setLayoutControlListener(LayoutControlListener layoutControlListener) {
    }

    public LayoutControlListener layoutControlListener;

    private PointF getPointF() {
        PointF pointF = new PointF();
        // The offset is integer division done before the float store, so it truncates: start (400,
        // 1000) and end (100, 200) give x = 100 + 300 / 2 = 250 and y = 200 + 800 / 5 = 360.
        pointF.x = endLocation[0] + (startLocation[0] - endLocation[0]) / 2;
        pointF.y = endLocation[1] + (startLocation[1] - endLocation[1]) / 5;
        return pointF;
    }

    @Override
    public void onAttachedToWindow() {
        LogUtils.info("HomeGuideShowControl", "onAttachedToWindow ");
        GuideControl.getInstance().updateGuideState("guide_for_search", 1);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtils.info("HomeGuideShowControl", "onDetachedFromWindow ");
        GuideControl.getInstance().updateGuideState("guide_for_search", 3);

        DownloadNotifyManager.getInstance().removeCallbacks(dismissRunnable);
        if (animator != null) {
            animator.cancel();
        }
        // The flag is reset to true right after, so a second detach without a new reset to false
        // posts no second event.
        if (!pushEventSent) {
            EventBus.b().b(new PushInAppEvent(true));
        }
        pushEventSent = true;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch stops the pending runnable and the animation, and the event still goes on to
        // the normal RelativeLayout handling.
        DownloadNotifyManager.getInstance().removeCallbacks(dismissRunnable);
        if (animator != null) {
            animator.cancel();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Keeps the caller's array reference rather than a copy, so later writes by the caller change
     * what getPointF reads.
     */
    public void setStartLocation(int[] startLocation) {
        this.startLocation = startLocation;
    }

    public interface LayoutControlListener {
    }
}
