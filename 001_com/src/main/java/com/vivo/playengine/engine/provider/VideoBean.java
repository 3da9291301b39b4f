/*
 * Plain holder with public fields, each set by a one-line setter that does no checks or
 * conversions.
 */
package com.vivo.playengine.engine.provider;

/**
 * One video of the media store, as VideoProvider reads it (-1 or null where the store lacks the
 * column).
 */
public class VideoBean {
    public int videoId;
    public long videoSize;
    public String data;
    /**
     * MediaStore gives resolution as text in width x height form, for example 1920x1080.
     */
    public String resolution;
    public String displayName;
    /**
     * MediaStore reports duration in milliseconds.
     */
    public long duration;
    public String mimeType;
    public String livePhoto;
    /**
     * Rotation in degrees as MediaStore gives it: 0, 90, 180 or 270.
     */
    public int orientation;
    public String quanPin;

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Sets displayName despite its spelling; callers must use this name.
     */
    public void setDiaplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setLivePhoto(String livePhoto) {
        this.livePhoto = livePhoto;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setQuanPin(String quanPin) {
        this.quanPin = quanPin;
    }
}
