/*
 * Glide request listener that shows the owning CashTaskActionDialog once its image is ready and
 * saves today's date as the latest time the action dialog was shown. A failed load leaves the
 * dialog hidden.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskSpHolder;

/**
 * 活动弹窗图片加载监听，图片就绪后展示弹窗
 */
public class ActionDialogImageListener implements RequestListener {

    public final CashTaskActionDialog owner;

    public ActionDialogImageListener(CashTaskActionDialog wrap) {
        owner = wrap;
    }

    @Override
    public boolean onResourceReady(Object bitmap, Object o, Target target, boolean b, boolean b1) {
        // If the owner's activity is no longer alive, neither the dialog nor the timestamp is
        // touched.
        if (!AppConfig.isActivityAlive(owner.context)) {
            return false;
        }

        owner.dialog.show();

        //显示弹窗，记录最近弹窗时间
        String timestamp = CashTaskManager.getInstance().getTodayDate();
        CashTaskSpHolder.sp.putString("key_show_welfare_action_dialog_time", timestamp);

        // Returning false lets Glide still deliver the image to the target view.
        return false;
    }

    @Override
    public boolean onException(Exception e, Object o, Target target, boolean b) {
        return false;
    }
}
