/*
 * @Keep data holder pairing two FilterConfigData values, current and all.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

import com.vivo.vreader.skit.huoshan.data.FilterConfigData;

@Keep
public class FilterConfigBean {
    public FilterConfigData current;
    public FilterConfigData all;
}
