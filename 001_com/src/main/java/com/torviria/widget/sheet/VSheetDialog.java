/*
 * Bottom sheet dialog that places its content, title bar and buttons in an inflated container
 * driven by a VBottomSheetBehavior. Callers store the custom view and title through the
 * setContentView and setTitle overrides, then setupViews builds the view tree, and ensureContainer
 * creates the container and behavior on first need. On start the sheet springs up from below while
 * the window background alpha fades in. cancel first asks the behavior for state 5, whose settling
 * starts the exit fade, and completes the platform cancel only once that state is reached and no
 * fade runs. The attached flag gates cancel and dismiss, and optional hover effects are wired up
 * through reflection in onCreate.
 */
package com.torviria.widget.sheet;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.components.divider.VDivider;
import com.vivo.springkit.google.DynamicAnimation;
import com.vivo.springkit.google.SpringAnimation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 从页面底部滑动出来的分享、选择框
 */
public class VSheetDialog extends Dialog implements com.torviria.widget.responsive.ResponsiveListener {
    /**
     * When true, the target dim follows night mode (0.6 at night, 0.3 otherwise); when false,
     * dimRatio is used instead.
     */
    public boolean useAutoDim = true;//是否自动计算透明度
    public TextView titleView;//文本控件
    public VSheetHandleBar handleBar;//指示控件
    public VDivider divider;//分隔线控件
    public boolean cancelable = true;//弹框是否可以取消
    public boolean cancelOnTouchOutside = true;//点击弹框以外区域是否可以取消弹框
    public View touchOutsideView;
    /**
     * Copied into the behavior's maxHeight only when the container is first built; later changes
     * to this field are not forwarded. The value -1 is passed on as is.
     */
    public int initialPeek = -1;//初始化设置的最大高度
    /**
     * Shared behavior callback, added once to the behavior's callback list in ensureContainer. It
     * closes the dialog when state 5 is reached, keeps the handle bar, divider and hover targets
     * in step with the sheet, and starts the exit fade when settling begins.
     */
    public VBottomSheetBehavior.SheetCallback stateCallback = new VBottomSheetBehavior.SheetCallback() {//滑动监听
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // State 5 is the state cancel() requests. Reaching it calls cancel() again, which
            // finishes the close unless the exit fade is still running; in that case the fade's
            // end listener retries.
            if (newState == 5) {
                cancel();
            }
            if (handleBar != null) {
                handleBar.setState(newState);
            }
            if (hoverEnabled) {
                hoverHelper.updateTargetsPosition(handleBar);
                hoverHelper.updateAllTargetsPosition();
            }
            // 1：拖动中
            if (newState == 1) {
                hoverHelper.resetPointer(false);
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset, int remainingDistance, int height) {
        }

        @Override
        public void onScrollTopChanged(boolean isAtTop) {
            // The divider shows only while the content is scrolled to the top; otherwise it is
            // INVISIBLE and keeps its space.
            if (divider != null) {
                if (isAtTop) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onLayoutChanged(View bottomSheet, boolean isLandscape) {
            if (handleBar != null) {
                // The handle bar keeps its layout space in both cases and is visible only in
                // landscape.
                if (isLandscape) {
                    handleBar.setVisibility(View.VISIBLE);
                } else {
                    handleBar.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onSettlingStarted() {
            if (hoverEnabled) {
                hoverHelper.resetPointer(false);
            }
            // Stops a still-running enter spring before the sheet settles.
            if (springAnimator != null && springAnimator.running) {
                springAnimator.cancel();
            }
            // Only one exit fade is built at a time, so a repeated settle while one runs keeps the
            // current fade. A running enter fade is cancelled first so the two animators do not
            // both write dimAlpha.
            if (exitAnimator == null || !exitAnimator.isRunning()) {
                if (enterAnimator != null && enterAnimator.isRunning()) {
                    enterAnimator.cancel();
                }
                // Fades down to 0 over 300 ms from whatever alpha is shown, for example from 76
                // after a full daytime enter fade, or from a lower value if the enter fade was cut
                // short.
                exitAnimator = ValueAnimator.ofInt(dimAlpha, 0);
                exitAnimator.setDuration(300);
                exitAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
                exitAnimator.addUpdateListener(new SheetAlphaUpdateListener(VSheetDialog.this));
                exitAnimator.addListener(new SheetAnimatorListener(VSheetDialog.this));
                exitAnimator.start();
            }
        }
    };
    /**
     * Window background drawn behind the sheet as the dim layer. Its alpha, mirrored in dimAlpha,
     * is animated instead of using the window dim amount, which onCreate sets to 0.
     */
    public Drawable dimDrawable = new ColorDrawable(Color.BLACK);//背景色
    public int dimAlpha = 0;//背景透明度
    public float dimRatio = 0.3F;//不自动计算透明度时使用的背景透明度比例
    public boolean edgeToEdge = false;//设置边到边
    public FrameLayout container;
    public CoordinatorLayout coordinatorLayout;
    public VCustomRoundRectLayout bottomSheetLayout;
    public ViewGroup buttonContainer;
    /**
     * Set once the outside-touch setting is known, either from the theme in
     * TouchOutsideClickListener or from setCanceledOnTouchOutside. After that,
     * cancelOnTouchOutside is not reread.
     */
    public boolean outsideTouchAttrRead;

    public int windowWidth = WindowManager.LayoutParams.MATCH_PARENT;//宽度
    public int windowHeight = WindowManager.LayoutParams.MATCH_PARENT;//高度
    public int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    /**
     * Applied to the window in onCreate unless it is -1.
     */
    public int gravity = -1;

    public View contentView;
    public VHotspotButton secondaryButton;
    public VHotspotButton mainButton;
    public ValueAnimator enterAnimator, exitAnimator;
    public SpringAnimation springAnimator;
    /**
     * True from the start to the end of the exit fade; cancel() does not complete while it is set.
     */
    public boolean animatingDismiss = false;
    /**
     * Mirrors window attachment. cancel() and dismiss() do nothing while it is false, for example
     * before the first show or after detaching.
     */
    public boolean attached = false;
    public VBottomSheetBehavior<LinearLayout> behavior;

    /**
     * 悬停光效
     */
    public final ReflectiveEventDispatcher hoverHelper = new ReflectiveEventDispatcher();
    /**
     * 悬停光效开关
     */
    public boolean hoverEnabled;
    public boolean layoutFlag = true;
    public VHotspotButton closeButton;
    /**
     * Context used for resources, system services and the responsive subject. It can differ from
     * getContext(), which returns the themed dialog context.
     */
    public Context context;

    public com.torviria.widget.responsive.ResponsiveLayoutHelper responsiveHelper;
    public com.torviria.widget.responsive.ResponsiveState responsiveConfig;
    public SheetContent contentHolder;

    /**
     * A context that DisplayUtils does not accept is replaced by the result of
     * androidx.transition.UiUtils.createResMapContext before use.
     */
    public VSheetDialog(Context context) {
        super(context, SheetStyles.BottomSheetDialog);
        LogUtils.log("vsheet_5.0.0.4", "new instance");
        if (DisplayUtils.isCompatibleContext(context)) {
            this.context = context;
        } else {
            this.context = androidx.transition.UiUtils.createResMapContext(context);
        }

        DisplayUtils.isCompatibleContext(context);
        // The holder keeps the custom view, its layout params and the title until setupViews
        // places them. The responsive helper is bound here, so responsive state can arrive before
        // the behavior exists; ensureContainer copies it in later.
        contentHolder = new SheetContent();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        responsiveHelper = new com.torviria.widget.responsive.ResponsiveLayoutHelper();
        responsiveHelper.bind(this);
    }

    /**
     * 初始化控件
     */
    public void setupViews() {
        // Must run after the custom view has been stored with setContentView, since that view and
        // its params are read here. The title bar layout is inflated only once, and later calls
        // reuse it and add the same views again.
        View customView = contentHolder.customView;
        ViewGroup.LayoutParams contentParams = contentHolder.customLayoutParams;
        ensureContainer();
        CoordinatorLayout coordinator = container.findViewById(SheetIds.coordinator);
        if (contentView == null) {
            // titleResId picks the title layout: NO_GRAVITY or any value other than START and LEFT
            // gives the centered title, while START or LEFT gives the left-aligned one.
            if (contentHolder.titleResId == Gravity.NO_GRAVITY) {
                contentView = getLayoutInflater().inflate(SheetLayouts.torviria_sheet_title_center_rom14_0, null, false);
            } else if (contentHolder.titleResId != Gravity.START
                    && contentHolder.titleResId != Gravity.LEFT) {
                contentView = getLayoutInflater().inflate(SheetLayouts.torviria_sheet_title_center_rom14_0, null, false);
            } else {
                contentView = getLayoutInflater().inflate(SheetLayouts.torviria_sheet_title_left_rom14_0, null, false);
            }
        }
        buttonContainer = contentView.findViewById(SheetIds.sheet_btn);
        handleBar = contentView.findViewById(SheetIds.drag_hot);
        // Clicks on the handle bar go to BottomSheetDismissClickListener. The bar is also given
        // the behavior instance, which getBehavior creates if needed.
        handleBar.setOnClickListener(new BottomSheetDismissClickListener(this));
        handleBar.setBehavior(getBehavior());
        divider = contentView.findViewById(SheetIds.divider);
        divider.setFollowColor(false);
        // From ROM version 15 the divider gets a fixed color; setFollowColor(false) above applies
        // on every version.
        if (RomVersionUtils.getRomVersion(context) >= 15.0f) {
            divider.setDividerColor(context.getResources().getColor(SheetColors.torviria_sheet_divider_color_rom15_0));
        }
        mainButton = contentView.findViewById(SheetIds.sheet_dialog_main_button);
        secondaryButton = contentView.findViewById(SheetIds.sheet_dialog_secondary_button);
        closeButton = contentView.findViewById(SheetIds.sheet_dialog_close_button);
        titleView = contentView.findViewById(SheetIds.sheet_dialog_title);
        FontUtils.setFontWeight(titleView, 75);
        ReflectionUtils.setNightMode(titleView, 0);
        // 通过反射关闭关闭按钮的夜间模式
        try {
            Method setNightMode = Class.forName("android.view.View").getDeclaredMethod("setNightMode", int.class);
            setNightMode.setAccessible(true);
            setNightMode.invoke(closeButton, 0);
        } catch (Exception e) {
        }
        closeButton.setBackgroundResource(SheetDrawables.torviria_sheet_exit_rom14_0);
        closeButton.setOnClickListener(new CancelOnClickListener(this));
        closeButton.setContentDescription(getContext().getString(SheetStrings.torviria_sheet_button_roledescription_rom14_0));
        // The title is copied to the handle bar's content description and to the title text only
        // when it was set with setTitle before this call.
        if (handleBar != null && contentHolder.title != null) {
            handleBar.setContentDescription(contentHolder.title);
        }
        if (contentHolder.title != null && titleView != null) {
            titleView.setText(contentHolder.title);
        }

        // Clearing first keeps repeated setupViews calls from adding the views twice. The title
        // bar is added before the custom view.
        bottomSheetLayout.removeAllViews();
        if (contentView != null) {
            bottomSheetLayout.addView(contentView);
        }
        if (contentParams == null) {
            bottomSheetLayout.addView(customView);
        } else {
            bottomSheetLayout.addView(customView, contentParams);
        }

        // The touch_outside view is looked up inside the coordinator, and taps on it go to
        // TouchOutsideClickListener.
        touchOutsideView = coordinator.findViewById(SheetIds.touch_outside);
        touchOutsideView.setOnClickListener(new TouchOutsideClickListener(this));
        ViewCompat.setAccessibilityDelegate(bottomSheetLayout, new SheetAccessibilityDelegate(this));
        bottomSheetLayout.setOnTouchListener(new SheetTouchInterceptor(this));
        // super.setContentView is used because this class's own setContentView overrides only
        // store the view.
        super.setContentView(container);
    }

    /**
     * Both responsive callbacks store the state and forward it to the behavior if it exists. If it
     * does not, ensureContainer copies the state when it builds the behavior.
     */
    @Override
    public void onBindResponsive(com.torviria.widget.responsive.ResponsiveState responsiveState) {
        this.responsiveConfig = responsiveState;
        if (behavior != null) {
            behavior.responsiveHelper = responsiveState;
        }
    }

    @Override
    public void onResponsiveLayout(Configuration newConfig, com.torviria.widget.responsive.ResponsiveState responsiveState, boolean changed) {
        this.responsiveConfig = responsiveState;
        if (behavior != null) {
            behavior.responsiveHelper = responsiveState;
        }
    }

    /**
     * Closes in two steps. The first call while attached moves the behavior to state 5, whose
     * settling starts the exit fade. A later call, from the state callback or the fade's end
     * listener, hides the sheet and runs the platform cancel once state 5 is reached and no fade
     * runs. Calls while not attached do nothing.
     */
    @Override
    public void cancel() {
        if (attached) {
            VBottomSheetBehavior<LinearLayout> behavior = getBehavior();
            if (behavior.state != 5) {
                behavior.setState(5);
            } else if (!animatingDismiss) {
                bottomSheetLayout.setVisibility(View.INVISIBLE);
                super.cancel();
            }
        }
    }

    /**
     * Creates the container, coordinator, sheet layout and behavior on the first call; afterwards
     * it just returns the cached container.
     */
    public final FrameLayout ensureContainer() {
        if (container == null) {
            container = (FrameLayout) View.inflate(getContext(),
                    SheetLayouts.torviria_sheet_dialog_container_rom14_0, null);
            coordinatorLayout = container.findViewById(SheetIds.coordinator);
            bottomSheetLayout = container.findViewById(SheetIds.design_bottom_sheet);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                bottomSheetLayout.setOutlineSpotShadowColor(context.getResources().getColor(SheetColors.torviria_sheet_shadow_color_rom14_0));
            }

            behavior = VBottomSheetBehavior.from(bottomSheetLayout);
            // The contains check keeps the shared callback from being registered twice with the
            // same behavior.
            if (!behavior.callbacks.contains(this.stateCallback)) {
                behavior.callbacks.add(this.stateCallback);
            }
            // Applies settings made before the container existed: cancelable, initialPeek and the
            // responsive state. Later setCancelable and responsive changes are forwarded by their
            // own methods.
            behavior.setHideable(cancelable);
            this.behavior.maxHeight = initialPeek;
            this.behavior.setPeekHeight(-1);
            if (responsiveConfig != null) {
                behavior.responsiveHelper = responsiveConfig;
            }
            behavior.restoreFlags = 0;

            Resources res = context.getResources();
            // setupViews assigns these views only after its call to this method, so on that path
            // they are still null here and this tinting is skipped.
            if (titleView != null) {
                titleView.setTextColor(res.getColor(SheetColors.torviria_sheet_text_title_color_rom14_0));
            }

            if (handleBar != null) {
                handleBar.setBackground(res.getDrawable(SheetDrawables.torviria_sheet_handle_bar_rom14_0));
            }
            if (closeButton != null) {
                closeButton.setBackground(res.getDrawable(SheetDrawables.torviria_sheet_exit_rom14_0));
            }
            bottomSheetLayout.refreshRadius();
        }

        return container;
    }

    /**
     * Closes at once without the exit fade, and only while attached. It hides the sheet and resets
     * the dim to 0, so the next show fades in from 0.
     */
    @Override
    public void dismiss() {
        if (attached) {
            bottomSheetLayout.setVisibility(View.INVISIBLE);
            dimAlpha = 0;
            dimDrawable.setAlpha(dimAlpha);
            super.dismiss();
        }
    }

    /**
     * Hover enter, move and exit events from pointer-class sources are copied to the hover helper
     * unless the behavior is settling. The event is also passed to normal dispatch in every case.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        if (hoverEnabled && !getBehavior().isSettling && (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE || action == MotionEvent.ACTION_HOVER_EXIT) {
                hoverHelper.forwardHoverEvent(ev);
            }
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    /**
     * Forwards down, move, up and cancel touch events from pointer sources in the same way, before
     * normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (hoverEnabled && !getBehavior().isSettling && (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                hoverHelper.forwardTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the container on first use, so the behavior can be requested before setupViews has
     * run.
     */
    public VBottomSheetBehavior<LinearLayout> getBehavior() {
        if (behavior == null) {
            ensureContainer();
        }

        return behavior;
    }


    @Override
    public Activity getResponsiveSubject() {
        return ViewUtils.findActivity(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Setting attached here is what lets cancel() and dismiss() act. The fits-system-windows
        // flags are set only on views that already exist.
        attached = true;
        if (getWindow() != null) {
            if (container != null) {
                container.setFitsSystemWindows(true);
            }

            if (coordinatorLayout != null) {
                coordinatorLayout.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the close button is hidden and the dialog cannot be cancelled, back first returns
        // the sheet to state 4. A back press in state 4, or any back press in other cases, goes to
        // the platform handling.
        if (closeButton != null && closeButton.getVisibility() == View.GONE && !cancelable) {
            if (getBehavior().state != 4) {
                getBehavior().setState(4);
                return;
            }
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (window != null) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The window title is set only when accessibility is enabled with touch exploration
            // on.
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            final boolean accessibilityEnabled = accessibilityManager != null
                    && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
            if (accessibilityEnabled) {
                if (!androidx.transition.UiUtils.isNullOrEmptyString(null)) {
                    window.setTitle(null);
                } else {
                    window.setTitle(getContext().getString(getContext().getResources().getIdentifier("popup_window_default_title", "string", "android")));
                }
            }

            // Handle edge to edge for the window if needed
            if (edgeToEdge) {
                // Edge-to-edge lets the window lay out beyond the screen decor limits, and the
                // sheet layout is told to merge the bottom padding.
                bottomSheetLayout.mergeBottomPadding = true;
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            window.setLayout(windowWidth, windowHeight);
            window.setSoftInputMode(softInputMode);
            if (gravity != -1) {
                window.setGravity(gravity);
            }

            // Dimming is drawn by dimDrawable as the window background, so the platform dim and
            // window animations are turned off and the sheet animates itself in onStart. The
            // setGravity and setLayout calls that follow replace the gravity and width applied
            // above.
            window.setDimAmount(0);
            window.setWindowAnimations(0);
            window.setGravity(Gravity.CENTER_HORIZONTAL);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
            // The background starts fully transparent, and onStart raises it.
            dimDrawable.setAlpha(0);
            window.setBackgroundDrawable(dimDrawable);

            // Hover support is read from the device once per onCreate. When it is off, the
            // dispatch methods and the settling callback skip the hover helper.
            hoverEnabled = DeviceUtils.isHoverSupported();
            if (hoverEnabled) {
                // The hover effect object is created by reflection only if none exists yet and
                // reflection is supported. The shadow helper is attached only when both it and the
                // helper interface class load; if any class is missing, that step is skipped.
                ViewGroup decorView = (ViewGroup) window.getDecorView();
                // 创建悬停光效，并为其设置多阴影辅助类
                if (hoverHelper.target == null && hoverHelper.isReflectionSupported()
                        && (hoverHelper.target = ReflectionUtils.newInstance("com.vivo.widget.hover.HoverEffect",
                        new Class<?>[]{ViewGroup.class}, new Object[]{decorView})) != null) {
                    Object shadowHelper = ReflectionUtils.newInstance("com.vivo.widget.hover.core.MultiShadowHelper",
                            new Class<?>[]{Context.class}, new Object[]{context});
                    if (shadowHelper != null) {
                        Class<?> eventHelperClass = hoverHelper.loadClass("com.vivo.widget.hover.base.HoverEventHelper");
                        if (eventHelperClass != null) {
                            ReflectionUtils.invokeMethod(hoverHelper.target, "setHoverEventHelper",
                                    new Class<?>[]{eventHelperClass}, new Object[]{shadowHelper});
                        }
                    }
                }

                // The three buttons and their corner values are paired by position, 36 for each.
                // The handle bar is registered separately with a single scene, and the buttons are
                // registered as one segment inside buttonContainer.
                List<View> hoverViewList = new ArrayList<>();
                List<Integer> cornList = new ArrayList<>();
                hoverViewList.add(closeButton);
                hoverViewList.add(mainButton);
                hoverViewList.add(secondaryButton);
                cornList.add(36);
                cornList.add(36);
                cornList.add(36);
                //针对把手：单独放scene
                Object singleScene = ReflectionUtils.newInstance("com.vivo.widget.hover.scene.SingleScene",
                        new Class<?>[0], new Object[0]);
                // Both scene registrations load the same base Scene class for the parameter type,
                // and each is skipped if that class cannot be loaded.
                Class<?> singleSceneClass = hoverHelper.loadClass("com.vivo.widget.hover.base.Scene");
                if (singleSceneClass != null) {
                    ReflectionUtils.invokeMethod(hoverHelper.target, "addHoverTargets",
                            new Class<?>[]{ViewGroup.class, singleSceneClass, int.class, int.class, int.class},
                            new Object[]{handleBar, singleScene, 60, 20, 8});
                }
                //针对按钮：放在segment
                Object segmentScene = ReflectionUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene",
                        new Class<?>[0], new Object[0]);
                Class<?> segmentSceneClass = hoverHelper.loadClass("com.vivo.widget.hover.base.Scene");
                if (segmentSceneClass != null) {
                    ReflectionUtils.invokeMethod(hoverHelper.target, "addHoverTargets",
                            new Class<?>[]{List.class, View.class, segmentSceneClass, List.class, List.class, int.class},
                            new Object[]{hoverViewList, buttonContainer, segmentScene, cornList, cornList, 8});
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        VBottomSheetBehavior<LinearLayout> behavior = this.behavior;
        // A dialog shown again after cancel() left its behavior in state 5 is reset to state 4,
        // both current and stable, so it does not start in the state that closes it.
        if (behavior != null && behavior.state == 5) {
            behavior.state = 4;
            behavior.stableState = 4;
        }

        if (bottomSheetLayout != null) {
            bottomSheetLayout.animateBlur(layoutFlag, true);
            boolean animationDisabled = false;
            // A zero animator duration scale means animations are off system-wide. A missing
            // setting makes parseFloat throw; that is caught, and animations are treated as on.
            String duration = Settings.Global.getString(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
            try {
                if (Float.parseFloat(duration) == 0f) {
                    animationDisabled = true;
                }
            } catch (Exception e) {
                // 无法解析时按开启动画处理
            }
            // 系统关闭动画时直接显示
            if (animationDisabled) {
                // Without animation the sheet appears at once with its final dim. For example, 256
                // × 0.3 = 76.8 gives alpha 76 by day, and 256 × 0.6 = 153.6 gives 153 at night.
                getBehavior().dispatchStateChanged();
                bottomSheetLayout.setVisibility(View.VISIBLE);
                float dim;
                if (useAutoDim) {
                    dim = NightModeUtils.isNightMode(context) ? 0.6f : 0.3f;
                } else {
                    dim = dimRatio;
                }
                dimAlpha = (int) (256.0f * dim);
                dimDrawable.setAlpha(dimAlpha);
            } else {
                //底部sheet的位置绘制完成后，执行相对应的动画
                bottomSheetLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes it one-shot, so later layout passes do
                        // not rebuild the enter animation.
                        bottomSheetLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View parent = (View) bottomSheetLayout.getParent();
                        int parentHeight = parent.getHeight();
                        int originalTop = bottomSheetLayout.getTop();
                        springAnimator = new SpringAnimation(bottomSheetLayout, DynamicAnimation.TRANSLATION_Y, 0.f);
                        // The start offset puts the sheet's top at the parent's bottom edge, and
                        // the spring brings it back to 0. For example, a parent height of 2000 and
                        // a top of 1200 give a translation of 800.
                        springAnimator.setStartValue(parentHeight - originalTop);
                        // A damping ratio above 1 lets the spring settle without overshooting.
                        springAnimator.spring.setStiffness(800.0f);
                        springAnimator.spring.setDampingRatio(1.1f);
                        springAnimator.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                            @Override
                            public void onAnimationUpdate(DynamicAnimation animation, float dValue, float velocity) {
                                int originTop = bottomSheetLayout.getTop();
                                // Each frame reports the visual top, the layout top plus the
                                // current translation, to the behavior's slide dispatch. It also
                                // makes the sheet visible on the first frame if a previous cancel
                                // or dismiss left it INVISIBLE.
                                int top = (int) (originTop + dValue);
                                getBehavior().dispatchOnSlide(top);
                                if (bottomSheetLayout.getVisibility() != View.VISIBLE) {
                                    bottomSheetLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        if (handleBar != null) {
                            // When the spring ends, the behavior dispatches its state again so
                            // callbacks see the settled sheet. Hover targets are then repositioned
                            // for the handle bar and for all targets.
                            DynamicAnimation.OnAnimationEndListener endListener = new DynamicAnimation.OnAnimationEndListener() {
                                @Override
                                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                                    getBehavior().dispatchStateChanged();
                                    if (hoverEnabled) {
                                        hoverHelper.updateTargetsPosition(handleBar);
                                        hoverHelper.updateAllTargetsPosition();
                                    }
                                }
                            };
                            if (!springAnimator.endListeners.contains(endListener)) {
                                springAnimator.endListeners.add(endListener);
                            }
                        }
                        // Applied right away so the sheet is already below its final place when
                        // the posted start runs.
                        bottomSheetLayout.setTranslationY(parentHeight - originalTop);
                        float dim;
                        if (useAutoDim) {
                            dim = NightModeUtils.isNightMode(context) ? 0.6f : 0.3f;
                        } else {
                            dim = dimRatio;
                        }
                        // Fades up from the current dimAlpha, which is 0 after onCreate or
                        // dismiss, to the target alpha. It runs for 300 ms after a 50 ms delay,
                        // with the same curve as the exit fade.
                        enterAnimator = ValueAnimator.ofInt(dimAlpha, (int) (256.0f * dim));
                        enterAnimator.setDuration(300);
                        enterAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
                        enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                dimAlpha = (Integer) enterAnimator.getAnimatedValue();
                                dimDrawable.setAlpha(dimAlpha);
                            }
                        });
                        enterAnimator.setStartDelay(50);
                        // Starts both animations together in a later pass of the sheet's message
                        // queue, after this layout callback returns.
                        bottomSheetLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                springAnimator.start();
                                enterAnimator.start();
                            }
                        });
                    }
                });
                // Requesting layout makes a layout pass happen, so the listener above fires.
                bottomSheetLayout.requestLayout();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isActivet = context instanceof Activity ? true : false;
        return super.onTouchEvent(event);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Only a change is forwarded to the behavior's hideable flag. If the behavior does not
        // exist yet, ensureContainer applies this field when it builds the behavior.
        if (cancelable != flag) {
            cancelable = flag;
            if (behavior != null) {
                behavior.setHideable(flag);
            }
        }

    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning on cancel-on-outside also makes the dialog cancelable. Marking the attribute as
        // read lets this explicit value win over the theme attribute in TouchOutsideClickListener.
        if (cancel && !cancelable) {
            cancelable = true;
        }

        cancelOnTouchOutside = cancel;
        outsideTouchAttrRead = true;
    }


    @Override
    public void setContentView(int layoutResId) {
        if (layoutResId != 0) {
            // A resource id of 0 is ignored. Otherwise the layout is inflated without attaching,
            // using the coordinator for layout params when it exists, and is only stored until
            // setupViews.
            contentHolder.customView = getLayoutInflater().inflate(layoutResId, coordinatorLayout, false);
        }

    }

    @Override
    public void setTitle(int titleId) {
        // The title is only stored. setupViews applies it to the title view and the handle bar, so
        // a call made after setupViews shows nothing until setupViews runs again.
        contentHolder.title = context.getString(titleId);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setContentView(View view) {
        // Both view overloads only store the view, and the second also stores its params, for
        // setupViews to add to the sheet.
        contentHolder.customView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentHolder.customView = view;
        contentHolder.customLayoutParams = params;
    }
}
