/*
 * Holds the half-screen reader controller so that book info layout callbacks can reach it.
 */
package com.vivo.vreader.novel.halfreader.presenter;

/**
 * 书籍信息布局回调类
 */
public class BookInfoCallback implements HalfReaderBookInfoLayout.Callback {
    public final BaseHalfReaderController presenter;

    public BookInfoCallback(BaseHalfReaderController presenter) {
        this.presenter = presenter;
    }
}
