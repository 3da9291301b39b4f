/*
 * A Parcelable carrying a search request's origin id, module id, keyword and needKeepStore int.
 * The Parcel constructor and writeToParcel use the same four-field order: int, string, string,
 * int. CREATOR rebuilds an instance from a Parcel.
 */
package com.evmerel.appstore.openinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchData implements Parcelable {
    public static final Parcelable.Creator<SearchData> CREATOR = new Parcelable.Creator<SearchData>() {
        @Override
        public SearchData createFromParcel(Parcel source) {
            return new SearchData(source);
        }

        @Override
        public SearchData[] newArray(int size) {
            return new SearchData[size];
        }
    };
    public int originId;
    public String moduleId;
    public String keyWord;
    public int needKeepStore;

    /**
     * Leaves originId and needKeepStore at 0, and moduleId and keyWord at null.
     */
    public SearchData() {
    }

    /**
     * The read order must match writeToParcel: originId, moduleId, keyWord, then needKeepStore.
     */
    public SearchData(Parcel parcel) {
        this.originId = parcel.readInt();
        this.moduleId = parcel.readString();
        this.keyWord = parcel.readString();
        this.needKeepStore = parcel.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append(" mOriginId ");
        sb.append(originId);
        sb.append(" mModuleId ");
        sb.append(moduleId);
        sb.append(" mKeyWord ");
        sb.append(keyWord);
        sb.append("mNeedKeepStore ");
        sb.append(needKeepStore);

        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(originId);
        parcel.writeString(moduleId);
        parcel.writeString(keyWord);
        parcel.writeInt(needKeepStore);
    }
}
