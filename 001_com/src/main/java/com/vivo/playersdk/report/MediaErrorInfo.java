/*
 * Holds one playback error for a report: the first-play time and the error code as public fields,
 * with their key names, a version and an ID.
 */
package com.vivo.playersdk.report;

public class MediaErrorInfo {
    public long mFirstPlayTime = 0; // 首播时间
    public int mErrorCode;          // 错误码
    public int mFromClient = 0;     // 监听客户端
    public boolean mHasReported = false;

    public static final int VERSION = 1;
    public static final String ID = "00269|006";
    public static final String FIRST_PLAY_TIME = "first_play_time";
    public static final String ERROR_CODE = "error_code";

    public MediaErrorInfo() {
    }

    /**
     * mErrorCode and mFromClient stay 0 until written directly. toString prints only the
     * first-play time and the error code.
     */
    public MediaErrorInfo(long firstPlayTime) {
        mFirstPlayTime = firstPlayTime;
    }

    @Override
    public String toString() {
        StringBuilder string = new StringBuilder();
        string.append("FirstPlayTime=").append(mFirstPlayTime)
                .append("\nErrorCode=").append(mErrorCode);
        return string.toString();
    }
}
