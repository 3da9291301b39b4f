/*
 * Plain holder for the add-to-shelf float rule, kept for JSON mapping.
 */
package com.vivo.vreader.novel.guide.addshelf;

import androidx.annotation.Keep;

@Keep
public class AddBookShelfFloatConfig {
    public int condition; // 0-阅读时长，1-章节数
    public int vanishTime; // 消失时间，单位秒
    public int value; // 阅读时长单位秒，章节数单位章节
}
