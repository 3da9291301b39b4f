package com.vivo.vreader.common.net.ok;

import com.vivo.android.base.log.VivoLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request again, up to maxRetry more times, when it failed with an IOException or got an
 * unsuccessful answer; the last answer (or failure) goes back to the caller.
 */
public class RetryInterceptor implements Interceptor {

    public final int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int attempt = 0;
        while (true) {
            try {
                Response response = chain.proceed(request);
                if (response.isSuccessful() || attempt >= maxRetry) {
                    return response;
                }
                response.close();
            } catch (IOException e) {
                if (attempt >= maxRetry) {
                    throw e;
                }
            }
            attempt++;
            VivoLog.d("RetryInterceptor", "retry " + attempt + " " + request.url());
        }
    }
}
