/*
 * Dismiss listener for DailyReadingWelfareDialog that only logs the dismissal; the dialog passed
 * to the constructor is not stored.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.content.DialogInterface;

import com.vivo.android.base.log.LogUtils;

/**
 * 每日阅读福利弹窗关闭监听
 */
public class DailyReadingWelfareDismissListener implements DialogInterface.OnDismissListener {

    public DailyReadingWelfareDismissListener(DailyReadingWelfareDialog wrap) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.log("NOVEL_DailyReadingWelfareDialog", "onDismiss");
    }
}
