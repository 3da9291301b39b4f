package com.vivo.vreader.novel.ui.base;

import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;

import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.novel.base.BaseSkinChangeableActivity;
import com.vivo.vreader.novel.splashad.SplashAdManager;
import com.vivo.vreader.novel.utils.NovelUtils;

/**
 * Full-screen activity base: keeps the last touch position and blocks back while the splash
 * preview shows.
 */
public class BaseFullScreenPage extends BaseSkinChangeableActivity implements SkinManager.SkinChangedListener {

    /**
     * 最近一次触摸的坐标
     */
    public PointF lastTouchPoint = new PointF();

    public static final int DEFAULT_FLAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarColor(this, StatusBarUtils.TRANSPARENT_WHITE);
    }

    /** Full screen hides the status bar; otherwise the page keeps it. */
    public void setFullScreenMode(boolean fullScreen) {
        StatusBarUtils.setFullScreen(this, fullScreen);
    }

    @Override
    public void onBackPressed() {
        // While the splash preview shows, back does nothing; otherwise the default handling runs.
        if (SplashAdManager.isPreviewShowing) { // 禁止返回按钮关闭预览
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Updated for every event (down, move, up) before dispatch, so it holds the newest
        // position even if a child consumes the event.
        float x = event.getX();
        float y = event.getY();
        lastTouchPoint.set(x, y);
        return super.dispatchTouchEvent(event);
    }

    /**
     * 配置改变
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Night mode is queried again on every configuration change, and the result goes to
        // NightModeListener.INSTANCE.
        NovelUtils.queryNightModeAsync(false, NightModeListener.INSTANCE);
    }
}
