/*
 * Builds the deeplink list endpoint once, when the class loads. It joins the base address, a path
 * prefix chosen by the host package and the fixed list path.
 */
package com.vivo.vreader.deeplinkintercept.deeplink;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

public class DeeplinkUrls {

    private static final String mini = "https://books.example";

    /**
     * Holds the prefix chosen while the class loads.
     */
    public static String sPrefix;

    public static final String listUrl;

    static {
        StringBuilder sb = new StringBuilder(mini);
        if (sPrefix == null) {
            if ("com.vivo.minibrowser".equals(AdSdkUtils.getCoreContext().getPackageName())) {
                sPrefix = "/mini";
            } else {
                sPrefix = "";
            }
        }
        sb.append(sPrefix);
        sb.append("/book/config/deepLink/list.do");
        listUrl = sb.toString();
    }
}
