package com.vivo.playersdk.model;

/**
 * One selectable video track: its id (as the player names it), size and bitrate, plus the
 * player's own track object when the player needs it to select the track again.
 */
public class VideoTrackInfo {
    private String trackID;
    private int width;
    private int height;
    private int bitrate;
    private Object internalObj;

    public String getTrackID() {
        return trackID;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public Object getInternalObj() {
        return internalObj;
    }

    public void setInternalObj(Object internalObj) {
        this.internalObj = internalObj;
    }

    @Override
    public String toString() {
        return "VideoTrackInfo{id=" + trackID + ", " + width + "x" + height + ", bitrate=" + bitrate + "}";
    }
}
