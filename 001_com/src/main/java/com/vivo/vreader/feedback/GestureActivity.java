/*
 * Base activity that lets the user drag the whole window sideways by scrolling the decor view, and
 * closes the page when the drag passes a third of the screen width. handleTouch, called from
 * onTouchEvent, fixes the gesture's axis once the finger passes the touch slop and moves the decor
 * view while that axis is horizontal. On release it either finishes or animates back to zero
 * through ScrollUpdateListener and ScrollEndListener, which end with resetGesture.
 */
package com.vivo.vreader.feedback;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.base.BaseFullScreenPage;

public class GestureActivity extends BaseFullScreenPage {
    public int animDuration = 300;
    public int screenWidth;
    public float downRawX, downRawY;
    public View decorView;
    public boolean intercepting = false;
    /**
     * Stays INITIAL_DIRECTION until a move passes the slop, then holds horizontal or vertical
     * until resetGesture.
     */
    public int scrollDirection = INITIAL_DIRECTION;
    private static final int INITIAL_DIRECTION = -1;
    private static final int HORIZON_DIRECTION = 0;
    private static final int VERTICAL_DIRECTION = 1;
    public float lastRawX;
    // 上次横向滚动时未消耗的小数部分
    public float lastOffset;
    public int mTouchSlop;

    public boolean gestureEnabled = true;

    /**
     * 处理触摸事件，横向滑动超过屏幕宽度的三分之一时关闭页面
     * @param ev 触摸事件
     * @param lrForward 是否允许向右滑动
     * @param lrBackward 是否允许向左滑动
     */
    public void handleTouch(MotionEvent ev, boolean lrForward, boolean lrBackward) {
        if (!gestureEnabled) {
            return;
        }
        if (ev != null && decorView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = ev.getRawX();
                    downRawX = ev.getRawX();
                    downRawY = ev.getRawY();
                    lastOffset = 0f;
                    break;

                case MotionEvent.ACTION_MOVE:
                    VivoLog.info("GestureActivity", "init:" + scrollDirection + " intercept:" + intercepting);
                    // The axis is chosen at most once per gesture. k is the ratio of vertical to
                    // horizontal travel: 40 px right and 10 px down gives k 0.25, which counts as
                    // horizontal once 40 reaches the slop.
                    if (scrollDirection == INITIAL_DIRECTION && !intercepting) {
                        float xDistance = ev.getRawX() - downRawX;
                        float xMoveDistance = Math.abs(xDistance);
                        float yDistance = ev.getRawY() - downRawY;
                        float yMoveDistance = Math.abs(yDistance);
                        float k = yMoveDistance / xMoveDistance;
                        // x轴移动
                        if (xMoveDistance >= mTouchSlop && k <= 0.5f) {
                            intercepting = true;
                            boolean leftDirection = xDistance > 0;
                            // 根据滑动方向判断是否允许横向滑动
                            if (leftDirection && lrForward || (!leftDirection && lrBackward)) {
                                scrollDirection = HORIZON_DIRECTION;
                                VivoLog.info("GestureActivity", "start scroll horizontal");
                            }
                        } else if (yMoveDistance >= mTouchSlop && k >= 0.5) { // y轴移动，禁用前后切换并锁定当前xy轴上的滑动趋势
                            intercepting = true;
                            // 拖拽方向确定为y，后续无法改变
                            scrollDirection = VERTICAL_DIRECTION;
                        }
                    }
                    if (scrollDirection == HORIZON_DIRECTION) {
                        float rawX = ev.getRawX();
                        // The offset is the finger's leftward travel since the last applied step,
                        // plus the carried fraction. With lastRawX 100 and rawX 102.7 it is −2.7,
                        // so the view scrolls −2 and −0.7 is carried.
                        float offset = lastRawX + lastOffset - rawX;

                        VivoLog.info("GestureActivity", "handle horizontal scroll:" + offset);
                        if (Math.abs(offset) >= 1.0f) {
                            int intOffset = (int) offset;
                            // scrollX is kept at or below zero, so the content can only be pulled
                            // to the right of its rest position. At scrollX −10, an offset of +25
                            // scrolls only 10, back to zero.
                            int actualScrollVal = decorView.getScrollX() + intOffset <= 0 ? intOffset : -decorView.getScrollX();
                            decorView.invalidate();
                            decorView.scrollBy(actualScrollVal, 0);
                            lastRawX = rawX;
                            lastOffset = offset - intOffset;
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    VivoLog.info("GestureActivity", "action up scroll x:" + decorView.getScrollX() + " screen width:" + screenWidth);
                    int scrollVal = decorView.getScrollX();
                    if (scrollVal != 0) {
                        // The threshold is an integer third of the width. On a 1080 px screen, a
                        // drag past 360 px closes the page; a smaller drag animates back over
                        // animDuration.
                        if (Math.abs(decorView.getScrollX()) > screenWidth / 3) {
                            finish();
                            resetGesture();
                        } else {
                            int startScrollX = decorView.getScrollX();
                            // The animated value runs from 1 to 0, and ScrollUpdateListener scales
                            // startScrollX by it.
                            ValueAnimator animator = ObjectAnimator.ofFloat(1.0f, 0.0f);
                            animator.setDuration(animDuration);
                            animator.setInterpolator(new LinearInterpolator());
                            animator.addUpdateListener(new ScrollUpdateListener(this, startScrollX));
                            animator.addListener(new ScrollEndListener(this));
                            animator.start();
                        }
                    } else {
                        // With no displacement, as after a vertical or disallowed gesture, only
                        // the axis state is cleared.
                        resetGesture();
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decorView = getWindow().getDecorView();
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        DisplayMetrics displayMetrics = SkinHelper.appContext.getResources().getDisplayMetrics();
        // The slop follows screen density: 14 px up to 1.0, 16 up to 2.0, 26 up to 3.0 and 32
        // above that. Density 2.75, for example, gives 26.
        mTouchSlop = 14;
        if (displayMetrics.density > 1.0F) {
            mTouchSlop = 16;
        }
        if (displayMetrics.density > 2.0F) {
            mTouchSlop = 26;
        }
        if (displayMetrics.density > 3.0F) {
            mTouchSlop = 32;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The width is read again so the one-third close threshold follows rotation.
        super.onConfigurationChanged(newConfig);
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both directions are allowed here, and the event still goes to the default handler
        // afterwards.
        handleTouch(event, true, true);
        return super.onTouchEvent(event);
    }

    public final void resetGesture() {
        intercepting = false;
        scrollDirection = INITIAL_DIRECTION;
    }

}
