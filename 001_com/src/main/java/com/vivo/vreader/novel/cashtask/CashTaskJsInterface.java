/*
 * Bridges a cash-task web page to native code: the page calls the JavascriptInterface methods with
 * JSON strings, which are parsed here and handed to CashTaskManager, the prefs helpers, dialogs or
 * activity launches. Dialog work is posted to the main thread because bridge calls arrive on a
 * WebView background thread. Video requests from watchVideo or watchVideoWithFrom store
 * videoSource, jsCallback and coolDownKey. The later TaskAdInfo event must match videoSource
 * before the reward ad and cooldown time are recorded. A CashTaskEvent makes the page refresh
 * itself through a script call.
 */
package com.vivo.vreader.novel.cashtask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.StreamUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.vreader.dialog.BrowserAlertDialog.BrowserAlertDialogBuilder;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.basewebview.CashTaskHostImpl;
import com.vivo.vreader.novel.basewebview.WebViewJsCallback;
import com.vivo.vreader.novel.bookshelf.dialog.GoldChestWelfareDialog;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.bean.TaskAdInfo;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.view.FortuneDialog;
import com.vivo.vreader.novel.cashtask.view.GoEarnGoldDialog;
import com.vivo.vreader.novel.cashtask.view.SignInDismissLogger;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.main.JumpUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.RequestParams;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS调用原生的总接口
 */
public class CashTaskJsInterface {

    private static final String TAG = "NOVEL_NovelCashTaskJsInterface";

    /**
     * Used to start activities, build dialogs and resolve intents; openSearchResultPage does
     * nothing when it is null.
     */
    public final Context context;
    /**
     * Created lazily by showGoldLackDialog and reused, so its bottom dialog is inflated only once.
     */
    public GoEarnGoldDialog goldLackDialog;
    /**
     * Must be a WebViewJsCallback at runtime, because handleEvent casts it to reach the WebView.
     */
    public final WebViewHolder host;
    /**
     * Callback name from the most recent showDailyGoldDialog or video request; each such call
     * overwrites it.
     */
    public String jsCallback;

    /**
     * Ad carried by the last video-complete event that matched videoSource.
     */
    public SerializableAd rewardAd;
    /**
     * Ad type that the next video-complete event must carry to count: 15 for the daily gold
     * dialog, 4 or 5 from watchVideo, or the page's "from" value from watchVideoWithFrom.
     */
    public int videoSource;
    /**
     * Set to true when a video-complete event matches videoSource; nothing in this class resets
     * it.
     */
    public boolean videoRewarded;

    /**
     * Preference key under which the next matching video completion stores its time; it is cleared
     * after one use.
     */
    public String coolDownKey;
    /**
     * Reported to the page by getSecurityParams.
     */
    public final String userAgent;

    /**
     * Must be a CashTaskHostImpl at runtime, because showSignInDialog casts it to reach the
     * sign-in state.
     */
    public SignInDialogHost host2;
    /**
     * Parent view handed to GoEarnGoldDialog.
     */
    public final View rootView;
    /**
     * Reused across showDailyGoldDialog calls; its counts and ad id are overwritten before each
     * initViews.
     */
    public GoldChestWelfareDialog rewardGoldDialog;

    /**
     * Only the wallet branch of goCashOutPage changes it; the store branch leaves the old value.
     */
    public boolean cashOutPageOpened; // 是否打开提现页面

    /**
     * Wall-clock time of the last search page that actually started.
     */
    public long lastResultJumpTime;
    /**
     * Created on the first showDailyFortune call and reused after that.
     */
    public FortuneDialog dailyFortuneDialog;

    /**
     * Registers with EventBus right away, so handleEvent and videoCompleteEvent receive
     * main-thread events from construction on.
     */
    public CashTaskJsInterface(Context context, WebViewHolder host, View rootView,String userAgent, SignInDialogHost signInDialogHost) {
        this.context = context;
        this.host = host;
        this.rootView = rootView;
        this.userAgent =userAgent;
        this.host2 = signInDialogHost;
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the "word" field from the page's JSON and builds a web search intent. It stamps
     * lastResultJumpTime only when startActivitySafely reports that the launch succeeded.
     */
    public void openSearchResultPage(String searchContent) {
        if (context == null) {
            return;
        }
        JSONObject dataJson = JsonUtils.parseJSONObject(searchContent);
        String word = JsonUtils.getString("word", dataJson);
        Intent intent = JumpUtils.buildWebSearchIntent(word);
        if(AdSdkUtils.startActivitySafely(context,intent)) {
            lastResultJumpTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns device identifiers and the user agent as a JSON string. Missing ids become empty
     * strings. If a lookup throws, the fields put so far are still returned, at worst "{}".
     */
    @JavascriptInterface
    public String getSecurityParams(){
        JSONObject object = new JSONObject();
        try {
            String oaid = DeviceInfo.getInstance().getOaid(AdSdkUtils.getCoreContext());
            String vaid = DeviceInfo.getInstance().getVaid(AdSdkUtils.getCoreContext());
            object.put("oaid", TextUtils.isEmpty(oaid)?"":oaid);
            object.put("vaid",TextUtils.isEmpty(vaid)?"":vaid);
            object.put("emmcId",DeviceInfo.getInstance().getEmmcId());
            object.put("userAgent",userAgent);
        }catch (Exception e){
            VivoLog.warn(TAG, "getSecurityParams error",e);
        }
        return object.toString();
    }

    /**
     * Adds account fields and security params to the page's request body. Example: {"page":1}
     * comes back with accountId and openId (both the same open id) and token added, plus whatever
     * RequestParams.addSecurityParams adds. Malformed JSON returns null.
     */
    @JavascriptInterface
    public String getSignedBody(String json) {
        JSONObject originalParams;
        try {
            originalParams = new JSONObject(json);
            originalParams.put("accountId", CashTaskManager.getInstance().getOpenId());
            originalParams.put("openId", CashTaskManager.getInstance().getOpenId());
            originalParams.put("token", CashTaskManager.getInstance().token);
        } catch (JSONException e) {
            VivoLog.warn(TAG, "param error");
            return null;
        }
        RequestParams.addSecurityParams(originalParams);
        return originalParams.toString();
    }

    @JavascriptInterface
    public long getUserReadTime() {
        return ReadingTimeManager.getInstance().syncDurationRecord();
    }

    /**
     * Returns the short-play watch time for a logged-in user; a logged-out user always gets 0.
     */
    @JavascriptInterface
    public long getUserSkitTime() {
        SkitTimeManager skitTimeManager = SkitTimeManager.SkitTimeManagerHolder.instance;
        boolean loggedIn = CashTaskManager.getInstance().isLoggedIn();
        long duration = 0L;
        if (loggedIn) {
            // When refreshIfNewDay returns true, the stored skitDuration is returned; otherwise
            // the record is reset and 0 is returned.
            if (CashTaskManager.getInstance().refreshIfNewDay()) {
                duration = skitTimeManager.skitDuration;
            } else {
                // 跨天后清空短剧时长记录
                skitTimeManager.reset();
            }
        }
        return duration;
    }

    /**
     * Opens the wallet app's red-packet page if that app is installed and resolves the link;
     * otherwise it sends the user to an app store listing for it. Either way, pendingFlag is
     * raised on CashTaskManager.
     */
    @JavascriptInterface
    public void goCashOutPage() {
        VivoLog.info(TAG, "goCashOutPage");
        // 提现界面跳转逻辑
        boolean wallet = AppStatusManager.INSTANCE.isInstalledWithVersion("com.vivo.wallet", Integer.MIN_VALUE);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (wallet) {
            // 启动 wallet
            intent.setPackage("com.vivo.wallet");
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri data = Uri.parse("vivowallet://com.vivo.wallet/personcenter/red_packet?source=com.vivo.browser&page=com.vivo.browser.activity&bf=1&lec=1&f_spm=16_65_198_1_10_20211008");
            intent.setData(data);
            // Checking resolveActivity first keeps startActivity from throwing
            // ActivityNotFoundException when no handler matches.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
                cashOutPageOpened = true;
            } else {
                ToastUtils.showToastResId(R.string.task_cash_out_open_wallet);
                cashOutPageOpened = false;
            }
        } else {
            // 引导应用商店去下载
            Uri daUri = new Uri.Builder()
                    .scheme("market")
                    .authority("details")
                    .appendQueryParameter("id", "com.vivo.wallet")
                    .build();
            intent.setPackage("com.evmerel.appstore");
            intent.setData(daUri);
            // Extra map passed to the store page: automatic download off, plus this app's package
            // name and version code.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("is_auto_down", "false");
            hashMap.put("th_name", context.getPackageName());
            hashMap.put("th_version", String.valueOf(DeviceInfo.getInstance().getVersionCode()));
            intent.putExtra("param", hashMap);
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
            // This download hint toast shows even when no store activity resolves.
            ToastUtils.showToastResource(R.string.task_cash_out_download_wallet);
        }
        CashTaskManager.getInstance().pendingFlag = true;
    }

    /**
     * Runs on the main thread, where WebView calls must be made. It asks the page to run
     * BookStoreH5.updatePage only if the page defines it, so pages without that function ignore
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(CashTaskEvent event) {
        if (host != null) {
            WebView webView = ((WebViewJsCallback) host).controller.webView;
            if (webView != null) {
                webView.evaluateJavascript("javascript:if(window.BookStoreH5 && window.BookStoreH5.updatePage){window.BookStoreH5.updatePage();}", null);
            }
        }
    }

    @JavascriptInterface
    public boolean isEnable() {
        // 任务入口始终开启
        return true;
    }

    /**
     * The new-user flag is read per open id from CashTaskPrefs.
     */
    @JavascriptInterface
    public boolean isNewUser() {
        return CashTaskPrefs.isNewUser(CashTaskManager.getInstance().getOpenId());
    }

    /**
     * Same as jumpResultPage; both route to openSearchResultPage.
     */
    @JavascriptInterface
    public void jumpRecommendAppSearchResultPage(String searchContent) {
        VivoLog.info(TAG, "jumpResultPage");
        openSearchResultPage(searchContent);
    }

    @JavascriptInterface
    public void jumpResultPage(String searchContent) {
        VivoLog.info(TAG, "jumpResultPage");
        openSearchResultPage(searchContent);
    }

    @JavascriptInterface
    public void setTaskSubscribe(boolean setSubscribe) {
        VivoLog.info(TAG, "setTaskSubscribe:" + setSubscribe);
        // Stored per open id taken from AccountManager, while most other methods here use
        // CashTaskManager's open id.
        CashTaskPrefs.setTaskSubscribed(AccountManager.getInstance().getOpenId(), setSubscribe);
    }

    @JavascriptInterface
    public boolean isShowDailyFortune() {
        // Reads a bookshelf preference flag, which defaults to false when it was never written.
        return BookshelfSp.SP.getBoolean("key_daily_fortune_config_is_empty", false);
    }

    @JavascriptInterface
    public void showDailyFortune() {

        // Posted to the main thread because FortuneDialog is a UI object; requestConfig runs again
        // on every call.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (dailyFortuneDialog == null) {
                    dailyFortuneDialog = new FortuneDialog(context, "4");
                }
                dailyFortuneDialog.requestConfig();
            }
        });
    }

    @JavascriptInterface
    public void showDailyGoldDialog(String data) {
        // Ignored for empty data or a dead context. Parsing happens on the bridge thread, and only
        // the dialog work is posted.
        if (!TextUtils.isEmpty(data) && GeneralUtils.isContextAlive(context)) {
            JSONObject dataJson = JsonUtils.parseJSONObject(data);
            // 15 marks the daily gold video, so videoCompleteEvent accepts only a completion of
            // that type.
            videoSource = 15;
            String adId = JsonUtils.getString("positionId", dataJson);
            jsCallback = JsonUtils.getString("jsCallback", dataJson);
            // Missing counts default to 0.
            int goldNum = JsonUtils.getIntOrDefault("goldNum", dataJson, 0);
            int earnGoldNum = JsonUtils.getIntOrDefault("earnGoldNum", dataJson, 0);
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (rewardGoldDialog == null) {
                        rewardGoldDialog = new GoldChestWelfareDialog(context);
                    }
                    // The values are set before initViews so the views show this call's numbers
                    // rather than the previous call's.
                    rewardGoldDialog.goldCount = goldNum;
                    rewardGoldDialog.rewardCount = earnGoldNum;
                    rewardGoldDialog.adId = adId;
                    rewardGoldDialog.initViews();
                }
            });
        }
    }

    @JavascriptInterface
    public void showGoldLackDialog() {
        VivoLog.info(TAG, "showGoldLackDialog");
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (goldLackDialog == null) {
                    goldLackDialog = new GoEarnGoldDialog(context, rootView);
                }
                GoEarnGoldDialog goldDialog = goldLackDialog;
                // Skipped entirely when the dialog's activity is no longer alive, so no window is
                // shown on a finished activity.
                if (AppConfig.isActivityAlive(goldDialog.context)) {
                    // 首次展示时创建底部弹窗
                    if (goldDialog.dialog == null) {
                        goldDialog.rootView = LayoutInflater.from(goldDialog.context).inflate(R.layout.dialog_not_have_enough_gold, null);
                        BrowserAlertDialogBuilder builder = new BrowserAlertDialogBuilder(goldDialog.context);
                        DialogRomAttribute attribute = new DialogRomAttribute();
                        attribute.clipToEdge = true;
                        attribute.gravity = DialogRomAttribute.CustomGravity.BOTTOM;
                        builder.romAttribute(attribute);
                        builder.params.isSetup = true;
                        builder.customView(goldDialog.rootView);
                        // Dismiss logging is wired through the builder params before create(), so
                        // the built dialog carries it.
                        SignInDismissLogger dismissListener = new SignInDismissLogger(goldDialog);
                        builder.params.dismissListener = dismissListener;
                        goldDialog.dialog = builder.create();
                        TextView goEarnButton = (TextView) goldDialog.rootView.findViewById(R.id.go_earn_gold_button);
                        TextView cancelButton = (TextView) goldDialog.rootView.findViewById(R.id.go_earn_gold_cancel_button);
                        // Both buttons share the dialog object as their click listener.
                        cancelButton.setOnClickListener(goldDialog);
                        goEarnButton.setOnClickListener(goldDialog);
                    }
                    // Keeps repeated calls from showing a dialog that is already visible.
                    if (!goldDialog.dialog.isShowing()) {
                        goldDialog.dialog.show();
                    }
                }
            }
        });
    }

    /**
     * Shows the reward popup only when goldNum is above 0. Example: {"goldNum":0}, or no goldNum
     * at all, does nothing; {"goldNum":50} posts ShowRewardRunnable with coinSource -1 when that
     * field is absent.
     */
    @JavascriptInterface
    public void showIncentiveAdDialog(String data) {
        if (!TextUtils.isEmpty(data) && GeneralUtils.isContextAlive(context)
                && !TextUtils.isEmpty(data) && GeneralUtils.isContextAlive(context)) {
            JSONObject dataJson = JsonUtils.parseJSONObject(data);
            int addGoldNum = JsonUtils.getIntOrDefault("goldNum", dataJson, 0);
            int coinSource = JsonUtils.getIntOrDefault("coinSource", dataJson, -1);
            if (addGoldNum > 0) {
                ThreadManager.getInstance().runOnMainThread(new ShowRewardRunnable(this, addGoldNum, coinSource));
            }

        }
    }

    /**
     * Marks welfare sign-in as done for the current open id, then asks the cash-task state to
     * fetch its info and show the result dialog. Empty or malformed data returns before anything
     * is written.
     */
    @JavascriptInterface
    public void showSignInDialog(String data) {
        VivoLog.info(TAG, "showSignInDialog:" + data);
        if (TextUtils.isEmpty(data)) {
            VivoLog.error(TAG, "showSignInDialog failed");
            return;
        }
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Defaults: index and todayGoldNum 0, cpdStyle false, isSignIn true.
        int continueDays = JsonUtils.getIntOrZero("index", dataJson);
        int todayGold = JsonUtils.getIntOrZero("todayGoldNum", dataJson);
        boolean cpdStyle = JsonUtils.getBooleanOrDefault("cpdStyle", dataJson, false);
        boolean isSignIn = JsonUtils.getBooleanOrDefault("isSignIn", dataJson, true);

        // Written before the host check, so the flag is set even when no dialog can be shown.
        CashTaskPrefs.setWelfareSignedIn(CashTaskManager.getInstance().getOpenId(), true);

        // 显示签到结果弹窗
        if (host2 != null && ((CashTaskHostImpl)host2).controller.cashTaskState != null) {
            ((CashTaskHostImpl)host2).controller.cashTaskState.requestCpdInfo(context, continueDays, todayGold, cpdStyle, isSignIn, host);
        }
    }

    /**
     * Hands the whole sign-in list JSON to CashTaskManager.handleSignList; malformed JSON is
     * logged and dropped.
     */
    @JavascriptInterface
    public void syncSignInListData(String data) {
        VivoLog.info(TAG, "syncSignInListData");
        try {
            JSONObject dataJson = new JSONObject(data);
            CashTaskManager.getInstance().handleSignList(dataJson);
        } catch (JSONException e) {
            VivoLog.error(TAG, "syncSignInListData error");
        }

    }

    /**
     * Updates how many times one task has been completed; a missing obtainedTimes counts as 0.
     */
    @JavascriptInterface
    public void syncTaskInfo(String data) {
        VivoLog.info(TAG, "syncTaskInfo:" + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(data);
            String taskId = JsonUtils.getString("taskId", dataJson);
            int finishTimes = JsonUtils.getIntOrZero("obtainedTimes", dataJson);
            CashTaskManager.getInstance().syncTaskObtainedTimes(taskId, finishTimes);
        } catch (JSONException e) {
            VivoLog.warn(TAG,"getSecurityParams error",e);
        }
    }

    /**
     * Hands the page's task list to CashTaskManager.handleTaskList; malformed JSON is logged and
     * dropped.
     */
    @JavascriptInterface
    public void syncTaskListData(String data) {
        VivoLog.info(TAG, "syncTaskListData");
        try {
            JSONObject dataJson = new JSONObject(data);
            CashTaskManager.getInstance().handleTaskList(dataJson,false,true);
        } catch (JSONException e) {
            VivoLog.error(TAG, "syncTaskListData error");
        }
    }

    /**
     * Example: after watchVideo with src 1, videoSource is 4. An event with adType 4 stores the
     * ad, sets videoRewarded and writes the current time under "web_cash_video_task". An event
     * with adType 5 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoCompleteEvent(TaskAdInfo taskAdInfo) {
        if (taskAdInfo.adType == videoSource) {
            rewardAd = taskAdInfo.serializableAd;
            videoRewarded = true;
            // 记录激励视频冷却开始时间
            if (!StreamUtils.isBlank(coolDownKey)) {
                ListenDataManager.putSpString(coolDownKey, String.valueOf(System.currentTimeMillis()));
                // Cleared so a second completion does not overwrite the cooldown start.
                coolDownKey = null;
            }
        }
    }

    /**
     * Starts a rewarded video for a page task: src 2 maps to ad type 5, src 1 maps to 4, and any
     * other value is only logged.
     */
    @JavascriptInterface
    public void watchVideo(String data) {
        VivoLog.info(TAG, "watchVideo:" + data);
        try {
            JSONObject dataJson = new JSONObject(data);
            // Set before src is checked, so even an invalid src leaves this key armed for the next
            // matching completion.
            coolDownKey = "web_cash_video_task";
            int src = JsonUtils.getIntOrZero("src", dataJson);
            String taskId = JsonUtils.getString("taskId", dataJson);
            int incentiveAmt = JsonUtils.getIntOrZero("goldNum", dataJson);
            String adId = JsonUtils.getString("positionId", dataJson);
            if (src == 2) {
                videoSource = 5;
                jsCallback = JsonUtils.getString("jsCallback", dataJson);
                CashTaskManager.getInstance().watchVideo(context, videoSource, adId, taskId, incentiveAmt);
            } else if (src == 1) {
                videoSource = 4;
                jsCallback = JsonUtils.getString("jsCallback", dataJson);
                CashTaskManager.getInstance().watchVideo(context, videoSource, adId, taskId, incentiveAmt);
            } else {
                VivoLog.error(TAG, "watchVideo params error");
            }

        } catch (Exception e) {
            VivoLog.error(TAG, "watchVideo error", e);
        }
    }

    /**
     * Works like watchVideo, but the page supplies the ad type and cooldown key itself; a missing
     * "from" gives type 0.
     */
    @JavascriptInterface
    public void watchVideoWithFrom(String data) {
        VivoLog.info(TAG, "watchVideoWithFrom:" + data);
        try {
            JSONObject dataJson = new JSONObject(data);
            coolDownKey = JsonUtils.getString("coolDownKey", dataJson);
            videoSource = JsonUtils.getIntOrZero("from", dataJson);
            jsCallback = JsonUtils.getString("jsCallback", dataJson);
            String adId = JsonUtils.getString("positionId", dataJson);
            int incentiveAmt = JsonUtils.getIntOrZero("goldNum", dataJson);
            String taskId = JsonUtils.getString("taskId", dataJson);
            CashTaskManager.getInstance().watchVideo(context, videoSource, adId, taskId, incentiveAmt);
        } catch (Exception e) {
            VivoLog.error(TAG, "watchVideoWithFrom error", e);
        }
    }

    /**
     * Marker type with no members; handleEvent needs the real object to be a WebViewJsCallback.
     */
    public interface WebViewHolder {
    }

    /**
     * Marker type with no members; showSignInDialog needs the real object to be a
     * CashTaskHostImpl.
     */
    public interface SignInDialogHost {};
}
