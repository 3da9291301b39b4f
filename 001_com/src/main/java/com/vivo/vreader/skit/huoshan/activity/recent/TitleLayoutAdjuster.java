/*
 * Callback that sizes two placeholder views to the activity's title bar once a result arrives,
 * then makes the container visible and binds blur views on both pages.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.vreader.common.ui.widget.VTitleLayout;
import com.vivo.vreader.common.utils.ResultCallback;

import java.util.Objects;

public final class TitleLayoutAdjuster implements ResultCallback {
    public final FavouritesAndHistoryActivity activity;
    public final View titlePlaceholder;
    public final View statusBarPlaceholder;
    public final ViewGroup container;

    public TitleLayoutAdjuster(FavouritesAndHistoryActivity favouritesAndHistoryActivity, View view, View view2, ViewGroup viewGroup) {
        this.activity = favouritesAndHistoryActivity;
        this.titlePlaceholder = view;
        this.statusBarPlaceholder = view2;
        this.container = viewGroup;
    }

    @Override
    public final void onResult(Object obj) {
        FavouritesAndHistoryActivity favouritesAndHistoryActivity = this.activity;
        View view = this.titlePlaceholder;
        View view2 = this.statusBarPlaceholder;
        ViewGroup viewGroup = this.container;
        Integer num = (Integer) obj;
        Objects.requireNonNull(favouritesAndHistoryActivity);
        // If either placeholder has no layout params yet, nothing is resized and the container
        // keeps its current visibility.
        if (view.getLayoutParams() == null || view2.getLayoutParams() == null) {
            return;
        }
        // The title placeholder gets the title height without the status bar.
        view.getLayoutParams().height = favouritesAndHistoryActivity.titleLayout.getTitleHeightWithoutStatusBar();
        view.requestLayout();
        // The second placeholder covers the status bar area only when the title layout draws under it
        view2.getLayoutParams().height = VTitleLayout.shouldFitSystemBar(favouritesAndHistoryActivity.titleLayout) ? favouritesAndHistoryActivity.titleLayout.getTitleHeight() - favouritesAndHistoryActivity.titleLayout.getTitleHeightWithoutStatusBar() : 0;
        view2.requestLayout();
        viewGroup.setVisibility(View.VISIBLE);
        // Blur binding needs both pages to exist; if either is null it is skipped, while the
        // sizing above still applies.
        BasePresenter<?> basePresenter = favouritesAndHistoryActivity.historyFragment;
        if (basePresenter == null || favouritesAndHistoryActivity.favouritesFragment == null) {
            return;
        }
        basePresenter.bindBlurView();
        favouritesAndHistoryActivity.favouritesFragment.bindBlurView();
    }
}
