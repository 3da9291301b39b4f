package com.vivo.vreader.common.skin.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.vivo.vreader.common.ColorResources;

/**
 * Static access to the app's resources through the skin layer. The application sets sContext and
 * sResources at start; lookups go to the shared SkinResources when it exists (so the active skin
 * wins), else to the application's resources.
 */
public class SkinHelper {

    /** The application context, set by the application at start. */
    public static Context sContext;

    /** The application's own resources, set by the application at start. */
    public static Resources sResources;

    /** The same as sContext, under the name other callers use; set by sync(). Until then the
     * application context the ad utilities hold (the store migration reads it before the skin
     * starts). */
    public static Context appContext = com.vivo.ad.adsdk.utils.AdSdkUtils.getContext();

    /** The same as sResources, under the name other callers use; set by sync(). */
    public static Resources resources;

    /** The resources that follow the active skin (the shared SkinResources); set by sync(). */
    public static Resources skinResources;

    /** The context whose resources follow the skin (the application, whose resources the
     * application replaces with SkinResources); set by sync(). */
    public static Context skinContext;

    /** Copies sContext, sResources and the shared SkinResources into the fields above. */
    public static void sync(SkinResources skin) {
        appContext = sContext;
        resources = sResources != null ? sResources : (sContext != null ? sContext.getResources() : null);
        skinResources = skin != null ? skin : resources;
        skinContext = sContext;
        SkinContextHolder.appContext = sContext;
    }

    /** Resources that follow the active skin: SkinResources when built, else the app's. */
    public static Resources skinRes() {
        if (SkinResources.instance != null) {
            return SkinResources.instance;
        }
        if (sResources != null) {
            return sResources;
        }
        return sContext.getResources();
    }

    public static int getColor(int id) {
        return skinRes().getColor(id);
    }

    public static ColorStateList getColorStateList(int id) {
        return skinRes().getColorStateList(id);
    }

    public static Drawable getDrawable(int id) {
        return skinRes().getDrawable(id);
    }

    /** The drawable from the app's own resources, whatever skin is active. */
    public static Drawable getOriginalDrawable(int id) {
        Resources res = sResources != null ? sResources : sContext.getResources();
        return res.getDrawable(id);
    }

    /** The drawable tinted with color (a copy, so other users of the resource keep theirs). */
    public static Drawable getDrawable(int id, int color) {
        Drawable drawable = getDrawable(id).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    public static String getString(int id) {
        return skinRes().getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        return skinRes().getString(id, formatArgs);
    }

    public static String getFormattedString(int id, Object... formatArgs) {
        return skinRes().getString(id, formatArgs);
    }

    public static String formatString(int id, Object... formatArgs) {
        return skinRes().getString(id, formatArgs);
    }

    public static CharSequence getText(int id) {
        return skinRes().getText(id);
    }

    public static String[] getStringArray(int id) {
        return skinRes().getStringArray(id);
    }

    public static String getQuantityString(int id, int quantity, Object... formatArgs) {
        return skinRes().getQuantityString(id, quantity, formatArgs);
    }

    public static float getDimension(int id) {
        return skinRes().getDimension(id);
    }

    public static int getDimensionPixelSize(int id) {
        return skinRes().getDimensionPixelSize(id);
    }

    public static int getDimensionPixelOffset(int id) {
        return skinRes().getDimensionPixelOffset(id);
    }

    public static int getDimen(int id) {
        return skinRes().getDimensionPixelSize(id);
    }

    public static int getDimens(int id) {
        return skinRes().getDimensionPixelSize(id);
    }

    /** Id of the resource name of type defType in package defPackage, 0 when there is none. */
    public static int getResourceId(String name, String defType, String defPackage) {
        return skinRes().getIdentifier(name, defType, defPackage);
    }

    /** The skin's accent blue. */
    public static int getBlueColor() {
        return getColor(ColorResources.global_color_blue);
    }

    /** The skin's accent blue with the given alpha (0..255). */
    public static int getBlueColorWithAlpha(int alpha) {
        return withAlpha(alpha, getBlueColor());
    }

    /** color with its alpha replaced by alpha (0..255). */
    public static int withAlpha(int alpha, int color) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** color with its alpha multiplied by factor. */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return withAlpha(alpha, color);
    }

    /** color when enabled, color at 30 % alpha when disabled. */
    public static ColorStateList createDisabledColorStateList(int color) {
        return new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{adjustAlpha(color, 0.3f), color});
    }

    /** color normally, color at alpha factor when pressed or disabled. */
    public static ColorStateList createAlphaColorStateList(int color, float factor) {
        int faded = adjustAlpha(color, factor);
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}},
                new int[]{faded, faded, color});
    }

    /** normal color, pressed color, disabled color. */
    public static ColorStateList buildColorStateList(int normal, int pressed, int disabled) {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}},
                new int[]{pressed, disabled, normal});
    }

    /** The drawable tinted with color, at 30 % alpha when pressed or disabled. */
    public static Drawable createTintedSelector(int drawableId, int color) {
        Drawable normal = getDrawable(drawableId).mutate();
        normal.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        Drawable pressed = getDrawable(drawableId).getConstantState().newDrawable().mutate();
        pressed.setColorFilter(adjustAlpha(color, 0.3f), PorterDuff.Mode.SRC_IN);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{-android.R.attr.state_enabled}, pressed);
        selector.addState(new int[0], normal);
        return selector;
    }

    /** The drawable tinted by the colour list (its states follow the view's). */
    public static Drawable getTintedDrawable(int drawableId, ColorStateList colors) {
        Drawable drawable = getDrawable(drawableId).mutate();
        drawable.setTintList(colors);
        return drawable;
    }

    /** A filled round rect of color, and the same at 30 % alpha when pressed. */
    public static Drawable createPressedSelector(int color, float radius) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed},
                createRoundRectDrawable(adjustAlpha(color, 0.3f), radius));
        selector.addState(new int[0], createRoundRectDrawable(color, radius));
        return selector;
    }

    public static ShapeDrawable createRoundRectDrawable(int color, float radius) {
        return createRoundRectDrawable(color, radius, radius, radius, radius);
    }

    /** Corner radii in the order top-left, top-right, bottom-right, bottom-left. */
    public static ShapeDrawable createRoundRectDrawable(int color, float topLeft, float topRight,
                                                        float bottomRight, float bottomLeft) {
        return createRoundRectDrawableWithRadii(color, new float[]{topLeft, topLeft, topRight,
                topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
    }

    public static ShapeDrawable createRoundRectDrawableWithCorners(int color, int topLeft,
                                                                   int topRight, int bottomRight,
                                                                   int bottomLeft) {
        return createRoundRectDrawable(color, topLeft, topRight, bottomRight, bottomLeft);
    }

    /** radii: eight values, x and y of each corner from top-left clockwise. */
    public static ShapeDrawable createRoundRectDrawableWithRadii(int color, float[] radii) {
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(color);
        drawable.getPaint().setAntiAlias(true);
        return drawable;
    }

    public static ShapeDrawable createStyledRoundRectDrawable(int color, float radius,
                                                              Paint.Style style, float strokeWidth) {
        ShapeDrawable drawable = createRoundRectDrawable(color, radius);
        drawable.getPaint().setStyle(style);
        drawable.getPaint().setStrokeWidth(strokeWidth);
        return drawable;
    }
}
