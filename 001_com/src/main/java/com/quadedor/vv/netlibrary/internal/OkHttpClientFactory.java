package com.quadedor.vv.netlibrary.internal;

import okhttp3.OkHttpClient;

import java.util.Objects;

public class OkHttpClientFactory {

    public static WrappedOkHttpClient defaultClient;
    public static WrappedOkHttpClient secondClient;
    public static WrappedOkHttpClient thirdClient;

    /**
     * Returns an unbuilt builder. Each one carries a ResponseLoggingInterceptor (OkHttp 3.14.9
     * takes no application context or private-info capture setting).
     */
    public static OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new ResponseLoggingInterceptor());
        Objects.requireNonNull(ReplyItemHolder.getInstance());
        return builder;
    }

}
