/*
 * Computes the SHA-256 of a string's UTF-8 bytes and returns it as 64 uppercase hex characters. A
 * null input yields an empty string, and so does a failure to find the algorithm or the encoding.
 */
package com.vivo.network.okhttp3.vivo.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
    private static final String TAG = "HashUtils";

    /**
     * Masks each byte to 0..255 and zero-pads it to two digits, so 5 becomes "05". The 32 digest
     * bytes therefore give exactly 64 characters.
     */
    private static String byte2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String tmp = null;
        for (int i = 0; i < bytes.length; i ++) {
            tmp = Integer.toHexString(bytes[i] & 0xFF);
            if (tmp.length() == 1) {
                sb.append("0" + tmp);
            } else {
                sb.append(tmp);
            }
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 获取文本的SHA-256值
     *
     * @param strText
     *            要获取SHA-256值的文本
     * @return SHA-256值字符串
     */
    public static String getSHA256Str(String strText) {
        MessageDigest messageDigest;
        // Stays "" if either catch branch runs, so callers get an empty string rather than an
        // exception.
        String encodeStr = "";
        if (null == strText) {
            return encodeStr;
        }
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(strText.getBytes("UTF-8"));
            encodeStr = byte2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }
}
