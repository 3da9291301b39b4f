/*
 * Binds one page of the recommend feed. bindData fills the favour and like counters, the bottom
 * title bar, the description and the cover. It wires taps to the presenter and fragment, which it
 * reaches by casting the listener to SkitRecommendFragment.SkitRecommendCallback. The other
 * methods switch overlays (replay prompt, description cover, speed hint, error screen), with or
 * without fade animations. The favour and like icons are Lottie views that keep their last shown
 * state in the view tag. Rebinding or refreshing therefore jumps straight to the right frame
 * instead of replaying the animation, and animated like changes go through updateLikeText.
 */
package com.vivo.vreader.skit.tab.recommend.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.common.HuoshanSkitDataManager;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendBean;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendFragment;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendPresenter;
import com.vivo.vreader.skit.tab.recommend.CollectCountCallback;
import com.vivo.vreader.skit.tab.recommend.BookmarkCountCallback;
import com.vivo.vreader.skit.tab.recommend.FavouriteResultHandler;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendAdapter;
import com.vivo.vreader.skit.widget.AnimationListenerDefaults;
import com.vivo.vreader.skit.widget.ExpandableTextView;

public class SkitRecommendViewHolder extends SkitVideoViewHolder {

    // 快速倍数layout
    public final View quickSpeedLayout;
    // 快速倍数文案
    public final TextView quickSpeedHint;
    // 快速倍数动效
    public final BrowserLottieAnimationView quickSpeedLottie;
    // 剧标题、简介气泡layout
    public final View skitTitleDescLayout;
    //  简介（气泡）
    public final ExpandableTextView skitDesc;
    // 剧标题
    public final TextView skitTitle;
    // 剧下架layout
    public final View skitOffShelfLayout;
    // 剧下架文案
    public final TextView skitOffShelfTxt;
    // 剧下架倒计时文案
    public final TextView skitOffShelfCountdownTxt;
    // 收藏容器
    public final View layoutFavor;
    // 收藏文字
    public final TextView textFavor;
    /**
     * Favour icon animation. Its frame is driven by updateFavorAnimation, and the constructor
     * snaps a cancelled run to its last frame.
     */
    public final BrowserLottieAnimationView lottieFavor;
    // 点赞容器
    public final View layoutLike;
    // 点赞文字
    public final TextView textLike;
    // 点赞动效
    public final BrowserLottieAnimationView lottieLike;
    // 底部剧名layout
    public final ViewGroup llSkitBottomLayout;
    // 底部剧名
    public final TextView botSkitName;
    // 总集数
    public final TextView botChapterCount;
    // 倒计时文案
    public final TextView botCountDownTxt;
    // 简介展开时的遮罩
    public final View skitExpandCover;
    // 重播layout
    public final View replayLayout;
    // 重播文案
    public final TextView replayTxt;
    // 更多View
    public final TextView textMore;

    /**
     * Replay-prompt fades, loaded on first use and then reused. toggleReplayLayout cancels one
     * before starting the other and replaces its listener on every call, so only the latest
     * caller's callback is attached.
     */
    public Animation fadeOutAnimation;
    public Animation fadeInAnimation;

    /**
     * Looks up every child view once. The favour and like containers are forced VISIBLE here,
     * while the other overlays are set on each bind.
     */
    public SkitRecommendViewHolder(View itemView) {
        super(itemView);
        quickSpeedLayout = itemView.findViewById(R.id.quick_speed_layout);
        quickSpeedHint = itemView.findViewById(R.id.quick_speed_hint);
        quickSpeedLottie = (BrowserLottieAnimationView) itemView.findViewById(R.id.quick_speed_lottie);
        skitTitleDescLayout = itemView.findViewById(R.id.skit_title_desc_layout);
        skitDesc = itemView.findViewById(R.id.skit_desc);
        skitTitle = itemView.findViewById(R.id.skit_title);
        skitOffShelfLayout = itemView.findViewById(R.id.skit_off_shelf_layout);
        skitOffShelfTxt = itemView.findViewById(R.id.skit_off_shelf_txt);
        skitOffShelfCountdownTxt = itemView.findViewById(R.id.skit_off_shelf_countdown_txt);
        layoutFavor = itemView.findViewById(R.id.layout_favor);
        textFavor = itemView.findViewById(R.id.text_favor);
        lottieFavor = (BrowserLottieAnimationView) itemView.findViewById(R.id.lottie_favor);
        // When a running favour animation is cancelled, progress is forced to 1, so the icon rests
        // on its final, selected frame and not a midway one.
        lottieFavor.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // 动画停到最后一帧
                lottieFavor.setProgress(1);
            }
        });
        layoutFavor.setVisibility(View.VISIBLE);
        layoutLike = itemView.findViewById(R.id.layout_like);
        textLike = itemView.findViewById(R.id.text_like);
        lottieLike = (BrowserLottieAnimationView) itemView.findViewById(R.id.lottie_like);
        // Same rule for the like icon. updateLikeText cancels before posting a new run, so if one
        // was running, the cancel leaves a complete frame until the posted run starts.
        lottieLike.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // 动画停到最后一帧
                lottieLike.setProgress(1);
            }
        });
        layoutLike.setVisibility(View.VISIBLE);
        llSkitBottomLayout = itemView.findViewById(R.id.ll_skit_bottom_layout);
        botSkitName = itemView.findViewById(R.id.bot_skit_name);
        botChapterCount = itemView.findViewById(R.id.bot_chapter_count);
        botCountDownTxt = itemView.findViewById(R.id.bot_count_down_txt);
        skitExpandCover = itemView.findViewById(R.id.skit_expand_cover);
        replayLayout = itemView.findViewById(R.id.replay_layout);
        replayTxt = itemView.findViewById(R.id.replay_txt);
        textMore = itemView.findViewById(R.id.text_more);

        touchView.setSupportDoubleFinger(false);
        touchView.setSupportDoubleClick(true);
    }

    /**
     * firstVideo must be non-null because its like fields and detail are read without a check.
     * listener must be a SkitRecommendFragment.SkitRecommendCallback or the casts throw
     * ClassCastException. position is only passed on to the presenter and the result handlers.
     */
    public void bindData(final SkitRecommendBean recommendBean, final int position, final SkitRecommendAdapter.RecommendListener listener) {
        final HuoshanSkitChapterInfo firstVideo = recommendBean.firstVideo;

        // 收藏
        layoutFavor.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The bean is updated before any server reply arrives. Example: a favoured bean
                // with collectNum 10 drops to 9, is removed locally and remotely, and reports
                // action 2. An unfavoured one at 10 rises to 11, calls addFavor and reports action
                // 1.
                SkitRecommendPresenter presenter = (SkitRecommendPresenter) ((SkitRecommendFragment.SkitRecommendCallback) listener).fragment.presenter;
                LogUtil.d("SKIT_SkitRecommendPresenter", "changeSkitFavor, skitRecommendBean:" + recommendBean);
                if (recommendBean.mIsFavor) {
                    HuoshanSkitDataManager.removeFavor(recommendBean.skitId);
                    recommendBean.collectNum--;
                    HuoshanSkitApi.deleteFavor(recommendBean.skitId, null);
                    recommendBean.mIsFavor = false;
                    ToastUtils.show(R.string.skit_remove_favor_success);
                    HuoshanSkitApi.updateCollectCount(recommendBean.skitId, recommendBean.source, 2,
                            new CollectCountCallback(presenter, recommendBean, position));
                } else {
                    // This branch leaves mIsFavor unchanged and shows no toast. addFavor gets a
                    // FavouriteResultHandler and the count report gets a BookmarkCountCallback,
                    // each built from the presenter, bean and position.
                    recommendBean.collectNum++;
                    HuoshanSkitApi.addFavor(recommendBean.skitId, recommendBean,
                            new FavouriteResultHandler(presenter, recommendBean, position));
                    HuoshanSkitApi.updateCollectCount(recommendBean.skitId, recommendBean.source, 1,
                            new BookmarkCountCallback(presenter, recommendBean, position));
                }
            }
        });
        // 喜欢
        layoutLike.setOnClickListener(new SafeClickListener() {
            // Like toggling is delegated entirely to the presenter's toggleLike with this bean and
            // position.
            @Override
            public void onSafeClick(View v) {
                ((SkitRecommendPresenter) ((SkitRecommendFragment.SkitRecommendCallback) listener).fragment.presenter).toggleLike(recommendBean, position);
            }
        });

        // 底部剧信息
        llSkitBottomLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The call made before opening the detail page receives the skit id and source
                // under the keys group_id and cp_name.
                com.android.tools.r8.a_2.W0("group_id", recommendBean.skitId,
                        "cp_name", recommendBean.source, "633|005|01|216");
                ((SkitRecommendFragment.SkitRecommendCallback) listener).fragment.openSkitDetail(recommendBean);
            }
        });

        // 信息
        textFavor.setText(NovelUtils.formatCollectCount(recommendBean.collectNum));
        // The favour icon jumps to the bean's state without animation. On a holder bound before,
        // it changes only if the state differs from the stored tag.
        updateFavorAnimation(recommendBean.mIsFavor);

        // The same holder can be bound to another bean. So the loading view, content, off-shelf
        // screen and replay prompt are all reset without animation before the branch below picks
        // what to show.
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        contentContainer.setVisibility(View.GONE);
        skitOffShelfLayout.setVisibility(View.GONE);
        toggleReplayLayout(false, false, null);
        // INVISIBLE, not GONE, keeps the title area's space while the fragment is hidden. Alpha is
        // restored to 1 so the area is opaque whatever an earlier state left.
        skitTitleDescLayout.setVisibility(((SkitRecommendFragment.SkitRecommendCallback) listener).fragment.hidden ? View.INVISIBLE : View.VISIBLE);
        skitTitleDescLayout.setAlpha(1.0F);
        // ContentBinder runs later from the UI thread's queue, after this method returns, with the
        // holder, the bean and the first video.
        skitDesc.post(new ContentBinder(this,recommendBean,firstVideo));
        toggleExpandCover(false, false);
        textLike.setText(NovelUtils.formatLikeCount(firstVideo.likeNum));
        // The icon shows liked only when the video is marked liked and that like belongs to the
        // current account's open id. A like recorded under another id shows as unliked.
        updateLikeAnimation(firstVideo.myLike && TextUtils.equals(firstVideo.likeUserId, AccountManager.getInstance().getOpenId()));
        botSkitName.setText(recommendBean.skitName);
        botChapterCount.setText(SkinHelper.getFormattedString(R.string.skit_chapter_all_count, recommendBean.chapterCount));
        botCountDownTxt.setText(SkinHelper.getString(R.string.skit_watch_all));
        // Measures the chapter count with no size limit to get its natural width, then pads the
        // name's right side by that width plus 9dp so the name never runs under the count.
        // Example: a 120px count where 9dp converts to 27px gives 147px of padding.
        botChapterCount.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    	int botChapterCountWidth = botChapterCount.getMeasuredWidth();
        botSkitName.setPadding(0, 0, botChapterCountWidth + com.vivo.vreader.common.utils.NovelUtils.dpToPx(AdSdkUtils.getCoreContext(),9), 0);

        // A null videoDetail counts as playable. Only a detail that is present but unsuccessful
        // shows the error screen, and it returns before the cover loads. mState records the branch
        // last taken: 1 here, 2 once the cover is requested.
        if (firstVideo.videoDetail != null && !firstVideo.videoDetail.isSuccess()) {
            showPlayError();
            if (recommendBean.mState == 1) {
                return;
            }
            recommendBean.mState = 1;
            return;
        }

        contentContainer.setVisibility(View.VISIBLE);
        // 封面图
        ImageLoadRequest imageLoadRequest = new ImageLoadRequest<>();
        imageLoadRequest.context = itemView.getContext();
        imageLoadRequest.url = firstVideo.coverImage;
        imageLoadRequest.imageView  = coverImage;
        ImageLoadHelper.loadImage(imageLoadRequest);

        if (recommendBean.mState == 2) {
            return;
        }
        recommendBean.mState = 2;
    }

    /**
     * 更新点赞文字
     * @param isLiked 是否已点赞
     * @param needAnim 是否需要动画
     * @param likeText 点赞文字
     */
    public void updateLikeText(boolean isLiked, boolean needAnim, String likeText) {
        // With needAnim, the icon is reset and the add or remove animation is posted to run later
        // on the UI thread; the tag that updateLikeAnimation reads is not changed on this path.
        // Without needAnim, the icon jumps straight to its final or first frame.
        textLike.setText(likeText);
        if (needAnim) {
            // 先重置一下
            lottieLike.cancelAnimation();
            // 播放动画
            if (isLiked) {
                lottieLike.post(new LikeAddAnimation(this));
            } else {
                lottieLike.post(new LikeRemoveAnimation(this));
            }
        } else {
            updateLikeAnimation(isLiked);
        }
    }

    /**
     * 展示/关闭重播提示UI
     */
    public void toggleReplayLayout(final boolean show, boolean needAnim, final AnimationListenerDefaults listener) {
        // The early returns make repeated calls harmless. A hide request while the prompt is
        // already GONE also skips the listener, so a caller waiting on onAnimationEnd gets no
        // callback. A view left INVISIBLE passes both checks.
        if (show && replayLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!show && replayLayout.getVisibility() == View.GONE) {
            return;
        }
        if (needAnim) {
            if (show) {
                if(fadeOutAnimation != null)
                    fadeOutAnimation.cancel();
                if (fadeInAnimation == null) {
                    fadeInAnimation = AnimationUtils.loadAnimation(AdSdkUtils.getCoreContext(), R.anim.fade_in);
                }
                // The prompt becomes visible only when the fade-in actually starts, not when it is
                // scheduled.
                fadeInAnimation.setAnimationListener(new AnimationListenerDefaults() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        replayLayout.setVisibility(View.VISIBLE);
                    }
                });
                replayLayout.startAnimation(fadeInAnimation);
            } else {
                if(fadeInAnimation != null)
                    fadeInAnimation.cancel();
                if (fadeOutAnimation == null) {
                    fadeOutAnimation = AnimationUtils.loadAnimation(AdSdkUtils.getCoreContext(), R.anim.fade_out);
                }
                // The prompt is set to GONE at the end of the fade-out, and only then does the
                // caller's listener run; ReplayClickListener starts the replay from there.
                fadeOutAnimation.setAnimationListener(new AnimationListenerDefaults() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        replayLayout.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                });
                replayLayout.startAnimation(fadeOutAnimation);
            }
        } else {
            // Without animation, the visibility is set directly and no running fade is cancelled.
            replayLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 展示/关闭简介展开的遮罩
     */
    public final void toggleExpandCover(final boolean expanded, boolean needAnim) {
        // Unlike the replay prompt, there is no early return and a fresh animation is loaded on
        // each call. clearAnimation stops a previous cover fade before the new one starts.
        if (needAnim) {
            if (expanded) {
                skitExpandCover.clearAnimation();
                Animation coverFadeIn = AnimationUtils.loadAnimation(AdSdkUtils.getCoreContext(), R.anim.fade_in);
                coverFadeIn.setAnimationListener(new AnimationListenerDefaults() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        skitExpandCover.setVisibility(View.VISIBLE);
                    }
                });
                skitExpandCover.startAnimation(coverFadeIn);
            } else {
                skitExpandCover.clearAnimation();
                Animation coverFadeOut = AnimationUtils.loadAnimation(AdSdkUtils.getCoreContext(), R.anim.fade_out);
                coverFadeOut.setAnimationListener(new AnimationListenerDefaults() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        skitExpandCover.setVisibility(View.GONE);
                    }
                });
                skitExpandCover.startAnimation(coverFadeOut);
            }
        } else {
            skitExpandCover.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 更新收藏动画状态
     */
    public final void updateFavorAnimation(boolean isFavored) {
        // The tag holds the Boolean last shown. With no Boolean tag yet, as on the first bind, the
        // frame is set directly from isFavored: 1 is the selected last frame, 0 the unselected
        // first frame.
        if (!(lottieFavor.getTag() instanceof Boolean)) {
            lottieFavor.setTag(isFavored);
            // 第一次进，按当前状态设置，不带动画
            lottieFavor.setAnimation("skit_add_favor.json");
            lottieFavor.setProgress(isFavored ? 1 : 0);
            return;
        }
        boolean lastFavor = ((Boolean)lottieFavor.getTag()).booleanValue();
        // Later calls change the frame only on a real change. An equal state does nothing, which
        // leaves any animation in progress untouched.
        if (isFavored && !lastFavor) {
            // 设置选中状态，不带动画
            lottieFavor.setAnimation("skit_add_favor.json");
            lottieFavor.setProgress(1);
            lottieFavor.setTag(true);
        } else if (!isFavored && lastFavor) {
            // 设置非选中状态，不带动画
            lottieFavor.setAnimation("skit_add_favor.json");
            lottieFavor.setProgress(0);
            lottieFavor.setTag(false);
        }
    }

    /**
     * 更新点赞动画状态
     */
    public final void updateLikeAnimation(boolean isLiked) {
        // Same tag scheme as updateFavorAnimation, using skit_add_like.json for the like icon.
        if (!(lottieLike.getTag() instanceof Boolean)) {
            lottieLike.setTag(isLiked);
            // 第一次进，按当前状态设置，不带动画
            lottieLike.setAnimation("skit_add_like.json");
            lottieLike.setProgress(isLiked ? 1 : 0);
            return;
        }
        boolean lastLike = ((Boolean)lottieLike.getTag()).booleanValue();
        if (isLiked && !lastLike) {
            // 设置选中状态，不带动画
            lottieLike.setAnimation("skit_add_like.json");
            lottieLike.setProgress(1);
            lottieLike.setTag(true);
        } else if (!isLiked && lastLike) {
            // 设置非选中状态，不带动画
            lottieLike.setAnimation("skit_add_like.json");
            lottieLike.setProgress(0);
            lottieLike.setTag(false);
        }
    }

    /**
     * 展示/关闭倍数提示ui
     */
    public void showSpeedHint(int visibility) {
        quickSpeedLayout.setVisibility(visibility);
        // Whole speeds print without decimals and others as the float's string: 2.0 gives "2" and
        // 1.5 gives "1.5". The inherited callback must be a SkitRecommendCallback.
        float playSpeed = ((SkitRecommendFragment.SkitRecommendCallback)callback).fragment.playbackSpeed;
        int playSpeedInt = (int) playSpeed;
        quickSpeedHint.setText(SkinHelper.getFormattedString(R.string.skit_speed_hint, playSpeed == (float)playSpeedInt ? String.valueOf(playSpeedInt) : String.valueOf(playSpeed)));
        // The Lottie hint runs only while the layout is VISIBLE; INVISIBLE and GONE both cancel
        // it.
        if (visibility == View.VISIBLE) {
            quickSpeedLottie.playAnimation();
        } else {
            quickSpeedLottie.cancelAnimation();
        }
    }

    /**
     * 播放错误ui
     */
    public void showPlayError() {
        // Reuses the off-shelf screen for play errors and hides the loading view, content and
        // title. The countdown text is filled with 3, but no countdown runs in this method.
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        contentContainer.setVisibility(View.GONE);
        skitOffShelfLayout.setVisibility(View.VISIBLE);
        skitTitleDescLayout.setVisibility(View.GONE);
        skitOffShelfTxt.setText(R.string.skit_error_txt);
        skitOffShelfCountdownTxt.setText(SkinHelper.getFormattedString(R.string.skit_play_error_countdown_txt, 3));
    }

}
