/*
 * Supplies the base manager with off-shelf chapter presenters, each built around a newly inflated
 * off-shelf layout.
 */
package com.vivo.vreader.novel.reader.presenter.manager;

import android.view.LayoutInflater;
import android.view.View;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.reader.presenter.ChapterOffShelfPresenter;

public class OffShelfPresenterManager extends BasePresenterManager {

    public OffShelfPresenterManager(View rootView) {
        super(rootView);
    }

    @Override
    public PrimaryPresenter createPresenter() {
        // With a null parent the inflated root gets no layout params, and none are set here.
        View presenterView = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.module_novel_layout_reader_chapter_off_shelf, null);
        return new ChapterOffShelfPresenter(presenterView);
    }
}
