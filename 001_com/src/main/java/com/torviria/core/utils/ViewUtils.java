/*
 * Wraps common view, text, layout, drawable and context calls so that a missing view or drawable
 * is skipped instead of dereferenced. Many methods are second names that forward to one primary
 * method, such as setViewVisibility to setVisibility or findActivity to getActivity, so changing
 * the primary changes every alias. The layout-param setters edit the view's current params in
 * place and then request a layout so that the new size or margin takes effect. Touch feedback is
 * forwarded to ViewClickUtils and night-mode treatment to NightModeUtils; the canvas variant goes
 * through ReflectionUtils by method name.
 */
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

/**
 * View helpers of the widget kit. Each setter ignores a null view, so callers can pass views that
 * a layout may lack.
 */
public class ViewUtils {

    /** The kit's standard ease for its animations. */
    public static final Interpolator DEFAULT_INTERPOLATOR = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

    /**
     * Builds a single-state list, so one colour serves every view state, for setters that need a
     * ColorStateList.
     */
    public static ColorStateList toColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }

    /**
     * Resolves the list against the context's theme, so theme attribute references inside the
     * colour resource resolve; an unknown id makes Resources throw.
     */
    public static ColorStateList getColorStateList(Context context, int colorRes) {
        return context.getResources().getColorStateList(colorRes, context.getTheme());
    }

    /**
     * Walks down the chain of wrapped contexts until it meets an Activity, and returns null when
     * the chain ends without one, as for a context not tied to an activity.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            // This check comes before unwrapping because Activity is itself a ContextWrapper;
            // unwrapping first would step past it.
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Each step moves to the wrapped context; a null base ends the loop because null fails
            // the instanceof test.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity findActivity(Context context) {
        return getActivity(context);
    }

    /**
     * A null parent gives null instead of throwing, and a present parent without that id also
     * gives null, so callers cannot tell the two cases apart.
     */
    public static View findViewIfPresent(View parent, int id) {
        return parent == null ? null : parent.findViewById(id);
    }

    public static Object findChildView(View parent, int id) {
        return findViewIfPresent(parent, id);
    }

    /**
     * A null view reads as having no tag for any key.
     */
    public static Object getTag(View view, int key) {
        return view == null ? null : view.getTag(key);
    }

    public static Object getViewTag(View view, int key) {
        return getTag(view, key);
    }

    public static void setTag(View view, int key, Object value) {
        if (view != null) {
            view.setTag(key, value);
        }
    }

    public static void setViewTag(View view, int key, Object value) {
        setTag(view, key, value);
    }

    public static void setTagValue(View view, int key, Object value) {
        setTag(view, key, value);
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false, as does a null view. Parent
     * visibility is not checked, so a visible child of a hidden parent still gives true.
     */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isViewVisible(View view) {
        return isVisible(view);
    }

    /**
     * A null view reads as disabled.
     */
    public static boolean isViewEnabled(View view) {
        return view != null && view.isEnabled();
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        setVisibility(view, visibility);
    }

    public static void setVisibilityValue(View view, int visibility) {
        setVisibility(view, visibility);
    }

    public static void setViewEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setViewFocusable(View view, boolean focusable) {
        if (view != null) {
            view.setFocusable(focusable);
        }
    }

    /**
     * Marks the view as a unit that a screen reader stops on, which is separate from the input
     * focus set by setViewFocusable.
     */
    public static void setAccessibilityFocusable(View view, boolean focusable) {
        if (view != null) {
            view.setScreenReaderFocusable(focusable);
        }
    }

    public static void setImportantForAccessibility(View view, int mode) {
        if (view != null) {
            view.setImportantForAccessibility(mode);
        }
    }

    public static CharSequence getViewDescription(View view) {
        return view == null ? null : view.getContentDescription();
    }

    public static void setViewDescription(View view, CharSequence description) {
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setBackground(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        setClickListener(view, listener);
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Both a null view and a null list are skipped, so passing null keeps the current text colours
     * instead of clearing them.
     */
    public static void setTextColor(TextView view, ColorStateList colors) {
        if (view != null && colors != null) {
            view.setTextColor(colors);
        }
    }

    /**
     * The int overload applies one colour to every state of the text.
     */
    public static void setTextColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public static void setHyphenationFrequency(TextView view, int frequency) {
        if (view != null) {
            view.setHyphenationFrequency(frequency);
        }
    }

    public static void setDefFocusHighlightEnable(View view, boolean enabled) {
        // The setting exists from Android O; on older versions the call is skipped and the
        // system's default focus highlight stays.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setDefaultFocusHighlightEnabled(enabled);
        }
    }

    public static void setHeight(View view, int height) {
        // The existing params are edited in place; a view that has no layout params yet is skipped
        // rather than given new ones. height may be a pixel size or MATCH_PARENT or WRAP_CONTENT.
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        view.getLayoutParams().height = height;
        // Changing the params object does not relayout by itself, so this request is needed for
        // the new height to show.
        view.requestLayout();
    }

    /**
     * The start margin follows layout direction: left in LTR, right in RTL.
     */
    public static void setMarginStart(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp != null) {
            lp.setMarginStart(margin);
            view.requestLayout();
        }
    }

    public static void setMarginTop(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp != null) {
            lp.topMargin = margin;
            view.requestLayout();
        }
    }

    public static void setMarginBottom(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = marginParams(view);
        if (lp != null) {
            lp.bottomMargin = margin;
            view.requestLayout();
        }
    }

    /**
     * Gives null when the view is null or its params are absent or are not margin params; every
     * margin setter relies on that null to do nothing.
     */
    public static ViewGroup.MarginLayoutParams marginParams(View view) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        }
        return null;
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Start and end map to left and right according to the view's layout direction.
     */
    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        if (view != null) {
            view.setPaddingRelative(start, top, end, bottom);
        }
    }

    /** Sets the padding; returns whether it changed. */
    public static boolean updatePadding(View view, int left, int top, int right, int bottom) {
        // All four sides are compared first so that an unchanged padding causes no setPadding and
        // no relayout; for example, current padding 8,8,8,8 asked for 8,8,8,8 returns false, while
        // 8,8,8,12 sets it and returns true.
        if (view == null || (view.getPaddingLeft() == left && view.getPaddingTop() == top
                && view.getPaddingRight() == right && view.getPaddingBottom() == bottom)) {
            return false;
        }
        view.setPadding(left, top, right, bottom);
        return true;
    }

    /**
     * A null tint list is passed to setTintList as it is; the mode is set only when given, so a
     * null mode keeps the drawable's current tint mode.
     */
    public static void setTint(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable == null) {
            return;
        }
        drawable.setTintList(tint);
        if (mode != null) {
            drawable.setTintMode(mode);
        }
    }

    /** The drawable (mutated, so other users keep theirs) with the tint applied; null stays null. */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        // mutate() gives this drawable its own state so the tint does not reach other drawables
        // loaded from the same resource; callers should use the returned object.
        Drawable mutated = drawable.mutate();
        setTint(mutated, tint, mode);
        return mutated;
    }

    public static void setDrawableTint(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        setTint(drawable, tint, mode);
    }

    /** alpha from 0 to 1. */
    public static void setDrawableAlpha(Drawable drawable, float alpha) {
        if (drawable != null) {
            // Clamps to 0..1, then scales to 0..255 and rounds: 0.5 gives round(127.5) = 128, 1.4
            // gives 255 and -0.2 gives 0.
            drawable.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }

    /**
     * Matches both the platform class and the AndroidX compat class, since either may back an
     * animated vector.
     */
    public static boolean isAnimatedVector(Drawable drawable) {
        return drawable instanceof AnimatedVectorDrawable
                || drawable instanceof AnimatedVectorDrawableCompat;
    }

    public static boolean isAnimatedVectorDrawable(Drawable drawable) {
        return isAnimatedVector(drawable);
    }

    /** Whether the support library's vector drawables are on the class path. */
    public static boolean supportsVectorCompat() {
        // Probes by class name so the check needs no direct link to the class; a missing class
        // throws and reads as false.
        try {
            Class.forName("androidx.vectordrawable.graphics.drawable.VectorDrawableCompat");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Clips the view to its background's outline. */
    public static void setPathOutlineProvider(View view) {
        if (view == null) {
            return;
        }
        // The background is read each time the outline is asked for, so a later background change
        // shows once the outline is recomputed.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                if (v.getBackground() != null) {
                    v.getBackground().getOutline(outline);
                } else {
                    // Without a background the outline is the view's full bounds at its current
                    // size.
                    outline.setRect(0, 0, v.getWidth(), v.getHeight());
                }
            }
        });
        // Clipping to the outline is what makes the drawn content follow the shape; the provider
        // alone only shapes the outline.
        view.setClipToOutline(true);
    }

    /** Turns off the over-scroll glow of a list. */
    public static void hideEdgeEffect(View view) {
        // Any ViewGroup qualifies, lists included; a view that is not a group is left as it is.
        if (view instanceof AbsListView || view instanceof ViewGroup) {
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /** The system night-mode treatment of the view; mode 0 keeps it out. */
    public static void setViewMode(View view, int mode) {
        NightModeUtils.setNightMode(view, mode);
    }

    /** The system night-mode treatment of what is drawn on the canvas; mode 0 keeps it out. */
    public static void setCanvasMode(Canvas canvas, int mode) {
        // Looks up setNightMode with one int parameter on the canvas by name through
        // ReflectionUtils and passes mode to it.
        ReflectionUtils.invokeMethod(canvas, "setNightMode", new Class[]{int.class},
                new Object[]{mode});
    }

    /** Press feedback for a clickable view. */
    public static void initView(View view) {
        // ViewClickUtils installs a touch listener, which replaces any touch listener the view
        // already had.
        ViewClickUtils.setClickAnimation(view);
    }

    public static void applyDefaultStyle(View view) {
        ViewClickUtils.setClickAnimation(view);
    }

    /** Press feedback for a clickable view; style and the flag are kept for the caller's record. */
    public static void setViewStyle(View view, int style, boolean keepOwnTouch) {
        // When the caller keeps its own touch handling, nothing is installed, so its touch
        // listener is not replaced by the dimming listener.
        if (!keepOwnTouch) {
            ViewClickUtils.setClickAnimation(view);
        }
    }
}
