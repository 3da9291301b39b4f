/*
 * Runs when the popup's content window attaches: it records the container's parent as popupRoot.
 * In mode 1 it hides that root, and on Android 14 and up it also adds the shadow listener and the
 * arrow-shaped clip outline. 36 ms later it starts the show animation or, with animations off,
 * shows the bubble at once. On detach it unregisters itself and closes the window without
 * animation.
 */
package com.torviria.widget.tipspopupwindow;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.DimenUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.ThemeUtils;

public class WindowAttachListener implements ViewTreeObserver.OnWindowAttachListener {
    public final TipsPopupWindow popup;
    public WindowAttachListener(TipsPopupWindow popup) {
        this.popup = popup;
    }
    @Override
    public void onWindowAttached() {
        popup.popupRoot = (View) popup.container.getParent();
        if (popup.popupRoot != null && popup.mode == 1) {
            popup.popupRoot.setAlpha(0f);
            View root = popup.popupRoot;
            // Android 14 及以上使用新的阴影方式和轮廓裁剪
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                root.addOnLayoutChangeListener(popup.layoutChangeListener);
                int ratio;
                // The corner radius is 12 dp unless adaptiveOffset is on and the ROM version is at
                // least 14. In that case radiusLevel picks 4 dp for level 0, 17 dp for level 2, 24
                // dp for level 3, and 12 dp for any other level.
                if (!popup.adaptiveOffset || !(RomUtils.getRomVersion(popup.context) >= 14.0f)) {
                    ratio = DimenUtils.dpToPx(12);
                }
                else {
                    ThemeUtils.updateRadiusLevel();
                    int level = ThemeUtils.radiusLevel;
                    switch (level) {
                        case 0:
                            ratio = DimenUtils.dpToPx(4);
                            break;
                        case 2:
                            ratio = DimenUtils.dpToPx(17);
                            break;
                        case 3:
                            ratio = DimenUtils.dpToPx(24);
                            break;
                        default:
                            ratio = DimenUtils.dpToPx(12);
                            break;
                    }
                }
                // Clipping to the outline cuts the root down to the rounded rectangle plus the
                // arrow built by ArrowOutlineProvider.
                popup.popupRoot.setOutlineProvider(new ArrowOutlineProvider(popup, ratio));
                popup.popupRoot.setClipToOutline(true);
            }
        }
        // The show step runs 36 ms after attach, from the container's message queue.
        popup.container.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same rule as in dismiss(): animations count as off only when the scale reads
                // exactly "0".
                String scale = Settings.Global.getString(popup.context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
                boolean animationEnabled = !TextUtils.equals("0", scale);
                if (animationEnabled) {
                    if (popup.popupRoot != null) {
                        // Cleared so that a later dismiss() is accepted.
                        popup.isDismissing = false;
                        // Pivoting on the arrow tip makes the bubble grow out of the arrow from
                        // 0.8 to full size over 300 ms.
                        PointF arrowTopPoint = popup.tipsLayout.getArrowTopPoint();
                        popup.popupRoot.setPivotX(arrowTopPoint.x);
                        popup.popupRoot.setPivotY(arrowTopPoint.y);
                        ValueAnimator popAnimator = ValueAnimator.ofFloat(0f, 1f);
                        popAnimator.setDuration(300);
                        PathInterpolator mInterpolator = new PathInterpolator(0.28f, 0.85f, 0.30f, 1.00f);
                        popAnimator.setInterpolator(mInterpolator);
                        popAnimator.setRepeatCount(0);
                        popAnimator.addUpdateListener(new ShowUpdateListener(popup));
                        ShowAnimListener showAnimListener = new ShowAnimListener(popup);
                        popAnimator.addListener(showAnimListener);
                        popAnimator.start();
                    }
                } else {
                    // Without animation the bubble is shown at full alpha and announced here,
                    // because ShowAnimListener never runs on this path.
                    if (popup.tipsLayout != null) popup.tipsLayout.setVisibility(View.VISIBLE);
                    if (popup.popupRoot != null) popup.popupRoot.setAlpha(1f);
                    popup.announceForAccessibility();
                }
            }
        }, 36);
    }

    @Override
    public void onWindowDetached() {
        // Removes the listener stored on the popup from the container's current observer, then
        // closes the window without animation.
        ViewTreeObserver viewTreeObserver = popup.container.getViewTreeObserver();
        viewTreeObserver.removeOnWindowAttachListener(popup.attachListener);
        popup.dismissImmediately();
    }
}
