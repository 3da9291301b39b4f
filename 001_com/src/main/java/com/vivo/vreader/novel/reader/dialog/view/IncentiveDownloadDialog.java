/*
 * Bottom sheet dialog that lists reward ads whose download or use tasks earn gold; it is built
 * lazily and reused until dismissed. show() inflates the layout once and wires the retry, more and
 * dismiss listeners. It then creates a fresh adapter and calls resumeAdapter, refreshViews and
 * loadAdList in that order. loadAdList sends a cash info request, sorts the locally held ad
 * records into task groups in the background callback, and hands the result to AdListUpdateTask on
 * the main thread. Dismissal runs through DialogDismissListener, which clears dialog and
 * contentLayout and calls release.
 */
package com.vivo.vreader.novel.reader.dialog.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.RoundRelativeLayout;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.ArticleTailConfigHelper;
import com.vivo.vreader.novel.ad.ChapterEndAdManager;
import com.vivo.vreader.novel.bean.ChapterGoldCpc;
import com.vivo.vreader.novel.bean.ReaderEndStimulate;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.reader.dialog.adapter.InventiveAdListAdapter;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.utils.AppUsageHelper;
import com.vivo.vreader.novel.utils.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IncentiveDownloadDialog {
    public final Context context;
    public final String bookId;
    /**
     * Called from DialogDismissListener when the dialog goes away; it may be null, which the
     * listener checks.
     */
    public final DismissCallback dismissCallback;

    /**
     * Set by a successful build in show() and cleared on dismissal; show() rebuilds the whole view
     * tree whenever this is null.
     */
    public BrowserAlertDialog dialog;
    public EmptyLayoutView emptyLayout;
    public RoundRelativeLayout contentLayout;
    public TextView titleView;
    public TextView completeNumberView;
    public TextView moreView;
    public RecyclerView adRecyclerView;
    public InventiveAdListAdapter adapter;
    /**
     * When this list is non-empty, loadAdList prefers it over the freshly sorted list and appends
     * the new results to it.
     */
    public List<ChapterGoldCpc> adList = new ArrayList<>();

    public IncentiveDownloadDialog(Context context, String bookId, DismissCallback dismissCallback) {
        this.context = context;
        this.bookId = bookId;
        this.dismissCallback = dismissCallback;
    }

    /**
     * Removes the adapter's install-change listener from AppStatusManager and dismisses the
     * adapter's reward dialog, then dismisses the main dialog if it is still referenced.
     * DialogDismissListener sets dialog to null first, so this call does not dismiss the closing
     * dialog a second time.
     */
    public void release() {
        InventiveAdListAdapter inventiveAdListAdapter = this.adapter;
        if (inventiveAdListAdapter != null) {
            VivoLog.debug("NOVEL_InventiveAdListAdapter", "onDestroy");
            AppStatusManager.INSTANCE.removeListener(inventiveAdListAdapter.appInstallChangeListener);
            TaskReportDialog taskReportDialog = inventiveAdListAdapter.rewardDialog;
            if (taskReportDialog != null) {
                taskReportDialog.dismiss();
            }
        }
        BrowserAlertDialog browserAlertDialog = this.dialog;
        if (browserAlertDialog != null) {
            browserAlertDialog.dismiss();
        }
    }

    /**
     * Redraws every row without changing data, so rows show current state when the dialog comes
     * back; it does nothing before show() creates an adapter.
     */
    public void resumeAdapter() {
        InventiveAdListAdapter inventiveAdListAdapter = this.adapter;
        if (inventiveAdListAdapter != null) {
            VivoLog.debug("NOVEL_InventiveAdListAdapter", "onResume");
            inventiveAdListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reapplies the skin-dependent background and texts. It returns early when contentLayout is
     * null, as before the first build and after dismissal; titleView and completeNumberView are
     * assigned in the same build as contentLayout.
     */
    public void refreshViews() {
        RoundRelativeLayout roundRelativeLayout = this.contentLayout;
        if (roundRelativeLayout == null) {
            return;
        }
        roundRelativeLayout.setBackground(SkinHelper.getDrawable(R.drawable.novel_chapter_incentive_dowload_dialog_bg));
        ReaderEndStimulate endStimulate = ArticleTailConfigHelper.InstanceHolder.INSTANCE.endStimulate;
        int experienceTimes;
        String title;
        // The configured experience count is used only when positive: 3 fills the dialog title
        // template with 3, while a missing config or 0 falls back to the plain title.
        if (endStimulate != null && (experienceTimes = endStimulate.experienceTimes) > 0) {
            title = SkinHelper.getFormattedString(R.string.chapter_ad_incentive_dialog_title, experienceTimes);
        } else {
            title = SkinHelper.getString(R.string.chapter_ad_incentive_title);
        }
        this.titleView.setText(title);
        // Shows obtained times against required times; for example, 2 and 5 fill the two
        // placeholders in that order.
        this.completeNumberView.setText(SkinHelper.getFormattedString(R.string.chapter_ad_incentive_desc, Integer.valueOf(NovelUtils.getObtainedTimesTotal()), Integer.valueOf(ChapterEndAdManager.getRequiredTimes())));
        InventiveAdListAdapter inventiveAdListAdapter = this.adapter;
        if (inventiveAdListAdapter != null) {
            inventiveAdListAdapter.notifyDataSetChanged();
        }
    }

    public void loadAdList() {
        // Called from show() and RetryRefreshListener; it needs the views that show() builds,
        // because emptyLayout is dereferenced without a check. The empty layout enters state 1
        // before the request, then moves to state 4 on error or is hidden by AdListUpdateTask on
        // success.
        this.emptyLayout.setState(1);
        String openId = AccountManager.getInstance().loginInfo.openId;
        String token = AccountManager.getInstance().loginInfo.vivoToken;
        BaseNetResult resultCallback = new BaseNetResult<JSONObject>() {
            @Override
            public void onError(int code, String msg) {
                // UI work is posted to the main thread, and emptyLayout and context are
                // null-checked there before the error state is shown.
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (IncentiveDownloadDialog.this.emptyLayout != null && IncentiveDownloadDialog.this.context != null) {
                            IncentiveDownloadDialog.this.emptyLayout.setVisibility(View.VISIBLE);
                            IncentiveDownloadDialog.this.emptyLayout.setNetErrDesc(IncentiveDownloadDialog.this.context.getResources().getString(R.string.net_error_desc));
                            IncentiveDownloadDialog.this.emptyLayout.setState(4);
                        }
                    }
                });
            }

            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(JSONObject obj) {
                JSONObject response = obj;
                int code = JsonUtils.getIntOrMinusOne(response, "code");
                // Any non-zero code is logged and routed to onError, which shows the network error
                // state.
                if (code != 0) {
                    String msg = JsonUtils.getString("msg", response);
                    VivoLog.warn("NOVEL_IncentiveDownloadDialog", "requestSignList failed, errorCode:" + code + ", errorMsg:" + msg);
                    onError(code, msg);
                    return;
                }
                // A missing data object is treated as a failure with code -1.
                JSONObject data = JsonUtils.getJSONObjectSafe("data", response);
                if (data == null) {
                    VivoLog.warn("NOVEL_IncentiveDownloadDialog", "requestSignList failed, data is null");
                    onError(-1, "data is null");
                } else {
                    int totalGold = JsonUtils.getIntOrZero("totalGold", data);
                    IncentiveDownloadDialog incentiveDownloadDialog = IncentiveDownloadDialog.this;
                    long currentTimeMillis = System.currentTimeMillis();
                    List<ChapterGoldCpc> cpcList = NovelUtils.getChapterGoldCpcs();
                    List<ChapterGoldCpc> sortedList;
                    // Sorting needs local ad records and both task configs; without any of them
                    // sortedList is null and the adapter ends up empty.
                    if (!QCrashUtils.isListEmpty(cpcList) && NovelUtils.firstTask != null && NovelUtils.secondTask != null) {
                        List<ChapterGoldCpc> downloadAds = new ArrayList<>();
                        sortedList = downloadAds;
                        List<ChapterGoldCpc> installedAds = new ArrayList<>();
                        List<ChapterGoldCpc> downloadStatus2Ads = new ArrayList<>();
                        List<ChapterGoldCpc> downloadStatus1Ads = new ArrayList<>();
                        List<ChapterGoldCpc> appAds = new ArrayList<>();
                        List<ChapterGoldCpc> appStatus2Ads = new ArrayList<>();
                        List<ChapterGoldCpc> appStatus1Ads = new ArrayList<>();
                        // Splits records into download-type and app-type groups, each with
                        // separate lists for cash status 2 and cash status 1 and an ordinary list
                        // for everything else.
                        for (ChapterGoldCpc cpc : cpcList) {
                            if (cpc.isTypeOfDownloadAd()) {
                                if (cpc.getCashStatus() == 2) {
                                    downloadStatus2Ads.add(cpc);
                                } else if (cpc.getCashStatus() == 1) {
                                    downloadStatus1Ads.add(cpc);
                                } else {
                                    // Ordinary download ads are split by install state: installed
                                    // apps go to installedAds, and uninstalled ones stay in
                                    // downloadAds, so they lead the download group.
                                    AdObject.AppInfo2 appInfo = cpc.appInfo;
                                    if (appInfo != null && AppStatusManager.INSTANCE.isInstalled(appInfo.appPackage)) {
                                        // Installed apps whose experience task is complete go first
                                        if (NovelUtils.firstTask.experienceComplete(AppUsageHelper.InstanceHolder.INSTANCE.getAppUseTime(AdSdkUtils.getCoreContext(), cpc.appInfo.appPackage))) {
                                            installedAds.add(0, cpc);
                                        } else {
                                            installedAds.add(cpc);
                                        }
                                    } else {
                                        downloadAds.add(cpc);
                                    }
                                }
                            } else if (cpc.getCashStatus() == 2) {
                                appStatus2Ads.add(cpc);
                            } else if (cpc.getCashStatus() == 1) {
                                appStatus1Ads.add(cpc);
                            } else if (NovelUtils.secondTask.experienceComplete(cpc.appRunTime)) {
                                appAds.add(0, cpc);
                            } else {
                                appAds.add(cpc);
                            }
                        }
                        // Resulting group order: uninstalled downloads, installed downloads, then
                        // status 2 downloads; for apps, ordinary entries then status 2.
                        if (!QCrashUtils.isListEmpty(installedAds)) {
                            downloadAds.addAll(installedAds);
                        }
                        if (!QCrashUtils.isListEmpty(downloadStatus2Ads)) {
                            downloadAds.addAll(downloadStatus2Ads);
                        }
                        if (!QCrashUtils.isListEmpty(appStatus2Ads)) {
                            appAds.addAll(appStatus2Ads);
                        }
                        // The task group with the larger gold reward is listed first
                        if (NovelUtils.getGoldNum(NovelUtils.firstTask) >= NovelUtils.getGoldNum(NovelUtils.secondTask)) {
                            // Status 1 records of both types go last, the leading type's list
                            // first. Example with first gold 100 and second 50: D1 uninstalled, D2
                            // installed, D3 status 1, A1 status 2 and A2 completed give D1, D2,
                            // A2, A1, D3.
                            downloadAds.addAll(appAds);
                            if (!QCrashUtils.isListEmpty(downloadStatus1Ads)) {
                                downloadAds.addAll(downloadStatus1Ads);
                            }
                            if (!QCrashUtils.isListEmpty(appStatus1Ads)) {
                                downloadAds.addAll(appStatus1Ads);
                            }
                        } else {
                            // sortedList still refers to downloadAds here, so the whole download
                            // group follows the app group before sortedList is switched to appAds.
                            appAds.addAll(sortedList);
                            if (!QCrashUtils.isListEmpty(appStatus1Ads)) {
                                appAds.addAll(appStatus1Ads);
                            }
                            if (!QCrashUtils.isListEmpty(downloadStatus1Ads)) {
                                appAds.addAll(downloadStatus1Ads);
                            }
                            sortedList = appAds;
                        }
                    } else {
                        sortedList = null;
                    }
                    // New results are appended to the stored adList only when both lists have
                    // items.
                    if (!QCrashUtils.isListEmpty(incentiveDownloadDialog.adList) && !QCrashUtils.isListEmpty(sortedList)) {
                        VivoLog.debug("NOVEL_IncentiveDownloadDialog", "getAdList mAdList.size=" + incentiveDownloadDialog.adList.size() + " cpcAdList.size=" + sortedList.size() + " time：" + (System.currentTimeMillis() - currentTimeMillis));
                        incentiveDownloadDialog.adList.addAll(sortedList);
                    }
                    VivoLog.debug("NOVEL_IncentiveDownloadDialog", "getAdList mAdList.size=" + incentiveDownloadDialog.adList.size() + " time：" + (System.currentTimeMillis() - currentTimeMillis));
                    // resultList may be null, which AdListUpdateTask turns into an empty adapter
                    // list.
                    List<ChapterGoldCpc> resultList = !QCrashUtils.isListEmpty(incentiveDownloadDialog.adList) ? incentiveDownloadDialog.adList : sortedList;
                    ThreadManager.getInstance().postToMainThread(new AdListUpdateTask(IncentiveDownloadDialog.this, resultList, totalGold));
                }
            }
        };
        // The body holds the common cash task params, the account openId and token, then the
        // security params; a failure adding the account fields is only logged and the request is
        // still sent.
        JSONObject requestParams = CashTaskUtils.buildCommonParams();
        try {
            requestParams.put("openId", openId)
                    .put("token", token);
        } catch (Exception e) {
            VivoLog.error("NOVEL_CashTaskRequestUtils", "append param error");
        }
        RequestParams.addSecurityParams(requestParams);
        NetRequester.NetRequest newRequest = NetRequester.newRequest();
        String body = requestParams.toString();
        newRequest.requestType = 200;
        newRequest.url = "https://api.example/core/user/cash/info.do";
        newRequest.body = body;
        newRequest.callback.callback = resultCallback;
        newRequest.execute();
    }

    /**
     * Builds the views only when no dialog exists and the context's activity is alive. If the
     * first call skips the build, adRecyclerView stays null and the method returns after the show
     * attempt.
     */
    public void show() {
        VivoLog.debug("NOVEL_IncentiveDownloadDialog", "showDialog");
        if (this.dialog == null && QCrashUtils.isActivityAlive(this.context)) {
            RoundRelativeLayout roundRelativeLayout = (RoundRelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.dialog_incentive_download, (ViewGroup) null, false);
            this.contentLayout = roundRelativeLayout;
            // Width -1 is MATCH_PARENT; the height comes from the dialog height dimension.
            roundRelativeLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, SkinHelper.getDimensionPixelSize(R.dimen.chapter_gold_incentive_download_dialog_height)));
            BrowserAlertDialog.BrowserAlertDialogBuilder builder = new BrowserAlertDialog.BrowserAlertDialogBuilder(this.context);
            builder.fullScreen();
            builder.customView(this.contentLayout);
            DialogParams params = builder.params;
            params.iconId = R.drawable.torviria_sheet_exit_rom14_0;
            // The neutral button only dismisses, and any dismissal ends in DialogDismissListener.
            params.neutralListener = DismissOnClickListener.INSTANCE;
            params.dismissListener = new DialogDismissListener(this);
            this.dialog = (BrowserAlertDialog) builder.create();
            RoundRelativeLayout roundRelativeLayout2 = this.contentLayout;
            // The first two radii take margin15 and the last two zero; invalidate redraws the
            // layout with the new corners.
            roundRelativeLayout2.setRadii(SkinHelper.getDimension(R.dimen.margin15), SkinHelper.getDimension(R.dimen.margin15), 0.0f, 0.0f);
            roundRelativeLayout2.invalidate();
            this.emptyLayout = (EmptyLayoutView) this.contentLayout.findViewById(R.id.empty_layout);
            this.titleView = (TextView) this.contentLayout.findViewById(R.id.tv_title);
            this.completeNumberView = (TextView) this.contentLayout.findViewById(R.id.tv_complete_number);
            this.moreView = (TextView) this.contentLayout.findViewById(R.id.tv_more);
            this.adRecyclerView = (RecyclerView) this.contentLayout.findViewById(R.id.rv_ad);
            VivoFontHelper.applyFont(this.titleView, 80, Typeface.DEFAULT);
            VivoFontHelper.applyFont(this.moreView, 80, Typeface.DEFAULT);
            this.emptyLayout.setVisibility(View.GONE);
            this.emptyLayout.setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white));
            // A retry from the error view goes through RetryRefreshListener, which either reloads
            // or shows the offline states.
            this.emptyLayout.setNetworkErrorListener(new RetryRefreshListener(this));
            this.moreView.setOnClickListener(new BookshelfClickListener(this));
        }
        BrowserAlertDialog browserAlertDialog = this.dialog;
        if (browserAlertDialog != null) {
            browserAlertDialog.show();
        }
        if (this.adRecyclerView == null) {
            return;
        }
        // Each call that reaches here creates a new adapter for bookId and replaces the previous
        // one on the RecyclerView.
        InventiveAdListAdapter inventiveAdListAdapter = new InventiveAdListAdapter(this.context, this.bookId);
        this.adapter = inventiveAdListAdapter;
        inventiveAdListAdapter.callback = new AdListAdapterCallback(this);
        // adRecyclerView is only assigned in the build branch above; until that branch has run,
        // show() returns at the check above.
        this.adRecyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        this.adRecyclerView.setItemAnimator((RecyclerView.ItemAnimator) null);
        this.adRecyclerView.setHasFixedSize(true);
        this.adRecyclerView.setAdapter(this.adapter);
        // The adapter must be attached before resumeAdapter, refreshViews and loadAdList notify
        // it.
        resumeAdapter();
        refreshViews();
        loadAdList();
    }

    /**
     * Owner's hook for dialog teardown; onHide has an empty default and is not invoked here.
     */
    public interface DismissCallback {
        void onDismissed();

        default void onHide() {
        }
    }
}
