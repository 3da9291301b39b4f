/*
 * Volley error listener for a plain upload. It hands the failure to StrictUploader with its cache
 * key and retry policy.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vivo.vreader.common.dataanalytics.strictuploader.policy.RetryPolicy;

public class UploadErrorListener implements Response.ErrorListener {

    public final StrictUploader uploader;
    public final String cacheKey;
    public final RetryPolicy policy;

    public UploadErrorListener(StrictUploader uploader, String cacheKey, RetryPolicy policy) {
        this.uploader = uploader;
        this.cacheKey = cacheKey;
        this.policy = policy;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Kind 0 with null params, unlike ParamsErrorListener, which passes kind 1 and its form
        // params.
        StrictUploader.onUploadFailure(uploader, cacheKey, null, 0, policy, error);
    }
}
