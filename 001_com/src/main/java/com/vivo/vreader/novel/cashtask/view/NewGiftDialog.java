/*
 * Shows the new-user gift dialog. The first show() inflates the layout and builds the dialog, then
 * plays a Lottie intro 200 ms later. When the intro ends or Back is pressed, the helper listeners
 * reveal the content and call startAnimations. Every show() also posts a gift request with the
 * account's openId and token, reapplies skin, and fills in the gold amount and its cash value from
 * goldPerYuan. Clicks go through onClick, which may open a page and then calls release() to
 * dismiss the dialog and stop both animators. The public view fields are the state shared with
 * those listener classes.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.CashTaskNewGiftConfig;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

import java.math.BigDecimal;

import org.json.JSONObject;

public class NewGiftDialog implements View.OnClickListener {

    public Context context;
    /**
     * Null until the first show() creates it; the same dialog is then reused, and isDialogShowing
     * treats null as not showing.
     */
    public AlertDialog dialog;
    public TextView goldQuantityText;
    public TextView goldText;
    public TextView cashAmountText;
    public Button receiveButton;
    public TextView withdrawText;
    public ImageView closeView;
    public ImageView animImage;
    public View dialogView;
    public View animateBgView;
    /**
     * Spins animateBgView; release() cancels it.
     */
    public ObjectAnimator rotateAnimator;
    /**
     * Assigned only inside startAnimations' delayed task, so it stays null if release() runs
     * first.
     */
    public ValueAnimator shimmerAnimator;
    public RelativeLayout contentContainer;
    /**
     * Must be non-zero: show() divides by it and hands the result to BigDecimal as text, and
     * BigDecimal throws on "Infinity" or "NaN".
     */
    public int goldPerYuan;
    public BrowserLottieAnimationView firstAnimateView;
    public LinearLayout parentContainer;
    /**
     * Code of the last clicked view, sent with the click report: "2" receive, "1" withdraw, "3"
     * close, and "0" before any of them.
     */
    public String clickArea = "0";
    public CashTaskNewGiftConfig giftConfig;

    public NewGiftDialog(Context context, View view,
                         int goldPerYuan, CashTaskNewGiftConfig giftConfig) {
        this.context = context;
        this.goldPerYuan = goldPerYuan;
        this.giftConfig = giftConfig;
    }

    /**
     * Each step is null- or state-guarded, so release() can run before show() or more than once.
     */
    public final void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (shimmerAnimator != null) {
            shimmerAnimator.cancel();
        }
    }

    public void startAnimations() {
        // One full turn every 8000 ms, linear and repeating forever, so the spin keeps a steady
        // speed until release().
        rotateAnimator = ObjectAnimator.ofFloat(animateBgView, "rotation", 0f, 360f);
        rotateAnimator.setDuration(8000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.start();

        // Runs 200 ms later through the button's message queue; the task reads measured sizes,
        // which only hold real values after the just-revealed content has been laid out.
        receiveButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                final ImageView view = animImage;
                // Counts 0 to 2000 over 2000 ms and restarts forever; each value is passed to the
                // size listener.
                ValueAnimator animator = ValueAnimator.ofInt(0, 2000)
                        .setDuration(2000);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);

                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();

                animator.setInterpolator(new LinearInterpolator());
                // Passes the measured width and height and 110% of each, truncated to int; for
                // example, a 200 by 60 image gives 220 and 66.
                animator.addUpdateListener(new SizeAnimatorUpdateListener(
                        NewGiftDialog.this, w, (int) (w * 1.1f),
                        h, (int) (h * 1.1f), view));
                animator.addListener(new HideViewAnimatorListener(
                        NewGiftDialog.this, view));
                animator.start();

                shimmerAnimator = animator;
                int width = receiveButton.getMeasuredWidth();
                Bitmap bitmap = AdSdkUtils.captureView(receiveButton, width, receiveButton.getMeasuredHeight());
                animImage.setImageBitmap(bitmap);
                shimmerAnimator.start();
            }
        }, 200);
    }

    /**
     * Returns false before the first show(), while dialog is still null.
     */
    public boolean isDialogShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    public void show() {
        // Calls made while the dialog is visible do nothing, so the request and reports are not
        // sent twice.
        if (isDialogShowing()) {
            return;
        }

        // Only the first call builds views and posts the intro, so the intro plays once per
        // NewGiftDialog; later calls re-show the existing dialog.
        if (dialog == null) {
            dialogView = LayoutInflater.from(context).inflate(
                    R.layout.dialog_cash_task_courtesy, null);
            contentContainer = dialogView.findViewById(R.id.content_dialog);
            animateBgView = dialogView.findViewById(R.id.animate_bg_view);
            firstAnimateView = dialogView.findViewById(R.id.first_animate);
            parentContainer = dialogView.findViewById(R.id.parent_container);
            goldQuantityText = dialogView.findViewById(R.id.gold_quantity);
            goldText = dialogView.findViewById(R.id.gold);
            cashAmountText = dialogView.findViewById(R.id.cash_amount);
            receiveButton = dialogView.findViewById(R.id.immediately_receive);
            withdrawText = dialogView.findViewById(R.id.to_withdraw);
            closeView = dialogView.findViewById(R.id.closure);
            animImage = dialogView.findViewById(R.id.btn_anim_img);
            receiveButton.setOnClickListener(this);
            withdrawText.setOnClickListener(this);
            closeView.setOnClickListener(this);
            BrowserAlertDialog.BrowserAlertDialogBuilder builder
                    = new BrowserAlertDialog.BrowserAlertDialogBuilder(context);
            DialogRomAttribute romAttribute = new DialogRomAttribute();
            romAttribute.cancelable = true;
            romAttribute.secondaryGravity = DialogRomAttribute.CustomGravity.CENTER;

            builder.romAttribute(romAttribute);
            builder.setShouldFollowFontProgress(true);
            builder.customView(dialogView);
            dialog = builder.create();
            // Lets Back during the intro skip straight to the content.
            dialog.setOnKeyListener(new BackKeyListener(this));
            // A transparent window background leaves only the layout's own background visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();

            // GiftAnimationStarter plays the intro, and its end listener hands over to
            // startAnimations.
            ThreadManager.getInstance().postDelayed(
                    new GiftAnimationStarter(this), 200);
        } else {
            dialog.show();
        }

        // The gift request and exposure report below run on every show(), not just the first.
        String openId = CashTaskManager.getInstance().getOpenId();
        String token = CashTaskManager.getInstance().token;
        SkyGiftTaskCallback callback = new SkyGiftTaskCallback(this);
        VivoLog.i("NOVEL_CashTaskRequestUtils", "reportNewGift");
        JSONObject params = CashTaskUtils.buildCommonParams();
        // A failure to add either value is only logged; the request is still sent with the common
        // params.
        try {
            params.put("openId", openId);
            params.put("token", token);
        } catch (Exception e) {
            VivoLog.e("NOVEL_CashTaskRequestUtils", "append param error");
        }
        CashTaskUtils.postJsonRequest("https://api.example/core/sky/gift.do", params, callback);

        // reports the dialog exposure with the login state
        com.android.tools.r8.a_2.R0("login_status", CashTaskManager.getInstance().isLoggedIn() ? "1" : "0",
                "431|001|02|216");
        // dialogView is set on the first show(), so the skin is reapplied on every show after
        // that.
        if (dialogView != null) {
            parentContainer.setBackground(
                    SkinHelper.getDrawable(R.drawable.gift_from_heaven_dialog_bg));
            goldQuantityText.setTextColor(
                    SkinHelper.getColor(R.color.cash_task_new_user_benefits_gold));
            goldText.setTextColor(
                    SkinHelper.getColor(R.color.cash_task_new_user_benefits_text_color));
            cashAmountText.setTextColor(
                    SkinHelper.getColor(R.color.cash_task_new_user_benefits_text_color));
            withdrawText.setTextColor(
                    SkinHelper.getColor(R.color.cash_task_new_user_benefits_text_color));
            receiveButton.setTextColor(
                    SkinHelper.getColor(R.color.cash_task_new_user_benefits_receive));
            receiveButton.setBackground(
                    SkinHelper.getDrawable(R.drawable.gift_from_heaven_dialog_button_bg));
            closeView.setImageDrawable(
                    SkinHelper.getDrawable(R.drawable.gift_from_heaven_dialog_closure));

        }
        // The quotient passes through String.valueOf so BigDecimal sees the short decimal text:
        // 1234 gold at 100 per unit gives "12.34" and stays 12.34, whereas new BigDecimal(12.34)
        // would round down to 12.33.
        BigDecimal decimal = new BigDecimal(String.valueOf((double) giftConfig.getPopupGoldNum() / (double) goldPerYuan));
        // ROUND_DOWN truncates, so 1999 at 1000 per unit becomes 1.99. Converting back to double
        // drops trailing zeros, so 1.50 prints as "1.5".
        double cash = decimal.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
        goldQuantityText.setText(String.valueOf(giftConfig.getPopupGoldNum()));
        cashAmountText.setText(SkinHelper.getFormattedString(
                R.string.cash_task_new_user_benefits_cash_amount, "" + cash));
        receiveButton.setText(giftConfig.getButtonTitle());
        // Records position 2 for this account whenever the dialog shows; the receive button
        // overwrites it with 1.
        CashTaskPrefs.setWelfarePagePosition(
                CashTaskManager.getInstance().getOpenId(), 2);
    }

    @Override
    public void onClick(View v) {
        // Matches on view ids, so the three clickable views need distinct ids; all three are bound
        // in show(), which must have run first.
        if (v.getId() == receiveButton.getId()) {
            clickArea = "2";
            // Both navigating branches call requestSignIn(null) before leaving and then release()
            // to close the dialog and stop the animators.
            CashTaskManager.getInstance().requestSignIn(null);
            String url = giftConfig.getUrl();
            NovelJumpUtils.jumpToNovelPage(
                    context, url);
            CashTaskPrefs.setWelfarePagePosition(
                    CashTaskManager.getInstance().getOpenId(),
                    1);
            release();
        } else if (v.getId() == withdrawText.getId()) {
            clickArea = "1";
            CashTaskManager.getInstance().requestSignIn(null);
            NovelJumpUtils.openCashOutPage(
                    context);
            release();
        } else if (v.getId() == closeView.getId()) {
            // Close only releases, with no navigation or sign-in request.
            clickArea = "3";
            release();
        }
        // reports the clicked area with the login state
        com.android.tools.r8.a_2.W0("login_status", !CashTaskManager.getInstance().isLoggedIn() ? "0" : "1",
                "click_area", clickArea, "431|001|01|216");
    }
}
