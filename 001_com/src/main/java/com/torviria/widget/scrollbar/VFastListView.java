package com.torviria.widget.scrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The UI kit's list with a plain or a draggable (fast) scroll bar, written for the tree, which
 * does not hold it: the platform list's vertical scroll bar and fast scroller.
 */
public class VFastListView extends ListView {
    public VFastListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollBarEnabled(boolean enabled) {
        setVerticalScrollBarEnabled(enabled);
    }

    public void setFastScrollBarEnabled(boolean enabled) {
        setFastScrollEnabled(enabled);
    }
}
