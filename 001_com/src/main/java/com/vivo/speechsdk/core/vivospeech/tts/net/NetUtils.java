package com.vivo.speechsdk.core.vivospeech.tts.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * Request helpers of the speech SDK: URL encoding of parameters and random nonces.
 */
public final class NetUtils {
    private NetUtils() {
    }

    /** UTF-8 URL encoding; null encodes as an empty string. */
    public static String encodeUrl(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    /** A random UUID string. */
    public static String generateNonce() {
        return UUID.randomUUID().toString();
    }

    /** A random 32-character hex string (a UUID without dashes). */
    public static String generateNonceStr() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
