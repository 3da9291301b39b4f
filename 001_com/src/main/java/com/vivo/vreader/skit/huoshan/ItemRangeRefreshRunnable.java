/*
 * Main-thread task that tells the activity's adapter a range of items has new chapter ids. It
 * passes a SkitPayloads with refreshChapterId set, so bound items receive that payload on the
 * change notification.
 */
package com.vivo.vreader.skit.huoshan;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.skit.data.SkitPayloads;

public class ItemRangeRefreshRunnable implements Runnable {
    public final ChapterListCallback callback;
    public final int position;
    public final int itemCount;

    public ItemRangeRefreshRunnable(
            ChapterListCallback callback, int position, int itemCount) {
        this.callback = callback;
        this.position = position;
        this.itemCount = itemCount;
    }

    @Override
    public void run() {
        RecyclerView.Adapter adapter =
                ((HuoshanSkitActivity) this.callback.presenter.skitCallback).adapter;
        // With a null adapter the refresh is skipped without error.
        if (adapter != null) {
            SkitPayloads payloads = new SkitPayloads();
            payloads.refreshChapterId = true;
            // position is 1-based like chapter orders, so position 1 maps to adapter index 0. For
            // example, position 51 with itemCount 50 refreshes indices 50 to 99.
            adapter.notifyItemRangeChanged(this.position - 1, this.itemCount, payloads);
        }
    }
}
