/*
 * Reads text, icon and layout-resource attributes from the view's XML attributes once, at
 * construction, and keeps them in final fields.
 */
package com.torviria.widget.tabs.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.tabs.TabStyleable;

public class VTabItemInternal extends View {
    public final CharSequence text;

    public final Drawable icon;

    public final int layoutResId;

    public VTabItemInternal(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, TabStyleable.VDesignTabItem);
        this.text = typedArray.getText(TabStyleable.VDesignTabItem_android_text);
        this.icon = typedArray.getDrawable(TabStyleable.VDesignTabItem_android_icon);
        // 0 means no layout attribute was given.
        this.layoutResId = typedArray.getResourceId(TabStyleable.VDesignTabItem_android_layout, 0);
        // Recycled after the last read, because a TypedArray must not be used once it is recycled.
        typedArray.recycle();
    }
}
