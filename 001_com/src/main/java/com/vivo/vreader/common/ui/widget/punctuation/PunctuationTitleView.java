/*
 * Title text view that adds punctuation spans through PunctuationSpanHelper when text is set and
 * again before every measure. Plain String input first has spaces removed inside runs of three or
 * more whitespace-plus-character pairs; other CharSequence types skip that step.
 */
package com.vivo.vreader.common.ui.widget.punctuation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.vivo.vreader.common.utils.NovelUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 标题文本控件：为标点符号添加字体样式
 */
public class PunctuationTitleView extends AppCompatTextView {

    public PunctuationTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextStyle();
    }

    public final void initTextStyle() {
        setIncludeFontPadding(false);
        setLineSpacing(NovelUtils.dpToPx(getContext(), 3.0f), 1.0f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs this class's setText on every measure, so any cost or side effect added to setText
        // also happens on each layout pass.
        setText(PunctuationSpanHelper.addPunctuationSpans(getText()));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text instanceof String) {
            if (TextUtils.isEmpty(text)) {
                text = "";
            } else {
                // 连续三组以上“空白+字符”时去掉其中的空格
                Matcher matcher = Pattern.compile("(\\s\\S){3,}").matcher(text);
                StringBuffer sb = new StringBuffer();
                while (matcher.find()) {
                    // Only plain spaces inside a match are removed; tabs and other whitespace
                    // stay. Example: " a b c" becomes "abc", while " a b" has only two pairs and
                    // is left unchanged.
                    matcher.appendReplacement(sb, matcher.group().replaceAll(" ", ""));
                }
                matcher.appendTail(sb);
                text = sb.toString();
            }
        }
        super.setText(PunctuationSpanHelper.addPunctuationSpans(text), type);
    }

    public PunctuationTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextStyle();
    }
}
