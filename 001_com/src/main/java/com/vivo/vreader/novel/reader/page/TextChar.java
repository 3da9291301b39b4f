/*
 * One laid-out character; toString returns just that character.
 */
package com.vivo.vreader.novel.reader.page;

public class TextChar {
    public char value;
    public float width = 0;
    public int offset;
    public boolean isLineEnd;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
