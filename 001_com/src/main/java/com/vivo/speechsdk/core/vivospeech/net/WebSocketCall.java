/*
 * One request's handle on a WebSocket connection to a URL. The constructor binds it at once to an
 * available pooled connection, or to a new one, registers a weak reference to itself there and
 * passes on its listener. start, sendText and sendByteData then forward to that connection while
 * it is bound. destroy detaches the call and decides whether the connection is closed or left in
 * the pool for reuse.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.lang.ref.WeakReference;

public class WebSocketCall {
    private static final String TAG = "WebSocketCall";
    private IWebSocketListener mIWebSocketListener;
    private WebSocketConnection mConn;
    private WebSocketConnectionPool mConnPool;
    private final long mRequestId;
    private final String mUrl;

    /**
     * Weak, so a connection holding it does not keep a finished call from being garbage collected.
     */
    public static final class WebSocketCallReference extends WeakReference<WebSocketCall> {
        public WebSocketCallReference(WebSocketCall referent) {
            super(referent);
        }
    }

    /**
     * Each call adds another weak reference to the connection; a null listener leaves whatever
     * listener a reused connection already has.
     */
    private void findHealthyConn(){
        synchronized (this) {
            if (mConn == null) {
                if ((mConn = WebSocketConnectionPool.getAvailableConnection(mUrl)) == null) {
                    mConn = getConnection(mUrl);
                }
            }
            mConn.addRefWebSocketCall(new WebSocketCallReference(this));
            if (mIWebSocketListener != null){
                mConn.setIWebSocketListener(mIWebSocketListener);
            }
        }
    }

    public WebSocketConnection getConnection(String url){
        return new WebSocketConnection(url);
    }

    public WebSocketCall(long id, String url, IWebSocketListener iWebSocketListener){
        mRequestId = id;
        mIWebSocketListener = iWebSocketListener;
        mUrl = url;
        mConnPool = OkHttpWsUtils.getInstance().getConnPool();
        findHealthyConn();
    }

    public synchronized void destroy(boolean releaseConn){
        destroy(releaseConn, false);
    }

    /**
     * Cancelling always closes the connection; otherwise only connections outside the pool are
     * closed, and pooled ones stay open for the next call. Clearing the fields afterwards turns
     * later sends and start into no-ops and makes getConnState return -1.
     */
    public synchronized void destroy(boolean releaseConn, boolean isCancel){
        LogUtil.i(TAG, "destroy isEndSession = " + releaseConn + " isCancel = " + isCancel);
        mConn.removeRefWebSocketCall(this, releaseConn);
        if (isCancel) {
            mConn.destroy();
        } else if (!WebSocketConnectionPool.isConnectionInPool(mConn)) {
            mConn.destroy();
        }
        mConn = null;
        mConnPool = null;
        mIWebSocketListener = null;
    }

    public synchronized int getConnState() {
        WebSocketConnection webSocketConnection = mConn;
        if (webSocketConnection != null) {
            return webSocketConnection.getReadyState();
        }
        return -1;
    }

    public long getId() {
        return this.mRequestId;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public synchronized void sendByteData(byte[] data) {
        WebSocketConnection webSocketConnection = mConn;
        if (webSocketConnection != null) {
            webSocketConnection.sendByteData(data);
        }
    }

    public synchronized void sendText(String text) {
        WebSocketConnection webSocketConnection = mConn;
        if (webSocketConnection != null) {
            webSocketConnection.sendText(text);
        }
    }

    public synchronized void start() {
        WebSocketConnection webSocketConnection = mConn;
        if (webSocketConnection != null) {
            webSocketConnection.connect();
        }
    }
}
