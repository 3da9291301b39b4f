/*
 * Shows a toolbar edit button that holds either text or an image drawable and can cross-fade
 * between the two. The image is drawn by hand in onDraw using a bounds-and-matrix scheme driven by
 * ScaleType. setTextByAnim and setImageDrawableByAnim load callbacks into a lazily built
 * ButtonAnimator, and those callbacks call applyAlpha and applyDrawableAlpha to fade text and
 * image. Attach state and visibility feed updateAnimationState, which starts or stops an
 * Animatable image. Circle and point colors, text colors and the mode 2 or 3 backgrounds are kept
 * in fields and reapplied whenever the system color, UI mode or button mode changes.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.SystemColorUtils;
import com.torviria.core.utils.TextStyleUtils;
import com.torviria.core.utils.VectorAnimationCallback;
import com.torviria.core.utils.VectorAnimatorListener;
import com.torviria.core.utils.VersionUtils;
import com.torviria.core.utils.ViewModeUtils;
import com.torviria.core.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * A TextView that also acts as a system-color listener; setText and setImageDrawable each clear
 * the other kind of content, so only one shows unless an animated switch deliberately keeps both.
 */
public class VEditLayoutButton extends TextView implements SystemColorUtils.SystemColorCallback {
    /**
     * One ease curve shared by all four show and hide phases in ensureAnimator.
     */
    public static final Interpolator EASE_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    /**
     * Set by startDrawableAnimation and cleared by stopDrawableAnimation; updateAnimationState
     * only restarts or stops the drawable when this is set.
     */
    public boolean animationRunning = false;
    /**
     * Created on first use by ensureAnimator and reused for every later animated switch.
     */
    public ButtonAnimator animator;
    /**
     * Built in the constructor as (-startEnd, -top, startEnd, bottom) so the mode backgrounds can
     * reach past the view's edges; passed to createToolbarDrawable.
     */
    public final Rect backgroundPaddingRect = new Rect();
    public boolean attachedToWindow = false;
    /**
     * 1 is the starting mode with no background; setButtonViewUIMode gives 2 the circle background
     * and 3 the point background.
     */
    public int buttonViewMode = 1;
    /**
     * Built once, the first time mode 2 is chosen, and kept for later switches back to that mode.
     */
    public androidx.appcompat.widget.drawable.a_2 circleBackground;
    /**
     * Key in the color map from applyColorsToDrawable that pairs this path name with circleColor.
     */
    public String circlePathName = "_R_G_L_1_G_D_0_P_0";
    /**
     * Current circle color; reset to defaultCircleColor or taken from a system color array before
     * each applyColorsToDrawable call.
     */
    public int circleColor;
    public ColorStateList textColorList;
    public final Context context;
    /**
     * Colors resolved in the constructor; setViewDefaultColor and setSystemColorRom13AndLess fall
     * back to them.
     */
    public int defaultCircleColor;
    /**
     * Cleared by setButtonAppearance; while false, the color update methods leave the text color
     * alone.
     */
    public boolean defaultAppearance = true;
    /**
     * Cleared by setButtonBackground so setButtonViewUIMode no longer swaps in its own
     * backgrounds.
     */
    public boolean defaultBackground = true;
    public boolean followSystemColor = false;
    public int defaultPointColor;
    /**
     * Created lazily in setButtonViewUIMode from the title text color and shared by both mode
     * backgrounds.
     */
    public ColorStateList viewModeBgColorList;
    /**
     * Color resource used as the text color in mode 3; read from the style in the constructor.
     */
    public int viewModeBgSolidRes;
    /**
     * Built once, the first time mode 3 is chosen.
     */
    public androidx.appcompat.widget.drawable.a_2 pointBackground;
    /**
     * Key in the color map from applyColorsToDrawable that pairs this path name with pointColor.
     */
    public String pointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";
    public int pointColor;
    public final float romVersion;
    public final VToolbar toolbar;
    /**
     * Only the night bits of uiMode (mask 0x30) are stored, so onConfigurationChanged reacts to
     * day/night changes alone.
     */
    public int uiMode;
    /**
     * Last result of attached-and-visible in updateAnimationState; the drawable is told only about
     * changes of it.
     */
    public boolean visibleState = false;
    /**
     * The text callbacks are rebuilt on each setTextByAnim call, and the image callbacks are made
     * once in setImageDrawableByAnim.
     */
    public ButtonAnimator.AnimatorCallback textHideCallback;
    public ButtonAnimator.AnimatorCallback textShowCallback;
    public ButtonAnimator.AnimatorCallback hideAnimCallback;
    public ButtonAnimator.AnimatorCallback showAnimCallback;
    /**
     * Text colors as last set through the public setTextColor overloads; applyAlpha fades from and
     * restores to these.
     */
    public ColorStateList textColors;
    /**
     * Starts as View.GONE (8) and is overwritten by setVisibility and by both visibility
     * callbacks.
     */
    public int visibility = 8;

    public Drawable imageDrawable = null;
    /**
     * Size used for layout and the matrix: explicit size if set, else intrinsic, or -1 each when
     * there is no image.
     */
    public int drawableWidth;
    public int drawableHeight;
    /**
     * Optional explicit image size; 0 or less means computeDrawableSize uses the intrinsic size.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;
    public ScaleType scaleType;
    /**
     * True for apps targeting API below 24; such apps get visibility tied only to getVisibility
     * and no visibility updates from updateAnimationState.
     */
    public boolean legacyDrawableSizing = false;
    /**
     * Stays false until the first setFrame, so updateImageMatrix does nothing before the view has
     * a size.
     */
    public boolean frameLaidOut = false;
    /**
     * Null means onDraw uses no transform; otherwise it points at scaleMatrix.
     */
    public Matrix imageMatrix = null;
    /**
     * Scratch rectangles for setRectToRect in the FIT_* scale types, reused to avoid allocating on
     * each layout.
     */
    public final RectF srcRect = new RectF();
    public final RectF dstRect = new RectF();
    public boolean drawableMutated = false;
    public boolean stateMutated = false;
    /**
     * One reusable matrix; the non-MATRIX scale types overwrite it in place, and MATRIX uses
     * whatever it already holds.
     */
    public Matrix scaleMatrix;
    /**
     * Horizontal padding only: both sides get the styled start padding, and top and bottom stay 0.
     */
    public final Rect paddingRect = new Rect();
    /**
     * Alpha the image had before a fade began, so a fade factor of 1 or a removal brings it back.
     */
    public int drawableAlpha = 255;

    /**
     * Same set of scale modes as ImageView; updateImageMatrix turns each one into bounds plus an
     * optional matrix.
     */
    public enum ScaleType {
        MATRIX(0),
        /**
         * Each value is the previous plus one, so the codes run from 0 for MATRIX to 9 for
         * CENTER_INSIDE.
         */
        FIT_XY(MATRIX.nativeInt + 1),
        FIT_START(FIT_XY.nativeInt + 1),
        FIT_START_CENTER_NOSCALE(FIT_START.nativeInt + 1),
        FIT_CENTER(FIT_START_CENTER_NOSCALE.nativeInt + 1),
        FIT_END(FIT_CENTER.nativeInt + 1),
        FIT_END_CENTER_NOSCALE(FIT_END.nativeInt + 1),
        CENTER_NOSCALE(FIT_END_CENTER_NOSCALE.nativeInt + 1),
        CENTER_CROP(CENTER_NOSCALE.nativeInt + 1),
        CENTER_INSIDE(CENTER_CROP.nativeInt + 1);

        public final int nativeInt;

        ScaleType(int nativeInt) {
            this.nativeInt = nativeInt;
        }
    }

    /**
     * Static route to the private setDrawableAlpha for the animator callbacks.
     */
    public static void applyDrawableAlpha(VEditLayoutButton AlphaTextView, float f) {
        AlphaTextView.setDrawableAlpha(f);
    }

    /**
     * Stores the new visibility so updateAnimationState can start or stop the image animation to
     * match.
     */
    @Override
    @RemotableViewMethod
    public void setVisibility(int i) {
        super.setVisibility(i);
        this.visibility = i;
        updateAnimationState();
    }

    /**
     * Fade factor for the image: a negative f stops the animation, removes the image and puts its
     * saved alpha back on it; 0 starts its animation; any other value scales the saved alpha, e.g.
     * 255 × 0.5 → 127.
     */
    private void setDrawableAlpha(float f) {
        if (this.imageDrawable == null) {
            return;
        }
        // The image is removed through setImageDrawable(null); the old reference is kept first so
        // its alpha can still be restored.
        if (f < 0.0f) {
            stopDrawableAnimation();
            Drawable drawable = this.imageDrawable;
            setImageDrawable(null);
            drawable.setAlpha(this.drawableAlpha);
            return;
        }
        if (f == 0.0f) {
            startDrawableAnimation();
        }
        this.imageDrawable.setAlpha((int) (this.drawableAlpha * f));
    }

    /**
     * Fades text and background by f: a negative f clears the text and restores textColors, f ≥ 1
     * restores them, and values in between scale only the alpha of the default color.
     */
    public static void applyAlpha(VEditLayoutButton AlphaTextView, float f) {
        int defaultColor = AlphaTextView.textColors.getDefaultColor();
        if (f < 0.0f) {
            // setText(null) goes through the overridden setText, and since the text is empty it
            // does not clear the image.
            AlphaTextView.setText((CharSequence) null);
            AlphaTextView.superSetTextColor(AlphaTextView.textColors);
        } else if (f >= 1.0f) {
            AlphaTextView.superSetTextColor(AlphaTextView.textColors);
        } else {
            Interpolator interpolator = ViewUtils.DEFAULT_INTERPOLATOR;
            // With a default color of alpha 255 and f = 0.4 this sets alpha 102 and keeps the RGB
            // values unchanged.
            AlphaTextView.superSetTextColor(Color.argb((int) (Color.alpha(defaultColor) * f), Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor)));
        }
        // The background fades by the same factor, so a mode background goes in and out with the
        // text.
        ViewUtils.setDrawableAlpha(AlphaTextView.getBackground(), f);
    }

    /**
     * Sets the text but leaves the image in place; used while a text fade-in runs over an image
     * fade-out.
     */
    public static void applyText(VEditLayoutButton AlphaTextView, CharSequence charSequence, TextView.BufferType bufferType) {
        AlphaTextView.superSetText(charSequence, bufferType);
    }

    /**
     * Resolves colors and padding from the toolbar's UI mode and rom version, then sets up the
     * image defaults and the text style.
     */
    public VEditLayoutButton(Context context, AttributeSet attributeSet, int i, int i2, VToolbar VToolbar) {
        super(context, null, i, i2);
        int i3;
        boolean systemColorEnabled = SystemColorUtils.enabled;
        new Rect();
        this.context = context;
        this.followSystemColor = VToolbar.isFollowSystemColor();
        this.toolbar = VToolbar;
        this.romVersion = VToolbar.getRomVersion();
        // Masks uiMode with 0x30 (the night-mode bits) so it can be compared with the value in
        // onConfigurationChanged.
        this.uiMode = getResources().getConfiguration().uiMode & 0x30;
        float romVersion = VToolbar.getRomVersion();
        int materialUIMode = VToolbar.getMaterialUIMode();
        // Index 0 holds the circle color resource and index 1 the point color resource; a mode
        // value outside 0, 2, -1 and 1 leaves both at 0.
        int[] iArr = new int[2];
        // Each UI mode value picks its own resource pair, and the rom version chooses between the
        // 14-style and 15-style resource.
        if (materialUIMode == 0) {
            iArr[0] = RomUtils.isRom14Style(romVersion) ? R.color.torviria_vtoolbar_circle_color_black_style_rom14_0 : R.color.torviria_vtoolbar_circle_color_black_style_rom15_0;
            iArr[1] = RomUtils.isRom14Style(romVersion) ? R.color.torviria_vtoolbar_point_color_black_style_rom14_0 : R.color.torviria_vtoolbar_point_color_black_style_rom15_0;
        } else if (materialUIMode == 2) {
            iArr[0] = RomUtils.isRom14Style(romVersion) ? R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom14_0 : R.color.torviria_vtoolbar_circle_color_black_style_nonight_rom15_0;
            iArr[1] = RomUtils.isRom14Style(romVersion) ? R.color.torviria_vtoolbar_point_color_black_style_nonight_rom14_0 : R.color.torviria_vtoolbar_point_color_black_style_nonight_rom15_0;
        } else if (materialUIMode == -1) {
            iArr[0] = RomUtils.isRom14Style(romVersion) ? R.color.torviria_vtoolbar_circle_color_white_style_rom14_0 : R.color.torviria_vtoolbar_circle_color_white_style_rom15_0;
            iArr[1] = RomUtils.isRom14Style(romVersion) ? R.color.torviria_vtoolbar_point_color_white_style_rom14_0 : R.color.torviria_vtoolbar_point_color_white_style_rom15_0;
        } else if (materialUIMode == 1) {
            iArr[0] = RomUtils.isRom14Style(romVersion) ? R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom14_0 : R.color.torviria_vtoolbar_circle_color_white_style_nonight_rom15_0;
            iArr[1] = RomUtils.isRom14Style(romVersion) ? R.color.torviria_vtoolbar_point_color_white_style_nonight_rom14_0 : R.color.torviria_vtoolbar_point_color_white_style_nonight_rom15_0;
        }
        // The chosen resources go through theme resolution with the follow-system-color flag
        // before they are read as colors.
        int b = DisplayUtils.resolveThemeResId(context, iArr[0], this.followSystemColor, "torviria_progressbar_circle_color_rom14_0", "color", context.getPackageName());
        int b2 = DisplayUtils.resolveThemeResId(context, iArr[1], this.followSystemColor, "torviria_progressbar_circle_color_rom14_0", "color", context.getPackageName());
        if (this.followSystemColor) {
            this.circleColor = this.defaultCircleColor = ResourceUtils.getColor(context, b);
            this.pointColor = this.defaultPointColor = ResourceUtils.getColor(context, b2);
        } else {
            this.circleColor = this.defaultCircleColor = ResourceUtils.getColor(context, b);
            this.pointColor = this.defaultPointColor = ResourceUtils.getColor(context, b2);
        }
        // Attributes come only from the vToolBarEditButtonStyle theme attribute, because the
        // attribute set passed in is null.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, R.styleable.VEditLayoutButton, R.attr.vToolBarEditButtonStyle, 0);
        this.viewModeBgSolidRes = obtainStyledAttributes.getResourceId(R.styleable.VEditLayoutButton_vtextColorViewModeBgSolid, R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        // The start padding is used on both the left and the right of paddingRect.
        int startPadding = ResourceUtils.getDimensionPixelSize(context, obtainStyledAttributes.getResourceId(R.styleable.VEditLayoutButton_android_paddingStart, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5));
        this.paddingRect.set(startPadding, 0, startPadding, 0);
        int d = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_startend_rom14_0);
        // Offsets are negative on the left and top and positive on the right and bottom, which
        // enlarges the background rectangle on every side.
        this.backgroundPaddingRect.set(-d, -ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_top_rom14_0), d, ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtoolbar_menu_uimode_bg_padding_bottom_rom14_0));
        obtainStyledAttributes.recycle();
        this.scaleMatrix = new Matrix();
        this.scaleType = ScaleType.FIT_CENTER;
        // Decides which drawable-visibility rules are used in setImageDrawableOnly and
        // updateAnimationState.
        this.legacyDrawableSizing = getContext().getApplicationInfo().targetSdkVersion < 24;
        // When following system color, the text color comes from a named theme color; otherwise 0
        // marks "no override".
        if (this.followSystemColor) {
            i3 = ResourceUtils.getColor(context, DisplayUtils.resolveThemeResIdByName(context, -1, true, "title_btn_text_defualt_normal_light"));
        } else {
            i3 = 0;
        }
        // A 0 color means no override was found, so the default text color from SystemColorUtils
        // is used instead.
        ColorStateList c = ViewUtils.toColorStateList(i3 == 0 ? SystemColorUtils.getDefaultTextColor(context) : i3);
        this.textColorList = c;
        ViewUtils.setTextColor(this, c);
        // 17 is Gravity.CENTER, so text is centered both ways.
        setGravity(17);
        TextStyleUtils.applyTextStyle(this, 75);
        ViewUtils.applyDefaultStyle(this);
        VersionUtils.setViewVersion(this, "5.0.0.4");
    }

    /**
     * Restores default colors: text color by mode, mode background tints, and the stored default
     * circle and point colors on the image.
     */
    @Override
    public void setViewDefaultColor() {
        if (this.defaultAppearance) {
            int i = this.buttonViewMode;
            // Only mode 3 uses the solid-background text color; modes 1, 2 and any other value use
            // textColorList.
            ViewUtils.setTextColor(this, i == 1 ? this.textColorList : i == 2 ? this.textColorList : i == 3 ? ViewUtils.getColorStateList(this.context, this.viewModeBgSolidRes) : this.textColorList);
            androidx.appcompat.widget.drawable.a_2.c(this.pointBackground, this.viewModeBgColorList);
            androidx.appcompat.widget.drawable.a_2.c(this.circleBackground, this.viewModeBgColorList);
        }
        // The image colors are reset even when defaultAppearance is false, because only text and
        // background depend on that flag.
        this.circleColor = this.defaultCircleColor;
        this.pointColor = this.defaultPointColor;
        applyColorsToDrawable(getImageDrawable());
    }

    /**
     * Reloads the system color, uses it for text and backgrounds, and leaves the image at its
     * default colors.
     */
    @Override
    public void setSystemColorRom13AndLess(float f) {
        SystemColorUtils.refreshSystemColor();
        setTextColorByFollowSystemColor(ViewUtils.toColorStateList(SystemColorUtils.systemColor));
        this.circleColor = this.defaultCircleColor;
        this.pointColor = this.defaultPointColor;
        applyColorsToDrawable(getImageDrawable());
    }

    /**
     * Reads entry 1 for text and point color and entry 3 for circle color, with -1 passed as the
     * fallback for each lookup.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] iArr) {
        setTextColorByFollowSystemColor(ViewUtils.toColorStateList(androidx.transition.UiUtils.getArrayElementOrDefault(iArr, 1, -1)));
        this.circleColor = androidx.transition.UiUtils.getArrayElementOrDefault(iArr, 3, -1);
        this.pointColor = androidx.transition.UiUtils.getArrayElementOrDefault(iArr, 1, -1);
        applyColorsToDrawable(getImageDrawable());
    }

    /**
     * Day-mode counterpart of the night method: entry 2 gives text and point color and entry 0
     * gives the circle color.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] iArr) {
        setTextColorByFollowSystemColor(ViewUtils.toColorStateList(androidx.transition.UiUtils.getArrayElementOrDefault(iArr, 2, -1)));
        this.circleColor = androidx.transition.UiUtils.getArrayElementOrDefault(iArr, 0, -1);
        this.pointColor = androidx.transition.UiUtils.getArrayElementOrDefault(iArr, 2, -1);
        applyColorsToDrawable(getImageDrawable());
    }

    /**
     * Reports overlap only when a current background layer exists, so text-only alpha changes need
     * no offscreen layer.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return (getBackground() == null || getBackground().getCurrent() == null) ? false : true;
    }

    /**
     * Accessibility services describe this view as a Button instead of a TextView.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    /**
     * Cross-fades to new text: the text callbacks bring the text in and the image callbacks fade
     * the current image out and remove it.
     */
    public void setTextByAnim(CharSequence charSequence) {
        // The text callback is cleared and rebuilt here each time so it holds this call's
        // charSequence.
        this.textShowCallback = null;
        if (this.textShowCallback == null) {
            // On start the text is made transparent and installed without clearing the image, so
            // the image can keep fading out under it.
            this.textShowCallback = new ButtonAnimator.AnimatorCallback() {
                @Override
                public void onAnimationStart(Animator animator) {
                    VEditLayoutButton.applyAlpha(VEditLayoutButton.this, 0.0f);
                    VEditLayoutButton.applyText(VEditLayoutButton.this, charSequence, TextView.BufferType.NORMAL);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    VEditLayoutButton.applyAlpha(VEditLayoutButton.this, 1.0f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    VEditLayoutButton.applyAlpha(VEditLayoutButton.this, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue());
                }
            };
        }
        // Built only once because it holds no per-call data; its end call uses -1, which removes
        // the image and restores its alpha.
        if (this.textHideCallback == null) {
            this.textHideCallback = new ButtonAnimator.AnimatorCallback() {
                @Override
                public void onAnimationStart(Animator animator) {
                    VEditLayoutButton.applyDrawableAlpha(VEditLayoutButton.this, 1.0f);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    VEditLayoutButton.applyDrawableAlpha(VEditLayoutButton.this, -1.0f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    VEditLayoutButton.applyDrawableAlpha(VEditLayoutButton.this, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue());
                }
            };
        }
        // The animator has to exist before its config is filled, so ensureAnimator comes first.
        ensureAnimator();
        ButtonAnimator buttonAnimator = this.animator;
        ButtonAnimator.AnimatorCallback textCallback = this.textShowCallback;
        ButtonAnimator.AnimatorCallback drawableCallback = this.textHideCallback;
        // The callbacks are written into the shared config, so a later call replaces what an
        // earlier call set.
        ButtonAnimator.AnimatorConfig config = buttonAnimator.config;
        config.toTextTextCallback = textCallback;
        config.toTextDrawableCallback = drawableCallback;
        buttonAnimator.playTextAnimation();
    }

    /**
     * Cross-fades from text to a drawable; a null drawable just clears the image at once with no
     * animation.
     */
    public void setImageDrawableByAnim(Drawable drawable) {
        if (drawable == null) {
            setImageDrawable(null);
            return;
        }
        // Colors are applied before the fade so the first visible frame already has the current
        // circle and point colors.
        applyColorsToDrawable(drawable);
        // The drawable's own alpha is saved as the fade target and then set to 0 so it starts out
        // invisible.
        this.drawableAlpha = drawable.getAlpha();
        drawable.setAlpha(0);
        // Installed without clearing the text, so the text can fade out while the image fades in.
        setImageDrawableOnly(drawable);
        // The text-fading callback ends with applyAlpha(-1), which clears the text and restores
        // its colors after the switch.
        if (this.showAnimCallback == null) {
            this.showAnimCallback = new ButtonAnimator.AnimatorCallback() {
                @Override
                public void onAnimationStart(Animator animator) {
                    VEditLayoutButton.applyAlpha(VEditLayoutButton.this, 1.0f);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    VEditLayoutButton.applyAlpha(VEditLayoutButton.this, -1.0f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    VEditLayoutButton.applyAlpha(VEditLayoutButton.this, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue());
                }
            };
        }
        // The image-fading callback starts at 0, which also starts an Animatable image, and ends
        // at 1, restoring the saved alpha.
        if (this.hideAnimCallback == null) {
            this.hideAnimCallback = new ButtonAnimator.AnimatorCallback() {
                @Override
                public void onAnimationStart(Animator animator) {
                    VEditLayoutButton.applyDrawableAlpha(VEditLayoutButton.this, 0.0f);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    VEditLayoutButton.applyDrawableAlpha(VEditLayoutButton.this, 1.0f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    VEditLayoutButton.applyDrawableAlpha(VEditLayoutButton.this, ((Float) valueAnimator.getAnimatedValue("alpha")).floatValue());
                }
            };
        }
        ensureAnimator();
        ButtonAnimator buttonAnimator = this.animator;
        ButtonAnimator.AnimatorCallback textCallback = this.showAnimCallback;
        ButtonAnimator.AnimatorCallback drawableCallback = this.hideAnimCallback;
        ButtonAnimator.AnimatorConfig config = buttonAnimator.config;
        config.toImageTextCallback = textCallback;
        config.toImageDrawableCallback = drawableCallback;
        // The three true flags go to ButtonAnimator.playAlphaAnimation, whose handling is defined
        // by ButtonAnimator.
        buttonAnimator.playAlphaAnimation(true, true, true);
    }

    /**
     * Both public setTextColor overloads refresh textColors so fades use the latest colors.
     */
    @Override
    public void setTextColor(ColorStateList colorStateList) {
        super.setTextColor(colorStateList);
        this.textColors = getTextColors();
    }

    /**
     * Non-null images replace the text; a null image leaves the text as it is.
     */
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            setText((CharSequence) null);
        }
        setImageDrawableOnly(drawable);
    }

    /**
     * Swaps the image drawable: detaches the old one, attaches and sizes the new one, updates the
     * matrix, and asks for layout only when the size changes.
     */
    private void setImageDrawableOnly(Drawable drawable) {
        int i;
        // Setting the same drawable again does nothing, which keeps its animation and callbacks
        // untouched.
        if (this.imageDrawable == drawable) {
            return;
        }
        // The animation is stopped while imageDrawable still points at the old drawable, since the
        // stop logic works on the current field.
        stopDrawableAnimation();
        int i2 = this.drawableWidth;
        int i3 = this.drawableHeight;
        Drawable drawable3 = this.imageDrawable;
        // The old drawable loses its callback and scheduled frames so it can no longer invalidate
        // or animate this view.
        if (drawable3 != null) {
            i = drawable3 == drawable ? 1 : 0;
            drawable3.setCallback(null);
            unscheduleDrawable(this.imageDrawable);
            if (!this.legacyDrawableSizing && i == 0 && isAttachedToWindow()) {
                this.imageDrawable.setVisible(false, false);
            }
        } else {
            i = 0;
        }
        // From here on the field holds the new drawable, or null.
        this.imageDrawable = drawable;
        if (drawable != null) {
            // The callback lets invalidateDrawable and scheduling reach this view, and
            // verifyDrawable accepts this drawable.
            drawable.setCallback(this);
            // Layout direction is set by reflection using the view's current direction, the same
            // way onRtlPropertiesChanged does it.
            ReflectionUtils.invokeMethod(drawable, "setLayoutDirection", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(getLayoutDirection())});
            // A stateful drawable gets the view's current state right away so pressed and similar
            // states look right at once.
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
            if (i == 0 || this.legacyDrawableSizing) {
                // Legacy apps tie visibility to getVisibility alone; newer ones also need
                // attachment, a visible window and isShown.
                drawable.setVisible(this.legacyDrawableSizing ? getVisibility() == 0 : isAttachedToWindow() && getWindowVisibility() == 0 && isShown(), true);
            }
            // With no explicit size, an image with intrinsic size 24×24 gives drawableWidth and
            // drawableHeight of 24.
            int[] computeDrawableSize = computeDrawableSize(drawable);
            this.drawableWidth = computeDrawableSize[0];
            this.drawableHeight = computeDrawableSize[1];
            Drawable current = this.imageDrawable;
            // When a mutated copy is needed, the drawable is mutated, its tint is cleared and its
            // state is set again on the copy.
            if (current != null && (this.drawableMutated || this.stateMutated)) {
                Drawable mutate = current.mutate();
                this.imageDrawable = mutate;
                this.drawableMutated = true;
                this.stateMutated = true;
                ViewUtils.setDrawableTint(mutate, null, null);
                if (this.imageDrawable.isStateful()) {
                    this.imageDrawable.setState(getDrawableState());
                }
            }
            updateImageMatrix();
        } else {
            // -1 marks that there is no image; updateImageMatrix and onDraw check these values.
            this.drawableHeight = -1;
            this.drawableWidth = -1;
        }
        // Layout is requested only when the size changed; a redraw happens every time.
        if (i2 != this.drawableWidth || i3 != this.drawableHeight) {
            requestLayout();
        }
        invalidate();
    }

    public Drawable getImageDrawable() {
        return this.imageDrawable;
    }

    /**
     * A positive value overrides the intrinsic height in computeDrawableSize, and 0 goes back to
     * the intrinsic height.
     */
    public void setImageDrawableHeight(int i) {
        if (this.imageHeight != i) {
            this.imageHeight = i;
            requestLayout();
            invalidate();
        }
    }

    public void setImageDrawableWidth(int i) {
        if (this.imageWidth != i) {
            this.imageWidth = i;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Returns {width, height}, each taken from the explicit size when above 0 and otherwise from
     * the intrinsic size, which can be -1 for drawables without one.
     */
    public final int[] computeDrawableSize(Drawable drawable) {
        int[] iArr = new int[2];
        int i = this.imageWidth;
        if (i > 0) {
            iArr[0] = i;
        } else {
            iArr[0] = drawable.getIntrinsicWidth();
        }
        int i2 = this.imageHeight;
        if (i2 > 0) {
            iArr[1] = i2;
        } else {
            iArr[1] = drawable.getIntrinsicHeight();
        }
        return iArr;
    }

    /**
     * Redraws when the image invalidates itself and recomputes the matrix if its size changed, for
     * example during an animation; other drawables go to TextView.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (drawable == this.imageDrawable) {
            if (drawable != null) {
                int[] computeDrawableSize = computeDrawableSize(drawable);
                int i = computeDrawableSize[0];
                int i2 = computeDrawableSize[1];
                if (i != this.drawableWidth || i2 != this.drawableHeight) {
                    this.drawableWidth = i;
                    this.drawableHeight = i2;
                    updateImageMatrix();
                }
            }
            invalidate();
            return;
        }
        super.invalidateDrawable(drawable);
    }

    /**
     * A null scale type throws NullPointerException; an unchanged one does nothing.
     */
    public void setScaleType(ScaleType scaleType) {
        Objects.requireNonNull(scaleType);
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Turns the scale type, drawable size and available area into drawable bounds plus
     * imageMatrix, like ImageView.configureBounds.
     */
    public final void updateImageMatrix() {
        // Runs only once a frame exists, because width and height are 0 before the first setFrame.
        if (this.imageDrawable != null && this.frameLaidOut) {
            int i2 = this.drawableWidth;
            int i3 = this.drawableHeight;
            int width2 = getWidth();
            Rect rect = this.paddingRect;
            // The available width takes away paddingRect, not the view's padding; e.g. width 100
            // with 16 on each side gives 68.
            int i4 = width2 - (rect.left + rect.right);
            // The available height uses the view's own top and bottom padding, which
            // setButtonViewUIMode sets to 0.
            int min = (getHeight() - getPaddingTop()) - getPaddingBottom();
            // True when each size is unknown (negative) or already equal to the available size, so
            // no transform is needed.
            boolean z2 = (i2 < 0 || i4 == i2) && (i3 < 0 || min == i3);
            // An image without a positive size, or FIT_XY, falls through to the end and is
            // stretched over the whole area.
            if (i2 > 0 && i3 > 0) {
                ScaleType scaleType2 = ScaleType.FIT_XY;
                if (scaleType2 != this.scaleType) {
                    this.imageDrawable.setBounds(0, 0, i2, i3);
                    ScaleType scaleType = this.scaleType;
                    // MATRIX uses scaleMatrix as it stands, and an identity matrix counts as no
                    // matrix.
                    if (ScaleType.MATRIX == scaleType) {
                        this.imageMatrix = this.scaleMatrix.isIdentity() ? null : this.scaleMatrix;
                        return;
                    } else if (z2) {
                        // The image already fits exactly, so it is drawn without a transform.
                        this.imageMatrix = null;
                        return;
                    } else if (ScaleType.CENTER_NOSCALE == scaleType) {
                        // Centers without scaling; a 24×24 image in a 68×48 area is shifted by
                        // round(22) and round(12).
                        Matrix matrix = this.scaleMatrix;
                        this.imageMatrix = matrix;
                        matrix.setTranslate(Math.round((i4 - i2) * 0.5f), Math.round((min - i3) * 0.5f));
                        return;
                    } else if (ScaleType.CENTER_CROP == scaleType) {
                        // Scales to cover the area while keeping aspect ratio, using whichever
                        // axis needs the larger factor.
                        Matrix matrix2 = this.scaleMatrix;
                        this.imageMatrix = matrix2;
                        float dx = 0.0f;
                        float scale;
                        float dy;
                        // Checks i2/i3 > i4/min by cross-multiplying; for a 40×20 image in 68×48,
                        // 1920 > 1360, so scale = 48/20 = 2.4 and the x shift is computed.
                        if (i2 * min > i4 * i3) {
                            scale = (float) min / i3;
                            dx = com.android.tools.r8.a_2.U(i2, scale, i4, 0.5f);
                            dy = 0.0f;
                        } else {
                            scale = (float) i4 / i2;
                            dy = com.android.tools.r8.a_2.U(i3, scale, min, 0.5f);
                        }
                        matrix2.setScale(scale, scale);
                        this.imageMatrix.postTranslate(Math.round(dx), Math.round(dy));
                        return;
                    } else if (ScaleType.CENTER_INSIDE == scaleType) {
                        // Scales down only when needed, never up, then centers the result.
                        Matrix matrix3 = this.scaleMatrix;
                        this.imageMatrix = matrix3;
                        // For a 100×50 image in 68×48 the scale is min(0.68, 0.96) = 0.68, giving
                        // 68×34, shifted by 0 and round(7).
                        float min2 = (i2 > i4 || i3 > min) ? Math.min((float) i4 / i2, (float) min / i3) : 1.0f;
                        float round = Math.round((i4 - (i2 * min2)) * 0.5f);
                        float round2 = Math.round((min - (i3 * min2)) * 0.5f);
                        matrix3.setScale(min2, min2);
                        this.imageMatrix.postTranslate(round, round2);
                        return;
                    } else {
                        // FIT_* types use setRectToRect, and the two CENTER_NOSCALE variants are
                        // mapped to START or END.
                        this.imageMatrix = this.scaleMatrix;
                        Matrix.ScaleToFit scaleToFit = scaleType == scaleType2 ? Matrix.ScaleToFit.FILL : (scaleType == ScaleType.FIT_START || scaleType == ScaleType.FIT_START_CENTER_NOSCALE) ? Matrix.ScaleToFit.START : scaleType == ScaleType.FIT_CENTER ? Matrix.ScaleToFit.CENTER : (scaleType == ScaleType.FIT_END || scaleType == ScaleType.FIT_END_CENTER_NOSCALE) ? Matrix.ScaleToFit.END : Matrix.ScaleToFit.FILL;
                        this.srcRect.set(0.0f, 0.0f, i2, i3);
                        this.dstRect.set(0.0f, 0.0f, i4, min);
                        ScaleType scaleType5 = this.scaleType;
                        // Replaces the target with an unscaled rectangle of the image's own size,
                        // centered vertically and set against the left or right edge.
                        if (scaleType5 == ScaleType.FIT_START_CENTER_NOSCALE) {
                            this.dstRect.set(0, (int) ((min - i3) * 0.5f), i2, (int) ((min + i3) * 0.5f));
                        } else if (scaleType5 == ScaleType.FIT_END_CENTER_NOSCALE) {
                            this.dstRect.set(i4 - i2, (int) ((min - i3) * 0.5f), i4, (int) ((min + i3) * 0.5f));
                        }
                        this.imageMatrix.setRectToRect(this.srcRect, this.dstRect, scaleToFit);
                        return;
                    }
                }
            }
            // Both fallback cases stretch the image to the full available area, with no matrix.
            this.imageDrawable.setBounds(0, 0, i4, min);
            this.imageMatrix = null;
        }
    }

    /**
     * Draws text and background through TextView first, then the image on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.imageDrawable == null) {
            return;
        }
        // A zero width or height means nothing is drawn, while -1 values go on to draw with the
        // bounds set in updateImageMatrix.
        if (this.drawableWidth != 0 && this.drawableHeight != 0) {
            // Draws directly only when there is no matrix and no top or left padding; otherwise it
            // shifts the canvas to the content origin.
            if (this.imageMatrix == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
                this.imageDrawable.draw(canvas);
            } else {
                int saveCount = canvas.getSaveCount();
                canvas.save();
                // The x shift uses paddingRect.left, which matches the width that
                // updateImageMatrix used for the image area.
                canvas.translate(this.paddingRect.left, getPaddingTop());
                Matrix matrix = this.imageMatrix;
                if (matrix != null) {
                    canvas.concat(matrix);
                }
                this.imageDrawable.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * Aggregated visibility changes also re-check whether the image animation should run.
     */
    @Override
    public void onVisibilityAggregated(boolean z) {
        super.onVisibilityAggregated(z);
        updateAnimationState();
    }

    /**
     * The window's visibility is written to the same field as the view's own, so the last change
     * wins.
     */
    @Override
    public void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
        this.visibility = i;
        updateAnimationState();
    }

    /**
     * Besides the animation check, a visibility change applies the toolbar's material UI mode
     * again to this button.
     */
    @Override
    public void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        this.visibility = i;
        updateAnimationState();
        VToolbar VToolbar = this.toolbar;
        if (VToolbar != null) {
            androidx.transition.UiUtils.applyMaterialUiMode(this.context, VToolbar, this);
        }
    }

    /**
     * Starts or stops the image animation and updates the image's visibility when
     * attached-and-visible changes.
     */
    public void updateAnimationState() {
        boolean z = true;
        // The view counts as visible only when attached and the last stored visibility is VISIBLE
        // (0).
        boolean z2 = this.attachedToWindow && this.visibility == 0;
        // Synchronized on the view so the compare-and-set of visibleState happens as one step.
        synchronized (this) {
            if (this.visibleState != z2) {
                this.visibleState = z2;
                Drawable drawable = this.imageDrawable;
                // Only non-legacy apps get this visibility update, matching the rules in
                // setImageDrawableOnly.
                if (!(drawable == null || this.legacyDrawableSizing)) {
                    drawable.setVisible(z2, false);
                }
                // Acts only on Animatable images that were running, so images that were never
                // started stay still.
                if (this.animationRunning && (this.imageDrawable instanceof Animatable)) {
                    if (!z2) {
                        z = false;
                    }
                    if (z) {
                        startDrawableAnimation();
                    } else {
                        stopDrawableAnimation();
                    }
                    this.animationRunning = true;
                }
            }
        }
    }

    /**
     * Passes touch hotspots on to the image so effects such as ripples inside it follow the
     * finger.
     */
    @Override
    public void drawableHotspotChanged(float f, float f2) {
        super.drawableHotspotChanged(f, f2);
        Drawable drawable = this.imageDrawable;
        if (drawable != null) {
            drawable.setHotspot(f, f2);
        }
    }

    @Override
    public int[] onCreateDrawableState(int i) {
        return super.onCreateDrawableState(i);
    }

    /**
     * Passes the view state on to the image and redraws only when setState reports a visible
     * change.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable drawable = this.imageDrawable;
        if (drawable != null && drawable.isStateful() && drawable.setState(getDrawableState())) {
            invalidateDrawable(drawable);
        }
    }

    /**
     * Skips state-change animations on the image as well as on TextView's own drawables.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.imageDrawable;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    /**
     * Records attachment before the animation check, then applies a view mode picked by
     * ViewModeUtils support for mode 6.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attachedToWindow = true;
        updateAnimationState();
        boolean d = ViewModeUtils.supportsMode(this.context, 6);
        ViewModeUtils.applyMode(this.context, this, d ? 5 : 6);
    }

    /**
     * Detaching clears the flag so updateAnimationState stops a running image animation.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attachedToWindow = false;
        updateAnimationState();
    }

    /**
     * Keeps the image's layout direction in step with the view, using the same reflective call as
     * setImageDrawableOnly.
     */
    @Override
    public void onRtlPropertiesChanged(int i) {
        super.onRtlPropertiesChanged(i);
        Drawable drawable = this.imageDrawable;
        if (drawable != null) {
            ReflectionUtils.invokeMethod(drawable, "setLayoutDirection", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(i)});
        }
    }

    /**
     * Returns a copy of paddingRect; when the background is a mode background, its getPadding
     * writes its own values into the copy.
     */
    public Rect getFinalPadding() {
        Rect rect = new Rect(this.paddingRect);
        Drawable background = getBackground();
        if (!(background instanceof androidx.appcompat.widget.drawable.a_2)) {
            return rect;
        }
        background.getPadding(rect);
        return rect;
    }

    /**
     * Acts only when the toolbar follows UI mode changes and the night bits really changed.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int i = configuration.uiMode & 0x30;
        if (this.toolbar.followUiModeChange && this.uiMode != i) {
            this.uiMode = i;
            // The default text color is resolved again for the new mode only while the app has not
            // set its own text appearance.
            if (this.defaultAppearance) {
                this.textColorList = ViewUtils.toColorStateList(SystemColorUtils.getDefaultTextColor(this.context));
            }
            androidx.transition.UiUtils.applyMaterialUiMode(this.context, this.toolbar, this);
        }
    }

    /**
     * Sets text color and background tints from a system color list; it does nothing after
     * setButtonAppearance.
     */
    public void setTextColorByFollowSystemColor(ColorStateList colorStateList) {
        if (!this.defaultAppearance) {
            return;
        }
        // Modes 1 and 2 use the given colors, mode 3 uses the solid-background color resource, and
        // any other mode leaves the text color alone.
        int i = this.buttonViewMode;
        if (i == 1) {
            ViewUtils.setTextColor(this, colorStateList);
        } else if (i == 2) {
            ViewUtils.setTextColor(this, colorStateList);
        } else if (i == 3) {
            ViewUtils.setTextColor(this, ViewUtils.getColorStateList(this.context, this.viewModeBgSolidRes));
        }
        // Both mode backgrounds are tinted, including the one not in use, so each matches when it
        // is shown.
        androidx.appcompat.widget.drawable.a_2.c(this.pointBackground, colorStateList);
        androidx.appcompat.widget.drawable.a_2.c(this.circleBackground, colorStateList);
    }

    public int getCurEditButtonViewMode() {
        return this.buttonViewMode;
    }

    /**
     * Total horizontal padding of paddingRect, e.g. 16 + 16 = 32.
     */
    public int getViewPaddingLeftRight() {
        Rect rect = this.paddingRect;
        return rect.left + rect.right;
    }

    /**
     * Changes the button mode: chooses or builds the matching background, sets padding from it,
     * and applies the material UI mode again.
     */
    public void setButtonViewUIMode(int i) {
        androidx.appcompat.widget.drawable.a_2 background;
        // Choosing the current mode again does nothing, so backgrounds and padding are not
        // rebuilt.
        if (this.buttonViewMode == i) {
            return;
        }
        this.buttonViewMode = i;
        // The shared tint list is made on the first mode change and kept afterwards.
        if (this.viewModeBgColorList == null) {
            this.viewModeBgColorList = ViewUtils.toColorStateList(androidx.transition.UiUtils.getTitleTextColor(this.context, this.followSystemColor));
        }
        int i2 = this.buttonViewMode;
        // Each mode's background is built on first use from the mode, the tint list and
        // backgroundPaddingRect, and then given paddingRect.
        if (i2 == 2) {
            if (this.circleBackground == null) {
                this.toolbar.getResponsiveState();
                this.circleBackground = androidx.transition.UiUtils.createToolbarDrawable(this.buttonViewMode, this.viewModeBgColorList, this.backgroundPaddingRect);
                this.circleBackground.b(this.paddingRect);
            }
            background = this.circleBackground;
        } else if (i2 == 3) {
            if (this.pointBackground == null) {
                this.toolbar.getResponsiveState();
                this.pointBackground = androidx.transition.UiUtils.createToolbarDrawable(this.buttonViewMode, this.viewModeBgColorList, this.backgroundPaddingRect);
                this.pointBackground.b(this.paddingRect);
            }
            background = this.pointBackground;
        } else {
            background = null;
        }
        // After setButtonBackground, the mode background is still chosen but not installed.
        if (this.defaultBackground) {
            ViewUtils.setBackground(this, background);
        }
        // Horizontal padding comes from getFinalPadding and vertical padding is forced to 0, which
        // updateImageMatrix relies on for height.
        Rect finalPadding = getFinalPadding();
        ViewUtils.setPaddingRelative(this, finalPadding.left, 0, finalPadding.right, 0);
        androidx.transition.UiUtils.applyMaterialUiMode(this.context, this.toolbar, this);
    }

    /**
     * Sets a custom background and stops setButtonViewUIMode from replacing it.
     */
    public void setButtonBackground(int i) {
        this.defaultBackground = false;
        setBackgroundResource(i);
    }

    /**
     * Sets a custom text appearance and stops the color update methods from changing text color.
     */
    public void setButtonAppearance(int i) {
        this.defaultAppearance = false;
        setTextAppearance(this.context, i);
    }

    /**
     * Accepting the image drawable lets its invalidation and scheduled frames reach this view.
     */
    @Override
    public boolean verifyDrawable(Drawable drawable) {
        return this.imageDrawable == drawable || super.verifyDrawable(drawable);
    }

    /**
     * Starts an Animatable image: animated vectors use a listener or AnimatorSet kept as a view
     * tag, and other Animatables are started directly.
     */
    public void startDrawableAnimation() {
        // An animation that is already running is not started again.
        if (isAnimationRunning()) {
            return;
        }
        Drawable current = this.imageDrawable;
        if (!(current instanceof Animatable)) {
            return;
        }
        // Set before starting so updateAnimationState knows to restart the image when it becomes
        // visible.
        this.animationRunning = true;
        if (ViewUtils.isAnimatedVector(current)) {
            Drawable drawable = this.imageDrawable;
            if (ViewUtils.isAnimatedVector(drawable)) {
                Animatable animatable = (Animatable) drawable;
                // Platform AnimatedVectorDrawable gets a VectorAnimationCallback registered once
                // and kept in the view tag.
                if (animatable instanceof AnimatedVectorDrawable) {
                    int i2 = com.torviria.core.ViewTagIds.torviria_vcore_animatedvectordrawable_listener_rom14;
                    if (ViewUtils.getTag(this, i2) instanceof Animatable2.AnimationCallback) {
                        animatable.start();
                    } else {
                        VectorAnimationCallback callback = new VectorAnimationCallback(this, animatable);
                        ((AnimatedVectorDrawable) animatable).registerAnimationCallback(callback);
                        ViewUtils.setTag(this, i2, callback);
                        animatable.start();
                    }
                } else {
                    // Other animated vectors reuse a stored AnimatorSet or build one from the
                    // animators read by reflection.
                    int i3 = com.torviria.core.ViewTagIds.torviria_vcore_animatedvectordrawable_listener_rom14;
                    Object f = ViewUtils.getTag(this, i3);
                    if (f instanceof AnimatorSet) {
                        ((AnimatorSet) f).start();
                    } else {
                        // Play the vector's internal animators through an AnimatorSet kept as a view tag
                        Object a2 = ReflectionUtils.getFieldValue(animatable, "mAnimatedVectorState");
                        if (a2 != null) {
                            Object a3 = ReflectionUtils.getFieldValue(a2, "mAnimators");
                            if (a3 instanceof List) {
                                AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.playTogether((ArrayList) a3);
                                animatorSet.addListener(new VectorAnimatorListener(animatable, this, animatorSet));
                                ViewUtils.setTag(this, i3, animatorSet);
                                animatorSet.start();
                            }
                        }
                    }
                }
            }
        } else {
            ((Animatable) this.imageDrawable).start();
        }
    }

    /**
     * Undoes startDrawableAnimation: clears the view tag, unregisters the callback or pauses the
     * AnimatorSet, and stops the drawable.
     */
    public void stopDrawableAnimation() {
        // Nothing happens unless an animation counts as running.
        if (!isAnimationRunning()) {
            return;
        }
        Drawable current = this.imageDrawable;
        if (!(current instanceof Animatable)) {
            return;
        }
        // Cleared first so updateAnimationState does not restart the image after this stop.
        this.animationRunning = false;
        if (ViewUtils.isAnimatedVector(current)) {
            Drawable drawable = this.imageDrawable;
            if (ViewUtils.isAnimatedVector(drawable)) {
                Animatable animatable = (Animatable) drawable;
                // With no stored tag the drawable is just stopped.
                int i2 = com.torviria.core.ViewTagIds.torviria_vcore_animatedvectordrawable_listener_rom14;
                Object f = ViewUtils.getTag(this, i2);
                if (f == null) {
                    animatable.stop();
                } else {
                    // Clearing the tag makes isAnimationRunning report false for animated vectors
                    // from now on.
                    ViewUtils.setTag(this, i2, null);
                    // The stored object is undone by its type: a registered callback is removed,
                    // an AnimatorSet is paused, and anything else just stops the drawable.
                    if (animatable instanceof AnimatedVectorDrawable) {
                        if (!(f instanceof Animatable2.AnimationCallback)) {
                            animatable.stop();
                        } else {
                            ((AnimatedVectorDrawable) animatable).unregisterAnimationCallback((Animatable2.AnimationCallback) f);
                            animatable.stop();
                        }
                    } else if (!(f instanceof AnimatorSet)) {
                        animatable.stop();
                    } else {
                        ((AnimatorSet) f).pause();
                    }
                }
            }
        } else {
            ((Animatable) this.imageDrawable).stop();
        }
    }

    /**
     * Non-Animatable images never count as running; other Animatables report their own isRunning.
     */
    public boolean isAnimationRunning() {
        Drawable drawable = this.imageDrawable;
        if (!(drawable instanceof Animatable)) {
            return false;
        }
        if (ViewUtils.isAnimatedVector(drawable)) {
            // Animated vectors count as running while their listener is stored as a view tag
            boolean running = false;
            Drawable drawable2 = this.imageDrawable;
            if (ViewUtils.isAnimatedVector(drawable2) && ViewUtils.getTag(this, com.torviria.core.ViewTagIds.torviria_vcore_animatedvectordrawable_listener_rom14) != null) {
                running = true;
            }
            return running;
        }
        // Plain Animatables such as frame animations report their own running state.
        return ((Animatable) this.imageDrawable).isRunning();
    }

    /**
     * Every new frame recomputes the image matrix for the new size, and the first one unlocks
     * updateImageMatrix.
     */
    @Override
    public boolean setFrame(int i, int i2, int i3, int i4) {
        boolean frame = super.setFrame(i, i2, i3, i4);
        this.frameLaidOut = true;
        updateImageMatrix();
        return frame;
    }

    /**
     * Pairs the circle path name with circleColor and the point path name with pointColor, and
     * passes the map to fillAnimatedVectorColor with the value 1.
     */
    public final void applyColorsToDrawable(Drawable drawable) {
        HashMap<String, Integer> hashMap = new HashMap<>();
        hashMap.put(this.circlePathName, Integer.valueOf(this.circleColor));
        hashMap.put(this.pointPathName, Integer.valueOf(this.pointColor));
        androidx.transition.UiUtils.fillAnimatedVectorColor(drawable, hashMap, 1);
    }

    /**
     * Non-empty text removes the image before the text is set, while null or empty text leaves the
     * image in place.
     */
    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        if (!TextUtils.isEmpty(charSequence)) {
            setImageDrawable(null);
        }
        super.setText(charSequence, bufferType);
    }

    /**
     * The int overload also refreshes textColors so both ways of setting a color stay in step.
     */
    @Override
    public void setTextColor(int i) {
        super.setTextColor(i);
        this.textColors = getTextColors();
    }

    public String getCirclePathName() {
        return this.circlePathName;
    }

    public String getPointPathName() {
        return this.pointPathName;
    }

    /**
     * Builds the animator once, with zero delays, 250 ms for every show and hide phase, and
     * EASE_INTERPOLATOR for each of them.
     */
    public final void ensureAnimator() {
        if (this.animator == null) {
            ButtonAnimator.AnimatorConfig animatorConfig = new ButtonAnimator.AnimatorConfig();
            animatorConfig.showDelay = 0L;
            animatorConfig.hideDelay = 0L;
            animatorConfig.showDuration = 250L;
            animatorConfig.hideDuration = 250L;
            Interpolator interpolator = EASE_INTERPOLATOR;
            animatorConfig.showInterpolator = interpolator;
            animatorConfig.hideInterpolator = interpolator;
            animatorConfig.textShowDelay = 0L;
            animatorConfig.textHideDelay = 0L;
            animatorConfig.textShowDuration = 250L;
            animatorConfig.textHideDuration = 250L;
            animatorConfig.textShowInterpolator = interpolator;
            animatorConfig.textHideInterpolator = interpolator;
            this.animator = new ButtonAnimator(animatorConfig);
        }
    }

    // Sets the text color without updating the stored textColors
    private void superSetTextColor(ColorStateList colorStateList) {
        super.setTextColor(colorStateList);
    }

    /**
     * Like the list overload, sets a color without updating textColors; applyAlpha uses it for
     * faded colors in between.
     */
    private void superSetTextColor(int color) {
        super.setTextColor(color);
    }

    // Sets the text without clearing the image drawable
    private void superSetText(CharSequence charSequence, TextView.BufferType bufferType) {
        super.setText(charSequence, bufferType);
    }
}
