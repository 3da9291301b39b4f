/*
 * Wraps one OkHttp WebSocket to a fixed handshake URL, and tracks a ready state, a healthy flag,
 * an idle flag and a list of references to the calls using it. connect() builds the request with
 * the optional headers and opens the socket. The OkHttp callbacks update that state and forward
 * events to whichever IWebSocketListener is set at the time; on open, the connection offers itself
 * to the pool. addRefWebSocketCall and removeRefWebSocketCall switch it between in-use and idle
 * and record when the last user left, which the pool's cleaner reads. destroy() closes or cancels
 * the socket depending on state and drops every reference.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketConnection {

    private static final String TAG = "WebSocketConnection";

    public static final int WS_PROTOCOL_CLOSE = 1000;

    public static final int STATE_NOT_YET_CONNECTED = 0;

    public static final int STATE_OPEN = 1;

    public static final int STATE_CLOSING = 2;

    public static final int STATE_CLOSED = 3;

    /**
     * Holds one of the STATE_ constants: it moves from 0 to 1 on open, to 2 on closing, and to 3
     * on closed or destroy; connect only acts in states 0 and 1.
     */
    public volatile int mReadyState;

    public WebSocket mWebSocket;

    public String mHandShakeUrl;

    public Map<String, String> mHeaders;

    /**
     * True only from a successful open until closing, closed or failure; the pool's availability
     * check and its cleaner both require it.
     */
    public AtomicBoolean mIsHealthy = new AtomicBoolean();

    /**
     * True when no session holds the connection; it starts true, so a fresh connection that opens
     * is immediately reusable.
     */
    public AtomicBoolean mIsIdle = new AtomicBoolean();

    /**
     * Set to Long.MAX_VALUE while in use, so an in-use connection never looks like it has been
     * idle for a long time.
     */
    public volatile long mIdleAtTime;

    /**
     * Wall-clock millis when the last call detached; the cleaner subtracts it from now to pick the
     * longest-unused connection.
     */
    public volatile long mConnWithNoUserAtTime;

    /**
     * Holds References rather than calls, so a call that is dropped without being removed is
     * noticed when get() returns null and is pruned by checkAndGetCallsOnConn.
     */
    public List<Reference<WebSocketCall>> mWebSocketCalls = new ArrayList<Reference<WebSocketCall>>();

    public WebSocketConnectionPool mWebSocketConnectionPool;

    public volatile IWebSocketListener mIWebSocketListener;

    public WebSocketConnection(String url) {
        this(url, null);
    }

    /**
     * Takes the shared pool from the OkHttpWsUtils singleton; it starts not connected, idle and
     * unhealthy, with its no-user time set to now.
     */
    public WebSocketConnection(String url, Map<String, String> headers) {
        mHandShakeUrl = url;
        mWebSocketConnectionPool = OkHttpWsUtils.getInstance().getConnPool();
        mReadyState = STATE_NOT_YET_CONNECTED;
        mHeaders = headers;
        mIsIdle.set(true);
        mIsHealthy.set(false);
        mConnWithNoUserAtTime = System.currentTimeMillis();
    }

    /**
     * A null ref is ignored and duplicates are not checked; any added ref marks the connection in
     * use.
     */
    public synchronized void addRefWebSocketCall(Reference<WebSocketCall> ref) {
        LogUtil.d(TAG, "addRefWebSocketCall");
        if (null != ref) {
            mWebSocketCalls.add(ref);
            //标记为使用中
            setConnIntoUse();
            // 占用中，重置无人占用时间戳
            mConnWithNoUserAtTime = 2147483647L;
        }
    }

    /**
     * Removes every reference whose referent is this exact call (identity, not equals). When the
     * list ends up empty, the no-user time is restamped, but the connection is marked idle, and
     * its listener dropped, only if isEndSession is true. If the list was already empty, an
     * unknown call still restamps it.
     */
    public synchronized void removeRefWebSocketCall(WebSocketCall webSocketCall, boolean isEndSession) {
        LogUtil.i(TAG, "removeRefWebSocketCall isEndSession =" + isEndSession);
        if (null != webSocketCall) {
            for (Iterator<Reference<WebSocketCall>> it = mWebSocketCalls.iterator(); it.hasNext(); ) {
                Object wsRef = it.next();
                if (((Reference) wsRef).get() == webSocketCall) {
                    LogUtil.i(TAG, "find webSocketCall ref delete");
                    it.remove();
                }
            }
            if (mWebSocketCalls.isEmpty()) {
                //至此为一次连接结束
                if (isEndSession) {
                    //标记为空闲状态
                    setConnIntoIdle(System.currentTimeMillis());
                }
                //标记开始空闲时间戳
                setConnWithNoUserAtTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * Prunes cleared references under the instance lock and returns how many remain; the pool uses
     * a result of zero to treat the connection as unused.
     */
    public int checkAndGetCallsOnConn() {
        List<Reference<WebSocketCall>> calls = mWebSocketCalls;
        //线程同步
        synchronized (this) {
            for (Iterator<Reference<WebSocketCall>> iterator = calls.iterator(); iterator.hasNext(); ) {
                Reference<WebSocketCall> refWebSocketCall = iterator.next();
                if (refWebSocketCall.get() == null) {
                    LogUtil.i(TAG, "webSocketCall object is null， reference is leak");
                    iterator.remove();
                }
            }
            if (calls.isEmpty()) {
                return 0;
            }
        }
        return calls.size();
    }

    /**
     * Requires idle, healthy and the same URL by equals; a match is what the pool hands out for
     * reuse.
     */
    public synchronized boolean isAvailable(String handShakeUrl) {
        return mIsIdle.get() && mIsHealthy.get() && mHandShakeUrl.equals(handShakeUrl);
    }

    public synchronized boolean isSameUrl(String handShakeUrl) {
        return mHandShakeUrl.equals(handShakeUrl);
    }

    public boolean isIdle() {
        return mIsIdle.get();
    }

    public void setHealthyState(boolean healthyState) {
        mIsHealthy.set(healthyState);
    }

    public boolean isHealthy() {
        return mIsHealthy.get();
    }

    public long getIdleAtTime() {
        return mIdleAtTime;
    }

    public synchronized long getConnWithNoUserAtTime() {
        return mConnWithNoUserAtTime;
    }

    public synchronized void setConnWithNoUserAtTime(long connWithNoUserAtTime) {
        mConnWithNoUserAtTime = connWithNoUserAtTime;
    }

    public void setIWebSocketListener(IWebSocketListener webSocketListener) {
        mIWebSocketListener = webSocketListener;
    }


    public synchronized int getReadyState() {
        return mReadyState;
    }

    /**
     * Silently drops the text unless the state is open, the text is non-empty and a socket exists.
     */
    public synchronized void sendText(String text) {
        if (mReadyState == STATE_OPEN) {
            if (!TextUtils.isEmpty(text) && null != mWebSocket) {
                mWebSocket.send(text);
            }
        }
    }

    public synchronized void sendByteData(byte[] data) {
        if (mReadyState == STATE_OPEN) {
            if (null != data && null != mWebSocket) {
                mWebSocket.send(ByteString.of(data));
            }
        }
    }

    public synchronized void setState(int state) {
        mReadyState = state;
    }

    /**
     * Acts only on the transition from in-use to idle. Clearing the listener here stops later
     * socket events from reaching the caller of the session that just ended.
     */
    public synchronized void setConnIntoIdle(long time) {
        if (!mIsIdle.get()) {
            LogUtil.i(TAG, "isIdle.set(true) time =" + time);
            mIdleAtTime = time;
            mIsIdle.set(true);
            if (mIWebSocketListener != null) {
                mIWebSocketListener = null;
            }
        }
    }

    /**
     * Acts only on the transition from idle to in-use.
     */
    public synchronized void setConnIntoUse() {
        if (mIsIdle.get()) {
            mIdleAtTime = Long.MAX_VALUE;
            LogUtil.i(TAG, "isIdle.set(false)");
            mIsIdle.set(false);
        }
    }

    public List<Reference<WebSocketCall>> getWebSocketCalls() {
        return mWebSocketCalls;
    }

    /**
     * An open that arrives after destroy has set STATE_CLOSED is ignored; this also keeps it from
     * using the pool reference that destroy nulled. Otherwise the connection becomes open and
     * healthy and offers itself to the pool, which may decline it.
     */
    public synchronized void handleWsOpenEvent() {
        if (STATE_CLOSED == mReadyState) {
            return;
        }
        setState(STATE_OPEN);
        mIsHealthy.set(true);
        if (mIsIdle.get()) {
            mIdleAtTime = System.currentTimeMillis();
        }
        mWebSocketConnectionPool.addConnection(WebSocketConnection.this);
    }

    /**
     * No-op hook, called by the socket callback after the listener has been given the message.
     */
    public synchronized void handleMessageEvent(WebSocket webSocket, String text) {

    }

    public synchronized void handleMessageEvent(WebSocket webSocket, ByteString bytes) {

    }

    public synchronized void handleOnCloseEvent(WebSocket webSocket, int code, String reason) {

    }

    public synchronized void handleOnClosingEvent(WebSocket webSocket, int code, String reason) {

    }

    /**
     * Only STATE_NOT_YET_CONNECTED creates a socket. In STATE_OPEN, onOpen is replayed to the
     * current listener, so a caller reusing a pooled connection gets the same start signal as a
     * new one. In the closing and closed states, nothing happens.
     */
    public synchronized void connect() {
        if (mReadyState == STATE_NOT_YET_CONNECTED) {
            LogUtil.i(TAG, "connect 建立握手连接");
            Request.Builder builder = new Request.Builder();
            builder.url(mHandShakeUrl);
            if (mHeaders != null) {
                for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            Request request = builder.build();
            mWebSocket = OkHttpWsUtils.getInstance().newWebSocket(request, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    LogUtil.i(TAG, "onOpen");
                    // The state is updated before the listener is told, so a listener that sends
                    // from onOpen finds STATE_OPEN and its data is not dropped.
                    handleWsOpenEvent();
                    if (mIWebSocketListener != null) {
                        mIWebSocketListener.onOpen();
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    LogUtil.d(TAG, "onMessage string text");
                    if (mIWebSocketListener != null) {
                        mIWebSocketListener.onMessage(text);
                    }
                    handleMessageEvent(webSocket, text);
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    LogUtil.d(TAG, "onMessage bytes");
                    if (mIWebSocketListener != null) {
                        if (null != bytes) {
                            mIWebSocketListener.onMessage(bytes.toByteArray());
                        }
                    }
                    handleMessageEvent(webSocket, bytes);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    LogUtil.i(TAG, "onClosing");
                    setState(STATE_CLOSING);
                    mIsHealthy.set(false);
                    handleOnClosingEvent(webSocket, code, reason);
                    if (mIWebSocketListener != null) {
                        mIWebSocketListener.onClosing(code, reason);
                    }
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    LogUtil.i(TAG, "onClosed");
                    setState(STATE_CLOSED);
                    mIsHealthy.set(false);
                    handleOnCloseEvent(webSocket, code, reason);
                    if (mIWebSocketListener != null) {
                        mIWebSocketListener.onClosed(code, reason);
                    }
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    LogUtil.i(TAG, "onFailure | " + (null == t ? "null" : t.getMessage()));
                    mIsHealthy.set(false);
                    if (mIWebSocketListener != null) {
                        // Without a response, the listener gets code 0 and an empty message; the
                        // ready state is left unchanged, only the health flag is cleared.
                        mIWebSocketListener.onFailure(t, response != null ? response.code() : 0, response == null ? "" : response.message());
                    }
                }
            });
        } else if (STATE_OPEN == mReadyState) {

            LogUtil.i(TAG, "connect 复用已经打开的连接，回调onOpen");
            if (mIWebSocketListener != null) {
                mIWebSocketListener.onOpen();
            }
        }
    }

    /**
     * In STATE_OPEN, it sends a "--close--" frame and then a normal close with code 1000. In the
     * closing or not-yet-connected states, it cancels the socket instead. In STATE_CLOSED, it does
     * nothing. In both acting cases, it ends with all references dropped.
     */
    public synchronized void destroy() {
        LogUtil.i(TAG, "destroy");
        //判断连接是否正常，如果处于连接状态，则发送断开消息，如果处于断开中，直接置空，如果未出于连接状态，如果未建立连接，直接置空
        if (STATE_OPEN == mReadyState) {
            if (null != mWebSocket) {
                LogUtil.i(TAG, "send --close--");
                // This must run before setState(STATE_CLOSED), because sendByteData only sends
                // while the state is open.
                sendByteData("--close--".getBytes());
                mWebSocket.close(WS_PROTOCOL_CLOSE, "user close");
            }
            //此处应该主动发送--close-- 去关闭
            setState(STATE_CLOSED);
            mWebSocket = null;
            mWebSocketCalls.clear();
            mWebSocketConnectionPool = null;
            mIWebSocketListener = null;
        } else if (STATE_CLOSING == mReadyState || STATE_NOT_YET_CONNECTED == mReadyState) {
            if (null != mWebSocket) {
                mWebSocket.cancel();
            }
            setState(STATE_CLOSED);
            mWebSocket = null;
            mWebSocketCalls.clear();
            mWebSocketConnectionPool = null;
            mIWebSocketListener = null;
        }
    }
}
