/*
 * Plain public-field holder for one catalogue chapter: order, title, version and chapter id.
 */
package com.vivo.vreader.novel.download.bean;

import androidx.annotation.Keep;

@Keep
public class DownloadCatalogueBean {
    public long order;
    public String title;
    public String chapterVersion;
    public String cpChapterId;
}
