package com.vivo.ad.adsdk.view;

/**
 * Punctuation sets for line layout. Lookups are linear scans of these public arrays, so editing an
 * entry changes every check built on it.
 */
public class PunctuationUtils {

    public static final char[] openingQuoteChars = {
            '“', // U+201C
            '‘', // U+2018
            '《', // U+300A
            '〈', // U+3008
            '（', // U+FF08
            '[',  // U+005B
            '｛', // U+FF5B
            '【', // U+3010
    };

    public static final char[] closingQuoteChars = {
            '”', // U+201D
            '’', // U+2019
            '》', // U+300B
            '〉', // U+3009
            '）', // U+FF09
            ']',  // U+005D
            '｝', // U+FF5D
            '】', // U+3011
    };
    public static final char[] pauseChars = {
            '、', // U+3001
            '，', // U+FF0C
            '。'  // U+3002
    };
    public static final char[] colonSemicolonChars = {
            '；', // U+FF1B
            '：'  // U+FF1A
    };
    /**
     * Overlaps pauseChars and colonSemicolonChars, so '。', '，', '、', '；' and '：' match both a
     * pause or colon check and a sentence end.
     */
    public static final char[] sentenceEndChars = {
            '。', // U+3002
            '.', // U+002E
            '，', // U+FF0C
            '、', // U+3001
            '：', // U+FF1A
            '；', // U+FF1B
            '！', // U+FF01
            '‼', // U+203C
            '？', // U+FF1F
            '⁇', // U+2047
            '~', // U+007E
            '–', // U+2013
            '—', // U+2014
            '·', // U+00B7
            '・', // U+30FB
            '‧', // U+2027
            '/', // U+002F
            '／', // U+FF0F
            '」', // U+300D
            '』', // U+300F
            '”', // U+201D
            '’', // U+2019
            '）', // U+FF09
            '》', // U+300B
            '〉', // U+3009
            '】', // U+3011
            '〗', // U+3017
            '］', // U+FF3D
            ']',  // U+005D
            '｝', // U+FF5D
            '〕', // U+3015
            '%',  // U+0025
    };

    public static final char[] openingBracketChars = {
            '「', // U+300C
            '『', // U+300E
            '“', // U+201C
            '‘', // U+2018
            '（', // U+FF08
            '《', // U+300A
            '〈', // U+3008
            '【', // U+3010
            '〖', // U+3016
            '〔', // U+3014
            '［', // U+FF3B
            '[',  // U+005B
            '｛', // U+FF5B
    };

    public static final char[] leadingPunctChars = { '“', '‘', '（', '『', '「', '《', '〈','【', '〖', '〔', '［', '｛' };
    public static final char[] openingBracketOnlyChars = { '（', '『', '「', '《', '〈','【', '〖', '〔', '［', '｛' };
    public static final char[] closingPunctChars = { '”', '’', '，', '。', '！', '、', '：', '；', '）', '」', '』', '》', '〉', '】', '〗', '］', '｝', '〕' };
    public static final char[] closingPunctOnlyChars = { '，', '。', '！', '、', '：', '；', '）', '」', '』', '》', '〉', '】', '〗', '］', '｝', '〕' };

    public static boolean isClosingQuote(char ch) {
        for (char c : closingQuoteChars) {
            if (c == ch) return true;
        }
        return false;
    }
    public static boolean isSentenceEnd(char ch) {
        for (char c : sentenceEndChars) {
            if (c == ch) return true;
        }
        return false;
    }
    public static boolean isOpeningBracket(char ch) {
        for (char c : openingBracketChars) {
            if (c == ch) return true;
        }
        return false;
    }
    public static boolean isPause(char ch) {
        for (char c : pauseChars) {
            if (c == ch) return true;
        }
        return false;
    }

    public static boolean isOpeningQuote(char ch) {
        for (char c : openingQuoteChars) {
            if (c == ch) return true;
        }
        return false;
    }

    /**
     * Matches semicolons as well as colons.
     */
    public static boolean isColon(char ch) {
        for (char c : colonSemicolonChars) {
            if (c == ch) return true;
        }
        return false;
    }


    // 将行内剩余宽度平均分配到字符间隔
    public static void justify(TextLine line, int lineWidth) {

        // A null, empty or one-character line keeps its previous gap.
        if (line.chars == null || line.chars.size() < 2) return;

        float lineActualWidth = 0;
        for (TextChar textChar : line.chars) {
            lineActualWidth += textChar.width;
        }
        // Spreads the leftover width over the n-1 gaps between characters. For example, 5 chars 20
        // wide in a 120 line give gap 5. An overfull line gives a negative gap.
        line.gap = (lineWidth - lineActualWidth) / (line.chars.size() - 1);

    }
}
