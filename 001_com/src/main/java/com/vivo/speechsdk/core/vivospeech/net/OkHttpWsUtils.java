/*
 * Process-wide singleton for WebSocket traffic. It owns the OkHttp client used for sockets and a
 * WebSocketConnectionPool, and creates WebSocketCall objects that bind to pooled or new
 * connections. init must run before newWebSocket, because the client is only built there. The pool
 * setters and getters forward to static methods of WebSocketConnectionPool, so their settings are
 * shared by every user of the pool.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class OkHttpWsUtils {
    public static final long DEFAULT_CONNECT_TIME = 5000;
    /**
     * 70 s between ping frames keeps idle sockets open; OkHttp fails a socket whose pong has not
     * arrived before the next ping is due.
     */
    public static final long DEFAULT_PING_INTERNAL = 70000;
    public static final long DEFAULT_READ_TIME = 60000;
    public static final long DEFAULT_WRITE_TIME = 60000;
    private static final String TAG = "OkHttpWsClient";
    private OkHttpClient mOkHttpClient;
    private WebSocketConnectionPool mConnPool;

    private OkHttpWsUtils(){
        mConnPool = new WebSocketConnectionPool();
    }

    /**
     * Timeouts are in milliseconds, and connectTime also limits DNS resolution. Calling init again
     * replaces the client for sockets created later only; sockets that are already open keep the
     * old one.
     */
    public final void init(long connectTime, long readTime, long writeTime){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(connectTime, TimeUnit.MILLISECONDS);
        builder.readTimeout(readTime, TimeUnit.MILLISECONDS);
        builder.writeTimeout(writeTime, TimeUnit.MILLISECONDS);
        builder.dns(new OkHttpDns(connectTime));
        builder.cache(null);
        builder.retryOnConnectionFailure(false);
        builder.pingInterval(DEFAULT_PING_INTERNAL, TimeUnit.MILLISECONDS);
        mOkHttpClient = builder.build();
    }

    public static class OkHttpWsHolder{
        private static final OkHttpWsUtils INSTANCE = new OkHttpWsUtils();
        private OkHttpWsHolder(){
        }

        public static OkHttpWsUtils getInstance(){
            return INSTANCE;
        }
    }

    public static OkHttpWsUtils getInstance(){
        return OkHttpWsHolder.getInstance();
    }

    public final WebSocketConnectionPool getConnPool() {
        return this.mConnPool;
    }

    /**
     * Returns false only when no pool exists; otherwise it reports the pool-wide enabled flag.
     */
    public final boolean getConnPoolEnable() {
        if (mConnPool != null) {
            return WebSocketConnectionPool.isEnabled();
        }
        return false;
    }

    public final OkHttpClient getOkHttpClient() {
        return this.mOkHttpClient;
    }

    public final int getPoolAvailableConnNum(String url) {
        return WebSocketConnectionPool.getAvailableConnNum(url);
    }

    /**
     * Returns null for a null or empty URL. Otherwise the new call reserves a pooled or fresh
     * connection at once, but does not connect until start.
     */
    public final WebSocketCall newWebSocketCall(long requestId, String url, int i, IWebSocketListener iWebSocketListener) {
        if (!TextUtils.isEmpty(url)) {
            return new WebSocketCall(requestId, url, iWebSocketListener);
        }
        return null;
    }

    /**
     * A null request yields null instead of a socket.
     */
    public final WebSocket newWebSocket(Request request, WebSocketListener listener) {
        if (request != null) {
            // OkHttp builds the socket on a copy of the client limited to HTTP/1.1, adds the
            // handshake headers (Upgrade, Connection, Sec-WebSocket-Key, version 13) and queues
            // the upgrade call on the dispatcher.
            return this.mOkHttpClient.newWebSocket(request, listener);
        }
        return null;
    }

    /**
     * Pool limits are static, so they apply to every connection in the pool.
     */
    public final void setConnPoolConnKeepTime(long keepTime) {
        if (mConnPool != null) {
            WebSocketConnectionPool.setConnKeepTime(keepTime);
        }
    }

    public final void setConnPoolEnable(boolean enable) {
        if (mConnPool != null) {
            WebSocketConnectionPool.setEnabled(enable);
        }
    }

    public final void setConnPoolMaxConnNum(int maxConnNum) {
        if (mConnPool != null) {
            WebSocketConnectionPool.setMaxConnNum(maxConnNum);
        }
    }

    public final OkHttpWsUtils setOkHttpClient(OkHttpClient okHttpClient) {
        this.mOkHttpClient = okHttpClient;
        return this;
    }
}
