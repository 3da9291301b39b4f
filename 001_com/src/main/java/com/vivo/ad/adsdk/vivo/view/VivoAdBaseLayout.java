/*
 * Base class for ad layouts that looks up the shared ad child views by resource id and handles
 * their clicks. initView assigns the common fields first and then calls initExtraViews, so a
 * subclass can use those fields in its own setup. onClick drops a null view, ignores repeat clicks
 * on AdBaseLayout views that come within 500 ms, and sends clicks on the download button to
 * handleDownloadClick.
 */
package com.vivo.ad.adsdk.vivo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.view.AdBaseLayout;
import com.vivo.ad.adsdk.view.AdReportBaseLayout;
import com.vivo.ad.adsdk.view.download.btn.ADAppDownloadButton;

public abstract class VivoAdBaseLayout extends AdReportBaseLayout implements View.OnClickListener {

    public ViewGroup downloadLayout; // 创意广告ViewGroup
    public TextView titleView; // 广告标题
    public ADAppDownloadButton downloadButton; // 下载按钮
    public TextView labelView;
    public ImageView logoView;  //广告logo
    public TextView adTextView;

    public ImageView dislikeView;   //不喜欢icon
    public TextView countView;

    /**
     * Public and not final, so a subclass can set its own tag; every log call in this class uses
     * it.
     */
    public String logTag = "VivoAdBaseLayout";
    /**
     * Time in milliseconds of the last click that passed the interval check. Starting at 0 lets
     * the first click through, since the current time minus 0 is far more than 500.
     */
    public long lastClickTime = 0L;

    public VivoAdBaseLayout(Context context,
                            AttributeSet attributeSet) {

        super(context, attributeSet);
    }

    public VivoAdBaseLayout(Context context,
                            AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public final void initView() {
        downloadLayout = findViewById(AdsdkResourceIds.adsdk_extra_layout_download);   // 创意广告区域ViewGroup
        titleView = findViewById(AdsdkResourceIds.adsdk_txt_ad_extra_title);    // 广告标题
        downloadButton = findViewById(AdsdkResourceIds.adsdk_btn_ad_extra_download); // 下载按钮
        labelView = findViewById(AdsdkResourceIds.adsdk_info_label);
        logoView = findViewById(AdsdkResourceIds.adsdk_iv_ad_logo);
        adTextView = findViewById(AdsdkResourceIds.adsdk_tv_ad_text);
        // 不喜欢
        findViewById(AdsdkResourceIds.adsdk_dislike_click_area);
        dislikeView = findViewById(AdsdkResourceIds.adsdk_info_dislike);
        ViewGroup popLayout = findViewById(AdsdkResourceIds.adsdk_extra_layout_rl);

        countView = findViewById(AdsdkResourceIds.adsdk_info_count);
        findViewById(AdsdkResourceIds.adsdk_info_count_divider);

        initExtraViews();
    }

    /**
     * Runs last in initView, after every shared field has been assigned, so an implementation can
     * read them.
     */
    public abstract void initExtraViews();

    /** Fills the ad's extra views (title, button, labels) from its model; each layout has its own. */
    public void onFillAdExtra() {
    }


    @Override
    public void onAttachedHook() {
        AdLog.warn(logTag, "updateTheme ,mTemplate=null");
    }

    public void handleDownloadClick() {
        throw null;
    }

    @Override
    public void onClick(View view) {
        long clickTime = System.currentTimeMillis();
        if (view == null) {
            AdLog.warn(logTag, "onClick view == null");
            return;
        }
        // 仅对AdBaseLayout控制点击间隔，比如广告Layout点击与下载点击等，非广告的view如icon之类的点击不控制
        if (view instanceof AdBaseLayout && Math.abs(clickTime - lastClickTime) < 500) {
            AdLog.warn(logTag, "click too fast");
            return;
        }
        // Set only after the checks pass, so the 500 ms window is measured from the last accepted
        // click and not from a rejected one.
        lastClickTime = clickTime;
        // Compares by reference, so only the exact instance stored by initView counts as the
        // download button.
        if (view == downloadButton) { //下载按钮
            AdLog.debug(logTag, "mDownloadButton mTemplate=null");
            handleDownloadClick();
        } else if (view == this) {
            AdLog.debug(logTag, "setOnClickListener");
        }
    }
}
