package com.vivo.vreader.common.net.ok.increments;

/**
 * The version a url's data is held at: requests to the url send it under versionKey, so the
 * server can answer with what changed since.
 */
public class IncrementalConfig {
    public final String versionKey;
    public volatile String version;

    public IncrementalConfig(String versionKey, String version) {
        this.versionKey = versionKey;
        this.version = version;
    }
}
