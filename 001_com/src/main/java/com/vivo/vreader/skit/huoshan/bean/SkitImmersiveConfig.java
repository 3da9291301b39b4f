/*
 * Config holder with an ad position list and two int settings. All fields are zero or null until
 * they are mapped.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

import com.vivo.vreader.novel.reader.ad.model.PositionDetail;

import java.util.List;

@Keep
public class SkitImmersiveConfig {
    public List<PositionDetail> advConfigs;
    public int advInterval;
    public int advStartPoint;
}
