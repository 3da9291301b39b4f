/*
 * Handles a tap on the welfare pendant's close button: it hides the layout, stamps the close time
 * on the current config, reports the click and sets closedByUser, which keeps both pendants hidden
 * from then on.
 */
package com.vivo.vreader.novel.floatview;

import android.view.View;

import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.cashtask.bean.CashTaskPendentConfig;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

public class CloseWelfareListener implements View.OnClickListener {
    public final FloatPendantController controller;

    public CloseWelfareListener(FloatPendantController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Clearing the animation first drops any held slide offset before the layout goes.
        controller.welfareLayout.clearAnimation();
        controller.welfareLayout.invalidate();
        controller.welfareLayout.setVisibility(View.GONE);
        // 记录关闭时间
        CashTaskPendentConfig config
                = PendantConfigManager.InstanceHolder.INSTANCE.currentConfig;
        if (config != null) {
            config.updateLastCloseTime(TimeSource.INSTANCE.now());
        }
        // 上报
        String bookmarkName = controller.getBookmarkName();
        String tabName = controller.getTabName();
        // Reports with action code "2", where JumpClickListener sends "1"; the config is passed
        // even when it is null.
        CashTaskUtils.reportPendantClick(bookmarkName, tabName, "2", config);
        controller.closedByUser = true;
    }
}
