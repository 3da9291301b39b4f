/*
 * Builds the JSON body of a synthesis request. RequestParams holds the request fields with
 * defaults. buildRequestJson copies them, together with a nonce, a signature, and device and app
 * details read from VivoTtsSpeechCore. The text is sent as NO_WRAP Base64 of its UTF-8 bytes, and
 * sign computes a signature over that same Base64 form plus the app, device and task ids and the
 * nonce.
 */
package com.vivo.speechsdk.core.vivospeech.tts.net.protocol;

import android.util.Base64;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.vivospeech.tts.VivoTtsSpeechCore;
import com.vivo.speechsdk.security.Sign;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class Protocol {
    private static final String TAG = "Protocol";
    /**
     * buildRequestJson writes literal key strings rather than these constants, so changing a
     * constant does not change the JSON keys.
     */
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_DEVICE_ID = "deviceid";
    public static final String KEY_TASK_ID = "taskid";
    public static final String KEY_NONCE_STR = "nonce_str";
    public static final String KEY_AUE = "aue";
    public static final String KEY_AUF = "auf";
    public static final String KEY_VCN = "vcn";
    public static final String KEY_SPEED = "speed";
    public static final String KEY_VOLUME = "volume";
    public static final String KEY_PITCH = "pitch";
    public static final String KEY_LANG_TYPE = "langType";
    public static final String KEY_TEXT = "text";
    public static final String KEY_ENCODING = "encoding";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_SYS_VER = "sysVer";
    public static final String KEY_PRODUCT = "product";
    public static final String KEY_MODEL = "model";
    public static final String KEY_APP_VER = "appVer";
    public static final String KEY_APP = "app";
    /**
     * The same string is the default taskId in RequestParams.
     */
    public static final String DEFAULT_APP_NAME = "app";
    public static final String VOICE_MALE = "man";
    public static final String VOICE_FEMALE = "women";
    /**
     * The RequestParams constructor uses these as defaults for speed, volume and pitch.
     */
    public static final int DEFAULT_SPEED = 50;
    public static final int DEFAULT_VOLUME = 50;
    public static final int DEFAULT_PITCH = 50;
    public static final String LANG_ZH_CHS = "zh-CHS";
    public static final String LANG_EN_US = "en-USA";
    public static final String LANG_FR = "fr";
    /**
     * Values for the auf field. sampleRateToMime produces all of them except the 8 kHz one.
     */
    public static final String MIME_8K = "audio/L16;rate=8000";
    public static final String MIME_16K = "audio/L16;rate=16000";
    public static final String MIME_24K = "audio/L16;rate=24000";
    public static final String MIME_32K = "audio/L16;rate=32000";
    public static final String MIME_48K = "audio/L16;rate=48000";
    public static final int SAMPLE_RATE_16K = 16000;
    public static final int SAMPLE_RATE_24K = 24000;
    public static final int SAMPLE_RATE_32K = 32000;
    public static final int SAMPLE_RATE_48K = 48000;
    /**
     * Integer language codes. RequestParams.langType holds a string such as LANG_ZH_CHS instead.
     */
    public static final int LANG_TYPE_CN = 0;
    public static final int LANG_TYPE_EN = 1;
    public static final int LANG_TYPE_FR = 2;
    public static final int LANG_TYPE_OTHER = 3;

    /**
     * Request fields with service defaults. The setters and getters are private but reachable from
     * Protocol, and the fields are also public.
     */
    public static final class RequestParams {
        /**
         * Same as calling the public constructor, so it carries all of its defaults.
         */
        private static RequestParams create() {
            return new RequestParams();
        }

        /**
         * Each setter returns this so calls can be chained.
         */
        private RequestParams setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        private RequestParams setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        private RequestParams setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        private RequestParams setAue(int aue) {
            this.aue = aue;
            return this;
        }

        private RequestParams setAuf(String auf) {
            this.auf = auf;
            return this;
        }

        private RequestParams setVcn(String vcn) {
            this.vcn = vcn;
            return this;
        }

        private RequestParams setSpeed(int speed) {
            this.speed = speed;
            return this;
        }

        private RequestParams setVolume(int volume) {
            this.volume = volume;
            return this;
        }

        private RequestParams setPitch(int pitch) {
            this.pitch = pitch;
            return this;
        }

        private RequestParams setLangType(String langType) {
            this.langType = langType;
            return this;
        }

        private RequestParams setText(String text) {
            this.text = text;
            return this;
        }

        private RequestParams setEncoding(String encoding) {
            this.encoding = encoding;
            return this;
        }

        private String getAppId() {
            return this.appId;
        }

        private String getDeviceId() {
            return this.deviceId;
        }

        private String getTaskId() {
            return this.taskId;
        }

        private int getAue() {
            return this.aue;
        }

        private String getAuf() {
            return this.auf;
        }

        private String getVcn() {
            return this.vcn;
        }

        private int getSpeed() {
            return this.speed;
        }

        private int getVolume() {
            return this.volume;
        }

        private int getPitch() {
            return this.pitch;
        }

        private String getLangType() {
            return this.langType;
        }

        private String getText() {
            return this.text;
        }

        private String getEncoding() {
            return this.encoding;
        }
        /**
         * The fields are public and the getters read them directly, so a direct write and a setter
         * call have the same effect on the JSON.
         */
        public String appId;
        public int aue;
        public String auf;
        public String deviceId;
        public String encoding;
        public String langType;
        public int pitch;
        /**
         * Field initializer; it runs before the constructor body, which leaves it unchanged.
         */
        public String taskId = "app";
        public int speed;
        public String text;
        public int volume;
        public String vcn;
        /**
         * appId, deviceId and text stay null until set; every other field gets a default here.
         */
        public RequestParams() {
            this.aue = 3;
            this.auf = Protocol.MIME_16K;
            this.vcn = Protocol.VOICE_MALE;
            this.speed = Protocol.DEFAULT_SPEED;
            this.volume = Protocol.DEFAULT_VOLUME;
            this.pitch = Protocol.DEFAULT_PITCH;
            this.langType = Protocol.LANG_ZH_CHS;
            this.encoding = "utf-8";
        }
    }

    /**
     * Only 24000, 32000 and 48000 map to their own MIME types. Every other rate, for example
     * 16000, 8000 or 22050, falls back to the 16 kHz type.
     */
    private static String sampleRateToMime(int sampleRate) {
        switch (sampleRate) {
            case 24000:
                return MIME_24K;
            case 32000:
                return MIME_32K;
            case 48000:
                return MIME_48K;
            default:
                return MIME_16K;
        }
    }

    /**
     * Returns null on JSONException. A null text is not caught here: encodeBase64 throws a
     * NullPointerException. Null string fields such as an unset appId leave their key out, because
     * JSONObject.put with a null value removes the name.
     */
    public static String buildRequestJson(RequestParams params, String nonce, String sign) {
        try {
            JSONObject root = new JSONObject();
            root.put("appId", params.getAppId());
            root.put("deviceid", params.getDeviceId());
            root.put("taskid", params.getTaskId());
            root.put("nonce_str", nonce);
            root.put("aue", params.getAue());
            root.put("auf", params.getAuf());
            root.put("vcn", params.getVcn());
            root.put("speed", params.getSpeed());
            root.put("volume", params.getVolume());
            root.put("pitch", params.getPitch());
            root.put("langType", params.getLangType());
            // The text is sent Base64-encoded; encoding still names the character set of the
            // original text.
            root.put("text", encodeBase64(params.getText()));
            root.put("encoding", params.getEncoding());
            root.put("sign", sign);
            // These five values come from VivoTtsSpeechCore when the JSON is built, not from
            // params.
            root.put("sysVer", VivoTtsSpeechCore.getSysVer());
            root.put("product", VivoTtsSpeechCore.getProduct());
            root.put("model", VivoTtsSpeechCore.getModel());
            root.put("appVer", VivoTtsSpeechCore.getAppVer());
            root.put("app", VivoTtsSpeechCore.getPkg());
            return root.toString();
        } catch (JSONException e) {
            LogUtil.d(TAG, e.getMessage());
            return null;
        }
    }

    public static String encodeBase64(String text) {
        // Flag 2 is Base64.NO_WRAP, so the output has no line breaks; for example "hi" becomes
        // "aGk=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), 2);
    }

    /**
     * The signature covers the Base64 text, the same form buildRequestJson sends. appKey goes only
     * to Sign.sign and is never written into the JSON.
     */
    private static String sign(String appId, String deviceId, String taskId, String text, String nonce, String appKey) {
        Sign.SignInfo signInfo = new Sign.SignInfo();
        signInfo.mAppId = appId;
        signInfo.mDeviceId = deviceId;
        signInfo.mTaskId = taskId;
        signInfo.mText = encodeBase64(text);
        signInfo.mNonceStr = nonce;
        String sign = Sign.sign(signInfo, appKey);
        return sign;
    }
}
