/*
 * Replaces the collection list adapter's items with a freshly loaded group list and redraws it;
 * PersonalInfoCheckListLoader posts it to the main thread.
 */
package com.vivo.vreader.novel.setting;

import java.util.List;
import java.util.Objects;

public final class PersonalInfoListUpdater implements Runnable {

    public final PersonalInformationCollectionListActivity activity;
    public final List list;

    public PersonalInfoListUpdater(PersonalInformationCollectionListActivity personalInformationCollectionListActivity, List list) {
        this.activity = personalInformationCollectionListActivity;
        this.list = list;
    }

    @Override
    public final void run() {
        PersonalInformationCollectionListActivity personalInformationCollectionListActivity = this.activity;
        List list = this.list;
        SectionAdapter sectionAdapter = personalInformationCollectionListActivity.adapter;
        // Throws if the activity's adapter has not been created yet.
        Objects.requireNonNull(sectionAdapter);
        if (list != null) {
            // Clearing first makes a reload replace the groups rather than append to them; a null
            // list leaves the adapter untouched.
            sectionAdapter.items.clear();
            sectionAdapter.items.addAll(list);
            sectionAdapter.notifyDataSetChanged();
        }
    }
}
