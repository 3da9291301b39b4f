/*
 * Positions a bottom sheet child inside a CoordinatorLayout and moves it between collapsed,
 * half-expanded, expanded and hidden positions, in response to direct drags and to nested scrolls
 * from a scrolling descendant. onMeasureChild caps the sheet's width and height and decides
 * responsive mode and topInset. onLayoutChild then derives fitToContentsOffset, halfExpandedOffset
 * and collapsedOffset from the measured height, and places the sheet for its current state. Those
 * offsets drive animateToState, the snapping in onStopNestedScroll and the drag clamp in
 * dragCallback. Touch events go into a SheetDragHelper whose settle animation SettleRunnable steps
 * frame by frame before calling setStateInternal, and every change is reported to the registered
 * SheetCallback listeners.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Outline;
import android.graphics.Path;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.view.AbsSavedState;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.responsive.ResponsiveState;
import com.vivo.springkit.scorller.ReboundOverScroller;

import androidx.core.math.MathUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Attached to the sheet through CoordinatorLayout layout params and fetched back with from(). The
 * state fields hold the current state, the last resting state and the last requested state. The
 * view and drag helper exist only after the first onLayoutChild, so setters called earlier only
 * store values.
 */
public class VBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /**
     * State codes 1 and 2 are transient; codes 3 to 6 are resting states that setStateInternal may
     * copy into stableState, with hidden copied only when hideable is true.
     */
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;
    private static final int STATE_EXPANDED = 3;
    private static final int STATE_COLLAPSED = 4;
    private static final int STATE_HIDDEN = 5;
    private static final int STATE_HALF_EXPANDED = 6;

    /**
     * Upper bound passed to computeCurrentVelocity in getYVelocity; the two-argument constructor
     * fills it from the scaled maximum fling velocity.
     */
    public float maxFlingVelocity;
    /**
     * Pointer that went down inside the scrolling child, or -1 when there is none; getYVelocity
     * reads the velocity of this pointer.
     */
    public int activePointerId;
    /**
     * Radius used by the outline providers; set from the corner level in the constructor and
     * replaced on each measure when the sheet is a VCustomRoundRectLayout.
     */
    public int cornerRadius;
    /**
     * Recomputed on every onMeasureChild from the multi-window check and responsiveHelper; it
     * switches the outline shape, sheetInset and several offset adjustments by edgePadding.
     */
    public boolean isResponsive;

    /**
     * Listener for the sheet. onSettlingStarted comes from settleTo when the sheet heads to
     * hidden, onStateChanged from state changes, onSlide from dispatchOnSlide, onLayoutChanged
     * from each layout, and onScrollTopChanged from nested scrolling and the scroll listener.
     */
    public abstract static class SheetCallback {
        public SheetCallback() {
        }

        public abstract void onSettlingStarted();

        public abstract void onStateChanged(View sheet, int newState);

        /**
         * Receives the slide fraction, the sheet top, and parentHeight minus top, which is how
         * much of the parent the sheet covers.
         */
        public abstract void onSlide(View sheet, float slideOffset, int translationY, int offset);

        /**
         * canDragUp is true when the sheet is draggable and its fitted top lies above its
         * collapsed top, so there is room to drag it upwards.
         */
        public abstract void onLayoutChanged(View bottomSheet, boolean canDragUp);

        /**
         * canScrollUp is the scrolling view's canScrollVertically(-1), so it is true while the
         * content has not reached its start.
         */
        public abstract void onScrollTopChanged(boolean canScrollUp);
    }

    /**
     * Height of the CoordinatorLayout from the latest layout; a hidden sheet sits with its top at
     * this value.
     */
    public int parentHeight;

    public Context mContext;
    /**
     * Collapsed height used when peekHeightAuto is false; setPeekHeight never stores a negative
     * value here.
     */
    public int peekHeight;
    /**
     * When not -1, onMeasureChild measures the sheet to exactly this height, capped to the
     * parent's height size.
     */
    public int fixedHeight = -1;
    /**
     * When true, the expanded top is fitToContentsOffset and the half-expanded state turns into
     * expanded.
     */
    public boolean fitToContents = true;
    /**
     * When true, the collapsed peek is the whole sheetHeight instead of peekHeight.
     */
    public boolean peekHeightAuto;
    /**
     * -1 measures normally under maxHeight; 0 uses 150dp, 1 uses halfExpandedMargin and any other
     * value uses maxHeight, each as an exact height.
     */
    public int heightMode = -1;
    /**
     * Measured sheet height from the latest layout, reduced to parentHeight when the sheet is
     * taller than its parent.
     */
    public int sheetHeight;
    /**
     * Width cap applied in onMeasureChild; -1 turns the cap off.
     */
    public int maxWidth = -1;
    /**
     * Height cap used when measuring and in getExpandedOffset; recomputed on each measure as 75%
     * of a display dimension unless maxHeightOverride is set.
     */
    public int maxHeight = -1;
    public int maxHeightOverride = -1;
    /**
     * Extra top offset added to topInset when getExpandedOffset picks the expanded position
     * without fitToContents.
     */
    public int insetOffset;

    /**
     * Top of the sheet when it shows its full measured height, never above topInset.
     */
    public int fitToContentsOffset;
    public int halfExpandedOffset;
    public int collapsedOffset;
    /**
     * Sheet height shown at half expansion, 370dp when DeviceUtils.isPad() reports true and 340dp
     * otherwise; it also serves as heightMode 1's height and as the distance threshold for the
     * longer hide animation.
     */
    public int halfExpandedMargin = com.torviria.core.utils.DimenUtils.dpToPx(com.torviria.core.utils.DeviceUtils.isPad() ? 370 : 340);
    /**
     * Gap kept between the sheet and the parent's bottom in responsive mode; it becomes sheetInset
     * there and shortens the responsive outline.
     */
    public int edgePadding = com.torviria.core.utils.DimenUtils.dpToPx(com.torviria.core.utils.DeviceUtils.isPad() ? 30 : 12);
    /**
     * 0 is the default; any other value lowers collapsedOffset's peek by edgePadding in responsive
     * mode, and 2 also selects the gentler settle speed in settleTo.
     */
    public int dragMode = 0;

    public boolean hideable;
    /**
     * When true, shouldHide answers true without looking at position or velocity.
     */
    public boolean skipCollapsed;

    /**
     * Chooses which saved settings onRestoreInstanceState applies; the default 0 restores only the
     * state.
     */
    public int restoreFlags = 0;
    /**
     * Minimum top gap computed in onMeasureChild; every offset calculation keeps the sheet at or
     * below it.
     */
    public int topInset = 0;

    public final ArrayList<SheetCallback> callbacks = new ArrayList<>();

    /**
     * The behaviour's own tracker, separate from the drag helper's; it is reset on each
     * ACTION_DOWN and read by getYVelocity for the hide decision.
     */
    public VelocityTracker velocityTracker;
    /**
     * Y position of the latest ACTION_DOWN seen in onInterceptTouchEvent, compared with the touch
     * slop in both touch methods.
     */
    public int initialTouchY;
    public WindowManager windowManager;
    /**
     * Set true by the two-argument constructor, which lets getExpandedOffset keep the expanded
     * sheet from growing past maxHeight.
     */
    public boolean useMaxHeightOffset;
    /**
     * First nested-scrolling descendant of the sheet, searched again on every layout; nested
     * scroll calls from any other view are ignored.
     */
    public WeakReference<View> scrollingChildRef;

    public boolean draggable = true;

    /**
     * Set when a gesture starts inside the scrolling child and cleared on up or cancel.
     */
    public boolean touchingScrollingChild;
    /**
     * Read once in the two-argument constructor, where it still holds its initial true.
     */
    public boolean followSystemRadius = true;
    /**
     * Equals edgePadding in responsive mode and 0 otherwise; it is subtracted from the fitted and
     * max-height offsets and from the measured height.
     */
    public int sheetInset = 0;

    /**
     * Whether the scrolling child could still scroll towards its start, recorded when a nested
     * scroll reaches the expanded top and when one stops; onNestedPreScroll then keeps an expanded
     * sheet from being dragged down.
     */
    public boolean childCanScrollUp = false;
    /**
     * One-shot flag that settleTo clears after a settle started outside the drag helper.
     */
    public boolean skipNextSettle = false;

    /**
     * Null until the first layout, and cleared when the layout params change; setters check it to
     * decide between storing a value and moving the view.
     */
    public WeakReference<V> viewRef;
    /**
     * Created on the first animated settle and reused; its isPosted flag keeps a single frame
     * callback chain running at a time.
     */
    public SettleRunnable settleRunnable = null;
    public boolean isEdgeToEdge;

    /**
     * Built on the first layout with dragCallback, and dropped when the behaviour is attached to
     * or detached from layout params.
     */
    public SheetDragHelper dragHelper;

    /**
     * Top system window inset seen in the latest measure; zero selects a 30dp top gap and any
     * other value an 8dp gap.
     */
    public int systemWindowTop = 0;

    /**
     * When null, responsive mode stays off and maxHeight comes from the larger real display
     * dimension.
     */
    public ResponsiveState responsiveHelper;
    public int touchTargetSize;
    /**
     * When true, the drag clamp lets the sheet overshoot above the expanded top by 35 px, or by
     * 350 px while it is below collapsed.
     */
    public boolean animateOffsets = true;
    /**
     * dy of the latest onNestedPreScroll; its sign picks the snap target in onStopNestedScroll.
     */
    public int nestedScrollDy;
    /**
     * True once onNestedPreScroll ran during the current nested scroll; onStopNestedScroll does
     * nothing for the target without it.
     */
    public boolean nestedScrollTracked;

    /**
     * Leaves mContext, windowManager and maxFlingVelocity unset; only the two-argument constructor
     * fills them.
     */
    public VBottomSheetBehavior() {
    }

    /**
     * Used when the behaviour is declared in XML; it reads the sizes from resources and picks the
     * corner radius.
     */
    public VBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        touchTargetSize = context.getResources().getDimensionPixelSize(SheetDimens.mtrl_min_touch_target_size);
        // "window" is the name of the window manager service, used later for display metrics.
        windowManager = (WindowManager) context.getSystemService("window");
        maxWidth = com.torviria.core.utils.DeviceUtils.isPad()
                ? context.getResources().getDimensionPixelOffset(SheetDimens.bottom_sheet_dialog_max_width_pad)
                : context.getResources().getDimensionPixelOffset(SheetDimens.bottom_sheet_dialog_max_width);
        maxHeightOverride = -1;
        // -1 turns on automatic peek height; viewRef is still null here, so no offsets are
        // recalculated.
        setPeekHeight(-1);
        // hideable already holds false, so this call returns without changing anything.
        setHideable(false);
        isEdgeToEdge = false;
        // fitToContents already holds true, so setFitToContents returns at its first check.
        setFitToContents(true);
        skipCollapsed = false;
        draggable = true;
        restoreFlags = 0;
        if (viewRef != null) {
            calculateHalfExpandedOffset();
        }
        insetOffset = 0;
        Resources resources = mContext.getResources();
        // Radius used when the system corner level is not consulted or matches none of the mapped
        // levels.
        int defaultRadiusRes = SheetDimens.torviria_sheet_corner_radius_leve1_rom13_5;
        int radius = resources.getDimensionPixelOffset(defaultRadiusRes);
        // Newer system versions pick the corner radius from the system corner level
        if (followSystemRadius && com.torviria.core.utils.RomUtils.getRomVersion(mContext) >= 14.0F) {
            com.torviria.core.utils.CornerLevelUtils.refresh();
            int level = com.torviria.core.utils.CornerLevelUtils.level;
            // Levels 0, 2 and 3 each map to their own radius resource; any other level, 1
            // included, keeps the default resource.
            radius = level != 0
                    ? level != 2
                    ? level != 3 ? mContext.getResources().getDimensionPixelOffset(defaultRadiusRes)
                    : mContext.getResources().getDimensionPixelOffset(SheetDimens.torviria_sheet_corner_radius_leve3_rom13_5)
                    : mContext.getResources().getDimensionPixelOffset(SheetDimens.torviria_sheet_corner_radius_leve2_rom13_5)
                    : mContext.getResources().getDimensionPixelOffset(SheetDimens.torviria_sheet_corner_radius_leve0_rom13_5);
        }
        cornerRadius = radius;
        useMaxHeightOffset = true;
        // The fling cap comes from the platform's scaled maximum for this context.
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    /**
     * Looks up the behaviour installed on a view's layout params; it throws
     * IllegalArgumentException when the view is not a CoordinatorLayout child or carries a
     * behaviour of another type.
     */
    public static <V extends View> VBottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        } else {
            CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
            if (behavior instanceof VBottomSheetBehavior) {
                // Unchecked cast: the type argument is taken on trust from the call site.
                return (VBottomSheetBehavior<V>) behavior;
            } else {
                throw new IllegalArgumentException("The view is not associated with VBottomSheetBehavior behavior=" + behavior);
            }
        }
    }


    /**
     * Starts collapsed; before the first layout, setState overwrites it directly.
     */
    public int state = VBottomSheetBehavior.STATE_COLLAPSED;
    /**
     * Last resting state reached; settleTo compares targets with it to choose a plain
     * return-to-rest motion.
     */
    public int stableState = VBottomSheetBehavior.STATE_HIDDEN;
    /**
     * Last state passed to setStateInternal, even when unchanged; settleTo checks it for dragging
     * to choose a fling when hiding.
     */
    public int requestedState = VBottomSheetBehavior.STATE_HIDDEN;

    /**
     * Re-reports the current state without changing it, and does nothing while no sheet view is
     * attached.
     */
    public void dispatchStateChanged() {
        WeakReference<V> weakReference = viewRef;
        if (weakReference == null) {
            return;
        }
        V view = weakReference.get();
        if (view == null) {
            return;
        }
        // The listener count is read once, so listeners added during the loop are not called this
        // round.
        int size = callbacks.size();
        for (int i = 0; i < size; i++) {
            callbacks.get(i).onStateChanged(view, state);
        }
    }

    /**
     * Installs the clip outline for the sheet at the given top and turns clipping on. It is called
     * from onLayoutChild for each resting state, while drag updates go through updateClipOutline.
     */
    public void updateOutline(final int top, View child) {
        if (!isResponsive) {
            child.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    if (width > 0 && height > 0) {
                        // On S_V2 and later the outline is a path from
                        // UiUtils.getG2RoundCornerPath built from the view size and cornerRadius.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                            Path path = androidx.transition.UiUtils.getG2RoundCornerPath(null, 0.0F, 0.0F, view.getWidth(), view.getHeight(), cornerRadius, true, true, false, false);
                            outline.setPath(path);
                        } else {
                            // The rect runs cornerRadius below the view, so its lower corners fall
                            // outside the clip and only the top corners look rounded.
                            outline.setRoundRect(0, 0, width, height + cornerRadius, cornerRadius);
                        }
                    } else {
                        // A view with no width or height gets a plain rectangle, which avoids
                        // building a path of zero size.
                        outline.setRect(0, 0, width, height);
                    }
                }
            });
        } else {
            // The radius is captured now, so a later cornerRadius change affects this provider
            // only after it is installed again.
            int radius = cornerRadius;
            // Clamping to collapsedOffset stops the outline from shrinking further as the sheet is
            // dragged below collapsed.
            int clampedTop = Math.min(top, collapsedOffset);
            child.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int width = view.getWidth();
                    // The outline height keeps the bottom edge edgePadding above the parent; with
                    // parentHeight 2000, top 1200 and edgePadding 36 the rect is 764 px tall.
                    outline.setRoundRect(0, 0, width, parentHeight - clampedTop - edgePadding, radius);
                }
            });
        }

        child.setClipToOutline(true);
    }

    /**
     * Called on each drag step and nested scroll so the responsive outline follows the sheet top.
     * Outside responsive mode it keeps the provider set by updateOutline and only makes sure
     * clipping is on.
     */
    public void updateClipOutline(int top, View child) {
        if (child == null) {
            return;
        }
        if (isResponsive) {
            // Same clamp as updateOutline, but cornerRadius is read each time the outline is
            // queried.
            int clampedTop = top > collapsedOffset ? collapsedOffset : top;
            child.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int width = view.getWidth();
                    outline.setRoundRect(0, 0, width, parentHeight - clampedTop - edgePadding, cornerRadius);
                }
            });
        }
        child.setClipToOutline(true);
    }

    /**
     * Derives the top of the collapsed sheet from the peek height. With parentHeight 2000, a peek
     * of 600 and fitToContentsOffset 900 the result is max(1400, 900) = 1400, and it never lies
     * above the fitted top.
     */
    public void calculateCollapsedOffset() {
        int peek = (peekHeightAuto) ? sheetHeight : peekHeight;
        int peekTop = peek + 0;

        if (fitToContents) {
            // peekHeight is tested even in auto mode, and it stays 0 unless set explicitly, so by
            // default a fitted sheet collapses to its fully shown position.
            if (peekHeight <= 0) {
                collapsedOffset = fitToContentsOffset;
            } else {
                collapsedOffset = Math.max(parentHeight - peekTop, fitToContentsOffset);
            }
        } else {
            collapsedOffset = Math.max(parentHeight - peekTop, fitToContentsOffset);
        }
        // In responsive mode with a non-zero dragMode the collapsed sheet rises by edgePadding;
        // with the numbers above and edgePadding 36 it becomes 1364.
        if (isResponsive && dragMode != 0) {
            collapsedOffset = Math.max(parentHeight - peekTop - edgePadding, fitToContentsOffset);
        }
    }

    /**
     * Places the half-expanded top halfExpandedMargin above the parent bottom, but never above
     * topInset and never above the fitted top. With parentHeight 2400, a margin of 1020 and
     * fitToContentsOffset 900 it is 1380, or 1344 in responsive mode with edgePadding 36.
     */
    public final void calculateHalfExpandedOffset() {
        halfExpandedOffset = Math.max(Math.max(topInset, parentHeight - halfExpandedMargin), fitToContentsOffset);
        if (Math.max(topInset, parentHeight - halfExpandedMargin) > fitToContentsOffset) {
            halfExpandedOffset = Math.max(topInset, parentHeight - halfExpandedMargin);
            if (isResponsive) {
                halfExpandedOffset -= edgePadding;
            }
        } else {
            // A sheet shorter than the half height gets its fitted top, so half expanded and
            // expanded coincide.
            halfExpandedOffset = fitToContentsOffset;
        }
    }

    /**
     * Converts a sheet top into a slide fraction for the listeners; nothing is sent while the view
     * is gone or no listener is registered.
     */
    public void dispatchOnSlide(int top) {
        V bottomSheet = viewRef == null ? null : viewRef.get();
        if (bottomSheet == null) {
            return;
        }

        if (!callbacks.isEmpty()) {
            float slideOffset;
            // At or above collapsed the fraction runs from 0 at collapsed to 1 at expanded:
            // collapsed 1400, expanded 900 and top 1150 give 0.5.
            if (top <= collapsedOffset && collapsedOffset != getExpandedOffset()) {
                slideOffset = (float) (collapsedOffset - top) / (collapsedOffset - getExpandedOffset());
            } else {
                // Below collapsed the fraction is negative and reaches -1 at parentHeight:
                // collapsed 1400, parentHeight 2000 and top 1700 give -0.5.
                slideOffset = (float) (collapsedOffset - top) / (parentHeight - collapsedOffset);
            }
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onSlide(bottomSheet, slideOffset, top, parentHeight - top);
            }
        }
    }

    public final void applyEdgeToEdge() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isEdgeToEdge) {
                return;
            }
            if (peekHeightAuto) {
            }
        }
    }

    /**
     * Maps a requested state to its target top and either jumps there or starts a settle. When
     * fitToContents is on and the half-expanded top is not below the fitted top, half expanded
     * becomes expanded.
     */
    public void animateToState(final View availableView, int aState) {
        int top;
        if (aState == STATE_COLLAPSED) {
            top = collapsedOffset;
        } else if (aState == STATE_HALF_EXPANDED) {
            int midState = halfExpandedOffset;
            if (fitToContents && midState <= fitToContentsOffset) {
                top = fitToContentsOffset;
                aState = STATE_EXPANDED;
            } else {
                top = midState;
            }
        } else if (aState == STATE_EXPANDED) {
            top = getExpandedOffset();
        } else if (hideable && aState == STATE_HIDDEN) {
            top = parentHeight;
        } else {
            LogUtils.log("BottomSheetBehavior",
                    "The bottom sheet may be in an invalid state. Ensure `hideable` is true when using `STATE_HIDDEN`.");
            return;
        }
        // The global animator duration scale decides whether the move is animated.
        String animScale = Settings.Global.getString(mContext.getContentResolver(), "animator_duration_scale");
        boolean isAnimatorDurationZero = false;
        try {
            // A missing setting makes parseFloat throw, which the catch turns into the animated
            // path.
            isAnimatorDurationZero = Float.parseFloat(animScale) == 0.0f ? true : false;
        } catch (Exception e) {
        }
        if (isAnimatorDurationZero) {
            // With animations off the sheet jumps straight to the target top and gets its outline.
            ViewCompat.offsetTopAndBottom(availableView, top - availableView.getTop());
            updateClipOutline(top, availableView);
            // The state is assigned directly here, so stableState and requestedState are not
            // updated on this path.
            state = aState;
            for (int i = 0; i < callbacks.size(); i++) {
                // If the sheet view has been collected the loop stops and the remaining listeners
                // are not told.
                final V bottomSheet = viewRef.get();
                if (bottomSheet == null) {
                    return;
                }
                callbacks.get(i).onStateChanged(bottomSheet, aState);
            }
        } else {
            // false marks the settle as not coming from a drag release.
            settleTo(availableView, aState, top, false);
        }
    }

    /**
     * Depth-first search that checks a view before its children and returns the first one with
     * nested scrolling enabled, or null when no view in the tree has it.
     */
    public View findScrollingChild(View view) {
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                final View scrollingChild = findScrollingChild(group.getChildAt(i));
                if (scrollingChild != null) {
                    return scrollingChild;
                }
            }
        }
        return null;
    }

    /**
     * Runs animateToState on the sheet, waiting for the next message loop pass when its parent has
     * a layout pending on an attached view, so the offsets reflect that layout. viewRef must
     * already be set, which setState checks.
     */
    public final void postAnimateToState(final int aState) {
        final View sheet = viewRef.get();
        if (sheet == null) {
            return;
        }
        ViewParent parent = sheet.getParent();
        if (parent != null && parent.isLayoutRequested() && ViewCompat.isAttachedToWindow(sheet)) {
            sheet.post(new Runnable() {
                @Override
                public void run() {
                    animateToState(sheet, aState);
                }
            });
        } else {
            animateToState(sheet, aState);
        }
    }

    /**
     * Top of the fully expanded sheet. Without fitToContents it is the largest of insetOffset plus
     * topInset, the top that limits the sheet to maxHeight, and the fitted top; with parentHeight
     * 2400, maxHeight 1800 and fitToContentsOffset 900 that is max(0, 600, 900) = 900.
     */
    public int getExpandedOffset() {
        final int offset;
        if (fitToContents) {
            offset = fitToContentsOffset;
        } else {
            offset = Math.max(Math.max(insetOffset + topInset, useMaxHeightOffset ? (parentHeight - maxHeight - sheetInset) + topInset : 0), fitToContentsOffset);
        }
        return offset;
    }

    /**
     * Vertical speed in pixels per second of activePointerId, capped at maxFlingVelocity, or 0
     * before any event has been tracked.
     */
    public final float getYVelocity() {
        if (velocityTracker == null) {
            return 0.0f;
        }
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return velocityTracker.getYVelocity(activePointerId);
    }

    /**
     * Starts moving the sheet to top and records targetState. When the helper starts an animation
     * the state becomes settling and SettleRunnable finishes the move; otherwise the target state
     * is set at once. settleFromViewDragHelper selects the release-time motions, which need the
     * helper's velocity data.
     */
    public void settleTo(View child, int targetState, int top, boolean settleFromViewDragHelper) {
        boolean touchSettle = false;
        if (dragHelper != null) {
            if (settleFromViewDragHelper) {
                if (targetState == STATE_HIDDEN) {
                    int left = child.getLeft();
                    // Flinging to hidden is allowed only while the helper is inside its release
                    // handling, and it throws otherwise.
                    if (!dragHelper.settling) {
                        throw new IllegalStateException("Cannot settleCapturedViewAt outside of a call to Callback#onViewReleased");
                    }
                    // The hide fling carries the helper's current X and Y velocities of its active
                    // pointer.
                    touchSettle = dragHelper.smoothSlideViewToWithVelocity(left, top,
                            (int) dragHelper.velocityTracker.getXVelocity(dragHelper.activePointerId),
                            (int) dragHelper.velocityTracker.getYVelocity(dragHelper.activePointerId));
                    // isSettling blocks touches and new nested scrolls until setStateInternal
                    // moves to a non-settling state.
                    isSettling = true;
                    if (viewRef != null && viewRef.get() != null && !callbacks.isEmpty()) {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(i).onSettlingStarted();
                        }
                    }
                } else if (targetState == stableState) {
                    // Returning to the resting state it came from passes 0 as the last settle
                    // argument.
                    touchSettle = dragHelper.settleCapturedViewAt(child.getLeft(), top, 0);
                } else {
                    // A sheet overshot above the expanded top is flung back with settle
                    // interpolator 1.
                    if (child.getTop() < getExpandedOffset()) {
                        dragHelper.setSettleInterpolator(1);
                        touchSettle = dragHelper.flingViewTo(child, child.getLeft(), top);
                    } else {
                        if (dragMode == 2) {
                            // dragMode 2 passes 4000 as the last settle argument, every other mode
                            // 6500.
                            touchSettle = dragHelper.settleCapturedViewAt(child.getLeft(), top, 4000);
                        } else {
                            touchSettle = dragHelper.settleCapturedViewAt(child.getLeft(), top, 6500);
                        }
                    }
                }
            } else if (targetState == STATE_HIDDEN) {
                // A hide requested while the last requested state was dragging, as after a
                // nested-scroll drag, is flung like a release.
                if (requestedState == STATE_DRAGGING) {
                    touchSettle = dragHelper.flingViewTo(child, child.getLeft(), top);
                    isSettling = true;
                    if (viewRef != null && viewRef.get() != null && !callbacks.isEmpty()) {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(i).onSettlingStarted();
                        }
                    }
                } else {
                    dragHelper.setSettleInterpolator(5);
                    int dy = Math.abs(top - child.getTop());
                    // Long hide moves take 300 ms and shorter ones 250 ms; with halfExpandedMargin
                    // 1020 a 1100 px move takes 300 ms.
                    if (dy > halfExpandedMargin) {
                        touchSettle = dragHelper.startScroll(child, child.getLeft(), top, 300);
                    } else {
                        touchSettle = dragHelper.startScroll(child, child.getLeft(), top, 250);
                    }
                    isSettling = true;
                    if (viewRef != null && viewRef.get() != null && !callbacks.isEmpty()) {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(i).onSettlingStarted();
                        }
                    }
                }
            } else {
                if (targetState == stableState) {
                    touchSettle = dragHelper.slideViewTo(child, child.getLeft(), top);
                } else if (!skipNextSettle) {
                    touchSettle = dragHelper.slideViewTo(child, child.getLeft(), top);
                } else {
                    touchSettle = dragHelper.slideViewTo(child, child.getLeft(), top);
                    // Clears the one-shot flag so later settles take the plain path.
                    skipNextSettle = false;
                }
            }
        }

        if (touchSettle) {
            setStateInternal(STATE_SETTLING);
            // The runnable keeps the view it was first created with; later settles only change its
            // target state.
            if (settleRunnable == null) {
                settleRunnable = new SettleRunnable(child, targetState);
            }
            // While a run is already posted, only the target is updated, so one frame chain serves
            // overlapping settles.
            if (!settleRunnable.isPosted) {
                settleRunnable.targetState = targetState;
                ViewCompat.postOnAnimation(child, settleRunnable);
                settleRunnable.isPosted = true;
            } else {
                settleRunnable.targetState = targetState;
            }
        } else {
            setStateInternal(targetState);
        }
    }

    /**
     * New layout params mean a fresh view and helper are built on the next layout.
     */
    @Override
    public void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams params) {
        super.onAttachedToLayoutParams(params);
        viewRef = null;
        dragHelper = null;
    }

    /**
     * Drops the view and helper so nothing keeps driving a detached sheet.
     */
    @Override
    public void onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams();
        viewRef = null;
        dragHelper = null;
    }

    /**
     * Decides whether the parent takes the gesture from the sheet's children, returning true once
     * the drag helper starts dragging or once a move outside the scrolling child passes the touch
     * slop.
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // A hidden or non-draggable sheet, or one settling, leaves the gesture to its children;
        // ignoreEvents then makes onTouchEvent refuse it.
        if (!child.isShown() || !draggable || isSettling) {
            ignoreEvents = true;
            return false;
        }
        final int action = event.getActionMasked();
        // Each new gesture starts with no pointer on the scrolling child and a fresh velocity
        // tracker.
        if (action == MotionEvent.ACTION_DOWN) {
            activePointerId = -1;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                final int initialX = (int) event.getX();
                initialTouchY = (int) event.getY();
                // A touch that lands inside the scrolling child while the sheet is not settling
                // records its pointer so the child can scroll and drive the sheet through nested
                // scrolling.
                if (state != STATE_SETTLING) {
                    View scroll = scrollingChildRef != null ? scrollingChildRef.get() : null;
                    if (scroll != null && parent.isPointInChildBounds(scroll, initialX, initialTouchY)) {
                        activePointerId = event.getPointerId(event.getActionIndex());
                        touchingScrollingChild = true;
                    }
                }
                // Events are ignored only when the down is outside both the scrolling child and
                // the sheet.
                ignoreEvents = activePointerId == -1 && !parent.isPointInChildBounds(child, initialX, initialTouchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchingScrollingChild = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Reset the ignore flag
                if (ignoreEvents) {
                    ignoreEvents = false;
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            default:
        }

        // Feeds the event to the drag helper's tracking by hand, so the helper can capture the
        // sheet during interception.
        if (!ignoreEvents) {
            SheetDragHelper helper = dragHelper;
            if (helper != null) {
                // Let the drag helper decide whether to intercept; its drag state is 0 idle, 1 dragging, 2 settling
                int helperAction = event.getActionMasked();
                int actionIndex = event.getActionIndex();
                if (helperAction == MotionEvent.ACTION_DOWN) {
                    helper.resetTracking();
                }
                if (helper.velocityTracker == null) {
                    helper.velocityTracker = VelocityTracker.obtain();
                }
                helper.velocityTracker.addMovement(event);
                switch (helperAction) {
                    case MotionEvent.ACTION_DOWN: {
                        float x = event.getX();
                        float y = event.getY();
                        int pointerId = event.getPointerId(0);
                        helper.saveInitialPointer(x, y, pointerId);
                        View toCapture = helper.findTopChildUnder((int) x, (int) y);
                        // A down on the view that is currently settling captures it again, which
                        // stops the settle under the finger.
                        if (toCapture == helper.capturedView && helper.dragState == 2) {
                            helper.tryCaptureView(toCapture, pointerId);
                        }
                        if ((helper.initialEdgesTouched[pointerId] & 0) != 0) {
                            Objects.requireNonNull(helper.callback);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        helper.resetTracking();
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // Move handling needs the initial positions recorded by an earlier down.
                        if (helper.initialX != null && helper.initialY != null) {
                            int pointerCount = event.getPointerCount();
                            for (int i = 0; i < pointerCount; i++) {
                                int pointerId = event.getPointerId(i);
                                if (helper.isPointerDown(pointerId)) {
                                    float x = event.getX(i);
                                    float y = event.getY(i);
                                    float dx = x - helper.initialX[pointerId];
                                    float dy = y - helper.initialY[pointerId];
                                    View toCapture = helper.findTopChildUnder((int) x, (int) y);
                                    // The sheet may only be captured once the helper judges the
                                    // move large enough to drag this view.
                                    boolean pastSlop = toCapture != null && helper.canDragView(toCapture, dx, dy);
                                    if (pastSlop) {
                                        int oldTop = toCapture.getTop();
                                        int offsetY = (int) dy;
                                        int newTop = helper.callback.clampViewPositionVertical(toCapture, oldTop + offsetY, offsetY);
                                        int verticalDragRange = hideable ? parentHeight : collapsedOffset;
                                        // If the clamp would leave the sheet where it is, as when
                                        // it already rests at a limit, the pointer scan ends
                                        // without capturing.
                                        if (verticalDragRange == 0 || verticalDragRange > 0 && newTop == oldTop) {
                                            break;
                                        }
                                    }
                                    helper.updateEdgeDragState(dx, dy, pointerId);
                                    // Scanning stops once dragging has begun or this pointer
                                    // captured the sheet.
                                    if (helper.dragState == 1 || pastSlop && helper.tryCaptureView(toCapture, pointerId)) {
                                        break;
                                    }
                                }
                            }
                            helper.saveLastPositions(event);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                        helper.resetTracking();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        int pointerId = event.getPointerId(actionIndex);
                        float x = event.getX(actionIndex);
                        float y = event.getY(actionIndex);
                        helper.saveInitialPointer(x, y, pointerId);
                        if (helper.dragState == 0) {
                            if ((helper.initialEdgesTouched[pointerId] & 0) != 0) {
                                Objects.requireNonNull(helper.callback);
                            }
                        } else if (helper.dragState == 2) {
                            View toCapture = helper.findTopChildUnder((int) x, (int) y);
                            if (toCapture == helper.capturedView) {
                                helper.tryCaptureView(toCapture, pointerId);
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP:
                        helper.clearPointer(event.getPointerId(actionIndex));
                        break;
                    default:
                }
                // Dragging state 1 means the helper owns the gesture, so the parent intercepts it.
                if (helper.dragState == 1) {
                    return true;
                }
            }
        }

        // Intercept a drag that starts outside the scrolling child once it passes the touch slop.
        View scroll = scrollingChildRef != null ? scrollingChildRef.get() : null;
        return action == MotionEvent.ACTION_MOVE
                && scroll != null
                && !ignoreEvents
                && state != STATE_DRAGGING
                && !parent.isPointInChildBounds(scroll, (int) event.getX(), (int) event.getY())
                && dragHelper != null
                && Math.abs((float) initialTouchY - event.getY()) > dragHelper.mTouchSlop;
    }

    /**
     * True while the current gesture is refused, either because it began outside the sheet or
     * because the sheet could not be dragged when it began.
     */
    public boolean ignoreEvents;
    /**
     * Set when a settle towards hidden starts and cleared by setStateInternal with any
     * non-settling state.
     */
    public boolean isSettling = false;

    /**
     * Lays the sheet out and places it for its state. The order matters: the helper and view
     * reference exist first, then the parent lays the child out, then the offsets are derived from
     * the measured heights, and only then is the child moved.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        if (ViewCompat.getFitsSystemWindows(parent) && !ViewCompat.getFitsSystemWindows(child)) {
            child.setFitsSystemWindows(true);
        }

        if (viewRef == null) {
            parent.getResources().getDimensionPixelSize(SheetDimens.design_bottom_sheet_peek_height_min);
            applyEdgeToEdge();
            viewRef = new WeakReference<>(child);
            if (ViewCompat.getImportantForAccessibility(child) == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                ViewCompat.setImportantForAccessibility(child, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
        if (dragHelper == null) {
            dragHelper = new SheetDragHelper(parent.getContext(), parent, dragCallback);
        }
        // Captured before the parent relayout, so a sheet in mid drag or settle keeps its
        // position.
        int savedTop = child.getTop();
        // The parent's own layout is the base to which the state offsets below are added.
        parent.onLayoutChild(child, layoutDirection);
        parent.getWidth();
        parentHeight = parent.getHeight();
        sheetHeight = child.getHeight();
        if (parentHeight - sheetHeight < 0) {
            if (useMaxHeightOffset) {
                sheetHeight = parentHeight;
            } else {
                sheetHeight = parentHeight + 0;
            }

        }
        // With parentHeight 2400 and sheetHeight 1500 the fitted top is 900, or 864 in responsive
        // mode with a sheetInset of 36.
        fitToContentsOffset = Math.max(topInset, parentHeight - sheetHeight - sheetInset);
        // Both calculations read fitToContentsOffset, so they run after it is updated.
        calculateHalfExpandedOffset();
        calculateCollapsedOffset();
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onLayoutChanged(viewRef.get(), draggable && fitToContentsOffset < collapsedOffset);
        }
        if (state == STATE_EXPANDED) {
            ViewCompat.offsetTopAndBottom(child, getExpandedOffset());
            updateOutline(getExpandedOffset(), child);
        } else if (state == STATE_HALF_EXPANDED) {
            ViewCompat.offsetTopAndBottom(child, halfExpandedOffset);
            updateOutline(halfExpandedOffset, child);
        } else if (hideable && state == STATE_HIDDEN) {
            // A hidden sheet sits entirely below the parent.
            ViewCompat.offsetTopAndBottom(child, parentHeight);
        } else if (state == STATE_COLLAPSED) {
            ViewCompat.offsetTopAndBottom(child, collapsedOffset);
            // Reaching collapsed through layout also records it as the resting state.
            stableState = STATE_COLLAPSED;
            updateOutline(collapsedOffset, child);
        } else if (state == STATE_DRAGGING || state == STATE_SETTLING) {
            // Dragging and settling put the sheet back at the top it had before the relayout.
            ViewCompat.offsetTopAndBottom(child, savedTop - child.getTop());
            if ((child.getTop() < getExpandedOffset())) {
                if (!isResponsive) {
                    // An overshot sheet is stretched down to the parent bottom outside responsive
                    // mode, so no gap opens under it.
                    child.layout(child.getLeft(), child.getTop(), child.getRight(), parentHeight);
                }
            }
        }
        // The reported top includes the view's translation, so listeners see where it is drawn.
        int calTop = child.getTop() + (int) child.getTranslationY();
        if (child.getVisibility() == View.VISIBLE) {
            dispatchOnSlide(calTop);
        }
        // The scroll listener moves from the old scrolling child to the new one, keeping a single
        // registration.
        View oldScroll = scrollingChildRef != null ? scrollingChildRef.get() : null;
        if (oldScroll != null && oldScroll.getViewTreeObserver().isAlive()) {
            oldScroll.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        scrollingChildRef = new WeakReference<>(findScrollingChild(child));
        WeakReference<View> scrollingChildRef1 = scrollingChildRef;
        View scroll = scrollingChildRef1.get();
        if (scroll != null) {
            scroll.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        }
        // true tells the parent the child has been laid out and needs no default layout.
        return true;
    }

    /**
     * Measures the sheet under the width and height caps, after deciding responsive mode,
     * cornerRadius, maxHeight and topInset, all of which later layouts read.
     */
    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, V child, int parentWidthSpec, int widthUsed, int parentHeightSpec, int heightUsed) {
        WindowInsets insets = child.getRootWindowInsets();
        if (insets != null) {
            systemWindowTop = child.getRootWindowInsets().getSystemWindowInsetTop();
        }
        boolean isMultiWindow = false;
        Context context = mContext;
        // On foldables, a configuration string containing multi-landscape with width over height
        // below 0.7 counts as multi-window; 500dp by 800dp gives 0.625.
        if (com.torviria.core.utils.DeviceUtils.isFoldable() && context != null) {
            Configuration configuration = context.getResources().getConfiguration();
            String configString = configuration.toString();
            float screenRatio = (1.0f * configuration.screenWidthDp) / configuration.screenHeightDp;
            if (configString.contains("multi-landscape") && screenRatio < 0.7f) {
                isMultiWindow = true;
            }
        }
        boolean result = false;
        // Responsive mode needs a helper and no multi-window; mode 2 accepts device types 1, 2,
        // 16, 32 and 64, and mode 8 only 1 and 16.
        if (!isMultiWindow && responsiveHelper != null) {
            if (responsiveHelper.hasMode(2)) {
                final int deviceType = responsiveHelper.deviceType;
                if (deviceType == 1 || (deviceType == 2) || (deviceType == 16) || (deviceType == 32) || (deviceType == 64)) {
                    result = true;
                }
            } else if (responsiveHelper.hasMode(8)) {
                final int deviceType = responsiveHelper.deviceType;
                if (deviceType == 1 || (deviceType == 16)) {
                    result = true;
                }
            }
        }
        isResponsive = result;

        if (isResponsive) {
            sheetInset = edgePadding;
        } else {
            sheetInset = 0;
        }
        if (child instanceof VCustomRoundRectLayout) {
            VCustomRoundRectLayout roundRectView = (VCustomRoundRectLayout) child;
            cornerRadius = roundRectView.getSystemRadius();
        }

        // Without an override, maxHeight is 75% of the chosen display height; a 2400 px height
        // gives 1800.
        if (maxHeightOverride != -1) {
            maxHeight = maxHeightOverride;
        } else {
            DisplayMetrics realMetrics = new DisplayMetrics();
            int size;
            if (responsiveHelper != null) {
                // Device type 256 uses the window metrics, and modes 8 and 2 the real display
                // height; everything else takes the larger real dimension, so portrait and
                // landscape give the same cap.
                if (responsiveHelper.deviceType == 256) {
                    windowManager.getDefaultDisplay().getMetrics(realMetrics);
                    size = realMetrics.heightPixels;
                } else if (responsiveHelper.hasMode(8) || responsiveHelper.hasMode(2)) {
                    windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
                    size = realMetrics.heightPixels;
                } else {
                    windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
                    size = Math.max(realMetrics.heightPixels, realMetrics.widthPixels);
                }
            } else {
                windowManager.getDefaultDisplay().getRealMetrics(realMetrics);
                size = Math.max(realMetrics.heightPixels, realMetrics.widthPixels);
            }
            float f = size;
            maxHeight = (int) (f * 0.75f);
        }

        // The cast relies on the sheet's layout params carrying margins, which CoordinatorLayout
        // params do.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        int childWidthSpec = ViewGroup.getChildMeasureSpec(parentWidthSpec, parent.getPaddingLeft() + parent.getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width);

        // An exact width stays exact but shrinks to maxWidth, so 1080 with a cap of 900 becomes
        // exactly 900. Other modes become AT_MOST the smaller size, or maxWidth when no size is
        // given.
        if (maxWidth != -1) {
            int widthMode = View.MeasureSpec.getMode(childWidthSpec);
            int widthSize = View.MeasureSpec.getSize(childWidthSpec);
            if (widthMode == View.MeasureSpec.EXACTLY) {
                widthSize = Math.min(widthSize, maxWidth);
                childWidthSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
            } else {
                final int finalWidth = widthSize != 0 ? Math.min(widthSize, maxWidth) : maxWidth;
                childWidthSpec = View.MeasureSpec.makeMeasureSpec(finalWidth, View.MeasureSpec.AT_MOST);
            }
        }

        int parentTotalY = parent.getPaddingTop() + parent.getPaddingBottom();
        int mmMargins = lp.topMargin + lp.bottomMargin;
        int totalMargins = parentTotalY + mmMargins;
        // Parent padding, child margins and the space already used, passed to getChildMeasureSpec
        // for the height.
        int totalSpecHeight = totalMargins + heightUsed;

        int childHeightSpec;
        int minHeightToUse = 150;
        int currentHeightLp = lp.height;
        int parentHeightSize = View.MeasureSpec.getSize(parentHeightSpec);
        if (fixedHeight != -1) {
            // A fixed height is measured exactly, but never beyond the parent's height size.
            final int finalHeight = Math.min(fixedHeight, parentHeightSize);
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(finalHeight, View.MeasureSpec.EXACTLY);
        } else {
            if (heightMode == -1) {
                int childHeightHint;
                childHeightHint = ViewGroup.getChildMeasureSpec(parentHeightSpec, totalSpecHeight, currentHeightLp);
                // Height gets the same capping rule as width, with maxHeight as the cap.
                if (maxHeight != -1) {
                    int heightMode = View.MeasureSpec.getMode(childHeightHint);
                    int heightSizeTemp = View.MeasureSpec.getSize(childHeightHint);
                    if (heightMode == View.MeasureSpec.EXACTLY) {
                        heightSizeTemp = Math.min(heightSizeTemp, maxHeight);
                        childHeightHint = View.MeasureSpec.makeMeasureSpec(heightSizeTemp, View.MeasureSpec.EXACTLY);
                    } else {
                        final int finalHeightSize = heightSizeTemp != 0 ? Math.min(heightSizeTemp, maxHeight) : maxHeight;
                        childHeightHint = View.MeasureSpec.makeMeasureSpec(finalHeightSize, View.MeasureSpec.AT_MOST);
                    }
                }
                childHeightSpec = childHeightHint;
            } else {
                switch (heightMode) {
                    case 0:
                        minHeightToUse = com.torviria.core.utils.DimenUtils.dpToPx(minHeightToUse);
                        break;
                    case 1:
                        minHeightToUse = halfExpandedMargin;
                        break;
                    default:
                        minHeightToUse = maxHeight;
                        break;
                }
                // Every heightMode height is exact and clamped to the parent's height size.
                childHeightSpec = View.MeasureSpec.makeMeasureSpec(Math.min(minHeightToUse, parentHeightSize), View.MeasureSpec.EXACTLY);
            }
        }
        int manualMeasureHeight = View.MeasureSpec.getSize(childHeightSpec);

        // Holds the parent's height size and is compared with the sheet height to find the gap
        // above it.
        int manualMeasureWidth = View.MeasureSpec.getSize(parentHeightSpec);
        // topInset tops up the gap above the sheet to 30dp, or to 8dp when there is a top system
        // inset. A 2400 px parent and a 2380 px sheet with 30dp = 90 px give topInset 70, leaving
        // a 90 px gap.
        if (systemWindowTop == 0) {
            if (manualMeasureHeight + com.torviria.core.utils.DimenUtils.dpToPx(30) < manualMeasureWidth) {
                topInset = 0;
            } else {
                topInset = com.torviria.core.utils.DimenUtils.dpToPx(30) - (manualMeasureWidth - manualMeasureHeight);
            }
        } else {
            if (manualMeasureHeight + com.torviria.core.utils.DimenUtils.dpToPx(8) < manualMeasureWidth) {
                topInset = 0;
            } else {
                topInset = com.torviria.core.utils.DimenUtils.dpToPx(8) - (manualMeasureWidth - manualMeasureHeight);
            }
        }
        // Subtracting from a MeasureSpec lowers its size and keeps its mode, as long as the size
        // is at least topInset plus sheetInset; exactly 2380 minus 70 is exactly 2310.
        child.measure(childWidthSpec, childHeightSpec - topInset - sheetInset);

        return true;
    }

    /**
     * Consumes the scrolling child's fling unless the sheet is expanded; the base Behavior returns
     * false by default, so an expanded sheet lets the child fling.
     */
    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return scrollingChildRef != null && target == scrollingChildRef.get() && (state != STATE_EXPANDED || super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY));
    }

    /**
     * Moves the sheet before its scrolling child scrolls. Upward finger motion lifts the sheet
     * until it reaches the expanded top, and downward motion lowers it only once the child is back
     * at its start. The dy it records feeds onStopNestedScroll.
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {
        // Scroll-top changes are reported for every nested scroll, flings included, before any
        // filtering.
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onScrollTopChanged(target.canScrollVertically(-1));
        }
        // Flings do not move the sheet; only touch-driven scrolls do.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            return;
        }

        View scrollingChild = scrollingChildRef != null ? scrollingChildRef.get() : null;
        if (target != scrollingChild) {
            return;
        }
        int currentTop = child.getTop();
        int newTop = currentTop - dy;

        if (dy > 0) {
            // A move past the expanded top takes only the remaining distance: top 1000, expanded
            // 900 and dy 150 consume 100, and the child scrolls the other 50.
            if (newTop < getExpandedOffset()) {
                consumed[1] = currentTop - getExpandedOffset();
                ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                setStateInternal(STATE_EXPANDED);
                childCanScrollUp = target.canScrollVertically(-1);
            } else {
                // A non-draggable sheet leaves the scroll to the child.
                if (!draggable) {
                    return;
                }
                consumed[1] = dy;
                ViewCompat.offsetTopAndBottom(child, -dy);
                setStateInternal(STATE_DRAGGING);
            }
        } else if (dy < 0) {
            // The sheet moves down only when the child cannot scroll any further towards its
            // start.
            if (!target.canScrollVertically(-1)) {
                if (newTop > collapsedOffset && !hideable) {
                    // A non-hideable sheet stops at collapsed; the consumed amount is negative,
                    // matching the negative dy.
                    consumed[1] = currentTop - collapsedOffset;
                    ViewCompat.offsetTopAndBottom(child, -consumed[1]);
                    setStateInternal(STATE_COLLAPSED);
                } else {
                    if (!draggable) {
                        return;
                    }

                    // An expanded sheet whose child was recorded as able to scroll up stays put.
                    if (currentTop == getExpandedOffset() && state == STATE_EXPANDED && childCanScrollUp) {
                        return;
                    }
                    consumed[1] = dy;
                    ViewCompat.offsetTopAndBottom(child, -dy);
                    setStateInternal(STATE_DRAGGING);
                }
            }
        }

        int childTop = child.getTop();
        dispatchOnSlide(childTop);
        updateClipOutline(childTop, child);
        // The last dy and the tracked flag tell onStopNestedScroll which way the sheet was moving.
        nestedScrollDy = dy;
        nestedScrollTracked = true;
    }

    /**
     * Scroll left over by the child is not applied to the sheet.
     */
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
    }

    /**
     * Applies a SavedState from onSaveInstanceState; the cast fails for any other Parcelable. A
     * sheet saved while dragging or settling comes back collapsed.
     */
    @Override
    public void onRestoreInstanceState(CoordinatorLayout parent, V child, Parcelable savedState) {
        SavedState ss = (SavedState) savedState;
        super.onRestoreInstanceState(parent, child, ss.getSuperState());
        int flags = restoreFlags;
        // Flags: -1 restores everything, otherwise bit 1 peek height, 2 fit to contents, 4 hideable, 8 skip collapsed
        if (flags != 0) {
            // restoreFlags 5, for example, sets bits 1 and 4 and so restores peekHeight and
            // hideable only.
            if (flags == -1 || (flags & 1) == 1) {
                peekHeight = ss.peekHeight;
            }
            if (flags == -1 || (flags & 2) == 2) {
                fitToContents = ss.fitToContents;
            }
            if (flags == -1 || (flags & 4) == 4) {
                hideable = ss.hideable;
            }
            if (flags == -1 || (flags & 8) == 8) {
                skipCollapsed = ss.skipCollapsed;
            }
        }
        if (ss.state == STATE_DRAGGING || ss.state == STATE_SETTLING) {
            state = STATE_COLLAPSED;
            stableState = STATE_COLLAPSED;
        } else {
            state = ss.state;
            stableState = ss.state;
        }
    }

    /**
     * Saves the state and settings together with the base Behavior's state.
     */
    @Override
    public Parcelable onSaveInstanceState(CoordinatorLayout coordinatorLayout, V child) {
        return new SavedState(super.onSaveInstanceState(coordinatorLayout, child), this);
    }

    /**
     * Resets per-scroll tracking and accepts only vertical nested scrolls while the sheet is not
     * settling.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes, int type) {
        nestedScrollDy = 0;
        nestedScrollTracked = false;
        boolean started = (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        if (started && !isSettling) {
            return true;
        }
        return false;
    }

    /**
     * Snaps the sheet to a resting position when a nested scroll ends, based on the direction of
     * the last pre-scroll step, the hide check and the distances to nearby offsets.
     */
    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
        childCanScrollUp = target.canScrollVertically(-1);
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onScrollTopChanged(childCanScrollUp);
        }
        // A sheet already at the expanded top is marked expanded and no settle starts, even when
        // no pre-scroll was tracked.
        if (child.getTop() == getExpandedOffset()) {
            setStateInternal(STATE_EXPANDED);
            return;
        }

        View scrollingChild = scrollingChildRef != null ? scrollingChildRef.get() : null;
        if (target != scrollingChild || !nestedScrollTracked) {
            return;
        }
        int top, targetState;
        // A last step upwards settles to expanded, or to half expanded when the sheet is still
        // below the half-expanded top and fitToContents is off.
        if (nestedScrollDy > 0) {
            if (fitToContents) {
                top = fitToContentsOffset;
                targetState = STATE_EXPANDED;
            } else {
                int currentTop = child.getTop();
                if (currentTop <= halfExpandedOffset) {
                    targetState = STATE_EXPANDED;
                    top = getExpandedOffset();
                } else {
                    top = halfExpandedOffset;
                    targetState = STATE_HALF_EXPANDED;
                }
            }
        } else if (hideable && shouldHide(child, getYVelocity())) {
            top = parentHeight;
            targetState = STATE_HIDDEN;
        } else if (nestedScrollDy == 0) {
            int currentTop = child.getTop();
            if (fitToContents) {
                // With no last movement a fitted sheet goes to the nearer end: top 1100, fitted
                // 900 and collapsed 1400 compare 200 with 300 and expand.
                if (Math.abs(currentTop - fitToContentsOffset) < Math.abs(currentTop - collapsedOffset)) {
                    top = fitToContentsOffset;
                    targetState = STATE_EXPANDED;
                } else {
                    top = collapsedOffset;
                    targetState = STATE_COLLAPSED;
                }
            } else {
                if (currentTop < halfExpandedOffset) {
                    if (currentTop < Math.abs(currentTop - collapsedOffset)) {
                        top = getExpandedOffset();
                        targetState = STATE_EXPANDED;
                    } else {
                        top = halfExpandedOffset;
                        targetState = STATE_HALF_EXPANDED;
                    }
                } else {
                    if (Math.abs(currentTop - halfExpandedOffset) < Math.abs(currentTop - collapsedOffset)) {
                        top = halfExpandedOffset;
                        targetState = STATE_HALF_EXPANDED;
                    } else {
                        top = collapsedOffset;
                        targetState = STATE_COLLAPSED;
                    }
                }
            }
        } else {
            // A last step downwards settles to collapsed, or to half expanded when that is nearer
            // and fitToContents is off.
            if (fitToContents) {
                top = collapsedOffset;
                targetState = STATE_COLLAPSED;
            } else {
                int currentTop = child.getTop();
                if (Math.abs(currentTop - halfExpandedOffset) < Math.abs(currentTop - collapsedOffset)) {
                    top = halfExpandedOffset;
                    targetState = STATE_HALF_EXPANDED;
                } else {
                    top = collapsedOffset;
                    targetState = STATE_COLLAPSED;
                }
            }
        }
        // false marks the settle as started outside the drag helper's release handling.
        settleTo(child, targetState, top, false);
        // Clearing the flag makes a repeated stop for the same scroll do nothing.
        nestedScrollTracked = false;
    }

    /**
     * Handles the gesture once the sheet owns it: feeds the event to the drag helper, applies
     * drags to the captured sheet and releases it on up or cancel. It returns false while the
     * sheet is hidden or settling, and otherwise claims events unless the gesture is being
     * ignored.
     */
    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!child.isShown()) {
            return false;
        }
        if (isSettling) {
            return false;
        }
        int action = event.getActionMasked();
        // A new down during a drag is claimed so the drag stays with the sheet.
        if (state == STATE_DRAGGING && action == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Dragging continues even after draggable is turned off, as long as the drag had already
        // begun.
        boolean shouldHandleDrag = (dragHelper != null && (draggable || state == STATE_DRAGGING));
        if (shouldHandleDrag) {
            SheetDragHelper helper = dragHelper;
            // Feed the event to the drag helper; its drag state is 0 idle, 1 dragging, 2 settling
            int helperAction = event.getActionMasked();
            int actionIndex = event.getActionIndex();
            if (helperAction == MotionEvent.ACTION_DOWN) {
                helper.resetTracking();
            }
            if (helper.velocityTracker == null) {
                helper.velocityTracker = VelocityTracker.obtain();
            }
            helper.velocityTracker.addMovement(event);
            switch (helperAction) {
                case MotionEvent.ACTION_DOWN: {
                    float x = event.getX();
                    float y = event.getY();
                    int pointerId = event.getPointerId(0);
                    View toCapture = helper.findTopChildUnder((int) x, (int) y);
                    helper.saveInitialPointer(x, y, pointerId);
                    // A down captures the view under it at once, so a later move drags without
                    // waiting for capture.
                    helper.tryCaptureView(toCapture, pointerId);
                    if ((helper.initialEdgesTouched[pointerId] & 0) != 0) {
                        Objects.requireNonNull(helper.callback);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    // Only an active drag is released with velocity; every up resets the helper's
                    // tracking.
                    if (helper.dragState == 1) {
                        helper.releaseWithVelocity();
                    }
                    helper.resetTracking();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Until dragging starts, each pointer is checked for an edge drag or a
                    // capturable move past the slop.
                    if (helper.dragState != 1) {
                        int pointerCount = event.getPointerCount();
                        for (int i = 0; i < pointerCount; i++) {
                            int pointerId = event.getPointerId(i);
                            if (helper.isPointerDown(pointerId)) {
                                float x = event.getX(i);
                                float y = event.getY(i);
                                float dx = x - helper.initialX[pointerId];
                                float dy = y - helper.initialY[pointerId];
                                helper.updateEdgeDragState(dx, dy, pointerId);
                                if (helper.dragState == 1) {
                                    break;
                                }
                                View toCapture = helper.findTopChildUnder((int) x, (int) y);
                                if (helper.canDragView(toCapture, dx, dy) && helper.tryCaptureView(toCapture, pointerId)) {
                                    break;
                                }
                            }
                        }
                        helper.saveLastPositions(event);
                    } else if (helper.isPointerDown(helper.activePointerId)) {
                        int pointerIndex = event.findPointerIndex(helper.activePointerId);
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);
                        float[] lastMotionX = helper.lastX;
                        int helperPointerId = helper.activePointerId;
                        int dx = (int) (x - lastMotionX[helperPointerId]);
                        int dy = (int) (y - helper.lastY[helperPointerId]);
                        int clampedX = helper.capturedView.getLeft() + dx;
                        int clampedY = helper.capturedView.getTop() + dy;
                        int oldLeft = helper.capturedView.getLeft();
                        int oldTop = helper.capturedView.getTop();
                        if (dx != 0) {
                            // Horizontal movement is not applied
                            clampedX = helper.capturedView.getLeft();
                        }
                        if (dy != 0) {
                            // The drag callback applies the resistance and limits before the sheet
                            // is moved.
                            clampedY = helper.callback.clampViewPositionVertical(helper.capturedView, clampedY, dy);
                            ViewCompat.offsetTopAndBottom(helper.capturedView, clampedY - oldTop);
                        }
                        if (dx != 0 || dy != 0) {
                            // The change is reported even when only horizontal motion occurred,
                            // which updates the slide and outline.
                            helper.callback.onViewPositionChanged(helper.capturedView, clampedX, clampedY, clampedX - oldLeft, clampedY - oldTop);
                        }
                        helper.saveLastPositions(event);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (helper.dragState == 1) {
                        // A cancelled drag is released with zero velocity, so the settle uses
                        // position alone.
                        helper.releaseView(0.0F, 0.0F);
                    }
                    helper.resetTracking();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN: {
                    int pointerId = event.getPointerId(actionIndex);
                    float x = event.getX(actionIndex);
                    float y = event.getY(actionIndex);
                    helper.saveInitialPointer(x, y, pointerId);
                    if (helper.dragState == 0) {
                        helper.tryCaptureView(helper.findTopChildUnder((int) x, (int) y), pointerId);
                        if ((helper.initialEdgesTouched[pointerId] & 0) != 0) {
                            Objects.requireNonNull(helper.callback);
                        }
                    } else {
                        int pointX = (int) x;
                        int pointY = (int) y;
                        View captured = helper.capturedView;
                        // A second finger inside the captured sheet can take over the drag.
                        if (captured != null && pointX >= captured.getLeft() && pointX < captured.getRight()
                                && pointY >= captured.getTop() && pointY < captured.getBottom()) {
                            helper.tryCaptureView(helper.capturedView, pointerId);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    int pointerId = event.getPointerId(actionIndex);
                    // When the dragging finger lifts, another finger over the sheet takes over; if
                    // none does, the sheet is released with velocity.
                    if (helper.dragState == 1 && pointerId == helper.activePointerId) {
                        int pointerCount = event.getPointerCount();
                        int newActivePointer = -1;
                        for (int i = 0; i < pointerCount; i++) {
                            int otherPointerId = event.getPointerId(i);
                            if (otherPointerId != helper.activePointerId) {
                                View under = helper.findTopChildUnder((int) event.getX(i), (int) event.getY(i));
                                View captured = helper.capturedView;
                                if (under == captured && helper.tryCaptureView(captured, otherPointerId)) {
                                    newActivePointer = helper.activePointerId;
                                    break;
                                }
                            }
                        }
                        if (newActivePointer == -1) {
                            helper.releaseWithVelocity();
                        }
                    }
                    helper.clearPointer(pointerId);
                    break;
                }
                default:
            }
        }
        // The behaviour's own tracker restarts on every down so getYVelocity measures only this
        // gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            activePointerId = -1;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // Once a move passes the slop from initialTouchY the sheet is captured directly, which
        // starts a drag even when the helper's own checks did not.
        if ((dragHelper != null && (draggable || state == STATE_DRAGGING)) && (action == MotionEvent.ACTION_MOVE) && !ignoreEvents) {
            if (Math.abs((float) initialTouchY - event.getY()) > dragHelper.mTouchSlop) {
                dragHelper.captureChildView(child, event.getPointerId(event.getActionIndex()));
            }
        }
        return !ignoreEvents;
    }

    /**
     * Changes whether the expanded top is the fitted top; setting the current value does nothing.
     * Collapsed is recalculated when a view exists, but the view is not laid out again here.
     */
    public void setFitToContents(boolean fitToContents) {
        if (this.fitToContents == fitToContents) {
            return;
        }
        this.fitToContents = fitToContents;
        if (viewRef != null) {
            calculateCollapsedOffset();
        }
        // Half expanded has no place while fitting to contents, so a half-expanded sheet is
        // recorded as expanded.
        setStateInternal((this.fitToContents && state == STATE_HALF_EXPANDED) ? STATE_EXPANDED : state);
    }

    /**
     * Turning hiding off while hidden moves the sheet to collapsed through setState.
     */
    public void setHideable(boolean hideable) {
        if (this.hideable != hideable) {
            this.hideable = hideable;
            if (!hideable && state == STATE_HIDDEN) {
                setState(STATE_COLLAPSED);
            }
        }
    }

    /**
     * -1 switches to automatic peek height; any other value turns automatic off and is stored,
     * with negatives raised to 0. Unchanged values do nothing, and the sheet is laid out again
     * only when it is collapsed.
     */
    public void setPeekHeight(int peekHeight) {
        boolean layout = false;
        if (peekHeight == -1) {
            if (!peekHeightAuto) {
                peekHeightAuto = true;
                layout = true;
            }
        } else if (peekHeightAuto || this.peekHeight != peekHeight) {
            peekHeightAuto = false;
            this.peekHeight = Math.max(0, peekHeight);
            layout = true;
        }
        if (layout && viewRef != null) {
            calculateCollapsedOffset();
            if (state == STATE_COLLAPSED) {
                View sheet = viewRef.get();
                if (sheet != null) {
                    sheet.requestLayout();
                }
            }
        }
    }

    /**
     * Public request for a state. Before the first layout it stores resting states directly and
     * drops the rest; afterwards it animates, possibly after a pending layout.
     */
    public void setState(final int state) {
        // A hide request during a settle is dropped.
        if (this.state == STATE_SETTLING && state == STATE_HIDDEN) {
            return;
        }
        if (viewRef == null) {
            if (state == STATE_COLLAPSED || state == STATE_EXPANDED || state == STATE_HALF_EXPANDED || (hideable && state == STATE_HIDDEN)) {
                this.state = state;
                this.stableState = state;
            }
            return;
        }
        postAnimateToState(state);
    }

    /**
     * Records a state and tells the listeners. requestedState is updated even when the state is
     * unchanged, but listeners hear only real changes, and only while the view exists.
     */
    public void setStateInternal(int state) {
        // Any state other than settling ends the blocking of touches and nested scrolls.
        if (state != STATE_SETTLING) {
            isSettling = false;
        }
        requestedState = state;
        if (this.state == state) {
            return;
        }
        this.state = state;
        if (state == STATE_COLLAPSED || state == STATE_EXPANDED || state == STATE_HALF_EXPANDED || (hideable && state == STATE_HIDDEN)) {
            this.stableState = state;
        }
        View bottomSheet = viewRef == null ? null : viewRef.get();
        if (bottomSheet == null) {
            return;
        }
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onStateChanged(bottomSheet, state);
        }
    }

    /**
     * Decides whether a released sheet should hide by projecting its top 0.1 s ahead and comparing
     * the distance past collapsed with the peek height. A sheet above the collapsed top never
     * hides unless skipCollapsed is on.
     */
    public boolean shouldHide(View child, float yVelocity) {
        if (skipCollapsed) {
            return true;
        }
        if (child.getTop() < collapsedOffset) {
            return false;
        }
        int collapsed = (peekHeightAuto) ? sheetHeight : peekHeight;
        int collapsedTop = collapsed + 0;
        // With peek 600, collapsedOffset 1400, top 1500 and a velocity of 3000 px/s the projection
        // lies 400 px past collapsed, and 400 / 600 = 0.67 exceeds 0.5, so the sheet hides.
        final float newTop = child.getTop() + yVelocity * 0.1f - collapsedOffset;
        float diffFactor = Math.abs(newTop) / collapsedTop;
        return diffFactor > 0.5f;
    }

    /**
     * Registered by onLayoutChild on the scrolling child's tree observer, it reports whether the
     * child can still scroll up after each scroll.
     */
    public final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View sheet = scrollingChildRef == null ? null : scrollingChildRef.get();
            if (sheet != null) {
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onScrollTopChanged(sheet.canScrollVertically(-1));
                }
            }
        }
    };

    /** The drag callback of a behavior; getBehavior() is the behavior it belongs to. */
    public abstract class SheetDragCallback extends SheetDragHelper.DragCallback {
        /** When the helper last tried to capture the sheet. */
        public long pauseTime;

        public VBottomSheetBehavior<V> getBehavior() {
            return VBottomSheetBehavior.this;
        }
    }

    /**
     * Given to the SheetDragHelper in onLayoutChild; it sets how far a drag may move the sheet and
     * reacts to every move.
     */
    public final SheetDragHelper.DragCallback dragCallback = new SheetDragCallback() {

        @Override
        public int clampViewPositionVertical(View child, int targetTop, int dy) {
            int temp = child.getTop();
            if (temp <= getExpandedOffset()) {
                // Damping grows with the distance above expanded: expanded 900, target 860 and dy
                // -20 give damping 15, a step of -1 and a top of 879.
                int damping = (Math.abs(getExpandedOffset() - targetTop) / 4) + 5;
                int catchDy = dy / damping;
                int catchTop = (targetTop - dy) + catchDy;
                return MathUtils.clamp(catchTop, getExpandedOffset() - (animateOffsets ? 35 : 0), hideable ? parentHeight : collapsedOffset);
            } else {
                // A hideable sheet may be dragged all the way to the parent bottom, with only the
                // overshoot above expanded limited.
                if (hideable) {
                    return MathUtils.clamp(targetTop, getExpandedOffset() - (animateOffsets ? 35 : 0), parentHeight);
                }
                if (child.getTop() >= collapsedOffset) {
                    int catchDy = 0;
                    // Resistance fades out over the first 350px below the collapsed position
                    float abs = Math.abs(child.getTop() - collapsedOffset);
                    if (abs == 0) {
                        // At the collapsed top the sheet follows 30% of the finger.
                        catchDy = (int) (dy * 0.3f);
                    } else if (abs < 350) {
                        // The share falls linearly with the depth below collapsed: 175 px down
                        // with dy 20 gives a 3 px step, and from 350 px on the sheet stops moving
                        // down.
                        catchDy = (int) ((1 - abs / 350) * dy * 0.3f);
                    }
                    // The step is added to the current top rather than to the finger target.
                    int catchTop = (targetTop - dy) + catchDy;
                    return MathUtils.clamp(catchTop, getExpandedOffset() - (animateOffsets ? 350 : 0), collapsedOffset + 350);
                } else {
                    // Between the expanded and collapsed tops the sheet follows the finger, with
                    // up to 35 px of overshoot below collapsed.
                    return MathUtils.clamp(targetTop, getExpandedOffset() - (animateOffsets ? 35 : 0), collapsedOffset + 35);
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(top);
            // Above the expanded top, responsive sheets keep the expanded outline and others
            // stretch down to the parent bottom so no gap opens.
            if (top < getExpandedOffset()) {
                if (isResponsive) {
                    updateClipOutline(getExpandedOffset(), changedView);
                } else {
                    changedView.layout(changedView.getLeft(), changedView.getTop(), changedView.getRight(), parentHeight);
                }
            } else if (!isSettling) {
                updateClipOutline(top, changedView);
            }
        }
    };

    /**
     * Frame callback that advances the helper's settle animation one frame at a time and sets the
     * target state once the helper stops settling.
     */
    public class SettleRunnable implements Runnable {
        public boolean isPosted;
        public final View view;
        public int targetState;

        public SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            SheetDragHelper helper = VBottomSheetBehavior.this.dragHelper;
            if (helper != null) {
                // Advance the settle animation by one frame while the helper is settling
                if (helper.dragState == 2) {
                    // Advancing the scroller yields the new positions; the return value says
                    // whether it is still running.
                    boolean keepGoing = helper.scroller.computeScrollOffset();
                    ReboundOverScroller scroller = helper.scroller;
                    int x = scroller.scrollerX.currentPosition;
                    int y = scroller.scrollerY.currentPosition;
                    int dx = x - helper.capturedView.getLeft();
                    int dy = y - helper.capturedView.getTop();
                    // Only the vertical change is applied to the view; the horizontal change is
                    // reported to the callback but not applied.
                    if (dy != 0) {
                        ViewCompat.offsetTopAndBottom(helper.capturedView, dy);
                    }
                    if (dx != 0 || dy != 0) {
                        helper.callback.onViewPositionChanged(helper.capturedView, x, y, dx, dy);
                    }
                    if (keepGoing) {
                        ReboundOverScroller currentScroller = helper.scroller;
                        // Reaching both final positions ends the animation at once, even if the
                        // scroller would still report running.
                        if (x == currentScroller.scrollerX.finalPosition && y == currentScroller.scrollerY.finalPosition) {
                            currentScroller.finishAll();
                            keepGoing = false;
                        }
                    }
                    if (!keepGoing) {
                        // A finished scroll posts the helper's own settleRunnable on its parent
                        // view.
                        helper.parentView.post(helper.settleRunnable);
                    }
                }
                // While the helper is still settling the runnable posts itself for the next frame;
                // otherwise the target state is set.
                if (helper.dragState == 2) {
                    ViewCompat.postOnAnimation(view, this);
                } else {
                    VBottomSheetBehavior.this.setStateInternal(targetState);
                }
            } else {
                VBottomSheetBehavior.this.setStateInternal(targetState);
            }
            // Cleared after each run, so the next settleTo may post again.
            isPosted = false;
        }
    }

    /**
     * Parcelable snapshot of the state and of the settings that restoreFlags can restore. The
     * parcel constructor must read the fields in the order writeToParcel writes them: state, peek
     * height, then three booleans stored as 1 or 0.
     */
    public static class SavedState extends AbsSavedState {
        /**
         * The ClassLoaderCreator lets the base class load the nested super state; the loader-less
         * variant passes null.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
                return new SavedState(parcel, loader);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel, null);
            }
        };
        public final int state;
        public int peekHeight;
        public boolean fitToContents;
        public boolean hideable;
        public boolean skipCollapsed;

        public SavedState(Parcel parcel, ClassLoader loader) {
            super(parcel, loader);
            state = parcel.readInt();
            peekHeight = parcel.readInt();
            fitToContents = parcel.readInt() == 1;
            hideable = parcel.readInt() == 1;
            skipCollapsed = parcel.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(state);
            parcel.writeInt(peekHeight);
            parcel.writeInt(fitToContents ? 1 : 0);
            parcel.writeInt(hideable ? 1 : 0);
            parcel.writeInt(skipCollapsed ? 1 : 0);
        }

        /**
         * Copies the behaviour's current state and settings at save time.
         */
        public SavedState(Parcelable superState, VBottomSheetBehavior<?> behavior) {
            super(superState);
            state = behavior.state;
            peekHeight = behavior.peekHeight;
            fitToContents = behavior.fitToContents;
            hideable = behavior.hideable;
            skipCollapsed = behavior.skipCollapsed;
        }
    }
}
