/*
 * A TextView that adds emoji spans to each text it is given and, when maxLines is set above one,
 * cuts the text with an end ellipsis to fit roughly that many lines at the current width. setText
 * stores the raw text, so onSizeChanged can redo the emoji and ellipsis work whenever the width
 * changes. When spannableText is assigned, it is shown in place of whatever text is passed. The
 * first setText also posts one requestLayout.
 */
package com.vivo.content.base.communication.emoji.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.communication.R;

public class EmojiTextView extends TextView {

    /**
     * 设置表情文字的大小
     */
    public int emojiSize;
    /**
     * 设置表情的对其方式
     */
    public int emojiAlignment;

    /**
     * 原来的文本大小
     */
    public int defaultTextSize;
    /**
     * 附加表情处理后文本
     */
    public SpannableString spannableText;

    /**
     * 布局状态
     */
    public boolean layoutPosted = false;

    /**
     * 截断前的原始文本
     */
    private CharSequence originalText;

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    /**
     * With no attrs, emojiAlignment stays at the field default 0, while a missing attribute in a
     * present AttributeSet gives 1. The final setText(getText()) re-runs emoji handling with the
     * loaded sizes.
     */
    public final void loadAttributes(AttributeSet attrs) {
        defaultTextSize = (int) getTextSize();
        if (attrs == null) {
            emojiSize = (int) getTextSize();
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Emoji);
            emojiSize = (int) a.getDimension(R.styleable.Emoji_emojiSize, getTextSize());
            emojiAlignment = a.getInt(R.styleable.Emoji_emojiAlignment, 1);
            a.recycle();
        }
        setText(getText());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Truncation depends on width, so text is rebuilt only when a real width appears or
        // changes. It starts from originalText, not the shown text, so text cut at a narrow width
        // can grow back when the view widens.
        if (w > 0 && oldw != w) {
            setText(originalText);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The caller's text is kept before any spans or ellipsis are applied.
        originalText = text;
        super.setText(text, type);
        CharSequence newText = text;
        // Spans go onto a copy in a builder, so the caller's CharSequence is left unchanged. When
        // spannableText is set, it wins even if text is empty.
        if (!TextUtils.isEmpty(text) && spannableText == null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            AppContextProxy.addEmojis(null, getContext(), builder, emojiSize, emojiAlignment, defaultTextSize);
            newText = builder;
        } else if (spannableText != null) {
            AppContextProxy.addEmojis(null, getContext(), spannableText, emojiSize, emojiAlignment, defaultTextSize);
            newText = spannableText;
        }
        // 如果设置最大显示行数
        if (newText != null && newText.length() > 0 
                && getMaxLines() != Integer.MAX_VALUE && getMaxLines() > 1 && getWidth() != 0) {
            StaticLayout staticLayout = new StaticLayout(newText, getPaint(), getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
                    false);
            float width = 0;
            // The width budget is the summed widths of the first min(maxLines, lineCount) wrapped
            // lines. For example, with maxLines 2 and line widths 300 and 250, the budget is 550.
            for(int i = 0; i < Math.min(getMaxLines(), staticLayout.getLineCount()); i++){
                width += staticLayout.getLineWidth(i);
            }
            // Each '\n' anywhere in the text adds one full view width, since a line ended by a
            // newline leaves unused space. With a 400 view width and one newline, 550 becomes 950.
            for(int i = 0; i < newText.length(); i++){
                if(newText.charAt(i) == '\n' ){
                    width += getWidth();
                }
            }
            // TextUtils.ellipsize measures the text as one run and, if it is longer than the
            // budget, cuts it and ends it with an ellipsis.
            newText = TextUtils.ellipsize(newText, getPaint(), width, TextUtils.TruncateAt.END);
        }
        super.setText(newText, type);

        // layoutPosted is never reset here, so only the first setText posts the deferred
        // requestLayout.
        if (!layoutPosted) {
            layoutPosted = true;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}
