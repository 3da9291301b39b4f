/*
 * A bottom ad card for the incentive flow: it fills title, slogan, icon, optional cover and
 * download button from an AdButtonModel and slides itself in and out. Both constructors call
 * initViews, which inflates the layout and caches child views into public fields. bindAd,
 * updateElementView and onClick then read those fields. bindAd uses downloadButton, logo, slogan
 * and title without null checks, so the layout must provide them. animateCard moves translationY
 * between slideOffset, slideMidOffset and 0, so callers must set both offsets before showing the
 * card. Clicks on the card and on the close button go through the ClickListener to a presenter.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.presenter.DynamicClickListener;
import com.vivo.ad.adsdk.view.AdElementTextView;
import com.vivo.ad.adsdk.view.RoundImageView;
import com.vivo.ad.adsdk.view.RoundRelativeLayout;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CubicBezierInterpolator;
import com.vivo.vreader.common.utils.NovelUtils;

public class AdIncentiveDynamicView extends RelativeLayout implements View.OnClickListener {
    /**
     * translationY in pixels of the hidden card: the show animation starts from it and the hide
     * animation ends on it.
     */
    public int slideOffset;
    /**
     * translationY in pixels at which the fast rise phase hands over to the slower settle phase of
     * the show animation.
     */
    public int slideMidOffset;
    public AdElementTextView elementTextView;
    public View elementDefaultView;
    public View cardLayout;
    public View coverContainer;
    public View infoContainer;
    public ImageView cover;
    public TextView title;
    public TextView slogan;
    public ImageView closeButton;
    public AdIncentiveDownloadButton downloadButton;
    public RoundImageView logo;
    /**
     * Set by bindAd from whether the ground picture URL is non-empty; it chooses between loading
     * the cover and switching to the coverless style.
     */
    public boolean hasCover = false;
    public boolean isShowing;
    /**
     * onClick returns early while this is null; any other value is cast to DynamicClickListener,
     * so other implementations throw ClassCastException on click.
     */
    public ClickListener clickListener;
    public CardListener cardListener;

    /**
     * Child lookups happen here, so every field below is filled before any other method can run.
     */
    public AdIncentiveDynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdIncentiveDynamicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    // show: fade out the given view and the barrage, then slide the card up with an overshoot;
    // otherwise slide the card down and fade the given view back in
    public final void animateCard(View view, AdIncentiveBarrageView barrageView, boolean show) {
        if (show) {
            // Only the show path adds the 12dp top padding; the hide path leaves the current
            // padding as it is.
            setPadding(0, NovelUtils.dpToPx(getContext(), 12.0F), 0, 0);
        }
        // One fader serves both directions: 1→0 when showing, so the given view disappears before
        // the card moves, and 0→1 when hiding, so it reappears after the card has left. Its
        // listener receives the show flag and the barrage.
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{show ? 1.0F : 0.0F, show ? 0.0F : 1.0F})
                .setDuration(200L);
        fadeAnimator.setInterpolator(new CubicBezierInterpolator(0.25F, 0.25F, 0.75F, 0.75F));
        fadeAnimator.addListener(new DynamicViewAnimListener(this, show, barrageView));
        AnimatorSet animatorSet = new AnimatorSet();
        if (show) {
            CubicBezierInterpolator riseInterpolator = new CubicBezierInterpolator(0.2F, 0.7F, 0.6F, 1.0F);
            CubicBezierInterpolator settleInterpolator = new CubicBezierInterpolator(0.19F, 0.0F, 0.33F, 1.0F);
            // The show motion has two legs: a 200ms rise from slideOffset to slideMidOffset on a
            // fast-start curve, then a 250ms settle from slideMidOffset to 0. With the 200ms fade
            // in front, the whole show takes 650ms.
            ObjectAnimator riseAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{slideOffset, slideMidOffset})
                    .setDuration(200L);
            riseAnimator.setInterpolator(riseInterpolator);
            ObjectAnimator settleAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{slideMidOffset, 0})
                    .setDuration(250L);
            settleAnimator.setInterpolator(settleInterpolator);
            settleAnimator.addUpdateListener(new DynamicViewPaddingListener(this));
            settleAnimator.addListener(new DynamicCardSettleListener(this));
            riseAnimator.addListener(new DynamicBarrageShowListener(this, barrageView));
            riseAnimator.addUpdateListener(new DynamicViewOffsetListener(this));
            // The barrage fades together with the given view inside fadeSet, so both are gone
            // before the card starts to rise.
            ObjectAnimator barrageFadeAnimator = ObjectAnimator.ofFloat(barrageView, "alpha", new float[]{1.0F, 0.0F})
                    .setDuration(200L);
            barrageFadeAnimator.setInterpolator(new CubicBezierInterpolator(0.25F, 0.25F, 0.75F, 0.75F));
            AnimatorSet fadeSet = new AnimatorSet();
            fadeSet.playTogether(fadeAnimator, barrageFadeAnimator);
            // playSequentially starts each stage only after the previous one ends: fade pair, then
            // rise, then settle.
            animatorSet.playSequentially(fadeSet, riseAnimator, settleAnimator);
        } else {
            CubicBezierInterpolator hideInterpolator = new CubicBezierInterpolator(0.5F, 0.2F, 0.5F, 1.0F);
            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(this, "translationY", new float[]{0, slideOffset})
                    .setDuration(250L);
            hideAnimator.setInterpolator(hideInterpolator);
            hideAnimator.addListener(new DynamicViewResetListener(this));
            hideAnimator.addUpdateListener(new DynamicViewHeightListener(this));
            // Hiding takes 450ms: a 250ms slide from 0 to slideOffset, then the 200ms fade-in of
            // the given view.
            animatorSet.playSequentially(hideAnimator, fadeAnimator);
            // The barrage is stopped, hidden and disabled at once rather than after the animation.
            // A null barrage is tolerated on this path.
            if (barrageView != null) {
                barrageView.stopBarrage();
                barrageView.setVisibility(GONE);
                barrageView.setEnabled(false);
            }
        }
        animatorSet.start();
    }

    /**
     * Does nothing when the model or its VivoAdModel is null. It sets up the download button
     * first, then the cover or coverless style, then the icon, and finally the texts.
     */
    public void bindAd(final AdButtonModel buttonModel) {
        if (buttonModel != null && buttonModel.getModel() != null ) {
            hasCover = !TextUtils.isEmpty(buttonModel.getOriginGroundPic());
            VivoAdModel model = buttonModel.getModel();
            // Deeplink counts as supported only when a deepLink object exists and its status is 1.
            boolean supportDeeplink = model.deepLink != null && model.deepLink.status == 1;
            boolean isTypeOfH5Link = model.isTypeOfH5LinkAd();
            boolean isTypeOfQuickLinkAd = model.isTypeOfQuickLinkAd();
            downloadButton.setSupportDeeplink(supportDeeplink);
            // The button is treated as a download ad only when the ad has appInfo and is of the
            // download type.
            downloadButton.setIsDownloadAd(model.appInfo != null && model.isTypeOfDownloadAd());
            // Quick-link ads get a fixed open label from the core resources. All others use the
            // ad's own custom text, which may be null.
            downloadButton.setCustomText(isTypeOfQuickLinkAd ?
                    AdSdkUtils.getCoreContext().getResources().getString(
                            StringIds.adsdk_hybrid_open_btn_text) :
                    model.getCustomText());
            downloadButton.setDownloadImmediate(true);
            // H5 link ads switch the button to the open-detail string and initial state 1, after
            // the generic setup above.
            if (isTypeOfH5Link) {
                downloadButton.setOpenStr(StringIds.download_btn_open_detail);
                downloadButton.setInitState(1);
            }

            if (cardLayout != null) {
                cardLayout.setOnClickListener(this);
            }
            // With a cover, the bitmap loads asynchronously into DynamicCoverTarget, and only
            // while the context is alive. Without a cover, the cover container is hidden and the
            // info block, title colour, title margin and close icon switch to the coverless style.
            if (hasCover) {
                if (AdSdkUtils.isContextAlive(getContext())) {
                    Glide.with(getContext())
                            .load(buttonModel.getOriginGroundPic())
                            .asBitmap()
                            .into(new DynamicCoverTarget(this));
                }
            } else {
                if (coverContainer != null) {
                    coverContainer.setVisibility(GONE);
                }
                if (infoContainer != null) {
                    LayoutParams params = (LayoutParams) infoContainer.getLayoutParams();
                    // With no cover above it, the info block is pulled up to the top of its
                    // parent.
                    params.topMargin = 0;
                }
                if (title != null) {
                    title.setTextColor(SkinHelper.getColor(ColorResources.adsdk_incentive_bottom_card_title_color_without_cover));
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title.getLayoutParams();
                    params.rightMargin = NovelUtils.dpToPx(getContext(), 40.0F);
                }
                if (closeButton != null) {
                    closeButton.setImageDrawable(SkinHelper.getDrawable(DrawableResources.adsdk_incentive_card_close));
                }
            }
            String imageSrc = buttonModel.getIconUrl();
            // The logo is made visible even when the context is no longer alive and the load below
            // is skipped; in that case it keeps whatever it showed before.
            logo.setVisibility(View.VISIBLE);
            if (AdSdkUtils.isContextAlive(getContext())) {
                Glide.with(getContext())
                        .load(imageSrc)
                        .asBitmap()
                        .placeholder(DrawableResources.ic_no_picture_mode_small)
                        .into(logo);
            }

            // The slogan shows the app's promote slogan when one exists and the ad title
            // otherwise. The title shows the author nickname, or a default string when the
            // nickname is null or empty.
            slogan.setText(isDefaultPortraitAd(buttonModel.getModel()) ? buttonModel.getModel().appInfo.promoteSlogan : buttonModel.getModel().getAdTitle());
            title.setText(TextUtils.isEmpty(buttonModel.getModel().authorNickname) ?
                    AdSdkUtils.getCoreContext().getResources().getString(
                            StringIds.default_portrait_advert_title) :
                    buttonModel.getModel().authorNickname);
        }
    }

    /**
     * True only when the model, its appInfo and a non-empty promoteSlogan all exist. This guards
     * the appInfo dereference in bindAd's slogan line.
     */
    private boolean isDefaultPortraitAd(VivoAdModel model) {
        return model != null && model.appInfo != null && !TextUtils.isEmpty(model.appInfo.promoteSlogan);
    }

    public final void initViews() {
        // The layout is inflated with this view as its root, so the findViewById lookups below
        // search its children.
        inflate(getContext(), LayoutIds.adsdk_incentive_dynamic_card, this);
        downloadButton = (AdIncentiveDownloadButton) findViewById(AdsdkResourceIds.adsdk_dynamic_card_download_btn);
        cardLayout = findViewById(AdsdkResourceIds.adsdk_dynamic_card_layout);
        closeButton = findViewById(AdsdkResourceIds.adsdk_dynamic_card_close);
        elementTextView = (AdElementTextView) findViewById(AdsdkResourceIds.adsdk_dynamic_card_element_tv);
        elementDefaultView = findViewById(AdsdkResourceIds.adsdk_dynamic_card_element_default_txt);

        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }

        coverContainer = findViewById(AdsdkResourceIds.adsdk_small_video_bottom_card_cover_container);
        cover = findViewById(AdsdkResourceIds.adsdk_dynamic_card_cover);
        title = findViewById(AdsdkResourceIds.adsdk_dynamic_card_title);
        slogan = findViewById(AdsdkResourceIds.adsdk_dynamic_card_slogan);
        logo = findViewById(AdsdkResourceIds.adsdk_dynamic_card_logo);
        findViewById(AdsdkResourceIds.adsdk_dynamic_card_bg);
        infoContainer = findViewById(AdsdkResourceIds.adsdk_dynamic_card_info_container);

        // Corners are rounded only when the card layout is a RoundRelativeLayout; all four corners
        // use the same skin dimension.
        if (cardLayout instanceof RoundRelativeLayout) {
            int radius = SkinHelper.getDimensionPixelOffset(DimenResourceIds.adsdk_incentive_card_radius);
            ((RoundRelativeLayout) cardLayout).setRadii(radius, radius, radius, radius);
            ((RoundRelativeLayout) cardLayout).invalidate();
        }
    }

    /**
     * A null model changes nothing. An invalid model shows the default element text. A valid model
     * hides it and then either refreshes an already visible element view or feeds it the app info.
     * elementDefaultView is used without a null check.
     */
    public void updateElementView(AdButtonModel buttonModel) {
        if (buttonModel != null) {
            if (buttonModel.isValid()) {
                elementDefaultView.setVisibility(View.GONE);
                // A missing elementTextView is treated like one already shown, so the method
                // returns before the setAdImportantInfo call that would dereference it.
                if (elementTextView == null || elementTextView.getVisibility() == View.VISIBLE) {
                    VivoLog.debug("AdSmallVideoBaseDynamicCard", "AdElementTextView has shown");
                    if (elementTextView != null) {
                        elementTextView.refreshDownloadState();
                    }
                    return;
                }
                elementTextView.setAdImportantInfo(new AppInfoSnapshot(buttonModel.getModel().appInfo));
            } else {
                elementDefaultView.setVisibility(View.VISIBLE);
            }
        }
    }

    public AdIncentiveDownloadButton getDownloadBtn() {
        return downloadButton;
    }

    public void setCardListener(CardListener listener) {
        cardListener = listener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A card click reports a click and jumps with arguments 0 and "10". A close click asks the
     * presenter to hide the dynamic card. Clicks from any other view are ignored.
     */
    @Override
    public void onClick(View view) {
        if (clickListener == null) {
            return;
        }

        if (view == cardLayout) {
            ((DynamicClickListener) clickListener).presenter.reportClickAndJump(0, "10");
        } else if (view == closeButton) {
            ((DynamicClickListener) clickListener).presenter.setDynamicCardVisible(false);
        }
    }

    /**
     * Empty marker type; callers store implementations but never invoke them through it.
     */
    public interface CardListener {
    }

    /**
     * Empty marker type; onClick reaches the presenter only through the concrete
     * DynamicClickListener.
     */
    public interface ClickListener {
    }

}
