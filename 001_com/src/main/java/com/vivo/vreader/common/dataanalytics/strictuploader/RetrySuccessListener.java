/*
 * Volley success listener that reports a retried upload's success to StrictUploader under its
 * cache key.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader;

import com.android.volley.Response;

public class RetrySuccessListener implements Response.Listener<String> {

    public final StrictUploader uploader;
    public final String cacheKey;

    public RetrySuccessListener(StrictUploader uploader, String cacheKey) {
        this.uploader = uploader;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResponse(String response) {
        StrictUploader.onUploadSuccess(uploader, cacheKey);
    }
}
