/*
 * Builds the end-of-ad card, which shows an icon or a one-letter source badge, a title and an app
 * download button, and routes taps on them to the ad template. The constructor finds the views
 * first. It binds data and click handlers only when the template is a VivoAdTemplate. The card's
 * touch listener writes a shared touch point that every click report passes along. Download
 * progress from outside arrives through downloadChange.
 */
package com.vivo.adsdk.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.adsdk.AdDetailActivity;
import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdSystemAppStatusManager;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.view.download.btn.AdImmersiveAppDownloadButton;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.app.skin.SkinColors;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

import java.util.Map;

/**
 * 广告信息及下载区域
 */
public class AdImmersiveEndingCardController {

    public static final String TAG = "AdImmersiveEndingCardController";
    public ViewGroup mEndingCardBg;
    public RoundImageView mEndingCardIcon;
    public TextView mEndingCardText;
    public TextView mEndingCardTitle;
    public AdImmersiveAppDownloadButton mAppDownloadBtn;
    public AdTemplateBase mTemplate;
    /**
     * Last touch position, x then y, computed as the event offset plus the card view's own x and
     * y.
     */
    public int[] mCurrentPoint = new int[2];

    public static final int sShowTime = 3000;

    public AdImmersiveEndingCardController(View rootView, AdTemplateBase templateBase) {
        this.mTemplate = templateBase;
        onViewCreate(rootView);
        // Only a VivoAdTemplate supplies a VivoAdModel, so other templates get looked-up views but
        // no data or listeners.
        if(templateBase instanceof VivoAdTemplate) {
            VivoAdTemplate vat = (VivoAdTemplate)templateBase;
            onBind(vat.getAdModel());
        }
    }

    private void onViewCreate(View rootView) {
        if (null == rootView) {
            return;
        }
        mEndingCardIcon = (RoundImageView) rootView.findViewById(R.id.after_ad_ending_card_icon);
        mEndingCardTitle = (TextView) rootView.findViewById(R.id.after_ad_ending_card_title);
        mEndingCardText = (TextView) rootView.findViewById(R.id.after_ad_ending_card_text);
        mEndingCardBg = (ViewGroup) rootView.findViewById(R.id.after_ad_ending_card);
        mAppDownloadBtn = (AdImmersiveAppDownloadButton) rootView.findViewById(R.id.after_ad_ending_card_button);
        mAppDownloadBtn.setSupportNightMode(false);
        if(null != mEndingCardText) {
            mEndingCardText.setVisibility(View.GONE);
        }

        int cornerWidth = SkinResourceUtils.getDimen(R.dimen.padding4);
        mEndingCardIcon.setRoundRadius(cornerWidth, cornerWidth, cornerWidth, cornerWidth);

        // Returning false leaves the event unconsumed, so the card's click listener still fires
        // after the point is stored.
        mEndingCardBg.setOnTouchListener((v, event) -> {
            mCurrentPoint[0] = (int) (event.getX() + v.getX());
            mCurrentPoint[1] = (int) (event.getY() + v.getY());
            return false;
        });
    }


    /**
     * Because && binds tighter than ||, this is true for any one of three cases: an app icon URL,
     * a quick-link ad with a quick-app icon URL, or a non-empty advertisement source. A null model
     * gives false.
     */
    public static boolean needShowEndingCard(VivoAdModel adModel) {

        boolean show = (null != adModel
                && ((null != adModel.appInfo && !TextUtils.isEmpty(adModel.appInfo.iconUrl))
                || adModel.isTypeOfQuickLinkAd() && adModel.rpkAppInfo !=null && !TextUtils.isEmpty(adModel.rpkAppInfo.iconUrl)
                ||!TextUtils.isEmpty(adModel.advertisementSource)));

        return show;

    }

    private void onBind(VivoAdModel adModel) {

        initData(adModel);
        initAdClickListener();

    }

    private void initData(VivoAdModel adModel) {
        if (null == adModel) {
            return;
        }
        if (null != mEndingCardBg) {
            mEndingCardBg.setBackgroundColor(SkinColors.BACKGROUND_COLOR);
        }
        if (null != mEndingCardTitle) {
            // H5 link ads and ads with an empty style show the advertisement source as title.
            // Otherwise quick-link ads show the quick-app name and all others show the app name,
            // with empty text when that info object is null.
            if (adModel.isTypeOfH5LinkAd() || TextUtils.isEmpty(adModel.adStyle)) {
                mEndingCardTitle.setText(adModel.advertisementSource);
            } else {
                if (adModel.isTypeOfQuickLinkAd()) {
                    mEndingCardTitle.setText(null != adModel.rpkAppInfo ? adModel.rpkAppInfo.name : "");
                } else {
                    mEndingCardTitle.setText(null != adModel.appInfo ? adModel.appInfo.name : "");
                }
            }
        }
        if (null != mEndingCardText) {
            mEndingCardText.setVisibility(View.GONE);
        }

        // The app icon URL is tried first, then the quick-app icon for quick-link ads. With
        // neither, the icon is hidden and the source's first character is shown instead, so a
        // source of "Abc" shows "A". An empty source leaves both views hidden.
        if (null != mEndingCardIcon && null != adModel.appInfo && !TextUtils.isEmpty(adModel.appInfo.iconUrl)) {
            Glide.with(AdSdk.getContext())
                    .load(adModel.appInfo.iconUrl)
                    .into(mEndingCardIcon);
            mEndingCardIcon.setVisibility(View.VISIBLE);
        } else if (null != mEndingCardIcon && adModel.isTypeOfQuickLinkAd() && adModel.rpkAppInfo != null && !TextUtils.isEmpty(adModel.rpkAppInfo.iconUrl)) {
            Glide.with(AdSdk.getContext())
                    .load(adModel.rpkAppInfo.iconUrl)
                    .into(mEndingCardIcon);
            mEndingCardIcon.setVisibility(View.VISIBLE);
        } else {
            if (null != mEndingCardIcon) {
                mEndingCardIcon.setVisibility(View.GONE);
            }
            String advertisementSource = adModel.advertisementSource;
            if (!TextUtils.isEmpty(advertisementSource) && advertisementSource.length() >= 1) {
                if (null != mEndingCardText) {
                    mEndingCardText.setVisibility(View.VISIBLE);
                    mEndingCardText.setText(advertisementSource.substring(0, 1));
                }
            }
        }
        // Reached only with a non-null model, so download setup is skipped when the model is null.
        initDownload();
    }

    private void initDownload() {

        // The button gets its custom text and is reset before the installed check, so an installed
        // package overrides the reset state with 100 percent and state 7.
        String adPackage = mTemplate.getAdPackage();
        if (mTemplate instanceof VivoAdTemplate) {
            mAppDownloadBtn.setCustomText(((VivoAdTemplate) mTemplate).getAdModel().getCustomText());
        }
        mAppDownloadBtn.reset((VivoAdTemplate) mTemplate, mTemplate.mDownloadImmediate);
        if (AdSystemAppStatusManager.getInstance().isInstalled(adPackage)) {
            mAppDownloadBtn.updateStateWithAppItem(adPackage, 100, 7);
        }

        // For non-download ads a tap reports an ad click and opens the landing page at the model's
        // URL. For download ads on a VivoAdTemplate it calls onReplayClick with source "3"
        // instead.
        mAppDownloadBtn.setAppDownloadButtonClickListener(view -> {
            if (null != mTemplate) {
                if (!mTemplate.isTypeOfDownloadAd()) {
                    // 广告日志上报
                    mTemplate.reportAdClick(view, mAppDownloadBtn.getText().toString(), mCurrentPoint, 1);
                    if (mTemplate instanceof VivoAdTemplate && ((VivoAdTemplate) mTemplate).getAdModel() != null) {
                        AdDetailActivity.startAdLandingActivity(AdSdk.getContext(), ((VivoAdTemplate) mTemplate).getAdModel().url, (VivoAdTemplate) mTemplate, 2, true);
                    }
                } else if (mTemplate instanceof VivoAdTemplate) {
                    mTemplate.onReplayClick(view, mAppDownloadBtn.getText().toString(), mCurrentPoint, "3");
                }
            }
        });
        mAppDownloadBtn.checkDownloadStatus(mTemplate, mTemplate.mDownloadImmediate);

        // Runs last, so the appointment label and initial state are applied after the download
        // status check.
        initAppointmentState();
    }

    private void initAppointmentState() {
        if (mTemplate instanceof VivoAdTemplate && mTemplate.isTypeOfGameAppointmentAd()) {
            int state = ((VivoAdTemplate) mTemplate).isAppointmentGame;
            // A value of 1 selects the download_btn_appointment_game label and state 12. Any other
            // value selects the immediate-appointment label and state 11.
            if (state == 1) {
                mAppDownloadBtn.setOpenStr(R.string.download_btn_appointment_game);
                mAppDownloadBtn.setInitState(12);
            } else {
                mAppDownloadBtn.setOpenStr(R.string.download_btn_immediately_appointment_game);
                mAppDownloadBtn.setInitState(11);
            }
        }
    }

    public void downloadChange(String id, String pkgName, int percentage, int downloadState, Map<String, Object> extraMap) {

        LogUtils.e(TAG, "downloadChange ,downStatus=" + downloadState);
        if (null != mAppDownloadBtn) {
            // Updates are dropped while the button is not visible.
            if(mAppDownloadBtn.getVisibility() == View.VISIBLE) {
                mAppDownloadBtn.updateStateWithAppItem(pkgName, percentage, downloadState);
            }
        }
    }

    /**
     * 广告区域初始化
     */
    private void initAdClickListener() {
        if (null != mEndingCardBg && null != mTemplate) {
            mEndingCardBg.setOnClickListener((v) -> {
                // A tap on the card reports a normal click with the button's current text, or an
                // empty string if there is no button, and the last touch point.
                mTemplate.onNormalClick(v, null == mAppDownloadBtn ? "" : mAppDownloadBtn.getText().toString(), mCurrentPoint, AdTemplateBase.CLICK_FROM_NORMAL);
            });
        }
    }
}
