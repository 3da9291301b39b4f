/*
 * Decides, for each gesture, whether a seek-bar drag, a vertical pull down or up, or the
 * callback's own gesture handling owns the touch. dispatchTouchEvent checks the seek bar's touch
 * scope, keeps the grandparent from intercepting while one of these gestures is live, and may pass
 * events to a GestureDetector before any child sees them. onInterceptTouchEvent records the down
 * point and raises a pull flag after 20 px of vertical travel; onTouchEvent then reports offsets
 * to the TouchCallback and ends the pull on release. A video change event, received on the main
 * thread while attached, sets videoChanging, which stops later moves from driving the seek bar.
 */
package com.vivo.vreader.skit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.quadedor.pure.PureSeekBarRelativeLayout;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.skit.common.SkitChangeVideoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkitContentLayout extends RelativeLayout {
    public final GestureDetector gestureDetector;
    public PureSeekBarRelativeLayout seekBar;
    /**
     * Set once the seek bar reports a touch in its scope, and held until up or cancel clears it.
     */
    public boolean seekBarTouching;
    /**
     * Becomes true when the seek bar accepts a move as a horizontal drag, which makes
     * onInterceptTouchEvent take the gesture from the children.
     */
    public boolean draggedSeekBar;
    public TouchCallback callback;
    public boolean pullingDown;
    public float downX;
    public float downY;
    /**
     * Moves are ignored for the seek bar while this is set; the next down, up or cancel clears it.
     */
    public boolean videoChanging = false;
    /**
     * While true, dispatchTouchEvent passes events to the gesture detector without asking
     * shouldInterceptTouch, and it consumes them.
     */
    public boolean interceptingTouch = false;
    public boolean releasePending = false;
    public static final int SWIPE_DISTANCE = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 70);
    public boolean pullingUp;

    public SkitContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only move events count. Once a move is accepted as horizontal, draggedSeekBar stays true for
     * the rest of the gesture even if later moves are not horizontal.
     */
    public final void onSeekBarDrag(MotionEvent event) {
        VivoLog.d("SKIT_SkitContentLayout", "onSeekBarDrag:" + event);
        if (MotionEvent.ACTION_MOVE == event.getAction() && !videoChanging) {
            boolean horizontal = (seekBar.handleHorizontalDrag(event, downX, downY));
            if (!draggedSeekBar) {
                draggedSeekBar = horizontal;
            }
        }
    }

    /**
     * The event may be null when the video changes. A finished drag is passed to endDrag;
     * otherwise only the seek bar's touch-scope flag is cleared.
     */
    public final void handleSeekBarRelease(MotionEvent event) {
        VivoLog.d("SKIT_SkitContentLayout", "mIsDraggedSeekBar " + draggedSeekBar + ", event:" + event);
        if (draggedSeekBar) {
            draggedSeekBar = false;
            if (seekBar != null) {
                seekBar.endDrag(event, true);
            }
        } else {
            if (seekBar != null) {
                seekBar.outTouchScope = false;
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        VivoLog.d("SKIT_SkitContentLayout", "dispatchTouchEvent:" + ev);
        if (seekBar != null) {
            // Once it is latched true the scope is not checked again. While the seek bar is not
            // touched, each event also clears any seek-bar state left over from earlier.
            if (!seekBarTouching) {
                seekBarTouching = seekBar.getOutTouchScope();
                if (!seekBarTouching) {
                    handleSeekBarRelease(ev);
                }
            }
        }
        if (getParent() != null) {
            if (getParent().getParent() != null) {
                // Disallow is asked of the layout two levels up only while a seek-bar touch or a
                // pull is live, and it is never released here.
                if (seekBarTouching || pullingDown || pullingUp) {
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }

        // When the detector does not take the event, an up or cancel ends an intercepting run:
        // onDragFinished is called if a release is pending, the run is cleared, and the event is
        // still consumed. Other events fall through to the normal dispatch unless a run is active.
        if (callback != null && (interceptingTouch || callback.shouldInterceptTouch(ev))) {
            boolean proceed = gestureDetector.onTouchEvent(ev);
            if (!proceed) {
                int action = ev.getAction();
                boolean handled = false;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    if (interceptingTouch) {
                        if (releasePending) {
                            if (callback != null) {
                                callback.onDragFinished();
                            }
                            releasePending = false;
                        }
                        interceptingTouch = false;
                        handled = true;
                    }
                }
                proceed = handled;
            }
            if (proceed || interceptingTouch) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check prevents a second registration if the view is attached again before being
        // detached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeVideoEvents(SkitChangeVideoEvent event) {
        videoChanging = true;
        // Ends any seek-bar drag at once, passing no event.
        handleSeekBarRelease(null);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        VivoLog.d("SKIT_SkitContentLayout", "onInterceptTouchEvent:" + ev);
        switch (ev.getActionMasked()) {
            // Each gesture starts with all drag and pull flags cleared and stores the down point
            // for the offsets worked out later.
            case MotionEvent.ACTION_DOWN:
                draggedSeekBar = false;
                videoChanging = false;
                pullingDown = false;
                pullingUp = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (seekBarTouching) {
                    onSeekBarDrag(ev);
                }
                // Each flag is raised at most once per gesture. Example: down at y=100 and a move
                // to y=125 gives 25 > 20, so pullingDown is set if the callback allows it.
                if (!pullingDown && (ev.getY() - downY) > 20 && callback.canPullDown()) {
                    pullingDown = true;
                }
                if (!pullingUp && (ev.getY() - downY) < -20 && callback.canPullUp()) {
                    pullingUp = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleSeekBarRelease(ev);
                videoChanging = false;
                draggedSeekBar = false;
                seekBarTouching = false;
                break;
            default:
                break;
        }
        // Children lose the gesture only once a seek-bar drag or a pull has started; a seek-bar
        // touch alone does not take it.
        return draggedSeekBar || pullingDown || pullingUp;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        VivoLog.d("SKIT_SkitContentLayout", "onTouchEvent:" + event);
        // With no seek-bar touch and no pull, touches get the normal RelativeLayout handling.
        if (!seekBarTouching && !pullingDown && !pullingUp) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                draggedSeekBar = false;
                videoChanging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (seekBarTouching) {
                    onSeekBarDrag(event);
                }
                if (pullingDown) {
                    // Offsets are measured from the down point: positive downward for a pull down,
                    // and positive upward for a pull up (down at 400, now at 300, gives 100).
                    float offsetY = event.getY() - downY;
                    callback.onPullDownMove(offsetY);
                }
                if (pullingUp) {
                    if (callback.canPullUp()) {
                        float offsetY = downY - event.getY();
                        callback.onPullUpMove(offsetY);
                    } else {
                        // If pulling up stops being allowed during the gesture, the pull is
                        // abandoned through onPullUpRelease and the grandparent may intercept
                        // again.
                        pullingUp = false;
                        callback.onPullUpRelease();
                        getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            // A second finger ends the gesture just as a lift does; a pull up ends with
            // onPullUpFinish here but with onPullUpRelease on cancel.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
                seekBarTouching = false;
                videoChanging = false;
                handleSeekBarRelease(event);
                if (pullingDown) {
                    callback.onPullDownRelease();
                    pullingDown = false;
                }
                if (pullingUp) {
                    callback.onPullUpFinish();
                    pullingUp = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                videoChanging = false;
                seekBarTouching = false;
                handleSeekBarRelease(event);
                if (pullingDown) {
                    callback.onPullDownRelease();
                    pullingDown = false;
                }
                if (pullingUp) {
                    callback.onPullUpRelease();
                    pullingUp = false;
                }
                VivoLog.d("SKIT_SkitContentLayout", "-----MotionEvent.ACTION_CANCEL");
                // A cancel is reported as not handled; every other event in an active gesture
                // returns true.
                return false;
        }
        return true;
    }

    public void setCallback(TouchCallback callback) {
        this.callback = callback;
    }

    public void setIsLongpressEnabled(boolean enabled) {
        gestureDetector.setIsLongpressEnabled(enabled);
    }

    public SkitContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        // Long press starts enabled; setIsLongpressEnabled changes it later.
        gestureDetector = new GestureDetector(context, new SkitContentLongPressListener(this));
        gestureDetector.setIsLongpressEnabled(true);
    }

    /**
     * By default a callback allows no pulls and ignores pull offsets and releases; only
     * shouldInterceptTouch and the drag-finished call are used by dispatch here.
     */
    public interface TouchCallback {
        boolean shouldInterceptTouch(MotionEvent event);

        void onMotionEvent(MotionEvent event);

        void onDragFinished();

        void onDragCancelled();

        default boolean canPullDown() {
            return false;
        }

        default void onPullDownMove(float offsetY) {

        }

        default void onPullDownRelease() {

        }

        default boolean canPullUp() {
            return false;
        }

        default void onPullUpMove(float offsetY) {

        }

        default void onPullUpRelease() {

        }

        default void onPullUpFinish() {

        }
    }

}
