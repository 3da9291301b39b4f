/*
 * Caches the cover, select icon and text views of a selectable list item so binding code can set
 * them without repeated lookups.
 */
package com.vivo.vreader.skit.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;

public class SelectItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView coverImage;
    public TextView nameText;
    public TextView secondNameText;
    public TextView playCountText;
    public TextView thirdTitleText;

    public ImageView selectIcon;

    public SelectItemViewHolder(View itemView) {
        // Any field stays null when the inflated layout lacks its id, since findViewById returns
        // null for a missing view.
        super(itemView);
        selectIcon = itemView.findViewById(R.id.iv_select);
        coverImage = itemView.findViewById(R.id.iv_cover);
        nameText = itemView.findViewById(R.id.item_name);
        secondNameText = itemView.findViewById(R.id.item_second_name);
        thirdTitleText = itemView.findViewById(R.id.item_third_title);
        playCountText = itemView.findViewById(R.id.item_play_count);
    }
}
