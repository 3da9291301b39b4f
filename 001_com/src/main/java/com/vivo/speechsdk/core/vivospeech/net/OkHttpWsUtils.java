package com.vivo.speechsdk.core.vivospeech.net;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;
import okhttp3.d0;
import okhttp3.e0;
import okhttp3.internal.c;
import okhttp3.internal.platform.f;
import okhttp3.internal.ws.a_2;
import okhttp3.internal.ws.b_2;
import okhttp3.l;
import okhttp3.n;
import okhttp3.o;
import okhttp3.q;
import okhttp3.u;
import okhttp3.v;
import okhttp3.w;

/**
 * Singleton for WebSocket clients. The client exists only after init has run; the constructor
 * creates just the pool.
 */
public final class OkHttpWsUtils {
    public static final long DEFAULT_CONNECT_TIME = 5000;
    public static final long DEFAULT_PING_INTERNAL = 70000;
    public static final long DEFAULT_READ_TIME = 60000;
    public static final long DEFAULT_WRITE_TIME = 60000;
    private static final String TAG = "OkHttpWsClient";
    private u mOkHttpClient;
    private WebSocketConnectionPool mConnPool;

    private OkHttpWsUtils(){
        mConnPool = new WebSocketConnectionPool();
    }

    /**
     * Must run before newWebSocket, which dereferences mOkHttpClient without a null check. A later
     * call replaces the client. The DNS timeout follows connectTime.
     */
    public final void init(long connectTime, long readTime, long writeTime){
        u.b_2 builder = new u.b_2();
        builder.w = c.d("timeout", connectTime, TimeUnit.MILLISECONDS);
        builder.x = c.d("timeout", readTime, TimeUnit.MILLISECONDS);
        builder.y = c.d("timeout", writeTime, TimeUnit.MILLISECONDS);
        builder.s = new OkHttpDns(connectTime);
        builder.j = null;
        builder.v = false;
        // Fixed at 70000 ms, whatever the arguments.
        builder.z = c.d("interval", DEFAULT_PING_INTERNAL, TimeUnit.MILLISECONDS);
        mOkHttpClient = new u(builder);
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
     * mConnPool is set in the constructor and never reassigned, so this check always passes. The
     * flag itself is static on WebSocketConnectionPool.
     */
    public final boolean getConnPoolEnable() {
        if (mConnPool != null) {
            return WebSocketConnectionPool.isEnabled();
        }
        return false;
    }

    public final u getOkHttpClient() {
        return this.mOkHttpClient;
    }

    public final int getPoolAvailableConnNum(String url) {
        return WebSocketConnectionPool.getAvailableConnNum(url);
    }

    /**
     * Returns null for an empty url. Otherwise the new call attaches to a connection immediately.
     */
    public final WebSocketCall newWebSocketCall(long requestId, String url, int i, IWebSocketListener iWebSocketListener) {
        if (!TextUtils.isEmpty(url)) {
            return new WebSocketCall(requestId, url, iWebSocketListener);
        }
        return null;
    }

    /**
     * Builds the socket and queues its upgrade request, then returns before the handshake
     * finishes. A null request gives null.
     */
    public final d0 newWebSocket(w request, e0 listener) {
        if (request != null) {
            u client = this.mOkHttpClient;
            a_2 webSocket = new a_2(request, listener, new Random(), client.M);
            // 复制客户端配置，限定协议为 HTTP/1.1
            u.b_2 clientBuilder = new u.b_2(client);
            n eventListener = n.a;
            clientBuilder.g = new o(eventListener);
            List protocols = a_2.a;
            ArrayList protocolList = new ArrayList<>(protocols);
            Protocol priorKnowledge = Protocol.H2_PRIOR_KNOWLEDGE;
            // Protocol rules: the list needs H2_PRIOR_KNOWLEDGE or HTTP_1_1; H2_PRIOR_KNOWLEDGE
            // must stand alone; HTTP_1_0 and null are rejected with IllegalArgumentException.
            if (!protocolList.contains(priorKnowledge) && !protocolList.contains(Protocol.HTTP_1_1)) {
                throw new IllegalArgumentException("protocols must contain h2_prior_knowledge or http/1.1: " + protocolList);
            }
            if (protocolList.contains(priorKnowledge) && protocolList.size() > 1) {
                throw new IllegalArgumentException("protocols containing h2_prior_knowledge cannot use other protocols: "
                        + protocolList);
            }
            if (protocolList.contains(Protocol.HTTP_1_0)) {
                throw new IllegalArgumentException("protocols must not contain http/1.0: " + protocolList);
            }
            if (protocolList.contains(null)) {
                throw new IllegalArgumentException("protocols must not contain null");
            }
            // SPDY_3 is dropped silently rather than rejected.
            protocolList.remove(Protocol.SPDY_3);
            // Stored unmodifiable so the list cannot change after the client is built.
            clientBuilder.c = Collections.unmodifiableList(protocolList);
            u wsClient = new u(clientBuilder);
            // 构建 WebSocket 升级请求头
            w originalRequest = webSocket.b;
            w.a_2 requestBuilder = new w.a_2(originalRequest);
            q.a_2 upgradeHeaders = requestBuilder.c;
            // Handshake headers: Upgrade: websocket, Connection: Upgrade, the socket's own key,
            // and protocol version 13.
            upgradeHeaders.b("Upgrade", "websocket");
            upgradeHeaders.c("Upgrade");
            upgradeHeaders.a.add("Upgrade");
            upgradeHeaders.a.add("websocket");
            q.a_2 connectionHeaders = requestBuilder.c;
            connectionHeaders.b("Connection", "Upgrade");
            connectionHeaders.c("Connection");
            connectionHeaders.a.add("Connection");
            connectionHeaders.a.add("Upgrade");
            requestBuilder.b("Sec-WebSocket-Key", webSocket.f);
            q.a_2 versionHeaders = requestBuilder.c;
            versionHeaders.b("Sec-WebSocket-Version", "13");
            versionHeaders.c("Sec-WebSocket-Version");
            versionHeaders.a.add("Sec-WebSocket-Version");
            versionHeaders.a.add("13");
            w upgradeRequest = requestBuilder.a();
            v call = v.c(wsClient, upgradeRequest, true);
            webSocket.g = call;
            b_2 callback = new b_2(webSocket, upgradeRequest);
            // A call may start only once. A second start throws IllegalStateException; the flag is
            // set under the call's lock.
            synchronized (call) {
                if (call.q) {
                    throw new IllegalStateException("Already Executed");
                }
                call.q = true;
            }
            Object stackTrace = f.a.j("response.body().close()");
            call.m.d = stackTrace;
            // 交给分发器异步执行
            l dispatcher = call.l.n_2;
            v.a_2 asyncCall = call.new a_2(callback);
            synchronized (dispatcher) {
                // Runs immediately only while fewer than 64 calls are running and d(asyncCall) is
                // under 5. For example, with 64 running, the new call waits in b. The check and
                // the add happen under the dispatcher lock.
                if (dispatcher.c_3.size() < 64 && dispatcher.d(asyncCall) < 5) {
                    dispatcher.c_3.add(asyncCall);
                    dispatcher.a().execute(asyncCall);
                } else {
                    dispatcher.b.add(asyncCall);
                }
            }
            return webSocket;
        }
        return null;
    }

    /**
     * Pool settings are static, so they affect every user of WebSocketConnectionPool.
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

    public final OkHttpWsUtils setOkHttpClient(u okHttpClient) {
        this.mOkHttpClient = okHttpClient;
        return this;
    }
}
