/*
 * Downloads a byte range of a cached media file over HTTP into a local file, and can feed a
 * reader's ring buffer at the same time. Scheduling adds tasks of one or two blocks to the queue
 * of a dispatcher thread. The dispatcher splits each task into block-sized sub-segments, and each
 * sub-segment is fetched by its own invoker thread with retries. Invokers after the first buffer
 * their bytes in memory and wait on a shared turn counter, so writes follow sub-segment order. The
 * first response's length and final URL fill in an unknown range end and total size, and release
 * callers blocked in prepare().
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.mediabase.trace.TraceManager;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.xyvodsdk.PCDNService;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.base.sync.SignalFlag;
import com.vivo.popcorn.config.SdkConfig;
import com.vivo.popcorn.consts.StateDetail;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.KeepAliveSwitch;
import com.vivo.popcorn.export.settings.RangeFetchConfig;
import com.vivo.popcorn.io.DataSource;
import com.vivo.popcorn.io.DataSourceFactory;
import com.vivo.popcorn.io.SourceInfo;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.buffer.RingBuffer;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An instance holds one requested range. A null buffer means preload mode, in which the dispatcher
 * keeps scheduling further blocks itself until the range end.
 */
public class DiskRangeFetcher implements Fetcher {
    public Files file;
    /**
     * The requested range; an end of -1 means unknown until the first response fills it in.
     * FetchTasks hold this same object as their parent, so that update reaches them too.
     */
    public Segment range;
    /**
     * Length of the whole resource, or -1 while unknown. scheduleSegment takes its length-probing
     * path until both this and range.end are set.
     */
    public long totalSize = -1L;
    /**
     * Awaited by prepare() and signaled when the first response's info arrives or when the
     * dispatcher thread exits, whichever comes first.
     */
    public SignalFlag gate;
    /**
     * The last segment queued for download; its end marks how far scheduling has reached. It
     * starts empty, ending one byte before range.start.
     */
    public Segment fetchSegment;
    /**
     * Its end advances only when a whole task has been written and a listener is set.
     */
    public Segment downloadedSegment;
    public FetchDispatcher dispatcher;
    /**
     * The reader's ring buffer, or null in preload mode. The dispatcher clears and closes it when
     * it exits.
     */
    public RingBuffer buffer;
    public Map<String, Object> extras = new HashMap<>();
    public FetchStateDispatcher listener;
    /**
     * Set only by stop(). The threads poll this flag rather than being interrupted.
     */
    public boolean stopped;
    /**
     * Final URL reported by an earlier response, reused for later connections.
     */
    public volatile String resolvedUrl;
    /**
     * Set after a non-2xx answer through the local PCDN proxy; resolveUrl then stops routing
     * through PCDN.
     */
    public volatile boolean pcdnFailed;
    public KeepAliveSwitch keepAliveCtrl;
    /**
     * Sub-segment size in bytes; it is 256 KiB when no range-fetch config is present.
     */
    public int blockSize;

    /**
     * Starts with the whole resource (range 0 to -1) in preload mode, then reads the known size
     * from the file record. A later fetch() can replace the range and the buffer.
     */
    public DiskRangeFetcher(Files file) {
        this.file = file;
        Segment seg = new Segment(0L, -1L);
        fetch(seg, null);
        totalSize = this.file.totalSize();
        gate = new SignalFlag();
        RangeFetchConfig cfg = PlayerService.get(file.appId()).settings().network.rangeFetchConfig;
        blockSize = cfg != null ? cfg.getDownloadBlockSize() : 256 * 1024;
    }

    /**
     * Preload mode depends only on the absence of a ring buffer, so it also becomes true once the
     * dispatcher clears the buffer on exit.
     */
    public final boolean isPreload() {
        return buffer == null;
    }

    public final String getAppId() {
        return AdSdkUtils.getAppId(extras);
    }

    /**
     * Reads the "keepAliveCtrl" extra lazily and caches it only when it has the right type. A
     * missing or wrong-typed value yields null and is looked up again on the next call.
     */
    public final KeepAliveSwitch getKeepAliveCtrl() {
        if (keepAliveCtrl == null) {
            Object val = getExtra("keepAliveCtrl");
            if (KeepAliveSwitch.class.isInstance(val)) {
                keepAliveCtrl = (KeepAliveSwitch) val;
            }
        }
        return keepAliveCtrl;
    }

    @Override
    public Segment getRequestedSegment() {
        return range;
    }

    /**
     * Resets the request and both progress markers. Ends one byte before start make them empty, so
     * the first scheduleSegment queues from range.start; for example, seg 1000..4999 gives
     * fetchSegment 1000..999.
     */
    @Override
    public void fetch(Segment seg, RingBuffer buffer) {
        range = seg;
        this.buffer = buffer;
        fetchSegment = new Segment();
        fetchSegment.start = seg.start;
        fetchSegment.end = seg.start - 1L;
        downloadedSegment = new Segment();
        downloadedSegment.start = seg.start;
        downloadedSegment.end = seg.start - 1L;
    }

    @Override
    public void setExtras(Map<String, Object> extras) {
        if (extras != null) {
            this.extras.putAll(extras);
        }
    }

    @Override
    public Map<String, Object> extras() {
        return extras;
    }

    /**
     * A null value removes the key; an empty name is ignored.
     */
    @Override
    public void setParam(String name, Object val) {
        if (!TextUtils.isEmpty(name)) {
            if (val != null) {
                extras.put(name, val);
            } else {
                extras.remove(name);
            }
        }
    }

    public Object getExtra(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return extras.get(name);
    }

    /**
     * Always reports zero; progress is exposed through getFetchedSegment instead.
     */
    @Override
    public long getFetchedSize() {
        return 0L;
    }

    @Override
    public Segment getFetchedSegment() {
        return downloadedSegment;
    }

    @Override
    public DataSource getDataSource() {
        return dispatcher != null ? dispatcher.dataSource : null;
    }

    @Override
    public SourceInfo info() {
        return dispatcher != null && dispatcher.dataSource != null
                ? dispatcher.dataSource.info() : null;
    }

    @Override
    public boolean isCanceled() {
        return stopped;
    }

    /**
     * True only after a dispatcher was created and its thread has ended, for whatever reason.
     */
    @Override
    public boolean isFinished() {
        return dispatcher != null && !dispatcher.isAlive();
    }

    @Override
    public FetchStateDispatcher getCallback() {
        return listener;
    }

    @Override
    public void setCallback(FetchStateDispatcher callback) {
        listener = callback;
    }

    /**
     * Reuses a live dispatcher and only adds work; a new thread is created when none exists or the
     * previous one has ended. After stop() this does nothing.
     */
    @Override
    public synchronized void start() {
        if (!stopped) {
            if (dispatcher == null || !dispatcher.isAlive()) {
                dispatcher = new FetchDispatcher();
                // The gate is consumed before the new thread runs, so the thread's later signal
                // follows it.
                gate.consume();
                dispatcher.start();
            }
            long offset = range.start;
            // scheduleSegment reads dispatcher.taskQueue, so it has to run after the dispatcher
            // exists.
            scheduleSegment(offset);
        }
    }

    /**
     * Only sets the flag and closes the keep-alive control. The invokers notice the flag in their
     * loops, and the dispatcher notices it within its 2-second poll.
     */
    @Override
    public synchronized void stop() {
        if (!stopped) {
            stopped = true;
            KeepAliveSwitch ctrl = getKeepAliveCtrl();
            if (ctrl != null) {
                ctrl.close();
            }
        }
    }

    /**
     * Blocks until the gate is signaled. An interruption or any other failure while waiting
     * surfaces as an IOException.
     */
    @Override
    public void prepare() throws IOException {
        try {
            gate.await();
        } catch (Throwable th) {
            throw new IOException("INTERRUPTED_EXCEPTION", th);
        }
    }

    /**
     * Queues the next download task on the dispatcher, which must already exist. When both range
     * end and total size are known, it extends fetchSegment by one block in preload mode or two
     * blocks otherwise, clamped to range.end. When either is unknown, it queues one block from
     * range.start to learn the length.
     */
    public final void scheduleSegment(long offset) {
        Segment base = range;
        long end = base.end;
        // start serves both as the zero margin in the check below and as the block start in the
        // unknown-length branch.
        long start = 0L;
        if (end != -1L && totalSize != -1L) {
            if (fetchSegment.invalidSize()) {
                LogProxy.warn("BytesRangeFetcherDisk", "invalid fetching, base:" + range + ",seg:" + fetchSegment
                        + ",this:" + this);
            }
            // Stay at most one block (plus a PCDN margin) ahead of the reader.
            if (fetchSegment.end - range.start + 1L > offset + (DownloadCacheCenter.canUsePcdn(getAppId()) ? 262144L : start)) {
                // Example: with range.start 0, fetchSegment 0..524287 and offset 262144 without
                // PCDN, 524288 > 262144, so nothing is queued. With PCDN the margin is 262144,
                // 524288 > 524288 fails, and the next task is queued.
                return;
            }
            // Everything up to the range end is already queued.
            if (fetchSegment.end == range.end) {
                LogProxy.info("BytesRangeFetcherDisk", "seg task end, seg:" + range + ",this:" + this);
                return;
            }
            // Example: blockSize 262144, not preload, fetchSegment ending at 524287 and range.end
            // 999999 give next 524288 and last min(999999, 1048575) = 999999.
            long size = !isPreload() ? blockSize * 2L : blockSize;
            long next = fetchSegment.end + 1L;
            long last = Math.min(range.end, size + next - 1L);
            fetchSegment = new Segment(next, last);
            LogProxy.info("BytesRangeFetcherDisk", "add seg task end, base:" + range + ",seg:" + fetchSegment
                    + ", is_preload: " + isPreload() + ",this:" + this);
            FetchDispatcher current = dispatcher;
            FetchTask task = new FetchTask(range, fetchSegment);
            BlockingQueue<FetchTask> queue = current.taskQueue;
            if (queue != null) {
                queue.add(task);
            }
            return;
        }
        // Length still unknown: request the first block to learn it.
        if (base.start > 0L) {
            start = base.start;
        }
        // Example: range.start 4096 with blockSize 262144 gives 4096..266239.
        Segment segment = new Segment(start, blockSize + start - 1L);
        // Stops the length probe from being queued twice when start() runs again before the length
        // is known.
        if (segment.end <= fetchSegment.end) {
            LogProxy.info("BytesRangeFetcherDisk", "seg task already exist, base:" + range + ",seg:" + fetchSegment
                    + ", is_preload: " + isPreload() + ",this:" + this);
            return;
        }
        fetchSegment = segment;
        FetchDispatcher current = dispatcher;
        FetchTask task = new FetchTask(range, segment);
        BlockingQueue<FetchTask> queue = current.taskQueue;
        if (queue != null) {
            queue.add(task);
        }
        LogProxy.info("BytesRangeFetcherDisk", "add seg task for get length end, base:" + range + ",seg:" + fetchSegment
                + ", is_preload: " + isPreload() + ",this:" + this);
    }

    /**
     * Takes tasks from its queue one at a time. It runs each task's sub-segment invokers in
     * parallel and waits for all of them before handling the next task. It exits on stop, after
     * the task that reaches the range end, or on any invoker failure.
     */
    public class FetchDispatcher extends Thread {
        public HttpDataSource dataSource;
        public boolean finished;
        public BlockingQueue<FetchTask> taskQueue = new LinkedBlockingQueue<>();

        private FetchDispatcher() {
        }

        @Override
        public void run() {
            try {
                // Returning here still runs the finally block, which signals the gate and closes
                // the buffer.
                if (stopped) {
                    return;
                }
                if (listener != null) {
                    listener.dispatchStart(DiskRangeFetcher.this);
                }
                while (!stopped) {
                    // The 2-second timeout lets the loop recheck stopped while the queue is empty.
                    FetchTask task = taskQueue.poll(2L, TimeUnit.SECONDS);
                    if (task != null) {
                        Segment invokeSeg = task.segment;
                        long total = invokeSeg.length();
                        // Ceiling division: a 600000-byte task with blockSize 262144 gives 3
                        // invokers, and a 524288-byte task gives 2.
                        int invokeSegCount = (int) (total % (long) blockSize == 0 ? total / blockSize : total / blockSize + 1);
                        CountDownLatch countDownLatch = new CountDownLatch(invokeSegCount);
                        // turn orders the writes. Each invoker increments it once when it
                        // finishes, and invoker k writes its buffered data only when turn equals
                        // k.
                        final AtomicInteger turn = new AtomicInteger(0);
                        final AtomicLong totalWritten = new AtomicLong(0);
                        final AtomicReference<Throwable> error = new AtomicReference<>(null);
                        for (int n = 0; n < invokeSegCount; n++) {
                            int index = n;
                            FetchInvoker invoker = new FetchInvoker(task, task.computeSubSegment(n, invokeSegCount, blockSize), index,
                                    turn, new Callback2() {

                                @Override
                                public void onInfo(FetchInvoker invoker, long length, long total, String url) {
                                    // Synchronized on the dispatcher and guarded by finished, so
                                    // only the first response seen by this dispatcher updates
                                    // sizes, signals the gate and notifies the listener.
                                    synchronized (FetchDispatcher.this) {
                                    if (!finished) {
                                        LogProxy.debug("BytesRangeFetcherDisk", "notify file length:" +
                                                total + ", this:" + DiskRangeFetcher.this);
                                        // Length info corrects the range only when the range is
                                        // incomplete or runs past the end of the resource.
                                        if (range.end == -1 || totalSize == -1 || (total > 0 && range.end > total)) {
                                            synchronized (range) {
                                                if (total > 0) {
                                                    if (totalSize == -1) {
                                                        totalSize = total;
                                                    }

                                                    if (range.end == -1) {
                                                        range.end = total - 1;
                                                    }

                                                    // Example: range 0..999999 with total 800000 is
                                                    // clamped to 0..799999. A range that starts at or
                                                    // after total is left unchanged.
                                                    if (range.end + 1 > total && total > range.start) {
                                                        LogProxy.warn("BytesRangeFetcherDisk", "segment.end + 1 > total, this:" +
                                                                DiskRangeFetcher.this);
                                                        range.end = total - 1;
                                                    }
                                                }
                                            }
                                        }

                                        // The dispatcher adopts this invoker's data source, which
                                        // getDataSource() and info() then expose.
                                        dataSource = invoker.dataSource;
                                        // Releases callers of prepare() now that length and URL
                                        // are known.
                                        gate.signal();
                                        if (!TextUtils.isEmpty(url)) {
                                            resolvedUrl = url;
                                        }

                                        if (listener != null) {
                                            listener.dispatchUrlStart(DiskRangeFetcher.this);
                                            listener.onStop(DiskRangeFetcher.this);
                                        }

                                        finished = true;
                                    }
                                    }
                                }

                                @Override
                                public void onFinish(FetchInvoker invoker, long writeLength, Throwable throwable) {
                                    // Called once per invoker from its finally block. It keeps the
                                    // latest error and adds the bytes that invoker wrote before
                                    // releasing the latch.
                                    if (throwable != null) {
                                        error.set(throwable);
                                    }

                                    totalWritten.addAndGet(writeLength);
                                    countDownLatch.countDown();
                                }
                            });
                            invoker.start();
                        }

                        // Waits for every invoker of the task, including failed or cancelled ones,
                        // since each counts down in its finally block.
                        countDownLatch.await();
                        Throwable throwable = error.get();
                        if (throwable != null) {
                            // Any invoker error aborts the whole dispatcher; the catch below
                            // reports it as state 1001 unless the fetcher was stopped.
                            throw new Exception("invoker exception", throwable);
                        }

                        if (listener != null) {
                            // A task counts as complete when all its bytes were written, or when
                            // it runs past a known total and exactly the bytes up to total were
                            // written. Only then does downloadedSegment advance.
                            if (totalWritten.get() == invokeSeg.length()
                                    || invokeSeg.end > 0L && totalSize > 0L && invokeSeg.end > totalSize
                                    && totalWritten.get() == totalSize - invokeSeg.start) {
                                downloadedSegment.end = invokeSeg.end;
                                listener.onPause(DiskRangeFetcher.this);
                            }
                        }

                        // The task that reaches the parent's end stops the loop. Parent is the
                        // shared range, so an end filled in by onInfo counts here.
                        if (invokeSeg.end != -1L && invokeSeg.end >= task.parent.end) {
                            if (listener != null) {
                                listener.onPrepare(DiskRangeFetcher.this);
                                break;
                            }
                            break;
                        }

                        // In preload mode the next block is scheduled from the end of this task.
                        // When a buffer is present, this loop queues nothing further itself.
                        if (!stopped && isPreload()) {
                            scheduleSegment(invokeSeg.end + 1L);
                        }

                        if (!isPreload()) {
                            KeepAliveSwitch ctrl = getKeepAliveCtrl();
                            if (ctrl != null) {
                                // In reader mode, passes the downloaded end offset to the
                                // keep-alive control after each task.
                                long offset = downloadedSegment.end;
                                ctrl.checkKeepAlive(offset, false);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogProxy.warn("BytesRangeFetcherDisk", e.getMessage(), e);
                if (listener != null && !stopped) {
                    listener.onStateChanged(DiskRangeFetcher.this, new StateDetail(1001, e));
                }
            } finally {
                // Signals again so prepare() does not wait forever when the thread ends before any
                // response info arrived.
                gate.signal();
                RingBuffer buffer = DiskRangeFetcher.this.buffer;
                // The field is cleared before the buffer is closed, which switches the fetcher to
                // preload mode. Invokers that read the field afterwards find null and write only
                // to the file.
                DiskRangeFetcher.this.buffer = null;
                Utils.closeQuietly(buffer);
                // onComplete is reported only after a stop, while onResume follows on every exit.
                if (stopped && listener != null) {
                    listener.onComplete(DiskRangeFetcher.this);
                }

                if (listener != null) {
                    listener.onResume(DiskRangeFetcher.this);
                }

                // Notifies the cache cleaner about the file on every exit, whether or not the
                // download finished.
                PlayerService.get(getAppId()).proxyCache().cleaner().onDownloaded(new File(file.path()));
            }

        }
    }

    /**
     * Downloads one sub-segment over its own HTTP connection and retries failed connects and
     * reads, resuming after the bytes already read. Index 0 writes as it reads. Higher indices
     * buffer up to blockSize bytes and write once their turn comes.
     */
    public class FetchInvoker extends Thread {
        public FetchTask task;
        public Segment segment;
        public int index;
        public RandomAccessFile randomFile;
        public AtomicInteger turn;
        public Callback2 callback;
        public HttpDataSpec spec;
        public HttpDataSource dataSource;

        public FetchInvoker(FetchTask task, Segment segment, int index, AtomicInteger turn, Callback2 callback) {
            this.task = task;
            this.segment = segment;
            this.index = index;
            this.turn = turn;
            this.callback = callback;
        }

        /**
         * Returns the incremented count, or rethrows the error once the count would exceed 3, so
         * each invoker gets at most four attempts.
         */
        public final int addRetry(Exception e, int retryNum) throws Exception {
            int tmp = retryNum + 1;
            LogProxy.error("BytesRangeFetcherDisk", "addOrThrowException, retrycount:" + tmp + ", this:" + DiskRangeFetcher.this);
            if (tmp > 3) {
                throw e;
            } else {
                return tmp;
            }
        }

        /**
         * Opens the target file once per invoker, creating it and its parent folders if absent. It
         * seeks to the sub-segment's original start so writes land at the right offset even though
         * segment.start moves on retries.
         */
        public final void ensureFile(Segment originSegment) throws IOException {
            if (randomFile == null) {
                File target = new File(file.path());
                if (!target.exists()) {
                    target.getParentFile().mkdirs();
                    target.createNewFile();
                }

                randomFile = new RandomAccessFile(file.path(), "rw");
                randomFile.seek(originSegment.start);
            }
        }

        @Override
        public void run() {
            Thread.currentThread().setName("Proxy_fetcher_invoker_" + AdSdkUtils.getCacheKey(extras) + "_" + segment);
            long startTime = System.currentTimeMillis();
            // originSegment keeps the initial bounds, because segment.start is advanced on each
            // retry.
            Segment originSegment = segment.clone();
            // lastLength holds the bytes read in the latest attempt and moves the request start
            // forward on retry. totalLength counts bytes read, and written counts bytes written to
            // the file, across all attempts.
            long lastLength = 0L;
            long totalLength = 0L;
            // bb carries a higher-index invoker's partly filled buffer over a failed read, so the
            // retry appends to it.
            ByteBuffer bb = null;
            long written = 0L;
            int retry = 0;
            int speed = -1;
            String connKey = null;
            Exception writeError = null;

            try {
                while (true) {
                    if (DiskRangeFetcher.this.isCanceled()) {
                        break;
                    }

                    // Closes the previous attempt's connection before a new one is opened.
                    if (dataSource != null) {
                        dataSource.close();
                    }

                    // Example: a sub-segment 262144..524287 that failed after 10000 bytes resumes
                    // from 272144. When the new start would reach the end, the start is left
                    // unchanged.
                    if (segment.start + lastLength < segment.end) {
                        segment.start = segment.start + lastLength;
                    }

                    if (retry > 0) {
                        LogProxy.error("BytesRangeFetcherDisk", "retry count:" + retry + ",origin seg:" + originSegment + ",now seg:" + segment +
                                ", this:" + DiskRangeFetcher.this);
                    }

                    dataSource = DataSourceFactory.http();
                    spec = DataSourceFactory.Specs.http(getAppId());
                    Map<String, Object> transParams = AdSdkUtils.getTransParams(extras);
                    boolean usePcdn;
                    // When present, use_pcdn is read as a Boolean from the transfer params; when
                    // absent, PCDN is not requested.
                    if (transParams.containsKey("use_pcdn")) {
                        usePcdn = ((Boolean) transParams.get("use_pcdn"));
                    } else {
                        LogProxy.warn("BytesRangeFetcherDisk", "no pcdn key, ispreload:" + isPreload() + " this:" + DiskRangeFetcher.this);
                        usePcdn = false;
                    }

                    spec.setExtra(transParams);
                    spec.setDiskId(AdSdkUtils.getCacheKey(extras));
                    Map<String, String> headers = AdSdkUtils.getHeaders(extras);
                    String ua;
                    // The User-Agent header is looked up in two casings before falling back to the
                    // default agent of the real app id.
                    if (headers.containsKey("User-Agent")) {
                        ua = headers.get("User-Agent");
                    } else if (headers.containsKey("user-agent")) {
                        ua = headers.get("user-agent");
                    } else {
                        String appId = SdkConfig.getInstance(getAppId()).getRealAppId();
                        ua = PlaySDKConfig.getInstance().getDefaultUserAgent(appId);
                    }

                    spec.addHeader(new ValuePair("User-Agent", ua));
                    String shareUrl = AdSdkUtils.getShareUrl(extras);
                    // URLs are tried in this order: the shared URL from the extras as given, then
                    // the resolved URL, then the file's own URI. The last two may be rewritten to
                    // the PCDN proxy by resolveUrl.
                    if (TextUtils.isEmpty(shareUrl)) {
                        shareUrl = resolveUrl(DiskRangeFetcher.this, spec, resolvedUrl, retry, spec.diskId(), segment, usePcdn);
                    }

                    if (TextUtils.isEmpty(shareUrl)) {
                        shareUrl = resolveUrl(DiskRangeFetcher.this, spec, file.uri(), retry, spec.diskId(), segment, usePcdn);
                    }

                    HttpDataSpec spec1 = spec.setUrl(shareUrl);
                    // The request covers only the remaining bytes of this sub-segment.
                    spec1.setOffset(segment.start, segment.end);

                    connKey = getExtra("unique_key") + "_" + this.toString();
                    if (String.class.isInstance(connKey)) {
                        TraceManager.getInstance().addPlaybackPathTrace(connKey, "d_be");
                    }

                    // Checked once more right before the connection opens; returning here still
                    // runs the finally block.
                    if (DiskRangeFetcher.this.isCanceled()) {
                        return;
                    }
                    dataSource.open(spec);

                    boolean needPcdn = PCdnSdkManager.getInstance().isUsePCdn(DiskRangeFetcher.this.getAppId());
                    boolean viaPcdn;
                    if (needPcdn) {
                        // A URL on the loopback address means the request goes through the local
                        // PCDN proxy.
                        viaPcdn = shareUrl.contains("127.0.0.1");
                    } else {
                        viaPcdn = false;
                    }

                    boolean needretry;
                    int state = dataSource.info().statusCode();
                    if (state < 200 || state > 299) {
                        new StateDetail(state + 3000);
                        if (viaPcdn) {
                            LogProxy.warn("BytesRangeFetcherDisk", "use pcdn error, code:" + state);
                            // Marking the failure makes resolveUrl choose the plain URL for this
                            // fetcher's later connections.
                            pcdnFailed = true;
                        }

                        Exception connectError = new Exception("ConnectError " + state + " " + dataSource.info().statusMessage()
                                + " connkey " + connKey);
                        // A redirect from the local PCDN proxy (or no status at all) is retried.
                        if (state > 0 && (!viaPcdn || state != 302)) {
                            throw connectError;
                        }
                        // A retry resets lastLength, so the next attempt asks for the same start
                        // again. addRetry rethrows once the retry count would pass 3.
                        retry = addRetry(connectError, retry);
                        needretry = true;
                        lastLength = 0L;
                    } else {
                        long length = dataSource.info().available();
                        // A negative available or total count means the response has no usable
                        // length. This is treated as fatal rather than retried.
                        if (length < 0L || dataSource.info().total() < 0L) {
                            throw new Exception("error available " + dataSource.info().available() + " or error total " +
                                    dataSource.info().total() + " connKey " + connKey);
                        }

                        String ret = dataSource.info().url();
                        // The final URL is passed on only when it is non-empty and differs from
                        // the requested one; otherwise null.
                        String sharedUrl = TextUtils.isEmpty(ret) || TextUtils.isEmpty(shareUrl) || shareUrl.equals(ret)
                                ? null : ret;

                        // onInfo is sent on every successful connect, retries included, but the
                        // dispatcher acts only on the first.
                        if (callback != null) {
                            length = dataSource.info().available();
                            long total = dataSource.info().total();
                            callback.onInfo(this, length, total, sharedUrl);
                        }

                        LogProxy.info("BytesRangeFetcherDisk", "request appId " + DiskRangeFetcher.this.getAppId() + " segment "
                                + segment + " connKey " + connKey + " diskId:" + spec.diskId() + ", this:" + DiskRangeFetcher.this);
                        // The buffer is read once per attempt; if the dispatcher has already
                        // cleared it, the data goes only to the file.
                        RingBuffer ringBuffer = DiskRangeFetcher.this.buffer;
                        byte[] bytes = new byte[4096];
                        boolean readFailed = false;
                        if (index == 0) {
                            // The first sub-segment writes straight to the file.
                            ensureFile(originSegment);
                            // lastLength counts this attempt only. The file stays open across
                            // attempts, so after a read failure the next attempt continues right
                            // after the bytes already written.
                            lastLength = 0L;
                            while (!DiskRangeFetcher.this.isCanceled()) {
                                int read;
                                try {
                                    read = dataSource.read(bytes);
                                } catch (Exception readError) {
                                    readError.printStackTrace();
                                    // A read error ends this attempt, which is retried unless the
                                    // retry count passes 3.
                                    retry = addRetry(readError, retry);
                                    readFailed = true;
                                    break;
                                }

                                // A non-positive read is taken as the end of the stream.
                                if (read <= 0) {
                                    break;
                                }

                                if (ringBuffer != null) {
                                    // The ring buffer receives the same bytes as the file, in
                                    // stream order.
                                    ringBuffer.writeAll(bytes, 0, read);
                                }

                                randomFile.write(bytes, 0, read);
                                totalLength = written + read;
                                lastLength += read;
                                written = totalLength;
                            }
                            needretry = readFailed;

                            if (!readFailed) {
                                long cost = System.currentTimeMillis() - startTime;
                                if (cost != 0L && written != 0L) {
                                    // Speed is bytes per millisecond since the invoker started,
                                    // logged under a KB/s label. It stays -1 when no time passed
                                    // or nothing was written.
                                    speed = (int) (written / cost);
                                }

                                if (DiskRangeFetcher.this.isCanceled()) {
                                    LogProxy.info("BytesRangeFetcherDisk", "write segment step1 return postion#1 when stoped, " + segment +
                                            " connkey " + connKey + ", this:" + DiskRangeFetcher.this);
                                    return;
                                }
                                LogProxy.debug("BytesRangeFetcherDisk", "write end segment step1 " + segment + " connkey " + connKey
                                        + ", this:" + DiskRangeFetcher.this);
                            }
                        } else {
                            // Later sub-segments buffer their data and wait for their turn to write.
                            ByteBuffer byteBuffer;
                            // A fresh buffer holds one whole sub-segment, which computeSubSegment
                            // keeps at or below blockSize bytes. After a failed read the old
                            // buffer is reused, so its data is not fetched twice.
                            if (bb == null) {
                                byteBuffer = ByteBuffer.wrap(new byte[blockSize]);
                                lastLength = 0L;
                            } else {
                                lastLength = 0L;
                                byteBuffer = bb;
                                bb = null;
                            }

                            while (!DiskRangeFetcher.this.isCanceled()) {
                                int read;
                                try {
                                    read = dataSource.read(bytes);
                                } catch (Exception readError) {
                                    readError.printStackTrace();
                                    retry = addRetry(readError, retry);
                                    readFailed = true;
                                    break;
                                }

                                if (read <= 0) {
                                    break;
                                }

                                byteBuffer.put(bytes, 0, read);
                                lastLength += read;
                                totalLength += read;
                            }
                            needretry = readFailed;

                            // On failure the filled buffer is parked in bb, and the next attempt,
                            // which starts lastLength bytes further on, keeps appending to it.
                            if (readFailed) {
                                if (lastLength > 0L) {
                                    LogProxy.warn("BytesRangeFetcherDisk", "has data when error happend, buffer info:"
                                            + byteBuffer.toString() + ", totalread:" + totalLength + ",perread:" + lastLength);
                                }
                                bb = byteBuffer;
                            } else {
                                if (DiskRangeFetcher.this.isCanceled()) {
                                    LogProxy.error("BytesRangeFetcherDisk", "write segment step2 return postion#1 when stoped, "
                                            + segment + " connkey " + connKey + ", this:" + DiskRangeFetcher.this);
                                    return;
                                }

                                LogProxy.debug("BytesRangeFetcherDisk", "write segment step2 bb remaining: " + byteBuffer.remaining()
                                        + " ," + segment + " connkey " + connKey + ", this:" + DiskRangeFetcher.this);
                                // Bytes buffered are the capacity minus what remains; for example,
                                // blockSize 262144 with 62144 remaining gives 200000 bytes to
                                // write.
                                int size = blockSize - byteBuffer.remaining();
                                long cost = System.currentTimeMillis() - startTime;
                                if (cost != 0L && size != 0) {
                                    speed = (int) ((long) size / cost);
                                }

                                // Waits until turn reaches this invoker's index, which happens
                                // after that many invokers have finished. It rechecks every second
                                // so a stop is noticed.
                                synchronized (turn) {
                                    while (turn.get() != index && !DiskRangeFetcher.this.isCanceled()) {
                                        LogProxy.info("BytesRangeFetcherDisk", "wait to write segment " + segment
                                                + " connkey " + connKey + ", this:" + DiskRangeFetcher.this);
                                        turn.wait(1000L);
                                    }
                                }

                                if (DiskRangeFetcher.this.isCanceled()) {
                                    LogProxy.error("BytesRangeFetcherDisk", "write segment step2 return postion#2 when stoped, "
                                            + segment + " connkey " + connKey + ", this:" + DiskRangeFetcher.this);
                                    return;
                                }

                                // The file is opened only here, at this sub-segment's original
                                // start, since this invoker has written nothing before.
                                ensureFile(originSegment);
                                byte[] data = byteBuffer.array();
                                if (ringBuffer != null) {
                                    ringBuffer.writeAll(data, 0, size);
                                }
                                randomFile.write(data, 0, size);
                                written += size;
                                LogProxy.debug("BytesRangeFetcherDisk", "write end segment step2 " + segment
                                        + " connkey " + connKey + ", this:" + DiskRangeFetcher.this);
                            }
                        }
                    }

                    // A successful or cancelled attempt returns; read and connect failures loop
                    // back while retries remain.
                    if (needretry && retry <= 3) {
                        continue;
                    }
                    return;
                }
            } catch (Exception e) {
                // An error ends the invoker; onFinish passes it on and the dispatcher aborts.
                writeError = e;
                LogProxy.warn("BytesRangeFetcherDisk", e.getMessage(), e);
                LogProxy.error("BytesRangeFetcherDisk", "invoker error totalRead " + totalLength + " segment " + segment +
                        " connkey " + connKey);
            } finally {
                // The connection and the file are closed on every exit, including the returns
                // inside the loop.
                Utils.closeQuietly(dataSource, randomFile);
                synchronized (turn) {
                    LogProxy.info("BytesRangeFetcherDisk", "notify to write segment " + segment
                            + " connkey " + connKey + " speed " + speed + " KB/s, this:" + DiskRangeFetcher.this);
                    // turn advances even on failure or cancel, so later invokers do not wait
                    // indefinitely.
                    turn.addAndGet(1);
                    turn.notifyAll();
                }

                if (callback != null) {
                    // Reports only bytes written to the file; data that was buffered but never
                    // written is not counted.
                    callback.onFinish(this, written, writeError);
                }
                Thread.currentThread().setName("Proxy_processRequest_WAITING");
            }
        }

        @Override
        public String toString() {
            return "FetchTaskInvoker{" +
                    "task=" + task +
                    ", seg=" + segment +
                    ", index=" + index +
                    '}';
        }
    }

    /**
     * One queued download, where parent is the shared requested range and segment is the part to
     * fetch now.
     */
    public class FetchTask {
        public Segment parent;
        public Segment segment;

        public FetchTask(Segment parent, Segment segment) {
            this.parent = parent;
            this.segment = segment;
        }

        /**
         * Splits segment into segCount pieces of blockSize bytes, with the last piece taking the
         * rest. Example: segment 0..599999, blockSize 262144 and segCount 3 give 0..262143,
         * 262144..524287 and 524288..599999. A piece that is invalid or lies outside segment
         * throws IllegalArgumentException.
         */
        public Segment computeSubSegment(int i, int segCount, int blockSize) {
            long start = segment.start + (long) (blockSize * i);
            long end = i != segCount - 1 ? start + blockSize - 1 : segment.end;
            Segment subSegment = new Segment(start, end);
            if (subSegment.invalidSize() || !subSegment.in(segment)) {
                throw new IllegalArgumentException("invalid seg, invoke seg:" + subSegment + ", seg:" + segment);
            }
            return subSegment;
        }

        @Override
        public String toString() {
            return "FetcherTask{" +
                    "parent=" + parent +
                    ", seg=" + segment +
                    '}';
        }
    }

    /**
     * onInfo fires on each successful connection with its available bytes, the total length, and a
     * changed final URL or null. onFinish fires once per invoker with the bytes it wrote and its
     * error, if any.
     */
    public interface Callback2 {
        void onInfo(FetchInvoker invoker, long length, long total, String url);

        void onFinish(FetchInvoker invoker, long written, Throwable throwable);
    }

    /**
     * Returns url unchanged unless it is non-empty, PCDN is requested and available, and this is
     * the first attempt. In that case PCDN is chosen when the cache key is at high water or the
     * fetcher is preloading, a PCDN resource exists and no PCDN failure has been seen. The choice
     * is counted as PCDN or CDN, and a PCDN choice rewrites url to the proxy URL.
     */
    public static String resolveUrl(DiskRangeFetcher fetcher, HttpDataSpec builderrrr, String url, int retry,
                                    String cacheKey, Segment segment, boolean usePcdn) {
        if (!TextUtils.isEmpty(url)) {
            PCdnSdkManager instance = PCdnSdkManager.getInstance();
            String appId = fetcher.getAppId();
            PCDNService pcdnService = instance.getPcdnService(appId);
            if (usePcdn && pcdnService != null && retry <= 0) {
                boolean isUsePcdn;
                if ((DownloadCacheCenter.isHighWater(cacheKey) || fetcher.isPreload()) &&
                        DownloadCacheCenter.hasPcdnResource(cacheKey) && !fetcher.pcdnFailed) {
                    isUsePcdn = true;
                } else {
                    isUsePcdn = false;
                }

                if (isUsePcdn) {
                    DownloadCacheCenter.addPcdnCount();

                    // Redirects are not followed, so a 302 from the proxy reaches the invoker as a
                    // status code. The resulting retry has retry above 0 and therefore uses the
                    // plain URL.
                    builderrrr.setIgnoreRedirect(true);
                    LogProxy.debug("BytesRangeFetcherDisk", "URL_REWRITE " +
                            " isPreload:" + fetcher.isPreload() + ",cache key:" + cacheKey + ", url:" + url);
                } else {
                    DownloadCacheCenter.addCdnCount();
                }

                if (isUsePcdn) {
                    url = pcdnService.getProxyUrl(url);
                }
            }
        }
        return url;
    }
}
