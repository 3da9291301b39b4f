/*
 * Builds and shows a dialog with the consecutive-day count in its title and a multiplier that
 * counts up from 1. On its first call, initViews() inflates the layout, builds the AlertDialog and
 * binds the views. On every call that passes its context check, it shows the dialog, runs
 * onSkinChanged() to apply colors, text and the count animation, and reports an event.
 * remindEnabled is read from prefs on each refresh and decides what a tap on the remind row does:
 * subscribe when off, dismiss when on. A successful subscribe posts a task to the main thread, and
 * that task reaches this dialog through the listener's host field.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CubicBezierInterpolator;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;
import com.vivo.vreader.novel.cashtask.utils.TaskResponseListener;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;

import org.json.JSONObject;

/**
 * Dialog for the consecutive-day reward. Views are bound once in initViews(), and onSkinChanged()
 * refreshes them on every show.
 */
public class ConsecutiveRewardDialog extends CashTaskDialog implements View.OnClickListener {

    /**
     * Bound by initViews(); onSkinChanged() sets its color and formats the day count into it.
     */
    public TextView titleView;
    public ConstraintLayout dialogLayout;
    /**
     * The count animation in onSkinChanged() runs only when this view is set.
     */
    public TextView countView;
    public TextView multipleView;
    public View contentLayout;
    public TextView contentTitleView;
    public TextView remindSwitchView;
    public TextView goldRewardView;
    public TextView tomorrowView;
    public View remindSwitchLayout;
    public ImageView closeView;
    /**
     * End value of the count animation, which starts at 1, and the number shown in the
     * tomorrow-remind text; e.g. 1.5 animates from 1.0 to 1.5 over 800 ms and shows as "1.5"
     * through String.valueOf.
     */
    public float rewardMultiple;
    /**
     * Formatted into the title through consecutive_sign_int_reward by onSkinChanged().
     */
    public int consecutiveDays;
    /**
     * Re-read from prefs for the current open id on every onSkinChanged(); onClick uses it to
     * choose between subscribing and dismissing.
     */
    public boolean remindEnabled;

    /**
     * Only stores the two values; nothing is inflated until initViews().
     */
    public ConsecutiveRewardDialog(Context context, float completedTaskCount, int consecutiveRewardCount) {
        super(context, 0);
        this.rewardMultiple = completedTaskCount;
        this.consecutiveDays = consecutiveRewardCount;
    }

    /**
     * Must run after initViews() has bound the views. Only countView is null-checked, so the other
     * fields would throw if still unset.
     */
    @Override
    public void onSkinChanged() {
        this.titleView.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_1));
        this.titleView.setText(SkinHelper.getFormattedString(R.string.consecutive_sign_int_reward, consecutiveDays));
        this.dialogLayout.setBackground(SkinHelper.getDrawable(R.drawable.ic_novel_dialog_welfare_bg));
        float total = this.rewardMultiple;
        int maxWidth = 0;
        if (this.countView != null) {
            // Fix the width to the widest value from 1.0 to 9.9 so the text does not jitter while animating
            for (int i = 1; i <= 9; i++) {
                for (int j = 0; j <= 9; j++) {
                    // Each of the 90 candidates, e.g. "9.9", is set and then measured with
                    // measure(0, 0), an UNSPECIFIED spec on both axes, so getMeasuredWidth() gives
                    // the text's natural width.
                    String textWidth = String.format("%d.%d", i, j);
                    this.countView.setText(textWidth);
                    this.countView.measure(0, 0);
                    maxWidth = Math.max(maxWidth, this.countView.getMeasuredWidth());
                }
            }
            ViewGroup.LayoutParams params = this.countView.getLayoutParams();
            // The same params object is also handed to LayoutParamsResetListener below.
            params.width = maxWidth;
            this.countView.setLayoutParams(params);
            // Runs from 1 to rewardMultiple; if rewardMultiple is below 1 the values run downward,
            // and if it is exactly 1 every frame is 1.
            ValueAnimator animator = ValueAnimator.ofFloat(1, total);
            animator.setDuration(800);
            // Control points (0.4, 0) and (0.6, 1) give an ease-in-out curve that is slow at both
            // ends.
            CubicBezierInterpolator interpolator = new CubicBezierInterpolator(0.4f, 0.0f, 0.6f, 1);
            animator.setInterpolator(interpolator);
            // Both listeners receive this dialog; the update listener is called on each frame with
            // the current value.
            animator.addUpdateListener(new GoldTextAnimatorListener(this));
            animator.addListener(new LayoutParamsResetListener(this, params));
            animator.start();
        }
        // Read on every show, so a subscription made after an earlier show produces the tomorrow
        // text the next time.
        this.remindEnabled = CashTaskPrefs.isSignSubscribed(CashTaskManager.getInstance().getOpenId());
        if (this.remindEnabled) {
            this.remindSwitchView.setText(SkinHelper.getFormattedString(R.string.novel_sign_tomorrow_tv, String.valueOf(this.rewardMultiple)));
        } else {
            this.remindSwitchView.setText(SkinHelper.getString(R.string.novel_remind_me_obtain_tv));
        }
        this.contentTitleView.setTextColor(SkinHelper.getColor(R.color.novel_old_singin_dialog_content_title));
        this.contentTitleView.setBackground(SkinHelper.getDrawable(R.drawable.content_title_bg));
        this.contentLayout.setBackground(SkinHelper.getDrawable(R.drawable.consecutive_content_bg));
    }

    @Override
    public void dismissDialog() {
        AlertDialog alertDialog = this.dialog;
        // This guard lets dismissDialog run before initViews() or twice without error.
        if (alertDialog != null && alertDialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.consecutive_reward_dialog;
    }

    @Override
    public void initViews() {
        // Returns without building, showing or reporting anything when the context is no longer
        // alive.
        if (!GeneralUtils.isContextAlive(this.context)) {
            return;
        }
        // The dialog and view bindings are created only once; later calls skip this block and just
        // show and refresh the existing views.
        if (this.dialog == null) {
            // Inflated with no parent and handed to the builder as the custom view.
            this.dialogView = LayoutInflater.from(this.context).inflate(R.layout.consecutive_reward_dialog, null, false);
            BrowserAlertDialog.BrowserAlertDialogBuilder builder = new BrowserAlertDialog.BrowserAlertDialogBuilder(
                    this.context);
            DialogRomAttribute attr = new DialogRomAttribute();
            attr.secondaryGravity = DialogRomAttribute.CustomGravity.CENTER;
            builder.romAttribute(attr);
            builder.params.hasTitleBar = true;
            builder.customView(this.dialogView);
            DialogParams dialogParams = builder.params;
            // A touch outside or the back key can cancel the dialog, as well as the close view.
            dialogParams.touchOutsideCancelable = true;
            dialogParams.stretchToWidth = true;
            dialogParams.cancelable = true;
            this.dialog = builder.create();
            this.titleView = (TextView) this.dialogView.findViewById(R.id.iv_title_ttr);
            // The bold font is loaded from the assets of the core context that AdSdkUtils returns,
            // and only on the first build.
            this.titleView.setTypeface(Typeface.createFromAsset(AdSdkUtils.getCoreContext().getAssets(),
                    "FZ-PCL-Font-Bold.TTF"));
            this.dialogLayout = (ConstraintLayout) this.dialogView.findViewById(R.id.dialog_layout);
            this.countView = (TextView) this.dialogView.findViewById(R.id.consecutive_count_tv);
            this.multipleView = (TextView) this.dialogView.findViewById(R.id.consecutive_bei);
            this.remindSwitchView = (TextView) this.dialogView.findViewById(R.id.remind_switch_tv);
            this.goldRewardView = (TextView) this.dialogView.findViewById(R.id.novel_gold_reward_tv);
            this.tomorrowView = (TextView) this.dialogView.findViewById(R.id.tv_tomorrow);
            this.contentTitleView = (TextView) this.dialogView.findViewById(R.id.content_title);
            this.contentLayout = this.dialogView.findViewById(R.id.content_layout);
            this.remindSwitchLayout = this.dialogView.findViewById(R.id.remind_switch_layout);
            this.closeView = (ImageView) this.dialogView.findViewById(R.id.dialog_close);

            // Each text view gets 70 or 90 from VivoFontHelper; the 90 group includes countView
            // and multipleView.
            VivoFontHelper.applyFont(this.contentTitleView, 70, Typeface.DEFAULT);
            VivoFontHelper.applyFont(this.remindSwitchView, 70, Typeface.DEFAULT);
            VivoFontHelper.applyFont(this.goldRewardView, 90, Typeface.DEFAULT);
            VivoFontHelper.applyFont(this.tomorrowView, 90, Typeface.DEFAULT);
            VivoFontHelper.applyFont(this.countView, 90, Typeface.DEFAULT);
            VivoFontHelper.applyFont(this.multipleView, 90, Typeface.DEFAULT);
            // Both clicks go to onClick(), which tells them apart by view id.
            this.closeView.setOnClickListener(this);
            this.remindSwitchLayout.setOnClickListener(this);
        }
        // show() comes before onSkinChanged() so the count animation starts while the dialog is
        // visible.
        show();
        onSkinChanged();
        // Reported on every call that passes the context check, including repeat shows.
        NovelReaderUtils.reportEvent("424|026|02|216", null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dialog_close) {
            dismissDialog();
        } else if (id == R.id.remind_switch_layout) {
            // When reminders are off, the tap sends a subscribe request with true; the dialog
            // stays open and remindEnabled is not changed here, so the text updates only on the
            // next onSkinChanged().
            if (!this.remindEnabled) {
                CashTaskUtils2.reportSubscribeWithCallback(true, new SignRemindListener() {
                    @Override
                    public void onFailure(int errorCode, String errorMessage, JSONObject response) {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        // Here this is the anonymous listener, not the dialog; the task reaches
                        // the dialog through its host field. Posting puts the task on the main
                        // thread whichever thread runs onSuccess.
                        ThreadManager.getInstance().postToMainThread(new SignRemindToastTask(this));
                    }
                });
            } else {
                // When reminders are already on, the tap only closes the dialog.
                dismissDialog();
            }
        }
    }

    /** The callback of a request made here; the tasks it posts reach this ConsecutiveRewardDialog as host. */
    public abstract class SignRemindListener implements TaskResponseListener {
        /**
         * Set when the listener is created, so it refers to the dialog that made the request.
         */
        public final ConsecutiveRewardDialog host = ConsecutiveRewardDialog.this;
    }
}
