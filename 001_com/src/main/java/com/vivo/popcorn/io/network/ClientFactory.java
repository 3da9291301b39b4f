/*
 * Builds OkHttp clients for one player. The constructor makes a base client, and buildClient
 * derives a per-URL client from it using that player's current network settings, a stats-recording
 * event listener and proxy choices. Clients derived with newBuilder share the base client's
 * connection pool, so connections are reused across URLs of the same player.
 */
package com.vivo.popcorn.io.network;

import com.vivo.mediabase.proxy.ProxyInfoManager;
import okhttp3.Authenticator;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.internal.Util;
import com.vivo.network.okhttp3.vivo.httpdns.VivoHttpHostResolver;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.events.stats.StatsReporter;
import com.vivo.popcorn.export.settings.NetworkSettings;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class ClientFactory {
    /**
     * Every client from buildClient is copied from this one, so its pool and redirect settings
     * carry over.
     */
    public OkHttpClient client;
    public String playerId;

    public ClientFactory(String playerId) {
        this.playerId = playerId;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        // Redirects are not followed, so a 3xx response reaches the caller as it is.
        builder.followRedirects(false);
        builder.followSslRedirects(false);
        // The pool keeps up to 50 idle connections, and each is evicted after 300 seconds idle.
        final ConnectionPool connectionPool = new ConnectionPool(50, 300, TimeUnit.SECONDS);
        builder.connectionPool(connectionPool);
        client = builder.build();
    }

    public final OkHttpClient buildClient(final String url) {
        final OkHttpClient.Builder builder = client.newBuilder();

        // Settings are read on every call, so a change takes effect for the next client built.
        NetworkSettings settings = PlayerService.get(playerId).settings().network;
        StatsReporter listeners = PlayerService.get(playerId).listeners().statsBroadcaster;

        VivoHttpHostResolver.setAliAccountID(settings.httpdnsAccountId);

        // Each client gets a fresh tracker, because a tracker keeps the start time of a call.
        builder.eventListener(new EventTracker(url, listeners));
        // With range fetch enabled, its own read and connect timeouts replace the general ones;
        // both are in milliseconds.
        builder.readTimeout(settings.isRangeFetchEnabled() ? settings.rangeFetchConfig.readTimeOut() : settings.readTimeout, TimeUnit.MILLISECONDS);
        builder.connectTimeout(settings.isRangeFetchEnabled() ? settings.rangeFetchConfig.connTimeout() : settings.connTimeout, TimeUnit.MILLISECONDS);

        // OkHttp 3.14.9 has no Cronet engine, stream window size or private-info capture setting:
        // those settings of NetworkSettings and CronetManager are not applied to the client.
        // The ping interval is set only when HTTP/2 is offered.
        if (settings.http2) {
            builder.pingInterval(settings.pingInterval, TimeUnit.MILLISECONDS);
        }

        builder.protocols(settings.http2 ? Util.immutableList(Protocol.HTTP_2, Protocol.HTTP_1_1)
            : Util.immutableList(Protocol.HTTP_1_1));
        // When neither the settings nor the proxy manager ask for a proxy, the client connects
        // directly; if only settings.proxy is set, the base client's proxy setting is kept.
        if (!settings.proxy && !ProxyInfoManager.getInstance().shouldUseProxy(url)) {
            builder.proxy(Proxy.NO_PROXY);
        }

        //设置代理信息
        if (ProxyInfoManager.getInstance().shouldUseProxy(url)) {
            builder.proxy(ProxyInfoManager.getInstance().getProxy());
            builder.proxyAuthenticator(new Authenticator() {
                @Override
                public Request authenticate(Route route, Response response) {
                    // On a proxy challenge the rejected request is retried with a
                    // Proxy-Authorization header that the manager supplies for this URL.
                    return response.request().newBuilder().header("Proxy-Authorization",
                        ProxyInfoManager.getInstance().getProxyAuthInfo(url)).build();
                }
            });
        }

        return builder.build();
    }
}
