/*
 * Integer error codes for the speech synthesis module, all at or above the base value 40000 and
 * grouped by hundreds. Engine setup codes sit at 40001–40031, request parameter checks run from
 * 40100 to 40108, and running-job failures run from 40110 to 40112. Server and HTTP response
 * errors use 40200–40204, and network timeout and handshake failures use 40501 and 40510. The
 * class holds only constants and is never instantiated.
 */
package com.vivo.speechsdk.core.internal.exception;

/**
 * 合成模块错误码 基础码40000+
 * @inner
 */

public class SynthesizeErrorCode {

    /**
     * 合成缺省码
     */
    public static final int BASE = 40000;

    /**
     * 合成引擎未初始化
     */
    public static final int ERROR_SYNTHESIZE_ENGINE_NOT_INIT = 40001;
    /**
     * 合成引擎初始化失败
     */
    public static final int ERROR_SYNTHESIZE_ENGINE_INIT_FAILED = 40002;

    /**
     * Belongs to the engine-setup group with 40001 and 40002, apart from the parameter codes that
     * begin at 40100.
     */
    public static final int ERROR_IFLY_NOT_GET_SYNTHESIZEREXT = 40030;
    public static final int ERROR_SYNTHESISE_TTS_RES_PATH_ERROR = 40031;
    /**
     * 合成参数请求为null
     */
    public static final int ERROR_PARMAS_REQUEST_NOT_NULL = 40100;
    /**
     * 合成参数合成文本为null
     */
    public static final int ERROR_PARAMS_SYNTHESIZE_TEXT_NOT_NULL = 40101;
    /**
     * 合成参数业务名为null
     */
    public static final int ERROR_PARAMS_BUSINESS_NAME_NOT_NULL = 40102;
    /**
     * 合成参数合成文本为null
     */
    public static final int ERROR_SYNTHESIZE_NOT_NULL = 40103;
    /**
     * 合成参数合成文本超过最大允许的长度
     */
    public static final int ERROR_PARAMS_SYNTHESIZE_TEXT_LENGTH_TOO_LONG = 40104;
    /**
     * 合成参数语速不支持
     */
    public static final int ERROR_SYNTHESISE_SPEED_NOT_SUPPORT = 40105;
    /**
     * 合成参数音量不支持
     */
    public static final int ERROR_SYNTHESISE_VOLUME_NOT_SUPPORT = 40106;
    /**
     * 合成参数音调不支持
     */
    public static final int ERROR_SYNTHESISE_PITCH_NOT_SUPPORT = 40107;
    /**
     * Last code in the parameter group that begins at 40100; 40109 is unassigned, and the
     * running-job codes resume at 40110.
     */
    public static final int ERROR_PARAMS_SYNTHESIZE_PATH_EROOR = 40108;
    /**
     * 合成过程中，没有数据了，没有收到synthesize_done消息
     */
    public static final int ERROR_TTS_TIME_OUT = 40110;
    /**
     * 已经有合成任务在进行了
     */
    public static final int ERROR_HAVE_A_TTS_JOB_RUNNING = 40111;
    /**
     * 音频合成播放异常
     */
    public static final int ERROR_AUDIO_PLAYER_EXCEPTION = 40112;


    // 网络错误
    /**
     * 服务端请求地址错误
     */
    public static final int ERROR_HTTP_REQUEST_FAILED = 40200;
    /**
     * 网络异常，没有从服务端获得数据
     */
    public static final int ERROR_RESPONSE_JSON_IS_NULL = 40201;
    /**
     * 网络异常，从服务端获取数据时，出错
     */
    public static final int ERROR_RESPONSE_READ_FAILED = 40202;
    /**
     * 后台数据错误，数据被篡改
     */
    public static final int ERROR_SERVER_JSON_ILLEGAL = 40203;
    /**
     * 服务端协议违规
     */
    public static final int ERROR_SERVER_PROTOCOL_ILLEGAL = 40204;

    // 网络错误
    /**
     * 网络请求超时
     */
    public static final int ERROR_NETWORK_TIMEOUT = 40501;

    /**
     * websocket 连接server 握手不通
     */
    public static final int ERROR_NET_WS_HANDSHARK_ERROR = 40510;

    /**
     * The constructor is private, so other classes can use the codes only as static constants and
     * cannot create an instance.
     */
    private SynthesizeErrorCode() {

    }
}
