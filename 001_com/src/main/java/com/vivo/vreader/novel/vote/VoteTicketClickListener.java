/*
 * Click handler for one ticket option. It first reports the click area with the book id and
 * required count. It then either toasts a shortage or selects the option and refreshes the whole
 * adapter. Last, it forwards the click to the adapter's optional listener.
 */
package com.vivo.vreader.novel.vote;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class VoteTicketClickListener extends SafeClickListener {
    public final VoteTicketAdapter adapter;
    /**
     * Both counts are fixed when the row is bound, so a later balance change only affects clicks
     * after the row is rebound.
     */
    public final int requiredTickets;
    public final int availableTickets;
    public final int position;

    public VoteTicketClickListener(VoteTicketAdapter adapter, int requiredTickets, int availableTickets, int position) {
        this.adapter = adapter;
        this.requiredTickets = requiredTickets;
        this.availableTickets = availableTickets;
        this.position = position;
    }

    @Override
    public void onSafeClick(View v) {
        NovelReaderUtils.reportClickArea(adapter.bookId, "3", requiredTickets);
        if (availableTickets < requiredTickets) {
            ToastUtils.showToast(SkinHelper.getString(R.string.novel_vote_dialog_ticket_lack));
        } else {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onSafeClick(v);
        }
    }
}
