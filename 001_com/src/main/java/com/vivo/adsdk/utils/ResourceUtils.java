/*
 * Thin accessors for Android resources. Most read through the SDK-wide context from
 * AdSdk.getContext(), while dp2pxById and getString(Context, int) take an explicit context. An
 * unknown id raises Resources.NotFoundException from the framework rather than returning a
 * fallback; getBitmap can still return null when decoding fails.
 */
package com.vivo.adsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.vivo.adsdk.AdSdk;

public class ResourceUtils {

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the cast truncates. For example, 2.5 dp at
     * density 3.0 gives 7.5, which becomes 7.
     */
    public static int dp2px(float f) {
        return (int) TypedValue.applyDimension(1, f, AdSdk.getContext().getResources().getDisplayMetrics());
    }
    
    /**
     * Reads a dimension resource that the framework has already scaled to pixels;
     * getDimensionPixelOffset truncates to int.
     */
    public static int dp2pxById(Context context, @DimenRes int i) {
        return context.getResources().getDimensionPixelOffset(i);
    }

    @Nullable
    public static Bitmap getBitmap(@DrawableRes int i) {
        return BitmapFactory.decodeResource(AdSdk.getContext().getResources(), i);
    }

    public static int getColor(@ColorRes int i) {
        return ContextCompat.getColor(AdSdk.getContext(), i);
    }

    /**
     * Unlike getPxByDimen, returns the unrounded float pixel value.
     */
    public static float getDimension(@DimenRes int i) {
        return AdSdk.getContext().getResources().getDimension(i);
    }

    @Nullable
    public static Drawable getDrawable(@DrawableRes int i) {
        return ContextCompat.getDrawable(AdSdk.getContext(), i);
    }

    public static int getInt(@IntegerRes int i) {
        return AdSdk.getContext().getResources().getInteger(i);
    }

    public static int getPxByDimen(@DimenRes int i) {
        return AdSdk.getContext().getResources().getDimensionPixelOffset(i);
    }
    
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    @NonNull
    public static String[] getStringArray(@ArrayRes int i) {
        return AdSdk.getContext().getResources().getStringArray(i);
    }

    @NonNull
    public static String getString(@StringRes int i) {
        return AdSdk.getContext().getResources().getString(i);
    }

    @NonNull
    public static String getString(@StringRes int i, Object... objArr) {
        return AdSdk.getContext().getResources().getString(i, objArr);
    }
}
