/*
 * Builds SHA-256 signatures over domain, appId and an expiry six hours ahead, and caches them per
 * domain until SignModel reports them invalid.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.HashUtils;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.HashMap;

public class HttpDnsSign {
    private static final String TAG = "HttpDnsSign";
    /**
     * Keyed by domain only, so a cached sign is returned for any appId until it turns invalid.
     */
    private static final HashMap<String, SignModel> sVivoCacheSign = new HashMap<>();
    private static final int VALID_HOUR = 6;


    public static SignModel generateVivoSign(String appId, String domain) {
        SignModel sign = sVivoCacheSign.get(domain);
        if (sign != null && !sign.isInvalid()) {
            // cache
            return sign;
        }

        // calculate
        SignModel signData = null;
        // In seconds. For example, a current time of 1000 s gives 1000 + 6 × 3600 = 22600.
        long expireTime = System.currentTimeMillis() / 1000 + VALID_HOUR * 60 * 60;
        try {
            String originSign = domain + "-" + appId + "-" + expireTime;
            String signString = HashUtils.getSHA256Str(originSign);
            if (!TextUtils.isEmpty(signString)) {
                signData = new SignModel(expireTime, domain, signString);
                sVivoCacheSign.put(domain, signData);
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }
        // Returns null when hashing throws or yields an empty string. Nothing is cached in that
        // case.
        return signData;
    }

}
