/*
 * Holds one downloaded book's metadata and download progress. It inherits from SelectBean the
 * selection flag that NovelDownloadBookView toggles. Two checks are derived from the stored
 * counters: isDownloadAll compares downloaded chapters with the latest chapter order, and
 * isTobeOff tests the book status.
 */
package com.vivo.vreader.novel.download.bean;

import androidx.annotation.Keep;

import com.vivo.vreader.novel.download.activity.SelectBean;

@Keep
public class DownloadBean extends SelectBean {

    private String mBookId;
    private String mTitle;
    private String mAuthor;
    private String mCoverUrl;
    private int mFromType;
    private String mFromSource;
    /**
     * These counters are public fields and also have accessors; both ways read and write the same
     * value.
     */
    public int mDownloadCounts;
    public int mBookStatus;
    public long mDownloadSize;
    public int mLatestChapterOrder;

    public boolean isExposed;

    public String getBookId() {
        return mBookId;
    }

    public void setBookId(String bookId) {
        this.mBookId = bookId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        this.mAuthor = author;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.mCoverUrl = coverUrl;
    }

    public int getFromType() {
        return mFromType;
    }

    public void setFromType(int fromType) {
        this.mFromType = fromType;
    }

    public String getFromSource() {
        return mFromSource;
    }

    public void setFromSource(String fromSource) {
        this.mFromSource = fromSource;
    }

    public int getDownloadCounts() {
        return mDownloadCounts;
    }

    public void setDownloadCounts(int downloadCounts) {
        this.mDownloadCounts = downloadCounts;
    }

    public long getDownloadSize() {
        return mDownloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.mDownloadSize = downloadSize;
    }

    public int getBookStatus() {
        return mBookStatus;
    }

    public void setBookStatus(int bookStatus) {
        this.mBookStatus = bookStatus;
    }

    /**
     * 判断是否已下载完全本
     *
     * @return true：已下载完全本
     */
    public boolean isDownloadAll() {
        // Both counters must be positive, so zero or unset values read as not complete; e.g. 30
        // downloaded with latest order 30 gives true, and 29 with 30 gives false.
        return mDownloadCounts > 0 && mLatestChapterOrder > 0 && mDownloadCounts >= mLatestChapterOrder;
    }

    /**
     * 是否是待下架
     *
     */
    public boolean isTobeOff() {
        // Only these two status codes count as pending removal; any other status gives false.
        return mBookStatus == -2 || mBookStatus == 9;
    }

    public boolean isExposed() {
        return isExposed;
    }

    public void setExposed(boolean exposed) {
        isExposed = exposed;
    }
}
