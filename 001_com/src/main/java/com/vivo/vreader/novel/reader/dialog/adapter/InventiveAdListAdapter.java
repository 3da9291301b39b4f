/*
 * Lists incentive ads in a RecyclerView; each row offers gold for installing or trying the
 * advertised app. Every bind builds a fresh AdItemBinder, which sets the row's texts and button
 * state from the ad's cash status and the time the user has spent in the app. The listener and
 * runnable classes of this package hold that binder and drive the reward flow. A claim first
 * reports the task complete through CashTaskUtils2 (cash status 2), then requests the gold with
 * CashTaskObtainRequest (cash status 1), storing the ad through ChapterEndAdManager after each
 * change. App install changes reported by AppStatusManager rebind every row.
 */
package com.vivo.vreader.novel.reader.dialog.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.ad.adsdk.view.AdElementTextView;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.ChapterEndAdManager;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.bean.ChapterGoldCpc;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.bean.CashTaskObtainRequest;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.dialog.view.TaskReportDialog;
import com.vivo.vreader.novel.reader.event.MiscReaderEvent;
import com.vivo.vreader.novel.reader.presenter.ad.NovelCashWelfareDownloadButton;
import com.vivo.vreader.novel.utils.AppUsageHelper;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class InventiveAdListAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating rows and showing dialogs; the login and ad-click paths cast it to
     * Activity, so it must be one for those paths to work.
     */
    public Context context;

    /**
     * The last reward dialog shown, kept so AwardSuccessRunnable does not open a second one while
     * this one is showing.
     */
    public TaskReportDialog rewardDialog;

    /**
     * Read by AwardSuccessRunnable, which casts it to AdListAdapterCallback; when it is null, no
     * dialog progress is updated.
     */
    public AwardCallback callback;
    public final String source;
    /**
     * Rows by adapter position; getItemCount and onBindViewHolder read it, and an empty list shows
     * no rows.
     */
    public final List<ChapterGoldCpc> adList = new ArrayList();
    /**
     * Registered in the constructor. Any install status change redraws all rows, and each rebind
     * builds a new AdItemBinder that reads the install state again.
     */
    public final AppStatusManager.AppStatusListener appInstallChangeListener = new AppStatusManager.AppStatusListener() {
        @Override
        public void onStatusChanged(String str, boolean z) {
            VivoLog.debug("NOVEL_InventiveAdListAdapter", "mAppInstallChangeListener  onInstallChange");
            InventiveAdListAdapter.this.notifyDataSetChanged();
        }
    };

    /**
     * Per-bind state for one row: the ad, the row's views and the last touch positions. It is
     * rebuilt on every bind, and its constructor also sets up the button and the texts from the
     * ad's state.
     */
    public class AdItemBinder {

        public final View itemView;

        public final TextView hintView;

        public final AdElementTextView permissionView;
        public final NovelCashWelfareDownloadButton downloadButton;
        public final ChapterGoldCpc adInfo;
        /**
         * Touch position inside the item view, set by CoordinateTouchListener.
         */
        public final int[] relativePosition = new int[2];
        /**
         * Touch position on the download button in the coordinates of the item view's parent, set
         * by PositionTouchListener.
         */
        public final int[] downPosition = new int[2];
        /**
         * Raw screen position of the last touch on the item view, set by CoordinateTouchListener.
         */
        public final int[] rawPosition = new int[2];

        // Enclosing adapter, needed by the listener and runnable classes of this package
        public final InventiveAdListAdapter adapter = InventiveAdListAdapter.this;

        public AdItemBinder(ChapterGoldCpc chapterGoldCpc, TextView textView, AdElementTextView adElementTextView, NovelCashWelfareDownloadButton novelCashWelfareDownloadButton, View view) {
            this.adInfo = chapterGoldCpc;
            this.hintView = textView;
            this.permissionView = adElementTextView;
            this.downloadButton = novelCashWelfareDownloadButton;
            this.itemView = view;
            novelCashWelfareDownloadButton.setOnTouchListener(new PositionTouchListener(this));
            AdObject.DeepLink deepLink = chapterGoldCpc.deeplink;
            // These flags are set before refreshDownloadText so the refreshed text takes them into
            // account.
            novelCashWelfareDownloadButton.setSupportDeeplink(deepLink != null && deepLink.isValid());
            novelCashWelfareDownloadButton.setIsDownloadAd(chapterGoldCpc.appInfo != null && chapterGoldCpc.isTypeOfDownloadAd());
            if (AdConfigModel.getInstance(1).buttonStyleSwitch == 1) {
                novelCashWelfareDownloadButton.setButtonStyle(1);
            }
            novelCashWelfareDownloadButton.refreshDownloadText();
            novelCashWelfareDownloadButton.setOnAppDownloadButtonListener(new AppDownloadButtonListener(this));
            // A non-zero open time means the user left for the ad from onOpenClick. The time away
            // is added to appRunTime and the open time is cleared so it counts once: run time 5
            // 000 ms, opened at T and bound at T + 20 000 ms gives 25 000 ms. The ad is then
            // stored with its new run time.
            if (chapterGoldCpc.appOpenTime != 0) {
                chapterGoldCpc.appRunTime = (int) ((System.currentTimeMillis() - chapterGoldCpc.appOpenTime) + chapterGoldCpc.appRunTime);
                chapterGoldCpc.appOpenTime = 0L;
                ChapterEndAdManager.getInstance().addDialogDownloadAd(chapterGoldCpc);
            }
            StringBuilder sb = new StringBuilder("onResume  adOpenRuntime：");
            sb.append(chapterGoldCpc.appRunTime);
            VivoLog.debug("NOVEL_InventiveAdListAdapter", sb.toString());
            VivoLog.debug("NOVEL_InventiveAdListAdapter", "refreshAdInfo");
            // Status 1 means the reward was obtained, so the row shows its finished state whatever
            // the task data.
            if (chapterGoldCpc.getCashStatus() == 1) {
                novelCashWelfareDownloadButton.setOpenStr(R.string.chapter_ad_incentive_get_award_end);
                novelCashWelfareDownloadButton.setInitState(1);
                novelCashWelfareDownloadButton.markObtained();
                textView.setText(SkinHelper.getString(R.string.chapter_ad_incentive_experience_end));
                adElementTextView.setCustomText(SkinHelper.getString(R.string.chapter_ad_incentive_jump));
            } else {
                TaskBean taskBean = InventiveAdListAdapter.getTaskBean(InventiveAdListAdapter.this, chapterGoldCpc);
                // With no task, or for a download ad lacking app info, the row's texts are left as
                // they are and only a log is written.
                if (taskBean == null || (chapterGoldCpc.isTypeOfDownloadAd() && chapterGoldCpc.appInfo == null)) {
                    VivoLog.debug("NOVEL_InventiveAdListAdapter", "taskBean null " + (taskBean == null) + " or goldCpc appInfo null " + (chapterGoldCpc.isTypeOfDownloadAd() && chapterGoldCpc.appInfo == null));
                } else {
                    if (chapterGoldCpc.isTypeOfDownloadAd()) {
                        // An installed download ad shows progress from today's use of its package,
                        // fetched asynchronously and applied by UsageTimeConsumer. An ad whose app
                        // is not installed shows the app's description, its permission details and
                        // an install button.
                        if (AppStatusManager.INSTANCE.isInstalled(chapterGoldCpc.appInfo.appPackage)) {
                            AppUsageHelper.InstanceHolder.INSTANCE.getAppUseTimeAsync(AdSdkUtils.getCoreContext(), chapterGoldCpc.appInfo.appPackage, new UsageTimeConsumer(this, taskBean));
                        } else {
                            textView.setText(chapterGoldCpc.appInfo.description);
                            AppInfoSnapshot appInfoSnapshot = new AppInfoSnapshot();
                            appInfoSnapshot.setId(chapterGoldCpc.appInfo.id);
                            appInfoSnapshot.appPackage = chapterGoldCpc.appInfo.appPackage;
                            appInfoSnapshot.developer = chapterGoldCpc.appInfo.developer;
                            appInfoSnapshot.versionName = chapterGoldCpc.appInfo.versionName;
                            appInfoSnapshot.permissionUrl = chapterGoldCpc.appInfo.permissionUrl;
                            appInfoSnapshot.description = chapterGoldCpc.appInfo.description;
                            adElementTextView.setAdImportantInfo(appInfoSnapshot);
                            novelCashWelfareDownloadButton.setCustomText(SkinHelper.getString(R.string.chapter_ad_incentive_install_now));
                            novelCashWelfareDownloadButton.setInitState(0);
                            NovelUtils.initDownloadButtonState(novelCashWelfareDownloadButton, chapterGoldCpc.appInfo);
                        }
                    } else {
                        // Other ads use the run time collected through app opens.
                        updateExperienceState(taskBean, chapterGoldCpc.appRunTime);
                    }
                    // A recycled button may still be marked obtained from an earlier row, so the
                    // flag is cleared and the colors redrawn for this unrewarded ad.
                    if (novelCashWelfareDownloadButton.obtained) {
                        novelCashWelfareDownloadButton.obtained = false;
                        novelCashWelfareDownloadButton.refreshColors();
                    }
                }
            }
            // Item touches are recorded for item clicks; the button has its own touch listener,
            // set above.
            view.setOnTouchListener(new CoordinateTouchListener(this));
        }

        /**
         * Requests the gold for a completed task. The task type is 75 for download ads and 76
         * otherwise. The request carries the serialized ad, the task id, the logged-in account's
         * openId and token, and the app id passed in by executeCashTask. The callback decides the
         * row's new state.
         */
        public final void getIncentiveReward(TaskBean taskBean, String str) {
            int i;
            VivoLog.debug("NOVEL_InventiveAdListAdapter", "getIncentiveReward() START");
            if (this.adInfo.isTypeOfDownloadAd()) {
                i = 75;
            } else {
                i = 76;
            }
            CashTaskObtainRequest cashTaskObtainRequest = new CashTaskObtainRequest();
            cashTaskObtainRequest.serializableAd = SerializableAd.toSerializableAd(this.adInfo);
            cashTaskObtainRequest.taskId = taskBean.taskId;
            cashTaskObtainRequest.taskType = i;
            cashTaskObtainRequest.openId = AccountManager.getInstance().loginInfo.openId;
            cashTaskObtainRequest.token = AccountManager.getInstance().loginInfo.vivoToken;
            cashTaskObtainRequest.appId = str;
            cashTaskObtainRequest.callback = new TaskResponseListener() {
                @Override
                public void onSuccess(JSONObject jSONObject) {
                    // A missing extend field counts as zero; any non-zero value is treated as a
                    // refusal, which leaves the status unchanged and shows an error.
                    int intOrZero = JsonUtils.getIntOrZero("extend", jSONObject);
                    StringBuilder sb = new StringBuilder();
                    sb.append("getIncentiveReward() onReportTaskTakeSuccess extend = ");
                    sb.append(intOrZero);
                    VivoLog.debug("NOVEL_InventiveAdListAdapter", sb.toString());
                    if (intOrZero != 0) {
                        AdToast.show(R.string.novel_bottom_gold_incentive_error_message);
                        return;
                    }
                    ChapterGoldCpc chapterGoldCpc = AdItemBinder.this.adInfo;
                    if (chapterGoldCpc != null) {
                        // Status 1 marks the reward as obtained; after that, both button actions
                        // ignore this ad and the row shows its finished state.
                        chapterGoldCpc.setCashStatus(1);
                    }
                    ChapterEndAdManager.getInstance().addDialogDownloadAd(AdItemBinder.this.adInfo);
                    EventBus.getDefault().post(new MiscReaderEvent());
                    // The view changes are posted to the main thread, whichever thread delivers
                    // this callback.
                    ThreadManager.getInstance().postToMainThread(new AwardSuccessRunnable(AdItemBinder.this));
                }

                @Override
                public void onFailure(int i2, String str2, JSONObject jSONObject) {
                    VivoLog.debug("NOVEL_InventiveAdListAdapter", "getIncentiveReward() onReportTaskTakeFailed errCode = " + i2 + "  responseData = " + jSONObject);
                    // Codes 20001 and 20002 start a login. Code 30010 is handled as a reward
                    // already received and marks the ad rewarded. Codes 30013 to 30015 show the
                    // limit message, and any other code shows a general error.
                    if (i2 != 20001 && i2 != 20002) {
                        if (i2 != 30010) {
                            switch (i2) {
                                case 30013:
                                case 30014:
                                case 30015:
                                    AdToast.show(R.string.novel_bottom_gold_incentive_num_limit);
                                    break;
                                default:
                                    AdToast.show(R.string.novel_bottom_gold_incentive_error_message);
                                    break;
                            }
                        } else {
                            AdToast.show(R.string.novel_bottom_gold_incentive_award_received_message);
                            ChapterGoldCpc chapterGoldCpc = AdItemBinder.this.adInfo;
                            if (chapterGoldCpc != null) {
                                chapterGoldCpc.setCashStatus(1);
                            }
                            ChapterEndAdManager.getInstance().addDialogDownloadAd(AdItemBinder.this.adInfo);
                            EventBus.getDefault().post(new MiscReaderEvent());
                            ThreadManager.getInstance().postToMainThread(new AwardEndRunnable(AdItemBinder.this));
                        }
                    } else {
                        AccountManager.getInstance().login((Activity) InventiveAdListAdapter.this.context);
                    }
                }
            };
            cashTaskObtainRequest.requestObtainGold();
        }

        /**
         * Reports the click and opens the ad. A true flag means the click came from the download
         * button: the report uses downPosition and the button's own click point. A false flag
         * means an item click: league ads report relativePosition, other ads downPosition, with
         * rawPosition as the screen point. Whether AdClickHandler handled the click is stored in
         * AppUsageHelper.ready.
         */
        public void handleAdClick(boolean z) {
            int[] iArr = new int[2];
            boolean mIsLeague = this.adInfo.mIsLeague;
            iArr[0] = (mIsLeague && !z) ? this.relativePosition[0] : this.downPosition[0];
            iArr[1] = (mIsLeague && !z) ? this.relativePosition[1] : this.downPosition[1];
            AdReportWorker.getInstance().reportButtonClick(this.adInfo, iArr, z ? this.downloadButton.getClickXY() : this.rawPosition, this.downloadButton, this.itemView);
            boolean handleAdClick = AdClickHandler.handleAdClick((Activity) InventiveAdListAdapter.this.context, this.adInfo, "BOOKSTORE_READER", 22, 9);
            AppUsageHelper appUsageHelper = AppUsageHelper.InstanceHolder.INSTANCE;
            appUsageHelper.ready = handleAdClick;
        }

        /**
         * Claims the reward for a finished task in two steps. It first reports the click. Unless
         * the ad is already at cash status 2, it then reports the task complete through
         * CashTaskUtils2, and only when that succeeds does it set status 2, store the ad and call
         * getIncentiveReward. An ad already at status 2 skips the completion report and asks for
         * the gold directly.
         */
        public final void executeCashTask(final TaskBean taskBean) {
            int i;
            NovelReaderUtils.reportButtonClick("1", this.adInfo.isTypeOfDownloadAd());
            AdObject.AppInfo2 appInfo2 = this.adInfo.appInfo;
            String str = null;
            // The app id, used by both reports and by the reward request, is null for ads without
            // app info.
            final String valueOf = appInfo2 != null ? String.valueOf(appInfo2.id) : null;
            if (this.adInfo.isTypeOfDownloadAd()) {
                i = 75;
            } else {
                i = 76;
            }
            // Also sets the task type on the shared TaskBean: 75 for download ads and 76
            // otherwise, as getIncentiveReward does.
            taskBean.taskType = i;
            AdObject adObject = this.adInfo;
            String str2 = adObject.adUuid;
            AdObject.Ext ext = adObject.ext;
            if (ext != null) {
                str = ext.reqId;
            }
            NovelReaderUtils.reportAdClick(str2, valueOf, str, adObject.positionId, null, taskBean.taskId, i, null);
            if (this.adInfo.getCashStatus() != 2) {
                String str3 = taskBean.taskId;
                int i2 = taskBean.taskType;
                CashTaskUtils2.CashTaskCallback cashTaskCallback = new CashTaskUtils2.CashTaskCallback() {
                    @Override
                    public void onError(int i3, String str4) {
                        if (i3 != 20001 && i3 != 20002) {
                            // Error 30009 is handled like completion and moves on to the reward
                            // request; 20001 and 20002 ask the user to log in; other codes only
                            // show an error.
                            if (i3 == 30009) {
                                AdItemBinder.this.adInfo.setCashStatus(2);
                                ChapterEndAdManager.getInstance().addDialogDownloadAd(AdItemBinder.this.adInfo);
                                AdItemBinder.this.getIncentiveReward(taskBean, valueOf);
                                return;
                            }
                            AdToast.show(R.string.novel_bottom_gold_incentive_error_message);
                            return;
                        }
                        AccountManager.getInstance().login((Activity) InventiveAdListAdapter.this.context);
                    }

                    @Override
                    public void onComplete(boolean z, int i3, String str4) {
                        AdItemBinder.this.adInfo.setCashStatus(2);
                        ChapterEndAdManager.getInstance().addDialogDownloadAd(AdItemBinder.this.adInfo);
                        AdItemBinder.this.getIncentiveReward(taskBean, valueOf);
                    }
                };
                CashTask cashTask = new CashTask();
                cashTask.setTaskId(str3);
                cashTask.setTaskType(i2);
                CashTaskUtils2.reportTaskComplete(cashTask, cashTaskCallback, valueOf);
                return;
            }
            getIncentiveReward(taskBean, valueOf);
        }

        /**
         * Sets the hint and the button for a trial task from the time spent, j, in milliseconds. A
         * finished trial offers the reward. Otherwise the remaining seconds are shown: with
         * experienceTimes 30 and j = 12 500, 30 000 − 12 500 = 17 500 ms, shown as 18 seconds. A
         * negative time counts as zero. In both cases the permission view gets the jump text.
         */
        public final void updateExperienceState(TaskBean taskBean, long j) {
            if (taskBean.experienceComplete(j)) {
                this.hintView.setText(SkinHelper.getString(R.string.chapter_ad_incentive_experience_end));
                this.downloadButton.setOpenStr(R.string.chapter_ad_incentive_experience_get_award);
                this.downloadButton.setInitState(1);
            } else {
                long j2 = taskBean.experienceTimes * 1000L;
                if (j < 0) {
                    j = 0;
                }
                long j3 = j2 - j;
                // Remaining seconds, rounded up; at least 1
                String formattedString = SkinHelper.getFormattedString(R.string.chapter_ad_incentive_experience_time, Long.valueOf(j3 > 0 ? (long) (int) Math.ceil(j3 / 1000.0d) : 1L));
                SpannableString spannableString = new SpannableString(formattedString);
                // Colors the text from its fifth character up to, but not including, the last one,
                // so the formatted string must be at least five characters long; flag 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                spannableString.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_search_card_item_order_1_color)), 4, formattedString.length() - 1, 33);
                this.hintView.setText(spannableString);
                this.downloadButton.setOpenStr(R.string.chapter_ad_incentive_experience);
                this.downloadButton.setInitState(1);
            }
            this.permissionView.setCustomText(SkinHelper.getString(R.string.chapter_ad_incentive_jump));
        }
    }

    /**
     * Holds the views of one row from item_incentive_ad. The binder field is replaced on every
     * bind and is read by ItemClickListener at click time.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;

        public TextView nameView;

        public TextView coinNumberView;
        public TextView hintView;
        public AdElementTextView permissionView;
        public NovelCashWelfareDownloadButton downloadButton;
        public AdItemBinder binder;

        public AdViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.iv_icon);
            NovelReaderUtils.setRoundedOutline(this.iconView, AdSdkUtils.getCoreContext().getResources().getDimensionPixelSize(R.dimen.bookshelf_image_round_corner_radius_13));
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.coinNumberView = (TextView) view.findViewById(R.id.tv_coin_number);
            this.hintView = (TextView) view.findViewById(R.id.tv_hint);
            this.permissionView = (AdElementTextView) view.findViewById(R.id.tv_permission);
            NovelCashWelfareDownloadButton novelCashWelfareDownloadButton = (NovelCashWelfareDownloadButton) view.findViewById(R.id.btn_download);
            this.downloadButton = novelCashWelfareDownloadButton;
            novelCashWelfareDownloadButton.setSupportTheme(false);
            TextView textView = this.nameView;
            VivoFontHelper.applyFont(textView, 65, Typeface.DEFAULT);
            VivoFontHelper.applyFont(this.coinNumberView, 55, Typeface.DEFAULT);
        }
    }

    /**
     * Marker type for the award callback; AwardSuccessRunnable casts it to AdListAdapterCallback
     * before use.
     */
    public interface AwardCallback {
    }

    public InventiveAdListAdapter(Context context, String str) {
        this.context = context;
        this.source = str;
        // Registers for install status changes so the rows refresh when an app's install state
        // changes.
        AppStatusManager.INSTANCE.addListener(this.appInstallChangeListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AdViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_incentive_ad, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        if (GeneralUtils.isListEmpty(this.adList)) {
            return 0;
        }
        return this.adList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TaskBean taskBean;
        AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
        if (!GeneralUtils.isListEmpty(this.adList)) {
            ChapterGoldCpc chapterGoldCpc = this.adList.get(i);
            // Download ads use NovelUtils.firstTask and others use secondTask, the same choice
            // getTaskBean makes. Without a task, the row keeps its old content and this bind sets
            // no click listener.
            if (chapterGoldCpc.isTypeOfDownloadAd()) {
                taskBean = NovelUtils.firstTask;
            } else {
                taskBean = NovelUtils.secondTask;
            }
            TaskBean taskBean2 = taskBean;
            if (taskBean2 == null) {
                VivoLog.debug("NOVEL_InventiveAdListAdapter", "taskBean null");
                return;
            }
            Glide.with(adViewHolder.iconView.getContext()).load(chapterGoldCpc.getAdIcon()).into(adViewHolder.iconView);
            adViewHolder.coinNumberView.setText(SkinHelper.getFormattedString(R.string.chapter_ad_incentive_gold_number, Integer.valueOf(taskBean2.goldNum)));
            adViewHolder.nameView.setText(chapterGoldCpc.getAdTitle());
            // A fresh binder per bind carries this ad. Its constructor sets the button state and
            // every touch and button listener on the row; only the item click listener is set
            // next.
            adViewHolder.binder = new AdItemBinder(chapterGoldCpc, adViewHolder.hintView, adViewHolder.permissionView, adViewHolder.downloadButton, adViewHolder.itemView);
            adViewHolder.itemView.setOnClickListener(new ItemClickListener(this, adViewHolder));
        }
    }

    /**
     * Returns NovelUtils.firstTask for download ads and secondTask for others; the result can be
     * null, which every caller checks.
     */
    public static TaskBean getTaskBean(InventiveAdListAdapter inventiveAdListAdapter, ChapterGoldCpc chapterGoldCpc) {
        return chapterGoldCpc.isTypeOfDownloadAd() ? NovelUtils.firstTask : NovelUtils.secondTask;
    }
}
