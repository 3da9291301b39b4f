/*
 * Shows a list of provinces for the user to pick one, with a "location unlimited" entry at the
 * top. onCreate reads a raw JSON resource and turns each entry of its "locations" array into a
 * LocationItem that holds the province name and its cities as unparsed text. It then hands the
 * list to a LocationAdapter that the ListView displays. The screen closes itself when
 * ModifyLocationCityActivity.CityChangeListener reports a change, or when a launched screen
 * returns result code 1.
 */
package com.vivo.vreader.ui.module.personalcenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.vivo.browser.utils.StreamUtils;
import com.vivo.content.base.utils.JsonParserUtils;
import com.vivo.content.common.account.activity.AccountAboutBaseActivity;
import com.vivo.content.common.ui.widget.TitleViewNew;
import com.vivo.vreader.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyLocationProvinceActivity extends AccountAboutBaseActivity implements
        ModifyLocationCityActivity.CityChangeListener {
    public TitleViewNew titleView;
    public ListView listView;
    /**
     * Filled in onCreate. Index 0 is always the unlimited entry, so the province at JSON index i
     * sits at list position i + 1.
     */
    public ArrayList<LocationItem> locations;

    @Override
    public void onCityChanged() {
        // Callback from the city screen's listener interface. Finishing here also closes the
        // province list once a city change is reported.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 closes this screen. Any other code, such as RESULT_CANCELED (0) or
        // RESULT_OK (-1), leaves the list open.
        if (resultCode == 1) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_location_layout);
        titleView = (TitleViewNew) findViewById(R.id.title_bar);
        titleView.setCenterTitleText(getText(R.string.mine_center_user_info_location_province));
        titleView.setLeftButtonClickListener(new ProvinceBackClickListener(this));
        listView = (ListView) findViewById(R.id.locationList);
        listView.setDivider(null);
        // 设置listview超过滚动后没有光影
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOnItemClickListener(new ProvinceItemClickListener(this));
        // Multi-window mode exists only from API 24 (N), so the title bar refresh for it is gated
        // on that level, here and in onMultiWindowModeChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isInMultiWindowMode();
            titleView.refreshConfiguration();
        }
        titleView.applyTheme();

        // This local list is the same object that is later stored in the field. The unlimited
        // entry added afterwards therefore appears in both.
        ArrayList<LocationItem> locations = new ArrayList<LocationItem>();
        try {
            // When the read gives null, parsing is skipped and the list ends up holding only the
            // unlimited entry.
            String content = StreamUtils.readString(getResources().openRawResource(R.raw.locations_cn));
            if (content != null) {
                JSONObject provincesObj = new JSONObject(content);
                // The array is fetched as raw text and parsed a second time. Each province's
                // "cities" value is likewise stored as text, not parsed.
                String provinces = JsonParserUtils.getRawString("locations", provincesObj);
                JSONArray provinceArray = new JSONArray(provinces);
                for (int i = 0; i < provinceArray.length(); ++i) {
                    JSONObject provinceObj = provinceArray.getJSONObject(i);
                    LocationItem location = new LocationItem();
                    String name = JsonParserUtils.getRawString("name", provinceObj);
                    String cities = JsonParserUtils.getRawString("cities", provinceObj);
                    location.name = name;
                    location.cities = cities;
                    locations.add(location);
                }
            }
        } catch (JSONException e) {
            // On a parse error, provinces added before the bad entry stay in the list, and the
            // screen still opens with the unlimited entry first.
            e.printStackTrace();
        }
        this.locations = locations;
        LocationItem unlimited = new LocationItem();
        unlimited.name = getResources().getString(R.string.location_unlimited);
        // Inserted after parsing so it always heads the list, whether parsing succeeded, failed
        // partway or found nothing.
        locations.add(0, unlimited);
        LocationAdapter adapter = new LocationAdapter(locations, this, true);
        listView.setAdapter(adapter);
        listView.setBackground(null);
        // A transparent selector means a pressed row shows no highlight.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleView.refreshConfiguration();
        }
    }
}
