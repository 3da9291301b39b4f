/*
 * Derives cache keys by MD5-hashing a url joined to a random six-character suffix, which each
 * instance picks once when it is constructed. getInstance shares one lazily created instance
 * through double-checked locking on the volatile field. Keys from that instance stay stable while
 * it lives, but another instance almost surely gives the same url a different key.
 */
package com.vivo.popcorn.proxy.keys;

import android.text.TextUtils;

import com.vivo.mediabase.utils.Md5Utils;

import java.util.Random;

public class KeyGenerator {

    public volatile static KeyGenerator sInstance;
    public String mSuffix;

    public KeyGenerator() {
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < 6; i++) {
            int number = random.nextInt(base.length());
            buffer.append(base.charAt(number));
        }
        mSuffix = buffer.toString();
    }


    public static KeyGenerator getInstance() {
        if (sInstance == null) {
            synchronized (KeyGenerator.class) {
                if (sInstance == null) {
                    sInstance = new KeyGenerator();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null or empty url yields null. Otherwise, url v.mp4 with suffix aB3xY9 is hashed as the
     * string v.mp4_aB3xY9.
     */
    public String generateKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(url).append("_").append(mSuffix);

        String hashKey = Md5Utils.md5(builder.toString());
        return hashKey;
    }
}
