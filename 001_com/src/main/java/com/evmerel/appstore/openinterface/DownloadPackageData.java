/*
 * A Parcelable record of one package's download state: names, icon path and URL, progress,
 * version, key, type, status, two timestamps and speed. IDownloadCallback.Stub rebuilds it from an
 * incoming Parcel through CREATOR. The Parcel constructor and writeToParcel handle the same
 * thirteen fields in the same order. That wire order, not the order of the field declarations, is
 * what sender and receiver must agree on.
 */
package com.evmerel.appstore.openinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadPackageData implements Parcelable {
    /**
     * The receiving side uses CREATOR to turn parcel bytes back into an instance. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<DownloadPackageData> CREATOR =
            new Parcelable.Creator<DownloadPackageData>() {

                @Override
                public DownloadPackageData createFromParcel(Parcel source) {
                    return new DownloadPackageData(source);
                }

                @Override
                public DownloadPackageData[] newArray(int size) {
                    return new DownloadPackageData[size];
                }
            };
    public int status;
    public long updateTime;
    public long createTime;
    public String packageName;
    public String title;
    public String originalTitle;
    public String iconPath;
    public String iconUrl;
    public int progress;
    public int version;
    public String key;
    public int type;
    public long speed;

    /**
     * Leaves every field at its Java default, 0 or null.
     */
    public DownloadPackageData() {
    }

    /**
     * Reads must follow writeToParcel exactly: five strings, two ints, a string, two ints, then
     * three longs. Status is declared first but read tenth, and a single out-of-order read shifts
     * every later field.
     */
    public DownloadPackageData(Parcel parcel) {
        this.packageName = parcel.readString();
        this.title = parcel.readString();
        this.originalTitle = parcel.readString();
        this.iconPath = parcel.readString();
        this.iconUrl = parcel.readString();
        this.progress = parcel.readInt();
        this.version = parcel.readInt();
        this.key = parcel.readString();
        this.type = parcel.readInt();
        this.status = parcel.readInt();
        this.createTime = parcel.readLong();
        this.updateTime = parcel.readLong();
        this.speed = parcel.readLong();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("DownloadPackageData [mPackageName=");
        sb.append(packageName);
        sb.append(", mTitle=");
        sb.append(title);
        sb.append(", mOrginalTitle=");
        sb.append(originalTitle);
        sb.append(", mIconPath=");
        sb.append(iconPath);
        sb.append(", mIconUrl=");
        sb.append(iconUrl);
        sb.append(", mProgress=");
        sb.append(progress);
        sb.append(", mVersion=");
        sb.append(version);
        sb.append(", mKey=");
        sb.append(key);
        sb.append(", mType=");
        sb.append(type);
        sb.append(", mStatus=");
        sb.append(status);
        sb.append("mSpeed");
        sb.append(speed);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.packageName);
        parcel.writeString(this.title);
        parcel.writeString(this.originalTitle);
        parcel.writeString(this.iconPath);
        parcel.writeString(this.iconUrl);
        parcel.writeInt(this.progress);
        parcel.writeInt(this.version);
        parcel.writeString(this.key);
        parcel.writeInt(this.type);
        parcel.writeInt(this.status);
        parcel.writeLong(this.createTime);
        parcel.writeLong(this.updateTime);
        parcel.writeLong(this.speed);
    }
}
