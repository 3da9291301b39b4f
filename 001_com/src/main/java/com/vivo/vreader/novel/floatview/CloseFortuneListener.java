/*
 * Handles a tap on the fortune pendant's close button: it hides the fortune pendant through the
 * controller's hideListener, unregisters the shake detector from its sensor, stamps the current
 * config's close time and marks the controller as closed by the user.
 */
package com.vivo.vreader.novel.floatview;

import android.view.View;

import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.cashtask.bean.CashTaskPendentConfig;
import com.vivo.vreader.novel.cashtask.ShakeDetector;

/**
 * 关闭福利悬浮窗事件
 */
public class CloseFortuneListener implements View.OnClickListener {
    public final FloatPendantController controller;

    public CloseFortuneListener(FloatPendantController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // onHidden also runs refreshWelfarePendant, and closedByUser is still false at that point,
        // so the welfare pendant can appear in the freed slot.
        controller.hideListener.onHidden();
        // 关闭摇一摇监听
        ShakeDetector shakeDetector = controller.shakeListener;
        if (shakeDetector.sensorManager != null && shakeDetector.accelerometer != null) {
            shakeDetector.sensorManager.unregisterListener(shakeDetector, shakeDetector.accelerometer);
        }
        // 记录关闭时间
        CashTaskPendentConfig config
                = PendantConfigManager.InstanceHolder.INSTANCE.currentConfig;
        if (config != null) {
            config.updateLastCloseTime(TimeSource.INSTANCE.now());
        }
        // 更新本地关闭状态
        controller.closedByUser = true;
    }
}
