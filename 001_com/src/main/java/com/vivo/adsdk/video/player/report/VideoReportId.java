/*
 * Shared report ids plus Bundle key and error-reason strings exchanged between the video player
 * and IVideoReporter implementations. The ids are not contiguous (2 to 7 and 9). In the files
 * shown, the reporter acts only on ID_PROGRESS and reads the progress, begin-time and full-screen
 * keys.
 */
package com.vivo.adsdk.video.player.report;

public interface VideoReportId {
    /**
     * 开始播放
     */
    int ID_PLAY = 7;

    /**
     * 暂停播放
     */
    int ID_PAUSE = 2;

    /**
     * 停止播放
     */
    int ID_STOP = 3;

    /**
     * 重新播放
     */
    int ID_REPLAY = 4;

    /**
     * 播放完成
     */
    int ID_COMPLETE = 5;

    /**
     * 播放错误
     */
    int ID_ERROR = 9;

    /**
     * 播放进度
     */
    int ID_PROGRESS = 6;

    /**
     * error key
     */
    String KEY_ERROR = "videoError";

    /**
     * play time key
     */
    String KEY_TIME = "videoPlayTime";


    /**
     * progress key
     */
    String KEY_VIDOE_PROGRESS = "videoProgress";

    /**
     * 开始播放时间
     */
    String KEY_VIDEO_BEGIN_TIME = "videoBeginTime";

    /**
     * Boolean Bundle entry for whether playback is full screen. Readers use Bundle.getBoolean, so
     * a missing entry means not full screen.
     */
    String KEY_FULL_SCREEN = "videoFullScreen";

    /**
     * 视频请求错误
     */
    String ERROR_GET_URL_VOLLEY_ERROR = "error_get_url_volley_error";

    /**
     * Container不是Activity
     */
    String ERROR_URL_NOT_ACTIVITY = "error_url_not_activity";

    String ERROR_URL_NO_NETWORK = "error_url_no_network";
    String ERROR_URL_NO_NETWORK_AUTO = "error_url_no_network_auto";

    /**
     * 返回的json串为空
     */
    String ERROR_URL_RESULT_EMPTY = "error_url_result_empty";
}
