/*
 * RecyclerView whose measured height is capped by a maxHeight read from XML. When the cap is
 * positive, the parent's height spec is replaced by an AT_MOST spec of that size.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.AdStyleableAttrs;

/**
 * Description：增加了 最大高度限制的 RecyclerView
 */
public class MaxHeightRecyclerView extends RecyclerView {
    public int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, AdStyleableAttrs.MaxHeightRecyclerView);
        // The default is the field's current value 0, so a missing attribute means no cap;
        // match_parent or wrap_content give negative values, which also disable the cap.
        maxHeight = arr.getLayoutDimension(AdStyleableAttrs.MaxHeightRecyclerView_maxHeight, maxHeight);
        arr.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The parent's own limit is dropped: with maxHeight 400 the list wraps its content up to
        // 400 px, even when the parent offers 300.
        heightSpec = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, heightSpec);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray arr = context.obtainStyledAttributes(attrs, AdStyleableAttrs.MaxHeightRecyclerView);
        maxHeight = arr.getLayoutDimension(AdStyleableAttrs.MaxHeightRecyclerView_maxHeight, maxHeight);
        arr.recycle();
    }
}
