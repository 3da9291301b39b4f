/*
 * When the dialog is cancelled, sets cancelQuery on the owning VersionCheckHandler and logs the
 * new value. This listener only ever sets the flag to true.
 */
package com.vivo.vreader.novel.setting;

import android.content.DialogInterface;

/**
 * 设置页面对话框取消监听器
 * 处理对话框取消事件，标记查询取消状态
 */
public class SettingDialogCancelListener implements DialogInterface.OnCancelListener {
    public final VersionCheckHandler owner;

    /**
     * 构造方法
     *
     * @param owner 关联的版本检查处理器
     */
    public SettingDialogCancelListener(VersionCheckHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The flag lives on the shared handler, so any code holding that handler sees the
        // cancellation.
        owner.cancelQuery = true;
        com.android.tools.r8.a_2.l(com.android.tools.r8.a_2.newStringBuilder("check dialog dismissed, mIsCancleQuery: "), owner.cancelQuery,
                "ItemClickHandler");
    }
}
