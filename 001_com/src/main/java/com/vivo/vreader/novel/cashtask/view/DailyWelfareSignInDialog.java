/*
 * Shows a daily sign-in reward dialog that promotes an advertised app download. initViews reads
 * the sign-in config and builds the views once. It then shows either the SDK download button
 * (task.switchStatus == 1) or a plain container button, fills the content through onSkinChanged,
 * and shows the dialog. A click either launches the installed app, or caches the ad, records a
 * daily "sign" download and opens the app store detail page; monitoring and task reports follow.
 * downloadListener is registered with AppStatusManager on download clicks to refresh the button as
 * install state changes. pendingOpenApp and waitingAccountLogin carry the pending-open state
 * between the listener, the click handlers, checkInstalledState and dismissDialog.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdRequestInfo;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AppLaunchUtils;
import com.vivo.ad.adsdk.view.AdElementTextView;
import com.vivo.ad.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.content.widgets.ext.vmoveboolbutton.VLoadingMoveBoolButton;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.CpdDownloadAppHelper;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.bean.CpdAppInfoBean;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.NovelDailyDialogOpenFromInfo;
import com.vivo.vreader.novel.cashtask.bean.SignInConfig;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.DailyDialogManager;
import com.vivo.vreader.novel.cashtask.utils.OpenAppDownloadCallback;
import com.vivo.vreader.novel.eventbus.FlagEvent;
import com.vivo.vreader.novel.reader.ad.AdDataCache;
import com.vivo.vreader.novel.reader.presenter.ad.NovelAppDownloadButton;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.GeneralUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;

/**
 * 下载应用签到福利弹窗
 */
public class DailyWelfareSignInDialog extends CashTaskRewardDialog implements View.OnClickListener,
        BaseAppDownloadButton.AppDownloadButtonListener,
        BaseAppDownloadButton.ShowDetailListener {

    public AdElementTextView appInfoView;
    public View downloadButtonContainer;
    public TextView downloadTextView;
    public ImageView appIconView;
    public TextView appNameView;
    public ImageView closeView;
    public TextView coinView;
    public TextView signDayView;
    /**
     * Formatted into the sign-in reminder text each time onSkinChanged runs.
     */
    public int signDays;
    /**
     * Shown as plain text in coinView by onSkinChanged.
     */
    public int coinCount;
    public VLoadingMoveBoolButton reminderSwitch;
    //各奖励/赚金配置
    public SignInConfig signInConfig;

    /**
     * The listener must also implement OpenAppDownloadCallback, because the download and cancel
     * clicks cast it to that type before calling startDownloadAndRefresh.
     */
    public DailyWelfareSignInDialog(Context context,
            DailyWelfareSignInDialog.DialogListener2 listener2) {
        super(context, 0);
        this.listener = listener2;
    }

    /**
     * Set by onOpenClick before the account check; checkInstalledState reads it and clears it on
     * every call, so one open request launches the app at most once.
     */
    public boolean waitingAccountLogin;

    public CpdAdObject adObject;
    public TaskBean task;
    /**
     * Copied from adObject.dynamicIncentiveCoin in initViews; a value above 0 switches both button
     * labels to the formatted gold strings.
     */
    public int dynamicCoin;
    /**
     * Written only by checkInstalledState: true when a logged-in user was waiting to open the app,
     * false otherwise.
     */
    public boolean appInstalled;
    /**
     * Set by downloadListener once the ad's app is installed in the download-button variant, and
     * cleared by download and cancel clicks; while true, dismissDialog does not flag the open-app
     * view.
     */
    public boolean pendingOpenApp;
    public final DailyWelfareSignInDialog.DialogListener2 listener;

    public NovelAppDownloadButton downloadButton;

    /**
     * Registered on each download click with a remove-then-add pair; dismissDialog unregisters it
     * only when there is no ad or the ad's app is already installed.
     */
    public final AppStatusManager.AppStatusListener downloadListener =
            new AppStatusManager.AppStatusListener() {
                @Override
                public void onStatusChanged(String packageName, boolean installed) {
                    // Events are ignored until the ad, its app info and the task are all set.
                    if (adObject != null && adObject.getAppInfo() != null && task != null) {
                        if (installed) {
                            // Only the SDK download-button variant has button state to refresh on
                            // install.
                            if (task.switchStatus == 1) {
                                NovelUtils.initDownloadButtonState(downloadButton, adObject.getAppInfo());
                                if (appInfoView != null) {
                                    appInfoView.refresh();
                                }
                                // The callback may report any package, so install state is checked
                                // for the ad's own package before marking the app as pending open.
                                if (AppStatusManager.INSTANCE.isInstalled(adObject.getAppInfo().appPackage)) {
                                    pendingOpenApp = true;
                                }
                            }
                            // Runs for every installed package reported, whatever switchStatus is,
                            // so any tracked download record for that package is cleared.
                            reportAppInstalledEvent(packageName);

                        } else {
                            // On uninstall the button is reset to its download state whenever
                            // switchStatus is not 0.
                            if (adObject != null && adObject.getAppInfo() != null && task != null
                                    && task.switchStatus != 0) {
                                NovelUtils.initDownloadButtonState(downloadButton, adObject.getAppInfo());
                                if (appInfoView != null) {
                                    appInfoView.refresh();
                                }
                            }
                        }
                    }
                }
            };

    /**
     * Download-button click: launches the app if it is installed, otherwise caches the ad and
     * opens the store page. It then notifies the listener, sends the download and monitoring
     * reports, and starts watching install state.
     */
    @Override
    public void onDownloadClick() {
        pendingOpenApp = false;
        if (adObject != null) {
            if (AppStatusManager.INSTANCE.isInstalled(adObject.packageName)) {
                AppLaunchUtils.launchApp(context, adObject.packageName);
            } else {
                // 下载广告先缓存
                AdDataCache.getInstance().addItem(adObject);
                // The "sign" tag records this as a sign-in dialog download in the day's download
                // info.
                CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo(adObject.appId, adObject.packageName, "sign");
                AdSdkUtils.jumpToAppStoreDetailWithParams(context, String.valueOf(adObject.appId),
                        adObject.packageName, adObject.thirdParam, adObject.thirdStParam,
                        String.valueOf(true), true);
            }

            if (listener != null) {
                ((OpenAppDownloadCallback) listener).startDownloadAndRefresh(adObject, task);
            }

            //点击下载广告即上报
            CpdDownloadAppHelper.InstanceHolder.INSTANCE.onCpdDownload2(adObject);
            AdReportWorker.getInstance().reportCpdMonitorUrls(adObject);
            // Removing before adding keeps repeated clicks from registering the same listener
            // twice.
            AppStatusManager.INSTANCE.removeListener(downloadListener);
            AppStatusManager.INSTANCE.addListener(downloadListener);
            CashTaskUtils.reportAppInfo(String.valueOf(adObject.appId), adObject.packageName,
                    adObject.desc, adObject.cnName, adObject.typeName,
                    String.valueOf(adObject.cp), adObject.cpdps);

            // OCPC 上报
            NovelOCPCManager.getInstance().reportDownload(NovelOCPCManager.buildAdFromCpd(-1, adObject));
        }
        // Sent even when there is no ad; "3" is the same click code the container download button
        // reports, and reminderSwitch must already exist from initViews.
        CashTaskUtils.reportPopWindowClick(reminderSwitch.isChecked() ? "1" : "0", "3", "0", 1);

    }

    // 安装完成后移除对应的下载记录
    private void reportAppInstalledEvent(String packageName) {
        CpdDownloadAppHelper helper = CpdDownloadAppHelper.InstanceHolder.INSTANCE;
        if (!TextUtils.isEmpty(packageName)) {
            Iterator<CpdAppInfoBean> iterator = helper.installedApps.iterator();
            while (iterator.hasNext()) {
                CpdAppInfoBean bean = iterator.next();
                if (TextUtils.equals(bean.packageName, packageName)) {
                    NovelUtils.onCpdAppInstalled(bean.appId);
                    // Removing through the iterator avoids a ConcurrentModificationException
                    // during the loop.
                    iterator.remove();
                    helper.saveInstalledApps();
                    return;
                }
            }
        }
    }

    /**
     * Requires app info on the ad; unlike onDownloadClick it neither caches the ad nor registers
     * the install listener before opening the store.
     */
    @Override
    public void onCancelClick() {
        if (adObject == null || adObject.getAppInfo() == null) {
            return;
        }
        pendingOpenApp = false;
        if (listener != null) {
            ((OpenAppDownloadCallback) listener).startDownloadAndRefresh(adObject, task);
        }
        //点击下载广告即上报
        CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo(adObject.appId, adObject.packageName, "sign");

        //启动应用商店进行下载
        AdSdkUtils.jumpToAppStoreDetail(context, String.valueOf(adObject.appId),
                adObject.packageName, adObject.thirdParam, adObject.thirdStParam, true);
    }

    /**
     * Sets waitingAccountLogin before the account check, so a later checkInstalledState call can
     * launch the app once the user is logged in; the dialog is dismissed right after the check is
     * started.
     */
    @Override
    public void onOpenClick() {
        if (this.adObject != null && this.context != null) {
            this.waitingAccountLogin = true;
            CashTaskUtils.checkAccountInfo(context, new CommentUpdateCallback(this));
            this.dismissDialog();
            AdReportWorker.getInstance().reportCpdMonitorUrls(this.adObject);
            // "4" is the open-click code, as opposed to "3" for download and "2" for close.
            CashTaskUtils.reportPopWindowClick(reminderSwitch.isChecked() ? "1" : "0", "4", "0", 1);
        }
    }

    @Override
    public void onOpenDetailClick() {
        if (adObject != null) {
            if (adObject.getAppInfo() == null) {
                return;
            }
        }
    }

    @Override
    public void onInstallClick() {

    }

    /**
     * Resuming a paused download records the daily download again and reopens the store detail
     * page; no listener or cache step is repeated here.
     */
    @Override
    public void onResumeClick() {
        if (adObject != null) {
            if (adObject.getAppInfo() == null) {
                return;
            }
            CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo(adObject.appId, adObject.packageName, "sign");
            AdSdkUtils.jumpToAppStoreDetail(context, String.valueOf(adObject.appId),
                    adObject.packageName, adObject.thirdParam, adObject.thirdStParam, true);
        }
    }

    /**
     * Handled the same way as a resume: record the daily download and reopen the store detail
     * page.
     */
    @Override
    public void onReinstallClick() {
        if (adObject != null) {
            if (adObject.getAppInfo() == null) {
                return;
            }
            CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo(adObject.appId, adObject.packageName, "sign");
            AdSdkUtils.jumpToAppStoreDetail(context, String.valueOf(adObject.appId),
                    adObject.packageName, adObject.thirdParam, adObject.thirdStParam, true);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDownloadFinished() {

    }

    @Override
    public void onShowDetailClick() {

    }

    /**
     * Rebinds every text, the icon, the app info block and the switch colors from current skin
     * resources; initViews also calls it for the first fill, and it returns early before the views
     * exist.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onSkinChanged() {
        if (dialog == null) {
            return;
        }

        signDayView.setText(SkinHelper.getFormattedString(R.string.novel_daily_welfare_sign_in_reminder, signDays));
        coinView.setText(String.valueOf(coinCount));
        if (task != null) {
            // An empty task.buttonTitle falls back to the default "earn gold by download" string.
            downloadTextView.setText(TextUtils.isEmpty(task.buttonTitle)
                    ? SkinHelper.getText(R.string.novel_earn_golden_by_download_app) : task.buttonTitle);
        }
        if (adObject != null && context != null) {
            // Loading through the application context keeps the Glide request tied to the
            // application's lifecycle rather than the dialog's.
            Glide.with(context.getApplicationContext()).load(adObject.icon).into(appIconView);
            appNameView.setText(adObject.getAdTitle());
            // The snapshot copies the ad's developer, privacy, version and description fields for
            // appInfoView to display.
            AppInfoSnapshot snapshot = new AppInfoSnapshot();
            snapshot.setId(adObject.appId);
            snapshot.appPackage = adObject.packageName;
            snapshot.developer = adObject.developer;
            snapshot.privacyPolicyUrl = adObject.privacyPolicyUrl;
            snapshot.versionName = adObject.versionName;
            snapshot.description = adObject.description;
            appInfoView.setAdImportantInfo(snapshot);
        } else {
            // Without an ad or context, the info block is cleared by passing null.
            appInfoView.setAdImportantInfo(null);
        }
        appInfoView.onDarkThemeChanged(false);
        // The switch reflects the subscription stored for the current openId, so it follows
        // whichever account is active.
        reminderSwitch.setChecked(CashTaskPrefs.isSignSubscribed(CashTaskManager.getInstance().getOpenId()));

        // As in initViews, this variant expects adObject to be set whenever switchStatus is 1.
        if (task != null && task.switchStatus == 1) {
            NovelUtils.initDownloadButtonState(downloadButton, adObject.getAppInfo());
        }

        reminderSwitch.setSwitchColors(
                NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_bg_begin_color),
                NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_bg_end_color),
                NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_ring_begin_color),
                NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_ring_end_color),
                NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_thumb_color),
                NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_thumb_color)
        );
    }

    /**
     * Builds the dialog on first use, then refreshes the content, shows the dialog and sends the
     * exposure reports. A dead context, a missing config or an empty daily gold list shows a
     * failure toast and nothing is shown.
     */
    @Override
    public void initViews() {
        //修改打开应用标识
        if (listener != null) {
            // Clears and persists the open-app flag while this dialog is up; dismissDialog may set
            // it back to true.
            NovelDailyDialogOpenFromInfo openFromInfo = DailyDialogManager.openFromInfo;
            if (openFromInfo != null) {
                openFromInfo.setNeedShowOpenAppView(false);
                BookshelfSp.SP.putString("key_novel_daily_dialog_open_from_info",
                        JsonUtils.toJsonString(DailyDialogManager.openFromInfo));
            }
        }

        signInConfig = CashTaskManager.getInstance().signInConfig;
        if (!GeneralUtils.isContextAlive(context) ||
                signInConfig == null || GeneralUtils.isListNullOrEmpty(signInConfig.getDailyGoldNumConfigs())) {
            ToastUtils.showToast(SkinHelper.getString(R.string.task_request_failed));
            return;
        }

        // The views are inflated and wired only once; later calls skip to the refresh and show
        // steps.
        if (dialog == null) {
            dialog = createDialog();
            dialog.setOnDismissListener(new ShopDialogDismissListener(this));
            closeView = (ImageView) dialogView.findViewById(R.id.dialog_close);
            coinView = (TextView) dialogView.findViewById(R.id.tv_coin);
            appIconView = (ImageView) dialogView.findViewById(R.id.iv_app_icon);
            appNameView = (TextView) dialogView.findViewById(R.id.tv_app_name);
            appInfoView = dialogView.findViewById(R.id.tv_app_info);
            downloadTextView = (TextView) dialogView.findViewById(R.id.tv_novel_dialog_daily_download);
            downloadButtonContainer = dialogView.findViewById(R.id.btn_novel_daily_app_download);
            signDayView = (TextView) dialogView.findViewById(R.id.tv_sign_in_day);
            reminderSwitch = dialogView.findViewById(R.id.btn_sign_reminder);
            downloadButton = (NovelAppDownloadButton) dialogView.findViewById(R.id.novel_daily_dialog_download_btn);

            // Font weight 65 is applied to the app name and both download labels alike.
            com.torviria.core.utils.ViewClickUtils.setClickAnimation(closeView);
            VivoFontHelper.applyFont(appNameView, 65, Typeface.DEFAULT);
            VivoFontHelper.applyFont(downloadTextView, 65, Typeface.DEFAULT);
            VivoFontHelper.applyFont(downloadButton, 65, Typeface.DEFAULT);

            closeView.setOnClickListener(this);
            downloadButtonContainer.setOnClickListener(this);
            reminderSwitch.setComptCheckedChangedListener(new SwitchCheckedListener(this));

            // switchStatus 为 1 时展示下载按钮
            if (task != null && task.switchStatus == 1) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButtonContainer.setVisibility(View.GONE);

                downloadButton.setSupportDeeplink(false);
                downloadButton.setIsDownloadAd(true);

                // adObject is dereferenced here, so the switchStatus 1 path requires an ad.
                dynamicCoin = adObject.dynamicIncentiveCoin;
                // Example: dynamicCoin 50 gives the download-and-experience text formatted with
                // 50; 0 falls back to task.buttonTitle, or to the default string if that is empty.
                String customText = dynamicCoin > 0
                    ? SkinHelper.getFormattedString(R.string.gold_download_and_experience_earn_gold, dynamicCoin) :
                        task == null || TextUtils.isEmpty(task.buttonTitle)
                                ? SkinHelper.getString(R.string.novel_download_app_and_open_earn_gold) : task.buttonTitle;
                downloadButton.setCustomText(customText);
                // The open label follows the same order: the coin-formatted text, then
                // task.completeButtonTitle, then the default claim string.
                String openStr = dynamicCoin > 0
                        ? SkinHelper.getFormattedString(R.string.gold_experience_earn_gold, dynamicCoin) :
                        task == null || TextUtils.isEmpty(task.completeButtonTitle)
                                ? SkinHelper.getString(R.string.novel_start_get_award) : task.completeButtonTitle;

                downloadButton.setOpenStr(openStr);
                // The initial button state is set from the ad's app info before the listeners and
                // label refresh.
                NovelUtils.initDownloadButtonState(downloadButton, adObject.getAppInfo());
                downloadButton.setOnAppDownloadButtonListener(this);
                downloadButton.setOnShowDetailButtonListener(this);
                downloadButton.refreshDownloadText();
            } else {
                downloadButton.setVisibility(View.GONE);
                downloadButtonContainer.setVisibility(View.VISIBLE);
            }
        }
        // Called on every initViews, so reopening the dialog also picks up new values and skin
        // changes.
        onSkinChanged();
        show();

        CashTaskUtils.reportButtonPositionShow("1");
        // The first argument is "1" when the reminder switch is on, matching the click reports.
        CashTaskUtils.reportWindowAppCount(reminderSwitch.isChecked() ? "1" : "0", "0", 1);

        if (adObject != null) {
            CashTaskUtils.reportAppInfoWithTaskType(String.valueOf(adObject.appId), adObject.packageName,
                    adObject.desc, adObject.cnName, adObject.typeName,
                    String.valueOf(adObject.cp), adObject.cpdps, adObject.getAdxStParam());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_daily_app_download_sign_in_welfare;
    }

    /**
     * Close reports code "2". The container download button mirrors onDownloadClick, but it also
     * reports the task as complete and attaches request info to the ad, and it always dismisses
     * afterwards.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.dialog_close) {
            this.dismissDialog();
            CashTaskUtils.reportPopWindowClick(reminderSwitch.isChecked() ? "1" : "0", "2", "0", 1);
        } else if (i == R.id.btn_novel_daily_app_download) {
            if (adObject != null) {
                if (AppStatusManager.INSTANCE.isInstalled(adObject.packageName)) {
                    com.vivo.vreader.novel.utils.NovelUtils.launchApp(context, adObject.packageName);
                } else {
                    // 下载广告先缓存
                    AdDataCache.getInstance().addItem(adObject);
                    CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo(adObject.appId, adObject.packageName, "sign");
                    AdSdkUtils.jumpToAppStoreDetailWithParams(context, String.valueOf(adObject.appId),
                            adObject.packageName, adObject.thirdParam, adObject.thirdStParam,
                            String.valueOf(true), true);
                }
                // A serializable copy of the ad is stored on the task before the completion
                // report, whose reward display goes through ShowRewardInvokerAlt.
                task.mAd = SerializableAd.toSerializableAd(adObject);
                NovelUtils.reportTaskComplete(context, task, adObject, new ShowRewardInvokerAlt(this));

                //上报
                CpdDownloadAppHelper.InstanceHolder.INSTANCE.onCpdDownload2(adObject);
                AppStatusManager.INSTANCE.removeListener(downloadListener);
                AppStatusManager.INSTANCE.addListener(downloadListener);

                // Request info is rebuilt from the ad's pricing and tracking fields and appended
                // to the ad before the monitor URLs are reported.
                AdRequestInfo sdkInfo = new AdRequestInfo(String.valueOf(adObject.cp), adObject.cpdps, adObject.channelTicket,
                        adObject.token, adObject.sequenceId, adObject.appId, adObject.adIdeaId, adObject.price,
                        adObject.placeType);
                adObject.appendAdInfo(sdkInfo, 9);

                AdReportWorker.getInstance().reportCpdMonitorUrls(adObject);

                CashTaskUtils.reportAppInfo(String.valueOf(adObject.appId), adObject.packageName,
                        adObject.desc, adObject.cnName, adObject.typeName,
                        String.valueOf(adObject.cp), adObject.cpdps);
            }

            CashTaskUtils.reportPopWindowClick(reminderSwitch.isChecked() ? "1" : "0", "3", "0", 1);
            // Dismissing last lets dismissDialog see the install listener state set above.
            this.dismissDialog();
        }
    }

    /**
     * Launches the ad's app only when an open was requested through onOpenClick and the account is
     * now logged in. A successful launch posts FlagEvent(true); every other case resets both flags
     * to false.
     */
    public void checkInstalledState() {
        if (adObject != null && context != null && waitingAccountLogin
                && AccountManager.getInstance().isLogin()) {
            waitingAccountLogin = false;
            appInstalled = true;
            if (com.vivo.vreader.novel.utils.NovelUtils.launchApp(context, adObject.packageName)) {
                appInstalled = true;
                EventBus.getDefault().post(new FlagEvent(true));
            }
            return;
        }
        waitingAccountLogin = false;
        appInstalled = false;
    }

    /**
     * Only acts while the dialog is showing, so repeated calls do nothing. Before dismissing it
     * decides whether the next daily dialog should show the open-app view.
     */
    @Override
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            //弹窗退出时，设置谈窗类型
            boolean isDownload = !pendingOpenApp
                    && task != null && task.switchStatus == 1;
            if (listener != null && isDownload) {
                NovelDailyDialogOpenFromInfo openFromInfo = DailyDialogManager.openFromInfo;
                if (openFromInfo != null) {
                    openFromInfo.setNeedShowOpenAppView(true);
                    BookshelfSp.SP.putString("key_novel_daily_dialog_open_from_info",
                            JsonUtils.toJsonString(DailyDialogManager.openFromInfo));
                }
            }
            dialog.dismiss();
            // The install listener stays after dismiss while the ad's app is not yet installed.
            if (adObject == null || AppStatusManager.INSTANCE.isInstalled(adObject.packageName)) {
                AppStatusManager.INSTANCE.removeListener(downloadListener);
            }
        }
    }

    /**
     * 自定义弹窗监听接口
     */
    public interface DialogListener2 {
        /**
         * Implemented by the listener given to the constructor; download and cancel clicks pass
         * the current ad and task to it.
         */
        void startDownloadAndRefresh(CpdAdObject adObject, TaskBean task);
    }
}
