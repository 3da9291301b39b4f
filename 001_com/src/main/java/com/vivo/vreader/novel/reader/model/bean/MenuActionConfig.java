/*
 * Serializable holder for one bottom-menu entry: an id, an icon address and a link opened on
 * click.
 */
package com.vivo.vreader.novel.reader.model.bean;

import java.io.Serializable;

/**
 * 阅读器底部菜单配置
 *
 */
public class MenuActionConfig implements Serializable {

    /**
     * 配置的id
     */
    public String configId;
    /**
     * icon的连接
     */
    public String picture;
    /**
     * 按钮的点击跳转链接
     */
    public String link;

    /**
     * 获取配置id
     *
     * @return
     */
    public String getConfigId() {
        // The fields are public, so these accessors and direct field reads see the same values,
        // with no checks or copies in between.
        return configId;
    }

    /**
     * 获取跳转链接
     *
     * @return
     */
    public String getLink() {
        return link;
    }

    /**
     * 获取icon链接
     *
     * @return
     */
    public String getPicture() {
        return picture;
    }

    /**
     * 设置id
     *
     * @param configId
     */
    public void setConfigId(String configId) {
        this.configId = configId;
    }

    /**
     * 设置跳转链接
     *
     * @param link
     */
    public void setLink(String link) {
        this.link = link;
    }

    /**
     * 设置icon链接
     *
     * @param picture
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }
}
