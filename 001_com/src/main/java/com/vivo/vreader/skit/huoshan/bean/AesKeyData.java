/*
 * @Keep data holder for a single SkitParams value, skitTokenSign.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

@Keep
public class AesKeyData {
    public SkitParams skitTokenSign;
}
