/*
 * A callback that receives a page's new and previous horizontal and vertical scroll positions.
 */
package com.vivo.vreader.common.webapi;

/**
 * 网页滚动状态监听器
 */
public interface WebScrollListener {
    void onScrollChanged(int x, int y, int oldX, int oldY);
}
