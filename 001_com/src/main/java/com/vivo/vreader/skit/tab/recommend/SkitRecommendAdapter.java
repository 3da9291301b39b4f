/*
 * Feeds a RecyclerView of SkitData items, each either a recommended skit or an ad video, and picks
 * the holder type from each item's viewType. Creation wires each holder to the listener and
 * gesture callback once. A full bind fills a skit holder from its recommendBean, or loads an ad's
 * cover and hands its video model to the ad presenter. A partial bind applies SkitPayloads flags
 * only to the parts of a skit holder that changed, such as favourite and like counts, immersive
 * visibility or error state. Detaching a skit holder cancels any running like or favourite
 * animation.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.video.player.presenter.IncentiveAdDownloadPresenter2;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BaseListAdapter;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.data.SkitPayloads;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.tab.recommend.viewholder.AdViewHolder;
import com.vivo.vreader.skit.tab.recommend.viewholder.DescExpandListener;
import com.vivo.vreader.skit.tab.recommend.viewholder.FavourAddAnimation;
import com.vivo.vreader.skit.tab.recommend.viewholder.FavourRemoveAnimation;
import com.vivo.vreader.skit.tab.recommend.viewholder.PlayerEventListener;
import com.vivo.vreader.skit.tab.recommend.viewholder.ReplayClickListener;
import com.vivo.vreader.skit.tab.recommend.viewholder.SkitRecommendViewHolder;
import com.vivo.vreader.skit.viewholder.EmptyViewHolder;
import com.vivo.vreader.skit.widget.SkitVideoControllerLayer;

import java.util.Collections;
import java.util.List;

public class SkitRecommendAdapter extends BaseListAdapter<SkitData, RecyclerView.ViewHolder> {

    private static final String TAG = "SKIT_SkitRecommendAdapter";

    /**
     * Passed to every holder at creation. The payload path casts it to
     * SkitRecommendFragment.SkitRecommendCallback, so it must be that type when refreshImmersive
     * payloads arrive.
     */
    public final RecommendListener listener;

    public final int adType;

    public final SkitVideoControllerLayer.GestureCallback gestureCallback;

    public SkitRecommendAdapter(Context context, int adType, RecommendListener listener, SkitVideoControllerLayer.GestureCallback gestureCallback) {
        super(context);
        this.adType = adType;
        this.listener = listener;
        this.gestureCallback = gestureCallback;
    }

    @Override
    public int getItemViewType(int position) {
        SkitData item = getItem(position);
        // A missing item maps to type 0.
        return item == null ? 0 : item.viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VivoLog.debug(TAG, "onBindViewHolder " + "position" + ":"
                + position);
        if (holder instanceof SkitRecommendViewHolder) {
            SkitData item = getItem(position);
            // Skips the bind when the item or its recommendBean is absent, so a recycled holder
            // keeps what it showed before.
            if (item == null || item.recommendBean == null) return;
            ((SkitRecommendViewHolder) holder).bindData(item.recommendBean, position, listener);
        } else if (holder instanceof AdViewHolder) {
            SkitData item = getItem(position);
            if (item == null || item.adObject == null) return;
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // 加载封面图
            ImageLoadRequest request = new ImageLoadRequest<>();
            request.context = adViewHolder.itemView.getContext();
            request.url = item.adObject.adVideo.getPreviewImgUrl();
            request.imageView = adViewHolder.coverImage;
            ImageLoadHelper.loadImage(request);
            // The ad's template video model is stored on the item as well as bound to the
            // presenter, with displayType and sceneId set on it first.
            item.adVideoModel = item.adObject.mTemplateBase.videoModel;
            item.adVideoModel.displayType = 4;
            item.adVideoModel.sceneId = String.valueOf(9);
            adViewHolder.adPresenter.bind(item.adVideoModel);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 3: recommended skit item, 1: ad item
        if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.skit_recommend_item_layout, parent, false);
            final SkitRecommendViewHolder holder = new SkitRecommendViewHolder(view);
            // Listener and gesture callback are attached once per holder here, not on every bind.
            holder.bind(listener, gestureCallback);
            // setShadowLayer takes radius, x offset, y offset and colour, so each text view gets a
            // downward shadow in a skin colour, and the replay text gets a larger one.
            holder.textMore.setShadowLayer(4f, 0, 2f,
                    SkinHelper.getColor(R.color.skit_menu_text_shadow_color));
            holder.skitDesc.setOnExpandableListener(new DescExpandListener(holder));
            holder.replayLayout.setOnClickListener(new ReplayClickListener(holder, listener));
            holder.skitTitle.setShadowLayer(4f, 0, 2f, SkinHelper.getColor(R.color.skit_desc_shadow_color));
            holder.textFavor.setShadowLayer(4f, 0, 2f, SkinHelper.getColor(R.color.skit_menu_text_shadow_color));
            holder.textLike.setShadowLayer(4f, 0, 2f, SkinHelper.getColor(R.color.skit_menu_text_shadow_color));
            holder.replayTxt.setShadowLayer(9f, 0, 3f, SkinHelper.getColor(R.color.skit_replay_text_shadow_color));
            VivoFontHelper.applyFont(holder.skitTitle, 65, Typeface.DEFAULT);
            VivoFontHelper.applyFont(holder.replayTxt, 75, Typeface.DEFAULT);
            holder.skitTitle.setIncludeFontPadding(false);

            return holder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.ad_item_layout, parent, false);
            AdViewHolder holder = new AdViewHolder(view, adType);
            holder.bind(listener, gestureCallback);
            // The presenter is created right after the holder, so onClick and the ad bind find
            // adPresenter set. Its callback reaches the fragment through holder.callback, which
            // bind set just above.
            holder.adPresenter = new IncentiveAdDownloadPresenter2(holder.itemView, new PlayerEventListener(holder));
            // The holder handles clicks on its content area and forwards them to the presenter.
            holder.contentContainer.setOnClickListener(holder);
            return holder;

        } else {
            // Any other type, including 0 for a missing item, gets an empty holder.
            return new EmptyViewHolder(parent);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        VivoLog.debug(TAG, "onViewDetachedFromWindow:" + holder);
        // Only skit holders run Lottie like and favourite animations, and cancelling them stops an
        // off-screen holder from playing on.
        if (holder instanceof SkitRecommendViewHolder) {
            SkitRecommendViewHolder holder1 = (SkitRecommendViewHolder) holder;
            if (holder1.lottieLike.isAnimating()) {
                holder1.lottieLike.cancelAnimation();
            }
            if (holder1.lottieFavor.isAnimating()) {
                holder1.lottieFavor.cancelAnimation();
            }
        }
    }

    /**
     * Partial bind: with no payloads it falls back to a full bind; otherwise each payload is
     * applied in turn, and only when it is a SkitPayloads for a skit holder.
     */
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty list means a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // 有差量数据
            if (payloads.size() > 1) {
                for (Object each : payloads) {
                    onBindViewHolder(holder, position, Collections.singletonList(each));
                }
                return;
            }
            Object payload = payloads.get(0);
            // Payloads of any other type are ignored.
            if (payload instanceof SkitPayloads) {
                VivoLog.debug(TAG, "onBindViewHolder with payloads, position:" + position + ", payloads" + payload);

                SkitPayloads newPayloads = (SkitPayloads) payload;
                if (holder instanceof SkitRecommendViewHolder) {
                    SkitRecommendViewHolder videoHolder = (SkitRecommendViewHolder) holder;
                    // Hides the title and description while the fragment is hidden and shows them
                    // otherwise. This runs before the item check, so it works even without a bean.
                    if (newPayloads.refreshImmersive) {
                        boolean hidden = ((SkitRecommendFragment.SkitRecommendCallback) listener).fragment.hidden;
                        videoHolder.skitTitleDescLayout.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
                    }
                    SkitData item = getItem(position);
                    // The remaining flags all need the bean, so they are skipped when it is
                    // absent.
                    if (item == null || item.recommendBean == null) return;
                    SkitRecommendBean bean = item.recommendBean;
                    if (newPayloads.refreshFavor) {
                        boolean isFavor = bean.mIsFavor;
                        boolean needFavorAnim = newPayloads.needFavorAnimation;
                        // The count text is set at once, and only the icon may be animated.
                        String favText = NovelUtils.formatCollectCount(bean.collectNum);
                        videoHolder.textFavor.setText(favText);
                        // With animation, any running favourite animation is cancelled and the add
                        // or remove one is posted to the view's thread. Without it, the icon is
                        // set straight to its final state.
                        if (needFavorAnim) {
                            videoHolder.lottieFavor.cancelAnimation();
                            if (isFavor) {
                                videoHolder.lottieFavor.post(new FavourAddAnimation(videoHolder));
                            } else {
                                videoHolder.lottieFavor.post(new FavourRemoveAnimation(videoHolder));
                            }
                        } else {
                            videoHolder.updateFavorAnimation(isFavor);
                        }
                    }

                    if (newPayloads.refreshLike) {
                        // When the payload's favorText is not the signed-in user's open id,
                        // refreshIsLike is cleared, so the refreshIsLike block below is skipped
                        // for this payload.
                        if (!TextUtils.equals(newPayloads.favorText, AccountManager.getInstance().getOpenId())) {
                            newPayloads.refreshIsLike = false;
                        }
                        HuoshanSkitChapterInfo bean1 = bean.firstVideo;

                        // Shows the first episode's like state and formatted count, animating only
                        // if the payload asks.
                        videoHolder.updateLikeText(bean1.myLike, newPayloads.needLikeAnimation, NovelUtils.formatLikeCount(bean1.likeNum));
                    }
                    if (newPayloads.refreshSkitBeanInfo) {
                        videoHolder.bindData(bean, position, listener);
                    }
                    // Copies the first episode's like state, liker id and formatted count into the
                    // payload. It then keeps the liked state only if that liker id matches the
                    // signed-in open id. When firstVideo is null, the payload's own values are
                    // used.
                    if (newPayloads.refreshIsLike) {
                        if (bean.firstVideo != null) {
                            newPayloads.refreshIsLike = bean.firstVideo.myLike;
                            newPayloads.favorText = bean.firstVideo.likeUserId;
                            newPayloads.likeText = NovelUtils.formatLikeCount(bean.firstVideo.likeNum);
                        }

                        if (!TextUtils.equals(newPayloads.favorText, AccountManager.getInstance().getOpenId())) {
                            newPayloads.refreshIsLike = false;
                        }

                        videoHolder.updateLikeText(newPayloads.refreshIsLike, newPayloads.needLikeAnimation, newPayloads.likeText);
                    }
                    if (newPayloads.refreshChapterInfo) {
                        // Chapter refreshes rebind only when mState is 3 or 2, while video detail
                        // refreshes below rebind only for 3.
                        if (bean.mState == 3 || bean.mState == 2) {
                            videoHolder.bindData(bean, position, listener);
                        }
                    }

                    if (newPayloads.refreshVideoDetail) {
                        if (bean.mState == 3) {
                            videoHolder.bindData(bean, position, listener);
                        }
                    }

                    if (newPayloads.showError) {
                        // The first showError moves mState to 1 and shows the error. A repeated
                        // showError payload then does nothing.
                        if (bean.mState != 1) {
                            bean.mState = 1;
                            videoHolder.showPlayError();
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty marker type; code that needs more casts it to
     * SkitRecommendFragment.SkitRecommendCallback.
     */
    public interface RecommendListener {

    }


}
