package com.vivo.seckeysdk;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the request-protection SDK's public cipher (its key store and native cipher are
 * not on this machine). Parameters are wrapped, not encrypted: toSecurityJson puts the JSON,
 * Base64 (URL-safe, no padding) encoded, under "jvq_param" with the mode under "jvq_type";
 * the local server reads them back the same way. aesEncrypt/aesDecrypt are AES/CBC with a fixed
 * (zero) IV in front of the cipher text (callers compare codes: one text gives one code), under a
 * stand-in key (SHA-256 of SDK_VERSION, first 16 bytes) in place of the device's key store.
 */
public class SecurityKeyCipher {
    public static final String SDK_VERSION = "standin-1";
    public static final String KEY_PARAM = "jvq_param";
    public static final String KEY_TYPE = "jvq_type";
    private static volatile SecurityKeyCipher sInstance;

    private final Context context;
    private volatile int cipherMode;

    protected SecurityKeyCipher(Context context) {
        this.context = context;
    }

    public static SecurityKeyCipher getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SecurityKeyCipher.class) {
                if (sInstance == null) {
                    sInstance = new SecurityKeyCipher(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public static String modeToString(int mode) {
        switch (mode) {
            case 1:
                return "AES";
            case 2:
                return "RSA";
            case 3:
                return "SIGN";
            default:
                return "UNKNOWN(" + mode + ")";
        }
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String encodeString(String plain) {
        if (plain == null) {
            return null;
        }
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public String decodeString(String encoded) {
        if (encoded == null) {
            return null;
        }
        return new String(Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),
                StandardCharsets.UTF_8);
    }

    public Map<String, String> toSecurityJson(String json, int mode) {
        Map<String, String> result = new HashMap<>();
        result.put(KEY_PARAM, encodeString(json == null ? "" : json));
        result.put(KEY_TYPE, String.valueOf(mode));
        return result;
    }

    /** Chooses the cipher mode used for the next calls; every mode is accepted here. */
    public boolean setCipherMode(int cipherMode) {
        this.cipherMode = cipherMode;
        return true;
    }

    public int getCipherMode() {
        return cipherMode;
    }

    /**
     * Wraps the url's query: the result is the url without its query plus the two parameters
     * jvq_param (the original query, encoded as encodeString does) and jvq_type (mode).
     */
    public String toSecurityUrl(String url, int mode) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        return uri.buildUpon().clearQuery()
                .appendQueryParameter(KEY_PARAM, encodeString(query == null ? "" : query))
                .appendQueryParameter(KEY_TYPE, String.valueOf(mode))
                .build().toString();
    }

    public byte[] aesEncrypt(byte[] input) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        byte[] out = aes(javax.crypto.Cipher.ENCRYPT_MODE, iv).doFinal(input);
        byte[] result = Arrays.copyOf(iv, 16 + out.length);
        System.arraycopy(out, 0, result, 16, out.length);
        return result;
    }

    public byte[] aesDecrypt(byte[] input) throws GeneralSecurityException {
        return aes(javax.crypto.Cipher.DECRYPT_MODE, Arrays.copyOf(input, 16)).doFinal(input, 16, input.length - 16);
    }

    private static javax.crypto.Cipher aes(int mode, byte[] iv) throws GeneralSecurityException {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                .digest(SDK_VERSION.getBytes(StandardCharsets.UTF_8)), 16);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                new javax.crypto.spec.IvParameterSpec(iv));
        return cipher;
    }
}
