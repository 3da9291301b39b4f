/*
 * Handles the exchange button of AdFreeExchangeDialog. A logged-out user is only sent to login. A
 * button tagged 1 reports and opens the bonus cover page. Any other tag spends gold on ad-free
 * time for the selected adapter item: it posts taskId, taskType 66, openId and token with the
 * common params. On success it dismisses the dialog, starts ad-free time, deducts the gold locally
 * and notifies on the main thread. On failure it reports and shows a toast.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.app.Activity;
import android.view.View;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;
import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.GoldExcAdvConfig;
import com.vivo.vreader.skit.huoshan.common.HuoshanCashTaskManager;
import com.vivo.vreader.skit.huoshan.common.PlaybackProgressNotifier;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;

import org.json.JSONObject;

public class GoldExchangeClickListener extends SafeClickListener {
    public final AdFreeExchangeDialog dialog;

    public GoldExchangeClickListener(AdFreeExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSafeClick(View view) {
        // Login is only started; the click is not repeated once login finishes.
        if (!CashTaskManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().login((Activity) dialog.context);
            return;
        }
        // The button must carry an Integer tag, because the cast and unboxing here need one.
        if ((Integer) dialog.exchangeButton.getTag() == 1) {
            HuoshanSkitApi.reportAdFreeExchange(false, 3, dialog.exchangeAdapter.getSelectedExchangeText());
            NovelJumpUtils.openBonusCover(dialog.context, "0");
        } else {
            // 金币兑换跳过广告
            GoldExcAdvConfig goldConfig = (GoldExcAdvConfig) dialog.exchangeAdapter.getItem(dialog.exchangeAdapter.selectedPosition);
            // A null item at selectedPosition makes the click do nothing.
            if (goldConfig != null) {
                String taskId = goldConfig.taskId;
                String openId = CashTaskManager.getInstance().getOpenId();
                String token = CashTaskManager.getInstance().token;
                // The callbacks capture goldConfig, so the amounts applied are those of the item
                // selected at click time, even if the selection changes before the response.
                TaskResponseListener listener = new TaskResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        HuoshanSkitApi.reportAdFreeExchange(true, 2, dialog.exchangeAdapter.getSelectedExchangeText());
                        dialog.dismiss();
                        // advNum in advUnit is turned into milliseconds for enterAdFree, and the
                        // same pair is turned into text for the toast.
                        long duration = SkitHelper.getDurationMillis(goldConfig.advNum, goldConfig.advUnit);
                        HuoshanCashTaskManager manager = HuoshanCashTaskManager.CashTaskHolder.INSTANCE;
                        manager.enterAdFree(duration);
                        ToastUtils.showToast(
                                SkinHelper.getFormattedString(R.string.skit_ad_free_gold_exchange_success_toast, SkitHelper.getDurationDesc(goldConfig.advNum, goldConfig.advUnit))
                        );
                        // The balance is updated locally and copied into adConfigResp when that
                        // exists, so both stay equal. Example: a total of 500 with goldNum 200
                        // leaves 300 in both.
                        manager.totalGold -= goldConfig.goldNum;
                        if (manager.adConfigResp != null) {
                            manager.adConfigResp.totalGold = manager.totalGold;
                        }
                        ThreadManager.getInstance().runOnMainThread(new PlaybackProgressNotifier(manager, manager.totalGold));
                    }

                    @Override
                    public void onFailure(int errorNo, String errorMsg, JSONObject data) {
                        HuoshanSkitApi.reportAdFreeExchange(false, 2, dialog.exchangeAdapter.getSelectedExchangeText());
                        ToastUtils.showToastResId(R.string.skit_ad_free_gold_exchange_fail_toast);
                    }
                };
                VivoLog.i("NOVEL_CashTaskRequestUtils",
                        "reportTaskExchange, taskId:" + taskId + ", taskType:66");
                JSONObject params = CashTaskUtils.buildCommonParams();
                // If adding a param fails, the error is only logged and the request is still sent
                // with whatever params were added.
                try {
                    params.put("taskId", taskId);
                    params.put("taskType", String.valueOf(66));
                    params.put("openId", openId);
                    params.put("token", token);
                } catch (Exception e) {
                    VivoLog.e("NOVEL_CashTaskRequestUtils", "append param error");
                }
                CashTaskUtils.postJsonRequest("https://rewards.example/core/task/gold/exchange.do",
                        params, listener);
            }
        }
    }
}
