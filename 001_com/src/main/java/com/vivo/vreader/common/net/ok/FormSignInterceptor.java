/*
 * Rewrites outgoing URL-encoded form POSTs so they carry an extra field "s", computed by
 * Wave.getValueForPostRequest from the core context, the full URL and every form field. Other
 * requests, and form posts with no fields, are passed on unchanged.
 */
package com.vivo.vreader.common.net.ok;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.vivo.security.Wave;

import java.io.IOException;
import java.util.HashMap;

/**
 * 表单签名
 */
public class FormSignInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        MediaType type = null;
        RequestBody contentBody = request.body();
        if (contentBody != null) {
            type = request.body().contentType();
        }
        String subType = type != null ? type.subtype() : null;
        // Three checks must all hold before signing: POST method, form subtype and an actual
        // FormBody instance.
        if ("POST".equals(request.method()) &&
                "x-www-form-urlencoded".equals(subType) && (request.body() instanceof FormBody)) {
            FormBody body = (FormBody) request.body();
            // An empty form gets no signature field and is sent as is.
            if (body.size() == 0) {
                return chain.proceed(request);
            }
            HashMap<String, String> ss = new HashMap<>();
            FormBody.Builder builder = new FormBody.Builder();
            for (int i = 0; i < body.size(); i++) {
                String name = body.name(i);
                String value = body.value(i);
                // If a name repeats, the map keeps only its last value, while the rebuilt body
                // keeps every occurrence.
                ss.put(name, value);
                builder.add(name, value);
            }
            // The signature is added after the copied fields, so it is the last field of the new
            // body.
            builder.add("s", Wave.getValueForPostRequest(AdSdkUtils.getCoreContext(), url, ss));
            // The copy keeps URL, headers and tag and replaces only the body.
            Request signRequest = new Request.Builder()
                    .url(request.url().toString())
                    .headers(request.headers())
                    .post(builder.build())
                    .tag(request.tag())
                    .build();
            return chain.proceed(signRequest);
        }
        return chain.proceed(request);
    }
}
