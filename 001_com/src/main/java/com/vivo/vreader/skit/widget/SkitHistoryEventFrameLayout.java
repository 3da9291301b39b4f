/*
 * A FrameLayout that builds a FadeAnimationRunnable tied to itself and its context in the
 * constructor and keeps it in the public historyEventTask field; nothing in this class runs it.
 */
package com.vivo.vreader.skit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SkitHistoryEventFrameLayout extends FrameLayout {
    public SkitHistoryEventFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Runnable historyEventTask;

    public SkitHistoryEventFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        historyEventTask = new FadeAnimationRunnable(this, context);
    }
}
