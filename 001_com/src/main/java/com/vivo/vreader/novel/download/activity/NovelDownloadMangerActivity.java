/*
 * Full-screen page for downloaded books. onCreate builds the layout and a DownloadPresenter. Every
 * later lifecycle call reaches the view by casting presenter to DownloadPresenter and its view to
 * DownloadViewImpl. onResume queues LoadDownloadsTask on a worker thread, and a skin change
 * reapplies the view's skin and the background color.
 */
package com.vivo.vreader.novel.download.activity;

import android.os.Bundle;
import android.view.View;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.base.BaseFullScreenPage;

import java.util.Objects;

/**
 * 下载页面
 */
public class NovelDownloadMangerActivity extends BaseFullScreenPage {

    public static final int DEFAULT_MODE = 0;

    public DownloadPresenterBase presenter;
    public View backgroundView;

    /**
     * Casts presenter to DownloadPresenter and its view to DownloadViewImpl. presenter is created in
     * onCreate and must exist before this runs.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        ((DownloadViewImpl) ((DownloadPresenter) presenter).view).applySkin();
        backgroundView.setBackgroundColor(SkinHelper.getColor(R.color.novel_menu_novel_downloaded_empty));
    }

    @Override
    public void onBackPressed() {
        // The view gets the first chance at back; the default back handling runs only when
        // handleBackPressed returns false.
        if (!((DownloadViewImpl) ((DownloadPresenter) presenter).view).handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_download);
        // The same color resource is applied again in onSkinChanged, so both places must stay in
        // step.
        backgroundView = findViewById(R.id.novel_download_bg);
        // presenter must be set here, before any other lifecycle method casts it.
        presenter = new DownloadPresenter(this);
        // 设置背景色
        backgroundView.setBackgroundColor(SkinHelper.getColor(R.color.novel_menu_novel_downloaded_empty));
    }

    @Override
    public void onResume() {
        super.onResume();
        DownloadPresenter downloadPresenter = (DownloadPresenter) presenter;
        // isLoaded stops a second load being queued while one runs. LoadDownloadsTask clears it,
        // so otherwise every resume reloads.
        if (!downloadPresenter.isLoaded) {
            downloadPresenter.isLoaded = true;
            ThreadManager threadManager = ThreadManager.getInstance();
            LoadDownloadsTask task = new LoadDownloadsTask(downloadPresenter);
            Objects.requireNonNull(threadManager);
            // The load runs off the main thread through VWorkThreadManager and posts its own
            // result back.
            VWorkThreadManager.runAsync("WorkerThread", task);
        }
        DownloadViewImpl view = (DownloadViewImpl) downloadPresenter.view;
        // The view's resume runs every time, whether or not a load was queued.
        view.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((DownloadViewImpl) ((DownloadPresenter) presenter).view).onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((DownloadViewImpl) ((DownloadPresenter) presenter).view).onDestroy();
    }
}
