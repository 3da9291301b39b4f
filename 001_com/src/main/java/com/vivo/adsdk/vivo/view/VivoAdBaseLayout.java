/*
 * Abstract ad card layout that binds an ad template to shared views (download bar, label, source
 * logo or text, dislike area, download count) and leaves the remaining views to subclasses through
 * three abstract hooks. initView looks up the shared views and then calls initVivoAdView.
 * updateData fills those views, calls updateVivoDate and finishes with checkDownloadStatus, which
 * syncs the download button and the game-appointment text. Clicks on the layout or the download
 * button pass through onClick, which throttles repeats, reports the click, forwards it to the
 * template and restyles the text. downloadChange applies progress events only when their package
 * matches mAppPackage, which updateData and checkDownloadStatus set.
 */
package com.vivo.adsdk.vivo.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.report.AdGameAppointmentManager;
import com.vivo.adsdk.theme.AdTextViewThemeUtils;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.utils.FormatUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.StringParseUtils;
import com.vivo.adsdk.view.AdBaseLayout;
import com.vivo.adsdk.view.AdReportBaseLayout;
import com.vivo.adsdk.view.download.btn.ADAppDownloadButton;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

import java.util.Map;

/**
 * 广告基础布局
 */
public abstract class VivoAdBaseLayout extends AdReportBaseLayout implements View.OnClickListener {

    public TextView mDownloadTitle;
    public ADAppDownloadButton mDownloadButton;
    public ViewGroup mLayoutDownload;
    public String TAG = VivoAdBaseLayout.class.getSimpleName();
    public String mAppPackage;

    public TextView mLabel;
    public ImageView mDislikeIconView;
    public ImageView mAdSrcLogoIv;
    public TextView mAdSrcTv;
    public ViewGroup mExtViewBottom;
    public View mDislike;
    public TextView mDownloadCount;
    public View mAdDownloadDivider;
    /**
     * Compared against the config value from getAdvertisementDownloadSizeSwitch in updateData; any
     * other value shows neither the count nor the size.
     */
    public static final int SHOW_DOWNLOAD_COUNT = 1;
    public static final int SHOW_APP_SIZE = 2;
    /**
     * Time of the last accepted click in milliseconds, used by onClick to drop repeat clicks that
     * come within 500 ms.
     */
    public long mLastClickTime = 0;
    public VivoAdBaseLayout(@NonNull Context context) {
        super(context);
    }

    public VivoAdBaseLayout(@NonNull Context context, AdTemplateBase adTemplateBase) {
        super(context, adTemplateBase);
    }

    public VivoAdBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VivoAdBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 检查下载状态
     */
    private void checkDownloadStatus() {
        // Without both the template and the button there is nothing to sync, so the package and
        // the appointment check are skipped too.
        if (mTemplate != null && mDownloadButton != null) {
            mAppPackage = mTemplate.getAdPackage();
            mDownloadButton.checkDownloadStatus(mTemplate, mTemplate.mDownloadImmediate);
            checkAdAppointment();
        }
    }


    /**
     * 检查广告的预约状态
     */
    public void checkAdAppointment() {
        if (!(mTemplate instanceof VivoAdTemplate) || ((VivoAdTemplate) mTemplate).getAdModel() == null || mDownloadButton == null) {
            return;
        }

        //若后台返回了是预约游戏广告的标识 直接显示预约游戏  不再请求是否预约了  若没返回预约游戏广告的标识 则需要向服务端校验该包名是否预约
        if (((VivoAdTemplate) mTemplate).isAppointmentGame == 1) {
            mDownloadButton.setText(R.string.download_btn_appointment_game);
            return;
        }

        VivoAdModel vivoAdModel = ((VivoAdTemplate) mTemplate).getAdModel();
        // Captured so the asynchronous callback can tell whether this layout has been rebound to
        // another template before the answer arrives.
        final VivoAdTemplate queriedTemplate = (VivoAdTemplate) mTemplate;
        // Only game-appointment ads with appInfo are queried; for any other ad the button keeps
        // whatever text it already has.
        if (vivoAdModel.isTypeOfGameAppointmentAd() && vivoAdModel.appInfo != null) {
            AdGameAppointmentManager.getInstance().queryAppointment(StringParseUtils.parseLong(vivoAdModel.appInfo.appointmentId), new AdGameAppointmentManager.OnAppointmentStatusCallback() {
                @Override
                public void onAppointmentStatus(boolean isAppointmentGame) {
                    // Cached on the template, so a later check takes the isAppointmentGame == 1
                    // shortcut when true. A false result stores 0, so the next check queries
                    // again.
                    queriedTemplate.isAppointmentGame = isAppointmentGame ? 1 : 0;

                    if(mDownloadButton !=null) {
                        // post queues the text change on the view's UI thread message queue
                        // instead of touching the button from the callback directly.
                        mDownloadButton.post(() -> {
                            // Stale answer: the layout now shows a different template, so updating
                            // the button would show the wrong ad's state.
                            if (mTemplate != queriedTemplate) {
                                return;
                            }
                            if (isAppointmentGame) {
                                mDownloadButton.setText(R.string.download_btn_appointment_game);
                            } else {
                                mDownloadButton.setText(R.string.download_btn_immediately_appointment_game);
                            }
                        });
                    }
                }
            });
        }
    }


    @Override
    public void downloadChange(String downTaskId, String packageName, final int percent, final int downStatus, Map<String, Object> extraParams) {
        // Events for other packages are ignored. Progress is also stored on the template, so a
        // later rebind can show the current state.
        if (!TextUtils.isEmpty(mAppPackage) && mAppPackage.equals(packageName) && mDownloadButton != null) {
            mTemplate.mDownloadStatus = downStatus;
            mTemplate.mDownloadProgress = percent;
            LogUtils.e(TAG, "downloadChange ,downStatus=" + downStatus + ",packageName=" + packageName);
            mDownloadButton.updateStateWithAppItem(packageName, percent, downStatus);
        }
    }

    @Override
    public void initClickListener() {
        if (mDownloadButton != null) {
            mDownloadButton.setAppDownloadButtonClickListener(this);
        }
        // The layout registers itself as its own click listener, which is why onClick checks v ==
        // this for a click on the card body.
        setClickable(true);
        setFocusable(true);
        setOnClickListener(this);
        initVivoClickListener();
    }


    @Override
    public void initTouchListener() {
        super.initTouchListener();
        // Records the touch point in the parent's coordinates by adding the view and layout
        // offsets. For example, a touch at x=10 in a view at x=20 inside a layout at x=5 gives 35.
        // Returning false lets the event go on to click handling.
        mOnTouchListener = (view, motionEvent) -> {
            mCurrentPoint[0] = (int) (motionEvent.getX() + view.getX() + getX());
            mCurrentPoint[1] = (int) (motionEvent.getY() + view.getY() + getY());
            return false;
        };
        setOnTouchListener(mOnTouchListener);
    }

    @Override
    public final void initView() {
        mLayoutDownload = findViewById(R.id.adsdk_extra_layout_download);
        mDownloadTitle = findViewById(R.id.adsdk_txt_ad_extra_title);
        mDownloadButton = findViewById(R.id.adsdk_btn_ad_extra_download);


        mLabel = findViewById(R.id.adsdk_info_label);
        mAdSrcLogoIv = findViewById(R.id.adsdk_iv_ad_logo);
        mAdSrcTv = findViewById(R.id.adsdk_tv_ad_text);
        mDislike = findViewById(R.id.adsdk_dislike_click_area);
        mDislikeIconView = findViewById(R.id.adsdk_info_dislike);
        mExtViewBottom = findViewById(R.id.adsdk_extra_layout_rl);
        mDownloadCount = findViewById(R.id.adsdk_info_count);
        mAdDownloadDivider = findViewById(R.id.adsdk_info_count_divider);

        initVivoAdView();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Re-syncs the download button and appointment text each time the card is refreshed.
        checkDownloadStatus();
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        if (v == null) {
            LogUtils.e(TAG, "onClick view == null");
        } else {
            // Only clicks whose view is an AdBaseLayout are throttled. For example, clicks at 1000
            // and 1300 ms differ by 300 < 500, so the second is dropped and mLastClickTime stays
            // 1000. A click at 1500 then passes.
            if (v instanceof AdBaseLayout && Math.abs(nowTime - mLastClickTime) < 500) {
                LogUtils.e(TAG, "click too fast");
                return;
            } else {
                mLastClickTime = nowTime;

                if (mTemplate instanceof VivoAdTemplate) {
                    //上报用户行为
                    VivoAdModel adModel = ((VivoAdTemplate) mTemplate).getAdModel();
                    // The behavior report is sent before the click is dispatched, for both the
                    // button and the card body.
                    AdSdk.getInstance().getAnalyticsUtil().reportUserBehavior(adModel.getAdId());
                }
                if (v == mDownloadButton) {
                    LogUtils.d(TAG, "mDownloadButton mTemplate=" + mTemplate);
                    if (mTemplate != null && mDownloadButton != null) {
                        // The current button text goes with the click, so the template sees which
                        // state the user acted on.
                        mTemplate.onDownloadClick(v, mDownloadButton.getText().toString(), mCurrentPoint, "1", AdTemplateBase.CLICK_FROM_DOWNLOAD);
                    }
                    updateTextView();
                } else if (v == this) {
                    LogUtils.d(TAG, "setOnClickListener");
                    if (mTemplate != null) {
                        // An empty string stands in for the button text when the layout has no
                        // download button.
                        String buttonText = mDownloadButton == null ? "" : mDownloadButton.getText().toString();
                        mTemplate.onNormalClick(v, buttonText, mCurrentPoint, AdTemplateBase.CLICK_FROM_NORMAL);
                        updateTextView();
                    }
                }
            }
        }
    }


    //下载大小样式
    public static String formatPackageFileSize(long size) {
        // Formats a byte count into a unit string for the SDK context's locale.
        return Formatter.formatFileSize(AdSdk.getContext(), size);
    }


    @Override
    public void updateImageView() {
        if (mTemplate == null) {
            return;
        }

        if (mDislikeIconView != null) {
            mDislikeIconView.setImageDrawable(SkinResourceUtils.getDrawable(R.drawable.news_dislike_close));
        }
        // A logo URL takes priority; the text source shows only when there is no logo URL, and
        // both hide when neither is set.
        if (!TextUtils.isEmpty(mTemplate.getAdLogoUrl())) {
            mAdSrcTv.setVisibility(View.GONE);
            mAdSrcLogoIv.setVisibility(View.VISIBLE);
            Glide.with(AdSdk.getContext())
                    .load(mTemplate.getAdLogoUrl())
                    .into(mAdSrcLogoIv);
        } else {
            mAdSrcLogoIv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mTemplate.getAdSrc())) {
                mAdSrcTv.setVisibility(View.VISIBLE);
                mAdSrcTv.setText(mTemplate.getAdSrc());
                mAdSrcTv.setTextColor(getContext().getResources().getColor(R.color.news_adv_nomal_label_color));
            } else {
                mAdSrcTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void updateData(final AdTemplateBase template) {

        // Null or invalid templates are ignored and the views keep their previous content.
        if (template == null || !template.isValid()) {
            return;
        }
        mAppPackage = template.getAdPackage();
        // The template wires its own dislike handling onto the click area and icon.
        template.onDislikeClick(mDislike, mDislikeIconView);
        if (mLayoutDownload != null) {
            // mTemplate, not the argument, is read from here on and is used without a null check,
            // so it must already be set when updateData runs.
            if (mTemplate.isNeedShowDownloadLayout()) {
                mLayoutDownload.setVisibility(View.VISIBLE);
                mDownloadTitle.setText(mTemplate.getAdDownloadTitle());
            } else {
                mLayoutDownload.setVisibility(View.GONE);
            }
        }

        String adDownloadCount = "";
        String showText = null;
        if (mDownloadCount != null) {
            if (mTemplate.isTypeOfDownloadAd()) {
                //下载大小样式
                int showType = AdSdk.getInstance().getIConfig().getAdvertisementDownloadSizeSwitch();
                if (showType == SHOW_DOWNLOAD_COUNT) {
                    adDownloadCount = template.getAdDownloadCount();
                } else if (showType == SHOW_APP_SIZE && mTemplate.getAppSize() > 0) {
                    // getAppSize is multiplied by 1024 before formatting, so it is treated as
                    // kilobytes. For example, 2048 becomes 2,097,152 bytes.
                    showText = formatPackageFileSize(mTemplate.getAppSize() * 1024);
                }

                // adDownloadCount can be non-empty only in SHOW_DOWNLOAD_COUNT mode, so this
                // replaces showText only in that mode.
                if (!TextUtils.isEmpty(adDownloadCount)) {
                    showText = FormatUtils.formatAppDownloadCount(getContext(), adDownloadCount);
                }

                // The divider always shares the count's visibility, so it never shows beside an
                // empty count.
                if (!TextUtils.isEmpty(showText)) {
                    mDownloadCount.setText(showText);
                    mDownloadCount.setVisibility(View.VISIBLE);
                    if (mAdDownloadDivider != null) {
                        mAdDownloadDivider.setVisibility(View.VISIBLE);
                    }
                } else {
                    mDownloadCount.setVisibility(View.GONE);
                    if (mAdDownloadDivider != null) {
                        mAdDownloadDivider.setVisibility(View.GONE);
                    }
                }
            } else {
                mDownloadCount.setVisibility(View.GONE);
                if (mAdDownloadDivider != null) {
                    mAdDownloadDivider.setVisibility(View.GONE);
                }
            }
        }
        if (mLabel != null) {
            // Starts from the default label string and uses the template's label only when it is
            // non-empty.
            mLabel.setText(getContext().getString(R.string.news_adv_lable));
            if (!TextUtils.isEmpty(mTemplate.getAdLabel())){
                mLabel.setText(mTemplate.getAdLabel());
            }
            boolean isHasLabelImage = false;
            if (!TextUtils.isEmpty(mTemplate.getAdLabelImage())){
                mLabel.setVisibility(View.GONE);
                isHasLabelImage = true;
            }
            // A label image hides the text label even when a label string is present.
            mLabel.setVisibility(isHasLabelImage ? View.GONE : View.VISIBLE);
        }

        //vivo按钮定制统一处理
        if (mTemplate instanceof VivoAdTemplate && mDownloadButton != null) {
            VivoAdTemplate vivoAdTemplate = (VivoAdTemplate) mTemplate;
            VivoAdModel vivoAdModel = vivoAdTemplate.getAdModel();
            mDownloadButton.setCustomText(vivoAdModel.getCustomText());
        }
        // The cast is unchecked, so updateData needs a VivoAdTemplate argument.
        updateVivoDate((VivoAdTemplate) template);
        // Runs last so that appointment text set by checkAdAppointment replaces the custom text
        // set just above.
        checkDownloadStatus();

    }

    /**
     * Passed to setSummaryBottomBgColor for the download bar background; subclasses override it to
     * change that style.
     */
    public boolean isDownloadExtraAllRound() {
        return false;
    }

    @Override
    public void updateTextView() {
        // mTemplate is dereferenced directly here, so callers must have a template bound;
        // updateTheme checks this before calling.
        AdTextViewThemeUtils.setSummaryTextColor(mDownloadTitle, mTemplate.mIsClicked);
        AdTextViewThemeUtils.setAdTimeAndLabelTextColor(mAdSrcTv, mTemplate.mIsClicked);
        AdTextViewThemeUtils.setSummaryBottomBgColor(mLayoutDownload, isDownloadExtraAllRound());
        AdTextViewThemeUtils.setAdTimeAndLabelTextColor(mDownloadCount, mTemplate.mIsClicked);

        if (mDownloadButton != null) {
            // Lets the button reload its resources after the text colors change, for example after
            // a click or a theme update.
            mDownloadButton.loadResource();
        }
    }

    @Override
    public void updateTheme() {
        LogUtils.e(TAG, "updateTheme ,mTemplate=" + mTemplate);
        // Nothing is themed until a template is bound, because updateTextView and updateImageView
        // both read it.
        if (mTemplate == null) {
            return;
        }
        updateTextView();
        updateImageView();
    }

    /**
     * Left empty; in this class, theme colors and images are applied through updateTheme.
     */
    @Override
    public void onThemeChange(AdThemeManger.ThemeStyle themeType) {

    }

    @Override
    public void onImageModeChange(String imageModel) {

    }

    /**
     * 更新vivo的数据
     *
     * @param template
     */
    public abstract void updateVivoDate(VivoAdTemplate template);

    /**
     * 初始化vivo的点击事件
     */
    public abstract void initVivoClickListener();

    /**
     * 初始化vivo的广告布局
     */
    public abstract void initVivoAdView();
}
