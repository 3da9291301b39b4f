/*
 * A horizontal, centred bar holding one button that fills the width. Callers run initLayout and
 * then initButtons after construction; until initButtons runs, getLeftButton returns null.
 */
package com.vivo.vreader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/** The bottom action bar of an edit list: one full-width button (e.g. "Delete (n)"). */
public class MarkupView extends LinearLayout {
    public Button leftButton;

    public MarkupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initLayout() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void initButtons() {
        leftButton = new Button(getContext());
        // Zero width with weight 1 makes the button take all of the bar's width.
        addView(leftButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public Button getLeftButton() {
        return leftButton;
    }
}
