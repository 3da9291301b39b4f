package com.vivo.vreader.novel.bean;

import java.io.Serializable;

/**
 * 推荐页、我的页面入口tab页配置
 */
public class PubTabEntrance implements Serializable {
    /**
     * 入口标题
     */
    public String entranceTitle;

    /**
     * 入口图 日间
     */
    public String dayImage;

    /**
     * 入口图 夜间
     */
    public String nightImage;

}
