/*
 * Keeps a single choice in the reason grid. The tapped entry is marked selected and recorded on
 * the dialog, every other entry is cleared, and the adapter is refreshed.
 */
package com.vivo.vreader.novel.dislike;

import android.view.View;
import android.widget.AdapterView;

/**
 * 原因列表项点击监听器
 * <p>
 * 处理原因列表项的点击事件，更新选中状态和UI显示
 * 确保只有一个原因被选中，并记录选中原因内容
 * </p>
 */
public final class ReasonItemClickListener implements AdapterView.OnItemClickListener {

    /** 对话框 */
    public final DislikeDialog dialog;

    /**
     * 构造函数
     * @param dialog 对话框
     */
    public ReasonItemClickListener(DislikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.reasons != null) {
            for (int i = 0; i < dialog.reasons.size(); i++) {
                // Null entries are skipped and keep their flags. A position past the end clears
                // every entry but leaves the recorded choice unchanged.
                if (dialog.reasons.get(i) != null) {
                    if (i == position) {
                        dialog.selectedReason = dialog.reasons.get(i).feedbackType;
                        dialog.selectedItem = dialog.reasons.get(i);
                        dialog.reasons.get(i).selected = true;
                    } else {
                        dialog.reasons.get(i).selected = false;
                    }
                }
            }
            // DislikeDialog.show() creates reasonAdapter before it attaches this listener, so the
            // adapter is set whenever a tap arrives.
            dialog.reasonAdapter.notifyDataSetChanged();
        }
    }
}
