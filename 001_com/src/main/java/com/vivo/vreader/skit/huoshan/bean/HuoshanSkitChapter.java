package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

@Keep
public class HuoshanSkitChapter {
    /**
     * title of chapter
     */
    public String chapterTitle;

    /**
     * ID of chapter
     */
    public String chapterId;

    /**
     * cover image url of chapter
     */
    public String coverImage;

    /**
     * Volume the chapter belongs to
     */
    public String volume;

    /**
     * order of chapter
     */
    public int order;
}
