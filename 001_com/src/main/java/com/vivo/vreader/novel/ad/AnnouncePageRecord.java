/*
 * Serializable record of when a page last showed and its daily display cap.
 */
package com.vivo.vreader.novel.ad;

import java.io.Serializable;

public class AnnouncePageRecord implements Serializable {
    /**
     * 最后一次展示的时间
     */
    public long lastShowTime;

    /**
     * 每天最高显示的次数
     */
    public int frequencyInADay;
}
