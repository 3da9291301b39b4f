/*
 * Per-slot template flags that ReaderAdFetchCallback copies onto each FlaggedAdObject.
 */
package com.vivo.vreader.novel.reader.ad.model;

public class AdRequestOptions {
    public boolean renderFlag; // 是否采用模板化样式
    public boolean templateEnabled;
    public int templateStyle; // 广告坑位模板化子样式
}
