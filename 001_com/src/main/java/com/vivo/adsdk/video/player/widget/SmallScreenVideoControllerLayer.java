/*
 * Forwards single and double taps on the small-screen player to a VideoControllerGestureCallback
 * through a GestureDetector, with no drag or long-press handling. onTouchEvent gives every event
 * to the detector and then to FrameLayout, whose return value for ACTION_DOWN decides whether the
 * rest of a gesture arrives.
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

public class SmallScreenVideoControllerLayer extends FrameLayout {
    public GestureDetector mGestureDetector;
    public VideoControllerGestureCallback mVideoControllerGestureCallback;

    public SmallScreenVideoControllerLayer(@NonNull Context context) {
        this(context, null);
    }

    public SmallScreenVideoControllerLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallScreenVideoControllerLayer(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The listener calls the callback without a null check, so
        // setVideoControllerGestureCallback must be called before the first tap is recognized.
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mVideoControllerGestureCallback.onDoubleTap();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mVideoControllerGestureCallback.onSingleTap();
                return true;
            }

        };
        mGestureDetector = new GestureDetector(context, simpleOnGestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void setVideoControllerGestureCallback(VideoControllerGestureCallback videoControllerGestureCallback) {
        mVideoControllerGestureCallback = videoControllerGestureCallback;
    }

    public interface VideoControllerGestureCallback {
        void onSingleTap();
        void onDoubleTap();
    }
}
