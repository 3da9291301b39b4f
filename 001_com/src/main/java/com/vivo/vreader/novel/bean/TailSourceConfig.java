package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

/**
 * @Description 尾页来源配置
 */
@Keep
public class TailSourceConfig {

    // 图片链接
    public String image;
    // 跳转链接
    public String link;
    // 配置id
    public String configId;
    // 策略名称
    public String strategyName;
}
