/*
 * Declares the reporting contract that concrete reporters implement: one method reports an ADModel
 * with a string parameter map, and four report native ad responses with different mixes of int,
 * long and string values. The VideoProgress enum lists five progress markers in declaration order.
 */
package com.vivo.reportsdk;

import com.vivo.adsdk.ads.group.tt.nativead.NativeResponseExt;
import com.vivo.adsdk.common.model.ADModel;

import java.util.HashMap;

public abstract class ReportSDK {

    public abstract void reportAd(ADModel model, HashMap<String, String> params, String value);

    public abstract void reportNativeAdEvent(NativeResponseExt response, int first, int second, int third, String text);

    public abstract void reportNativeAdProgress(NativeResponseExt response, int first, int second, String text, int third);

    public abstract void reportNativeAdStatus(NativeResponseExt response, int first, int second, int third);

    public abstract void reportNativeAdTimed(NativeResponseExt response, long time, int first, int second, String text, String extra);

    public enum VideoProgress {
        P00,
        P14,
        P12,
        P34,
        P44
    }
}
