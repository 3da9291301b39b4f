/*
 * Maps the two outcomes of a confirm dialog onto the page's individuation switch: confirming turns
 * it off and cancelling keeps it on, each storing and reporting the state.
 */
package com.vivo.vreader.novel.setting;

import com.vivo.vreader.dialog.ConfirmDialog;

/**
 * 设置页面确认弹窗监听适配器
 */
public class SettingConfirmDialogListener implements ConfirmDialog.ConfirmListener {
    public final AbstractSettingPage page;

    /**
     * 构造方法
     *
     * @param page 所属的设置页面
     */
    public SettingConfirmDialogListener(AbstractSettingPage page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        page.updateIndividuationState(false);
    }

    @Override
    public void onCancel() {
        page.updateIndividuationState(true);
    }
}
