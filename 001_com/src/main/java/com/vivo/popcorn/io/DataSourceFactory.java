package com.vivo.popcorn.io;

import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;

/**
 * Makes the data sources and specs the cache fetches with.
 */
public class DataSourceFactory {
    public static HttpDataSource http() {
        return new HttpDataSource();
    }

    public static class Specs {
        public static HttpDataSpec http(String appId) {
            return new HttpDataSpec(appId);
        }
    }
}
