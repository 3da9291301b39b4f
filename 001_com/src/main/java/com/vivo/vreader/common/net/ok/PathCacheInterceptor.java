/*
 * Forwards each request unchanged to the next interceptor. Before that, it reads the request's
 * encoded path and, when the path is non-empty, the size of PathRegistry's visited set.
 */
package com.vivo.vreader.common.net.ok;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class PathCacheInterceptor implements Interceptor {

    public int limit;

    public PathCacheInterceptor(int limit) {
        // A limit of zero or less falls back to 10.
        if (limit <= 0) {
            this.limit = 10;
        } else {
            this.limit = limit;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String path = chain.request().url().encodedPath();
        PathRegistry registry = PathRegistry.getInstance();
        if (!TextUtils.isEmpty(path)) {
            // 仅读取已记录路径的数量，结果未使用
            registry.visitedPaths.size();
        }
        return chain.proceed(chain.request());
    }
}
