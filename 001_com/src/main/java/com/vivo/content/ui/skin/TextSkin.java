/*
 * Skin plugin for a TextView's text and hint colors. init reads both resource ids only when
 * autoChangeSkin is on and applies them at once; applySkin resolves each as a ColorStateList
 * through the resource manager's delegate, skipping whichever id is -1.
 */
package com.vivo.content.ui.skin;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vivo.common.ui.Styleable;
import com.vivo.content.VivoContent;

public class TextSkin extends SkinSupport<View> {

    public int textColorResId;
    public int hintColorResId;
    public TextView textView;


    @Override
    public void init(View target, AttributeSet attrs) {
        // Non-TextView targets throw ClassCastException here.
        super.init((TextView) target, attrs);
        this.textView = (TextView) target;
        TypedArray typedArray = target.getContext().obtainStyledAttributes(attrs, Styleable.VTextView);
        if (autoChangeSkin) {
            // -1 when the attribute is absent or not a resource reference, so that color is left
            // as inflated.
            this.textColorResId = typedArray.getResourceId(Styleable.VTextView_android_textColor, -1);
            this.hintColorResId = typedArray.getResourceId(Styleable.VTextView_android_textColorHint, -1);
            applySkin();
        }
        typedArray.recycle();
    }

    @Override
    public void applySkin() {
        // Text and hint are applied independently; either may be skipped.
        applyTextColor();
        applyHintColor();
    }

    public final void applyTextColor() {
        if (textColorResId != -1) {
            // Goes to the delegate directly, so the ResourceManager's options check is not made.
            textView.setTextColor(
                    VivoContent.resources.delegate.getColorStateList(textColorResId, isSupportTheme));
        }
    }

    public final void applyHintColor() {
        if (hintColorResId != -1) {
            textView.setHintTextColor(
                    VivoContent.resources.delegate.getColorStateList(hintColorResId, isSupportTheme));
        }
    }
}
