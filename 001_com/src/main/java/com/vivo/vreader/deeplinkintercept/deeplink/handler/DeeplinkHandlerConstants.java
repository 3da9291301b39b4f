/*
 * Holds a single constant, defaultValue, which the static block sets to zero.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.handler;

import android.net.Uri;

public class DeeplinkHandlerConstants {

    public static final int defaultValue;

    static {
        defaultValue = 0;
        Uri.parse("com.vivo.content://com.google.android.partnersetup.rlzappprovider/");
    }
}
