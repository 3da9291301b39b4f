/*
 * Shows the daily reading reward box: a horizontal list of the day's reading-duration tasks, plus
 * a line saying how many more minutes earn the next gold reward. initShelfData snapshots the tasks
 * from ReadingTimeManager and builds the views and AlertDialog on the first call. It then binds
 * the adapter, fills the texts through onSkinChanged and shows the dialog. onSkinChanged is also
 * the skin-change hook, so it recomputes the progress text each time it runs. The close button
 * dismisses the dialog; the welfare button dismisses it and asks the bookshelf presenter to open
 * the welfare tab.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.common.skin.skin.SkinHelper;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinResources;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.novel.bookshelf.BookshelfListener;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter;
import com.vivo.vreader.novel.bookshelf.fragment.FragmentRefreshListener;
import com.vivo.vreader.novel.cashtask.ReadingTimeManager;
import com.vivo.vreader.novel.cashtask.bean.CashTask;

import java.util.List;

/**
 * Description : 每日阅读福利宝箱弹窗
 */
public class DailyReadingWelfareDialog
        implements View.OnClickListener, SkinManager.SkinChangedListener {

    // 阅读时长毫秒转换成分钟的值
    private static final int READER_TASK_TIME = 60 * 1000;

    public Context context;
    public View contentView;
    public AlertDialog dialog;
    public TextView titleText;
    public TextView progressText;
    public TextView goToWelfareButton;
    public ImageView closeImage;
    public RecyclerView taskRecyclerView;

    /**
     * A fresh copy is made on each initShelfData call, and the adapter is handed this same list.
     */
    public List<CashTask> taskList;
    public int currentIndex;
    public boolean hasPendingTask;
    public TaskAdapter taskAdapter;

    public DailyReadingWelfareListener listener;

    public DailyReadingWelfareDialog(Context context, View contentView, DailyReadingWelfareListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSkinChanged() {
        // dialog becomes non-null only inside initShelfData, after taskList is assigned, so past
        // this check the views and the list exist.
        if (dialog == null) {
            return;
        }
        titleText.setText(SkinHelper.getString(
                R.string.task_daily_reading_benefits));
        goToWelfareButton.setText(
                SkinHelper.getString(R.string.task_go_to_the_benefits_page));
        goToWelfareButton.setBackground(
                SkinHelper.getDrawable(R.drawable.novel_sign_in_dialog_button_bg));

        // Only the first task whose completeFlag is not 2 sets the text. The method returns right
        // after, so later tasks are never read.
        for (int i = 0; i < taskList.size(); i++) {
            hasPendingTask = false;
            CashTask taskItem = taskList.get(i);
            if (!(taskItem.getCompleteFlag() == 2)) {
                hasPendingTask = true;
                // The duration is divided by 60000 with integer truncation, so 750000 ms becomes
                // 12 minutes. A task needing 30 minutes then shows 18 with its gold count, and 18
                // also picks the plural form.
                int readTime = (int) (ReadingTimeManager.getInstance().syncDurationRecord() / READER_TASK_TIME);
                int time = taskItem.getRequiredDuration() - readTime;
                String progressTex = SkinHelper.getQuantityString(
                        R.plurals.task_read_for_minutes_get_gold, time,
                        time, taskItem.getGoldNum());
                progressText.setText(progressTex);
                return;
            }
        }
        // Reached when every task has completeFlag 2, because the last loop pass leaves the flag
        // false.
        if (!hasPendingTask) {
            progressText.setText(
                    SkinHelper.getString(R.string.task_completed_come_back_tomorrow));
        }
    }

    /**
     * Loads the day's reading tasks (ReadingTimeManager.durationTasks) and shows the dialog; the
     * views are built on the first call.
     */
    public void initShelfData() {
        if (!AppConfig.isContextValid(context)) {
            return;
        }
        // Because this is a copy, later changes to durationTasks do not reach the adapter until
        // initShelfData runs again.
        taskList = new java.util.ArrayList<>(ReadingTimeManager.getInstance().durationTasks);
        if (dialog == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_daily_reading_welfare, null);
            titleText = (TextView) contentView.findViewById(R.id.dialog_title);
            progressText = (TextView) contentView.findViewById(R.id.daily_reading_progress_text);
            goToWelfareButton = (TextView) contentView.findViewById(R.id.go_to_welfare_page);
            closeImage = (ImageView) contentView.findViewById(R.id.dialog_close);
            taskRecyclerView = (RecyclerView) contentView.findViewById(R.id.daily_reading_task_list);
            taskRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            taskAdapter = new TaskAdapter(context);
            taskRecyclerView.setAdapter(taskAdapter);
            goToWelfareButton.setOnClickListener(this);
            closeImage.setOnClickListener(this);
            dialog = new AlertDialog.Builder(context).setView(contentView).create();
            dialog.setOnDismissListener(new DailyReadingWelfareDismissListener(this));
        }
        // Data is rebound on every call. If the dialog is already open, it stays open and shows
        // the refreshed data.
        taskAdapter.tasks = taskList;
        taskAdapter.notifyDataSetChanged();
        // Texts are filled here rather than at build time, so the progress line reflects the
        // reading time as of this call.
        onSkinChanged();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_close) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (id == R.id.go_to_welfare_page) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (listener != null) {
                // When listener is set, it must be a FragmentRefreshListener. The welfare
                // page opens even if the dialog was not showing.
                BookshelfListener call = ((FragmentRefreshListener) listener).fragment.bookshelfListener;
                if (call != null) {
                    ((BookshelfTabPresenter) call).openWelfareTab();
                }
            }
        }
    }

    /**
     * 前往福利页的回调
     */
    public interface DailyReadingWelfareListener {
    }
}
