/*
 * Carries the parameters an external app passes to open the reader and moves them between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same seven
 * fields in the same order. chapterOrder is written fourth, between novelJumpPage and h5Param, not
 * in its declaration position.
 */
package com.vivo.vreader.novel.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 * 提供外部应用打开阅读器入口的
 * </pre>
 */
public class NovelOpenParamsForApi implements Parcelable {
    // 外部应用唤端来源
    public String bookShelfOpenFrom;
    // 阅读器页码参数
    public OpenReaderInfo openReaderInfo;

    // 外部应用唤端到指定的子页面,空:书架、"search":搜索页、"store":书城页面、"netPrefer":网络优选页面
    public String novelJumpPage;

    // H5的参数
    public String h5Param;
    // H5的地址
    public String h5Url;
    public Bundle extras;

    @Override
    public String toString() {
        return "NovelOpenParamsForApi{" +
                "mBookShelfOpenFrom='" + bookShelfOpenFrom + '\'' +
                ", mOpenReaderInfo=" + openReaderInfo +
                ", mChapterOrder=" + chapterOrder +
                ", mNovelJumpPage='" + novelJumpPage + '\'' +
                ", mH5Param='" + h5Param + '\'' +
                ", mH5Url='" + h5Url + '\'' +
                ", mExtras=" + extras +
                '}';
    }

    // 打开图书的章节order
    public int chapterOrder = -1;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookShelfOpenFrom);
        dest.writeParcelable(openReaderInfo, flags);
        dest.writeString(novelJumpPage);
        // A Parcel holds no keys. If this write moves without the matching read in the
        // constructor, every later value is read into the wrong field.
        dest.writeInt(chapterOrder);
        dest.writeString(h5Param);
        dest.writeString(h5Url);
        dest.writeBundle(extras);
    }

    public NovelOpenParamsForApi() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. chapterOrder, which defaults to
     * -1, is overwritten with the value that was written.
     */
    public NovelOpenParamsForApi(Parcel in) {
        bookShelfOpenFrom = in.readString();
        // Passes OpenReaderInfo's class loader so the nested Parcelable can be recreated.
        openReaderInfo = in.readParcelable(OpenReaderInfo.class.getClassLoader());
        novelJumpPage = in.readString();
        chapterOrder = in.readInt();
        h5Param = in.readString();
        h5Url = in.readString();
        extras = in.readBundle();
    }

    public static final Creator<NovelOpenParamsForApi> CREATOR = new Creator<NovelOpenParamsForApi>() {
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
