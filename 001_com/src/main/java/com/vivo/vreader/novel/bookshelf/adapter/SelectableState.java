package com.vivo.vreader.novel.bookshelf.adapter;

/**
 * 选择状态。
 */
public class SelectableState {
    /**
     * 该项是否已选中。
     */
    public boolean checked;
}
