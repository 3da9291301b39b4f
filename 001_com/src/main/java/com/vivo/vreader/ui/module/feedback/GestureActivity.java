/*
 * Adds a swipe-to-close gesture to full-screen pages by scrolling the window's decor view as the
 * finger drags. Touch events reach handleTouch from onTouchEvent, or from subclasses that pass
 * their own direction flags. A DOWN records the start point, the first MOVE beyond touchSlop fixes
 * the gesture as horizontal or vertical, and only horizontal drags move the view. On UP or CANCEL
 * the page closes if it was dragged past a third of the screen width, and otherwise animates back.
 * Fields such as scrollMode, isIntercepted, lastX and scrollX carry state from one event to the
 * next until resetGesture clears the first two.
 */
package com.vivo.vreader.ui.module.feedback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

import java.util.Collections;
import java.util.List;

/**
 * 实现左返回活动的手势控制,子类可使用该手势
 */
public class GestureActivity extends BaseFullScreenPage {
    // 判断触摸模式
    public static int SCROLL_HORIZONTAL = 0;
    /**
     * -1 while undecided, SCROLL_HORIZONTAL (0) once a horizontal drag is accepted, 1 for a
     * vertical one; only 0 moves the view.
     */
    public int scrollMode = -1;
    // 判断是否来自于响应手势的touch事件
    public boolean isIntercepted = false;
    /**
     * Raw X of the last event that moved the view; each movement is measured from here.
     */
    public float lastX;
    public float startX;
    public float startY;
    // 上一次事件传递下来的未处理的滚动值
    public float scrollX;
    /**
     * Screen width in pixels, refreshed on configuration change and used for the one-third close
     * threshold.
     */
    public int screenWidth;
    public View decorView;
    public int animDuration = 300;
    /**
     * Movement in pixels, picked by screen density in onCreate, that a finger must cover before
     * the direction is decided.
     */
    public int touchSlop;
    public boolean enabled = true;

    public final void resetGesture() {
        scrollMode = -1;
        isIntercepted = false;
    }

    /**
     * While false, handleTouch returns at once and no gesture is tracked.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Swipe-back (dragging the page away to the right to close it) on or off. */
    public void setSwipeBack(boolean swipeBack) {
        setEnabled(swipeBack);
    }

    /**
     * The system's navigation gestures on or off: off, the whole window is kept from them (a page
     * showing a video full screen), from Android 10 on.
     */
    public void setGestureNavigation(boolean enable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || decorView == null) {
            return;
        }
        List<Rect> excluded = enable ? Collections.<Rect>emptyList()
                : Collections.singletonList(new Rect(0, 0, decorView.getWidth(), decorView.getHeight()));
        // The rectangle uses the decor view's size at the moment of the call.
        decorView.setSystemGestureExclusionRects(excluded);
    }

    /** Whether the page runs full screen (no status bar) when it shows no full-screen view. */
    public boolean isStatusBarDark() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        decorView = getWindow().getDecorView();
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        final float density_threshold = 1.0f;
        final float density2_threshold = 2.0f;
        final float density3_threshold = 3.0f;
        float density = SkinResourceUtils.sContext.getResources().getDisplayMetrics().density;
        // Density thresholds are exclusive: density 1.0 gives 14, 2.0 gives 16, 2.75 gives 26 and
        // 3.5 gives 32.
        touchSlop = 14;
        if (density > density_threshold) {
            touchSlop = 16;
        }
        if (density > density2_threshold) {
            touchSlop = 26;
        }
        if (density > density3_threshold) {
            touchSlop = 32;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is still passed to the superclass after the gesture handling.
        handleTouch(event, true, true);
        return super.onTouchEvent(event);
    }

    /**
     * leftFlag permits drags where the finger moves right (moveX > 0); rightFlag permits the
     * opposite direction.
     */
    public void handleTouch(MotionEvent event, boolean leftFlag, boolean rightFlag) {
        if (!enabled) {
            return;
        }
        if (event == null || decorView == null) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                startX = event.getRawX();
                startY = event.getRawY();
                scrollX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.i("GestureActivity", "init:" + scrollMode + " intercept:"
                        + isIntercepted);
                if (scrollMode == -1 && !isIntercepted) {
                    float moveX = event.getRawX() - startX;
                    float distanceX = Math.abs(moveX);
                    float distanceY = Math.abs(event.getRawY() - startY);
                    // With distanceX 0 the ratio is infinite, which counts as vertical; with both
                    // distances 0 it is NaN and no test below passes. Example: dx 20, dy 8 gives
                    // 0.4, horizontal once touchSlop is no more than 20.
                    float ratio = distanceY / distanceX;
                    float rateForDirection = 0.5f;// 区分横竖滑动
                    if (distanceX >= touchSlop && ratio <= rateForDirection) {
                        isIntercepted = true;
                        boolean leftDirection = moveX > 0;
                        if ((leftDirection && leftFlag) || (!leftDirection && rightFlag)) {
                            // If the flag for this direction is false, scrollMode stays -1 while
                            // isIntercepted is true, so the rest of the gesture is ignored.
                            scrollMode = SCROLL_HORIZONTAL;
                            LogUtils.i("GestureActivity", "start scroll horizontal");
                        }
                    } else if (distanceY >= touchSlop && ratio >= rateForDirection) {
                        isIntercepted = true;
                        scrollMode = 1;
                    }
                }

                if (scrollMode == SCROLL_HORIZONTAL) {
                    float x = event.getRawX();
                    // A positive scroll offset moves content left, so dragging right gives a
                    // negative moveX. The fraction left over from the last event is added back.
                    float moveX = lastX + scrollX - x;
                    LogUtils.i("GestureActivity", "handle horizontal scroll:" + moveX);
                    if (Math.abs(moveX) >= 1.f) {
                        int deltaX = (int) moveX;
                        // 不允许滚动到正方向
                        int scrollBy = decorView.getScrollX() + deltaX <= 0 ? deltaX : -decorView.getScrollX();
                        decorView.invalidate();
                        decorView.scrollBy(scrollBy, 0);
                        lastX = x;
                        // The (int) cast truncates toward zero; for moveX -3.7 the view moves -3
                        // and -0.7 carries to the next event.
                        scrollX = moveX - deltaX;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // 手指放开，判断是否弹回
            case MotionEvent.ACTION_CANCEL:
                LogUtils.i("GestureActivity", "action up scroll x:" + decorView.getScrollX()
                        + " screen width:" + screenWidth);
                if (decorView.getScrollX() != 0) {
                    // Integer division: on a 1080-pixel screen a drag beyond 360 pixels closes the
                    // page.
                    if (Math.abs(decorView.getScrollX()) > (screenWidth / 3)) {
                        finish();
                        resetGesture();
                    } else {
                        final int scrollX = decorView.getScrollX();
                        // Animates a factor from 1 to 0 so the offset shrinks linearly from its
                        // release value to 0 over animDuration.
                        ValueAnimator anim = ObjectAnimator.ofFloat(new float[]{1.0f, 0.0f});
                        anim.setDuration(animDuration);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float f = (float) animation.getAnimatedValue();
                                decorView.scrollTo((int) (f * scrollX), 0);
                            }
                        });
                        anim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                LogUtils.i("GestureActivity", "finish reset anim");
                                // Gesture state is cleared only when the return animation ends.
                                resetGesture();
                            }
                        });
                        anim.start();
                    }
                } else {
                    // If the view never moved, such as a tap or a vertical drag, only the state is
                    // reset.
                    resetGesture();
                }
                break;
        }
    }
}
