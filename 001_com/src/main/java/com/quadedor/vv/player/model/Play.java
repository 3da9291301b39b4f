/*
 * Data class for one playable stream as returned by the play-URL service; @Keep stops code
 * shrinking from renaming the fields used to fill it. convert maps a Play to PlayerBean.VideoInfo,
 * and convertList applies it to a list. Only some fields carry over: size, definition, md5, vtype,
 * videoFormat, needRedirect and videoUrls are not copied.
 */
package com.quadedor.vv.player.model;

import androidx.annotation.Keep;

import com.quadedor.vv.player.PlayerBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public class Play {
    public String codecType;
    public double size;
    public int height;
    public int width;
    /**
     * Becomes ttlSeconds in convert, and OnlineVideoRetryModel multiplies it by 1000 to set the
     * bean's expiry.
     */
    public long timeout; // 单位： s
    public String definition;
    public List<?> videoUrls;
    public float bitrate;
    public String md5;
    public List<String> urls;
    public String vtype;
    public String videoDetailId;
    public String videoFormat;
    public int needRedirect;
    public String urlType;

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public List<?> getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(List<?> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }


    public String getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
    }

    public int getNeedRedirect() {
        return needRedirect;
    }

    public void setNeedRedirect(int needRedirect) {
        this.needRedirect = needRedirect;
    }

    public PlayerBean.VideoInfo convert() {
        PlayerBean.VideoInfo mCurVideoInfo = new PlayerBean.VideoInfo();
        // uniqueKey is what OnlineVideoRetryModel compares with the requested key to spot a
        // different video.
        mCurVideoInfo.uniqueKey = videoDetailId;
        mCurVideoInfo.width = width;
        mCurVideoInfo.height = height;
        mCurVideoInfo.ttlSeconds = timeout;
        // The list reference is shared, not copied, so changes to it show in both objects.
        mCurVideoInfo.urls = urls;
        mCurVideoInfo.bitrate = bitrate;
        // The VideoInfo's videoId is filled from codecType.
        mCurVideoInfo.videoId = codecType;
        mCurVideoInfo.urlType = urlType;
        return mCurVideoInfo;
    }

    public static List<PlayerBean.VideoInfo> convertList(List<Play> playList) {
        // Null or empty input gives null, not an empty list, so callers need a null check.
        if (playList == null || playList.size() == 0) {
            return null;
        }
        ArrayList<PlayerBean.VideoInfo> videoInfoList = new ArrayList<>(playList.size());
        for (Play play : playList) {
            videoInfoList.add(play.convert());
        }
        return videoInfoList;
    }
}
