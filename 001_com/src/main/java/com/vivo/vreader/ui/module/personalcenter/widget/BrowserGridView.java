/*
 * A GridView that measures itself at the full height of its contents and swallows any exception
 * thrown while it is detached from its window, which suits a grid placed inside a scrolling
 * parent.
 */
package com.vivo.vreader.ui.module.personalcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class BrowserGridView extends GridView {
    public BrowserGridView(Context context) {
        super(context);
    }

    public BrowserGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrowserGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 忽略父类在解除绑定时可能抛出的异常
     */
    @Override
    public void onDetachedFromWindow() {
        // The exception is only printed, so a failure here does not propagate to the code removing
        // this view.
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits, and a full Integer.MAX_VALUE would spill into them.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));//高度使用 AT_MOST 的最大值测量，使 GridView 展开显示全部内容
    }

}
