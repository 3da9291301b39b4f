/*
 * Holds the views of one second-page row, found once by id when the row is inflated: the clickable
 * container that can be hidden, the keyword text and the divider line.
 */
package com.vivo.adsdk.view.dislike;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.browser.sdk.ad.R;

public class AdDislikeSecondPageItemViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout   mContainerRl;
    public TextView         mReasonsTv;
    public View             mLine;

    public AdDislikeSecondPageItemViewHolder(View itemView) {
        super(itemView);
        mContainerRl = itemView.findViewById(R.id.second_reason_container);
        mReasonsTv = itemView.findViewById(R.id.dislike_reason_second);
        mLine = itemView.findViewById(R.id.divider_line);
    }
}
