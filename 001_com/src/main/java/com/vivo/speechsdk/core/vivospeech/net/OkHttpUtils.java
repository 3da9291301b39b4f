/*
 * Lazily created singleton holding one shared OkHttp client for plain HTTP requests. The client
 * uses a 5 s connect timeout, 10 s read and write timeouts, DNS lookups capped at the connect
 * timeout, no response cache and no automatic retry on connection failure.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpUtils {
    public static final long DEFAULT_CONNECT_TIME = 5000;
    public static final long DEFAULT_READ_TIME = 10000;
    public static final long DEFAULT_WRITE_TIME = 10000;
    private static final String TAG = "OkHttpUtils";
    private OkHttpClient mOkHttpClient;

    private OkHttpUtils(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_CONNECT_TIME, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEFAULT_READ_TIME, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_WRITE_TIME, TimeUnit.MILLISECONDS);
        builder.dns(new OkHttpDns(DEFAULT_CONNECT_TIME));
        builder.cache(null);
        builder.retryOnConnectionFailure(false);
        mOkHttpClient = builder.build();
    }

    /**
     * Holder idiom: the JVM builds INSTANCE on first access to this class, thread-safely and
     * without locking.
     */
    public static class OkHttpHolder{
        private static final OkHttpUtils INSTANCE = new OkHttpUtils();
        private OkHttpHolder(){
        }

        public static OkHttpUtils getInstance(){
            return INSTANCE;
        }
    }

    public static OkHttpUtils getInstance(){
        return OkHttpHolder.getInstance();
    }

    public final OkHttpClient getOkHttpClient() {
        return this.mOkHttpClient;
    }

    /**
     * Replaces the client for every caller of the singleton; returns this for chaining.
     */
    public final OkHttpUtils setOkHttpClient(OkHttpClient okHttpClient) {
        this.mOkHttpClient = okHttpClient;
        return this;
    }
}
