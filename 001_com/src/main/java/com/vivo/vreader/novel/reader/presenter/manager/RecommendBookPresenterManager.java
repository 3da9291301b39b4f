/*
 * Supplies the base manager with recommended-book holders, each built on a newly inflated layout
 * and given the listener passed at construction.
 */
package com.vivo.vreader.novel.reader.presenter.manager;

import android.view.LayoutInflater;
import android.view.View;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.reader.presenter.ChapterRecommendHolder;

/**
 * 推荐书单 Presenter 管理器。
 */
public class RecommendBookPresenterManager extends BasePresenterManager {
    /**
     * The same listener instance is handed to every holder this manager creates.
     */
    public final ChapterRecommendHolder.ChapterRecommendListener recommendListener;

    public RecommendBookPresenterManager(View rootView,
                                         ChapterRecommendHolder.ChapterRecommendListener recommendListener) {
        super(rootView);
        this.recommendListener = recommendListener;
    }

    @Override
    public PrimaryPresenter createPresenter() {
        View presenterView = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.reader_chapter_recommend_book_layout, null);
        // Returned as a PrimaryPresenter, so ChapterRecommendHolder is used through the base
        // manager like any other presenter.
        return new ChapterRecommendHolder(presenterView, recommendListener);
    }
}
