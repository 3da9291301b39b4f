/*
 * RecyclerView adapter for downloaded books. Each DownloadBean becomes a NovelDownloadBookView
 * row, and a non-empty list gets one extra footer row with a hint text. Owners fill items, set the
 * click and long-click listeners before rows are created, and change selectMode followed by
 * notifyDataSetChanged. Each bound row takes the current mode and keeps its bean as the view tag,
 * which the long-click handler reads back.
 */
package com.vivo.vreader.novel.download.activity;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.download.activity.view.NovelDownloadBookView;
import com.vivo.vreader.novel.download.bean.DownloadBean;

import java.util.ArrayList;

public class DownloadAdapter extends RecyclerView.Adapter {

    public Context context;
    // 长按回调接口
    public View.OnLongClickListener longClickListener;
    // 是否为编辑模式
    public boolean selectMode;
    // 数据实例
    public ArrayList<DownloadBean> items = new ArrayList<>();

    /**
     * Both listeners are captured when a row view is created, so setting one later does not reach
     * rows already built.
     */
    public View.OnClickListener clickListener;

    public DownloadAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取选择的书籍的数量
     *
     * @return 已选中数量
     */
    public int getSelectedCount() {
        int count = 0;
        for (DownloadBean entry : items) {
            if (entry.isHasSelect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 清空所有已选中的状态
     */
    public void clearSelection() {
        for (DownloadBean entry : items) {
            entry.setHasSelect(false);
        }
        // Rebinds all rows so the cleared state shows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // 如果数据为0,则不显示列表
        if (items.size() == 0) {
            return 0;
        } else {
            // Example: 3 beans give 4 rows, and the row at position 3 is the footer.
            return items.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last row. Every other row gets the base class's default type 0.
        if (position == getItemCount() - 1) {
            // 列表的footer
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DownloadViewHolder myHolder = (DownloadViewHolder) holder;
        // The footer position equals items.size(), so this check skips it; its holder has no
        // bookView.
        if (myHolder != null && position < items.size()) {
            DownloadBean data = items.get(position);
            myHolder.bookView.setData(data);
            // 刷新状态
            boolean select = selectMode;
            // Every bound row takes the adapter-wide mode, so a change of selectMode needs a full
            // notify to reach visible rows.
            myHolder.bookView.setSelectStatus(select);
            // The bean tag lets ItemLongClickListener find which item was pressed.
            myHolder.bookView.setTag(data);
            myHolder.bookView.applySkin();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DownloadViewHolder holder;
        // The footer is a centered text with top and bottom margins, built in code and colored
        // from the skin in use at creation.
        if (viewType == 1) {
            TextView textView = new TextView(context);
            textView.setText(R.string.novel_hint_no_more);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setTextColor(SkinHelper.getColor(R.color.news_footer_loading_text_color));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            params.topMargin = SkinHelper.getDimensionPixelSize(R.dimen.margin9);
            params.bottomMargin = SkinHelper.getDimensionPixelSize(R.dimen.margin40);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            holder = new DownloadViewHolder(null, textView, longClickListener);
        } else {
            NovelDownloadBookView book = new NovelDownloadBookView(context);
            book.setViewClickListener(clickListener);
            holder = new DownloadViewHolder(book, null, longClickListener);
        }
        return holder;
    }

    public static class DownloadViewHolder extends RecyclerView.ViewHolder {
        public NovelDownloadBookView bookView;

        public DownloadViewHolder(NovelDownloadBookView book, TextView tv, View.OnLongClickListener longClickListener) {
            // itemView is the book view for normal rows and the TextView for the footer. The
            // footer's bookView stays null and it gets no long-click handler.
            super(book != null ? book : tv);
            bookView = book;
            if (longClickListener != null && book != null) {
                book.setOnLongClickListener(longClickListener);
            }
        }
    }
}
