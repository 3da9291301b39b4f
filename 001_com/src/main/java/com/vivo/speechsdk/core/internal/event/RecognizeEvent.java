/*
 * Holds event codes and info-map keys for recognition events; the codes run from 5001 for
 * EVENT_IFLY_ASR_SID to 5005 for EVENT_VIVO_ASR_VAD_BOS.
 */
package com.vivo.speechsdk.core.internal.event;

public class RecognizeEvent {
    /**
     * Offset for every event code here, so codes are BASE plus one through five.
     */
    private static final int BASE = 5000;
    /**
     * INFO: 讯飞识别的sid
     */
    public static final String KEY_ASR_SID = "key_asr_sid";
    /**
     * INFO: 讯飞错误码
     */
    public static final String KEY_ERROR_CODE = "key_error_code";

    public static final String KEY_ERROR_MSG = "key_error_msg";

    //INFO: 讯飞SID
    public static final int EVENT_IFLY_ASR_SID = BASE + 1;
    //INFO: 讯飞错误码
    public static final int EVENT_IFLY_ERROR_CODE = BASE + 2;
    //INFO: VIVO识别的sid
    public static final int EVENT_VIVO_ASR_SID = BASE + 3;
    //INFO: VIVO识别出错
    public static final int EVENT_VIVO_WEBSOCKET_REMOTE_ERROR_CODE = BASE + 4;
    //INFO: VIVO识别VAD检测到语音开始
    public static final int EVENT_VIVO_ASR_VAD_BOS = BASE + 5;

}
