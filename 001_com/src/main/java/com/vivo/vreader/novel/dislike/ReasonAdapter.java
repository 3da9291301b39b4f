/*
 * Feeds the reason list into the GridView. Each row shows an item's feedbackType and uses its
 * selected flag as the check state, and rows are recycled through a holder kept in the view tag.
 * The list is shared with DislikeDialog and ReasonItemClickListener, which change the flags and
 * call notifyDataSetChanged to redraw.
 */
package com.vivo.vreader.novel.dislike;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.view.dislike.DislikeItem;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

import java.util.List;

/**
 * 原因列表适配器
 * <p>
 * 管理举报原因列表的展示，支持复选框选择
 * 用于 GridView 展示举报原因列表
 * </p>
 */
public class ReasonAdapter extends BaseAdapter {

    /** 原因列表 */
    public final List<DislikeItem> reasons;

    /**
     * 构造函数
     * @param reasons 原因列表
     */
    public ReasonAdapter(List<DislikeItem> reasons) {
        // The adapter keeps the caller's list as it is, so flag changes made elsewhere appear on
        // the next redraw.
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public Object getItem(int pos) {
        return reasons.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids do not follow an item if the list is reordered.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ReasonViewHolder holder;
        // A recycled view is reused only when its tag is a ReasonViewHolder; otherwise a new row
        // is inflated and tagged.
        if (convertView != null && convertView.getTag() instanceof ReasonViewHolder) {
            holder = (ReasonViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.novel_feedback_content_item, parent, false);
            holder = new ReasonViewHolder(convertView);
            convertView.setTag(holder);
        }

        if (reasons.get(pos) != null) {
            // The check state is reset from the item's flag on every bind, so a recycled row does
            // not keep the tick of the item it showed before.
            holder.checkBox.setChecked(reasons.get(pos).selected);
            holder.textView.setText(reasons.get(pos).feedbackType);
        }
        // The text colour is reapplied on every bind, so rows pick up the current skin colour.
        holder.textView.setTextColor(SkinHelper.getColor(R.color.feedback_ad_text_color));
        return convertView;
    }

    /**
     * ViewHolder 内部类
     * <p>
     * 持有复选框和文本视图的引用，避免重复查找
     * </p>
     */
    public static class ReasonViewHolder extends RecyclerView.ViewHolder {
        /** 复选框 */
        public final CheckBox checkBox;
        /** 文本视图 */
        public final TextView textView;

        /**
         * 构造函数
         * @param itemView 项视图
         */
        public ReasonViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.novel_cb_feed_back);
            textView = itemView.findViewById(R.id.novel_tv_feed_back);
        }
    }
}
