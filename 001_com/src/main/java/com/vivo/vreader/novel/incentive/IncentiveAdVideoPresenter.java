package com.vivo.vreader.novel.incentive;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.video.player.model.AdVideoModel;
import com.vivo.ad.adsdk.video.player.presenter.IncentiveAdDownloadPresenter2;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdObject;

/**
 * Controls drawn over the reward video of IncentiveActivity: the countdown until the reward, the
 * close tip, the click guide, the loading and cover views, the sound switch, the ending card and
 * the ad's own bottom (adPresenter). For an app ad the reward can also be earned by using the app:
 * experienceLeftTime counts down the time still to be spent in it.
 */
public class IncentiveAdVideoPresenter<T extends AdVideoModel> {
    private static final String TAG = "IncentiveAdVideoControllerViewPresenter";
    /** Time to spend in the advertised app for the reward. */
    private static final long EXPERIENCE_TIME = 15000L;

    /** Marker for the activity that hosts the controls. */
    public interface ActivityHost {
    }

    /** A tip line that shows the seconds still owed. */
    public final class TipText {
        public final TextView view;
        public final int formatRes;

        public TipText(TextView view, int formatRes) {
            this.view = view;
            this.formatRes = formatRes;
        }

        public void update() {
            if (view == null) {
                return;
            }
            int seconds = (int) Math.max(0, Math.ceil(experienceLeftTime / 1000.0));
            view.setText(SkinHelper.getFormattedString(formatRes, seconds));
            if (experienceLeftTime <= 0) {
                rewardReached = true;
            }
        }
    }

    public final View view;
    public final Context context;
    public final AdObject adObject;
    public final ActivityHost host;
    public final IncentiveAdDownloadPresenter2 adPresenter;
    public AdVideoModel videoModel;
    public AdVideoModel adVideoModel;

    public View countdownLayout;
    public View closeTipLayout;
    public View endingCardLayout;
    public View clickGuideLayout;
    public BrowserLottieAnimationView clickGuideAnimView;
    public View clickAreaView;
    public View loadingView;
    public View coverView;
    public ImageView soundIcon;
    public TipText rewardTipView;
    public TipText closeTipView;

    public boolean isComplete;
    public boolean rewardReached;
    public boolean isClickGuideShown;
    public boolean isMuted;
    public int playState;
    public long experienceLeftTime = EXPERIENCE_TIME;
    /** When the advertised app was first opened from here, and its use counted so far today. */
    public long firstOpenDownloadedAppTime;
    public long downloadedRewardAdLastAppExperienceTime;

    public IncentiveAdVideoPresenter(View view, AdObject adObject, ActivityHost host) {
        this.view = view;
        this.context = view.getContext();
        this.adObject = adObject;
        this.host = host;
        this.adPresenter = new IncentiveAdDownloadPresenter2(view, new IncentiveAdDownloadPresenter2.PresenterCallback() {
            @Override
            public void onIncentiveFinished() {
                // The ad was clicked and its flow handled: the guide has done its job.
                hideClickGuide();
            }

            @Override
            public boolean canReward() {
                return rewardReached || experienceLeftTime <= 0;
            }

            @Override
            public boolean isRewardable() {
                return !isComplete;
            }

            @Override
            public void onPageFinish() {
                leavePage();
            }

            @Override
            public void onSkip() {
                leavePage();
            }

            @Override
            public void onReplay() {
                // The reward page plays its video through PurePlayManager and offers no replay.
            }
        });
        countdownLayout = view.findViewById(R.id.incentive_countdown_layout);
        closeTipLayout = view.findViewById(R.id.incentive_close_tip_layout);
        endingCardLayout = view.findViewById(R.id.incentive_ending_card_layout);
        clickGuideLayout = view.findViewById(R.id.incentive_click_guide_layout);
        clickGuideAnimView = view.findViewById(R.id.incentive_click_guide_anim);
        clickAreaView = view.findViewById(R.id.incentive_click_area);
        loadingView = view.findViewById(R.id.incentive_loading);
        coverView = view.findViewById(R.id.incentive_cover);
        soundIcon = view.findViewById(R.id.incentive_sound_icon);
        rewardTipView = new TipText((TextView) view.findViewById(R.id.incentive_reward_tip),
                R.string.novel_continue_experience_to_earn_coin);
        closeTipView = new TipText((TextView) view.findViewById(R.id.incentive_close_tip),
                R.string.incentive_dialog_title_new);
        View experienceButton = view.findViewById(R.id.incentive_experience_button);
        if (experienceButton != null) {
            experienceButton.setOnClickListener(new IncentiveClickHandler(this));
        }
        if (clickAreaView != null) {
            clickAreaView.setOnClickListener(new IncentiveClickHandler(this));
        }
        if (soundIcon != null) {
            soundIcon.setOnClickListener(v -> setMuted(!isMuted));
        }
    }

    /** Leaves the page the way the back key does, so the close dialog still applies. */
    public void leavePage() {
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    public void bindVideoModel(AdVideoModel model) {
        this.videoModel = model;
        this.adVideoModel = model;
        bindAdPresenter();
    }

    /** Binds the ad's bottom area to the current video model (again after the page resumes). */
    public void bindAdPresenter() {
        if (videoModel != null) {
            adPresenter.bind(videoModel);
        }
    }

    public void setLoadingVisibility(int visibility) {
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }

    public void hideClickGuide() {
        if (clickGuideLayout != null) {
            clickGuideLayout.setVisibility(View.GONE);
        }
        if (clickGuideAnimView != null) {
            clickGuideAnimView.cancelAnimation();
        }
        if (clickAreaView != null) {
            clickAreaView.setBackgroundColor(0);
        }
    }

    public void setMuted(boolean muted) {
        isMuted = muted;
        if (soundIcon != null) {
            soundIcon.setImageDrawable(SkinHelper.getDrawable(muted ? R.drawable.icon_sound_close : R.drawable.icon_sound_open));
        }
    }

    /** The experience button or the click area: the ad is opened, and an installed app is timed. */
    public void onExperienceButtonClick(View clicked) {
        if (!(context instanceof Activity) || adObject == null) {
            return;
        }
        VivoLog.info(TAG, "onExperienceButtonClick");
        AdClickHandler.handleAdClick((Activity) context, adObject, "BOOKSTORE_READER", 22, 3005);
        if (adObject.appInfo != null && AppStatusManager.INSTANCE.isInstalled(adObject.appInfo.appPackage)
                && firstOpenDownloadedAppTime == 0L) {
            firstOpenDownloadedAppTime = System.currentTimeMillis();
        }
    }

    /** The user chose to go on after the close dialog: the tips show the time still owed. */
    public void onCloseDialogContinue(IncentiveAdDialog dialog) {
        rewardTipView.update();
        closeTipView.update();
    }

    /** Back from the advertised app: its use since it was opened here counts. */
    public void onHostStart() {
        if (adObject != null && adObject.appInfo != null && firstOpenDownloadedAppTime > 0L && !rewardReached) {
            ThreadManager.getInstance().runOnBackground(new ExperienceTimeUpdater(this, adObject, () -> {
                rewardTipView.update();
                closeTipView.update();
            }));
        }
        adPresenter.onResume();
    }

    public void onHostPause() {
        adPresenter.onPause();
    }

    public void onHostStop() {
    }
}
