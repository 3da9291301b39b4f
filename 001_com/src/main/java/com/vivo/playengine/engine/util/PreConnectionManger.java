/*
 * Opens spare HTTP connections ahead of playback for registered hosts, aiming for two connections
 * per host. init starts a background HandlerThread, seeds a filter list and subscribes to per-host
 * idle-connection counts from the proxy cache manager. addHost and each idle-count report work out
 * how many connections are missing and post a PreconnectEntity to that thread. The handler
 * subtracts attempts already running and submits one preconnect task per remaining connection to a
 * shared task thread. Filtered hosts are skipped, including any reported by notifyProtocal as
 * using a protocol other than http/1.1. Before init the handler is null, so requests are dropped.
 */
package com.vivo.playengine.engine.util;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.tools.r8.a_2;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.playengine.model.PlayContext;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 预连接管理类
 */
public class PreConnectionManger {

    /**
     * Static, so it is shared by every instance that create returns.
     */
    private static boolean isInit;

    private static final String TAG = "PreConnectionManger";
    private static final String HTTP_1_1_VERSION = "http/1.1";
    private static final boolean ENABLE = true;

    private static PreConnectionManger sPreConnectionManger;
    /**
     * 预连接的数量
     */
    private static final int COUNT_OF_PRE_CONNECT = 2;

    /**
     * 需要预连接的主机
     */
    private Set<PreconnectEntity> mPreConnetHosts = new CopyOnWriteArraySet<>();

    /**
     * 不进行预连接的主机列表
     */
    private Set<String> mFilterHosts = new CopyOnWriteArraySet<>();

    private PreConnectionManger() {
    }

    /**
     * @param host 需要过滤的主机
     */
    private void addFilterHost(String host) {
        // The set already removes duplicates; this check only avoids logging the same host twice.
        if (mFilterHosts.contains(host)) {
            return;
        }
        a_2.V0("add filter host:", host, TAG);
        mFilterHosts.add(host);
    }

    public static PreConnectionManger create() {
        return new PreConnectionManger();
    }

    /**
     * 播放所用的协议不是http/1.1时，将该url的主机加入过滤列表，不再进行预连接
     *
     * @param prot 实际播放所用的协议id
     */
    public static void notifyProtocal(PreConnectionManger manger, String url, String prot) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(prot) || manger == null) {
            return;
        }

        // The "http" prefix admits both http and https URLs.
        if (!url.startsWith("http")) {
            return;
        }

        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getHost())) {
            return;
        }
        // Any other protocol, such as "h2", puts the host on the filter list. The host stays
        // registered, but later requests for it are skipped.
        if (!prot.equals(HTTP_1_1_VERSION)) {
            manger.addFilterHost(uri.getHost());
        }
    }

    /**
     * Marks int parameters that carry FROM_INIT or FROM_CONN_POLL; in this code the value is only
     * written to logs.
     */
    public @interface FROM {
    }

    private static final int FROM_INIT = 0x01;
    private static final int FROM_CONN_POLL = 0x02;

    private PreConnectHandler mPreConnectNewHandler;

    /**
     * 根据连接池个数，预连接网络
     *
     * @param scheme
     * @param host
     * @param idleCount
     */
    private void preConnectByIdleCount(String scheme, String host, int idleCount, @FROM int from) {
        // The filter is checked when each request is made, so hosts filtered after registration
        // stop receiving new connections.
        if (mFilterHosts.contains(host)) {
            a_2.V0("filter host :", host, TAG);
            return;
        }

        // Idle 0 asks for two connections and idle 1 asks for one.
        int otherCount = COUNT_OF_PRE_CONNECT - idleCount;
        sendPreconnectMsg(scheme, host, otherCount, from);
    }

    private void sendPreconnectMsg(String scheme, String host, int otherCount, @FROM int from) {
        // A null handler means init has not run, and the request is dropped without a log.
        if (mPreConnectNewHandler == null) {
            return;
        }
        mPreConnectNewHandler.sendMessage(scheme, host, otherCount, from);
    }

    /**
     * 根据连接池中各主机的空闲连接数进行预连接
     *
     * @param idleCounts
     */
    public void preConnectWithIdleCounts(Map<String, Integer> idleCounts) {
        if (idleCounts == null || idleCounts.size() == 0) {
            return;
        }

        // Iterates a snapshot of the set. A host missing from the map counts as 0 idle, so it gets
        // two connections; hosts with two or more idle connections are skipped.
        for (PreconnectEntity entity : mPreConnetHosts) {
            String host = entity.host;
            String scheme = entity.schema;
            Integer idleCount = idleCounts.get(host);
            if (idleCount == null) {
                idleCount = 0;
            }
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme) && idleCount >= 0 && idleCount < COUNT_OF_PRE_CONNECT) {
                preConnectByIdleCount(scheme, host, idleCount, FROM_CONN_POLL);
            }
        }
    }


    /**
     * 添加一个预连接的host
     * <p>
     * 如果是已经添加过的，不进行预连接
     *
     * @param schema
     * @param host
     */
    public void addHost(String schema, String host) {
        if (!ENABLE) {
            return;
        }
        if (TextUtils.isEmpty(schema) || TextUtils.isEmpty(host)) {
            return;
        }
        PreconnectEntity entity = new PreconnectEntity(schema, host);
        // Entities compare by host only, so registering the same host with a second scheme is
        // ignored.
        if (mPreConnetHosts.contains(entity)) {
            return;
        }
        mPreConnetHosts.add(new PreconnectEntity(schema, host));
        //添加预连接
        preConnectByIdleCount(schema, host, 0, FROM_INIT);

    }


    private PlayContext ctx;

    public void init(PlayContext ctx) {
        // Because the flag is static, once any instance has run init, later calls on any instance
        // return at once.
        if (isInit) {
            return;
        }
        this.ctx = ctx;
        isInit = true;
        if (mPreConnectNewHandler == null) {
            // A dedicated thread handles messages one at a time, so computeAndPreConnect never
            // runs concurrently with itself.
            HandlerThread thread = new HandlerThread("PreConnect Thread");
            thread.start();
            mPreConnectNewHandler = new PreConnectHandler(thread.getLooper());
        }

        // Seeded hosts are never preconnected; the extra hosts are added only when the context
        // enables h2.
        mFilterHosts.add("papi.funshion.com");
        if (ctx.isEnableH2()) {//开启自适应h2协议的主机
            String host1 = "s2-10739.ssscdn.com";
            String host2 = "media-a.example";
            String host3 = "media-b.example";
            String host4 = "media-c.example";
            mFilterHosts.add(host1);
            mFilterHosts.add(host2);
            mFilterHosts.add(host3);
            mFilterHosts.add(host4);
            mFilterHosts.add("media-d.example");
        }
        // The listener passes in a map from host to idle count, which drives the FROM_CONN_POLL
        // requests.
        ctx.getVideoProxyCacheManager().addConnectionListener(this::preConnectWithIdleCounts);
    }

    public static class PreconnectEntity {
        public String schema;
        public String host;

        /**
         * count is the number of connections wanted and from records what triggered the request.
         */
        public int count;
        @FROM
        public int from;

        public PreconnectEntity(String schema, String host) {
            this.schema = schema;
            this.host = host;
        }

        public PreconnectEntity(String schema, String host, int count, @FROM int from) {
            this.schema = schema;
            this.host = host;
            this.count = count;
            this.from = from;
        }

        /**
         * Only host is compared, which is what lets CopyOnWriteArraySet.contains treat the same
         * host under any scheme as already registered.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof PreconnectEntity)) {
                return false;
            } else {
                PreconnectEntity other = (PreconnectEntity) obj;
                return this.host.equals(other.host);
            }
        }
    }

    public class PreConnectHandler extends Handler {
        public PreConnectHandler(Looper looper) {
            super(looper);
        }

        /**
         * Per-host count of preconnect calls currently running. It is read on the handler thread
         * and updated on task threads, hence the concurrent map and atomics.
         */
        private Map<String, AtomicInteger> mHostConnecting = new ConcurrentHashMap<>();

        /**
         * 根据配置，计算需要预连接的数量，并对网络进行预连接
         *
         * @param entity
         */
        private void computeAndPreConnect(PreconnectEntity entity) {
            // For example, a request for 2 with 1 call already running submits 1 new task; with 2
            // running, it submits none.
            int count = 0;
            AtomicInteger atomicInteger = mHostConnecting.get(entity.host);
            if (atomicInteger == null) {
                // The entry is created here before any task for the host is submitted, so the
                // lookup inside preconnect finds it.
                atomicInteger = new AtomicInteger(0);
                mHostConnecting.put(entity.host, atomicInteger);
            }
            count = entity.count - atomicInteger.get();
            if (count > 0) {
                BBKLog.d(TAG, "want to connect count : %d, host: %s,from: %d", count, entity.host, entity.from);
                for (int i = 0; i < count; i++) {
                    preconnect(entity.schema, entity.host, entity.from);
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages come from sendMessage below, which always attaches a PreconnectEntity.
            PreconnectEntity entity = (PreconnectEntity) msg.obj;
            computeAndPreConnect(entity);
        }

        /**
         * 预连接
         *
         * @param schema
         * @param host
         */
        public void preconnect(String schema, String host, @FROM int from) {
            ThreadUtils.getTaskThread().execute(() -> {
                try {
                    BBKLog.d(TAG, "before preconnect host: %s, from: %d", host, from);
                    // The counter is raised only once the task starts, and the finally block
                    // lowers it even when preconnect throws.
                    AtomicInteger atomicInteger = mHostConnecting.get(host);
                    atomicInteger.getAndAdd(1);
                    try {
                        ctx.getVideoProxyCacheManager().preconnect(schema, host);
                    } finally {
                        atomicInteger.addAndGet(-1);
                    }
                    BBKLog.d(TAG, "after preconnect host: %s success!", host);
                } catch (Exception e) {
                    BBKLog.d(TAG, "after preconnect host: %s failed!", host);
                    e.printStackTrace();
                }
            });
        }

        public void sendMessage(String schema, String host, int otherCount, @FROM int from) {
            // The what value 0 is not read by handleMessage; only the attached entity matters.
            Message message = Message.obtain(this, 0, new PreconnectEntity(schema, host, otherCount, from));
            sendMessage(message);
        }
    }


}
