/*
 * Decodes standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '=' padding) into bytes. decode
 * collects the output of decodeToStream in memory. decodeToStream turns each group of four
 * characters into up to three bytes, using decodeChar for the 6-bit values.
 */
package com.vivo.vreader.novel.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Decoder {
    private static final char[] legalChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Characters at or below a space are skipped only between groups; the four characters of a
     * group are read at consecutive positions. Stops at the end of the string, or after the first
     * group that contains padding.
     */
    public static void decodeToStream(String encodedString, OutputStream outstream) throws IOException {
        int sndx = 0;
        int endx = encodedString.length();
        while (true) {
            if (sndx >= endx || encodedString.charAt(sndx) > ' ') {
                if (sndx == endx) {
                    return;
                }
                // Packs four 6-bit values into 24 bits. For example, "TWE=" gives 19<<18 + 22<<12
                // + 4<<6 + 0 = 5071104, which yields bytes 77 and 97; the '=' in fourth place
                // stops it before a third byte.
                int dc1 = decodeChar(encodedString.charAt(sndx)) << 18;
                int dc2 = decodeChar(encodedString.charAt(sndx + 1)) << 12;
                int dc3 = dc1 + dc2 + (decodeChar(encodedString.charAt(sndx + 2)) << 6);
                int i = sndx + 3;
                int dc4 = dc3 + decodeChar(encodedString.charAt(i));
                outstream.write((dc4 >> 16) & 255);
                if (encodedString.charAt(sndx + 2) != '=') {
                    outstream.write((dc4 >> 8) & 255);
                    if (encodedString.charAt(i) != '=') {
                        outstream.write(dc4 & 255);
                        sndx += 4;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                sndx++;
            }
        }
    }

    /**
     * Returns the 6-bit value 0–63. '=' returns 0 so padding adds no bits, and any other character
     * throws a RuntimeException.
     */
    public static int decodeChar(char decodedChar) {
        if (decodedChar >= 'A' && decodedChar <= 'Z') {
            return decodedChar - 'A';
        }
        if (decodedChar >= 'a' && decodedChar <= 'z') {
            return decodedChar - 'a' + 26;
        }
        if (decodedChar >= '0' && decodedChar <= '9') {
            return decodedChar - '0' + 26 + 26;
        }
        if (decodedChar == '+') {
            return 62;
        }
        if (decodedChar == '/') {
            return 63;
        }
        if (decodedChar != '=') {
            throw new RuntimeException("unexpected code: " + decodedChar);
        }
        return 0;
    }

    public static byte[] decode(String encodedString) {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        try {
            decodeToStream(encodedString, outstream);
            byte[] decodedBytes = outstream.toByteArray();
            try {
                outstream.close();
            } catch (IOException e) {
                System.err.println("Error while decoding BASE64: " + e.toString());
            }
            return decodedBytes;
        } catch (IOException ex) {
            throw new RuntimeException();
        }
    }
}
