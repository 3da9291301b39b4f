/*
 * Runnable that the dialog's load callback posts to the main thread to push a finished ad list
 * into the dialog's views. It hides the empty layout, replaces the adapter's list contents and
 * redraws the list. For each ad now shown it sends one event report, one exposure report and one
 * behaviour record, then writes the gold total into the more text. Each view and the adapter is
 * null-checked, so anything not built is skipped.
 */
package com.vivo.vreader.novel.reader.dialog.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.bean.ChapterGoldCpc;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.dialog.adapter.InventiveAdListAdapter;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.HashMap;
import java.util.List;

public class AdListUpdateTask implements Runnable {
    public final IncentiveDownloadDialog dialog;
    public final List adList;
    /**
     * Value of the response's totalGold field; it is used only for the more text.
     */
    public final int goldAmount;

    public AdListUpdateTask(IncentiveDownloadDialog dialog, List list, int goldAmount) {
        this.dialog = dialog;
        this.adList = list;
        this.goldAmount = goldAmount;
    }

    @Override
    public void run() {
        RelativeLayout emptyLayout = this.dialog.emptyLayout;
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        InventiveAdListAdapter adapter = this.dialog.adapter;
        if (adapter != null) {
            List list = this.adList;
            VivoLog.debug("NOVEL_InventiveAdListAdapter", "setData mList：" + System.identityHashCode(adapter.adList) + "  list：" + System.identityHashCode(list));
            // The adapter's own list is cleared and refilled rather than replaced, so a null or
            // empty list leaves the adapter showing nothing.
            adapter.adList.clear();
            if (!GeneralUtils.isListEmpty(list)) {
                adapter.adList.addAll(list);
            }
            adapter.notifyDataSetChanged();
            // Loops over the adapter's list after the refill, so reports go out once per entry now
            // in the list, including repeated entries.
            for (ChapterGoldCpc chapterGoldCpc : adapter.adList) {
                String bookId = adapter.source;
                HashMap<String, String> eventParams = new HashMap<>();
                eventParams.put("ad_type2", chapterGoldCpc.isTypeOfDownloadAd() ? "1" : "0");
                NovelReaderUtils.reportEvent("147|093|02|216", eventParams);
                HashMap<String, String> reportParams = new HashMap<>();
                reportParams.put("bookID", bookId);
                // The exposure report carries the adapter's source as bookID.
                AdReportWorker.getInstance().reportExposure(chapterGoldCpc, String.valueOf(6), reportParams);
                NovelOCPCManager.getInstance().recordBehavior(0, NovelOCPCManager.buildAdFromAdObject(-1, chapterGoldCpc));
            }
        }
        TextView moreView = this.dialog.moreView;
        if (moreView != null) {
            // Runs even when the adapter is null; for example, a goldAmount of 500 fills the more
            // string's placeholder with 500.
            moreView.setText(SkinHelper.getFormattedString(R.string.chapter_ad_incentive_more_get_cash, Integer.valueOf(this.goldAmount)));
        }
    }
}
