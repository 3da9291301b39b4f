/*
 * Hosts a draggable bottom sheet inside a FrameLayout that starts GONE and inflates its
 * coordinator layout and rounded sheet layout on first need. Title, description, image, content
 * and footer setters go to dialogHelper, while drag, height, hide and state settings go to a
 * VBottomSheetBehavior created in initBottomSheet. Values such as maxHeight, cancelable and
 * responsiveConfig are held on this view until that behavior exists, are copied into it during
 * initialization, and are written to it directly afterwards. Dismissal passes through the
 * behavior's state 5 and a registered callback, and background setters paint only the sheet with
 * top corners sized by getSystemRadius.
 */
package com.torviria.widget.sheet;

import com.vivo.vreader.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.VCornerUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.responsive.ResponsiveLayoutHelper;
import com.torviria.widget.responsive.ResponsiveListener;
import com.torviria.widget.responsive.ResponsiveState;

import java.lang.reflect.Method;

/**
 * responsiveHelper is bound to this view in the constructor, and responsive state reaches it
 * through the overrides below.
 */
public class VBottomSheet extends FrameLayout implements ResponsiveListener {
    public static final int INITIAL_DRAG_MODE = 0;
    public Context context;
    public FrameLayout container;
    public CoordinatorLayout coordinatorLayout;
    public VCustomRoundRectLayout bottomSheet;

    /**
     * Created lazily by initBottomSheet, so code that may run before initialization should go
     * through getBehavior instead of reading this field.
     */
    public VBottomSheetBehavior<LinearLayout> behavior;
    /**
     * Receives every title, description, image, content and footer setter below; none of those
     * setters touch the view tree themselves.
     */
    public SheetPlaceholder dialogHelper;
    public boolean dismissWithAnimation;
    public boolean followSystemDarkMode = true;
    /**
     * Becomes the behavior's hideable flag, both in initBottomSheet and in setCancelable.
     */
    public boolean cancelable = true;
    /**
     * Copied into the behavior by initBottomSheet; setMaxHeight writes here only while no behavior
     * exists yet.
     */
    public int maxHeight = -1;
    public boolean followSystemRadius = true;
    public ReflectiveEventDispatcher hoverManager = new ReflectiveEventDispatcher();
    //是否开启毛玻璃功能
    public boolean blurEnabled = true;
    /**
     * Once setNightModeBlur has been called this stays true, and onConfigurationChanged then calls
     * animateBlurWithRadius with nightModeBlurFlag instead of animateBlur.
     */
    public boolean nightModeBlur = false;
    public boolean nightModeBlurFlag = false;
    public ResponsiveLayoutHelper responsiveHelper;
    public ResponsiveState responsiveConfig;
    /**
     * Registered on the behavior by initBottomSheet; of its methods only onStateChanged does
     * anything.
     */
    public VBottomSheetBehavior.SheetCallback bottomSheetCallback =
            new VBottomSheetBehavior.SheetCallback() {


                @Override
                public void onScrollTopChanged(boolean isOnTop) {
                }

                @Override
                public void onLayoutChanged(View sheet, boolean behaviorRadiusChange) {
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset, int top, int bottom) {
                }

                @Override
                public void onSettlingStarted() {

                }

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // 5 为隐藏状态
                    if (newState == 5) {
                        // If behavior.state already reads 5 at this point, this call takes
                        // dismiss's else branch and hides the views, completing what the first
                        // dismiss started.
                        dismiss();
                    }
                }

            };

    public VBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context field keeps the given context when blur is supported and otherwise holds a
     * wrapped context from createResMapContext. Resource lookups, string setters and
     * getLayoutInflater all use that field, while initBottomSheet inflates with getContext().
     */
    public VBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        LogUtils.logInfo("vsheet_5.0.0.4", "new instance");
        if (DisplayUtils.isBlurSupported(context)) {
            this.context = context;
        } else {
            this.context = androidx.transition.UiUtils.createResMapContext(context);
        }
        DisplayUtils.isBlurSupported(context);
        this.dialogHelper = new SheetPlaceholder();
        // Starts GONE; dismiss returns it to GONE.
        setVisibility(GONE);
        this.responsiveHelper = new ResponsiveLayoutHelper();
        // Registers this view with the helper, which also receives every configuration change from
        // onConfigurationChanged.
        this.responsiveHelper.bind(this);
        this.responsiveHelper = new ResponsiveLayoutHelper();
        this.responsiveHelper.bind(this);
    }

    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    /**
     * Works in two passes. While the behavior is in any state other than 5 it only requests state
     * 5; the views become INVISIBLE and GONE only when dismiss runs with the behavior already at
     * 5, as bottomSheetCallback arranges on that state change. getBehavior initializes the sheet
     * first, so dismissing a sheet that was never set up still inflates it.
     */
    public void dismiss() {
        VBottomSheetBehavior<LinearLayout> behavior = getBehavior();
        // 5 为隐藏状态
        if (behavior.state != 5) {
            behavior.setState(5);
        } else {
            bottomSheet.setVisibility(INVISIBLE);
            setVisibility(GONE);
        }
    }


    @Override
    public void setResponsiveConfig(ResponsiveState responsiveConfig) {
        this.responsiveConfig = responsiveConfig;
        // Before initBottomSheet runs the behavior is null; the stored value is copied into it
        // there.
        if (this.behavior != null) {
            this.behavior.responsiveHelper = responsiveConfig;
        }
    }

    @Override
    public void onResponsiveConfigurationChanged(Configuration configuration, ResponsiveState responsiveConfig, boolean changed) {
        this.responsiveConfig = responsiveConfig;
        if (this.behavior != null) {
            this.behavior.responsiveHelper = responsiveConfig;
        }
    }

    @Override
    public Activity getResponsiveSubject() {
        return ViewUtils.getActivity(context);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }


    /**
     * Returning true consumes every touch that reaches this view, so touches around the sheet are
     * not passed on to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    /**
     * 以带顶部圆角的纯色背景设置到底部sheet内容布局下
     */
    @Override
    public void setBackgroundColor(int color) {
        // bottomSheet exists only after initBottomSheet has inflated the container, so every
        // background setter initializes first.
        if (this.bottomSheet == null) {
            initBottomSheet();
        }
        // Applied through reflection on each background change; the value goes unchanged to
        // View.setNightMode.
        setViewNightMode(bottomSheet, 0);
        final int RADIUS = getSystemRadius();
        // mutate() gives this drawable its own state, so changing its radii and color does not
        // alter other drawables loaded from the same resource.
        GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.torviria_sheet_bg_rom14_0).mutate();
        // GradientDrawable reads four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the top edge is rounded; with RADIUS 24 the array is
        // 24,24,24,24,0,0,0,0.
        drawable.setCornerRadii(
                new float[]{
                        RADIUS, RADIUS,
                        RADIUS, RADIUS,
                        0, 0,
                        0, 0
                });
        drawable.setColor(color);
        bottomSheet.setBackground(drawable);
    }

    /**
     * 仅将背景设置到底部sheet内容布局下。
     */
    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        if (this.bottomSheet == null) {
            initBottomSheet();
        }
        setViewNightMode(bottomSheet, 0);
        bottomSheet.setBackground(drawable);
    }

    /**
     * 设置背景位图，将背景设置到底部sheet内容布局下,会裁剪出一个带圆角的背景
     */
    public void setBackgroundDrawable(BitmapDrawable drawable) {
        if (this.bottomSheet == null) {
            initBottomSheet();
        }
        setViewNightMode(bottomSheet, 0);
        Drawable backgroundDrawable;
        int radius = getSystemRadius();
        try {
            // Any exception falls through to the catch, for example a null drawable or a zero-size
            // bitmap rejected by createBitmap, and the gradient resource is used with only its top
            // corners rounded.
            backgroundDrawable = new BitmapDrawable(context.getResources(), clipBitmapCorners(drawable.getBitmap(), radius));
        } catch (Exception e) {
            LogUtils.logError("VBottomSheetDialog", "Exception in clip drawable...");
            backgroundDrawable = context.getResources().getDrawable(R.drawable.torviria_sheet_bg_rom14_0);
            ((GradientDrawable) backgroundDrawable).setCornerRadii(
                    new float[]{
                            radius, radius,
                            radius, radius,
                            0, 0,
                            0, 0
                    });
        }

        bottomSheet.setBackground(backgroundDrawable);
    }

    /**
     * Returns a new bitmap the size of the input, with the top corners cut by the path and the
     * bottom corners left square; a null bitmap gives null. The path is filled first as a mask,
     * and the source is then drawn with SRC_IN, so its pixels survive only where the mask was
     * painted.
     */
    public final Bitmap clipBitmapCorners(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // A new ARGB_8888 bitmap starts fully transparent, so everything outside the path stays
        // clear after the SRC_IN draw.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Path path = new Path();
        float right = bitmap.getWidth();
        float bottom = bitmap.getHeight();
        path.moveTo(0 + radius, 0); // 左上角起点
        path.lineTo(right - radius, 0); // 顶部边
        // For a 200x100 bitmap with radius 20, the oval spans (160,0) to (200,40), and the
        // 90-degree sweep from -90 runs from (180,0) to (200,20), which rounds the top-right
        // corner.
        path.arcTo(new RectF(right - 2 * radius, 0, right, 2 * radius + 0), -90, 90); // 右上角圆弧
        path.lineTo(right, bottom); // 右边
        path.lineTo(0, bottom); // 底边
        path.lineTo(0, 0 + radius); // 左边

        // 左上角圆弧
        path.arcTo(new RectF(0, 0, 2 * radius, 2 * radius), -90, -90);
        path.close();

        // 使用Paint绘制裁剪区域
        canvas.drawPath(path, paint);

        // 以SRC_IN模式将原图绘制到裁剪区域内
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }


    /**
     * Calls View's non-public setNightMode(int) through reflection. If the method is missing or
     * access is refused, the exception is swallowed and the view is left unchanged.
     */
    public final void setViewNightMode(View v, int nightMode) {
        try {
            Class<?> clsView = Class.forName("android.view.View");
            Method method = clsView.getDeclaredMethod("setNightMode", int.class);
            method.setAccessible(true);
            method.invoke(v, nightMode);
        } catch (Exception e) {
        }
    }

    private void setColors(Resources resources) {
    }

    public VHotspotButton getSecondaryBtn() {
        return null;
    }

    public VHotspotButton getCloseBtn() {
        return null;
    }

    /**
     * Resolved through the context field, which may be the wrapped context chosen in the
     * constructor.
     */
    public void setTitle(@StringRes int titleId) {
        final CharSequence title = context.getString(titleId);
        dialogHelper.setTitle(title);
    }

    public void setTitle(String title) {
        dialogHelper.setTitle(title);
    }

    public TextView getTitleTextView() {
        return null;
    }

    public TextView getDescriptionTextView() {
        return null;
    }

    public VDivider getTitleDividerView() {
        return null;
    }

    public ImageView getTitleImageView() {
        return null;
    }

    public View getTouchOutSide() {
        return null;
    }

    public VHotspotButton getMainBtn() {
        return null;
    }

    public void setTitleView(View view) {
        dialogHelper.setTitleView(view);
    }

    public void setActivity(Activity context) {
    }

    public void setCloseButtonColor(int color) {
    }

    public void setCloseButtonClickListener(View.OnClickListener onClickListener) {
    }


    @Deprecated
    public void setFixedFooterView(View view) {
        dialogHelper.setFixedFooterView(view);
    }

    public void setFooterView(View footerView) {
        dialogHelper.setFooterView(footerView);
    }

    public void setDescription(@StringRes int descriptionId) {
        final CharSequence description = context.getString(descriptionId);
        dialogHelper.setDescription(description);
    }

    public void setDescription(String descriptionId) {
        dialogHelper.setDescription(descriptionId);
    }


    /**
     * Id 0 is ignored. coordinatorLayout only supplies layout parameters and the view is not
     * attached here; before initBottomSheet it is null, so the view is inflated without parent
     * parameters.
     */
    public void setContentView(@LayoutRes int v) {
        if (v != 0) {
            setContentView(getLayoutInflater().inflate(v, coordinatorLayout, false));
        }
    }

    public void setContentView(View view) {
        dialogHelper.setContentView(view, null);
    }

    public void setImage(Drawable image) {
        dialogHelper.setImage(image);
    }

    public void setImage(@DrawableRes int resId) {
        dialogHelper.setImage(resId);
    }

    public LinearLayout getBottomSheet() {
        return this.bottomSheet;
    }

    public FrameLayout getContainer() {
        return this.container;
    }

    public ReflectiveEventDispatcher getHoverManager() {
        return this.hoverManager;
    }

    /**
     * Starts from the level-1 dimension and switches on VCornerUtils.globalRadiusLevel only when
     * followSystemRadius is set and RomUtils reports version 14 or higher. Level 2 picks the
     * level-2 dimension, while level 7, version 13.5 or followSystemRadius false all give level 1.
     * updateGlobalSystemRadius runs before the switch so the level is current.
     */
    public int getSystemRadius() {
        Resources res = context.getResources();
        int RADIUS = res.getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
        if (followSystemRadius) {
            boolean isRom = false;
            float v = RomUtils.getRomVersion(context);
            if (v > 0 && v >= 14) {
                isRom = true;
            } else {
                isRom = false;
            }
            if (isRom) {
                VCornerUtils.updateGlobalSystemRadius();
                switch (VCornerUtils.globalRadiusLevel) {
                    case 0:
                        RADIUS = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0_rom13_5);
                        break;
                    case 1:
                        RADIUS = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
                        break;
                    case 2:
                        RADIUS = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2_rom13_5);
                        break;
                    case 3:
                        RADIUS = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve3_rom13_5);
                        break;
                    default:
                        RADIUS = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
                }
            }
        }
        return RADIUS;
    }


    public VBottomSheetBehavior<LinearLayout> getBehavior() {
        if (behavior == null) {
            initBottomSheet();
        }
        return behavior;
    }

    /**
     * The body runs once, guarded by container, and later calls just return it. Because this view
     * is passed as the root, View.inflate attaches the layout here and returns this view, so
     * container is this sheet. The callback is added only if absent, so it is never registered
     * twice, and values buffered on this view are pushed into the new behavior.
     */
    public final FrameLayout initBottomSheet() {
        if (container == null) {
            container = (FrameLayout) View.inflate(getContext(), R.layout.torviria_sheet_container_rom14_0, this);
            coordinatorLayout = container.findViewById(R.id.coordinator);
            bottomSheet = container.findViewById(R.id.design_bottom_sheet);

            bottomSheet.setClipToOutline(true);
            // setOutlineSpotShadowColor is only available from API 28.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                bottomSheet.setOutlineSpotShadowColor(context.getResources().getColor(R.color.torviria_sheet_shadow_color_rom14_0));
            }
            behavior = VBottomSheetBehavior.from(bottomSheet);
            if (!behavior.callbacks.contains(bottomSheetCallback)) {
                behavior.callbacks.add(bottomSheetCallback);
            }
            behavior.setHideable(cancelable);
            behavior.maxHeight = maxHeight;
            behavior.setPeekHeight(-1);
            if (responsiveConfig != null) {
                behavior.responsiveHelper = responsiveConfig;
            }

            behavior.restoreFlags = 0;
            setColors(context.getResources());
            bottomSheet.refreshRadius();
        }
        return container;
    }

    public boolean getDismissWithAnimation() {
        return this.dismissWithAnimation;
    }

    /**
     * responsiveHelper sees every change. The radius and blur refresh run only while
     * followSystemDarkMode is set and the sheet has been inflated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        responsiveHelper.onConfigurationChanged(newConfig);
        if (this.followSystemDarkMode) {
            Resources res = context.getResources();
            if (bottomSheet != null) {
                bottomSheet.refreshRadius();
                if (nightModeBlur) {
                    bottomSheet.animateBlurWithRadius(blurEnabled, false, nightModeBlurFlag);
                } else {
                    // The signature is animateBlur(isShow, blurEnabled), so the sheet's
                    // blurEnabled goes in as isShow and false as the layout's blur flag. The
                    // layout therefore clears its background color and uses zero corner radii.
                    bottomSheet.animateBlur(blurEnabled, false);
                }
            }
            setColors(res);
        }
    }

    public void setDismissWithAnimation(boolean dismissWithAnimation) {
        this.dismissWithAnimation = dismissWithAnimation;
    }

    public void setState(int state) {
        getBehavior().setState(state);
    }

    public void setDraggable(boolean draggable) {
        getBehavior().draggable = draggable;
    }

    /**
     * Mode 1 sets a 150 dp peek height. Mode 2 sets the same peek and also turns fitToContents
     * off. Any other value, including INITIAL_DRAG_MODE, sets peek -1. fitToContents is never
     * turned back on here, so it stays off after a later mode change.
     */
    public void setDragMode(int dragMode) {
        getBehavior().dragMode = dragMode;
        switch (dragMode) {
            case 1:
                getBehavior().setPeekHeight(DensityUtils.dpToPx(150));
                break;
            case 2:
                getBehavior().setPeekHeight(DensityUtils.dpToPx(150));
                getBehavior().setFitToContents(false);
                break;
            default:
                getBehavior().setPeekHeight(-1);
        }
    }

    /**
     * Applied to the behavior at once if it exists; otherwise the field is read by
     * initBottomSheet.
     */
    public void setCancelable(boolean cancelable) {
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
        }
        VBottomSheetBehavior<LinearLayout> behavior = this.behavior;
        if (behavior != null) {
            behavior.setHideable(cancelable);
        }
    }

    /**
     * Only ever raises cancelable to true, and false leaves it unchanged. The value reaches the
     * behavior only if initBottomSheet runs afterwards, because this method does not call
     * setHideable.
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        if (cancel && !this.cancelable) {
            this.cancelable = true;
        }
    }

    /**
     * After initialization the field is not updated and keeps the value the behavior was created
     * with.
     */
    public void setMaxHeight(int maxHeight) {
        if (this.behavior != null) {
            this.behavior.maxHeight = maxHeight;
        } else {
            this.maxHeight = maxHeight;
        }
    }

    public void setFollowSystemDarkMode(boolean followSystemDarkMode) {
        this.followSystemDarkMode = followSystemDarkMode;
    }

    /**
     * getBehavior initializes the sheet if needed, so the flag reaches both the behavior and the
     * sheet layout. The layout only uses it the next time it runs updateCornerRadius.
     */
    public void setFollowSystemRadius(boolean followSystemRadius) {
        this.followSystemRadius = followSystemRadius;
        getBehavior().followSystemRadius = followSystemRadius;
        if (this.bottomSheet == null) {
            initBottomSheet();
        }
        bottomSheet.setFollowSystemRadius(followSystemRadius);
    }

    /**
     * 设置夜间模式下的模糊参数
     */
    public void setNightModeBlur(boolean nightModeBlurFlag) {
        this.nightModeBlur = true;
        this.nightModeBlurFlag = nightModeBlurFlag;
    }

    /**
     * Read by onConfigurationChanged on the next configuration change; nothing is redrawn here.
     */
    public void setBlurEnable(boolean enable) {
        this.blurEnabled = enable;
    }
}
