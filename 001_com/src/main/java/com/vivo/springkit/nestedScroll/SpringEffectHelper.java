/*
 * Turns a platform spring scroll effect on or off for a scrolling view by looking up and invoking
 * hidden methods through reflection. For list, scroll and horizontal scroll views it calls a
 * one-argument setSpringEffect on the view itself. For RecyclerView and NestedScrollView it reads
 * the private OverScroller out of the view and passes it to applySpringEffect. The static Method
 * fields are shared by every call, so initMethods must fill them before applySpringEffect can do
 * anything, and the list path overwrites setSpringEffectMethod with a view method until the next
 * initMethods call.
 */
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.springkit.utils.SpringKitLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SpringEffectHelper {

    /**
     * Holds either OverScroller.setSpringEffect(Context, boolean) from initMethods or a view's
     * setSpringEffect(boolean) from the list and scroll-view path, whichever ran last.
     */
    public static Method setSpringEffectMethod;

    /**
     * Looked up only while needsParamInit is true, so it stays null unless that flag was set
     * before initMethods.
     */
    public static Method setSpringEffectParamMethod;

    /**
     * False by default; initMethods clears it after a successful lookup, so the parameter method
     * is fetched at most once per time the flag is set.
     */
    public static boolean needsParamInit;

    /**
     * 对OverScroller赋值SpringEffect干扰项
     * context:上下文
     * overScroller:overScroller对象
     * enable:是否使用SpringEffect
     */
    public static boolean applySpringEffect(Context context, OverScroller overScroller, boolean enable) {
        // A null scroller returns false before either reflective call is tried.
        if (null == overScroller) {
            return false;
        }

        boolean success = false;

        // A failure here is only logged; success stays false but the parameter call below is still
        // attempted.
        if (setSpringEffectMethod != null) {
            try {
                setSpringEffectMethod.invoke(overScroller, context, enable);
                success = true;
            } catch (Exception e) {
                SpringKitLog.logError("SpringEffectHelper", "setSpringEffect e: " + e);
            }
        }

        // The parameter call runs only when enabling; when disabling, the result depends only on
        // the first call.
        if (setSpringEffectParamMethod != null && enable) {
            try {
                // Passes six fixed double arguments; if this call throws, success is forced back
                // to false even when the first call worked.
                setSpringEffectParamMethod.invoke(overScroller, context, 2.2d, 1.0d,
                            26.0d, 176.0d, 28.0d, 176.0d);
                success = true;
            } catch (Exception e) {
                SpringKitLog.logError("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                success = false;
            }
        }

        return success;
    }

    /**
     * 初始化类的引用
     */
    public static boolean initMethods() {
        boolean result = false;
        try {
            Class<?> clazz = Class.forName("android.widget.OverScroller");
            setSpringEffectMethod = clazz.getMethod("setSpringEffect", Context.class, boolean.class);
            if (needsParamInit) {
                // getDeclaredMethod finds methods declared on OverScroller itself, including
                // non-public ones, but does not make them accessible.
                setSpringEffectParamMethod = clazz.getDeclaredMethod("setSpringEffectParam", Context.class,
                        double.class, double.class, double.class, double.class, double.class, double.class);
                needsParamInit = false;
                result = true;
            }
        } catch (Exception e) {
            SpringKitLog.logError("SpringEffectHelper", "initMethod fail e: " + e);
        }
        return result;
    }

    /**
     * 对滚动容器设置弹簧效果
     */
    public static boolean setSpringEffect(Context context, View scrollView, boolean enable) {
        // Starts true, so a view of none of the handled types, or null, returns true with nothing
        // done.
        boolean result = true;
        if ((scrollView instanceof AbsListView) || (scrollView instanceof ScrollView)
                || (scrollView instanceof HorizontalScrollView)) {
            result = false;
            try {
                Method method = null;
                // The branch order matters: each instanceof picks the matching platform class
                // before the lookup by name.
                if (scrollView instanceof AbsListView) {
                    method = Class.forName("android.widget.AbsListView").getMethod("setSpringEffect", boolean.class);
                } else if (scrollView instanceof ScrollView) {
                    method = Class.forName("android.widget.ScrollView").getMethod("setSpringEffect", boolean.class);
                } else if (scrollView instanceof HorizontalScrollView) {
                    method = Class.forName("android.widget.HorizontalScrollView").getMethod("setSpringEffect", boolean.class);
                }
                setSpringEffectMethod = method;
                result = true;
            } catch (Exception e) {
                SpringKitLog.logError("SpringEffectHelper", "initMethod fail e: " + e.getMessage());
            }
            // Invokes whatever method is stored now, which after a failed lookup above is the
            // value left by an earlier call.
            if (setSpringEffectMethod != null) {
                try {
                    setSpringEffectMethod.invoke(scrollView, enable);
                } catch (Exception e) {
                    SpringKitLog.logError("SpringEffectHelper", "setSpringEffect e: " + e.getMessage());
                    result = false;
                }
            }
            return result;
        }

        if (scrollView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollView;
            if (recyclerView != null) {
                try {
                    // The result of initMethods stands only when the flinger's scroller is not an
                    // OverScroller; otherwise applySpringEffect's result replaces it.
                    result = initMethods();
                    // getDeclaredField searches only the runtime class, so for a RecyclerView
                    // subclass the lookup throws and the catch returns false.
                    Field mViewField = recyclerView.getClass().getDeclaredField("mViewFlinger");
                    mViewField.setAccessible(true);
                    Object mView = mViewField.get(recyclerView);

                    Field mScrollerField;
                    try {
                        // The scroller field is tried under two names, mScroller first and
                        // mOverScroller second; if neither exists the exception reaches the outer
                        // catch.
                        mScrollerField = mView.getClass().getDeclaredField("mScroller");
                    } catch (NoSuchFieldException e) {
                        mScrollerField = mView.getClass().getDeclaredField("mOverScroller");
                    }
                    mScrollerField.setAccessible(true);
                    Object mScroller = mScrollerField.get(mView);
                    if (mScroller instanceof OverScroller) {
                        result = applySpringEffect(context, (OverScroller) mScroller, enable);
                    }
                } catch (Exception e) {
                    SpringKitLog.logError("SpringEffectHelper", "flinger exception : " + e.getMessage());
                    result = false;
                }
            }
        } else if (scrollView instanceof NestedScrollView) {
            NestedScrollView nestedScrollView = (NestedScrollView) scrollView;
            if (nestedScrollView != null) {
                try {
                    // Same sequence as the RecyclerView branch, but the scroller field is read
                    // directly from the NestedScrollView.
                    result = initMethods();
                    Field mScrollerField;
                    try {
                        mScrollerField = nestedScrollView.getClass().getDeclaredField("mScroller");
                    } catch (NoSuchFieldException e) {
                        mScrollerField = nestedScrollView.getClass().getDeclaredField("mOverScroller");
                    }
                    mScrollerField.setAccessible(true);
                    Object mScroller = mScrollerField.get(nestedScrollView);
                    if (mScroller instanceof OverScroller) {
                        result = applySpringEffect(context, (OverScroller) mScroller, enable);
                    }
                } catch (Exception e) {
                    SpringKitLog.logError("SpringEffectHelper", "nestedScrollView exception : " + e.getMessage());
                    result = false;
                }
            }
        }
        return result;
    }
}
