/*
 * Presents one CPD app ad card in the reader: icon, name, description, type, install count and a
 * download button. bindData fills the card from a CpdAdObject. Clicks on the card, the button or
 * its open action either launch the installed app, or cache the ad, record the download and open
 * the store detail page, and then send monitor and event reports. A package receiver, registered
 * in the constructor and unregistered in onDestroy, rebinds the button on install changes.
 * EventBus registration follows window attach and detach, so the button animation event is handled
 * only while the card is attached.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AppLaunchUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.ad.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.CpdDownloadAppHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.AdDataCache;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfig;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.event.EmptyReaderEvent;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@SuppressLint("NotifyDataSetChanged")
public class NewStyleAdPresenter extends PrimaryPresenter implements BaseAppDownloadButton.AppDownloadButtonListener,
        BaseAppDownloadButton.ShowDetailListener, ReaderAdPresenter {
    private static final String TAG = "NOVEL_ReaderAdNewStylePresenter";
    /**
     * Selects the AdConfigModel instance and is passed on to the download button.
     */
    public final int readerType;
    /**
     * Sent with every CPD event report.
     */
    public int adPosition;
    /**
     * sceneId, moduleName, downloadSrcDetail and adSrc are fixed in the constructor and are only
     * logged in this class.
     */
    public int sceneId;
    public String moduleName;
    public int downloadSrcDetail;
    public int adSrc;
    /**
     * Handed to the download button on every bind that has an ad.
     */
    public final String customText;
    public ImageView appIconView;
    public TextView appNameView;
    public TextView appDescView;
    public TextView typeNameView;
    public View dividerView;
    public TextView installNumberView;
    /**
     * Null until bindData receives a CpdAdObject. The click handlers and the package receiver skip
     * their work while it is null.
     */
    public CpdAdObject cpdAd;
    public NovelReaderAppDownloadButton downloadButton;
    /**
     * Not created here; prepareReport only cancels it when it is running.
     */
    public ValueAnimator btnAnimator;
    public BrowserLottieAnimationView flowAnimationView;

    /**
     * Registers the package receiver on the ad SDK core context at once, and it stays registered
     * until onDestroy.
     */
    public NewStyleAdPresenter(View rootView, int readerType, String text,int adPosition) {
        super(rootView);
        this.readerType = readerType;
        customText = text;
        this.adPosition = adPosition;

        sceneId = 6;
        moduleName = "BOOKSTORE_READER";
        downloadSrcDetail = 9;
        adSrc = 22;
        VivoLog.i(TAG, "mScene:" + sceneId
                + ", mModuleName:" + moduleName
                + ", mDownloadSrc13Detail:" + downloadSrcDetail
                + ", mSrc:" + adSrc);

        // Package add and remove broadcasts carry a package: data URI, so the filter needs that
        // scheme to match them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");

        AdSdkUtils.getCoreContext().registerReceiver(packageReceiver, filter);
    }

    /**
     * Rebinds the button with freshly built app info, which is null when no ad or package name is
     * set.
     */
    @Override
    public void onAdReady() {
        CommonUtils.bindDownloadButton(downloadButton, buildAdAppInfo());
    }

    @Override
    public void bindData(Object model) {
        // Other model types are ignored. Binding makes the card visible, and nothing here hides it
        // again.
        if (model instanceof CpdAdObject) {
            cpdAd = (CpdAdObject) model;
            bindDownloadExtra();
            bindAdInfo();
            view.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews(final View rootView) {
        // Clips the card to a rounded outline whose radius is the margin8 dimension.
        NovelReaderUtils.setRoundedOutline(rootView, SkinHelper.getDimensionPixelSize(R.dimen.margin8));
        // Registers at most once on attach. Detaching unregisters and stops any running button
        // animation.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(NewStyleAdPresenter.this)) {
                    EventBus.getDefault().register(NewStyleAdPresenter.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(NewStyleAdPresenter.this);
                prepareReport();
            }
        });

        // The animation is cancelled before the ad check. An installed app is then launched;
        // otherwise the ad is cached, day download info is added and the store detail page opens.
        // Monitor URLs and the event are reported in both cases.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareReport();
                if (cpdAd == null) {
                    return;
                }
                if (AppStatusManager.INSTANCE.isInstalled(cpdAd.packageName)) {
                    AppLaunchUtils.launchApp(context, cpdAd.packageName);
                } else {
                    AdDataCache.getInstance().addItem(cpdAd);
                    CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo(cpdAd.appId, cpdAd.packageName, "cpdAd");
                    AdSdkUtils.jumpToAppStoreDetail(context, String.valueOf(cpdAd.appId), cpdAd.packageName, cpdAd.thirdParam, cpdAd.thirdStParam, true);
                }
                AdReportWorker.getInstance().reportCpdMonitorUrls(cpdAd);
                AdReportWorker.getInstance().reportCpdEvent(cpdAd, adPosition, "461|002|08|216");
            }
        });
        appIconView = rootView.findViewById(R.id.cpd_app_img);
        appNameView = rootView.findViewById(R.id.cpd_app_name);
        appDescView = rootView.findViewById(R.id.cpd_app_desc);
        typeNameView = rootView.findViewById(R.id.cpd_type_name);
        dividerView = rootView.findViewById(R.id.cpd_line);
        installNumberView = rootView.findViewById(R.id.cpd_install_number);
        downloadButton = view.findViewById(R.id.btn_ad_extra_download);
        flowAnimationView = view.findViewById(R.id.flow_animation_img);
        downloadButton.setReaderType(readerType);
        // When the button reports a cancelled slide whose touch lies inside the card, the card's
        // click handler runs.
        downloadButton.setCallBack(new NovelReaderAppDownloadButton.SlideCancelListener() {
            @Override
            public void onSlideCancel(MotionEvent event) {
                if (NovelUtils.isTouchInView(rootView, event)) {
                    rootView.callOnClick();
                }

            }
        });

    }

    /**
     * Same flow as a card click, plus a behavior record with code 1 to NovelOCPCManager. Here the
     * animation is cancelled only when an ad is bound.
     */
    @Override
    public void onDownloadClick() {
        if (cpdAd != null) {
            prepareReport();
            if (AppStatusManager.INSTANCE.isInstalled(cpdAd.packageName)) {
                AppLaunchUtils.launchApp(context, cpdAd.packageName);
            } else {
                AdDataCache.getInstance().addItem(cpdAd);
                CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo(cpdAd.appId,
                        cpdAd.packageName, "cpdAd");
                AdSdkUtils.jumpToAppStoreDetail(context, String.valueOf(cpdAd.appId),
                        cpdAd.packageName, cpdAd.thirdParam, cpdAd.thirdStParam, true);
            }
            AdReportWorker.getInstance().reportCpdMonitorUrls(cpdAd);
            AdReportWorker.getInstance().reportCpdEvent(cpdAd, adPosition, "461|002|08|216");
            NovelOCPCManager.getInstance()
                    .recordBehavior(1,
                            NovelOCPCManager.buildAdFromCpd(-1, cpdAd));
        }

    }

    /**
     * Download finish, resume, pause, install, reinstall, cancel and open-detail callbacks do
     * nothing here.
     */
    @Override
    public void onDownloadFinished() {
    }

    @Override
    public void onResumeClick() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onInstallClick() {
    }

    /**
     * Unlike a card click, this path never checks install state and always launches the package.
     * The animation is cancelled even when no ad is bound.
     */
    @Override
    public void onOpenClick() {
        prepareReport();
        if (cpdAd != null) {
            AppLaunchUtils.launchApp(context, cpdAd.packageName);
            AdReportWorker.getInstance().reportCpdMonitorUrls(cpdAd);
            AdReportWorker.getInstance().reportCpdEvent(cpdAd, adPosition, "461|002|08|216");
        }
    }

    @Override
    public void onReinstallClick() {
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onShowDetailClick() {
        prepareReport();
    }

    @Override
    public void onOpenDetailClick() {
    }

    /**
     * Called on card, download, open and detail clicks and on detach. Its only effect is to cancel
     * a running button animation.
     */
    @Override
    public void prepareReport() {
        if (btnAnimator != null && btnAnimator.isRunning()) {
            VivoLog.i(TAG, "cancelBtnAnimation");
            btnAnimator.cancel();
        }
    }

    /**
     * Runs on the main thread for each EmptyReaderEvent while attached. It stops when the button
     * is missing or GONE, or when the config is absent or its animation switch is off. Otherwise
     * it posts ButtonAnimationRunnable on the button with a 100 ms delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAdButtonExposeEvent(EmptyReaderEvent event) {
        VivoLog.i(TAG, "doBtnAnimation");
        if (downloadButton == null || downloadButton.getVisibility() == View.GONE) return;
        AdConfig config = AdConfigModel.getInstance(readerType).adConfig;
        if (config == null || !config.isAnimationSwitch()) return;
        downloadButton.postDelayed(new ButtonAnimationRunnable(this, config),100);
    }

    /**
     * Undoes the constructor's registration. Android throws if a receiver that is not registered
     * is unregistered, so this must not be called twice.
     */
    @Override
    public void onDestroy() {
        AdSdkUtils.getCoreContext().unregisterReceiver(packageReceiver);

    }

    /**
     * Clears the button's tag and click listener and loads the icon. With an ad bound, it
     * configures the button, binds it and sets this presenter as its listeners. The button text is
     * refreshed either way.
     */
    private void bindDownloadExtra() {
        VivoLog.i(TAG, "bindDownloadExtra()");
        downloadButton.setTag(null);
        downloadButton.setOnClickListener(null);


        VivoLog.i(TAG, "loadAppIcon()");
        // No ad or an empty icon URL hides the icon. Otherwise it loads with the default icon as
        // placeholder and error image, rounded by the margin12 dimension.
        String iconUrl = cpdAd != null ? cpdAd.icon : "";
        if (TextUtils.isEmpty(iconUrl)) {
            appIconView.setVisibility(View.GONE);
        } else {
            appIconView.setVisibility(View.VISIBLE);
            ImageLoadRequest request =
                    new ImageLoadRequest<>();
            request.context = AdSdkUtils.getCoreContext();
            request.url = iconUrl;
            request.placeholderResId = R.drawable.reader_ad_cpd_app_icon_default;
            request.errorResId = R.drawable.reader_ad_cpd_app_icon_default;
            request.transformation = new RoundedCornerTransformation(AdSdkUtils.getCoreContext(), SkinHelper.getDimensionPixelSize(R.dimen.margin12));
            request.imageView = appIconView;
            ImageLoadHelper.loadImage(request);
        }
        if (cpdAd != null) {
            // Deeplink support depends only on whether h5Url is non-null.
            downloadButton.setSupportDeeplink(cpdAd.h5Url != null);
            downloadButton.setIsDownloadAd(true);
            downloadButton.setCustomText(customText);
            // When the button style switch is 1, style 1 with a 75 dp minimum width is used.
            // Otherwise the button's style is left as it was.
            if (AdConfigModel.getInstance(readerType).buttonStyleSwitch == 1) {
                downloadButton.setButtonStyle(1);
                downloadButton.setMinWidth(GeneralUtils.dpToPx(context, 75.0F));
            }
            CommonUtils.bindDownloadButton(downloadButton, buildAdAppInfo());
            downloadButton.setOnAppDownloadButtonListener(this);
            downloadButton.setOnShowDetailButtonListener(this);
        }
        downloadButton.refreshDownloadText();
    }

    /**
     * Needs cpdAd non-null, which bindData ensures before calling it.
     */
    private void bindAdInfo() {
        VivoLog.i(TAG, "onBindAdInfo()");
        appNameView.setText(cpdAd.cnName);
        appDescView.setText(cpdAd.desc);
        typeNameView.setText(cpdAd.typeName);
        installNumberView.setText(ReaderAdUtils.formatDownloadCount(cpdAd.storeDownload));
        // The divider shows only when both a type name and a non-zero download count exist. For
        // example, a typeName with storeDownload 0 hides it.
        if (TextUtils.isEmpty(cpdAd.typeName) || cpdAd.storeDownload == 0) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Packs name, package, icon, download URL and installedShow 1 into JSON. Returns null when
     * there is no ad or the package name is empty, and callers pass that null on to the button.
     */
    public AdObject.AppInfo2 buildAdAppInfo() {
        if (cpdAd == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", cpdAd.cnName);
            jsonObject.put("appPackage", cpdAd.packageName);
            jsonObject.put("iconUrl", cpdAd.icon);
            jsonObject.put("downloadUrl", cpdAd.downloadUrl);
            jsonObject.put("installedShow", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (!TextUtils.isEmpty(cpdAd.packageName)) ? new AdObject.AppInfo2(jsonObject) : null;
    }

    /**
     * Reacts to any package added or removed while an ad is bound, not only the advertised one,
     * and rebuilds the button's app info.
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (cpdAd == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                VivoLog.i(TAG, "action = " + action);
                CommonUtils.bindDownloadButton(downloadButton, buildAdAppInfo());
            }
        }
    };

    /**
     * Recolors texts and the divider from theme-or-app colors, then rebinds the button so its look
     * is refreshed too.
     */
    @Override
    public void refreshSkin() {
        appNameView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_reader_cpd_ad_app_name));
        appDescView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_reader_cpd_ad_app_desc));
        typeNameView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_reader_cpd_ad_app_desc));
        dividerView.setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_reader_cpd_ad_app_desc));
        installNumberView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_reader_cpd_ad_app_desc));
        CommonUtils.bindDownloadButton(downloadButton, buildAdAppInfo());
    }
}
