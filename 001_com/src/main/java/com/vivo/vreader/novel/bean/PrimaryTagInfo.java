/*
 * Wraps one public list of first-level tag ids as a Serializable bean.
 */
package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 一级标签数据
 */
@Keep
public class PrimaryTagInfo implements Serializable {
    public List<String> tagList; // 一级标签 id
}
