/*
 * Relays the description's expand and collapse events to the holder, which fades the expand cover
 * in on expand and out on collapse.
 */
package com.vivo.vreader.skit.viewholder;

import com.vivo.vreader.skit.widget.ExpandableTextView;

public class ExpandCoverListener implements ExpandableTextView.OnExpandListener {

    public final SkitViewHolder holder;

    public ExpandCoverListener(SkitViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onExpandChanged(boolean isExpand) {
        holder.setExpandCoverVisible(isExpand, true);
    }
}
