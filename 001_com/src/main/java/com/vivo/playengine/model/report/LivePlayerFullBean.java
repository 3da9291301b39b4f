package com.vivo.playengine.model.report;

/**
 * Timestamps (milliseconds) of a live stream's start-up steps, from pull to first render, and
 * its last error as JSON.
 */
public class LivePlayerFullBean {
    public long mLiveStartPullTime;
    public long mLivePreparingTime;
    public long mLivePreparedTime;
    public long mDnsOpenTime;
    public long mDnsFinishedTime;
    public long mTcpOpenTime;
    public long mTcpFinishedTime;
    public long mHttpOpenTime;
    public long mHttpFinishedTime;
    public long mOpenInputTime;
    public long mFindStreamInfoTime;
    public long mCodecPreparedTime;
    public long mVideoDecodedTime;
    public long mAudioDecodedTime;
    public long mRenderStartedTime;
    public String mErrorInfo;
}
