/*
 * ListView that exposes whether a measure pass is under way: status is 1 while onMeasure runs and
 * 0 otherwise, readable through getStatus().
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DialogListView extends ListView {

    // 0为正常状态
    // 1为正在测量状态
    public int status = 0;

    public int getStatus() {
        return status;
    }

    public DialogListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

    }

    public DialogListView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        status = 1;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If super.onMeasure throws, this reset is skipped and status stays 1.
        status = 0;
    }
}
