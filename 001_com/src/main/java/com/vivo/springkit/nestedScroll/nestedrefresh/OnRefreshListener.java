/*
 * Single callback a refresh header implements to start refreshing.
 */
package com.vivo.springkit.nestedScroll.nestedrefresh;

public interface OnRefreshListener {
    /**
     * 下拉刷新监听回调。
     */
    void onRefresh();
}
