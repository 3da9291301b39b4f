/*
 * Process-wide holder of the HTTP proxy settings as a string map. setProxy replaces the map with a
 * copy, and getProxy builds an unresolved HTTP Proxy from "host" and "port". shouldUseProxy
 * decides per url with the "bypass" suffix list, and getProxyAuthInfo builds a Basic credential
 * from "user" and "password". Every read of the map takes the instance lock.
 */
package com.vivo.mediabase.proxy;

import android.text.TextUtils;
import android.util.Base64;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The HTTP proxy the media downloads go through, as the player was told with setProxy: keys
 * "host", "port", "user", "password" and optional "bypass" (comma-separated host suffixes that go
 * direct). No proxy set means every request goes direct.
 */
public class ProxyInfoManager {
    private static final ProxyInfoManager INSTANCE = new ProxyInfoManager();

    private Map<String, String> mProxy = new HashMap<>();

    public static ProxyInfoManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setProxy(Map<String, String> proxy) {
        // Copying keeps later changes to the caller's map out of the settings; null clears the
        // proxy.
        mProxy = proxy != null ? new HashMap<>(proxy) : new HashMap<>();
    }

    public synchronized Proxy getProxy() {
        String host = mProxy.get("host");
        if (TextUtils.isEmpty(host)) {
            return Proxy.NO_PROXY;
        }
        // The port falls back to 80 when "port" is missing or not a number, so "abc" gives
        // host:80.
        int port = 80;
        try {
            port = Integer.parseInt(mProxy.get("port"));
        } catch (NumberFormatException ignored) {
        }
        // createUnresolved leaves the DNS lookup of the proxy host to the connection.
        return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port));
    }

    public synchronized boolean shouldUseProxy(String url) {
        // With no host set, or an empty url, the request goes direct.
        if (getProxy() == Proxy.NO_PROXY || TextUtils.isEmpty(url)) {
            return false;
        }
        String bypass = mProxy.get("bypass");
        if (!TextUtils.isEmpty(bypass)) {
            String host;
            try {
                host = new URL(url).getHost();
            } catch (Exception e) {
                // A url that fails to parse still goes through the proxy.
                return true;
            }
            for (String suffix : bypass.split(",")) {
                // Each trimmed suffix is matched against the host, skipping empty entries. With
                // bypass "example.com, .lan", the host "cdn.example.com" goes direct.
                if (!TextUtils.isEmpty(suffix.trim()) && host.endsWith(suffix.trim())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The Proxy-Authorization value (Basic) for the url, empty without credentials. */
    public synchronized String getProxyAuthInfo(String url) {
        String user = mProxy.get("user");
        if (TextUtils.isEmpty(user)) {
            return "";
        }
        String password = mProxy.get("password");
        // A missing password gives "user:" before the credential is Base64-encoded without line
        // breaks.
        String credentials = user + ":" + (password == null ? "" : password);
        return "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String getProxyAuthInfo(URL url) {
        return getProxyAuthInfo(url == null ? null : url.toString());
    }
}
