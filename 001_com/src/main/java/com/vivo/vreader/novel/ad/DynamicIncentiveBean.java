/*
 * One incentive phase and the coins it awards.
 */
package com.vivo.vreader.novel.ad;

import androidx.annotation.Keep;

@Keep
public class DynamicIncentiveBean {
    public int dynamicIncentiveCoin; // 动态激励金币 单位：枚
    public int phaseNo; // 阶段标识
}
