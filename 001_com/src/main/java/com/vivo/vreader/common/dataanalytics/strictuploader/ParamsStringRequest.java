/*
 * StringRequest that carries a fixed params map. Volley encodes that map as the form body for
 * methods with a body.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class ParamsStringRequest extends StringRequest {

    public final Map params;

    public ParamsStringRequest(StrictUploader uploader, int method, String url,
                               Response.Listener<String> listener, Response.ErrorListener errorListener,
                               Map params) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    /**
     * Returns the stored map as given, including null.
     */
    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
