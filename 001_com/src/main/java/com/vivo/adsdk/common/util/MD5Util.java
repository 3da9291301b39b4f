/*
 * Turns strings or bytes into MD5 hex digests and makes random hex IDs from UUIDs. The digest
 * methods differ only in how they handle letter case and errors.
 */
package com.vivo.adsdk.common.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

public class MD5Util {
    public static final String generateMD5(String str) throws Exception {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes by that
            // encoding; a null str throws NullPointerException, which is rethrown.
            byte[] btInput = str.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char[] str2 = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte yields two chars, high nibble then low; byte0 >>> 4 sign-extends
                // first, but & 0xf keeps the index in 0..15, so byte 0xAB gives 'A' then 'B'.
                str2[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str2[k++] = hexDigits[byte0 & 0xf];
            }
            // Lowercasing gives 32 lowercase hex chars, the same text md5Encode returns for the
            // same string.
            return new String(str2).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 获取随机的UUID
     */
    public static String getRandomID32() {
        // A UUID string is 36 chars with four hyphens; removing them leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-","");
    }

    public static String getRandowID15(){
        String id32 = getRandomID32();
        // The UUID hex is always 32 chars, so this returns its first 16.
        if (!TextUtils.isEmpty(id32) && id32.length()>=16){
            return id32.substring(0,16);
        }
        return id32;
    }

    public static String md5Encode(byte[] source) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source);
            byte[] bytes = md.digest();
            for (int i = 0; i < bytes.length; i++) {
                // 0xFF & widens the byte as unsigned, so 0x0A gives "a", which is padded below to
                // "0a" for exactly two chars per byte.
                String s = Integer.toHexString(0xFF & bytes[i]);
                if (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
        } catch (Exception e) {
            // If getting the digest fails, nothing has been appended and an empty string is
            // returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String md5EncodeTail16(String str) {
        String md5Source = md5Encode(str);
        // Keeps the second half of the 32-char digest, chars 16 to 31.
        return md5Source.substring(md5Source.length() / 2);
    }

    public static String md5Encode(String source) {
        return md5Encode(source.getBytes());
    }
}
