/*
 * Draws and drives a checkable toggle switch: a theme-tinted "on" track cross-faded over an "off"
 * track, with a hand that slides between them. Everything hinges on handPosition, where 0 means
 * checked and travelDistance means unchecked. onDraw derives the track alpha and the hand bounds
 * from it, touch dragging writes it directly, and animHandler moves it over time through messages
 * that repost themselves. Taps and performClick start a timed eased animation, a drag release or
 * cancel calls settle for a halving animation, and setChecked jumps without animating. The
 * animating flag blocks touch input and setChecked until the running animation sends its end
 * message.
 */
package com.vivo.browser.ui.module.setting.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Checkable;

import androidx.core.view.animation.PathInterpolatorCompat;

import com.vivo.browser.uikit.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

public class BrowserMoveBoolButton extends View implements Checkable {

    /**
     * Fallback top and bottom padding, passed as raw pixel counts to getDimensionPixelSize when
     * the style leaves them unset.
     */
    private static final int PADDING_TOP = 10;
    private static final int PADDING_BOTTOM = 10;
    /**
     * States of touchMode: REST between gestures, DOWN after a press that has not yet passed
     * touchSlop, and DRAGGING once it has; onDraw also reads this to choose the hand shape.
     */
    private static final int TOUCH_MODE_REST = 0;
    private static final int TOUCH_MODE_DOWN = 1;
    private static final int TOUCH_MODE_DRAGGING = 2;
    /**
     * Duration in milliseconds of the timed animation; the trailing edge runs 0.27 of this longer,
     * about 419 ms in total.
     */
    private static final int ANI_TIME = 330;
    /**
     * Message codes for animHandler: ANI_START_1 drives the halving animation, ANI_START_2 the
     * timed eased one, ANI_END closes the timed one, and RIPPLE_MESSAGE the ripple loop; they must
     * stay distinct.
     */
    private static final int ANI_START_1 = 1;

    private static final int ANI_START_2 = 0;

    private static final int ANI_END = 4;
    private static final int RIPPLE_MESSAGE = 3;
    /**
     * At these rates a fade-in from 0 takes 13 steps and a fade-out from 255 takes 17, at one step
     * every 16 ms.
     */
    private static final int RIPPLE_COUNT = 6;
    private static final int RIPPLE_ALPHA_FADE_IN = 20;
    private static final int RIPPLE_ALPHA_FADE_OUT = 15;
    private static final int RIPPLE_DELAY_MILLIS = 16;
    private static final float RIPPLE_DIR_RATIO = 1.0471976f; //math.pi / 3 ，一周共6个

    /**
     * Loaded by loadDrawables; their intrinsic sizes fix the measured size and the cached travel
     * geometry.
     */
    public Drawable onDrawable;
    public Drawable offDrawable;
    public Drawable handDrawable;
    public Drawable handDisabledDrawable;
    public boolean rippleActive = false;//ripple是否active，如果active则每帧scroll一定量
    public float rippleRotation = 0;//每个ripple动画的目前rotation角度
    public float rippleRotationStep = 4.27f;//每帧需要转动的角度
    public boolean rippleFadingIn = false;//ripple动画fadein状态判断
    public boolean rippleFadingOut = false;//ripple动画fadeout状态判断

    //按钮关闭状态下边缘和圆点偏差值
    public int backgroundHeight;
    public int handHeight;
    public Paint ripplePaint;
    public Interpolator interpolator;
    public Rect backgroundBounds = new Rect();
    /**
     * Leftward offset of the hand from handRightEdge in pixels, kept within [0, travelDistance]: 0
     * is checked and travelDistance is unchecked.
     */
    public int handPosition;
    /**
     * Outside a drag the hand is stretched to span from here to handPosition; it is resynced to
     * handPosition when an animation ends or setChecked runs.
     */
    public int lastHandPosition; // avoid sudden position of drag to click animation
    public int paddingTop;
    public int paddingBottom;
    /**
     * Start and target of the running animation; ANI_START_1 advances startPosition itself toward
     * endPosition.
     */
    public int startPosition;
    public int endPosition;
    /**
     * Only its interpolator is read, by the ANI_START_2 frames.
     */
    public ValueAnimator animator;
    //点击以及拖动状态
    public int touchMode;
    /**
     * Starts true to match the default handPosition of 0, the checked end.
     */
    public boolean checked = true;
    public float touchDownX;
    public int touchSlop; // The media value between click and drag
    public int travelDistance;
    public int handRightEdge;
    public int handMaxWidth; // 小圆球的最大宽度 判断如何绘制小圆球
    /**
     * True from the start of any animation until its end message; while it is true, touches are
     * refused and setChecked is ignored.
     */
    public boolean animating = false;
    public BrowserMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.moveBoolButtonStyle);
    }

    public BrowserMoveBoolButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MoveBoolButton, defStyle, 0);

        // The drawables must be loaded before their intrinsic sizes are read below.
        loadDrawables();
        paddingTop = typedArray.getDimensionPixelSize(R.styleable.MoveBoolButton_boolButtonPaddingTop, PADDING_TOP);
        paddingBottom = typedArray.getDimensionPixelSize(R.styleable.MoveBoolButton_boolButtonPaddingBottom, PADDING_BOTTOM);
        handMaxWidth = typedArray.getDimensionPixelSize(R.styleable.MoveBoolButton_boolButtonHandMaxWidth, 0);
        // Cubic Bezier easing with control points (0.22, 1) and (0.36, 1): a fast start and a long
        // gentle finish.
        interpolator = PathInterpolatorCompat.create(0.22f, 1f, 0.36f, 1f);
        backgroundHeight = onDrawable.getIntrinsicHeight();
        handHeight = handDrawable.getIntrinsicHeight();
        typedArray.recycle();

        float scale = 1.5f;
        // The platform touch slop scaled by 1.5 and truncated, so a small wobble during a tap
        // still counts as a tap.
        touchSlop = (int)(ViewConfiguration.get(context).getScaledTouchSlop() * scale);

        float density = getContext().getResources().getDisplayMetrics().density;
        // Caps the stretch at 10 dp; a styled value of 0 stays 0, which turns stretching off in
        // onDraw.
        handMaxWidth = (int) Math.min(handMaxWidth, density * 10);
        //两种差值的cache
        handRightEdge = onDrawable.getIntrinsicWidth() - handDrawable.getIntrinsicWidth() - (backgroundHeight - handHeight) / 2;
        travelDistance = onDrawable.getIntrinsicWidth() - handDrawable.getIntrinsicWidth() - (backgroundHeight - handHeight);

        // The paint starts fully transparent, so no dot shows until a fade-in raises its alpha.
        ripplePaint = new Paint();
        ripplePaint.setColor(context.getResources().getColor(R.color.vigour_progressloading_check_on_enable_focused_light));
        ripplePaint.setStyle(Paint.Style.FILL);//画笔style，实心
        ripplePaint.setAlpha(0);//设置画笔alpha为0透明（不透明度），不透明度范围为0~255，0表示完全透明，255表示完全不透明
        ripplePaint.setAntiAlias(true);//设置抗锯齿开启
        ripplePaint.setStrokeWidth(2);
    }

    /**
     * Must run before the first ANI_START_2 message, which dereferences animator;
     * startCheckAnimation calls it first.
     */
    public void initAnimator() {
        if (null == animator) {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setInterpolator(interpolator);
            animator = animator.setDuration(ANI_TIME);
        }
    }

    /**
     * SRC_IN keeps the on-track's shape and replaces its colour with the skin theme colour. The
     * cached sizes and distances from the constructor are not recomputed here.
     */
    public void loadDrawables() {
        // The "on" background is tinted with the skin's theme color
        Drawable onBackground = SkinResourceUtils.skinResources.getDrawable(R.drawable.bool_bt_bg_on);
        onBackground.setColorFilter(SkinResourceUtils.getThemeColor(), PorterDuff.Mode.SRC_IN);
        onDrawable = onBackground;
        offDrawable = SkinResourceUtils.getDrawable(R.drawable.bool_bt_bg_off);
        handDrawable = SkinResourceUtils.getDrawable(R.drawable.bool_bt_hand);
        handDisabledDrawable = SkinResourceUtils.getDrawable(R.drawable.bool_bt_hand_disabled);

        invalidate();
    }

    /**
     * Halving animation: sets the target and posts ANI_START_1, which repeats every 20 ms.
     * touchMode is not reset, so a settle after a drag keeps the dragging hand shape until the
     * animation ends.
     */
    public final void animateToChecked(boolean isChecked) {
        checked = isChecked;
        int endPosition = checked ? 0 : travelDistance;
        playSoundEffect(SoundEffectConstants.CLICK);
        animating = true;
        startPosition = handPosition;
        this.endPosition = endPosition;
        animHandler.sendEmptyMessage(ANI_START_1);
    }

    /**
     * Moves to the nearer end, with ties going to unchecked: with travelDistance 40, handPosition
     * 20 settles unchecked and 19 settles checked.
     */
    public final void settle(){
        if (handPosition >= travelDistance/2) {
            animateToChecked(false);
        } else {
            animateToChecked(true);
        }
    }
    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void onDetachedFromWindow() {
        //Stop ripple when detached from the window.
        stopRippleAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();

        // Mirrors the canvas in RTL so all the geometry below is written in left-to-right terms;
        // onTouchEvent negates drag deltas to match.
        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        }

        super.onDraw(canvas);

        //alpha值的系数为1-移动距离 完全开启时alpha系数为255 完全关闭时为0
        //因此通过offDrawable来绘制半透明效果
        int alphaRatio = (255 - 255 * handPosition / travelDistance);

        // When the switch is fully checked, the off track is skipped.
        if (alphaRatio != 255) {
            offDrawable.setAlpha(255 - alphaRatio);
            offDrawable.setBounds(backgroundBounds);
            offDrawable.draw(canvas);
        }

        onDrawable.setAlpha(alphaRatio);
        onDrawable.setBounds(backgroundBounds);
        onDrawable.draw(canvas);

        // A disabled switch draws the disabled hand, and the hand size below comes from that
        // drawable.
        Drawable handDrawable = this.handDrawable;
        if (!isEnabled()) {
            handDrawable = this.handDisabledDrawable;
        }

        int handWidth = handDrawable.getIntrinsicWidth();
        int handHeight = handDrawable.getIntrinsicHeight();
        // Left edge of the hand now and at lastHandPosition; the stretched shapes are built from
        // these.
        int pressRight = handRightEdge - handPosition;
        int lastPressRight = handRightEdge - lastHandPosition;
        Rect bounds;
        if (handMaxWidth == 0) {
            bounds = new Rect(handRightEdge - handPosition, (getHeight() - handHeight)/2,
                    handRightEdge - handPosition + handWidth, (getHeight() - handHeight)/2 + handHeight);
        } else {
            // Each drag shape keeps the stretched hand centred on pressRight + handWidth/2. With
            // margin 5, handRightEdge 45, hand width 30 and handMaxWidth 15: pressRight 10 gives
            // 5..45, pressRight 40 gives 35..75, and pressRight 25 gives 10..70.
            if (touchMode == TOUCH_MODE_DRAGGING) {
                //通过按下时的位置进行和小圆球最大宽度的对比，决定采取什么方法进行绘制
                //按下位置小于球的最大宽度时，移动球后，球的左侧永远靠近面板的左侧
                //按下位置大于球的最大宽度，但是球的左侧距离面板左侧就要小于一个球的最大宽度，移动球之后，球的左侧永远靠近小球宽度
                //按下位置大于球的最大宽度，并且球的左侧距离面板左侧大于一个球的最大宽度，就移动球后，球的左侧永远处于小球宽度
                if (pressRight <= handMaxWidth) {
                    //左侧以一个球的最大宽度为中心点，进行扩展，以差值为半径，左侧保证触摸点，右侧扩展
                    bounds = new Rect(handRightEdge - travelDistance, (getHeight() - handHeight)/2,
                            2 * pressRight + handWidth - (handRightEdge - travelDistance), (getHeight() - handHeight)/2 + handHeight);
                } else if ((pressRight + handMaxWidth) >= handRightEdge) {
                    //左侧球和触摸点中心靠近 球的最大宽度,右侧为球
                    bounds = new Rect(pressRight - handPosition, (getHeight() - handHeight) / 2,
                            handRightEdge + handWidth, (getHeight() - handHeight) / 2 + handHeight);
                } else {
                    //触摸点右侧一个球的最大宽度,触摸点左侧一个球的最大宽度
                    bounds = new Rect(pressRight - handMaxWidth, (getHeight() - handHeight)/2,
                            pressRight + handWidth + this.handMaxWidth, (getHeight() - handHeight)/2 + handHeight);
                }
            } else {
                //左侧为一直小于右测球位置,右侧为球的位置，保证触摸放抬起时，球动画可以变长
                bounds = new Rect(Math.min(pressRight,lastPressRight), (getHeight() - handHeight)/2,
                        Math.max(pressRight,lastPressRight) + handWidth, (getHeight() - handHeight)/2 + handHeight);
            }
        }

        // Outside a drag the hand spans from lastHandPosition to handPosition, so during
        // ANI_START_2, where lastHandPosition lags behind, it stretches and then contracts. These
        // bounds also centre and size the ripple.
        handDrawable.setBounds(bounds);
        handDrawable.draw(canvas);

        float currentRotation = rippleRotation;

        // An inactive ripple forces the paint back to transparent, so a later activation fades in
        // from 0.
        if (!rippleActive) {
            if (ripplePaint.getAlpha() != 0) {
                ripplePaint.setAlpha(0);
            }
        } else {
            // Six dots spaced pi/3 apart sit at a quarter of the hand width from its centre, and
            // the whole ring is rotated by rippleRotation. rippleRadius/2 is integer division: a
            // 30-pixel hand gives radius 15 and a dot distance of 7.
            float[] rippleCenter = new float[2];
            rippleCenter[0] = (bounds.left + bounds.right) / 2;
            rippleCenter[1] = (bounds.top + bounds.bottom) / 2;

            canvas.save();

            canvas.rotate(currentRotation, rippleCenter[0], rippleCenter[1]);

            int rippleRadius = bounds.width() / 2;//ripple线长度
            float[][] rippleAlpha = new float[RIPPLE_COUNT][2];
            for (int i = 0; i < RIPPLE_COUNT; i++) {
                float rippleRadiusTemp = rippleRadius / 2;
                rippleAlpha[i][0] = (float) (rippleRadiusTemp * Math.cos(i * RIPPLE_DIR_RATIO));
                rippleAlpha[i][1] = (float) (rippleRadiusTemp * Math.sin(i * RIPPLE_DIR_RATIO));

                rippleAlpha[i][0] += rippleCenter[0];
                rippleAlpha[i][1] += rippleCenter[1];
            }

            // Drawing circles
            for (int i = 0; i < RIPPLE_COUNT; i++) {
                canvas.drawCircle(
                        rippleAlpha[i][0],
                        rippleAlpha[i][1],
                        3,
                        ripplePaint);
            }

            canvas.restore();
        }

        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs: the size is always the on-track's intrinsic size plus the
        // vertical padding, with the track placed below paddingTop.
        int width = onDrawable.getIntrinsicWidth();
        int height = onDrawable.getIntrinsicHeight();

        setMeasuredDimension(width, height + paddingTop + paddingBottom);
        backgroundBounds.set(0, paddingTop, width, height + paddingTop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refused events return false; when the down event is refused, the rest of that gesture is
        // not delivered to this view.
        if (!isEnabled() || animating || rippleActive) {
            return false;
        }

        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float downX = event.getX();
                if (isEnabled()) {
                    touchMode = TOUCH_MODE_DOWN;
                    touchDownX = downX;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                switch (touchMode) {
                    case TOUCH_MODE_DOWN: {
                        float moveX = event.getX();
                        // Crossing touchSlop turns the press into a drag. The parent is told not
                        // to intercept, and the reference X is reset so the hand does not jump by
                        // the slop distance.
                        if (Math.abs(moveX - touchDownX) > touchSlop) {
                            touchMode = TOUCH_MODE_DRAGGING;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            touchDownX = moveX;
                        }
                        break;
                    }

                    case TOUCH_MODE_DRAGGING: {
                        float moveX = event.getX();
                        // Moving the finger left raises handPosition toward unchecked, because the
                        // hand's left edge is handRightEdge - handPosition; each event adds only
                        // the movement since the previous one.
                        int deltaX = (int) (touchDownX - moveX);
                        if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                            deltaX = -deltaX;
                        }
                        handPosition = Math.max(0, Math.min(handPosition + deltaX, travelDistance));

                        touchDownX = moveX;
                        invalidate();
                        break;
                    }
                }
                break;

            // A cancelled drag still settles to the nearer end; a cancelled tap changes nothing.
            case MotionEvent.ACTION_CANCEL:
                if (touchMode == TOUCH_MODE_DRAGGING) {
                    settle();
                    return true;
                }

                touchMode = TOUCH_MODE_REST;
                break;

            case MotionEvent.ACTION_UP: {
                if (touchMode == TOUCH_MODE_DRAGGING) {
                    settle();
                    return true;
                }

                // A tap toggles and runs the timed animation without going through performClick.
                checked = !checked;
                startCheckAnimation(checked);
                touchMode = TOUCH_MODE_REST;
                break;
            }
        }

        return true;
    }
    /**
     * Records the wall-clock start and posts ANI_START_2 with no delay, so each frame's position
     * comes from elapsed time rather than a frame count.
     */
    public final void startCheckAnimation(boolean checked) {
        int endPosition = checked ? 0 : travelDistance;

        playSoundEffect(SoundEffectConstants.CLICK);
        animating = true;
        initAnimator();
        startPosition = handPosition;
        this.endPosition = endPosition;
        animStartTime = System.currentTimeMillis();
        animHandler.sendEmptyMessage(ANI_START_2);
    }
    @Override
    public boolean performClick() {
        // A drag is settled by position; otherwise the click toggles with animation.
        if (touchMode == TOUCH_MODE_DRAGGING) {
            settle();
        } else {
            checked = !checked;
            startCheckAnimation(checked);
        }

        touchMode = TOUCH_MODE_REST;

        return super.performClick();
    }

    @Override
    public void setChecked(boolean isChecked) {
        // While an animation runs the call is dropped; otherwise both positions jump straight to
        // the end, with no sound and no animation.
        if (animating) {
            return;
        }

        if (checked != isChecked) {
            checked = isChecked;
        }

        if (checked) {
            lastHandPosition = 0;
            handPosition = 0;
        } else {
            lastHandPosition = travelDistance;
            handPosition = travelDistance;
        }

        invalidate();
    }

    /**
     * Animated form of setChecked; during a drag the nearer end wins and isChecked is not used.
     */
    public void setCheckedOpened(boolean isChecked) {
        if (touchMode == TOUCH_MODE_DRAGGING) {
            settle();
        } else {
            checked = isChecked;
            startCheckAnimation(checked);
        }
    }

    @Override
    public void toggle() {
        // Toggles without animation and, like setChecked, does nothing while an animation runs.
        setChecked(!checked);
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) {
    }

    /**
     * Wall-clock start of the ANI_START_2 animation.
     */
    public long animStartTime;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * view, so every animation step runs there.
     */
    public Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ANI_START_1:
                    // Each step moves halfway using integer division and snaps once within 2
                    // pixels: going from 40 toward 0 the hand visits 20, 10, 5, 3, 2 and then 0;
                    // the next message sees equal positions and ends the animation.
                    if (startPosition != endPosition) {
                        if (Math.abs(startPosition - endPosition) <= 2){
                            startPosition = endPosition;
                        }else {
                            startPosition += ((endPosition - startPosition) / 2);
                        }
                        handPosition = startPosition;
                        invalidate();
                        animHandler.sendEmptyMessageDelayed(ANI_START_1, 20);
                    } else {
                        animating = false;
                        lastHandPosition = handPosition;
                        touchMode = TOUCH_MODE_REST;
                        invalidate();
                        if (!isAttachedToWindow()){
                            return;
                        }
                    }
                    break;
                case ANI_START_2:
                    // The raw fraction can exceed 1; it is clamped only for the interpolator, and
                    // its raw value decides when the frames stop.
                    float fraction = (System.currentTimeMillis() - animStartTime) / ((float) ANI_TIME);
                    float clampedFraction = Math.max(Math.min(fraction, 1f), 0f);
                    float interpolation = animator.getInterpolator().getInterpolation(clampedFraction);
                    handPosition = startPosition + (int) ((endPosition - startPosition) * interpolation);

                    // The trailing position lags by 0.27 of ANI_TIME, about 89 ms, so the hand
                    // stretches toward its target and then catches up.
                    if (fraction > 0.27f) {
                        //lastHandPosition follows handPosition with a fixed delay
                        float fractionLastHandPosition = fraction - 0.27f;
                        fractionLastHandPosition = Math.max(Math.min(fractionLastHandPosition, 1f), 0f);
                        float interpolationLastHandPosition = animator.getInterpolator().getInterpolation(fractionLastHandPosition);
                        lastHandPosition = startPosition + (int) ((endPosition - startPosition) * interpolationLastHandPosition);
                    }

                    // Frames repost at once until the trailing position has finished too, at 1.27
                    // × 330 ms ≈ 419 ms; ANI_END then follows 20 ms later.
                    boolean moreFrames = fraction - 0.27f < 1f;
                    invalidate();
                    if (moreFrames && animating) {
                        animHandler.sendEmptyMessage(ANI_START_2);
                    } else {
                        animHandler.sendEmptyMessageDelayed(ANI_END, 20);
                    }
                    break;
                // Clearing animating here re-enables touch input and setChecked.
                case ANI_END:
                    animating = false;
                    lastHandPosition = handPosition;
                    touchMode = TOUCH_MODE_REST;
                    if (!isAttachedToWindow()){
                        return;
                    }
                    break;
                case RIPPLE_MESSAGE:
                    // A running check animation, or an inactive ripple, ends the loop and drops
                    // pending ripple messages; it resumes only if a new RIPPLE_MESSAGE is sent.
                    if (rippleActive && !animating) {
                        rippleRotation = rippleRotation + rippleRotationStep;
                        // Resets the angle to 0 before it could overflow the float range.
                        if (rippleRotation >= (Float.MAX_VALUE - rippleRotationStep)) {
                            rippleRotation = 0;
                        }
                        // Fading out takes precedence over fading in; reaching alpha 0 deactivates
                        // the ripple and clears both flags, so the next message ends the loop.
                        if (rippleFadingOut) {
                            int rippleAlpha = Math.max(ripplePaint.getAlpha() - RIPPLE_ALPHA_FADE_OUT, 0);
                            ripplePaint.setAlpha(rippleAlpha);
                            if (rippleAlpha == 0) {
                                rippleActive = false;
                                rippleFadingIn = false;
                                rippleFadingOut = false;
                            }
                        } else if (rippleFadingIn) {
                            int rippleAlpha = Math.min(ripplePaint.getAlpha() + RIPPLE_ALPHA_FADE_IN, 255);
                            ripplePaint.setAlpha(rippleAlpha);
                            if (rippleAlpha == 255) {
                                rippleFadingIn = false;
                                rippleFadingOut = false;
                            }
                        }
                        postInvalidate();
                        animHandler.sendEmptyMessageDelayed(RIPPLE_MESSAGE, RIPPLE_DELAY_MILLIS);
                    } else {
                        animHandler.removeMessages(RIPPLE_MESSAGE);
                    }
                    break;
            }
        }
    };

    /**
     * Stop Ripple animation
     */
    public void stopRippleAnimation() {
        // Removes only ripple messages; check animation messages stay queued.
        animHandler.removeMessages(RIPPLE_MESSAGE);
    }

    /**
     * Callback interface of OnCheckListener for the BBKSwitch.
     */
    public interface OnCheckedChangeListener {
    }
}
