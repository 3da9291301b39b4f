package com.vivo.browser.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

/**
 * The marks of radio buttons and check boxes, drawn in code: a filled mark in the theme colour when
 * checked, a grey outline when not (a circle for radio buttons, a rounded square for check boxes).
 */
public class DrawableUtils {
    public static final int SIZE_DP = 18;

    public static Drawable getRadioButtonDrawable() {
        return mark(GradientDrawable.OVAL);
    }

    public static Drawable getCheckBoxDrawable() {
        return mark(GradientDrawable.RECTANGLE);
    }

    private static Drawable mark(int shape) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, shape(shape, true));
        states.addState(new int[0], shape(shape, false));
        return states;
    }

    private static GradientDrawable shape(int shape, boolean checked) {
        int size = (int) SkinResourceUtils.dpToPx(SIZE_DP);
        GradientDrawable d = new GradientDrawable();
        d.setShape(shape);
        d.setSize(size, size);
        if (shape == GradientDrawable.RECTANGLE) {
            d.setCornerRadius(size / 6f);
        }
        if (checked) {
            d.setColor(SkinResourceUtils.getThemeColor());
        } else {
            d.setColor(Color.TRANSPARENT);
            d.setStroke(Math.max(1, size / 9), Color.GRAY);
        }
        return d;
    }
}
