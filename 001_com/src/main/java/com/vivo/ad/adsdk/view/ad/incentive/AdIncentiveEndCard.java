/*
 * An end-of-video ad card with image, title, description, element text, download, replay and close
 * controls. initView, an override of the AdBaseLayout hook, looks up the children and rounds the
 * background; getLayoutId names the layout. setEndingCardListener dereferences those children, so
 * it must run after initView has filled them. After that, every click arrives in onClick, which
 * either forwards the view and its text to the EndCardListener or hides the card and asks for a
 * replay.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.video.player.presenter.EndCardListener;
import com.vivo.ad.adsdk.view.AdBaseLayout;
import com.vivo.ad.adsdk.view.AdElementTextView;
import com.vivo.ad.adsdk.view.RoundImageView;
import com.vivo.ad.adsdk.view.RoundRelativeLayout;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public class AdIncentiveEndCard extends AdBaseLayout implements View.OnClickListener {
    public View defaultElementView;
    public View contentView;
    public RoundImageView advertImage;
    public TextView title;
    public TextView desc;
    public TextView replayButton;
    public AdIncentiveDownloadButton downloadButton;
    public EndingCardListener endingCardListener;
    public AdButtonModel ad;
    public View background;
    public View coverContent;
    public ImageView cover;
    public ImageView closeButton;
    public AdElementTextView elementTextView;
    public String pendingText;
    /** Icon address of the bound ad, kept once loaded. */
    public String iconUrl;

    public AdIncentiveEndCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        advertImage = findViewById(AdsdkResourceIds.ending_card_advert_img);
        title = findViewById(AdsdkResourceIds.ending_card_advert_title);
        this.title.getPaint().setStrokeWidth(0.65f);
        desc = findViewById(AdsdkResourceIds.ending_card_advert_desc);
        downloadButton = findViewById(AdsdkResourceIds.ending_card_download_btn);
        replayButton = findViewById(AdsdkResourceIds.ending_card_advert_replay);
        background = findViewById(AdsdkResourceIds.ending_card_advert_bg);
        elementTextView = (AdElementTextView) findViewById(AdsdkResourceIds.adsdk_ad_element_tv);
        defaultElementView = findViewById(AdsdkResourceIds.adsdk_end_card_element_default_tv);
        cover = findViewById(AdsdkResourceIds.ending_card_advert_cover);
        coverContent = findViewById(AdsdkResourceIds.ending_card_advert_cover_content);
        closeButton = findViewById(AdsdkResourceIds.ending_card_advert_close);
        contentView = findViewById(AdsdkResourceIds.ending_card_advert_content);
        // As in the dynamic card, corners are rounded only for a RoundRelativeLayout background,
        // with the same skin radius on all four corners.
        if (background instanceof RoundRelativeLayout) {
            int radius = SkinHelper.getDimensionPixelOffset(DimenResourceIds.adsdk_incentive_card_radius);
            ((RoundRelativeLayout) background).setRadii(radius, radius, radius, radius);
            ((RoundRelativeLayout) background).invalidate();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.adsdk_incentive_end_card;
    }

    /**
     * Same rules as the dynamic card's version, but neither elementTextView nor defaultElementView
     * is null-checked, so the layout must contain both for a non-null model.
     */
    public void updateElementView(AdButtonModel buttonModel) {
        if (buttonModel != null) {
            if (buttonModel.isValid()) {
                defaultElementView.setVisibility(View.GONE);
                if (elementTextView.getVisibility() == View.VISIBLE) {
                    VivoLog.debug("AdIncentiveEndCard", "AdElementTextView has shown");
                    elementTextView.refreshDownloadState();
                    return;
                }
                elementTextView.setAdImportantInfo(new AppInfoSnapshot(buttonModel.getModel().appInfo));
            } else {
                defaultElementView.setVisibility(View.VISIBLE);
            }
        }
    }

    public AdIncentiveDownloadButton getDownloadBtn() {
        return downloadButton;
    }

    /**
     * Returns the same button as getDownloadBtn; the two names are interchangeable.
     */
    public AdIncentiveDownloadButton getEndCardBtn() {
        return downloadButton;
    }

    @Override
    public void onClick(View view) {
        // Title and desc clicks pass their current text, and image and background clicks pass "".
        // Every other registered view (the info area, replay and close) hides the end card and
        // asks the presenter's host to replay. The (String) casts need the text to
        // be a plain String; a Spanned text would throw ClassCastException.
        if (endingCardListener != null) {
            if (view == title) {
                String contentTitle = "";
                if (title != null) {
                    contentTitle = (String)title.getText();
                }
                ((EndCardListener) endingCardListener).onClick(title, contentTitle);
            } else if (view == advertImage) {
                ((EndCardListener) endingCardListener).onClick(advertImage, "");
            } else if (view == desc) {
                String contentDesc = "";
                if (desc != null) {
                    contentDesc = (String) desc.getText();
                }
                ((EndCardListener) endingCardListener).onClick(desc, contentDesc);
            } else if (view == background) {
                ((EndCardListener) endingCardListener).onClick(background, "");
            } else {
                EndCardListener listener = (EndCardListener) endingCardListener;
                listener.presenter.endCardView.setVisibility(View.GONE);
                // The callback is optional; the end card is hidden even when no replay callback is
                // set.
                if (listener.presenter.callback != null) {
                    listener.presenter.callback.onReplay();
                }
            }
        }
    }

    /**
     * The listener is stored before the handlers are registered. The info view is looked up here
     * by id rather than cached, and all seven lookups must succeed. Passing null leaves the
     * handlers registered but makes every click a no-op.
     */
    public void setEndingCardListener(EndingCardListener endingCardListener) {
        this.endingCardListener = endingCardListener;
        findViewById(AdsdkResourceIds.ending_card_info).setOnClickListener(this);
        title.setOnClickListener(this);
        advertImage.setOnClickListener(this);
        desc.setOnClickListener(this);
        background.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public interface EndingCardListener {
    }
}
