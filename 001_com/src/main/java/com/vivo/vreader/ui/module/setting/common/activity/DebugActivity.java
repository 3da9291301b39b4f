/*
 * Builds a screen of debug switches from a JSON array stored in a raw resource. onCreate parses
 * each array element into a DebugItem, holding a title resource name, a preference key, a type, an
 * enabled flag and a default. If no items result, the activity finishes at once. Otherwise it
 * inflates one setting row per item in array order and maps JSON types 0, 1 and 2 to row types 1,
 * 2 and 3. It colours each row by skin and enabled state and checks the switch from the preference
 * stored under the item's key. Type 1 rows use this activity as their click listener, type 2 rows
 * get a DebugItemClickListener holding the key, and type 3 rows get neither.
 */
package com.vivo.vreader.ui.module.setting.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.browser.utils.PrefUtils;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.FileUtils;
import com.vivo.content.base.utils.JsonUtils;
import com.vivo.content.common.ui.widget.TitleViewNew;
import com.vivo.ic.crashsdk.R;
import com.vivo.vreader.ui.module.setting.view.SettingItemView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebugActivity extends BaseFullScreenPage implements View.OnClickListener {

    public TitleViewNew titleView;
    public LinearLayout itemContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2114781221);
        // The page background follows the current skin colour.
        findViewById(android.R.id.content).setBackgroundColor(
                SkinResourceUtils.getSkinColor(2114322965));
        findViewById(R.id.line).setBackgroundColor(SkinResourceUtils.getSkinColor(2114323049));

        titleView = (TitleViewNew) findViewById(2114586860);
        titleView.setCenterTitleText(getString(2115043371));
        titleView.setLeftButtonClickListener(new DebugBackClickListener(this));
        itemContainer = (LinearLayout) findViewById(com.google.android.material.R.id.container);
        List<DebugItem> items = new ArrayList<>();
        // Declared outside the try so the finally block can close it.
        InputStream inputStream = null;
        try {
            inputStream = SkinResourceUtils.openRawResource(2114977792);
            // The whole stream is read as one string. A parse error jumps to the catch and leaves
            // the rows gathered so far; if the array itself fails to parse, the list stays empty
            // and the screen finishes.
            JSONArray jsonArray = new JSONArray(FileUtils.readString(inputStream));
            if (jsonArray.length() > 0) {
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    JSONObject row = jsonArray.getJSONObject(i);
                    if (row == null) {
                        continue;
                    }
                    DebugItem item = new DebugItem();
                    item.title = JsonUtils.getString("title", row);
                    item.key = JsonUtils.getString("key", row);
                    item.type = JsonUtils.getInt("type", row);
                    // Without "enable" a row stays enabled; without "default" its default is
                    // false.
                    if (row.has("enable")) {
                        item.enabled = JsonUtils.getBoolean("enable", row);
                    }
                    if (row.has("default")) {
                        item.defaultValue = JsonUtils.getBoolean("default", row);
                    }
                    items.add(item);
                }
            } else {
                // An empty array yields null, which the check below treats like an empty list.
                items = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (items == null || items.size() <= 0) {
            finish();
            return;
        }
        for (DebugItem item : items) {
            // The title field holds a string resource name, resolved in this package, not display
            // text.
            String title = getString(SkinResourceUtils.getResourceId(
                    item.title,
                    "string",
                    getPackageName()));
            // Example: JSON type 1 becomes row type 2, and a value outside 0–2 keeps row type 1.
            int type = 1;
            switch (item.type) {
                case 0:
                    type = 1;
                    break;
                case 1:
                    type = 2;
                    break;
                case 2:
                    type = 3;
                    break;
            }
            String key = item.key;
            boolean enabled = item.enabled;
            boolean defaultValue = item.defaultValue;
            View itemView = LayoutInflater.from(this).inflate(
                    2114781472, itemContainer, false);
            // The key is stored as the view tag so onClick can read it back.
            itemView.setTag(key);
            itemContainer.addView(itemView);
            SettingItemView itemViewHolder = new SettingItemView(itemView, type);

            itemViewHolder.titleView.setText(title);
            itemViewHolder.rootView.setEnabled(enabled);
            itemViewHolder.titleView.setEnabled(enabled);
            itemViewHolder.summaryView.setEnabled(enabled);
            itemViewHolder.valueView.setEnabled(enabled);
            itemViewHolder.switchView.setEnabled(enabled);
            // Without skin support the row uses fixed resource colours; with it, enabled and
            // disabled rows get separate skin colours.
            if (!itemViewHolder.skinEnabled) {
                itemViewHolder.titleView.setTextColor(itemViewHolder.rootView.getResources().getColor(2114323673));
                itemViewHolder.summaryView.setTextColor(itemViewHolder.rootView.getResources().getColor(2114323669));
                itemViewHolder.valueView.setTextColor(itemViewHolder.rootView.getResources().getColor(2114323670));
            } else if (enabled) {
                itemViewHolder.titleView.setTextColor(SkinResourceUtils.getSkinColor(2114323673));
                itemViewHolder.summaryView.setTextColor(SkinResourceUtils.getSkinColor(2114323669));
                itemViewHolder.valueView.setTextColor(SkinResourceUtils.getSkinColor(2114323670));
            } else {
                itemViewHolder.titleView.setTextColor(SkinResourceUtils.getSkinColor(2114323674));
                itemViewHolder.summaryView.setTextColor(SkinResourceUtils.getSkinColor(2114323674));
                itemViewHolder.valueView.setTextColor(SkinResourceUtils.getSkinColor(2114323671));
            }
            // A key with no stored preference shows the item's default.
            boolean checked = PrefUtils.getInstance().getBoolean(key, defaultValue);
            itemViewHolder.switchView.setChecked(checked);
            if (type == 1) {
                itemView.setOnClickListener(this);
            } else if (type == 2) {
                itemViewHolder.clickListener = new DebugItemClickListener(this, key);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the item key set when the row was built; a null or empty tag ends the
        // handler.
        String tag = (String) v.getTag();
        if (TextUtils.isEmpty(tag)) {
            return;
        }
    }

    /**
     * One parsed JSON row. Rows without "enable" are enabled; rows without "default" default to
     * false.
     */
    public static class DebugItem {
        public String title;
        public String key;
        public int type;
        public boolean enabled = true;
        public boolean defaultValue;
    }
}
