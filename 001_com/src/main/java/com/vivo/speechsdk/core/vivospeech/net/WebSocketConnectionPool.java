/*
 * Keeps a process-wide static list of open WebSocketConnections for reuse, guarded by the class
 * monitor. A connection adds itself through addConnection when its socket opens, and callers look
 * up a reusable one by handshake URL. The first successful add starts a CleanThread on a cached
 * executor. In rounds, that thread destroys unhealthy unused connections and evicts the
 * longest-unused one when the keep time or the idle count is exceeded, sleeping on mLock between
 * rounds. It stops once nothing is left in the list. The constructor resets the max count and keep
 * time to their defaults, which overwrites values set earlier through the static setters.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import android.text.TextUtils;

import com.vivo.speechsdk.base.thread.DefaultThreadFactory;
import com.vivo.speechsdk.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class WebSocketConnectionPool {

    private static final String TAG = "WebSocketConnectionPool";

    /**
     * Defaults: at most 5 idle connections, and 50 * 1000 = 50000 ms of unused time before
     * eviction, compared against millisecond differences.
     */
    private static final int DEFAULT_MAX_CONN_NUM = 5;

    private static final long DEFAULT_CONN_KEEP_TIME = 50 * 1000;

    private static int mMaxConnNum;

    private static long mConnKeepTime;

    /**
     * The cleaner runnable belongs to a pool instance, but it only reads static state.
     */
    private CleanThread mCleanThread;

    /**
     * It has no core threads and uses a SynchronousQueue, so each submitted cleaner runs on a new
     * or cached thread, and an idle thread ends after 60 seconds.
     */
    private static final ExecutorService mCleanExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(), new DefaultThreadFactory("WebSocket Connection Pool, thread No.", true));

    /**
     * The cleaner waits on this object between rounds; releaseAllConnections notifies it to wake
     * the cleaner early.
     */
    private static final Object mLock = new Object();

    private static List<WebSocketConnection> mConnections = new ArrayList<WebSocketConnection>();

    /**
     * In this file, the flag is set before the cleaner is submitted and cleared just before it
     * returns -1, both under the class monitor, so a second cleaner is not started while one is
     * running.
     */
    private static AtomicBoolean mIsCleanThreadRunning = new AtomicBoolean(false);

    /**
     * While false, which is the default, addConnection ignores every connection, so nothing is
     * ever pooled or cleaned.
     */
    private static boolean mIsEnabled = false;

    public WebSocketConnectionPool() {
        this((byte) 0);
    }

    private WebSocketConnectionPool(byte dummy) {
        mMaxConnNum = DEFAULT_MAX_CONN_NUM;
        mConnKeepTime = DEFAULT_CONN_KEEP_TIME;
        this.mCleanThread = new CleanThread();
    }

    /**
     * Returns the first matching connection in insertion order, or null for an empty URL or no
     * match. Returning it does not change its state, so it stays available to other lookups until
     * a call is attached through addRefWebSocketCall.
     */
    public static WebSocketConnection getAvailableConnection(String handShakeUrl) {
        synchronized (WebSocketConnectionPool.class) {
            if (TextUtils.isEmpty(handShakeUrl)) {
                return null;
            }
            LogUtil.d(TAG, "check pool list to find a available connection");
            for (WebSocketConnection conn : mConnections) {
                if (conn.isAvailable(handShakeUrl)) {
                    LogUtil.i(TAG, "has find a available connection");
                    return conn;
                }
            }
            WebSocketConnection webSocketConnection = null;
            return webSocketConnection;
        }
    }

    public static void setMaxConnNum(int maxConnNum) {
        synchronized (WebSocketConnectionPool.class) {
            mMaxConnNum = maxConnNum;
        }
    }

    public static void setConnKeepTime(long connKeepTime) {
        synchronized (WebSocketConnectionPool.class) {
            mConnKeepTime = connKeepTime;
        }
    }

    public static void setEnabled(boolean enable) {
        synchronized (WebSocketConnectionPool.class) {
            mIsEnabled = enable;
        }
    }

    public static boolean isEnabled() {
        return mIsEnabled;
    }

    public static int getAvailableConnNum(String handShakeUrl) {
        int availableConnNum;
        synchronized (WebSocketConnectionPool.class) {
            availableConnNum = 0;
            if (TextUtils.isEmpty(handShakeUrl)) {
                availableConnNum = 0;
            } else {
                for (WebSocketConnection webSocketConnection : mConnections) {
                    if (webSocketConnection.isAvailable(handShakeUrl)) {
                        availableConnNum++;
                    }
                }
            }
            LogUtil.i(TAG, "available connection num = " + availableConnNum);
        }
        return availableConnNum;
    }

    /**
     * Returns the live list itself; the cleaner iterates and removes from it only while holding
     * the class monitor.
     */
    public static List getConnections() {
        return mConnections;
    }

    /**
     * Compares by identity, so a different connection object to the same URL does not count.
     */
    public static boolean isConnectionInPool(WebSocketConnection wsConnection) {
        LogUtil.i(TAG, "checkConnection");
        if (null != wsConnection) {
            synchronized (WebSocketConnectionPool.class) {
                for (WebSocketConnection connection : mConnections) {
                    if (connection == wsConnection) {
                        return true;
                    }
                    LogUtil.i(TAG, "this connection in pool");
                }
            }
        }
        LogUtil.i(TAG, "this connection not in pool");
        return false;
    }

    /**
     * Declines the connection if the pool is disabled or if any connection with the same URL is
     * already listed; the available-URL test is covered by the same-URL test. For example, when
     * two sessions to one URL open, only the first is pooled. The max count is not checked here;
     * it only limits idle connections in the cleaner.
     */
    public final void addConnection(WebSocketConnection connection) {
        synchronized (WebSocketConnectionPool.class) {
            if (!mIsEnabled) {
                LogUtil.i(TAG, "pool disable not add conn");
                return;
            }
            if (getAvailableConnNum(connection.mHandShakeUrl) > 0) {
                LogUtil.i(TAG, "has a available url conn in conn list , not add conn into pool");
                return;
            } else if (getSameUrlConnNum(connection.mHandShakeUrl) > 0) {
                LogUtil.i(TAG, "has a same url conn in conn list , not add conn into pool");
                return;
            } else {
                LogUtil.i(TAG, "addConnection");
                mConnections.add(connection);
                if (!mIsCleanThreadRunning.get()) {
                    mIsCleanThreadRunning.set(true);
                    LogUtil.d(TAG, "execute CleanThread");
                    // This runs the cleaner only on the first add after it has stopped; later adds
                    // just extend the list it scans.
                    mCleanExecutor.execute(this.mCleanThread);
                }

            }
        }
    }

    private static int getSameUrlConnNum(String handShakeUrl) {
        int sameUrlCnt;
        synchronized (WebSocketConnectionPool.class) {
            sameUrlCnt = 0;
            if (TextUtils.isEmpty(handShakeUrl)) {
                sameUrlCnt = 0;
            } else {
                for (WebSocketConnection wsConnection : mConnections) {
                    if (wsConnection.isSameUrl(handShakeUrl)) {
                        sameUrlCnt++;
                    }
                }
            }
            LogUtil.i(TAG, "connection num in list cnt = " + sameUrlCnt);
        }
        return sameUrlCnt;
    }

    public static long getConnKeepTime() {
        return mConnKeepTime;
    }

    public static int getMaxConnNum() {
        return mMaxConnNum;
    }

    public static AtomicBoolean getCleanThreadFlag() {
        return mIsCleanThreadRunning;
    }

    public static Object getLock() {
        return mLock;
    }

    private static long getConnKeepTimeCopy() {
        return mConnKeepTime;
    }

    private static int getConnCount() {
        int size;
        synchronized (WebSocketConnectionPool.class) {
            size = mConnections.size();
        }
        return size;
    }

    /**
     * Takes out and destroys every connection whose reference list is empty. It does not prune
     * cleared references first, so a connection whose only call was collected without removal is
     * kept.
     */
    private static void destroyIdleConnections() {
        ArrayList<WebSocketConnection> closableCopy = new ArrayList<>();
        synchronized (WebSocketConnectionPool.class) {
            Iterator iterator = mConnections.iterator();

            while (iterator.hasNext()) {
                WebSocketConnection connection = (WebSocketConnection) iterator.next();
                if (connection.getWebSocketCalls().isEmpty()) {
                    closableCopy.add(connection);
                    iterator.remove();
                }
            }

            iterator = closableCopy.iterator();

            while (iterator.hasNext()) {
                WebSocketConnection idleConn = (WebSocketConnection) iterator.next();
                idleConn.destroy();
            }

            return;
        }
    }

    /**
     * Destroys the connections that have no references, then clears the whole list, so in-use
     * connections are dropped from the pool without being destroyed. The notify then wakes the
     * cleaner, which finds an empty list and stops.
     */
    private static void releaseAllConnections() {
        synchronized (WebSocketConnectionPool.class) {
            List<WebSocketConnection> closableCopy = new ArrayList<>();
            synchronized (WebSocketConnectionPool.class) {

                Iterator iterator = mConnections.iterator();

                while (iterator.hasNext()) {
                    WebSocketConnection connection = (WebSocketConnection) iterator.next();
                    if (connection.getWebSocketCalls().isEmpty()) {
                        closableCopy.add(connection);
                        iterator.remove();
                    }
                }

                for (iterator = closableCopy.iterator(); iterator.hasNext(); ) {
                    WebSocketConnection idleConn = (WebSocketConnection) iterator.next();
                    idleConn.destroy();
                }
            }
            mConnections.clear();
            synchronized (mLock) {
                mLock.notify();
            }
        }
    }

    public static final class CleanThread implements Runnable {

        @Override
        public final void run() {
            while (true) {
                // A result of -1 stops the loop, a positive result waits, and 0 loops again at
                // once; 0 is returned after one eviction, so the next candidate is checked
                // immediately.
                long nsRemaining = cleanConnections(System.currentTimeMillis());
                if (nsRemaining == -1L) {
                    LogUtil.i(WebSocketConnectionPool.TAG, "Clean Thread Closed");
                    return;
                }

                if (nsRemaining > 0L) {
                    Object lock = WebSocketConnectionPool.getLock();
                    synchronized (lock) {
                        try {
                            LogUtil.i(WebSocketConnectionPool.TAG, "clean thread  waitNanos=" + nsRemaining);
                            // Object.wait(long) reads the value as milliseconds. An interrupt is
                            // swallowed and the loop continues with a new round.
                            WebSocketConnectionPool.getLock().wait(nsRemaining);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            }
        }

        /**
         * Sorts each connection into one of four groups. With live calls, it is in use. Without
         * calls and unhealthy, it is destroyed and removed at once. Without calls and healthy, it
         * counts as idle, or as communicating if its session never ended as idle; for these, it
         * also tracks the largest now minus no-user time.
         */
        private static long cleanConnections(long myTime) {
            LogUtil.d(TAG, "clean thread function start now=" + myTime);
            synchronized (WebSocketConnectionPool.class) {
                int inUseNum = 0;
                int idleNum = 0;
                int unhealthyConnNum = 0;
                int communicationNum = 0;
                long longestNoUseTime = 0L;
                WebSocketConnection connLongNoUse = null;
                Iterator iterator = WebSocketConnectionPool.getConnections().iterator();

                while (iterator.hasNext()) {
                    WebSocketConnection connection = (WebSocketConnection) iterator.next();
                    int refWebSocketCallsNum = connection.checkAndGetCallsOnConn();
                    if (refWebSocketCallsNum > 0) {
                        ++inUseNum;
                    } else {
                        if (!(connection.isHealthy())) {
                            LogUtil.i(TAG, "unhealthy conn destroy");
                            ++unhealthyConnNum;
                            connection.destroy();
                            iterator.remove();
                        } else {
                            long noUseTime;
                            if (connection.isIdle()) {
                                ++idleNum;
                            } else {
                                ++communicationNum;
                            }

                            noUseTime = myTime - connection.getConnWithNoUserAtTime();
                            if (noUseTime > longestNoUseTime) {
                                longestNoUseTime = noUseTime;
                                connLongNoUse = connection;
                            }
                        }
                    }
                }
                LogUtil.i(TAG, "use =" + inUseNum + " idle =" + idleNum + " communicationNum =" + communicationNum + " longestIdleDur =" + longestNoUseTime + " unhealthyConnNum =" + unhealthyConnNum + " mConnKeepTime =" + getConnKeepTime() + " mMaxConnNum=" + getMaxConnNum() + " now =" + myTime);
                // Worked example with keep 50000 and max 5: one idle connection unused for 20000
                // ms waits 30000 ms. Unused for 60000 ms, or seven idle connections, evicts the
                // longest-unused one and returns 0. In-use connections alone wait the full keep
                // time. Nothing counted stops the cleaner.
                if (longestNoUseTime <= getConnKeepTime()) {
                    if (idleNum <= getMaxConnNum()) {
                        if (idleNum > 0) {
                            return getConnKeepTime() - longestNoUseTime;
                        } else if (inUseNum > 0) {
                            return getConnKeepTime();
                        } else if (communicationNum > 0) {
                            return getConnKeepTime();
                        } else {
                            // Before stopping, this destroys anything still listed, so no
                            // connection stays pooled without a running cleaner.
                            if (!(getConnections().isEmpty())) {
                                LogUtil.e(TAG, "clean pool want to close, but conn list is not empty");
                                Iterator iterator2 = getConnections().iterator();
                                while (iterator2.hasNext()) {
                                    WebSocketConnection conn = (WebSocketConnection) iterator2.next();
                                    if (null != conn) {
                                        LogUtil.e(TAG, "error conn isHealthy =" + conn.isHealthy() + " isIdle =" + conn.isIdle() + " noUserAtTime=" + conn.getConnWithNoUserAtTime() + " idleTime =" + conn.getIdleAtTime() + " now =" + myTime);
                                        conn.destroy();
                                        iterator2.remove();
                                    }
                                }
                            }
                            // Clearing the flag under the class monitor lets the next
                            // addConnection start a fresh cleaner.
                            getCleanThreadFlag().set(false);
                            return -1L;
                        }
                    }
                }
                // This is reached when the longest unused time exceeds the keep time or the idle
                // count exceeds the max. Only one connection is evicted per round; it is removed
                // from the list before being destroyed.
                if (connLongNoUse != null) {
                    getConnections().remove(connLongNoUse);
                    LogUtil.i(TAG, "clear longestNoUseTime conn");
                }
                if (connLongNoUse != null) {
                    connLongNoUse.destroy();
                }
                return 0L;
            }
        }
    }
}
