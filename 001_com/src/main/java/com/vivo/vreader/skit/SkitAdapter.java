/*
 * Adapter for the skit pager. It mixes episode items, ad video items and empty placeholders,
 * chosen by each SkitData's viewType (2, 1 or anything else). onCreateViewHolder wires each
 * episode holder's listeners and text styling once. Full binds fill episodes from huoshanData and
 * ads from adObject. Partial binds take SkitPayloads flags and refresh only favor, like, title
 * visibility or chapter state, reading activity state through the AdapterCallback listener.
 * skitId, cpName, sourcePage, category and recommendBook are shared fields, passed as they stand
 * into every episode bind.
 */
package com.vivo.vreader.skit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.vivo.vreader.skit.huoshan.bean.RecommendBook;
import com.vivo.vreader.skit.huoshan.data.SkitChapterResult;
import com.vivo.vreader.skit.viewholder.AddFavorRunnable;
import com.vivo.vreader.skit.viewholder.ActivityCallClickListener;
import com.vivo.vreader.skit.viewholder.EmptyViewHolder;
import com.vivo.vreader.skit.viewholder.ExpandCoverListener;
import com.vivo.vreader.skit.viewholder.PlayerEventListener;
import com.vivo.vreader.skit.viewholder.RemoveFavorRunnable;
import com.vivo.vreader.skit.viewholder.ReplayHideClickListener;
import com.vivo.vreader.skit.viewholder.SkitActionClickListener;
import com.vivo.vreader.skit.viewholder.SkitViewHolder;
import com.vivo.vreader.skit.viewholder.VideoViewHolder;
import com.vivo.vreader.skit.widget.SkitVideoControllerLayer;

import java.util.Collections;
import java.util.List;

public class SkitAdapter extends BaseListAdapter<SkitData, RecyclerView.ViewHolder> {

    /**
     * Gesture callback handed to each created holder along with listener.
     */
    public final SkitVideoControllerLayer.GestureCallback touchListener;
    /**
     * Must be a SkitActivity.AdapterCallback whenever favor or immersive payloads arrive, because
     * those branches cast it to reach the activity.
     */
    public final SkitAdapterListener listener;
    /**
     * Passed to each ad VideoViewHolder constructor.
     */
    public final int containerType;
    /**
     * These episode context fields are read on every episode bind, so a change reaches only items
     * bound afterwards.
     */
    public String skitId;
    public String cpName;
    public int sourcePage;
    public int category;
    public RecommendBook recommendBook;

    public SkitAdapter(Context context, int containerType, 
            SkitAdapterListener skitActivity, SkitVideoControllerLayer.GestureCallback callback) {
        super(context);
        this.containerType = containerType;
        this.listener = skitActivity;
        this.touchListener = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item maps to type 0, which falls to the default case in onCreateViewHolder and
        // gets an EmptyViewHolder.
        SkitData item = getItem(position);
        return item == null ? 0 : item.viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VivoLog.debug("SKIT_SkitAdapter", "onBindViewHolder position:" + position);
        // An episode item without huoshanData is left unbound, so a recycled holder keeps whatever
        // it last showed.
        if (holder instanceof SkitViewHolder) {
            SkitData skitData = getItem(position);
            if (skitData == null || skitData.huoshanData == null) {
                return;
            }
            ((SkitViewHolder) holder).bindData(skitData, skitId, cpName, sourcePage, category,
                    recommendBook, listener);
        }
        // Both type checks run in turn, so a holder matching neither, such as EmptyViewHolder,
        // gets no bind.
        if (holder instanceof VideoViewHolder) {
            SkitData ad = getItem(position);
            if (ad == null || ad.adObject == null) {
                return;
            }
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            ImageLoadRequest request = new ImageLoadRequest<>();
            request.context = videoViewHolder.itemView.getContext();
            // Loads the ad's preview image into the holder's cover view.
            request.url = ad.adObject.adVideo.getPreviewImgUrl();
            request.imageView = videoViewHolder.coverImage;
            ImageLoadHelper.loadImage(request);
            // The ad's video model is stored on the SkitData item and stamped with adType 3 and
            // adStyle "9" on every bind, before the presenter binds to it. It is the same object
            // held by mTemplateBase, so that object changes too.
            ad.adVideoModel = ad.adObject.mTemplateBase.videoModel;
            ad.adVideoModel.adType = 3;
            ad.adVideoModel.adStyle = String.valueOf(9);
            videoViewHolder.presenter.bind(ad.adVideoModel);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // viewType 2 builds an episode holder, 1 builds an ad holder, and any other value builds
        // an empty placeholder.
        switch (viewType) {
            case 2: {
                View view = LayoutInflater.from(context).inflate(R.layout.skit_item_layout, group,
                        false);
                SkitViewHolder holder = new SkitViewHolder(view);
                // Listeners and styling are set here, once per created holder, not per bind, so
                // recycled holders keep them.
                holder.bind(listener, touchListener);
                // Shadow arguments are radius, dx, dy and a skin color. The replay text gets a
                // larger 9/3 shadow than the 4/2 used for the other texts.
                holder.moreText.setShadowLayer(4, 0, 2, 
                        SkinHelper.getColor(R.color.skit_menu_text_shadow_color));
                holder.totalOrderText.setOnClickListener(
                        new ActivityCallClickListener(holder, listener));
                holder.descText.setOnExpandableListener(new ExpandCoverListener(holder));
                holder.favorLayout.setOnClickListener(
                        new SkitActionClickListener(holder, listener));
                holder.replayLayout.setOnClickListener(
                        new ReplayHideClickListener(holder, listener));
                holder.titleText.setShadowLayer(4, 0, 2, 
                        SkinHelper.getColor(R.color.skit_desc_shadow_color));
                holder.favorText.setShadowLayer(4, 0, 2, 
                        SkinHelper.getColor(R.color.skit_menu_text_shadow_color));
                holder.likeText.setShadowLayer(4, 0, 2, 
                        SkinHelper.getColor(R.color.skit_menu_text_shadow_color));
                holder.replayText.setShadowLayer(9, 0, 3, 
                        SkinHelper.getColor(R.color.skit_replay_text_shadow_color));
                VivoFontHelper.applyFont(holder.totalOrderText, 65, Typeface.DEFAULT);
                VivoFontHelper.applyFont(holder.titleText, 65, Typeface.DEFAULT);
                VivoFontHelper.applyFont(holder.replayText, 75, Typeface.DEFAULT);
                holder.titleText.setIncludeFontPadding(false);
                return holder;
                
            }
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.ad_item_layout, group,
                        false);
                VideoViewHolder holder = new VideoViewHolder(view, containerType);
                holder.bind(listener, touchListener);
                // The ad presenter is built on the item view and reports player events back
                // through a PlayerEventListener on this holder.
                holder.presenter = new IncentiveAdDownloadPresenter2(holder.itemView,
                        new PlayerEventListener(holder));
                // The holder itself handles taps on its content container; SkitGestureListener
                // triggers the same handler through performClick.
                holder.contentContainer.setOnClickListener(holder);
                return holder;
            }
            default: {
                // Returned for type 0 and for any unknown view type.
                return new EmptyViewHolder(group);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        VivoLog.debug("SKIT_SkitAdapter", "onViewDetachedFromWindow:" + holder);
        if (holder instanceof SkitViewHolder) {
            SkitViewHolder skitViewHolder = (SkitViewHolder) holder;
            // Running like and favor Lottie animations are cancelled so they stop once the page
            // leaves the window.
            if (skitViewHolder.likeLottie.isAnimating()) {
                skitViewHolder.likeLottie.cancelAnimation();
            }
            if (skitViewHolder.favorLottie.isAnimating()) {
                skitViewHolder.favorLottie.cancelAnimation();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
            List<Object> payloads) {
        // An empty payload list means a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        // Each payload in the list is applied in turn. Non-SkitPayloads objects cause no update
        // at all.
        if (payloads.size() > 1) {
            // Splitting keeps the single-payload path below as the only place that reads
            // SkitPayloads fields.
            for (Object payload : payloads) {
                onBindViewHolder(holder, position, Collections.singletonList(payload));
            }
            return;
        }
        Object object = payloads.get(0);
        if (!(object instanceof SkitPayloads)) {
            return;
        }

        VivoLog.debug("SKIT_SkitAdapter", "onBindViewHolder with payloads, position:" + position
            + ", payloads" + object);

        SkitPayloads skitPayloads = (SkitPayloads) object;
        // Payload fields are applied only to episode holders; other holders ignore them.
        if (holder instanceof SkitViewHolder) {
            SkitViewHolder holder1 = (SkitViewHolder) holder;

            // The favored state comes from the activity's favored flag, not from the payload. With
            // needFavorAnimation, the running Lottie is cancelled and the add or remove animation
            // is posted to the Lottie view; otherwise the state is set without animation.
            if (skitPayloads.refreshFavor) {
                SkitActivity activity = ((SkitActivity.AdapterCallback) listener).activity;
                boolean isItemsRefreshed = activity.favored;
                boolean needFavorAnimation = skitPayloads.needFavorAnimation;
                String skitSourceName = activity.getSkitSourceName();
                holder1.favorText.setText(skitSourceName);
                if (needFavorAnimation) {
                    holder1.favorLottie.cancelAnimation();
                    if (isItemsRefreshed) {
                        holder1.favorLottie.post(new AddFavorRunnable(holder1));
                    } else {
                        holder1.favorLottie.post(new RemoveFavorRunnable(holder1));
                    }
                } else {
                    holder1.setFavorState(isItemsRefreshed);
                }
            }

            // Here favorText carries a user id, as the refreshIsLike branch below fills it from
            // likeUserId. The like shows as on only when that id equals the logged-in openId; a
            // payload for any other id is forced to not-liked.
            if (skitPayloads.refreshLike) {
                if (!TextUtils.equals(skitPayloads.favorText,
                        AccountManager.getInstance().getOpenId())) {
                    skitPayloads.refreshIsLike = false;
                }
                holder1.setLikeState(skitPayloads.refreshIsLike, skitPayloads.needLikeAnimation,
                        skitPayloads.likeText);
            }

            // INVISIBLE, unlike GONE, keeps the title block's space, so the layout does not shift
            // when clear mode toggles.
            if (skitPayloads.refreshImmersive) {
                boolean uiHidden = ((SkitActivity.AdapterCallback) listener).activity.clearMode;
                holder1.titleDescLayout.setVisibility(uiHidden ? View.INVISIBLE : View.VISIBLE);
            }

            // The remaining flags need the item's huoshanData; without it they are dropped.
            SkitData skitData = getItem(position);
            if (skitData != null) {
                SkitChapterResult data = skitData.huoshanData;
                if (data != null) {
                    // Full rebind of the episode holder with the shared context fields.
                    if (skitPayloads.refreshSkitBeanInfo) {
                        holder1.bindData(skitData, skitId, cpName, sourcePage, category,
                                recommendBook, listener);
                    }

                    // refreshIsLike is first read as a request flag, then overwritten in the
                    // payload with the chapter's myLike value. The openId check then clears it
                    // when likeUserId belongs to another account. If the refreshLike branch above
                    // already cleared it, this branch is skipped. Example: myLike true and
                    // likeUserId equal to the openId show liked, with likeNum formatted as the
                    // count.
                    if (skitPayloads.refreshIsLike) {
                        HuoshanSkitChapterInfo chapterInfo = data.chapterInfo;
                        if (chapterInfo != null) {
                            skitPayloads.refreshIsLike = chapterInfo.myLike;
                            skitPayloads.favorText = chapterInfo.likeUserId;
                            skitPayloads.likeText = NovelUtils.formatLikeCount(chapterInfo.likeNum);
                        }
                        if (!TextUtils.equals(skitPayloads.favorText,
                                AccountManager.getInstance().getOpenId())) {
                            skitPayloads.refreshIsLike = false;
                        }
                        holder1.setLikeState(skitPayloads.refreshIsLike,
                                skitPayloads.needLikeAnimation, skitPayloads.likeText);
                    }

                    // A chapter id change rebinds only when progress is 1.
                    if (skitPayloads.refreshChapterId) {
                        if (data.progress == 1) {
                            holder1.bindData(skitData, skitId, cpName, sourcePage, category,
                                    recommendBook, listener);
                        }
                    }

                    // A chapter info change rebinds for progress 1, 3 or 4, while a video detail
                    // change below rebinds only for 3.
                    if (skitPayloads.refreshChapterInfo) {
                        int status = data.progress;
                        if (status == 1
                                || status == 3
                                || status == 4) {
                            holder1.bindData(skitData, skitId, cpName, sourcePage, category,
                                    recommendBook, listener);
                        }
                    }

                    if (skitPayloads.refreshVideoDetail) {
                        if (data.progress == 3) {
                            holder1.bindData(skitData, skitId, cpName, sourcePage, category,
                                    recommendBook, listener);
                        }
                    }

                    // Progress 5 marks the error state. Setting it before showError turns a
                    // repeated showError payload into a no-op.
                    if (skitPayloads.showError) {
                        int status = data.progress;
                        if (status != 5) {
                            data.progress = 5;
                            holder1.showError();
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty interface; the favor and immersive branches expect the concrete
     * SkitActivity.AdapterCallback behind it.
     */
    public interface SkitAdapterListener {
    }
}
