/*
 * Small-screen ad-video controller layer that passes every touch to a GestureDetector and turns
 * taps into presenter calls, with no swipe handling. The callback must be a
 * SmallScreenVideoPresenter, since both listeners cast it. A double tap acts as the play button
 * unless controlState is 5. A confirmed single tap goes to the click callback when one is set, and
 * otherwise either schedules a hide or shows the controls.
 */
package com.vivo.ad.adsdk.video.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.ad.adsdk.video.player.presenter.BasePlayerControllerPresenter;
import com.vivo.ad.adsdk.video.player.presenter.SmallScreenVideoPresenter;
import com.vivo.vreader.novel.reader.presenter.PlayerEventAdapter;

public class SmallScreenVideoControllerLayer extends FrameLayout {

    // 手势识别。
    public GestureDetector gestureDetector;

    public GestureCallback gestureCallback;


    public SmallScreenVideoControllerLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallScreenVideoControllerLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent ev) {
                BasePlayerControllerPresenter videoPresenter = (SmallScreenVideoPresenter)gestureCallback;
                int controlState = videoPresenter.controlState;
                if (controlState == 5) return true;
                videoPresenter.onPlayButtonClick();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                SmallScreenVideoPresenter presenter = (SmallScreenVideoPresenter)gestureCallback;
                // A set click callback takes the tap over entirely; it must be a
                // PlayerEventAdapter for the cast to succeed.
                if (presenter.videoClickCallback != null) {
                    ((PlayerEventAdapter) presenter.videoClickCallback).onVideoClick(presenter.rootView);
                }else {
                    if (presenter.hideScheduled) {
                        presenter.scheduleHide(false);
                    } else {
                        presenter.showControls(true);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each delivered event, but the return value comes from FrameLayout, so
        // the rest of a gesture reaches this layer only if the base class consumes the DOWN, for
        // example when the view is clickable.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void setVideoControllerGestureCallback(GestureCallback callback) {
        this.gestureCallback = callback;
    }

    /**
     * 广告视频手势（点击、拖动等事件）的回调接口。
     */
    public interface GestureCallback {
    }

}
