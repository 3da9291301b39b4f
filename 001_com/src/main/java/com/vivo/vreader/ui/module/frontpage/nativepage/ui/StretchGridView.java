package com.vivo.vreader.ui.module.frontpage.nativepage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class StretchGridView extends GridView {

    public StretchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StretchGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Measures the height with a large AT_MOST limit so the grid expands to show all items.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two bits
        // hold the mode. This lets every row be measured inside a scrolling parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
