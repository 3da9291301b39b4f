/*
 * Carries an image's local path, remote URL and name between components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order (path, then URL, then name);
 * otherwise the values are read back into the wrong fields.
 */
package com.quadedor.vv.baselibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ImageUploadBean implements Parcelable {

    public static final Parcelable.Creator<ImageUploadBean> CREATOR;

    public String imagePath;

    public String imageUrl;

    public String imageName;

    static {
        // The framework uses CREATOR to rebuild instances from a Parcel. newArray returns an array
        // of the requested size in which every slot is null.
        CREATOR = new Parcelable.Creator() {
            @Override
           public ImageUploadBean createFromParcel(Parcel param1Parcel) {
                return new ImageUploadBean(param1Parcel);
            }

            @Override
            public ImageUploadBean[] newArray(int param1Int) {
                return new ImageUploadBean[param1Int];
            }
        };
    }

    public ImageUploadBean() {}

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeString(this.imagePath);
        paramParcel.writeString(this.imageUrl);
        paramParcel.writeString(this.imageName);
    }

    public ImageUploadBean(Parcel paramParcel) {
        this.imagePath = paramParcel.readString();
        this.imageUrl = paramParcel.readString();
        this.imageName = paramParcel.readString();
    }
}
