/*
 * Serializable holder for one web book source: its domain, site name, and the name and link of its
 * latest chapter, set and read through plain accessors with no checks.
 */
package com.vivo.vreader.novel.reader.model.bean;

import java.io.Serializable;

/**
 * 书源信息
 */

public class BookSource implements Serializable {

    public String domain;//域名
    public String latestChapterName;//最新章节名
    public String latestChapterUrl;//最新章节链接
    public String siteName;//网站名

    /**
     * The source list adapter shows this value as the row title and compares it with its domain
     * filter to choose the highlighted row.
     */
    public String getDomain() {
        return domain;
    }

    public String getLatestChapterName() {
        return latestChapterName;
    }

    public String getLatestChapterUrl() {
        return latestChapterUrl;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setLatestChapterName(String latestChapterName) {
        this.latestChapterName = latestChapterName;
    }

    public void setLatestChapterUrl(String latestChapterUrl) {
        this.latestChapterUrl = latestChapterUrl;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
