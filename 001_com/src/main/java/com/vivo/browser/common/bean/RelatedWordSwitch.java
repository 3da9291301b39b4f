package com.vivo.browser.common.bean;

import androidx.annotation.Keep;

/**
 * Both switches default to false and source to 0, which matches neither page value.
 */
@Keep
public class RelatedWordSwitch {
    public boolean listSwitch; //新闻列表页
    public boolean detailSwitch; //新闻详情页
    public int source; //相关搜索点击单独上报字段 1：新闻列表页 2：新闻详情页
}
