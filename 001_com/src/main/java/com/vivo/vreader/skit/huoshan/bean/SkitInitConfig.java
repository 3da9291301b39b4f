/*
 * Top-level init config. Three of its nested configs are created eagerly, so callers that read
 * them, such as bottomAdConfigVO, do not get null. skitBottomTabVO and skitRelatedBookConfigVO
 * start as null.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

@Keep
public class SkitInitConfig {
    public SkitBottomAdConfig bottomAdConfigVO = new SkitBottomAdConfig();
    public SkitConfig skitConfigVO = new SkitConfig();
    public SkitImmersiveConfig skitBottomTabVO;
    public SkitRetainPopVO skitRetainPopVO = new SkitRetainPopVO();
    public SkitRelatedBookConfig skitRelatedBookConfigVO;
    public boolean success;

}
