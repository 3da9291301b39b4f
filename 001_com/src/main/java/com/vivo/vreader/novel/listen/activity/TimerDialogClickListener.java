/*
 * Builds and shows the sleep-timer dialog, using the same option layout as the speed dialog but
 * filled with the activity's time items. The dialog lives in activity.dialog, which
 * TimerDismissListener clears and the cancel and selection listeners close.
 */
package com.vivo.vreader.novel.listen.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.declaim.ui.DeclaimOptionAdapter;
import com.vivo.vreader.novel.listen.manager.SleepTimerManager;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class TimerDialogClickListener extends SafeClickListener {
    public final NovelListenActivity activity;

    public TimerDialogClickListener(NovelListenActivity activity) { this.activity = activity; }

    @Override
    public void onSafeClick(View v) {
        activity.reportButtonEvent("6");
        View timerLayout = LayoutInflater.from(activity).inflate(R.layout.novel_reader_time_dialog, null);
        activity.dialog = activity.createDialog(timerLayout);
        // The dismiss listener is attached before show(), so every way of closing resets
        // activity.dialog to null.
        activity.dialog.setOnDismissListener(new TimerDismissListener(activity));
        Button cancel = (Button) timerLayout.findViewById(R.id.speek_btn_cancel);
        RecyclerView option = (RecyclerView) timerLayout.findViewById(R.id.speed_recy);
        timerLayout.setBackground(SkinHelper.getDrawable(R.drawable.shape_menu_radius));
        cancel.setTextColor(SkinHelper.getColor(R.color.global_dialog_text_color_6));
        DeclaimOptionAdapter adapter = new DeclaimOptionAdapter(activity, activity.timeItems);
        option.setLayoutManager(new LinearLayoutManager(activity));
        option.setAdapter(adapter);
        // Preselects the row that TimerSelectListener stored in SleepTimerManager, so reopening
        // the dialog highlights the last choice.
        adapter.selectedIndex = SleepTimerManager.getInstance().selectedTimerIndex;
        adapter.notifyDataSetChanged();
        adapter.selectListener = new TimerSelectListener(activity, adapter);
        cancel.setOnClickListener(new TimerDialogCancelListener(activity));
        activity.dialog.show();
    }
}
