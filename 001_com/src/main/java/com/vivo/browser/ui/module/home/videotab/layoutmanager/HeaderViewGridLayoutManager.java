/*
 * A grid layout manager whose span lookup is fixed so that the given HeaderFooterAdapter's headers
 * and footers fill a whole row, while other items take one span. The lookup is installed through
 * the superclass, because this class ignores later setSpanSizeLookup calls.
 */
package com.vivo.browser.ui.module.home.videotab.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.vivo.vreader.novel.widget.HeaderFooterAdapter;

public class HeaderViewGridLayoutManager extends GridLayoutManager {
    public HeaderFooterAdapter adapter;

    public HeaderViewGridLayoutManager(Context context, int spanCount, HeaderFooterAdapter adapter) {
        super(context, spanCount);
        this.adapter = adapter;
        super.setSpanSizeLookup(new HeaderSpanSizeLookup());
    }

    public int getHeaderSpanSize() {
        return 1;
    }

    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        //prevent overriding
    }

    private class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            // Headers and footers span the full row of spanCount columns. With 3 spans they take 3, and normal
            // items take 1.
            return (position < adapter.getHeaderCount() || adapter.isFooter(position)) ? getSpanCount() : 1;
        }
    }
}
