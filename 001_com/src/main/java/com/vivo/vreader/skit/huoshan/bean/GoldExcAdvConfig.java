/*
 * @Keep data holder with three String fields and two int fields.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

@Keep
public class GoldExcAdvConfig {
    public String taskId;
    public String cornTitle;
    public int goldNum;
    public int advNum;
    public String advUnit;
}
