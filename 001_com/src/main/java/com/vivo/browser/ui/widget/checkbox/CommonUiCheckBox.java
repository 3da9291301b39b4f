/*
 * A two-state switch built from four overlaid views inside an inflated layout: closed and open
 * backgrounds, and left and right knobs. The state is shown only through their alpha and
 * horizontal translation. The constructor inflates one of two layouts, chosen by osEleven, finds
 * the four views and snaps them to the unchecked look. A click does not change checked itself; it
 * starts a two-phase animation whose set carries a listener built with this box. setChecked and
 * setCheckedAndNotify set the state and snap the visuals, and only setCheckedAndNotify tells the
 * listener. applySkin gives each view a rounded background in colours that also depend on
 * osEleven.
 */
package com.vivo.browser.ui.widget.checkbox;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.browser.common.support.R;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

public class CommonUiCheckBox extends FrameLayout implements View.OnClickListener, CheckableView {
    /**
     * Current state. updateVisuals and onClick read it to decide which look to show or which
     * motion to play.
     */
    public boolean checked;
    public CheckedChangeListener listener;
    /**
     * Built lazily on the first click in each direction and reused afterwards. isStarted on them
     * makes repeated clicks during a running animation do nothing, and both sets are cancelled on
     * detach.
     */
    public AnimatorSet checkedAnimator;
    public AnimatorSet uncheckedAnimator;

    public View closeBg;
    public View openBg;
    public View leftIcon;
    public View rightIcon;
    /**
     * Read once when the box is created, and used for the layout choice and the skin colours.
     */
    public boolean osEleven = AppContextProxy.isOsEleven();
    public View rootView;

    public CommonUiCheckBox(Context context) {
        this(context, null);
    }

    public CommonUiCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonUiCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this FrameLayout, so the lookups below search
        // the inflated children. Both layouts must contain all four ids, because the views are
        // later used without null checks.
        rootView = osEleven ? LayoutInflater.from(getContext()).inflate(R.layout.os_eleven_checkbox_layout, this, true) :
                LayoutInflater.from(getContext()).inflate(R.layout.monsterui_checkbox_layout, this, true);
        closeBg = rootView.findViewById(R.id.monsterui_checkbox_close_bg);
        openBg = rootView.findViewById(R.id.monsterui_checkbox_open_bg);
        leftIcon = rootView.findViewById(R.id.monsterui_checkbox_left_icon);
        rightIcon = rootView.findViewById(R.id.monsterui_checkbox_right_icon);
        // checked is still false here, so the box always starts in the unchecked look.
        updateVisuals();
        setOnClickListener(this);
    }

    /**
     * Sets the checked state, refreshes the views and notifies the listener.
     */
    public static void setCheckedAndNotify(CommonUiCheckBox box, boolean checked) {
        // Unlike setChecked, this also calls the listener. It does so even when the value is
        // unchanged.
        box.checked = checked;
        box.updateVisuals();
        CheckedChangeListener listener = box.listener;
        if (listener != null) {
            listener.onCheckedChanged(box, checked);
        }
    }

    @Override
    public void applySkin() {
        if (openBg != null) {
            // Backgrounds use an 11 dp corner radius, the left knob 4 dp and the right knob 3 dp.
            // Each view is null-checked before use.
            ShapeDrawable shapeDrawable = SkinResourceUtils.createRoundDrawable(SkinResourceUtils.getColor(osEleven ? R.color.os_eleven_setting_button_open_bg_color : R.color.global_color_blue), DensityUtils.dp2px(getContext(), 11f));
            openBg.setBackground(shapeDrawable);
        }
        if (closeBg != null) {
            ShapeDrawable shapeDrawable = SkinResourceUtils.createRoundDrawable(SkinResourceUtils.getColor(osEleven ? R.color.os_eleven_setting_button_close_bg_color : R.color.monsterui_setting_button_close_bg_color), DensityUtils.dp2px(getContext(), 11f));
            closeBg.setBackground(shapeDrawable);
        }
        if (leftIcon != null) {
            ShapeDrawable shapeDrawable = SkinResourceUtils.createRoundDrawable(SkinResourceUtils.getColor(osEleven ? R.color.os_eleven_setting_button_close_left_color : R.color.monsterui_setting_button_close_left_color), DensityUtils.dp2px(getContext(), 4f));
            leftIcon.setBackground(shapeDrawable);
        }
        if (rightIcon != null) {
            // On OS eleven the right knob uses a skin drawable instead of a round shape.
            Drawable drawable = osEleven ? SkinResourceUtils.getDrawable(R.drawable.os_eleven_open_button) :
                    SkinResourceUtils.createRoundDrawable
                            (SkinResourceUtils.getColor(R.color.monsterui_setting_button_open_right_color), DensityUtils.dp2px(getContext(), 3f));
            rightIcon.setBackground(drawable);
        }
    }

    /**
     * Snaps to the resting look for the current state. Clearing translationX also removes any
     * offset left by an interrupted animation.
     */
    public final void updateVisuals() {
        if (checked) {
            closeBg.setAlpha(0);
            openBg.setAlpha(1);
            leftIcon.setAlpha(0);
            rightIcon.setAlpha(1);
        } else {
            closeBg.setAlpha(1);
            openBg.setAlpha(0);
            leftIcon.setAlpha(1);
            rightIcon.setAlpha(0);
        }
        leftIcon.setTranslationX(0);
        rightIcon.setTranslationX(0);
    }

    @Override
    public void setChecked(boolean checked) {
        // Changes only the look; no listener is called.
        this.checked = checked;
        updateVisuals();
    }

    @Override
    public void setCheckedChangeListener(CheckedChangeListener l) {
        this.listener = l;
    }

    @Override
    public void onClick(View v) {
        // When checked, the click plays the unchecking motion. First the right knob fades out
        // while sliding left by transRight, and the open background fades out with it. Then the
        // left knob slides from transLeft back to 0 and fades in with the closed background. Each
        // phase lasts 150 ms, 300 ms in total.
        if (checked) {
            if (checkedAnimator != null && checkedAnimator.isStarted()) {
                return;
            }
            // Worked example with a 100 px wide box, density 2 and 20 px knobs: transLeft = 50 -
            // 10 - 10 = 30 and transRight = 50 - 16 - 10 = 24. Before layout the measured widths
            // are 0, so both distances come out non-positive.
            int transLeft = getMeasuredWidth() / 2 - DensityUtils.dp2px(getContext(), 5f) - leftIcon.getMeasuredWidth() / 2;
            int transRight = getMeasuredWidth() / 2 - AppContextProxy.dp2px(getContext(), 8f) - rightIcon.getMeasuredWidth() / 2;
            ObjectAnimator translateAnimatorLeft = ObjectAnimator.ofFloat(leftIcon, "translationX", transLeft, 0);
            ObjectAnimator translateAnimatorRight = ObjectAnimator.ofFloat(rightIcon, "translationX", 0, -transRight);
            ObjectAnimator alphaAnimatorLeft = ObjectAnimator.ofFloat(leftIcon, "alpha", 0, 1);
            ObjectAnimator alphaAnimatorCloseBg = ObjectAnimator.ofFloat(closeBg, "alpha", 0, 1);
            ObjectAnimator alphaAnimatorRight = ObjectAnimator.ofFloat(rightIcon, "alpha", 1, 0);
            ObjectAnimator alphaAnimatorOpenBg = ObjectAnimator.ofFloat(openBg, "alpha", 1, 0);
            AnimatorSet leftAnimatorSet = new AnimatorSet();
            AnimatorSet rightAnimatorSet = new AnimatorSet();
            leftAnimatorSet.play(translateAnimatorLeft).with(alphaAnimatorLeft).with(alphaAnimatorCloseBg);
            rightAnimatorSet.play(translateAnimatorRight).with(alphaAnimatorRight).with(alphaAnimatorOpenBg);
            leftAnimatorSet.setDuration(150);
            rightAnimatorSet.setDuration(150);
            // The set and its listener are created only once. Later clicks reuse the same set and
            // listener.
            if (checkedAnimator == null) {
                checkedAnimator = new AnimatorSet();
                checkedAnimator.addListener(new CheckAnimatorListener(this));
            }
            checkedAnimator.playSequentially(rightAnimatorSet,leftAnimatorSet);
            checkedAnimator.start();
        } else {
            // When unchecked, the reverse plays. First the left knob slides right by transLeft and
            // fades out with the closed background. Then the right knob slides from -transRight
            // back to 0 and fades in with the open background.
            if (uncheckedAnimator != null && uncheckedAnimator.isStarted()) {
                return;
            }
            int transLeft = getMeasuredWidth() / 2 - DensityUtils.dp2px(getContext(), 5f) - leftIcon.getMeasuredWidth() / 2;
            int transRight = getMeasuredWidth() / 2 - AppContextProxy.dp2px(getContext(), 8f) - rightIcon.getMeasuredWidth() / 2;
            ObjectAnimator translateAnimatorLeft = ObjectAnimator.ofFloat(leftIcon, "translationX", 0, transLeft);
            ObjectAnimator translateAnimatorRight = ObjectAnimator.ofFloat(rightIcon, "translationX", -transRight, 0);
            ObjectAnimator alphaAnimatorLeft = ObjectAnimator.ofFloat(leftIcon, "alpha", 1, 0);
            ObjectAnimator alphaAnimatorCloseBg = ObjectAnimator.ofFloat(closeBg, "alpha", 1, 0);
            ObjectAnimator alphaAnimatorRight = ObjectAnimator.ofFloat(rightIcon, "alpha", 0, 1);
            ObjectAnimator alphaAnimatorOpenBg = ObjectAnimator.ofFloat(openBg, "alpha", 0, 1);
            AnimatorSet leftAnimatorSet = new AnimatorSet();
            AnimatorSet rightAnimatorSet = new AnimatorSet();
            leftAnimatorSet.play(translateAnimatorLeft).with(alphaAnimatorLeft).with(alphaAnimatorCloseBg);
            rightAnimatorSet.play(translateAnimatorRight).with(alphaAnimatorRight).with(alphaAnimatorOpenBg);
            leftAnimatorSet.setDuration(150);
            rightAnimatorSet.setDuration(150);
            if (uncheckedAnimator == null) {
                uncheckedAnimator = new AnimatorSet();
                uncheckedAnimator.addListener(new UncheckAnimatorListener(this));
            }
            uncheckedAnimator.playSequentially(leftAnimatorSet,rightAnimatorSet);
            uncheckedAnimator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running animation so it no longer drives views that have left the window.
        if (checkedAnimator != null) {
            checkedAnimator.cancel();
        }
        if (uncheckedAnimator != null) {
            uncheckedAnimator.cancel();
        }
    }

    @Override
    public void setContentDescription(String description) {
        // Null or empty descriptions are ignored. The text goes only on the background visible at
        // this moment and does not move when the state changes later.
        if (TextUtils.isEmpty(description)) {
            return;
        }
        if (checked) {
            openBg.setContentDescription(description);
        } else {
            closeBg.setContentDescription(description);
        }
    }
}
