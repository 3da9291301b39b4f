/*
 * Values for one banner, filled by showInterceptDialog and read by the banner's open and cancel
 * listeners.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui;

public class InterceptDialogParams {
    public String domain;
    public String deeplinkUrl;
    public boolean fromBrowser;
    public CharSequence label;
    public String packageName;
    public int position;
    public String url;
}
