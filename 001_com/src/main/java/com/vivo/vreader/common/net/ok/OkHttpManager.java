/*
 * Holds the app context, the single shared OkHttp client and a cached device id as static state.
 * ensureClient builds the client on first use with 30 second timeouts and a 100 MB disk cache
 * under the app cache directory. It adds MultiActInterceptor, PathCacheInterceptor,
 * RetryInterceptor and FormSignInterceptor as application interceptors, which run in that order,
 * plus the blacklist hostname verifier. appContext must be set before ensureClient or
 * MultiActPrefs is first used.
 */
package com.vivo.vreader.common.net.ok;

import android.content.Context;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.vivo.network.okhttp3.vivo.utils.CustomParameters;
import com.vivo.vreader.common.utils.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;


public class OkHttpManager {

    public static Context appContext;

    public static OkHttpClient client;
    public static String deviceId;

    public static boolean trustAllCerts = false;


    /**
     * @param request request to execute
     * @return response
     * @throws IOException exception
     */
    public static Response executeSync(Request request) throws IOException {
        // A non-2xx response is closed and turned into an IOException, so callers only get
        // successful responses, which they must close.
        ensureClient();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        return response;
    }

    public static CustomParameters createParameters() {
        CustomParameters parameters = new CustomParameters();
        parameters.setQuickAppInterceptEnable(true);
        return parameters;
    }

    public static String getDeviceId() {
        if (deviceId == null) {
            // The absolute hash of the unique id is cut or padded to 15 characters. A longer
            // string keeps its last 15, and a shorter one is prefixed with the padding string from
            // index length onward. Example: "42" gets "3456789012345" in front, giving
            // "345678901234542".
            String str = String.valueOf(Math.abs(DeviceInfo.getInstance().getUniqueId().hashCode()));
            int length = str.length();
            if (length > 15) {
                str = str.substring(length - 15);
            } else if (length < 15) {
                str = "123456789012345".substring(length, 15) + str;
            }

            deviceId = str;
        }
        return deviceId;
    }

    public static void ensureClient() {
        if (client == null) {
            // The null check is repeated under a class lock, so concurrent first callers build
            // only one client.
            synchronized (OkHttpClient.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .cache(new Cache(new File(appContext.getCacheDir(), "okcache"), 100 * 1024 * 1024))
                            .addInterceptor(new MultiActInterceptor())
                            .addInterceptor(new PathCacheInterceptor(10))
                            .addInterceptor(new RetryInterceptor(2))
                            .addInterceptor(new FormSignInterceptor());

                    builder.hostnameVerifier(new CertBlacklistHostnameVerifier());
                    client = builder.build();
                }
            }
        }
    }

    public static TimingListener timingListener;

    public interface TimingListener {
        void onTimingReport(String s, long l);
    }
}
