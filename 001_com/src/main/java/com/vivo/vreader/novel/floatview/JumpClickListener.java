/*
 * Handles a tap on the welfare pendant image: it reports the click, stamps the click time and, for
 * an unexpired jump link, either shows a WeexDailyDialog or hands the link to NovelJumpUtils.
 */
package com.vivo.vreader.novel.floatview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.JsonMapUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.bookshelf.dialog.WeexDailyDialog;
import com.vivo.vreader.novel.cashtask.bean.CashTaskPendentConfig;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;

import java.util.HashMap;

/**
 * 点击配置悬浮窗跳转网页页面
 */
public class JumpClickListener extends SafeClickListener {
    public final FloatPendantController controller;

    public JumpClickListener(FloatPendantController controller) {
        this.controller = controller;
    }

    @Override
    public void onSafeClick(View v) {
        String bookmarkName = controller.getBookmarkName();
        String tabName = controller.getTabName();
        CashTaskPendentConfig config
                = PendantConfigManager.InstanceHolder.INSTANCE.currentConfig;
        // The click is reported before the null check, so a tap with no current config is still
        // reported, with a null config.
        CashTaskUtils.reportPendantClick(bookmarkName, tabName, "1", config);
        if (config == null) {
            return;
        }
        // The click time is stamped even when the link then turns out empty or expired.
        config.updateLastClickTime(TimeSource.INSTANCE.now());
        if (TextUtils.isEmpty(config.getJumpLink())) {
            return;
        }
        if (!config.isTimeValid()) {
            // 过期提示并刷新悬浮窗
            ToastUtils.showToastResId(R.string.novel_pendant_expired_toast);
            // The refresh runs getActiveConfig, which reselects because isTimeValid now fails; if
            // no config is left, the welfare pendant is hidden.
            controller.refreshWelfarePendant();
            return;
        }
        // 跳转逻辑
        HashMap<String, String> paramsMap = NovelUtils.isHttpUrl(config.getJumpLink())?
                (HashMap<String, String>) JsonMapUtils.toMap(config.getJumpLink())
                : new HashMap<>();
        // Only an http link is turned into a map by JsonMapUtils.toMap; a missing weexDailyDialog
        // entry parses as false, so the link is then opened as a page.
        String isWeexDailyDialog = paramsMap.get("weexDailyDialog");
        if(NovelUtils.isHttpUrl(config.getJumpLink())
                && Boolean.parseBoolean(isWeexDailyDialog)
                && AdSdkUtils.isContextAlive(controller.context)){
            // The context is cast to Activity, so the dialog path needs the root view to belong to
            // an activity.
            Activity activity = (Activity) controller.context;
            controller.weexDialog = new WeexDailyDialog(activity);
            controller.weexDialog.pageUrl = config.getJumpLink();
            controller.weexDialog.show();
        }
        else
            NovelJumpUtils.jumpToNovelPage(controller.context, config.getJumpLink());
    }
}
