/*
 * Kept data holder with one public deeplink string given to the constructor.
 */
package com.quadedor.vv.baselibrary.utils;

import androidx.annotation.Keep;

@Keep
public class ReportAction$DeepLinkBean {

    public String deeplink;

    public ReportAction$DeepLinkBean(String deeplink) {
        this.deeplink = deeplink;
    }
}
