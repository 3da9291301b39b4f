/*
 * Plain config holder for the skit feature. Every field defaults to zero or null until it is
 * filled from mapped data.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

import com.vivo.vreader.novel.reader.ad.model.PositionDetail;

import java.util.List;

@Keep
public class SkitConfig {
    public List<PositionDetail> adConfigs;
    public int duration;
    public int episodes;
    public int freeEpisodes;
    public int lockTimes;
}
