/*
 * Holds the default nickname string, read once from app resources when the interface is first
 * initialized.
 */
package com.vivo.vreader.novel.comment;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;

public interface DefaultNicknameConfig {
    public static final String DEFAULT_NICKNAME = AdSdkUtils.getCoreContext().getResources().getString(R.string.no_trans_nickname_default);
}
