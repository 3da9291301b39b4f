package com.vivo.springkit.nestedScroll.nestedrefresh;

/**
 * 空的标记接口
 */

public interface RefreshMarker {
}
