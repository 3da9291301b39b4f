/*
 * Holds the views shared by skit and ad video items, plus small operations on them used by the
 * adapter and AdViewHolder. The constructor finds each view and ties the touch layer to the player
 * container. bind, called once at creation by the adapter, attaches the listener, gesture
 * callback, more-button handler and progress colours. The visibility helpers keep the player
 * container and its touch layer in step, and show a screenshot only when a bitmap is given.
 */
package com.vivo.vreader.skit.tab.recommend.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.content.widgets.ext.vprogressbar.VProgressBar;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendAdapter;
import com.vivo.vreader.skit.widget.SkitVideoControllerLayer;

public class SkitVideoViewHolder extends RecyclerView.ViewHolder {

    public final View contentContainer;
    public final ViewGroup playerContainer;
    public final SkitVideoControllerLayer touchView;
    public final ImageView coverImage;
    public final ImageView screenshotImage;
    public final ImageView playIcon;
    public final VProgressBar loadingProgress;

    public final View moreLayout;
    /**
     * Set by bind and read by handlers such as PlayerEventListener; null until bind runs.
     */
    public SkitRecommendAdapter.RecommendListener callback;

    public SkitVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        this.contentContainer = itemView.findViewById(R.id.content_container);
        this.playerContainer = itemView.findViewById(R.id.player_container);
        this.touchView = itemView.findViewById(R.id.skit_touch_view);
        this.coverImage = itemView.findViewById(R.id.skit_cover_img);
        this.screenshotImage = itemView.findViewById(R.id.skit_screenshot_img);
        this.playIcon = itemView.findViewById(R.id.play_icon);
        this.loadingProgress = itemView.findViewById(R.id.video_loading_progress);
        this.moreLayout = itemView.findViewById(R.id.layout_more);
        this.touchView.setPlayerView(playerContainer);
    }

    public void bind(SkitRecommendAdapter.RecommendListener callback,
                     SkitVideoControllerLayer.GestureCallback gestureCallback) {
        this.callback = callback;
        touchView.setVideoControllerGestureCallback(gestureCallback);
        moreLayout.setOnClickListener(new LayoutMoreClickListener(this, callback));
        loadingProgress.f(SkinHelper.getColor(R.color.vui_color_txt_ic_2_night),
                SkinHelper.getColor(R.color.vui_color_dark_brand));
    }

    public void setCoverVisibility(int visibility) {
        // Skips the call when the cover already has the requested visibility.
        if (coverImage.getVisibility() == visibility) return;
        coverImage.setVisibility(visibility);
    }

    public void setPlayerVisibility(int visibility) {
        // Sets the same visibility on both, so the touch layer never stays shown over a hidden
        // player or hidden over a shown one.
        playerContainer.setVisibility(visibility);
        touchView.setVisibility(visibility);
    }
    public void setScreenshot(Bitmap screenshotBitmap) {
        // A null bitmap hides the screenshot view, and any other bitmap is shown in it.
        if (screenshotBitmap == null) {
            screenshotImage.setVisibility(View.GONE);
        } else {
            screenshotImage.setVisibility(View.VISIBLE);
            screenshotImage.setImageBitmap(screenshotBitmap);
        }
    }
}
