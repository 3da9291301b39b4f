/*
 * Holds the one shared preference store for scanned txt books, opened with the core context when
 * the interface is first initialized.
 */
package com.vivo.vreader.novel.reader.utils.txt;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

/**
 * txt扫描书籍相关的sp数据。
 */
public interface TxtBookSpHolder {

    SpStore txtBookSp = SpFactory.openSp(AdSdkUtils.getCoreContext(), "TxtBookSp", 1);

}
