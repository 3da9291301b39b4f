/*
 * Runs a looping stream of short text tags that rise into a bottom-aligned strip. startBarrage
 * computes the faded colours once, clears old animators and child views, sets running, and lets
 * addNextItem build a styled RoundCornerTextView for the next item in circular order along with a
 * rise animator, which startBarrage then starts after 400 ms. playTranslateAnimation pushes a
 * shown tag one step further up after a one-second pause. Each animation entry point first checks
 * running, so stopBarrage, or the window becoming GONE, halts the chain: it clears the flag,
 * cancels every animator and removes all tag views. cardLayout, set by resetPosition, chooses the
 * card or non-card margins and vertical offsets.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;

import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.view.RoundCornerTextView;
import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CubicBezierInterpolator;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.common.utils.NovelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 弹幕组件
 */
public class AdIncentiveBarrageView extends RelativeLayout {

    /**
     * Copied from setBarrageItemList; an empty list makes startBarrage do nothing.
     */
    public List<CharSequence> items = new ArrayList<>();
    public AnimatorSet animatorSet;
    public boolean running = false;
    public boolean cardLayout;
    public BarrageListener barrageListener;
    public Context context;
    /**
     * Set only from a non-empty list and used as the wrap point for currentIndex.
     */
    public int itemCount;
    public int currentIndex;
    public ObjectAnimator riseAnimator;
    public ObjectAnimator translateAnimator;
    public int fadedBgColor;

    public int fadedTagColor;
    public ObjectAnimator fadeAnimator;

  /**
   * Moves a tag up 32 dp, from -36 to -68 dp in card layout or from -68 to -100 dp otherwise, over
   * 300 ms after a 1000 ms delay, first cancelling any earlier move.
   */
  public static void playTranslateAnimation(AdIncentiveBarrageView barrageTagsView, final RoundCornerTextView textView) {
        if (!barrageTagsView.running) {
            return;
        }
        if (null != barrageTagsView.translateAnimator) {
            barrageTagsView.translateAnimator.cancel();
        }
        float startY = -NovelUtils.dpToPx(barrageTagsView.getContext(), barrageTagsView.cardLayout ? 32 + 4 : 64 + 4);
        float endY = -NovelUtils.dpToPx(barrageTagsView.getContext(), barrageTagsView.cardLayout ? 64 + 4 : 96 + 4);
        barrageTagsView.translateAnimator = ObjectAnimator.ofFloat(textView, "translationY", startY, endY);
        barrageTagsView.translateAnimator.addUpdateListener(new BarrageGradientUpdateListener(barrageTagsView, startY, endY, textView));
        barrageTagsView.translateAnimator.setInterpolator(new CubicBezierInterpolator(0.28f, 0.85f, 0.3f, 1f));
        barrageTagsView.translateAnimator.setDuration(300);
        barrageTagsView.translateAnimator.setStartDelay(1000);
        barrageTagsView.translateAnimator.start();
        barrageTagsView.translateAnimator.addListener(new BarrageTranslateEndListener(barrageTagsView, textView));
    }


    public final void addNextItem() {
        if (!running) {
            return;
        }

        // Wraps circularly: with 3 items, index 3 becomes 0, the tag uses item 0 and currentIndex
        // moves on to 1.
        if (currentIndex >= itemCount) {
            currentIndex = 0;
        }
        final int i = currentIndex++;

        RoundCornerTextView textView = new RoundCornerTextView(context, null);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        // 主题设置
        ConcurrentHashMap<String, Typeface> typefaceCache = VivoFontHelper.typefaceCache;
        VivoFontHelper.applyFont(textView, 55, Typeface.DEFAULT);
        textView.setTextColor(SkinHelper.getColor(ColorResources.adsdk_incentive_card_tag));
        textView.setBgColor(SkinHelper.getColor(ColorResources.adsdk_incentive_barrage_background));
        textView.setPadding(NovelUtils.dpToPx(getContext(), 12), 0, NovelUtils.dpToPx(getContext(), 11), 0);
        textView.setHeight(NovelUtils.dpToPx(getContext(), 28));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Starts 28 dp down and hidden, matching the rise animation's starting offset.
        textView.setY(NovelUtils.dpToPx(getContext(), 28));
        textView.setVisibility(GONE);
        // The bounds check keeps a stale index from reading past a list that has shrunk, leaving
        // such a tag empty.
        if (items != null && items.size() > i) {
            CharSequence charSequence = items.get(i);
            textView.setText(charSequence);
        }
        // Click handling is added only when a listener is set.
        if (barrageListener != null) {
            textView.setOnClickListener(new BarrageClickListener(this));
        }
        addView(textView);
        // Checked again after the view is added, so a stop in between creates no animator.
        if (!running) {
            return;
        }

        float startY = NovelUtils.dpToPx(getContext(), 28);
        float endY = -NovelUtils.dpToPx(getContext(), 4);
        textView.setTag(-1);

        // Listeners are removed before cancelling so the old animator's callbacks cannot act on a
        // tag that is being replaced.
        if (riseAnimator != null) {
            riseAnimator.removeAllListeners();
            riseAnimator.cancel();
        }
        // Built but not started here; over 300 ms it lifts the tag from 28 dp below the resting
        // point to 4 dp above it.
        riseAnimator = ObjectAnimator.ofFloat(textView, "translationY", startY, endY);
        riseAnimator.setDuration(300);
        riseAnimator.setInterpolator(new CubicBezierInterpolator(0.28f, 0.85f, 0.3f, 1f));
        riseAnimator.addUpdateListener(new BarrageGradientListener(this, startY, endY, textView));
        riseAnimator.addListener(new BarrageFadeInListener(this, textView));
    }

    public AdIncentiveBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only GONE stops the barrage; becoming visible again does not restart it.
        if (visibility == GONE) {
            stopBarrage();
        }
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    public void resetPosition(boolean isCard) {
        LogUtils.debug("AdIncentiveBarrageView", "resetBarrageViewPosition");
        // Casts to ConstraintLayout parameters, so the parent must be a ConstraintLayout or a
        // ClassCastException is thrown.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.height = isCard ? SkinHelper.getDimensionPixelSize(DimenResourceIds.adsdk_incentive_card_barrage_height)
                : SkinHelper.getDimensionPixelSize(DimenResourceIds.adsdk_incentive_barrage_height);
        params.leftMargin =
            NovelUtils.dpToPx(getContext(), isCard ? 16 : 9);
        params.bottomMargin =
            NovelUtils.dpToPx(getContext(), isCard ? 8 : 12);
        setAlpha(1f);
        // Read by playTranslateAnimation to pick its vertical offsets.
        this.cardLayout = isCard;
    }

    public void startBarrage() {
        if (running) {
            return;
        }
        // Ignored while already running or when there is nothing to show.
        if (items.isEmpty()) {
            return;
        }

        // Faded colors are computed once, and 0 means not yet computed. Alpha is raised by 6.5%, up
        // to 255, so 200 becomes 213.
        if (fadedBgColor == 0) {
            int backgroundColor = SkinHelper.getColor(ColorResources.adsdk_incentive_barrage_background);
            fadedBgColor = ColorUtils.setAlphaComponent(backgroundColor,
                    Math.min(255, (int) (Color.alpha(backgroundColor) * 1.065f)));
        }
        if (fadedTagColor == 0) {
            int backgroundColor = SkinHelper.getColor(ColorResources.adsdk_incentive_card_tag);
            fadedTagColor = ColorUtils.setAlphaComponent(backgroundColor,
                    Math.min(255, (int) (Color.alpha(backgroundColor) * 1.065f)));
        }

        // Clears leftover animators and tag views before the new run sets running.
        cancelAnimations();
        LogUtils.debug("AdIncentiveBarrageView", "startBarrageViewAnimation");
        running = true;

        addNextItem();

        if (riseAnimator != null) {
            riseAnimator.setStartDelay(400);
            riseAnimator.start();
        }
    }

    public void stopBarrage() {
        LogUtils.debug("AdIncentiveBarrageView", "stopBarrageViewAnimation");
        running = false;
        cancelAnimations();
    }

    /**
     * Each animator has its listeners removed before cancel so no end callback schedules more
     * work, is then nulled, and finally every tag view is removed.
     */
    public final void cancelAnimations() {
        if (translateAnimator != null) {
            translateAnimator.removeAllListeners();
            translateAnimator.cancel();
            translateAnimator = null;
        }

        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fadeAnimator = null;
        }

        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }

        if (riseAnimator != null) {
            riseAnimator.removeAllListeners();
            riseAnimator.cancel();
            riseAnimator = null;
        }

        removeAllViews();
    }

    public void setBarrageItemList(List<String> barrageList) {
        if (barrageList != null && barrageList.size() > 0) {
            items.clear();
            items.addAll(barrageList);
            itemCount = barrageList.size();
        } else {
            // itemCount is left unchanged here; hasItems and startBarrage rely on items being
            // empty.
            items.clear();
        }
    }

    public void setBarrageListener(BarrageListener barrageListener) {
        this.barrageListener = barrageListener;
    }

    public AdIncentiveBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Aligns child tags to the bottom of the strip.
        setGravity(Gravity.BOTTOM);
    }

    /**
     * Has no methods; whether one is set decides if tags get a click listener.
     */
    public interface BarrageListener {
    }
}
