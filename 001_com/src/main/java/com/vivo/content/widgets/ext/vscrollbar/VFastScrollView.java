/*
 * Extends the library fast scroll view with the same scroll bar choice. Both constructors run
 * applyAttributes after the base constructor, so the isDragScrollBar attribute decides which bar
 * is on. With it true only the fast scroll bar is enabled; with it false or missing only the plain
 * scroll bar is.
 */
package com.vivo.content.widgets.ext.vscrollbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.vivo.common.ui.StyleableAttrs;

public class VFastScrollView extends com.torviria.widget.scrollbar.VFastScrollView {

    public VFastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public final void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.VivoView);
        boolean isDrag = ta.getBoolean(StyleableAttrs.VivoView_isDragScrollBar, false);
        ta.recycle();
        setScrollBarEnabled(!isDrag);
        setFastScrollBarEnabled(isDrag);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }
}
