/*
 * Builds random strings of a requested length from one shared Random. It fills the char array from
 * its last slot to its first and retries a slot whenever the drawn character is rejected.
 */
package com.vivo.vreader.common.utils;

import java.util.Random;

/**
 * 获取random的工具类
 */
public class RandomUtils {
    public static final Random RANDOM = new Random();

    /**
     * 随机字符串
     * @param n  长度
     */
    public static String randomString(int n) {
        Random random = RANDOM;
        // A length of zero returns an empty string, and negative lengths throw.
        if (n != 0) {
            if (n < 0) {
                throw new IllegalArgumentException("Requested random string length " + n + " is less than 0.");
            }
            char[] charArray = new char[n];
            // fills the array from the end
            while (n-- != 0) {
                // Draws codes 32 to 122. Only digits and ASCII letters pass the test below, so for
                // example '_' (95) is rejected and its slot is retried.
                char c = (char) (random.nextInt(91) + 32);
                if (Character.isLetter(c) || Character.isDigit(c)) {
                    if (c >= 0xDC00 && c <= 0xDFFF) { // low surrogates range
                        // A surrogate pair needs two slots, so at slot 0 the draw is retried
                        // instead.
                        if (n != 0) {
                            charArray[n] = c;
                            n--;
                            charArray[n] = (char) (0xD800 + random.nextInt(128));
                        } else {
                            n++;  // retry
                        }
                    } else if (c >= 0xD800 && c <= 0xDB7F) { // high surrogates range
                        if (n != 0) {
                            charArray[n] = (char) (0xDC00 + random.nextInt(128));
                            n--;
                            charArray[n] = c;
                        } else {
                            n++;  // retry
                        }
                    } else if (c < 0xDB80 || c > 0xDBFF) { // outside high private use surrogates range
                        charArray[n] = c;
                    } else {
                        n++;  // retry
                    }
                } else {
                    n++;  // retry
                }
            }
            return new String(charArray);
        }
        return "";
    }
}
