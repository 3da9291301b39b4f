/*
 * Approves an ad url only when AdSdkUtils.isVivoDomainUrl accepts it; the ad id and position id
 * play no part.
 */
package com.vivo.vreader.ad;

import com.vivo.ad.adsdk.safe.SafetyValidator;
import com.vivo.ad.adsdk.utils.AdSdkUtils;

public class AdSafeChecker implements SafetyValidator {

    @Override
    public boolean validate(String url, String adId, String positionId) {
             //判断安全域名
        return AdSdkUtils.isVivoDomainUrl(url);
    }
}
