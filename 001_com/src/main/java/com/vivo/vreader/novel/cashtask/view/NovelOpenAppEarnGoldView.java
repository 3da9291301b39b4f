/*
 * Card asking the user to open an advertised app to earn gold. The constructor inflates its
 * layout, gives it bottom-aligned RelativeLayout params with 20 dp side margins and a 12 dp bottom
 * margin, and wires the click listeners. checkPendingReward turns awaitingCheck into rewardPending
 * when an ad is set and the user is logged in, and posts a FlagEvent if the ad's package is
 * installed. submitReward reports the task at most once per pending reward and then checks again.
 * Each time the card becomes visible it reports an event and restarts a 30-second
 * HideGoldViewRunnable, which detaching cancels.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.SerializableAd;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.eventbus.FlagEvent;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.greenrobot.eventbus.EventBus;

public class NovelOpenAppEarnGoldView extends CardView {
    public final Context context;
    public final ImageView icon;
    public final TextView title;
    public final TextView gold;
    public final TextView secondTitle;
    public TaskBean task;
    public CpdAdObject ad;
    public Callback2 callback;
    /**
     * Read only by checkPendingReward, and every call to it clears the flag, so one pending check
     * is used up by one call.
     */
    public boolean awaitingCheck;
    /**
     * Gates submitReward; it is true only after a check that found an ad, a context, a pending
     * check and a logged-in user.
     */
    public boolean rewardPending;

    /**
     * Created the first time the card becomes visible and reused after that, so removeCallbacks
     * can find the copy already posted.
     */
    public Runnable visibilityTimer;

    // 回调接口，通过 setCallback 设置
    public interface Callback2 {

    }

    public NovelOpenAppEarnGoldView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public NovelOpenAppEarnGoldView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_novel_open_app_earn_gold, this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Margins are converted from dp to pixels: 20 dp at the left and right, 0 at the top and
        // 12 dp at the bottom.
        layoutParams.setMargins(GeneralUtils.dpToPx(context, 20.0F),
                0, GeneralUtils.dpToPx(context, 20.0F), GeneralUtils.dpToPx(context, 12.0F));
        setRadius(GeneralUtils.dpToPx(context, 12.0F));
        setLayoutParams(layoutParams);
        icon = findViewById(R.id.iv_novel_open_app_icon);
        title = findViewById(R.id.tv_novel_open_app_title);
        gold = findViewById(R.id.tv_novel_open_app_gold);
        secondTitle = findViewById(R.id.tv_novel_open_app_second_title);
        // The whole card and the close button each get their own listener; the null check lets the
        // layout omit the close button.
        View closeBtn = findViewById(R.id.iv_novel_open_app_close);
        setOnClickListener(new CloseGoldViewClickListener(this));
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new CloseGoldViewSecondaryClickListener(this));
        }
    }

    /**
     * Every path clears awaitingCheck and sets rewardPending to the outcome. The installed-package
     * check and the FlagEvent happen only on the success path.
     */
    public void checkPendingReward() {
        boolean loginResource;
        if (ad == null || context == null
                || !(awaitingCheck && AccountManager.getInstance().isLogin())) {
            loginResource = false;
            awaitingCheck = false;
            rewardPending = loginResource;
            return;
        }
        loginResource = true;
        awaitingCheck = false;
        rewardPending = loginResource;
        if (com.vivo.ad.adsdk.download.AppStatusManager.INSTANCE.isInstalled(ad.packageName)) {
            EventBus.getDefault().post(new FlagEvent(true));
        }
    }

    /**
     * Reports only if a reward is pending, a task is set and its switchStatus is nonzero.
     * rewardPending is cleared right after, so a second call cannot report again, and the trailing
     * check leaves it false unless awaitingCheck was set again in between.
     */
    public void submitReward() {
        if (rewardPending && task != null && task.switchStatus != 0) {
            // The task carries a serializable form of the ad before it is handed to the report
            // call.
            task.mAd = SerializableAd.toSerializableAd(ad);
            com.vivo.vreader.common.utils.NovelUtils.reportTaskComplete(context, task, ad,
                    new OpenAppEarnGoldCallback(this));
            rewardPending = false;
        }
        checkPendingReward();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a timer posted while the card was visible from running after the view has left its
        // window.
        ThreadManager.getInstance().removeCallbacks(visibilityTimer);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only changes to VISIBLE start the timer; hiding the card does not cancel it here.
        if (visibility != View.VISIBLE) {
            return;
        }
        NovelReaderUtils.reportEvent("424|023|02|216", null);
        if (visibilityTimer == null) {
            visibilityTimer = new HideGoldViewRunnable(this);
        } else {
            // Becoming visible again restarts the 30-second window instead of queuing a second
            // copy.
            ThreadManager.getInstance().removeCallbacks(visibilityTimer);
        }
        ThreadManager.getInstance().postDelayed(visibilityTimer, 30000L);
    }

    public void setCallback(Callback2 listener) {
        this.callback = listener;
    }
}
