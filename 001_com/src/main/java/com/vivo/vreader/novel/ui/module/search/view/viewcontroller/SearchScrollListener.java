package com.vivo.vreader.novel.ui.module.search.view.viewcontroller;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.novel.bookshelf.fragment.SearchFragment;

/**
 * 搜索关联词列表滑动监听
 */
public class SearchScrollListener extends RecyclerView.OnScrollListener {
    public final SearchViewController controller;

    public SearchScrollListener(SearchViewController ctl) {
        controller = ctl;
    }

    /**
     * Hides the keyboard when the user drags or a fling is settling, and does nothing when
     * scrolling goes idle. The host must give the fragment.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
                newState == RecyclerView.SCROLL_STATE_SETTLING) {
            controller.host.getFragment().hideKeyboard();
        }
    }
}
