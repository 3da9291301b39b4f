/*
 * Bundles the per-appId components that PlayerService hands out, each built by its LazyValue's
 * create method using this holder's appId.
 */
package com.vivo.popcorn.export;

import com.vivo.popcorn.base.LazyValue;
import com.vivo.popcorn.export.events.EventHub;
import com.vivo.popcorn.export.value.NamedValue;
import com.vivo.popcorn.export.proxycache.ProxyCacheManager;
import com.vivo.popcorn.export.source.StringCacheSource;
import com.vivo.popcorn.export.settings.ProxySettings;

public class Singletons {
    public String appId;

    public Singletons(String appId) {
        this.appId = appId;
    }

    /**
     * Field initializers run before the constructor assigns appId, but create reads the field only
     * when it is called, so it sees the assigned id whenever values are requested after
     * construction.
     */
    public LazyValue<ProxyCacheManager> proxyCache = new LazyValue<ProxyCacheManager>() {
        @Override
        public ProxyCacheManager create() {
            return new ProxyCacheManager(appId);
        }
    };

    public LazyValue<ProxySettings> settings = new LazyValue<ProxySettings>() {
        @Override
        public ProxySettings create() {
            return new ProxySettings(appId);
        }
    };

    public LazyValue<EventHub> listeners = new LazyValue<EventHub>() {
        @Override
        public EventHub create() {
            return new EventHub();
        }
    };

    public LazyValue<NamedValue> netsdk = new LazyValue<NamedValue>() {
        @Override
        public NamedValue create() {
            return new NamedValue(appId);
        }
    };

    /**
     * Declared as StringCacheSource, while PlayerService.reporter hands it out as a ReporterApi.
     */
    public LazyValue<StringCacheSource> reporter = new LazyValue<StringCacheSource>() {
        @Override
        public StringCacheSource create() {
            return new StringCacheSource(appId);
        }
    };

}
