/*
 * Click handler for one exchange card, run through SafeClickListener's onSafeClick. It moves the
 * adapter's single selection and redraws only the old and new cards. It then reprices the dialog's
 * exchange button and reports the new selection text.
 */
package com.vivo.vreader.skit.huoshan.dialog.adapter;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.dialog.AdFreeExchangeDialog;
import com.vivo.vreader.skit.huoshan.dialog.FilterAdapterCallback;

public class ExchangeItemClickListener extends SafeClickListener {
    public final AdFreeExchangeAdapter adapter;

    public final int position;

    public ExchangeItemClickListener(AdFreeExchangeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onSafeClick(View v) {
        // Tapping the selected card neither redraws nor reports anything.
        if (adapter.selectedPosition == position) {
            return;
        }
        int lastSelected = adapter.selectedPosition;
        adapter.selectedPosition = position;
        // 刷新选中和取消选中的位置
        adapter.notifyItemChanged(lastSelected);
        // Both the old and new positions are rebound, since selection styling is applied only in
        // onBindViewHolder.
        adapter.notifyItemChanged(adapter.selectedPosition);
        if (adapter.listener != null) {
            AdFreeExchangeDialog dialog = ((FilterAdapterCallback) adapter.listener).dialog;
            // Must run after selectedPosition changes, because it reads that field.
            dialog.updateExchangeButton();
            // 上报事件 剧集广告兑换项点击
            HuoshanSkitApi
                    .reportExchangeItemClick(false, 1, dialog.exchangeAdapter.getSelectedExchangeText());
        }
    }
}
