/*
 * Forwards each expand or collapse of the description text to the holder, which fades its cover
 * over the page in or out.
 */
package com.vivo.vreader.skit.tab.recommend.viewholder;

import com.vivo.vreader.skit.widget.ExpandableTextView;

public class DescExpandListener implements ExpandableTextView.OnExpandListener{

    public final SkitRecommendViewHolder holder;

    public DescExpandListener(SkitRecommendViewHolder holder){
        this.holder = holder;
    }

    @Override
    public void onExpandChanged(boolean isExpand) {
        holder.toggleExpandCover(isExpand, true);
    }
}
