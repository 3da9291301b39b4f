/*
 * Implements HotWordAdapter's hot-word click interface and keeps a reference to the
 * HotSearchHeaderView that installed it.
 */
package com.vivo.vreader.novel.ui.module.search.view.header;

import com.vivo.vreader.novel.ui.module.search.view.adapter.HotWordAdapter;

public class HotSearchItemListener implements HotWordAdapter.OnHotWordClickListener{
    public final HotSearchHeaderView owner;

    public HotSearchItemListener(HotSearchHeaderView hotSearchHeaderWrapper) {
        this.owner=hotSearchHeaderWrapper;
    }


}
