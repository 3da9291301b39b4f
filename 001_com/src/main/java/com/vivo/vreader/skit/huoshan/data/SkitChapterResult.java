/*
 * Plain holder pairing a resolved chapter with its index, source and resume progress.
 */
package com.vivo.vreader.skit.huoshan.data;

import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;

public class SkitChapterResult {
    public HuoshanSkitChapterInfo chapterInfo;
    public int index;
    public String source;
    public int progress;
}
