/*
 * Static helpers shared across UI code: resource, dimension and color lookups against a global
 * application context, a resource-map layer that keeps per-view padding and margin resource ids in
 * a view tag and re-resolves them, and reflective calls into hidden or vendor platform methods for
 * night mode, freeform windows, canvas Z ordering and vector drawable recoloring. Geometry helpers
 * build continuous-corner rounded paths, blur fractions from scroll offsets, transform origins and
 * linear-RGB color blends, while converters turn JSON and loose map values into typed results and
 * wrap keyframe parsing. State lives in static fields used as lazy caches (reflected Method
 * objects, screen size, device identifiers, last network info), filled on first use without
 * locking; only toolbar icon registration takes a lock. Many lookups catch their own failures and
 * return a default such as null, 0 or an empty string, so callers must check results instead of
 * expecting exceptions.
 */
package androidx.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.VectorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.Property;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.drawable.VToolbarInsetDrawable;
import androidx.appcompat.widget.view.ToolbarMenuItem;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.parser.ColorParser;
import com.airbnb.lottie.parser.FloatParser;
import com.airbnb.lottie.parser.IntegerParser;
import com.airbnb.lottie.parser.KeyframesParserBridge;
import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;
import com.alibaba.android.bindingx.core.LogProxy;
import com.alibaba.android.bindingx.core.internal.ExpressionPair;
import com.quadedor.vv.AppConfig;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.PackageChecker;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.storage.prefs.SettingsStore;
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity;
import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapTags;
import com.torviria.resmap.attr.ActivityContextFilter;
import com.torviria.resmap.attr.ContextFilter;
import com.torviria.resmap.attr.ImageAttrs;
import com.torviria.resmap.attr.LayoutAttrState;
import com.torviria.resmap.attr.ResMapContextFilter;
import com.torviria.resmap.attr.SpacingAttrs;
import com.torviria.resmap.attr.ViewConfigAttrs;
import com.torviria.resmap.bridge.ResMapContextWrapper;
import com.torviria.resmap.bridge.ResMapTypedArray;
import com.torviria.resmap.map.ResMapLoader;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.toolbar.ToolbarAccessibilityDelegate;
import com.torviria.widget.toolbar.ToolbarIconEntry;
import com.torviria.widget.toolbar.ToolbarIconRegistry;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;
import com.vivo.identifier.IdentifierManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.weex.WXSDKManager;
import org.apache.weex.ui.component.WXComponent;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class UiUtils {
    /**
     * Hidden Canvas barrier methods, looked up by setCanvasZ on API levels below 28; either one
     * stays null when its lookup fails, which turns that direction of setCanvasZ into a no-op.
     */
    public static Method reorderBarrierMethod;

    public static Method inorderBarrierMethod;

    /**
     * Set after the first lookup attempt whether it succeeded or not, so later setCanvasZ calls
     * skip the reflective search and use whatever the two Method fields hold.
     */
    public static boolean barrierMethodsFetched;

    /**
     * Read by isNightModeOn, where null, the state before any value is stored, counts as off;
     * volatile so a value written on one thread is seen by readers on others.
     */
    public static volatile Boolean nightModeOn;

    /**
     * Cached identifiers filled by getOaid and getAaid; a null or blank value is not treated as
     * cached, so the lookup repeats until it yields text.
     */
    public static String oaid;

    public static String aaid;

    /**
     * Overwritten by every isWifiConnected call with the current active network, or null when
     * there is none or the query failed.
     */
    public static NetworkInfo networkInfo;

    /**
     * Cached by setViewNightMode together with the failure flag below: the reflective lookup runs
     * until it either succeeds, after which the method is reused, or fails once, after which the
     * flag stops further attempts.
     */
    public static Method setNightModeMethod;

    public static boolean setNightModeMethodFailed;

    /**
     * Filled lazily by initScreenSize; a value of zero or less is read as not yet known and
     * triggers a fresh read.
     */
    public static int screenWidth;

    public static int screenHeight;

    public static Float scaleValue;

    /**
     * ByteBuffer.getInt reads four bytes as a signed int in the buffer's byte order and advances
     * the position by four; adding 2^32 to a negative result gives the unsigned reading, e.g.
     * bytes FF FF FF FF give -1, returned as 4294967295.
     */
    public static long readUnsignedInt(ByteBuffer byteBuffer) {
        long value = byteBuffer.getInt();
        return value < 0 ? value + 4294967296L : value;
    }

    /**
     * Narrows only values inside the int range; 3000000000L is out of range and throws a
     * RuntimeException carrying the value instead of silently wrapping to a negative int.
     */
    public static int castToInt(long value) {
        if (value <= 2147483647L && value >= -2147483648L) {
            return (int) value;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("A cast to int has gone wrong. Please contact the mp4parser discussion group (");
        sb.append(value);
        sb.append(")");
        throw new RuntimeException(sb.toString());
    }

    public static String getCurrentTimestampString() {
        // Uses the default time zone and the 24-hour "HH" field, so 13:05:09 prints as "130509".
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
    }

    // Seconds since 1904-01-01, the epoch used by MP4 timestamps.
    public static long toMp4Time(Date date) {
        // Integer division drops the milliseconds before the offset is added, so a Date at the
        // Unix epoch maps to 2082844800 and one at 1500 ms maps to 2082844801.
        return (date.getTime() / 1000) + 2082844800;
    }

    /**
     * Any failure while reading the shared preference store is logged and yields the default,
     * including a value stored under the key with another type, for which getInt throws
     * ClassCastException.
     */
    public static int getIntPreference(String key, int defaultValue) {
        try {
            return SettingsStore.getInstance().preferences.getInt(key, defaultValue);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
            return defaultValue;
        }
    }

    public static void logDebug(String tag, String message) {
        if (LogUtils.debugEnabled) {
            LogUtils.debug(tag, message);
        }
    }

    /**
     * Non-string values are turned into text with toString, e.g. Integer 5 gives "5"; a missing
     * key and a key mapped to null both give null. A null map throws NullPointerException.
     */
    public static String getStringValue(Map<String, Object> map, String key) {
        Object obj = map.get(key);
        if (obj == null) {
            return null;
        }
        return obj instanceof String ? (String) obj : obj.toString();
    }

    /**
     * A null map or empty key returns the default at once. Doubles are unboxed, strings parsed,
     * and every other type goes through its toString, so Integer 3 gives 3.0 and Boolean true
     * gives the default because "true" fails to parse.
     */
    public static double getDoubleOrDefault(Map<String, Object> map, String key, double defaultValue) {
        if (map != null && !TextUtils.isEmpty(key)) {
            Object obj = map.get(key);
            if (obj == null) {
                return defaultValue;
            }
            if (obj instanceof Double) {
                return ((Double) obj).doubleValue();
            }
            if (obj instanceof String) {
                try {
                    return Double.parseDouble((String) obj);
                } catch (Throwable unused) {
                    return defaultValue;
                }
            } else {
                try {
                    return Double.valueOf(obj.toString()).doubleValue();
                } catch (Throwable unused2) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    /**
     * An unknown color id is not caught here and propagates as Resources.NotFoundException, unlike
     * the drawable, dimension and string lookups below; the global application context's theme is
     * the one used for theme-dependent colors.
     */
    public static int getColorSafe(int colorRes) {
        return ContextCompat.getColor(GlobalContext.getContext(), colorRes);
    }

    /**
     * Resolves against the global application context, so theme attributes of the calling activity
     * do not apply; any exception is logged and null returned, which callers must check.
     */
    public static Drawable getDrawableSafe(int drawableRes) {
        try {
            return ContextCompat.getDrawable(GlobalContext.getContext(), drawableRes);
        } catch (Exception e) {
            VideoLog.error("DebugUtil", e.getMessage());
            return null;
        }
    }

    /**
     * Any failure is logged and returns 0, which a caller cannot tell apart from a dimension that
     * really is zero.
     */
    public static float getDimensionSafe(int dimenRes) {
        Context context = GlobalContext.getContext();
        try {
            return context.getResources().getDimension(dimenRes);
        } catch (Throwable th) {
            VideoLog.error("DebugUtil", th.getMessage());
            return 0.0f;
        }
    }

    /**
     * Treats null, empty, whitespace-only and the literal text "null" as empty; " null" with a
     * leading space returns false because only the exact string "null" is compared.
     */
    public static boolean isNullOrEmptyString(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /**
     * On failure the message is logged and an empty string returned instead of null, so callers
     * can append the result directly.
     */
    public static String getStringResourceSafe(int stringRes) {
        Context context = GlobalContext.getContext();
        try {
            return context.getResources().getString(stringRes);
        } catch (Throwable th) {
            VideoLog.error("DebugUtil", th.getMessage());
            return "";
        }
    }

    /**
     * Uses a fresh Formatter with the default locale per call; if the pattern and arguments do not
     * match, e.g. "%d" with "x", the exception is logged and the pattern itself is returned
     * unformatted.
     */
    public static String formatSafe(String format, Object... args) {
        try {
            return new Formatter().format(format, args).toString();
        } catch (Exception e) {
            VideoLog.error("DebugUtil", e.getMessage());
            return format;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 1.8dp at
     * density 3.0 gives 5.4 + 0.5 = 5.9, cast to 5; negative results are truncated toward zero, so
     * -1dp at density 3.0 gives -2.
     */
    public static int dpToPxRounded(float dp) {
        return (int) ((dp * GlobalContext.getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Reads density from the system resources rather than the application's and rounds with
     * Math.round, e.g. 1.8dp at density 2.75 gives 4.95, rounded to 5.
     */
    public static int dpToPx(float dp) {
        Resources system = Resources.getSystem();
        return Math.round(system.getDisplayMetrics().density * dp);
    }

    public static void setTextStrokeWidth(TextView textView, float strokeWidth) {
        if (textView != null) {
            // Starts as true so fill-and-stroke is used on API 28 and later, and on older releases
            // whenever the system setting is missing or unreadable, since the caught exception
            // leaves this value unchanged.
            boolean fillAndStroke = true;
            Paint paint = textView.getPaint();
            if (paint != null) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    ContentResolver contentResolver = GlobalContext.getContext().getContentResolver();
                    try {
                        // On API 27 and below only a stored value of 0 keeps the fill-and-stroke
                        // style; any other value leaves the paint's current style in place.
                        fillAndStroke = Settings.System.getLong(contentResolver, "cur_font_type") == 0;
                    } catch (Exception e) {
                        VideoLog.logThrowable(e);
                    }
                }
                if (fillAndStroke) {
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                }
                // The stroke width is set whatever the style; when the paint stays at plain FILL
                // the stroke width does not thicken the drawn text.
                paint.setStrokeWidth(strokeWidth);
            }
        }
    }

    /**
     * The four ints are dimension resource ids, not pixel values; zero leaves the stored id for
     * that side unchanged, so successive calls merge. All four sides are then resolved again from
     * the stored ids and applied, with ids failing isValidResourceId becoming 0 px.
     */
    public static void setPaddingWithResMap(View view, int start, int top, int end, int bottom) {
        if (view == null) {
            return;
        }
        // getOrCreateViewAttrs returns null when the view's context chain holds no enabled res-map
        // wrapper, and this check then throws NullPointerException before any padding changes.
        ViewConfigAttrs attrs = getOrCreateViewAttrs(view);
        Objects.requireNonNull(attrs);
        if (start != 0) {
            SpacingAttrs spacingAttrs = attrs.paddingAttrs;
            // The relative flag decides which fields receive the horizontal ids: with relative
            // padding the start argument goes to start, otherwise to left; the end argument is
            // handled the same way below.
            if (spacingAttrs.relative) {
                spacingAttrs.start = start;
            } else {
                spacingAttrs.left = start;
            }
        }
        if (top != 0) {
            attrs.paddingAttrs.top = top;
        }
        if (end != 0) {
            SpacingAttrs spacingAttrs2 = attrs.paddingAttrs;
            if (spacingAttrs2.relative) {
                spacingAttrs2.end = end;
            } else {
                spacingAttrs2.right = end;
            }
        }
        if (bottom != 0) {
            attrs.paddingAttrs.bottom = bottom;
        }
        SpacingAttrs spacingAttrs3 = attrs.paddingAttrs;
        Resources resources = view.getResources();
        // Absolute mode applies left and right through setPadding; relative mode applies start and
        // end through setPaddingRelative, which the view maps to left or right by layout
        // direction.
        if (!spacingAttrs3.relative) {
            view.setPadding(getDimensionPixelSizeIfValid(resources, spacingAttrs3.left), getDimensionPixelSizeIfValid(resources, spacingAttrs3.top), getDimensionPixelSizeIfValid(resources, spacingAttrs3.right), getDimensionPixelSizeIfValid(resources, spacingAttrs3.bottom));
            return;
        }
        view.setPaddingRelative(getDimensionPixelSizeIfValid(resources, spacingAttrs3.start), getDimensionPixelSizeIfValid(resources, spacingAttrs3.top), getDimensionPixelSizeIfValid(resources, spacingAttrs3.end), getDimensionPixelSizeIfValid(resources, spacingAttrs3.bottom));
    }

    /**
     * Follows the same rules as setPaddingWithResMap; with relative margins, left and right are
     * stored in start and end.
     */
    public static void setMarginsWithResMap(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewConfigAttrs attrs = getOrCreateViewAttrs(view);
        Objects.requireNonNull(attrs);
        if (left != 0) {
            if (attrs.marginAttrs.relative) {
                attrs.marginAttrs.start = left;
            } else {
                attrs.marginAttrs.left = left;
            }
        }
        if (top != 0) {
            attrs.marginAttrs.top = top;
        }
        if (right != 0) {
            if (attrs.marginAttrs.relative) {
                attrs.marginAttrs.end = right;
            } else {
                attrs.marginAttrs.right = right;
            }
        }
        if (bottom != 0) {
            attrs.marginAttrs.bottom = bottom;
        }
        // The stored ids are updated before this check, so a view whose layout params are not
        // margin params still records the ids for later calls but gets no margin now.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        SpacingAttrs spacingAttrs = attrs.marginAttrs;
        Resources resources = view.getResources();
        marginLayoutParams.topMargin = getDimensionPixelSizeIfValid(resources, spacingAttrs.top);
        marginLayoutParams.bottomMargin = getDimensionPixelSizeIfValid(resources, spacingAttrs.bottom);
        // In relative mode the horizontal margins come from the start and end fields, which this
        // method fills from left and right.
        if (spacingAttrs.relative) {
            marginLayoutParams.setMarginStart(getDimensionPixelSizeIfValid(resources, spacingAttrs.start));
            marginLayoutParams.setMarginEnd(getDimensionPixelSizeIfValid(resources, spacingAttrs.end));
        } else {
            marginLayoutParams.leftMargin = getDimensionPixelSizeIfValid(resources, spacingAttrs.left);
            marginLayoutParams.rightMargin = getDimensionPixelSizeIfValid(resources, spacingAttrs.right);
        }
        // Assigning margin fields in place does not trigger a layout pass by itself, hence the
        // explicit request.
        view.requestLayout();
    }

    /**
     * Returns 0 without touching resources for ids outside the app packages, e.g. 0, -1 or a
     * framework id beginning 0x01; valid ids go through getDimensionPixelSize, which rounds to
     * whole pixels.
     */
    public static int getDimensionPixelSizeIfValid(Resources resources, int dimenRes) {
        if (isValidResourceId(dimenRes)) {
            return resources.getDimensionPixelSize(dimenRes);
        }
        return 0;
    }

    /**
     * No exception is caught here; getDimensionPixelOffset truncates the fractional pixel value,
     * so 10.7 px becomes 10.
     */
    public static int getDimensionPixelOffsetSafe(int dimenRes) {
        return GlobalContext.getContext().getResources().getDimensionPixelOffset(dimenRes);
    }

    /**
     * The raw styled attributes are always obtained first; only a ResMapContextWrapper context
     * gets them wrapped in ResMapTypedArray, and if building that wrapper throws, the raw array is
     * returned so the caller still receives a usable TypedArray.
     */
    public static TypedArray obtainTypedArrayWithResMap(Context context, AttributeSet attributeSet, int[] attrs, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes);
        try {
            return context instanceof ResMapContextWrapper ? new ResMapTypedArray((ResMapContextWrapper) context, obtainStyledAttributes) : obtainStyledAttributes;
        } catch (Throwable th) {
            LogUtils.trace();
            VLog.e("TorviRia/ResMapManager", "obtainTypedArray()", th);
            return obtainStyledAttributes;
        }
    }

    /**
     * The returned wrapper always wraps the context passed in; the application context is used
     * only to load the resource map, and the given context loads it when getApplicationContext
     * returns null.
     */
    public static ResMapContextWrapper createResMapContext(Context context) {
        if (context.getApplicationContext() != null) {
            ResMapContextWrapper wrapper = new ResMapContextWrapper(context);
            wrapper.setResourceMap(ResMapLoader.load(context.getApplicationContext()));
            return wrapper;
        }
        ResMapContextWrapper wrapper = new ResMapContextWrapper(context);
        wrapper.setResourceMap(ResMapLoader.load(context));
        return wrapper;
    }

    /**
     * Walks down the getBaseContext chain: the filter tests each wrapper's base context, never the
     * wrapper passed in. Each visited wrapper is keyed by class name and hex hashCode, such as
     * "android.view.ContextThemeWrapper@1a2b3c", and the search returns null at a non-wrapper base
     * or on a repeated key; callers pass a fresh set per search.
     */
    public static Context findBaseContextMatching(ContextWrapper contextWrapper, Set<String> set, ContextFilter<Context> filter) {
        Context baseContext = contextWrapper.getBaseContext();
        if (filter.accept(baseContext)) {
            return baseContext;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(contextWrapper.getClass().getName());
        sb.append("@");
        sb.append(Integer.toHexString(contextWrapper.hashCode()));
        String visitedKey = sb.toString();
        // Guards against wrapper cycles.
        if (set.contains(visitedKey)) {
            return null;
        }
        // Recorded before recursing, so a chain that leads back to this wrapper stops at the
        // membership check above instead of recursing forever.
        set.add(visitedKey);
        if (baseContext instanceof ContextWrapper) {
            return findBaseContextMatching((ContextWrapper) baseContext, set, filter);
        }
        return null;
    }

    public static boolean isLocalJsonPath(String str) {
        return !isBlankString(str) && str.endsWith(".json") && !str.startsWith("http://") && !str.startsWith("https://");
    }

    public static boolean isRemoteJsonUrl(String str) {
        return !isBlankString(str) && str.endsWith(".json") && (str.startsWith("http://") || str.startsWith("https://"));
    }

    /**
     * Whitespace-only text counts as blank, since trimming leaves an empty string.
     */
    public static boolean isBlankString(String str) {
        if (str == null || str.trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * True only when every bit of flags is set in value: value 0b0110 with flags 0b0110 is true,
     * with flags 0b0011 false because bit 0 is clear; flags 0 is true for any value.
     */
    public static boolean hasFlags(int value, int flags) {
        return (value & flags) == flags;
    }

    /**
     * Takes the first type argument of the class's first generic interface, or of its generic
     * superclass when it implements none; e.g. an instance of a class implementing
     * Callback<String> gives String. A non-parameterized interface or superclass at that spot
     * throws ClassCastException.
     */
    public static Type getGenericTypeArgument(Object obj) {
        if (obj == null) {
            return null;
        }
        Type[] genericInterfaces = obj.getClass().getGenericInterfaces();
        if (genericInterfaces.length > 0) {
            return ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments()[0];
        }
        return ((ParameterizedType) obj.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * The cast to T is unchecked, so a type mismatch surfaces later at the caller's use site. A
     * null object, a missing field or an access failure is logged and returns null, which looks
     * the same as a field that holds null.
     */
    public static <T> T getPrivateFieldValue(Object obj, String fieldName) {
        if (fieldName == null || fieldName.length() == 0) {
            return null;
        }
        try {
            Field declaredFieldInHierarchy = getDeclaredFieldInHierarchy(obj, fieldName);
            T value = (T) declaredFieldInHierarchy.get(obj);
            return value;
        } catch (Exception e) {
            VideoLog.logThrowable(e);
            return null;
        }
    }

    /**
     * Searches declared fields from the runtime class up through its superclasses, so private
     * fields declared by a superclass are found; when a name is shadowed, the most derived
     * declaration wins. The field is left accessible as a side effect.
     */
    public static Field getDeclaredFieldInHierarchy(Object obj, String fieldName) throws NoSuchFieldException {
        Class<?> cls = obj.getClass();
        while (cls != null) {
            try {
                Field declaredField = cls.getDeclaredField(fieldName);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                return declaredField;
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Field ");
        sb.append(fieldName);
        sb.append(" not found in ");
        sb.append(obj.getClass());
        throw new NoSuchFieldException(sb.toString());
    }

    /**
     * An Activity is returned directly; otherwise the wrapper chain is searched with an activity
     * filter, and null means no Activity appears anywhere in it.
     */
    public static Activity getActivityFromContext(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return (Activity) findBaseContextMatching((ContextWrapper) context, new HashSet<>(), new ActivityContextFilter());
        }
        return null;
    }

    /**
     * The theme comes from a ContextThemeWrapper built over context with themeRes, so theme
     * attributes inside the drawable resolve against that style; mutate gives the result its own
     * state so tint or animation changes do not reach other drawables loaded from the same
     * resource. A resource of another drawable type throws ClassCastException.
     */
    public static AnimatedVectorDrawable getAnimatedVectorDrawableWithTheme(Context context, int themeRes, int drawableRes) {
        return (AnimatedVectorDrawable) ((AnimatedVectorDrawable) context.getResources().getDrawable(drawableRes, new ContextThemeWrapper(context, themeRes).getTheme())).mutate();
    }

    public static VectorDrawable getVectorDrawableWithTheme(Context context, int themeRes, int drawableRes) {
        return (VectorDrawable) ((VectorDrawable) context.getResources().getDrawable(drawableRes, new ContextThemeWrapper(context, themeRes).getTheme())).mutate();
    }

    public static <T> boolean isEmptyCollection(Collection<T> collection) {
        if (collection == null) {
            return true;
        }
        return collection.size() <= 0;
    }

    /**
     * The list passed in, or a new one when it is null, is returned, so callers must keep the
     * result; contains uses equals, so an item equal to one already present is not added again.
     */
    public static <T> ArrayList<T> addIfAbsent(ArrayList<T> arrayList, T item) {
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        if (!arrayList.contains(item)) {
            arrayList.add(item);
        }
        return arrayList;
    }

    /**
     * Returns null instead of an empty list, e.g. removing the only element yields null; only the
     * first element equal to item is removed, and callers must store the result.
     */
    public static <T> ArrayList<T> removeAndNullIfEmpty(ArrayList<T> arrayList, T item) {
        if (arrayList != null) {
            arrayList.remove(item);
            if (arrayList.isEmpty()) {
                return null;
            }
        }
        return arrayList;
    }

    /**
     * Any out-of-range index, including negatives, or a null array yields the default, e.g. index
     * 3 of a three-element array returns defaultValue.
     */
    public static int getArrayElementOrDefault(int[] array, int index, int defaultValue) {
        if (array == null || index < 0 || index >= array.length) {
            return defaultValue;
        }
        return array[index];
    }

    @SafeVarargs
    public static <E> HashSet<E> newHashSetOf(E... elements) {
        // Duplicates collapse, so newHashSetOf("a", "a", "b") holds two elements; a null array
        // argument throws NullPointerException.
        HashSet<E> hashSet = new HashSet<>(elements.length);
        Collections.addAll(hashSet, elements);
        return hashSet;
    }

    /**
     * Builds a fresh drawable from the constant state and mutates it, so the alpha applies only to
     * the copy and the original keeps its own; the drawable must supply a constant state.
     */
    public static Drawable withAlpha(Drawable drawable, int alpha) {
        Drawable newDrawable = drawable.getConstantState().newDrawable().mutate();
        newDrawable.setAlpha(alpha);
        return newDrawable;
    }

    public static boolean isCollectionNullOrEmpty(Collection collection) {
        return collection == null || collection.size() <= 0;
    }

    public static boolean isMapEmpty(Map map) {
        return map == null || map.size() <= 0;
    }

    /**
     * Recurses through convertJsonValue, so nested objects become nested maps and arrays become
     * lists, e.g. {"a":1,"b":{"c":[true,null]}} gives {a=1, b={c=[true, null]}}. A null input
     * returns an immutable empty map, a non-null one a mutable HashMap.
     */
    public static Map<String, Object> jsonObjectToMap(JSONObject jSONObject) throws JSONException {
        if (jSONObject == null) {
            return Collections.emptyMap();
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            hashMap.put(next, convertJsonValue(jSONObject.get(next)));
        }
        return hashMap;
    }

    public static Object convertJsonValue(Object obj) throws JSONException {
        // The JSONObject.NULL sentinel becomes Java null, so resulting maps and lists may contain
        // null values.
        if (obj == JSONObject.NULL) {
            return null;
        }
        if (obj instanceof JSONObject) {
            return jsonObjectToMap((JSONObject) obj);
        }
        if (obj instanceof JSONArray) {
            JSONArray jSONArray = (JSONArray) obj;
            if (jSONArray == null) {
                return Collections.emptyList();
            }
            ArrayList arrayList = new ArrayList();
            for (int index = 0; index < jSONArray.length(); index++) {
                arrayList.add(convertJsonValue(jSONArray.get(index)));
            }
            return arrayList;
        }
        // Strings, numbers and booleans are returned exactly as org.json stored them, with no
        // conversion between numeric types.
        return obj;
    }

    /**
     * The reflective lookup is attempted until it succeeds or fails once; failures while invoking
     * the cached method are logged on every call and do not set the failure flag.
     */
    public static void setViewNightMode(View view, int mode) {
        try {
            if (setNightModeMethod == null && !setNightModeMethodFailed) {
                try {
                    // Q and later look for setNightMode on View itself; earlier releases look on
                    // the vendor base view class named in the string.
                    setNightModeMethod = Class.forName(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "android.view.View"
                            : "android.view.VivoBaseView").getMethod("setNightMode", int.class);
                } catch (Exception e) {
                    setNightModeMethodFailed = true;
                    VideoLog.logThrowable(e);
                }
            }
            Method method = setNightModeMethod;
            if (method != null) {
                method.invoke(view, mode);
            }
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    /**
     * Mode 0 is what this helper passes to restore the view; a null view returns before any
     * reflection.
     */
    public static void resetNightMode(View view) {
        if (view == null) {
            return;
        }
        setViewNightMode(view, 0);
    }

    /**
     * Uses getMethod, so only public methods, including inherited ones, are found; every failure
     * is swallowed and returns null, the same result as a method that returns null.
     */
    public static Object invokeNoArgMethod(Object obj, String className, String methodName) {
        Object result = null;
        try {
            Method method = Class.forName(className).getMethod(methodName, new Class[0]);
            if (method != null) {
                method.setAccessible(true);
                result = method.invoke(obj, new Object[0]);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    /**
     * The query path depends on the API level: 30 and later go through the window's controller
     * callback, 28 and 29 call a vendor method on the Activity, and older releases compare the
     * window stack id. Every path starts from false and returns false when its lookups fail.
     */
    public static boolean isInFreeformMode(Activity activity) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean z = false;
        if (sdkInt >= 30) {
            Window window = activity.getWindow();
            Method method = null;
            try {
                Class cls = window.getClass();
                if (cls != null && cls.getSuperclass() != null) {
                    // Only methods declared directly by the window class's superclass are
                    // searched; if the name is overloaded, the last one listed wins.
                    for (Method candidate : cls.getSuperclass().getDeclaredMethods()) {
                        if (candidate != null && "getWindowControllerCallback".equals(candidate.getName())) {
                            method = candidate;
                        }
                    }
                }
                if (method != null) {
                    Object invoke = method.invoke(window, new Object[0]);
                    if (invoke != null) {
                        for (Method candidate : invoke.getClass().getDeclaredMethods()) {
                            if (candidate != null && "isInVivoFreeformMode".equals(candidate.getName())) {
                                method = candidate;
                            }
                        }
                        // The query method is invoked on the callback object returned above, and
                        // its Boolean result is unboxed as the answer.
                        z = ((Boolean) method.invoke(invoke, new Object[0])).booleanValue();
                    }
                } else {
                    VideoLog.error("FreeFormUtils", "<isWindowModeFreeForm> registerActivityObserver not implement in IActivityManager");
                }
            } catch (Exception e) {
                VideoLog.errorWithThrowable("FreeFormUtils", "<isWindowModeFreeForm> registerActivityObserver-e = ", e);
            }
        } else if (sdkInt >= 28) {
            Object freeformMode = invokeNoArgMethod(activity, "android.app.Activity", "isInVivoFreeformMode");
            if (freeformMode != null) {
                z = ((Boolean) freeformMode).booleanValue();
            }
        } else {
            // A stack id of 2 is what this branch counts as freeform; any other id, or a failed
            // call, leaves the result false.
            Object stackId = invokeNoArgMethod(activity, "android.app.Activity", "getWindowStackId");
            if (stackId != null && ((Integer) stackId).intValue() == 2) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Lookup and invocation failures are both ignored without logging, and unlike setViewNightMode
     * the method is looked up again on every call.
     */
    public static void setNightModeByClassName(String className, Object obj, int mode) {
        Method method = null;
        try {
            method = Class.forName(className).getMethod("setNightMode", Integer.TYPE);
        } catch (Exception unused) {
        }
        if (method != null) {
            try {
                method.invoke(obj, Integer.valueOf(mode));
            } catch (Exception unused2) {
            }
        }
    }

    /**
     * Before P this returns without any reflection; from P on the method is looked up on every
     * call, and failures are logged.
     */
    public static void setCanvasNightMode(Canvas canvas, int mode) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return;
            }
            Method method = Class.forName("android.graphics.Canvas").getMethod("setNightMode", Integer.TYPE);
            if (method != null) {
                method.invoke(canvas, Integer.valueOf(mode));
            }
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
    }

    /**
     * A null toolbar is ignored; otherwise system colors are applied to the inner toolbar using
     * the toolbar's own material UI mode.
     */
    public static void applyMaterialUiMode(Context context, VToolbar vToolbar, ThemeUtils.ColorCallback callback) {
        if (vToolbar == null) {
            return;
        }
        ThemeUtils.applySystemColor(context, vToolbar.internalToolbar, callback, vToolbar.getMaterialUIMode());
    }

    /**
     * Replaces any delegate already set on the view with a new ToolbarAccessibilityDelegate
     * instance.
     */
    public static void setEmptyAccessibilityDelegate(View view) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new ToolbarAccessibilityDelegate());
    }

    /**
     * The first call per view creates the attrs and stores them in a view tag, and later calls
     * return that same object, so padding and margin ids persist between calls. Creation needs a
     * ResMapContextWrapper with mapEnabled in the context chain; otherwise null is returned,
     * nothing is stored, and the next call searches again.
     */
    public static ViewConfigAttrs getOrCreateViewAttrs(View view) {
        ViewConfigAttrs attrs = getViewAttrs(view);
        if (attrs != null) {
            return attrs;
        }
        Context context = view.getContext();
        ResMapContextWrapper resMapContextWrapper;
        if (context instanceof ResMapContextWrapper) {
            resMapContextWrapper = (ResMapContextWrapper) context;
        } else if (context instanceof ContextWrapper) {
            resMapContextWrapper = (ResMapContextWrapper) findBaseContextMatching((ContextWrapper) context, new HashSet<>(), new ResMapContextFilter());
        } else {
            resMapContextWrapper = null;
        }
        if (resMapContextWrapper != null && resMapContextWrapper.mapEnabled) {
            // TextView is checked before ImageView, and every other view gets the base
            // ViewConfigAttrs type.
            if (view instanceof TextView) {
                attrs = new LayoutAttrState();
            } else if (view instanceof ImageView) {
                attrs = new ImageAttrs();
            } else {
                attrs = new ViewConfigAttrs();
            }
            view.setTag(ResMapTags.tag_origin_res_map_view_attrs, attrs);
            // The screen key records the screen size key and the uiMode in lowercase hex, e.g.
            // uiMode 33 becomes "21".
            String buildScreenSizeKey = ViewConfigAttrs.ScreenKey.buildScreenSizeKey(view);
            String hexString = Integer.toHexString(view.getResources().getConfiguration().uiMode);
            ViewConfigAttrs.ScreenKey screenKey = attrs.screenKey;
            screenKey.uiModeKey = hexString;
            screenKey.screenSizeKey = buildScreenSizeKey;
        }
        return attrs;
    }

    public static ViewConfigAttrs getViewAttrs(View view) {
        if (view != null) {
            Object tag = view.getTag(ResMapTags.tag_origin_res_map_view_attrs);
            if (tag instanceof ViewConfigAttrs) {
                return (ViewConfigAttrs) tag;
            }
        }
        return null;
    }

    /**
     * A null or blank result is not cached, so the identifier lookup repeats on each call until it
     * returns text; concurrent first calls may each run the lookup.
     */
    public static String getOaid() {
        if (!isBlankString(oaid)) {
            return oaid;
        }
        String value = IdentifierManager.getOAID(GlobalContext.getContext());
        oaid = value;
        return value;
    }

    public static String getAaid() {
        if (!isBlankString(aaid)) {
            return aaid;
        }
        String value = IdentifierManager.getAAID(GlobalContext.getContext());
        aaid = value;
        return value;
    }

    /**
     * "accessibility" is the value of Context.ACCESSIBILITY_SERVICE; the result is true only when
     * the service is enabled and touch exploration is on as well.
     */
    public static boolean isAccessibilityTouchEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
        return accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    /**
     * Returns null when the connectivity service is unavailable or there is no active network;
     * exceptions, such as a SecurityException without the network-state permission, are logged and
     * also give null.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return null;
            }
            return connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            VideoLog.logThrowable(e);
            return null;
        }
    }

    public static boolean isWifiConnected() {
        try {
            // The active NetworkInfo is re-read on every call, since a stored one is a snapshot
            // that does not follow later network changes.
            networkInfo = getActiveNetworkInfo(GlobalContext.getContext());
            NetworkInfo current = networkInfo;
            if (current != null && current.getState() == NetworkInfo.State.CONNECTED
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                // Only a CONNECTED network of TYPE_WIFI counts; a connecting Wi-Fi network or a
                // connected mobile network returns false.
                return true;
            }
            if (GlobalContext.getContext().checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE")
                    == -1) {
                return false;
            }
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
        return false;
    }

    public static boolean isNightModeOn() {
        if (nightModeOn == null) {
            return false;
        }
        return nightModeOn.booleanValue();
    }

    public static boolean isSpecialDeviceNoContext() {
        return isSpecialDevice(null);
    }

    /**
     * The matching-package check returns true on any API level; otherwise the result depends only
     * on the API level being P or later and the system setting read below being exactly 1.
     */
    public static boolean isSpecialDevice(Context context) {
        if (PackageChecker.isUgcVideoPackage()) {
            return true;
        }
        if (context instanceof BaseActivity) {
            Objects.requireNonNull((BaseActivity) context);
        }
        Objects.requireNonNull(AppConfig.getInstance());
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getVivoNightModeSetting() == 1;
    }

    /**
     * A missing setting is logged at debug level and read as 0; any other stored value is returned
     * unchanged.
     */
    public static int getVivoNightModeSetting() {
        int value;
        ContentResolver contentResolver = GlobalContext.getContext().getContentResolver();
        try {
            value = Settings.System.getInt(contentResolver, "vivo_nightmode_used");
        } catch (Settings.SettingNotFoundException e) {
            VideoLog.debug("NightModeUtil", "setting not fount vivo_nightmode_used");
            value = 0;
        }
        return value;
    }

    /**
     * Lazy: a stored width of zero or less triggers initScreenSize, so a display reporting 0 is
     * re-read on every call.
     */
    public static int getScreenWidth() {
        if (screenWidth <= 0) {
            initScreenSize();
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight <= 0) {
            initScreenSize();
        }
        return screenHeight;
    }

    /**
     * Both sizes come from the global application context's display metrics, so they follow the
     * current configuration when first read and are not refreshed afterwards; any exception sets a
     * fallback of 1080 by 1920.
     */
    public static void initScreenSize() {
        Resources resources = GlobalContext.getContext().getResources();
        try {
            int widthPixels = resources.getDisplayMetrics().widthPixels;
            int heightPixels = resources.getDisplayMetrics().heightPixels;
            screenWidth = widthPixels;
            screenHeight = heightPixels;
            float density = resources.getDisplayMetrics().density;
            int densityDpi = resources.getDisplayMetrics().densityDpi;
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            float xdpi = displayMetrics.xdpi;
            float ydpi = displayMetrics.ydpi;
            String.valueOf(Math.round(Math.sqrt(ydpi * ydpi + xdpi * xdpi)));
        } catch (Exception e) {
            screenWidth = 1080;
            screenHeight = 1920;
        }
    }

    /**
     * Converts scroll offsets into top and bottom blur fractions from 0 to 1, rounded to two
     * decimals.
     */
    public static void updateBlurByScroll(float drawOffset, int bottomDistance, float blurHeight, float scrollRatio, float reservedOffset, ScrollBlurListener listener) {
        // Stays 0 unless the bottom branch below computes a fraction or finds the blur area fully
        // hidden.
        float bottomPercent = 0.0f;
        if (drawOffset <= 0.0f) {
            if (scrollRatio <= 1.0f) {
                // Top branch: the offset becomes the overscroll distance plus scrollRatio times
                // blurHeight and is capped at blurHeight, e.g. drawOffset -30, scrollRatio 0 and
                // blurHeight 60 give 30 / 60 = 0.5. A scrollRatio above 1 skips the top update.
                drawOffset = Math.abs(drawOffset) + scrollRatio * blurHeight;
                float topPercent = (float) (Math.round(Math.min(Math.abs(drawOffset), blurHeight) / blurHeight * 100.0) / 100.0);
                if (LogUtils.debugEnabled) {
                    LogUtils.debug("BaseScrollBlur", "顶部view模糊百分比：" + topPercent);
                }
                if (listener != null) {
                    listener.setTopBlurPercent(topPercent);
                }
            }
            // Since drawOffset was rewritten above, this reset fires only when the rewritten
            // offset is 0, e.g. drawOffset 0 with scrollRatio 0, or drawOffset 0 with scrollRatio
            // above 1.
            if (bottomDistance > 0 && drawOffset == 0.0f && listener != null) {
                listener.setBottomBlurPercent(0.0f);
            }
        } else {
            // Bottom branch for positive offsets: a non-positive bottomDistance is logged and
            // returns without notifying the listener.
            if (bottomDistance <= 0) {
                LogUtils.error("bottomDistance >= 0");
                return;
            }
            // visibleOffset is how much of the blur band remains, and hiddenOffset reduces to
            // drawOffset minus bottomDistance; e.g. bottomDistance 100, blurHeight 60 and
            // drawOffset 130 give visible 30, hidden 30, fraction 0.5.
            float visibleOffset = bottomDistance - drawOffset + blurHeight;
            float hiddenOffset = blurHeight - visibleOffset;
            if (bottomDistance > 0 && 0.0f <= visibleOffset && visibleOffset <= blurHeight) {
                bottomPercent = (float) (Math.round(hiddenOffset / blurHeight * 100.0) / 100.0);
                if (LogUtils.debugEnabled) {
                    LogUtils.debug("BaseScrollBlur", "底部view模糊百分比：" + bottomPercent);
                }
            } else if (visibleOffset < 0.0f) {
                bottomPercent = 1.0f;
            }
            if (listener != null) {
                listener.setBottomBlurPercent(bottomPercent);
            }
        }
    }

    /**
     * Negative codes -4 to -1 name refresh states, 1 to 4 load-more states and 0 the default; any
     * other value maps to "status_illegal!".
     */
    public static String getRefreshStatusName(int status) {
        String str;
        if (status == -4) {
            str = "status_refresh_returning";
        } else if (status == -3) {
            str = "status_refreshing";
        } else if (status == -2) {
            str = "status_release_to_refresh";
        } else if (status == -1) {
            str = "status_swiping_to_refresh";
        } else if (status == 0) {
            str = "status_default";
        } else if (status == 1) {
            str = "status_swiping_to_load_more";
        } else if (status == 2) {
            str = "status_release_to_load_more";
        } else if (status == 3) {
            str = "status_loading_more";
        } else if (status != 4) {
            str = "status_illegal!";
        } else {
            str = "status_load_more_returning";
        }
        return str;
    }

    public static boolean isTwo(int value) {
        return value == 2;
    }

    public static boolean isOne(int value) {
        return value == 1;
    }

    public static boolean isThree(int value) {
        return value == 3;
    }

    public static boolean isZero(int value) {
        return value == 0;
    }

    public static boolean isMinusTwo(int value) {
        return value == -2;
    }

    public static boolean isMinusOne(int value) {
        return value == -1;
    }

    public static boolean isMinusThree(int value) {
        return value == -3;
    }

    public static boolean isPositive(int value) {
        return value > 0;
    }

    public static boolean isNegative(int value) {
        return value < 0;
    }

    /**
     * Expects two tokens separated by one or more spaces, e.g. "right bottom" on a 200 by 100 view
     * gives (200, 100); a single token such as "left" returns null. Unknown keywords fall back to
     * the center, and width / 2 is integer division, so width 101 gives 50.
     */
    public static Pair<Float, Float> parseTransformOrigin(String str, View view) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        int indexOf = str.indexOf(' ');
        if (indexOf == -1) {
            return null;
        }
        int secondStart = indexOf;
        // Skips the run of spaces after the first token so "left   top" still parses; if only
        // spaces follow, the check below fails and null is returned.
        while (secondStart < str.length() && str.charAt(secondStart) == ' ') {
            secondStart++;
        }
        if (secondStart < str.length() && str.charAt(secondStart) != ' ') {
            String trim = str.substring(0, indexOf).trim();
            String trim2 = str.substring(secondStart, str.length()).trim();
            float x;
            if ("left".equals(trim)) {
                x = 0.0f;
            } else if ("right".equals(trim)) {
                x = view.getWidth();
            } else if ("center".equals(trim)) {
                x = view.getWidth() / 2;
            } else {
                x = view.getWidth() / 2;
            }
            float y;
            if ("top".equals(trim2)) {
                y = 0.0f;
            } else if ("bottom".equals(trim2)) {
                y = view.getHeight();
            } else if ("center".equals(trim2)) {
                y = view.getHeight() / 2;
            } else {
                y = view.getHeight() / 2;
            }
            return new Pair<>(x, y);
        }
        return null;
    }

    /**
     * The standard sRGB decoding curve: values up to 0.04045 use the linear segment, larger ones
     * the 2.4 power, e.g. 0.5 decodes to about 0.214.
     */
    public static float toLinearRgb(float value) {
        if (value <= 0.04045f) {
            return value / 12.92f;
        }
        return (float) Math.pow((value + 0.055f) / 1.055f, 2.4000000953674316d);
    }

    /**
     * The inverse sRGB encoding curve with exponent 1/2.4 in float precision, e.g. 0.214 encodes
     * back to about 0.5.
     */
    public static float toSrgb(float value) {
        if (value <= 0.0031308f) {
            return value * 12.92f;
        }
        return (float) (Math.pow(value, 0.4166666567325592d) * 1.0549999475479126d - 0.054999999701976776d);
    }

    // Interpolates two colors in linear RGB space.
    public static int blendColor(float fraction, int startColor, int endColor) {
        // Identical colors are returned as they are, skipping the conversion round trip.
        if (startColor == endColor) {
            return startColor;
        }
        // Channels are taken from the ARGB int by shift and mask and scaled to 0..1; alpha is
        // interpolated as it is, while red, green and blue are converted to linear light before
        // interpolation.
        float startAlpha = ((startColor >> 24) & 255) / 255.0f;
        float startRed = toLinearRgb(((startColor >> 16) & 255) / 255.0f);
        float startGreen = toLinearRgb(((startColor >> 8) & 255) / 255.0f);
        float startBlue = toLinearRgb((startColor & 255) / 255.0f);
        float endRed = toLinearRgb(((endColor >> 16) & 255) / 255.0f);
        float endGreen = toLinearRgb(((endColor >> 8) & 255) / 255.0f);
        float endBlue = toLinearRgb((endColor & 255) / 255.0f);
        float alpha = com.android.tools.r8.a_2.lerp(((endColor >> 24) & 255) / 255.0f, startAlpha, fraction, startAlpha);
        float red = com.android.tools.r8.a_2.lerp(endRed, startRed, fraction, startRed);
        float green = com.android.tools.r8.a_2.lerp(endGreen, startGreen, fraction, startGreen);
        float blue = com.android.tools.r8.a_2.lerp(endBlue, startBlue, fraction, startBlue);
        // Each channel is converted back with toSrgb, scaled to 0..255, rounded and shifted into
        // place to rebuild the ARGB int.
        return Math.round(alpha * 255.0f) << 24 | (Math.round(toSrgb(red) * 255.0f) << 16) | (Math.round(toSrgb(green) * 255.0f) << 8) | Math.round(toSrgb(blue) * 255.0f);
    }

    /**
     * A deviceType of 2 returns true regardless of version; otherwise only ROM versions of 14 and
     * above count.
     */
    public static boolean isLargeTextMode(float romVersion, ResponsiveState responsiveState) {
        if (responsiveState.deviceType == 2) {
            return true;
        }
        return romVersion >= 14.0d;
    }

    /**
     * deviceType 2 always gives false and theme type 1 gives true up to version 4.5. Otherwise the
     * result needs useSystemColor false and reduces to a version below 11 or from 13 up to, but
     * not including, 14: 10.0 and 13.5 give true, 12.0 and 14.0 false.
     */
    public static boolean shouldUseDarkText(float romVersion, int themeType, boolean useSystemColor, ResponsiveState responsiveState) {
        if (responsiveState != null && responsiveState.deviceType == 2) {
            return false;
        }
        if (themeType == 1) {
            return !(romVersion > 4.5f);
        }
        return !useSystemColor && !(romVersion >= 14.0f)
                && (romVersion <= 13.5f && romVersion >= 13.0f || !(11.0d <= romVersion) || !(romVersion < 13.0f));
    }

    /**
     * Multiplies density by the size and a fixed factor of 5 and truncates, e.g. density 2.75 and
     * 4 give 55.
     */
    public static int getScaledSizeByDensity(Context context, int sizeDp) {
        return (int) (context.getApplicationContext().getResources().getDisplayMetrics().density * sizeDp * 5.0f);
    }

    public static int getToolbarIconRes(int iconType, Context context, float romVersion) {
        // Registration runs once under the class lock with the flag set first, so the romVersion
        // of the first call decides it: when that call passes a version above 13.5, nothing is
        // registered and later calls never register either.
        synchronized (ToolbarIconRegistry.class) {
            if (!ToolbarIconRegistry.getInstance().initialized) {
                ToolbarIconRegistry.getInstance().initialized = true;
                if (!(romVersion > 13.5f)) {
                    int createRes = DisplayUtils.getIdentifier(context, "vigour_btn_title_create_center_internet_light",
                            "drawable", "vivo");
                    int backRes = DisplayUtils.getIdentifier(context, "vigour_btn_title_back_center_internet_light",
                            "drawable", "vivo");
                    int newRes = DisplayUtils.getIdentifier(context, "vigour_btn_title_new_center_internet_light",
                            "drawable", "vivo");
                    // Each icon uses the system drawable looked up by name when its id is valid,
                    // and otherwise the bundled drawable shown here.
                    int editIcon = !ResourceUtils.isValidResId(createRes)
                            ? com.torviria.widget.toolbar.R.drawable.torviria_vtoolbar_icon_edit_rom13_5 : createRes;
                    int backIcon = !ResourceUtils.isValidResId(backRes)
                            ? com.torviria.widget.toolbar.R.drawable.torviria_toolbar_icon_back_rom13_5 : backRes;
                    int addIcon = !ResourceUtils.isValidResId(newRes)
                            ? com.torviria.widget.toolbar.R.drawable.torviria_vtoolbar_icon_add_rom13_5 : newRes;
                    ToolbarIconRegistry.getInstance().register(3907, romVersion, editIcon);
                    ToolbarIconRegistry.getInstance().register(3909, romVersion, backIcon);
                    ToolbarIconRegistry.getInstance().register(3908, romVersion, addIcon);
                }
            }
        }
        // Prefer an entry for the exact ROM version, else the one with the highest version.
        ToolbarIconEntry exactMatch = null;
        ToolbarIconEntry closest = null;
        for (ToolbarIconEntry entry : ToolbarIconRegistry.getInstance().icons.values()) {
            // An entry matches when either its type or its resource id equals iconType, so a
            // caller may pass a resource id in place of a type.
            if (iconType != entry.type && iconType != entry.resId) {
                continue;
            }
            float version = entry.romVersion;
            if (version == romVersion) {
                exactMatch = entry;
                break;
            }
            // closest keeps the entry with the highest version seen, and ties go to the later one
            // because of >=; e.g. entries for 12.0 and 13.5 queried with 14.0 return the 13.5
            // icon.
            if (closest != null && !(version >= closest.romVersion)) {
                continue;
            }
            closest = entry;
        }
        // Returns 0 when no entry matches, which callers must treat as no icon.
        return exactMatch != null ? exactMatch.resId : closest != null ? closest.resId : 0;
    }

    /**
     * With system colors the color id is resolved from the named system resource with a bundled
     * fallback name; otherwise the theme's title color is used.
     */
    public static int getTitleTextColor(Context context, boolean useSystemColor) {
        if (useSystemColor) {
            return ResourceUtils.getColor(context, DisplayUtils.resolveColorId(context, DisplayUtils.getIdentifier(context, "window_Title_Color_light", "color", "vivo"), true, "title_btn_text_defualt_normal_light"));
        }
        return ThemeUtils.getTitleColor(context);
    }

    /**
     * Precedence: system colors first, then colorRes when there is no responsive state, then the
     * title color in large-text mode, else colorRes.
     */
    public static int resolveTitleTextColor(Context context, float romVersion, boolean useSystemColor, ResponsiveState responsiveState, int colorRes) {
        if (useSystemColor) {
            return ResourceUtils.getColor(context, DisplayUtils.resolveColorId(context, DisplayUtils.getIdentifier(context, "window_Title_Color_light", "color", "vivo"), true, "title_btn_text_defualt_normal_light"));
        }
        if (responsiveState == null) {
            return ResourceUtils.getColor(context, colorRes);
        }
        return isLargeTextMode(romVersion, responsiveState) ? getTitleTextColor(context, useSystemColor) : ResourceUtils.getColor(context, colorRes);
    }

    /**
     * Only an exact Boolean counts; the string "true" or null returns the default.
     */
    public static boolean toBooleanOrDefault(Object obj, boolean defaultValue) {
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        }
        return defaultValue;
    }

    /**
     * Only an exact Integer counts; a Long 5 or the string "5" returns the default.
     */
    public static int toIntOrDefault(Object obj, int defaultValue) {
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        }
        return defaultValue;
    }

    /**
     * A width or height of -1 leaves the intrinsic size unset, so the drawable takes whatever
     * bounds it is given; shape 0 is GradientDrawable.RECTANGLE, rounded by cornerRadius.
     */
    public static GradientDrawable createGradientDrawable(int width, int height, int color, float cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        if (!(width == -1 || height == -1)) {
            gradientDrawable.setSize(width, height);
        }
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * Type 2 gives an outlined shape with a stroke, type 3 a filled one, and any other type null;
     * the stroke width is 1.8dp through dpToPx, e.g. 5 px at density 3.0.
     */
    public static VToolbarInsetDrawable createToolbarDrawable(int type, ColorStateList colorStateList, Rect rect) {
        if (!(type == 2 || type == 3)) {
            return null;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(ResourceUtils.dp2Px(100));
        // Sizes of -1 leave no intrinsic size, so the inset drawable's bounds set the shape's
        // size.
        gradientDrawable.setSize(-1, -1);
        if (type == 2) {
            gradientDrawable.setStroke(dpToPx(1.8f), colorStateList);
        } else {
            gradientDrawable.setColor(colorStateList);
        }
        return new VToolbarInsetDrawable(gradientDrawable, rect, type);
    }

    /**
     * Returns null when the toolbar has no menu item view for this id, or when the view found
     * there is missing or of another type.
     */
    public static VToolbarCheckBox getToolbarCheckBox(VToolbar toolbar) {
        View menuItemView = toolbar.getMenuItemView(65519);
        if (menuItemView == null) {
            return null;
        }
        View checkBox = menuItemView.findViewById(com.torviria.widget.toolbar.R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
        if (!(checkBox instanceof VToolbarCheckBox)) {
            return null;
        }
        return (VToolbarCheckBox) checkBox;
    }

    /**
     * Shorthand that rounds all four corners.
     */
    public static Path getG2RoundCornerPath(float left, float top, float right, float bottom, float radius) {
        return getG2RoundCornerPath(null, left, top, right, bottom, radius, true, true, true, true);
    }

    /**
     * Shorthand that passes the corner flags through; corners whose flag is false stay square.
     */
    public static Path getG2RoundCornerPath(float left, float top, float right, float bottom, float radius,
            boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        return getG2RoundCornerPath(null, left, top, right, bottom, radius, topLeft, topRight, bottomRight, bottomLeft);
    }

    // Builds a continuous-curvature rounded rectangle; falls back to plain arcs when the radius is too large.
    public static Path getG2RoundCornerPath(Path path, float left, float top, float right, float bottom, float radius,
            boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        // A new path is always built and returned; it is closed on success and left empty when the
        // rectangle has a negative size.
        Path result = new Path();
        float width = right - left;
        float height = bottom - top;
        // A negative width or height returns the empty path, not null.
        if (!(width < 0.0f) && !(height < 0.0f)) {
            // The continuous-curvature corners need each side to be at least 2.6 times the radius,
            // because every corner spans 1.3 times the radius along both edges; e.g. radius 10
            // needs at least 26 by 26.
            float minSize = 2.6f * radius;
            if (!(minSize > width) && !(minSize > height)) {
                double radiusValue = radius;
                // 0.4363323129985824 rad is 25 degrees
                float cosOffset = (float) (radiusValue - Math.cos(0.4363323129985824) * radiusValue);
                float sinOffset = (float) (radiusValue - Math.sin(0.4363323129985824) * radiusValue);
                // Each rounded corner is a cubic from the edge point 1.3r from the corner into the
                // arc start, a 40-degree arc, and a cubic out to the next edge point; these
                // lengths place the Bezier control points.
                float controlShift = radius * 0.01f;
                float controlLength = radius * 0.55f;
                float cornerLength = radius * 1.3f;
                float startY = top + cornerLength;
                result.moveTo(left, startY);
                if (topLeft) {
                    float arcStartX = left + cosOffset;
                    float arcStartY = top + sinOffset;
                    result.cubicTo(left, startY - controlLength, arcStartX - controlShift, arcStartY, arcStartX, arcStartY);
                    float diameter = radius * 2.0f;
                    // 205 to 245 degrees is the 40-degree band around the 225-degree diagonal; the
                    // other corners use 295, 25 and 115, each turned by 90 degrees.
                    result.arcTo(new RectF(left, top, left + diameter, diameter + top), 205.0f, 40.0f);
                    float curveEndX = left + cornerLength;
                    result.cubicTo(left + sinOffset, top + cosOffset - controlShift, curveEndX - controlLength, top, curveEndX, top);
                } else {
                    // A square corner is drawn as two lines through the corner point, ending where
                    // the rounded version would, so the next segment continues from the same
                    // place.
                    result.lineTo(left, top);
                    result.lineTo(left + cornerLength, top);
                }
                float topRightStartX = right - cornerLength;
                result.lineTo(topRightStartX, top);
                if (topRight) {
                    float arcStartX = right - sinOffset;
                    float arcStartY = top + cosOffset;
                    result.cubicTo(topRightStartX + controlLength, top, arcStartX, arcStartY - controlShift, arcStartX, arcStartY);
                    float diameter = radius * 2.0f;
                    result.arcTo(new RectF(right - diameter, top, right, diameter + top), 295.0f, 40.0f);
                    result.cubicTo(right - cosOffset + controlShift, top + sinOffset, right, startY - controlLength, right, startY);
                } else {
                    result.lineTo(right, top);
                    result.lineTo(right, startY);
                }
                float bottomRightStartY = bottom - cornerLength;
                result.lineTo(right, bottomRightStartY);
                if (bottomRight) {
                    float arcStartX = right - cosOffset;
                    float arcStartY = bottom - sinOffset;
                    result.cubicTo(right, bottomRightStartY + controlLength, arcStartX + controlShift, arcStartY, arcStartX, arcStartY);
                    float diameter = radius * 2.0f;
                    result.arcTo(new RectF(right - diameter, bottom - diameter, right, bottom), 25.0f, 40.0f);
                    result.cubicTo(right - sinOffset, bottom - cosOffset + controlShift, topRightStartX + controlLength, bottom, topRightStartX, bottom);
                } else {
                    result.lineTo(right, bottom);
                    result.lineTo(topRightStartX, bottom);
                }
                float bottomLeftStartX = left + cornerLength;
                result.lineTo(bottomLeftStartX, bottom);
                if (bottomLeft) {
                    float arcStartX = left + sinOffset;
                    float arcStartY = bottom - cosOffset;
                    result.cubicTo(bottomLeftStartX - controlLength, bottom, arcStartX, arcStartY + controlShift, arcStartX, arcStartY);
                    float diameter = radius * 2.0f;
                    result.arcTo(new RectF(left, bottom - diameter, diameter + left, bottom), 115.0f, 40.0f);
                    result.cubicTo(left + cosOffset - controlShift, bottom - sinOffset, left, bottomRightStartY + controlLength, left, bottomRightStartY);
                } else {
                    result.lineTo(left, bottom);
                    result.lineTo(left, bottomRightStartY);
                }
                result.lineTo(left, startY);
                LogUtils.info("getG2RoundConerPath is  nonull");
                result.close();
                return result;
            }
            // Fallback to plain quarter-circle corners when the rectangle is too small for the
            // continuous corners.
            LogUtils.info("Return to normal rounded corners, g2 corner path radius max is " + radius);
            result.reset();
            int widthInt = (int) width;
            int heightInt = (int) height;
            if (widthInt >= 0 && heightInt >= 0) {
                float maxDiameter = radius * 2.0f;
                // The radius is clamped to half the shorter side, e.g. radius 20 in a 30 by 100
                // rectangle becomes 15.
                if (maxDiameter > widthInt || maxDiameter > heightInt) {
                    radius = Math.min(widthInt, heightInt) / 2.0f;
                    LogUtils.info("normal corner path radius max is " + radius);
                }
                float startY = top + radius;
                result.moveTo(left, startY);
                if (topLeft) {
                    float diameter = radius * 2.0f;
                    // Quarter arcs start at 180, 270, 0 and 90 degrees for top-left, top-right,
                    // bottom-right and bottom-left.
                    result.arcTo(new RectF(left, top, left + diameter, diameter + top), 180.0f, 90.0f);
                } else {
                    result.lineTo(left, top);
                    result.lineTo(left + radius, top);
                }
                float topRightStartX = right - radius;
                result.lineTo(topRightStartX, top);
                if (topRight) {
                    float diameter = radius * 2.0f;
                    result.arcTo(new RectF(right - diameter, top, right, diameter + top), 270.0f, 90.0f);
                } else {
                    result.lineTo(right, top);
                    result.lineTo(right, startY);
                }
                float bottomRightStartY = bottom - radius;
                result.lineTo(right, bottomRightStartY);
                if (bottomRight) {
                    float diameter = radius * 2.0f;
                    result.arcTo(new RectF(right - diameter, bottom - diameter, right, bottom), 0.0f, 90.0f);
                } else {
                    result.lineTo(right, bottom);
                    result.lineTo(topRightStartX, bottom);
                }
                result.lineTo(left + radius, bottom);
                if (bottomLeft) {
                    float diameter = radius * 2.0f;
                    result.arcTo(new RectF(left, bottom - diameter, diameter + left, bottom), 90.0f, 90.0f);
                } else {
                    result.lineTo(left, bottom);
                    result.lineTo(left, bottomRightStartY);
                }
                result.lineTo(left, startY);
                result.close();
            } else {
                LogUtils.info("getNormalCornerPath is  null");
                result = null;
            }
            return result;
        }
        LogUtils.info("getG2RoundConerPath is  null");
        return result;
    }

    @SuppressLint("SoonBlockedPrivateApi")
    public static void setCanvasZ(Canvas canvas, boolean enable) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29) {
            if (enable) {
                canvas.enableZ();
            } else {
                canvas.disableZ();
            }
        } else {
            if (sdkInt == 28) {
                throw new IllegalStateException("This method doesn't work on Pie!");
            }
            if (!barrierMethodsFetched) {
                try {
                    Method declaredMethod = Canvas.class.getDeclaredMethod("insertReorderBarrier", new Class[0]);
                    reorderBarrierMethod = declaredMethod;
                    declaredMethod.setAccessible(true);
                    Method declaredMethod2 = Canvas.class.getDeclaredMethod("insertInorderBarrier", new Class[0]);
                    inorderBarrierMethod = declaredMethod2;
                    declaredMethod2.setAccessible(true);
                } catch (NoSuchMethodException unused) {
                }
                barrierMethodsFetched = true;
            }
            try {
                if (enable) {
                    Method reorder = reorderBarrierMethod;
                    if (reorder != null) {
                        reorder.invoke(canvas, new Object[0]);
                    }
                }
                if (!enable) {
                    Method inorder = inorderBarrierMethod;
                    if (inorder != null) {
                        inorder.invoke(canvas, new Object[0]);
                    }
                }
            } catch (IllegalAccessException unused2) {
            } catch (InvocationTargetException e) {
                // An exception thrown by the barrier method is rethrown unchecked with its cause,
                // while an access failure is ignored and the call does nothing.
                throw new RuntimeException(e.getCause());
            }
        }
    }

    /**
     * Looks the component up by instance id and ref through the render manager of the shared SDK
     * manager instance.
     */
    public static WXComponent getWXComponent(String instanceId, String ref) {
        return WXSDKManager.getInstance().getWXRenderManager().getWXComponent(instanceId, ref);
    }

    /**
     * Requires a right-to-left default locale and a first character that is right-to-left, Arabic,
     * or an RLE or RLO mark (directionalities 1, 2, 16 and 17); empty text gets 0, left-to-right,
     * and returns false.
     */
    public static boolean isRtlText(TextView textView) {
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != 1) {
            return false;
        }
        CharSequence text = textView.getText();
        byte directionality = text != null && text.length() > 0 ? Character.getDirectionality(text.charAt(0)) : 0;
        if (directionality == 1 || directionality == 2 || directionality == 16 || directionality == 17) {
            return true;
        }
        return false;
    }

    /**
     * A layout direction of 1 is View.LAYOUT_DIRECTION_RTL; a null context returns false.
     */
    public static boolean isRtl(Context context) {
        if (context == null) {
            return false;
        }
        if (context.getResources().getConfiguration().getLayoutDirection() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Maps any angle into the range above -180 and up to 180: 270 gives 270 % 180 - 180 = -90,
     * -270 gives -90 + 180 = 90, and -180 becomes 180.
     */
    public static float normalizeAngle(float angle) {
        float normalized = angle % 360.0f;
        if (normalized >= 0.0f) {
            if (!(normalized >= 0.0f) || !(normalized <= 180.0f)) {
                normalized = normalized % 180.0f - 180.0f;
            }
        } else if (!(normalized > -180.0f) || !(normalized < 0.0f)) {
            normalized = normalized % 180.0f + 180.0f;
        }
        return normalized;
    }

    /**
     * Recolors an AnimatedVectorDrawable in place by replacing the values of color animators whose
     * target names are keys of the map; each map value is a (from, to) color pair, e.g. {"path1":
     * (red, blue)}. Other drawables only log a warning, and the same instance is returned either
     * way.
     */
    public static Drawable fillAnimatorColors(Drawable drawable, HashMap<String, Pair<Integer, Integer>> hashMap) {
        if (drawable instanceof AnimatedVectorDrawable) {
            ArrayMap arrayMap = null;
            try {
                AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) drawable;
                Field declaredField = AnimatedVectorDrawable.class.getDeclaredField("mAnimatedVectorState");
                declaredField.setAccessible(true);
                Object obj = declaredField.get(animatedVectorDrawable);
                Field declaredField2 = obj.getClass().getDeclaredField("mTargetNameMap");
                declaredField2.setAccessible(true);
                // The private target map is keyed by animator with the target name as value, which
                // is why names are read from values and animators from keys below.
                arrayMap = (ArrayMap) declaredField2.get(obj);
            } catch (Exception e) {
                com.android.tools.r8.a_2.logException(e, com.android.tools.r8.a_2.newStringBuilder("getAnimVectorDrawableAfterFillColor:"), "SvgColorUtil");
            }
            if (arrayMap != null) {
                Set entrySet = arrayMap.entrySet();
                Set<Map.Entry<String, Pair<Integer, Integer>>> entrySet2 = hashMap.entrySet();
                for (Map.Entry next : (Set<Map.Entry>) entrySet) {
                    for (Map.Entry<String, Pair<Integer, Integer>> next2 : entrySet2) {
                        try {
                            // A target is recolored only when its animator is an AnimatorSet whose
                            // first child is an ObjectAnimator on fillColor or strokeColor; later
                            // children are left untouched.
                            if (((String) next.getValue()).equals(next2.getKey()) && (next.getKey() instanceof AnimatorSet)) {
                                ArrayList<Animator> childAnimations = ((AnimatorSet) next.getKey()).getChildAnimations();
                                if (childAnimations.size() > 0) {
                                    Animator animator = childAnimations.get(0);
                                    if (animator instanceof ObjectAnimator) {
                                        ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                                        String propertyName = objectAnimator.getPropertyName();
                                        if (propertyName.equals("fillColor") || propertyName.equals("strokeColor")) {
                                            Pair<Integer, Integer> value = next2.getValue();
                                            // The animator's values are replaced by the pair, and
                                            // ArgbEvaluator makes it blend channel by channel
                                            // instead of counting through the raw ints.
                                            PropertyValuesHolder ofInt = PropertyValuesHolder.ofInt(propertyName, value.first.intValue(), value.second.intValue());
                                            ofInt.setEvaluator(new ArgbEvaluator());
                                            objectAnimator.setValues(ofInt);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            com.android.tools.r8.a_2.logException(e, com.android.tools.r8.a_2.newStringBuilder("getAnimVectorDrawableAfterFillColor:"), "SvgColorUtil");
                        }
                    }
                }
            }
        } else {
            LogUtils.warn("SvgColorUtil", "not AnimatedVectorDrawable");
        }
        return drawable;
    }

    // mode 1 sets stroke colors, mode 2 fill colors, otherwise chosen by the target name.
    public static Drawable fillVectorColor(Drawable drawable, HashMap<String, Integer> hashMap, int mode) {
        Interpolator interpolator = ViewUtils.DEFAULT_INTERPOLATOR;
        // Accepts a platform VectorDrawable, or a VectorDrawableCompat when supportsVectorCompat
        // allows it; other drawables are returned unchanged.
        if (!(drawable instanceof VectorDrawable
                || ViewUtils.supportsVectorCompat() && drawable instanceof VectorDrawableCompat)) {
            LogUtils.warn("SvgColorUtil", "not VctorDrawable");
            return drawable;
        }
        Method method = null;
        try {
            Class[] parameterTypes = {String.class};
            // The target lookup method is found on the drawable's runtime class; if it cannot be
            // found, the drawable is returned unchanged.
            method = ReflectionUtils.getMethod(drawable.getClass(), "getTargetByName", parameterTypes);
            method.setAccessible(true);
        } catch (Exception e) {
            com.android.tools.r8.a_2.logException(e, com.android.tools.r8.a_2.newStringBuilder("getSvgAfterFillColor:"), "SvgColorUtil");
        }
        if (method == null) {
            return drawable;
        }
        // Each entry is applied on its own, and a failing name is logged without stopping the
        // rest. In mode 0 the key decides case-sensitively: "ICON_STROKE" sets the stroke color,
        // "icon_stroke" the fill.
        for (Map.Entry<String, Integer> entry : hashMap.entrySet()) {
            try {
                String key = entry.getKey();
                Object target = method.invoke(drawable, key);
                if (mode == 1) {
                    ReflectionUtils.invokeMethod(target, "setStrokeColor", new Class[]{Integer.TYPE}, new Object[]{entry.getValue()});
                } else if (mode == 2) {
                    ReflectionUtils.invokeMethod(target, "setFillColor", new Class[]{Integer.TYPE}, new Object[]{entry.getValue()});
                } else if (key.contains("STROKE")) {
                    ReflectionUtils.invokeMethod(target, "setStrokeColor", new Class[]{Integer.TYPE}, new Object[]{entry.getValue()});
                } else {
                    ReflectionUtils.invokeMethod(target, "setFillColor", new Class[]{Integer.TYPE}, new Object[]{entry.getValue()});
                }
            } catch (Exception e) {
                com.android.tools.r8.a_2.logException(e, com.android.tools.r8.a_2.newStringBuilder("getSvgAfterFillColor:"), "SvgColorUtil");
            }
        }
        return drawable;
    }

    /**
     * Returns the inner vector drawable, not the animated drawable passed in; if reading it fails,
     * null goes to fillVectorColor, which warns and returns, so null is returned.
     */
    public static Drawable fillAnimatedVectorColor(Drawable drawable, HashMap<String, Integer> hashMap, int mode) {
        if (!ViewUtils.isAnimatedVectorDrawable(drawable)) {
            LogUtils.warn("SvgColorUtil", "not AnimatedVectorDrawable");
            return drawable;
        }
        Drawable vectorDrawable = null;
        try {
            vectorDrawable = (Drawable) ReflectionUtils.getFieldValue(ReflectionUtils.getFieldValue(drawable, "mAnimatedVectorState"), "mVectorDrawable");
        } catch (Exception e) {
            com.android.tools.r8.a_2.logException(e, com.android.tools.r8.a_2.newStringBuilder("getAnimVectorDrawableAfterFillColor:"), "SvgColorUtil");
        }
        fillVectorColor(vectorDrawable, hashMap, mode);
        return vectorDrawable;
    }

    /**
     * A string value gives a pair with no origin; a map is read as JSON with optional "origin" and
     * required "transformed", e.g. {"origin":"x","transformed":"x+1"}. A missing "transformed" or
     * a failed JSON build gives an empty pair, while other value types and missing keys return
     * null.
     */
    public static ExpressionPair getExpressionPair(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return ExpressionPair.create(null, (String) value);
        }
        if (value instanceof Map) {
            Map params = (Map) value;
            JSONObject json;
            try {
                json = new JSONObject(params);
            } catch (Throwable e) {
                LogProxy.e("unexpected json parse error.", e);
                json = null;
            }
            if (json == null) {
                return ExpressionPair.create(null, null);
            }
            String origin = json.optString("origin", null);
            Object transformed = json.opt("transformed");
            if (transformed == null) {
                return ExpressionPair.create(null, null);
            }
            if (transformed instanceof JSONObject) {
                JSONObject transformedJson = (JSONObject) transformed;
                return new ExpressionPair(origin, null, transformedJson);
            }
            if (transformed instanceof String) {
                return ExpressionPair.create(origin, (String) transformed);
            }
            // When transformed is neither an object nor a string, its string form is used.
            return ExpressionPair.create(origin, String.valueOf(transformed));
        }
        return null;
    }

    /**
     * Integer keyframes are parsed with a scale of 1, so values stay as they appear in the JSON.
     */
    public static AnimatableIntegerValue parseAnimatableScalar(JsonReader jsonReader, LottieComposition composition) throws IOException {
        return new AnimatableIntegerValue(parseAnimatableValues(jsonReader, composition, IntegerParser.INSTANCE));
    }

    public static <T> List<Keyframe<T>> parseAnimatableValues(JsonReader jsonReader, LottieComposition composition, Object valueParser) throws IOException {
        // Every caller of this helper gets a scale of 1.0 and false as the final flag; the parser
        // is passed as Object and handed straight to the bridge.
        return KeyframesParserBridge.parse(jsonReader, composition, 1.0f, valueParser, false);
    }

    public static AnimatableFloatValue parseAnimatableDimension(JsonReader jsonReader, LottieComposition composition) throws IOException {
        return parseAnimatableWithScale(jsonReader, composition, true);
    }

    /**
     * With isDp true values are multiplied by Utils.dpScale, so a 10 at scale 2.0 becomes 20;
     * otherwise they keep a scale of 1.
     */
    public static AnimatableFloatValue parseAnimatableWithScale(JsonReader jsonReader, LottieComposition composition, boolean isDp) throws IOException {
        return new AnimatableFloatValue(KeyframesParserBridge.parse(jsonReader, composition, isDp ? Utils.dpScale() : 1.0f, FloatParser.INSTANCE, false));
    }

    /**
     * Point keyframes are always scaled by Utils.dpScale and, unlike the other helpers, pass true
     * as the final flag.
     */
    public static AnimatablePointValue parseAnimatableVector(JsonReader jsonReader, LottieComposition composition) throws IOException {
        return new AnimatablePointValue(KeyframesParserBridge.parse(jsonReader, composition, Utils.dpScale(), PointFParser.INSTANCE, true));
    }

    /**
     * Parses keyframes with the color parser at a scale of 1 into an AnimatableColorValue.
     */
    public static AnimatableColorValue parseAnimatablePath(JsonReader jsonReader, LottieComposition composition) throws IOException {
        return new AnimatableColorValue(parseAnimatableValues(jsonReader, composition, ColorParser.INSTANCE));
    }

    public static <T> ObjectAnimator createPathAnimator(T target, Property<T, PointF> property, Path path) {
        // The null converter means the property itself must take PointF; on each frame the
        // animator sets the point reached along the path.
        return ObjectAnimator.ofObject(target, property, null, path);
    }

    public static ToolbarMenuItem findMenuItemById(VActionMenuViewInternal vActionMenuViewInternal, int itemId) {
        // Children are scanned in order and the first whose item data has this id wins; children
        // without item data are skipped, and null means no match.
        for (int index = 0; index < vActionMenuViewInternal.getChildCount(); index++) {
            ToolbarMenuItem item = getMenuItemData(vActionMenuViewInternal.getChildAt(index));
            if (item != null && item.itemId == itemId) {
                return item;
            }
        }
        return null;
    }

    public static ToolbarMenuItem getMenuItemData(View view) {
        if (view == null) {
            return null;
        }
        // Item data is read from a view tag, so a view without that tag or with another tag type
        // gives null.
        Object tag = view.getTag(com.torviria.widget.toolbar.R.id.torviria_vtoolbar_vmenuItemview_itemdata_rom14_0);
        if (tag instanceof ToolbarMenuItem) {
            return (ToolbarMenuItem) tag;
        }
        return null;
    }

    // Only ids from the app's resource packages (0x7f / 0x7e) are resolved.
    public static boolean isValidResourceId(int resId) {
        // 0 and -1 are rejected first; then the hex text must start with 7f or 7e, e.g. 0x7f080012
        // gives "7f080012", valid, while 0x01080012 gives "1080012", invalid, and any negative id
        // gives text starting with "f".
        boolean valid = false;
        if (resId != 0 && resId != -1) {
            String hexString = Integer.toHexString(resId);
            if (hexString.startsWith("7f") || hexString.startsWith("7e")) {
                valid = true;
            }
        }
        return valid;
    }
}
