/*
 * Base for cash-task dialogs that offer a one-time video reward. pending decides whether the
 * action row invites the user to watch a video or just shows the earlier result. When a video
 * completes, videoCompleteEvent filters by task type and ad type and asks the server to confirm.
 * It then routes success and the failure codes to claimReward, which clears pending, updates the
 * text on the main thread and records the type as shown. Subclasses assign the views and supply
 * onActionClicked.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.common.skin.skin.SkinHelper;
import android.content.Context;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinResources;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.TaskAdInfo;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;
import com.vivo.vreader.novel.cashtask.utils.DialogCallbackAdapter;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;
import com.vivo.vreader.novel.utils.SafeClickListener;

import org.json.JSONObject;

/**
 * 任务奖励弹窗基类，视频看完后的领奖逻辑由子类复用
 */
public abstract class CashTaskRewardDialog extends CashTaskDialog {

    public CashTaskRewardDialog(Context activity, int taskType) {
        super(activity, taskType);

        // True when CashTaskManager has not yet recorded the pop video as shown for this task
        // type.
        pending = !CashTaskManager.getInstance().isPopVideoShown(this.taskType);
    }

    public void refreshRewardView() {
        if (dialog == null || actionText == null) {
            return;
        }

        if (actionIcon != null) {
            //根据是否领取过设置入口，其中未领取的需要跳视频，已领取的只展示领取结果
            if (pending) {
                //未领取
                actionIcon.setVisibility(View.VISIBLE);
                String title = SkinHelper.formatString(
                        R.string.novel_welfare_watch_video_get_gold_coins,
                        CashTaskManager.getInstance().popupVideoGoldMaxNum);
                actionText.setText(title);
            } else {
                //已领取
                actionIcon.setVisibility(View.GONE);
                String title = SkinHelper.getString(R.string.novel_normal_text_reward_review);
                actionText.setText(title);
            }

            // The listener reads pending at click time. Once claimReward clears it, the same row
            // dismisses the dialog instead of starting another video.
            contentView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (pending) {
                        //未领取，跳视频
                        onActionClicked();
                    } else {
                        //已领取，直接关闭dialog
                        dismissDialog();
                    }
                }
            });
        }
    }

    /**
     * Hook for a click while pending. It is empty here, so unless a subclass overrides it, the row
     * does nothing until the reward is claimed.
     */
    public void onActionClicked() {

    }

    @Override
    public void videoCompleteEvent(TaskAdInfo taskAdInfo) {
        // Task type 0, and dialogs whose views were never built, ignore video events.
        if (taskType == 0
                || actionIcon == null || actionText == null) {
            return;
        }
        //只处理与当前任务类型对应的广告场景
        if ((taskType == 2 && taskAdInfo.adType != 7) ||
                (taskType == 1 && taskAdInfo.adType != 6) ||
                (taskType == 3 && taskAdInfo.adType != 8)) {
            return;
        }
        CashTaskUtils.requestPopVideoComplete(
                taskAdInfo.serializableAd,
                taskType,
                CashTaskManager.getInstance().taskId,
                CashTaskManager.getInstance().getOpenId(),
                CashTaskManager.getInstance().token,
                null,
                new TaskResponseListener() {
                    @Override
                    public void onSuccess(JSONObject jsonResult) {
                        // 领取成功，展示领取结果
                        handleReward(jsonResult);
                    }

                    @Override
                    public void onFailure(int code, String s, JSONObject jsonObject) {
                        // 30008 goes down the success path using the failure body. 30010 claims
                        // with the over-limit text but, unlike handleReward, does not invoke the
                        // callback. 30000 and 30013 keep the server text, and every other code
                        // maps through getTaskErrorMessage; these last two cases leave pending
                        // unchanged.
                        if (code == 30008) {
                            handleReward(jsonObject);
                        } else if (code == 30010) {
                            // 超过次数上限
                            claimReward(CashTaskRewardDialog.this, SkinHelper.getString(R.string.novel_reward_review_video_over_limit));
                        } else if (code != 30000 && code != 30013) {
                            // 按错误码取提示文案
                            CashTaskRewardDialog.this.message = CashTaskUtils2.getTaskErrorMessage(code);
                        } else {
                            // 使用服务端返回的提示
                            CashTaskRewardDialog.this.message = s;
                        }
                    }

                    public final void handleReward(JSONObject jsonResult) {
                        JSONObject data = JsonUtils.getJSONObjectSafe("data", jsonResult);
                        int amount = JsonUtils.getIntOrZero("amount", data);
                        String claimed;
                        // For example, an amount of 50 shows the formatted reward text with 50,
                        // while 0 or a negative amount shows the review text.
                        if (amount > 0) {
                            claimed = SkinHelper.formatString(
                                    R.string.novel_normal_text_reward_get, amount);
                        } else {
                            claimed = SkinHelper.getString(R.string.novel_normal_text_reward_review);
                        }
                        claimReward(CashTaskRewardDialog.this, claimed);
                        // callback is cast to DialogCallbackAdapter, and its onComplete runs only
                        // after the claim has been recorded.
                        if (callback != null) {
                            ((DialogCallbackAdapter) callback).onComplete.invoke();
                        }
                    }
                });
    }

    /**
     * 标记为已领取并展示领取结果
     */
    public static void claimReward(CashTaskRewardDialog that, String claimed) {
        // Clearing pending first means the row's click listener dismisses from now on, even before
        // the posted text update runs. The view change itself is posted to the main thread
        // whichever thread calls this.
        that.pending = false;
        ThreadManager.getInstance().postToMainThread(new HideTextTask(that, claimed));
        CashTaskManager.getInstance().setPopVideoShown(that.taskType, true);
    }

    @Override
    public void onSkinChanged() {
    }
}
