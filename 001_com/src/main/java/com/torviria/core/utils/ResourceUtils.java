package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * Resource reads of the widget kit. The ...Safe and ...OrNull forms give null (or 0) for an
 * invalid id or a missing resource instead of throwing.
 */
public class ResourceUtils {

    public static boolean isValid(int resId) {
        return resId != 0 && resId != -1;
    }

    public static boolean isValidResId(int resId) {
        return isValid(resId);
    }

    public static int dp2Px(float dp) {
        return DisplayUtils.dp2Px(dp);
    }

    public static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes, context.getTheme());
    }

    /** The colour list colorRes of context. */
    public static ColorStateList getColorStateList(Context context, int colorRes) {
        return context.getResources().getColorStateList(colorRes, context.getTheme());
    }

    public static ColorStateList getColorStateSafe(Context context, int colorRes) {
        if (!isValid(colorRes)) {
            return null;
        }
        try {
            return context.getResources().getColorStateList(colorRes, context.getTheme());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getDimensionPixelSizeSafe(Context context, int dimenRes) {
        if (!isValid(dimenRes)) {
            return 0;
        }
        try {
            return context.getResources().getDimensionPixelSize(dimenRes);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static Drawable getDrawableOrNull(Context context, int drawableRes) {
        if (!isValid(drawableRes)) {
            return null;
        }
        try {
            return context.getResources().getDrawable(drawableRes, context.getTheme());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** mutate: a copy the caller may change without touching other users of the resource. */
    public static Drawable getDrawableSafe(Context context, int drawableRes, boolean mutate) {
        Drawable drawable = getDrawableOrNull(context, drawableRes);
        return drawable != null && mutate ? drawable.mutate() : drawable;
    }

    public static int getInteger(Context context, int intRes) {
        return context.getResources().getInteger(intRes);
    }

    public static String getString(Context context, int stringRes) {
        return context.getResources().getString(stringRes);
    }

    public static String getStringSafe(Context context, int stringRes) {
        if (!isValid(stringRes)) {
            return null;
        }
        try {
            return context.getResources().getString(stringRes);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** Whether long titles are cut at the end (left-to-right layouts) rather than in the middle. */
    public static boolean prefersEndEllipsize(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return android.text.TextUtils.getLayoutDirectionFromLocale(locale) != android.view.View.LAYOUT_DIRECTION_RTL;
    }
}
