/*
 * Glide target for the reader menu's activity entrance icon. A failed load hides the icon. A
 * loaded drawable is shown and reported, tagged with the open book's id and the current menu
 * action config id. It writes straight into the fields of the shared ReaderMenuView, so that
 * view's icon and bookshelf client must be set before the load finishes.
 */
package com.vivo.vreader.novel.reader.widget;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.bean.MenuActionConfig;
import com.vivo.vreader.novel.utils.MenuActionManager;

import java.util.HashMap;

/**
 * 菜单活动入口图标加载监听
 */
public class CoverLoadTarget extends SimpleTarget {

    public final ReaderMenuView menuView;

    public CoverLoadTarget(ReaderMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // GONE on failure keeps an empty entrance from taking up layout space.
        super.onLoadFailed(e, errorDrawable);
        menuView. actionEntranceIcon.setVisibility(View.GONE);
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        GlideDrawable drawable = (GlideDrawable) resource;
        // A null result leaves the icon's earlier visibility as it was and sends no report.
        if (drawable == null) {
            return;
        }
        menuView. actionEntranceIcon.setVisibility(View.VISIBLE);
        menuView.actionEntranceIcon.setImageDrawable(drawable);
        String bookId = menuView.bookshelfClient.getBookId();
        MenuActionConfig menuActionConfig = MenuActionManager.getInstance().menuActionConfig;
        // The resource id is null when MenuActionManager has no config loaded; the same map goes
        // to both reports.
        HashMap map = com.android.tools.r8.a_2.m0("novel_id", bookId, "resource_id",
                menuActionConfig == null ? null : menuActionConfig.getConfigId());
        DataReportUtil.reportTraceDelayed("147|072|02|216", 1, map);
        NovelReaderUtils.reportToCashTask("147|072|02|216", map);
    }
}
