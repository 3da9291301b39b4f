/*
 * Lays out Chinese text for reader pages: formatParagraph normalises a paragraph's indent and
 * blank lines, and breakLine fills one TextLine from the start of a string by measuring each
 * character with a Paint and applying punctuation rules. justifyLine, which breakLine calls
 * whenever it ends a line early, spreads the leftover width over the gaps between characters. The
 * character tables back the is* lookups and breakLine's half-width rules. breakLine appends to the
 * TextLine's chars and returns the index where the next line should start.
 */
package com.vivo.vreader.novel.reader.page;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;

/**
 * 排版工具
 */

public class PageTypesetter {

    /**
     * 格式化段落前置字符
     *
     * @param paragraph paragraph
     * @return str
     */
    public static String formatParagraph(String paragraph) {
        if (TextUtils.isEmpty(paragraph)) {
            return "";
        }

        // The first pass deletes two full-width spaces followed by a line break, removing indented
        // blank lines. The second pass trims any run of \r and \n from the start.
        String formatted = paragraph.replaceAll("\u3000\u3000(\\r)?\\n", "")
                .replaceAll("^[\\r\\n]+", "");
        // Indents with two full-width spaces unless the text already starts with them or with two
        // ASCII spaces, so abc becomes two full-width spaces plus abc.
        if (!formatted.startsWith("\u3000\u3000") && !formatted.startsWith("  ")) {
            formatted = "\u3000\u3000" + formatted;
        }
        // Drops a trailing line break plus two full-width spaces, three characters in all, so text
        // ending that way loses the whole ending.
        return formatted.endsWith("\n\u3000\u3000")
                ? formatted.substring(0, formatted.length() - 3) : formatted;
    }

    /**
     * lineWidth becomes the extra space per gap: maxWidth minus the summed character widths,
     * divided by the gap count. At width 300 with ten 28-wide characters this gives 20 / 9 ≈ 2.22.
     * Fewer than two characters leave lineWidth unchanged.
     */
    public static void justifyLine(TextLine line, int maxWidth) {
        if (line.chars == null || line.chars.size() < 2) return;

        float totalWidth = 0;
        for (TextChar charInfo : line.chars) {
            totalWidth += charInfo.width;

        }

        totalWidth = maxWidth - totalWidth;
        line.lineWidth = totalWidth / (line.chars.size() - 1);
    }

    /**
     * openBrackets, closeBrackets, pauseMarks and semicolonColons drive breakLine's check for two
     * marks standing side by side.
     */
    public static final char[] openBrackets = new char[]{
            '“', '‘', '《', '〈', '（', '[', '｛', '【'
    };
    public static final char[] closeBrackets = new char[]{
            '”', '’', '》', '〉', '）', ']', '｝', '】'        //"”"、"’"、"》"、"〉"、"）"、"]"、"｝"、"】"
    };

    //规则8：除了冒号、分号，顿号、逗号和句号不出现在行前
    public static final char[] pauseMarks = new char[]{
            '、', '，', '。'
    };

    public static final char[] semicolonColons = new char[]{
            '；', '：'
    };

    /**
     * Marks that may not start a line; when one overflows, breakLine compresses the line or
     * carries a character down instead of breaking plainly.
     */
    public static final char[] lineEndMarks = new char[]{
            '。','.', '，', '、', '：', '；', '！', '‼', '？','⁇','~','–','—','·',
            '・','‧','/','／','」','』','”','’','）', '》','〉','】','〗','］',']','｝','〕',
            '%'
            //"。"、"."、"，"、"、"、"："、"；"、"！"、"‼"、"？"、"⁇"、"~"、"–"、"—"、"·"、"・"、"‧"、"/"、"／"、
            //"」"、"』"、"”"、"’"、"）"、"》"、"〉"、"】"、"〗"、"］"、"]"、"｝"、"〕"、"%"
    };

    /**
     * Marks that may not end a line; breakLine moves them to the next line when a line overflows.
     */
    public static final char[] openingMarks = new char[]{
            '「','『','“','‘','（', '《','〈','【','〖', '〔','［','[','｛'
            //"「"、"『"、"“"、"‘"、"（", "《"、"〈"、"【"、"〖", "〔"、"［"、"["、"｛"
    };

    // 左引号、左括号
    public static final char[] openingBracketsLegacy = new char[]{
            '“', '‘', '（', '『', '「', '《', '〈', '【', '〖', '〔', '［', '｛'
            //"“"、"‘"、"（", "『"、"「"、"《", "〈", "【", "〖", "〔", "［", "｛"
    };

    /**
     * Chosen above Android Q. It leaves out the curly quotes, so on those systems they always keep
     * their full width.
     */
    public static final char[] openingBracketsModern = new char[]{
            // 不处理“‘
            '（', '『', '「', '《', '〈', '【', '〖', '〔', '［', '｛'
            //"（", "『"、"「"、"《", "〈", "【", "〖", "〔", "［", "｛"
    };

    // 收尾引号、其他标点符号
    public static final char[] closingMarksLegacy = new char[]{

            '”', '’', '，', '。', '！', '、', '：', '；', '）', '」', '』', '》', '〉', '】', '〗', '］', '｝', '〕',
            //"”"、"’"、"，"、"。"、"！"、"、"、"："、"；"、"）"、"」"、"』"、"》"、"〉"、"】"、"〗"、"］"、"｝"、"〕"
    };
    public static final char[] closingMarksModern = new char[]{
            // 不处理”’
            '，', '。', '！', '、', '：', '；', '）', '」', '』', '》', '〉', '】', '〗', '］', '｝', '〕',
            //"，"、"。"、"！"、"、"、"："、"；"、"）"、"」"、"』"、"》"、"〉"、"】"、"〗"、"］"、"｝"、"〕"
    };

    /**
     * Each is* predicate is a linear scan of its table and returns true on the first equal char.
     */
    public static boolean isOpeningMark(char ch) {
        for (char c : openingMarks) {
            if (c == ch) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLineEndMark(char ch) {
        for (char c : lineEndMarks) {
            if (c == ch) {
                return true;
            }
        }
        return false;
    }


    public static boolean isPauseMark(char ch) {
        for (char c : pauseMarks) {
            if (c == ch) {
                return true;
            }
        }
        return false;
    }

    public static boolean isClosingBracket(char ch) {
        for (char c : closeBrackets) {
            if (c == ch) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSemicolonColon(char ch) {
        for (char c : semicolonColons) {
            if (c == ch) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOpeningBracket(char ch) {
        for (char c : openBrackets) {
            if (c == ch) {
                return true;
            }
        }
        return false;
    }

    /**
     * 断行（段落中每一行的开始位置）
     *
     * @param text             段落
     * @param isFirstParagraph 是否为首段
     * @return 下一行开始位置
     */
    public static int breakLine(String text, boolean isFirstParagraph,
                                int availableWidth, Paint pt, TextLine textLine) {
        // Returns index 0, with no characters consumed, for empty text, a non-positive width or a
        // missing paint.
        if (TextUtils.isEmpty(text) || availableWidth <= 0 || pt == null) return 0;

        int startIndex = 0;
        char[] characters = text.toCharArray();
        // A full-width space matches no table, so checks on the previous character see a neutral
        // predecessor for the first character.
        char preChar = '　';
        TextChar preTextChar = null;
        float availableWidthVal = availableWidth;
        boolean isAndroid = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
        float letterSpacing = pt.getLetterSpacing();
        // The gap starts as the letter spacing. Only a line that breaks early is justified, so a
        // paragraph's last line keeps this value.
        textLine.lineWidth = letterSpacing;
        while (startIndex < characters.length) {
            char currentChar = characters[startIndex];

            float charWidth = currentChar != '\n' ? pt.measureText(String.valueOf(currentChar)) : 0;
            // type -1 marks an opening bracket and 1 a closing mark; either may be drawn at half
            // width, and the value is saved as the TextChar offset.
            int type = 0;//未处理
            if (isAndroid) {
                for (char c : openingBracketsModern) {
                    if (c == currentChar) {
                        type = -1;//左半边，占字号的半个宽度
                        break;
                    }
                }
                for (char c : closingMarksModern) {
                    if (c == currentChar) {
                        type = 1;//右半边，占字号的半个宽度
                        break;
                    }
                }
            } else {
                for (char c : openingBracketsLegacy) {
                    if (c == currentChar) {
                        type = -1;//左半边，占字号的半个宽度
                        break;
                    }
                }
                for (char c : closingMarksLegacy) {
                    if (c == currentChar) {
                        type = 1;//右半边，占字号的半个宽度
                        break;
                    }
                }
            }

            // isLineEnd means the character is already halved; compression skips such characters,
            // so none is halved twice.
            boolean isLineEnd = false;
            // In the opening of the first paragraph, and at the first character of the text, a
            // half-width mark is halved at once.
            if (isFirstParagraph || startIndex == 0) {
                if (type != 0) {
                    isLineEnd = true;
                    charWidth /= 2;//字宽减半
                }
            } else {

                // Two marks side by side: a closing bracket after a closing bracket or pause mark;
                // an opening bracket after an opening or closing bracket, pause mark, semicolon or
                // colon, except 《 after 》 (&& binds tighter than ||); or a pause, semicolon or
                // colon after a closing bracket.
                if (isClosingBracket(currentChar) && (isClosingBracket(preChar) || isPauseMark(preChar))
                        || isOpeningBracket(currentChar) && (isOpeningBracket(preChar) || isClosingBracket(preChar)
                        || isPauseMark(preChar) || isSemicolonColon(preChar))
                        && !(('《' == currentChar) && ('》' == preChar))
                        || isPauseMark(currentChar) && isClosingBracket(preChar)
                        || isSemicolonColon(currentChar) && isClosingBracket(preChar)) {

                    if (type != 0) {
                        isLineEnd = true;
                        charWidth /= 2;//字宽减半
                    }

                    //上一个字符字宽减半，减半后此字符为此行行尾字符
                    if (preTextChar != null && !preTextChar.isLineEnd && preTextChar.offset != 0) {
                        preTextChar.isLineEnd = true;
                        preTextChar.width /= 2;
                        availableWidthVal += preTextChar.width;
                    }
                }
            }

            // Strict test: a character exactly as wide as the space left does not fit. Placing a
            // character also spends one letter spacing.
            if (availableWidthVal > charWidth) {
                //可以放下,直接放
                TextChar textChar = new TextChar();
                textChar.value = currentChar;
                textChar.width = charWidth;
                textChar.isLineEnd = isLineEnd;
                textChar.offset = type;
                availableWidthVal -= charWidth + letterSpacing;
                textLine.chars.add(textChar);
                preTextChar = textChar;
            } else {
                //不可以放下，看情况
                if (isOpeningMark(currentChar)) {
                    // 此处逻辑去除多个连续的‘上标点’
                    for (int i = 2; i > 0; i--) {
                        // Each pass moves one trailing opening mark down but never empties the
                        // line. With a tail of 《「 and an overflowing 【, the index of 《 is
                        // returned.
                        if (textLine.chars.size() > 1) {
                            TextChar tail = textLine.chars.get(textLine.chars.size() - 1);
                            if (!isOpeningMark(tail.value)) {
                                break;
                            }
                            textLine.chars.remove(tail);
                            --startIndex;
                        }
                    }
                    justifyLine(textLine, availableWidth);
                    return startIndex;
                }
                // Breaks plainly before this character unless the previous one is an opening mark
                // or this one may not start a line.
                if (!isOpeningMark(preChar) && !isLineEndMark(currentChar)) {
                    justifyLine(textLine, availableWidth);
                    return startIndex;
                }

                // Otherwise tries to keep the character by compressing: it is halved if it is an
                // unhalved mark, then the half that each other unhalved mark could give up is
                // added to the budget.
                if (!isLineEnd) {
                    if (type != 0) {
                        isLineEnd = true;
                        charWidth /= 2;//字宽减半
                    }
                }

                //规则13：	折行可压缩半格截断
                //规则2:   下标点、英文右引号、右括号、右书名号，最后一个可压缩字符，允许压缩半格字宽。
                for (TextChar charInfo : textLine.chars) {
                    if (charInfo.offset != 0 && !charInfo.isLineEnd) {
                        availableWidthVal = charInfo.width / 2 + availableWidthVal;
                    }
                }

                // Only if the character then fits are those marks really halved and the character
                // appended; the loop then goes on to the next character.
                if (availableWidthVal > charWidth) {
                    //压缩此行可以放下此字符
                    for (TextChar charInfo : textLine.chars) {
                        if (charInfo.offset != 0 && !charInfo.isLineEnd) {
                            charInfo.width /= 2;//字宽减半
                            charInfo.isLineEnd = true;//减半后此字符为此行行尾字符
                        }
                    }
                    TextChar textChar = new TextChar();
                    textChar.value = currentChar;
                    textChar.width = charWidth;
                    textChar.isLineEnd = isLineEnd;
                    textChar.offset = type;
                    availableWidthVal -= charWidth + letterSpacing;
                    textLine.chars.add(textChar);
                    preTextChar = textChar;
                } else {
                    //压缩行尾字符后仍放不下此字符，去除行尾字符，此行结束
                    textLine.chars.remove(textLine.chars.size() - 1);
                    startIndex--;
                    if (textLine.chars.size() > 1) {
                        TextChar tail = textLine.chars.get(textLine.chars.size() - 1);
                        // One more character moves down if the new tail is an opening mark or the
                        // character just removed was a line-end mark.
                        if (isOpeningMark(tail.value) || isLineEndMark(preChar)) {
                            textLine.chars.remove(tail);
                            --startIndex;
                        }
                    }
                    justifyLine(textLine, availableWidth);
                    return startIndex;
                }
            }

            // 首段的段首全角空格之后不再按首段处理
            if (isFirstParagraph && currentChar != '　') {
                isFirstParagraph = false;
            }
            preChar = currentChar;
            startIndex++;
        }
        // Every character fit: the line is marked as the paragraph end and the text length is
        // returned.
        textLine.isParagraphEnd = true;
        return startIndex;
    }
}
