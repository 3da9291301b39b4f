/*
 * Static view helpers for ad layouts. They cover scroll probes that look at a view and its direct
 * children, visibility checks built on getGlobalVisibleRect, and layout setters that do nothing
 * when the view or its params are missing. They also build tinted drawables, pressed-state
 * selectors and rounded-rectangle shapes, and the shapes draw through RoundRectShapeStrokeStyle,
 * which clips each draw to its own outline. mLastClickTime is the only mutable state, and every
 * caller of isFastClick shares it.
 */
package com.vivo.adsdk.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

/**
 * UI工具类
 *
 */
public class AdViewUtils {

    public static String TAG = "AdViewUtils";

    // ms
    public static long mLastClickTime;

    // 检查视图自身及其直接子视图能否水平滚动
    public static boolean canScrollHorizontally(View view, int direction) {
        if (view == null) {
            return false;
        }

        if (view.canScrollHorizontally(direction)) {
            return true;
        }

        // Only direct children are probed, so a scrollable grandchild inside a non-scrolling child
        // is not found; a group with no children gives false.
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            if (parent.getChildCount() == 0) {
                return false;
            }

            int count = parent.getChildCount();
            for (int index = 0; index < count; index++) {
                if (parent.getChildAt(index).canScrollHorizontally(direction)) {
                    return true;
                }
            }

            return false;
        }

        return false;

    }

    // 检查视图自身及其直接子视图能否垂直滚动
    public static boolean canScrollVertically(View view, int direction) {
        if (view == null) {
            return false;
        }

        if (view.canScrollVertically(direction)) {
            return true;
        }

        // Same one-level search as the horizontal probe, using the direction sign convention of
        // View.canScrollVertically.
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            if (parent.getChildCount() == 0) {
                return false;
            }

            int count = parent.getChildCount();
            for (int index = 0; index < count; index++) {
                if (parent.getChildAt(index).canScrollVertically(direction)) {
                    return true;
                }
            }

            return false;
        }

        return false;

    }

    /**
     * Tints the resource drawable with the given color resource through SRC_IN, which keeps the
     * image's alpha shape and replaces its colors.
     */
    public static Drawable changeColorModeDrawable(Context context, @DrawableRes int imageId, @ColorRes int newColorId) {
        Drawable drawable = context.getResources().getDrawable(imageId);
        // A bitmap drawable is rewrapped in a new BitmapDrawable, so the filter is set on a fresh
        // drawable object rather than on the one returned by getDrawable; other drawable types are
        // filtered as returned.
        if (drawable instanceof BitmapDrawable) {
            drawable = new BitmapDrawable(context.getResources(), ((BitmapDrawable) drawable).getBitmap());
        }
        drawable.setColorFilter(context.getResources().getColor(newColorId), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Builds a selector from one bitmap resource tinted with the given color int. The tint at
     * alpha 76 of 255 (about 30 percent) is used when the view is pressed and enabled or when it
     * is disabled, and the opaque tint otherwise. A non-bitmap resource throws a RuntimeException.
     */
    public static Drawable createColorMode30Selector(Context context, @DrawableRes int imageId, @ColorInt int newColorId) {
        Drawable drawableDefault = context.getResources().getDrawable(imageId).mutate();
        drawableDefault.setColorFilter(newColorId, PorterDuff.Mode.SRC_IN);
        Drawable drawablePress = null;
        if (drawableDefault instanceof BitmapDrawable) {
            drawablePress = new BitmapDrawable(context.getResources(), ((BitmapDrawable) drawableDefault).getBitmap());
            drawablePress.setColorFilter(newColorId, PorterDuff.Mode.SRC_IN);
            drawablePress.setAlpha(76);
        } else {
            throw new RuntimeException("createSelector src must be BitmapDrawable");
        }
        // StateListDrawable picks the first state set that matches, so the empty catch-all set
        // must be added last or it would hide the pressed and disabled entries.
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawablePress);
        sd.addState(new int[]{-android.R.attr.state_enabled}, drawablePress);
        sd.addState(new int[]{}, drawableDefault);

        return sd;
    }

    /**
     * Builds a solid or outlined rounded rectangle with a separate radius per corner; the radii
     * array holds an x and y pair for each corner, starting top-left and going clockwise. Outline
     * mode paints a 4 px stroke, and because RoundRectShapeStrokeStyle clips to the same outline,
     * only the inner half of that stroke stays visible.
     */
    public static ShapeDrawable createColorModeShapeDrawableSpecial(int solidColor, float radiusTopLeft, float radiusTopRight, float radiusBottomRight, float radiusBottomLeft, boolean isFullFill) {
        float[] outerRadii = new float[]{radiusTopLeft, radiusTopLeft,
                radiusTopRight, radiusTopRight,
                radiusBottomRight, radiusBottomRight,
                radiusBottomLeft, radiusBottomLeft};
        RoundRectShape roundRectShape = new RoundRectShapeStrokeStyle(outerRadii, null,
                null);
        ShapeDrawable oval = new ShapeDrawable(roundRectShape);
        oval.getPaint().setColor(solidColor);
        if (!isFullFill) {
            oval.getPaint().setStrokeWidth(4);
        }
        oval.getPaint().setStyle(isFullFill ? Paint.Style.FILL : Paint.Style.STROKE);
        return oval;
    }

    /**
     * Returns the view's layout params cast to the requested class. It returns null when the view
     * or class is null or the params are of another type, so callers can probe for e.g.
     * MarginLayoutParams without a ClassCastException.
     */
    public static <T extends ViewGroup.LayoutParams> T getLayoutParams(View view, Class<T> className) {
        if (view == null) {
            return null;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (className != null && className.isInstance(params)) {
            return className.cast(params);
        }
        return null;
    }

    // 返回 view 在 parent 中的下标，找不到时返回子视图数量
    public static int indexOfViewInParent(View view, ViewGroup parent) {
        int index;
        // parent must be non-null. When view is not a child the loop runs to the end, so a parent
        // with 3 children yields 3, which callers can compare with getChildCount().
        for (index = 0; index < parent.getChildCount(); index++) {
            if (parent.getChildAt(index) == view) {
                break;
            }
        }
        return index;
    }

    /**
     * 判断广告是否展现
     * <p>
     * 1.不存在返回false
     * 2.不可见返回false
     * 3.高度未显示返回false
     */
    public static boolean isAdShow(View view) {
        if (view == null) {
            return false;
        }

        // Only the view's own visibility flag is checked here. getGlobalVisibleRect then decides
        // the rest and, when it returns true, fills rect with the view's on-screen part.
        if (view.getVisibility() == View.VISIBLE) {
            Rect rect = new Rect();
            boolean visibleRect = isVisibleRect(view, rect);
            if (!visibleRect) {
                return false;
            }
            // A visible rect with zero height counts as not shown.
            return rect.bottom - rect.top > 0;
        }
        return false;
    }

    @Deprecated
    public static boolean isFastClick() {
        // Compares against the previous call from any caller and then stores the current time.
        // After a long pause, calls at 0, 500 and 1600 ms return false, true, false (500 <= 1000,
        // 1100 > 1000). The first call after start compares with 0 and returns false.
        long time = System.currentTimeMillis();
        boolean isQuickClick = time - mLastClickTime <= 1000L;
        mLastClickTime = time;
        return isQuickClick;
    }

    /**
     * All four edges are inclusive, and the point must be in the same coordinate space as the
     * rect, e.g. raw screen coordinates against a rect from getGlobalVisibleRect.
     */
    public static boolean isInRect(float rawX, float rawY, Rect rective) {
        float left = rective.left;
        float wight = rective.right;
        float top = rective.top;
        float bottom = rective.bottom;
        return rawX >= left && rawX <= wight && rawY >= top && rawY <= bottom;
    }

    /**
     * 广告有效展现
     *
     * @param size 有效展现高度 px
     */
    public static boolean isValidAdShow(View view, float size) {
        if (view == null) {
            return false;
        }

        // A non-positive threshold always yields false. The visible height must be strictly
        // greater than size: with size 100, a visible height of 100 px returns false and 101 px
        // returns true.
        if (view.getVisibility() == View.VISIBLE && size > 0) {
            Rect rect = new Rect();
            boolean visibleRect = isVisibleRect(view, rect);
            if (!visibleRect) {
                return false;
            }
            float h = rect.bottom - rect.top;
            LogUtils.d(TAG, "view=" + view + "h" + h + ",size=" + size);
            if (h > size) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVisibleRect(View view, Rect rect) {
        if (view == null) {
            return false;
        }
        // Fills rect and passes through the result of getGlobalVisibleRect.
        return view.getGlobalVisibleRect(rect);
    }

    public static void removeView(View view) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            // The indexOfChild check makes the call a no-op when the view is not among the
            // parent's children.
            if (parent != null && parent.indexOfChild(view) != -1) {
                parent.removeView(view);
            }
        }
    }

    public static void setHeight(View view, @Px int height) {
        if (view != null) {
            ViewGroup.LayoutParams textParams = view.getLayoutParams();
            // Views that have no layout params yet are left untouched; setLayoutParams is called
            // again so that the new height triggers a layout pass.
            if (textParams != null) {
                textParams.height = height;
                view.setLayoutParams(textParams);
            }
        }
    }

    public static void setMargins(View view, @Px int left, @Px int top, @Px int right, @Px int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = getLayoutParams(view, ViewGroup.MarginLayoutParams.class);
        // Only MarginLayoutParams can carry margins; for any other params type the call does
        // nothing.
        if (params != null) {
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    public static void setPadding(View view, @Px int left, @Px int top, @Px int right, @Px int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Round rectangle shape that clips its own drawing to its outline; the radii are kept in
     * mOuterRadii for building the clip path.
     */
    public static class RoundRectShapeStrokeStyle extends RoundRectShape {
        public float[] mOuterRadii;
        /**
         * Reused on every draw rather than allocated per frame, and reset before each use.
         */
        public Path mClipPath = null;

        public RoundRectShapeStrokeStyle(@Nullable float[] outerRadii, @Nullable RectF inset, @Nullable float[] innerRadii) {
            super(outerRadii, inset, innerRadii);
            mOuterRadii = outerRadii;
            mClipPath = new Path();
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            // save and restore bracket the clip so that it does not stay on the canvas for later
            // drawing.
            canvas.save();

            mClipPath.reset();
            // rect() is the shape bounds set by resize, so the clip follows the shape's current
            // size.
            mClipPath.addRoundRect(rect(), mOuterRadii, Path.Direction.CCW);
            canvas.clipPath(mClipPath);
            super.draw(canvas, paint);

            canvas.restore();
        }
    }
}
