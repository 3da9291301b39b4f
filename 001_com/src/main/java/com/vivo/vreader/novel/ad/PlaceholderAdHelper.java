/*
 * Holds an ad source id on an AdItem. isPlaceholderEnabled is true only for source 1 while the
 * network is unavailable and placeholderSwitch is on in that source's download config.
 */
package com.vivo.vreader.novel.ad;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;

/**
 * 占位广告相关配置帮助类
 */
public class PlaceholderAdHelper extends AdItem {
    public int source;


    public PlaceholderAdHelper() {
    }

    public static boolean isPlaceholderEnabled(int source) {
        // Short-circuiting reads the network state and then the config only when the earlier
        // checks pass.
        return source == 1 && !NetworkUtilities.isNetworkAvailableQuietly(AdSdkUtils.getCoreContext()) && AdConfigModel.getInstance(source).getDownloadConfig().placeholderSwitch;
    }

    public PlaceholderAdHelper(int source) {
        this.source = source;
    }
}
