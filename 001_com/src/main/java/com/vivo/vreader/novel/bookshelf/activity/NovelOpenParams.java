/*
 * Carries the parameters for opening a book, including the source scene, the book model, the
 * chapter position, H5 data and extras, and travels between components as a Parcelable.
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order.
 * targetTab is not parceled, so it survives only while the object stays in memory.
 */
package com.vivo.vreader.novel.bookshelf.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

public class NovelOpenParams implements Parcelable {

    /**
     * 打开场景
     */
    public String bookShelfOpenFrom;
    /**
     * 书籍的 model
     */
    public ShelfBook shelfBook;
    /**
     * 跳转页面参数
     */
    public String novelJumpPage;
    /**
     * 读书页章节序号
     */
    public int chapterOrder = -1;
    /**
     * 小说章节偏移量
     */
    public int chapterOffset = -1;
    /**
     * 原始的H5数据
     */
    public String h5Param;
    /**
     * 原始的H5跳转
     */
    public String h5Url;
    /**
     * 投放方的id
     */
    public String advertiserId;
    /**
     * 其余的扩展参数
     */
    public Bundle extras;

    public boolean needsSync;
    /**
     * 标记打开SSR
     */
    public boolean isOpenSsr = false;

    /**
     * Set to -1 here and again in the no-argument constructor. The Parcel constructor overwrites
     * it with the parceled value.
     */
    public int openMode = -1;
    /**
     * The shelf tab to show when the reader returns to the shelf (kept in memory only).
     */
    public String targetTab;

    public NovelOpenParams() {
        openMode = -1;
    }

    /**
     * A null source reads as "0", so callers never get null.
     */
    public String getBookShelfOpenFrom() {
        return bookShelfOpenFrom != null ? bookShelfOpenFrom : "0";
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NovelOpenParams{");
        sb.append("mBookShelfOpenFrom='").append(bookShelfOpenFrom).append('\'');
        sb.append(", mShelfBook=").append(shelfBook);
        sb.append(", mChapterOrder=").append(chapterOrder);
        sb.append(", mChapterOffset=").append(chapterOffset);
        sb.append(", mNovelJumpPage='").append(novelJumpPage).append('\'');
        sb.append(", mH5Param='").append(h5Param).append('\'');
        sb.append(", mH5Url='").append(h5Url).append('\'');
        sb.append(", mAdvertiserId='").append(advertiserId).append('\'');
        sb.append(", mExtras=").append(extras);
        sb.append(", mIsOpenSsr=").append(isOpenSsr);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * chapterOffset is written after needsSync rather than next to chapterOrder. The Parcel
     * constructor must keep that same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookShelfOpenFrom);
        dest.writeParcelable(shelfBook, flags);
        dest.writeString(novelJumpPage);
        dest.writeInt(chapterOrder);
        dest.writeString(h5Param);
        dest.writeString(h5Url);
        dest.writeString(advertiserId);
        dest.writeBundle(extras);
        // Booleans are written as 1 or 0 and read back as true only when the value is exactly 1.
        dest.writeInt(needsSync ? 1 : 0);
        dest.writeInt(chapterOffset);
        dest.writeInt(isOpenSsr ? 1 : 0);
        dest.writeInt(openMode);
    }

    public NovelOpenParams(Parcel in) {
        bookShelfOpenFrom = in.readString();
        // ShelfBook's class loader lets the nested Parcelable be found when it is unparceled.
        shelfBook = in.readParcelable(ShelfBook.class.getClassLoader());
        novelJumpPage = in.readString();
        chapterOrder = in.readInt();
        h5Param = in.readString();
        h5Url = in.readString();
        advertiserId = in.readString();
        extras = in.readBundle();
        needsSync = in.readInt() == 1;
        chapterOffset = in.readInt();
        isOpenSsr = in.readInt() == 1;
        openMode = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances.
     */
    public static final Creator<NovelOpenParams> CREATOR = new Creator<NovelOpenParams>() {
        @Override
        public NovelOpenParams createFromParcel(Parcel in) {
            return new NovelOpenParams(in);
        }

        @Override
        public NovelOpenParams[] newArray(int size) {
            return new NovelOpenParams[size];
        }
    };

}
