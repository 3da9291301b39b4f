/*
 * Wraps text in a SpannableStringBuilder and attaches one PunctuationTypefaceSpan to each
 * punctuation character, deciding per character whether that span uses its custom typeface. The
 * loop carries the previous character and the previous span, so a later mark in a run of
 * punctuation can switch the earlier span on after the fact.
 */
package com.vivo.vreader.common.ui.widget.punctuation;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;

import com.vivo.vreader.common.utils.VivoFontHelper;

public class PunctuationSpanHelper {
    /**
     * Characters that count as punctuation; isPunctuation scans this array linearly for every
     * character of the text.
     */
    public static final char[] punctuationChars = {'.', '\u2026', '/', '\uff1a', '\uff0c', '\uff01', '\uff1f', '\uff1b', '{', '}',
            '\u3010', '\u3011', '\u300c', '\u300d', '\u300a', '\u300b', '\uff08', '\uff09', '\u2013', '\u2014',
            '\u201c', '\u201d', '\u2018', '\u2019', '\u3001', '\u3002', '\u3008', '\u3009', '~'};
    /**
     * 前一字符不是标点时，这些标点不使用自定义字体
     */
    public static final char[] separatorChars = {'\u3001', '\uff0c', '\uff1f', '\uff1a', '\u3002'};

    static {
        Float zero = 0.0f;
        new Pair<>(zero, zero);
        new Pair<>(zero, zero);
    }

    /**
     * Returns null for null or empty input, and an unstyled copy when the font helper reports no
     * punctuation style support.
     */
    public static SpannableStringBuilder addPunctuationSpans(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        if (!VivoFontHelper.isPunctuationStyleSupported()) {
            return spannableStringBuilder;
        }
        // Span of the previous character while it was punctuation, null otherwise, so a following
        // mark can turn it on.
        PunctuationTypefaceSpan spanedCharStyle = null;
        // Starts as a value not in punctuationChars, so the first character is handled as if it
        // followed ordinary text.
        char preChar = '\u3000';
        for (int i = 0; i < spannableStringBuilder.length(); i++) {
            char nextChar = spannableStringBuilder.charAt(i);
            if (isPunctuation(nextChar)) {
                boolean useStyle;
                if (isPunctuation(preChar)) {
                    // 连续的标点都使用自定义字体
                    if (spanedCharStyle != null) {
                        spanedCharStyle.useCustomTypeface = true;
                    }
                    useStyle = true;
                } else {
                    // A lone mark after ordinary text uses the custom typeface unless it is a
                    // separator. Example: a letter, then a separator, then another mark gives
                    // false and then true, and the separator's span is then flipped to true, so
                    // both marks end up custom.
                    useStyle = !isSeparator(nextChar);
                }
                PunctuationTypefaceSpan style = new PunctuationTypefaceSpan();
                style.useCustomTypeface = useStyle;
                spannableStringBuilder.setSpan(style, i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spanedCharStyle = style;
            } else {
                spanedCharStyle = null;
            }
            preChar = nextChar;
        }
        return spannableStringBuilder;
    }

    public static boolean isPunctuation(char c) {
        for (char pc : punctuationChars) {
            if (pc == c) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSeparator(char c) {
        boolean ret = false;
        for (char pc : separatorChars) {
            if (pc == c) {
                ret = true;
                break;
            }
        }
        return ret;
    }
}
