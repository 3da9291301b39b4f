/*
 * A TextView that breaks its text into lines with TypeSettingHelper and draws each character
 * itself. onMeasure records the text, rebuilds lines when the text or width changed, and grows the
 * height to fit them. onDraw rebuilds when the text changed since the last measure, then draws
 * every character on a baseline centered in the line height. Text beyond maxLines is cut, with
 * three dot characters ending the last kept line. setTextSize refreshes the font metrics and
 * forces a rebuild.
 */
package com.vivo.adsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按字符自行排版并逐字绘制的标题文本控件
 */
public class FeedsTitleView extends AppCompatTextView {

    public static final String TAG = "FeedsTitleView";
    public List<ShowLine> textLines = new ArrayList<>();
    public String mCurrentText = "";
    /**
     * Guards generateTextLines; cleared whenever the text, measured width or text size changes, so
     * lines are rebuilt only then.
     */
    public boolean mIsMeasured = false;
    /**
     * Starts at -1 so the first onMeasure never matches and always builds lines.
     */
    public int mLastInflateWidth = -1;
    public Paint.FontMetrics mTitlePaintFontMetrics = getPaint().getFontMetrics();

    public FeedsTitleView(Context context) {
        super(context);
        initView();
    }


    public FeedsTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FeedsTitleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // 去掉上下额外的padding
        setIncludeFontPadding(false);
        // Adds 4 dp between lines; getLineHeight includes it, and both drawing and measuring step
        // by getLineHeight.
        setLineSpacing(AppContextProxy.dp2px(getContext(), 4f), 1f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLetterSpacing(0.02f);
        }
        setPadding(getPaddingLeft() - 1, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void generateTextLines(int measuredWidth) {
        // 计算换行
        if (!mIsMeasured) {
            mIsMeasured = true;
            String text = getText().toString();
            textLines.clear();
            // Each call returns how many characters its line consumed, and the loop cuts them off
            // until none remain. Empty text yields no lines. The loop advances only while each
            // call consumes at least one character.
            while (text.length() > 0) {
                ShowLine line = new ShowLine();
                int breakShowLine = TypeSettingHelper.breakShowLine(text, false, measuredWidth, getPaint(), line);
                textLines.add(line);
                text = text.substring(breakShowLine);
            }
            // Keeps the first maxLines lines, drops the last two characters of the final kept line
            // and appends three dots; with maxLines 2 and five lines, only two remain, the second
            // ending in the dots.
            if (textLines.size() > getMaxLines()) {
                List<ShowLine> subtext = textLines.subList(0, getMaxLines());

                ShowChar endPoint = new ShowChar();
                endPoint.data = '.';
                // Each dot is a third of the text size wide; with 36 px text that is 12 px per
                // dot.
                endPoint.width = getTextSize() / 3;
                List<ShowChar> lastShowCharList = subtext.get(getMaxLines() - 1).charList.subList(0, textLines.get(getMaxLines() - 1).charList.size() - 2);
                lastShowCharList.add(endPoint);
                lastShowCharList.add(endPoint);
                lastShowCharList.add(endPoint);
                subtext.get(getMaxLines() - 1).charList = lastShowCharList;
                textLines = subtext;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        String text = getText().toString();
        // The text changed after the last measure, for example through setText before layout ran
        // again. Lines are rebuilt now, and a new layout is requested so the height matches.
        if (!TextUtils.equals(mCurrentText, text)) {
            mIsMeasured = false;
            generateTextLines(getMeasuredWidth() - getPaddingStart() - getPaddingEnd());
            requestLayout();
        }
        // 真正开始绘制,reset
        getPaint().setColor(getCurrentTextColor());
        float startY = getPaddingTop();// 首行顶部
        for (int i = 0; i < textLines.size(); i++) {
            ShowLine line = textLines.get(i);
            // The baseline centers the font box in the line. With line height 60, top -40 and
            // bottom 10, (60 - 50) / 2 = 5, so the baseline is line top + 45.
            float textBaseY = startY + (getLineHeight() - (mTitlePaintFontMetrics.bottom - mTitlePaintFontMetrics.top)) / 2 - mTitlePaintFontMetrics.top;
            if (!CollectionUtils.isEmpty(line.charList)) {
                float startX = getPaddingStart();
                for (ShowChar showChar : line.charList) {
                    // A character extruding in direction -1 is drawn shifted left by its own
                    // width. The pen still advances by its full width plus the line's spacing.
                    float offsetX = showChar.isExtrusion && showChar.extrusionDirection == -1 ? showChar.width : 0;
                    canvas.drawText(String.valueOf(showChar.data), startX - offsetX, textBaseY, getPaint());
                    startX += showChar.width + line.spacing;
                }
                // A line with no characters takes no vertical space when drawn, though onMeasure
                // still counts it in the height.
                startY += getLineHeight();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A different text or width since the last pass invalidates the cached lines.
        if (!TextUtils.equals(mCurrentText, getText().toString()) || mLastInflateWidth != getMeasuredWidth()) {
            mIsMeasured = false;
        }
        mCurrentText = getText().toString();
        generateTextLines(getMeasuredWidth() - getPaddingStart() - getPaddingEnd());
        LogUtils.d(TAG, getText() + String.valueOf(getPaddingTop()) +String.valueOf(getPaddingBottom()));
        int textViewWidth = getMeasuredWidth();
        int textViewHeight = getMeasuredHeight();
        int lines = textLines.size();
        // Height is padding top + lines × line height + padding bottom, never below TextView's own
        // result; for example, 3 × 60 + 10 + 10 = 200.
        int textHeight = (lines * getLineHeight()) + getPaddingBottom();
        int newHeight = getPaddingTop() + textHeight;
        setMeasuredDimension(textViewWidth, Math.max(textViewHeight, newHeight));
        mLastInflateWidth = getMeasuredWidth();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        getPaint().setTextSize(getTextSize());
        // The baseline math in onDraw reads these metrics, so they must follow the new size.
        mTitlePaintFontMetrics = getPaint().getFontMetrics();
        mIsMeasured = false;
    }
}
