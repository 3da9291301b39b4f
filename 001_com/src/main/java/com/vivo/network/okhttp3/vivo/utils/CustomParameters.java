/*
 * Mutable holder of two feature switches: HTTP DNS defaults to on and quick-app interception
 * defaults to off. The fields are public, so callers can change them directly as well as through
 * the setters, and nothing synchronizes access.
 */
package com.vivo.network.okhttp3.vivo.utils;

public class CustomParameters {
    public boolean mHttpDnsEnable = true;
    public boolean mQuickAppInterceptEnable = false;

    public boolean getHttpDnsEnable() {
        return mHttpDnsEnable;
    }

    public boolean getQuickAppInterceptEnable() {
        return mQuickAppInterceptEnable;
    }

    public void setHttpDnsEnable(boolean httpDnsEnable) {
        mHttpDnsEnable = httpDnsEnable;
    }

    public void setQuickAppInterceptEnable(boolean quickAppInterceptEnabel) {
        mQuickAppInterceptEnable = quickAppInterceptEnabel;
    }
}
