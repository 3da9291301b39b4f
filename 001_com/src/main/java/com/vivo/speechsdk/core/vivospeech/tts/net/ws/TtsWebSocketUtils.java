/*
 * Builds the strings sent to the synthesis server: the handshake query string with its signature,
 * and the JSON start frame for one request. buildHandshakeParams gathers device, app and SDK
 * values from VivoTtsSpeechCore, plus a millisecond timestamp and a fresh nonce. It passes that
 * same timestamp and nonce to computeSign, which hashes the signing string from buildSignSource
 * with MD5 into a 32-digit hex sign. buildStartParams maps Bundle entries to JSON fields and
 * carries the text as Base64.
 */
package com.vivo.speechsdk.core.vivospeech.tts.net.ws;

import android.os.Bundle;
import android.util.Base64;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.base.utils.NetworkUtil;
import com.vivo.speechsdk.core.vivospeech.tts.VivoTtsSpeechCore;
import com.vivo.speechsdk.core.vivospeech.tts.net.NetUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public final class TtsWebSocketUtils {

    private static final String TAG = "TtsWebSocketUtils";

    public static String buildHandshakeParams() {
        StringBuilder buf = new StringBuilder();
        // The timestamp and nonce are taken once, so the query and the signature agree on them.
        long timestamp = System.currentTimeMillis();
        String uuid = NetUtils.generateNonce();
        try {
            // Values are URL-encoded, and net_type is 1 on Wi-Fi and 0 otherwise. The result
            // starts with ? so it reads as a query string.
            buf.append("?model=").append(NetUtils.encodeUrl(VivoTtsSpeechCore.getModel()))
                    .append("&system_version=").append(NetUtils.encodeUrl(VivoTtsSpeechCore.getSysVer()))
                    .append("&client_version=").append(NetUtils.encodeUrl(VivoTtsSpeechCore.getAppVer()))
                    .append("&product=").append(NetUtils.encodeUrl(VivoTtsSpeechCore.getProduct()))
                    .append("&package=").append(NetUtils.encodeUrl(VivoTtsSpeechCore.getPkg()))
                    .append("&sdk_version=").append(NetUtils.encodeUrl(VivoTtsSpeechCore.getVersionName()))
                    .append("&user_id=").append(NetUtils.encodeUrl(VivoTtsSpeechCore.getUserId()))
                    .append("&android_version=").append(NetUtils.encodeUrl(VivoTtsSpeechCore.getAnVer()))
                    .append("&net_type=").append(NetworkUtil.getInstance().isWifiConnected() ? "1" : "0")
                    .append("&system_time=").append(timestamp)
                    .append("&appid=").append(NetUtils.encodeUrl(VivoTtsSpeechCore.getAppId()));
            // This is logged before the nonce and sign are added, so the log line leaves them out.
            LogUtil.i(TAG, "getBaseHandShakeParams params = " + buf.toString());

            buf.append("&nonce_str=").append(NetUtils.encodeUrl(uuid))
                    .append("&sign=").append(computeSign(timestamp, uuid));
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "encode url error", e);
            // An encoding failure returns null rather than a partial query.
            return null;
        }

        return buf.toString();
    }

    private static String buildSignSource(long timestamp, String uuid) {
        StringBuilder buf = new StringBuilder();
        // Keys appear in alphabetical order with raw, unencoded values, and the API key is
        // appended last as key=. The sign therefore covers the same timestamp and nonce that the
        // query carries.
        buf.append("appid=").append(VivoTtsSpeechCore.getAppId())
                .append("&nonce_str=").append(uuid)
                .append("&package=").append(VivoTtsSpeechCore.getPkg())
                .append("&system_time=").append(timestamp)
                .append("&user_id=").append(VivoTtsSpeechCore.getUserId())
                .append("&key=").append(VivoTtsSpeechCore.getApiKey());
        return buf.toString();
    }

    public static String buildStartParams(Bundle bundle, long reqId) {
        try {
            JSONObject tmpJSON = new JSONObject();
            // Missing int entries fall back to 0 unless a default is given. A missing key_text
            // makes getBytes throw, and the catch turns that into an empty string.
            tmpJSON.put("rdn", bundle.getInt("key_rdn", 0));
            tmpJSON.put("ent", bundle.getString("key_engine_type"));
            String text = bundle.getString("key_text");
            byte[] b = text.getBytes(StandardCharsets.UTF_8);
            // NO_WRAP keeps the Base64 text on one line with no newline characters.
            String base64Text = Base64.encodeToString(b,
                Base64.NO_WRAP);
            LogUtil.i(TAG, "rawText =" + text
                + " utf8Text = " + new String(b)
                + " base64Text =" + base64Text);
            String encoding = bundle.getString("key_text_encoding", "utf8");
            tmpJSON.put("encoding", encoding);
            tmpJSON.put("vcn", bundle.getString("key_speaker", "xiaoyan"));
            tmpJSON.put("reg", bundle.getInt("key_reg", 2));
            tmpJSON.put("speed", bundle.getInt("key_speed"));
            int tmpAueInt = bundle.getInt("key_audio_encode");
            tmpJSON.put("aue", tmpAueInt);
            tmpJSON.put("volume", bundle.getInt("key_volume"));
            int tmpSampleRateInt = bundle.getInt("key_sample_rate");
            String tmpSampleRateStr = "audio/L16;rate=16000";
            // Only 16000, 24000, 32000 and 48000 are recognised. Any other rate, such as 22050,
            // keeps the 16000 string.
            switch (tmpSampleRateInt) {
                case 16000:
                    tmpSampleRateStr = "audio/L16;rate=16000";
                    break;
                case 24000:
                    tmpSampleRateStr = "audio/L16;rate=24000";
                    break;
                case 32000:
                    tmpSampleRateStr = "audio/L16;rate=32000";
                    break;
                case 48000:
                    tmpSampleRateStr = "audio/L16;rate=48000";
                    break;
                default:
            }
            tmpJSON.put("auf", tmpSampleRateStr);
            tmpJSON.put("pitch", bundle.getInt("key_pitch"));
            tmpJSON.put("reqId", reqId);
            // This is logged before the text is added, so the log omits the Base64 text.
            LogUtil.d(TAG, "getStartTtsParams = " + tmpJSON.toString());
            tmpJSON.put("text", base64Text);
            // Every backslash is removed from the serialized JSON, so an escaped slash such as \/
            // coming from the Base64 text becomes /.
            String ret = tmpJSON.toString().replace("\\", "");
            return ret;
        } catch (Exception e) {
            LogUtil.e(TAG, "getStartTtsParams error e =" + e.toString());
        }

        return "";
    }


    private static String computeSign(long timestamp, String uuid) {
        String signSource = buildSignSource(timestamp, uuid);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = signSource.getBytes(StandardCharsets.UTF_8);
            md.update(bytes);
            byte[] encrypt = md.digest();
            // Signum 1 reads the digest as a positive number, so the hex has no minus sign, but
            // leading zeros are lost.
            BigInteger bi = new BigInteger(1, encrypt);

            String hex = bi.toString(16);
            if (hex.length() >= 32) {
                return hex;
            }
            // 左侧补 0 至 32 位
            int pad = 32 - hex.length();
            StringBuilder buf = new StringBuilder();
            char[] chars = new char[pad];
            buf.append(new String(chars).replace("\0", "0"));
            buf.append(hex);
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "getSign e =" + e.toString());
        }
        // An empty sign is returned only when MD5 is unavailable.
        return "";
    }
}
