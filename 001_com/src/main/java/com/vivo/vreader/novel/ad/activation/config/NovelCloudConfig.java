/*
 * Plain data holder for a scene, an exposure count and an exit-tip switch.
 */
package com.vivo.vreader.novel.ad.activation.config;

import androidx.annotation.Keep;

@Keep
public class NovelCloudConfig {
    public String scene;
    public int exposureNum;
    public boolean exitTipSwitch;
}
