/*
 * Default implementation of TitleProvider plus a set of bookshelf callbacks that do nothing. Every
 * void method is empty and every getter returns null or false, except canEdit, which returns true.
 * Subclasses can override only the callbacks they need.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.novel.bookshelf.fragment.common.TitleProvider;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.jsinterface.data.PageInfo;

public class NoOpBookshelfCallback implements TitleProvider {
    /**
     * Returns null, so callers relying on this default must handle a missing title.
     */
    @Override public String getTitle() {return null;}
    public void setBookId(String bookId) {}
    public void onTabChanged(int position) {}
    public void onRefresh() {}
    public ShelfBook getBook() {return null;}
    public String getBookId() {return null;}
    public String getBookName() {return null;}
    public String getBookSource() {return null;}
    public void onShow() {}
    public void onHide() {}
    /**
     * No position is ever reported as selected by default.
     */
    public boolean isItemSelected(int position) {return false;}
    public void onEditStart() {}
    public void onEditEnd() {}
    /**
     * The one default that is not empty or false: editing is allowed unless a subclass says
     * otherwise.
     */
    public boolean canEdit() {return true;}
    public void reportBookClick(ShelfBook book, String moduleType, String operation, String tabType, int groupPos, int childPos) {}
    public void reportBookShow(ShelfBook book, boolean isExposed, String moduleType, String operation, String tabType, String tagType, String source, String ext, int groupPos, int childPos) {}
    public void onLoadMore() {}
    public void onRefreshComplete() {}
    public void onSearch(String keyword) {}
    public void onLoadStart() {}
    public void onStateChanged(boolean isEmpty, boolean isLoading) {}
    public void onOffsetChanged(float offset) {}
    public void onTitleChanged(String title) {}
    public void onPageInfo(PageInfo pageInfo) {}
}
