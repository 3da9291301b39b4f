/*
 * Holds one download job: which book, the chapters to fetch, the limit, the listener and the
 * metadata later saved with the book.
 */
package com.vivo.vreader.novel.download.io;

import android.text.TextUtils;

import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;

import java.util.List;

/**
 * 下载进度bean
 */
public class DownloadProgressBean {
    public String bookId;//书籍ID
    public String cpBookId;//书籍ID
    public List<NovelStoreDirItem> dirItems;//章节列表
    /**
     * Treated as 1-based by NovelDownloadManager.startDownload, where order - 1 is the first index
     * taken from the chapter list.
     */
    public int order;//起始章节
    public int downloadCounts;//下载的章节数量限制
    public int status = 0;//下载状态
    public String errorInfo;//下载异常信息
    public int downloadedCount;//本次下载的章节数
    public DownloadListener listener;//下载监听
    public String bookType;
    public String bookVersion;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DownloadProgressBean.class != o.getClass()) return false;

        DownloadProgressBean that = (DownloadProgressBean) o;

        // Equality uses only bookId (compared null-safely through TextUtils.equals) and order. Two
        // jobs for the same book starting at the same chapter therefore count as one task in
        // DownloadTaskQueue and on removal, whatever their other fields.
        return order == that.order && TextUtils.equals(bookId, that.bookId);
    }

    @Override
    public String toString() {
        return "DownloadProgressBean{" +
                "order=" + order +
                ", downloadCounts=" + downloadCounts +
                ", downloadBook=" + bookId +
                '}';
    }
}
