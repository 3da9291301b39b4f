package com.vivo.vreader.novel.bean;

import java.io.Serializable;

/**
 * <pre>
 * 入口配置项
 * </pre>
 */
public class NewChannelEntrance implements Serializable {
    /**
     * 入口名称
     */
    public String entranceTitle;
    /**
     * 灰色图片资源
     */
    public String grayImage;
    /**
     * 黑色图片资源
     */
    public String blackImage;
    /**
     * 白色图片资源
     */
    public String whiteImage;
}
