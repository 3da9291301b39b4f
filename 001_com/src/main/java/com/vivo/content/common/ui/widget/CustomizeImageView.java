/*
 * Image view that reads a long-press duration from XML and tracks whether it is actually on
 * screen. Touch handling defers to ImageView in every case.
 */
package com.vivo.content.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.browser.uikit.R;

public class CustomizeImageView extends AppCompatImageView {
    // 长按持续的时间
    public long longPressDuration;
    public boolean longPressActive;
    public boolean touchHeld;
    // 点击监听器
    public ClickListener clickListener;
    // 是否处于可见状态
    public boolean shownVisible;
    public interface ClickListener {
    }

    public interface VisibilityListener {
    }

    public CustomizeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomizeImageView);
        // The attribute named in seconds defaults to 3000 and is stored as read, with no unit
        // conversion.
        longPressDuration = a.getInt(R.styleable.CustomizeImageView_longPressSeconds, 3000);
        a.recycle();
    }

    public Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            // The task does nothing unless a long press is active or the touch is still held.
            if (!longPressActive && !touchHeld) {
                return;
            }
            if (null != clickListener) {
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    public void setOnClickListener(ClickListener clickListener) {
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also requires every ancestor to be visible and the view to be attached to a
        // window. A VISIBLE view inside a hidden parent therefore counts as not shown.
        boolean nextViewShowing = visibility == View.VISIBLE && isShown();
        // 视窗是否发生了变化
        if (nextViewShowing != shownVisible) {
            // Repeated callbacks that report the same state leave the field alone.
            shownVisible = nextViewShowing;
        }
    }
}
