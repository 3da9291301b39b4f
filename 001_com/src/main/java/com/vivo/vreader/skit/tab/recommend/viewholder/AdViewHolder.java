/*
 * A video holder for ad items that keeps the ad presenter, the incentive bottom bar and the end
 * card. It disables fling on its touch layer and sends clicks on the content area to the presenter
 * as a click report and jump.
 */
package com.vivo.vreader.skit.tab.recommend.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.vivo.ad.adsdk.video.player.presenter.IncentiveAdDownloadPresenter2;
import com.vivo.vreader.R;

public class AdViewHolder extends SkitVideoViewHolder implements View.OnClickListener {

    public IncentiveAdDownloadPresenter2 adPresenter;
    public View incentiveBottom;
    public View incentiveEndCard;

    public AdViewHolder(@NonNull View itemView, int adType) {
        super(itemView);
        this.incentiveBottom = itemView.findViewById(R.id.incentive_ad_bottom);
        this.incentiveEndCard = itemView.findViewById(R.id.incentive_ad_end_card);
        this.touchView.setSupportFling(false);
    }

    @Override
    public void onClick(View v) {
        if(v == contentContainer) {
            adPresenter.reportClickAndJump(0, "10");
        }
    }

}
