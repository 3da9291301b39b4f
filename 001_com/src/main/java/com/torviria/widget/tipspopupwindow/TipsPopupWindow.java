/*
 * Shows a bubble tip with an arrow in a PopupWindow whose content is a VTipsContainer. A show call
 * is refused while the popup is showing, animating or dismissing; otherwise it registers a
 * WindowAttachListener. On attach, that listener sets up the shadow and the arrow outline, then
 * starts the scale-and-fade-in animation, which ShowAnimListener finishes. dismiss() runs the
 * reverse animation, and DismissAnimListener then closes the window through dismissImmediately.
 * The isAnimating and isDismissing flags, popupRoot, gravity and arrowOffset are public state
 * shared with these listener classes and with the outline provider.
 */
package com.torviria.widget.tipspopupwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DimenUtils;
import com.torviria.core.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * 气泡弹窗。
 *
 * 继承自 android.widget.PopupWindow
 *
 * 特性
 * 使用container包裹后的通过setContentView添加
 */
public class TipsPopupWindow extends PopupWindow {
    /**
     * Distance of the arrow tip from the left or right edge when gravity is a top or bottom
     * corner; read by ArrowOutlineProvider.
     */
    public static final int ARROW_EDGE_MARGIN = DimenUtils.dpToPx(28);
    public Context context = null;
    public VTipsContainer container = null;
    public VTipsLayout tipsLayout = null;//container中的气泡layout
    /**
     * ArrowOutlineProvider handles LEFT, RIGHT, TOP, BOTTOM, and TOP or BOTTOM combined with LEFT
     * or RIGHT.
     */
    public int gravity = Gravity.TOP;//默认方向
    public int arrowOffset;//箭头相对于默认居中的偏移值
    public View.OnClickListener clickListener;
    public RelativeLayout contentLayout = null;//container中的内容布局
    public TipsViewHolder contentHolder;//主要用于多行时，icon调整位置
    public int preferredHeight = DimenUtils.dpToPx(184);
    public int maxWidth;//气泡最大宽度
    public ViewTreeObserver treeObserver = null;
    /**
     * Kept so that onWindowDetached can unregister the same attach listener it was added with.
     */
    public ViewTreeObserver.OnWindowAttachListener attachListener = null;
    public boolean isAnimating = false;//动画执行中
    public boolean isDismissing = false;//正在执行dismiss动画
    public boolean animationEnabled = true;
    /**
     * Picks an elevation of 150 instead of 208 in layoutChangeListener.
     */
    public boolean isSecondaryDisplay = false;//是否副屏
    public boolean adaptiveOffset = true;
    /**
     * Only mode 1 gets the alpha, shadow and outline setup on attach, and only mode 1 gets the
     * accessibility announcement.
     */
    public int mode = -1;
    public int state = -1;
    /**
     * Set to the container's parent in WindowAttachListener.onWindowAttached; null before the
     * first attach.
     */
    public View popupRoot;//容器的父布局，显示和消失动画作用的节点
    /**
     * Added to the popup root on Android 14 and up in mode 1; on every layout it sets the
     * elevation and the light source through View methods looked up by reflection.
     */
    public final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            try {
                // 通过反射加载方法
                Class<?> vClass = Class.forName("android.view.View");
                // Any failure while looking up or invoking these methods lands in the catch below.
                Method lightGeometry = vClass.getMethod("setLightSourceGeometry", float.class, float.class, float.class, float.class);
                Method lightAlpha = vClass.getMethod("setLightSourceAlpha", float.class, float.class);

                // 设置 Z 坐标和阴影参数
                v.setElevation(isSecondaryDisplay ? 150.0f : 208.0f);
                lightGeometry.setAccessible(true);
                lightGeometry.invoke(v, 0f, 0f, 10000f, 2650f);
                lightAlpha.setAccessible(true);
                lightAlpha.invoke(v, 0f, 0.13f);

                // 重绘以应用阴影效果
                v.invalidate();
            } catch (Exception e) {
                // The fallback replaces any elevation already set in the try with the dimension
                // resource, and on API 28 and up it also sets a spot shadow colour.
                v.setElevation(DimenUtils.getDimension(context, TipsPopupDimens.torviria_vtipspopupwindow_elevation_rom14_0));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Android 9 及以上设置阴影颜色为半透明黑色（0x64/0xFF）
                    v.setOutlineSpotShadowColor(Color.parseColor("#64000000"));
                }
                LogUtils.error("VTipsPopupWindow", "setLightSourceGeometry: ", e);
            }
        }
    };
    /**
     * On detach it unregisters itself first, so it fires once per registration, then closes the
     * window without animation.
     */
    public final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {

        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            dismissImmediately();
        }
    };

    public TipsPopupWindow(Context context) {
        LogUtils.debug("vtipspopupwindow_5.0.0.3", "new instance");
        this.context = context;
        // isSecondaryDisplay is worked out only on API 30 and up: it is true when the device has
        // several displays and the first display listed has id 1, and any exception leaves it
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                Display[] displays;
                if (DeviceUtils.isMultiDisplayDevice()) {
                    displays = dm.getDisplays(null);
                    isSecondaryDisplay = (displays[0].getDisplayId() == 1);
                } else {
                    isSecondaryDisplay = false;
                }
            } catch (Exception e) {
                isSecondaryDisplay = false;
            }
        }
        // The bubble and content layouts come from the container; a non-null tipsLayout is what
        // the show and dismiss guards check.
        container = new VTipsContainer(context, null);
        tipsLayout = container.getVTips();
        contentLayout = container.getVTipsContent();
        tipsLayout.updateTipsBackground();
        // Wrap-content size, outside touches allowed, no focus; animation style 0 turns off the
        // window's own animation, so only the value animators drive show and dismiss.
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(false);
        setContentView(container);
        setAnimationStyle(0);
        // Maximum bubble width: 438 dp on large-screen devices and 312 dp otherwise.
        maxWidth = DeviceUtils.isLargeScreenDevice() ? DimenUtils.dpToPx(438) : DimenUtils.dpToPx(312);
    }

    public int getArrowHeight() {
        return tipsLayout != null ? tipsLayout.getArrowHeight() : 0;
    }

    public int getArrowWidth() {
        return tipsLayout != null ? tipsLayout.getArrowWidth() : 0;
    }

    /**
     * Returns a new Size with the same width and height as the bubble's content size, since the
     * swapped local names put the values back in their original places; returns null when there is
     * no bubble layout.
     */
    public Size getContentSize() {
        if (tipsLayout != null) {
            Size contentSize = tipsLayout.getContentSize();
            int xOffset = contentSize.getHeight();
            int yOffset = contentSize.getWidth();
            return new Size(yOffset, xOffset);
        }
        return null;
    }

    /**
     * Reads the configuration's layout direction; a null context counts as left-to-right.
     */
    public final boolean isLayoutRtl(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 设置箭头偏移
     *
     * @param offset 偏移
     */
    public void setArrowOffset(int offset) {
        // The stored value is read by ArrowOutlineProvider and is also passed to the bubble
        // layout.
        this.arrowOffset = offset;
        if (tipsLayout != null) tipsLayout.setArrowOffset(offset);
    }

    @Override
    public void dismiss() {
        // Ignored unless the popup is showing, not already dismissing and has a bubble layout;
        // isDismissing is set at once so that repeat calls during the animation are dropped.
        if (this.isShowing() && !isDismissing && tipsLayout != null) {
            isDismissing = true;
            // Drops any pending message with what 0, so the handler cannot trigger another
            // dismiss.
            handler.removeMessages(0);
            // Animation counts as off only when the global animator duration scale reads exactly
            // "0"; an unset (null) value counts as on.
            String scale = android.provider.Settings.Global.getString(context.getContentResolver(), android.provider.Settings.Global.ANIMATOR_DURATION_SCALE);
            boolean animationEnabled = !TextUtils.equals("0", scale);
            if (animationEnabled) {
                if (popupRoot != null) {
                    // Pivoting on the arrow tip makes the bubble shrink toward the arrow as
                    // DismissUpdateListener runs from 1 to 0 over 300 ms; DismissAnimListener
                    // closes the window at the end.
                    PointF arrowTopPoint = tipsLayout.getArrowTopPoint();
                    popupRoot.setPivotX(arrowTopPoint.x);
                    popupRoot.setPivotY(arrowTopPoint.y);
                    ValueAnimator popAnimator = ValueAnimator.ofFloat(1f, 0f);
                    popAnimator.setDuration(300);
                    PathInterpolator mInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
                    popAnimator.setInterpolator(mInterpolator);
                    popAnimator.setRepeatCount(0);
                    popAnimator.addUpdateListener(new DismissUpdateListener(this));
                    DismissAnimListener dismissAnimListener = new DismissAnimListener(this);
                    popAnimator.addListener(dismissAnimListener);
                    isAnimating = false;
                    popAnimator.start();
                }
            } else {
                // With animations off, the window closes straight away.
                super.dismiss();
            }
        }

    }

    /**
     * Runs on the main looper; a message with what 0 starts the animated dismiss().
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dismiss();
            }
        }
    };

    /**
     * Calls PopupWindow.dismiss directly, skipping the animation and its guards; the listeners use
     * it once the fade-out is over or the window goes away.
     */
    public void dismissImmediately() {
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // isAnimating stays set until ShowAnimListener sees the animation end or cancel. The
        // attach listener is added before the window is shown, so it receives the attach.
        if (!this.isShowing() && !isAnimating && !isDismissing && tipsLayout != null) {
            isAnimating = true;
            treeObserver = container.getViewTreeObserver();
            attachListener = new WindowAttachListener(this);
            treeObserver.addOnWindowAttachListener(attachListener);
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Uses the same guard and the same attach-listener setup as showAsDropDown.
        if (!this.isShowing() && !isAnimating && !isDismissing && tipsLayout != null) {
            isAnimating = true;
            treeObserver = container.getViewTreeObserver();
            attachListener = new WindowAttachListener(this);
            treeObserver.addOnWindowAttachListener(attachListener);
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    public final void announceForAccessibility() {
        // Announces only in mode 1 with a title view, and only when touch exploration is on; the
        // event carries Toast's class name and is filled from the title view.
        if (mode == 1 && contentHolder != null && contentHolder.titleView != null) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
                final AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
                event.setClassName(Toast.class.getName());
                event.setPackageName(context.getPackageName());
                contentHolder.titleView.dispatchPopulateAccessibilityEvent(event);
                accessibilityManager.sendAccessibilityEvent(event);
            }
        }
    }
}
