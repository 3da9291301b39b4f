package com.vivo.vreader.novel.bookshelf.mvp.view;

/**
 * 书架视图的标记接口
 */
public interface ShelfViewMarker {
}
