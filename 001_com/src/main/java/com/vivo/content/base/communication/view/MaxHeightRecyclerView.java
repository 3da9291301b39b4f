/*
 * A RecyclerView whose height can be capped by a maxHeight attribute. A positive cap replaces the
 * parent's height spec during measuring.
 */
package com.vivo.content.base.communication.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.content.base.communication.R;

/**
 * 自定义一个设置最大高度的recyclerView
 */
public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * 最大高度
     */
    public int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Without the attribute, the default is the field's current value 0, which means no cap.
        // match_parent or wrap_content come back as negative constants and also leave the view
        // uncapped.
        maxHeight = ta.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        ta.recycle();
    }
    
    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        maxHeight = ta.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int maxH = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        // The parent's height spec is dropped whenever maxHeight is positive. For example, with a
        // maxHeight of 600 the view may measure up to 600 even if the parent asked for exactly
        // 400.
        super.onMeasure(widthSpec, maxHeight > 0 ? maxH : heightSpec);
    }
}
