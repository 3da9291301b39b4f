package com.vivo.playersdk.model;

import android.media.MediaFormat;

/**
 * One track of a media file as the extractor reports it: its index and format.
 */
public class MediaTrackInfo {
    private final int trackIndex;
    private final MediaFormat trackFormat;

    public MediaTrackInfo(int trackIndex, MediaFormat trackFormat) {
        this.trackIndex = trackIndex;
        this.trackFormat = trackFormat;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public MediaFormat getTrackFormat() {
        return trackFormat;
    }

    /** The track's MIME type, null when the format has none. */
    public String getMimeType() {
        return trackFormat != null && trackFormat.containsKey(MediaFormat.KEY_MIME)
                ? trackFormat.getString(MediaFormat.KEY_MIME) : null;
    }
}
