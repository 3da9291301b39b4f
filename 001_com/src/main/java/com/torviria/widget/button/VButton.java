package com.torviria.widget.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The widget kit's button: a centred text on a rounded background that is filled, outlined
 * (stroke) or both. Sizes and paddings come from the style given at construction
 * (ButtonStyleRes).
 */
public class VButton extends FrameLayout {

    public final TextView buttonTextView;
    public final GradientDrawable backgroundDrawable = new GradientDrawable();
    public int fillColor = 0;
    public int strokeColor = 0;
    public int strokeWidth;
    public float cornerRadius;
    public boolean followFillet = true;
    public boolean followColor = true;
    public boolean followSystemColor;
    /** The state colours (normal / selected) of a button used as a selectable item. */
    public final VButtonHelper buttonHelper;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        float density = context.getResources().getDisplayMetrics().density;
        strokeWidth = Math.max(1, Math.round(density));
        cornerRadius = 12 * density;
        buttonTextView = new TextView(context, attrs, defStyleAttr, defStyleRes);
        buttonTextView.setGravity(Gravity.CENTER);
        buttonTextView.setSingleLine(false);
        if (defStyleRes == 0) {
            buttonTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        buttonTextView.setBackground(null);
        buttonHelper = new VButtonHelper(this);
        addView(buttonTextView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        backgroundDrawable.setCornerRadius(cornerRadius);
        setBackground(backgroundDrawable);
        setClickable(true);
        updateBackground();
    }

    public TextView getButtonTextView() {
        return buttonTextView;
    }

    public void setText(CharSequence text) {
        buttonTextView.setText(text);
    }

    public CharSequence getText() {
        return buttonTextView.getText();
    }

    public void setTextColor(int color) {
        buttonTextView.setTextColor(color);
    }

    public void setFillColor(int color) {
        fillColor = color;
        updateBackground();
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        updateBackground();
    }

    /** Whether the corner radius follows the system's corner setting (none on a plain system). */
    public void setFollowFillet(boolean follow) {
        followFillet = follow;
    }

    /** Whether the colours follow the theme colour. */
    public void setFollowColor(boolean follow) {
        followColor = follow;
    }

    public void setFollowSystemColor(boolean follow) {
        followSystemColor = follow;
    }

    /** Colours from the current skin: the fill, the text, and the texts of the lesser styles. */
    public void setSkinColors(int fill, int textColor, int secondaryTextColor, int ultraSecondaryTextColor) {
        fillColor = fill;
        buttonTextView.setTextColor(textColor);
        updateBackground();
    }

    public void setMaxWidth(int maxWidth) {
        buttonTextView.setMaxWidth(maxWidth);
    }

    public void setMinWidth(int minWidth) {
        setMinimumWidth(minWidth);
        buttonTextView.setMinWidth(minWidth);
    }

    public void setMinHeight(int minHeight) {
        setMinimumHeight(minHeight);
        buttonTextView.setMinHeight(minHeight);
    }

    /** Colours of the two states: fill and text when normal, fill when selected (the text keeps its colour). */
    public void setStateColors(int normalColor, int selectedColor, int normalTextColor, int themeMode) {
        buttonHelper.stateNormalColor = normalColor;
        buttonHelper.stateSelectedColor = selectedColor;
        buttonHelper.stateNormalTextColor = normalTextColor;
        buttonHelper.stateSelectedTextColor = normalTextColor;
        buttonHelper.themeMode = themeMode;
        buttonHelper.updateState();
    }

    /** Whether a marquee also scrolls text in Chinese script. */
    public void setMarqueeIsCoverCN(boolean cover) {
        buttonHelper.marqueeCoversCN = cover;
    }

    /** Whether the state colours stay as given instead of being derived from the theme. */
    public void setIsInterceptStateColorComp(boolean intercept) {
        buttonHelper.interceptStateColors = intercept;
    }

    /** An icon before the text; null removes it. */
    public void setIcon(Drawable drawable) {
        buttonTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    /** The text weight in FontUtils' units (60 is weight 600). */
    public void setFontWeight(int weight) {
        com.torviria.core.utils.FontUtils.setFontWeight(buttonTextView, weight);
    }

    public final void updateBackground() {
        backgroundDrawable.setColor(fillColor);
        backgroundDrawable.setStroke(strokeColor == 0 ? 0 : strokeWidth, strokeColor);
    }
}
