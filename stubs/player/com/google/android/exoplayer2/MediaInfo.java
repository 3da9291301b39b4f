package com.google.android.exoplayer2;

import org.json.JSONObject;

/**
 * Stand-in for the media-info class of the vendor's ExoPlayer fork (not served): the player
 * hands over a text describing the opened media, either JSON or "key=value" pairs separated by
 * ',', ';' or new lines. Only the average bitrate (bps) and the video frame rate are read.
 */
public class MediaInfo {
    private long aveBitrate;
    private float videoFps;

    public static MediaInfo paresMediaInfo(String text) {
        MediaInfo info = new MediaInfo();
        if (text == null || text.isEmpty()) {
            return info;
        }
        try {
            JSONObject json = new JSONObject(text);
            info.aveBitrate = json.optLong("bitrate", json.optLong("ave_bitrate", 0L));
            info.videoFps = (float) json.optDouble("fps", json.optDouble("video_fps", 0d));
            return info;
        } catch (Exception ignored) {
        }
        for (String pair : text.split("[,;\\n]")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim().toLowerCase();
            String value = pair.substring(eq + 1).trim();
            try {
                if (key.equals("bitrate") || key.equals("ave_bitrate")) {
                    info.aveBitrate = Long.parseLong(value);
                } else if (key.equals("fps") || key.equals("video_fps")) {
                    info.videoFps = Float.parseFloat(value);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return info;
    }

    public long getAveBitrate() {
        return aveBitrate;
    }

    public float getVideoFps() {
        return videoFps;
    }
}
