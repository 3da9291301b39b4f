/*
 * Fills the presenter's normalClickXY with the touch point, converted from the touched view's own
 * coordinates by adding that view's position and the positions of btnLayout and extraLayout, with
 * a missing layout counting as 0.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.MotionEvent;
import android.view.View;

// Records where the ad was touched, offset by the enclosing layouts; the touch is never consumed.
public final class TouchPositionListener implements View.OnTouchListener {

    public final ReaderAdBasePresenter presenter;

    public TouchPositionListener(ReaderAdBasePresenter readerAdBasePresenter) {
        this.presenter = readerAdBasePresenter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ReaderAdBasePresenter readerAdBasePresenter = this.presenter;
        int[] iArr = readerAdBasePresenter.normalClickXY;
        View topLayout = readerAdBasePresenter.btnLayout;
        View contentLayout = readerAdBasePresenter.extraLayout;
        // For example, a touch at x 10 in a view at x 20, with btnLayout at x 5 and no
        // extraLayout, stores 35; the sum is truncated to int.
        iArr[0] = (int) (motionEvent.getX() + view.getX() + (topLayout == null ? 0.0f : topLayout.getX()) + (contentLayout == null ? 0.0f : contentLayout.getX()));
        int[] iArr2 = readerAdBasePresenter.normalClickXY;
        View topLayout2 = readerAdBasePresenter.btnLayout;
        View contentLayout2 = readerAdBasePresenter.extraLayout;
        iArr2[1] = (int) (motionEvent.getY() + view.getY() + (topLayout2 == null ? 0.0f : topLayout2.getY()) + (contentLayout2 != null ? contentLayout2.getY() : 0.0f));
        return false;
    }
}
