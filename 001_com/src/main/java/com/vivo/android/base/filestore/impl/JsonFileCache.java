/*
 * Fixes BaseFileCache to JSONObject values, with the key as file name.
 */
package com.vivo.android.base.filestore.impl;

import org.json.JSONObject;

public class JsonFileCache extends BaseFileCache<JSONObject> {

    public JsonFileCache(String key) {
        super(key);
    }
}
