/*
 * Shows an empty-state page inside a ScrollView: an icon, a main text, an assist text, and either
 * up to two center buttons or one bottom button. The constructor reads XML attributes, inflates
 * the content as the scroll view's single child, prepares a fade animator and leaves the view
 * GONE. On first attach, initDimens and then refreshContent build the text and buttons.
 * startShowAnimation loads the icon and fades the texts and buttons in, and the fade's start
 * callback makes the view visible. The responsive callbacks and onLayout keep moving
 * blankCenterLayout through its RelativeLayout margins and CENTER_VERTICAL rule, driven by
 * pageCenterVertical, pictureMode and bottomSpace, which refreshContent sets.
 */
package com.torviria.widget.blank;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieDrawable;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ViewStyleUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.responsive.ResponsiveLayoutHelper;
import com.torviria.widget.responsive.ResponsiveListener;
import com.torviria.widget.responsive.ResponsiveState;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as a ResponsiveListener through responsiveHelper.bind(this) at the end of
 * refreshContent. Its callbacks then update picture mode and the bottom button margin.
 */
public class VBlankView extends ScrollView implements ResponsiveListener {
    public ImageView iconView;
    public TextView blankTextView;
    public TextView blankAssistTextView;
    public LinearLayout centerButtonLayout;
    public BlankButtonBase firstCenterButton;
    public BlankButtonBase secondCenterButton;
    public RelativeLayout bottomButtonLayout;
    public BlankButtonBase bottomButton;
    /**
     * The content fields below are read by refreshContent and startShowAnimation. After changing
     * them, rebuild through Refresher, except where a setter such as setBlankText applies the
     * change directly.
     */
    public CharSequence blankText;
    public CharSequence blankAssistText;

    /**
     * 文本按钮
     */
    public CharSequence firstCenterButtonText;
    public CharSequence secondCenterButtonText;
    public CharSequence bottomButtonText;
    /**
     * VERTICAL stacks the buttons, with buttonMarginTop between them and centerButtonMaxWidth as
     * the cap. Any other value puts them side by side, wrapping content, and their widths are
     * evened out after the first layout.
     */
    public int centerButtonOrientation = LinearLayout.VERTICAL; // center button orientation，default VERTICAL
    /**
     * When true and not in picture mode, onLayout places the content block at the middle of the
     * physical screen instead of the middle of this view.
     */
    public boolean pageCenterVertical = false;
    /**
     * Reset to 0 by each refreshContent call and set only when the bottom button is built. It is
     * then used as the top and bottom margin of blankCenterLayout, so the centered content stays
     * clear of the bottom button area.
     */
    public int bottomSpace = 0;

    /**
     * 图标资源
     */
    public int iconResId;
    public String iconLottiePath; // 图标lottie包路径
    //Support Responsive layout
    public ResponsiveLayoutHelper responsiveHelper = new ResponsiveLayoutHelper();
    public Activity activity;
    /**
     * Written only by updatePictureMode from the responsive state. While true, onLayout skips the
     * page-centering branch.
     */
    public boolean pictureMode = false; // 是否宽边转高边，默认不是宽边转高边
    public RelativeLayout blankCenterLayout;
    public boolean roundedButtons = true;
    /**
     * -1 means no override, and refreshContent then uses blankTextSize or blankAssistTextSize from
     * initDimens. Override values are applied as raw pixels.
     */
    public int blankTextSizeOverride = -1;
    public int blankAssistTextSizeOverride = -1;

    public Context context;
    public Drawable iconDrawable;
    public AnimatedVectorHelper iconHolder;
    public ValueAnimator fadeAnimator;
    /**
     * Set by the fade's start callback and cleared on end or cancel. startShowAnimation returns at
     * once while it is true, so a running fade is never restarted.
     */
    public boolean animating = false;
    // 是否首次触发responsive更新
    public boolean firstResponsiveUpdate = true;
    /**
     * 宽度转高度强制屏幕居中<br/>
     * 只对宽边转高边生效
     */
    public boolean forcePictureModeCenter = false;
    /**
     * -1 means keep the text view's own color. refreshContent applies the value only when it
     * differs from -1.
     */
    public int blankTextColor = -1;
    public int blankAssistTextColor = -1;
    /**
     * Read from the XML attributes with 0 as the default, and passed as is to applyColorStyle when
     * each button is built.
     */
    public int centerButtonColor;
    public int bottomButtonColor;
    /**
     * Only affects initDimens, where it makes the main text use the pad size on any device.
     */
    public boolean inPanel;

    public VBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The full constructor does all setup. The view stays GONE until startShowAnimation's fade
     * begins.
     */
    public VBlankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Walks the ContextWrapper chain until it meets an Activity. If none is found, for example
        // with an application context, activity stays null, and getResponsiveSubject returns null.
        Context cont = context;
        this.activity = null;
        while (cont instanceof ContextWrapper) {
            if (cont instanceof Activity) {
                this.activity = (Activity) cont;
                break;
            }
            cont = ((ContextWrapper) cont).getBaseContext();
        }
        // Without attrs, every field keeps its declared default: no text, no icon, vertical
        // buttons and color 0.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, BlankStyleable.VBlankView, defStyle, 0);
            iconResId = typedArray.getResourceId(BlankStyleable.VBlankView_iconImageResource, 0);
            iconLottiePath = typedArray.getString(BlankStyleable.VBlankView_iconLottieJson);
            blankText = typedArray.getString(BlankStyleable.VBlankView_blankText);
            blankAssistText = typedArray.getString(BlankStyleable.VBlankView_blankAssistText);
            firstCenterButtonText = typedArray.getString(BlankStyleable.VBlankView_firstCenterButtonText);
            secondCenterButtonText = typedArray.getString(BlankStyleable.VBlankView_secondCenterButtonText);
            bottomButtonText = typedArray.getString(BlankStyleable.VBlankView_bottomButtonText);
            centerButtonOrientation = typedArray.getInteger(BlankStyleable.VBlankView_centerButtonOrientation, LinearLayout.VERTICAL);
            pageCenterVertical = typedArray.getBoolean(BlankStyleable.VBlankView_pageCenterVertical, false);
            centerButtonColor = typedArray.getColor(BlankStyleable.VBlankView_centerButtonColor, 0);
            bottomButtonColor = typedArray.getColor(BlankStyleable.VBlankView_bottomButtonColor, 0);
            forcePictureModeCenter = typedArray.getBoolean(BlankStyleable.VBlankView_forcePictureModeScreenCenter, false);
            inPanel = typedArray.getBoolean(BlankStyleable.VBlankView_isInPanel, false);
            typedArray.recycle();
        }
        // Fill-viewport stretches the inflated child to the scroll view's height, so the
        // RelativeLayout centering has the full height to work in even when the content is short.
        setFillViewport(true);
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // Inflating with attach=true makes the layout this ScrollView's only child. onTouchEvent
        // relies on that when it reads getChildAt(0).
        blankRootView = layoutInflater.inflate(BlankLayoutRes.vigour_default_blank_layout, this, true);
        blankCenterLayout = blankRootView.findViewById(BlankIdRes.blank_center);
        iconView = blankRootView.findViewById(BlankIdRes.blank_icon);
        blankTextView = blankRootView.findViewById(BlankIdRes.blank_text);
        blankAssistTextView = blankRootView.findViewById(BlankIdRes.blank_assist_text);
        centerButtonLayout = blankRootView.findViewById(BlankIdRes.blank_operate);
        bottomButtonLayout = blankRootView.findViewById(BlankIdRes.blank_bottom_operate);
        // Runs 0 to 1 over 250 ms. The update listener writes that value as the alpha of the texts
        // and buttons, and the state listener shows the view and restores alpha.
        fadeAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        fadeAnimator.setDuration(250);
        fadeAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        fadeAnimator.addUpdateListener(alphaUpdateListener);
        fadeAnimator.addListener(fadeListener);
        // The view is hidden from construction on. Only fadeListener.onAnimationStart makes it
        // visible again.
        setVisibility(GONE);
        LogUtils.logTagged(TAG, VERSION);
    }

    /**
     * The dimension fields below stay 0 until initDimens fills them. refreshContent must not run
     * before initDimens, or buttons and text get zero sizes.
     */
    public int buttonMarginTop;       //按钮与文本的vspace

    public int centerButtonMaxWidth;  //中间按钮最大宽度

    public int centerButtonMinWidth;  //中间按钮最小宽度

    public int centerButtonMinHeight; //中间按钮最小高度

    public int bottomButtonMarginBottom;   //底部操作区域按钮区域下边距

    public int bottomButtonMarginTop;

    public int iconMinSize;     //图标最小宽高

    public int blankTextMarginTop;     //错误文本与图标的vspace

    public int blankTextSize;     //错误文本字号

    public int blankAssistTextSize;     //辅助文本字号

    /**
     * Logged once per construction and appended to the debug messages in the layout code.
     */
    private static final String VERSION = "vblank_4.1.0.12";
    private final static String TAG = "VBlankView";

    public View blankRootView;

    public View.OnClickListener firstCenterButtonClickListener;

    public View.OnClickListener secondCenterButtonClickListener;

    public View.OnClickListener bottomButtonClickListener;

    public ResponsiveState responsiveState;

    /**
     * Returns the Activity found by the constructor's context walk, which may be null.
     */
    @Override
    public Activity getResponsiveSubject() {
        return activity;
    }

    /**
     * Does the same work as onResponsiveLayout: it stores the state, recomputes picture mode, then
     * refreshes the bottom button margin.
     */
    @Override
    public void onBindResponsive(ResponsiveState state) {
        this.responsiveState = state;
        updatePictureMode(state);
        updateBottomButtonMarginLayout();
    }

    @Override
    public void onResponsiveLayout(Configuration configuration, ResponsiveState state, boolean responsiveUpdate) {
        this.responsiveState = state;
        updatePictureMode(state);
        updateBottomButtonMarginLayout();
    }

    /**
     * Shows the view when the fade starts and restores full alpha when it ends or is cancelled.
     * Without the reset, a fade cancelled by hiding the view would leave the texts transparent.
     */
    public Animator.AnimatorListener fadeListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
            setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            // ValueAnimator.cancel also reports an end, so resetAlpha can run twice for one
            // cancel. Setting alpha to 1 again has no further effect.
            resetAlpha(VBlankView.this);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
            resetAlpha(VBlankView.this);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Restores full alpha on every view the fade touches. The icon is never faded, so it is left
     * out. Buttons that refreshContent did not build are null and are skipped.
     */
    public static void resetAlpha(VBlankView view) {
        view.blankTextView.setAlpha(1f);
        view.blankAssistTextView.setAlpha(1f);
        if (view.firstCenterButton != null) {
            view.firstCenterButton.view.setAlpha(1f);
        }
        if (view.secondCenterButton != null) {
            view.secondCenterButton.view.setAlpha(1f);
        }
        if (view.bottomButton != null) {
            view.bottomButton.view.setAlpha(1f);
        }
    }

    /**
     * Mirrors resetAlpha, but with the current animated fraction. For example, halfway through the
     * curve every text and built button gets the same alpha, around 0.5.
     */
    public ValueAnimator.AnimatorUpdateListener alphaUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (float) animation.getAnimatedValue();
            blankTextView.setAlpha(alpha);
            blankAssistTextView.setAlpha(alpha);
            if (firstCenterButton != null) {
                firstCenterButton.view.setAlpha(alpha);
            }
            if (secondCenterButton != null) {
                secondCenterButton.view.setAlpha(alpha);
            }
            if (bottomButton != null) {
                bottomButton.view.setAlpha(alpha);
            }
        }
    };

    /**
     * Picks the pad or phone dimension for each size according to DeviceUtils.isPad(). The main
     * text size also takes the pad value when inPanel is set. It ends by computing the bottom
     * button margin, which also depends on orientation and navigation settings.
     */
    public final void initDimens() {
        iconMinSize = context.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? BlankDimenRes.torviria_pad_blank_icon_min_rom13_5 : BlankDimenRes.torviria_blank_icon_min_rom13_5);
        blankTextMarginTop = context.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? BlankDimenRes.torviria_pad_blank_text_margin_top_rom13_5 : BlankDimenRes.torviria_blank_text_margin_top_rom13_5);
        blankTextSize = context.getResources().getDimensionPixelSize(DeviceUtils.isPad() || inPanel ? BlankDimenRes.torviria_pad_blank_text_size_rom13_5 : BlankDimenRes.torviria_blank_text_size_rom13_5);
        blankAssistTextSize = context.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? BlankDimenRes.torviria_pad_blank_assist_text_size_rom13_5 : BlankDimenRes.torviria_blank_assist_text_size_rom13_5);
        buttonMarginTop = context.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? BlankDimenRes.torviria_pad_blank_button_margin_top_rom13_5 : BlankDimenRes.torviria_blank_button_margin_top_rom13_5);
        centerButtonMinWidth = context.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? BlankDimenRes.torviria_pad_blank_center_button_min_width_rom13_5 : BlankDimenRes.torviria_blank_center_button_min_width_rom13_5);
        centerButtonMaxWidth = context.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? BlankDimenRes.torviria_pad_blank_center_button_max_width_rom13_5 : BlankDimenRes.torviria_blank_center_button_max_width_rom13_5);
        centerButtonMinHeight = context.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? BlankDimenRes.torviria_pad_blank_center_button_min_height_rom13_5 : BlankDimenRes.torviria_blank_center_button_min_height_rom13_5);
        bottomButtonMarginTop = context.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? BlankDimenRes.torviria_pad_blank_bottom_button_margint_rom13_5 : BlankDimenRes.torviria_blank_bottom_button_margint_rom13_5);

        getBottomButtonMargin();
    }

    /**
     * Uses the phone margin unless the device is a pad and the view's context is itself an
     * Activity. In that case it picks one of four pad margins by orientation and navigation mode.
     */
    private void getBottomButtonMargin() {
        boolean padTablet = DeviceUtils.isPad();
        int blankBottomMarginBottom = BlankDimenRes.torviria_blank_bottom_button_marginb_rom13_5;
        if (padTablet && getContext() instanceof Activity) {
            int orientation = getContext().getResources().getConfiguration().orientation;
            Context context = (Activity) this.getContext();
            boolean isHasNavigation;
            // Reads a secure setting, with -1 when it is absent. Only the value 0 counts as having
            // navigation, so -1 and any other value choose the no-navigation margins.
            int naviStatus = context != null ? Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", -1) : -1;
            isHasNavigation = naviStatus == 0 ? true : false;
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Every other orientation value
            // uses the portrait margins.
            blankBottomMarginBottom = orientation == 2 ?
                isHasNavigation ? BlankDimenRes.torviria_pad_blank_bottom_button_marginb_has_navigation_landscape_rom13_5 : BlankDimenRes.torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5 :
                isHasNavigation ? BlankDimenRes.torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5 : BlankDimenRes.torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5;
        }
        // This reads the instance field context, because the local context declared above is
        // scoped to the if block.
        bottomButtonMarginBottom = context.getResources().getDimensionPixelSize(blankBottomMarginBottom);
    }

    /**
     * Rebuilds the content from scratch: all button views are removed and their holders dropped,
     * so click listeners are re-applied from the stored listener fields. Center buttons take
     * precedence, and the bottom button is built only when both center button texts are empty. It
     * finishes by binding the responsive helper.
     */
    public final void refreshContent() {
        centerButtonLayout.removeAllViews();
        bottomButtonLayout.removeAllViews();
        centerButtonLayout.setVisibility(GONE);
        bottomButtonLayout.setVisibility(GONE);
        firstCenterButton = null;
        secondCenterButton = null;
        bottomButton = null;
        bottomSpace = 0;

        // 图标最小宽高
        if (iconView != null && iconView.getMinimumHeight() != iconMinSize) {
            iconView.setMinimumHeight(iconMinSize);
        }
        if (iconView != null && iconView.getMinimumWidth() != iconMinSize) {
            iconView.setMinimumWidth(iconMinSize);
        }
        // Empty or null text hides the main text view. Its size, color and top margin are applied
        // only when it is shown.
        if (!TextUtils.isEmpty(blankText)) {
            if (blankTextSizeOverride != -1) {
                blankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, blankTextSizeOverride);
            } else {
                blankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, blankTextSize);
            }
            blankTextView.setText(blankText);
            blankTextView.setVisibility(VISIBLE);
            if (blankTextColor != -1) {
                blankTextView.setTextColor(blankTextColor);
            }
            ViewUtils.setMarginTop(blankTextView, blankTextMarginTop);
            // The text view is hidden from accessibility, and the whole view carries blankText as
            // its content description instead, so screen readers announce the message once through
            // the container.
            blankTextView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            setContentDescription(blankText);
        } else {
            blankTextView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(blankAssistText)) {
            blankAssistTextView.setText(blankAssistText);
            if (blankAssistTextSizeOverride != -1) {
                blankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, blankAssistTextSizeOverride);
            } else {
                blankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, blankAssistTextSize);
            }
            if (blankAssistTextColor != -1) {
                blankAssistTextView.setTextColor(blankAssistTextColor);
            }
            blankAssistTextView.setVisibility(VISIBLE);
            blankAssistTextView.setContentDescription(blankAssistText);
        } else {
            blankAssistTextView.setVisibility(GONE);
        }
        // Either center text alone is enough to show the button row. A missing first button leaves
        // only the second one in the row.
        if (!TextUtils.isEmpty(firstCenterButtonText) || !TextUtils.isEmpty(secondCenterButtonText)) {
            centerButtonLayout.setVisibility(VISIBLE);
            ViewUtils.setMarginTop(centerButtonLayout, buttonMarginTop);
            centerButtonLayout.setOrientation(centerButtonOrientation);
            if (!TextUtils.isEmpty(firstCenterButtonText)) {
                // Each button holder is new, so a previous refresh's holder, with its listener, is
                // discarded. The click listener is taken from firstCenterButtonClickListener as it
                // stands now.
                firstCenterButton = new BlankVButtonHelper(context, DeviceUtils.isPad() ? 4 : 2);
                firstCenterButton.applyColorStyle(centerButtonColor, context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_button_corner_rom13_5), roundedButtons);
                firstCenterButton.setButtonMinHeight(centerButtonMinHeight);
                firstCenterButton.setButtonMinWidth(centerButtonMinWidth);
                firstCenterButton.setButtonText(firstCenterButtonText);
                firstCenterButton.view.setOnClickListener(firstCenterButtonClickListener);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Vertical buttons take full width, capped by centerButtonMaxWidth. Horizontal
                // buttons wrap their text, capped by the horizontal max width dimension.
                if (centerButtonOrientation == LinearLayout.VERTICAL) {
                    firstCenterButton.setButtonMaxWidth(centerButtonMaxWidth);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    firstCenterButton.setButtonMaxWidth(context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_center_button_horizontal_max_width_rom13_5));
                }
                firstCenterButton.view.setLayoutParams(layoutParams);
                firstCenterButton.setButtonMinLines(1);
                centerButtonLayout.addView(firstCenterButton.view);
            }
            if (!TextUtils.isEmpty(secondCenterButtonText)) {
                secondCenterButton = new BlankVButtonHelper(context, !DeviceUtils.isPad() ? 2 : 4);
                secondCenterButton.applyColorStyle(centerButtonColor, context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_button_corner_rom13_5), roundedButtons);
                secondCenterButton.setButtonMinHeight(centerButtonMinHeight);
                secondCenterButton.setButtonMinWidth(centerButtonMinWidth);
                secondCenterButton.setButtonText(secondCenterButtonText);
                secondCenterButton.view.setOnClickListener(secondCenterButtonClickListener);
                //为兼容旧版本布局控制，新增旧布局的params使用
                ViewGroup.MarginLayoutParams mLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // In a vertical stack the gap goes above the second button. Side by side, it goes
                // on the side facing the first button instead.
                if (centerButtonOrientation == LinearLayout.VERTICAL) {
                    mLayoutParams.topMargin = buttonMarginTop;
                    params.topMargin = buttonMarginTop;
                    secondCenterButton.setButtonMaxWidth(centerButtonMaxWidth);
                } else {
                    mLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // The layout counts as right-to-left if either the default locale or this
                    // view's resolved direction is RTL. The gap then goes on the right margin, so
                    // it still sits between the two buttons.
                    boolean isRtl = (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == LAYOUT_DIRECTION_RTL) ||
                        getLayoutDirection() == LAYOUT_DIRECTION_RTL;
                    if (isRtl) {
                        mLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_button_margin_left_rom13_5);
                        params.rightMargin = context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_button_margin_left_rom13_5);
                    } else {
                        mLayoutParams.leftMargin = context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_button_margin_left_rom13_5);
                        params.leftMargin = context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_button_margin_left_rom13_5);
                    }
                    secondCenterButton.setButtonMaxWidth(context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_center_button_horizontal_max_width_rom13_5));
                    if (firstCenterButton != null) {
                        // Sizes are unknown until after layout, so widths are evened out from a
                        // global layout callback. It is added only when both buttons exist.
                        secondCenterButton.view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The fields are re-read here because a later refreshContent may
                                // have replaced or cleared the buttons before this callback fires.
                                if (secondCenterButton != null && firstCenterButton != null) {
                                    if (secondCenterButton.view.getWidth() > 0 || firstCenterButton.view.getWidth() > 0) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("mCenterOperate : ").append(firstCenterButton.view.getWidth())
                                            .append(" , mCenterOperate1 : ").append(secondCenterButton.view.getWidth())
                                            .append(" , mBlankCenterLayout : ").append(blankRootView.getWidth())
                                            .append(" , getWidth : ").append(getWidth()).append("_")
                                            .append(VERSION);
                                        LogUtils.logDebug(sb.toString());
                                        // Nothing is resized when the first button has no width
                                        // yet or both widths already match, but the listener is
                                        // still removed below.
                                        if (firstCenterButton != null && firstCenterButton.view.getWidth() > 0
                                            && firstCenterButton.view.getWidth() != secondCenterButton.view.getWidth()) {
                                            // show is half of the root width left after two page
                                            // margins and the gap. Example: root 1000, margin 50,
                                            // gap 20 gives (1000 - 100 - 20) / 2 = 440.
                                            int show = (blankRootView.getWidth() - 2 * context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_margin_rom13_5) - context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_button_margin_left_rom13_5)) / 2;
                                            // If both buttons fit under show, for example 300 and
                                            // 200 with show 440, the narrower one is widened to
                                            // match the wider, giving 300 and 300. Otherwise both
                                            // are set to show, so neither exceeds half the row.
                                            if (show > firstCenterButton.view.getWidth() && show > secondCenterButton.view.getWidth()) {
                                                if (firstCenterButton.view.getWidth() > secondCenterButton.view.getWidth()) {
                                                    ViewGroup.LayoutParams layoutParams = secondCenterButton.view.getLayoutParams();
                                                    layoutParams.width = firstCenterButton.view.getWidth();
                                                    secondCenterButton.view.setLayoutParams(layoutParams);
                                                } else {
                                                    ViewGroup.LayoutParams layoutParams = firstCenterButton.view.getLayoutParams();
                                                    layoutParams.width = secondCenterButton.view.getWidth();
                                                    firstCenterButton.view.setLayoutParams(layoutParams);
                                                }
                                            } else {
                                                ViewGroup.LayoutParams layoutParams = firstCenterButton.view.getLayoutParams();
                                                layoutParams.width = show;
                                                firstCenterButton.view.setLayoutParams(layoutParams);
                                                layoutParams = secondCenterButton.view.getLayoutParams();
                                                layoutParams.width = show;
                                                secondCenterButton.view.setLayoutParams(layoutParams);
                                            }
                                        }
                                        // Removed after the first pass in which either button has
                                        // a width, so the evening-out runs once per build and does
                                        // not loop against its own setLayoutParams.
                                        secondCenterButton.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    }
                                }
                            }
                        });
                    }
                }
                //兼容旧版本布局，target<=23的android版本的OS使用旧版params对操作操作类区域进行布局
                if (getContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
                    secondCenterButton.view.setLayoutParams(mLayoutParams);
                } else {
                    secondCenterButton.view.setLayoutParams(params);
                }
                secondCenterButton.setButtonMinLines(1);
                centerButtonLayout.addView(secondCenterButton.view);
            }
        } else if (!TextUtils.isEmpty(bottomButtonText)) {
            // The bottom button is built only when neither center button text is set.
            int bottomButtonTextHeight = context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_bottom_button_min_height_rom13_5);
            int blankMarginBottom = context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_bottom_button_marginb_rom13_5);
            // bottomSpace reserves room for the bottom button. Example: a minimum height of 48 px
            // and a margin of 40 px give 88, which later becomes both margins of
            // blankCenterLayout.
            bottomSpace = bottomButtonTextHeight + blankMarginBottom;
            bottomButtonLayout.setVisibility(VISIBLE);
            // Uses the margin computed by getBottomButtonMargin in initDimens.
            // updateBottomButtonMarginLayout re-applies it when the responsive state changes.
            ViewUtils.setMarginBottom(bottomButtonLayout, bottomButtonMarginBottom);
            ViewUtils.setMarginTop(bottomButtonLayout, bottomButtonMarginTop);
            bottomButton = new BlankVButtonHelper(context, 3);
            bottomButton.applyColorStyle(bottomButtonColor, context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_bottom_button_corner_rom13_5), roundedButtons);
            bottomButton.setButtonMinHeight(context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_bottom_button_min_height_rom13_5));
            bottomButton.setButtonMinWidth(context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_bottom_button_min_width_rom13_5));
            bottomButton.setButtonMaxWidth(context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_bottom_button_min_width_rom13_5));
            bottomButton.setButtonText(bottomButtonText);
            bottomButton.view.setOnClickListener(bottomButtonClickListener);
            bottomButton.setButtonMinLines(1);
            // The button's width is fixed to the bottom button minimum width, the same value used
            // as its min and max above, and it is pinned to the bottom of its RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(BlankDimenRes.torviria_blank_bottom_button_min_width_rom13_5), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomButtonLayout.addView(bottomButton.view, layoutParams);
        }
        // Equal top and bottom margins of bottomSpace keep the centered block in the same place
        // relative to the area above the bottom button.
        ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
            // TODO: 是否有更优的解决方式
            relativeLayoutParams.bottomMargin = bottomSpace;
            relativeLayoutParams.topMargin = bottomSpace;
            // For page centering outside picture mode, the CENTER_VERTICAL rule is removed and the
            // top margin zeroed. onLayout then computes the real top margin.
            if (pageCenterVertical && !pictureMode) {
                relativeLayoutParams.topMargin = 0;
                relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                relativeLayoutParams.topMargin = bottomSpace;
                relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            blankCenterLayout.setLayoutParams(relativeLayoutParams);
        }
        // Binding happens on each refresh, so calling refreshContent again binds the helper again.
        responsiveHelper.bind(this);
    }

    /**
     * Builds the icon only when no holder exists or the shared sIconLoaded flag is false. It then
     * hides the view, resets the scroll position, starts the icon and starts the fade, whose start
     * callback shows the view again.
     */
    public void startShowAnimation() {
        if (animating) return;
        // sIconLoaded is static and shared by every instance, and any instance's detach clears it.
        // The null check on iconHolder still lets a fresh instance build its icon while the flag
        // is set.
        if (!sIconLoaded || iconHolder == null) {
            // Order of choice: a lottie path ending in .json, then a positive drawable resource,
            // then an empty holder. When neither attribute was given, iconDrawable is wrapped
            // instead, as a lottie helper if it is a LottieDrawable.
            if (iconResId != 0 || !TextUtils.isEmpty(iconLottiePath)) {
                //有传图标资源
                if (!TextUtils.isEmpty(iconLottiePath) && iconLottiePath.endsWith(".json")) {
                    iconHolder = new BlankLottieHelper(context, iconLottiePath);
                } else if (iconResId > 0) {
                    Drawable drawable = context.getDrawable(iconResId);
                    // mutate gives this view its own drawable state, so starting the animation
                    // does not change other users of the same resource drawable.
                    drawable = drawable.mutate();
                    iconHolder = new AnimatedVectorHelper(drawable);
                } else {
                    iconHolder = new AnimatedVectorHelper(null);
                }
            } else if (iconDrawable instanceof LottieDrawable) {
                iconHolder = new BlankLottieHelper(iconDrawable);
            } else {
                iconHolder = new AnimatedVectorHelper(iconDrawable);
            }
            iconView.setImageDrawable(iconHolder.drawable);
            sIconLoaded = true;
        }
        // Alpha is zeroed before the view is shown, so the first frame after the fade starts does
        // not flash the texts and buttons at full opacity.
        blankTextView.setAlpha(0f);
        blankAssistTextView.setAlpha(0f);
        if (firstCenterButton != null) {
            firstCenterButton.view.setAlpha(0f);
        }
        if (secondCenterButton != null) {
            secondCenterButton.view.setAlpha(0f);
        }
        if (bottomButton != null) {
            bottomButton.view.setAlpha(0f);
        }
        // Hiding the view first lets the fade's start callback show it again. The change to GONE
        // also runs onVisibilityChanged, which stops the icon, so start must be called after it.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
        // Each show starts from the top of the scroll range.
        scrollTo(0, 0);
        if (iconHolder != null) iconHolder.start();
        fadeAnimator.start();
    }

    public TextView getBlankAssistTextView() {
        return blankAssistTextView;
    }

    public TextView getBlankTextView() {
        return blankTextView;
    }

    /**
     * Returns null when refreshContent did not build a bottom button, which happens whenever a
     * center button text is set or the bottom text is empty.
     */
    public View getBottomButtonView() {
        if (bottomButton != null && bottomButton.view != null) {
            return bottomButton.view;
        }
        return null;
    }

    /**
     * Returns null when firstCenterButtonText was empty at the last refresh.
     */
    public View getFirstCenterButtonView() {
        if (firstCenterButton != null && firstCenterButton.view != null) {
            return firstCenterButton.view;
        }
        return null;
    }

    /**
     * Returns null when secondCenterButtonText was empty at the last refresh.
     */
    public View getSecondCenterButtonView() {
        if (secondCenterButton != null && secondCenterButton.view != null) {
            return secondCenterButton.view;
        }
        return null;
    }

    public View getIconView() {
        return iconView;
    }


    /**
     * Recomputes the pad margin for the current orientation and navigation setting. It only
     * applies the margin when a bottom button text exists, since the bottom layout is otherwise
     * hidden.
     */
    public final void updateBottomButtonMarginLayout() {
        if (!TextUtils.isEmpty(bottomButtonText)) {
            getBottomButtonMargin();
            ViewUtils.setMarginBottom(bottomButtonLayout, bottomButtonMarginBottom);
        }
    }

    /**
     * Static, so the flag is shared across every VBlankView in the process.
     */
    public static boolean sIconLoaded = false;

    /**
     * Makes the first attach build the content exactly once. Later detach and attach cycles keep
     * the built content, so use Refresher to rebuild after changing fields.
     */
    public boolean initialized = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!initialized) {
            // Styling and font weight are applied before initDimens and refreshContent, and then
            // only on the first attach.
            ViewStyleUtils.setStyleMode(iconView, 0);
            ViewStyleUtils.setStyleMode(blankTextView, 0);
            ViewStyleUtils.setStyleMode(blankAssistTextView, 0);

            if (DeviceUtils.isPad()) {
                FontUtils.setPadFontWeight(blankTextView, 60);
                FontUtils.setPadFontWeight(blankAssistTextView, 60);
            } else {
                FontUtils.setFontWeight(blankTextView, 60);
                FontUtils.setFontWeight(blankAssistTextView, 60);
            }
            initDimens();
            refreshContent();
            initialized = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the shared flag so the next startShowAnimation, in any instance whose holder is
        // null or on a later show, rebuilds the icon drawable.
        sIconLoaded = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to responsiveHelper. Picture mode and the bottom margin
        // change only through the ResponsiveListener callbacks.
        responsiveHelper.dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            if (iconHolder != null) {
                iconHolder.stop();
            }
            if (fadeAnimator != null && fadeAnimator.isRunning()) {
                fadeAnimator.cancel();
            }
        }
    }

    public void setActivity(Activity activity) {
    }

    /**
     * Updates the text and content description only. Visibility, size and color are not touched,
     * so a text view hidden at the last refresh stays hidden until refreshContent runs.
     */
    public void setBlankText(CharSequence blankText) {
        this.blankText = blankText;
        blankTextView.setText(blankText);
        setContentDescription(this.blankText);
    }


    /**
     * Unlike setBlankText, this toggles visibility: empty text hides the assist view. Size and
     * color from the last refresh are kept.
     */
    public void setBlankAssistText(CharSequence blankAssistText) {
        this.blankAssistText = blankAssistText;
        if (!TextUtils.isEmpty(blankAssistText)) {
            blankAssistTextView.setText(this.blankAssistText);
            blankAssistTextView.setVisibility(VISIBLE);
            blankAssistTextView.setContentDescription(this.blankAssistText);
        } else {
            blankAssistTextView.setVisibility(GONE);
        }
    }


    /**
     * 重置底部按钮事件
     */
    public void setBottomButtonClickListener(View.OnClickListener listener) {
        bottomButtonClickListener = listener;
        if (bottomButton != null && bottomButton.view != null) {
            bottomButton.view.setOnClickListener(listener);
        }
    }

    /**
     * Rebuilds a view after its public fields have changed. initDimens runs first because
     * refreshContent reads the dimensions it sets.
     */
    public static class Refresher {
        public VBlankView blankView;

        public Refresher(VBlankView vBlankView) {
            blankView = vBlankView;
        }

        public VBlankView refresh() {
            blankView.initDimens();
            blankView.refreshContent();
            return blankView;
        }
    }

    /**
     * Returns -1 when no freeform bundle is available. Otherwise it returns the top margin, in
     * unscaled pixels, that would put the content block's center at the scaled display's middle.
     */
    public final int getFreeformCenterOffset() {
        Bundle freeModeBundle = getFreeModeBundle();
        if (freeModeBundle == null) return -1;
        float scale = (float) freeModeBundle.get("vivo_freeform_scale");
        int displayHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * scale);
        int[] locationInWindow = new int[2];
        getLocationInWindow(locationInWindow);
        int blankCenterLayoutHeight = (int) (blankCenterLayout.getHeight() * scale);
        // Example: display height 2000, scale 0.5 gives 1000. With a window y of 100 (scaled 50)
        // and a content height of 400 (scaled 200), the result is (500 - 50 - 100) / 0.5 = 700. A
        // negative result makes callers fall back to the center rule.
        int offset = (int) ((displayHeight / 2 - locationInWindow[1] * scale - blankCenterLayoutHeight / 2) / scale);
        return offset;
    }


    /**
     * Picture mode holds for window status 256 or 2, or for status 4 when the window is taller
     * than half the physical screen, for example 1300 of 2400, about 0.54. Layout params change
     * only when the mode flips and pageCenterVertical is set.
     */
    public void updatePictureMode(ResponsiveState responsiveState) {
        if (responsiveState == null) return;
        boolean isPictureMode = false; // 是否宽边转高边 默认否
        if (responsiveState.windowStatus == 256 ||
            responsiveState.windowStatus == 2 ||
            ((responsiveState.windowStatus == 4) && ((float) responsiveState.windowHeight / (float) getFullScreenHeight()) > 0.5f)) {
            isPictureMode = true;
        }
        // An unchanged mode returns early but still clears firstResponsiveUpdate.
        if (pictureMode == isPictureMode) {
            firstResponsiveUpdate = false;
            return;
        }
        pictureMode = isPictureMode;
        if (pageCenterVertical) {
            StringBuilder sb = new StringBuilder();
            sb.append(" updatePictureMode :").append(responsiveState.toString()).append("_")
                .append(VERSION);
            LogUtils.logInfo(sb.toString());
            ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                // Both margins are reset to bottomSpace before the branch below decides on
                // centering.
                relativeLayoutParams.topMargin = relativeLayoutParams.bottomMargin = bottomSpace;
                if (pictureMode) {
                    // Forced centering needs forcePictureModeCenter, a stored state with status
                    // 256 and a call after the first update. Otherwise picture mode just uses the
                    // center rule.
                    if (forcePictureModeCenter && this.responsiveState != null && this.responsiveState.windowStatus == 256) {
                        if (!firstResponsiveUpdate) {
                            // 只在freeform模式下，宽边转高边才做强制中间处理
                            int markTop = 0;
                            if (this.responsiveState.windowStatus == 256) {
                                markTop = getFreeformCenterOffset();
                            }
                            // With no usable offset, only the center rule is added. With an
                            // offset, it becomes the top margin and the center rule is dropped.
                            if (markTop < 0) {
                                if (relativeLayoutParams.topMargin != markTop) {
                                    relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                }
                            } else if (relativeLayoutParams.topMargin != markTop) {
                                relativeLayoutParams.bottomMargin = bottomSpace;
                                relativeLayoutParams.topMargin = markTop;
                                relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                blankCenterLayout.setLayoutParams(relativeLayoutParams);
                            }
                        }
                    } else {
                        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    }
                } else {
                    // Leaving picture mode removes centering, and onLayout computes the
                    // page-centered top margin on the next pass.
                    relativeLayoutParams.topMargin = 0;
                    relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                }
                blankCenterLayout.setLayoutParams(relativeLayoutParams);
            }
        }
        firstResponsiveUpdate = false;
    }

    /**
     * Adjusts blankCenterLayout after each layout. Each branch calls setLayoutParams, which
     * requests another layout, only when the margin actually differs, so the layout passes settle
     * instead of repeating.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // height is this view's own height, not the child's.
        int height = b - t;
        if (pageCenterVertical && !pictureMode) {
            int blankTextHeight = blankCenterLayout.getHeight();
            int showContentHeight = height - bottomSpace;
            // When the content does not fit in the height left above bottomSpace, it is pinned to
            // the top so its start stays visible and scrollable.
            if (showContentHeight <= blankTextHeight) {
                ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                    if (relativeLayoutParams.topMargin != 0) {
                        relativeLayoutParams.bottomMargin = bottomSpace;
                        relativeLayoutParams.topMargin = 0;
                        relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        blankCenterLayout.setLayoutParams(relativeLayoutParams);
                    }
                }
            } else {
                // 寻找屏幕的中心
                int windowHeight = getFullScreenHeight();

                int[] locationScreen = new int[]{0, 0};
                getLocationOnScreen(locationScreen);
                int layoutScreenY = locationScreen[1];
                // The content can be centered on the screen only when this view straddles the
                // screen's middle. Otherwise the fallback below centers it within the view.
                if (layoutScreenY < windowHeight / 2 && layoutScreenY + height > windowHeight / 2) {
                    locationScreen = new int[]{0, 0};
                    blankCenterLayout.getLocationOnScreen(locationScreen);
                    int contentScreenY = locationScreen[1];
                    // Example: a screen of 2400 has its middle at 1200. Content 400 tall gives
                    // pageCenterY 1000, and with the view's top at 300 the needed top margin is
                    // 700.
                    int pageCenterY = windowHeight / 2 - blankTextHeight / 2;
                    int centerMarginTop = pageCenterY - layoutScreenY;

                    StringBuilder sb = new StringBuilder();
                    sb.append(" windowCenter : ").append(windowHeight / 2)
                        .append(" layoutHeight : ").append(height)
                        .append(" contentHeight : ").append(blankTextHeight)
                        .append("showContentHeight:").append(showContentHeight)
                        .append(" layoutScreenY : ").append(layoutScreenY)
                        .append(" | contentScreenY : ").append(contentScreenY)
                        .append(" pageCenterY : ").append(pageCenterY)
                        .append(" centerMarginTop : ").append(centerMarginTop)
                        .append("_").append(VERSION);
                    LogUtils.logDebug(sb.toString());
                    // The screen-centered margin is used only when it is positive and leaves the
                    // content above bottomSpace. With height 1800 and bottomSpace 100,
                    // showContentHeight is 1700 and the limit is 1300, so 700 is accepted.
                    if (centerMarginTop <= 0 || centerMarginTop >= (showContentHeight - blankTextHeight)) {
                        ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                            // Fallback centers within the view. If half the free space is at most
                            // bottomSpace, the content is pushed down to leave exactly bottomSpace
                            // below it. Example: height 1000, content 700, bottomSpace 200 gives
                            // 150, then 100.
                            int topMargin = (height - blankTextHeight) / 2;
                            if (topMargin <= bottomSpace) {
                                topMargin = (height - blankTextHeight) - bottomSpace;
                            }
                            if (relativeLayoutParams.topMargin != topMargin) {
                                relativeLayoutParams.bottomMargin = bottomSpace;
                                relativeLayoutParams.topMargin = topMargin;
                                relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                blankCenterLayout.setLayoutParams(relativeLayoutParams);
                            }
                        }
                    } else {
                        // 实现pageCenterVertical效果
                        ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
                        if (layoutParams instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                            if (relativeLayoutParams.topMargin != centerMarginTop) {
                                relativeLayoutParams.bottomMargin = bottomSpace;
                                relativeLayoutParams.topMargin = centerMarginTop;
                                relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                blankCenterLayout.setLayoutParams(relativeLayoutParams);
                            }
                        }
                    }
                } else {
                    ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                        int topMargin = (height - blankTextHeight) / 2;
                        if (topMargin <= bottomSpace) {
                            topMargin = (height - blankTextHeight) - bottomSpace;
                        }
                        if (relativeLayoutParams.topMargin != topMargin) {
                            relativeLayoutParams.bottomMargin = bottomSpace;
                            relativeLayoutParams.topMargin = topMargin;
                            relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                            blankCenterLayout.setLayoutParams(relativeLayoutParams);
                        }
                    }
                }
            }
        } else if (bottomSpace > 0) {
            // 底部多加了bottomSpace，需要有上移处理
            int blankTextHeight = blankCenterLayout.getHeight();
            int contentSpace = height - blankTextHeight;
            ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
            // With at least twice bottomSpace free, the center rule is kept and -1 is stored as
            // the top margin. That value is the marker checked above, so the params are rewritten
            // only once.
            if (contentSpace >= 2 * bottomSpace) {
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                    if (relativeLayoutParams.topMargin != -1) {
                        relativeLayoutParams.bottomMargin = bottomSpace;
                        relativeLayoutParams.topMargin = -1;
                        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        blankCenterLayout.setLayoutParams(relativeLayoutParams);
                    }
                }
            } else {
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                    // With less room, the content sits just above bottomSpace. Example: height
                    // 1000, content 800, bottomSpace 150 gives contentSpace 200, which is under
                    // 300, so the top margin is 50, clamped at 0.
                    int topMargin = contentSpace - bottomSpace;
                    if (topMargin < 0) topMargin = 0;
                    if (relativeLayoutParams.topMargin != topMargin) {
                        relativeLayoutParams.bottomMargin = bottomSpace;
                        relativeLayoutParams.topMargin = topMargin;
                        relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        blankCenterLayout.setLayoutParams(relativeLayoutParams);
                    }
                }
            }
        } else {
            // pictureModeScreenCenter宽变强制居中逻辑
            if (!pictureMode || !forcePictureModeCenter) return;
            // freeform 强制设置
            if (responsiveState == null || responsiveState.windowStatus != 256)
                return;
            int markTop = getFreeformCenterOffset();
            ViewGroup.LayoutParams layoutParams = blankCenterLayout.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                if (markTop < 0) {
                    // getRule returns 0 when CENTER_VERTICAL is not set, so the params are
                    // rewritten only if centering is missing or the top margin has drifted from
                    // bottomSpace.
                    if (relativeLayoutParams.getRule(RelativeLayout.CENTER_VERTICAL) == 0 || relativeLayoutParams.topMargin != bottomSpace) {
                        relativeLayoutParams.bottomMargin = bottomSpace;
                        relativeLayoutParams.topMargin = bottomSpace;
                        relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        blankCenterLayout.setLayoutParams(relativeLayoutParams);
                    }
                } else if (relativeLayoutParams.topMargin != markTop) {
                    relativeLayoutParams.bottomMargin = bottomSpace;
                    relativeLayoutParams.topMargin = markTop;
                    relativeLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    blankCenterLayout.setLayoutParams(relativeLayoutParams);
                }
            }
        }
    }

    /**
     * Returns the display's real height, including system decoration areas, which may exceed the
     * window height in split or freeform windows.
     */
    private int getFullScreenHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Rect rect = new Rect();
        Point point = new Point();
        // 获取物理屏幕尺寸
        display.getRealSize(point);
        rect.set(0, 0, point.x, point.y);
        int fullScreenHeight = rect.height();
        return fullScreenHeight;
    }


    /**
     * Reaches the window manager service through reflection and takes the first Bundle in the list
     * it returns. An empty list gives null, and any reflection or cast failure is logged and also
     * gives null.
     */
    private Bundle getFreeModeBundle() {
        Bundle bundle = null;
        try {
            //判断待生产的节点界面是否处于freeform分屏模式
            Class emptyService = Class.forName("android.view.WindowManagerGlobal");
            Method getService = emptyService.getDeclaredMethod("getWindowManagerService");
            getService.setAccessible(true);
            Object windowManager = getService.invoke(emptyService);

            Class forName = windowManager.getClass();
            Method method = forName.getDeclaredMethod("getVivoFreeformTasks");
            method.setAccessible(true);
            List list = (List) method.invoke(windowManager);
            if (androidx.transition.UiUtils.isEmptyCollection(list)) {
                return bundle;
            } else {
                bundle = (Bundle) list.get(0);

            }
        } catch (Exception e) {
            bundle = null;
            LogUtils.logTagged(TAG, "getFreeModeBundle error");
        }
        return bundle;
    }


    /**
     * Lets ScrollView handle touches only when the child is taller than the padded viewport.
     * Example: viewport 1000 with no padding and a child of 1200 gives -200, so scrolling works.
     * Otherwise the event is consumed with true, so nothing scrolls and touches do not reach views
     * behind.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        View child = getChildAt(0);
        if (child != null) {
            final int childHeight = child.getHeight();
            intercept = getHeight() - getPaddingTop() - childHeight - getPaddingBottom() < 0;
        }

        if (intercept) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }
}
