/*
 * Holds a paragraph's first and last line numbers and character offset.
 */
package com.vivo.vreader.novel.listen.data;

public class ParagraphInfo {

    public int startIndex;
    public int endIndex;
    public int charOffset;
}
