package com.vivo.vreader.ui.module.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A province picked: the city picker opens with its name and cities ("unlimited" opens it with that
 * one row); the province page closes when the city page reports a change (result 1).
 */
public class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
    public final ModifyLocationProvinceActivity activity;

    public ProvinceItemClickListener(ModifyLocationProvinceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocationItem item = activity.locations.get(position);
        Intent intent = new Intent(activity, ModifyLocationCityActivity.class);
        intent.putExtra("name", item.name);
        intent.putExtra("city", item.cities);
        activity.startActivityForResult(intent, 0);
    }
}
