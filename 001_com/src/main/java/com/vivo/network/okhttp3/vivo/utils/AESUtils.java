/*
 * Wraps AES in CBC mode with PKCS5 padding, using a key and IV that the caller passes as strings
 * and that are turned into raw bytes. The two directions are not symmetric: encrypt returns
 * uppercase hex of the ciphertext, while decrypt expects Base64 input. Decryption swallows any
 * failure and returns an empty string; encryption logs the failure and rethrows it.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    public static final String CHARSET = "utf-8";

    /**
     * Masks each byte to 0..255 and zero-pads it to two hex digits. For example, byte -1 becomes
     * 0xFF, then "ff", then "FF"; byte 0x0A becomes "a" and is padded to "0a".
     */
    private static String byte2hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        for (int i = 0; i < bytes.length; i ++) {
            tmp = Integer.toHexString(bytes[i] & 0xFF);
            if (tmp.length() == 1) {
                sb.append("0").append(tmp);
            } else {
                sb.append(tmp);
            }
        }
        return sb.toString().toUpperCase();
    }

    public static String decrypt(String data, String key, String iv) {
        try {
            byte[] original = Base64.decode(data, Base64.DEFAULT);
            // The key bytes must be 16, 24 or 32 long and the IV 16 long, or cipher.init throws
            // and the method returns "".
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
            byte[] original_data = cipher.doFinal(original);
            return new String(original_data, CHARSET);
        } catch (Exception e) {
            LogUtils.i("AES解密失败，e={}", e.getMessage());
        }
        // Reached only when a step throws, for example on bad Base64, a wrong key or broken
        // padding.
        return "";
    }

    public static String encrypt(String data, String key, String iv) throws Exception {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(data.getBytes(CHARSET));
            return byte2hex(encrypted);
        } catch (Exception e) {
            LogUtils.i("AES加密失败，e={}", e.getMessage());
            throw e;
        }
    }
}
