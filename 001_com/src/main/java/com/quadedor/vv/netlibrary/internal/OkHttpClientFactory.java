package com.quadedor.vv.netlibrary.internal;

import com.quadedor.vv.baselibrary.GlobalContext;
import okhttp3.OkHttpClient;

import java.util.Objects;

public class OkHttpClientFactory {

    public static WrappedOkHttpClient defaultClient;
    public static WrappedOkHttpClient secondClient;
    public static WrappedOkHttpClient thirdClient;

    /**
     * Returns an unbuilt builder. Each one carries the application context and a
     * ResponseLoggingInterceptor.
     */
    public static OkHttpClient.Builder createClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.applicationContext(GlobalContext.getContext());

        builder.addInterceptor(new ResponseLoggingInterceptor());
        Objects.requireNonNull(ReplyItemHolder.getInstance());
        builder.capturePrivateInfoEnable(true);
        return builder;
    }

}
