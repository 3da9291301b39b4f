/*
 * Base activity that, when a subclass opts in, wraps the window content in an inflated swipe-back
 * layout so the screen can be dragged away; it also stays registered with the default EventBus for
 * its lifetime. onCreate builds a helper holding the layout, and onPostCreate moves the decor
 * view's first child into that layout and then attaches the layout to the decor view. Every later
 * step reaches the layout through getSwipeBackLayout, which yields null when swipe-back was off at
 * creation. finish looks up the activity beneath it in a shared stack and animates that activity's
 * content, and the drag callbacks only toggle the dragging flag.
 */
package com.quadedor.vv.swipebacklayout.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.quadedor.vv.base.LayoutIds;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class BaseSwipeBackActivity extends AppCompatActivity implements SwipeBackCallback,
        SwipeBackLayout.SwipeBackListener {

    /**
     * Stays null unless isSwipeBackEnabled returned true during onCreate.
     */
    public SwipeBackHelper swipeBackHelper;
    /**
     * onDestroy drops all of this handler's pending work.
     */
    public Handler mHandler;

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Re-reads isSwipeBackEnabled, so the gesture state follows its current value instead of
        // the true set in onCreate.
        setGestureEnabled(isSwipeBackEnabled());
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        if (swipeBackLayout != null) {
            // The listener is attached again here, and onDestroy clears it.
            swipeBackLayout.setSwipeBackListener(this);
        }
    }

    @Override
    public void onEnableGestureChanged(boolean enable) {
        // Does nothing when swipe-back is off, because the layout is then null.
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnableGesture(enable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so none of them runs after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        // Pairs with the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        if (swipeBackLayout != null) {
            // Clearing the listener drops the layout's reference back to this activity.
            swipeBackLayout.setSwipeBackListener(null);
        }
    }

    /**
     * Returns null when swipe-back was disabled at creation, so every caller null-checks the
     * result.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        SwipeBackHelper helper = swipeBackHelper;
        if (helper == null) {
            return null;
        }
        return helper.swipeBackLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start time for the cost line logged at the end of onCreate.
        long start = System.currentTimeMillis();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Read once here; when false, no helper is built and all layout steps in this class are
        // skipped.
        boolean isEnable = isSwipeBackEnabled();
        if (isEnable) {
            SwipeBackHelper helper = new SwipeBackHelper(this);
            swipeBackHelper = helper;
            boolean showShadow = shouldShowShadow();
            // With a transparent window and no decor background, only the content moved in
            // onPostCreate paints, so any area it uncovers shows what lies behind the window.
            helper.activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            helper.activity.getWindow().getDecorView().setBackgroundDrawable(null);
            // Inflated without a parent; onPostCreate attaches it to the decor view.
            helper.swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(helper.activity)
                    .inflate(LayoutIds.vv_base_swipeback_layout_new, null);
            // showShadow also decides whether onPostCreate and finish animate the previous
            // content.
            helper.swipeBackLayout.showShadow = showShadow;
            // This must run after swipeBackHelper is assigned, or getSwipeBackLayout would return
            // null and the call would do nothing.
            setGestureEnabled(true);
            getSwipeBackLayout().setSwipeBackListener(this);
            // Touches on the layout go to its own onTouchEvent; any exception is logged and the
            // event is reported as unhandled instead of crashing.
            getSwipeBackLayout().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        return v.onTouchEvent(event);
                    } catch (Exception e) {
                        VideoLog.logThrowable(e);
                        return false;
                    }
                }
            });
        }
        long end = System.currentTimeMillis();
        VideoLog.info("BaseSwipeBackActivity", this + "after onCreate cost " + (end - start) + "ms , isSupportSwipeBack" + isEnable);
    }

    /**
     * Defaults to false; subclasses override it to opt in. The value is read in onCreate,
     * onEnterAnimationComplete and canSwipeBack.
     */
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Defaults to false, and is read only in onCreate, where it is copied into the layout.
     */
    public boolean shouldShowShadow() {
        return false;
    }

    /**
     * Ignored silently when swipe-back is off.
     */
    public void setGestureEnabled(boolean enable) {
        SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
        if (swipeBackLayout == null) {
            return;
        }
        swipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public boolean canSwipeBack() {
        // Answers the callback query with the same value as isSwipeBackEnabled.
        return isSwipeBackEnabled();
    }

    @Override
    public final void onDragStart(final View target, float left, float top) {
        // The flag stays true until onDragEnd clears it.
        if (!this.dragging) {
            this.dragging = true;
        }

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper helper = swipeBackHelper;
        if (helper != null) {
            SwipeBackLayout swipeBackLayout = helper.swipeBackLayout;
            Activity activity = helper.activity;
            // Reads the theme's windowBackground resource id, with 0 when it is absent, so the
            // moved content paints the background the window itself no longer shows.
            TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            int background = array.getResourceId(0, 0);
            // A TypedArray must be recycled once it has been read.
            array.recycle();
            // Move the window content into the swipe back layout
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
            decorChild.setBackgroundResource(background);
            // A view can have only one parent, so the child is detached before it is added to the
            // swipe-back layout.
            decorView.removeView(decorChild);
            swipeBackLayout.addView(decorChild);
            swipeBackLayout.contentView = decorChild;
            // The layout now sits inside the decor view and wraps the original content.
            decorView.addView(swipeBackLayout);
            swipeBackLayout.activity = activity;
            SwipeBackLayout layout = helper.swipeBackLayout;
            // Animates the previous content's scale on both axes from 1.0 to 1.0 over 200 ms, and
            // only when such a view has been recorded.
            if (layout.showShadow) {
                View previousContent = layout.previousContentView;
                if (previousContent != null) {
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(previousContent, View.SCALE_X, new float[]{1.0F, 1.0F});
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(layout.previousContentView, View.SCALE_Y, new float[]{1.0F, 1.0F});
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(scaleX, scaleY);
                    set.setDuration(200L).start();
                }
            }
        }
    }

    @Override
    public void finish() {
        // Fragments are notified before super.finish runs.
        notifyActivityFinish();
        super.finish();
        SwipeBackHelper helper = swipeBackHelper;
        if (helper != null) {
            SwipeBackLayout swipeBackLayout = helper.swipeBackLayout;
            if (swipeBackLayout != null) {
                if (swipeBackLayout.showShadow) {
                    // Creates the shared stack manager on first use, with the same locked second
                    // check as the singletons above.
                    if (ActivityStackManager.instance == null) {
                        synchronized (ActivityStackManager.class) {
                            if (ActivityStackManager.instance == null) {
                                ActivityStackManager.instance = new ActivityStackManager();
                            }
                        }
                    }
                    ActivityStackManager stackManager = ActivityStackManager.instance;
                    // The activity below the current one
                    Activity previous;
                    // The last entry is taken as this activity: with three entries, index 1 is the
                    // previous one, and fewer than two entries give null.
                    if (stackManager.activityList.size() >= 2) {
                        previous = stackManager.activityList.get(stackManager.activityList.size() - 2);
                    } else {
                        previous = null;
                    }
                    // instanceof also rejects null, and only another swipe-back activity has a
                    // layout whose first child is its moved content.
                    if (previous instanceof BaseSwipeBackActivity) {
                        new WeakReference<>(previous);
                        FrameLayout previousLayout = ((BaseSwipeBackActivity) previous).getSwipeBackLayout();
                        if (previousLayout != null) {
                            // Set only when the previous layout exists; otherwise any earlier
                            // value is kept.
                            swipeBackLayout.previousContentView = previousLayout.getChildAt(0);
                        }
                    }
                }
                // Runs the same 200 ms animation as onPostCreate, bringing the previous content to
                // scale 1.0 while this screen closes.
                if (swipeBackLayout.showShadow) {
                    View previousContent = swipeBackLayout.previousContentView;
                    if (previousContent != null) {
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(previousContent, View.SCALE_X, new float[]{1.0F, 1.0F});
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(swipeBackLayout.previousContentView, View.SCALE_Y, new float[]{1.0F, 1.0F});
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(scaleX, scaleY);
                        set.setDuration(200L).start();
                    }
                }
            }
        }
    }

    public void notifyActivityFinish() {
        // Only logs each BaseFragment it finds; other fragments are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                VideoLog.info("LIFE_CYCLE_FRAGMENT", "onActivityFinish: " + baseFragment);
            }
        }
    }

    @Override
    public final void onDragEnd(final View target, boolean shouldFinish) {
        // Cleared whether or not the drag ends in finishing.
        this.dragging = false;
    }

    /**
     * True between onDragStart and onDragEnd.
     */
    public boolean dragging = false;

    public BaseSwipeBackActivity() {
        // The no-argument Handler ties itself to the Looper of the thread that constructs the
        // activity.
        mHandler = new Handler();
    }
}
