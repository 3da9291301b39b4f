/*
 * Checks ListenChapterInfo.generateParagraphs and getActualLine on a short chapter. Paragraph 0 is
 * the title, blank lines are dropped, and short lines join the next until a paragraph is long
 * enough. Reader lines count only non-blank content lines, starting at 1. Each paragraph's
 * charOffset counts content characters without newlines: "Rain at noon." (13) plus "The inn was
 * full." (17) puts the next paragraph at 30.
 */
package com.vivo.vreader.novel.listen.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A chapter is read aloud as the title, then its lines merged to spoken paragraphs; a reader line maps to its paragraph. */
@RunWith(RobolectricTestRunner.class)
public class ListenChapterInfoTest {

    /**
     * generateParagraphs must run before getParagraphs or getActualLine are read, so the builder
     * calls it last.
     */
    private static ListenChapterInfo chapter(String content) {
        ListenChapterInfo chapter = new ListenChapterInfo();
        chapter.setBookId("100002");
        chapter.setChapterOrder(1);
        chapter.setTitle("Chapter 1");
        chapter.setContent(content);
        chapter.generateParagraphs();
        return chapter;
    }

    @Test
    public void shortLinesAreMergedUntilAParagraphIsLongEnoughAndBlankLinesDoNotCount() {
        ListenChapterInfo chapter = chapter("Rain at noon.\n\nThe inn was full.\n"
                + "A traveller asked for tea by the fire.\nEnd.");

        assertEquals(Arrays.asList("Chapter 1", "Rain at noon.The inn was full.",
                "A traveller asked for tea by the fire.", "End."), chapter.getParagraphs());
        ParagraphInfo merged = chapter.getParagraphInfoList().get(1);
        assertEquals(1, merged.startIndex);
        assertEquals(2, merged.endIndex);
        assertEquals(0, merged.charOffset);
        // 13 + 17 = 30 characters precede the traveller's line, since newlines and the blank line
        // are not counted.
        assertEquals(30, chapter.getParagraphInfoList().get(2).charOffset);
    }

    @Test
    public void aReaderLineMapsToItsParagraphAndAnUnknownLineToTheTitle() {
        ListenChapterInfo chapter = chapter("Rain at noon.\n\nThe inn was full.\n"
                + "A traveller asked for tea by the fire.\nEnd.");

        assertEquals(1, chapter.getActualLine(1));
        assertEquals(1, chapter.getActualLine(2));
        assertEquals(2, chapter.getActualLine(3));
        assertEquals(3, chapter.getActualLine(4));
        assertEquals(0, chapter.getActualLine(9));
    }

    @Test
    public void aChapterWithoutContentHasNoParagraphs() {
        ListenChapterInfo chapter = chapter("");

        // Empty content gives null rather than an empty list, and any line then maps to 0.
        assertEquals(null, chapter.getParagraphs());
        assertEquals(0, chapter.getActualLine(3));
    }
}
