/*
 * Wraps the search history section inside a given container. It finds the clear button, delete
 * icon and flow layout, and starts with the section hidden. Tapping the delete icon opens a
 * confirmation dialog whose OK button runs ClearHistoryListener. HistoryFlowHolder gives item
 * listeners a path back to this header and its callback. refresh applies skin colours and can be
 * called again later.
 */
package com.vivo.vreader.novel.ui.module.search.view.header;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.module.search.model.NovelSuggestSearchItem;
import com.vivo.vreader.novel.widget.NovelSearchHistoryFlowLayout;

import java.util.ArrayList;

public class HistoryHeaderView {

    public interface HistoryCallback {
    }

    public Context context;
    public RelativeLayout container;
    public HistoryFlowHolder historyHolder;
    /**
     * ClearHistoryListener and HistoryItemClickListener cast this to
     * SearchViewController.SearchControllerWrapper.
     */
    public HistoryCallback callback;
    /**
     * Built on the first delete tap and reused after that.
     */
    public BrowserAlertDialog dialog = null;

    public ImageView deleteIcon;
    public TextView clearButton;
    public NovelSearchHistoryFlowLayout flowLayout;

    public HistoryHeaderView(Context ctx, RelativeLayout con, HistoryCallback callBack) {
        context = ctx;
        container = con;
        callback = callBack;
        clearButton = (TextView) container.findViewById(R.id.novel_search_history_clear);
        deleteIcon = (ImageView) container.findViewById(R.id.novel_search_history_img);
        flowLayout = (NovelSearchHistoryFlowLayout) container.findViewById(R.id.novel_search_history_flow_layout);
        deleteIcon.setOnClickListener(clearClickListener);
        container.setVisibility(View.GONE);
        flowLayout.setSupport(true);
        historyHolder = new HistoryFlowHolder(context, flowLayout);
        // Called once here so the section starts in the current skin.
        refresh();
    }

    public void refresh() {
        clearButton.setTextColor(SkinHelper.getColor(R.color.search_label_item_color));
        clearButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        deleteIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_search_delete_history));
        // Only TextView children are recoloured; other child views are left as they are.
        for (int i = 0; i < historyHolder.flowLayout.getChildCount(); ++i) {
            View v = historyHolder.flowLayout.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextColor(SkinHelper.getColor(R.color.search_history_item_color));
                tv.setBackground(SkinHelper.getDrawable(R.drawable.novel_search_history_word_bub_bg));
            }
        }
        historyHolder.flowLayout.invalidate();
        // A dialog that already exists is initialised again here too; before the first delete tap
        // there is none.
        if (dialog != null) {
            dialog.initController();
        }
    }

    public View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dialog == null){
                if (dialog == null) {
                    // The dialog can be cancelled but is not closed by touching outside it. Cancel
                    // has no listener; only OK runs ClearHistoryListener.
                    BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(context);
                    builder.params.cancelable = true;
                    builder.titleRes(R.string.clear_all_search_history);
                    builder.positiveButtonRes(R.string.ok, new ClearHistoryListener(HistoryHeaderView.this));
                    builder.negativeButtonRes(R.string.cancel, null);
                    dialog = (BrowserAlertDialog) builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
            // Every tap shows the dialog and sends a tracking event, whether or not the user then
            // clears the history.
            dialog.show();
            DataReportUtil.reportTraceDelayed("128|002|01|216", 1, null);
            NovelReaderUtils.reportToCashTask("128|002|01|216", null);
        }
    };

    public class HistoryFlowHolder {
        public Context context;
        /**
         * Lets item listeners reach the header's callback through the holder.
         */
        public final HistoryHeaderView header = HistoryHeaderView.this;
        public NovelSearchHistoryFlowLayout flowLayout;
        public ArrayList<NovelSuggestSearchItem> items = new ArrayList<NovelSuggestSearchItem>();

        public HistoryFlowHolder(Context ctx, NovelSearchHistoryFlowLayout l) {
            context = ctx;
            flowLayout = l;
        }

    }
}
