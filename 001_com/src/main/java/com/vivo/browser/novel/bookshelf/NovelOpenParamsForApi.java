/*
 * Parcelable carrier for seven public fields: mBookShelfOpenFrom, an optional OpenReaderInfo,
 * mChapterOrder, three strings for jump page and H5 data, and an optional extras Bundle.
 * writeToParcel and the Parcel constructor must walk the fields in the same order. That order
 * differs from the declaration order, since mNovelJumpPage comes before mChapterOrder, so a new
 * field has to go in the same position in both methods. CREATOR rebuilds instances through the
 * Parcel constructor.
 */
package com.vivo.browser.novel.bookshelf;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class NovelOpenParamsForApi implements Parcelable {

    public String mBookShelfOpenFrom;
    public OpenReaderInfo mOpenReaderInfo;
    /**
     * Defaults to -1 when no chapter is given, and a parcel round trip keeps the -1.
     */
    public int mChapterOrder = -1; // 小说起始章节
    public String mNovelJumpPage, mH5Param, mH5Url;
    @Nullable public Bundle mExtras;

    public NovelOpenParamsForApi() {
    }

    @Override
    public String toString() {
        return "NovelOpenParamsForApi{" +
                "mBookShelfOpenFrom='" + mBookShelfOpenFrom + '\'' +
                ", mOpenReaderInfo=" + mOpenReaderInfo +
                ", mChapterOrder=" + mChapterOrder +
                ", mNovelJumpPage='" + mNovelJumpPage + '\'' +
                ", mH5Param='" + mH5Param + '\'' +
                ", mH5Url='" + mH5Url + '\'' +
                ", mExtras=" + mExtras +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mBookShelfOpenFrom);
        // A null mOpenReaderInfo is allowed, because writeParcelable writes a null marker that
        // readParcelable turns back into null.
        dest.writeParcelable(this.mOpenReaderInfo, flags);
        dest.writeString(this.mNovelJumpPage);
        dest.writeInt(this.mChapterOrder);
        dest.writeString(this.mH5Param);
        dest.writeString(this.mH5Url);
        // writeBundle accepts null, and readBundle then returns null, which fits the @Nullable
        // field.
        dest.writeBundle(this.mExtras);
    }

    public NovelOpenParamsForApi(Parcel in) {
        this.mBookShelfOpenFrom = in.readString();
        // OpenReaderInfo's class loader is passed so the nested object's CREATOR can be resolved.
        this.mOpenReaderInfo = in.readParcelable(OpenReaderInfo.class.getClassLoader());
        this.mNovelJumpPage = in.readString();
        this.mChapterOrder = in.readInt();
        this.mH5Param = in.readString();
        this.mH5Url = in.readString();
        this.mExtras = in.readBundle();
    }

    public static final Parcelable.Creator<NovelOpenParamsForApi> CREATOR = new Parcelable.Creator<NovelOpenParamsForApi>() {
        @Override
        public NovelOpenParamsForApi createFromParcel(Parcel source) {
            return new NovelOpenParamsForApi(source);
        }

        @Override
        public NovelOpenParamsForApi[] newArray(int size) {
            return new NovelOpenParamsForApi[size];
        }
    };
}
