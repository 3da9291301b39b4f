/*
 * Sets the given flow layout's max lines to 2 on click, requests a new layout pass and clears its
 * expanded flag.
 */
package com.vivo.vreader.novel.widget;

import android.view.View;

public class CollapseClickListener implements View.OnClickListener {
    public final NovelSearchHistoryFlowLayout layout;

    public CollapseClickListener(NovelSearchHistoryFlowLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        this.layout.setMaxLines(2);
        this.layout.requestLayout();
        this.layout.expanded = false;
    }
}
