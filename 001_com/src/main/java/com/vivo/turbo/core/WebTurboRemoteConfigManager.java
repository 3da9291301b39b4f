/*
 * Applies the configuration held in WebTurboConfigFastStore through a repeating cycle on the
 * shared HandlerHolder handler. postRequest cancels any pending poll and may post the single
 * PollTask. That task counts the poll, stamps the time and passes its request origin to the single
 * RequestTask on a ThreadUtils worker. RequestTask posts back to the handler, where LoadGuard.load
 * and processRequest refresh index preload entries, commit a batch of retry tasks and start a
 * prefetch pass guarded by LoadGuard.running. While the store still allows loading, the cycle
 * re-enters postRequest as FROM_TIMING, and stopPolling removes the pending poll.
 */
package com.vivo.turbo.core;

import android.os.Handler;
import android.text.TextUtils;

import com.vivo.turbo.bean.IndexCacheEntry;
import com.vivo.turbo.bean.IndexTaskBean;
import com.vivo.turbo.core.ext.IndexPreloadRegistry;
import com.vivo.turbo.core.ext.WebViewPreheatHelper;
import com.vivo.turbo.sp.SpConstants;
import com.vivo.turbo.sp.WebTurboConfigFastStore;
import com.vivo.turbo.utils.LazySingleton;
import com.vivo.turbo.utils.LogUtils2;
import com.vivo.turbo.utils.thread.HandlerHolder;
import com.vivo.turbo.utils.thread.ThreadUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WebTurboRemoteConfigManager {
    /**
     * Removes only a pending pollTask from the handler. A RequestTask already handed to
     * ThreadUtils, or the follow-up action it posted to the handler, still runs and can call
     * postRequest again.
     */
    public void stopPolling() {
        HandlerHolder.handler.removeCallbacks(WebTurboRemoteConfigManager.this.pollTask);
        WebTurboConfigFastStore.Status status = WebTurboConfigFastStore.SingletonHolder.instance.debugStatus;
        if (status == WebTurboConfigFastStore.Status.UNKNOWN) {
            int mode = SpConstants.spMode;
            throw null;
        }
        if (status == WebTurboConfigFastStore.Status.TRUE) {
            LogUtils2.log("WebTurboRemoteConfigManager", " \u5173\u95ed\u8f6e\u8be2\u4efb\u52a1 ");
        }
    }

    /**
     * Where a request came from. FROM_PUSH is the only origin posted straight to the handler,
     * FROM_INIT resets retry counts in processRequest, and every finished request schedules the
     * next one as FROM_TIMING.
     */
    public enum RequestFrom {
        FROM_TIMING,
        FROM_INIT,
        FROM_DEEPLINK,
        FROM_APP_FOREGROUND,
        FROM_PUSH
    }

    /**
     * One PollTask and one RequestTask exist per manager and are reused for every cycle, so their
     * requestFrom fields hold only the latest origin.
     */
    public final PollTask pollTask;
    public final RequestTask requestTask;
    /**
     * Wall-clock milliseconds of the most recent PollTask run; zero until the first poll.
     */
    public long lastPollTime;
    /**
     * getInstance returns the instance built by create through LazySingleton; the public
     * constructor still allows separate instances, each with its own tasks.
     */
    public static final LazySingleton<WebTurboRemoteConfigManager> singletonHolder = new LazySingleton<WebTurboRemoteConfigManager>() {
        @Override
        public WebTurboRemoteConfigManager create() {
            return new WebTurboRemoteConfigManager();
        }
    };
    /**
     * Number of PollTask runs; it is only ever incremented.
     */
    public long pollCount;

    public static WebTurboRemoteConfigManager getInstance() {
        WebTurboRemoteConfigManager obj = singletonHolder.get();
        return obj;
    }

    public WebTurboRemoteConfigManager() {
        this.pollTask = new PollTask();
        this.requestTask = new RequestTask();
        this.lastPollTime = 0;
        this.pollCount = 0;
    }

    public class RequestTask implements Runnable {
        /**
         * Overwritten by PollTask just before each execution; FROM_TIMING until then.
         */
        public RequestFrom requestFrom = RequestFrom.FROM_TIMING;

        public RequestTask() {
        }

        @Override
        public void run() {
            // Runs on a ThreadUtils worker. The debug status here only decides whether to log, and
            // the real work is handed back to the handler thread below.
            WebTurboConfigFastStore.Status status = WebTurboConfigFastStore.SingletonHolder.instance.debugStatus;
            if (status == WebTurboConfigFastStore.Status.UNKNOWN) {
                int mode = SpConstants.spMode;
                throw null;
            }
            if (status == WebTurboConfigFastStore.Status.TRUE) {
                LogUtils2.log("WebTurboRemoteConfigManager", "\u8bf7\u6c42\u8fdc\u7a0b\u914d\u7f6e isNetConnect false");
            }

            Runnable action = new Runnable() {
                @Override
                public void run() {
                    // The action reads requestFrom when it runs on the handler, not when it is
                    // posted, so a PollTask run in between changes the origin it sees.
                    LoadGuard.load(requestFrom, false);
                    processRequest(outer(), requestFrom);
                    WebTurboRemoteConfigManager manager = outer();
                    RequestFrom from = requestFrom;
                    WebTurboConfigFastStore instance = WebTurboConfigFastStore.SingletonHolder.instance;
                    // The next cycle is requested as FROM_TIMING whatever the original origin,
                    // since both branches post the same request. When loading is no longer
                    // allowed, nothing is posted and the chain of requests ends here.
                    if (instance.shouldLoadFromDisk()) {
                        if (from == RequestFrom.FROM_INIT) {
                            WebTurboConfigFastStore.Status logStatus = instance.debugStatus;
                            if (logStatus == WebTurboConfigFastStore.Status.UNKNOWN) {
                                int mode = SpConstants.spMode;
                                throw null;
                            }
                            if (logStatus == WebTurboConfigFastStore.Status.TRUE) {
                                LogUtils2.log("WebTurboRemoteConfigManager", "\u603b\u5f00\u5173\u6253\u5f00 \u542f\u52a8\u8f6e\u8be2");
                            }
                            manager.postRequest(RequestFrom.FROM_TIMING);
                        } else {
                            WebTurboConfigFastStore.Status logStatus = instance.debugStatus;
                            if (logStatus == WebTurboConfigFastStore.Status.UNKNOWN) {
                                int mode = SpConstants.spMode;
                                throw null;
                            }
                            if (logStatus == WebTurboConfigFastStore.Status.TRUE) {
                                LogUtils2.log("WebTurboRemoteConfigManager", "\u603b\u5f00\u5173\u6253\u5f00 \u542f\u52a8\u8f6e\u8be2");
                            }
                            manager.postRequest(RequestFrom.FROM_TIMING);
                        }
                    } else {
                        WebTurboConfigFastStore.Status logStatus = instance.debugStatus;
                        if (logStatus == WebTurboConfigFastStore.Status.UNKNOWN) {
                            int mode = SpConstants.spMode;
                            throw null;
                        }
                        if (logStatus == WebTurboConfigFastStore.Status.TRUE) {
                            LogUtils2.warn("WebTurboRemoteConfigManager", "\u603b\u5f00\u5173\u5173\u95ed \u4e0d\u542f\u52a8\u8f6e\u8be2");
                        }
                    }
                }
            };
            HandlerHolder.handler.post(action);
        }

        /**
         * Gives the anonymous runnable access to the enclosing manager.
         */
        final WebTurboRemoteConfigManager outer() {
            return WebTurboRemoteConfigManager.this;
        }
    }

    public class PollTask implements Runnable {
        public RequestFrom requestFrom = RequestFrom.FROM_TIMING;

        public PollTask() {
        }

        @Override
        public void run() {
            // When postRequest posts this task, the counter and timestamp are updated on the
            // handler thread before the work moves to a worker.
            WebTurboRemoteConfigManager.this.pollCount++;
            WebTurboRemoteConfigManager.this.lastPollTime = System.currentTimeMillis();
            RequestTask task = WebTurboRemoteConfigManager.this.requestTask;
            // Copies the origin into the shared RequestTask, replacing whatever an earlier run
            // left there.
            task.requestFrom = this.requestFrom;
            ThreadUtils.execute(WebTurboRemoteConfigManager.this.requestTask);
        }
    }

    /**
     * Only logs when shouldLoadFromDisk is false. Otherwise it runs three steps in order: the
     * WebView preheat check, the index preload refresh, then the prefetch pass.
     */
    public static void processRequest(WebTurboRemoteConfigManager manager, RequestFrom requestFrom) {
        WebTurboConfigFastStore instance = WebTurboConfigFastStore.SingletonHolder.instance;
        if (instance.shouldLoadFromDisk()) {
            WebTurboConfigFastStore.Status status = instance.debugStatus;
            if (status == WebTurboConfigFastStore.Status.UNKNOWN) {
                int mode = SpConstants.spMode;
                throw null;
            }
            if (status == WebTurboConfigFastStore.Status.TRUE) {
                LogUtils2.log("WebTurboRemoteConfigManager", "\u603b\u5f00\u5173\u6253\u5f00");
            } else {
                LogUtils2.log("WebTurboRemoteConfigManager", "WebTurbo open");
            }
            // When the store reports cleared, WebViewPreheatHelper.get is called. Both conditions
            // are checked again afterwards before logging under the view pool tag.
            if (instance.isCleared()) {
                WebViewPreheatHelper.get();
                if (instance.shouldLoadFromDisk() && instance.isCleared()) {
                    status = instance.debugStatus;
                    if (status == WebTurboConfigFastStore.Status.UNKNOWN) {
                        int mode = SpConstants.spMode;
                        throw null;
                    }
                    if (status == WebTurboConfigFastStore.Status.TRUE) {
                        LogUtils2.log("WebTurboViewPool", "\u7528\u6237\u672a\u521d\u59cb\u5316 WebViewFactory \u4e0d\u9884\u70edWebView");
                    }
                }
            }

            if (instance.isInitialized()) {
                List<IndexTaskBean> tasks = instance.getIndexTasks();
                Handler handler = IndexPreloadRegistry.handler;
                if (tasks != null) {
                    // An init request clears all recorded retry counts so every key starts from
                    // zero again; other origins keep counting across cycles.
                    if (requestFrom == RequestFrom.FROM_INIT) {
                        IndexPreloadRegistry.retryCounts.clear();
                    }
                    ConfigBatch batch = new ConfigBatch();
                    for (IndexTaskBean task : tasks) {
                        // Only valid tasks with type 1 and status 1 are considered; null entries
                        // are skipped without logging.
                        if (task == null || !task.isValid() || task.type != 1 || task.status != 1) continue;
                        String key = task.key;
                        String value = task.value;
                        ConcurrentHashMap<String, IndexCacheEntry> cache = IndexPreloadRegistry.cache;
                        IndexCacheEntry entry = cache.get(key);
                        if (entry != null) {
                            // an unchanged cached entry needs no reload
                            if (entry.data != null && !TextUtils.isEmpty(entry.value) && entry.value.equals(value)) {
                                continue;
                            }
                            // A cached entry whose value differs, or whose data or value is
                            // missing, is dropped so the key is loaded again.
                            cache.remove(key);
                            status = instance.debugStatus;
                            if (status == WebTurboConfigFastStore.Status.UNKNOWN) {
                                int mode = SpConstants.spMode;
                                throw null;
                            }
                            if (status == WebTurboConfigFastStore.Status.TRUE) {
                                LogUtils2.log("WebTurboIndexPreLoadTool", "index\u9884\u52a0\u8f7d \u6570\u636e\u91cd\u7f6e : " + key);
                            }
                        }

                        // the limit for retries is never below three
                        if (task.priority < 3) {
                            // The clamp writes into the task object itself, so the raised priority
                            // stays on that object.
                            task.priority = 3;
                        }
                        // Priority acts as the retry limit. With priority 5 and a recorded count
                        // of 4 the key is queued, and at count 5 it is skipped and logged. A task
                        // with priority 1 is raised to 3, so it stops being queued once its count
                        // reaches 3.
                        int priority = task.priority;
                        Integer count = IndexPreloadRegistry.retryCounts.get(key);
                        if (count == null || count < priority) {
                            // A missing count means no retry has been recorded for the key yet.
                            // The initialization check is repeated for each task before queuing.
                            if (instance.isInitialized()) {
                                batch.tasks.add(new RetryTask(batch, key, value));
                            }
                            continue;
                        }

                        status = instance.debugStatus;
                        if (status == WebTurboConfigFastStore.Status.UNKNOWN) {
                            int mode = SpConstants.spMode;
                            throw null;
                        }
                        if (status == WebTurboConfigFastStore.Status.TRUE) {
                            LogUtils2.log("WebTurboIndexPreLoadTool", "index\u9884\u52a0\u8f7d \u91cd\u8bd5\u6b21\u6570\u8d85\u9650 \u4e0d\u518d\u5c1d\u8bd5 : " + key);
                        }
                    }

                    LogUtils2.log("WebTurboLoadBuilderForConfig", "commit ");
                    // The state is checked again after the loop. The batch goes to a worker only
                    // if loading is still allowed, something was queued and the store is still
                    // initialized.
                    if (instance.shouldLoadFromDisk() && !batch.tasks.isEmpty() && instance.isInitialized()) {
                        ThreadUtils.execute(new BatchCommitTask(batch));
                    }

                }
            }

            if (instance.isPrefetched()) {
                // LoadGuard.running prevents a second FromRequestTask from starting while the flag
                // is set. When the store is not prefetched, LoadGuard.reset is called instead.
                if (!LoadGuard.running.get()) {
                    LoadGuard.running.set(true);
                    ThreadUtils.execute(new FromRequestTask(requestFrom));
                }
            } else {
                LoadGuard.reset();
            }
        } else {
            WebTurboConfigFastStore.Status status = instance.debugStatus;
            if (status == WebTurboConfigFastStore.Status.UNKNOWN) {
                int mode = SpConstants.spMode;
                throw null;
            }
            if (status == WebTurboConfigFastStore.Status.TRUE) {
                LogUtils2.log("WebTurboRemoteConfigManager", "\u603b\u5f00\u5173\u5173\u95ed");
            } else {
                LogUtils2.log("WebTurboRemoteConfigManager", "WebTurbo close");
            }
            int mode = SpConstants.spMode;
            return;
        }
    }

    /**
     * Cancels any pending poll first, so the PollTask is never queued twice from here. It then
     * records the new origin in the shared task before deciding whether to post it.
     */
    public void postRequest(RequestFrom requestFrom) {
        LogUtils2.log("WebTurboRemoteConfigManager", "post request from = " + requestFrom);
        Handler handler = HandlerHolder.handler;
        handler.removeCallbacks(this.pollTask);
        this.pollTask.requestFrom = requestFrom;
        // A push is posted at once with no delay, but only while loading is allowed.
        if (requestFrom == RequestFrom.FROM_PUSH) {
            if (WebTurboConfigFastStore.SingletonHolder.instance.shouldLoadFromDisk()) {
                handler.post(this.pollTask);
            } else {
                LogUtils2.log("WebTurboRemoteConfigManager", "cancel post, trubo close ");
            }
        } else if (requestFrom == RequestFrom.FROM_INIT) {
            // With the cache enabled, an init request only logs and posts nothing.
            if (!WebTurboConfigFastStore.SingletonHolder.instance.isCacheEnabled()) {
                int mode = SpConstants.spMode;
                throw null;
            }
            LogUtils2.log("WebTurboRemoteConfigManager", "cancel post, trubo forever close ");
        } else if (requestFrom == RequestFrom.FROM_DEEPLINK) {
            // As with init, an enabled cache means a deeplink request only logs and posts nothing.
            if (!WebTurboConfigFastStore.SingletonHolder.instance.isCacheEnabled()) {
                Math.abs(System.currentTimeMillis() - this.lastPollTime);
                int mode = SpConstants.spMode;
                throw null;
            }
            LogUtils2.log("WebTurboRemoteConfigManager", "cancel post, trubo forever close ");
        } else {
            // For FROM_TIMING and FROM_APP_FOREGROUND, nothing is posted when loading is not
            // allowed; only the cancel message is logged.
            boolean shouldLoad = WebTurboConfigFastStore.SingletonHolder.instance.shouldLoadFromDisk();
            if (shouldLoad) {
                Math.abs(System.currentTimeMillis() - this.lastPollTime);
                int mode = SpConstants.spMode;
                throw null;
            }

            LogUtils2.log("WebTurboRemoteConfigManager", "cancel post, trubo close ");
        }
    }

}
