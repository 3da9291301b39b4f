/*
 * Parcelable app package record that adds three extra strings and an H5 URL to PackageData.
 * writeToParcel writes the parent fields and then the extra strings one, two and three. The parcel
 * constructor reads them back in the same order, and both must stay in step. CREATOR is the
 * factory Android uses to rebuild instances from a Parcel. h5Url is not written to the parcel, so
 * it is lost across parceling.
 */
package com.evmerel.appstore.openinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class AppPackageData extends PackageData {
    public static final Parcelable.Creator<AppPackageData> CREATOR = new Parcelable.Creator<AppPackageData>() {
        public AppPackageData createFromParcel(Parcel in) {
            return new AppPackageData(in);
        }

        public AppPackageData[] newArray(int size) {
            return new AppPackageData[size];
        }
    };
    public String extraStringOne;
    public String extraStringThree;
    public String extraStringTwo;
    public String h5Url;

    /**
     * Builds a debug string of the parent fields plus h5Url; the extra strings are not included.
     */
    public String toString() {
        return new StringBuffer().append(" id ").append(this.id).append(" titleZh ").append(this.titleZh).append(" score ").append(this.score).append(" ratersCount ").append(this.ratersCount).append(" packageName ").append(this.packageName).append(" versionCode ").append(this.versionCode).append(" versionName ").append(this.versionName).append(" downloadUrl ").append(this.downloadUrl).append(" totalSize ").append(this.totalSize).append(" iconUrl ").append(this.iconUrl).append(" patchStr ").append(this.patchStr).append(" offical ").append(this.offical).append(" originId ").append(this.originId).append(" modelId ").append(this.modelId).append(" isUpdate ").append(this.isUpdate).append(" h5Url ").append(this.h5Url).toString();
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.extraStringOne);
        out.writeString(this.extraStringTwo);
        out.writeString(this.extraStringThree);
    }

    public AppPackageData(Parcel in) {
        // Reads the parent part first, matching the write order in writeToParcel.
        super(in);
        this.extraStringOne = in.readString();
        this.extraStringTwo = in.readString();
        this.extraStringThree = in.readString();
    }

    public AppPackageData() {
    }
}
