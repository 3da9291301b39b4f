/*
 * Chapter info plus a playback position, stored as JSON in the history table's record column.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

@Keep
public class HuoshanSkitChapterRecord extends HuoshanSkitChapterInfo {
    public int milliSecondsOfChapter;

    public HuoshanSkitChapterRecord(HuoshanSkitChapterInfo info) {
        super(info);
    }

}
