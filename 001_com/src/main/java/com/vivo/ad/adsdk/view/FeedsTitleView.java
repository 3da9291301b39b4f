/*
 * TextView that breaks and draws its text itself, one character at a time, so punctuation can be
 * squeezed to half width at the start of a row, between adjacent marks and at the end of a row.
 * layoutLines turns the text into TextLine rows of TextChar entries with widths, justifies each
 * row it breaks through PunctuationUtils.justify, and cuts the result to getMaxLines with three
 * dots. onMeasure runs the layout for the measured width and grows the height to fit the rows.
 * onDraw paints those rows in place of the normal TextView drawing. laidOut, lastText and
 * lastMeasuredWidth decide when the rows are rebuilt.
 */
package com.vivo.ad.adsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.ad.adsdk.utils.AdLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds标题，排版适配
 */
public class FeedsTitleView extends AppCompatTextView {

    /**
     * Rows built by layoutLines and painted by onDraw; after truncation this becomes a subList
     * view of the earlier list.
     */
    public List<TextLine> lines = new ArrayList<>();
    public String lastText = "";
    /**
     * Cached for the baseline in onDraw and refreshed by setTextSize.
     */
    public Paint.FontMetrics fontMetrics;
    /**
     * Set once layoutLines has run, so later calls reuse lines until the text, width or text size
     * changes.
     */
    public boolean laidOut;
    public int lastMeasuredWidth;

    public FeedsTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.laidOut = false;
        this.lastMeasuredWidth = -1;
        this.fontMetrics = getPaint().getFontMetrics();
        initTextStyle();
    }

    public FeedsTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.laidOut = false;
        this.lastMeasuredWidth = -1;
        this.fontMetrics = getPaint().getFontMetrics();
        initTextStyle();
    }

    /**
     * Does nothing while laidOut is set, so callers clear it first. Each outer pass builds one row
     * from the front of the remaining text and then drops the consumed characters. available holds
     * the width still free on the row, and prev holds the character read just before.
     */
    public void layoutLines(int maxWidth) {
        if (this.laidOut) {
            return;
        }
        this.laidOut = true;
        String text = getText().toString();
        this.lines.clear();
        int consumed;
        for (; text.length() > 0; text = text.substring(consumed)) {
            TextLine textLine = new TextLine();
            Paint paint = getPaint();
            if (!TextUtils.isEmpty(text) && maxWidth > 0 && paint != null) {
                char[] charArray = text.toCharArray();
                float letterSpacing = paint.getLetterSpacing();
                float available = maxWidth;
                textLine.gap = letterSpacing;
                TextChar lastChar = null;
                char prev = '\u3000';
                consumed = 0;
                while (consumed < charArray.length) {
                    char ch = charArray[consumed];
                    // A newline takes no width and stays on the row like any other character; it
                    // does not force a break.
                    float width = ch == '\n' ? 0.0f : paint.measureText(String.valueOf(ch));
                    char[] openMarks;
                    char[] closeMarks;
                    // Above Android Q the opening-bracket-only and closing-punctuation-only sets
                    // are used, and older versions use the leading and closing sets.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        openMarks = PunctuationUtils.openingBracketOnlyChars;
                        closeMarks = PunctuationUtils.closingPunctOnlyChars;
                    } else {
                        openMarks = PunctuationUtils.leadingPunctChars;
                        closeMarks = PunctuationUtils.closingPunctChars;
                    }
                    // non-zero type marks a punctuation that may be drawn at half width; -1 is shifted left when halved
                    int type = 0;
                    for (char mark : openMarks) {
                        if (mark == ch) {
                            type = -1;
                            break;
                        }
                    }
                    if (type == 0) {
                        for (char mark : closeMarks) {
                            if (mark == ch) {
                                type = 1;
                                break;
                            }
                        }
                    }
                    boolean compressed;
                    // A mark that starts a row is drawn at half width.
                    if (consumed == 0) {
                        if (type != 0) {
                            width /= 2.0f;
                            compressed = true;
                        } else {
                            compressed = false;
                        }
                    } else if (PunctuationUtils.isClosingQuote(ch) && (PunctuationUtils.isClosingQuote(prev) || PunctuationUtils.isPause(prev))
                            || PunctuationUtils.isOpeningQuote(ch) && (PunctuationUtils.isOpeningQuote(prev) || PunctuationUtils.isClosingQuote(prev) || PunctuationUtils.isPause(prev) || PunctuationUtils.isColon(prev))
                            && ('\u300a' != ch || '\u300b' != prev)
                            || PunctuationUtils.isPause(ch) && PunctuationUtils.isClosingQuote(prev)
                            || PunctuationUtils.isColon(ch) && PunctuationUtils.isClosingQuote(prev)) {
                        if (type != 0) {
                            width /= 2.0f;
                            compressed = true;
                        } else {
                            compressed = false;
                        }
                        // A previous mark that is not yet halved is halved as well, and its freed
                        // half goes back to available: a 20 px mark becomes 10 px and available
                        // grows by 10.
                        if (lastChar != null && !lastChar.adjustable && lastChar.count != 0) {
                            lastChar.adjustable = true;
                            available += lastChar.width /= 2.0f;
                        }
                    } else {
                        compressed = false;
                    }
                    // A character fits when its width is strictly less than the remaining width,
                    // and the first one on a line always does. Each one then costs its width plus
                    // letter spacing.
                    if (available > width || consumed == 0) {
                        available -= width + letterSpacing;
                        lastChar = new TextChar();
                        lastChar.character = ch;
                        lastChar.width = width;
                        lastChar.adjustable = compressed;
                        lastChar.count = type;
                        textLine.chars.add(lastChar);
                    } else {
                        // An opening bracket that does not fit pulls up to two opening brackets
                        // off the row's end, keeping at least one character, so they begin the
                        // next row together with ch.
                        if (PunctuationUtils.isOpeningBracket(ch)) {
                            for (int k = 2; k > 0; k--) {
                                if (textLine.chars.size() > 1) {
                                    TextChar last = textLine.chars.get(textLine.chars.size() - 1);
                                    if (!PunctuationUtils.isOpeningBracket(last.character)) {
                                        break;
                                    }
                                    textLine.chars.remove(last);
                                    consumed--;
                                }
                            }
                            PunctuationUtils.justify(textLine, maxWidth);
                            break;
                        }
                        // Ordinary break: unless ch is sentence-ending punctuation or follows an
                        // opening bracket, ch starts the next row.
                        if (!PunctuationUtils.isOpeningBracket(prev) && !PunctuationUtils.isSentenceEnd(ch)) {
                            PunctuationUtils.justify(textLine, maxWidth);
                            break;
                        }
                        // Otherwise ch is squeezed onto this row. It is halved if it is a mark,
                        // and half of every unhalved mark on the row is counted back into
                        // available.
                        if (!compressed && type != 0) {
                            width /= 2.0f;
                            compressed = true;
                        }
                        for (TextChar item : textLine.chars) {
                            if (item.count != 0 && !item.adjustable) {
                                available = item.width / 2.0f + available;
                            }
                        }
                        // If even the squeeze leaves no room, the last character moves to the next
                        // line unless it is the only one. The one before it also moves if it may
                        // not end a line or the moved one may not start a line.
                        if (!(available > width)) {
                            List<TextChar> chars = textLine.chars;
                            if (chars.size() > 1) {
                                chars.remove(chars.size() - 1);
                                consumed--;
                            }
                            if (textLine.chars.size() > 1) {
                                TextChar last = textLine.chars.get(textLine.chars.size() - 1);
                                if (PunctuationUtils.isOpeningBracket(last.character) || PunctuationUtils.isSentenceEnd(prev)) {
                                    textLine.chars.remove(last);
                                    consumed--;
                                }
                            }
                            PunctuationUtils.justify(textLine, maxWidth);
                            break;
                        }
                        // The squeeze fits, so the counted halves are applied to those marks
                        // before ch is added.
                        for (TextChar item : textLine.chars) {
                            if (item.count != 0 && !item.adjustable) {
                                item.width /= 2.0f;
                                item.adjustable = true;
                            }
                        }
                        available -= width + letterSpacing;
                        lastChar = new TextChar();
                        lastChar.character = ch;
                        lastChar.width = width;
                        lastChar.adjustable = compressed;
                        lastChar.count = type;
                        textLine.chars.add(lastChar);
                    }
                    consumed++;
                    prev = ch;
                }
            } else {
                // no room to lay out: take the rest of the text as one line
                consumed = text.length();
            }
            this.lines.add(textLine);
        }
        // Truncation keeps getMaxLines rows and replaces the last two characters of the final row
        // with three dots, each a third of the text size wide: at text size 30 that is 10 px per
        // dot.
        if (this.lines.size() > getMaxLines()) {
            List<TextLine> subList = this.lines.subList(0, getMaxLines());
            TextChar dot = new TextChar();
            dot.character = '.';
            dot.width = getTextSize() / 3.0f;
            // The dots go in through a subList view of the final row's list, and the row then
            // points at that view, so it shows the kept characters followed by the dots.
            List<TextChar> lastLineChars = subList.get(getMaxLines() - 1).chars.subList(0, this.lines.get(getMaxLines() - 1).chars.size() - 2);
            lastLineChars.add(dot);
            lastLineChars.add(dot);
            lastLineChars.add(dot);
            subList.get(getMaxLines() - 1).chars = lastLineChars;
            this.lines = subList;
        }
    }

    /**
     * Called from both constructors, so these values replace the XML ones: no font padding, 4 dp
     * of extra line spacing, 0.02 em letter spacing and one pixel less left padding.
     */
    public final void initTextStyle() {
        setIncludeFontPadding(false);
        float dpToPx = NovelUtils.dpToPx(getContext(), 4.0f);
        setLineSpacing(dpToPx, 1.0f);
        setLetterSpacing(0.02f);
        setPadding(getPaddingLeft() - 1, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When the text changed without a new measure, the lines are rebuilt here from the
        // measured width less padding and a new measure is requested.
        if (!TextUtils.equals(this.lastText, getText().toString())) {
            this.laidOut = false;
            layoutLines((getMeasuredWidth() - getPaddingStart()) - getPaddingEnd());
            requestLayout();
        }
        // super.onDraw is never called, so the paint color must be taken from the current text
        // color here.
        getPaint().setColor(getCurrentTextColor());
        float paddingTop = getPaddingTop();
        for (int i = 0; i < this.lines.size(); i++) {
            TextLine textLine = this.lines.get(i);
            Paint.FontMetrics fontMetrics = this.fontMetrics;
            // Centers the font's top-to-bottom box in each line height. With line height 40, top
            // -30 and bottom 8, the offset is (40 - 38) / 2 = 1, and the baseline sits 31 px below
            // the row's top.
            float baseline = ((getLineHeight() - (fontMetrics.bottom - fontMetrics.top)) / 2.0f) + paddingTop - fontMetrics.top;
            if (!CommonUtils.isListEmpty(textLine.chars)) {
                float paddingStart = getPaddingStart();
                for (TextChar textChar : textLine.chars) {
                    // A halved opening mark is drawn one halved width to the left of its slot:
                    // with 20 px halved to 10, the glyph starts 10 px early and its right half
                    // fills the slot. Each character then advances by its width plus the row's
                    // gap.
                    canvas.drawText(String.valueOf(textChar.character), (textChar.adjustable && textChar.count == -1) ? paddingStart - textChar.width : paddingStart - 0.0f, baseline, getPaint());
                    paddingStart += textChar.width + textLine.gap;
                }
                // Rows without characters take no height here, though onMeasure counts them.
                paddingTop += getLineHeight();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A new layout is forced when the text or the measured width differs from the last
        // measure.
        if (!TextUtils.equals(this.lastText, getText().toString()) || this.lastMeasuredWidth != getMeasuredWidth()) {
            this.laidOut = false;
        }
        // Recording the text before the layout keeps onDraw from laying out the same text again.
        this.lastText = getText().toString();
        layoutLines((getMeasuredWidth() - getPaddingStart()) - getPaddingEnd());
        AdLog.d("FeedsTitleView", getText() + String.valueOf(getPaddingTop()) + String.valueOf(getPaddingBottom()));
        // The height grows to fit all rows but never drops below the TextView's own measure: 3
        // rows of 40 px with 4 px top and bottom padding need 128.
        setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), getPaddingTop() + getPaddingBottom() + (this.lines.size() * getLineHeight())));
        this.lastMeasuredWidth = getMeasuredWidth();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        getPaint().setTextSize(getTextSize());
        // Refreshes the cached metrics used for the baseline and clears laidOut, so the next
        // measure rebuilds the rows with the new widths.
        this.fontMetrics = getPaint().getFontMetrics();
        this.laidOut = false;
    }
}
