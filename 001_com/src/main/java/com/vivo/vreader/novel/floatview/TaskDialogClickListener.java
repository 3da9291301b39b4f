/*
 * Handles a tap on the fortune pendant image: it stamps the click time, stops with a toast if the
 * current config has expired, and otherwise asks a FortuneDialog, created once per controller, to
 * request its config, then reports the entry.
 */
package com.vivo.vreader.novel.floatview;

import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.cashtask.bean.CashTaskPendentConfig;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.cashtask.view.FortuneDialog;
import com.vivo.vreader.novel.utils.SafeClickListener;

/**
 * 红包挂件点击事件
 */
public class TaskDialogClickListener extends SafeClickListener {
    public final FloatPendantController controller;

    public TaskDialogClickListener(FloatPendantController controller) {
        this.controller = controller;
    }

    @Override
    public void onSafeClick(View v) {
        CashTaskPendentConfig config
                = PendantConfigManager.InstanceHolder.INSTANCE.currentConfig;
        // With no current config, the time check is skipped and the dialog request still goes
        // ahead.
        if (config != null) {
            config.updateLastClickTime(TimeSource.INSTANCE.now());
            if (!config.isTimeValid()) {
                // 过期提示并刷新悬浮窗
                ToastUtils.showToastResId(R.string.novel_pendant_expired_toast);
                controller.refreshWelfarePendant();
                return;
            }
        }
        if (controller.fortunePop == null) {
            controller.fortunePop = new FortuneDialog(controller.context,
                    CashTaskUtils.getUserTypeCode());
            // The dialog gets hideListener as its callback, the same FortuneListener the shake
            // detector receives.
            controller.fortunePop.callback = controller.hideListener;
        }
        controller.fortunePop.requestConfig();
        String sourceFrom = "00532|216";
        CashTaskUtils.reportEnterPosition(sourceFrom, CashTaskUtils.getUserTypeCode());
    }
}
