package com.vivo.vreader.novel.reader.page;

/**
 * One reading theme: the color resource ids of the page background, the text and the highlighted
 * (title) text background. ReaderConstants holds the five day themes and the night theme.
 */
public class ReaderTheme {
    public final int backgroundColor;
    public final int textColor;
    public final int highlightColor;

    public ReaderTheme(int backgroundColor, int textColor, int highlightColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.highlightColor = highlightColor;
    }
}
