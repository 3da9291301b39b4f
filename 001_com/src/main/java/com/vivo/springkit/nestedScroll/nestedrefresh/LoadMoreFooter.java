package com.vivo.springkit.nestedScroll.nestedrefresh;

/** A load-more footer view: the layout calls onLoading when it enters the loading state. */
public interface LoadMoreFooter {
    void onLoading();
}
