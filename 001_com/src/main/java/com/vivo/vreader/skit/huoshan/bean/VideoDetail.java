/*
 * Plain holder for one video variant's fields. All of them start at zero or null until they are
 * filled.
 */
package com.vivo.vreader.skit.huoshan.bean;

import androidx.annotation.Keep;

@Keep
public class VideoDetail {
    public int bitrate;
    public String definition;
    public String backUrl1;
    public String mainUrl;
    public long size;
    public int vheight;
    public String vtype;
    public int vwidth;
}
