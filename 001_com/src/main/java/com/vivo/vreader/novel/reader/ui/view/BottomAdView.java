/*
 * Ad container that filters touches while its callback is set and enabled. It records the down
 * point; once movement passes the touch slop on either axis, the gesture counts as scrolling, the
 * remaining MOVE and UP events are swallowed so no child sees a click, and adButton gets a single
 * ACTION_CANCEL to clear its pressed state. With no callback, or with isTouchEnabled returning
 * false, every event goes straight to the default dispatch.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.vivo.vreader.novel.reader.presenter.ad.BottomAdPresenter;

public class BottomAdView extends RelativeLayout {

    public float downX;
    public float downY;
    public boolean isScrolling;
    /**
     * System scaled touch slop in pixels, read once when the view is constructed.
     */
    public int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    /**
     * Ensures the cancel is sent only once per gesture.
     */
    public boolean adButtonTouchSent;
    public View adButton;

    public AdTouchCallback callback;

    public BottomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no callback, or touch disabled, events pass through with no scroll filtering.
        if (callback != null && callback.isTouchEnabled()) {

            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Per-gesture state is reset on every down.
                    isScrolling = false;
                    adButtonTouchSent = false;
                    downX = x;
                    downY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isScrolling) {
                        // Once true it stays true until the next down. Example: with touchSlop 8
                        // and a down at x 100, a move to x 109 gives 9, which is above 8, so the
                        // gesture becomes scrolling.
                        isScrolling = Math.abs(downX - x) > touchSlop ||
                                Math.abs(downY - ev.getY()) > touchSlop;
                    }
                    if (isScrolling) {
                        // 去除点击效果
                        if (!adButtonTouchSent && adButton != null) {
                            adButtonTouchSent = true;
                            MotionEvent cancelEvent = MotionEvent.obtain(ev);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                            // Delivered straight to the button's onTouchEvent rather than through
                            // dispatch, so only the button sees the cancel.
                            adButton.onTouchEvent(cancelEvent);
                        }
                        // Consuming the move keeps children from receiving any further movement.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Swallowing the release means the child never sees the up, so the click does
                    // not fire.
                    if (isScrolling) {
                        // 点击不生效
                        return true;
                    }
                    break;
            }
            // 正常的点击事件
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCallback(AdTouchCallback callback) {
        this.callback = callback;
    }

    public void setAdButton(View adButton) {
        this.adButton = adButton;
    }

    /**
     * isTouchEnabled defaults to true; an implementation overrides it to switch the filtering off.
     */
    public interface AdTouchCallback {
        default boolean isTouchEnabled() {
            return true;
        }
    }
}
