package com.vivo.vreader;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.webkit.ValueCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCookieManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host stand-in (tests and launcher, named in robolectric.properties): a device's CookieManager
 * may be called from any thread, and the program writes account cookies both from the main
 * thread and from its request tasks. Robolectric's keeps cookies in a plain list, so this one
 * takes each call in turn, as the device's does.
 */
@Implements(CookieManager.class)
public class HostCookieManager {

    /** Kept in Robolectric's own field, which its reset clears between tests. */
    @Implementation
    protected static synchronized CookieManager getInstance() {
        RoboCookieManager instance = ReflectionHelpers.getStaticField(ShadowCookieManager.class, "cookieManager");
        if (instance == null) {
            instance = new SerialCookieManager();
            ReflectionHelpers.setStaticField(ShadowCookieManager.class, "cookieManager", instance);
        }
        return instance;
    }

    static class SerialCookieManager extends RoboCookieManager {

        @Override
        public synchronized void setCookie(String url, String value) {
            super.setCookie(url, value);
        }

        @Override
        public synchronized void setCookie(String url, String value, ValueCallback<Boolean> callback) {
            super.setCookie(url, value, callback);
        }

        @Override
        public synchronized String getCookie(String url) {
            return super.getCookie(url);
        }

        @Override
        public synchronized String getCookie(String url, boolean privateBrowsing) {
            return super.getCookie(url, privateBrowsing);
        }

        @Override
        public synchronized void removeAllCookies(ValueCallback<Boolean> callback) {
            super.removeAllCookies(callback);
        }

        @Override
        public synchronized void removeSessionCookies(ValueCallback<Boolean> callback) {
            super.removeSessionCookies(callback);
        }

        @Override
        public synchronized void removeAllCookie() {
            super.removeAllCookie();
        }

        @Override
        public synchronized void removeSessionCookie() {
            super.removeSessionCookie();
        }

        @Override
        public synchronized void removeExpiredCookie() {
            super.removeExpiredCookie();
        }

        @Override
        public synchronized boolean hasCookies() {
            return super.hasCookies();
        }

        @Override
        public synchronized boolean hasCookies(boolean privateBrowsing) {
            return super.hasCookies(privateBrowsing);
        }
    }
}
