/*
 * Declares the pull-range callback and the states that pull-to-refresh headers and load-more
 * footers move through.
 */
package com.vivo.vreader.novel.widget.pulltorefresh;

public interface ILoadingLayout {
    void onPullRange(int range);
    enum State {
        NONE,
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        @Deprecated
        LOADING,
        NO_MORE_DATA,
        DATA_RETURN,
        BACK_HOME,
        LOAD_ERROR;
    }
}
