/*
 * A Parcelable description of an app package: id, Chinese and English titles, score, raters count,
 * package and version identifiers, download URL, size, icon URL, patch string, md5, origin and
 * model ids, several int flags and a string map of extras. It travels to the service through
 * IServiceInterfaceV2.Proxy2.updatePackage, and CREATOR rebuilds it on the receiving side. The
 * Parcel constructor and writeToParcel handle all nineteen fields in one fixed order, ending with
 * the extras map.
 */
package com.evmerel.appstore.openinterface;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class PackageData implements Parcelable {
    public static final Parcelable.Creator<PackageData> CREATOR =
            new Parcelable.Creator<PackageData>() {

                @Override
                public PackageData createFromParcel(Parcel source) {
                    return new PackageData(source);
                }

                @Override
                public PackageData[] newArray(int size) {
                    return new PackageData[size];
                }
            };
    public String md5;
    /**
     * The no-arg constructor makes this an empty map. After unparcelling it holds whatever
     * readHashMap returns, which is null if a null map was written.
     */
    public HashMap<String, String> extras;
    public String modelId;
    public long id;
    public String titleZh;
    public String titleEn;
    public float score;
    public int ratersCount;
    public String packageName;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public long totalSize;
    public String iconUrl;
    public String patchStr;
    public int offical;
    public int originId;
    public int isUpdate;
    public int extraFlag;

    /**
     * versionCode and offical start at -1, not 0, and extras starts as an empty map. md5, modelId,
     * originId, isUpdate and extraFlag keep Java defaults of null or 0.
     */
    public PackageData() {
        this.id = 0;
        this.titleZh = null;
        this.titleEn = null;
        this.score = 0;
        this.ratersCount = 0;
        this.packageName = null;
        this.versionCode = -1;
        this.versionName = null;
        this.downloadUrl = null;
        this.totalSize = 0;
        this.iconUrl = null;
        this.patchStr = null;
        this.offical = -1;
        this.extras = new HashMap<String, String>();
    }

    /**
     * There are nineteen reads, and they must match writeToParcel one for one. md5 is declared
     * first but read fourteenth, and extras is read last.
     */
    public PackageData(Parcel parcel) {
        this.id = parcel.readLong();
        this.titleZh = parcel.readString();
        this.titleEn = parcel.readString();
        this.score = parcel.readFloat();
        this.ratersCount = parcel.readInt();
        this.packageName = parcel.readString();
        this.versionCode = parcel.readInt();
        this.versionName = parcel.readString();
        this.downloadUrl = parcel.readString();
        this.totalSize = parcel.readLong();
        this.iconUrl = parcel.readString();
        this.patchStr = parcel.readString();
        this.offical = parcel.readInt();
        this.md5 = parcel.readString();
        this.originId = parcel.readInt();
        this.modelId = parcel.readString();
        this.isUpdate = parcel.readInt();
        this.extraFlag = parcel.readInt();
        // The class loader of HashMap, the boot loader, is enough for String keys and values.
        // Values of app-defined Parcelable types could not be loaded with it.
        this.extras = parcel.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * titleEn, md5, extraFlag and extras are not included, so this log text alone cannot show
     * them.
     */
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append(" id ");
        sb.append(id);
        sb.append(" titleZh ");
        sb.append(titleZh);
        sb.append(" score ");
        sb.append(score);
        sb.append(" ratersCount ");
        sb.append(ratersCount);
        sb.append(" packageName ");
        sb.append(packageName);
        sb.append(" versionCode ");
        sb.append(versionCode);
        sb.append(" versionName ");
        sb.append(versionName);
        sb.append(" downloadUrl ");
        sb.append(downloadUrl);
        sb.append(" totalSize ");
        sb.append(totalSize);
        sb.append(" iconUrl ");
        sb.append(iconUrl);
        sb.append(" patchStr ");
        sb.append(patchStr);
        sb.append(" offical ");
        sb.append(offical);
        sb.append(" originId ");
        sb.append(originId);
        sb.append(" modelId ");
        sb.append(modelId);
        sb.append(" isUpdate ");
        sb.append(isUpdate);

        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeString(this.titleZh);
        parcel.writeString(this.titleEn);
        parcel.writeFloat(this.score);
        parcel.writeInt(this.ratersCount);
        parcel.writeString(this.packageName);
        parcel.writeInt(this.versionCode);
        parcel.writeString(this.versionName);
        parcel.writeString(this.downloadUrl);
        parcel.writeLong(this.totalSize);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.patchStr);
        parcel.writeInt(this.offical);
        parcel.writeString(this.md5);
        parcel.writeInt(this.originId);
        parcel.writeString(this.modelId);
        parcel.writeInt(this.isUpdate);
        parcel.writeInt(this.extraFlag);
        // The map is written last, so it is also read last. Its entries are written with Parcel's
        // generic value encoding, which handles String keys and values.
        parcel.writeMap(extras);
    }
}
