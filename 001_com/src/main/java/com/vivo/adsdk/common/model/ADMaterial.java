/*
 * Holds the description of one ad material, with picture, zip, video and color fields, filled
 * entirely through setters since there is no JSON constructor. Several text fields start as empty
 * strings, while the colors, format, zip URL, zip list, bitrate and similar fields start null. Two
 * checks derive from this state: isGif tests the lowercased format, and isVideo returns the
 * separate video flag, so a gif format does not by itself clear or set the video flag.
 */
package com.vivo.adsdk.common.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ADMaterial implements Serializable {
    /**
     * This and the other fields given "" below return an empty string rather than null until a
     * setter passes null.
     */
    private String mMaterialUUID = "";
    private String mMaterialTitle = ""; // 素材标题
    private String mMaterialSummary = "";
    private String mMaterialDimensions = ""; // 素材尺寸
    /**
     * Starts as an empty list, but setPreloadUrls stores whatever it is given, including null.
     */
    private List<String> mPreloadUrls = new ArrayList<>();
    private long mADID; // 广告id

    private String mPicName = ""; // 图片素材名称
    private int mPicType; // 图片素材类型
    private String mPicUrl = ""; // 素材下载url
    private int materialLevel;
    /**
     * Only stored here; nothing in this class checks the file system.
     */
    private boolean mFileExist;
    /**
     * Kept in lower case when non-empty; see setFormat.
     */
    private String mFormat;
    private int playType;
    private int duration;

    private String zipUrl;
    /**
     * Starts null, unlike mPreloadUrls.
     */
    private List<String> zipUrls;
    /**
     * The only input to isVideo; the format field has no effect on it.
     */
    private boolean videoFlag = false;
    private String mZipName = "";

    private String mBackgroundColor; // 背景颜色
    /**
     * Width and height are stored apart from mMaterialDimensions, and nothing keeps the two in
     * step.
     */
    private int width;
    private int height;
    /**
     * Separate from duration; no code here converts between the two.
     */
    private int durationMS;
    private long size;
    private String statusBarColor; // 状态栏颜色
    private String bitrate;
    private String subFlag;
    private String searchColor; // 搜索框颜色
    private String sightColor;
    private String sightButtonText;
    private boolean previewImageFlag;

    public long getADID() {
        return mADID;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public String getBitrate() {
        return bitrate;
    }

    public int getDuration() {
        return duration;
    }

    public int getDurationMS() {
        return durationMS;
    }

    public boolean getFileExist() {
        return mFileExist;
    }

    public String getFormat() {
        return mFormat;
    }

    public int getHeight() {
        return height;
    }

    public String getMaterialDimensions() {
        return mMaterialDimensions;
    }

    public int getMaterialLevel() {
        return materialLevel;
    }

    public String getMaterialSummary() {
        return mMaterialSummary;
    }

    public String getMaterialTitle() {
        return mMaterialTitle;
    }

    public String getMaterialUUID() {
        return mMaterialUUID;
    }

    public String getPicName() {
        return mPicName;
    }

    public int getPicType() {
        return mPicType;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public int getPlayType() {
        return playType;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show in this material.
     */
    public List<String> getPreloadUrls() {
        return mPreloadUrls;
    }

    public boolean getPreviewImageFlag() {
        return previewImageFlag;
    }

    public String getSearchColor() {
        return searchColor;
    }

    public String getSightButtonText() {
        return sightButtonText;
    }

    public String getSightColor() {
        return sightColor;
    }

    public long getSize() {
        return size;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public String getSubFlag() {
        return subFlag;
    }

    public boolean getVideoFlag() {
        return videoFlag;
    }

    public int getWidth() {
        return width;
    }

    public String getZipName() {
        return mZipName;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public List<String> getZipUrls() {
        return zipUrls;
    }

    /**
     * True only for a non-empty format equal to gif in any case. For example, "GIF" or "gif" gives
     * true, while null or "" gives false.
     */
    public boolean isGif() {
        return (!TextUtils.isEmpty(mFormat)) && (mFormat.equalsIgnoreCase("gif"));
    }

    /**
     * Does not look at mFormat; a material counts as video only after setVideoFlag(true).
     */
    public boolean isVideo() {
        return getVideoFlag();
    }

    public void setADID(long ADID) {
        this.mADID = ADID;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDurationMS(int durationMS) {
        this.durationMS = durationMS;
    }

    public void setFileExist(boolean fileExist) {
        this.mFileExist = fileExist;
    }

    /**
     * Lowercases non-empty input, so "GIF" is stored as "gif"; null and "" are stored as given.
     */
    public void setFormat(String format) {
        this.mFormat = !TextUtils.isEmpty(format) ?
            format.toLowerCase() : format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaterialDimensions(String materialDimensions) {
        this.mMaterialDimensions = materialDimensions;
    }

    public void setMaterialLevel(int materialLevel) {
        this.materialLevel = materialLevel;
    }

    public void setMaterialSummary(String materialSummary) {
        this.mMaterialSummary = materialSummary;
    }

    public void setMaterialTitle(String materialTitle) {
        this.mMaterialTitle = materialTitle;
    }

    public void setMaterialUUID(String materialUUID) {
        this.mMaterialUUID = materialUUID;
    }

    public void setPicName(String picName) {
        this.mPicName = picName;
    }

    public void setPicType(int picType) {
        this.mPicType = picType;
    }

    public void setPicUrl(String picUrl) {
        this.mPicUrl = picUrl;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    /**
     * Stores the given list reference as is, so later changes by the caller show here.
     */
    public void setPreloadUrls(List<String> preloadUrls) {
        this.mPreloadUrls = preloadUrls;
    }

    public void setPreviewImageFlag(boolean previewImageFlag) {
        this.previewImageFlag = previewImageFlag;
    }

    public void setSearchColor(String searchColor) {
        this.searchColor = searchColor;
    }

    public void setSightButtonText(String sightButtonText) {
        this.sightButtonText = sightButtonText;
    }

    public void setSightColor(String sightColor) {
        this.sightColor = sightColor;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public void setSubFlag(String subFlag) {
        this.subFlag = subFlag;
    }

    public void setVideoFlag(boolean videoFlag) {
        this.videoFlag = videoFlag;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setZipName(String zipName) {
        this.mZipName = zipName;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public void setZipUrls(List<String> zipUrls) {
        this.zipUrls = zipUrls;
    }

    /**
     * Prints the text and picture fields, the preload list, level, file flag, format, play type
     * and duration. It leaves out the ADID, the zip and video fields, the colors, width, height,
     * size, bitrate and the remaining flags.
     */
    @Override
    public String toString() {
        return "ADMaterial{"
                + "mMaterialUUID='" + mMaterialUUID + '\''
                + ", mMaterialTitle='" + mMaterialTitle + '\''
                + ", mMaterialSummary='" + mMaterialSummary + '\''
                + ", mMaterialDimensions='" + mMaterialDimensions + '\''
                + ", mPicName='" + mPicName + '\''
                + ", mPicType=" + mPicType
                + ", mPicUrl='" + mPicUrl + '\''
                + ", mPreloadUrls=" + mPreloadUrls
                + ", materialLevel=" + materialLevel
                + ", mFileExist=" + mFileExist
                + ", mFormat='" + mFormat + '\''
                + ", playType=" + playType
                + ", duration=" + duration
                + '}';
    }
}
