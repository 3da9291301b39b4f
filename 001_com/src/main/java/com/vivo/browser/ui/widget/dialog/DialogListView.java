/*
 * A ListView that reports whether it is inside its own measure pass. status reads 1 during
 * onMeasure and 0 otherwise, so code run while measuring, such as adapter calls, can check
 * getStatus to tell measuring apart from normal layout.
 */
package com.vivo.browser.ui.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DialogListView extends ListView {

    public int status = 0;

    public DialogListView(Context context) {
        super(context);
    }

    public DialogListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super so every call made during measuring sees 1. If super throws, the value
        // stays 1.
        status = 1;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        status = 0;
    }
}
