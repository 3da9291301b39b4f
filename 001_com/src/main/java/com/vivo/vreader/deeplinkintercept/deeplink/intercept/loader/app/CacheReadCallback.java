/*
 * File-store receiver for the cached config JSON, keeping the loader whose cache read it answers.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.loader.app;

import com.vivo.android.base.filestore.FileCallback;

import org.json.JSONObject;

public class CacheReadCallback implements FileCallback.Receiver<JSONObject> {

    public final AppNameListLoader loader;

    public CacheReadCallback(AppNameListLoader loader) {
        this.loader = loader;
    }
}
