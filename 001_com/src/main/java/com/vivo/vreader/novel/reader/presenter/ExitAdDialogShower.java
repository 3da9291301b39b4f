/*
 * Implements the reader's exit-ad callback and builds one of two dialogs. With a null ad it shows
 * a welfare dialog; otherwise it shows an ad dialog with the ad's preview image, title, app info
 * and a download or open-detail button. Both paths inflate a view, attach listeners that hold the
 * presenter's ExitAdManager, and show a non-cancelable BrowserAlertDialog stored in
 * exitAdManager.dialog. Each path then updates the per-day show count, stores the show time and
 * reports an event. The presenter's exitHandled flag is set once either dialog has been shown.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.view.AdElementTextView;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.browser.common.BrowserSettings;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.ExitAdClickListener;
import com.vivo.vreader.novel.reader.ad.ExitAdDislikeClickListener;
import com.vivo.vreader.novel.reader.ad.ExitAdDownloadListener;
import com.vivo.vreader.novel.reader.ad.ExitAdManager;
import com.vivo.vreader.novel.reader.ad.ExitAdNegativeClickListener;
import com.vivo.vreader.novel.reader.ad.ExitAdNegativeListener;
import com.vivo.vreader.novel.reader.ad.ExitAdPositiveListener;
import com.vivo.vreader.novel.reader.ad.ExitAdTouchListener;
import com.vivo.vreader.novel.reader.ad.ImageViewRequestListener;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.WelfareImageClickListener;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;

import java.util.HashMap;
import java.util.Objects;

/**
 * Shows the reader's exit dialog: the welfare dialog when no ad is given, otherwise the ad dialog.
 */
public final class ExitAdDialogShower implements ExitAdManager.ExitAdCallback {

    /**
     * Supplies the ExitAdManager, context and novel id. Its exitHandled flag is set after a dialog
     * is shown.
     */
    public final NovelReaderPresenter readerPresenter;

    public ExitAdDialogShower(NovelReaderPresenter presenter) {
        this.readerPresenter = presenter;
    }

    /**
     * Picks the dialog by whether adObject is null, then marks presenter.exitHandled; every step
     * shares the same ExitAdManager instance.
     */
    @Override
    public final void showExitAd(AdObject adObject) {
        NovelReaderPresenter presenter = this.readerPresenter;
        // One retry listener is created per call and passed to the negative button of whichever
        // dialog is built.
        RetryDialogClickListener retryListener = new RetryDialogClickListener(presenter);

        if (adObject == null) {
            ExitAdManager exitAdManager = presenter.exitAdManager;
            Context context = presenter.context;
            // Throws NullPointerException here if the presenter has no ExitAdManager, before any
            // view is inflated or dialog is shown.
            Objects.requireNonNull(exitAdManager);
            VivoLog.debug("NOVEL_ExitAdManager", "showWelfareAdDialog");
            // Inflated with no parent; the builder takes it as the dialog content through
            // params.view below.
            View view = LayoutInflater.from(context).inflate(R.layout.reader_exit_welfare_dialog_view, null);
            ((ImageView) view.findViewById(R.id.adv_img))
                    .setOnClickListener(new WelfareImageClickListener(exitAdManager, context));
            String positiveText = SkinHelper.getString(R.string.novel_reader_exit_welfare_positive);
            BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(context);
            builder.setTitle(R.string.novel_reader_exit_ad_title);
            DialogParams params = builder.params;
            params.view = view;
            // Marked non-cancelable, so the dialog is set up to be closed through its buttons.
            params.cancelable = false;
            builder.setNegativeButton(R.string.novel_reader_exit_ad_negative,
                    new ExitAdNegativeListener(exitAdManager, retryListener));
            // The welfare positive listener gets null in its second slot, where the ad branch
            // passes the ad to its download listener.
            builder.setPositiveButton(positiveText, new ExitAdPositiveListener(exitAdManager, null, context));
            (exitAdManager.dialog = builder.create()).show();
            exitAdManager.dialogShowing = true;
            // counts the dialogs shown on the current day
            if (CashTaskUtils.daysBetween(System.currentTimeMillis(), ExitAdManager.getExitAdTime()) == 0) {
                // If the stored show time falls on the same day (daysBetween returns 0), a count
                // of 2 becomes 3; on any other day the count restarts at 1.
                ExitAdManager.saveExitAdCount(ExitAdManager.getExitAdCount() + 1);
            } else {
                ExitAdManager.saveExitAdCount(1);
            }
            // The show time is stored after the day check, which reads
            // ExitAdManager.getExitAdTime() first.
            long currentTimeMillis = System.currentTimeMillis();
            ReaderConfigPrefs.readerConfigPref.putLong("key_exit_reader_ad_time", currentTimeMillis);
            // The welfare event is reported with no parameters.
            NovelReaderUtils.reportEvent("147|077|02|216", null);
        } else {
            ExitAdManager exitAdManager = presenter.exitAdManager;
            Context context = presenter.context;
            // Fetched once and reused for the listeners, the exposure map and the final event.
            String novelId = presenter.getNovelId();
            Objects.requireNonNull(exitAdManager);
            VivoLog.debug("NOVEL_ExitAdManager", "showExitAdDialog:" + novelId);
            View view = LayoutInflater.from(context).inflate(R.layout.reader_exit_ad_dialog_view, null);
            TextView titleView = (TextView) view.findViewById(R.id.adv_title);
            ImageView imageView = (ImageView) view.findViewById(R.id.adv_img);
            ImageView imageBgView = (ImageView) view.findViewById(R.id.adv_img_bg);
            View playView = view.findViewById(R.id.img_play);
            View dislikeView = view.findViewById(R.id.info_dislike);
            // When the screen height is 1280 or less, the title is limited to one line.
            if (NetworkUtilities.getScreenHeight(AdSdkUtils.getAppContext()) <= 1280) {
                titleView.setMaxLines(1);
            }
            // The dislike and whole-view click listeners both receive the ad and novel id; the
            // touch listener receives only the manager.
            dislikeView.setOnClickListener(
                    new ExitAdDislikeClickListener(exitAdManager, novelId, adObject, dislikeView, view));
            view.setOnClickListener(new ExitAdClickListener(exitAdManager, novelId, view, adObject));
            view.setOnTouchListener(new ExitAdTouchListener(exitAdManager));
            String previewImgUrl;
            // Video ads use the video's preview image and title. Other ads use the first material
            // file and the material title. With no materials, the URL stays null and the title
            // keeps its inflated text.
            if (ReaderAdUtils.isVideoFileAd(adObject)) {
                playView.setVisibility(View.VISIBLE);
                previewImgUrl = adObject.adVideo.getPreviewImgUrl();
                titleView.setText(adObject.adVideo.title);
            } else {
                AdObject.Materials materials = adObject.materials;
                if (materials != null) {
                    previewImgUrl = materials.getFirstFileUrl();
                    titleView.setText(adObject.materials.title);
                } else {
                    previewImgUrl = null;
                }
            }
            // Both image views get the margin4 outline radius, while the loaded image is also
            // rounded with a margin8 transformation.
            NovelReaderUtils.setRoundedOutline(imageView,
                    AdSdkUtils.getAppContext().getResources().getDimensionPixelOffset(R.dimen.margin4));
            NovelReaderUtils.setRoundedOutline(imageBgView,
                    AdSdkUtils.getAppContext().getResources().getDimensionPixelOffset(R.dimen.margin4));
            Objects.requireNonNull(BrowserSettings.instance);
            // The same default drawable serves as both placeholder and error image. The request
            // listener is given the background view alongside the manager.
            ImageLoadRequest options = new ImageLoadRequest<>();
            options.context = AdSdkUtils.getAppContext();
            options.url = previewImgUrl;
            options.errorResId = R.drawable.reader_ad_default_img_new;
            options.placeholderResId = R.drawable.reader_ad_default_img_new;
            options.transformation = new RoundedCornerTransformation(AdSdkUtils.getAppContext(),
                    SkinHelper.getDimension(R.dimen.margin8));
            options.imageView = imageView;
            options.listener = new ImageViewRequestListener(exitAdManager, imageBgView);
            ImageLoadHelper.loadImage(options);
            // The exposure map holds the book id and expomutual, which is "1" when exposureMutual
            // is true and "2" otherwise; the exposure is reported under the string "6".
            HashMap<String, String> map = new HashMap<>();
            map.put("bookID", novelId);
            map.put("expomutual", ReaderSettings.getInstance().exposureMutual ? "1" : "2");
            AdReportWorker.getInstance().reportExposure(adObject, String.valueOf(6), map);
            NovelOCPCManager.getInstance().recordBehavior(0, NovelOCPCManager.buildAdFromAdObject(-1, adObject));
            AdObject.AppInfo2 appInfo = adObject.appInfo;
            AdElementTextView appInfoView = (AdElementTextView) view.findViewById(R.id.tv_novel_app_info_layout);
            // The app info view is null-checked because the layout may lack it. With no appInfo it
            // is cleared with null; otherwise it gets a snapshot copying id, package, developer,
            // version name and the two URLs.
            if (appInfoView != null) {
                if (appInfo == null) {
                    appInfoView.setAdImportantInfo(null);
                } else {
                    AppInfoSnapshot snapshot = new AppInfoSnapshot();
                    snapshot.setId(appInfo.id);
                    snapshot.appPackage = appInfo.appPackage;
                    snapshot.developer = appInfo.developer;
                    snapshot.versionName = appInfo.versionName;
                    snapshot.privacyPolicyUrl = appInfo.privacyPolicyUrl;
                    snapshot.permissionUrl = appInfo.permissionUrl;
                    appInfoView.setAdImportantInfo(snapshot);
                }
            }
            // The label defaults to open-detail. It switches to download only for a download-type
            // ad whose package is not installed, and showDownloadButton records which label was
            // chosen.
            String positiveText = SkinHelper.getString(R.string.download_btn_open_detail);
            if (appInfo != null && adObject.isTypeOfDownloadAd()
                    && !AppStatusManager.INSTANCE.isInstalled(appInfo.appPackage)) {
                exitAdManager.showDownloadButton = true;
                positiveText = SkinHelper.getString(R.string.novel_reader_exit_ad_download);
            } else {
                exitAdManager.showDownloadButton = false;
            }
            BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(context);
            builder.setTitle(R.string.novel_reader_exit_ad_title);
            DialogParams params = builder.params;
            params.view = view;
            params.cancelable = false;
            builder.setNegativeButton(R.string.novel_reader_exit_ad_negative,
                    new ExitAdNegativeListener(exitAdManager, retryListener));
            // The download listener receives adObject in two separate parameter slots.
            builder.setPositiveButton(positiveText,
                    new ExitAdDownloadListener(exitAdManager, null, novelId, view, adObject, context, adObject));
            (exitAdManager.dialog = builder.create()).show();
            exitAdManager.dialogShowing = true;
            // counts the dialogs shown on the current day
            if (CashTaskUtils.daysBetween(System.currentTimeMillis(), ExitAdManager.getExitAdTime()) == 0) {
                ExitAdManager.saveExitAdCount(ExitAdManager.getExitAdCount() + 1);
            } else {
                ExitAdManager.saveExitAdCount(1);
            }
            long currentTimeMillis = System.currentTimeMillis();
            ReaderConfigPrefs.readerConfigPref.putLong("key_exit_reader_ad_time", currentTimeMillis);
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("novel_id", novelId);
            // Unlike the welfare event, the ad-dialog event carries the novel id.
            NovelReaderUtils.reportEvent("511|001|02|216", eventParams);
        }
        // Set after either branch; an exception thrown earlier, such as from requireNonNull,
        // leaves it unchanged.
        presenter.exitHandled = true;
    }
}
