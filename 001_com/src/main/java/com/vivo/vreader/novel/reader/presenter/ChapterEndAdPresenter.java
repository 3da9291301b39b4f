/*
 * Drives the gold-coin incentive card shown at a chapter's end, where the reader installs or tries
 * out an advertised app to earn a reward. bindData decides whether the card is shown for a page
 * and fills it; refreshAwardButton and updateExperienceState then set the button and hint text
 * from the ad's cash status, install state and accumulated run time. Clicking the card or its
 * button opens the ad, and the "more" link loads a list of further ads into a dialog, from cache
 * or by a background request. requestAward reports task completion and then claims the gold in two
 * server steps. The constructor registers an app-install listener that onDestroy must remove.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.ad.adsdk.view.AdElementTextView;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.android.base.log.VivoLog;
import com.vivo.content.widgets.ext.vprogressbar.VProgressBar;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.ArticleTailConfigHelper;
import com.vivo.vreader.novel.ad.ChapterEndAdManager;
import com.vivo.vreader.novel.ad.PositionAdRequestTask;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.bean.ChapterGoldCpc;
import com.vivo.vreader.novel.bean.ReaderEndStimulate;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.bean.CashTaskObtainRequest;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.dialog.view.IncentiveDownloadDialog;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.ad.NovelCashWelfareDownloadButton;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.skins.SkinManager;
import com.vivo.vreader.novel.utils.AppUsageHelper;
import com.vivo.vreader.novel.utils.SafeClickListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Presenter bound to one chapter-end item view; the ad it shows lives in mGoldCpc, which many
 * methods dereference without a null check and so must only be called while an ad is bound.
 */
public class ChapterEndAdPresenter extends PrimaryPresenter {

    /**
     * Created lazily on the first "more" result and reused afterwards; it is refreshed on skin
     * change, resumed in onResume and released in onDestroy.
     */
    public IncentiveDownloadDialog mChapterAdDialog;
    public ConstraintLayout mGoldIncentiveEntranceLayout;
    public NovelCashWelfareDownloadButton mBtnDownload;

    public ImageView mIconView;
    public ImageView mIvClose;
    public TextView mTvTitle;
    public TextView mTvName;
    public TextView mTvHint;
    public TextView mTvMore;
    public TextView mTvLoading;
    public TextView mTvCoinNumber;
    public AdElementTextView mTvPermission;
    public TextView mTvCompleteNumber;
    public VProgressBar mPbLoading;
    /**
     * The ad currently shown, or null when bindData hid the card; refreshSkin and onResume return
     * early on null.
     */
    public ChapterGoldCpc mGoldCpc;
    /**
     * Tag for delayed main-thread messages posted by this presenter, so that onPause can remove
     * exactly those with removeCallbacksAndMessages.
     */
    public final Object mHandlerToken;
    public String mNovelId;
    public TextPage mPageData;
    /**
     * Ad slot position; bindData maps 3 to 1 before looking up the button-style config.
     */
    public int mAdPosition;

    /**
     * Screen coordinates read by reportAdClick: the button always reports mDownPosition, while the
     * card reports mUpPosition for league ads and mDownPosition otherwise.
     */
    public final int[] mDownPosition = new int[2];
    public final int[] mUpPosition = new int[2];
    public final int[] mClickPosition = new int[2];

    /**
     * Re-evaluates the button, its download state and the permission text whenever an app's
     * install state changes, but only while an ad with app info is bound.
     */
    public final AppStatusManager.AppStatusListener mAppInstallChangeListener;

    public ChapterEndAdPresenter(View itemView, String mNovelId, int adPosition) {
        super(itemView);
        mHandlerToken = new Object();
        this.mAppInstallChangeListener = new AppStatusManager.AppStatusListener() {
            @Override
            public void onStatusChanged(String pkg, boolean isInstalled) {
                VivoLog.debug("NOVEL_ChapterEndAdManager", "mAppInstallChangeListener  onInstallChange");
                if (mGoldCpc != null && mGoldCpc.appInfo != null) {
                    refreshAwardButton();
                    NovelUtils.initDownloadButtonState(mBtnDownload, mGoldCpc.appInfo);
                    if (mTvPermission != null) {
                        mTvPermission.refresh();
                    }
                }
            }
        };
        this.mNovelId = mNovelId;
        this.mAdPosition = adPosition;
        // Registered for the presenter's whole life; onDestroy removes it, and without that call
        // the listener would keep this presenter reachable.
        AppStatusManager.INSTANCE.addListener(mAppInstallChangeListener);
    }

    @Override
    public void bindData(Object data) {
        VivoLog.debug("NOVEL_ChapterEndAdManager", "TAG = NOVEL_ReaderChapterEndAdPresenter  onBind");
        // Clearing mPageData and mGoldCpc here keeps later callbacks such as onResume and
        // refreshSkin from acting on the previous page's ad.
        if (!(data instanceof TextPage) || ((TextPage) data).goldCpc == null) {
            VivoLog.debug("NOVEL_ChapterEndAdManager", "TAG = NOVEL_ReaderChapterEndAdPresenter  onBind is null");
            this.mPageData = null;
            this.mGoldCpc = null;
            setViewVisibility(View.GONE);
            return;
        }
        this.mPageData = (TextPage) data;
        ChapterGoldCpc goldCpc = this.mPageData.goldCpc;


        ArticleTailConfigHelper instance = ArticleTailConfigHelper.InstanceHolder.INSTANCE;
        // The key is the context's hash plus the chapter order (0 when the chapter is unknown),
        // matching what the close button records, so a card closed in this screen stays hidden for
        // that chapter on rebind.
        if (instance.isExposed(this.context.hashCode(), mPageData != null && mPageData.chapter != null ? mPageData.chapter.order : 0)) {
            setViewVisibility(View.GONE);
            VivoLog.debug("NOVEL_ReaderChapterEndAdPresenter", "isClickedClose true");
            return;
        }
        this.mGoldCpc = goldCpc;
        // mGoldCpc must be assigned before this call because getTaskBean reads the ad type from
        // it; on null it is cleared again.
        TaskBean taskBean = getTaskBean();
        if (taskBean == null) {
            this.mGoldCpc = null;
            setViewVisibility(View.GONE);
            VivoLog.debug("NOVEL_ReaderChapterEndAdPresenter", "taskBean null");
            return;
        }
        setViewVisibility(View.VISIBLE);

        Glide.with(mIconView.getContext())
                .load(this.mGoldCpc.getAdIcon())
                .into(mIconView);

        ReaderEndStimulate stimulate = instance.endStimulate;
        mTvTitle.setText(stimulate != null && !TextUtils.isEmpty(stimulate.activityTitle) ? stimulate.activityTitle : SkinHelper.getString(R.string.chapter_ad_incentive_title));
        // Shows the rewards obtained so far against the required count; handleTaskComplete
        // rewrites the same text later.
        mTvCompleteNumber.setText(SkinHelper.getFormattedString(R.string.chapter_ad_incentive_desc, NovelUtils.getObtainedTimesTotal(), ChapterEndAdManager.getRequiredTimes()));
        mTvCoinNumber.setText(SkinHelper.getFormattedString(R.string.chapter_ad_incentive_gold_number, taskBean.goldNum));
        mTvName.setText(this.mGoldCpc.getAdTitle());

        // The tracker is bound to this presenter; reportAdClick reads the coordinate arrays it
        // uses.
        mBtnDownload.setOnTouchListener(new AbsoluteTouchTracker(this));

        if (mGoldCpc != null) {
            // A deeplink counts only when present and valid; download mode needs both app info and
            // the download ad type.
            mBtnDownload.setSupportDeeplink(mGoldCpc.deeplink != null ? mGoldCpc.deeplink.isValid() : false);
            mBtnDownload.setIsDownloadAd(mGoldCpc.appInfo != null && mGoldCpc.isTypeOfDownloadAd());
            // Slot 3 shares the configuration of slot 1; any other position is looked up as is.
            if (AdConfigModel.getInstance(mAdPosition == 3 ? 1 : mAdPosition).buttonStyleSwitch == 1) {
                mBtnDownload.setButtonStyle(1);
            }
            // Listener and label are set before refreshAwardButton, which may then override the
            // label for the current reward state.
            mBtnDownload.setOnAppDownloadButtonListener(new ChapterEndAdDownloadListener(this));
            mBtnDownload.refreshDownloadText();
        }
        refreshAwardButton();
        refreshSkin();
    }

    /**
     * Download ads use the first shared task and all other ads the second; the result may be null,
     * which callers treat as "do not show".
     */
    public final TaskBean getTaskBean() {
        return mGoldCpc.isTypeOfDownloadAd() ? NovelUtils.firstTask : NovelUtils.secondTask;
    }

    /**
     * Chooses the button state and hint from the ad's reward progress: claimed, not yet installed,
     * installed (run time fetched asynchronously), or a non-download trial.
     */
    public void refreshAwardButton() {
        // Status 1 is set once the gold was granted (see IncentiveRewardListener), so the card
        // turns into a finished, non-actionable state and stops here.
        if (mGoldCpc.getCashStatus() == 1) {
            mBtnDownload.setOpenStr(R.string.chapter_ad_incentive_get_award_end);
            mBtnDownload.setInitState(1);
            mBtnDownload.markObtained();
            mTvHint.setText(SkinHelper.getString(R.string.chapter_ad_incentive_experience_end));
            mTvPermission.setCustomText(SkinHelper.getString(R.string.chapter_ad_incentive_jump));
            return;
        }
        TaskBean taskBean = getTaskBean();
        // A download ad without app info cannot be installed or checked, so the card is hidden
        // just like when no task exists.
        if (taskBean == null || (mGoldCpc.isTypeOfDownloadAd() && mGoldCpc.appInfo == null)) {
            VivoLog.debug("NOVEL_ReaderChapterEndAdPresenter", "taskBean null " + (taskBean == null) + " or goldCpc appInfo null " + (mGoldCpc.isTypeOfDownloadAd() && mGoldCpc.appInfo == null));
            setViewVisibility(View.GONE);
            return;
        }

        if (mGoldCpc.isTypeOfDownloadAd()) {
            // For installed apps the usage time is read off the main path and handed, with this
            // task, to UseTimeConsumer, which updates the card when it arrives.
            if (AppStatusManager.INSTANCE.isInstalled(mGoldCpc.appInfo.appPackage)) {
                AppUsageHelper.InstanceHolder.INSTANCE.getAppUseTimeAsync(AdSdkUtils.getCoreContext(), mGoldCpc.appInfo.appPackage, new UseTimeConsumer(this, taskBean));
            } else {
                mTvHint.setText(mGoldCpc.appInfo.description);
                // Copies the ad's app details into a snapshot so the permission view can show
                // version, developer, privacy link and description before install.
                AppInfoSnapshot snapshot = new AppInfoSnapshot();
                snapshot.setId(mGoldCpc.appInfo.id);
                AdObject.AppInfo2 appInfo = mGoldCpc.appInfo;
                snapshot.appPackage = appInfo.appPackage;
                snapshot.versionName = appInfo.versionName;
                snapshot.developer = appInfo.developer;
                snapshot.privacyPolicyUrl = appInfo.privacyPolicyUrl;
                snapshot.description = appInfo.description;
                mTvPermission.setAdImportantInfo(snapshot);
                mBtnDownload.setCustomText(SkinHelper.getString(R.string.chapter_ad_incentive_install_now));
                mBtnDownload.setInitState(0);
                // Runs after the custom text and state 0 so the real download progress of the
                // package can take over the button.
                NovelUtils.initDownloadButtonState(this.mBtnDownload, mGoldCpc.appInfo);
            }
        } else {
            updateExperienceState(taskBean, mGoldCpc.appRunTime);
        }
        this.mTvHint.setVisibility(View.VISIBLE);
    }

    /**
     * Shows either the finished-trial state or the seconds still needed, with the button set to
     * open the app in both cases.
     */
    public final void updateExperienceState(TaskBean taskBean, long appRunTime) {
        if (taskBean.experienceComplete(appRunTime)) {
            mTvHint.setText(SkinHelper.getString(R.string.chapter_ad_incentive_experience_end));
            mBtnDownload.setOpenStr(R.string.chapter_ad_incentive_experience_get_award);
            mBtnDownload.setInitState(1);
        } else {
            // Required seconds become milliseconds and a negative run time counts as 0; e.g. 30
            // required and 12,400 ms run gives 17,600 ms left.
            long remainTime = taskBean.experienceTimes * 1000L - (appRunTime < 0L ? 0L : appRunTime);
            // Rounds up to whole seconds so the hint never shows 0 while time remains: 17,600 ms
            // shows 18; a non-positive remainder shows 1.
            String time = SkinHelper.getFormattedString(R.string.chapter_ad_incentive_experience_time, remainTime > 0 ? (long) (int) Math.ceil(remainTime / 1000.0) : 1L);
            SpannableString spannableString = new SpannableString(time);
            // Highlights from character 4 to just before the last one of the formatted text, so
            // the string resource must be at least five characters long for this span to be valid.
            spannableString.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_search_card_item_order_1_color)),
                    4, time.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvHint.setText(spannableString);
            mBtnDownload.setOpenStr(R.string.chapter_ad_incentive_experience);
            mBtnDownload.setInitState(1);
        }
        mTvPermission.setCustomText(SkinHelper.getString(R.string.chapter_ad_incentive_jump));
    }

    @Override
    public void initViews(View view) {
        VivoLog.debug("NOVEL_ChapterEndAdManager", "TAG = NOVEL_ReaderChapterEndAdPresenter  onViewCreate");
        this.mGoldIncentiveEntranceLayout = (ConstraintLayout) findView(R.id.gold_incentive_entrance_layout);
        this.mTvTitle = (TextView) findView(R.id.tv_title);
        this.mTvCompleteNumber = (TextView) findView(R.id.tv_complete_number);
        this.mIconView = (ImageView) findView(R.id.iv_icon);
        NovelReaderUtils.setRoundOutline(this.mIconView, AdSdkUtils.getCoreContext().getResources().getDimensionPixelSize(R.dimen.bookshelf_image_round_corner_radius_13));
        this.mTvName = (TextView) findView(R.id.tv_name);
        this.mTvCoinNumber = (TextView) findView(R.id.tv_coin_number);
        this.mTvHint = (TextView) findView(R.id.tv_hint);
        this.mTvPermission = (AdElementTextView) findView(R.id.tv_permission);
        this.mTvMore = (TextView) findView(R.id.tv_more);
        this.mBtnDownload = (NovelCashWelfareDownloadButton) findView(R.id.btn_download);
        this.mIvClose = (ImageView) findView(R.id.iv_close);
        this.mPbLoading = (VProgressBar) findView(R.id.pb_loading);
        this.mTvLoading = (TextView) findView(R.id.tv_loading);
        VivoFontHelper.applyFont(this.mTvTitle, 80, Typeface.DEFAULT);
        VivoFontHelper.applyFont(this.mTvName, 65, Typeface.DEFAULT);
        VivoFontHelper.applyFont(this.mTvCoinNumber, 55, Typeface.DEFAULT);
        VivoFontHelper.applyFont(this.mTvMore, 65, Typeface.DEFAULT);
        // Closing records the exposure first, so a later bindData for the same screen and chapter
        // keeps the card hidden, then fades the card out.
        this.mIvClose.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ArticleTailConfigHelper.InstanceHolder.INSTANCE.recordExposure(context.hashCode(), mPageData != null && mPageData.chapter != null ? mPageData.chapter.order : 0);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        VivoLog.debug("NOVEL_ChapterEndAdManager", "setAnimationListener onAnimationStart");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        VivoLog.debug("NOVEL_ChapterEndAdManager", "setAnimationListener onAnimationEnd");
                        // The view is hidden only after the fade ends; clearAnimation then drops
                        // the finished animation so it does not stay attached to the layout.
                        setViewVisibility(View.GONE);
                        mGoldIncentiveEntranceLayout.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        VivoLog.debug("NOVEL_ChapterEndAdManager", "setAnimationListener onAnimationRepeat");
                    }
                });
                mGoldIncentiveEntranceLayout.startAnimation(animation);
            }
        });
        this.mTvMore.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Swaps the "more" link for the loading indicator; ShowPageStateRunnable, posted
                // once ads arrive, is what restores it.
                mTvMore.setVisibility(View.GONE);
                mPbLoading.setVisibility(View.VISIBLE);
                mTvLoading.setVisibility(View.VISIBLE);

                ChapterEndAdManager manager = ChapterEndAdManager.getInstance();
                ChapterEndAdManager.ChapterEndAdCallback callback = new ChapterEndAdManager.ChapterEndAdCallback() {
                    @Override
                    public void onDialogAdsLoaded(List<ChapterGoldCpc> chapterGoldCpcs) {
                        // Restore the entry state after a short delay; the token lets onPause cancel it
                        ThreadManager threadManager = ThreadManager.getInstance();
                        Message message = Message.obtain(threadManager.mainHandler, new ShowPageStateRunnable(ChapterEndAdPresenter.this));
                        message.obj = mHandlerToken;
                        threadManager.mainHandler.sendMessageDelayed(message, 300L);
                        // An empty result is only reported as "nothing left" when every cash task
                        // is also done; otherwise the dialog still opens with an empty list.
                        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(chapterGoldCpcs) && NovelUtils.isAllCashTasksDone()) {
                            AdToast.show(R.string.chapter_ad_gold_task_empty);
                            return;
                        }
                        if (mChapterAdDialog == null) {
                            mChapterAdDialog = new IncentiveDownloadDialog(context, mNovelId, new ChapterAdIncentiveListener(ChapterEndAdPresenter.this));
                        }
                        // The dialog's list is replaced, not appended to, so repeated opens never
                        // show duplicates.
                        mChapterAdDialog.adList.clear();
                        if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(chapterGoldCpcs)) {
                            mChapterAdDialog.adList.addAll(chapterGoldCpcs);
                        }
                        mChapterAdDialog.show();
                    }
                };
                // While a request is already in flight a second tap starts nothing, and only the
                // click report below runs.
                if (!manager.isDialogRequesting) {
                    boolean isNeedRequest = true;
                    manager.isDialogRequesting = true;
                    manager.checkTaskTimeOut();
                    long elapsed = System.currentTimeMillis() - manager.lastDialogRequestTime;
                    int refreshRate = ArticleTailConfigHelper.InstanceHolder.INSTANCE.actConfig.chapterTailCpdRefreshRate;
                    // Refresh rate is in minutes, defaulting to 10
                    if (elapsed <= (refreshRate <= 0 ? 10 : refreshRate) * 60000L) {
                        isNeedRequest = false;
                    }
                    VivoLog.info("NOVEL_ChapterEndAdManager", "requestDialogAd  isNeedRequest：" + isNeedRequest);
                    if (isNeedRequest) {
                        VivoLog.debug("NOVEL_ChapterEndAdManager", "requestDialogAd  mDialogCpcList.size：" + manager.chapterGoldCpcs.size());
                        if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(manager.chapterGoldCpcs)) {
                            // The cache is emptied before a fresh background request so stale
                            // entries are not mixed with the new response.
                            manager.chapterGoldCpcs.clear();
                        }
                        ThreadManager.getInstance().runOnBackground(new PositionAdRequestTask(manager, callback));
                    } else {
                        // Drop cached ads that are installed or no longer eligible
                        if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(manager.chapterGoldCpcs)) {
                            Iterator<ChapterGoldCpc> iterator = manager.chapterGoldCpcs.iterator();
                            while (iterator.hasNext()) {
                                ChapterGoldCpc cpc = iterator.next();
                                // An installed download ad no longer has anything to install, so
                                // it leaves the cache before the other checks.
                                if (cpc.isTypeOfDownloadAd()) {
                                    AdObject.AppInfo2 appInfo = cpc.appInfo;
                                    if (appInfo != null && appInfo.isInstalled) {
                                        iterator.remove();
                                        continue;
                                    }
                                }
                                // Also drops ads whose reward was already taken, whose cash task
                                // is done, or which are expired or unavailable.
                                if (manager.containsAd(manager.obtainedRewardAds, cpc) || manager.isCashTaskDone(cpc)
                                        || manager.isAdExpired(cpc) || manager.isAdUnavailable(cpc)) {
                                    iterator.remove();
                                }
                            }
                        }
                        List<ChapterGoldCpc> dialogCpcList = manager.chapterGoldCpcs;
                        // The cached path finishes synchronously, so the in-flight flag is cleared
                        // here and the callback is posted to the main thread for the dialog work.
                        manager.isDialogRequesting = false;
                        ThreadManager.getInstance().postToMainThread(() -> callback.onDialogAdsLoaded(dialogCpcList));
                    }
                }
                // Click area "2" marks the "more" link; the card itself reports "1".
                reportReaderClick(ChapterEndAdPresenter.this, "2");
            }
        });
        this.mGoldIncentiveEntranceLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                reportAdClick(false);
                reportReaderClick(ChapterEndAdPresenter.this, "1");
            }
        });
        // The card keeps its own touch tracker, separate from the button's.
        this.mGoldIncentiveEntranceLayout.setOnTouchListener(new RawTouchTracker(this));
    }

    /**
     * Sends the reader click event with the novel id, whether the bound ad is a download ad ("1")
     * or not ("0"), and the clicked area; it needs a bound ad.
     */
    public static void reportReaderClick(ChapterEndAdPresenter this$0, String s) {
        String mNovelId = this$0.mNovelId;
        boolean isDownLoadAd = this$0.mGoldCpc.isTypeOfDownloadAd();
        HashMap<String, String> map = new HashMap<>();
        map.put("novel_id", mNovelId);
        map.put("activity_type", "0");
        map.put("ad_type", isDownLoadAd ? "1" : "0");
        map.put("click_area", s);
        NovelReaderUtils.reportEvent("147|076|01|216", map);
    }

    /**
     * Reports the click with the coordinates chosen by whether the button or the card was clicked,
     * then opens the ad and stores the handler's result in the usage helper's ready flag.
     */
    public final void reportAdClick(boolean isDwlBtn) {
        int i = 1;
        // Index 0 is x and 1 is y; the button always uses mDownPosition, while the card uses
        // mUpPosition only for league ads.
        int[] iArr = {isDwlBtn ? this.mDownPosition[0] : (this.mGoldCpc.mIsLeague ? this.mUpPosition : this.mDownPosition)[0], isDwlBtn ? this.mDownPosition[i] : (this.mGoldCpc.mIsLeague ? this.mUpPosition : this.mDownPosition)[i]};
        NovelCashWelfareDownloadButton novelCashWelfareDownloadButton = this.mBtnDownload;
        // The button supplies its own click point and view; a card click passes mClickPosition and
        // no button.
        AdReportWorker.getInstance().reportButtonClick(this.mGoldCpc, iArr, isDwlBtn ? this.mBtnDownload.getClickXY() : this.mClickPosition, isDwlBtn ? novelCashWelfareDownloadButton : null, this.mGoldIncentiveEntranceLayout);
        AppUsageHelper.InstanceHolder.INSTANCE.ready = AdClickHandler.handleAdClick((Activity) this.context, this.mGoldCpc, "BOOKSTORE_READER", 22, 9);
    }

    /**
     * Refreshes only the obtained-over-required count; the null check covers calls that arrive
     * before initViews has run.
     */
    public void handleTaskComplete() {
        VivoLog.debug("NOVEL_ChapterEndAdManager", "TAG = NOVEL_ReaderChapterEndAdPresenter  handleTaskComplete   mGoldCpc：" + this.mGoldCpc);
        TextView textView = this.mTvCompleteNumber;
        if (textView != null) {
            textView.setText(SkinHelper.getFormattedString(R.string.chapter_ad_incentive_desc, NovelUtils.getObtainedTimesTotal(), ChapterEndAdManager.getRequiredTimes()));
        }
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        super.onConfigChanged(newConfig);
        VivoLog.debug("NOVEL_ChapterEndAdManager", "TAG = NOVEL_ReaderChapterEndAdPresenter  onConfigurationChanged");
    }

    @Override
    public void refreshSkin() {
        VivoLog.debug("NOVEL_ChapterEndAdManager", "TAG = NOVEL_ReaderChapterEndAdPresenter  onSkinChanged");
        if (this.mGoldCpc == null) {
            return;
        }
        this.mGoldIncentiveEntranceLayout.setBackground(NovelSkinResources.getDrawable(R.drawable.chapter_end_gold_layout_bg));
        this.mIvClose.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.novel_close_48_48));
        this.mTvTitle.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_reader_book_chapter_ad_title_text_color));
        this.mTvName.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_reader_book_chapter_ad_name_text_color));
        this.mTvCompleteNumber.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.chapter_end_gold_incentive_desc_text_color));
        this.mTvHint.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.chapter_end_gold_incentive_desc_text_color));
        this.mTvLoading.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.chapter_end_gold_incentive_desc_text_color));
        this.mTvCoinNumber.setBackground(NovelSkinResources.getDrawable(R.drawable.chapter_end_gold_num_highlight_bg));
        this.mTvPermission.onDarkThemeChanged(SkinManager.getInstance().isBlackThemeSelected());
        this.mPbLoading.applySkinColors();
        this.mBtnDownload.refreshColors();
        if (this.mChapterAdDialog != null) {
            this.mChapterAdDialog.refreshViews();
        }
    }

    @Override
    public void onDestroy() {
        VivoLog.debug("NOVEL_ChapterEndAdManager", "TAG = NOVEL_ReaderChapterEndAdPresenter  onDestroy");
        if (this.mChapterAdDialog != null) {
            this.mChapterAdDialog.release();
        }
        AppStatusManager.INSTANCE.removeListener(this.mAppInstallChangeListener);
    }

    @Override
    public void onResume() {
        IncentiveDownloadDialog incentiveDownloadDialog = this.mChapterAdDialog;
        if (incentiveDownloadDialog != null) {
            incentiveDownloadDialog.resumeAdapter();
        }
        if (this.mGoldCpc == null) {
            return;
        }
        // A nonzero open time means the app was opened and not yet counted; the elapsed time is
        // added and the open time reset to 0 so it is counted once. E.g. 45,000 ms away plus
        // 10,000 ms earlier gives 55,000 ms.
        if (this.mGoldCpc.appOpenTime != 0) {
            this.mGoldCpc.appRunTime = (int) (System.currentTimeMillis() - this.mGoldCpc.appOpenTime + this.mGoldCpc.appRunTime);
            this.mGoldCpc.appOpenTime = 0L;
            // Passes the changed ad to the manager so the new run time is visible there as well.
            ChapterEndAdManager.getInstance().setStateChangeAd(this.mGoldCpc);
        }
        VivoLog.debug("NOVEL_ChapterEndAdManager", "TAG = NOVEL_ReaderChapterEndAdPresenter  onResume  adOpenRuntime：" + this.mGoldCpc.appRunTime);
        refreshAwardButton();
    }

    @Override
    public void onPause() {
        VivoLog.debug("NOVEL_ChapterEndAdManager", "TAG = NOVEL_ReaderChapterEndAdPresenter  onPause");
        // Drops only messages tagged with mHandlerToken, such as the delayed loading-state
        // restore, leaving other users of the main handler alone.
        ThreadManager.getInstance().mainHandler.removeCallbacksAndMessages(this.mHandlerToken);
    }

    /**
     * Second step of the award: asks the server for the gold, sending the ad, task id, task type
     * (75 for download ads, 76 otherwise), the signed-in account's open id and token, and the app
     * id.
     */
    public final void requestIncentiveReward(final SerializableAd serializableAd, final TaskBean taskBean, final String str) {
        VivoLog.debug("NOVEL_ChapterEndAdManager", "getIncentiveReward() START");
        int taskType = this.mGoldCpc.isTypeOfDownloadAd() ? 75 : 76;
        IncentiveRewardListener rewardListener = new IncentiveRewardListener();
        CashTaskObtainRequest cashTaskObtainRequest = new CashTaskObtainRequest();
        cashTaskObtainRequest.serializableAd = serializableAd;
        cashTaskObtainRequest.taskId = taskBean.taskId;
        cashTaskObtainRequest.taskType = taskType;
        cashTaskObtainRequest.openId = AccountManager.getInstance().loginInfo.openId;
        cashTaskObtainRequest.token = AccountManager.getInstance().loginInfo.vivoToken;
        cashTaskObtainRequest.appId = str;
        cashTaskObtainRequest.callback = rewardListener;
        cashTaskObtainRequest.requestObtainGold();
    }

    /**
     * Handles the gold-claim response; success and the 30010 failure both end with the ad marked
     * as claimed and recorded by the manager.
     */
    class IncentiveRewardListener implements TaskResponseListener {

        @Override
        public void onSuccess(JSONObject jSONObject) {
            // A missing "extend" value reads as 0, which counts as success; any other value shows
            // the error toast and changes nothing.
            int intOrZero = JsonUtils.getIntOrZero("extend", jSONObject);
            VivoLog.debug("NOVEL_ChapterEndAdManager", "getIncentiveReward() onReportTaskTakeSuccess extend = " + intOrZero);
            if (intOrZero != 0) {
                AdToast.show(R.string.novel_bottom_gold_incentive_error_message);
            } else {
                if (mGoldCpc != null) {
                    // Status 1 is what makes refreshAwardButton show the finished state once
                    // RewardTaskRunnable runs on the main thread.
                    mGoldCpc.setCashStatus(1);
                }
                ChapterEndAdManager.getInstance().setStateChangeAd(null);
                ChapterEndAdManager.getInstance().addObtainedRewardAd(mGoldCpc);
                ThreadManager.getInstance().postToMainThread(new RewardTaskRunnable(ChapterEndAdPresenter.this));
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg, JSONObject jSONObject) {
            VivoLog.debug("NOVEL_ChapterEndAdManager", "getIncentiveReward() onReportTaskTakeFailed errCode = " + errCode + "  responseData = " + jSONObject);
            // Codes 20001 and 20002 start a login; 30010 is treated like a success and marks the
            // ad claimed; 30013 to 30015 show the limit toast; every other code shows the generic
            // error.
            if (errCode == 20001 || errCode == 20002) {
                AccountManager.getInstance().login((Activity) context);
            } else if (errCode == 30010) {
                AdToast.show(R.string.novel_bottom_gold_incentive_award_received_message);
                if (mGoldCpc != null) {
                    mGoldCpc.setCashStatus(1);
                }
                ThreadManager.getInstance().postToMainThread(new ChapterAwardEndRunnable(ChapterEndAdPresenter.this));
                ChapterEndAdManager.getInstance().setStateChangeAd(null);
                ChapterEndAdManager.getInstance().addObtainedRewardAd(mGoldCpc);
            } else if (errCode != 30013 && errCode != 30014 && errCode != 30015) {
                AdToast.show(R.string.novel_bottom_gold_incentive_error_message);
            } else {
                AdToast.show(R.string.novel_bottom_gold_incentive_num_limit);
            }
        }
    }

    /**
     * Claims the reward for a finished task: reports the click, reports task completion when that
     * has not happened yet, and then requests the gold.
     */
    public final void requestAward(final TaskBean taskBean) {
        String strValueOf;
        // The app id is sent as text and is null for ads without app info.
        if (this.mGoldCpc.appInfo != null) {
            strValueOf = String.valueOf(this.mGoldCpc.appInfo.id);
        } else {
            strValueOf = null;
        }
        int taskType = this.mGoldCpc.isTypeOfDownloadAd() ? 75 : 76;
        // The task's type is overwritten here so the completion report below uses the type
        // matching this ad.
        taskBean.taskType = taskType;
        NovelReaderUtils.reportAdClick(this.mGoldCpc.adUuid, strValueOf, this.mGoldCpc.ext != null ? this.mGoldCpc.ext.reqId : null, this.mGoldCpc.positionId, null, taskBean.taskId, taskType, null);
        final String str = strValueOf;
        final SerializableAd serializableAd = SerializableAd.toSerializableAd(this.mGoldCpc);
        // Status 2 means completion was already reported, so only the gold request is repeated;
        // any other status runs both steps in order.
        if (this.mGoldCpc.getCashStatus() != 2) {
            String str2 = taskBean.taskId;
            int i = taskBean.taskType;
            CashTaskUtils2.CashTaskCallback cashTaskListener = new CashTaskUtils2.CashTaskCallback() {
                @Override
                public void onComplete(boolean z, int i, String str3) {
                    mGoldCpc.setCashStatus(2);
                    ChapterEndAdManager.getInstance().setStateChangeAd(mGoldCpc);
                    requestIncentiveReward(serializableAd, taskBean, str);
                }

                @Override
                public void onError(int i, String str3) {
                    // Codes 20001 and 20002 start a login; 30009 is handled like a completed
                    // report and still moves on to the gold request; others show the error toast.
                    if (i == 20001 || i == 20002) {
                        AccountManager.getInstance().login((Activity) context);
                    } else if (i == 30009) {
                        mGoldCpc.setCashStatus(2);
                        ChapterEndAdManager.getInstance().setStateChangeAd(mGoldCpc);
                        requestIncentiveReward(serializableAd, taskBean, str);
                    } else {
                        AdToast.show(R.string.novel_bottom_gold_incentive_error_message);
                    }
                }
            };
            CashTask cashTask = new CashTask();
            cashTask.setTaskId(str2);
            cashTask.setTaskType(i);
            // The gold request runs only from this callback, so it never starts before the
            // completion report has answered.
            CashTaskUtils2.reportTaskComplete(cashTask, cashTaskListener, str);
            return;
        }
        requestIncentiveReward(serializableAd, taskBean, str);
    }
}
