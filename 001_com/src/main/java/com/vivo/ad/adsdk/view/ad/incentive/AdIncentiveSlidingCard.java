/*
 * A sliding detail card with avatar, title, description, element text, download button, dislike
 * button and top line. Both constructors call initViews, which inflates the layout into this view,
 * caches the children and gives the description a 4dp top margin. The remaining methods expose the
 * button and toggle or wire the optional dislike button and top line, doing nothing when those
 * views are absent.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.view.AdElementTextView;
import com.vivo.ad.adsdk.view.RoundImageView;
import com.vivo.vreader.common.utils.NovelUtils;

public class AdIncentiveSlidingCard extends RelativeLayout {
    public static final int DEFAULT_STYLE = 0;
    public View topLine;
    public RoundImageView avatar;
    public TextView title;
    public TextView desc;
    public View background;
    public AdIncentiveDownloadButton downloadButton;
    public AdElementTextView elementTextView;
    public ImageView dislikeButton;

    public AdIncentiveSlidingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutIds.adsdk_incentive_sliding_detail_card, this);
        avatar = (RoundImageView) findViewById(AdsdkResourceIds.adsdk_incentive_detail_card_avatar);
        title = (TextView) findViewById(AdsdkResourceIds.adsdk_incentive_detail_card_title);
        downloadButton = (AdIncentiveDownloadButton) findViewById(AdsdkResourceIds.adsdk_incentive_detail_card_btn);
        topLine = findViewById(AdsdkResourceIds.adsdk_incentive_detail_card_line);
        background = findViewById(AdsdkResourceIds.adsdk_incentive_detail_card_background);
        elementTextView = findViewById(AdsdkResourceIds.adsdk_ad_element_tv_detail_bottom);
        dislikeButton = findViewById(AdsdkResourceIds.adsdk_incentive_detail_card_dislike);
        desc = findViewById(AdsdkResourceIds.adsdk_incentive_detail_card_desc);
        // The description's parent must be a LinearLayout, or this cast throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) desc.getLayoutParams();
        params.topMargin = NovelUtils.dpToPx(getContext(), 4.0F);
    }

    public AdIncentiveDownloadButton getDownloadBtn() {
        return downloadButton;
    }

    /**
     * Only the dislike button is wired, through a SlidingCardClickListener wrapper. Without a
     * dislike button the listener is dropped.
     */
    public void setCardListener(CardListener listener) {
        if (dislikeButton != null) {
            dislikeButton.setOnClickListener(new SlidingCardClickListener(listener));
        }
    }

    public void setDislikeVisibility(boolean visible) {
        if (dislikeButton != null) {
            dislikeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A hidden top line becomes INVISIBLE and keeps its space, while the dislike button uses GONE
     * and gives its space up.
     */
    public void setTopLineVisibility(boolean visible) {
        if (topLine != null) {
            topLine.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public interface CardListener {
    }

    public AdIncentiveSlidingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

}
