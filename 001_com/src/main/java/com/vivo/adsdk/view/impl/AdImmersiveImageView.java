/*
 * Shows an immersive image ad with a seconds label and a progress bar while the item is selected,
 * and an optional ending card for the last three seconds. changeSelectStatusSlowly and onResume
 * drive handleCountdown. handleCountdown fixes the total time once through initTotalTime, starts a
 * CountDownTimer from the saved remaining time and schedules the download-button highlight.
 * Deselection and onPause cancel both the timer and the pending highlight. Each tick stores the
 * remaining time in the template's imageAdTime, so a later start continues from there. When the
 * timer finishes, that value is reset to the full total and an AdImmersivePlayEndObject is handed
 * to c.
 */
package com.vivo.adsdk.view.impl;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.view.AdImmersiveEndingCardController;
import com.vivo.adsdk.view.AspectRatioImageView;
import com.vivo.adsdk.view.download.btn.ADAppDownButtonNew;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.browser.sdk.ad.R;

import org.greenrobot.eventbus.c;

public class AdImmersiveImageView extends AdImmersiveView {
    public static final String TAG = "AdImmersiveImageView";

    /**
     * Countdown length in seconds, used until initTotalTime replaces it.
     */
    public static final int DEFAULT_TOTAL_TIME = 5;

    public AspectRatioImageView mImageView;
    public TextView mTxtAdDuration;
    public ProgressBar mProgressAdTime;
    public TextView mAdTitleText;
    public VivoAdTemplate mVivoAdTemplate;

    public CountDownTimer mDownTimer;
    /**
     * Last selection state given to handleCountdown; onResume restarts the countdown only while it
     * is true.
     */
    public boolean isSelect = false;

    public int mTotalTime = DEFAULT_TOTAL_TIME;
    /**
     * Set after the first initTotalTime that has a template, so the total stays fixed for this
     * view; reset clears it.
     */
    public volatile boolean isInitTotalTime = false;

    public AdImmersiveImageView(@NonNull Context context) {
        super(context);
    }

    public AdImmersiveImageView(@NonNull Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    public AdImmersiveImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImmersiveImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int layoutId() {
        return R.layout.adsdk_image_ad_immersive;
    }

    @Override
    public void initImmersiveView() {
        mTxtAdDuration = findViewById(R.id.adsdk_txt_duration);
        mProgressAdTime = findViewById(R.id.adsdk_progress_time);
        mImageView = findViewById(R.id.adsdk_image);
        mAdTitleText = findViewById(R.id.adsdk_txt_title);
        mEndingCard = findViewById(R.id.after_ad_ending_card);
    }


    @Override
    public void updateImmersiveDate(AdTemplateBase adTemplate) {
        if (adTemplate instanceof VivoAdTemplate) {
            mVivoAdTemplate = (VivoAdTemplate) adTemplate;
            mAdTitleText.setText(adTemplate.getTitle());
            // Only the first image URL is loaded. A null or empty array leaves the image view
            // unchanged.
            if (mVivoAdTemplate.getImg() != null && mVivoAdTemplate.getImg().length > 0) {
                loadImage(mImageView, mVivoAdTemplate.getImg()[0]);
            }
            initEndingCard(mVivoAdTemplate.getAdModel());
        }
    }

    @Override
    public void onThemeChange(AdThemeManger.ThemeStyle current) {

    }

    @Override
    public void onImageModeChange(String type) {

    }

    @Override
    public void updateTheme() {
        super.updateTheme();
        mTxtAdDuration.setTextColor(Color.WHITE);
        mAdTitleText.setTextColor(Color.WHITE);
    }

    @Override
    public void updateTextView() {

    }

    /**
     * 没有图片时加载图片，取决于调用此方法时有没有网络
     */
    @Override
    public void handlerNetAvailable() {
        // Retries with the URL kept in the image view's tag. A null view or a tag that is not a
        // String means nothing is reloaded.
        if (mImageView != null && mImageView.getTag() instanceof String) {
            loadImage(mImageView, (String) mImageView.getTag());
        }
    }

    @Override
    public void initVivoClickListener() {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        cancelHighlightAnimator();
    }

    @Override
    public void changeSelectStatusSlowly(boolean isSelectVideo) {
        super.changeSelectStatusSlowly(isSelectVideo);
        LogUtils.e(TAG,"changeSelectStatusSlowly isSelectVideo="+isSelectVideo);
        handleCountdown(isSelectVideo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the timer without touching imageAdTime, which keeps the last tick's value for
        // onResume.
        cancelCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVivoAdTemplate != null) {
            // Rebuilds the ending card before the countdown may restart, so the card's visibility
            // matches the saved time.
            initEndingCard(mVivoAdTemplate.getAdModel());
        }
        if (mVivoAdTemplate != null && isSelect) {
            long imageAdTime = mVivoAdTemplate.imageAdTime;
            // Resumes only when a remaining time was saved (positive) or the saved time equals the
            // full total. A saved 0 means the countdown never started, and the view does not
            // restart in that case.
            if (imageAdTime > 0 || (imageAdTime == mTotalTime * 1000)) {
                handleCountdown(true);
            }
        }
    }

    private void showDurationAndProgress(boolean isShow) {
        int visible = isShow ? View.VISIBLE : View.GONE;
        mTxtAdDuration.setVisibility(visible);
        mProgressAdTime.setVisibility(visible);
    }

    private void changeCountdownText(long leftTime) {
        if (mTxtAdDuration == null || mProgressAdTime == null) {
            return;
        }
        //设置时间文本
        int currentSecond = ((int) (leftTime / 1000)) + 1;
        currentSecond = currentSecond <= mTotalTime ? currentSecond : mTotalTime;
        String text = currentSecond + "s";
        mTxtAdDuration.setText(text);

        //设置进度条
        long totalTime = mTotalTime * 1000;
        long passedTime = totalTime - leftTime;
        passedTime = passedTime < 0 ? 0 : passedTime;
        // Turns elapsed time into a 0–100 value. With a total of 8000 ms and 2000 ms left, 6000 ms
        // have passed, giving 0.75 and progress 75. A saved remaining time above the total is
        // clamped to 0 elapsed.
        float baifenbi = (passedTime * 1.0f) / totalTime;
        int progress = (int) (baifenbi * 100);
        mProgressAdTime.setProgress(progress);

        if (mVivoAdTemplate != null) {
            // Saved on every tick so that onResume and the next handleCountdown continue from this
            // point instead of starting over.
            mVivoAdTemplate.imageAdTime = leftTime;//保存剩余时间
            // 剩余3秒内展示结束页卡片
            if (mEndingCardController != null && leftTime <= 3000L
                    && mEndingCard.getVisibility() != View.VISIBLE) {
                mEndingCard.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initEndingCard(VivoAdModel adModel) {
        if (mEndingCardController != null) {
            // The controller is always dropped and rebuilt from the current model. The card is
            // hidden when the model no longer needs one.
            mEndingCardController = null;
        }
        //判断是否需要展示片尾
        if (AdImmersiveEndingCardController.needShowEndingCard(adModel)) {
            mEndingCardController = new AdImmersiveEndingCardController(mRootView, mVivoAdTemplate);
        } else {
            if (mEndingCardController != null) {
                mEndingCardController = null;
            }
            if (mEndingCard != null) {
                mEndingCard.setVisibility(View.GONE);
            }
        }
        if (mEndingCardController != null && mEndingCard != null && mTemplate instanceof VivoAdTemplate) {
            // Reads the remaining time from mTemplate. A value of 0 (never started) hides the
            // card; a value from 1 to 3000 ms shows it, so 2500 ms would show it.
            long imageAdTime = ((VivoAdTemplate) mTemplate).imageAdTime;
            //时间到达后，展示结束页卡片
            if (imageAdTime > 0 && imageAdTime <= 3000L) {
                mEndingCard.setVisibility(View.VISIBLE);
            } else {
                mEndingCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The highlight is scheduled only if the button exists, sPlaySeconds is positive, the status
     * is still 0 and the total exceeds the delay in whole seconds. For example, a 3000 ms delay
     * with an 8-second total passes (3 < 8). The status becomes 1 only when startHighlightAnimator
     * returns true, so a failed start stays eligible for a later try.
     */
    @Override
    public void startHighlight() {
        // 状态 0 表示高亮动画未展示，1 表示已展示
        if (mDownloadButton != null && ADAppDownButtonNew.sPlaySeconds > 0
                && mTemplate.mHighlightAnimatorStatus == 0
                && mTotalTime > (ADAppDownButtonNew.sPlaySeconds / 1000)) {
            mHighlightAnimator = () -> {
                if (mDownloadButton.startHighlightAnimator()) {
                    mTemplate.mHighlightAnimatorStatus = 1;
                }
            };
            mDownloadButton.postDelayed(mHighlightAnimator, ADAppDownButtonNew.sPlaySeconds);
        }
    }

    private void cancelCountdown() {
        if (mDownTimer == null) {
            return;
        }
        // This method returns early when there is no timer, so a pending highlight is removed here
        // only while a timer exists.
        if (mHighlightAnimator != null && mDownloadButton != null) {
            mDownloadButton.removeCallbacks(mHighlightAnimator);
        }
        mHighlightAnimator = null;
        mDownTimer.cancel();
        mDownTimer = null;
    }

    private void initTotalTime() {
        if (isInitTotalTime) {
            return;
        }
        if (mVivoAdTemplate != null) {
            int endingCardShowTime = 0;
            if (AdImmersiveEndingCardController.needShowEndingCard(mVivoAdTemplate.getAdModel())) {
                // 片尾卡片额外展示3秒
                endingCardShowTime = 3;
            }
            // The total is the configured play time plus 3 seconds when an ending card is needed:
            // config 5 gives 8 with a card and 5 without. Without a template the flag stays unset,
            // so the default remains and the next call tries again.
            int immersivePlayTime = AdSdk.getInstance().getIConfig().getImmersivePlayTime();
            mTotalTime = immersivePlayTime + endingCardShowTime;
            LogUtils.e(TAG,"mTotalTime="+mTotalTime+",endingCardShowTime="+endingCardShowTime);
            isInitTotalTime = true;
        }
    }

    public void handleCountdown(boolean isSelectVideo) {
        this.isSelect = isSelectVideo;
        if (!isSelectVideo) {
            cancelCountdown();
            showDurationAndProgress(false);
            return;
        }
        // Any running timer is cancelled before a new one is created, so two timers never update
        // the label at once.
        cancelCountdown();

        if (mVivoAdTemplate == null) {
            return;
        }
        initTotalTime();
        long imageAdTime = mVivoAdTemplate.imageAdTime;
        // A saved 0 means the countdown has not started yet, so it runs from the full total.
        if (imageAdTime == 0) { //默认加载状态
            imageAdTime = mTotalTime * 1000;
        }
        // The tick interval is one hundredth of the total, in integer maths. An 8-second total
        // gives 80 ms, in step with the 0–100 progress scale.
        mDownTimer = new CountDownTimer(imageAdTime, mTotalTime * 1000 / 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                changeCountdownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showDurationAndProgress(false);
                // Stores the full total so the next selection starts a complete countdown again.
                mVivoAdTemplate.imageAdTime = mTotalTime*1000;
                if (mHighlightAnimator != null && mDownloadButton != null) {
                    mDownloadButton.removeCallbacks(mHighlightAnimator);
                }
                mHighlightAnimator = null;
                c.b().b(new AdImmersivePlayEndObject());
            }
        };
        showDurationAndProgress(true);
        mDownTimer.start();
        startHighlight();
        if (mEndingCard != null) {
            //时间到达后，展示结束页卡片
            if (mEndingCardController == null || imageAdTime > 3000L) {
                mEndingCard.setVisibility(View.GONE);
            } else {
                mEndingCard.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void reset() {
        // Clears only the latch, so the next initTotalTime reads the configuration again. The
        // saved remaining time and any timer stay as they are.
        isInitTotalTime = false;
    }
}
