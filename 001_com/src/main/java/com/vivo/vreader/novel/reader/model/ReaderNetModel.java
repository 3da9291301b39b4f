package com.vivo.vreader.novel.reader.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;
import com.vivo.vreader.novel.reader.presenter.ReaderSourceListAdapter;

import java.util.List;

/**
 * The reader model of a web novel read from a network source: the page's address and info, and,
 * when it came from a source choice, that choice's title, book and source list.
 */
public class ReaderNetModel extends ReaderModel {
    public String currentUrl;
    public String pageInfo;
    public String chapterInfo;
    public boolean fromCoreSource;
    public String sourceTitle;
    public List<ReaderSourceListAdapter.SourceBean> sourceList;

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /** The book info the page gave as JSON; none for an empty text. */
    public void setBookInfo(String bookInfoJson) {
        bookInfo = TextUtils.isEmpty(bookInfoJson) ? null : new Gson().fromJson(bookInfoJson, BookInfoBean.class);
    }

    public void setBookName(String bookName) {
        title = bookName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
