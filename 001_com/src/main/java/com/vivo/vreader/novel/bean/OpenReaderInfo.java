/*
 * Carries a book type, URL, book id and order between Android components as a Parcelable, written
 * by writeToParcel and rebuilt through CREATOR and the Parcel constructor.
 */
package com.vivo.vreader.novel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 负责保存打开阅读器所需要的数据
 */

public class OpenReaderInfo implements Parcelable {

    /**
     * 书籍类型
     */
    public int bookType;

    public String url;

    public String bookId;

    public long order;

    /**
     * Leaves bookType and order at 0, and url and bookId null.
     */
    public OpenReaderInfo() {
    }

    @Override
    public String toString() {
        return "OpenReaderInfo{" +
                "mBookType='" + bookType + '\'' +
                ", mUrl=" + url +
                ", mBookId=" + bookId +
                ", mOrder='" + order + '}';
    }

    /**
     * Must read int, String, String, long in the order writeToParcel writes them; changing one
     * side alone shifts every later value.
     */
    public OpenReaderInfo(Parcel in) {
        bookType = in.readInt();
        url = in.readString();
        bookId = in.readString();
        order = in.readLong();
    }

    /**
     * 解析序列化的对象
     */
    public static final Creator<OpenReaderInfo> CREATOR = new Creator<OpenReaderInfo>() {
        @Override
        public OpenReaderInfo createFromParcel(Parcel in) {
            return new OpenReaderInfo(in);
        }

        @Override
        public OpenReaderInfo[] newArray(int size) {
            return new OpenReaderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookType);
        dest.writeString(url);
        dest.writeString(bookId);
        dest.writeLong(order);
    }
}
