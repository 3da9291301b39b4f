/*
 * A RelativeLayout whose measured width can be capped: once setMaxWidth stores a positive value,
 * onMeasure swaps the parent's width spec for an AT_MOST spec of that size.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class BookStoreWelfareTabView extends RelativeLayout {
    public int maxWidth;

    public BookStoreWelfareTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookStoreWelfareTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero or negative keeps the parent's spec; for example maxWidth 300 turns an EXACTLY 500
        // spec into AT_MOST 300.
        if (maxWidth > 0) {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTextColor(int normalColor) {
        throw null;
    }

    public void setTextSize(int size) {
        throw null;
    }

    /**
     * Only stores the value; it applies on the next measure pass.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
