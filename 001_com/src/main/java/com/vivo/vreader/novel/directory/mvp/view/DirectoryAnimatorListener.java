/*
 * Start and end hooks of the show animation. At the start it makes the panel visible, blocks mask
 * taps, applies full screen, puts the list back in ascending order and asks the presenter to load.
 * At the end it re-enables tap-to-hide and tries the exposure and failure reports now that the
 * panel is in place.
 */
package com.vivo.vreader.novel.directory.mvp.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.vivo.vreader.novel.directory.adapter.DirectoryAdapter;
import com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter.BaseViewCallback;

import java.util.Collections;

public class DirectoryAnimatorListener extends AnimatorListenerAdapter {

    public final NovelDirectoryView directoryView;

    public DirectoryAnimatorListener(NovelDirectoryView directoryView) {
        this.directoryView = directoryView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        directoryView.maskView.setOnClickListener(directoryView.maskClickListener);
        directoryView.reportExposure();
        directoryView.reportLoadFailure();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        directoryView.rootView.setVisibility(View.VISIBLE);
        // 动画期间禁止点击目录以外的区域
        directoryView.maskView.setOnClickListener(null);
        // isShowing is already true from show(), so this takes the full-screen branch.
        NovelDirectoryView.applyFullScreen(directoryView);

        // 每次显示目录时都置为正序
        final DirectoryView listController = directoryView.listController;
        DirectoryAdapter adapter = listController.adapter;
        boolean isAutoRefresh = adapter.autoRefresh;
        // A descending list is reversed back before the flag is set to ascending. Doing it the
        // other way round would leave the items and the flag out of step.
        if (!isAutoRefresh) {
            Collections.reverse(adapter.items);
        }
        adapter.autoRefresh = true;
        if (listController.listView != null) {
            listController.listView.setDirOrder(listController.adapter.autoRefresh);
        }
        directoryView.updateSortIcon();
        directoryView.listController.updateSelection();
        ((BaseViewCallback) directoryView.callback).loadDirectory(true);
    }
}
