package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

import com.vivo.vreader.novel.reader.ad.model.PositionDetail;

import java.util.List;

@Keep
public class SkitAdvConfig {
    public List<AppExcAdvConfig> appExcAdvConfigs;
    public int countdownTime;
    public int exposureNum;
    public List<GoldExcAdvConfig> goldExcAdvConfigs;
    public List<PositionDetail> positionDetails;
    public boolean showPop;
    public String skitSource;
    public String title;
    public int waitTime;
}
