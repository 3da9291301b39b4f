package com.vivo.springkit.nestedScroll.nestedrefresh;

/** Told when the layout starts loading more (the load-more counterpart of OnRefreshListener). */
public interface OnLoadMoreListener {
    void onLoadMore();
}
