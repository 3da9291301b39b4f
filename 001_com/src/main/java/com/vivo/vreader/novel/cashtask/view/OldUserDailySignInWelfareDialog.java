/*
 * Daily sign-in dialog built on CashTaskRewardDialog with task type 2. initViews requires a
 * sign-in config with at least 30 days and builds the views once. It binds a window of four
 * consecutive days plus the final day, each with its coin amount and signed or unsigned styling.
 * It also moves the layout when the window reaches the end, then shows the dialog and reports the
 * display. The inherited video row starts a type-7 video through onActionClicked. The reminder
 * switch shows the saved subscription state for the current open id, and that state is sent with
 * every report.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.common.skin.skin.SkinHelper;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.core.utils.ViewClickUtils;
import com.vivo.content.widgets.ext.vmoveboolbutton.VLoadingMoveBoolButton;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinResources;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.CommonUtils;
import com.torviria.core.utils.FontUtils;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.SignInConfig;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.skins.NovelSkinResources;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 每日签到福利弹窗
 */
public class OldUserDailySignInWelfareDialog extends CashTaskRewardDialog implements View.OnClickListener {

    public VLoadingMoveBoolButton reminderButton;

    public int signInCount;
    public SignInConfig signInConfig;

    public ImageView moveMaskImage;
    public ImageView dialogCloseImage;
    public TextView signInDayText;

    // 签到奖励展示控件
    public ConstraintLayout rewardOneLayout;
    public TextView rewardOneCoinText;
    public TextView rewardOneDayText;
    public TextView rewardTwoCoinText;
    public TextView rewardTwoDayText;
    public TextView rewardThreeCoinText;
    public TextView rewardThreeDayText;
    public TextView rewardFourCoinText;
    public TextView rewardFourDayText;
    public ConstraintLayout rewardEndLayout;
    public TextView rewardEndCoinText;
    public TextView rewardEndDayText;

    public OldUserDailySignInWelfareDialog(Context context) {
        // Task type 2 makes the base class accept only adType 7 video completions for this dialog.
        super(context, 2);
    }

    @Override
    public void onSkinChanged() {
        // The views used below are assigned in initViews in the same call that creates dialog, so
        // a skin change before the first build does nothing.
        if (dialog == null) {
            return;
        }

        signInDayText.setText(SkinHelper.formatString(R.string.novel_daily_welfare_sign_in_reminder, signInCount));
        reminderButton.setVisibility(View.VISIBLE);
        // The switch state is read from prefs for the current open id each time, so a different
        // user sees their own subscription.
        reminderButton.setChecked(CashTaskPrefs.isSignSubscribed(CashTaskManager.getInstance().getOpenId()));
        reminderButton.setSwitchColors(
                NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_bg_begin_color),
                NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_bg_end_color),
                NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_ring_begin_color),
                NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_ring_end_color),
                NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_thumb_color),
                NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_thumb_color));
    }

    @Override
    public void initViews() {
        signInConfig = CashTaskManager.getInstance().signInConfig;
        if (!AppConfig.isContextValid(context) || signInConfig == null
                || CommonUtils.isListEmpty(signInConfig.getDailyGoldNumConfigs())) {
            // A missing config, an empty day list or an invalid context ends here with a failure
            // toast and no dialog.
            ToastUtils.show(SkinHelper.getString(R.string.task_request_failed));
            return;
        }

        List<SignInConfig.SignInDayConfig> configs = signInConfig.getDailyGoldNumConfigs();
        // At least 30 days are required so that the index math below (size - 4, one before it, and
        // the final slot) stays inside the list. A shorter list shows a toast and no dialog.
        if (configs.size() < 30) {
            ToastUtils.show(SkinHelper.getString(R.string.task_check_in_succeeded));
            return;
        }

        if (dialog == null) {
            // Everything in this block runs only on the first call. Later calls reuse the views
            // and only rebind the day data and layout.
            dialog = createDialog();

            ConstraintLayout dialogLayout = dialogView.findViewById(R.id.dialog_layout);
            dialogCloseImage = dialogView.findViewById(R.id.dialog_close);
            ImageView titleImage = dialogView.findViewById(R.id.iv_title);
            signInDayText = dialogView.findViewById(R.id.tv_sign_in_day);
            reminderButton = dialogView.findViewById(R.id.btn_sign_reminder);
            contentView = dialogView.findViewById(R.id.cl_sign_in_video);
            // actionText, actionIcon and contentView are base-class fields that refreshRewardView
            // needs, so they are assigned before that call.
            actionText = dialogView.findViewById(R.id.tv_sign_in_video);
            actionIcon = dialogView.findViewById(R.id.iv_sign_in_video_arrow);

            ViewClickUtils.setClickAnimation(dialogCloseImage);
            ViewClickUtils.setClickAnimation(contentView);
            FontUtils.setFontWeight(actionText, 80);

            rewardOneLayout = dialogView.findViewById(R.id.cl_reward_one);
            rewardOneCoinText = dialogView.findViewById(R.id.tv_reward_one_coin);
            rewardOneDayText = dialogView.findViewById(R.id.tv_reward_one_day);
            rewardTwoCoinText = dialogView.findViewById(R.id.tv_reward_two_coin);
            rewardTwoDayText = dialogView.findViewById(R.id.tv_reward_two_day);
            rewardThreeCoinText = dialogView.findViewById(R.id.tv_reward_three_coin);
            rewardThreeDayText = dialogView.findViewById(R.id.tv_reward_three_day);
            rewardFourCoinText = dialogView.findViewById(R.id.tv_reward_four_coin);
            rewardFourDayText = dialogView.findViewById(R.id.tv_reward_four_day);
            rewardEndLayout = dialogView.findViewById(R.id.cl_reward_end);
            rewardEndCoinText = dialogView.findViewById(R.id.tv_reward_end_coin);
            rewardEndDayText = dialogView.findViewById(R.id.tv_reward_end_day);
            moveMaskImage = dialogView.findViewById(R.id.iv_move_mask);

            dialogCloseImage.setOnClickListener(this);
            reminderButton.setComptCheckedChangedListener(
                    new CheckedChangeListener(this));

            refreshRewardView();
        }

        onSkinChanged();

        int todayIndex = -1;
        // The scan runs from the end, so todayIndex is the last day with signInFlag set, or -1 if
        // no day is set.
        for (int i = configs.size() - 1; i >= 0; i--) {
            SignInConfig.SignInDayConfig dayConfig = configs.get(i);
            if (dayConfig.signInFlag) {
                todayIndex = i;
                break;
            }
        }

        int rewardViewSize = 3;
        // For 30 days this is 26. A window starting one earlier, at 25, covers days 25 to 28 and
        // ends just before the final day at 29.
        int maxFirstRewardIndex = configs.size() - 1 - rewardViewSize;
        SignInConfig.SignInDayConfig todayConfig = null;
        if (todayIndex >= 0) {
            todayConfig = configs.get(todayIndex);
        }

        // 从最近签到日的前一天开始展示四天，且不与最后一天重叠
        int startIndex = 0;
        // Examples with 30 days: todayIndex 5 gives start 4 (days 4 to 7). todayIndex 26 or later
        // clamps to 25 (days 25 to 28). todayIndex 0 or -1 keeps start 0 (days 0 to 3).
        if (todayIndex > 0) {
            if (todayIndex >= maxFirstRewardIndex) {
                startIndex = maxFirstRewardIndex - 1;
            } else {
                startIndex = todayIndex - 1;
            }
        }

        // startIndex++ steps through four consecutive days; the fourth bind reads without
        // incrementing.
        bindRewardItem(
                rewardOneCoinText,
                rewardOneDayText,
                configs.get(startIndex++),
                todayConfig);
        bindRewardItem(
                rewardTwoCoinText,
                rewardTwoDayText,
                configs.get(startIndex++),
                todayConfig);
        bindRewardItem(
                rewardThreeCoinText,
                rewardThreeDayText,
                configs.get(startIndex++),
                todayConfig);
        bindRewardItem(
                rewardFourCoinText,
                rewardFourDayText,
                configs.get(startIndex),
                todayConfig);
        // The last configured day is always bound to the final slot, whatever window was chosen.
        bindRewardItem(
                rewardEndCoinText,
                rewardEndDayText,
                configs.get(configs.size() - 1),
                todayConfig);

        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) rewardOneLayout.getLayoutParams();
        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) rewardEndLayout.getLayoutParams();
        // This keys on the day at size - 4 (26 for 30 days). Once that day is signed, the window
        // sits at the end, so the final item is chained after the fourth with the normal margin
        // and the mask is hidden. Otherwise the final item is placed from the fourth item's start
        // with its own margin, and the mask shows.
        if (configs.get(maxFirstRewardIndex).signInFlag) {
            params1.setMarginStart(SkinHelper.getDimensionPixelSize(
                    R.dimen.novel_dialog_daily_sign_in_welfare_reward_first_move_margin_start));
            params2.startToEnd = R.id.cl_reward_four;
            // -1 is ConstraintLayout's UNSET value. It clears the start-to-start constraint that
            // the other branch may have set on an earlier call.
            params2.startToStart = -1;
            params2.setMarginStart(SkinHelper.getDimensionPixelSize(
                    R.dimen.novel_dialog_daily_sign_in_welfare_reward_margin_start));
            moveMaskImage.setVisibility(View.GONE);
        } else {
            params1.setMarginStart(SkinHelper.getDimensionPixelSize(
                    R.dimen.novel_dialog_daily_sign_in_welfare_reward_first_margin_start));
            params2.startToStart = R.id.cl_reward_four;
            params2.setMarginStart(SkinHelper.getDimensionPixelSize(
                    R.dimen.novel_dialog_daily_sign_in_welfare_reward_end_margin_start));
            moveMaskImage.setVisibility(View.VISIBLE);
        }
        // Setting the params back makes the views apply the changed margins and constraints.
        rewardOneLayout.setLayoutParams(params1);
        rewardEndLayout.setLayoutParams(params2);

        show();

        CashTaskUtils.reportButtonPositionShow("1");
        // The switch state is reported as "1" when checked and "0" otherwise.
        String switchStatus = reminderButton.isChecked() ? "1" : "0";
        CashTaskUtils.reportWindowAppCount(switchStatus, "1",
                0);
    }

    @Override
    public void onActionClicked() {
        // 7 is the only adType that videoCompleteEvent accepts for task type 2, the type this
        // dialog uses.
        CashTaskManager.getInstance().watchVideo(context,
                7,
                "", "",
                0);

        String switchStatus = reminderButton.isChecked() ? "1" : "0";
        CashTaskUtils.reportPopWindowClick(
                switchStatus, "5",
                "1", 0);

        CashTaskUtils.reportButtonPositionClick("1");
    }

    public final void bindRewardItem(
            TextView coinText,
            TextView dayText,
            SignInConfig.SignInDayConfig config,
            SignInConfig.SignInDayConfig todayConfig) {
        coinText.setText(String.valueOf(config.goldNum));
        // Signed days (signInFlag set) get the dark coin background and one day-text colour;
        // unsigned days get the bright background and another colour.
        boolean colorExchanged = config.signInFlag;
        if (colorExchanged) {
            int res = R.drawable.ic_novel_dialog_daily_welfare_reward_coin_dark_bg;
            Drawable drawable = SkinHelper.getDrawable(res);
            coinText.setBackground(drawable);

            int color = SkinHelper.getColor(R.color.novel_tab_search_lin_color_for_welfare);
            dayText.setTextColor(color);
        } else {
            int res = R.drawable.ic_novel_dialog_daily_welfare_reward_coin_bright_bg;
            Drawable drawable = SkinHelper.getDrawable(
                    res);
            coinText.setBackground(drawable);

            int color = SkinHelper.getColor(R.color.novel_vote_dialog_book_contribution_rank_entrance_color);
            dayText.setTextColor(color);
        }

        String text;
        // The day whose days value equals todayConfig's shows the signed label. Every other day,
        // or every day when none is signed, shows its formatted day number; for example, day 12
        // shows the day-12 text.
        if (todayConfig == null || config.days != todayConfig.days) {
            int day = config.days;
            String textTemp = SkinHelper.formatString(
                    R.string.novel_daily_welfare_sign_in_day, day);
            text = textTemp;
        } else {
            String textTemp = SkinHelper.getString(
                    R.string.novel_daily_welfare_signed);
            text = textTemp;
        }
        dayText.setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close button is handled here. The video row uses the base class's click
        // listener, and the switch uses CheckedChangeListener.
        if (id == R.id.dialog_close) {
            dismissDialog();
            String switchStatus = reminderButton.isChecked() ? "1" : "0";
            CashTaskUtils.reportPopWindowClick(
                    switchStatus, "2",
                    "1", 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_daily_sign_in_welfare;
    }
}
