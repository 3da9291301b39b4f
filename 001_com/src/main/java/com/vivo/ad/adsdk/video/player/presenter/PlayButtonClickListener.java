/*
 * Click listener for a controller's action view that passes every click to the presenter's
 * onPlayButtonClick, which pauses, resumes or starts playback.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.View;

public class PlayButtonClickListener implements View.OnClickListener {
    public final BasePlayerControllerPresenter presenter;

    public PlayButtonClickListener(BasePlayerControllerPresenter playerControllerPresenter) {
        this.presenter = playerControllerPresenter;
    }

    @Override
    public void onClick(View view) {
        this.presenter.onPlayButtonClick();
    }
}
