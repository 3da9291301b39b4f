/*
 * Holds one reader-mode page's data: URLs, title, node class and id, error code, bookmark and
 * progress state, the shelf book and report info, and moves it between activities as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same twenty fields in one fixed order, which
 * both must keep when a field is added. isNavigable combines three fields to tell whether a next
 * page can be followed.
 */
package com.vivo.vreader.novel.readermode.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

/**
 * 阅读模式页面的参数，可通过 Parcel 传递
 */

public class ReaderModeItem implements Parcelable {

    public boolean bookmark;
    public int pageId;
    public String currentUrl;
    public String nextUrl;
    public String title;
    public String nodeClass;
    public String nodeId;
    /**
     * Zero means no error; isNavigable treats any other value as blocking.
     */
    public int error;
    public ShelfBook shelfBook;
    public String extra;
    public String url;
    public int flags = 0;  // 扩展字段

    public int offset;
    public int progress;
    public String sessionToken;
    /** Where the page was opened from, for the reader's reports. */
    public int fromPosition;
    public int fromPage;
    /** The page's, chapter's and book's info as the page gave them (JSON text). */
    public String pageInfo;
    public String chapterInfo;
    public String bookInfo;

    public ReaderModeItem() {
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPageId() {
        return pageId;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public int getError() {
        return error;
    }

    public int getProgress() {
        return progress;
    }

    public int getOffset() {
        return offset;
    }

    public int getFlags() {
        return flags;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public String getNodeClass() {
        return nodeClass;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * nextUrl "b", error 0 and url "a" give true; an empty or null url or nextUrl, or error 1,
     * gives false.
     */
    public boolean isNavigable() {
        return !TextUtils.isEmpty(nextUrl) && error == 0 && !TextUtils.isEmpty(url);
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * Delegates with flags 0.
     */
    public ReaderModeItem(String viewUrl, String parentUrl, String currentUrl, String nextUrl, String title, String html, String className,
                          int error, boolean isBookmark) {
        this(viewUrl, parentUrl, currentUrl, nextUrl, title, html, className,
                error, isBookmark, 0);
    }

    /**
     * Arguments are stored by position: first to currentUrl, second to nextUrl, third to title,
     * fourth to extra, fifth to url, sixth to nodeClass, seventh to nodeId.
     */
    public ReaderModeItem(String viewUrl, String parentUrl, String currentUrl, String nextUrl, String title, String html, String className,
                          int error, boolean isBookmark, int flags) {
        this.currentUrl = viewUrl;
        this.nextUrl = parentUrl;
        this.title = currentUrl;
        this.extra = nextUrl;
        this.url = title;
        this.nodeClass = html;
        this.nodeId = className;
        this.error = error;
        this.bookmark = isBookmark;
        this.flags = flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String getExtra() {
        return extra;
    }

    public String getUrl() {
        return url;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    @Override
    public String toString() {
        // Lists eight fields under m-prefixed key names; extra, url, the shelf book, progress and
        // the report fields are left out.
        return "ReaderModeItem{" +
                "mIsBookmark=" + bookmark +
                ", mCurrentPageId=" + pageId +
                ", mCurrentUrl=\'" + currentUrl + "\'" +
                ", mNextUrl=\'" + nextUrl + "\'" +
                ", mTitle=\'" + title + "\'" +
                ", mNodeClass=\'" + nodeClass + "\'" +
                ", mNodeId=\'" + nodeId + "\'" +
                ", mError=" + error +
                "}";
    }

    /**
     * Rebuilds items through the Parcel constructor.
     */
    public static final Parcelable.Creator<ReaderModeItem> CREATOR = new Parcelable.Creator() {
        @Override
        public ReaderModeItem createFromParcel(Parcel source) {
            return new ReaderModeItem(source);
        }

        @Override
        public ReaderModeItem[] newArray(int size) {
            return new ReaderModeItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageId);
        dest.writeString(this.currentUrl);
        dest.writeString(this.nextUrl);
        dest.writeString(this.title);
        dest.writeString(this.extra);
        dest.writeString(this.url);
        dest.writeString(this.nodeClass);
        dest.writeString(this.nodeId);
        dest.writeInt(this.error);
        // The boolean travels as a byte, 1 or 0; reading treats any non-zero byte as true.
        dest.writeByte(this.bookmark ? (byte)1 : (byte)0);
        // Written with the caller's flags; a null shelfBook is written as null and read back as
        // null.
        dest.writeParcelable(this.shelfBook, flags);
        dest.writeInt(this.flags);
        dest.writeInt(this.offset);
        dest.writeInt(this.progress);
        dest.writeString(this.sessionToken);
        dest.writeInt(this.fromPosition);
        dest.writeInt(this.fromPage);
        dest.writeString(this.pageInfo);
        dest.writeString(this.chapterInfo);
        dest.writeString(this.bookInfo);
    }

    public ReaderModeItem(Parcel in) {
        this.pageId = in.readInt();
        this.currentUrl = in.readString();
        this.nextUrl = in.readString();
        this.title = in.readString();
        this.extra = in.readString();
        this.url = in.readString();
        this.nodeClass = in.readString();
        this.nodeId = in.readString();
        this.error = in.readInt();
        this.bookmark = in.readByte() != 0;
        // Uses ShelfBook's class loader so the nested Parcelable's class can be found.
        this.shelfBook = (ShelfBook) in.readParcelable(ShelfBook.class.getClassLoader());
        this.flags = in.readInt();
        this.offset = in.readInt();
        this.progress = in.readInt();
        this.sessionToken = in.readString();
        this.fromPosition = in.readInt();
        this.fromPage = in.readInt();
        this.pageInfo = in.readString();
        this.chapterInfo = in.readString();
        this.bookInfo = in.readString();
    }

    public ShelfBook getShelfBook() {
        return shelfBook;
    }

    public void setShelfBook(ShelfBook shelfBook) {
        this.shelfBook = shelfBook;
    }

    public int getFromPosition() {
        return fromPosition;
    }

    public int getFromPage() {
        return fromPage;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public String getChapterInfo() {
        return chapterInfo;
    }

    public String getBookInfo() {
        return bookInfo;
    }

}
