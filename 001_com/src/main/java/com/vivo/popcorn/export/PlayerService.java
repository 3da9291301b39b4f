/*
 * Public entry point that keeps one PlayerService per appId. Its accessors hand out per-app
 * components (event hub, proxy cache, settings, reporter, named value) from a lazily filled
 * Singletons holder, and sync triggers the one-time SDK report for an appId.
 */
package com.vivo.popcorn.export;

import android.text.TextUtils;

import com.vivo.popcorn.config.SdkConfig;
import com.vivo.popcorn.export.events.EventHub;
import com.vivo.popcorn.export.value.NamedValue;
import com.vivo.popcorn.export.proxycache.ProxyCacheManager;
import com.vivo.popcorn.export.source.ReporterApi;
import com.vivo.popcorn.export.settings.ProxySettings;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 播放服务类
 */
public class PlayerService {
    private Singletons singletons;
    /**
     * Keyed by normalized appId, with the same double-checked creation as SdkConfig.getInstance.
     */
    private static Map<String, PlayerService> sServices = new ConcurrentHashMap<>();
    private String appId= "com.vivo.popcorn";

    private PlayerService(String appId) {
        // get already replaces empty ids, so the id stored here matches the key used in sServices.
        this.appId = TextUtils.isEmpty(appId) ? this.appId : appId;
        singletons = new Singletons(appId);
    }

    public static PlayerService get(String appId) {
        if(TextUtils.isEmpty(appId)){
            appId = "com.vivo.popcorn";
        }
        PlayerService service = sServices.get(appId);
        if (service == null) {
            synchronized (PlayerService.class) {
                service = sServices.get(appId);
                if (service == null) {
                    service = new PlayerService(appId);
                    sServices.put(appId, service);
                }
            }
        }
        return service;
    }

    public String appId() {
        return appId;
    }

    public EventHub listeners() {
        return singletons.listeners.get();
    }

    public NamedValue netsdk() {
        return singletons.netsdk.get();
    }

    public ProxyCacheManager proxyCache() {
        return singletons.proxyCache.get();
    }

    public ReporterApi reporter() {
        return singletons.reporter.get();
    }

    public void setDataReporter(ReporterApi reporter) {
        Objects.requireNonNull(singletons.reporter.get());
    }
    public ProxySettings settings() {
        return singletons.settings.get();
    }

    /**
     * 同步SDK信息
     * @param appId AppId
     */
    public void sync(String appId) {
        // Sends at most once per SdkConfig instance; later calls for the same id return early.
        SdkConfig.getInstance(appId).reportSdkInfo(appId);
    }
}
