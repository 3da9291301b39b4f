/*
 * Shows a floating banner in a window of its own through WindowManager, with one instance for the
 * whole process. The controller prepares windowManager and dialogView, then posts showRunnable to
 * add the view and dismissRunnable to remove it later. While the view is attached, the orientation
 * listener resizes it and the app lifecycle callbacks hide, show or dismiss it. dismiss is the one
 * teardown path.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.BrowserAppLifecycleManager;

public class InterceptDialog implements SkinManager.SkinChangedListener, BrowserAppLifecycleManager.AppLifecycleListener {
    /**
     * Set together with dialogView by the controller and cleared by dismiss; both non-null means a
     * banner is prepared or on screen.
     */
    public WindowManager windowManager;
    public View dialogView;
    public TextView titleView;
    public TextView cancelView;
    public TextView openView;
    /**
     * Built by showRunnable and reused by the orientation listener to change the width.
     */
    public WindowManager.LayoutParams layoutParams;
    public InterceptDialogParams params;
    public InterceptListener listener;
    /**
     * While the view is attached, ScreenConfigManager is not dirty and auto-rotate is on, this
     * sets the width to 0.9 of the screen width on tablets and 0.6 otherwise, so 648 px on a 1080
     * px wide phone.
     */
    public OrientationEventListener orientationListener = new OrientationEventListener(AdSdkUtils.getCoreContext(), 3) {
        @Override
        public void onOrientationChanged(int orientation) {
            if (windowManager != null && layoutParams != null && dialogView != null && dialogView.isAttachedToWindow()) {
                Context coreContext = AdSdkUtils.getCoreContext();
                if (!ScreenConfigManager.INSTANCE.isDirty) {
                    boolean rotationLocked = false;
                    try {
                        // A missing setting leaves rotationLocked false, so the resize still
                        // happens.
                        if (Settings.System.getInt(coreContext.getContentResolver(), "accelerometer_rotation") == 0) {
                            rotationLocked = true;
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (!rotationLocked) {
                        boolean isTablet = AppConfig.isTablet(coreContext);
                        DisplayMetrics dm = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(dm);
                        layoutParams.width = (int) ((isTablet ? 0.9d : 0.6d) * ((double) dm.widthPixels));
                        try {
                            windowManager.updateViewLayout(dialogView, layoutParams);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
    };
    /**
     * Does nothing before a view exists; once dialogView is set, the three text views must be set
     * as well.
     */
    @Override
    public void onSkinChanged() {
        if (dialogView != null) {
            dialogView.setBackground(SkinHelper.getDrawable(R.drawable.deeplink_custom_dialog_layout_bg));
            titleView.setTextColor(SkinHelper.getColor(R.color.cl_deeplink_custom_dialog_layout_title));
            int textNormal = SkinHelper.getColor(R.color.cl_dialog_negative_text);
            cancelView.setTextColor(SkinHelper.createDisabledColorStateList(textNormal));
            openView.setTextColor(SkinHelper.createDisabledColorStateList(textNormal));
        }
    }

    /**
     * Does nothing unless both windowManager and dialogView are set, so a second call is a no-op;
     * a failed removeView is printed and the teardown still runs.
     */
    public void dismiss() {
        if (windowManager != null && dialogView != null) {
            try {
                windowManager.removeView(dialogView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialogView = null;
            windowManager = null;
            orientationListener.disable();
            ThreadManager.getInstance().removeCallbacks(showRunnable);
            // Cancelling the timer keeps an old banner's timeout from closing a newer banner on
            // this shared instance.
            ThreadManager.getInstance().removeCallbacks(dismissRunnable);
            BrowserAppLifecycleManager lifecycleManager = BrowserAppLifecycleManager.getInstance();
            synchronized (lifecycleManager.listeners) {
                lifecycleManager.listeners.remove(this);
            }
        }
    }

    @Override
    public void onAllActivitiesDestroyed() {
        dismiss();
    }

    @Override
    public void onAppForeground() {
        if (dialogView != null) {
            dialogView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAppBackground() {
        // Hides with GONE instead of removing the view, so the foreground callback can show the
        // same banner again.
        if (dialogView != null) {
            dialogView.setVisibility(View.GONE);
        }
    }

    public Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (windowManager != null && dialogView != null) {
                layoutParams = new WindowManager.LayoutParams();
                // Overlay window type from Android O on, the phone type before; the banner sits at
                // the bottom, raised by the margin58 dimension.
                layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
                layoutParams.width = -2;
                layoutParams.height = -2;
                layoutParams.flags = 40;
                layoutParams.format = PixelFormat.RGBA_8888;
                layoutParams.y = SkinHelper.getDimensionPixelOffset(R.dimen.margin58);
                layoutParams.gravity = Gravity.BOTTOM;
                try {
                    // A failed add is printed and nothing appears, while dialogView stays set
                    // until dismiss.
                    windowManager.addView(dialogView, layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * The instance is created when InstanceHolder is first accessed.
     */
    public static class InstanceHolder {
        public static final InterceptDialog instance = new InterceptDialog();
    }
}
