/*
 * Full-screen ad detail view built on the base class. It supplies the detail layout and adds a
 * status-bar-height spacer, a more icon, and a back icon shown over video, then applies theme
 * colors. Back presses first step through the web page's history, and otherwise report an event
 * and ask the listener to close. All setup runs inside the base constructor through overridden
 * hooks, so the fields here are filled by findViews rather than by this class's constructors.
 */
package com.vivo.ad.adsdk.view.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.theme.AdThemeColors;
import com.vivo.ad.adsdk.theme.AdThemeManger;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.DrawableUtils;
import com.vivo.ad.adsdk.utils.StatusBarUtils;
import com.vivo.ad.adsdk.vivo.AdDetailWebPage;
import com.vivo.vreader.common.utils.NovelUtils;

import java.util.HashMap;
import java.util.Map;

public class AdDetailView extends AdDetailBaseView {
    public ImageView titleRightIcon;
    public View topMarginView;
    public ImageView backVideoIcon;
    /**
     * Receives close events; setClickListener stores the listener here instead of in the base
     * clickListener, which stays null for this view.
     */
    public ClickListener buttonListener;

    public AdDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdDetailView(Context context, AdButtonModel buttonModel, int displayType) {
        super(context, buttonModel, displayType);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.adsdk_ad_detail;
    }

    @Override
    public boolean onBackClick(View v) {
        // H5 link ads skip history navigation and go straight to closing. This method always
        // returns true, so the back press counts as consumed on either path.
        if (controller != null) {
            if (adModel != null && !adModel.isH5LinkAd() &&
                    ((AdDetailWebPage) controller).canGoBack()) {
                ((AdDetailWebPage) controller).goBack();
                return true;
            }
        }
        Map<String, String> map = new HashMap<>();
        // The event is reported with an empty parameter map before closing. Nothing closes if no
        // listener was set.
        AdEnvironment.getDataReporter().reportEvent("075|004|01|216", map);
        if (buttonListener != null) {
            buttonListener.close(v);
        }
        return true;
    }

    @Override
    public void findViews() {
        // Runs during the base constructor. The context must be an Activity, because the spacer's
        // height is taken from that activity's status bar.
        super.findViews();
        videoContainer = findViewById(AdsdkResourceIds.ad_video_container);
        videoCoverContainer = findViewById(AdsdkResourceIds.ad_video_container_cover);
        coverImage = findViewById(AdsdkResourceIds.adsdk_video_img_cover);
        titleRightIcon = findViewById(AdsdkResourceIds.adsdk_title_view_right);
        topMarginView = findViewById(AdsdkResourceIds.ad_top_margin);
        backVideoIcon = findViewById(AdsdkResourceIds.adsdk_back_for_video_ad);
        topMarginView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtils.getStatusBarHeight((Activity) getContext())));
    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        // Both icons are used without null checks, so the layout must contain them.
        titleRightIcon.setOnClickListener(new DetailAdClickListener(this));
        backVideoIcon.setOnClickListener(new DetailCloseClickListener(this));
    }

    @Override
    public void updateTheme() {
        // Runs from initViews after the cover container has been made visible for playable video,
        // so the black spacer and light status bar apply only to video details.
        Drawable backDrawable;
        QCrashUtils.setBackIconTheme(titleBackButton);
        if (backVideoIcon != null && AdSdkUtils.getCoreContext() != null) {
            int backTextColor = AdSdkUtils.getCoreContext().getResources().getColor(ColorResources.news_detail_title_view_text_globar_color_base_mode);
            backDrawable = DrawableUtils.tintDrawableWithColor(AdSdkUtils.getCoreContext(),
                    QCrashUtils.isFuntouchOs12() ? DrawableResources.adsdk_title_back_normal_white : DrawableResources.adsdk_title_back_normal_white, backTextColor);
            backVideoIcon.setImageDrawable(backDrawable);
        }
        if (titleRightIcon != null && AdSdkUtils.getCoreContext() != null) {
            // The theme style ordinal picks the more-icon tint: 1 uses the normal color, 0 uses
            // the night color, and 2 or any other ordinal uses the base-mode color.
            int theme = AdThemeManger.getInstance().getThemeStyle().ordinal();
            int colorRes;
            switch (theme) {
                default:
                case 2:
                    colorRes = ColorResources.news_detail_title_view_text_globar_color_base_mode;
                    break;
                case 1:
                    colorRes = ColorResources.news_detail_title_view_text_globar_color_normal;
                    break;
                case 0:
                    colorRes = ColorResources.news_detail_title_view_text_globar_color_night_mode;
                    break;
            }
            titleRightIcon.setImageDrawable(DrawableUtils.tintDrawable(
                    AdSdkUtils.getCoreContext(), DrawableResources.adsdk_icon_more, colorRes));
        }
        AdThemeColors.applyTitleTextColor(titleView);
        if (videoCoverContainer.getVisibility() == VISIBLE) {
            topMarginView.setBackgroundColor(Color.BLACK);
            NovelUtils.setLightStatusBar(((Activity) getContext()).getWindow(), true, true);
        }
        // Transparent theme styles leave the background untouched; all other styles get the theme
        // header color.
        if (!AdThemeManger.getInstance().isTransparentStyle()) {
            setBackgroundColor(getContext().getResources().getColor(AdThemeColors.getHeaderColor()));
        }
        // displayType 4 forces a black title bar with white text and icons, overriding the theme
        // colors set above.
        if (displayType == 4) {
            // restore the default screen brightness and the status bar color
            Context context = getContext();
            Activity activity = (Activity) context;
            int currentColor = activity.getWindow().getStatusBarColor();
            int targetColor = StatusBarUtils.targetStatusBarColor;
            // The window is only changed when the current status bar color differs from the
            // target, so repeat calls do nothing. A screenBrightness of -1 removes any window
            // brightness override, handing control back to the system setting.
            if (currentColor != targetColor) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                if (attributes != null) {
                    AdLog.debug("StatusBarUtil", "updateNightBrightnessImp(): old-screenBrightness="
                            + attributes.screenBrightness + ",new=" + -1.0F);
                    attributes.screenBrightness = -1.0F;
                    activity.getWindow().setAttributes(attributes);
                }
                activity.getWindow().setStatusBarColor(targetColor);
                StatusBarUtils.refreshStatusBar(context);
            }
            titleContainer.setBackgroundColor(Color.BLACK);
            topMarginView.setBackgroundColor(Color.BLACK);
            titleView.setTextColor(Color.WHITE);
            int backIconId = QCrashUtils.isFuntouchOs12() ? DrawableResources.os_eleven_back : DrawableResources.video_title_back;
            backDrawable = DrawableUtils.tintDrawable(AdSdkUtils.getCoreContext(), backIconId, android.R.color.white);
            titleBackButton.setImageDrawable(backDrawable);
            Drawable moreDrawable = DrawableUtils.tintDrawable(AdSdkUtils.getCoreContext(), DrawableResources.adsdk_icon_more, android.R.color.white);
            titleRightIcon.setImageDrawable(moreDrawable);
        }
    }

    @Override
    public void playVideo() {
        // The base method does the playback; this adds the back icon over the video when it plays.
        super.playVideo();
        if (isVideoPlayable()) {
            backVideoIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setClickListener(ClickListener listener) {
        this.buttonListener = listener;
    }
}
