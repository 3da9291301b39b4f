/*
 * A two-state toggle switch built from two backgrounds and two icons that are cross-faded by alpha
 * and slid by translationX. setChecked and setCheckedAndNotify snap the views to the matching
 * state with no animation. Only setCheckedAndNotify calls the change listener. A click does not
 * change checked itself. It plays a 300 ms sequence toward the opposite state, using two 150 ms
 * stages, and attaches CheckboxUncheckedAnimListener or CheckboxCheckedAnimListener to the outer
 * set. Detaching the view cancels any set that is still running.
 */
package com.vivo.vreader.novel.reader.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.widget.checkbox.CheckableView;

public class MonsterUiCheckbox extends FrameLayout implements View.OnClickListener, CheckableView {

    public boolean checked;
    public OnCheckedChangeListener checkedChangeListener;
    public View rootView;
    public View closeBg;
    public View openBg;
    public View leftIcon;
    public View rightIcon;
    public AnimatorSet checkedAnimator;
    public AnimatorSet uncheckedAnimator;

    public MonsterUiCheckbox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonsterUiCheckbox(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        // The layout must contain all four ids, because updateIconState, called just below, uses
        // them without null checks.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.monsterui_checkbox_layout, this, true);
        closeBg = rootView.findViewById(R.id.monsterui_checkbox_close_bg);
        openBg = rootView.findViewById(R.id.monsterui_checkbox_open_bg);
        leftIcon = rootView.findViewById(R.id.monsterui_checkbox_left_icon);
        rightIcon = rootView.findViewById(R.id.monsterui_checkbox_right_icon);
        updateIconState();
        setOnClickListener(this);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        updateIconState();
    }

    @Override
    public void setCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    /**
     * Any description passed through this overload is dropped.
     */
    @Override
    public void setContentDescription(String s) {
        // do nothing
    }

    @Override
    public void applyTheme() {
        if (openBg != null) {
            // Backgrounds are rebuilt from skin colors as rounded rectangles: 11 dp radius for
            // both backgrounds, 4 dp for the left icon and 3 dp for the right.
            openBg.setBackground(SkinHelper.createRoundRectDrawable(SkinHelper.getColor(R.color.module_novel_reader_main_color), NovelUtils.dpToPx(getContext(), 11.0f)));
        }

        if (closeBg != null) {
            closeBg.setBackground(SkinHelper.createRoundRectDrawable(SkinHelper.getColor(R.color.monsterui_setting_button_close_bg_color), NovelUtils.dpToPx(getContext(), 11.0f)));
        }

        if (leftIcon != null) {
            leftIcon.setBackground(SkinHelper.createRoundRectDrawable(SkinHelper.getColor(R.color.monsterui_setting_button_close_left_color), NovelUtils.dpToPx(getContext(), 4.0f)));
        }

        if (rightIcon != null) {
            rightIcon.setBackground(SkinHelper.createRoundRectDrawable(SkinHelper.getColor(R.color.monsterui_setting_button_open_right_color), NovelUtils.dpToPx(getContext(), 3.0f)));
        }
    }

    /**
     * Checked shows the open background and right icon, unchecked shows the close background and
     * left icon. Translations are reset to 0 so an interrupted animation does not leave an icon
     * shifted.
     */
    public final void updateIconState() {
        if (checked) {
            closeBg.setAlpha(0.0f);
            openBg.setAlpha(1.0f);
            leftIcon.setAlpha(0.0f);
            rightIcon.setAlpha(1.0f);

        } else {
            closeBg.setAlpha(1.0f);
            openBg.setAlpha(0.0f);
            leftIcon.setAlpha(1.0f);
            rightIcon.setAlpha(0.0f);
        }
        leftIcon.setTranslationX(0.0f);
        rightIcon.setTranslationX(0.0f);
    }

    @Override
    public void onClick(View v) {
        // The guard ignores clicks while this direction's set is running. Because checked has not
        // changed, repeated taps keep landing in this branch.
        if (checked) {
            if (checkedAnimator == null || !checkedAnimator.isStarted()) {
                // The slide distance is half the view width minus a fixed inset minus half the
                // icon width. For example, width 120, 5 dp = 15 px and icon 30 px give 60 - 15 -
                // 15 = 30 px.
                int leftIconTranslationX = getMeasuredWidth() / 2 - NovelUtils.dpToPx(getContext(), 5.0f) - leftIcon.getMeasuredWidth() / 2;
                int rightIconTranslationX = getMeasuredWidth() / 2 - NovelUtils.dpToPx(getContext(), 8.0f) - rightIcon.getMeasuredWidth() / 2;
                ObjectAnimator leftIconTranslationAnimator = ObjectAnimator.ofFloat(leftIcon, "translationX", leftIconTranslationX, 0);
                ObjectAnimator rightIconTranslationAnimator = ObjectAnimator.ofFloat(rightIcon, "translationX", 0, -rightIconTranslationX);
                ObjectAnimator leftIconObjectAnimator = ObjectAnimator.ofFloat(leftIcon, "alpha", 0.0f, 1.0f);
                ObjectAnimator closeBgObjectAnimator = ObjectAnimator.ofFloat(closeBg, "alpha", 0.0f, 1.0f);
                ObjectAnimator rightIconObjectAnimator = ObjectAnimator.ofFloat(rightIcon, "alpha", 1.0f, 0.0f);
                ObjectAnimator openBgObjectAnimator = ObjectAnimator.ofFloat(openBg, "alpha", 1.0f, 0.0f);

                // The stage names do not match their contents. The first stage played slides the
                // right icon left while it and the open background fade out. The second slides the
                // left icon back from the right while it and the close background fade in.
                AnimatorSet translationXAnimator = new AnimatorSet();
                AnimatorSet alphaAnimator = new AnimatorSet();

                translationXAnimator.play(leftIconTranslationAnimator).with(leftIconObjectAnimator).with(closeBgObjectAnimator);
                alphaAnimator.play(rightIconTranslationAnimator).with(rightIconObjectAnimator).with(openBgObjectAnimator);
                translationXAnimator.setDuration(150);
                alphaAnimator.setDuration(150);
                // A new outer set each click, so an earlier click's animators are not played again.
                checkedAnimator = new AnimatorSet();
                checkedAnimator.addListener(new CheckboxUncheckedAnimListener(this));
                // Playing the stages in sequence makes the fade-out finish before the fade-in
                // starts, with 150 ms each.
                checkedAnimator.playSequentially(alphaAnimator, translationXAnimator);
                checkedAnimator.start();
            }
        } else {
            // This mirrors the checked branch in reverse. First the left icon slides right and
            // fades out with the close background. Then the right icon slides in from the left and
            // fades in with the open background.
            if (uncheckedAnimator == null || !uncheckedAnimator.isStarted()) {
                int leftIconTranslationX = getMeasuredWidth() / 2 - NovelUtils.dpToPx(getContext(), 5.0f) - leftIcon.getMeasuredWidth() / 2;
                int rightIconTranslationX = getMeasuredWidth() / 2 - NovelUtils.dpToPx(getContext(), 8.0f) - rightIcon.getMeasuredWidth() / 2;
                ObjectAnimator leftIconTranslationAnimator = ObjectAnimator.ofFloat(leftIcon, "translationX", 0, leftIconTranslationX);
                ObjectAnimator rightIconTranslationAnimator = ObjectAnimator.ofFloat(rightIcon, "translationX", -rightIconTranslationX, 0);
                ObjectAnimator leftIconObjectAnimator = ObjectAnimator.ofFloat(leftIcon, "alpha", 1.0f, 0.0f);
                ObjectAnimator closeBgObjectAnimator = ObjectAnimator.ofFloat(closeBg, "alpha", 1.0f, 0.0f);
                ObjectAnimator rightIconObjectAnimator = ObjectAnimator.ofFloat(rightIcon, "alpha", 0.0f, 1.0f);
                ObjectAnimator openBgObjectAnimator = ObjectAnimator.ofFloat(openBg, "alpha", 0.0f, 1.0f);

                AnimatorSet alphaAnimator = new AnimatorSet();
                AnimatorSet translationXAnimator = new AnimatorSet();
                alphaAnimator.play(leftIconTranslationAnimator).with(leftIconObjectAnimator).with(closeBgObjectAnimator);
                translationXAnimator.play(rightIconTranslationAnimator).with(rightIconObjectAnimator).with(openBgObjectAnimator);
                alphaAnimator.setDuration(150);
                translationXAnimator.setDuration(150);
                uncheckedAnimator = new AnimatorSet();
                uncheckedAnimator.addListener(new CheckboxCheckedAnimListener(this));
                uncheckedAnimator.playSequentially(alphaAnimator, translationXAnimator);
                uncheckedAnimator.start();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (checkedAnimator != null) {
            // Cancelling a running AnimatorSet also delivers its end callback, so the listeners
            // added in onClick still run on detach.
            checkedAnimator.cancel();
        }
        if (uncheckedAnimator != null) {
            uncheckedAnimator.cancel();
        }
    }

    /**
     * Unlike setChecked, this notifies the listener on every call, even when the value is
     * unchanged.
     */
    public static void setCheckedAndNotify(MonsterUiCheckbox view, boolean checked) {
        view.checked = checked;
        view.updateIconState();
        if (view.checkedChangeListener != null) {
            view.checkedChangeListener.onCheckedChanged(view, checked);
        }
    }
}
