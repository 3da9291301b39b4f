/*
 * The lookups go through context() on each call rather than through the static fields captured at
 * class load, so they use whatever Resources the application context returns at that moment. The
 * methods fall into plain lookups delegating to Resources with no theme, a theme colour resolved
 * by name with a fixed fallback, integer ARGB arithmetic where alpha is the top byte, state lists,
 * and drawables built in code. Many public methods are aliases that call another one unchanged.
 */
package com.vivo.content.base.skinresource.common.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;

import com.vivo.browser.utils.proxy.AppContextProxy;

import java.io.InputStream;
import java.util.Arrays;

/**
 * Static access to the skinned resources of the application (the application's Resources carry
 * the current skin) plus the colour and shape helpers the themed widgets share.
 */
public class SkinResourceUtils {
    /** Theme colour used when the app defines no global_color_blue. */
    private static final int DEFAULT_THEME_COLOR = 0xFF456FFF;
    /**
     * Opaque, because alpha is FF; getNightModeColor returns it as is.
     */
    private static final int NIGHT_MODE_COLOR = 0xFF3C3C3C;

    /** The application context and its (skinned) resources, taken when the class is loaded. */
    public static Context appContext = AppContextProxy.getAppContext();
    /**
     * These fields all name the object read once at class load, are null when the app context was
     * null then, and are never reassigned by this class.
     */
    public static Context sContext = appContext;
    public static Resources resources = appContext == null ? null : appContext.getResources();
    public static Resources sResources = resources;
    public static Resources skinResources = resources;

    private SkinResourceUtils() {
    }

    /**
     * Fetched again on every call; if the proxy returns null, res() throws a NullPointerException.
     */
    private static Context context() {
        return AppContextProxy.getAppContext();
    }

    private static Resources res() {
        return context().getResources();
    }

    // ---- plain lookups -----------------------------------------------------------------------

    public static int getColor(int id) {
        // The null theme means the colour is resolved without any theme attributes.
        return res().getColor(id, null);
    }

    public static int getSkinColor(int id) {
        return getColor(id);
    }

    public static ColorStateList getColorStateList(int id) {
        return res().getColorStateList(id, null);
    }

    public static Drawable getDrawable(int id) {
        return res().getDrawable(id, null);
    }

    public static Drawable getSkinDrawable(int id) {
        return getDrawable(id);
    }

    public static Drawable getBackgroundDrawable(int id) {
        return getDrawable(id);
    }

    public static String getString(int id) {
        return res().getString(id);
    }

    public static String getString(int id, Object... args) {
        return res().getString(id, args);
    }

    /**
     * Gives the same result as the varargs getString, for callers that already hold an array.
     */
    public static String formatString(int id, Object[] args) {
        return res().getString(id, args);
    }

    public static CharSequence getText(int id) {
        return res().getText(id);
    }

    /**
     * Returns the raw float in px; getDimensionPixelSize and getDimen round it to a whole pixel
     * count instead.
     */
    public static float getDimension(int id) {
        return res().getDimension(id);
    }

    public static float getDimensionFloat(int id) {
        return res().getDimension(id);
    }

    public static int getDimensionPixelSize(int id) {
        return res().getDimensionPixelSize(id);
    }

    public static int getDimen(int id) {
        return res().getDimensionPixelSize(id);
    }

    public static InputStream openRawResource(int id) {
        return res().openRawResource(id);
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name, type and package exists.
     */
    public static int getResourceId(String name, String type, String packageName) {
        return res().getIdentifier(name, type, packageName);
    }

    /**
     * For example, 16 dp on a screen of density 2.0 gives 32 px.
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res().getDisplayMetrics());
    }

    // ---- theme colours -----------------------------------------------------------------------

    public static int getThemeColor() {
        Context c = context();
        // Looking the colour up by name lets apps without global_color_blue still work: the id is
        // then 0 and the fixed default is used.
        int id = c.getResources().getIdentifier("global_color_blue", "color", c.getPackageName());
        if (id != 0) {
            try {
                // An id can exist and still fail to resolve, so NotFoundException also falls back
                // to the default.
                return c.getResources().getColor(id, null);
            } catch (Resources.NotFoundException ignored) {
                // fall back below
            }
        }
        return DEFAULT_THEME_COLOR;
    }

    public static int getPrimaryColor() {
        return getThemeColor();
    }

    /** The theme colour with the given alpha (0..255). */
    public static int getThemeColorWithAlpha(int alpha) {
        // For example, alpha 128 with the fallback 0xFF456FFF gives 0x80456FFF.
        return withAlpha(alpha, getThemeColor());
    }

    public static int getNightModeColor() {
        return NIGHT_MODE_COLOR;
    }

    // ---- colour arithmetic -------------------------------------------------------------------

    /** color with its alpha replaced by alpha (0..255). */
    public static int withAlpha(int alpha, int color) {
        // The alpha is clamped to 0..255 before being shifted into the top byte, so 300 becomes
        // 255; withAlpha(0x80, 0xFF112233) gives 0x80112233.
        return (color & 0x00FFFFFF) | ((Math.max(0, Math.min(255, alpha))) << 24);
    }

    /**
     * Same argument order as withAlpha, alpha first; a float second argument selects the overload
     * below, which takes the colour first.
     */
    public static int applyAlpha(int alpha, int color) {
        return withAlpha(alpha, color);
    }

    /** color with its alpha scaled by fraction (0..1). */
    public static int applyAlpha(int color, float fraction) {
        // Scales the existing alpha: an alpha of 200 with fraction 0.5 becomes 100.
        return withAlpha(Math.round(Color.alpha(color) * fraction), color);
    }

    /** color with the alpha fraction (0..1) of full opacity. */
    public static int getColorWithAlpha(int color, float fraction) {
        // Ignores the existing alpha: fraction 0.5 gives round(127.5) = 128 whatever alpha the
        // colour had.
        return withAlpha(Math.round(255 * fraction), color);
    }

    /**
     * No mixing with another colour takes place; this only sets the alpha, as getColorWithAlpha
     * does.
     */
    public static int blendColor(int color, float fraction) {
        return getColorWithAlpha(color, fraction);
    }

    /** Lightens (factor < 1 moves towards white) the colour, keeping its alpha. */
    public static int adjustColor(int color, float factor) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Each channel's distance from 255 is scaled: red 55 with factor 0.5 gives 255 - 200 * 0.5
        // = 155, while a factor above 1 darkens, and red 0 with factor 1.5 gives -127, which clamp
        // turns into 0.
        r = Math.round(255 - (255 - r) * factor);
        g = Math.round(255 - (255 - g) * factor);
        b = Math.round(255 - (255 - b) * factor);
        return Color.argb(Color.alpha(color), clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    // ---- colour state lists ------------------------------------------------------------------

    public static ColorStateList createColorStateList(int normal, int pressed, int disabled) {
        // ColorStateList takes the first entry that matches, so disabled comes first and wins even
        // over pressed, selected reuses the pressed colour, and the empty set last catches every
        // other state.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        return new ColorStateList(states, new int[]{disabled, pressed, pressed, normal});
    }

    public static ColorStateList getSingleColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    // ---- drawables ---------------------------------------------------------------------------

    public static Drawable getTintedDrawable(int drawableId, int color) {
        // mutate keeps the filter off other drawables loaded from the same resource, which share
        // one constant state.
        Drawable d = getDrawable(drawableId).mutate();
        d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return d;
    }

    public static Drawable getTintedDrawable(int drawableId, ColorStateList colors) {
        Drawable d = getDrawable(drawableId).mutate();
        // A tint list, unlike the fixed filter above, changes colour with the drawable's state.
        d.setTintList(colors);
        d.setTintMode(PorterDuff.Mode.SRC_IN);
        return d;
    }

    /** Tints a drawable in place with a colour resource. */
    public static Drawable tintDrawable(Drawable drawable, int colorId) {
        if (drawable != null) {
            // The filter lands on the drawable passed in, which is also the one returned; a null
            // drawable is passed back untouched.
            drawable.mutate().setColorFilter(getColor(colorId), PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    /** A filled round-rect shape in color with the given corner radius (px). */
    public static ShapeDrawable createShape(int color, float radius) {
        // RoundRectShape takes an x and a y radius for each of the four corners, eight values, so
        // filling them all gives equal circular corners; the null inset means no inner hole.
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(radii, null, null));
        shape.getPaint().setColor(color);
        return shape;
    }

    public static ShapeDrawable createRoundDrawable(int color, float radius) {
        return createShape(color, radius);
    }

    public static ShapeDrawable createShapeDrawable() {
        // Theme colour with a 16 dp corner radius, converted at the current density.
        return createShape(getThemeColor(), dpToPx(16f));
    }

    public static Drawable createRoundedDrawable(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    public static Drawable getRoundedBackground(int color, float radius) {
        return createRoundedDrawable(color, radius);
    }

    /** Corners in order top-left, top-right, bottom-right, bottom-left (px). */
    public static Drawable createRoundedBackground(int color, float topLeft, float topRight,
                                                   float bottomRight, float bottomLeft) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        // Each corner takes an x, y pair, hence every radius appears twice.
        d.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return d;
    }

    public static Drawable getButtonBackground() {
        // A pill-like button background: theme colour with a 20 dp corner radius.
        return createRoundedDrawable(getThemeColor(), dpToPx(20f));
    }
}
