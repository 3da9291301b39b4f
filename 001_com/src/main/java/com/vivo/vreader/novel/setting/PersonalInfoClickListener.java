/*
 * Opens the detail screen for one check-list item when its row is tapped, passing the item and its
 * name as intent extras.
 */
package com.vivo.vreader.novel.setting;

import android.content.Intent;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.novel.personal.PersonalInfo;

public final class PersonalInfoClickListener implements View.OnClickListener {

    public final PersonalInfoAdapter adapter;
    public final PersonalInfo personalInfo;

    public PersonalInfoClickListener(PersonalInfoAdapter personalInfoAdapter, PersonalInfo personalInfo) {
        this.adapter = personalInfoAdapter;
        this.personalInfo = personalInfo;
    }

    @Override
    public final void onClick(View view) {
        PersonalInfoAdapter personalInfoAdapter = this.adapter;
        PersonalInfo personalInfo = this.personalInfo;
        PersonalInfoAdapter.OnPersonalInfoClickListener onPersonalInfoClickListener = personalInfoAdapter.listener;
        // With no listener registered on the adapter the tap does nothing.
        if (onPersonalInfoClickListener != null) {
            // The listener is taken to be the collection list activity itself; any other
            // implementation would fail this cast with a ClassCastException.
            PersonalInformationCollectionListActivity personalInformationCollectionListActivity = (PersonalInformationCollectionListActivity) onPersonalInfoClickListener;
            String name = personalInfo.getName();
            Intent intent = new Intent(personalInformationCollectionListActivity, (Class<?>) PersonalInformationDetailActivity.class);
            intent.putExtra("personal_info", personalInfo);
            // The item's name goes under its own key, separate from the item object, as the detail
            // page title.
            intent.putExtra("personal_info_title", name);
            AdSdkUtils.startActivitySafely(personalInformationCollectionListActivity, intent);
        }
    }
}
