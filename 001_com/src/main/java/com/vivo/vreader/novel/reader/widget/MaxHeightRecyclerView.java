/*
 * A RecyclerView that caps its height at maxHeight, read from its styleable attributes, by
 * measuring with an AT_MOST spec in place of the parent's height spec.
 */
package com.vivo.vreader.novel.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.Styleables;

public class MaxHeightRecyclerView extends RecyclerView {

    public int maxHeight;

    public MaxHeightRecyclerView (Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.MaxHeightRecyclerView);
        // Reads styleable index 0. When the attribute is missing, the value stays 0, which turns
        // the cap off. The match_parent and wrap_content constants are negative, so they also
        // leave the cap off.
        maxHeight = a.getLayoutDimension(0, maxHeight);
        a.recycle();
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.MaxHeightRecyclerView);
        maxHeight = a.getLayoutDimension(0, maxHeight);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // With maxHeight 600, content of 400 px measures to 400 and content of 1000 px measures to
        // 600. The parent's height spec is ignored whenever a cap is set.
        super.onMeasure( widthSpec, maxHeight > 0 ?
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }
}
