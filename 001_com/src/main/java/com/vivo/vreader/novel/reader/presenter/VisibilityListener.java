package com.vivo.vreader.novel.reader.presenter;

/**
 * Single-method callback, so it can be a lambda target.
 */
public interface VisibilityListener {
    /**
     * 可见性变化
     *
     * @param visible 是否可见
     */
    void onVisibilityChanged(boolean visible);
}
