/*
 * A RelativeLayout that gives touch feedback through scale, alpha, shadow-color and stroke-width
 * animators chosen by the bits of animType. Attributes from the AnimLayout styleable fill the
 * settings at construction. dispatchTouchEvent builds a press set on ACTION_DOWN and a release set
 * on ACTION_UP, CANCEL or OUTSIDE, and cancels any running set before starting the next. The
 * release starts from the values held in shadowColor, the pressed* fields and currentStrokeWidth
 * at the moment of release, and onDraw strokes the bounds with currentStrokeWidth when the stroke
 * is on.
 */
package com.torviria.widget.button;

import com.vivo.vreader.R;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import com.torviria.core.utils.RomUtils;

/**
 * 可自定义动画的RelativeLayout，通过{@link #setAnimEnable(boolean)} 和 {@link #setAnimType(int)}配置启动动画和动画类型
 * @deprecated 该类已废弃。
 */
@Deprecated
public class VAnimRelativeLayout extends RelativeLayout {
  // 默认阴影色
  public static final int DEFAULT_SHADOW_COLOR = Color.parseColor("#B2B2B2");

  // 默认点击动画缩放比例
  public float pressScaleX = 0.95F;
  /**
   * Pressed scale factors for each axis; 0.95 leaves 95% of the size. Both are reread from
   * attributes in the constructor.
   */
  public float pressScaleY = 0.95F;
  // 按钮按下动画时长
  public int durationDown;
  // 按钮松开动画时长
  public int durationUp;
  // 按压动画缩放插值器
  public Interpolator interpolatorDown;
  // 松开动画缩放插值器
  public Interpolator interpolatorUp;
  // 是否启动触摸动画
  public boolean animEnable;
  // 按压动画已播放的时间，用作松开动画时长
  public long lastPlayTime;
  // 按压动画集合
  public AnimatorSet pressAnimSet;
  // 松开动画集合
  public AnimatorSet releaseAnimSet;

  // 按压后的透明度
  public float pressAlpha = 0.3f;
  // 按压过程中的各值
  public int shadowColor;
  /**
   * End color for the press shadow animator. Its attribute default equals DEFAULT_SHADOW_COLOR, so
   * without an attribute the start and end colors match.
   */
  public int shadowColorEnd;
  /**
   * These three values are the start points of the release scale and alpha animators, so they must
   * be current when ACTION_UP arrives; at 0 the release would begin fully transparent and at zero
   * size.
   */
  public float pressedAlpha;
  public float pressedScaleX;
  public float pressedScaleY;

  // 描边功能
  public boolean strokeEnable = false;
  // 描边是否使用动画
  public boolean strokeAnimEnable = false;
  public Paint strokePaint;
  public int strokeColor = 0xff579cf8;
  /**
   * Stroke width at rest in pixels. The press animation moves it toward strokeEndWidth, and the
   * release moves it back from currentStrokeWidth.
   */
  public int strokeWidth = androidx.transition.UiUtils.dpToPx(3.0F);
  public int strokeEndWidth = androidx.transition.UiUtils.dpToPx(2.0F);
  public float currentStrokeWidth;  // 当前描边宽度
  // 圆角功能
  public boolean filletEnable = false;
  public int cornerFillet = 0;

  /**
   * Effect bits: 1 scale, 2 shadow, 4 alpha, 8 stroke; for example, 3 gives scale plus shadow.
   * When (animType & 0xF) is 0, touches get no animation.
   */
  public int animType = 0;

  public VAnimRelativeLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VAnimRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    // The style resource AnimLayout goes both to the superclass and to obtainStyledAttributes, so
    // it supplies any attribute that the XML and the theme leave out.
    super(context, attrs, defStyleAttr, R.style.AnimLayout);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AnimLayout, defStyleAttr, R.style.AnimLayout);
    durationDown = ta.getInteger(R.styleable.AnimLayout_durationDown, 200);
    durationUp = ta.getInteger(R.styleable.AnimLayout_durationUp, 200);
    // No cast is applied, so any interpolator resource is accepted here.
    interpolatorDown = AnimationUtils.loadInterpolator(context, ta.getResourceId(R.styleable.AnimLayout_interpolatorDown, R.anim.torviria_anim_touch_down_interpolator_rom13_0));
    interpolatorUp = AnimationUtils.loadInterpolator(context, ta.getResourceId(R.styleable.AnimLayout_interpolatorUp, R.anim.torviria_anim_touch_up_interpolator_rom13_0));
    pressScaleX = ta.getFloat(R.styleable.AnimLayout_scaleX, 0.95f);
    pressScaleY = ta.getFloat(R.styleable.AnimLayout_scaleY, 0.95f);
    animEnable = ta.getBoolean(R.styleable.AnimLayout_enableAnim, false);
    pressAlpha = ta.getFloat(R.styleable.AnimLayout_alpahEnd, pressAlpha);
    shadowColorEnd = ta.getColor(R.styleable.AnimLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));
    animType = ta.getInt(R.styleable.AnimLayout_animType, animType);
    strokeWidth = ta.getDimensionPixelSize(R.styleable.AnimLayout_strokeWidth, strokeWidth);
    strokeEndWidth = ta.getDimensionPixelSize(R.styleable.AnimLayout_strokeEndWidth, strokeEndWidth);
    strokeEnable = ta.getBoolean(R.styleable.AnimLayout_strokeEnable, strokeEnable);
    strokeAnimEnable = ta.getBoolean(R.styleable.AnimLayout_strokeAnimEnable, strokeAnimEnable);
    // The drawn width starts equal to the resting width, so this line has to follow the
    // strokeWidth read.
    currentStrokeWidth = strokeWidth;
    filletEnable = ta.getBoolean(R.styleable.AnimLayout_filletEnable, filletEnable);
    cornerFillet = ta.getDimensionPixelSize(R.styleable.AnimLayout_cornerFillet, cornerFillet);
    strokeColor = ta.getColor(R.styleable.AnimLayout_strokeColor, strokeColor);
    // No reads from ta are allowed after recycle.
    ta.recycle();
    // A view group skips onDraw by default; the stroke is painted there, also with no background.
    setWillNotDraw(false);
    if(RomUtils.isRomVersionCheckEnabled()){
      getRomVersion();
    }
  }

  /**
   * 取消所有正在进行的动画，避免冲突
   */
  public final void cancelAnimations() {
    // Idle or finished sets are left alone. A cancelled set stops its animators mid-way without
    // resetting the view's properties.
    if (pressAnimSet != null && pressAnimSet.isRunning()) {
      pressAnimSet.cancel();
    }
    if (releaseAnimSet != null && releaseAnimSet.isRunning()) {
      releaseAnimSet.cancel();
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Disabled views, a cleared animEnable and an empty effect mask all skip the animation code.
    // Since getAction is not masked, pointer-down and pointer-up actions with an index match no
    // case.
    if (!isEnabled() || !animEnable || (animType & 0xF) == 0) {
      return super.dispatchTouchEvent(ev);
    }
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // 触摸
        cancelAnimations();//取消正在进行的动画，避免冲突
        // Each press creates new animators, whether or not their bit is set; unplayed ones and
        // their listeners stay idle.
        AnimatorSet as = new AnimatorSet();
        ValueAnimator shadowAnim = ValueAnimator.ofArgb(DEFAULT_SHADOW_COLOR, shadowColorEnd);
        ValueAnimator strokeAnim = ValueAnimator.ofFloat(strokeWidth, strokeEndWidth);
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(this, "scaleX", 1.0F, pressScaleX);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(this, "scaleY", 1.0F, pressScaleY);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1.0F, pressAlpha);
        // Repeated playTogether calls collect every selected animator into one set that starts
        // them together.
        if ((animType & 0x1) != 0) {//缩放动画
          as.playTogether(scaleAnimX);
          as.playTogether(scaleAnimY);
        }
        if ((animType & 0x4) != 0) {//透明度动画
          as.playTogether(alphaAnim);
        }
        if ((animType & 0x2) != 0) {//阴影色动画
          as.playTogether(shadowAnim);
        }
        //描边动画
        if ((animType & 0x8) != 0 && strokeEnable && strokeAnimEnable){
          as.playTogether(strokeAnim);
        }
        // These override the duration and interpolator of each animator in the set.
        as.setDuration(durationDown);
        as.setInterpolator(interpolatorDown);
        shadowAnim.addUpdateListener(new RelativeShadowColorPressListener(this));
        strokeAnim.addUpdateListener(new RelativeStrokeWidthPressListener(this));
        scaleAnimX.addUpdateListener(new RelativeScaleXPressListener(this));
        scaleAnimY.addUpdateListener(new RelativeScaleYPressListener(this));
        alphaAnim.addUpdateListener(new RelativeAlphaPressListener(this));
        pressAnimSet = as;
        pressAnimSet.start();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
        // getCurrentPlayTime on an AnimatorSet needs API 26. On older systems, or with no earlier
        // press, the value is 0, which later selects durationUp.
        if (pressAnimSet != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          lastPlayTime = pressAnimSet.getCurrentPlayTime();
        } else {
          lastPlayTime = 0;
        }
        // The press set is cancelled only after its play time has been taken, because that time
        // sizes the release.
        cancelAnimations();
        AnimatorSet as2 = new AnimatorSet();
        // The release animators head back to rest: DEFAULT_SHADOW_COLOR, strokeWidth, and 1 for
        // scale and alpha.
        ValueAnimator shadowAnim2 = ValueAnimator.ofArgb(shadowColor, DEFAULT_SHADOW_COLOR);
        ValueAnimator strokeAnim2 = ValueAnimator.ofFloat(currentStrokeWidth, strokeWidth);
        ObjectAnimator scaleAnimX2 = ObjectAnimator.ofFloat(this, "scaleX", pressedScaleX, 1.0F);
        ObjectAnimator scaleAnimY2 = ObjectAnimator.ofFloat(this, "scaleY", pressedScaleY, 1.0F);
        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(this, "alpha", pressedAlpha, 1.0F);
        if ((animType & 0x1) != 0) {//缩放动画
          as2.playTogether(scaleAnimX2);
          as2.playTogether(scaleAnimY2);
        }
        if ((animType & 0x4) != 0) {//透明度动画
          as2.playTogether(alphaAnim2);
        }
        if ((animType & 0x2) != 0) {//阴影色动画
          as2.playTogether(shadowAnim2);
        }
        //描边动画
        if ((animType & 0x8) != 0 && strokeEnable && strokeAnimEnable){
          as2.playTogether(strokeAnim2);
        }
        // A press lifted after 80 ms gives an 80 ms release; otherwise the release lasts
        // durationUp, 200 ms by default.
        if (lastPlayTime > 0) {
          as2.setDuration(lastPlayTime);
        } else {
          as2.setDuration(durationUp);
        }
        as2.setInterpolator(interpolatorUp);
        // Scale and alpha need no listener here, because ObjectAnimator writes those view
        // properties directly.
        shadowAnim2.addUpdateListener(new RelativeShadowColorReleaseListener(this));
        strokeAnim2.addUpdateListener(new RelativeStrokeWidthReleaseListener(this));
        releaseAnimSet = as2;
        releaseAnimSet.start();
        break;
      case MotionEvent.ACTION_MOVE:
        break;
      default:
    }
    // The superclass still dispatches every event, so children and click listeners keep working.
    return super.dispatchTouchEvent(ev);
  }

  /**
   * 需要使用描边功能时使用
   */
  @Override
  public void onDraw(Canvas canvas) {
    // Called between the background and the children, so the stroke lies above the background but
    // below the child views.
    super.onDraw(canvas);
    // 绘制描边
    if (strokeEnable) {
      // The Paint is built once, lazily, and reused on each draw.
      if (this.strokePaint == null) {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
      }
      strokePaint.setStyle(Paint.Style.STROKE);
      // A disabled view keeps the stroke's RGB but scales its alpha by 0.3; for example, 0xff
      // alpha (255) becomes 76 (0x4c).
      strokePaint.setColor(isEnabled() ? strokeColor :((int)(0.3f * Color.alpha(strokeColor)))<<24 | (0xffffff&strokeColor));
      strokePaint.setStrokeWidth(currentStrokeWidth);
      // 调整绘制区域，确保描边在View内部
      float left = strokeWidth / 2;
      float top = strokeWidth / 2;
      float right = getWidth() - strokeWidth / 2;
      float bottom = getHeight() - strokeWidth / 2;
      // 绘制矩形描边
      canvas.drawRoundRect(left, top, right, bottom, 0, 0, strokePaint);
    }
  }

  /**
   * 设置按钮的动画开关
   * @param enable 是否启动动画
   */
  public void setAnimEnable(boolean enable) {
    // Takes effect from the next touch event and does not stop a running animation.
    animEnable = enable;
  }

  /**
   * 设置动画属性
   * @param type 动画类型，效果叠加：1 缩放，2 阴影色，4 透明度，8 描边
   */
  public void setAnimType(int type) {
    // Checked on each touch, so new bits apply from the next event.
    animType = type;
  }

  /**
   * 设置描边是否启动动画
   * @param enable 是否启动动画
   */
  public void setStrokeAnimEnable(boolean enable) {
    strokeAnimEnable = enable;
  }

  /**
   * 设置描边颜色
   * @param color 颜色
   */
  public void setStrokeColor(int color){
    // Stored only; it is drawn at the next onDraw, as nothing here calls invalidate.
    strokeColor = color;
  }

  /**
   * 设置描边是否可用
   * @param enable 是否启动描边
   */
  public void setStrokeEnable(boolean enable) {
    // Read by onDraw on each draw and by dispatchTouchEvent before adding the stroke animator.
    strokeEnable = enable;
  }

  private float getRomVersion() {
    return 0.0F;
  }
}
