/*
 * Passing a null wrapped listener gives a plain close-on-click listener; otherwise the same dialog
 * and button index reach the wrapped listener unchanged.
 */
package com.vivo.vreader.novel.ui.widget;

import android.content.DialogInterface;

/**
 * 对话框点击事件监听器的一个包装类
 *
 * 包装了一个 DialogInterface.OnClickListener 监听器, Click 事件在对话框关闭 dismiss 后才会
 * 触发被包装的监听器
 */
public class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public final DialogInterface.OnClickListener wrappedListener;

    public DismissDialogClickListener(DialogInterface.OnClickListener wrappedListener) {
        this.wrappedListener = wrappedListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (wrappedListener != null) {
            wrappedListener.onClick(dialog, which);
        }
    }
}
