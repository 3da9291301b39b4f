/*
 * Shared preferences named pref_file_cache_type, built from FileStore's context when first read,
 * so FileStore.init must run before.
 */
package com.vivo.android.base.filestore.cache;

import com.vivo.android.base.filestore.FileStore;
import com.vivo.android.base.sharedpreference.SpFactory;
import com.vivo.android.base.sharedpreference.SpStore;

public interface CacheConfig {
    SpStore cacheType = SpFactory.create(FileStore.getInstance().context, "pref_file_cache_type", 1);
}
