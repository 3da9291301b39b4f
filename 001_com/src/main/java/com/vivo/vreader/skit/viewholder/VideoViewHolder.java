/*
 * Extends the player holder with an incentive ad presenter and a fixed list position; clicks on
 * the content container report through the presenter.
 */
package com.vivo.vreader.skit.viewholder;

import android.view.View;

import com.vivo.ad.adsdk.video.player.presenter.IncentiveAdDownloadPresenter2;
import com.vivo.vreader.skit.huoshan.common.HuoshanAdManager;

public class VideoViewHolder extends PlayerViewHolder implements View.OnClickListener {

    public IncentiveAdDownloadPresenter2 presenter;
    public final int position;

    public VideoViewHolder(View itemView, final int position) {
        super(itemView);
        this.position = position;
        HuoshanAdManager.getInstance().getConfig();
    }

    @Override
    public void release() {
        if (presenter != null) {
            presenter.onConfigChanged(null);
        }
    }

    public void onClick(View view) {
        if (view == contentContainer) {
            // Requires presenter to be set before a content click arrives; clicks on any other
            // view are ignored.
            presenter.reportClickAndJump(0, "10");
        }
    }
}
