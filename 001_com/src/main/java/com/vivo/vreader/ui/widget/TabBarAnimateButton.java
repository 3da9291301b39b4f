/*
 * A tab-bar button that stacks a normal icon-and-label layer over a refresh icon-and-label layer.
 * It moves among the normal, selected and refresh states, and can slide the refresh layer in. The
 * constructor inflates getContentLayout and resolves each child through overridable find methods.
 * The state field records the current mode: setSelected, setSelectedAnimated and the four Lottie
 * listeners write it, and both setters call cancelAnimations before they change layers, so no
 * pending slide or listener callback can overwrite the new state. Label colors are kept both as
 * plain ints, which the update listeners blend between, and as an optional ColorStateList, which
 * takes priority whenever a state is settled.
 */
package com.vivo.vreader.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.ui.widget.CircleButton;
import com.vivo.browser.ui.widget.MaterialRippleLayout;
import com.vivo.browser.utils.NavigationBarUtils;
import com.vivo.content.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.R;

public class TabBarAnimateButton extends FrameLayout {

    /**
     * Values for state; 3 and 4 mark a Lottie select or deselect animation in progress, and only
     * the listeners' onAnimationStart sets them.
     */
    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_SELECTED = 1;
    protected static final int STATE_REFRESH = 2;
    protected static final int STATE_SHOWING_SELECTED_ANIMATE = 3;
    protected static final int STATE_SHOWING_HIDE_ANIMATE = 4;
    public BrowserLottieAnimationView lottieView;
    public int state = STATE_NORMAL;
    /**
     * Holds the state the button had when it was last deselected while its own selected flag was
     * set; read through getLastSelectedState.
     */
    public int lastSelectedState = STATE_NORMAL;
    public ViewGroup normalContainer;
    public CircleButton normalButton;
    public TextView normalName;
    public ViewGroup refreshContainer;
    public CircleButton refreshButton;
    public TextView refreshName;
    public ImageView tipImage;
    public TextView numTipsText;
    public ViewGroup lottieContainer;
    public MaterialRippleLayout rippleLayout;
    /**
     * Off by default; when on, and when the two name colors differ, the update listeners blend the
     * label color during Lottie animations.
     */
    public boolean enableTextColorAnimate = false;
    /**
     * setNameColor(ColorStateList) derives both plain colors from the list, while
     * setNameColor(int) changes only nameColor, leaving selectedNameColor as it was.
     */
    public int nameColor = Color.BLACK;
    public int selectedNameColor = Color.BLACK;
    public ColorStateList nameColorList = null;

    /**
     * Restored on the ripple layout by showNormalState, and used by showRefreshState as the
     * fallback when the refresh name is empty.
     */
    public String contentDescription;
    /**
     * Outer listener; the ripple layout receives the actual click and forwards it with this button
     * as the view.
     */
    public OnClickListener onClickListener;

    /**
     * Feeds the animated Float progress to blendColor, from nameColor toward selectedNameColor,
     * and applies the result to both labels; it does nothing when color animation is off, when the
     * colors are equal, or when the value is not a Float.
     */
    public ValueAnimator.AnimatorUpdateListener selectUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (enableTextColorAnimate && selectedNameColor != nameColor) {
                if (animation.getAnimatedValue() instanceof Float) {
                    float progress = (float) animation.getAnimatedValue();
                    int color = NavigationBarUtils.blendColor(nameColor, selectedNameColor, progress);
                    setTextColor(color);
                }
            }
        }
    };

    /**
     * Start hides the normal icon, marks every child selected and sets
     * STATE_SHOWING_SELECTED_ANIMATE. End and cancel restore the icon, settle on STATE_SELECTED,
     * detach both select listeners so they cannot fire for a later animation on the same Lottie
     * view, and clear the Lottie container.
     */
    public Animator.AnimatorListener selectAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            normalButton.setVisibility(View.GONE);
            setSelectedAll(true);
            state = STATE_SHOWING_SELECTED_ANIMATE;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Puts the state-list colors back after blending wrote plain ints; otherwise the
            // labels would keep the last blended color.
            if (nameColorList != null) {
                setTextColor(nameColorList);
            }
            normalButton.setVisibility(View.VISIBLE);
            state = STATE_SELECTED;
            lottieView.removeAnimatorListener(selectAnimatorListener);
            lottieView.removeUpdateListener(selectUpdateListener);
            lottieContainer.removeAllViews();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            normalButton.setVisibility(View.VISIBLE);
            if (nameColorList != null) {
                setTextColor(nameColorList);
            }
            state = STATE_SELECTED;
            lottieView.removeAnimatorListener(selectAnimatorListener);
            lottieView.removeUpdateListener(selectUpdateListener);
            lottieContainer.removeAllViews();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
    /**
     * Mirror of the select update listener, blending from selectedNameColor back toward nameColor.
     */
    public ValueAnimator.AnimatorUpdateListener deselectUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (enableTextColorAnimate && selectedNameColor != nameColor) {
                if (animation.getAnimatedValue() instanceof Float) {
                    float progress = (float) animation.getAnimatedValue();
                    int color = NavigationBarUtils.blendColor(selectedNameColor, nameColor, progress);
                    setTextColor(color);
                }
            }
        }
    };
    /**
     * Deselect counterpart: start clears selection on every child and sets
     * STATE_SHOWING_HIDE_ANIMATE; end and cancel settle on STATE_NORMAL and detach only the
     * deselect listeners.
     */
    public Animator.AnimatorListener deselectAnimatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
            normalButton.setVisibility(View.GONE);
            setSelectedAll(false);
            state = STATE_SHOWING_HIDE_ANIMATE;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (nameColorList != null) {
                setTextColor(nameColorList);
            }
            normalButton.setVisibility(View.VISIBLE);
            state = STATE_NORMAL;
            lottieView.removeAnimatorListener(deselectAnimatorListener);
            lottieView.removeUpdateListener(deselectUpdateListener);
            lottieContainer.removeAllViews();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            normalButton.setVisibility(View.VISIBLE);
            if (nameColorList != null) {
                setTextColor(nameColorList);
            }
            state = STATE_NORMAL;
            lottieView.removeAnimatorListener(deselectAnimatorListener);
            lottieView.removeUpdateListener(deselectUpdateListener);
            lottieContainer.removeAllViews();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public TabBarAnimateButton(@NonNull Context context) {
        this(context, null);
    }

    public TabBarAnimateButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Both shorter constructors funnel into the three-argument one, so inflation and lookup
        // happen once per instance.
        this(context, attrs, -1);
    }

    public TabBarAnimateButton(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must come before the lookups below, which search the children of whatever layout
        // getContentLayout returns.
        inflate(getContext(), getContentLayout(), this);
        rippleLayout = findRippleLayout(this);
        normalContainer = findNormalContainer(this);
        normalButton = findNormalButton(this);
        normalName = findNormalName(this);
        refreshContainer = findRefreshContainer(this);
        refreshButton = findRefreshButton(this);
        refreshName = findRefreshName(this);
        tipImage = findTipImage(this);
        // Looked up directly rather than through a find hook; setNumTips calls setText on it
        // unchecked, so the layout needs this id whenever that method is used.
        numTipsText = findViewById(R.id.tab_number_tips);
        lottieContainer = findLottieContainer(this);
        // The tip image is optional in the layout; when present it starts hidden.
        if (tipImage != null) {
            tipImage.setVisibility(View.GONE);
        }
        // Runs last because it configures the rippleLayout found above; cancelAnimations and the
        // listeners need the lottieView it creates.
        initLottie();
    }

    /**
     * Called from inside the superclass constructor, so an override runs before any subclass field
     * initialisers and must not depend on them.
     */
    @LayoutRes
    public int getContentLayout() {
        return R.layout.tab_bar_animate_button;
    }

    public void initLottie() {
        lottieView = new BrowserLottieAnimationView(getContext());
        rippleLayout.setRippleDelayClick(false);
        rippleLayout.setRippleOverlay(false);
    }

    /**
     * Each find hook returns null when the id is absent; most callers here dereference the result,
     * so the layout must supply these ids.
     */
    public ViewGroup findNormalContainer(View root) {
        return root.findViewById(R.id.tab_normal_container);
    }

    public MaterialRippleLayout findRippleLayout(View root) {
        return root.findViewById(R.id.tab_ripple_layout);
    }

    public CircleButton findNormalButton(View root) {
        return root.findViewById(R.id.tab_normal_button);
    }

    public TextView findNormalName(View root) {
        return root.findViewById(R.id.tab_normal_name);
    }

    public ViewGroup findRefreshContainer(View root) {
        return root.findViewById(R.id.tab_refresh_container);
    }

    public CircleButton findRefreshButton(View root) {
        return root.findViewById(R.id.tab_refresh_button);
    }

    public TextView findRefreshName(View root) {
        return root.findViewById(R.id.tab_refresh_name);
    }

    public ImageView findTipImage(View root) {
        return root.findViewById(R.id.tab_tip_image_view);
    }

    public ViewGroup findLottieContainer(View root) {
        return root.findViewById(R.id.tab_lottie_image_view_container);
    }

    public void setSelectedAnimated(String animJsonString) {
    }

    public void setSelectedAnimateJsonString(String animJsonString) {
    }

    public void setUnSelectedAnimateJsonString(String animJsonString) {
    }

    /**
     * Switches to the refresh state, optionally sliding the refresh content in over the normal content.
     */
    public void setSelectedAnimated(boolean isSelectedAnimated) {
        // An animated request while already in refresh is ignored, so repeated calls do not
        // restart the slide; a non-animated request still snaps to the final refresh layout.
        if (isSelectedAnimated && state == STATE_REFRESH) {
            return;
        }
        if (isSelectedAnimated) {
            cancelAnimations();
            // Resets the normal layer to rest before placing the refresh layer one view height
            // below at zero alpha, so the two can cross: refresh slides up and fades in, normal
            // slides down and fades out.
            showNormalState();
            if (nameColorList != null) {
                setTextColor(nameColorList);
            } else {
                setTextColor(nameColor);
            }
            setSelectedAll(true);
            // Measured height, so before the first measure this is 0 and the layers only fade
            // without moving; at 120 px, refresh starts 120 px down and normal ends 120 px down.
            int height = getMeasuredHeight();
            refreshContainer.setVisibility(View.VISIBLE);
            refreshContainer.setTranslationY(height);
            refreshContainer.setAlpha(0f);
            normalContainer.setVisibility(View.VISIBLE);
            normalContainer.setTranslationY(0);
            normalContainer.setAlpha(1f);
            // After 500 ms the end action hides the normal layer and pins the refresh layer; a
            // ViewPropertyAnimator skips withEndAction when cancelled, so cancelAnimations
            // prevents this switch.
            refreshContainer.animate().translationY(0).alpha(1f).setDuration(500)
                  .withEndAction(new Runnable() {
                      @Override
                      public void run() {
                          showRefreshState();
                      }
                  }).start();
            normalContainer.animate().translationY(height).alpha(0f).setDuration(500).start();
            // Set at once rather than when the slide ends, so isSelected is true and another
            // animated call returns early during the slide.
            state = STATE_REFRESH;
        } else {
            cancelAnimations();
            // The non-animated path jumps straight to the final refresh layout with all children
            // selected.
            showRefreshState();
            if (nameColorList != null) {
                setTextColor(nameColorList);
            } else {
                setTextColor(nameColor);
            }
            setSelectedAll(true);
            state = STATE_REFRESH;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Re-selection during the select animation is ignored so the animation is not cut short.
        if (selected && state == STATE_SHOWING_SELECTED_ANIMATE) {
            return;
        }
        // Selecting a button that is in refresh keeps it in refresh, snapping to the final layout
        // instead of returning to normal.
        if (selected && state == STATE_REFRESH) {
            setSelectedAnimated(false);
            return;
        }

        // super.isSelected reads only the view's own flag, not the overridden check, so the value
        // is recorded only when that flag was set; deselecting from STATE_REFRESH stores 2.
        if (!selected && super.isSelected()) {
            lastSelectedState = state;
        }
        // Listeners are detached before Lottie is cancelled, so no cancel callback can rewrite
        // state after the assignment below.
        cancelAnimations();
        showNormalState();
        // A ColorStateList, if set, takes priority so the label follows the selected flag applied
        // next; otherwise the plain unselected color is used.
        if (nameColorList != null) {
            setTextColor(nameColorList);
        } else {
            setTextColor(nameColor);
        }

        setSelectedAll(selected);
        state = selected ? STATE_SELECTED : STATE_NORMAL;
    }

    @Override
    public boolean isSelected() {
        // The selecting animation and the refresh state also count as selected.
        return super.isSelected() || state == STATE_SELECTED || state == STATE_SHOWING_SELECTED_ANIMATE
              || state == STATE_REFRESH;
    }

    public int getState() {
        return state;
    }

    public int getLastSelectedState() {
        return lastSelectedState;
    }

    /**
     * Pushes one selection flag to this view and to each child that styles itself by selection;
     * callers set state separately.
     */
    private void setSelectedAll(boolean selected) {
        super.setSelected(selected);
        normalButton.setSelected(selected);
        rippleLayout.setSelected(selected);
        normalName.setSelected(selected);
        refreshButton.setSelected(selected);
        refreshName.setSelected(selected);
    }

    public void setNormalDrawable(Drawable drawable) {
        setNormalImageViewDrawable(drawable);
    }

    public void setNormalIconText(String txt) {
        normalButton.setText(txt);
    }

    public void setRefreshDrawable(Drawable drawable) {
        setRefreshImageViewDrawable(drawable);
    }

    public void setRefreshIconText(String txt) {
        refreshButton.setText(txt);
    }

    private void setNormalImageViewDrawable(Drawable drawable) {
        normalButton.setImageDrawable(drawable);
    }

    private void setRefreshImageViewDrawable(Drawable drawable) {
        refreshButton.setImageDrawable(drawable);
    }

    public void refreshTips() {

    }

    public void setTipDrawable(Drawable drawable) {
        if (tipImage != null) {
            tipImage.setImageDrawable(drawable);
        }
    }

    /**
     * Values above 99 show as "99+"; 100 shows "99+" and 99 shows "99".
     */
    public void setNumTips(int numTips) {
        numTipsText.setText(numTips > 99 ? "99+" : String.valueOf(numTips));
        refreshTips();
    }

    public void setName(String name) {
        normalName.setText(name);
    }

    public void setRefreshName(String name) {
        refreshName.setText(name);
    }

    /**
     * Also kept so showNormalState and showRefreshState can restore it after switching layers.
     */
    public void setContentDescription(String description) {
        rippleLayout.setContentDescription(description);
        contentDescription = description;
    }

    public void setEnableTextColorAnimate(boolean enable) {
        this.enableTextColorAnimate = enable;
    }

    /**
     * Sets only the unselected color and keeps any ColorStateList set earlier, which still wins
     * when a state settles.
     */
    public void setNameColor(int color) {
        setTextColor(color);
        this.nameColor = color;
    }

    /**
     * The list must be non-null, since it is dereferenced. nameColor becomes its default color,
     * and selectedNameColor becomes its selected+enabled color, falling back to that default;
     * these are the two ints the blend listeners animate between.
     */
    public void setNameColor(ColorStateList color) {
        setTextColor(color);
        this.nameColorList = color;
        nameColor = color.getDefaultColor();
        selectedNameColor = color.getColorForState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, nameColor);
    }

    private void setTextColor(ColorStateList color) {
        normalName.setTextColor(color);
        refreshName.setTextColor(color);
    }

    private void setTextColor(int color) {
        normalName.setTextColor(color);
        refreshName.setTextColor(color);
    }

    public void setRippleColor(@ColorInt int color) {
        rippleLayout.setRippleColor(color);
    }

    /**
     * Propagates to the normal layer and the ripple layout; the refresh button and the refresh
     * name keep their own enabled flag.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        normalButton.setEnabled(enabled);
        rippleLayout.setEnabled(enabled);
        normalName.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // Clicks land on the ripple layout; the wrapper reads the field at click time, so a null
        // listener installs a wrapper that does nothing.
        onClickListener = listener;
        rippleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(TabBarAnimateButton.this);
                }
            }
        });
    }

    /**
     * Undoes any slide offset and fade on the normal layer and restores the stored description; it
     * is final, so subclasses cannot change this reset.
     */
    public final void showNormalState() {
        refreshContainer.setVisibility(View.GONE);
        normalButton.setVisibility(View.VISIBLE);
        normalContainer.setVisibility(View.VISIBLE);
        normalContainer.setTranslationY(0);
        normalContainer.setAlpha(1f);
        rippleLayout.setContentDescription(contentDescription);
    }

    /**
     * Final refresh layout; the description switches to the refresh name, falling back to the
     * stored description when that name is empty.
     */
    public final void showRefreshState() {
        normalContainer.setVisibility(View.GONE);
        refreshContainer.setTranslationY(0);
        refreshContainer.setAlpha(1f);
        refreshButton.setVisibility(View.VISIBLE);
        refreshContainer.setVisibility(View.VISIBLE);
        rippleLayout.setContentDescription(TextUtils.isEmpty(refreshName.getText()) ? contentDescription : refreshName.getText());
    }

    /**
     * Detaches all four listeners first so cancelling Lottie cannot trigger their state changes; a
     * cancel failure is only logged. It leaves the layers wherever their animators stopped, so the
     * callers follow it with showNormalState or showRefreshState.
     */
    public final void cancelAnimations() {
        lottieView.removeAnimatorListener(selectAnimatorListener);
        lottieView.removeUpdateListener(selectUpdateListener);
        lottieView.removeAnimatorListener(deselectAnimatorListener);
        lottieView.removeUpdateListener(deselectUpdateListener);
        try {
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
        } catch (Exception e) {
            LogUtils.error("TabBarAnimateButton", "Cancel lottie animate error.");
        }
        lottieContainer.removeAllViews();
        refreshContainer.animate().cancel();
        normalContainer.animate().cancel();
        refreshButton.animate().cancel();
    }
}
