/*
 * Pairs a list of second-level tag ids with a double weight score.
 */
package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 二级标签数据
 */
@Keep
public class SecondaryTagInfo implements Serializable {
    public List<String> tagList; // 二级标签 id
    public double score; // 权重
}
