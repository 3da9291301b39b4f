/*
 * A frame layout that turns a downward drag on the front page into a pull toward the second floor.
 * onInterceptTouchEvent watches for a downward move past the touch slop and then takes the gesture
 * from its children, and onTouchEvent measures the damped pull on release. A long enough pull
 * starts openAnimator; a shorter one runs animateSnapBack from the released distance. While any
 * animator runs or touchLocked or resetLocked is set, both touch methods consume every event. The
 * second-floor switch in shared preferences and scrollEnabled decide whether any of this runs;
 * otherwise touch goes to the normal FrameLayout handling.
 */
package com.vivo.vreader.ui.module.frontpage.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.vivo.android.base.log.LogUtils;
import com.vivo.android.base.sharedpreference.SharedPreferenceWrapper;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.content.base.utils.CubicBezierInterpolator;
import com.vivo.vreader.BrowserApp;
import com.vivo.vreader.R;
import com.vivo.vreader.common.bean.SecondFloorConfig;
import com.vivo.vreader.ui.module.home.pushinapp.PushInAppDismissControl;
import com.vivo.vreader.ui.widget.LocalTabPagedView;

import org.greenrobot.eventbus.EventBus;

public class MainPageScrollLayout extends FrameLayout {
    /**
     * 未启用二楼时下拉回弹的最大距离（148dp）
     */
    public static final int pullThreshold = DensityUtils.dpToPx(BrowserApp.appContext, 148);

    /**
     * Half the screen width in pixels from BrowserApp, computed once when the class loads; for a
     * 1080 px wide screen it is 540.
     */
    public static final int halfScreenWidth = BrowserApp.getScreenWidth() / 2;

    /**
     * 是否启用二楼
     */
    public boolean secondFloorEnabled = true;
    /**
     * 是否可滑动
     */
    public boolean scrollEnabled = true;
    // 锁定
    public boolean touchLocked = false;
    /**
     * true 动画播放后的静默时间
     */
    public boolean resetLocked = false;

    /**
     * 触摸识别的系数
     */
    public int touchSlop;
    /**
     * 正在被拖动
     */
    public boolean dragging;
    /**
     * 标记触摸发起位置的Y坐标 用于防误触
     */
    public float downY;
    /**
     * 标记过度拉伸起始位置的Y坐标
     */
    public float dragOriginY;
    /**
     * 记录触摸pointer的id
     */
    public int activePointerId = -1;

    /**
     * 回弹动画
     */
    public ValueAnimator returnAnimator;
    /**
     * 展开动画
     */
    public ValueAnimator openAnimator;
    /**
     * 收起动画
     */
    public ValueAnimator closeAnimator;
    /**
     * 从二楼返回的滑动动画
     */
    public ValueAnimator slideAnimator;
    public OnScrollListener scrollListener;
    public Interpolator pathInterpolator;
    public boolean pending;

    /**
     * Runs on the main looper, so the flags it clears are touched on the UI thread. Message 0
     * releases touchLocked. Message 1 starts the slide animation and clears resetLocked, and
     * isAnimating stops reporting true on account of that flag.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    touchLocked = false;
                    break;
                case 1:
                    startSlideAnimation(MainPageScrollLayout.this);
                    resetLocked = false;
                    break;
            }
        }
    };

    public MainPageScrollLayout(@NonNull Context context) {
        super(context);
        initTouchSlop(context);
    }

    public MainPageScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public MainPageScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }

    /**
     * Builds the cubic Bézier path interpolator on first use and caches it, so the slide animator
     * and any later callers share one instance.
     */
    private Interpolator getPathInterpolator() {
        if (pathInterpolator == null) {
            pathInterpolator = PathInterpolatorCompat.create(0.20f, 0.76f, 0.27f, 1.01f);
        }
        return pathInterpolator;
    }

    public final void initTouchSlop(Context context) {
        // The scaled touch slop is in pixels for the current density, and checkStartDrag compares
        // raw y distances against it.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 二楼开关配置为0时视为关闭，不响应手势；开关值首次读取后缓存
     */
    public final boolean isSecondFloorDisabled() {
        boolean closed = false;
        // A cached value of -1 means the switch has not been read yet. The stored int (default 0
        // when the key is missing) is kept in the static SecondFloorConfig.cachedSwitch, so later
        // calls skip the preference read until that field is set back to -1.
        if (SecondFloorConfig.cachedSwitch == -1) {
            SecondFloorConfig.cachedSwitch = ((SharedPreferenceWrapper) SecondFloorConfig.Holder.sp).preferences
                    .getInt("second_floor_config", 0);
            LogUtils.d("SecondFloorConfig", "update cache switch:" + SecondFloorConfig.cachedSwitch);
        }
        // Only 0 counts as disabled; any other stored value leaves the gesture active.
        if (SecondFloorConfig.cachedSwitch == 0) {
            closed = true;
        }
        LogUtils.d("SecondFloorConfig", "isclosed:" + closed);
        return closed;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LocalTabPagedView mainView = findViewById(R.id.main_node);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the second floor switched off or scrolling disabled, interception is left to
        // FrameLayout, so children receive touches as usual.
        if (isSecondFloorDisabled() || !scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // While an animation runs or a lock is held, every event is intercepted so children never
        // see a gesture that starts mid-animation.
        if (isAnimating()) {
            return true;
        }
        if (returnAnimator != null && returnAnimator.isRunning()) {
            return true;
        }
        if (openAnimator != null && openAnimator.isRunning()) {
            return true;
        }

        if (touchLocked) {
            return true;
        }

        int action = ev.getActionMasked();
        // Once a drag has started, every later non-DOWN event is intercepted without further
        // checks; DOWN still reaches the switch so that a new gesture resets the state.
        if (action != MotionEvent.ACTION_DOWN && dragging) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                LogUtils.d("action_", "MotionEvent.ACTION_DOWN");
                activePointerId = ev.getPointerId(0);
                dragging = false;
                // Remember where the motion event started
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                // findPointerIndex gives a negative index when the recorded pointer is not in this
                // event; the event is then left to the children.
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = ev.getY(pointerIndex);
                // downY is the baseline that checkStartDrag measures the slop against.
                // onTouchEvent's DOWN case does not set it, so it keeps the value recorded here
                // for the same gesture.
                downY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                LogUtils.d("action_", "MotionEvent.ACTION_MOVE");
                if (activePointerId == -1) {
                    // No valid pointer id recorded
                    return false;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = ev.getY(pointerIndex);
                // checkStartDrag may set dragging, and the return value below is then true, which
                // takes the rest of the gesture away from the children.
                checkStartDrag(y);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                LogUtils.d("action_", "MotionEvent.ACTION_POINTER_UP");
                handlePointerUp(ev);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                LogUtils.d("action_", "MotionEvent.ACTION_UP||ACTION_CANCEL");
                dragging = false;
                activePointerId = -1;
                break;
            }
        }
        // The result is true only after a downward drag has passed the slop, so taps and upward
        // swipes still reach the children.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same guards as in onInterceptTouchEvent: disabled means default handling, and while
        // animating or locked every event is consumed with no effect.
        if(isSecondFloorDisabled() || !scrollEnabled) {
            return super.onTouchEvent(event);
        }
        if(isAnimating()) {
            return true;
        }
        if(returnAnimator != null && returnAnimator.isRunning()) {
            return true;
        }
        if(openAnimator != null && openAnimator.isRunning()) {
            return true;
        }
        if(touchLocked) {
            return true;
        }
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                LogUtils.d("action_", "-----MotionEvent.ACTION_DOWN");
                // A new gesture records its first pointer and clears dragging; downY is left as
                // onInterceptTouchEvent set it.
                activePointerId = event.getPointerId(0);
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                LogUtils.d("action_", "-----MotionEvent.ACTION_MOVE");
                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = event.getY(pointerIndex);
                checkStartDrag(y);
                if (dragging) {
                    // The pull is damped to 80% of the finger travel, measured from dragOriginY.
                    // Example: downY 100, touchSlop 24 gives dragOriginY 124; at y 424 the pull is
                    // (424 - 124) * 0.8 = 240.
                    final float overScrollTop = (y - dragOriginY) * 0.8f;
                    LogUtils.d("gameXYZ", "overScrollTop: " + overScrollTop);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                LogUtils.d("action_", "-----MotionEvent.ACTION_POINTER_UP");
                handlePointerUp(event);
                break;
            }
            // 另一根手指按下时与抬起走同样的收尾处理
            case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger going down ends the drag just as a lift does: the current pull is
            // evaluated and the pointer id is cleared.
            case MotionEvent.ACTION_UP: {
                LogUtils.d("action_", "-----MotionEvent.ACTION_UP");
                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = event.getY(pointerIndex);
                // Only a drag that had started produces an animation; otherwise the gesture just
                // ends with the pointer id reset.
                if (dragging) {
                    final float overScrollTop = (y - dragOriginY) * 0.8f;
                    dragging = false;
                    LogUtils.d("action_", "-----MotionEvent.ACTION_UP-- " + overScrollTop + " " + y);
                    LogUtils.d("gameXYZ", "finishPageScroll() overScrollTop: " + overScrollTop);
                    // With the second floor enabled, a pull beyond
                    // SecondFloorView.overScrollThreshold (180 dp, about 540 px at density 3)
                    // opens it; for example 600 opens, 300 snaps back from 300, and a negative
                    // pull snaps back from 0.
                    if(secondFloorEnabled) {
                        if (overScrollTop > SecondFloorView.overScrollThreshold) {
                            // When the push-in-app control is in state 2, a ForbidEvent is posted
                            // on the default EventBus and the control's state is set to 1 before
                            // the second floor opens.
                            if (PushInAppDismissControl.getInstance().state == 2) {
                                PushInAppDismissControl control = PushInAppDismissControl.getInstance();
                                if (1 != control.state) {
                                    LogUtils.d("PushInAppDimissControl",
                                            "push in app forbid caused by " + "go to SecondFloor");
                                    EventBus.getDefault().post(control.new ForbidEvent());
                                }
                                if (control.state == 0) {
                                    LogUtils.d("PushInAppDimissControl", "default state changed");
                                }
                                control.state = 1;
                            }
                            // The open animator runs from 0 to 1 over 300 ms.
                            // OverScrollUpdateListener is given the release distance and
                            // SlideEndListener this layout. While it runs, both touch methods
                            // consume every event.
                            openAnimator = ValueAnimator.ofFloat(0f, 1.0f);
                            openAnimator.addUpdateListener(new OverScrollUpdateListener(this, overScrollTop));
                            openAnimator.addListener(new SlideEndListener(this));
                            openAnimator.setInterpolator(new CubicBezierInterpolator(0.31f, 0.35f, 0.28f, 1.0f));
                            openAnimator.setDuration(300);
                            openAnimator.start();
                        } else if (overScrollTop > 0) {
                            animateSnapBack(overScrollTop);
                        } else {
                            animateSnapBack(0);
                        }
                    } else {
                        // Without the second floor, the snap-back starts from at most
                        // pullThreshold (148 dp); at density 3 that is about 444 px, so a pull of
                        // 600 animates from 444 down to 0.
                        if (overScrollTop > pullThreshold) {
                            animateSnapBack(pullThreshold);
                        } else if (overScrollTop > 0) {
                            animateSnapBack(overScrollTop);
                        } else {
                            animateSnapBack(0);
                        }
                    }
                }
                // Clearing the id makes a later MOVE in onInterceptTouchEvent return false until
                // the next DOWN records a pointer.
                activePointerId = -1;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                LogUtils.d("action_", "-----MotionEvent.ACTION_CANCEL");
                // CANCEL reports the event as unhandled and does not change dragging or
                // activePointerId.
                return false;
            }
        }
        // Every case that gets here consumes the event, so the layout keeps receiving the rest of
        // the gesture.
        return true;
    }


    /**
     * Covers closeAnimator, slideAnimator and the resetLocked quiet period; the touch methods
     * check returnAnimator and openAnimator separately.
     */
    public final boolean isAnimating() {
        return (closeAnimator != null && closeAnimator.isRunning())
                || (slideAnimator != null && slideAnimator.isRunning()) || resetLocked;
    }

    public final void handlePointerUp(MotionEvent ev) {
        // If the lifted finger was the tracked one, tracking moves to the other of the first two
        // pointers (index 1 if index 0 lifted, otherwise 0). downY and dragOriginY stay as they
        // were.
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    public final void checkStartDrag(final float y) {
        // Only a downward move larger than the slop starts a drag, and only once per gesture.
        // dragOriginY is set at the slop edge so the pull starts near 0 rather than jumping by the
        // slop: with downY 100 and slop 24, y 130 gives origin 124 and a pull of (130 - 124) * 0.8
        // = 4.8.
        if (y - downY > touchSlop && !dragging) {
            dragOriginY = downY + touchSlop;
            dragging = true;
            // Start dragging, request that the parent not intercept touch events.
            ViewParent parent = getParent();
            if (parent != null) {
                // Stops ancestor views from intercepting the rest of this gesture, so the pull
                // stays with this layout.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * 回到初始位置的动画
     */
    public final void animateSnapBack(float startValue) {
        // Each call builds a new animator and replaces the reference, so the touch guards track
        // the latest snap-back. It runs from startValue to 0 over 300 ms and accelerates toward
        // the end.
        returnAnimator = ValueAnimator.ofFloat(startValue, 0);
        returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator progress) {
                float value = (float) progress.getAnimatedValue();
                LogUtils.i("gameXYZ", "progress: " + value);
            }
        });
        returnAnimator.setInterpolator(new AccelerateInterpolator());
        returnAnimator.setDuration(300);
        returnAnimator.start();

    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
    }

    public interface OnScrollListener {
    }

    /**
     * 播放从1000回落到0的滑动动画，正在播放时不重复启动
     */
    public static void startSlideAnimation(MainPageScrollLayout scrollLayout) {
        // SlideUpdateListener is bound to this layout when the animator is first built, and later
        // calls reuse that same animator and listener.
        if (scrollLayout.slideAnimator == null) {
            scrollLayout.slideAnimator = ValueAnimator.ofFloat(1000, 0);
            scrollLayout.slideAnimator.addUpdateListener(new SlideUpdateListener(scrollLayout));
            scrollLayout.slideAnimator.setDuration(500);
            scrollLayout.slideAnimator.setInterpolator(scrollLayout.getPathInterpolator());
        }
        if (!scrollLayout.slideAnimator.isRunning()) {
            scrollLayout.slideAnimator.start();
        }
    }
}
