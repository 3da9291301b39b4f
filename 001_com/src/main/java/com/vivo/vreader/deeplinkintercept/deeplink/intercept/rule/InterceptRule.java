/*
 * Picks the handling type for a deeplink from an ordered rule list. The first rule whose package,
 * position, time window and domain all fit supplies its type; otherwise a default applies.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.rule;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;

public class InterceptRule  {
    private static final String TAG = "DeeplinkIntercept.InterceptRule";

    public List<InterceptItem> items = new LinkedList<InterceptItem>();

    public int filterType(String packageName, String url, int originPosition) {
        String domain = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                domain = new URI(url).getHost();
            } catch (URISyntaxException e) {
                domain = "";
            }
        }

        // Default when no rule hits: 1 for position 5, 3 for every other position.
        int finalFilterType = originPosition == 5 ? 1 : 3;

        // Position 10000 returns 1 before any rule is checked.
        if (originPosition == 10000) {
            return 1;
        }

        for (InterceptItem interceptItem : items) {
            if (!TextUtils.isEmpty(interceptItem.pkg) && !TextUtils.equals(packageName, interceptItem.pkg)) {
                continue;
            }

            boolean isValidPackageRule = false;
            // Position 0 makes every rule invalid, so the result is the default 3.
            if (originPosition == 0) {
                VivoLog.warn(TAG, "not valid interceptItem: " + interceptItem + " originPosition: " + originPosition);
            } else if (interceptItem.pos == 0 || interceptItem.pos == originPosition) {
                // A rule without a time window is always active
                if (interceptItem.startTime != 0 || interceptItem.endTime != 0) {
                    long now = System.currentTimeMillis();
                    // Both ends are inclusive and both are checked, so a rule with only startTime
                    // set has endTime 0 and never matches.
                    if (now >= interceptItem.startTime && now <= interceptItem.endTime) {
                        isValidPackageRule = true;
                    }
                } else {
                    isValidPackageRule = true;
                }
            }
            if (!isValidPackageRule) {
                VivoLog.debug(TAG, "filterApp is not valid rule");
                continue;
            }
            if (TextUtils.isEmpty(interceptItem.domain) || originPosition == 5
                    || TextUtils.equals(interceptItem.domain, domain)) {
                finalFilterType = interceptItem.type;
                VivoLog.debug(TAG, "filterApp hit this rule: " + interceptItem);
                break;
            }
        }
        VivoLog.debug(TAG, "filterApp packageName: " + packageName
                + " originDomain: " + domain + " originPosition: " + originPosition
                + " filterType: " + finalFilterType);
        return finalFilterType;
    }
}
