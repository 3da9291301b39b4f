/*
 * Volley error listener for a form-params upload. It hands the failure to StrictUploader together
 * with the cache key, the original params and the retry policy.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vivo.vreader.common.dataanalytics.strictuploader.policy.RetryPolicy;

import java.util.Map;

public class ParamsErrorListener implements Response.ErrorListener {

    public final StrictUploader uploader;
    public final String cacheKey;
    public final Map params;
    public final RetryPolicy policy;

    public ParamsErrorListener(StrictUploader uploader, String cacheKey, Map params, RetryPolicy policy) {
        this.uploader = uploader;
        this.cacheKey = cacheKey;
        this.params = params;
        this.policy = policy;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Passes kind 1 with the params, where UploadErrorListener passes kind 0 and null params.
        StrictUploader.onUploadFailure(uploader, cacheKey, params, 1, policy, error);
    }
}
