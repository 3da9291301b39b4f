/*
 * @Keep data holder with three int fields and one String field.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

@Keep
public class AppExcAdvConfig {
    public int appNum;
    public int advNum;
    public int searchStayTime;
    public String advUnit;
}
