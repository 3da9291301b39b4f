/*
 * Runs on the cache handler thread and walks every cached record, dropping expired ones and
 * resending the rest through the StrictUploader singleton. GET records go through
 * uploadWithPolicy, while POST records are rebuilt as a ParamsStringRequest with their stored
 * params. Each resend uses a RetryPolicy rebuilt from the record's stored fields.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader.cache;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.strictuploader.ParamsErrorListener;
import com.vivo.vreader.common.dataanalytics.strictuploader.ParamsStringRequest;
import com.vivo.vreader.common.dataanalytics.strictuploader.RetrySuccessListener;
import com.vivo.vreader.common.dataanalytics.strictuploader.StrictUploader;
import com.vivo.vreader.common.dataanalytics.strictuploader.UploadData;
import com.vivo.vreader.common.dataanalytics.strictuploader.policy.RetryPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UploadFailedTask implements Runnable {
    private static final String TAG = "Uploader.DefaultUpCache";

    private final DefaultUpCache cache;

    public UploadFailedTask(DefaultUpCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        VivoLog.debug(TAG, "start uploadFailedRequests");
        // Expired records are collected here and removed after the loop rather than during it.
        ArrayList<UploadData> deleted = new ArrayList<>();
        // 尝试重新上传缓存中的失败请求
        int successNum = 0;
        for (UploadData upData : cache.entries.values()) {
            // Records older than their keep window are dropped; with a one-day window, a record
            // whose first failure was 25 hours ago is removed.
            if (Math.abs(System.currentTimeMillis() - upData.failTime) > upData.maxKeepTime) {
                VivoLog.warn(TAG, "time too long, abort data " + upData);
                deleted.add(upData);
                continue;
            } else if (Math.abs(System.currentTimeMillis() - upData.lastTryTime) < 30000) {
                VivoLog.warn(TAG, "retry load within 30s, abort this request " + upData.url);
                continue;
            } else {
                upData.lastTryTime = System.currentTimeMillis();
            }

            // The stored keep time becomes the policy interval, which onUploadFailure uses as the
            // next keep window.
            RetryPolicy policy = new RetryPolicy(upData.maxTryNum,
                    upData.timeOutMs, upData.backoffMult, upData.maxKeepTime);

            if (upData.requestType == Request.Method.GET) {
                StrictUploader.getInstance().uploadWithPolicy(upData.url, policy);
            } else if (upData.requestType == Request.Method.POST) {
                StrictUploader uploader = StrictUploader.getInstance();
                String url = upData.url;
                Map<String, String> params = upData.params;
                if (TextUtils.isEmpty(url)) {
                    throw new IllegalStateException("report url can not be null");
                }
                // POST records are sent when the uploader is enabled or when params hold cfrom
                // equal to "200"; otherwise nothing is queued for them.
                if (uploader.enabled || params != null && TextUtils.equals("200", params.get("cfrom"))) {
                    HashMap<String, String> map = new HashMap<>();
                    if (params != null && params.size() > 0) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            // Null parameter values are sent as empty strings.
                            map.put(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
                        }
                    }
                    VivoLog.infoMaskUrl("Uploader.StrictUploader", "get: url", url);
                    Request<String> request = new ParamsStringRequest(uploader, Request.Method.POST, url,
                            new RetrySuccessListener(uploader, url), new ParamsErrorListener(uploader, url, map, policy),
                            map);
                    request.setRetryPolicy(new DefaultRetryPolicy(policy.timeoutMs, policy.maxRetries,
                            policy.backoffMultiplier));
                    uploader.requestQueue.add(request);
                }
            }
            // Counts each record that passed both checks, including POST records not queued and
            // request types other than GET and POST.
            successNum++;
        }

        // Each removal is posted to this same handler, so it runs only after run() returns.
        if (deleted.size() > 0) {
            for (UploadData data : deleted) {
                cache.removeEntry(data.url);
            }
        }

        VivoLog.debug(TAG, "uploadFailedRequests finish upload " + successNum
                + " requests, abort " + deleted.size() + " requests");
    }
}
