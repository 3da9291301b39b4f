/*
 * Sends analytics URLs through a Volley request queue and keeps a disk record of each failed
 * upload so it can be sent again later. init must run first: it picks a cache directory, builds a
 * DefaultUpCache and starts the queue that uploadWithPolicy feeds. The static onUploadSuccess and
 * onUploadFailure decide whether a URL's record is deleted or rewritten. Each such change is
 * posted to the cache's own handler thread, so cache changes happen on one thread.
 * retryFailedRequests, when enabled and online, posts an UploadFailedTask that resubmits cached
 * records through the same singleton.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.strictuploader.cache.Cache;
import com.vivo.vreader.common.dataanalytics.strictuploader.cache.CacheDeleteTask;
import com.vivo.vreader.common.dataanalytics.strictuploader.cache.CacheWriteTask;
import com.vivo.vreader.common.dataanalytics.strictuploader.cache.DefaultUpCache;
import com.vivo.vreader.common.dataanalytics.strictuploader.cache.UploadFailedTask;
import com.vivo.vreader.common.dataanalytics.strictuploader.policy.DefaultUploadRetryPolicy;
import com.vivo.vreader.common.dataanalytics.strictuploader.policy.RetryPolicy;

import java.io.File;
import java.util.Map;

/**
 * 日志上传工具，上传失败的请求会缓存到本地，之后重试
 */
@SuppressWarnings("unused")
public class StrictUploader {

    private static final String TAG = "Uploader.StrictUploader";
    private static final String CACHE_TAG = "Uploader.DefaultUpCache";
    private static final String FILE_TAG = "StrictUploaderFileUtils";

    /**
     * Must be set by init before any upload is queued; later init calls keep the existing queue.
     */
    public RequestQueue requestQueue;

    /**
     * Declared as the Cache interface but cast to DefaultUpCache wherever it is used, so it must
     * hold that type, as init assigns.
     */
    public Cache<UploadData> cache;
    public Context context = null;

    /**
     * Lazily created singleton; volatile lets the double-checked lock in getInstance publish a
     * fully built object.
     */
    public static volatile StrictUploader instance = null;
    /**
     * Starts false; retryFailedRequests does nothing while it is false.
     */
    public boolean enabled = false;

    public static StrictUploader getInstance() {
        if (instance == null) {
            synchronized (StrictUploader.class) {
                if (instance == null) {
                    instance = new StrictUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 上传成功，删除对应的缓存
     */
    public static void onUploadSuccess(StrictUploader uploader, String url) {
        // A delete is posted only when a record exists for this URL; the lookup runs on the
        // caller's thread, which the concurrent map allows.
        if (((DefaultUpCache) uploader.cache).entries.get(url) != null) {
            DefaultUpCache cache = (DefaultUpCache) uploader.cache;
            cache.handler.post(new CacheDeleteTask(cache, url));
        }
        VivoLog.infoMaskUrl(TAG, "perform upload success", url);
    }

    /**
     * 上传失败，根据策略写入或删除缓存
     */
    public static void onUploadFailure(StrictUploader uploader, String url, Map<String, String> params,
            int requestType, RetryPolicy policy, VolleyError error) {
        DefaultUpCache cache = (DefaultUpCache) uploader.cache;
        // A non-positive keep time means failures are not cached, so any existing record is
        // dropped instead.
        if (policy.intervalMs <= 0L) {
            cache.handler.post(new CacheDeleteTask(cache, url));
            return;
        }
        // A 2xx or 3xx status means the server answered, so the record is removed; errors with no
        // response object fall through to caching.
        if (error != null) {
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse != null) {
                int statusCode = networkResponse.statusCode;
                VivoLog.debug(TAG, "statusCode " + statusCode);
                // 服务器已正常响应，不再缓存
                if (statusCode >= 200 && statusCode < 400) {
                    cache.handler.post(new CacheDeleteTask(cache, url));
                    return;
                }
            }
        }
        UploadData cached = cache.entries.get(url);
        // Records past their keep window are dropped instead of rewritten. Example: first failure
        // at time T with a one-day window; a failure at T+1h rewrites with totalTryNum 2 and
        // failTime still T, while one at T+25h deletes the record.
        if (cached != null && Math.abs(System.currentTimeMillis() - cached.failTime) >= cached.maxKeepTime) {
            cache.handler.post(new CacheDeleteTask(cache, url));
        } else {
            // A fresh object is written each time, and the policy fields below come from this
            // call, so a retry with another policy replaces the stored ones.
            UploadData data = new UploadData();
            if (cached != null) {
                VivoLog.infoMaskUrl(TAG, "upload error ! update cache", url);
                data.totalTryNum = cached.totalTryNum + 1;
                data.failTime = cached.failTime;
            } else {
                VivoLog.infoMaskUrl(TAG, "upload error ! put cache", url);
                data.totalTryNum = 1;
                data.failTime = System.currentTimeMillis();
            }
            data.url = url;
            data.requestType = requestType;
            data.params = params;
            data.maxKeepTime = policy.intervalMs;
            data.maxTryNum = policy.maxRetries;
            data.backoffMult = policy.backoffMultiplier;
            data.timeOutMs = policy.timeoutMs;
            // The write runs on the cache thread; the record appears in entries only after its
            // file has been written.
            cache.handler.post(new CacheWriteTask(cache, url, data));
            VivoLog.infoMaskUrl(TAG, "perform upload faulure", url);
        }
    }


    /**
     * 上传url
     *
     * @param url 实际的url地址
     */
    public void upload(String url) {
        // Default policy: one retry, 5000 ms timeout, backoff 1.0 and a keep window of
        // 1000*60*60*24 = 86,400,000 ms, which is one day.
        RetryPolicy policy = new RetryPolicy(1, 5000, 1.0f,
                1000L * 60 * 60 * 24);
        uploadWithPolicy(url, policy);
    }

    public void uploadWithPolicy(String url, RetryPolicy policy) {
        // Empty or null URLs are rejected with an exception rather than queued.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalStateException("report url can not be null");
        }

        VivoLog.infoMaskUrl(TAG, "get: url", url);

        if (policy == null) {
            policy = new DefaultUploadRetryPolicy();
        }
        // Every upload from this method is a GET; the error listener is handed the policy as well
        // as the URL.
        Request<String> request = new StringRequest(Request.Method.GET, url,
                new UploadSuccessListener(StrictUploader.this, url),
                new UploadErrorListener(this, url, policy));

        // The same timeout, retry count and backoff drive Volley's own immediate retries for this
        // request; the disk cache is a separate, later retry layer.
        DefaultRetryPolicy retry = new DefaultRetryPolicy(policy.timeoutMs, policy.maxRetries, policy.backoffMultiplier);
        request.setRetryPolicy(retry);
        requestQueue.add(request);
    }

    /**
     * 获取应用的文件路径
     * 初始化缓存策略
     * 初始化请求队列
     *
     * @param context 必须
     */
    public void init(Context context) {

        // The long-lived singleton keeps the application context when there is one, rather than
        // the context passed in.
        Context mCtx = context.getApplicationContext();
        if (mCtx != null) {
            this.context = mCtx;
        } else {
            this.context = context;
        }
        File dir = null;
        // 从本地获取
        Context appContext = this.context;
        long startTime = System.currentTimeMillis();
        // The first choice is the app's folder under shared external storage, built by hand;
        // getExternalFilesDir is only tried if this cannot be made.
        String fileDir = Environment.getExternalStorageDirectory() + "/Android/data/" + appContext.getPackageName()
                + "/files/st";
        File file = new File(fileDir);
        boolean dirReady;
        if (file.isDirectory()) {
            VivoLog.debug(FILE_TAG, "ensureDirs(), fileDir=" + fileDir + ",  exists.");
            dirReady = true;
        } else {
            try {
                // 向上查找已存在的父目录，再创建完整目录
                while (true) {
                    // Walks up from the target path: a missing level moves to its parent, a level
                    // that exists but is a plain file is deleted, and once an existing directory
                    // or the root is reached, mkdirs builds the full path.
                    if (!file.exists()) {
                        VivoLog.debug(FILE_TAG,
                                "ensureDirs(), fileDir=" + file.getPath() + ",  not exist, get parent file");
                        String parent = file.getParent();
                        if (parent == null) {
                            VivoLog.warn(FILE_TAG, "ensureDirs(), no parent dir");
                        } else {
                            file = new File(parent);
                            if (!file.isDirectory()) {
                                continue;
                            }
                        }
                    } else if (!file.isDirectory()) {
                        boolean delete = file.delete();
                        VivoLog.debug(FILE_TAG,
                                "ensureDirs(), fileDir=" + file.getPath() + ",  not dir, delete=" + delete);
                    }
                    // mkdirs returning false triggers the fallback below.
                    dirReady = new File(fileDir).mkdirs();
                    break;
                }
            } catch (Exception e) {
                VivoLog.error(FILE_TAG, "ensureDirs()", e);
                // Any exception counts as the directory not being ready.
                dirReady = false;
            }
        }
        if (!dirReady) {
            // If getExternalFilesDir also returns null, fileDir keeps the hand-built path even
            // though creating it failed.
            File externalFilesDir = appContext.getExternalFilesDir("st");
            if (externalFilesDir != null) {
                fileDir = externalFilesDir.getAbsolutePath();
            }
        }
        VivoLog.debug(FILE_TAG, "getAppFileDir(), costs:" + (System.currentTimeMillis() - startTime));
        if (!TextUtils.isEmpty(fileDir)) {
            dir = new File(fileDir);
        }

        // 外部获取
        if (dir == null) {
            dir = this.context.getExternalFilesDir("st");
        }

        // 强制赋值
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "/.vivoVreader/uploader");
        }

        // A new cache, with its own handler thread, is built on every init call, while the request
        // queue below is created only once.
        cache = new DefaultUpCache(dir);

        if (requestQueue == null) {
            BasicNetwork network = new BasicNetwork(new HurlStack());
            // StrictUploadCacheInit receives this uploader and serves as the queue's Volley cache.
            requestQueue = new RequestQueue(new StrictUploadCacheInit(this), network);
            requestQueue.start();
        }
    }

    /**
     * Resends only when enabled and the active network reports connected; an exception while
     * querying connectivity is printed and treated as offline.
     */
    public void retryFailedRequests() {
        if (!enabled) {
            return;
        }
        boolean isOnline = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        try {
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    isOnline = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isOnline) {
            DefaultUpCache upCache = (DefaultUpCache) cache;
            VivoLog.debug(CACHE_TAG, "attampt uploadFailedRequests");
            // When the cache is not yet marked ready, nothing is queued, so a later call is needed
            // to retry.
            if (upCache.ready) {
                upCache.handler.post(new UploadFailedTask(upCache));
            } else {
                VivoLog.debug(CACHE_TAG, "cache not ready wait untill initialize finished");
            }
        }
    }
}
