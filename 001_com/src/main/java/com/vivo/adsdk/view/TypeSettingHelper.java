/*
 * Splits text into display lines for a fixed pixel width, with East Asian line-breaking rules:
 * some marks may not end a line, some may not start one, and extrudable punctuation can be drawn
 * at half width to save room. breakShowLine measures chars one by one with a Paint and appends
 * ShowChar entries to a ShowLine. When the width runs out it returns how many chars it consumed
 * and calls adjustShowLine to spread the leftover width as spacing. The is* helpers and
 * getExtrusionDirection are linear lookups in the char tables below. adjustEmptyLines is a
 * separate text clean-up step.
 */
package com.vivo.adsdk.view;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.android.tools.r8.CommonUtils;

import java.util.List;

public class TypeSettingHelper {
    /**
     * Tables used on API levels above Q. They are the general extrusion tables without those
     * tables' first two entries.
     */
    public static final char[] EXTRUSION_LEFT_ARRAY_ON_OS_ELEVEN = new char[]{
            '\uff08', '\u300e', '\u300c', '\u300a', '\u3008', '\u3010', '\u3016', '\u3014', '\uff3b', '\uff5b'};
    public static final char[] EXTRUSION_RIGHT_ARRAY_ON_OS_ELEVEN = new char[]{
            '\uff0c', '\u3002', '\uff01', '\u3001', '\uff1a', '\uff1b', '\uff09', '\u300d', '\u300f', '\u300b',
            '\u3009', '\u3011', '\u3017', '\uff3d', '\uff5d', '\u3015'};
    /**
     * Extrusion tables for older API levels. getExtrusionDirection maps a left entry to -1 and a
     * right entry to 1.
     */
    public static final char[] EXTRUSION_LEFT_ARRAY = new char[]{
            '\u201c', '\u2018', '\uff08', '\u300e', '\u300c', '\u300a', '\u3008', '\u3010', '\u3016', '\u3014',
            '\uff3b', '\uff5b'};
    public static final char[] EXTRUSION_RIGHT_ARRAY = new char[]{
            '\u201d', '\u2019', '\uff0c', '\u3002', '\uff01', '\u3001', '\uff1a', '\uff1b', '\uff09', '\u300d',
            '\u300f', '\u300b', '\u3009', '\u3011', '\u3017', '\uff3d', '\uff5d', '\u3015'};
    /**
     * The END and START tables, together with the two PUNCTUATION tables, drive the adjacent-pair
     * compression rule in breakShowLine.
     */
    public static final char[] END_PARENTHESIS_ARRAY = new char[]{'\u201d', '\u2019', '\u300b', '\u3009', '\uff09',
            ']', '\uff5d', '\u3011'};
    public static final char[] START_PARENTHESIS_ARRAY = new char[]{'\u201c', '\u2018', '\u300a', '\u3008', '\uff08',
            '[', '\uff5b', '\u3010'};
    public static final char[] PUNCTUATION_ARRAY_A = new char[]{'\u3001', '\uff0c', '\u3002'};
    public static final char[] PUNCTUATION_ARRAY_B = new char[]{'\uff1b', '\uff1a'};
    /**
     * breakShowLine keeps chars from this table off the end of a line by moving them to the next
     * one.
     */
    public static final char[] ANTI_END_PUNCTUATION_ARRAY = new char[]{'\u300c', '\u300e', '\u201c', '\u2018', '\uff08',
            '\u300a', '\u3008', '\u3010', '\u3016', '\u3014', '\uff3b', '[', '\uff5b'};
    /**
     * breakShowLine avoids letting chars from this table begin a line and will squeeze the line to
     * keep one on it.
     */
    public static final char[] ANTI_START_PUNCTUATION_ARRAY = new char[]{
            '\u3002', '.', '\uff0c', '\u3001', '\uff1a', '\uff1b', '\uff01', '\u203c', '\uff1f', '\u2047', '~',
            '\u2013', '\u2014', '\u00b7', '\u30fb', '\u2027', '/', '\uff0f', '\u300d', '\u300f', '\u201d', '\u2019',
            '\uff09', '\u300b', '\u3009', '\u3011', '\u3017', '\uff3d', ']', '\uff5d', '\u3015', '%'};
    /**
     * Paragraph indent prefixes. adjustEmptyLines accepts either one and adds the first if neither
     * is present.
     */
    public static final String LINE_HEAD_SPACE = "\u3000\u3000";
    public static final String LINE_HEAD_SPACE_NORMAL = "  ";
    public static final String LINE_FEED_AND_SPACE = "\n\u3000\u3000";
    /**
     * Always 3: one newline plus two indent chars.
     */
    public static final int LINE_FEED_AND_SPACE_LEN = LINE_FEED_AND_SPACE.length();

    /**
     * Null or empty input gives "". For example, "\n\nabc" loses its leading newlines and becomes
     * the indent followed by "abc". A trailing newline-plus-indent is cut off once.
     */
    public static String adjustEmptyLines(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // The first pattern removes every indent that is directly followed by an optional CR and a
        // newline, even in mid-text. The second strips only the leading blank lines.
        String ret = str.replaceAll("\u3000\u3000(\\r)?\\n", "").replaceAll("^((\\r)?\\n)+", "");
        if (!(ret.startsWith(LINE_HEAD_SPACE) || ret.startsWith(LINE_HEAD_SPACE_NORMAL))) {
            ret = LINE_HEAD_SPACE + ret;
        }
        if (ret.endsWith(LINE_FEED_AND_SPACE)) {
            return ret.substring(0, ret.length() - LINE_FEED_AND_SPACE_LEN);
        }
        return ret;
    }

    /**
     * Stretches a line to the full width by spreading the leftover space evenly between chars. For
     * example, width 100 with nine chars of width 10 gives (100-90)/8 = 1.25 per gap. Null data or
     * a null list is ignored.
     */
    public static void adjustShowLine(ShowLine data, int contentWidth) {
        if (data != null && data.charList != null) {
            // With one char there are no gaps to share, and the division below would be by zero.
            // The spacing is left as it was.
            if (data.charList.size() < 2) {
                return;
            }
            float chaWidth = 0.0f;
            for (ShowChar showChar : data.charList) {
                chaWidth += showChar.width;
            }
            data.spacing = (((float) contentWidth) - chaWidth) / ((float) (data.charList.size() - 1));
        }
    }

    public static boolean isStartPar(char ch) {
        for (char item : START_PARENTHESIS_ARRAY) {
            if (item == ch) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEndPar(char ch) {
        for (char item : END_PARENTHESIS_ARRAY) {
            if (item == ch) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDotPunctuation(char ch) {
        for (char item : PUNCTUATION_ARRAY_A) {
            if (item == ch) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSplitPunctuation(char ch) {
        for (char item : PUNCTUATION_ARRAY_B) {
            if (item == ch) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAntiEnd(char ch) {
        for (char item : ANTI_END_PUNCTUATION_ARRAY) {
            if (item == ch) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAntiStart(char ch) {
        for (char item : ANTI_START_PUNCTUATION_ARRAY) {
            if (item == ch) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restricts values to the three EXTRUSION_DIRECTION constants declared below.
     */
    @IntDef({-1, 0, 1})
    public @interface ExtrusionDirection {
    }

    @ExtrusionDirection
    public static int getExtrusionDirection(char ch) {
        // SDK_INT above Q means API 30 or later, which switches to the shorter tables.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            char[] leftArray = EXTRUSION_LEFT_ARRAY_ON_OS_ELEVEN;
            for (char item : leftArray) {
                if (item == ch) {
                    return -1;
                }
            }
            char[] rightArray = EXTRUSION_RIGHT_ARRAY_ON_OS_ELEVEN;
            for (char item2 : rightArray) {
                if (item2 == ch) {
                    return 1;
                }
            }
        } else {
            char[] leftArray = EXTRUSION_LEFT_ARRAY;
            for (char item3 : leftArray) {
                if (item3 == ch) {
                    return -1;
                }
            }
            char[] rightArray = EXTRUSION_RIGHT_ARRAY;
            for (char item4 : rightArray) {
                if (item4 == ch) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public static final int EXTRUSION_DIRECTION_NONE = 0;
    public static final int EXTRUSION_DIRECTION_LEFT = -1;
    public static final int EXTRUSION_DIRECTION_RIGHT = 1;

    /**
     * Requires API 21 because of Paint.getLetterSpacing. Appends to result.charList and returns
     * the index of the first char that did not fit, so the caller resumes there. It returns
     * str.length() and sets isParaEnd only when the whole string fits. Empty text, non-positive
     * width or a null paint returns 0 and leaves result untouched.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static int breakShowLine(String str, boolean isPageStart, int contentWidth, Paint paint, @NonNull ShowLine result) {
        if (TextUtils.isEmpty(str) || contentWidth <= 0 || paint == null) {
            return 0;
        }
        char[] charArray = str.toCharArray();
        float letterSpacing = paint.getLetterSpacing();
        // This is the spacing for a line that ends the paragraph. Breaking a line early overwrites
        // it through adjustShowLine.
        result.spacing = letterSpacing;
        ShowChar charPre = null;
        int breakIndex = 0;
        // Acts as the "previous" char for index 0, so the first char is never treated as following
        // punctuation.
        char pre = '\u3000';
        float contentCurrentWidth = contentWidth;
        while (breakIndex < charArray.length) {
            char chr = charArray[breakIndex];
            float chaWidth;
            // A newline is placed with zero width. It does not force a break here.
            if (chr == '\n') {
                chaWidth = 0.0f;
            } else {
                chaWidth = paint.measureText(String.valueOf(chr));
            }
            int extrusionDirection = getExtrusionDirection(chr);
            boolean isExtrusion;
            if (!isPageStart && breakIndex != 0) {
                // Adjacent punctuation pairs are compressed to half width
                if (isEndPar(chr) && (isEndPar(pre) || isDotPunctuation(pre)) || isStartPar(chr)
                        && (isStartPar(pre) || isEndPar(pre) || isDotPunctuation(pre) || isSplitPunctuation(pre))
                        && ('\u300a' != chr || '\u300b' != pre) || isDotPunctuation(chr) && isEndPar(pre)
                        || isSplitPunctuation(chr) && isEndPar(pre)) {
                    if (extrusionDirection != 0) {
                        chaWidth /= 2.0f;
                        isExtrusion = true;
                    } else {
                        isExtrusion = false;
                    }
                    // The earlier char of the pair is halved too, and its saved half is returned
                    // to the budget. For example, 20 becomes 10 and the budget gains 10.
                    if (charPre != null && !charPre.isExtrusion && charPre.extrusionDirection != 0) {
                        charPre.isExtrusion = true;
                        charPre.width /= 2.0f;
                        contentCurrentWidth += charPre.width;
                    }
                } else {
                    isExtrusion = false;
                }
            } else if (extrusionDirection != 0) {
                chaWidth /= 2.0f;
                isExtrusion = true;
            } else {
                isExtrusion = false;
            }
            // The test is strict, so a char exactly as wide as the remaining width goes to the
            // next line; the first char of a line always stays. Each placed char also uses up one
            // letterSpacing.
            if (contentCurrentWidth > chaWidth || breakIndex == 0) {
                contentCurrentWidth -= chaWidth + letterSpacing;
                charPre = new ShowChar();
                charPre.data = chr;
                charPre.width = chaWidth;
                charPre.isExtrusion = isExtrusion;
                charPre.extrusionDirection = extrusionDirection;
                result.charList.add(charPre);
            } else {
                // An opening mark does not fit here, so the line ends before it. Up to two
                // trailing opening marks go back to the next line, and breakIndex is reduced for
                // each one.
                if (isAntiEnd(chr)) {
                    // An opening mark must not end a line, move trailing ones to the next line
                    for (int n = 2; n > 0; n--) {
                        if (result.charList.size() > 1) {
                            ShowChar last = (ShowChar) CommonUtils.getItem(result.charList, 1);
                            if (!isAntiEnd(last.data)) {
                                break;
                            }
                            result.charList.remove(last);
                            breakIndex--;
                        }
                    }
                    adjustShowLine(result, contentWidth);
                    return breakIndex;
                }
                // This is an ordinary break: the current char can start a line and the previous
                // char can end one.
                if (!isAntiEnd(pre) && !isAntiStart(chr)) {
                    adjustShowLine(result, contentWidth);
                    return breakIndex;
                }
                // From here the line is squeezed to keep chr on it. For example, with 8 px left, a
                // chr of 20 becomes 10, and two unhalved 20 px extrudable chars add 10 each. That
                // gives 28, which is more than 10, so chr is placed.
                if (!isExtrusion && extrusionDirection != 0) {
                    chaWidth /= 2.0f;
                    isExtrusion = true;
                }
                // Width gained if every extrudable char in the line were compressed
                for (ShowChar showChar : result.charList) {
                    if (showChar.extrusionDirection != 0 && !showChar.isExtrusion) {
                        contentCurrentWidth = showChar.width / 2.0f + contentCurrentWidth;
                    }
                }
                // Halving every remaining extrudable char still leaves no room. The last char
                // (unless it is the only one), and possibly the one before it, moves to the next
                // line instead.
                if (!(contentCurrentWidth > chaWidth)) {
                    List<ShowChar> charList = result.charList;
                    if (charList.size() > 1) {
                        charList.remove(charList.size() - 1);
                        breakIndex--;
                    }
                    if (result.charList.size() > 1) {
                        ShowChar previous = (ShowChar) CommonUtils.getItem(result.charList, 1);
                        // pre is the char just removed. If it must not start a line, or the char
                        // now last must not end one, that char moves down as well.
                        if (isAntiEnd(previous.data) || isAntiStart(pre)) {
                            result.charList.remove(previous);
                            breakIndex--;
                        }
                    }
                    adjustShowLine(result, contentWidth);
                    return breakIndex;
                }
                // The squeeze worked, so the halving counted above is applied to the stored
                // widths.
                for (ShowChar showChar2 : result.charList) {
                    if (showChar2.extrusionDirection != 0 && !showChar2.isExtrusion) {
                        showChar2.width /= 2.0f;
                        showChar2.isExtrusion = true;
                    }
                }
                contentCurrentWidth -= chaWidth + letterSpacing;
                charPre = new ShowChar();
                charPre.data = chr;
                charPre.width = chaWidth;
                charPre.isExtrusion = isExtrusion;
                charPre.extrusionDirection = extrusionDirection;
                result.charList.add(charPre);
            }
            if (isPageStart && chr != '\u3000') {
                isPageStart = false;
            }
            breakIndex++;
            pre = chr;
        }
        result.isParaEnd = true;
        return breakIndex;
    }
}
