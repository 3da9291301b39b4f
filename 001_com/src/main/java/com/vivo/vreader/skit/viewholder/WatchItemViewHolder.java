/*
 * Caches the views of a watch-history item: cover, select icon, name, play count, watched tag and
 * progress texts, the recent-watch and add-favorite buttons, and the history event area that
 * UpdateButtonsRunnable toggles.
 */
package com.vivo.vreader.skit.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.skit.widget.SkitHistoryEventFrameLayout;

public class WatchItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView selectIcon;
    public ImageView coverImage;
    public TextView nameText;
    public TextView secondNameText;
    public TextView watchedTagText;
    public TextView watchedUpToText;
    public TextView playCountText;

    public TextView recentWatchButton;
    public TextView addFavorButton;
    public SkitHistoryEventFrameLayout areaLayout;

    public WatchItemViewHolder(View itemView) {
        // Any field stays null when the inflated layout lacks its id, and UpdateButtonsRunnable
        // checks the buttons and area for null before using them.
        super(itemView);
        selectIcon = itemView.findViewById(R.id.iv_select);
        coverImage = itemView.findViewById(R.id.iv_cover);
        nameText = itemView.findViewById(R.id.item_name);
        secondNameText = itemView.findViewById(R.id.item_second_name);
        watchedTagText = itemView.findViewById(R.id.item_watched_tag);
        watchedUpToText = itemView.findViewById(R.id.item_watched_up_to);
        recentWatchButton = itemView.findViewById(R.id.item_btn_watch_recent);
        addFavorButton = itemView.findViewById(R.id.item_btn_add_favor);
        areaLayout = itemView.findViewById(R.id.item_btn_area);
        playCountText = itemView.findViewById(R.id.item_play_count);
    }
}
