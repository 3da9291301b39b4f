package com.vivo.speechsdk.core.internal.exception;

/**
 * Unlike RecognizeErrorCode, these are absolute values. Ranges: 10001 unknown, 12101–12104
 * recording, 15001 and 15102–15105 network, 20002–20010 core and VAD, 20101–20117 init parameters,
 * 20200–20205 iFly init. All lie below 30000, so they never collide with RecognizeErrorCode
 * values.
 */
public final class SpeechCoreErrorCode {

    //INFO: VIVO语音SDK未初始化
    public static final int ERROR_VIVO_SPEECH_SDK_NOT_INIT = 20002;

    //INFO: IFLY语音SDK未初始化
    public static final int ERROR_IFLY_SPEECH_SDK_NOT_INIT = 20003;

    //INFO: 无法找到VIVO语音核心
    public static final int ERROR_CANNOT_FIND_VIVO_SPEECH_CORE = 20004;

    //INFO: 无法找到IFLY语音核心
    public static final int ERROR_CANNOT_FIND_IFLY_SPEECH_CORE = 20005;
    //INFO: 未知异常
    public static final int ERROR_UNKNOWN_ERROR = 10001;
    //INFO: 无网络
    public static final int ERROR_NETWORK_UNAVAILABLE = 15001;


    //INFO: VAD初始化错误
    public static final int ERROR_VAD_INIT_FAILED = 20010;

    //INFO: 录音初始化失败
    public static final int ERROR_AUDIO_RECORD_INIT_FAILED = 12101;

    //INFO: 创建AudioRecord 失败
    public static final int ERROR_AUDIO_RECORD_CREATE_FAILED = 12102;

    //INFO: 不合法buffer size
    public static final int ERROR_AUDIO_RECORD_BUFFER_SIZE_ERROR = 12103;

    //INFO: 录音过程中 出现未知异常
    public static final int ERROR_AUDIO_RECORD_RECORDING_OCCUR_ERROR = 12104;

    //INFO: WS连接失败 CODE=15102 MSG=INTERNAL ERROR
    public static final int ERROR_NETWORK_WS_ON_FAILED = 15102;

    //INFO: CODE=15103 MSG=预先缓存的网络帧数据还未发完，此时主动断开ws连接后的收到的回调
    public static final int ERROR_NETWORK_WS_ON_CLOSING = 15103;

    //CODE=15104 MSG=EXCEPTION
    public static final int ERROR_NETWORK_WS_REMOTE_EXCEPTION = 15104;

    //CODE=15105 MSG=网络异常：DNS连接超时Connect timed out
    public static final int ERROR_NETWORK_WS_DNS_TIME_OUT = 15105;


    //INFO: 无Context错误
    public static final int ERROR_SDK_INIT_NO_CONTEXT = 20101;

    //INFO: 无型号
    public static final int ERROR_SDK_INIT_NO_MODEL = 20103;

    //INFO: 无系统版本
    public static final int ERROR_SDK_INIT_NO_SYSVER = 20104;

    //INFO: 无应用版本
    public static final int ERROR_SDK_INIT_NO_APPVER = 20105;

    //INFO: 无产品名称
    public static final int ERROR_SDK_INIT_NO_PRODUCT = 20106;

    //INFO: 无安卓版本
    public static final int ERROR_SDK_INIT_NO_ANDROID_VERSION = 20107;

    //INFO: 引擎模式错误
    public static final int ERROR_SDK_INIT_INVALID_ENGINE_MODE = 20108;

    //INFO: 无包名
    public static final int ERROR_SDK_INIT_INVAILD_PACKAGE_NAME = 20109;

    //INFO: 此包名被拒绝
    public static final int ERROR_SDK_INIT_PKG_INVALID = 20110;

    //INFO: 无Application
    public static final int ERROR_SDK_INIT_NO_APPLICATION = 20111;

    //INFO: 无参数
    public static final int ERROR_SDK_INTI_NO_PARAMS = 20112;

    //INFO: 无VAID
    public static final int ERROR_SDK_INIT_NO_VAID = 20113;

    //INFO: 无APPID
    public static final int ERROR_SDK_INIT_NO_APPID = 20114;

    //INFO: 无API KEY
    public static final int ERROR_SDK_INIT_NO_API_KEY = 20115;

    //INFO: 连接保持时间错误
    public static final int ERROR_SDK_INIT_INVALID_CONN_KEEP_TIME = 20116;

    //INFO: 无效的用户标识
    public static final int ERROR_SDK_INIT_INVALID_USER_ID = 20117;


    //INFO:讯飞初始化失败,MC cfg 文件没找到
    public static final int ERROR_IFLY_SDK_MC_CFG_FILE = 20200;

    //INFO:讯飞初始化失败,缺少配置项key_log_lvl
    public static final int ERROR_IFLY_SDK_PARAMS_KEY_LOG_LVL = 20201;

    //INFO:讯飞初始化失败,缺少配置项key_work_dir_path
    public static final int ERROR_IFLY_SDK_PARAMS_KEY_WORK_DIR_PATH = 20202;

    //INFO:讯飞初始化失败,缺少配置项key_is_sensitive_log_enable
    public static final int ERROR_IFLY_SDK_PARAMS_KEY_IS_SENSITIVE_LOG_ENABLE = 20203;

    //INFO:讯飞初始化失败,缺少userID
    public static final int ERROR_IFLY_SDK_PARAMS_USER_ID_NULL = 20204;

    //INFO:讯飞初始化失败,缺少讯飞授权key
    public static final int ERROR_IFLY_SDK_PARMAS_KEY_AUTH_ID = 20205;

    /**
     * Holds constants only; never instantiated.
     */
    private SpeechCoreErrorCode() {
    }
}
