/*
 * Turns raw touches on the fullscreen player into callbacks: taps, double taps and long presses
 * come from a GestureDetector, while a drag is classed once as horizontal or vertical from its
 * first moves and then reported in steps through VideoControllerGestureCallback. onTouchEvent
 * keeps the down point, the chosen direction and the screen half of the down point in fields
 * across one gesture. It feeds the detector only while no direction is chosen. When lock(true) is
 * set, drags are ignored and only detector gestures get through. A callback must be set before the
 * first touch, since the gesture paths call it without a null check.
 */
package com.vivo.adsdk.video.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.content.base.utils.DeviceInfo;
import com.vivo.content.base.utils.WindowUtils;

/**
 * 用来消费全屏播放时的触摸事件。
 */
public class FullscreenVideoControllerLayer extends FrameLayout {
    public static final int TOUCH_STATE_DEFAULT = 0;
    public static final int TOUCH_STATE_HORIZONTAL = 1;
    public static final int TOUCH_STATE_VERTICAL = 2;
    /**
     * TOUCH_SLOP is the pixel distance along the chosen axis a move must reach before a step is
     * reported; TOUCH_SLOP_STATE is the smaller distance needed to choose the axis at all.
     */
    public static final float TOUCH_SLOP = 20.0F;
    public static final float TOUCH_SLOP_STATE = 5.0F;
    /**
     * Raw screen coordinates of the reference point: the down point at first, then each point at
     * which a step was reported, so reported deltas are per step rather than from the start.
     */
    public float mDownX;
    public float mDownY;
    /**
     * Fixed at ACTION_DOWN from the down point, so a vertical drag keeps its side even if the
     * finger crosses the middle.
     */
    public boolean mMoveInLeftScreen = false;
    public int mTouchState = TOUCH_STATE_DEFAULT;
    public VideoControllerGestureCallback mVideoControllerGestureCallback;
    public GestureDetector mGestureDetector;
    public boolean mLock = false;

    public FullscreenVideoControllerLayer(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Takes effect from the next event; a drag in progress at that moment gets no further step or
     * end callbacks.
     */
    public void lock(boolean lock) {
        mLock = lock;
    }

    public FullscreenVideoControllerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullscreenVideoControllerLayer(
            @NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        GestureDetector.SimpleOnGestureListener simpleOnGestureListener =
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        mVideoControllerGestureCallback.onDoubleTap(e);
                        return true;
                    }

                    // 实现倍速播放功能；通过onLongPress来实现交互
                    @Override
                    public void onLongPress(MotionEvent e) {
                        // The detector stops receiving events once a drag direction is chosen, so
                        // a long press it already scheduled may still fire; this guard drops it.
                        if (mTouchState != TOUCH_STATE_DEFAULT) {
                            return;
                        }
                        int mScreenWidth = WindowUtils.
                                getScreenWidth(context);
                        // Example: with a 1080-pixel-wide screen, x = 540 goes to play-back and x
                        // = 541 to play-forward; the else-if covers every other x, so exactly one
                        // callback runs.
                        if (e.getX() <= mScreenWidth / 2.0) {
                            mVideoControllerGestureCallback.onLongPressDoubleSpeedPlayBackEvent(e);
                        } else if (e.getX() > mScreenWidth / 2.0) {
                            mVideoControllerGestureCallback.onLongPressDoubleSpeedPlayForwardEvent(e);
                        }
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        mVideoControllerGestureCallback.onSingleTap(e);
                        return true;
                    }
                };
        mGestureDetector = new GestureDetector(context, simpleOnGestureListener);
        mGestureDetector.setIsLongpressEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Locked: the detector still sees every event, so taps and long presses work, and
        // returning true keeps this view as the receiver of the whole gesture.
        if (mLock) {
            mGestureDetector.onTouchEvent(event);
            return true;
        }
        boolean handler = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchState = TOUCH_STATE_DEFAULT;
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                // Example: on a 1080-pixel screen a down at raw x 539 marks the left half and one
                // at 540 the right.
                mMoveInLeftScreen = mDownX < DeviceInfo.sInstance.screenWidth / 2.0F;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX();
                float y = event.getRawY();
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                // Captured before classification, so it is true only for the move that picks the
                // direction.
                boolean isFirstMove = mTouchState == TOUCH_STATE_DEFAULT;
                if (mTouchState == TOUCH_STATE_DEFAULT) {
                    // Horizontal needs at least 5 pixels along x with y at most half of x;
                    // otherwise vertical needs at least 5 along y with y at least half of x.
                    // Example: delta (8, 2) gives ratio 0.25 and horizontal, (3, 6) gives
                    // vertical, and (4, 1) leaves DEFAULT for the next move.
                    if (absDeltaX >= TOUCH_SLOP_STATE && absDeltaY / absDeltaX <= 0.5f) {
                        mTouchState = TOUCH_STATE_HORIZONTAL;
                    } else if (absDeltaY >= TOUCH_SLOP_STATE && absDeltaY / absDeltaX >= 0.5f) {
                        mTouchState = TOUCH_STATE_VERTICAL;
                    }
                }
                if (mTouchState == TOUCH_STATE_HORIZONTAL) {
                    // Smaller moves accumulate until the offset from the reference point reaches
                    // 20 pixels. Example: down at x 100, a move to 108 picks horizontal but
                    // reports nothing, then a move to 125 reports 25 and makes 125 the new
                    // reference.
                    if (absDeltaX >= TOUCH_SLOP) {
                        // 刚确定方向的那次移动不传位移
                        mVideoControllerGestureCallback
                                .onGestureHorizontalMove(isFirstMove ? 0 : deltaX);
                        handler = true;
                    }
                } else if (mTouchState == TOUCH_STATE_VERTICAL) {
                    if (absDeltaY >= TOUCH_SLOP) {
                        mVideoControllerGestureCallback
                                .onGesureVerticalMove(isFirstMove ? 0 : deltaY, mMoveInLeftScreen);
                        handler = true;
                    }
                }
                if (handler) {
                    // 行为触发了，重置一下点
                    mDownX = x;
                    mDownY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An end callback follows whenever a direction was chosen, even if no step ever
                // passed the 20-pixel threshold.
                if (mTouchState == TOUCH_STATE_HORIZONTAL || mTouchState == TOUCH_STATE_VERTICAL) {
                    mVideoControllerGestureCallback.onGestureEnd();
                }
                break;
        }
        // Once a direction is chosen, events are consumed without reaching the detector or the
        // superclass; before that, whether later events of the gesture reach this view depends on
        // what the superclass returns for ACTION_DOWN.
        if (mTouchState != TOUCH_STATE_DEFAULT) {
            return true;
        }
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
    /**
     * Step deltas are raw pixels since the last reported step, and left tells which screen half
     * the drag started in.
     */
    public interface VideoControllerGestureCallback {
        void onSingleTap(MotionEvent e);

        void onDoubleTap(MotionEvent e);

        void onLongPressDoubleSpeedPlayBackEvent(MotionEvent e);

        void onLongPressDoubleSpeedPlayForwardEvent(MotionEvent e);

        void onGestureHorizontalMove(float deltaX);

        void onGesureVerticalMove(float deltaY, boolean left);

        void onGestureEnd();
    }

    public void setVideoControllerGestureCallback(
            VideoControllerGestureCallback videoControllerGestureCallback) {
        mVideoControllerGestureCallback = videoControllerGestureCallback;
    }

}
