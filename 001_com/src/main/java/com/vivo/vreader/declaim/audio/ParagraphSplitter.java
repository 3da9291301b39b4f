/*
 * Flattens an item's paragraphs into chunks of at most 500 characters for synthesis, recording
 * each chunk's source paragraph in paragraphIndexes, so both lists stay the same length. A long
 * paragraph is cut after the last punctuation mark or space at or before index 400. totalLength
 * sums the raw paragraph lengths.
 */
package com.vivo.vreader.declaim.audio;

import com.vivo.vreader.declaim.data.DeclaimItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParagraphSplitter {
    public DeclaimItem content;

    public List<String> paragraphs;

    public ArrayList<String> chunks;

    public ArrayList<Integer> paragraphIndexes;

    public int totalLength = 0;

    public static DeclaimItem getContent(ParagraphSplitter paragraphSplitter) {
        if (paragraphSplitter == null) {
            return null;
        }
        return paragraphSplitter.content;
    }

    public ParagraphSplitter(DeclaimItem content) {
        this.content = content;
        paragraphs = content.getParagraphs();
        chunks = new ArrayList<>();
        paragraphIndexes = new ArrayList<>();

        totalLength = 0;
        for (int i = 0; i < paragraphs.size(); i++) {
            String remainingParagraph = paragraphs.get(i);
            totalLength += remainingParagraph.length();

            // An empty paragraph yields no chunk. For example, a 1000-character paragraph with its
            // last break at index 350 gives a 351-character chunk, and the loop continues with the
            // 649 characters left.
            while (remainingParagraph.length() > 0) {
                if (remainingParagraph.length() <= 500) {
                    chunks.add(remainingParagraph);
                    paragraphIndexes.add(i);
                    break;
                }

                // Split at the last punctuation within the first 400 characters
                int splitIndex = 400;
                if (splitIndex >= remainingParagraph.length()) {
                    splitIndex = remainingParagraph.length() - 1;
                }

                // If there is no punctuation for reverse matching, match at a 400 character boundary
                splitIndex = find_last_of(remainingParagraph, splitIndex);

                // With no break character at all, the cut falls after index 400, giving a
                // 401-character chunk.
                if (splitIndex == -1) {
                    splitIndex = 400;
                }

                chunks.add(remainingParagraph.substring(0, splitIndex + 1));
                paragraphIndexes.add(i);
                remainingParagraph = remainingParagraph.substring(splitIndex + 1);
            }
        }
    }

    /**
     * Searches backwards from location for ASCII or full-width punctuation or a space, returning
     * its index or -1.
     */
    private int find_last_of(String input, int location) {
        int i = location;
        List<Character> tokenList = Arrays.asList(',', '.', '?', '!', ';', ' ', '，','。', '？', '！', '；');
        while (i >= 0) {
            char token = input.charAt(i);
            if (tokenList.contains(token)) {
                return i;
            }
            i--;
        }
        return -1;
    }
}
