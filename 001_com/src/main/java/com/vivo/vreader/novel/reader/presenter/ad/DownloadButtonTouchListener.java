/*
 * Records where the download button was pressed, by adding the button, btnLayout and extraLayout
 * offsets to the touch point. The touch is never consumed, so the click still fires.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.MotionEvent;
import android.view.View;

public final class DownloadButtonTouchListener implements View.OnTouchListener {
    public final ReaderAdNewStylePresenter presenter;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // For example, touch x 10, button x 40, btnLayout x 100 and extraLayout x 16 give 166.
        // getX includes any translation.
        this.presenter.downXY[0] = (int) ((motionEvent.getX() + view.getX() + this.presenter.btnLayout.getX()) + this.presenter.extraLayout.getX());
        this.presenter.downXY[1] = (int) ((motionEvent.getY() + view.getY() + this.presenter.btnLayout.getY()) + this.presenter.extraLayout.getY());
        return false;
    }

    public DownloadButtonTouchListener(ReaderAdNewStylePresenter readerAdNewStylePresenter) {
        this.presenter = readerAdNewStylePresenter;
    }
}
