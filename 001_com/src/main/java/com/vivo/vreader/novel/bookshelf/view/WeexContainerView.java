/*
 * A FrameLayout that reports each touch-down to an optional callback before normal dispatch,
 * without changing how events reach its children.
 */
package com.vivo.vreader.novel.bookshelf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class WeexContainerView extends FrameLayout {
    public TouchEventCallback callback;

    public WeexContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeexContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is forwarded, so the callback sees one event per gesture; a null
        // callback is skipped.
        if (callback != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            callback.onDispatchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCallback(TouchEventCallback callback) {
        this.callback = callback;
    }

    public interface TouchEventCallback {
        void onDispatchEvent(MotionEvent ev);
    }
}
