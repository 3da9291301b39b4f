/*
 * Sets the given flow layout's max lines to 4 on click, requests a new layout pass and sets its
 * expanded flag.
 */
package com.vivo.vreader.novel.widget;

import android.view.View;

public class ExpandClickListener implements View.OnClickListener {
    public final NovelSearchHistoryFlowLayout layout;

    public ExpandClickListener(NovelSearchHistoryFlowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        this.layout.setMaxLines(4);
        this.layout.requestLayout();
        this.layout.expanded = true;
    }
}
