package com.vivo.vreader.novel.reader.page;

/**
 * Constant order fixes each ordinal(), so reordering changes those numbers.
 */
public enum PageMode {
    SLIDE, // 左右翻页
    SCROLL, // 上下翻页
    COVER, // 覆盖翻页
    NONE // 无翻页
}
