package com.vivo.vreader.ui.module.personalcenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.vivo.content.common.account.model.AccountInfo;

/**
 * A city picked (row 0 is the hint): the location "province city" (the province alone when it is
 * its only row) is sent to the account server.
 */
public class CityItemClickListener implements AdapterView.OnItemClickListener {
    public final ModifyLocationCityActivity activity;

    public CityItemClickListener(ModifyLocationCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            return;
        }
        String city = activity.cities.get(position).name;
        String province = activity.locationName;
        AccountInfo info = new AccountInfo();
        info.location = TextUtils.isEmpty(province) || TextUtils.equals(province, city)
                ? city : province + " " + city;
        activity.submitLocationCity(info);
    }
}
