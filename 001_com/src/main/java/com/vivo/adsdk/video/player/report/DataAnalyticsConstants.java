/*
 * Holds string constants for analytics reporting: two event ids for a video pendant's exposure and
 * click, the parameter key names sent with those events, and a download-source value for H5
 * downloads.
 */
package com.vivo.adsdk.video.player.report;

/**
 * Acts only as a constant holder; fields of the nested interface are implicitly public static
 * final, so callers use DataAnalyticsConstants.VideoCaptureEvent.X.
 */
public class DataAnalyticsConstants {
    /**
     * 视频挂件数据埋点参数
     */
    public interface VideoCaptureEvent {
        /**
         * 挂件展示
         */
        String GIF_CAPTURE_EXPOSE = "078|001|02|216";
        /**
         * 挂件点击
         */
        String GIF_CAPTURE_CLICK = "078|001|01|216";
        /**
         * 视频挂件版本号
         */
        String PENDANT_VERSION = "pendant_version";
        /**
         * 物料类型
         */
        String TYPE = "type";
        /**
         * 物料结果 成功或失败
         */
        String IS_FAIL = "isfail";
        /**
         * 上报来源
         */
        String SOURCE = "source";
        /**
         * 点击区域
         */
        String BTYPE = "btype";
        /**
         * 视频时长
         */
        String DURATION = "duration";
    }

    /**
     * h5 下载来源
     */
    public static final String DLFROM_H5 = "6";
}
