/*
 * Encrypts and decrypts strings with the DES cipher from javax.crypto, using the key string's
 * bytes as the key, and carries ciphertext as uppercase hexadecimal text. An empty input or key
 * and any exception all yield an empty string, so callers cannot tell a failure from an empty
 * result.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESUtils {

    private final static String ALGORITHM = "DES";

    /**
     * Each byte is masked to 0..255 and padded to two hex digits: 0x0A gives "a", which is padded
     * to "0a", and -1 gives "ff". The whole string is uppercased at the end.
     */
    private static String byte2hex(byte[] inputBuff) {
        String str = "";
        String stmp = "";
        for (int n = 0; n < inputBuff.length; n++) {
            stmp = (Integer.toHexString(inputBuff[n] & 0xFF));
            if (stmp.length() == 1) {
                str = str + "0" + stmp;
            } else {
                str = str + stmp;
            }
        }
        return str.toUpperCase();
    }

    public static String decrypt(String src, String key) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            // Both strings are turned into bytes with the platform default charset. DESKeySpec
            // reads the first 8 key bytes and throws for shorter keys, and this catch turns that
            // into "".
            return new String(decrypt(hex2byte(src.getBytes()), key.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encrypt(String src, String key) {
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            return byte2hex(encrypt(src.getBytes(), key.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the hex text two characters at a time, so "0AFF" becomes {0x0A, (byte) 0xFF}. An odd
     * length throws IllegalArgumentException.
     */
    private static byte[] hex2byte(byte[] b) {
        if ((b.length % 2) != 0) {
            throw new IllegalArgumentException("长度不是偶数");
        }

        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2);
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }

    private static byte[] decrypt(byte[] src, byte[] key) throws Exception {
        SecureRandom sr = new SecureRandom();

        DESKeySpec dks = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);

        SecretKey securekey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance(ALGORITHM);

        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        return cipher.doFinal(src);
    }

    private static byte[] encrypt(byte[] src, byte[] key) throws Exception {

        SecureRandom sr = new SecureRandom();

        DESKeySpec dks = new DESKeySpec(key);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);

        SecretKey securekey = keyFactory.generateSecret(dks);

        Cipher cipher = Cipher.getInstance(ALGORITHM);

        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

        return cipher.doFinal(src);
    }
}
