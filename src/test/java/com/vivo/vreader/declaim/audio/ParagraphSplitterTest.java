/*
 * Feeds ParagraphSplitter a DeclaimItem built from literal paragraphs and reads back its three
 * outputs: chunks, the paragraphIndexes entry for each chunk, and totalLength. The letters helper
 * makes text with no punctuation, so the only cut points are characters a test places by hand.
 */
package com.vivo.vreader.declaim.audio;

import static org.junit.Assert.assertEquals;

import com.vivo.vreader.declaim.data.DeclaimItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A chapter's paragraphs are cut into pieces the speech engine takes, at punctuation, each piece knowing its paragraph. */
@RunWith(RobolectricTestRunner.class)
public class ParagraphSplitterTest {

    private static DeclaimItem chapter(final String... paragraphs) {
        return new DeclaimItem() {
            @Override
            public List<String> getParagraphs() {
                return Arrays.asList(paragraphs);
            }

            @Override
            public String getTag() {
                return "100001_1";
            }
        };
    }

    /**
     * Cycles through a to z, so letters(30) is the whole alphabet followed by abcd.
     */
    private static String letters(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append((char) ('a' + i % 26));
        }
        return b.toString();
    }

    @Test
    public void shortParagraphsStayWholeAndEmptyOnesAreSkipped() {
        String first = letters(500);
        ParagraphSplitter splitter = new ParagraphSplitter(chapter(first, "", "The end."));

        assertEquals(Arrays.asList(first, "The end."), splitter.chunks);
        // The empty paragraph 1 yields no chunk, so its index never appears. totalLength 508 is
        // 500 plus the 8 characters of the last paragraph.
        assertEquals(Arrays.asList(0, 2), splitter.paragraphIndexes);
        assertEquals(508, splitter.totalLength);
    }

    @Test
    public void aLongParagraphIsCutAfterTheLastPunctuationWithinFourHundredCharacters() {
        // Punctuation at 99 (ASCII) and 349 (full-width) and 449: the cut falls after 349.
        StringBuilder b = new StringBuilder(letters(600));
        b.setCharAt(99, ',');
        b.setCharAt(349, '\u3002');
        b.setCharAt(449, '.');
        String paragraph = b.toString();

        ParagraphSplitter splitter = new ParagraphSplitter(chapter("Title", paragraph));

        assertEquals(3, splitter.chunks.size());
        assertEquals("Title", splitter.chunks.get(0));
        // substring(0, 350) ends with the character at index 349, so the cut falls just after that
        // punctuation. The mark at 449 lies beyond the 400-character reach, and the one at 99 is
        // passed over for the later one.
        assertEquals(paragraph.substring(0, 350), splitter.chunks.get(1));
        assertEquals(paragraph.substring(350), splitter.chunks.get(2));
        assertEquals(Arrays.asList(0, 1, 1), splitter.paragraphIndexes);
    }

    @Test
    public void aLongParagraphWithoutPunctuationIsCutEveryFourHundredAndOneCharacters() {
        String paragraph = letters(1000);

        ParagraphSplitter splitter = new ParagraphSplitter(chapter(paragraph));

        // Without punctuation the pieces are 401, 401 and 198 characters long, and all of them
        // come from paragraph 0.
        assertEquals(Arrays.asList(paragraph.substring(0, 401), paragraph.substring(401, 802), paragraph.substring(802)),
                splitter.chunks);
        assertEquals(Arrays.asList(0, 0, 0), splitter.paragraphIndexes);
        assertEquals(1000, splitter.totalLength);
    }
}
