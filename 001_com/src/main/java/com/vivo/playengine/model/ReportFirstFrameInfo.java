/*
 * Carries first-frame report values on top of the common data kept by ReportBaseInfo: player
 * count, render time, costs from create and from start play, cache size at open, codec, bit rate
 * and resolution text, and moov position and size. Both constructors pass the player id, the two
 * report flags and the full bean to the superclass. All fields are public and also have plain
 * getters and setters, so callers may read or change them after construction.
 */
package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

public class ReportFirstFrameInfo extends ReportBaseInfo {
    /**
     * The player count is an int while the timing and size values are longs; nothing here checks
     * their ranges.
     */
    public int mPlayerCount;
    public long mRenderTime;
    public long mCostfromCreateTime;
    public long mCostFromStartPlayTime;
    public long mCacheSizeWhenOpen;
    public String mCodec;
    /**
     * Bit rate and resolution are kept as the strings received, with no parsing or unit conversion
     * in this class.
     */
    public String mVideoBiteRate;
    public String mVideoResolution;
    /**
     * Moov position and size are stored as given, so zero or negative values pass through.
     */
    public long mMoovPosition;
    public long mMoovSize;

    public ReportFirstFrameInfo(String playerId, boolean forceSimple, boolean disableReport, int playerCount, long renderTime, long costfromCreateTime,
            long costFromStartPlayTime, long cacheSizeWhenOpen, String codec, String videoBiteRate, String videoResolution,
            SinglePlayerFullBean fullBean, long moovPosition, long moovSize) {
        // The remaining arguments map one to one onto the fields in declaration order.
        super(playerId, forceSimple, disableReport,fullBean);
        mPlayerCount = playerCount;
        mRenderTime = renderTime;
        mCostfromCreateTime = costfromCreateTime;
        mCostFromStartPlayTime = costFromStartPlayTime;
        mCacheSizeWhenOpen = cacheSizeWhenOpen;
        mCodec = codec;
        mVideoBiteRate = videoBiteRate;
        mVideoResolution = videoResolution;
        mMoovPosition = moovPosition;
        mMoovSize = moovSize;
    }

    /**
     * Same as the first constructor without moov values, so getMoovPosition and getMoovSize return
     * 0 until their setters are called.
     */
    public ReportFirstFrameInfo(String playerId, boolean forceSimple, boolean disableReport, int playerCount, long renderTime, long costfromCreateTime,
            long costFromStartPlayTime, long cacheSizeWhenOpen, String codec, String videoBiteRate, String videoResolution,
            SinglePlayerFullBean fullBean) {
        super(playerId, forceSimple, disableReport,fullBean);
        mPlayerCount = playerCount;
        mRenderTime = renderTime;
        mCostfromCreateTime = costfromCreateTime;
        mCostFromStartPlayTime = costFromStartPlayTime;
        mCacheSizeWhenOpen = cacheSizeWhenOpen;
        mCodec = codec;
        mVideoBiteRate = videoBiteRate;
        mVideoResolution = videoResolution;
    }

    public long getCacheSizeWhenOpen() {
        return mCacheSizeWhenOpen;
    }

    public String getCodec() {
        return mCodec;
    }

    public long getCostFromStartPlayTime() {
        return mCostFromStartPlayTime;
    }

    public long getCostfromCreateTime() {
        return mCostfromCreateTime;
    }

    public long getMoovPosition() {
        return mMoovPosition;
    }

    public long getMoovSize() {
        return mMoovSize;
    }

    public int getPlayerCount() {
        return mPlayerCount;
    }

    public long getRenderTime() {
        return mRenderTime;
    }

    public String getVideoBiteRate() {
        return mVideoBiteRate;
    }

    public String getVideoResolution() {
        return mVideoResolution;
    }

    /**
     * Each setter overwrites one field without validation, replacing whatever the constructor
     * stored.
     */
    public void setCacheSizeWhenOpen(long cacheSizeWhenOpen) {
        mCacheSizeWhenOpen = cacheSizeWhenOpen;
    }

    public void setCodec(String codec) {
        mCodec = codec;
    }

    public void setCostFromStartPlayTime(long costFromStartPlayTime) {
        mCostFromStartPlayTime = costFromStartPlayTime;
    }

    public void setCostfromCreateTime(long costfromCreateTime) {
        mCostfromCreateTime = costfromCreateTime;
    }

    public void setMoovPosition(long moovPosition) {
        mMoovPosition = moovPosition;
    }

    public void setMoovSize(long moovSize) {
        mMoovSize = moovSize;
    }

    public void setPlayerCount(int playerCount) {
        mPlayerCount = playerCount;
    }

    public void setRenderTime(long renderTime) {
        mRenderTime = renderTime;
    }

    public void setVideoBiteRate(String videoBiteRate) {
        mVideoBiteRate = videoBiteRate;
    }

    public void setVideoResolution(String videoResolution) {
        mVideoResolution = videoResolution;
    }
}
