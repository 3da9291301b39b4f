/*
 * A holder for an access token. isEmpty returns true when the token is null or has zero length.
 */
package com.vivo.vreader.skit.huoshan.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class SkitParams {
    public String accessToken;

    public boolean isEmpty() {
        return TextUtils.isEmpty(this.accessToken);
    }
}
