/*
 * Holds the views of a full-screen player item and offers small setters for cover, loading, player
 * and content size. The constructor finds the child views and hands the player container to the
 * controller layer; bind then attaches the adapter callback, the gesture callback, the more-button
 * click handler and skin colors for the loading bar.
 */
package com.vivo.vreader.skit.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.content.widgets.ext.vprogressbar.VProgressBar;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.skit.SkitAdapter;
import com.vivo.vreader.skit.widget.SkitVideoControllerLayer;

public class PlayerViewHolder extends RecyclerView.ViewHolder {

    public final View contentContainer;
    public final ViewGroup playerContainer;
    public final SkitVideoControllerLayer controllerLayer;
    public final ImageView coverImage;
    public final ImageView playIcon;
    public final VProgressBar loadingProgress;

    public final View moreLayout;

    public SkitAdapter.SkitAdapterListener callback;

    public PlayerViewHolder(View itemView) {
        super(itemView);
        contentContainer = itemView.findViewById(R.id.content_container);
        playerContainer = itemView.findViewById(R.id.player_container);
        controllerLayer = itemView.findViewById(R.id.skit_touch_view);
        coverImage = itemView.findViewById(R.id.skit_cover_img);
        playIcon = itemView.findViewById(R.id.play_icon);
        loadingProgress = itemView.findViewById(R.id.video_loading_progress);
        moreLayout = itemView.findViewById(R.id.layout_more);
        // Linked once per holder in the constructor, not on each bind.
        controllerLayer.setPlayerView(playerContainer);
    }

    /**
     * Does nothing here; VideoViewHolder overrides it to release its presenter.
     */
    public void release() {
    }


    public void bind(SkitAdapter.SkitAdapterListener callback, SkitVideoControllerLayer.GestureCallback gestureCallback) {
        this.callback = callback;
        controllerLayer.setVideoControllerGestureCallback(gestureCallback);
        moreLayout.setOnClickListener(new ReturnClickListener(this, callback));
        // Colors are read from the skin again on every bind.
        loadingProgress.setProgressColors(SkinHelper.getColor(R.color.vui_color_txt_ic_2_night),
                SkinHelper.getColor(R.color.vui_color_dark_brand));
    }

    public void setCoverVisibility(int visibility) {
        // Skips setVisibility when the cover already has the requested state.
        if (coverImage.getVisibility() != visibility) {
            coverImage.setVisibility(visibility);
        }
    }

    public void setLoadingVisibility(int visibility) {
        // findViewById gives null when the layout lacks video_loading_progress, and this setter
        // tolerates that.
        if (loadingProgress != null)  {
            loadingProgress.setVisibility(visibility);
        }
    }

    public void setPlayerVisibility(int visibility) {
        // This method gives the player container and the controller layer the same visibility.
        playerContainer.setVisibility(visibility);
        controllerLayer.setVisibility(visibility);
    }

    public void setContentSize(int width, int height) {
        // Assumes contentContainer already has layout params; requestLayout applies the new size.
        ViewGroup.LayoutParams layoutParams = contentContainer.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        contentContainer.requestLayout();
    }
}
