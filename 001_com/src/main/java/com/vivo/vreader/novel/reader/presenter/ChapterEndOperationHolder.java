/*
 * Builds the presenter for the chapter-end operation row by taking the view that a_2.r returns for
 * the operation layout and wrapping it in a ChapterGoldIncentivePresenter.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.android.tools.r8.a_2;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.reader.presenter.manager.BasePresenterManager;

public class ChapterEndOperationHolder extends BasePresenterManager {
    public ChapterEndOperationHolder(View itemView) {
        super(itemView);
    }

    @Override
    public PrimaryPresenter createPresenter() {
        ViewGroup parent = null;
        View view = a_2.r(rootView, R.layout.reader_chapter_end_operation_layout, parent);
        return new ChapterGoldIncentivePresenter(view);
    }
}
