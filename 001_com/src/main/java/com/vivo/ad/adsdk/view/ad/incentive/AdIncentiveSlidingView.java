/*
 * A sliding bottom sheet for an incentive ad: an AdSlidingLayout holding a detail card and a
 * header with back, close, title and avatar views. show sizes the layout from the fold height and
 * the parent's measured height and, when it is closed, expands it; collapseSliding, reset and hide
 * close or reset it again. applySlidingState resizes the header for a sliding state and forwards
 * that state to the container. The barrageRunning flag lets pauseContainer and resumeContainer
 * post their tasks only on a real change, and resuming is allowed only while the layout is in
 * state 3, 4 or 5. updateBackButton animates the header between back and close modes, keyed on a
 * Boolean tag stored on backView.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.view.RoundImageView;
import com.vivo.ad.adsdk.core.config.AdsdkConfig;
import com.vivo.ad.adsdk.view.ad.slidinglayout.AdSlidingLayout;
import com.vivo.ad.adsdk.video.player.presenter.SlideListener;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;

public class AdIncentiveSlidingView extends FrameLayout {
    public AdSlidingLayout slidingLayout;
    public View topAnimContainer;
    public RelativeLayout detailContainer;
    public View detailTop;
    public TextView titleView;
    public RoundImageView titleAvatar;
    public ImageView backView;
    public ImageView closeView;
    public AdIncentiveSlidingCard card;

    /**
     * setTopSpace(false) applies this value as the layout's top space; setTopSpace(true) uses 0
     * instead.
     */
    public int topSpaceHeight;

    /**
     * Read by AdIncentiveSlidingPauseTask when it runs to decide whether to log a pause.
     */
    public boolean isResumed;
    /**
     * True between a resumeContainer that posted its task and the next pauseContainer; it makes
     * each of them post at most once per change.
     */
    public boolean barrageRunning;
    public AdButtonModel adModel;

    public AdIncentiveSlidingContainer container;
    /** Set once the ad's data is bound to the card, so it is bound only once. */
    public boolean dataBound;
    /** Height of the open sliding page in pixels (immersive or normal). */
    public int slidingHeight;

    public static final int DEFAULT_STATE = 0;
    /**
     * Replaced on every effective updateBackButton call and cancelled when the view is detached.
     */
    public AnimatorSet titleAnimator;
    public boolean adVisible = true;
    public SlidingViewListener slidingListener;
    /**
     * Set when a header animation starts and cleared by an alpha animator's end callback.
     */
    public boolean titleAnimating;
    public boolean interceptTouchDown;

    public AdIncentiveSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdIncentiveSlidingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Both constructors call this, so every view must exist in the inflated layout; the listeners
     * below are attached once here.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.adsdk_incentive_sliding_view, this);
        slidingLayout = findViewById(AdsdkResourceIds.adsdk_incentive_sliding);
        topAnimContainer = findViewById(AdsdkResourceIds.adsdk_incentive_top_anim_container);

        detailContainer = findViewById(AdsdkResourceIds.adsdk_incentive_detail_container);
        detailTop = findViewById(AdsdkResourceIds.adsdk_incentive_detail_top);
        detailTop.setOnClickListener(NoopClickListener.instance);
        titleView = findViewById(AdsdkResourceIds.adsdk_incentive_detail_title);
        titleAvatar = findViewById(AdsdkResourceIds.adsdk_incentive_detail_title_avatar);
        backView = findViewById(AdsdkResourceIds.adsdk_incentive_back);
        // The tag seeds the back-button state as a Boolean; updateBackButton unboxes it, and
        // starting at FALSE makes a first call with canGoBack false do nothing.
        backView.setTag(Boolean.FALSE);
        closeView = findViewById(AdsdkResourceIds.adsdk_incentive_close);
        closeView.setImageResource(DrawableResources.adsdk_icon_close);

        card = findViewById(AdsdkResourceIds.adsdk_incentive_detail_card);

        slidingLayout.setChildScrollListener(new SlidingCallbackAdapter(this));
        slidingLayout.setSlideListener(new SlidingCallback(this));

        if (backView != null) {
            backView.setOnClickListener(new CloseClickListener(AdIncentiveSlidingView.this));
        }

        if (closeView != null) {
            closeView.setOnClickListener(new SlidingClickListener(AdIncentiveSlidingView.this));
        }

        if (card != null) {
            // The card click goes through slidingListener, cast to SlideListener to reach its
            // presenter, and reports with the same arguments as a barrage click.
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (slidingListener != null) {
                        ((SlideListener) slidingListener).presenter.reportClickAndJump(0, "10");
                    }
                }
            });
            card.setCardListener(new CardCallbackAdapter(this));
        }
    }

    /**
     * State 2 gives the header the fold height (212 dp for a valid model, else 204 dp); every
     * other state gives it 54 dp.
     */
    public static void applySlidingState(AdIncentiveSlidingView view, int slidingState) {
        if (slidingState == 2) {
            view.detailTop.setLayoutParams(new RelativeLayout.LayoutParams(-1, view.getFoldHeight()));
        } else {
            view.detailTop.setLayoutParams(new RelativeLayout.LayoutParams(-1, NovelUtils.dpToPx(view.getContext(), 54)));
        }
        if (view.container != null) {
            view.container.setSlidingState(slidingState);
        }
    }

    /**
     * Example: a valid model gives 204 + 8 = 212 dp; no model or an invalid one stays at 204 dp;
     * the result is converted to pixels.
     */
    private int getFoldHeight() {
        int height = 204;
        if (adModel != null && adModel.isValid()) {
            height += 8;
        }
        return NovelUtils.dpToPx(getContext(), height);
    }

    /**
     * The parent must be a View that has already been measured, since its measured height sizes
     * the layout; style, fold height and parent height are set before any expansion so it opens
     * with them.
     */
    public void show() {
        setVisibility(VISIBLE);
        slidingLayout.setStyle(1);
        slidingLayout.setFoldHeight(getFoldHeight());
        slidingLayout.setParentHeight(((View) getParent()).getMeasuredHeight());
        // Expansion runs only from the closed state 0; when the layout is already open, show only
        // updates its sizing.
        if (slidingLayout.getCurrentState() == 0) {
            card.setVisibility(VISIBLE);
            // open the closed layout with a 300 ms slide of its first child
            View childAt = slidingLayout.getChildAt(0);
            if (slidingLayout.dragHelper != null) {
                AdSlidingLayout.expandLayout(slidingLayout, childAt);
            }
        }
    }

    /**
     * A missing layout reports 0, the same as closed, so reset then does nothing.
     */
    public int getCurrentState() {
        if (slidingLayout == null) {
            return 0;
        }
        return slidingLayout.getCurrentState();
    }

    public AdIncentiveDownloadButton getDownloadBtn() {
        return card == null ? null : card.getDownloadBtn();
    }

    /**
     * Closing over 300 ms is animated only from states 3, 4 or 5, the same states in which
     * resumeContainer lets the barrage resume.
     */
    public final void collapseSliding() {
        if (slidingLayout != null
                && (slidingLayout.getCurrentState() == 4
                || slidingLayout.getCurrentState() == 3
                || slidingLayout.getCurrentState() == 5)) {
            slidingLayout.animateClose(300);
        }
    }

    /**
     * 174 dp, or 182 dp for a valid model, which keeps the margin 30 dp below the fold height in
     * both cases (204 - 174 and 212 - 182).
     */
    public int getSlidingTopContainerBottomMargin() {
        int margin = 174;
        if (adModel != null && adModel.isValid()) {
            margin += 8;
        }
        return NovelUtils.dpToPx(getContext(), margin);
    }

    /**
     * When getCurrentState returns something other than 0, slidingLayout is non-null, so the call
     * below has a layout.
     */
    public void reset() {
        if (getCurrentState() == 0) {
            return;
        }
        slidingLayout.reset();
    }

    /**
     * Uses the parameter, not the adModel field it shadows; an element view already shown is
     * refreshed, otherwise it receives a snapshot of the model's app info.
     */
    public void showAdElementInfo(AdButtonModel adModel) {
        if (card != null && adModel != null && adModel.isValid()) {
            TextView adElementView = card.elementTextView;
            if (adElementView != null) {
                if (adElementView.getVisibility() == VISIBLE) {
                    VivoLog.i("AdIncentiveSlidingDefaultCard", "AdElementTextView has shown");
                    card.elementTextView.refresh();
                } else {
                    card.elementTextView.setAdImportantInfo(new AppInfoSnapshot(adModel.getModel().appInfo));
                }
            }
        }
    }

    /**
     * The header changes only when canGoBack differs from the Boolean tag on backView, so repeated
     * calls with the same value do nothing.
     */
    public final void updateBackButton(boolean canGoBack) {
        if (closeView == null || backView == null
                || titleView == null || titleAvatar == null) {
            return;
        }

        com.android.tools.r8.a_2.l(new StringBuilder().append("receiveTitle canGoBack:").append(canGoBack)
                .append(" backIV.getTag:").append(backView.getTag()).append(" isShowAnim:"), titleAnimating, "AdIncentiveSlidingView");
        if ((boolean) backView.getTag() == canGoBack) {
            return;
        }

        titleAnimating = true;
        backView.setTag(canGoBack);
        if (titleAnimator == null) {
            titleAnimator = new AnimatorSet();
        }
        if (titleView.getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams)titleView.getLayoutParams()).rightMargin = canGoBack? NovelUtils.dpToPx(getContext(), 60) : 0;
            titleView.requestLayout();
        }
        // The previous run is cancelled before a fresh set is configured and started.
        titleAnimator.cancel();
        titleAnimator = new AnimatorSet();
        titleAnimator.setDuration(300);
        // When canGoBack is true, back fades in, close fades out and the title and avatar move 32
        // dp right; false runs each the other way, all over 300 ms.
        titleAnimator.play(createAlphaAnimator(backView, canGoBack))
                .with(createTranslationAnimator(titleView, canGoBack))
                .with(createAlphaAnimator(closeView, !canGoBack))
                .with(createTranslationAnimator(titleAvatar, canGoBack));
        titleAnimator.start();
    }

    /**
     * Fades from 0 to 1 when visible is true, 1 to 0 otherwise; the view is made VISIBLE at start
     * so a fade-in can be seen, and GONE at the end when hidden.
     */
    public final ValueAnimator createAlphaAnimator(final View view, final boolean visible) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", visible ? 0f : 1f, visible ? 1f : 0f);
        animator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.6f, 1f));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both alpha animators in the set clear titleAnimating here when they end.
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
                titleAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }

    /**
     * When canGoBack is true the view moves from 0 to 32 dp along X; when false it returns from 32
     * dp to 0.
     */
    public final ValueAnimator createTranslationAnimator(final View view, final boolean canGoBack) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                canGoBack ? 0f : NovelUtils.dpToPx(getContext(), 32),
                canGoBack ? NovelUtils.dpToPx(getContext(), 32) : 0f);
        animator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.6f, 1f));
        return animator;
    }

    public final void setBackgroundAlpha(float alpha) {
        if (slidingLayout != null) {
            // Alpha 0 gives black at alpha 178, 1 gives fully transparent, and 0.5 gives (int) 89.
            slidingLayout.setBackgroundColor(Color.argb((int) (178 * (1 - alpha)), 0, 0, 0));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the header animation so its callbacks do not keep changing views after detach.
        if (titleAnimator != null) {
            titleAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * The flag is cleared before posting, so a second call before the task runs posts nothing
     * more.
     */
    public void pauseContainer() {
        if (!barrageRunning) {
            return;
        }
        barrageRunning = false;
        Runnable r = new AdIncentiveSlidingPauseTask(this);
        ThreadManager.getInstance().postToMainThread(r);
    }

    public void resumeContainer() {
        if (barrageRunning) {
            return;
        }
        // Resuming requires an open state 3, 4 or 5; the flag is set only once a task is actually
        // posted.
        if (slidingLayout == null
                || (slidingLayout.getCurrentState() != 4
                && slidingLayout.getCurrentState() != 3
                && slidingLayout.getCurrentState() != 5)) {
            return;
        }

        barrageRunning = true;
        Runnable r = new ResumeTask(this);
        ThreadManager.getInstance().postToMainThread(r);
    }

    public void hide() {
        Runnable r;
        // The pause task is posted before the close task, so on the main thread the pause runs
        // first; both run after the view is already hidden and reset below.
        if (barrageRunning) {
            pauseContainer();

            r = new CloseTask(this);
            ThreadManager.getInstance().postToMainThread(r);
        }
        setVisibility(GONE);
        if (slidingLayout != null) {
            slidingLayout.reset();
        }
    }

    public void setSlidingListener(SlidingViewListener slidingListener) {
        this.slidingListener = slidingListener;
        if (slidingListener != null && card != null) {
            // Dislike visibility comes from the shared config and is applied only when a listener
            // is set and the card exists.
            card.setDislikeVisibility(AdsdkConfig.getInstance().isDislikeVisible());
        }
    }

    /**
     * Visible resumes and hidden pauses; each still passes through the flag and state checks of
     * those methods.
     */
    public void setAdVisible(boolean visible) {
        this.adVisible = visible;
        if (visible) {
            resumeContainer();
            return;
        }
        pauseContainer();
    }

    public void setTopLineVisibility(boolean visible) {
        if (card != null) {
            card.setTopLineVisibility(visible);
        }
    }

    public void setInterceptTouchDown(boolean intercept) {
        if (slidingLayout == null) {
            return;
        }
        slidingLayout.setInterceptTouchDown(intercept);
    }

    /**
     * Visible sets a top space of 0 and makes the top area a skip target; hidden applies
     * topSpaceHeight and removes the listener.
     */
    public void setTopSpace(boolean visible) {
        if (slidingLayout != null) {
            slidingLayout.setTopSpaceHeight(visible ? 0 : topSpaceHeight);
        }
        if (topAnimContainer != null) {
            topAnimContainer.setOnClickListener(visible ? new SkipClickListener(AdIncentiveSlidingView.this) : null);
            if (!visible) {
                // Setting a null listener leaves the view clickable, so clickability is turned off
                // explicitly.
                topAnimContainer.setClickable(false);
            }
        }
    }

    //region slidingListener
    public interface SlidingViewListener extends AdSlidingLayout.SlideListener {
    }
    //endregion
}
