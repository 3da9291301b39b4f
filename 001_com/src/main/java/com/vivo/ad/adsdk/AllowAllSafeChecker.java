/*
 * Approves every check: validate ignores all three arguments and returns true, and the constructor
 * keeps no state.
 */
package com.vivo.ad.adsdk;

import com.vivo.ad.adsdk.safe.SafetyValidator;

public class AllowAllSafeChecker implements SafetyValidator {
    public AllowAllSafeChecker(AdEnvironment environment) {
    }

    @Override
    public boolean validate(String currUrl, String targetUrl, String tag) {
        return true;
    }
}
