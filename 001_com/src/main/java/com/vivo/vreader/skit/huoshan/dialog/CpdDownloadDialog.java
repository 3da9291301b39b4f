/*
 * Binds an inflated card view to one app-download AdObject. It fills the icon, title, slogan and
 * info row, wires the download button and reports exposure as soon as it is built. Two touch
 * listeners keep the latest touch coordinates in three shared int arrays, and reportClick later
 * reads those arrays, so the positions it reports are whatever touches came before the click. A
 * download click either goes to AdClickHandler for mIsLeague ads or opens the installed app or the
 * app store, then reports the click and keeps the ad and its start time in HuoshanCashTaskManager
 * and in SkitSpHolder.sp. updateDescText and updateDownloadButton turn the first exchange config
 * and the app's remaining foreground seconds into the description and button labels.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdRequestInfo;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.download.btn.ADAppDownloadButton;
import com.vivo.ad.adsdk.view.download.btn.AppDownloadButton;
import com.vivo.ad.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.CpdDownloadAppHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.AdDataCache;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.common.SkitAdUsageHelper;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.AppExcAdvConfig;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;
import com.vivo.vreader.skit.widget.SkitAdElementTextView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CpdDownloadDialog implements BaseAppDownloadButton.ShowDetailListener {
    public final View rootView;
    public final String groupId;
    public final String cpName;
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView cpdDescText;
    public final SkitAdElementTextView adInfoLayout;
    public final ADAppDownloadButton downloadButton;
    public final TextView appDescText;
    public final AdObject adObject;
    public final Context context;
    /**
     * Sum of the touch x/y inside the download button, the button's own x/y and the root view's
     * x/y. ScreenTouchListener writes it, and reportClick reads it for every click except
     * mIsLeague card clicks.
     */
    public final int[] screenLocation = new int[2];
    /**
     * Touch x/y relative to the root view, written by TouchPositionListener; reportClick uses it
     * only for mIsLeague ads clicked on the card rather than the button.
     */
    public final int[] localTouchPoint = new int[2];
    /**
     * Screen x/y of the last touch on the root view, sent by reportClick as the raw point for card
     * clicks.
     */
    public final int[] rawTouchPoint = new int[2];
    /**
     * Only element 0 is ever read, for the stay time and for the ad-free duration shown in the
     * labels.
     */
    public final List<AppExcAdvConfig> excAdvConfigs;
    /**
     * Only onDownloadClick and onOpenClick do work; the other button callbacks are empty.
     */
    public final BaseAppDownloadButton.AppDownloadButtonListener downloadListener = new BaseAppDownloadButton.AppDownloadButtonListener() {
        @Override
        public void onDownloadClick() {
            // mIsLeague ads are handed whole to AdClickHandler, but the reporting and persisting
            // steps after this if/else still run for them.
            if (adObject.mIsLeague) {
                AdClickHandler.handleAdClick((Activity) context, adObject, "BOOKSTORE_READER", 36, 32);
            } else {
                // With no app info there is nothing to launch or download, so the click ends here
                // and nothing is reported or stored.
                if (null == adObject.appInfo) {
                    return;
                }
                if (AppStatusManager.INSTANCE.isInstalled(adObject.appInfo.appPackage)) {
                    NovelUtils.launchApp(context, adObject.appInfo.appPackage);
                } else {
                    AdObject.Materials materials = adObject.materials;
                    // A missing materials object gives an empty uuid instead of a null argument.
                    String cuuid = materials != null ? materials.uuid : "";
                    AdRequestInfo info = NovelReaderUtils.buildAdRequestModel(adObject, "1", "1", adObject.appInfo.channelTicket, cuuid);
                    adObject.getAdDownloadUrl();
                    int source = adObject.source;
                    // The day download entry is added and the ad is cached in AdDataCache before
                    // the store page opens.
                    CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo(info.adStyle, info.appPackage, "skit");
                    AdDataCache.getInstance().addItem(adObject);
                    AdSdkUtils.jumpToAppStore(context, String.valueOf(adObject.appInfo.id), adObject.appInfo.appPackage, adObject.appInfo.encryptParam, adObject.appInfo.thirdStParam);
                }
            }
            // Reported with code 4 and no exchange text; onOpenClick sends the same report with
            // code 5.
            HuoshanSkitApi.reportAdFreeExchange(false, 4, null);
            // Same app fields as the exposure report in the constructor, so the click and exposure
            // events can be matched.
            HashMap<String, String> clickParams = new HashMap<>();
            clickParams.put("group_id", groupId);
            clickParams.put("cp_name", cpName);
            clickParams.put("apppkg", adObject.appInfo.appPackage);
            clickParams.put("appid", String.valueOf(adObject.appInfo.id));
            clickParams.put("app_describe", adObject.appInfo.description);
            clickParams.put("app_nm", adObject.appInfo.name);
            NovelReaderUtils.reportEvent("556|001|03|216", clickParams);
            // Persist the CPD ad being downloaded together with its start time
            HuoshanCashTaskManager manager = HuoshanCashTaskManager.CashTaskHolder.INSTANCE;
            try {
                // cpdStartTime is set once and reused for the JSON "time" key, so memory and
                // storage hold the same value.
                manager.cpdAd = adObject;
                manager.cpdStartTime = System.currentTimeMillis();
                JSONObject object = new JSONObject();
                object.put("time", manager.cpdStartTime);
                object.put("cpdInfo", JsonUtils.toJsonString(adObject));
                SkitSpHolder.sp.putString("KEY_SKIT_AD_CPD_DOWNLOADING", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Button click: the position comes from screenLocation and the raw point from the
            // button's getClickXY.
            reportClick(CpdDownloadDialog.this, true);
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onResumeClick() {

        }

        @Override
        public void onCancelClick() {

        }

        @Override
        public void onInstallClick() {

        }

        @Override
        public void onOpenClick() {
            NovelUtils.launchApp(context, adObject.appInfo.appPackage);
            HuoshanSkitApi.reportAdFreeExchange(false, 5, null);
            reportClick(CpdDownloadDialog.this, true);
        }

        @Override
        public void onReinstallClick() {

        }

        @Override
        public void onOpenDetailClick() {

        }

        @Override
        public void onDownloadFinished() {

        }
    };

    /**
     * The root view must contain every id looked up below, and adObject.appInfo must be non-null,
     * because both are used without checks. Exposure is reported here, using the root view's
     * visible bounds at construction time.
     */
    public CpdDownloadDialog(Context context, View rootView, String groupId, String cpName,
            List<AppExcAdvConfig> searchAdvConfigs, AdObject adObject) {
        this.context = context;
        this.groupId = groupId;
        this.cpName = cpName;
        this.excAdvConfigs = searchAdvConfigs;
        this.adObject = adObject;
        this.rootView = rootView;
        cpdDescText = rootView.findViewById(R.id.tv_skit_cpd_dialog_download_desc);
        VivoFontHelper.applyFont(cpdDescText, 60, Typeface.DEFAULT_BOLD);
        iconView = rootView.findViewById(R.id.img_skit_cpd_dialog_app_icon);
        titleText = rootView.findViewById(R.id.tv_skit_cpd_dialog_app_title);
        VivoFontHelper.applyFont(titleText, 60, Typeface.DEFAULT_BOLD);
        adInfoLayout = rootView.findViewById(R.id.tv_skit_app_info_layout);
        downloadButton = rootView.findViewById(R.id.btn_ad_extra_download);
        appDescText = rootView.findViewById(R.id.tv_skit_cpd_dialog_app_desc);
        VivoFontHelper.applyFont(appDescText, 50, Typeface.DEFAULT_BOLD);
        // A click anywhere on the card outside the button goes through AdClickHandler and is
        // reported as a card click, not a button click.
        rootView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                AdClickHandler.handleAdClick((Activity) context, adObject, null, 0, 0);
                reportClick(CpdDownloadDialog.this, false);
            }
        });
        titleText.setText(adObject.appInfo.name);
        // Runs after excAdvConfigs is assigned above, because updateDescText reads it.
        updateDescText();
        Glide.with(context).load(adObject.appInfo.iconUrl).into(iconView);
        titleText.setText(adObject.appInfo.name);
        appDescText.setText(adObject.appInfo.promoteSlogan);
        AppInfoSnapshot appInfoSnapshot = new AppInfoSnapshot();
        appInfoSnapshot.setId(adObject.appInfo.id);
        appInfoSnapshot.appPackage = adObject.appInfo.appPackage;
        appInfoSnapshot.developer = adObject.appInfo.developer;
        appInfoSnapshot.privacyPolicyUrl = adObject.appInfo.privacyPolicyUrl;
        appInfoSnapshot.versionName = adObject.appInfo.versionName;
        appInfoSnapshot.description = adObject.appInfo.description;
        adInfoLayout.setAdImportantInfo(appInfoSnapshot);
        downloadButton.setCustomText(SkinHelper.getString(R.string.skit_ad_free_download_btn_download));
        downloadButton.setOnAppDownloadButtonListener(downloadListener);
        downloadButton.setOnShowDetailButtonListener(this);
        downloadButton.setIsDownloadAd(true);
        updateDownloadButton();
        // Both touch listeners return false, so they only record coordinates and the click
        // listeners still receive the events.
        downloadButton.setOnTouchListener(new ScreenTouchListener(this));
        rootView.setOnTouchListener(new TouchPositionListener(this));
        adInfoLayout.onDarkThemeChanged(SkinState.isNightMode());
        HashMap<String, String> reportParams = new HashMap<>();
        reportParams.put("group_id", groupId);
        reportParams.put("cp_name", cpName);
        reportParams.put("apppkg", adObject.appInfo.appPackage);
        reportParams.put("appid", String.valueOf(adObject.appInfo.id));
        reportParams.put("app_describe", adObject.appInfo.description);
        reportParams.put("app_nm", adObject.appInfo.name);
        NovelReaderUtils.reportEvent("556|001|02|216", reportParams);
        HashMap<String, String> exposureParams = new HashMap<>();
        exposureParams.put("videoID", groupId);
        exposureParams.put("cp_name", cpName);
        AdReportWorker.getInstance().reportExposureWithPosition(adObject, null, exposureParams,
                ViewAnimUtils.getVisibleBounds(rootView));
        NovelOCPCManager.getInstance().reportExpose(NovelOCPCManager.buildAdFromAdObject(-1,
                adObject));
    }

    /**
     * Picks the click position by source. An mIsLeague ad clicked on the card uses
     * localTouchPoint; every other case uses screenLocation, which only touches on the button
     * update. Example: a non-league ad whose card is clicked at local (40,12) still reports
     * screenLocation, which is (0,0) if the button was never touched. The raw point comes from
     * getClickXY for button clicks and from rawTouchPoint otherwise.
     */
    public static void reportClick(CpdDownloadDialog cpdDialog, boolean isButtonClick) {
        int[] clickPoint = new int[2];
        clickPoint[0] = cpdDialog.adObject.mIsLeague && !isButtonClick ? cpdDialog.localTouchPoint[0] : cpdDialog.screenLocation[0];
        clickPoint[1] = cpdDialog.adObject.mIsLeague && !isButtonClick ? cpdDialog.localTouchPoint[1] : cpdDialog.screenLocation[1];
        int[] rawTouchPoint = isButtonClick ? cpdDialog.downloadButton.getClickXY() : cpdDialog.rawTouchPoint;
        AdReportWorker.getInstance().reportButtonClick(cpdDialog.adObject, clickPoint, rawTouchPoint, isButtonClick ? cpdDialog.downloadButton : null, cpdDialog.rootView);
    }

    /**
     * With no configs or a null first entry, the text is hidden but keeps its space. When
     * getAppLastUpdateTime returns 0, the full searchStayTime is shown. Otherwise the remaining
     * foreground seconds are shown, and if none remain the text is left as it was. Example: 12
     * seconds left shows the "left" string with 12 and the duration built from advNum and advUnit.
     */
    public final void updateDescText() {
        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(excAdvConfigs) || excAdvConfigs.get(0) == null) {
            cpdDescText.setVisibility(View.INVISIBLE);
            return;
        }
        if (SkitAdUsageHelper.getAppLastUpdateTime(context, adObject.appInfo.appPackage) == 0L) {
            cpdDescText.setText(
                    SkinHelper.getFormattedString(R.string.skit_ad_free_dialog_cpd_desc,
                            excAdvConfigs.get(0).searchStayTime,
                            SkitHelper.getDurationDesc(excAdvConfigs.get(0).advNum, excAdvConfigs.get(0).advUnit)));
        } else {
            int remainSeconds = SkitAdUsageHelper.getRemainingForegroundSeconds(context, excAdvConfigs, adObject);
            if (remainSeconds > 0) {
                cpdDescText.setText(
                        SkinHelper.getFormattedString(R.string.skit_ad_free_dialog_cpd_desc_left,
                                remainSeconds,
                                SkitHelper.getDurationDesc(excAdvConfigs.get(0).advNum, excAdvConfigs.get(0).advUnit)));
            }
        }
    }

    /**
     * The open label is skit_ad_free_usage_now when getAppLastUpdateTime returns 0, or when the
     * remaining seconds still equal the full searchStayTime; otherwise it is skit_ad_free_usage.
     * The else branch needs excAdvConfigs to have a first entry. The button is then reset, given
     * init state 1 if the package is installed, and the info row is refreshed.
     */
    public void updateDownloadButton() {
        if (adObject == null) {
            return;
        }
        if (SkitAdUsageHelper.getAppLastUpdateTime(context, adObject.appInfo.appPackage) == 0L) {
            downloadButton.setOpenStr(R.string.skit_ad_free_usage_now);
        } else {
            int totalRemaining = SkitAdUsageHelper.getRemainingForegroundSeconds(context, excAdvConfigs, adObject);
            if (totalRemaining == excAdvConfigs.get(0).searchStayTime) {
                downloadButton.setOpenStr(R.string.skit_ad_free_usage_now);
            } else {
                downloadButton.setOpenStr(R.string.skit_ad_free_usage);
            }
        }
        AppDownloadButton button = downloadButton;
        AdObject.AppInfo2 appInfo = adObject.appInfo;
        if (null != button && null != appInfo) {
            button.resetState();

            if (AppStatusManager.INSTANCE.isInstalled(appInfo.appPackage)) {
                button.setInitState(1);
            }
        }
        adInfoLayout.refresh();
    }

    @Override
    public void onShowDetailClick() {
    }
}
