/*
 * Network error page. The constructor hands the blank helper's target an icon resource, a message,
 * a button color, the button texts and a click listener, then calls a() on the helper. A button
 * click goes through a 500 ms debounce to the OnRefreshListener given to setOnRefreshListener.
 * setVisibility and onAttachedToWindow keep visible in step with the view, and onVisibilityChanged
 * calls g() the first time the page becomes visible. The getters are public, so a subclass can
 * override them to change what the constructor installs.
 */
package com.quadedor.vv.baselibrary.view.os;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quadedor.vv.VvManager;
import com.quadedor.vv.base.CompatStyleConfig;
import com.quadedor.vv.base.DrawableIds;
import com.quadedor.vv.base.StringIds;
import com.quadedor.vv.baselibrary.PackageChecker;
import com.quadedor.vv.baselibrary.ui.view.OnRefreshListener;
import com.torviria.widget.blank.VBlankView;

import androidx.transition.UiUtils;

import java.util.Objects;

/**
 * Basic blank page.
 */
public class CommonVNetErrorPageView extends VBlankView {

    public boolean visible;

    /**
     * Set once by onVisibilityChanged and never cleared, so that path calls g() at most once per
     * instance.
     */
    public boolean hasShown;

    /**
     * 0 marks that no click has been accepted yet, so the first click always passes the debounce.
     */
    public long lastClickTime = 0;

    public OnRefreshListener refreshListener;

    public CommonVNetErrorPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Night variants follow UiUtils.isNightModeOn(). The video player branch and the fallback pick the same video
     * icons.
     */
    public int getIconResource() {
        return PackageChecker.isUgcVideoPackage() ? (UiUtils.isNightModeOn()
                ? DrawableIds.os_no_net_logo_night : DrawableIds.os_no_net_logo)
                : (PackageChecker.isVideoPlayer() ? (UiUtils.isNightModeOn() ?
                        DrawableIds.os_no_net_logo_video_night
                        : DrawableIds.os_no_net_video_logo) : (UiUtils.isNightModeOn()
                        ? DrawableIds.os_no_net_logo_video_night
                        : DrawableIds.os_no_net_video_logo));
    }

    public int getCenterButtonColor() {
        // Throws NullPointerException if VvManager has no instance yet, before the color is
        // resolved.
        Objects.requireNonNull(VvManager.getInstance());
        return UiUtils.getColorSafe(CompatStyleConfig.vv_base_ugc_lib_theme_color);
    }

    /**
     * Like clickListener and lastClickTime, this is initialized before the constructor body runs,
     * because field initializers run right after the super constructor, wherever they appear in
     * the class.
     */
    public VBlankView.d blankHelper = new VBlankView.d(this);

    public CommonVNetErrorPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // A subclass's overrides of these getters decide the values installed here, since they are
        // called from this constructor.
        int iconResource = getIconResource();
        VBlankView iconTarget = blankHelper.a;
        if (iconTarget != null) {
            iconTarget.m = iconResource;
            VBlankView.l = false;
        }
        CharSequence blankText = getBlankText();
        VBlankView textTarget = blankHelper.a;
        if (textTarget != null) {
            textTarget.x = blankText;
        }
        int centerButtonColor = getCenterButtonColor();
        VBlankView colorTarget = blankHelper.a;
        if (colorTarget != null) {
            colorTarget.n = centerButtonColor;
        }

        CharSequence first = getFirstText();
        CharSequence second = getSecondText();
        // clickListener is already set here even though it is declared further down, because all
        // field initializers have run.
        View.OnClickListener listener = clickListener;
        VBlankView buttonTarget = blankHelper.a;
        if (buttonTarget != null) {
            buttonTarget.y = first;
            buttonTarget.z = second;
            buttonTarget.C = listener;
            buttonTarget.D = null;
        }
        blankHelper.a();

        // visible has no initializer, so it is true here only if setVisibility(VISIBLE) ran during
        // the superclass constructor; otherwise g() is left to onVisibilityChanged.
        if (visible) {
            this.g();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Picks up a VISIBLE state the view already had without going through the overridden
        // setVisibility.
        visible = getVisibility() == VISIBLE;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Both visible and the reported visibility must be VISIBLE; a change reported for an
        // ancestor also counts, since changedView is not checked.
        if (visible && visibility == View.VISIBLE) {
            if (hasShown) {
                return;
            }
            hasShown = true;
            g();
        }
    }

    public void setIcon(int icon) {
    }

    public CharSequence getBlankText() {
        return UiUtils.getStringResourceSafe(StringIds.kxk_sdk_origin_net_error);
    }

    public CharSequence getFirstText() {
        return UiUtils.getStringResourceSafe(StringIds.kxk_sdk_origin_net_retry);
    }

    public CharSequence getSecondText() {
        return null;
    }

    public View getView() {
        return this;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Example: an accepted click at 1000 ms blocks one at 1300 ms, and one at 1600 ms
            // passes because 600 >= 500; rejected clicks do not move lastClickTime, but accepted
            // ones do even when no listener is set.
            if(lastClickTime == 0 || (currentTime - lastClickTime) >= 500) {
                lastClickTime = currentTime;
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        }
    };

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void setVisibility(int arg0) {
        // visible is updated before super.setVisibility because Android dispatches
        // onVisibilityChanged from inside that call, and that callback reads visible.
        visible = (arg0 == VISIBLE);
        super.setVisibility(arg0);
    }

    @Override
    public void setActivity(Activity activity) {
    }

    public void setIconRes(int icon) {
        // The overridden setIcon does nothing, so this method, not setIcon, is the way to pass a
        // new icon resource to the helper after construction.
        if (blankHelper != null) {
            VBlankView target = blankHelper.a;
            if (target != null) {
                target.m = icon;
                VBlankView.l = false;
            }
            blankHelper.a();
        }
    }
}
