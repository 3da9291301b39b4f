/*
 * Touch layer over a short-video player that turns taps, double taps and flings into
 * GestureCallback calls. When two-finger support is on, it also pans and pinch-zooms the player
 * view by editing a Matrix and copying it into the view's scale, pivot and translation.
 * dispatchTouchEvent decides for each gesture whether the parent may intercept, and onTouchEvent
 * locks the drag direction and drives the zoom. Every event handled there is then fed to the
 * GestureDetector, and on release after a pinch a 300 ms ValueAnimator is started from the stored
 * start and end values. setPlayerView must be called before touches arrive, since the down and up
 * handlers read the player view.
 */
package com.vivo.vreader.skit.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.NovelUtils;

/** 说明：视频控制层 */
public class SkitVideoControllerLayer extends RelativeLayout {

    private static final String TAG = "SkitVideoControllerLayer";

    /**
     * Lower and upper bounds for the cumulative pinch scale; a step that would cross a bound is
     * trimmed so it lands exactly on it.
     */
    private static final float SCALE_MIN = 0.3f;

    private static final float SCALE_MAX = 5.0f;

    /**
     * Drag direction locked by the first qualifying move of a gesture: none yet (0), leftward
     * horizontal (1), rightward horizontal (2) and vertical (3).
     */
    private static final int STATUS_DEFAULT = 0;

    private static final int STATUS_X_MOVE = 1;

    private static final int STATUS_X_SMALL_MOVE = 2;

    private static final int STATUS_Y_MOVE = 3;

    /**
     * Not a touch state but an extra code that notifyScaleState accepts besides ACTION_UP and
     * ACTION_CANCEL.
     */
    private static final int STATUS_SCALE = 1000;

    /**
     * Base length for the horizontal thresholds: 5 px (×0.05) for a rightward drag and 90 px
     * (×0.9) for a leftward one.
     */
    private static final int WIDTH_TOP_CONTRAST_SIZE = 100;

    public boolean supportDoubleClick;

    public boolean supportDoubleFinger;

    public boolean supportFling = true;

    public ViewGroup playerView;

    public final GestureDetector gestureDetector;

    public GestureCallback gestureCallback;

    /**
     * Time of the last double tap; a confirmed single tap within 600 ms of it is reported as
     * another double tap.
     */
    public long lastTapTime = 0L;

    /**
     * Set once a drag passes a 20 px step in its locked direction, and cleared only on the next
     * ACTION_DOWN.
     */
    public boolean moved = false;

    /**
     * Raw screen position of the down event, moved forward each time a 20 px step is accepted, so
     * each step is measured from the last one.
     */
    public float downRawX;

    public float downRawY;

    public int touchState = STATUS_DEFAULT;

    // 1: two-finger zoom in progress
    public int pinchState = STATUS_DEFAULT;

    /**
     * Working transform of the player view, seeded from the view's own matrix on ACTION_DOWN and
     * then changed by postTranslate and postScale.
     */
    public final Matrix transformMatrix = new Matrix();

    public final PointF lastTouchPoint = new PointF();

    /**
     * Matrix translation at down time, compared with the view's translation when the fingers lift.
     */
    public float startTranslationX = 0.0f;

    public float startTranslationY = 0.0f;

    /**
     * Finger spacing at the last applied scale step; the new spacing divided by it gives the next
     * scale factor.
     */
    public float lastSpan;

    /**
     * Midpoint of the two fingers at the previous move, so the content also follows the midpoint
     * as it drifts.
     */
    public float focusX;

    public float focusY;

    public PointF pivot = new PointF(0, 0);

    /**
     * Cumulative pinch scale, kept within SCALE_MIN..SCALE_MAX and reset to 1 when a release
     * starts the animator.
     */
    public float scale = 1.0f;

    public float scaleDelta = 1.0f;

    /**
     * Values captured on release: the view's end translation and scale, and the differences back
     * to the down-time translation and to scale 1.
     */
    public float[] startTranslation = new float[2];

    public float[] endTranslation = new float[2];

    public float[] startScale = new float[2];

    public float[] endScale = new float[2];

    /**
     * Release animator; while it runs, animating is true and new pinches and pans are ignored.
     */
    public ValueAnimator scaleAnimator;

    public boolean animating;

    /**
     * Set on ACTION_DOWN when the touch is at least 70 dp above the bottom edge, and cleared on up
     * or cancel.
     */
    public boolean touchInBottom = false;

    public SkitVideoControllerLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkitVideoControllerLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Detector callbacks forward to gestureCallback and each returns true; nothing is
        // forwarded while no callback is set.
        gestureDetector = new GestureDetector(
                context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (gestureCallback == null) {
                            return true;
                        }
                        if (supportDoubleClick) {
                            long now = System.currentTimeMillis();
                            // A single tap confirmed within 600 ms of a double tap counts as
                            // another double tap; for example, tapping again 400 ms later calls
                            // onDoubleTap instead of onSingleTapConfirmed.
                            if (now - lastTapTime < 600) {
                                gestureCallback.onDoubleTap(e);
                                return true;
                            }
                        }
                        gestureCallback.onSingleTapConfirmed(e);
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (gestureCallback != null && supportDoubleClick) {
                            // The 600 ms window in onSingleTapConfirmed is measured from the time
                            // recorded here.
                            lastTapTime = System.currentTimeMillis();
                            gestureCallback.onDoubleTap(e);
                        }
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                            float velocityY) {
                        VivoLog.d(TAG, "onFling, e1:" + e1 + ", e2:" + e2);
                        if (gestureCallback != null) {
                            gestureCallback.onFling(e1, e2, velocityX, velocityY);
                        }
                        return true;
                    }
                });
        // With long press off, holding a finger still never fires a long-press callback and the
        // hold runs on as an ordinary touch.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setPlayerView(ViewGroup playerView) {
        this.playerView = playerView;
    }

    public void setVideoControllerGestureCallback(GestureCallback callback) {
        this.gestureCallback = callback;
    }

    public void setSupportDoubleClick(boolean supportDoubleClick) {
        this.supportDoubleClick = supportDoubleClick;
    }

    public void setSupportDoubleFinger(boolean supportDoubleFinger) {
        this.supportDoubleFinger = supportDoubleFinger;
    }

    public void setSupportFling(boolean supportFling) {
        this.supportFling = supportFling;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        VivoLog.d(TAG, "dispatchTouchEvent:" + ev);
        // 点击区分上下半屏
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchInBottom = false;
            // Measured from the bottom edge: with a height of 2000 px and 70 dp = 210 px, a touch
            // at y=1800 (200 px up) leaves the flag false, while y=1700 sets it true.
            if (getMeasuredHeight() - ev.getY() >= NovelUtils.dpToPx(getContext(), 70f)) {
                touchInBottom = true;
            }
        }
        // When the flag is false, the base onInterceptTouchEvent result is returned without
        // dispatching, so neither the children nor onTouchEvent see the event.
        if (!touchInBottom) {
            return super.onInterceptTouchEvent(ev);
        }
        // During a drag the parent is told not to intercept, unless the locked direction is
        // vertical or rightward, which leaves those drags to the parent; every other action clears
        // the request.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && supportFling) {
            if (getParent() != null) {
                VivoLog.i(TAG,
                        "requestDisallowInterceptTouchEvent mTouchState=" + touchState
                                + " boolean=" + (touchState != STATUS_Y_MOVE
                                && touchState != STATUS_X_SMALL_MOVE));
                getParent().requestDisallowInterceptTouchEvent(touchState != STATUS_Y_MOVE
                        && touchState != STATUS_X_SMALL_MOVE);
            }
        } else {
            if (getParent() != null) {
                VivoLog.i(TAG, "requestDisallowInterceptTouchEvent false");
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        VivoLog.d(TAG, "onTouchEvent:" + event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchState = STATUS_DEFAULT;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The matrix is seeded from the player view so pan and zoom continue from its
                // current transform; values[2] and values[5] are MTRANS_X and MTRANS_Y.
                transformMatrix.set(playerView.getMatrix());
                float[] values = new float[9];
                transformMatrix.getValues(values);
                startTranslationX = values[2];
                startTranslationY = values[5];
                lastTouchPoint.set(event.getX(), event.getY());
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only with exactly two fingers down and no release animation
                // running, and the spacing and midpoint become the baseline for later moves.
                if (scaleAnimator != null) {
                    animating = scaleAnimator.isRunning();
                }
                if (supportDoubleFinger && !animating) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (event.getPointerCount() == 2) {
                        pinchState = 1;
                        lastSpan = spacing(event);
                        focusX = midPoint(event).x;
                        focusY = midPoint(event).y;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaleAnimator != null) {
                    animating = scaleAnimator.isRunning();
                }
                if (supportDoubleFinger && pinchState == 1 && !animating) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // The delta compares the first pointer against the last stored point, so a
                    // one-finger move after pinching pans the view by that finger's travel.
                    float deltaX = event.getX() - lastTouchPoint.x;
                    float deltaY = event.getY() - lastTouchPoint.y;
                    lastTouchPoint.set(event.getX(), event.getY());

                    if (event.getPointerCount() == 1) {
                        // 位移手势
                        transformMatrix.postTranslate(deltaX, deltaY);
                        applyMatrix(transformMatrix);
                        notifyScaleState(transformMatrix, event.getActionMasked());
                    } else if (event.getPointerCount() == 2) {
                        // 缩放手势
                        pivot = midPoint(event);
                        float span = spacing(event);
                        // A step is taken only when the fingers are more than 10 px apart and the
                        // spacing changed by over 1.8 px, which drops jitter; lastSpan updates
                        // only on taken steps.
                        if (span > 10f && Math.abs(span - lastSpan) > 1.8) {
                            scaleDelta = (span / lastSpan);
                            if ((scale < SCALE_MIN && scaleDelta < 1.0f) || (scale > SCALE_MAX
                                    && scaleDelta > 1.0f)) {
                                // 达到缩放下限无法继续缩小，达到缩放上限无法继续放大
                            } else {
                                float lastScale = scale;
                                scale *= scaleDelta;
                                // Clamp example: with scale 4 and delta 1.5 the product 6 exceeds
                                // 5, so delta becomes 5/4 = 1.25 and scale becomes 5; steps that
                                // push further past a bound are then skipped above.
                                if (scaleDelta < 1.0f && scale < SCALE_MIN) {
                                    scaleDelta = SCALE_MIN / lastScale;
                                    scale = SCALE_MIN;
                                } else if (scaleDelta > 1.0f && scale > SCALE_MAX) {
                                    scaleDelta = SCALE_MAX / lastScale;
                                    scale = SCALE_MAX;
                                }
                                transformMatrix.postScale(scaleDelta, scaleDelta, pivot.x,
                                        pivot.y);
                            }
                            lastSpan = span;
                        }
                        // Shifting by the midpoint's drift since the last move keeps the content
                        // under the fingers while zooming.
                        transformMatrix
                                .postTranslate(pivot.x - focusX, pivot.y - focusY);
                        applyMatrix(transformMatrix);
                        focusX = pivot.x;
                        focusY = pivot.y;
                        notifyScaleState(transformMatrix, event.getActionMasked());
                    }
                }

                // 判断只在最开始的时候是否存在手势 一旦外层父布局拦截住 手势就不再发生
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                float dx = rawX - downRawX;
                float dy = rawY - downRawY;
                float absDx = Math.abs(dx);
                float absDy = Math.abs(dy);
                VivoLog.d(TAG, "ACTION_MOVE, deltaX:" + dx + ", deltaY:" + dy);

                // The direction is locked once per gesture. Rightward needs 5 px horizontally and
                // leftward 90 px, both with |dy| ≤ |dx|; vertical needs 5 px with |dy| ≥ |dx|, and
                // when dx is 0 the float ratio is infinite and passes. For example, dx=-40 and
                // dy=10 lock nothing yet.
                if (touchState == STATUS_DEFAULT) {
                    boolean xIntent = dx > 0
                            ? absDy <= absDx && absDx >= WIDTH_TOP_CONTRAST_SIZE * 0.05f
                            : absDy <= absDx && absDx >= WIDTH_TOP_CONTRAST_SIZE * 0.9f;

                    boolean yIntent = absDy >= 5f && absDy / absDx >= 1f;

                    if (xIntent) {
                        touchState = dx > 0 ? STATUS_X_SMALL_MOVE : STATUS_X_MOVE;
                    } else if (yIntent) {
                        touchState = STATUS_Y_MOVE;
                    }
                }

                // 手势判断
                boolean acceptMove = false;
                // In the locked direction each 20 px of travel counts as a step and resets the
                // origin; the default state has no case and accepts nothing.
                switch (touchState) {
                    case STATUS_X_SMALL_MOVE:
                        acceptMove = absDx >= 20f;
                        break;
                    case STATUS_X_MOVE:
                        acceptMove = absDx >= 20f;
                        break;
                    case STATUS_Y_MOVE: {
                        acceptMove = absDy >= 20f;
                        break;
                    }
                }
                if (acceptMove) {
                    downRawX = rawX;
                    downRawY = rawY;
                    if (!moved) {
                        moved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Just one pointer up
                if (supportDoubleFinger && pinchState == 1) {
                    // Index of the lifting pointer, taken from the action bits; the other of the
                    // first two pointers becomes the pan reference, so the next move does not
                    // jump.
                    int pointIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (pointIndex == 0) {
                        lastTouchPoint.set(event.getX(1), event.getY(1));
                    } else {
                        lastTouchPoint.set(event.getX(0), event.getY(0));
                    }
                    notifyScaleState(new Matrix(transformMatrix), event.getActionMasked());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (scaleAnimator != null) {
                    animating = scaleAnimator.isRunning();
                }
                // Release always clears the intercept request, so the parent can handle the next
                // gesture.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // After a pinch, the view's current translation and scale are recorded and a 300
                // ms 0→1 animator starts; for example, an end scale of 2 gives a startScale of -1,
                // the gap back to 1.
                if (supportDoubleFinger && pinchState == 1 && !animating) {
                    if (scaleAnimator != null) {
                        scaleAnimator.cancel();
                        scaleAnimator = null;
                    }
                    endTranslation = new float[] {playerView.getTranslationX(),
                            playerView.getTranslationY()};
                    endScale = new float[] {playerView.getScaleX(), playerView.getScaleY()};
                    startTranslation = new float[] {startTranslationX - endTranslation[0],
                            startTranslationY - endTranslation[1]};
                    startScale = new float[] {1.0f - endScale[0], 1.0f - endScale[1]};
                    scaleAnimator = new ValueAnimator();
                    scaleAnimator.setDuration(300);
                    scaleAnimator.setFloatValues(0f, 1.0f);
                    scaleAnimator.setInterpolator(new ScaleTransitionInterpolator(this));
                    scaleAnimator.addListener(new ZoomResetListener(this));
                    scaleAnimator.start();
                    scale = 1.0f;
                }
                touchInBottom = false;
                break;
        }
        // Every event handled here then reaches the detector, and returning true keeps the rest of
        // the sequence coming to this view.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Determine the space between the first two fingers
     */
    public final float spacing(MotionEvent event) {
        // Plain Euclidean distance; for example, fingers at (0,0) and (30,40) are 50 px apart.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     */
    public final PointF midPoint(MotionEvent event) {
        float x = (event.getX(1) + event.getX(0)) / 2;
        float y = (event.getY(1) + event.getY(0)) / 2;
        return new PointF(x, y);
    }

    /**
     * Copies the matrix scale into the view and sets the pivot to the current midpoint. Because
     * the view already scales about that pivot, its translation is the matrix translation minus (1
     * - scale) × pivot. For example, postScale(2,2) about x=100 on an identity matrix gives
     * MTRANS_X = -100, and -100 - (1-2)*100 = 0.
     */
    public final void applyMatrix(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        playerView.setScaleX(v[Matrix.MSCALE_X]);
        playerView.setScaleY(v[Matrix.MSCALE_Y]);
        playerView.setPivotX(pivot.x);
        playerView.setPivotY(pivot.y);
        playerView.setTranslationX(v[Matrix.MTRANS_X] - (1.0f - v[Matrix.MSCALE_X])
                * pivot.x);
        playerView.setTranslationY(v[Matrix.MTRANS_Y] - (1.0f - v[Matrix.MSCALE_Y])
                * pivot.y);
    }

    /**
     * Only ACTION_UP, ACTION_CANCEL or STATUS_SCALE get past the check, and any other code returns
     * with no callback; values[0] is MSCALE_X, so zoom is reported when the horizontal scale
     * exceeds 1.
     */
    public void notifyScaleState(Matrix matrix, int state) {
        if (state != MotionEvent.ACTION_UP && state != MotionEvent.ACTION_CANCEL
                && state != STATUS_SCALE) {
            return;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        if (gestureCallback != null) {
            gestureCallback.onZoomStateChanged(values[0] > 1.0f);
        }
    }

    /**
     * Receives the layer's gestures; onZoomStateChanged gets whether the horizontal scale is above
     * 1.
     */
    public interface GestureCallback {

        void onSingleTapConfirmed(MotionEvent e);

        void onZoomStateChanged(boolean zoom);

        void onDoubleTap(MotionEvent e);

        void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    }
}
