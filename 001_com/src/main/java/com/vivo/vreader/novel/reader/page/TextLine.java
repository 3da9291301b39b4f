/*
 * One line of laid-out text made of TextChar entries, with width, height and paragraph flags.
 * toString joins the characters in order.
 */
package com.vivo.vreader.novel.reader.page;

import java.util.ArrayList;
import java.util.List;

/**
 * Module:  TextLine
 * Description:   每行文字内容
 */
public class TextLine {

    public List<TextChar> chars = new ArrayList<>();
    public float lineWidth = 0;
    public float height;
    public int wordCount;
    public boolean isParagraphEnd;
    public boolean isFirstLine;

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (TextChar textChar : chars) {
            text.append(textChar.toString());
        }
        return text.toString();
    }
}
