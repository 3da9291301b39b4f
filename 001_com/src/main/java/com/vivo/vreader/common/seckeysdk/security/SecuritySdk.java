package com.vivo.vreader.common.seckeysdk.security;

import android.content.Context;
import android.util.Base64;

import com.vivo.content.base.sdk.security.SecurityHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The app's entry to request signing. The device security key service behind it is not present
 * here, so the signature is computed locally: the SHA-256 digest (hex) of what is signed. Cookie
 * values are signed over their fields sorted by name ("k=v&k2=v2").
 */
public class SecuritySdk {

    public static volatile boolean sEnabled;
    public static Context sContext;
    /** The helper for request values and APK decoding, there once the SDK is initialised. */
    public static SecurityHelper sHelper;
    private static final SecuritySdk SDK = new SecuritySdk();

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
        sHelper = SecurityHelper.getInstance();
        sEnabled = true;
    }

    public static SecuritySdk getSdk() {
        return SDK;
    }

    public String sign(Context context, String data) {
        return digest(data == null ? "" : data);
    }

    public String getValueForCookies(Context context, Map<String, String> fields) {
        StringBuilder sb = new StringBuilder();
        if (fields != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return digest(sb.toString());
    }

    /** Text made safe for transport: its UTF-8 bytes in URL-safe Base64. */
    public String process(Context context, String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private static String digest(String data) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
