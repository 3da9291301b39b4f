/*
 * Identifies the skit, source and chapter to preload, with optional chapter info already fetched.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

/**
 * Bean for preloading skit data
 */
@Keep
public class PreloadSkitBean {

    /**
     * skit id
     */
    public String skitId;

    /**
     * skit source
     */
    public String skitSource;

    /**
     * Current chapter ID
     */
    public String chapterId;

    /**
     * Chapter Information
     */
    public HuoshanSkitChapterInfo chapterInfo;

    /**
     * Shows only whether chapterInfo is present, not its contents, which keeps the log line short.
     */
    @Override
    public String toString() {
        return "PreloadSkitBean{" +
                "skitId='" + skitId + '\'' +
                ", hasChapterInfo='" + (chapterInfo != null) + '\'' +
                ", skitSource='" + skitSource + '\'' +
                ", chapterId='" + chapterId + '\'' +
                '}';
    }
}
