/*
 * Coordinates the reward and sign-in dialogs of a welfare page, keeping at most one shown dialog
 * and one pending dialog so that a dialog hidden while the page is invisible can come back on
 * resume. requestCpdInfo chooses how to load a sign-in reward ad from the login state and the
 * stimulate-pop config. Both request paths are handed a callback that posts ShowTaskDialogTask on
 * failure or ShowAdDialogTask on success to the main thread. The static openFromInfo is shared by
 * every manager, and resumeDialogs passes it on only to the manager whose openFrom matches.
 * Callers are expected to use pauseCurrentDialog when the page hides and resumeDialogs when it
 * shows again.
 */
package com.vivo.vreader.novel.cashtask.utils;

import com.vivo.vreader.common.skin.skin.SkinHelper;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.skin.skin.SkinResources;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.CashTaskJsInterface;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.SpecialCashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.bean.NovelDailyDialogOpenFromInfo;
import com.vivo.vreader.novel.cashtask.bean.SignStimulatePopConfig;
import com.vivo.vreader.novel.cashtask.view.CashTaskDialog;
import com.vivo.vreader.novel.cashtask.view.DailySignInWelfareDialog;
import com.vivo.vreader.novel.cashtask.view.OldUserDailySignInWelfareDialog;
import com.vivo.vreader.novel.cashtask.view.DailyWelfareSignInDialog;
import com.vivo.vreader.novel.cashtask.view.ShowRewardInvoker;
import com.vivo.vreader.novel.cashtask.view.SignInDialog;
import com.vivo.vreader.novel.download.AppStoreDownloadManager;
import com.vivo.vreader.novel.incentive.IncentiveAdDialog;
import com.vivo.vreader.novel.utils.RequestParams;
import com.vivo.android.base.log.VivoLog;

import java.util.List;

import org.json.JSONObject;

/**
 * 福利中心页展示的弹窗逻辑的处理
 */
public class DailyDialogManager {
    private static final String TAG = "NOVEL_CashTaskUtils";

    /**
     * Identifies the page this manager serves; resumeDialogs compares it with
     * openFromInfo.getOpenFrom(), and DialogListener.getOpenFrom returns it so a started download
     * is recorded against this page.
     */
    public final int openFrom;
    /**
     * Receives openFromInfo from resumeDialogs; when it is null, resumeDialogs never notifies
     * anyone.
     */
    public final OpenFromListener openFromListener;

    public SignInDialog popupDialog;
    public DailyWelfareSignInDialog openAppView;
    public IncentiveAdDialog rewardDialog;

    public CashTaskDialog shownDialog; // 当前展示中的弹窗
    public CashTaskDialog pendingDialog; // 页面不可见时暂存、待恢复展示的弹窗
    public DailySignInWelfareDialog taskDialog; // 签到福利弹窗
    public OldUserDailySignInWelfareDialog welfareDialog; // 签到福利弹窗2

    /**
     * showOrQueueDialog shows a dialog at once only while this is true; otherwise the dialog is
     * stored as pendingDialog.
     */
    public boolean visible;

    /**
     * Parsed from the stored JSON on class load; if parsing gives null, the static block below
     * puts an empty instance in its place.
     */
    public static NovelDailyDialogOpenFromInfo openFromInfo = JsonUtils.fromJsonString(
            BookshelfSp.SP.getString("key_novel_daily_dialog_open_from_info", ""),
            NovelDailyDialogOpenFromInfo.class);
    static {
        if (openFromInfo == null) {
            openFromInfo = new NovelDailyDialogOpenFromInfo();
        }
    }

    /**
     * Starts visible, so a dialog passed to showOrQueueDialog right after construction is shown at
     * once.
     */
    public DailyDialogManager(int openFrom, OpenFromListener openFromListener) {
        visible = true;
        this.openFrom = openFrom;
        this.openFromListener = openFromListener;
    }

    /**
     * When visible, builds the dialog's views through initViews and makes it the shown dialog,
     * dropping any pending one; when hidden, only queues it without initViews, so resumeDialogs
     * builds it later. Either way, exactly one of shownDialog and pendingDialog ends up set.
     */
    public static void showOrQueueDialog(DailyDialogManager manager, CashTaskDialog dialog) {
        if (manager.visible) {
            dialog.initViews();
            manager.pendingDialog = null;
            manager.shownDialog = dialog;
        } else {
            manager.pendingDialog = dialog;
            manager.shownDialog = null;
        }
    }

    public interface OpenFromListener {
        void onOpenFromInfo(NovelDailyDialogOpenFromInfo openFromInfo);
    }

    /**
     * 请求CPD信息的回调，可获取所属管理器的打开来源
     */
    public abstract class DialogListener implements CashTaskUtils2.CashTaskCallback {
        /**
         * Reads the enclosing manager's openFrom, which OpenAppDownloadCallback stores so the
         * open-app view later shows on the page that started the download.
         */
        public int getOpenFrom() {
            return openFrom;
        }
    }

    /**
     * Called when the page hides; for an IncentiveAdDialog it returns before touching visible, so
     * that dialog stays up and new dialogs still go through the visible path.
     */
    public void pauseCurrentDialog() {
        if (shownDialog instanceof IncentiveAdDialog) {
            // 激励视频弹窗不隐藏
            return;
        }
        visible = false;
        if (shownDialog != null) {
            // Only a dialog still showing is kept for resume; one already closed is simply dropped
            // when shownDialog is cleared below.
            if (shownDialog.isDialogShowing()) {
                AlertDialog alertDialog = shownDialog.dialog;
                if (alertDialog != null && alertDialog.isShowing()) {
                    // hide keeps the AlertDialog instance rather than dismissing it, leaving it
                    // for resumeDialogs.
                    shownDialog.dialog.hide();
                }
                // 页面恢复时重新展示
                pendingDialog = shownDialog;
            }
            shownDialog = null;
        }
    }

    /**
     * Called when the page shows again: restores the pending dialog, reports an open-app task
     * whose app launch was pending, and may notify openFromListener.
     */
    public void resumeDialogs() {
        visible = true;
        if (pendingDialog != null) {
            // 弹窗未绑定账户或与当前登录账户一致时才重新展示，否则直接清空
            if (TextUtils.isEmpty(pendingDialog.label)
                    || TextUtils.equals(pendingDialog.label, AccountManager.getInstance().getOpenId())) {
                pendingDialog.initViews();
                shownDialog = pendingDialog;
            } else if (pendingDialog.dialog != null) {
                pendingDialog.dialog.dismiss();
            }
            // Cleared in both branches, so a pending dialog is restored at most once.
            pendingDialog = null;
        }

        if (openAppView != null) {
            // pendingOpenApp is reset only after reporting, so a task with no TaskBean or
            // switchStatus 0 keeps the flag set across resumes.
            if (openAppView.pendingOpenApp) {
                TaskBean taskBean = openAppView.task;
                // 存在待处理的任务时，携带广告信息提交任务
                if (taskBean != null && taskBean.switchStatus != 0) {
                    taskBean.mAd = SerializableAd.toSerializableAd(openAppView.adObject);
                    NovelUtils.reportTaskComplete(openAppView.context, openAppView.task, openAppView.adObject,
                            new ShowRewardInvoker(openAppView));
                    openAppView.pendingOpenApp = false;
                }
            }
            // Runs on every resume, whether or not a task was reported.
            openAppView.checkInstalledState();
        }

        // openFromInfo仅当openFrom符合时才能用
        if (openFromInfo != null) {
            // All six conditions must hold: a package name, a task, switchStatus 1, the need-show
            // flag, a listener, and an openFrom equal to this manager's.
            boolean flag = !TextUtils.isEmpty(openFromInfo.getPackageName()) &&
                    openFromInfo.getTaskBean() != null &&
                    openFromInfo.getTaskBean().switchStatus == 1 &&
                    openFromInfo.isNeedShowOpenAppView() &&
                    openFromListener != null &&
                    openFromInfo.getOpenFrom() == openFrom;
            // Skipped while the open-app view is already showing, so the listener is not asked to
            // show it twice.
            if (flag && (openAppView == null || !openAppView.isDialogShowing())) {
                openFromListener.onOpenFromInfo(openFromInfo);
            }
        }
    }

    /**
     * Without showTaskDlg, a login, or a login token, the callback's onFail runs at once and posts
     * ShowTaskDialogTask. Otherwise one of two requests runs, and it is handed the callback.
     */
    public void requestCpdInfo(Context context, int reqScene, int signInDts, boolean showTaskDlg,
                                boolean autoShow, CashTaskJsInterface.WebViewHolder webCallback) {
        // Both methods post to the main thread, so the dialog tasks run there whatever thread
        // delivers the result.
        DialogListener callback = new CashTaskCallback() {
            @Override
            public void onFail() {
                ThreadManager.getInstance().postToMainThread(
                        new ShowTaskDialogTask(this, context, reqScene, signInDts, autoShow));
            }

            @Override
            public void onAdLoaded(TaskBean task, List<CpdAdObject> ads) {
                ThreadManager.getInstance().postToMainThread(
                        new ShowAdDialogTask(this, context, autoShow, webCallback,
                                reqScene, signInDts, task, ads));
            }
        };
        if (!showTaskDlg) {
            callback.onFail();
            return;
        }
        if (!AccountManager.getInstance().isLogin()) {
            callback.onFail();
            return;
        }
        AccountToken accountToken = AccountManager.getInstance().loginInfo;
        if (accountToken == null) {
            callback.onFail();
            return;
        }

        // The config path is used only when the stimulate config has tasks and the app store
        // version check has passed; otherwise the task-info request below is sent.
        SignStimulatePopConfig stimulatePopConfig =
                CashTaskManager.getInstance().signStimulatePopConfig;
        if (stimulatePopConfig != null && !CommonUtils.isListEmpty(stimulatePopConfig.taskList)
                && AppStoreDownloadManager.getInstance().appStoreVersionOk) {
            VivoLog.debug(TAG, "requestCpdInfo with config");
            CashTask cashTask = stimulatePopConfig.taskList.get(0); // 取第一条数据当签到弹窗使用
            TaskBean taskBean = new TaskBean();
            taskBean.goldNum = cashTask.getGoldNum();
            taskBean.taskType = cashTask.getTaskType();
            taskBean.taskId = cashTask.getTaskId();
            taskBean.router = cashTask.getRouter();
            TaskBean.Extend extend = new TaskBean.Extend();
            taskBean.extend = extend;
            extend.showNum = 10;
            extend.notShowDays = 0;
            CashTaskUtils2.requestBottomAd(taskBean, "29", callback);
            return;
        }
        VivoLog.debug(TAG, "requestCpdInfo with task info");

        // The task-info request carries taskType 25, the account's open id and token, and base and
        // security parameters, all in one JSON body.
        JSONObject object = com.vivo.vreader.novel.utils.NovelUtils.buildBaseJson();
        try {
            object.put("taskType", String.valueOf(25));
            object.put("openId", accountToken.openId);
            object.put("token", accountToken.vivoToken);
        } catch (Exception e) {
            VivoLog.error(TAG, "append param error");
        }
        RequestParams.addSecurityParams(object);

        NetRequester.NetRequest builder = NetRequester.newRequest();
        String requestBody = object.toString();
        // Receives the network response and holds the dialog callback.
        TaskBottomAdCallback innerCallback = new TaskBottomAdCallback(callback);
        builder.requestType = 200;
        builder.url = "https://api.example/core/task/info.do";
        builder.body = requestBody;
        builder.callback.callback = innerCallback;
        builder.execute();
    }

    /**
     * Returns without showing if the open-app view or welfareDialog is showing, or if today's
     * sign-in flag is false and forceShow is off; a rewardDialog already showing is dismissed
     * first.
     */
    public void showOpenAppRewardDialog(Context context, int coins, int taskType,
                                        Action closeAction, boolean forceShow, View signInView) {
        if ((openAppView != null && openAppView.isDialogShowing()) ||
                (welfareDialog != null && welfareDialog.isDialogShowing()) ||
                (!CashTaskManager.getInstance().signInConfig.getCurrentDaySignInFlag()
                        && !forceShow)) {
            return;
        }
        if (rewardDialog != null && rewardDialog.isDialogShowing()) {
            rewardDialog.dismissDialog();
        }
        String content = SkinHelper.formatString(R.string.novel_continue_experience_dialog_earn_gold,
                5, CashTaskManager.getInstance().popupVideoGoldMaxNum);
        String buttonXJ = SkinHelper.getString(R.string.novel_congratulations_on_winning_reward);
        SpecialCashTaskManager instance = SpecialCashTaskManager.SpecialCashTaskManagerHolder.instance;
        final IncentiveAdDialog dialog = new IncentiveAdDialog(context, buttonXJ, coins, content,
                CashTaskDialog::dismissDialog, OpenFromInfoCallback.INSTANCE, null,
                instance.adObject.getJsonString(), 5000, taskType);
        dialog.signInView = signInView;
        // As an IncentiveAdDialog, once it becomes shownDialog it is left on screen by
        // pauseCurrentDialog.
        showOrQueueDialog(this, dialog);
        if (closeAction != null) {
            // Set after showOrQueueDialog, so the close action is attached whether the dialog was
            // shown or queued.
            dialog.callback = new DialogCallbackAdapter(closeAction);
        }
        // Kept so the next call can dismiss it before showing a new one.
        rewardDialog = dialog;
    }

    /** The callback of a request made here; the tasks it posts reach this DailyDialogManager as outer. */
    public abstract class CashTaskCallback extends DialogListener {
        /**
         * Lets tasks posted from the callback, which receive it as this, reach the enclosing
         * manager.
         */
        public final DailyDialogManager outer = DailyDialogManager.this;
    }
}
