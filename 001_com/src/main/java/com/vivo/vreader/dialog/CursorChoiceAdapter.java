/*
 * Adapter for a single-choice dialog list backed by a Cursor. It reads each row's label and
 * checked flag from the columns named in DialogParams, and marks the row in the ListView as it
 * binds.
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.vivo.vreader.R;

public class CursorChoiceAdapter extends CursorAdapter {

    /**
     * This index and textColumnIndex are resolved once in the constructor. Every bindView reuses
     * them, so the cursor's column layout must not change afterwards.
     */
    public final int checkedColumnIndex;
    public final int textColumnIndex;
    public final DialogParams params;
    public final DialogController holder;
    public final int padding;
    public final ListView listView;

    public CursorChoiceAdapter(DialogParams params, Context context, Cursor cursor,
                               boolean autoRequery, int padding, ListView listView, DialogController holder) {
        super(context, cursor, autoRequery);

        this.params = params;
        this.padding = padding;
        this.listView = listView;
        this.holder = holder;
        // getCursor() needs a non-null cursor here. getColumnIndexOrThrow throws
        // IllegalArgumentException when labelColumn or isCheckedColumn is missing from it.
        Cursor cursor2 = this.getCursor();
        textColumnIndex = cursor2.getColumnIndexOrThrow(params.labelColumn);
        checkedColumnIndex = cursor2.getColumnIndexOrThrow(params.isCheckedColumn);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The row layout from newView must contain a CheckedTextView with id text1.
        final CheckedTextView text = (CheckedTextView) view.findViewById(R.id.text1);
        text.setText(cursor.getString(textColumnIndex));
        text.setTextColor(DialogStyle.getDialogColor(params.context,
                DialogStyle.getTitleContentColor(params.context,
                        params.romAttribute.cancelable),
                params.isNightMode));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            view.setPadding(padding, 0, padding, 0);
        }

        // A row counts as checked only when the column holds exactly 1. A value of 0, 2 or -1 all
        // leave it unchecked.
        listView.setItemChecked(cursor.getPosition(),
                cursor.getInt(checkedColumnIndex) == 1);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The row is inflated from the controller's item layout without attaching it to parent.
        // The ListView attaches it itself.
        return params.inflater.inflate(holder.itemLayoutId, parent, false);
    }
}
