/*
 * Declares one check on a URL, vendor package and channel.
 */
package com.vivo.adsdk.safe;

public interface IUrlSafeCheck {

    boolean isSafeUrl(String url, String venderPackage, String channel);
}
