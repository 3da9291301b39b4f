package com.torviria.widget.scrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The UI kit's scroll view with a plain or a draggable (fast) scroll bar, written for the tree,
 * which does not hold it. The platform scroll view has no fast scroller: its fast bar is the
 * vertical bar kept on screen (not fading).
 */
public class VFastScrollView extends ScrollView {
    public VFastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollBarEnabled(boolean enabled) {
        setVerticalScrollBarEnabled(enabled);
    }

    public void setFastScrollBarEnabled(boolean enabled) {
        if (enabled) {
            setVerticalScrollBarEnabled(true);
        }
        setScrollbarFadingEnabled(!enabled);
    }
}
