/*
 * Records one network request's URL, response body size and duration, and renders all three
 * through toString for logging.
 */
package com.quadedor.vv.baselibrary.model;

import androidx.annotation.Keep;

import com.android.tools.r8.a_2;

@Keep
public class NetOptionBean {
    /**
     * The constructor does not set this field, so it stays 0 until a caller assigns the measured
     * time.
     */
    public long durationTime;

    public String requestUrl;

    public int responseBodySize;

    public NetOptionBean(String paramString, int paramInt) {
        this.requestUrl = paramString;
        this.responseBodySize = paramInt;
    }

    public String toString() {
        StringBuilder stringBuilder = a_2.newStringBuilder("NetOptionBean{requestUrl='");
        a_2.f(stringBuilder, this.requestUrl, '\'', ", responseBodySize=");
        stringBuilder.append(this.responseBodySize);
        stringBuilder.append(", durationTime=");
        stringBuilder.append(this.durationTime);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
