/*
 * Contract for checking a package name with a key and signature.
 */
package com.vivo.ad.adsdk.safe;

public interface SafetyValidator {
    boolean validate(String packageName, String key, String sign);
}
