/*
 * RecyclerView adapter for a row of daily reading reward steps. It shows at most the first five
 * tasks, each with an icon, a gold amount and the required reading time. Connector lines depend on
 * an item's place in the row: a single item has none, the first shows its right line, the last
 * shows its left line and each middle item shows its middle line. The tasks list is filled from
 * outside, and RecyclerView must be notified after a change.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.cashtask.bean.CashTask;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Starts empty, so the adapter shows nothing until tasks is filled.
     */
    public List<CashTask> tasks = new ArrayList<>();


    public TaskAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Caps the row at five; seven tasks give 5 items, and positions above 4 are never bound.
        return Math.min(tasks.size(), 5);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskViewHolder) {
            TaskViewHolder holder1 = (TaskViewHolder) holder;
            CashTask task = tasks.get(position);
            // A single item gets no connector lines.
            if (getItemCount() == 1) {
                holder1.middleLine.setVisibility(View.GONE);
                holder1.rightLine.setVisibility(View.GONE);
                holder1.leftLine.setVisibility(View.GONE);
            } else if (getItemCount() == 2) {
                holder1.middleLine.setVisibility(View.GONE);
                if (position == 0) {
                    holder1.rightLine.setVisibility(View.VISIBLE);
                    holder1.leftLine.setVisibility(View.GONE);
                } else {
                    holder1.leftLine.setVisibility(View.VISIBLE);
                    holder1.rightLine.setVisibility(View.GONE);
                }
            } else {
                // With three or more items position 0 is never the last, so the second test cannot
                // fail here; it only repeats the guard.
                if (position == 0 && position != (getItemCount() - 1)) {
                    holder1.rightLine.setVisibility(View.VISIBLE);
                    holder1.middleLine.setVisibility(View.GONE);
                    holder1.leftLine.setVisibility(View.GONE);
                } else if (position == (getItemCount() - 1)) {
                    holder1.leftLine.setVisibility(View.VISIBLE);
                    holder1.rightLine.setVisibility(View.GONE);
                    holder1.middleLine.setVisibility(View.GONE);
                } else {
                    holder1.middleLine.setVisibility(View.VISIBLE);
                    holder1.leftLine.setVisibility(View.GONE);
                    holder1.rightLine.setVisibility(View.GONE);
                }
            }
            // A flag of 2 gets the reached-time icon and an empty gold label; any other flag gets
            // the other icon, the task's gold number and the text colour.
            if (task.getCompleteFlag() == 2) {
                holder1.icon.setBackground(SkinHelper.getDrawable(R.drawable.novel_task_reach_reading_time));
                holder1.goldText.setText("");
            } else {
                holder1.icon.setBackground(SkinHelper.getDrawable(R.drawable.novel_task_no_reach_reading_time));
                holder1.goldText.setText(String.valueOf(task.getGoldNum()));
                holder1.goldText.setTextColor(SkinHelper.getColor(R.color.sign_in_dialog_text_color));
            }
            // The required duration both selects the plural form and fills the number in the
            // minutes string.
            holder1.timeText.setText(
                    SkinHelper.getQuantityString(R.plurals.novel_task_min, task.getRequiredDuration(), task.getRequiredDuration()));
            holder1.timeText.setTextColor(SkinHelper.getColor(R.color.daily_read_dialog_time_text_color));

        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, as RecyclerView requires; every item uses this layout,
        // so viewType is not read.
        View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_daily_reading_welfare_recycle_item,parent,false);
        return new TaskViewHolder(itemView);
    }


    /**
     * Looks up each item's views once when the holder is created, so binding only sets values.
     */
    public static class TaskViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView goldText;
        public TextView timeText;

        public View middleLine;
        public LinearLayout rightLine, leftLine;

        public TaskViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.reading_time_gold_img);
            goldText = itemView.findViewById(R.id.gold_img_text);
            timeText = itemView.findViewById(R.id.reading_time_text);
            middleLine = itemView.findViewById(R.id.task_read_line_middle);
            rightLine = itemView.findViewById(R.id.task_read_line_right);
            leftLine = itemView.findViewById(R.id.task_read_line_left);
        }
    }
}
