/*
 * Shows the daily sign-in welfare dialog on top of CashTaskRewardDialog. initViews checks the
 * sign-in config, binds and wires the views once, applies the skin-dependent text, switch state
 * and colors, then shows the dialog and reports its exposure. The action area starts a video watch
 * worth goldAmount and reports a click, and the close button dismisses. signInDays and goldAmount
 * are read when the text is formatted, so they need their values before initViews runs. A
 * main-thread EventBus handler uses reminderPending to switch the reminder on later, once
 * notifications are allowed.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.content.widgets.ext.vmoveboolbutton.VLoadingMoveBoolButton;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.torviria.core.utils.FontUtils;
import com.vivo.vreader.novel.bookshelf.event.BookshelfEditEvent;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.SignInConfig;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;
import com.vivo.vreader.novel.skins.NovelSkinResources;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailySignInWelfareDialog extends CashTaskRewardDialog implements View.OnClickListener {

    public TextView signInDayText;

    public TextView coinText;

    public VLoadingMoveBoolButton signReminderSwitch;

    /**
     * Only cleared here. While it is true, the next event with notifications allowed turns the
     * reminder on.
     */
    public boolean reminderPending = false;

    public int signInDays;

    public int goldAmount;

    public AlertDialog dialog2;

    /**
     * This handler only runs while the dialog is registered with the default EventBus, and it is
     * delivered on the main thread so it can touch the switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAppForegroundChange(BookshelfEditEvent event) {
        // Applies only with notifications allowed. Otherwise the flag stays set for a later event.
        if (reminderPending && NetworkUtilities.areNotificationsEnabled()) {
            // If initViews never built the views, the switch is null and the flag stays set, so a
            // later event can still apply the reminder.
            if (signReminderSwitch != null) {
                // The switch is checked first, then the subscription is reported, then the flag is
                // cleared, so one pending request turns the reminder on at most once.
                signReminderSwitch.setChecked(true);
                CashTaskUtils2.reportSubscribe(true);
                reminderPending = false;
            }
        }
    }

    @Override
    public int getLayoutId() {
        // Every id that initViews looks up in dialogView must exist in this layout.
        return R.layout.dialog_new_user_daily_sign_in_welfare;
    }

    @Override
    public void onActionClicked() {
        // goldAmount is passed as the reward, with empty strings for both string arguments. The
        // click report that follows uses the same position "2" as the exposure report in
        // initViews.
        CashTaskManager.getInstance()
            .watchVideo(this.context, 6, "", "", this.goldAmount);
        CashTaskUtils.reportButtonPositionClick("2");
    }

    @Override
    public void onClick(View view) {
        // Only the close id is handled here. Clicks on contentView, which is also routed to this
        // listener, reach no branch.
        if (view.getId() == R.id.dialog_close) {
            dismissDialog();
        }
    }

    public final void refreshCoinText() {
        // The null check covers calls made before initViews has bound the views. refreshRewardView
        // runs before the text is set.
        if (this.coinText != null) {
            refreshRewardView();
            // goldAmount is formatted into the coin string resource. For example, 50 fills the
            // placeholder with 50.
            this.coinText.setText(
                    SkinHelper.getFormattedString(R.string.reader_gold_coin, this.goldAmount));
        }
    }

    @Override
    public void onSkinChanged() {
        // Nothing happens until initViews has created the dialog. After that, the method assumes
        // that signInDayText and signReminderSwitch were found in the layout.
        if (this.dialog == null) {
            return;
        }

        this.signInDayText.setText(
                SkinHelper.getFormattedString(R.string.novel_daily_welfare_sign_in_reminder, this.signInDays));
        // The switch is reset to the subscription saved for the current openId, so every skin
        // change drops any state that was never saved.
        this.signReminderSwitch.setChecked(CashTaskPrefs.isSignSubscribed(CashTaskManager.getInstance().getOpenId()));
        // The last two arguments use the same thumb selector.
        this.signReminderSwitch.setSwitchColors(
            NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_bg_begin_color),
            NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_bg_end_color),
            NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_ring_begin_color),
            NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_ring_end_color),
            NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_thumb_color),
            NovelSkinResources.getColorStateList(R.color.selector_daily_welfare_switch_thumb_color)
        );
    }

    @Override
    public void initViews() {
        SignInConfig config = CashTaskManager.getInstance().signInConfig;
        // The dialog is abandoned with a failure toast if the context is invalid, the config is
        // missing, or its daily gold list is empty. Nothing is built or shown in that case.
        boolean isJSONEmpty = !AppConfig.isContextValid(this.context)
                || config == null
                || AppConfig.isEmpty(config.getDailyGoldNumConfigs());
        if (isJSONEmpty) {
            ToastUtils.show(SkinHelper.getString(R.string.task_request_failed));
            return;
        }

        // 主流程
        if (this.dialog == null) {
            // Views are bound and listeners attached only on the first call. Later calls reuse the
            // dialog and only re-skin, show and report.
            this.dialog = createDialog();
            this.dialogView.findViewById(R.id.dialog_layout);
            ImageView closeBtn = (ImageView) this.dialogView.findViewById(R.id.dialog_close);
            ImageView imageView2 = (ImageView) this.dialogView.findViewById(R.id.iv_title);

            this.signInDayText = (TextView) this.dialogView.findViewById(R.id.tv_sign_in_day);
            this.coinText = (TextView) this.dialogView.findViewById(R.id.tv_coin);
            this.dialogView.findViewById(R.id.coin_bg);

            this.signReminderSwitch =
                    this.dialogView.findViewById(R.id.btn_sign_reminder);

            this.contentView =
                    this.dialogView.findViewById(R.id.cl_sign_in_video);

            this.actionText =
                    this.dialogView.findViewById(R.id.tv_sign_in_video);
            this.actionIcon =
                    this.dialogView.findViewById(R.id.iv_sign_in_video_arrow);

            this.signReminderSwitch
                    .setComptCheckedChangedListener(new SignInSwitchListener(this));

            com.torviria.core.utils.ViewClickUtils.setClickAnimation(closeBtn);
            com.torviria.core.utils.ViewClickUtils.setClickAnimation(this.contentView);

            FontUtils.setFontWeight(this.actionText, 80);
            FontUtils.setFontWeight(this.coinText, 65);

            closeBtn.setOnClickListener(this);
            this.contentView.setOnClickListener(this);

            // Fills the coin text as soon as coinText exists.
            refreshCoinText();
        }

        // Runs on every call, so a reused dialog gets fresh day text and switch state before it is
        // shown again.
        onSkinChanged();

        show();
        CashTaskUtils.reportButtonPositionShow("2");
    }

    public DailySignInWelfareDialog(Context context) {
        super(context, 1);
    }
}
