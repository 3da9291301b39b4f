/*
 * Exposes one shared preference store named for H5 local storage, opened with version 1 and a null
 * callback.
 */
package com.vivo.vreader.novel.jsinterface.sp;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

public interface H5LocalStorageSp {
    SpStore LOCAL_STORAGE_SP = SpFactory.openSpWithCallback(AdSdkUtils.getCoreContext(),
            "novel_book_store_h5_local_storage_pref", 1, null);
}
