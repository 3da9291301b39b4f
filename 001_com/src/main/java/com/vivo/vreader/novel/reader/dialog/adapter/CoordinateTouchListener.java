/*
 * Records where the user touches a row's item view, both relative to that view and in raw screen
 * coordinates, into the AdItemBinder arrays that handleAdClick reports for item clicks.
 */
package com.vivo.vreader.novel.reader.dialog.adapter;

import android.view.MotionEvent;
import android.view.View;

public final class CoordinateTouchListener implements View.OnTouchListener {

    public final InventiveAdListAdapter.AdItemBinder binder;

    public CoordinateTouchListener(InventiveAdListAdapter.AdItemBinder adItemBinder) {
        this.binder = adItemBinder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.binder.relativePosition[0] = (int) motionEvent.getX();
        this.binder.relativePosition[1] = (int) motionEvent.getY();
        this.binder.rawPosition[0] = (int) motionEvent.getRawX();
        this.binder.rawPosition[1] = (int) motionEvent.getRawY();
        // Returning false leaves the event unconsumed, so the item's click listener still fires.
        return false;
    }
}
