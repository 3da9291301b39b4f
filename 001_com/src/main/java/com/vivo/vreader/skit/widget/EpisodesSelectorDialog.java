/*
 * Builds a bottom sheet inside a parent view showing a skit's cover, title, category label, update
 * state, episode count, a favourite button and a five-column episode grid. The constructor
 * inflates and binds every view and leaves the sliding layout invisible. A show animator driven by
 * ShowAnimationUpdateListener slides the sheet in, and either hideWithAnimation or a drag close
 * handled by EpisodesSlideListener removes it. During both animations the sheet's top edge is
 * reported to the callback, which is always used as an ActivityHolder. The favourite button's text
 * and styling mirror the activity's favored flag and are refreshed together after each toggle.
 */
package com.vivo.vreader.skit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.ui.widget.slidinglayout.DragHelper;
import com.vivo.vreader.common.ui.widget.slidinglayout.SlidingScroller;
import com.vivo.vreader.common.ui.widget.slidinglayout.ClosableSlidingLayout;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.common.RoundOutlineProvider;
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity;
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity.ActivityHolder;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.dialog.adapter.EpisodeSelectorAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EpisodesSelectorDialog implements View.OnClickListener {

    /**
     * Source of the cover URL, name, category, update status and chapter count shown in the sheet.
     */
    public final HuoshanSkitBean skitBean;
    /**
     * Adapter position the grid starts at; it is passed to the adapter and scrolled to in the
     * constructor.
     */
    public final int initialPosition;
    /**
     * Cast to ActivityHolder wherever it is used. The constructor dereferences it unchecked
     * through bindCollectState and updateCollectText, so it must be non-null by then.
     */
    public EpisodesDialogCallback callback;
    /**
     * Container the layout is inflated into; it must be a ViewGroup, because dialogView is later
     * removed from it through a cast.
     */
    public final View parentView;
    /**
     * Same object as parentView, since the layout is inflated with attachToRoot set to true.
     */
    public View rootView;
    /**
     * Inflated sheet root; removing it from parentView is the step that finally takes the sheet
     * off screen.
     */
    public View dialogView;
    public View contentLayout;
    public ClosableSlidingLayout slidingLayout;
    public TextView titleView;
    public ImageView closeButton;
    public ImageView coverView;
    public TextView skitTitleView;
    public TextView labelView;
    public View stateLine;
    public TextView stateView;
    public View numLine;
    public TextView numView;
    public View collectLayout;
    public ImageView collectIcon;
    public TextView collectButton;
    public View layoutBg;
    public RecyclerView recyclerView;
    /**
     * Set once the sheet has been removed; after that, animation frames stop reporting drag
     * offsets.
     */
    public boolean dismissed;
    /**
     * True whenever the grid is not at its very top; updateScrollState recomputes it.
     */
    public boolean scrolled;
    /**
     * Read when the hide animation ends and passed to onDialogClosed; only the close button sets
     * it.
     */
    public boolean closeRequested;
    /**
     * One label per episode, from "1" up to chapterCount.
     */
    public List<String> chapterLabels;
    public EpisodeSelectorAdapter adapter;
    public GridLayoutManager layoutManager;
    public final Context context;
    /**
     * Starts at 0, so the constructor builds labels only when the bean reports a different count.
     */
    public int chapterCount;
    /**
     * Cleared by hideWithAnimation and by onSlideClosed.
     */
    public boolean animating = false;
    /**
     * Hide animation, created anew on each hideWithAnimation call that passes the fast-click
     * check.
     */
    public ValueAnimator collapseAnimator;
    public ValueAnimator expandAnimator;
    /** Shown (from the start of the show animation until the hide animation ends). */
    public boolean showing;
    /** The hide animation is running. */
    public boolean hiding;
    /** An episode was picked in the sheet. */
    public boolean episodeSelected;
    public ValueAnimator showAnimator;
    /**
     * Calls updateScrollState on every onScrolled event it receives.
     */
    public final RecyclerView.OnScrollListener scrollListener;

    /**
     * Inflates and fills the whole sheet in one pass. The callback must already be a usable
     * ActivityHolder, because the favourite text and styling read its activity before the
     * constructor returns.
     */
    public EpisodesSelectorDialog(View view, HuoshanSkitBean skitBean, int i, EpisodesDialogCallback episodesDialogCallback) {
        this.chapterLabels = new ArrayList();
        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateScrollState(EpisodesSelectorDialog.this);
            }
        };
        this.parentView = view;
        this.skitBean = skitBean;
        this.initialPosition = i;
        this.callback = episodesDialogCallback;
        this.context = this.parentView.getContext();
        int countChapters = skitBean.chapterCount;
        // Labels are rebuilt only when the count differs from the field. A count of 3 yields "1",
        // "2", "3", while 0 or a negative count leaves the empty list created above.
        if (this.chapterCount != countChapters) {
            this.chapterCount = countChapters;
            this.chapterLabels = new ArrayList();
            int firstChapter = 1;
            while (firstChapter <= countChapters) {
                this.chapterLabels.add(firstChapter + "");
                firstChapter++;
            }
        }
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // With attachToRoot true the inflater returns parentView itself, so every lookup below
        // searches the whole parent.
        rootView = inflater.inflate(R.layout.skit_episodes_selector_dialog_layout, (ViewGroup) this.parentView, true);
        dialogView = rootView.findViewById(R.id.skit_episodes_sliding_root_layout);
        contentLayout = rootView.findViewById(R.id.skit_episodes_content_layout);
        slidingLayout = (ClosableSlidingLayout) rootView.findViewById(R.id.skit_episodes_sliding_layout);
        titleView = (TextView) rootView.findViewById(R.id.skit_episodes_dialog_title);
        closeButton = (ImageView) rootView.findViewById(R.id.skit_episodes_dialog_close);
        coverView = (ImageView) rootView.findViewById(R.id.skit_episodes_cover);
        skitTitleView = (TextView) rootView.findViewById(R.id.skit_episodes_selector_skit_title);
        labelView = (TextView) rootView.findViewById(R.id.skit_episodes_label);
        stateLine = rootView.findViewById(R.id.skit_episodes_state_line);
        stateView = (TextView) rootView.findViewById(R.id.skit_episodes_state);
        numLine = rootView.findViewById(R.id.skit_episodes_num_line);
        numView = (TextView) rootView.findViewById(R.id.skit_episodes_num);
        collectLayout = rootView.findViewById(R.id.skit_episodes_collect_layout);
        collectIcon = (ImageView) rootView.findViewById(R.id.skit_episodes_collect_icon);
        collectButton = (TextView) rootView.findViewById(R.id.skit_episodes_collect_button);
        layoutBg = rootView.findViewById(R.id.skit_episodes_layout_bg);
        // Hands the cover URL to the image loader, with skit_default_cover as the drawable used on
        // error.
        ImageLoadRequest imageLoadRequest = new ImageLoadRequest<>();
        imageLoadRequest.context = context;
        imageLoadRequest.url = this.skitBean.coverUrl;
        imageLoadRequest.errorResId = R.drawable.skit_default_cover;
        imageLoadRequest.imageView = coverView;
        ImageLoadHelper.loadImage(imageLoadRequest);

        skitTitleView.setText(this.skitBean.skitName);
        String category = this.skitBean.category;
        String[] split = null;
        // Only the second slash-separated segment is shown: for "a/b/c" the label reads "b". A
        // category that is empty or has no slash hides both the label and its divider line.
        if (!TextUtils.isEmpty(category)) {
            split = category.split("/");
        }
        if (split != null && split.length >= 2) {
            labelView.setText(split[1]);
            labelView.setVisibility(View.VISIBLE);
            stateLine.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
            stateLine.setVisibility(View.GONE);
        }
        // An updateStatus of 0 picks the writing string; any other value picks the finished
        // string.
        stateView.setText(SkinHelper.getString(this.skitBean.updateStatus == 0 ? R.string.skit_state_writing : R.string.skit_state_finish));
        numView.setText(SkinHelper.getFormattedString(R.string.skit_episode_count, Integer.valueOf(this.chapterCount)));

        updateCollectText();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.skit_episodes_selector);
        // Five columns; EpisodeGridItemDecoration divides by the same count when it finds the last
        // row.
        layoutManager = new GridLayoutManager(context, 5);
        recyclerView.addItemDecoration(new EpisodeGridItemDecoration(this));
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the initial position and a flag that is true outside night mode.
        adapter = new EpisodeSelectorAdapter(context, i, !SkinState.isNightMode(), new EpisodeItemListener(this));
        adapter.replaceItems(chapterLabels);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(i);
        // A control-point y of 1.16 lets the curve rise above 1, so the scroller can pass its
        // target slightly before settling.
        Interpolator fastOutExtraSlowInInterpolator = PathInterpolatorCompat.create(0.2f, 1.16f, 0.35f, 1.0f);
        DragHelper checkMultiStatusListener = slidingLayout.dragHelper;
        Context context2 = slidingLayout.getContext();
        checkMultiStatusListener.scroller = new SlidingScroller(context2, fastOutExtraSlowInInterpolator);
        slidingLayout.setCollapsible(true);
        slidingLayout.setNeedChangeDirection(false);
        slidingLayout.setChildScrollListener(new EpisodesChildScrollListener(this));
        slidingLayout.setSlideListener(new EpisodesSlideListener(this));
        // Kept invisible until the first show-animation frame with a measured height sets its
        // translation and makes it visible.
        slidingLayout.setVisibility(View.INVISIBLE);
        closeButton.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        layoutBg.setOnClickListener(this);
        ImageView imageView = coverView;
        int dimension = SkinHelper.getDimensionPixelOffset(R.dimen.margin6);
        // Rounds the cover corners only when the dimension resolves to a positive size.
        if (imageView != null && dimension > 0) {
            imageView.setOutlineProvider(new RoundOutlineProvider(dimension));
            imageView.setClipToOutline(true);
        }
        contentLayout.setBackground(SkinHelper.getDrawable(R.drawable.skit_filter_dialog_bg));
        titleView.setTextColor(SkinHelper.getColor(R.color.skit_filter_dialog_text_unselected_color));
        skitTitleView.setTextColor(SkinHelper.getColor(R.color.skit_filter_dialog_text_unselected_color));
        numLine.setBackgroundColor(SkinHelper.getColor(R.color.skit_episodes_selector_intro_line_color));
        stateLine.setBackgroundColor(SkinHelper.getColor(R.color.skit_episodes_selector_intro_line_color));
        closeButton.setImageDrawable(SkinHelper.getDrawable(R.drawable.skit_pop_close));
        labelView.setTextColor(SkinHelper.getColor(R.color.skit_episodes_selector_intro_line_color));
        stateView.setTextColor(SkinHelper.getColor(R.color.skit_episodes_selector_intro_line_color));
        numView.setTextColor(SkinHelper.getColor(R.color.skit_episodes_selector_intro_line_color));
        // setVerticalScrollbarThumbDrawable exists only from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (SkinState.isNightMode()) {
                recyclerView.setVerticalScrollbarThumbDrawable(SkinHelper.getDrawable(R.drawable.huoshan_skit_episodes_selector_scroll_bar_night));
            } else {
                recyclerView.setVerticalScrollbarThumbDrawable(SkinHelper.getDrawable(R.drawable.huoshan_skit_episodes_selector_scroll_bar));
            }
        }
        // Favourite styling is applied last, after the skin colours above.
        bindCollectState();
    }

    /**
     * Sets scrolled to false only when the first visible item is position 0 and the first child's
     * top is exactly 0. A layout manager result of -1 (no position) is clamped to 0, so the
     * child's top then decides. With an empty adapter there is no child, and scrolled becomes
     * true.
     */
    public static void updateScrollState(EpisodesSelectorDialog episodesSelectorDialog) {
        if (episodesSelectorDialog.recyclerView != null) {
            int firstVisibleItemPosition = 0;
            if (episodesSelectorDialog.adapter == null || episodesSelectorDialog.adapter.getItemCount() == 0) {
                firstVisibleItemPosition = Math.max(0, 0);
            } else {
                LinearLayoutManager linearLayoutManager = episodesSelectorDialog.layoutManager;
                if (linearLayoutManager instanceof GridLayoutManager) {
                    firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                } else if (linearLayoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                } else if ((Object) linearLayoutManager instanceof StaggeredGridLayoutManager) {
                    int[] iArr = ((StaggeredGridLayoutManager) (Object) linearLayoutManager).findFirstVisibleItemPositions(null);
                    if (iArr.length == 0) {
                        firstVisibleItemPosition = Math.max(0, 0);
                    } else {
                        int[] iArr2 = iArr;
                        Arrays.sort(iArr2);
                        firstVisibleItemPosition = Math.max(0, iArr2[0]);
                    }
                }
                firstVisibleItemPosition = Math.max(0, firstVisibleItemPosition);
            }
            if (firstVisibleItemPosition != 0) {
                episodesSelectorDialog.scrolled = true;
                return;
            }
            // At position 0, a partly scrolled first row shows up as a non-zero top.
            View childAt = episodesSelectorDialog.recyclerView.getChildAt(0);
            episodesSelectorDialog.scrolled = (childAt == null || childAt.getTop() != 0);
        }
    }

    /**
     * Slides the sheet down over 300 ms with deceleration and then removes it. A call that
     * CommonUtils.isFastClick flags returns at once and starts nothing.
     */
    public void hideWithAnimation() {
        if (CommonUtils.isFastClick()) {
            return;
        }
        animating = false;
        hiding = true;
        // Values from 0 to 1000 stand for the fraction of the sheet height moved so far.
        collapseAnimator = ValueAnimator.ofInt(0, 1000);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int percent = (Integer) valueAnimator.getAnimatedValue();
                // For example, a value of 500 on an 800 px sheet moves it down by 400 px.
                float currentOffset = (percent / 1000.0f) * slidingLayout.getMeasuredHeight();
                slidingLayout.setTranslationY(currentOffset);
                // The reported offset is the layout's top plus the translation, which is where the
                // sheet's visible top edge now sits.
                if (callback != null && !dismissed) {
                    ((ActivityHolder) callback).onDragOffset((int) (slidingLayout.getTop() + currentOffset));
                }
            }
        });
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // closeRequested tells the callback whether the close button started this hide.
                if (callback != null) {
                    ((ActivityHolder) callback).onDialogClosed(closeRequested);
                }
                // Flags are cleared before dialogView is removed from parentView, which ends the
                // sheet.
                dismissed = true;
                showing = false;
                hiding = false;
                slidingLayout.clearAnimation();
                ((ViewGroup) parentView).removeView(dialogView);
            }
        });
        DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
        collapseAnimator.setInterpolator(decelerateInterpolator);
        collapseAnimator.setDuration(300L);
        collapseAnimator.start();
    }

    /**
     * Styles the favourite button from the activity's favored flag. When favored it uses the
     * selected background and text colour with no icon; otherwise it uses the unselected
     * background and the star icon.
     */
    public final void bindCollectState() {
        SkitActivity skitActivity = ((ActivityHolder) callback).activity;
        int selectedPosition = HuoshanSkitActivity.DEFAULT_POSITION;

        boolean isCollected = skitActivity.favored;
        if (isCollected) {
            collectLayout.setBackground(SkinHelper.getDrawable(R.drawable.skit_episode_selector_collect_button_selected_bg));
            collectButton.setTextColor(SkinHelper.getColor(R.color.skit_collect_button_selected_text_color));
            collectIcon.setImageDrawable(null);
        } else {
            collectLayout.setBackground(SkinHelper.getDrawable(R.drawable.skit_episode_selector_collect_button_unselected_bg));
            collectButton.setTextColor(SkinHelper.getColor(R.color.skit_collect_button_unselected_text_color));
            collectIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.skit_collect_star_icon));
        }
    }

    /**
     * Sets the button text to the collected or collect string from the same favored flag. Pair it
     * with bindCollectState so that text and styling stay in step.
     */
    public final void updateCollectText() {
        TextView textView = collectButton;
        SkitActivity skitActivity = ((ActivityHolder) callback).activity;
        int selectedPosition = HuoshanSkitActivity.DEFAULT_POSITION;

        textView.setText(SkinHelper.getString(skitActivity.favored ? R.string.skit_collected : R.string.skit_collect));
    }

    @Override
    public void onClick(View view) {
        // Taps on the close button and on the background both hide the sheet, but only the close
        // button marks closeRequested.
        if (view == closeButton) {
            hideWithAnimation();
            // Set after the animator starts; its end listener runs later, so onDialogClosed still
            // receives true.
            closeRequested = true;
        } else if (view == collectLayout) {
            ActivityHolder activityHolder = (ActivityHolder) callback;
            // Toggles the favourite on the activity, then refreshes the dialog the activity holds
            // as episodeDialog, so its text and styling follow the new flag.
            activityHolder.activity.toggleFavor(1, false, true);
            EpisodesSelectorDialog dialog = activityHolder.activity.episodeDialog;
            dialog.updateCollectText();
            dialog.bindCollectState();
        } else if (view == layoutBg) {
            hideWithAnimation();
        }
    }

    /**
     * Declares no methods; implementations are used through a cast to ActivityHolder.
     */
    public interface EpisodesDialogCallback {
    }
}
