package com.vivo.speechsdk.core.internal.exception;

/**
 * Codes are offsets from BASE, e.g. ERROR_PARAMS_SESSION_ID = 30101. Offsets are grouped: 1–4
 * engine state, 30–33 iFly engine, 100–114 parameters, 200–213 recognition, 300–301 hot words, 401
 * VAD, 501 WebSocket. They are declared out of numeric order, so check the whole list before
 * adding a new offset.
 */
public final class RecognizeErrorCode {

    //INFO: 基础Error code
    public static final int BASE = 30000;




    //INFO: 识别引擎未初始化成功
    public static final int ERROR_RECOGNIZE_ENGINE_NOT_INIT = BASE + 1;

    //INFO: 识别引擎初始化失败
    public static final int ERROR_RECOGNIZE_ENGINE_INIT_FAILED = BASE + 2;

    //INFO: 引擎初始化未配置语言信息
    public static final int ERROR_RECOGNIZE_ENGINE_INIT_BUNDLE_NULL = BASE + 3;

    //INFO: 识别引擎已经被销毁
    public static final int ERROR_RECOGNIZE_ENGINE_HAVE_BEEN_DESTROY = BASE + 4;


    //INFO: 开始识别前配置信息为空
    public static final int ERROR_RECOGNIZE_REQUEST_NULL = BASE + 100;
    //INFO: 配置信息--会话ID不能为空
    public static final int ERROR_PARAMS_SESSION_ID = BASE + 101;

    //INFO: 录音来源格式错误,需要为设备硬件录音{@link AUDIO_SOURCE_TYPE#AUDIO_SOURCE_INTERNEL}
    // /文件输入{@link AUDIO_SOURCE_TYPE#AUDIO_SOURCE_FILE}
    public static final int ERROR_PARAMS_AUDIO_SOURCE = BASE + 102;

    //INFO: 采样率错误，语音信息为16k的采样率
    public static final int ERROR_PARAMS_SAMPLE_RATE_HZ = BASE + 103;

    //INFO: 声道类型错误，需要单通道{@link CHANNEL_CONFIG_TYPE#CHANNEL_IN_MONO}
    // 或者双
    // 通道 {@link CHANNEL_CONFIG_TYPE#CHANNEL_IN_STEREO}
    public static final int ERROR_PARAMS_CHANNEL_CONFIG = BASE + 104;

    //INFO: 声音源文件只支持PCM格式
    public static final int ERROR_PARAMS_AUDIO_FORMAT = BASE + 105;

    //INFO: TTS参数错误 ,取值范围: [3,+∞)
    public static final int ERROR_PARAMS_TTS_TIME_OUT = BASE + 106;

    //INFO: NLU参数错误 ,取值范围: [3,+∞)
    public static final int ERROR_PARAMS_NLU_TIME_OUT = BASE + 107;

    //INFO: ASR参数错误 ,取值范围: [3,+∞)
    public static final int ERROR_PARAMS_ASR_TIME_OUT = BASE + 108;

    //INFO: VAD 前保留时长 取值范围: [0,50000]
    public static final int ERROR_PARAMS_VAD_FRONT_TIME = BASE + 109;

    //INFO: VAD 后端点时长 取值范围: [0,30000]
    public static final int ERROR_PARAMS_VAD_END_TIME = BASE + 110;

    //INFO: 请求模式错误，连续模式 - 仅有讯飞提供，long connect
    public static final int ERROR_PARAMS_REQUEST_MODE = BASE + 111;

    //INFO: 业务名称错误
    public static final int ERROR_PARAMS_BUSINESS_NAME = BASE + 112;

    //INFO: 识别器不能为空
    public static final int ERROR_RECOGNIZER_NULL = BASE + 113;

    //INFO: WS timeout
    public static final int ERROR_PARAMS_WS_TIME_OUT = BASE + 114;


    //INFO: 上次识别未结束，请调用取消后。再次开始识别
    public static final int ERROR_ALREADY_HAVE_A_RECONIZE_JOB_RUNNING = BASE + 211;

    //INFO: 获取asr结果超时
    public static final int ERROR_RECOGNIZING_GET_LAST_ASR_RESULT_TIME_OUT = BASE + 201;

    //INFO: 获取tts结果超时
    public static final int ERROR_RECOGNIZING_GET_TTS_RESULT_TIME_OUT = BASE + 202;

    //INFO: 获取nlu结果超时
    public static final int ERROR_RECOGNIZING_GET_NLU_RESULT_TIME_OUT = BASE + 203;

    //INFO: 识别引擎VAD检测开始异常
    public static final int ERROR_RECOGNIZING_VAD_BEGINE_CHECK = BASE + 200;

    //INFO: 识别引擎VAD检测结束异常
    public static final int ERROR_RECOGNIZING_VAD_END_CHECK = BASE + 209;

    //INFO: 识别引擎MSP超时
    public static final int ERROR_RECOTNIZING_MSP_TIMEOUT = BASE + 208;

    //INFO: 识别过程中被打断
    public static final int ERROR_RECOGNIZING_INTERRUPTED = BASE + 207;

    //INFO: 无人说话
    public static final int ERROR_RECOGNIZING_NO_SPEAK = BASE + 206;

    //INFO: 识别总时间超时
    public static final int ERROR_RECOGNIZE_TOTAL_TIME_OUT = BASE + 205;

    //INFO: PCM数据读取线程发生异常
    public static final int ERROR_RECOGNIZING_PCM_POLL_THREAD_EXCEPTION = BASE + 210;


    //INFO: NO RESULT DATA
    public static final int ERROR_RECOGNIZE_NO_RESULT_DATA = BASE + 213;

    //INFO: 解析结果失败
    public static final int ERROR_RECOGNIZING_PARSE_RESULT_EXCEPTION = BASE + 212;

    //INFO: 讯飞内部未知异常
    public static final int ERROR_RECOGNIZE_IFLY_INTERNAL_UNKNOWN_ERROR = BASE + 30;



    //INFO: 讯飞初始化配置，无语音配置文件
    public static final int ERROR_IFLY_INIT_PARAMS_KEY_VAD_FILE_PATH_NULL = BASE + 33;

    //INFO: 设置热词的时候，engineRecognizeExt没有初始化
    public static final int ERROR_IFLY_RECOGNIZE_INIT_SPEECHRECOGNIZEEXT_NULL = BASE + 32;

    //INFO: 讯飞引擎初始化失败
    public static final int ERROR_IFLY_RECOGNIZE_ENGINE_INIT_FAILED = BASE + 31;

    /**
     * INFO: WS连接参数打包失败
     */
    public static final int ERROR_NET_WS_HANDSHARK_PARAMS_ENCODE_ERROR = BASE + 501;
    //INFO: VAD引擎初始化失败
    public static final int ERROR_RECOGNIZE_VAD_INIT_ERROR = BASE + 401;

    //INFO: HOT WORD UPDATE FAILED
    public static final int ERROR_HOT_WORD_UPDATE_FAILED = BASE + 300;

    //INFO: hot word param invaild
    public static final int ERROR_HOT_WORD_PARAMS_INVAILD = BASE + 301;


    /**
     * Holds constants only; never instantiated.
     */
    private RecognizeErrorCode() {
    }
}
