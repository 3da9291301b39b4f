/*
 * Centered dialog showing the gold amount earned; it closes itself 2750 ms after creation unless
 * dismissed earlier.
 */
package com.vivo.vreader.novel.reader.dialog.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.ThreadManager;

public class TaskReportDialog extends androidx.appcompat.app.AppCompatDialog {

    public TextView goldText;
    /**
     * Bound to this instance at construction; the same Runnable is posted and removed, so removal
     * by identity finds it.
     */
    public Runnable dismissTask = this::dismiss;
    public int rewardGold;

    public TaskReportDialog(Context context, int gold) {
        super(context, R.style.dialog_theme_center_dispay);
        rewardGold = gold;
    }

    @Override
    public void dismiss() {
        // Cancels the pending auto-dismiss, so a manual dismissal leaves no delayed call behind.
        ThreadManager.getInstance().removeCallbacks(dismissTask);
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_dialog_task_report_success);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        goldText = (TextView) findViewById(R.id.tv_novel_mission_golden);
        goldText.setText(SkinHelper.getFormattedString(R.string.reader_gold_coin_taken, Integer.valueOf(rewardGold)));
        // Removing before posting keeps at most one auto-dismiss pending if onCreate runs again.
        ThreadManager.getInstance().removeCallbacks(dismissTask);
        ThreadManager.getInstance().postDelayed(dismissTask, 2750L);
    }
}
