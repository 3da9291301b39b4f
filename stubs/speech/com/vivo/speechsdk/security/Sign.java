package com.vivo.speechsdk.security;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the speech SDK's native request-signing library (not served by any registry).
 * Signs the request fields with HMAC-SHA256 under the app key and returns the lower-case hex.
 */
public final class Sign {
    private Sign() {
    }

    /** The fields of a synthesis request that are signed. */
    public static class SignInfo {
        public String mAppId;
        public String mDeviceId;
        public String mTaskId;
        public String mText;
        public String mNonceStr;
    }

    public static String sign(SignInfo info, String appKey) {
        String content = "appid=" + info.mAppId + "&deviceid=" + info.mDeviceId + "&nonce_str=" + info.mNonceStr
                + "&taskid=" + info.mTaskId + "&text=" + info.mText;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] key = (appKey == null ? "" : appKey).getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            byte[] digest = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
