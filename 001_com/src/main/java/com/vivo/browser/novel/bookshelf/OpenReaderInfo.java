/*
 * Parcelable holding an int book type, two strings for URL and book id, and a long order index.
 * writeToParcel and the Parcel constructor use the same sequence (int, string, string, long), and
 * that match is what keeps a round trip intact. CREATOR builds instances through that constructor.
 */
package com.vivo.browser.novel.bookshelf;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenReaderInfo implements Parcelable {

    public int mBookType;//!< 书籍类型
    public String mUrl;//!< 书籍Url
    public String mBookId;//!< 书籍id
    public long mOrder;//!< 书籍的位置index

    public OpenReaderInfo() {
    }

    @Override
    public String toString() {
        // For type 2 and order 5 this prints OpenReaderInfo{mBookType='2', mUrl=u, mBookId=b,
        // mOrder='5}.
        return "OpenReaderInfo{" +
                "mBookType='" + mBookType + '\'' +
                ", mUrl=" + mUrl +
                ", mBookId=" + mBookId +
                ", mOrder='" + mOrder +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mBookType);
        dest.writeString(this.mUrl);
        dest.writeString(this.mBookId);
        dest.writeLong(this.mOrder);
    }

    /**
     * Reads must follow the write order exactly; any mismatch shifts every later field.
     */
    public OpenReaderInfo(Parcel in) {
        this.mBookType = in.readInt();
        this.mUrl = in.readString();
        this.mBookId = in.readString();
        this.mOrder = in.readLong();
    }

    public static final Parcelable.Creator<OpenReaderInfo> CREATOR = new Parcelable.Creator<OpenReaderInfo>() {
        @Override
        public OpenReaderInfo createFromParcel(Parcel source) {
            return new OpenReaderInfo(source);
        }

        @Override
        public OpenReaderInfo[] newArray(int size) {
            return new OpenReaderInfo[size];
        }
    };
}
