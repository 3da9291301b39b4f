/*
 * Converts between byte arrays and hex text, two digits per byte with the high nibble first;
 * encode writes lower case, and both directions return null for null input.
 */
package com.vivo.seckeysdk.utils;

/**
 * Bytes to lower-case hex text and back.
 */
public class HexCodec {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask after the shift undoes sign extension: byte -1 shifts to -1, and & 0x0F
            // turns that into 15, so the byte encodes as "ff".
            out[i * 2] = DIGITS[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }

    /** Null for null, odd-length or non-hex text. */
    public static byte[] decode(String hex) {
        if (hex == null || (hex.length() & 1) != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit also accepts upper-case digits, so "FF" decodes like "ff".
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
