/*
 * Config holder whose defaults, 1 and 3, apply whenever the mapped data leaves these fields out.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

@Keep
public class SkitRetainPopVO {
    public int displayDaysInterval = 1;
    public int showLimit = 3;
}
