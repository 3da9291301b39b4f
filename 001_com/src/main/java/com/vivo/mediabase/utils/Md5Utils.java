/*
 * Hashes the UTF-8 bytes of a text with MD5 and writes each byte as two lower-case hex digits, 32
 * characters in all; null gives "".
 */
package com.vivo.mediabase.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 of a text as lower-case hex. */
public class Md5Utils {
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns a negative byte such as -1 into 255, which prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 cannot be used, the decimal String.hashCode of the text is returned instead.
            return String.valueOf(text.hashCode());
        }
    }
}
