/*
 * Gives grid span sizes for a header-aware grid layout manager. Positions its adapter reports as
 * header or footer take the full span count, other positions take the manager's header span size,
 * and with no adapter every position takes one span.
 */
package com.vivo.vreader.novel.widget;

import androidx.recyclerview.widget.GridLayoutManager;

import com.vivo.browser.ui.module.home.videotab.layoutmanager.HeaderViewGridLayoutManager;

public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final HeaderViewGridLayoutManager layoutManager;

    public HeaderSpanSizeLookup(HeaderViewGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (this.layoutManager.adapter != null) {
            return position < this.layoutManager.adapter.getHeaderCount()
                    || this.layoutManager.adapter.isFooter(position)
                    ? this.layoutManager.getSpanCount()
                    : this.layoutManager.getHeaderSpanSize();
        } else {
            return 1;
        }
    }
}
