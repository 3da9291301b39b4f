/*
 * Handles a tap on a history row in one of two modes. In edit mode it toggles the row's selection
 * and check icon and updates the host's delete button. Otherwise it opens the player for the row's
 * skit and reports the play.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData;
import com.vivo.vreader.skit.viewholder.WatchItemViewHolder;

/**
 * 列表项点击监听器
 */
public final class HistorySkitItemClickListener implements View.OnClickListener {
    public final HistoryPage.HistoryAdapter page;
    public final HistoryBean historyBean;
    public final WatchItemViewHolder viewHolder;
    public final HuoshanSkitBean skitBean;

    public HistorySkitItemClickListener(HistoryPage.HistoryAdapter page,
                                   HistoryBean historyBean,
                                   WatchItemViewHolder viewHolder,
                                   HuoshanSkitBean skitBean) {
        this.page = page;
        this.historyBean = historyBean;
        this.viewHolder = viewHolder;
        this.skitBean = skitBean;
    }

    @Override
    public void onClick(View view) {
        // isEditMode is read at click time, so the same listener changes behaviour when the
        // adapter switches mode, without any rebinding.
        if (page.isEditMode) {
            // Selection is stored on the HistoryBean, so it stays with the entry when the row view
            // is reused.
            historyBean.isSelected = !historyBean.isSelected;
            viewHolder.selectIcon.setImageDrawable(historyBean.isSelected
                    ? SkinHelper.getDrawable(R.drawable.novel_select_icon)
                    : SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
            page.host.updateDeleteButton();
        } else {
            // sourceType is fixed at 4 here, the same value passed as the first argument to
            // reportPlay below.
            SkitPlaybackData playbackData = new SkitPlaybackData();
            playbackData.videoId = skitBean.skitId;
            playbackData.chapterId = skitBean.source;
            playbackData.skitBean = skitBean;
            playbackData.sourceType = 4;
            playbackData.speedType = page.host.getSourceType();
            playbackData.retryCount = page.host.getSourceId();
            HuoshanSkitActivity.start(page.context, playbackData);

            // The reported order comes from the chapter record, or is 1 when the entry has no
            // record. For example, a history saved without a record reports 1.
            HuoshanSkitApi.reportPlay(
                    4,
                    skitBean.source,
                    skitBean.skitId,
                    (historyBean.record != null ? historyBean.record.order : 1),
                    page.host.getSourceType(),
                    page.host.getSourceId());
        }
    }
}
