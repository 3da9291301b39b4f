/*
 * Volley success listener that tells StrictUploader the upload stored under cacheKey succeeded.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader;

import com.android.volley.Response;

public class UploadSuccessListener implements Response.Listener<String> {

    public final StrictUploader uploader;
    public final String cacheKey;

    public UploadSuccessListener(StrictUploader uploader, String cacheKey) {
        this.uploader = uploader;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResponse(String response) {
        StrictUploader.onUploadSuccess(uploader, cacheKey);
    }
}
