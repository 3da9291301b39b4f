/*
 * Carries an image's size, position, path, title and scale across Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same order: width, height, x,
 * y, path, title, scale. Android uses CREATOR to rebuild instances from that order.
 */
package com.quadedor.vv.dragbacklayout;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {
    public int imageWidth;
    public int imageHeight;
    public int imageX;
    public int imageY;

    public String imagePath;
    public String imageTitle;
    public float imageScale;

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel parcel) {
            return new ImageBean(parcel);
        }

        @Override
        public ImageBean[] newArray(int i) {
            return new ImageBean[i];
        }
    };

    /**
     * Leaves the int fields at 0, imageScale at 0 and both strings null until set.
     */
    public ImageBean() {
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(imageWidth);
        parcel.writeInt(imageHeight);
        parcel.writeInt(imageX);
        parcel.writeInt(imageY);
        parcel.writeString(imagePath);
        parcel.writeString(imageTitle);
        parcel.writeFloat(imageScale);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field in
     * one method without the other misaligns every value after it.
     */
    public ImageBean(Parcel parcel) {
        imageWidth = parcel.readInt();
        imageHeight = parcel.readInt();
        imageX = parcel.readInt();
        imageY = parcel.readInt();
        imagePath = parcel.readString();
        imageTitle = parcel.readString();
        imageScale = parcel.readFloat();
    }
}
