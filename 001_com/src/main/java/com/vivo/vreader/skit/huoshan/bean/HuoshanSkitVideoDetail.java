/*
 * Playback details for a chapter's video: status, duration, poster and a list of sources.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

import com.qiniu.droid.qcrash.QCrashUtils;

import java.util.List;

@Keep
public class HuoshanSkitVideoDetail {
    public int status;
    public String videoId;
    public String pasterUrl;
    public float videoDuration;
    public List<VideoDetail> videoList;
    /**
     * Set when the object is created, to the current time plus one hour (1000 * 60 * 60 =
     * 3,600,000 ms).
     */
    public long urlAvailableTime = System.currentTimeMillis() + 1000 * 60 * 60;

    public HuoshanSkitVideoDetail() {
    }

    public int getVideoDurationMilliSecond() {
        // Converts float seconds to whole milliseconds by truncation, so 12.3456 becomes 12345.
        return (int) (videoDuration * 1000);
    }

    public String getVideoUrl() {
        // An empty or null list gives null; otherwise only the first entry's mainUrl is used.
        if (QCrashUtils.isListEmpty(videoList)) {
            return null;
        }
        if (videoList == null) {
            return null;
        }
        VideoDetail videoDetail = videoList.get(0);
        if (videoDetail == null) {
            return null;
        }
        return videoDetail.mainUrl;
    }

    /**
     * Status 10 means success
     */
    public boolean isSuccess() {
        return status == 10;
    }
}
