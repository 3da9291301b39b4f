/*
 * Shows the reader's top coin badge: a coin count or prompt text, a circle or rectangle progress
 * bar, and a login prompt when CashTaskManager reports no login. ViewStyle supplies resource ids,
 * with -1 meaning use the built-in default; refreshSkin applies them and picks currentProgressBar,
 * so progress calls do nothing before it runs. Coin changes go through setCoinNum, which animates
 * the count and passes each frame to setCoinNumTextInner. Text swaps that change width are posted
 * as ContentTransRunnable and guarded by isContentTransRunning. Each attached instance registers a
 * weak reference in ReaderTopViewManager.topViews and restores the shared progress from
 * coinStatus.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.ReadingTimeManager;
import com.vivo.vreader.novel.cashtask.utils.ReadingTimeRecorder.ReadingTimeSession;
import com.vivo.vreader.novel.reader.utils.ReaderTopViewManager;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.SafeClickListener;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class ReaderTopView extends FrameLayout {
    /**
     * Baseline minimum width of the coin layout; setCoinNumTextInner compares the layout's current
     * minimum width against it to decide whether to animate a text change.
     */
    public static final int minWidth = SkinHelper.getDimensionPixelSize(R.dimen.module_novel_reader_top_view_min_width);
    public static int getViewId() {
        return R.id.novel_reader_top_view;
    }
    public static int getVerticalReaderViewId() {
        return R.id.novel_vertical_reader_top_view;
    }

    public enum ProgressStyle {
        CIRCLE,
        RECT
    }

    /**
     * Every int field holds a resource id, and -1 means unset, so refreshSkin and
     * setCoinNumTextInner fall back to default resources or plain text formatting.
     */
    public static class ViewStyle {
        public int readerType = -1;
        public ProgressStyle progressStyle = ProgressStyle.CIRCLE;
        public int coinTextColor = -1;
        public int staticIconBg = -1;
        public int coinArrowIcon = -1;
        public int coinLayerBg = -1;
        public int rectProgressDrawable = -1;
        public int coinLayerBgDefault = -1;
    }

    /**
     * onTransEnd receives the animator, which is null when no animation ran, plus an action that
     * must be invoked to clear isContentTransRunning.
     */
    public interface ContentTransCallback {
        void onTransEnd(ViewStyle style, Animator animator, Action action);
        default void onTransStart(ViewStyle style) {}
    }
    public TextView coinNumText;
    public TextView coinGotText;
    public View coinLayer;
    public ImageView coinArrow;
    public ConstraintLayout coinNumLayout;
    /**
     * The style passed at construction; onTransStart in setCoinNumTextInner restores style to it,
     * because style itself is mutable.
     */
    public final ViewStyle initialStyle;
    public TextView measureView;
    public View coinOuter;
    /**
     * Natural width of coinGotText measured once at construction; WidthAnimStarter uses it as the
     * distance for its 0 to -width animation.
     */
    public int coinTextWidth;
    public ValueAnimator coinNumAnimator;
    public ValueAnimator contentTransAnimator;
    public ViewStyle style;
    public ValueAnimator loginGuideAnimator;
    public View containerView;
    public View coinNoTransView;
    public int lastCoinNum;
    public ProgressBar currentProgressBar;
    public ProgressBar rectProgressBar;
    /**
     * While true, setCoinNumTextInner ignores new text entirely, and ContentTransRunnable sets it
     * to true when it starts the animator.
     */
    public boolean isContentTransRunning;
    public ProgressBar circleProgressBar;
    public View staticIcon;
    public ValueAnimator progressAnimator;
    /**
     * -1 means no count received yet; the first setCoinNum then sets the text directly instead of
     * animating.
     */
    public int coinNum = -1;
    public BrowserLottieAnimationView goldSlideView;
    public boolean isProgressAnimating = true;

    public ReaderTopView(Context context, ViewStyle style) {
        super(context, null, 0);
        this.initialStyle = style;
        this.style = initialStyle;
        LayoutInflater.from(context).inflate(R.layout.layout_reader_top_view, this);
        containerView = findViewById(R.id.cl_novel_reader_top_container);
        coinLayer = findViewById(R.id.cl_novel_coin_layer);
        coinArrow = findViewById(R.id.iv_novel_coin_arrow);
        coinOuter = findViewById(R.id.cl_novel_coin_outer);
        coinGotText = findViewById(R.id.tv_novel_coin_got);
        staticIcon = findViewById(R.id.vw_reader_top_view_static_icon);
        circleProgressBar = findViewById(R.id.progress_bar_circle);
        // Both bars use 0..10000, so 10000 is full progress in completeProgress, getProgressValue
        // and the shared coinStatus.
        circleProgressBar.setMax(10000);
        rectProgressBar = findViewById(R.id.progress_bar_rect);
        rectProgressBar.setMax(10000);
        coinNumLayout = findViewById(R.id.rl_novel_coin_num);
        goldSlideView = findViewById(R.id.lottie_gold_slide);
        coinNumText = findViewById(R.id.tv_novel_coin_num);
        coinNoTransView = findViewById(R.id.vw_novel_coin_no_trans);

        // Marker read back by isCoinTextTagged.
        coinGotText.setTag("1");
        coinGotText.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coinTextWidth = coinGotText.getMeasuredWidth();
        // Signed-out users get the login guide; otherwise the gold-style prompt wins over a cached
        // count, and a cached count of -1 is treated as unknown and skipped.
        if (!CashTaskManager.getInstance().isLoggedIn()) {
            showLoginGuide();
        } else if (ReaderTopViewManager.getInstance().goldStyleEnabled) {
            coinNumText.setText(SkinHelper.getText(R.string.task_go_earn_gold));
        } else {
            int coinNum = ReaderTopViewManager.getInstance().coinNum;
            if (coinNum != -1) {
                setCoinNum(coinNum);
            }
        }

        // Must run last: it selects currentProgressBar and applies the style colours over what the
        // branches above set.
        refreshSkin();
    }

    private void setCoinNumTextInner(int i) {
        if (coinNumText == null || coinNumText.getLayoutParams() == null) {
            return;
        }
        // Negative counts are shown as 0.
        int coinNum = i < 0 ? 0 : i;
        com.android.tools.r8.a_2.O0("setCoinNumTextInner coinNum = ", coinNum, "ReaderTopView");
        // Highlight formatting is used only when the style supplies a coin layer background.
        String text = SkinHelper.formatString(style.coinLayerBg == -1 ? R.string.reader_gold_coin :
                R.string.reader_gold_coin_highlight, coinNum);

        // Shows the read-to-earn prompt instead of the count while the count is below
        // ReadingTimeManager's current gold, no reward is ready, and the gold-style flag has not
        // been stored as shown.
        if (coinNum < ReadingTimeManager.getInstance().getCurrentGoldNum()
                && !ReadingTimeManager.getInstance().hasRewardReady()
                && !BookshelfSp.SP.getBoolean("key_gold_style_has_show", false)) {
            text = SkinHelper.getString(R.string.task_read_earn_gold);
        }
        // Only on the first text set with a highlight style, the layout's minimum width is widened
        // by the highlight text's extra width: minWidth 200, plain 80px, highlight 100px gives
        // 220.
        if (TextUtils.isEmpty(coinNumText.getText())
                && style.coinLayerBg != -1 && TextUtils.equals(text,
                SkinHelper.formatString(R.string.reader_gold_coin_highlight, coinNum))) {
            coinNumLayout.setMinWidth(minWidth - measureTextWidth(
                    SkinHelper.formatString(R.string.reader_gold_coin, coinNum)) + measureTextWidth(text));
        }
        if (!isContentTransRunning) {
            // The text is set directly for highlight styles, when the minimum width is still the
            // baseline, or when the text is unchanged; otherwise the change is animated.
            if (style.coinLayerBg != -1 || coinNumLayout.getMinWidth() == minWidth
                    || TextUtils.equals(text, coinNumText.getText())) {
                coinNumText.setText(text);
            } else {
                startContentTransAnim(text, new ContentTransCallback() {
                    @Override
                    public void onTransStart(ViewStyle style) {
                        // Puts the view back on its construction-time style before the width
                        // animation begins.
                        ReaderTopView.this.style = initialStyle;
                    }

                    @Override
                    public void onTransEnd(ViewStyle style, Animator animation, Action resetCallback) {
                        // The action clears isContentTransRunning; skipping it would block every
                        // later coin text update.
                        resetCallback.invoke();
                    }
                });
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshSkin();
        boolean added = false;
        // Registers this view at most once, however many times it is attached.
        for (WeakReference<ReaderTopView> reference : ReaderTopViewManager.topViews) {
            if (reference != null && reference.get() == this) {
                added = true;
                break;
            }
        }
        if (!added) {
            ReaderTopViewManager.topViews.add(new WeakReference<>(this));
            VLog.d("ReaderTopViewManager", "added, view count:" + ReaderTopViewManager.topViews.size());
        }
        // -1 means no shared progress yet, so the bar keeps whatever it already shows.
        int coinStatus = ReaderTopViewManager.getInstance().coinStatus;
        if (coinStatus != -1) {
            setProgress(coinStatus);
        }
        // Each attach posts a new ReadingTimeSession on the default EventBus.
        EventBus.getDefault().post(new ReadingTimeSession());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the progress animator so it does not keep updating a detached view.
        stopProgressAnim();
        try {
            for (WeakReference<ReaderTopView> reference : ReaderTopViewManager.topViews) {
                // Also drops references whose view has already been collected, keeping the list
                // from growing.
                if (reference != null && (reference.get() == this || reference.get() == null)) {
                    ReaderTopViewManager.topViews.remove(reference);
                }
            }
            VLog.d("ReaderTopViewManager", "removed, view count:" + ReaderTopViewManager.topViews.size());
        } catch (Exception e) {
            // removing while iterating may throw; the failure is ignored
        }
    }

    /**
     * Returns the natural single-line width of text as coinNumText would draw it, including its
     * horizontal padding.
     */
    public final int measureTextWidth(CharSequence text) {
        // Lazily builds an offscreen TextView copying coinNumText's size, font padding, max lines,
        // paint flags, letter spacing and padding, so coinNumText must be non-null on the first
        // call.
        if (measureView == null) {
            measureView = new TextView(getContext());
            measureView.setTextSize(TypedValue.COMPLEX_UNIT_PX, coinNumText.getTextSize());
            measureView.setLayoutParams(coinNumText.getLayoutParams());
            measureView.setIncludeFontPadding(coinNumText.getIncludeFontPadding());
            measureView.setMaxLines(coinNumText.getMaxLines());
            measureView.setPaintFlags(coinNumText.getPaintFlags());
            measureView.setLetterSpacing(coinNumText.getLetterSpacing());
            measureView.setPadding(coinNumText.getPaddingLeft(), coinNumText.getPaddingTop(),
                    coinNumText.getPaddingRight(), coinNumText.getPaddingBottom());
        }
        measureView.setText(text);
        // UNSPECIFIED specs let the view take its full content width, unconstrained by the real
        // layout.
        measureView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return measureView.getMeasuredWidth();
    }

    /**
     * True only when coinGotText still carries the "1" tag set in the constructor.
     */
    public final boolean isCoinTextTagged() {
        return coinGotText != null && TextUtils
                .equals(String.valueOf(coinGotText.getTag()), "1");
    }

    /**
     * Applies the current style to every child view; each view is null-checked, and nothing
     * happens once the context is no longer alive.
     */
    public void refreshSkin() {
        if (!AdSdkUtils.isContextAlive(getContext())) {
            return;
        }
        if (rectProgressBar != null && circleProgressBar != null
                && coinOuter != null && staticIcon != null) {
            // With a coin layer background set, both progress displays are hidden and only the
            // static icon or text remains.
            if (style.progressStyle == ProgressStyle.RECT) {
                rectProgressBar.setVisibility(style.coinLayerBg == -1 ? View.VISIBLE : View.INVISIBLE);
                coinOuter.setVisibility(View.INVISIBLE);
                staticIcon.setVisibility(View.VISIBLE);
                // currentProgressBar is assigned only here, so setProgress and completeProgress
                // reach a bar only after the first refreshSkin.
                currentProgressBar = rectProgressBar;
            } else {
                rectProgressBar.setVisibility(View.INVISIBLE);
                coinOuter.setVisibility(style.coinLayerBg != -1 ? View.INVISIBLE : View.VISIBLE);
                staticIcon.setVisibility(View.INVISIBLE);
                currentProgressBar = circleProgressBar;
            }
        }
        if (coinLayer != null) {
            // Prefers the style's layer background, then its default background, then the built-in
            // drawable.
            if (style.coinLayerBg != -1) {
                coinLayer.setBackground(NovelSkinResources.getDrawable(style.coinLayerBg));
            }
            else if (style.coinLayerBgDefault != -1) {
               coinLayer.setBackground(NovelSkinResources.getDrawable(style.coinLayerBgDefault));
            } else {
                coinLayer.setBackground(
                        NovelSkinResources.getDrawable(R.drawable.novel_reader_top_coin_bg));
            }
        }
        if (staticIcon != null) {
            if (style.staticIconBg != -1) {
                staticIcon.setBackground(NovelSkinResources.getDrawable(style.staticIconBg));
            } else {
                staticIcon.setBackground(
                        NovelSkinResources.getDrawable(R.drawable.ic_reader_top_week_task_complete_coin));
            }
        }
        if (coinNumText != null) {
            if (style.coinTextColor != -1) {
                coinNumText.setTextColor(
                        NovelSkinResources.getThemeOrAppColor(style.coinTextColor));
            } else {
                coinNumText.setTextColor(
                        NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_gold_text_color));
            }
        }
        if (coinGotText != null) {
            coinGotText.setTextColor(NovelSkinResources
                    .getThemeOrAppColor(R.color.module_novel_reader_gold_text_color));
        }
        if (coinArrow != null) {
            if (style.coinArrowIcon != -1) {
                coinArrow.setImageDrawable(NovelSkinResources.getDrawable(style.coinArrowIcon));
            } else {
                coinArrow.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.reader_top_gold_arrow));
            }
        }
        // The circle bar always uses its built-in drawable; only the rectangle bar takes a style
        // override.
        if (currentProgressBar != null) {
            if (currentProgressBar == circleProgressBar) {
                currentProgressBar.setProgressDrawable(
                        NovelSkinResources.getDrawable(R.drawable.novel_progress_circle));
            } else if (currentProgressBar == rectProgressBar) {
                if (style.rectProgressDrawable != -1) {
                    currentProgressBar.setProgressDrawable(
                            NovelSkinResources.getDrawable(style.rectProgressDrawable));
                } else {
                    currentProgressBar.setProgressDrawable(
                            NovelSkinResources.getDrawable(R.drawable.novel_reader_top_progressbar_rect_obtained));
                }
            }
        }
        if (coinNoTransView != null) {
            coinNoTransView.setBackground(
                    NovelSkinResources.getDrawable(R.color.novel_reader_coin_no_transparent_bg));
        }
    }

    /**
     * Stops any running progress animation and pins both the bar and the shared coinStatus at the
     * 10000 maximum, so views attached later also show it full.
     */
    public void completeProgress() {
        isProgressAnimating = false;
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (currentProgressBar != null) {
            currentProgressBar.setProgress(10000);
            ReaderTopViewManager.getInstance().coinStatus = 10000;
        }
    }

    public int getCoinNum() {
        return coinNum;
    }

    public ProgressStyle getProgressStyle() {
        return style.progressStyle;
    }

    /**
     * Reports 10000 (complete) when no bar has been chosen yet.
     */
    public int getProgressValue() {
        return currentProgressBar == null ? 10000 : currentProgressBar.getProgress();
    }

    public int getReaderType() {
        return style.readerType;
    }

    /**
     * Replaces the coin text with the login prompt, resets progress and the shared coinStatus to
     * 0, and hands goldSlideView to the manager.
     */
    public void showLoginGuide() {
        stopProgressAnim();
        if (coinNumText != null && coinNumText.getLayoutParams() != null) {
            // 设置新金币样式
            if (NovelBookshelfPrefs.isNewGoldStyleEnabled()) {
                coinNumText.setTextColor(SkinHelper.getColor(R.color.top_reader_view_highlight_red));
                coinArrow.setVisibility(View.GONE);
                staticIcon.setVisibility(View.VISIBLE);
                staticIcon.setBackground(NovelSkinResources
                        .getDrawable(R.drawable.ic_reader_top_week_task_complete_coin));
                coinLayer.setBackground(NovelSkinResources
                        .getDrawable(R.drawable.novel_reader_top_coin_bg_first));
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) coinNumText
                        .getLayoutParams();
                // A 4dp right margin is applied only on the new-style path.
                params.rightMargin = NovelUtils.dpToPx(getContext(), 4.0F);
                coinNumText.setLayoutParams(params);
            }
            coinNumText.setText(SkinHelper.getString(R.string.reader_login_and_get_gold));
            if (currentProgressBar != null) {
                currentProgressBar.setProgress(0);
            }
            ReaderTopViewManager.getInstance().coinStatus = 0;
            ReaderTopViewManager manager = ReaderTopViewManager.getInstance();
            manager.goldSlideLottieView = goldSlideView;
            // goldSlideShown is kept on the shared manager, so the delayed gold-slide runnable is
            // scheduled once across all views.
            if (!manager.goldSlideShown) {
                manager.goldSlideShown = true;
                // It runs 30 seconds later, and only while the manager's goldSlideLottieNum is
                // below 3.
                if (manager.goldSlideLottieNum < 3) {
                    ReaderTopViewManager.mainHandler.postDelayed(manager.goldSlideRunnable, 30000L);
                }
            }
        }
    }

    /**
     * Work is posted to the main thread, so the width measurements and animator setup run later,
     * not inside this call.
     */
    public void startContentTransAnim(String text, ContentTransCallback callback) {
        VLog.i("ReaderTopView", "startContentTransAnim : " + text);
        ThreadManager.getInstance().postToMainThread(new ContentTransRunnable(this, callback, text));
    }

    public void stopProgressAnim() {
        if (progressAnimator == null) {
            return;
        }
        VLog.d("ReaderTopView", "stopProgressAnim");
        isProgressAnimating = false;
        progressAnimator.cancel();
    }

    /**
     * Animates the displayed count from the old value to the new one over 600ms; each frame
     * rewrites the text through setCoinNumTextInner.
     */
    public void setCoinNum(int coinNum) {

        if (this.coinNum == -1) {
            setCoinNumTextInner(coinNum);
        } else if (this.coinNum != coinNum) {
            if (coinNumAnimator == null) {
                lastCoinNum = this.coinNum;
                VLog.i("ReaderTopView", "mLastCoinNum = " + lastCoinNum + ",coinNum = " + coinNum);
                // Old 50 and new 0 gives a range of 0 to 50, so the text counts upward and the
                // last frame shows 50.
                if (coinNum == 0) {
                    coinNumAnimator = ValueAnimator.ofInt(0, this.coinNum);
                } else {
                    coinNumAnimator = ValueAnimator.ofInt(this.coinNum, coinNum);
                }
                coinNumAnimator.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
                coinNumAnimator.setDuration(600);
                // The update listener is added only when the animator is created and stays
                // attached when it is reused.
                coinNumAnimator.addUpdateListener(animation -> {
                    lastCoinNum =  (int) animation.getAnimatedValue();
                    setCoinNumTextInner(lastCoinNum);
                });
                coinNumAnimator.start();
            } else if (!coinNumAnimator.isRunning()){
                coinNumAnimator.setIntValues(this.coinNum, coinNum);
                coinNumAnimator.start();
            }
        }
        // Stored unconditionally, so later calls compare against the latest requested value, not
        // the one on screen.
        this.coinNum = coinNum;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is attached to the inner container, not to this view, and wrapped in
        // SafeClickListener; a null listener leaves any existing one in place.
        if (containerView != null && l != null) {
            SafeClickListener safeClickListener = new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    l.onClick(v);
                }
            };
            containerView.setOnClickListener(safeClickListener);
        }
    }

    /**
     * Unlike ProgressUpdateListener, this does not update the shared coinStatus.
     */
    public void setProgress(int progress) {
        if (currentProgressBar == null) {
            return;
        }
        currentProgressBar.setProgress(progress);
    }

}
