/*
 * Serializable holder for the three skit filter lists (episode count, gender and category); @Keep
 * stops code shrinking from renaming its fields.
 */
package com.vivo.vreader.skit.huoshan.data;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class FilterConfigData implements Serializable {
    private static final long serialVersionUID = -1379395817666150209L;
    /**
     * 集数筛选条件
     */
    public List<String> totalEpisodeNum;
    /**
     * 性别筛选条件
     */
    public List<String> gender;
    /**
     * 标签筛选条件
     */
    public List<String> category;
}
