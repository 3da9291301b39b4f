/*
 * Plain field holder for a bookshelf ad: id, source, period, ad-free days and close count.
 */
package com.vivo.vreader.novel.reader.ad.model;

import androidx.annotation.Keep;

@Keep
public class BookShelfAdConfig {
    public String advertisementId; // id
    public String advertisementSource; // 广告源
    public int period; // 周期
    public int noAdDays; // 免广告天数
    public int closeTimes; // 关闭次数
}
