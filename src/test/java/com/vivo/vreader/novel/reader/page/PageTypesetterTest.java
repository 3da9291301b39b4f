/*
 * Tests the line breaking and paragraph formatting that the reader uses for chapter text. Each
 * line-break test sets a 40 px paint and a width given as a fractional count of CJK glyph widths.
 * It then checks what breakLine placed on the line and the index it returns for the next line's
 * first character. The paragraph tests check the two-ideographic-space indent that formatParagraph
 * adds.
 */
package com.vivo.vreader.novel.reader.page;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader lays a chapter's paragraphs out line by line with PageTypesetter. */
@RunWith(RobolectricTestRunner.class)
public class PageTypesetterTest {

    /**
     * Returns the pixel width of chars copies of one CJK glyph, rounded up. A fraction leaves part
     * of a glyph's width free. For example, 4.75 fits four glyphs but not a fifth.
     */
    private static int widthFor(Paint paint, float chars) {
        return (int) Math.ceil(paint.measureText("一") * chars);
    }

    @Test
    public void aCommaThatOverflowsIsSqueezedOntoItsLine() {
        Paint paint = new Paint();
        paint.setTextSize(40);
        TextLine line = new TextLine();
        // Only 4.75 glyph widths are free, so the comma (the fifth character) overflows. It is
        // still kept on the line, and the returned 5 is the index of the character that starts the
        // next line.
        int next = PageTypesetter.breakLine("一二三四，五六", false, widthFor(paint, 4.75f), paint, line);
        assertEquals("一二三四，", line.toString());
        assertEquals(5, next);
    }

    @Test
    public void anOpeningMarkNeverEndsALine() {
        Paint paint = new Paint();
        paint.setTextSize(40);
        TextLine line = new TextLine();
        // 4.5 widths would hold 一二三《. Because 《 may not end a line, the line breaks before it and
        // the next line starts at index 3.
        int next = PageTypesetter.breakLine("一二三《四》", false, widthFor(paint, 4.5f), paint, line);
        assertEquals("一二三", line.toString());
        assertEquals(3, next);
    }

    @Test
    public void aLineLeftWithOneCharKeepsItsSpacing() {
        Paint paint = new Paint();
        paint.setTextSize(40);
        TextLine line = new TextLine();
        // A width of 1.5 glyphs fits only 一. For a line left with one character, lineWidth is
        // expected to stay 0.
        int next = PageTypesetter.breakLine("一二", false, widthFor(paint, 1.5f), paint, line);
        assertEquals("一", line.toString());
        assertEquals(1, next);
        assertEquals(0f, line.lineWidth, 0f);
    }

    @Test
    public void aParagraphGetsItsIndentOnce() {
        assertEquals("\u3000\u3000正文", PageTypesetter.formatParagraph("正文"));
        // Text that already starts with the indent is not indented a second time.
        assertEquals("\u3000\u3000正文", PageTypesetter.formatParagraph("\u3000\u3000正文"));
    }

    @Test
    public void aParagraphKeepsItsLeadingParenthesisAndQuestionMark() {
        // The leading CR/LF is dropped, while the ASCII parenthesis and question mark at the start
        // are kept after the indent.
        assertEquals("\u3000\u3000(注)?正文", PageTypesetter.formatParagraph("\r\n(注)?正文"));
    }
}
