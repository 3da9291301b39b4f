/*
 * Handles a pick in the timer option popup of PersonalInformationDetailActivity. It stores the
 * index on both the activity and the dialog adapter, redraws the list, closes the popup, shows the
 * chosen option's text, and reloads the usage info for that index.
 */
package com.vivo.vreader.novel.setting;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final PersonalInformationDetailActivity activity;
    public final PersonalInformationDetailActivity.RadioOptionAdapter dialogAdapter;

    public ItemClickListener(PersonalInformationDetailActivity activity, PersonalInformationDetailActivity.RadioOptionAdapter dialogAdapter) {
        this.activity = activity;
        this.dialogAdapter = dialogAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        dialogAdapter.selectedIndex = position;
        dialogAdapter.notifyDataSetChanged();
        activity.popupWindow.dismiss();
        // position indexes timerOptions directly, so the adapter rows must follow that list's
        // order.
        String option = activity.timerOptions.get(position);
        activity.timeShowView.setText(option);
        activity.loadInfoUsage(activity.personalInfo, position);
    }
}
