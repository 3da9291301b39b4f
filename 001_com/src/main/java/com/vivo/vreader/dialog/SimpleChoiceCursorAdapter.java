/*
 * SimpleCursorAdapter for dialog choice lists that marks every row as enabled and keeps the
 * DialogParams it was built with.
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

public class SimpleChoiceCursorAdapter extends SimpleCursorAdapter {

    public final DialogParams params;

    public SimpleChoiceCursorAdapter(DialogParams params, Context context, int layout,
                                     Cursor cursor, String[] from, int[] to) {
        super(context, layout, cursor, from, to);

        this.params = params;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Every row is enabled, so the ListView never skips a row for selection or clicks.
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
