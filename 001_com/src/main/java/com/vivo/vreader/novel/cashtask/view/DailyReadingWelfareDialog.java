package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.common.skin.skin.SkinHelper;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinResources;
import com.vivo.vreader.novel.bookshelf.BookshelfPresenter;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfActivityPresenter;
import com.vivo.vreader.novel.bookshelf.fragment.DailyReadingWelfareListenerImpl;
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

    public List<CashTask> taskList;
    public int currentIndex;
    public boolean hasPendingTask;
    public TaskAdapter taskAdapter;

    public DailyReadingWelfareListener listener;

    /**
     * contentView is not kept, and views start null. onSkinChanged does nothing until dialog is
     * set.
     */
    public DailyReadingWelfareDialog(Context context, View contentView, DailyReadingWelfareListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSkinChanged() {
        if (dialog == null) {
            return;
        }
        titleText.setText(SkinHelper.getString(
                R.string.task_daily_reading_benefits));
        goToWelfareButton.setText(
                SkinHelper.getString(R.string.task_go_to_the_benefits_page));
        goToWelfareButton.setBackground(
                SkinHelper.getDrawable(R.drawable.novel_sign_in_dialog_button_bg));

        // Only the first task whose completeFlag is not 2 drives the text, and the method returns
        // there. If every task has flag 2, the finished text is shown.
        for (int i = 0; i < taskList.size(); i++) {
            hasPendingTask = false;
            CashTask taskItem = taskList.get(i);
            if (!(taskItem.getCompleteFlag() == 2)) {
                hasPendingTask = true;
                // Milliseconds to whole minutes, rounding down. For example, 359999 ms gives 5, so
                // a 30 minute task shows 25. The plural form is picked by that remaining count.
                int readTime = (int) (ReadingTimeManager.getInstance().syncDurationRecord() / READER_TASK_TIME);
                int time = taskItem.getRequiredDuration() - readTime;
                String progressTex = SkinHelper.getQuantityString(
                        R.plurals.task_read_for_minutes_get_gold, time,
                        time, taskItem.getGoldNum());
                progressText.setText(progressTex);
                return;
            }
        }
        if (!hasPendingTask) {
            progressText.setText(
                    SkinHelper.getString(R.string.task_completed_come_back_tomorrow));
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
                // When listener is set, it must be a DailyReadingWelfareListenerImpl. The welfare
                // page opens even if the dialog was not showing.
                BookshelfPresenter call = ((DailyReadingWelfareListenerImpl) listener).fragment.presenter;
                if (call != null) {
                    ((BookshelfActivityPresenter) call).openWelfarePage();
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
