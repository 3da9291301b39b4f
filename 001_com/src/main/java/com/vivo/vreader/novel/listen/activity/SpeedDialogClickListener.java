/*
 * Builds and shows the reading-speed dialog. It inflates the shared option layout, skins it, lists
 * the activity's speed items and marks the one matching the saved speed. The dialog is stored in
 * activity.shelfDialog, which the cancel, dismiss and selection listeners all use.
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
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.listen.manager.ListenSettingsManager;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class SpeedDialogClickListener extends SafeClickListener {
    public final NovelListenActivity activity;

    public SpeedDialogClickListener(NovelListenActivity activity) { this.activity = activity; }

    @Override
    public void onSafeClick(View v) {
        activity.reportButtonEvent("7");
        float listenSpeed = ListenDataManager.getReadSpeed();
        View speedLayout = LayoutInflater.from(activity).inflate(R.layout.novel_reader_time_dialog, null);
        activity.shelfDialog = activity.createDialog(speedLayout);
        // The dismiss listener clears activity.shelfDialog, so other code can test it for null to
        // know whether the dialog is open.
        activity.shelfDialog.setOnDismissListener(new SpeedDialogDismissListener(activity));
        Button cancel = (Button) speedLayout.findViewById(R.id.speek_btn_cancel);
        RecyclerView option = (RecyclerView) speedLayout.findViewById(R.id.speed_recy);
        speedLayout.setBackground(SkinHelper.getDrawable(R.drawable.shape_menu_radius));
        cancel.setTextColor(SkinHelper.getColor(R.color.global_dialog_text_color_6));
        DeclaimOptionAdapter adapter = new DeclaimOptionAdapter(activity, activity.speedItems);
        option.setLayoutManager(new LinearLayoutManager(activity));
        option.setAdapter(adapter);
        // Finds the saved speed by exact float comparison against SPEED_OPTIONS; if it matches
        // index 2, row 2 is selected and that same value is written back to ListenSettingsManager.
        // With no exact match, selectedIndex keeps the adapter's default and nothing is written.
        for (int i = 0; i < NovelListenActivity.SPEED_OPTIONS.length; i++) {
            if (listenSpeed == NovelListenActivity.SPEED_OPTIONS[i]) {
                adapter.selectedIndex = i;
                ListenSettingsManager.getInstance().setReadSpeed(NovelListenActivity.SPEED_OPTIONS[i]);
                break;
            }
        }
        // The refresh runs after selectedIndex is set, so the chosen row is highlighted when the
        // list first draws.
        adapter.notifyDataSetChanged();
        adapter.selectListener = new SpeedSelectListener(activity, adapter);
        cancel.setOnClickListener(new SpeedDialogCancelListener(activity));
        activity.shelfDialog.show();
    }
}
