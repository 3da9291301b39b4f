/*
 * Exposes one shared preference store for H5 book store data, created with version 1.
 */
package com.vivo.vreader.novel.jsinterface.sp;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

public interface H5StoreSp {
    SpStore SP = SpFactory.create(AdSdkUtils.getCoreContext(),
            "novel_book_store_h5_pref", 1);
}
