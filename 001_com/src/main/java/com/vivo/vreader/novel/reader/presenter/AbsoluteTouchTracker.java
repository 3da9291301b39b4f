/*
 * Writes a touch point into the ad presenter's mDownPosition by adding the event's local offset to
 * the x and y of the touched view, the presenter's view and the entrance layout. Every event
 * overwrites the stored point, whatever its action.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.MotionEvent;
import android.view.View;

public final class AbsoluteTouchTracker implements View.OnTouchListener {
    public final ChapterEndAdPresenter owner;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ChapterEndAdPresenter owner = this.owner;
        int[] downPosition = owner.mDownPosition;
        float position = motionEvent.getX() + view.getX() + owner.view.getX()
                + owner.mGoldIncentiveEntranceLayout.getX();
        downPosition[0] = (int) position;
        position = motionEvent.getY() + view.getY() + owner.view.getY()
                + owner.mGoldIncentiveEntranceLayout.getY();
        downPosition[1] = (int) position;
        // Returning false leaves the event unconsumed for other handlers.
        return false;
    }

    public AbsoluteTouchTracker(ChapterEndAdPresenter chapterEndAdPresenter) {
        this.owner = chapterEndAdPresenter;
    }
}
