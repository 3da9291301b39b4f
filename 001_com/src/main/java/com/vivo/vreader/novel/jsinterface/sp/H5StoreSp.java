package com.vivo.vreader.novel.jsinterface.sp;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.sharedpreference.SpFactory;
import com.vivo.android.base.sharedpreference.SpStore;

public interface H5StoreSp {
    /**
     * This store is separate from the H5 local storage file. Renaming it loses its stored values.
     */
    SpStore SP = SpFactory.create(AdSdkUtils.getCoreContext(),
            "novel_book_store_h5_pref", 1);
}
