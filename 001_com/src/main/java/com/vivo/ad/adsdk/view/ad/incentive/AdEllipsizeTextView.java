/*
 * Shows text cut to a line limit, ending in "..." and making the kept text a single clickable
 * span. setOriginalText trims the input and measures it with a StaticLayout built from this view's
 * paint, width and spacing, cuts it at the end of the last allowed line, then removes one
 * character at a time until the text with "..." fits. setExpandText removes the limit and shows
 * the text as given. The measuring width comes from getWidth, so clipping only matches the screen
 * once the view has been laid out.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可点击展开的文本控件
 */
public class AdEllipsizeTextView extends AppCompatTextView {

    public SpannableStringBuilder fullText = new SpannableStringBuilder();

    /**
     * Stored here and not registered with the view.
     */
    public OnClickListener clickListener;
    /**
     * Mirrors setMaxLines; -1 turns clipping off.
     */
    public int maxLines = 6;

    public AdEllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdEllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public final Layout buildLayout(CharSequence charSequence) {
        // Padding is subtracted and the result clamped at 0, so an unmeasured view yields a
        // zero-width layout.
        int width = Math.max(0, getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
        StaticLayout.Builder staticLayout = StaticLayout.Builder.obtain(charSequence, 0, charSequence.length(), getPaint(), width);
        staticLayout.setAlignment(Layout.Alignment.ALIGN_NORMAL);
        staticLayout.setIncludePad(getIncludeFontPadding());
        staticLayout.setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier());
        return staticLayout.build();
    }
    public void setExpandText(CharSequence charSequence) {
        setMaxLines(Integer.MAX_VALUE);
        setText(charSequence);
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOriginalText(CharSequence originalText) {
        fullText.clear();
        boolean clipped = false;
        String fullTextStr = originalText.toString().trim();
        fullText.append(fullTextStr);
        SpannableStringBuilder ssb = new SpannableStringBuilder(fullText);

        if (maxLines != -1) {
            Layout layout = buildLayout(ssb);
            if (layout.getLineCount() > maxLines) {
                // Offset just past the last allowed line; with 6 lines this is the end of line
                // index 5.
                int lineEndIndex = layout.getLineEnd(maxLines - 1);
                ssb.delete(lineEndIndex, ssb.length());

                clipped = true;
                // 追加超链接/裁剪掉完整文本之后多余的尾部内容
                ssb.setSpan(new EllipsizeClickableSpan(this), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append("...");

                layout = buildLayout(ssb);
                // Each pass deletes the character just before "..." and re-measures, stopping once
                // the text fits or nothing is left to remove.
                while (layout.getLineCount() > maxLines && lineEndIndex > 0) {
                    ssb.delete(lineEndIndex - 1, lineEndIndex);
                    layout = buildLayout(ssb);
                    lineEndIndex--;
                }
            }
        }
        setText(ssb);
        if (clipped) {
            // Needed so the clickable span receives touch events.
            setMovementMethod(LinkMovementMethod.getInstance());
        }

    }
}
