/*
 * Stacks a tag TextView over a title TextView in one FrameLayout. The title fills the width, wraps
 * to at most two lines and ends with an ellipsis; the tag sits at the top-start corner because it
 * is added last. The constructor reads the LabelTextView styleable attributes as resource ids with
 * dimen defaults, converts them to pixels, and applies text sizes, paddings and the tag's minimum
 * width.
 */
package com.vivo.content.common.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.browser.uikit.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

/**
 * 带标签的textView
 */
public class LabelTextView extends FrameLayout {

    /**
     * Added after titleTextView, so the tag is drawn on top of the title's first line.
     */
    public TextView tagTextView;
    public TextView titleTextView;
    /**
     * Pixel values resolved from tagTextPaddingStart and tagTextPaddingEnd, each defaulting to
     * padding9.
     */
    public int tagPaddingStart;
    public int tagPaddingEnd;

    public LabelTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray attrsArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LabelTextView, 0, 0);
        this.tagTextView = new TextView(getContext());
        this.titleTextView = new TextView(getContext());
        this.tagTextView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.titleTextView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.tagTextView.setGravity(Gravity.CENTER);
        // The tag color is read once here. setTagTextColor is the only shown way to change it
        // later.
        this.tagTextView.setTextColor(SkinResourceUtils.getColor(R.color.small_video_label_text_color));
        this.titleTextView.setMaxLines(2);
        this.titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        // getResourceId returns the default unless the attribute references a resource, so a
        // literal dimension such as 10dp falls back to padding9.
        int textPaddingStartRes = attrsArray.getResourceId(R.styleable.LabelTextView_tagTextPaddingStart, R.dimen.padding9);
        int textPaddingEndRes = attrsArray.getResourceId(R.styleable.LabelTextView_tagTextPaddingEnd, R.dimen.padding9);
        int tagTextSizeRes = attrsArray.getResourceId(R.styleable.LabelTextView_tagTextSize, R.dimen.textsize11);
        int titleTextSizeRes = attrsArray.getResourceId(R.styleable.LabelTextView_titleTextSize, R.dimen.news_item_titleText_size);
        int titleTextMarginStartRes = attrsArray.getResourceId(R.styleable.LabelTextView_titleTextMarginTag, R.dimen.margin6);
        // The labelMinWidth attribute resolves to the tag's minimum width set below, defaulting to
        // padding5.
        int labelHeightRes = attrsArray.getResourceId(R.styleable.LabelTextView_labelMinWidth, R.dimen.padding5);
        boolean labelBold = attrsArray.getBoolean(R.styleable.LabelTextView_labelTextBold, false);
        // Read with getInt as raw pixels, not as a dimension. The default of -5 makes the title's
        // top padding negative, pulling its text up 5 px.
        final int paddingTop = attrsArray.getInt(R.styleable.LabelTextView_titleTextPaddingTop, -5);
        titleTextView.setPadding(titleTextView.getPaddingLeft(), paddingTop, titleTextView.getPaddingRight(), titleTextView.getPaddingBottom());
        if(labelBold) {
            tagTextView.getPaint().setFakeBoldText(true);
        }
        // Recycled once every attribute has been read. The lookups below use only the ids already
        // taken out of the array.
        attrsArray.recycle();

        Resources resources = context.getResources();
        int mTagTitleGap = resources.getDimensionPixelSize(titleTextMarginStartRes);
        int labelHeight = resources.getDimensionPixelSize(labelHeightRes);

        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(titleTextSizeRes));
        this.tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(tagTextSizeRes));
        this.tagPaddingStart = resources.getDimensionPixelSize(textPaddingStartRes);
        this.tagPaddingEnd = resources.getDimensionPixelSize(textPaddingEndRes);

        this.tagTextView.setPadding(tagPaddingStart, this.tagTextView.getPaddingTop(), tagPaddingEnd, this.tagTextView.getPaddingBottom());
        this.tagTextView.setMinWidth(labelHeight);
        // The order of these two calls sets the drawing order: title below, tag above.
        this.addView(titleTextView);
        this.addView(tagTextView);
    }

    public TextView getTagTextView() {
        return tagTextView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setTagTextColor(@ColorInt int color) {
        tagTextView.setTextColor(color);
    }

    public void setTitleTextColor(@ColorInt int color) {
        titleTextView.setTextColor(color);
    }
}
