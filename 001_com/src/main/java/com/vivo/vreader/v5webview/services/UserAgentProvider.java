/*
 * Serves the web user agent through the account service's getUserId: it is computed on first use,
 * cached in userAgent, and reused. getToken is always empty.
 */
package com.vivo.vreader.v5webview.services;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.vivo.content.VivoContent;
import com.vivo.vreader.common.services.AccountService;

/**
 * Gives the web settings their user agent (read through getUserId, see
 * BrowserSettings.getUserAgent): the system web view's default one.
 */
public class UserAgentProvider implements AccountService {

    private String userAgent;

    @Override
    public String getUserId() {
        // An empty cached value is computed again, for example when the application was not yet
        // set on an earlier call.
        if (TextUtils.isEmpty(userAgent)) {
            String ua = null;
            try {
                if (VivoContent.application != null) {
                    ua = WebSettings.getDefaultUserAgent(VivoContent.application);
                }
            } catch (RuntimeException e) {
                ua = null;
            }
            // Falls back to the JVM's http.agent property, or "" when that is unset.
            userAgent = TextUtils.isEmpty(ua) ? System.getProperty("http.agent", "") : ua;
        }
        return userAgent;
    }

    @Override
    public String getToken() {
        return "";
    }
}
