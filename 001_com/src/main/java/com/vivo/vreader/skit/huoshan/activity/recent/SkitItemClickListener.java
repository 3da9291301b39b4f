/*
 * Click handler for a favourites row. In edit mode it flips the item's selection, swaps the row's
 * check icon and refreshes the delete button. Otherwise it opens the player for the skit and
 * reports the play.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData;
import com.vivo.vreader.skit.viewholder.SelectItemViewHolder;

public final class SkitItemClickListener implements View.OnClickListener {

    public final FavouritesPage.FavouritesAdapter itemHolder;
    public final FavouriteBean favourite;
    public final SelectItemViewHolder viewHolder;
    public final HuoshanSkitBean skit;

    public SkitItemClickListener(FavouritesPage.FavouritesAdapter itemHolder, FavouriteBean favourite, SelectItemViewHolder viewHolder, HuoshanSkitBean skit) {
        this.itemHolder = itemHolder;
        this.favourite = favourite;
        this.viewHolder = viewHolder;
        this.skit = skit;
    }

    @Override
    public final void onClick(View v) {
        SkitListAdapter adapter = itemHolder;
        FavouriteBean favourite = this.favourite;
        SelectItemViewHolder viewHolder = this.viewHolder;
        HuoshanSkitBean skit = this.skit;
        // A click in edit mode returns here, so nothing is played or reported while selecting.
        if (adapter.isEditMode) {
            boolean selected = !favourite.isSelected;
            favourite.isSelected = selected;
            // The icon is set directly on this holder, so only this row changes and the list is
            // not rebound.
            viewHolder.selectIcon.setImageDrawable(selected ? SkinHelper.getDrawable(R.drawable.novel_select_icon) : SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
            adapter.host.updateDeleteButton();
            return;
        }
        // The skit id goes into videoId and the skit's source into chapterId; the bean itself is
        // attached, sourceType is 3, and the host page's source type and id fill speedType and
        // retryCount.
        SkitPlaybackData data = new SkitPlaybackData();
        data.videoId = skit.skitId;
        data.chapterId = skit.source;
        data.skitBean = skit;
        data.sourceType = 3;
        data.speedType = adapter.host.getSourceType();
        data.retryCount = adapter.host.getSourceId();
        HuoshanSkitActivity.start(adapter.context, data);
        // The play report uses the same host source type and id as the playback data, with 0 as
        // its fourth argument.
        HuoshanSkitApi.reportSkitPlay(3, skit.source, skit.skitId, 0, adapter.host.getSourceType(), adapter.host.getSourceId());
    }
}
