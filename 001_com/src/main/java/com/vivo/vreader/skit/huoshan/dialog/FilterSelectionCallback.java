/*
 * Links the category adapter back to its FilterDialog; CategoryClickListener casts the adapter's
 * listener to this class to reach the dialog's current filter.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import com.vivo.vreader.skit.huoshan.dialog.adapter.MultiChoiceAdapter;

public class FilterSelectionCallback implements MultiChoiceAdapter.OnChoiceListener {
    public final FilterDialog filterDialog;

    public FilterSelectionCallback(FilterDialog filterDialog) {
        this.filterDialog = filterDialog;
    }
}
