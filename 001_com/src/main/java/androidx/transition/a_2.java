package androidx.transition;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.drawable.VToolbarInsetDrawable;
import androidx.appcompat.widget.view.ToolbarMenuItem;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.resmap.attr.ViewConfigAttrs;
import com.torviria.resmap.bridge.ResMapContextWrapper;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.toolbar.VToolbar;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The short names under which the callers reach the helpers of UiUtils; each one hands over to
 * the named method.
 */
public class a_2 {

    /** Whether the last activity that asked is in freeform (small window) mode. */
    public static boolean d_3;

    public static boolean A0(int resId) { return UiUtils.isValidResourceId(resId); }

    public static float B(int dimenRes) { return UiUtils.getDimensionSafe(dimenRes); }

    public static boolean B0() { return UiUtils.isWifiConnected(); }

    public static boolean C0() { return UiUtils.isSpecialDeviceNoContext(); }

    public static Drawable D(int drawableRes) { return UiUtils.getDrawableSafe(drawableRes); }

    public static boolean D0(Activity activity) { return UiUtils.isInFreeformMode(activity); }

    public static <T> T F(Object obj, String fieldName) { return UiUtils.getPrivateFieldValue(obj, fieldName); }

    public static Path G(float left, float top, float right, float bottom, float radius) {
        return UiUtils.getG2RoundCornerPath(left, top, right, bottom, radius);
    }

    public static Path I(Path path, float left, float top, float right, float bottom, float radius,
                         boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        return UiUtils.getG2RoundCornerPath(path, left, top, right, bottom, radius, topLeft, topRight,
                bottomRight, bottomLeft);
    }

    public static int J(int iconType, Context context, float romVersion) {
        return UiUtils.getToolbarIconRes(iconType, context, romVersion);
    }

    public static TypedArray J0(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr,
                                int defStyleRes) {
        return UiUtils.obtainTypedArrayWithResMap(context, attributeSet, attrs, defStyleAttr, defStyleRes);
    }

    public static int K(int[] array, int index, int defaultValue) {
        return UiUtils.getArrayElementOrDefault(array, index, defaultValue);
    }

    public static int L(String key, int defaultValue) { return UiUtils.getIntPreference(key, defaultValue); }

    public static ToolbarMenuItem M(View view) { return UiUtils.getMenuItemData(view); }

    public static ToolbarMenuItem N(VActionMenuViewInternal menuView, int itemId) {
        return UiUtils.findMenuItemById(menuView, itemId);
    }

    public static VToolbarInsetDrawable P(int type, ColorStateList colorStateList, Rect rect) {
        return UiUtils.createToolbarDrawable(type, colorStateList, rect);
    }

    public static int Q(Context context, boolean useSystemColor) {
        return UiUtils.getTitleTextColor(context, useSystemColor);
    }

    public static String T() { return UiUtils.getOaid(); }

    public static Type U(Object obj) { return UiUtils.getGenericTypeArgument(obj); }

    public static void U0(Context context, VToolbar vToolbar, ThemeUtils.ColorCallback callback) {
        UiUtils.applyMaterialUiMode(context, vToolbar, callback);
    }

    public static ViewConfigAttrs V(View view) { return UiUtils.getOrCreateViewAttrs(view); }

    public static int W() { return UiUtils.getScreenHeight(); }

    public static int X() { return UiUtils.getScreenWidth(); }

    public static int X0(Context context, float romVersion, boolean useSystemColor,
                         ResponsiveState responsiveState, int colorRes) {
        return UiUtils.resolveTitleTextColor(context, romVersion, useSystemColor, responsiveState, colorRes);
    }

    public static boolean Y0(float romVersion, int themeType, boolean useSystemColor,
                             ResponsiveState responsiveState) {
        return UiUtils.shouldUseDarkText(romVersion, themeType, useSystemColor, responsiveState);
    }

    public static String Z(int stringRes) { return UiUtils.getStringResourceSafe(stringRes); }

    public static boolean Z0(Object obj, boolean defaultValue) { return UiUtils.toBooleanOrDefault(obj, defaultValue); }

    public static int a1(Object obj, int defaultValue) { return UiUtils.toIntOrDefault(obj, defaultValue); }

    public static VectorDrawable b0(Context context, int themeRes, int drawableRes) {
        return UiUtils.getVectorDrawableWithTheme(context, themeRes, drawableRes);
    }

    public static void b1(TextView textView, float strokeWidth) { UiUtils.setTextStrokeWidth(textView, strokeWidth); }

    public static ResMapContextWrapper d(Context context) { return UiUtils.createResMapContext(context); }

    public static void d1(View view, int mode) { UiUtils.setViewNightMode(view, mode); }

    public static void e(float drawOffset, int bottomDistance, float blurHeight, float scrollRatio,
                         float reservedOffset, ScrollBlurListener listener) {
        UiUtils.updateBlurByScroll(drawOffset, bottomDistance, blurHeight, scrollRatio, reservedOffset, listener);
    }

    public static boolean f0(String str) { return UiUtils.isNullOrEmptyString(str); }

    public static Drawable g(Drawable drawable, int alpha) { return UiUtils.withAlpha(drawable, alpha); }

    public static boolean g0(Collection collection) { return UiUtils.isCollectionNullOrEmpty(collection); }

    public static boolean h0(Map map) { return UiUtils.isMapEmpty(map); }

    public static void i(View view) { UiUtils.resetNightMode(view); }

    public static <T> boolean i0(Collection<T> collection) { return UiUtils.isEmptyCollection(collection); }

    public static Drawable i1(Drawable drawable, HashMap<String, Integer> colors, int mode) {
        return UiUtils.fillAnimatedVectorColor(drawable, colors, mode);
    }

    public static int j(float dp) { return UiUtils.dpToPx(dp); }

    public static Drawable j1(Drawable drawable, HashMap<String, Integer> colors, int mode) {
        return UiUtils.fillVectorColor(drawable, colors, mode);
    }

    public static int k(float dp) { return UiUtils.dpToPxRounded(dp); }

    public static int l(int dimenRes) { return UiUtils.getDimensionPixelOffsetSafe(dimenRes); }

    public static boolean l0(String path) { return UiUtils.isLocalJsonPath(path); }

    public static boolean m0(String path) { return UiUtils.isRemoteJsonUrl(path); }

    public static boolean n0(float romVersion, ResponsiveState responsiveState) {
        return UiUtils.isLargeTextMode(romVersion, responsiveState);
    }

    public static boolean o0() { return UiUtils.isNightModeOn(); }

    public static boolean p0(Context context) { return UiUtils.isSpecialDevice(context); }

    public static String q(String format, Object... args) { return UiUtils.formatSafe(format, args); }

    public static boolean q0(String str) { return UiUtils.isBlankString(str); }

    public static String s() { return UiUtils.getAaid(); }

    public static Activity t(Context context) { return UiUtils.getActivityFromContext(context); }

    public static Drawable u(Drawable drawable, HashMap<String, Pair<Integer, Integer>> colors) {
        return UiUtils.fillAnimatorColors(drawable, colors);
    }

    public static AnimatedVectorDrawable v(Context context, int themeRes, int drawableRes) {
        return UiUtils.getAnimatedVectorDrawableWithTheme(context, themeRes, drawableRes);
    }

    public static boolean v0(Context context) { return UiUtils.isRtl(context); }

    public static ViewConfigAttrs w(View view) { return UiUtils.getViewAttrs(view); }

    public static int x(int colorRes) { return UiUtils.getColorSafe(colorRes); }

    public static String z() { return UiUtils.getCurrentTimestampString(); }

    public static boolean z0(TextView textView) { return UiUtils.isRtlText(textView); }
}
