/*
 * Binds one short-drama episode page. The constructor looks up the views once. Each bind resets
 * the overlays and walks the episode's chapter record to a loading, off-shelf or playable display,
 * asking the presenter for chapter info or video detail only when the record's progress marker
 * changes. Like and favor icons are Lottie views whose tag caches the last applied Boolean, so
 * they are reset only on a real state change. The replay layer and expand cover fade with view
 * animations that share one cached fade-in instance. Activity and presenter access always goes
 * through casts to SkitActivity.AdapterCallback.
 */
package com.vivo.vreader.skit.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.SkitAdapter;
import com.vivo.vreader.skit.common.SkitFavorBubblePopup;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.huoshan.HuoshanSkitPresenter;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitVideoDetail;
import com.vivo.vreader.skit.huoshan.bean.RecommendBook;
import com.vivo.vreader.skit.huoshan.common.HuoshanSkitDataManager;
import com.vivo.vreader.skit.huoshan.data.SkitChapterResult;
import com.vivo.vreader.skit.widget.AnimationListenerDefaults;
import com.vivo.vreader.skit.widget.ExpandableTextView;

public class SkitViewHolder extends PlayerViewHolder {

    public final TextView totalOrderText;
    public final View expandCover;

    public final View quickSpeedLayout;
    public final TextView quickSpeedHintText;
    public final BrowserLottieAnimationView quickSpeedLottie;
    /**
     * Loaded lazily and reused by setExpandCoverVisible only; setReplayVisible merely cancels it
     * before a fade-in and hides the replay layer with a separately loaded animation.
     */
    public Animation fadeOutAnimation;

    public final View titleDescLayout;
    public final TextView titleText;
    public final ExpandableTextView descText;
    public SkitFavorBubblePopup commonHelper;

    public final View offShelfLayout;
    public final TextView offShelfText;

    public final View favorLayout;
    public final TextView favorText;
    public final BrowserLottieAnimationView favorLottie;

    public final View likeLayout;
    public final TextView likeText;
    public final BrowserLottieAnimationView likeLottie;

    public final ViewGroup recommendLayout;
    public final TextView bookNameText;

    public final View replayLayout;
    public final TextView replayText;

    public final TextView moreText;

    /**
     * Loaded once and shared by the replay layer and the expand cover, so starting a fade-in on
     * one replaces the start listener set by the other.
     */
    public Animation fadeInAnimation;

    /**
     * Looks up every child view once, so the bind and state methods only touch cached references;
     * the favor and like rows are forced visible here regardless of the layout's default.
     */
    public SkitViewHolder(View itemView) {
        super(itemView);

        totalOrderText = itemView.findViewById(R.id.skit_total_order);

        quickSpeedLayout = itemView.findViewById(R.id.quick_speed_layout);
        quickSpeedHintText = itemView.findViewById(R.id.quick_speed_hint);
        quickSpeedLottie = itemView.findViewById(R.id.quick_speed_lottie);

        titleDescLayout = itemView.findViewById(R.id.skit_title_desc_layout);
        descText = itemView.findViewById(R.id.skit_desc);
        titleText = itemView.findViewById(R.id.skit_title);

        offShelfLayout = itemView.findViewById(R.id.skit_off_shelf_layout);
        offShelfText = itemView.findViewById(R.id.skit_off_shelf_txt);

        favorLayout = itemView.findViewById(R.id.layout_favor);
        favorText = itemView.findViewById(R.id.text_favor);
        favorLottie = itemView.findViewById(R.id.lottie_favor);

        // A cancelled favor animation snaps to its last frame (progress 1), leaving the finished
        // icon instead of a partially drawn one.
        Animator.AnimatorListener listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                favorLottie.setProgress(1f);
            }
        };
        favorLottie.addAnimatorListener(listener);
        favorLayout.setVisibility(View.VISIBLE);

        likeLayout = itemView.findViewById(R.id.layout_like);
        likeText = itemView.findViewById(R.id.text_like);
        likeLottie = itemView.findViewById(R.id.lottie_like);

        // Same for like: the animated setLikeState cancels the running animation before posting a
        // new runnable, and this listener first moves the icon to its end frame.
        Animator.AnimatorListener listener2 = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                likeLottie.setProgress(1f);
            }
        };
        likeLottie.addAnimatorListener(listener2);
        likeLayout.setVisibility(View.VISIBLE);

        recommendLayout = itemView.findViewById(R.id.ll_novel_recommend);
        bookNameText = itemView.findViewById(R.id.tv_bookname);

        expandCover = itemView.findViewById(R.id.skit_expand_cover);

        replayLayout = itemView.findViewById(R.id.replay_layout);
        replayText = itemView.findViewById(R.id.replay_txt);
        moreText = itemView.findViewById(R.id.text_more);

        // Enables double-finger and double-tap gestures on the controller layer inherited from the
        // base holder.
        controllerLayer.setSupportDoubleFinger(true);
        controllerLayer.setSupportDoubleClick(true);
    }

    /**
     * Rebinds a possibly recycled holder. The callback must be a SkitActivity.AdapterCallback
     * whose presenter is a HuoshanSkitPresenter, or the casts throw. data.huoshanData must be
     * non-null.
     */
    public void bindData(SkitData data, String title, String desc, int totalCount, int updateStatus,
                         RecommendBook recommendBook, SkitAdapter.SkitAdapterListener callback) {
        // updateStatus 0 picks the "updating" string and any other value the "total" string, both
        // formatted with totalCount; for example 0 and 80 give the updating text with 80.
        totalOrderText.setText(SkinHelper.getFormattedString(
                updateStatus == 0 ? R.string.skit_updating_count : R.string.skit_total_count, totalCount));
        SkitChapterResult chapterResult = data.huoshanData;
        // A chapter with no source gets its chapter id from the presenter by index; it is stored
        // on the chapter record itself, so later binds of the same record skip this lookup.
        if (TextUtils.isEmpty(chapterResult.source)) {
            chapterResult.source =
                    ((HuoshanSkitPresenter) ((SkitActivity.AdapterCallback) callback).activity.presenter).getChapterIdByOrder(chapterResult.index);
        }

        // The click reads chapterResult.chapterInfo when tapped, not at bind time, so info that
        // arrives after binding is used; taps before any info arrives do nothing. The request
        // passes the inverse of myLike to toggle the like.
        likeLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                HuoshanSkitChapterInfo chapterInfo = chapterResult.chapterInfo;
                if (chapterInfo != null) {
                    ((SkitActivity.AdapterCallback) callback).activity.requestLike(3, true, chapterResult.index, !chapterInfo.myLike);
                }
            }
        });

        // The favor label and state come from the activity, not the chapter, so every episode page
        // of the drama shows the same favored flag.
        favorText.setText(((SkitActivity.AdapterCallback) callback).activity.getSkitSourceName());
        setFavorState(((SkitActivity.AdapterCallback) callback).activity.favored);

        // Every state layer is reset before one is chosen below, because the holder may be
        // recycled from another episode.
        setLoadingVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        offShelfLayout.setVisibility(View.GONE);
        // Hidden without animation, so no end listener runs.
        setReplayVisible(false, false, null);

        // The recommendation is shown here without animation only when both a book and the cached
        // bean for the activity's skitId are present.
        if (recommendBook != null && HuoshanSkitDataManager.getSkitBean(((SkitActivity.AdapterCallback) callback).activity.skitId) != null) {
            showRecommend(recommendBook, HuoshanSkitDataManager.getSkitBean(((SkitActivity.AdapterCallback) callback).activity.skitId), false);
        }

        // clearMode hides the title block with INVISIBLE, keeping its layout space. Alpha is reset
        // to 1 in case it was changed while the holder showed another item.
        titleDescLayout.setVisibility(((SkitActivity.AdapterCallback) callback).activity.clearMode ? View.INVISIBLE : View.VISIBLE);
        titleDescLayout.setAlpha(1f);

        // Title and description are applied through a runnable posted to the description view's
        // queue rather than set synchronously; the expand cover starts hidden without animation.
        descText.post(new SetTitleRunnable(this, title, chapterResult, desc));
        setExpandCoverVisible(false, false);

        // Request state of the chapter: 1 chapter info, 2 off shelf, 3 video detail requested, 4 video ready
        HuoshanSkitChapterInfo chapterInfo = chapterResult.chapterInfo;
        // With no chapter info yet, the page shows zero likes, an unliked icon and the loading
        // indicator.
        if (chapterInfo == null) {
            likeText.setText(NovelUtils.formatLikeCount(0));
            setLikeState(false);

            setLoadingVisibility(View.VISIBLE);
            // Progress 1 means the info request was already issued for this record, so a rebind
            // does not send a duplicate.
            if (chapterResult.progress == 1) {
                return;
            }
            chapterResult.progress = 1;
            // With an empty source no request is sent, but progress is already 1, so later binds
            // of this record return at the check above.
            if (!TextUtils.isEmpty(chapterResult.source)) {
                ((HuoshanSkitPresenter) ((SkitActivity.AdapterCallback) callback).activity.presenter).requestChapterInfo(((SkitActivity.AdapterCallback) callback).activity.skitId, chapterResult.index, chapterResult.source);
            }
            return;
        }

        likeText.setText(NovelUtils.formatLikeCount(chapterInfo.likeNum));
        // Shown as liked only when the info says so and its liking user id matches the current
        // account's open id; a different logged-in account therefore sees the unliked state.
        setLikeState(chapterInfo.myLike && TextUtils.equals(chapterInfo.likeUserId, AccountManager.getInstance().getOpenId()));

        HuoshanSkitVideoDetail videoDetail = chapterInfo.videoDetail;
        // A detail that exists but reports failure marks the chapter off shelf; a detail that is
        // still null is not treated as a failure.
        if (videoDetail != null && !videoDetail.isSuccess()) {
            offShelfLayout.setVisibility(View.VISIBLE);
            offShelfText.setText(R.string.skit_off_shelf_txt);
            if (chapterResult.progress == 2) {
                return;
            }
            chapterResult.progress = 2;
            return;
        }

        // From here the chapter is playable or awaiting its detail: the content container is shown
        // and the cover image is loaded in both cases.
        contentContainer.setVisibility(View.VISIBLE);
        ImageLoadRequest imageLoadRequest = new ImageLoadRequest<>();
        imageLoadRequest.context = itemView.getContext();
        imageLoadRequest.url = chapterInfo.coverImage;
        imageLoadRequest.imageView = coverImage;
        ImageLoadHelper.loadImage(imageLoadRequest);
        // Progress 3 guards against requesting the video detail twice; the videoId read here comes
        // from chapterInfo, which was checked non-null above.
        if (videoDetail == null) {
            if (chapterResult.progress == 3) {
                return;
            }
            chapterResult.progress = 3;
            ((HuoshanSkitPresenter) ((SkitActivity.AdapterCallback) callback).activity.presenter).requestVideoDetail(chapterResult.index, chapterResult.chapterInfo.videoId);
        } else {
            // Progress 4 marks the video as ready, and no request is made.
            if (chapterResult.progress == 4) {
                return;
            }
            chapterResult.progress = 4;
        }
    }

    /**
     * The count text is always set. Animated changes cancel the running animation first (the
     * cancel listener snaps it to the end frame), then post AddLikeRunnable or RemoveLikeRunnable;
     * non-animated changes fall back to the tag-cached setter.
     */
    public void setLikeState(boolean isLike, boolean withAnim, String likeNum) {
        likeText.setText(likeNum);
        if (withAnim) {
            likeLottie.cancelAnimation();
            if (isLike) {
                likeLottie.post(new AddLikeRunnable(this));
            } else {
                likeLottie.post(new RemoveLikeRunnable(this));
            }
        } else {
            setLikeState(isLike);
        }
    }

    /**
     * Returns early when the layer is already in the target state, so repeated calls neither
     * restart a fade nor fire the listener. The listener runs only after an animated hide. The
     * fade-in animation is shared with setExpandCoverVisible, and each call replaces its
     * listener. Each animated hide loads its own fade-out animation.
     */
    public void setReplayVisible(boolean isVisible, boolean isAnim, AnimationListenerDefaults listener) {
        if (isVisible && replayLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!isVisible && replayLayout.getVisibility() == View.GONE) {
            return;
        }
        if (isAnim) {
            if (isVisible) {
                // fadeOutAnimation belongs to the expand cover; the replay fade-out below is a
                // local instance not kept in any field.
                if (fadeOutAnimation != null) {
                    fadeOutAnimation.cancel();
                }
                if (fadeInAnimation == null) {
                    fadeInAnimation = AnimationUtils.loadAnimation(AdSdkUtils.getCoreContext(), R.anim.fade_in);
                }
                fadeInAnimation.setAnimationListener(new AnimationListenerDefaults() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        replayLayout.setVisibility(View.VISIBLE);
                    }
                });
                replayLayout.startAnimation(fadeInAnimation);
            } else {
                if (fadeInAnimation != null) {
                    fadeInAnimation.cancel();
                }
                // A fresh fade-out per hide means this end listener, which captures the caller's
                // listener, cannot be replaced by another call before it fires.
                Animation replayFadeOut = AnimationUtils.loadAnimation(AdSdkUtils.getCoreContext(), R.anim.fade_out);
                replayFadeOut.setAnimationListener(new AnimationListenerDefaults() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // GONE is set before the caller's listener runs, so
                        // ReplayHideClickListener starts the replay with the layer already hidden
                        // and the early return in this method in effect.
                        replayLayout.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                });
                replayLayout.startAnimation(replayFadeOut);
            }
        } else {
            // The non-animated path sets visibility directly and never calls the listener.
            replayLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The first call, when there is no Boolean tag, loads the animation and jumps to the full (1)
     * or empty (0) frame. Later calls reload and jump only when the state flips; with tag true and
     * a call of true, nothing is touched, so a running animation is not disturbed.
     */
    public final void setFavorState(boolean favorState) {
        if (!(favorLottie.getTag() instanceof Boolean)) {
            favorLottie.setTag(favorState);
            favorLottie.setAnimation("skit_add_favor.json");
            favorLottie.setProgress(favorState ? 1f : 0f);
        } else {
            boolean lastState = (Boolean) favorLottie.getTag();
            if (favorState && !lastState) {
                favorLottie.setAnimation("skit_add_favor.json");
                favorLottie.setProgress(1f);
                favorLottie.setTag(true);
            } else if (!favorState && lastState) {
                favorLottie.setAnimation("skit_add_favor.json");
                favorLottie.setProgress(0f);
                favorLottie.setTag(false);
            }
        }
    }

    /**
     * Uses the same tag-cached scheme as setFavorState, applied to the like animation.
     */
    public final void setLikeState(boolean likeState) {
        if (!(likeLottie.getTag() instanceof Boolean)) {
            likeLottie.setTag(likeState);
            likeLottie.setAnimation("skit_add_like.json");
            likeLottie.setProgress(likeState ? 1f : 0f);
        } else {
            boolean lastState = (Boolean) likeLottie.getTag();
            if (likeState && !lastState) {
                likeLottie.setAnimation("skit_add_like.json");
                likeLottie.setProgress(1f);
                likeLottie.setTag(true);
            } else if (!likeState && lastState) {
                likeLottie.setAnimation("skit_add_like.json");
                likeLottie.setProgress(0f);
                likeLottie.setTag(false);
            }
        }
    }

    /**
     * Reads playSpeed through the inherited callback field, which must be a
     * SkitActivity.AdapterCallback. Whole speeds drop the decimal: 2.0 formats as "2", while 1.5
     * stays "1.5". The Lottie plays only when the visibility is VISIBLE; any other value cancels
     * it.
     */
    public void updateSpeedHint(int visibility) {
        quickSpeedLayout.setVisibility(visibility);
        float speed = ((SkitActivity.AdapterCallback) callback).activity.playSpeed;
        quickSpeedHintText.setText(SkinHelper.getFormattedString(R.string.skit_speed_hint, speed == (int) speed ? String.valueOf((int) speed) : String.valueOf(speed)));
        if (visibility == View.VISIBLE) {
            quickSpeedLottie.playAnimation();
        } else {
            quickSpeedLottie.cancelAnimation();
        }
    }

    /**
     * Reuses the off-shelf layer with error text after hiding loading and content. Unlike
     * bindData, it removes the title and description with GONE.
     */
    public void showError() {
        setLoadingVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        offShelfLayout.setVisibility(View.VISIBLE);
        offShelfText.setText(R.string.skit_error_txt);
        titleDescLayout.setVisibility(View.GONE);
    }

    /**
     * Without animation the layout is always refilled; with animation it is filled and faded in
     * only if not already visible, so a repeated animated call does nothing. The animated path
     * starts at alpha 0 and runs a 250 ms 0-to-1 animator through PopupAnimatorUpdateListener. The
     * non-animated path resets the title block's vertical offset to 0.
     */
    public void showRecommend(RecommendBook recommendBook, HuoshanSkitBean skitBean, boolean withAnim) {
        if (!withAnim || recommendLayout.getVisibility() != View.VISIBLE) {
            bookNameText.setText(recommendBook.bookName);
            recommendLayout.setOnClickListener(new BookClickListener(this, recommendBook, skitBean));
            recommendLayout.setVisibility(View.VISIBLE);
            if (withAnim) {
                recommendLayout.setAlpha(0f);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
                valueAnimator.setDuration(250);
                valueAnimator.addUpdateListener(new PopupAnimatorUpdateListener(this));
                valueAnimator.start();
            } else {
                titleDescLayout.setTranslationY(0);
            }
        }
    }

    /**
     * Unlike setReplayVisible, this method has no early return, so each animated call restarts the
     * fade even when the cover is already in that state. Both animations are cached here, and each
     * call replaces their listeners.
     */
    public final void setExpandCoverVisible(boolean isVisible, boolean isAnim) {
        if (isAnim) {
            if (isVisible) {
                if (fadeOutAnimation != null) {
                    fadeOutAnimation.cancel();
                }
                if (fadeInAnimation == null) {
                    fadeInAnimation = AnimationUtils.loadAnimation(AdSdkUtils.getCoreContext(), R.anim.fade_in);
                }
                fadeInAnimation.setAnimationListener(new AnimationListenerDefaults() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        expandCover.setVisibility(View.VISIBLE);
                    }
                });
                expandCover.startAnimation(fadeInAnimation);
            } else {
                if (fadeInAnimation != null) {
                    fadeInAnimation.cancel();
                }
                if (fadeOutAnimation == null) {
                    fadeOutAnimation = AnimationUtils.loadAnimation(AdSdkUtils.getCoreContext(), R.anim.fade_out);
                }
                fadeOutAnimation.setAnimationListener(new AnimationListenerDefaults() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The cover becomes GONE only when the fade-out ends, so it stays visible
                        // while fading.
                        expandCover.setVisibility(View.GONE);
                    }
                });
                expandCover.startAnimation(fadeOutAnimation);
            }
        } else {
            expandCover.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
