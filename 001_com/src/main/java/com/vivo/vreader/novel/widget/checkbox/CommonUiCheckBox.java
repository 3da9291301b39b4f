/*
 * Switch-style check box made of two track backgrounds and two thumb icons, inflated from one of
 * two layouts chosen by an OS check. The state is shown only through alpha and translation.
 * updateState snaps the views to the resting pose. A click builds a two-phase animation, and its
 * animator listener commits the new value through applyChecked, which also notifies the change
 * listener. setChecked changes the state silently. The colored backgrounds come only from
 * applyTheme, which the constructor does not call.
 */
package com.vivo.vreader.novel.widget.checkbox;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.reader.widget.OnCheckedChangeListener;

public class CommonUiCheckBox extends FrameLayout implements View.OnClickListener, CheckableView {

    public View openBg;
    public View closeBg;
    public View leftIcon;
    public View rightIcon;

    /**
     * Runs when a click starts from the checked state; its listener commits false on end or
     * cancel. It is created once and reused.
     */
    public AnimatorSet checkedAnimator;

    /**
     * Runs when a click starts from the unchecked state; its listener commits true on end or
     * cancel.
     */
    public AnimatorSet uncheckedAnimator;

    /**
     * The committed state; a click leaves it unchanged until the animation ends or is cancelled.
     */
    public boolean checked;

    public OnCheckedChangeListener checkedChangeListener;
    /**
     * Fixed at construction from NovelUtils.checkFuntouchOs(); it selects both the layout and the
     * theme colors.
     */
    public boolean isOsEleven = false;
    public View rootView;

    public CommonUiCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonUiCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isOsEleven = NovelUtils.checkFuntouchOs();
        if (isOsEleven) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.os_eleven_checkbox_layout, this, true);
        } else {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.monsterui_checkbox_layout, this, true);
        }
        // Both layouts have to provide all four ids, since updateState and onClick use these views
        // without null checks.
        closeBg = rootView.findViewById(R.id.monsterui_checkbox_close_bg);
        openBg = rootView.findViewById(R.id.monsterui_checkbox_open_bg);
        leftIcon = rootView.findViewById(R.id.monsterui_checkbox_left_icon);
        rightIcon = rootView.findViewById(R.id.monsterui_checkbox_right_icon);

        // Shows the unchecked pose, since checked starts as false.
        updateState();

        setOnClickListener(this);
    }

    @Override
    public void applyTheme() {
        // Both tracks use an 11 dp corner radius on either branch; only the color resource
        // differs.
        if (openBg != null) {
            int boderColor = 0 ;
            if (isOsEleven) {
                boderColor = SkinHelper.getColor(R.color.os_eleven_setting_button_open_bg_red_color);
                openBg.setBackground(SkinHelper.createRoundRectDrawable(
                        boderColor, NovelUtils.dpToPx(getContext(), 11)));
            } else {
                boderColor = SkinHelper.getColor(R.color.personalise_color_red);
                openBg.setBackground(SkinHelper.createRoundRectDrawable(
                        boderColor, NovelUtils.dpToPx(getContext(), 11)));
            }
        }

        if (closeBg != null) {
            int color = 0;
            if (isOsEleven) {
                color = SkinHelper.getColor(R.color.os_eleven_setting_button_close_bg_color);
                closeBg.setBackground(SkinHelper.createRoundRectDrawable(
                        color, NovelUtils.dpToPx(getContext(), 11)));
            } else {
                color = SkinHelper.getColor(R.color.monsterui_setting_button_close_bg_color);
                closeBg.setBackground(SkinHelper.createRoundRectDrawable(
                        color, NovelUtils.dpToPx(getContext(), 11)));
            }
        }
        if (leftIcon != null) {
            int color = 0;
            if (isOsEleven) {
                color = SkinHelper.getColor(R.color.os_eleven_setting_button_close_left_color);
                leftIcon.setBackground(SkinHelper.createRoundRectDrawable(
                        color, NovelUtils.dpToPx(getContext(), 4)));
            } else {
                color = SkinHelper.getColor(R.color.monsterui_setting_button_close_left_color);
                leftIcon.setBackground(SkinHelper.createRoundRectDrawable(
                        color, NovelUtils.dpToPx(getContext(), 4)));
            }
        }
        if (rightIcon != null) {
            Drawable drawable = null;
            // On the OS branch the right icon takes a drawable resource instead of a generated
            // rounded rectangle.
            if (isOsEleven) {
                drawable = SkinHelper.getDrawable(R.drawable.os_eleven_open_red_button);
            } else {
                int color = SkinHelper.getColor(R.color.monsterui_setting_button_open_right_color);
                drawable = SkinHelper.createRoundRectDrawable(
                        color, NovelUtils.dpToPx(getContext(), 3));
            }
            rightIcon.setBackground(drawable);
        }
    }

    /**
     * Checked shows the open track and the right icon, while unchecked shows the closed track and
     * the left icon. Translations reset to 0, so any offset left by a stopped animation is
     * discarded.
     */
    public final void updateState() {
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
    public void onClick(View v) {
        // Starting from checked, this animates toward unchecked. Taps are ignored while this same
        // set is already running, so repeated clicks during its 300 ms do not restart it.
        if (this.checked) {
            if (checkedAnimator == null || !checkedAnimator.isStarted()) {
                // Travel distance is half the box width minus an inset minus half the icon width.
                // For example, a 100 px box with a 5 dp inset of 15 px and a 30 px icon gives 50 -
                // 15 - 15 = 20 px. It depends on measured sizes, so the box must already be laid
                // out.
                int unchecedTranslateX = getMeasuredWidth()/2 - NovelUtils.dpToPx(getContext(), 5) - leftIcon.getMeasuredWidth()/2;
                int unchecedTranslateX2 = getMeasuredWidth()/2 - NovelUtils.dpToPx(getContext(), 8) - rightIcon.getMeasuredWidth()/2;
                ObjectAnimator unCheckAction = ObjectAnimator.ofFloat(leftIcon, "translationX", unchecedTranslateX, 0);
                ObjectAnimator unCheckAction2 = ObjectAnimator.ofFloat(rightIcon, "translationX", 0, -unchecedTranslateX2);

                ObjectAnimator alphaUnCheckAction = ObjectAnimator.ofFloat(leftIcon, "alpha", 0, 1);
                ObjectAnimator alphaUnCheckAction2 = ObjectAnimator.ofFloat(closeBg, "alpha", 0, 1);

                ObjectAnimator alphaUnCheckAction3 = ObjectAnimator.ofFloat(rightIcon, "alpha", 1, 0);
                ObjectAnimator alphaUnCheckAction4 = ObjectAnimator.ofFloat(openBg, "alpha", 1, 0);

                AnimatorSet uncheckedAnimator1 = new AnimatorSet();
                AnimatorSet uncheckedAnimator2 = new AnimatorSet();
                // The first set moves the right icon left by its distance while fading it and the
                // open track out; the second brings the left icon back from the right while fading
                // it and the closed track in.
                uncheckedAnimator1.play(unCheckAction).with(alphaUnCheckAction).with(alphaUnCheckAction2);
                uncheckedAnimator2.play(unCheckAction2).with(alphaUnCheckAction3).with(alphaUnCheckAction4);

                uncheckedAnimator1.setDuration(150);
                uncheckedAnimator2.setDuration(150);

                // Created lazily, with its listener attached only once.
                if (checkedAnimator == null) {
                    checkedAnimator = new AnimatorSet();
                    checkedAnimator.addListener(new UncheckedAnimatorListener(this));
                }
                // The right/open phase plays before the left/closed phase, 150 ms each.
                checkedAnimator.playSequentially(uncheckedAnimator2, uncheckedAnimator1);
                checkedAnimator.start();
            }
        } else {
            // Starting from unchecked, this is the mirror image: the left icon slides right and
            // fades out with the closed track, then the right icon slides in from the left as the
            // open track fades in.
            if (uncheckedAnimator == null || !uncheckedAnimator.isStarted()) {
                int checedTranslateX = getMeasuredWidth()/2 - NovelUtils.dpToPx(getContext(), 5) - leftIcon.getMeasuredWidth()/2 ;
                int checedTranslateX2 = getMeasuredWidth()/2 - NovelUtils.dpToPx(getContext(), 8) - rightIcon.getMeasuredWidth()/2 ;
                ObjectAnimator checkAction = ObjectAnimator.ofFloat(leftIcon, "translationX", 0, checedTranslateX);
                ObjectAnimator checkAction2 = ObjectAnimator.ofFloat(rightIcon, "translationX", -checedTranslateX2, 0 );

                ObjectAnimator alphaCheckAction = ObjectAnimator.ofFloat(leftIcon, "alpha", 1, 0);
                ObjectAnimator alphaCheckAction2 = ObjectAnimator.ofFloat(closeBg, "alpha", 1, 0);

                ObjectAnimator alphaCheckAction3 = ObjectAnimator.ofFloat(rightIcon, "alpha", 0, 1);
                ObjectAnimator alphaCheckAction4 = ObjectAnimator.ofFloat(openBg, "alpha", 0, 1);

                AnimatorSet checkedAnimator1 = new AnimatorSet();
                AnimatorSet checkedAnimator2 = new AnimatorSet();
                checkedAnimator1.play(checkAction).with(alphaCheckAction).with(alphaCheckAction2);
                checkedAnimator2.play(checkAction2).with(alphaCheckAction3).with(alphaCheckAction4);

                checkedAnimator1.setDuration(150);
                checkedAnimator2.setDuration(150);
                if (uncheckedAnimator == null) {
                    uncheckedAnimator = new AnimatorSet();
                    uncheckedAnimator.addListener(new CheckedAnimatorListener(this));
                }
                // Here the left/closed phase plays first, then the right/open phase.
                uncheckedAnimator.playSequentially(checkedAnimator1, checkedAnimator2);
                uncheckedAnimator.start();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling a running set triggers its listener, so a box detached mid-animation still
        // commits the target state and notifies its listener.
        if (checkedAnimator != null){
            checkedAnimator.cancel();
        }
        if(uncheckedAnimator != null){
            uncheckedAnimator.cancel();
        }
    }

    /**
     * Entry point for the animator listeners. It stores the value, snaps the views to rest, then
     * calls the listener even when the value did not change; setChecked does not call it.
     */
    public static void applyChecked(CommonUiCheckBox checkBox, boolean checked) {
        checkBox.checked = checked;
        checkBox.updateState();
        OnCheckedChangeListener listener = checkBox.checkedChangeListener;
        if (listener != null) {
            listener.onCheckedChanged(checkBox, checked);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // No animation and no callback here. A running animation is not stopped, so its listener
        // will later overwrite this value.
        this.checked = checked;
        updateState();
    }

    @Override
    public void setCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }


    @Override
    public void setContentDescription(String text) {
        // Null or empty text is ignored, and any earlier description stays in place.
        if (TextUtils.isEmpty(text)){
            return ;
        }
        // The text goes only on the track visible in the current state; the other track keeps
        // whatever description it had.
        if (checked){
            openBg.setContentDescription(text);
        }
        else{
            closeBg.setContentDescription(text);
        }
    }
}
