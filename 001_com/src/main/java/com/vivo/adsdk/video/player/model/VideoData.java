/*
 * Holds the playback state and metadata of one video item shared by list, detail and ad video
 * cards: identifiers, URLs, title, cover, play state and position, retry state and an attached
 * reporter. The cover bitmap is held only weakly so it can be reclaimed, and setVideoCoverBitmap
 * keeps the first live bitmap instead of replacing it. getReporter lazily creates a logging
 * placeholder, so callers of it never get null. Two items count as equal when they are the same
 * object or share a non-empty video id.
 */
package com.vivo.adsdk.video.player.model;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.video.player.report.IVideoReporter;
import com.vivo.android.base.log.LogUtils;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;

import java.lang.ref.WeakReference;

public abstract class VideoData {
    public final static String TAG = "VideoData";
    public final static String FROM_LIST = "1";
    public final static String FROM_DETAIL = "2";
    public final static String FROM_IMMERSIVE = "3";
    public final static String FROM_SMALL_VIDEO = "4";
    public final static String INCENTIVE_AD = "6";   //激励广告
    public String mDocId;
    public String mChannelId;
    public String mVideoId;
    public String mVideoTitle;
    public String mVideoAbstract;
    public String mFrom;
    public String mShareUrl;
    public String mVideoPlayUrl;
    public String mVideoCoverUrl;
    public String mVideoDuration;
    /**
     * A weak reference, so the cached cover does not keep the bitmap alive; readers must expect
     * null after it is collected.
     */
    public WeakReference<Bitmap> mVideoCoverBitmap;
    /**
     * Play state code; the presenter maps 0 to idle, 1 to parsing, 2 to buffering, 3 to playing, 4
     * to paused, 5 to completed, and 101 or 102 to error.
     */
    public int mVideoPlayState = 0;
    public long mPlayPosition = 0;
    public IVideoReporter mReporter;
    /**
     * -1 equals VideoType.UNKNOWN until setType is called.
     */
    public int mType = -1;
    public boolean mHasPlayPositionRecord = false;
    public VideoTransformInfo mTransFormInfo;
    public static final int RETRY_OTHER_PLAYER_FOR_ERROR_STATE_NONE = 0;//默认值 没有切换过播放器
    public static final int RETRY_OTHER_PLAYER_FOR_ERROR_STATE_DOING = 1;// 重试中 切换过播放器
    public static final int RETRY_OTHER_PLAYER_FOR_ERROR_STATE_FINISH = 2;// 重试都播放失败了
    /**
     * Starts at NONE and moves through the RETRY_OTHER_PLAYER states only through setRetryState or
     * direct field writes.
     */
    public int mRetrystate = RETRY_OTHER_PLAYER_FOR_ERROR_STATE_NONE;
    /**
     * Set by setHasShowedMobileToast, and no method here resets it, so the mobile toast check
     * reports true for the rest of the item's life.
     */
    public boolean mHasShowedMobileToast = false;
    public AdTemplateBase mAdTemplateBase;

    public final int getType() {
        return mType;
    }

    /**
     * Hides the title only for DETAIL items; every other type, including UNKNOWN, shows one.
     */
    public boolean showTitle() {
        return getType() != VideoType.DETAIL;
    }


    public int getVideoPlayState() {
        return mVideoPlayState;
    }

    public void setVideoPlayState(int videoPlayState) {
        mVideoPlayState = videoPlayState;
    }

    public long getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(long playPosition) {
        this.mPlayPosition = playPosition;
    }

    public boolean isHasPlayPositionRecord() {
        return mHasPlayPositionRecord;
    }

    public void setHasPlayPositionRecord(boolean hasPlayPositionRecord) {
        this.mHasPlayPositionRecord = hasPlayPositionRecord;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public String getVideoPlayUrl() {
        return mVideoPlayUrl;
    }

    public void setVideoPlayUrl(String videoPlayUrl) {
        mVideoPlayUrl = videoPlayUrl;
    }

    public String getVideoTitle() {
        return mVideoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
    }

    public String getVideoAbstract() {
        return mVideoAbstract;
    }

    public void setVideoAbstract(String videoAbstract) {
        mVideoAbstract = videoAbstract;
    }
    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getDocId() {
        return mDocId;
    }

    public void setDocId(String docId) {
        mDocId = docId;
    }

    public String getVideoCoverUrl() {
        return mVideoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        mVideoCoverUrl = videoCoverUrl;
    }


    /**
     * Returns null both when no cover was stored and when the stored bitmap has been collected.
     */
    public Bitmap getVideoCoverBitmap() {
        return (mVideoCoverBitmap == null) ? null : mVideoCoverBitmap.get();
    }

    /**
     * Stores the bitmap only when no live cover is held, and null input never clears the
     * reference. Example: set A, then set B while A is still alive, and the getter still returns
     * A; once A is collected, setting B takes effect.
     */
    public void setVideoCoverBitmap(Bitmap videoCoverBitmap) {
        if (mVideoCoverBitmap == null || mVideoCoverBitmap.get() == null) {
            if (videoCoverBitmap != null) {
                mVideoCoverBitmap = new WeakReference<Bitmap>(videoCoverBitmap);
            }
        }
    }

    public String getVideoDuration() {
        return mVideoDuration;
    }

    public void setVideoDuration(String duration) {
        mVideoDuration = duration;
    }


    public final void setType(@VideoType.VideoTypeDef int type) {
        mType = type;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public VideoTransformInfo getTransFormInfo() {
        return mTransFormInfo;
    }

    public void setTransFormInfo(VideoTransformInfo transFormInfo) {
        mTransFormInfo = transFormInfo;
    }

    public boolean hasTransFormInfo() {
        return mTransFormInfo != null;
    }

    /**
     * Lazily installs a placeholder whose callbacks only log an error, so reporting never needs a
     * null check. setReporter with a real implementation replaces it, and setReporter(null) makes
     * the next call create a fresh placeholder.
     */
    public final IVideoReporter getReporter() {
        if (mReporter == null) {
            mReporter = new IVideoReporter() {
                @Override
                public void reportData(int reporterId, Bundle params) {
                    LogUtils.e(TAG, "should impl video reporter!" + "report id:" + reporterId + " bundle:" + params);
                }

                @Override
                public void userAction(int userActionId, UnitedPlayer player) {
                    LogUtils.e(TAG, "should impl user action!user action id:" + userActionId);
                }

                @Override
                public void playerState(Constants.PlayerState state, UnitedPlayer player, Bundle args) {
                    LogUtils.e(TAG, "should impl playerState:" + state);
                }
            };
        }

        return mReporter;
    }

    public void setReporter(IVideoReporter mReporter) {
        this.mReporter = mReporter;
    }

    public int getRetryState() {
        return mRetrystate;
    }

    public void setRetryState(int retrystate) {
        this.mRetrystate = retrystate;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
    }

    public void setHasShowedMobileToast() {
        this.mHasShowedMobileToast = true;
    }

    public boolean shouldNotShowMobileToast() {
        return mHasShowedMobileToast;
    }

    public AdTemplateBase getAdTemplate() {
        return mAdTemplateBase;
    }

    public void setAdTemplate(AdTemplateBase adTemplateBase) {this.mAdTemplateBase = adTemplateBase;}

    @Override
    public boolean equals(Object data) {
        // instanceof also rejects null.
        if (!(data instanceof VideoData)) {
            return false;
        }
        VideoData videoData = (VideoData) data;
        // Only the other item's id is checked for emptiness; when it is non-empty, String.equals
        // returns false if the local id is null.
        boolean videoIdEquals = !TextUtils.isEmpty(videoData.getVideoId())
                && videoData.getVideoId().equals(getVideoId());

        // super.equals is object identity, so an item always equals itself even with an empty id;
        // distinct items match only through a shared non-empty video id.
        return super.equals(data) || videoIdEquals;
    }

}
