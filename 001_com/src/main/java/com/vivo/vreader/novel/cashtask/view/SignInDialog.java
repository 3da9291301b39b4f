/*
 * Shows the daily sign-in reward dialog, which lists promoted apps, shows the coin reward and
 * offers one-click download of all listed apps. initViews inflates and wires the views once, then
 * calls onSkinChanged to fill them from adList, popConfig and the sign-in fields. After that it
 * shows the dialog, sends exposure reports and sets the reward amounts, plus a countdown when
 * doubling is active. onClick either starts every download, records the apps for the host page and
 * dismisses, or just dismisses on close. The caller must set adList and taskBean before initViews,
 * because both are read without null checks.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.appstore.openinterface.PackageData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.vivo.ad.adsdk.model.AdRequestInfo;
import com.vivo.ad.adsdk.model.AdValueHolder;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.android.base.log.VivoLog;
import com.vivo.content.widgets.ext.vmoveboolbutton.VLoadingMoveBoolButton;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.CpdDownloadAppHelper;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.basewebview.WebViewJsCallback;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.CashTaskJsInterface;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.NovelDailyAppInfo;
import com.vivo.vreader.novel.cashtask.bean.NovelDailyDialogOpenFromInfo;
import com.vivo.vreader.novel.cashtask.bean.SignStimulatePopConfig;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.DailyDialogManager;
import com.vivo.vreader.novel.cashtask.utils.DialogActionCallback;
import com.vivo.vreader.novel.dataanalytics.cpd.NovelCpdLayout;
import com.vivo.vreader.novel.download.AppStoreDownloadManager;
import com.vivo.vreader.novel.reader.ad.AdDataCache;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SignInDialog extends CashTaskDialog implements View.OnClickListener {
    /**
     * Promoted apps shown in the dialog; it drives the icon row, the coin sum, the download loop
     * and the reported app count.
     */
    public List<CpdAdObject> adList;
    /**
     * Main-thread handler that runs the countdown ticker while reward doubling is active; it is
     * kept so a later initViews can remove the old ticker first.
     */
    public Handler handler;
    public Runnable countdownTask;
    public TextView signInDayView; // 已签到天数
    public TextView coinView; // 奖励金币数
    public TextView receivedView;
    public TextView goldView;
    public TextView downloadView;
    public TextView titleView;
    public TextView timerCountView;
    public TextView displayXView; // X
    public TextView displayBeiView; // 倍
    public TextView signInGoldTimeView; // 金币翻倍倍率
    public TextView signInGoldNumView; // 签到金币数量
    public ImageView closeView;
    public TextView contentTitleView; // 领取app列表信息
    public LinearLayout appContainer;
    public View downloadButton; // 一键下载按钮
    public TextView downloadTvView; // 下载tv
    public VLoadingMoveBoolButton reminderSwitch;
    public LinearLayout signInTimeLayout;
    public LinearLayout countDownLayout;
    public NovelCpdLayout dialogLayout;
    /**
     * Also cast to DialogActionCallback when app info is recorded, so callers are expected to pass
     * an implementation of that type.
     */
    public final RewardListener listener;
    public TextView titleTtrView; // 标题
    public TaskBean taskBean; // 任务bean
    public ImageView arrowImage;
    public View contentLayout;
    /**
     * Taken from CashTaskManager at the start of initViews; when it is null, initViews only shows
     * a toast and onSkinChanged returns at once.
     */
    public SignStimulatePopConfig popConfig;
    /**
     * Coins already granted, shown in coinView; only visible when signedIn is true.
     */
    public int coinTotal; // 奖励金币总数
    /**
     * Picks the dialog mode: true shows the sign-in gift title and the granted coins, and reports
     * popType 1 and status "2"; false shows the limited-welfare title and reports popType 2 and
     * status "3".
     */
    public boolean signedIn;
    public int signedDays;
    /**
     * Derived value: onSkinChanged recomputes it as the sum of each ad's dynamicIncentiveCoin, and
     * initViews shows it instead of the per-app reward when it is non-zero.
     */
    public int extraCoin;

    /**
     * Marker type with no methods; the dialog's code casts it to DialogActionCallback to reach
     * manager, autoShow and webCallback.
     */
    public interface RewardListener {}

    public SignInDialog(Context context, RewardListener listener) {
        super(context, 0);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.daily_app_sign_in_dialog;
    }

    /**
     * Order matters: views are bound once, onSkinChanged fills them and computes extraCoin, the
     * dialog is shown, reports are sent, and only then are the reward numbers set, because they
     * depend on extraCoin.
     */
    @Override
    public void initViews() {
        popConfig = CashTaskManager.getInstance().signStimulatePopConfig;
        // Without a live context or a pop config nothing is built or shown; the user only gets a
        // request-failed toast.
        if (!GeneralUtils.isContextAlive(context) || popConfig == null) {
            AdToast.show(
                    SkinHelper.getString(R.string.task_request_failed),
                    Toast.LENGTH_SHORT);
            return;
        }
        // The dialog and its view lookups are created only on the first call, so later calls reuse
        // the same views and listeners and just refresh and re-show.
        if (dialog == null) {
            dialog = createDialog(true);
            dialog.setCancelable(true);
            dialog.setOnDismissListener(new SignInDialogDismissListener(this));
            dialogLayout = dialogView.findViewById(R.id.dialog_layout);
            titleView = dialogView.findViewById(R.id.tv_title);
            receivedView = dialogView.findViewById(R.id.tv_received);
            closeView = dialogView.findViewById(R.id.dialog_close);
            coinView = dialogView.findViewById(R.id.tv_coin);
            appContainer = dialogView.findViewById(R.id.app_container);
            arrowImage = dialogView.findViewById(R.id.sign_arrow_img);
            contentLayout = dialogView.findViewById(R.id.content_layout);
            timerCountView = dialogView.findViewById(R.id.timer_count);
            signInTimeLayout = dialogView.findViewById(R.id.sign_in_display_time_layout);
            countDownLayout = dialogView.findViewById(R.id.count_down_layout);
            downloadView = dialogView.findViewById(R.id.tv_novel_dialog_daily_download);
            downloadTvView = dialogView.findViewById(R.id.tv_novel_dialog_daily_download_tv);
            contentTitleView = dialogView.findViewById(R.id.content_title);
            goldView = dialogView.findViewById(R.id.tv_gold);
            downloadButton = dialogView.findViewById(R.id.btn_novel_daily_app_download);
            signInDayView = dialogView.findViewById(R.id.tv_sign_in_day);
            signInGoldTimeView = dialogView.findViewById(R.id.sign_in_gold_display_time);
            displayXView = dialogView.findViewById(R.id.display_x);
            displayBeiView = dialogView.findViewById(R.id.display_bei);
            signInGoldNumView = dialogView.findViewById(R.id.sign_in_gold_num_tv);
            reminderSwitch = dialogView.findViewById(R.id.btn_sign_reminder);
            titleTtrView = dialogView.findViewById(R.id.iv_title_ttr); // 签到
            // The title uses a bold font loaded from the core context's assets, while the other
            // texts get the vivo font with weights from 65 to 90.
            Typeface typeface =
                    Typeface.createFromAsset(
                            AdSdkUtils.getCoreContext().getAssets(), "FZ-PCL-Font-Bold.TTF");
            titleTtrView.setTypeface(typeface);
            com.torviria.core.utils.ViewClickUtils.setClickAnimation(closeView);
            VivoFontHelper.applyFont(goldView, 70, Typeface.DEFAULT);
            VivoFontHelper.applyFont(signInGoldTimeView, 90, Typeface.DEFAULT);
            VivoFontHelper.applyFont(displayXView, 70, Typeface.DEFAULT);
            VivoFontHelper.applyFont(displayBeiView, 70, Typeface.DEFAULT);
            // 使用 vivo 字体 处理所有 文字内容
            VivoFontHelper.applyFont(coinView, 70, Typeface.DEFAULT);
            VivoFontHelper.applyFont(contentTitleView, 70, Typeface.DEFAULT);
            VivoFontHelper.applyFont(signInGoldNumView, 90, Typeface.DEFAULT);
            VivoFontHelper.applyFont(downloadView, 85, Typeface.DEFAULT);
            VivoFontHelper.applyFont(downloadTvView, 65, Typeface.DEFAULT);
            closeView.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            // The reminder switch reports changes through its own listener class; its checked
            // state is loaded from prefs in onSkinChanged.
            reminderSwitch.setComptCheckedChangedListener(new SignSwitchCheckedListener(this));
            downloadButton.setVisibility(View.VISIBLE);
        }
        // Called before show so the texts, the app row and extraCoin are ready when the dialog
        // appears.
        onSkinChanged();
        show();
        // Exposure report: popType is "1" for a signed-in pop and "2" otherwise; the body is the
        // common params plus vaid (empty when missing), openId and token.
        int popType = signedIn ? 1 : 2;
        String router = taskBean.router;
        VivoLog.info(
                "NOVEL_CashTaskRequestUtils",
                "reportSignInDialogExpose");
        JSONObject object = CashTaskUtils.buildCommonParams();
        try {
            String vaid = DeviceInfo.getInstance().getVaid(AdSdkUtils.getCoreContext());
            object.put("vaid", TextUtils.isEmpty(vaid) ? "" : vaid);
            object.put("openId", CashTaskManager.getInstance().getOpenId());
            object.put("token", CashTaskManager.getInstance().token);
            object.put("popType", String.valueOf(popType));
        } catch (Exception e) {
            VivoLog.error(
                    "NOVEL_CashTaskRequestUtils",
                    "append param error");
        }
        // Normalizes the task router into a path: empty becomes "/core", and "welfare" becomes
        // "/welfare"; a value that already starts with "/" is kept as it is.
        if (TextUtils.isEmpty(router)) {
            router = "/core";
        } else if (!router.startsWith("/")) {
            router = "/" + router;
        }
        String url = "https://task.example" + router + "/task/sign/pop/report.do";
        // Fire-and-forget post with no callback, so the result of the exposure report is ignored.
        CashTaskUtils.postJsonRequest(url, object, null);
        CashTaskUtils.reportButtonPositionShow("1");
        // Reports the switch state ("1" on, "0" off), the mode ("2" signed in, "3" not) and the
        // number of apps; adList.size() needs a non-null list here.
        CashTaskUtils.reportWindowAppCount(
                reminderSwitch.isChecked() ? "1" : "0", signedIn ? "2" : "3", adList.size());
        // 上报app领取信息
        if (!CommonUtils.isListEmpty(adList)) {
            // One report per promoted app, including its adx parameters and task type, so each
            // listed app is counted as shown.
            for (CpdAdObject cpdAdObject : adList) {
                CashTaskUtils.reportAppInfoWithTaskType(
                        String.valueOf(cpdAdObject.appId),
                        cpdAdObject.packageName,
                        cpdAdObject.desc,
                        cpdAdObject.cnName,
                        cpdAdObject.typeName,
                        String.valueOf(cpdAdObject.cp),
                        cpdAdObject.cpdps,
                        cpdAdObject.getAdxStParam());
            }
        }

        // Per-app incentive coins take priority; if their sum is 0, the reward is apps times
        // goldNum, so 3 apps with goldNum 100 show "300".
        if (extraCoin != 0) {
            signInGoldNumView.setText(String.valueOf(extraCoin));
        } else {
            signInGoldNumView.setText(String.valueOf(adList.size() * taskBean.goldNum));
        }
        // 是否开启了金币奖励翻倍
        if (popConfig.doubleCountdown > System.currentTimeMillis()) {
            // The doubled amount is parsed back from the text just set and multiplied by
            // displayTimes, then cut to an int: "300" with 1.5 shows 450.
            float total = Float.parseFloat(signInGoldNumView.getText().toString());
            downloadView.setText(String.valueOf((int) (total * popConfig.displayTimes)));
            // 显示倒计时
            if (timerCountView != null) {
                // Rechecks the remaining time so the countdown views and ticker appear only while
                // doubleCountdown is still in the future.
                if (popConfig != null && popConfig.doubleCountdown - System.currentTimeMillis() > 0) {
                    signInTimeLayout.setVisibility(View.VISIBLE);
                    countDownLayout.setVisibility(View.VISIBLE);
                    // Removes any ticker from an earlier show so only one countdown runs on the
                    // new main-thread handler.
                    if (handler != null && countdownTask != null) {
                        handler.removeCallbacks(countdownTask);
                    }
                    handler = new Handler(Looper.getMainLooper());
                    countdownTask =
                            new CountdownTicker(this);
                    handler.post(countdownTask);
                }
            }
            // 显示倍率
            float timer = popConfig.displayTimes;
            // Shows the multiplier without a trailing ".0" when it is whole: 2.0 shows "2", while
            // 1.5 stays "1.5".
            int value = (int) timer;
            signInGoldTimeView.setText((timer == value) ? String.valueOf(value) : String.valueOf(timer));
        } else {
            // Without active doubling, the button shows the same coin number as the reward text.
            downloadView.setText(signInGoldNumView.getText().toString());
        }
    }

    /**
     * Handles only the download button and the close icon; other view ids do nothing.
     */
    @Override
    public void onClick(View v) {
        String status = "";
        int id = v.getId();
        // Download path: every non-null app is cached, counted as a daily "sign" download, queued
        // in the app store downloader and reported, then the page is told, and finally the dialog
        // closes.
        if (id == R.id.btn_novel_daily_app_download) {
            if (!CommonUtils.isListEmpty(adList)) {
                for (CpdAdObject cpdAdObject : adList) {
                    if (cpdAdObject != null) {
                        AdDataCache.getInstance().addItem(cpdAdObject);
                        // Records the app under the "sign" source so daily download tracking can
                        // tell sign-in downloads apart.
                        CpdDownloadAppHelper.InstanceHolder.INSTANCE.addDayDownloadInfo(cpdAdObject.appId, cpdAdObject.packageName, "sign");
                        PackageData data = AppStoreDownloadManager.buildPackageData(cpdAdObject);
                        AppStoreDownloadManager.getInstance().downloadApp(data);
                        // Overwritten for each app, so after the loop taskBean.mAd holds the last
                        // non-null ad in the list.
                        taskBean.mAd = SerializableAd.toSerializableAd(cpdAdObject);
                        CpdDownloadAppHelper.InstanceHolder.INSTANCE.onCpdDownload2(cpdAdObject);
                        // Attaches the request details for this ad with type 9 before its monitor
                        // URLs are reported.
                        cpdAdObject.appendAdInfo(
                                new AdRequestInfo(
                                        String.valueOf(cpdAdObject.cp),
                                        cpdAdObject.cpdps,
                                        cpdAdObject.channelTicket,
                                        cpdAdObject.token,
                                        cpdAdObject.sequenceId,
                                        cpdAdObject.appId,
                                        cpdAdObject.adIdeaId,
                                        cpdAdObject.price,
                                        cpdAdObject.placeType),
                                9);
                        AdReportWorker.getInstance().reportCpdMonitorUrls(cpdAdObject);
                        // 上报下载app信息
                        CashTaskUtils.reportAppInfo(
                                String.valueOf(cpdAdObject.appId),
                                cpdAdObject.packageName,
                                cpdAdObject.desc,
                                cpdAdObject.cnName,
                                cpdAdObject.typeName,
                                String.valueOf(cpdAdObject.cp),
                                cpdAdObject.cpdps);
                    }
                }
            }
            // Click report: type "3" marks the download button, and status is "2" when signed in
            // and "3" otherwise.
            status = signedIn ? "2" : "3";
            CashTaskUtils.reportPopWindowClick(
                    reminderSwitch.isChecked() ? "1" : "0",
                    "3",
                    status,
                    adList.size());
            // The download state is recorded and the host page refreshed only when there were apps
            // and a listener exists.
            if (!CommonUtils.isListEmpty(adList) && listener != null) {
                // 记录开始下载的应用信息，并通知页面刷新
                DialogActionCallback callback = (DialogActionCallback) listener;
                if (taskBean != null && !CommonUtils.isListEmpty(adList)) {
                    NovelDailyDialogOpenFromInfo openFromInfo = DailyDialogManager.openFromInfo;
                    // Reuses the shared open-from info if another dialog already set it; otherwise
                    // a new one is built, then stored back on the manager.
                    if (openFromInfo == null) {
                        openFromInfo = new NovelDailyDialogOpenFromInfo();
                    }
                    AccountToken token = AccountManager.getInstance().loginInfo;
                    String openId = token != null ? token.openId : "";
                    // Every recorded flow is tagged with task type 172 before taskBean is stored
                    // in the open-from info.
                    taskBean.taskType = 172;
                    ArrayList<NovelDailyAppInfo> appInfos = new ArrayList<>();
                    if (!CommonUtils.isListEmpty(adList)) {
                        for (int i = 0; i < adList.size(); i++) {
                            CpdAdObject ad = adList.get(i);
                            if (ad != null) {
                                NovelDailyAppInfo info = new NovelDailyAppInfo();
                                info.mCpdAdObject = ad;
                                AdValueHolder appItem = new AdValueHolder();
                                appItem.value = -1;
                                info.appItem = appItem;
                                info.packageName = ad.packageName;
                                // On click both times are now, unlike onSkinChanged, which records
                                // startDownloadTime as -1 because no download has begun yet.
                                info.startDownloadTime = System.currentTimeMillis();
                                info.getAppTime = System.currentTimeMillis();
                                appInfos.add(info);
                            }
                        }
                    }
                    // The first app fills the top-level fields (package, ad and value holder), and
                    // the full list goes in as the old app list; with no apps the existing info is
                    // stored unchanged.
                    if (!CommonUtils.isListEmpty(appInfos)) {
                        openFromInfo.setOpenId(openId).setConfigVersion(1).setStartDownloadTime(System.currentTimeMillis())
                                .setAppItem(appInfos.get(0).appItem).setOpenFrom(callback.manager.openFrom)
                                .setPackageName(appInfos.get(0).packageName).setNeedShowOpenAppView(false)
                                .setCpdAdObject(appInfos.get(0).mCpdAdObject).setTaskBean(taskBean).setIsSignIn(callback.autoShow)
                                .setOldAppList(appInfos);
                    }
                    // Stored both in memory and as JSON in bookshelf prefs under a fixed key, so
                    // the record outlives this dialog.
                    DailyDialogManager.openFromInfo = openFromInfo;
                    BookshelfSp.SP.putString("key_novel_daily_dialog_open_from_info",
                            JsonUtils.toJsonString(DailyDialogManager.openFromInfo));
                    // When the listener holds a web page callback, runs the page's
                    // BookStoreH5.updatePage if the page defines it, so the H5 view shows the new
                    // download state.
                    CashTaskJsInterface.WebViewHolder pageCallback = callback.webCallback;
                    if (pageCallback != null) {
                        WebView webView = ((WebViewJsCallback) pageCallback).controller.webView;
                        if (webView != null) {
                            webView.evaluateJavascript("javascript:if(window.BookStoreH5 && window.BookStoreH5.updatePage) {window.BookStoreH5.updatePage();}",
                                    null);
                        }
                    }
                }
            }
            // Dismisses after the download path whether or not any app was downloaded.
            dismissDialog();
        } else if (v.getId() == R.id.dialog_close) {
            dismissDialog();
            CashTaskUtils.reportPopWindowClick(
                    reminderSwitch.isChecked() ? "1" : "0",
                    "2",
                    signedIn ? "2" : "3",
                    adList.size());
        }
    }

    /**
     * Rebuilds everything that depends on the skin or data and also recomputes extraCoin and the
     * open-from record, so it is safe to run again on each skin change; it does nothing before the
     * dialog exists.
     */
    @Override
    public void onSkinChanged() {
        if (dialog == null || popConfig == null) {
            return;
        }
        // drawRange sets the reminder text: 0 shows the signed-day count, reaching the range shows
        // the today reminder, and otherwise the days left, so range 7 with 5 days signed shows 2.
        int freeTime = popConfig.drawRange;
        if (freeTime == 0) {
            signInDayView.setText(
                    SkinHelper.formatString(R.string.novel_daily_welfare_sign_in_reminder, signedDays));
        } else if (signedDays >= freeTime) {
            signInDayView.setText(
                    SkinHelper.getString(R.string.novel_daily_sign_in_reminder_today));
        } else {
            signInDayView.setText(
                    SkinHelper.formatString(R.string.novel_daily_sign_in_reminder, freeTime - signedDays));
        }
        titleTtrView.setTextColor(
                SkinHelper.getColor(R.color.vui_color_txt_ic_1));
        // Reset before summing so repeated calls do not add the same incentives twice; ads with 30
        // and 20 give 50.
        extraCoin = 0;
        if (!CommonUtils.isListEmpty(adList)) {
            for (CpdAdObject ad : adList) {
                if (ad.dynamicIncentiveCoin != 0) {
                    extraCoin = extraCoin + ad.dynamicIncentiveCoin;
                }
            }
        }
        coinView.setText(String.valueOf(coinTotal));
        if (!CommonUtils.isListEmpty(adList) && context != null) {
            List<CpdAdObject> appList = adList;
            LinearLayout layout = appContainer;
            if (layout != null) {
                // Clears earlier icons so a second call does not append a duplicate row.
                layout.removeAllViews();
                int count = appList.size();
                // 获取当前主题的文字颜色
                int color =
                        SkinHelper.getColor(
                                R.color.vui_color_txt_ic_1);
                for (int i = 0; i < count; i++) {
                    CpdAdObject item = appList.get(i);
                    // 创建LinearLayout实例
                    LinearLayout appLayout = new LinearLayout(context);
                    appLayout.setOrientation(LinearLayout.VERTICAL);
                    appLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams params;
                    // A single app keeps its natural width; with several apps each gets weight 1,
                    // so they split the row evenly.
                    if (count == 1) {
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    } else {
                        params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                    }

                    appLayout.setLayoutParams(params);
                    ImageView iconImg = new ImageView(context);
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                            com.qiniu.droid.qcrash.QCrashUtils.dpToPx(40.0F), com.qiniu.droid.qcrash.QCrashUtils.dpToPx(40.0F));
                    iconImg.setLayoutParams(iconParams);
                    iconImg.setBackground(
                            SkinHelper.getDrawable(
                                    R.drawable.novel_welfare_sign_in_dialog_app_icon_bg));
                    // Icons load through the application context with 12dp rounded corners over a
                    // 40dp background, and show an APK placeholder until the image arrives.
                    Glide.with(context.getApplicationContext())
                            .load(item.icon)
                            .transform(
                                    new BitmapTransformation[] {new RoundedCornerTransformation(
                                            context.getApplicationContext(),
                                            com.qiniu.droid.qcrash.QCrashUtils.dpToPx(12.0F))})
                            .placeholder(R.drawable.file_apk_new)
                            .into(iconImg);
                    appLayout.addView(iconImg);
                    // 创建TextView实例
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams txtParams =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int topMargin = com.qiniu.droid.qcrash.QCrashUtils.dpToPx(7.0F);
                    txtParams.topMargin = topMargin;
                    textView.setLayoutParams(txtParams);
                    textView.setText(item.cnName);
                    textView.setTextColor(color);
                    textView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context
                                    .getResources()
                                    .getDimensionPixelSize(R.dimen.textsize12));
                    textView.setGravity(Gravity.CENTER);
                    textView.setIncludeFontPadding(false);
                    // App names stay on one line and are cut with an ending ellipsis so long names
                    // do not widen the even columns.
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    // 设置vivo字体
                    VivoFontHelper.applyFont(textView, 65, Typeface.DEFAULT);
                    appLayout.addView(textView);
                    appContainer.addView(appLayout);
                }
            }
            // 记录弹窗中展示的应用信息，供后续打开应用时使用
            DialogActionCallback callback = (DialogActionCallback) listener;
            // Records the shown apps in the shared open-from info so a later app open can be
            // matched to this dialog.
            if (taskBean != null && !CommonUtils.isListEmpty(adList)) {
                NovelDailyDialogOpenFromInfo openFromInfo = DailyDialogManager.openFromInfo;
                if (openFromInfo == null) {
                    openFromInfo = new NovelDailyDialogOpenFromInfo();
                }
                AccountToken token = AccountManager.getInstance().loginInfo;
                String openId = token != null ? token.openId : "";
                taskBean.taskType = 172;
                ArrayList<NovelDailyAppInfo> appInfos = new ArrayList<>();
                if (!CommonUtils.isListEmpty(adList)) {
                    for (int i = 0; i < adList.size(); i++) {
                        CpdAdObject ad = adList.get(i);
                        if (ad != null) {
                            NovelDailyAppInfo info = new NovelDailyAppInfo();
                            info.mCpdAdObject = ad;
                            AdValueHolder appItem = new AdValueHolder();
                            appItem.value = -1;
                            info.appItem = appItem;
                            info.packageName = ad.packageName;
                            // -1 marks that the download has not started yet; the download click
                            // later stamps the real time.
                            info.startDownloadTime = -1L;
                            info.getAppTime = System.currentTimeMillis();
                            appInfos.add(info);
                        }
                    }
                }
                // As in the click path, the first app fills the top-level fields and all apps form
                // the old app list.
                if (!CommonUtils.isListEmpty(appInfos)) {
                    openFromInfo.setOpenId(openId).setConfigVersion(1).setStartDownloadTime(-1L)
                            .setAppItem(appInfos.get(0).appItem).setOpenFrom(callback.manager.openFrom)
                            .setPackageName(appInfos.get(0).packageName).setNeedShowOpenAppView(false)
                            .setCpdAdObject(appInfos.get(0).mCpdAdObject).setTaskBean(taskBean).setIsSignIn(callback.autoShow)
                            .setOldAppList(appInfos);
                }
                // Persisted each time the dialog is refreshed, overwriting any earlier record,
                // including one written by a download click.
                DailyDialogManager.openFromInfo = openFromInfo;
                BookshelfSp.SP.putString("key_novel_daily_dialog_open_from_info",
                        JsonUtils.toJsonString(DailyDialogManager.openFromInfo));
            }
        }
        // 是否是签到
        if (signedIn) {
            // Signed-in mode shows the gift title with the title, coin and received texts; the
            // other mode hides those three views.
            titleTtrView.setText(SkinHelper.getString(R.string.novel_sign_in_gift));
            titleView.setVisibility(View.VISIBLE);
            coinView.setVisibility(View.VISIBLE);
            receivedView.setVisibility(View.VISIBLE);
        } else {
            titleTtrView.setText(SkinHelper.getString(R.string.novel_limit_welfare));
            titleView.setVisibility(View.GONE);
            coinView.setVisibility(View.GONE);
            receivedView.setVisibility(View.GONE);
        }
        // The reminder switch mirrors the stored sign-in subscription for the current openId each
        // time the dialog refreshes.
        reminderSwitch.setChecked(CashTaskPrefs.isSignSubscribed(CashTaskManager.getInstance().getOpenId()));
        // 文案颜色
        titleView.setTextColor(
                SkinHelper.getColor(
                        R.color.novel_vote_dialog_up_gap_color));
        receivedView.setTextColor(
                SkinHelper.getColor(
                        R.color.novel_vote_dialog_up_gap_color));
        signInDayView.setTextColor(
                SkinHelper.getColor(
                        R.color.novel_vote_dialog_up_gap_color));
        // Backgrounds, arrow and switch colors are read again from the skin, so they follow theme
        // changes.
        dialogLayout.setBackground(SkinHelper.getDrawable(R.drawable.ic_novel_dialog_welfare_bg));
        // app标题
        contentTitleView.setTextColor(
                SkinHelper.getColor(
                        R.color.novel_old_singin_dialog_content_title));
        contentTitleView.setBackground(
                SkinHelper.getDrawable(R.drawable.content_title_bg));
        // app列表背景
        appContainer.setBackground(
                SkinHelper.getDrawable(R.drawable.content_app_bg));
        contentLayout.setBackground(
                SkinHelper.getDrawable(R.drawable.sign_content_bg));
        // 设置箭头
        arrowImage.setImageDrawable(
                SkinHelper.getDrawable(R.drawable.arrow_up_pink));
        // 设置switch
        reminderSwitch.setSwitchColors(
                SkinHelper.getColorStateList(R.color.selector_reader_menu_switch_bg_begin_color),
                SkinHelper.getColorStateList(R.color.selector_daily_welfare_switch_bg_end_color),
                SkinHelper.getColorStateList(R.color.selector_daily_welfare_switch_ring_begin_color),
                SkinHelper.getColorStateList(R.color.selector_daily_welfare_switch_ring_end_color),
                SkinHelper.getColorStateList(R.color.selector_daily_welfare_switch_thumb_color),
                SkinHelper.getColorStateList(R.color.selector_daily_welfare_switch_thumb_color));
    }

    /**
     * Dismisses only when the dialog exists and is showing, so it can be called again or before
     * initViews without effect.
     */
    @Override
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
