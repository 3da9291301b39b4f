/*
 * Records where the download button is touched, in the coordinates of the item view's parent, into
 * AdItemBinder.downPosition, which the button's click and report paths use.
 */
package com.vivo.vreader.novel.reader.dialog.adapter;

import android.view.MotionEvent;
import android.view.View;

public final class PositionTouchListener implements View.OnTouchListener {

    public final InventiveAdListAdapter.AdItemBinder binder;

    public PositionTouchListener(InventiveAdListAdapter.AdItemBinder adItemBinder) {
        this.binder = adItemBinder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        InventiveAdListAdapter.AdItemBinder adItemBinder = this.binder;
        // Adds the touch offset inside the button, the button's position in its parent and the
        // item view's position: item at y 300, button at y 40 and touch at y 12 give 352.
        adItemBinder.downPosition[0] = (int) (adItemBinder.itemView.getX() + (view.getX() + motionEvent.getX()));
        adItemBinder.downPosition[1] = (int) (adItemBinder.itemView.getY() + (view.getY() + motionEvent.getY()));
        // Returning false leaves the touch unconsumed, so the button still handles it as a click.
        return false;
    }
}
