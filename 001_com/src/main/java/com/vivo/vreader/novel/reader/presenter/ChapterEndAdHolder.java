/*
 * Builds the presenter for a chapter-end ad row. createPresenter takes the view that a_2.r returns
 * for the chapter-end ad layout, gives it constraint layout params with fixed side and top
 * margins, and hands it to a ChapterEndAdPresenter along with the ad key and list position
 * captured at construction.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.tools.r8.a_2;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.reader.presenter.manager.BasePresenterManager;

public class ChapterEndAdHolder extends BasePresenterManager {
    public final int position;
    public final String adKey;

    public ChapterEndAdHolder(View itemView, String adKey, int position) {
        super(itemView);
        this.position = position;
        this.adKey = adKey;
    }

    @Override
    public PrimaryPresenter createPresenter() {
        ViewGroup parent = null;
        // The result is treated as a ConstraintLayout child; if it carried layout params of
        // another type, the cast on the next line would throw.
        View view = a_2.r(rootView, R.layout.reader_chapter_end_ad_layout, parent);
        ConstraintLayout.LayoutParams toCloneView = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // A view with no params gets a full-width row whose height comes from the chapter-end ad
        // item height dimension.
        if (toCloneView == null) {
            toCloneView = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    SkinHelper.getDimensionPixelSize(R.dimen.novel_chapter_end_ad_item_height)
            );
        }
        // Only the left, top and right margins are set; the bottom margin keeps whatever value the
        // params already had.
        toCloneView.leftMargin = SkinHelper.getDimensionPixelSize(R.dimen.novel_dimens_16dp);
        toCloneView.topMargin = SkinHelper.getDimensionPixelSize(R.dimen.novel_dimens_24dp);
        toCloneView.rightMargin = SkinHelper.getDimensionPixelSize(R.dimen.novel_dimens_16dp);
        view.setLayoutParams(toCloneView);
        // The params must be set back before the view is returned, because a freshly built params
        // object is not attached to the view until then.
        return new ChapterEndAdPresenter(view, adKey, position);
    }
}
