/*
 * Static view-tree helpers. They hit-test against a view's global visible rectangle and check
 * recursively whether something under a point can scroll in a given direction. Others collect
 * visible EditTexts, unwrap an Activity from a context, and guard view removal and visibility
 * changes. The scroll checks call one another, and each descends only into the first child under
 * the point that does not scroll itself.
 */
package com.quadedor.vv.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import com.quadedor.vv.baselibrary.asyncview.DelegateContextWrapper;

import java.util.ArrayList;

public class ViewUtils {
    /** The view helpers' shared instance; UgcRefreshLayout checks it is there while a drag moves. */
    public static final ViewUtils INSTANCE = new ViewUtils();

    public static ViewUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Walks children from last to first, so the child drawn on top is tested first. A direction of
     * 0 skips that axis. The first child under the point that passes both checks gives true. The
     * first child ViewGroup under the point that fails decides the answer by recursion, and its
     * siblings are not tried.
     */
    public static boolean isScrollableAt(View view, int directionH, int directionV, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);
                if (ViewUtils.isPointInView(child, x, y)) {
                    if ((directionH == 0 || ViewUtils.canScrollHorizontallyAt(child, directionH, x, y))
                            && (directionV == 0 || ViewUtils.canScrollVerticallyAt(child, directionV, x, y))) {
                        return true;
                    } else if (child instanceof ViewGroup) {
                        return ViewUtils.isScrollableAt(child, directionH, directionV, x, y);
                    }
                }
            }
        }
        return false;
    }

    public static boolean isTouchScrollable(View mView, MotionEvent event) {
        // Tests only horizontal scrolling with direction -1 and ignores the vertical axis; the
        // event's coordinates are truncated to int.
        return isScrollableAt(mView, -1, 0, (int)event.getX(), (int)event.getY());
    }

    public static boolean canScrollHorizontallyAt(View targetView, int direction, int x, int y) {
        if (targetView == null) {
            return false;
        }
        boolean pointInTargetView = isPointInView(targetView, x, y);
        // True if the target itself contains the point and can scroll, or if some descendant under
        // the point can, found through canScrollHorizontallyAtInternal.
        return (pointInTargetView && targetView.canScrollHorizontally(direction)) ||
                (targetView instanceof ViewGroup &&
                        canScrollHorizontallyAtInternal(
                                (ViewGroup)targetView,
                                direction,
                                x, y));
    }

    private static boolean canScrollHorizontallyAtInternal(ViewGroup group, int direction, int x, int y) {
        if (group.getChildCount() == 0) {
            return false;
        }
        // Unlike isScrollableAt, children are tried in index order, first to last.
        for (int i = 0, len = group.getChildCount(); i < len; i++) {
            View view = group.getChildAt(i);
            if (ViewUtils.isPointInView(view, x, y)) {
                if (view.canScrollHorizontally(direction)) {
                    return true;
                } else if (view instanceof ViewGroup) {
                    // Recursing through canScrollHorizontallyAt checks this child again before
                    // going deeper.
                    return canScrollHorizontallyAt(view, direction, x, y);
                }
            }
        }
        return false;
    }

    public static boolean canScrollVerticallyAt(View targetView, int direction, int x, int y) {
        if (null == targetView) {
            return false;
        }
        boolean pointInTargetView = isPointInView(targetView, x, y);

        // Same rule as the horizontal check, using canScrollVertically.
        return (pointInTargetView && targetView.canScrollVertically(direction))
                || (targetView instanceof ViewGroup && canScrollVerticallyAtInternal((ViewGroup)targetView, direction, x, y));
    }

    private static boolean canScrollVerticallyAtInternal(ViewGroup group, int direction, int x, int y) {
        if (group.getChildCount() == 0) {
            return false;
        }
        for (int i = 0, len = group.getChildCount(); i < len; i++) {
            View view = group.getChildAt(i);
            if (ViewUtils.isPointInView(view, x, y)) {
                if (view.canScrollVertically(direction)) {
                    return true;
                } else if (view instanceof ViewGroup) {
                    return canScrollVerticallyAt(view, direction, x, y);
                }
            }
        }
        return false;
    }

    /**
     * Depth-first, and appends to the caller's list without clearing it. Only each EditText's own
     * visibility is checked, so one inside a hidden ViewGroup is still added.
     */
    public static void collectVisibleEditTexts(ArrayList<EditText> list, ViewGroup parent) {
        for (int i = 0, len = parent.getChildCount(); i < len; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof EditText && child.getVisibility() == View.VISIBLE) {
                list.add((EditText)child);
            } else if (child instanceof ViewGroup) {
                collectVisibleEditTexts(list, (ViewGroup)child);
            }
        }
    }

    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity)context;
        } else if (context instanceof DelegateContextWrapper) {
            // Only one level of DelegateContextWrapper is unwrapped; any other wrapper gives null.
            Context baseContext = ((DelegateContextWrapper)context).baseContext;
            if (baseContext instanceof Activity) {
                return (Activity)baseContext;
            }
        }
        return null;
    }

    public static boolean isPointInRect(float x, float y, Rect rect) {
        // Edges are inclusive: with left 0 and right 100, x = 100 counts as inside.
        return (x >= rect.left) && (x <= rect.right) && (y >= rect.top) && (y <= rect.bottom);
    }

    public static boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        // The rectangle is in global coordinates, so x and y are compared in that space.
        view.getGlobalVisibleRect(rect);
        return ViewUtils.isPointInRect(x, y, rect);
    }

    public static void removeFromParent(View androidExceptInterceptor) {
        if (androidExceptInterceptor == null) {
            return;
        }
        ViewParent parent = androidExceptInterceptor.getParent();
        ViewGroup viewGroup = (ViewGroup) parent;
        // Removes the view only when the parent lists it among its children.
        if (parent != null && viewGroup.indexOfChild(androidExceptInterceptor) != -1) {
            viewGroup.removeView(androidExceptInterceptor);
        }
    }

    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view == null) {
            return;
        }
        // Skipping an unchanged value avoids a redundant setVisibility call.
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }
}
