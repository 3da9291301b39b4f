/*
 * Parcelable carrier for one long-video item's metadata, so it can travel between Android
 * components. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and CREATOR rebuilds instances through that constructor. Adding or moving a field means changing
 * both methods in the same order.
 */
package com.quadedor.vv.player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LongVideoModel implements Parcelable {
    public String videoId;
    public int type;
    public String title;
    public int index;
    public int count;
    public String coverUrl;
    public String videoUrl;
    public long duration;
    public String playUrl;
    public int quality;
    public boolean isFree;
    public String format;
    public int priceType;
    public boolean isVip;
    public int startIndex;
    public int endIndex;
    /**
     * New instances start in mode 1; an instance read from a Parcel takes whatever value was
     * written.
     */
    public int playMode = 1;
    public boolean isTrailer;


    public LongVideoModel() {
    }

    public LongVideoModel(Parcel in) {
        videoId = in.readString();
        type = in.readInt();
        title = in.readString();
        index = in.readInt();
        count = in.readInt();
        coverUrl = in.readString();
        videoUrl = in.readString();
        duration = in.readLong();
        playUrl = in.readString();
        quality = in.readInt();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        isFree = in.readByte() != 0;
        format = in.readString();
        priceType = in.readInt();
        isVip = in.readByte() != 0;
        // isTrailer follows isVip here, matching the write order rather than the declaration
        // order.
        isTrailer = in.readByte() != 0;
        startIndex = in.readInt();
        endIndex = in.readInt();
        playMode = in.readInt();

    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeInt(index);
        dest.writeInt(count);
        dest.writeString(coverUrl);
        dest.writeString(videoUrl);
        dest.writeLong(duration);
        dest.writeString(playUrl);
        dest.writeInt(quality);
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeString(format);
        dest.writeInt(priceType);
        dest.writeByte((byte) (isVip ? 1 : 0));
        // Must stay between isVip and startIndex to line up with the Parcel constructor.
        dest.writeByte((byte) (isTrailer ? 1 : 0));
        dest.writeInt(startIndex);
        dest.writeInt(endIndex);
        dest.writeInt(playMode);
    }

    public static final Creator<LongVideoModel> CREATOR = new Creator<LongVideoModel>() {
        @Override
        public LongVideoModel createFromParcel(Parcel in) {
            return new LongVideoModel(in);
        }

        @Override
        public LongVideoModel[] newArray(int size) {
            return new LongVideoModel[size];
        }
    };
}
