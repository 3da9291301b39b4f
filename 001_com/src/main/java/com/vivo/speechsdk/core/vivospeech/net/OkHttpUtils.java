package com.vivo.speechsdk.core.vivospeech.net;

import java.util.concurrent.TimeUnit;

import okhttp3.internal.c;
import okhttp3.u;

/**
 * Process-wide HTTP client, built once from the DEFAULT_* values in milliseconds.
 */
public final class OkHttpUtils {
    public static final long DEFAULT_CONNECT_TIME = 5000;
    public static final long DEFAULT_READ_TIME = 10000;
    public static final long DEFAULT_WRITE_TIME = 10000;
    private static final String TAG = "OkHttpUtils";
    private u mOkHttpClient;

    private OkHttpUtils(){
        u.b_2 builder = new u.b_2();
        builder.w = c.d("timeout", DEFAULT_CONNECT_TIME, TimeUnit.MILLISECONDS);
        builder.x = c.d("timeout", DEFAULT_READ_TIME, TimeUnit.MILLISECONDS);
        builder.y = c.d("timeout", DEFAULT_WRITE_TIME, TimeUnit.MILLISECONDS);
        // DNS lookup gets the same 5000 ms budget as the connect default.
        builder.s = new OkHttpDns(DEFAULT_CONNECT_TIME);
        builder.j = null;
        builder.v = false;
        mOkHttpClient = new u(builder);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes that thread-safe.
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

    public final u getOkHttpClient() {
        return this.mOkHttpClient;
    }

    /**
     * Replaces the client for every user of the singleton.
     */
    public final OkHttpUtils setOkHttpClient(u okHttpClient) {
        this.mOkHttpClient = okHttpClient;
        return this;
    }
}
