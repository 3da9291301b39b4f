/*
 * A TextView that records, at construction, the current uiMode and the text color resource ID from
 * its XML attributes, then applies ViewStyleUtils styling with argument 0.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.torviria.core.utils.ViewStyleUtils;

public class VBlankTextView extends TextView {

    /**
     * Stays 0 when the textColor attribute is missing or not given as a resource reference.
     */
    public int textColorResId = 0;
    public int uiMode = 0;

    public VBlankTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public VBlankTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        uiMode = context.getResources().getConfiguration().uiMode;
        TypedArray attributes = context.obtainStyledAttributes(attrs, BlankStyleable.VBlankTextView);
        int textColor = attributes.getResourceId(BlankStyleable.VBlankTextView_android_textColor, 0);
        textColorResId = textColor;
        // Recycle only after the read; the TypedArray must not be used past this point.
        attributes.recycle();
        ViewStyleUtils.applyStyle(this, 0);
    }
}
