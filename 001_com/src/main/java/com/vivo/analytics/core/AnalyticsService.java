/*
 * Declares the analytics entry points, each keyed by package name: setup with an app id,
 * per-package configuration, registering callbacks, interceptors and params, and the event path
 * from tracking through reporting, caching, flushing, discarding and clearing. The nested abstract
 * class turns the report and cache methods into empty final methods and adds handleEvents for
 * subclasses to fill in.
 */
package com.vivo.analytics.core;

import android.content.Context;

import com.vivo.analytics.Callback;
import com.vivo.analytics.Interceptor;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;

import java.util.List;

public interface AnalyticsService {

    String NONE = "@none@";

    void init(Context context, String pkgName, String appId);
    void setConfig(Config config);
    void setConfigFor(String pkgName, Config config);

    void registerParamsCallback(String pkgName, PierceParamsCallback callback);
    void registerTraceIdCallback(String pkgName, TraceIdCallback callback);
    void registerCallback(String pkgName, Callback callback);
    void unregisterCallback(String pkgName, Callback callback);
    void addInterceptor(String pkgName, Interceptor interceptor);
    void removeInterceptor(String pkgName, Interceptor interceptor);
    void setParam(String pkgName, String param);
    void removeParam(String pkgName, String param);

    void trackEvent(String pkgName, String eventId, String param);
    void reportEvent(String pkgName, Event event);
    void reportEvents(String pkgName, List<Event> events);

    void cacheEvent(String pkgName, Event event);
    void cacheEvents(String pkgName, List<Event> events);
    void flushEvents(String pkgName);
    void discardEvents(String pkgName);
    void clear(String pkgName);

    /**
     * The four report and cache entry points are final and do nothing, so calls to them are
     * dropped and subclasses cannot override them. A subclass must still implement handleEvents
     * and every other interface method, such as init, trackEvent and flushEvents, because this
     * class leaves them abstract.
     */
    abstract class AbstractAnalyticsService implements AnalyticsService {

        @Override
        public final void reportEvent(String pkgName, Event event) {
            // NO-OP
        }

        @Override
        public final void reportEvents(String pkgName, List<Event> events) {
            // NO-OP
        }

        @Override
        public final void cacheEvent(String pkgName, Event event) {
            // NO-OP
        }

        @Override
        public final void cacheEvents(String pkgName, List<Event> events) {
            // NO-OP
        }

        public abstract void handleEvents(String pkgName, List<Event> events);
    }

}
