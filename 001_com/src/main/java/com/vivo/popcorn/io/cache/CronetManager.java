/*
 * Holds one process-wide Cronet engine that is built lazily once a context has been assigned, with
 * a disk HTTP cache and QUIC hints for the configured hosts. Callers must set context, and
 * quicHosts if wanted, before the first getCronetEngine call, because the hosts are read only
 * while the engine is built. isQuicHost answers false until that build has happened.
 */
package com.vivo.popcorn.io.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import org.chromium.net.CronetEngine;

public class CronetManager {

    public static CronetManager instance;

    public CronetEngine cronetEngine;
    public List<String> quicHosts;
    public Context context;
    public boolean cronetEnabled = false;


    /**
     * Double-checked creation: the second null test inside the class lock stops two threads that
     * both saw null from creating two instances.
     */
    public static CronetManager getInstance() {
        if (instance == null) {
            synchronized (CronetManager.class) {
                if (instance == null) {
                    instance = new CronetManager();
                }
            }
        }
        return instance;
    }


    /**
     * Returns null while context is unset; otherwise builds the engine on the first call and
     * returns that same engine afterwards.
     */
    public synchronized CronetEngine getCronetEngine() {
        if (context == null) {
            return null;
        }

        if (cronetEngine == null) {
            initEngine();
        }

        return cronetEngine;
    }

    /**
     * 判断url的host是否在QUIC域名列表中
     */
    public synchronized boolean isQuicHost(String url) {
        if (quicHosts == null || quicHosts.isEmpty() || cronetEngine == null) {
            return false;
        }
        String requestHost = "";
        try {
            Uri uri = Uri.parse(url);
            requestHost = uri.getHost();
        } catch (Exception e) {
        }
        // A URL that fails to parse or has no host, such as a relative path, yields false;
        // matching is exact, so a subdomain of a listed host does not match.
        if (TextUtils.isEmpty(requestHost)) {
            return false;
        }
        return quicHosts.contains(requestHost);
    }

    public final void initEngine() {
        // Needs context to be set; engine files go under a "cronet" folder of the external cache
        // directory, which is created if absent.
        File cacheDir = new File(context.getExternalCacheDir(), "cronet");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        // The disk cache limit is 10 * 1024 * 1024 = 10485760 bytes.
        CronetEngine.Builder builder = new CronetEngine.Builder(context)
            .enableBrotli(true)
            .enableHttp2(true)
            .enableQuic(true)
            .setStoragePath(cacheDir.getAbsolutePath())
            .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISK, 10 * 1024 * 1024);

        if (quicHosts != null && quicHosts.size() > 0) {
            for (int i = 0; i < quicHosts.size(); i++) {
                String host = quicHosts.get(i);
                if (TextUtils.isEmpty(host)) {
                    continue;
                }
                // Each non-empty host gets a QUIC hint on port 443, used as both the port and the
                // alternate port.
                builder.addQuicHint(host, 443, 443);
            }
        }
        cronetEngine = builder.build();
    }

}
