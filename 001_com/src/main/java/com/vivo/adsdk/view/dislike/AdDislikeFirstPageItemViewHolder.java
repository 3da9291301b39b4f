/*
 * Holds the views of one first-page dislike row. They are found once by id when the row is
 * inflated, so onBindViewHolder can set the icon, keyword, description, arrow and divider without
 * further lookups.
 */
package com.vivo.adsdk.view.dislike;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.browser.sdk.ad.R;

public class AdDislikeFirstPageItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The container is the view that receives the click listener, and it is hidden for rows with
     * missing data.
     */
    public RelativeLayout   mContainerRl;
    public ImageView        mIconIv;
    public TextView         mCategoryTv;
    public TextView         mDiscriptionTv;
    public ImageView        mNextPageIv;
    public View             mLine;

    public AdDislikeFirstPageItemViewHolder(View itemView) {
        super(itemView);
        mContainerRl = itemView.findViewById(R.id.first_reason_container);
        mIconIv = itemView.findViewById(R.id.reasons_icon);
        mCategoryTv = itemView.findViewById(R.id.dislike_reason_category);
        mDiscriptionTv = itemView.findViewById(R.id.description);
        mNextPageIv = itemView.findViewById(R.id.right_icon);
        mLine = itemView.findViewById(R.id.divider_line);
    }
}
