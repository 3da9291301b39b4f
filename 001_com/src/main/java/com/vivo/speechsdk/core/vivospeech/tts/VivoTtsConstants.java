/*
 * Holds the Bundle keys and the allowed values used to configure synthesis. VivoTtsEngine.init
 * reads KEY_SERVER_TYPE, KEY_OPUS_MODULE_ENABLE and KEY_SAMPLE_RATE from the init bundle; the
 * remaining keys are plain string constants for other readers of the same parameter Bundle. The
 * private constructor stops instances from being created.
 */
package com.vivo.speechsdk.core.vivospeech.tts;

public final class VivoTtsConstants {
    private VivoTtsConstants() {
    }

    /**
     * Encode values are distinct ints from 0 to 3; the decode values below reuse 0 and 1, so a
     * value means something only together with the key it is stored under.
     */
    public static final int VALUE_ENCODE_PCM = 0;
    public static final int VALUE_ENCODE_OPUS = 1;
    public static final int VALUE_ENCODE_WAV = 2;
    public static final int VALUE_ENCODE_MP3 = 3;
    public static final int VALUE_DECODE_PCM = 0;
    public static final int VALUE_DECODE_OPUS = 1;
    /**
     * Each value is an audio/L16 media type, which means 16-bit linear PCM at the stated rate;
     * VivoTtsEngine.init reads KEY_SAMPLE_RATE with getInt instead, defaulting to 16000.
     */
    public static final String VALUE_SAMPLE_8K = "audio/L16;rate=8000";
    public static final String VALUE_SAMPLE_16K = "audio/L16;rate=16000";
    public static final String VALUE_SAMPLE_48K = "audio/L16;rate=48000";
    /**
     * Candidate values for KEY_SERVER_TYPE. The engine compares only against VALUE_IFLYTEK, so any
     * other value, or a missing key, takes the Opus path.
     */
    public static final String VALUE_VIVO = "vivo";
    public static final String VALUE_IFLYTEK = "iflytek";
    public static final String VALUE_BAIDU = "baidu";

    /**
     * Candidate values for KEY_ENGINE_TYPE; no code in this engine reads them.
     */
    public static final String VALUE_ENGINE_XTTS = "value_engine_xtts";
    public static final String VALUE_ENGINE_INTP65 = "value_engine_intp65";
    public static final String VALUE_ENGINE_INTP65_EN = "value_engine_intp65_en";
    public static final String VALUE_ENGINE_AI_SOUND = "value_ai_sound";

    //服务器地址
    public static final String KEY_SERVER_URL = "key_server_url";
    public static final String KEY_SERVER_TYPE = "key_server_type";
    public static final String KEY_APPKEY = "key_appkey";
    public static final String KEY_APPID = "key_appid";
    public static final String KEY_RDN = "key_rdn";
    public static final String KEY_REG = "key_reg";
    public static final String KEY_SPEED = "key_speed";
    public static final String KEY_VOLUME = "key_volume";
    public static final String KEY_PITCH = "key_pitch";
    public static final String KEY_SPEAKER = "key_speaker";
    public static final String KEY_TEXT = "key_text";
    public static final String KEY_LANGUAGE = "key_language";
    public static final String KEY_TEXT_ENCODING = "key_text_encoding";
    public static final String KEY_AUDIO_ENCODE = "key_audio_encode";
    public static final String KEY_AUDIO_DECODE = "key_audio_decode";
    public static final String KEY_SAMPLE_RATE = "key_sample_rate";
    public static final String KEY_ENGINE_TYPE = "key_engine_type";
    public static final String KEY_IS_PLAY_SOUND = "key_is_play_sound";

    //是否申请音频焦点管理
    public static final String KEY_REQUEST_AUDIO_FOCUS = "key_audio_focus";
    /**
     * Keys from here on are only names; their values are read outside VivoTtsEngine.
     */
    public static final String KEY_SAVE_AUDIO_PATH = "key_save_audio_path";
    public static final String KEY_AUDIO_STREAM_TYPE = "key_audio_stream_type";
    public static final String KEY_TTS_TIME_OUT = "key_tts_time_out";
    public static final String KEY_WS_HOST = "key_websocket_host";
    /**
     * VivoTtsEngine.init reads this key with getBoolean and a default of true, so the Opus decoder
     * is turned off only by an explicit false.
     */
    public static final String KEY_OPUS_MODULE_ENABLE = "key_opus_module_enable";
}
