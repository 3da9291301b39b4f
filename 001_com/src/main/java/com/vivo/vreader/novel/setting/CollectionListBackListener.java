/*
 * Click listener that sends the collection list screen back through its onBackPressed, so a tap on
 * the view it is set on acts like the system back key.
 */
package com.vivo.vreader.novel.setting;

import android.view.View;

public final class CollectionListBackListener implements View.OnClickListener {

    public final PersonalInformationCollectionListActivity activity;

    public CollectionListBackListener(PersonalInformationCollectionListActivity personalInformationCollectionListActivity) {
        this.activity = personalInformationCollectionListActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
