/*
 * Process-wide holder for reader menu action settings. getInstance lazily creates the one shared
 * object, and parseMenuActions turns a JSON array into MenuActionConfig objects with Gson. Nothing
 * in this class writes selectedIndex, pageIndex or menuActionConfig beyond their initial values.
 */
package com.vivo.vreader.novel.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.vreader.novel.reader.model.bean.MenuActionConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MenuActionManager {

    public static MenuActionManager instance;

    public int selectedIndex = 0;

    public int pageIndex = 0;

    public List<MenuActionConfig> menuActionConfigs;

    public MenuActionConfig menuActionConfig;

    public static MenuActionManager getInstance() {
        if (instance == null) {
            synchronized (MenuActionManager.class) {
                if (instance == null) {
                    instance = new MenuActionManager();
                }
            }
        }
        return instance;
    }

    public void parseMenuActions(JSONArray menuActions) {
        // A null or empty array leaves the previous list in place; a non-empty one replaces it
        // with a new list.
        if (menuActions != null && menuActions.length() > 0) {
            menuActionConfigs = new ArrayList<>();
            for (int index = 0; index < menuActions.length(); index ++) {
                MenuActionConfig action = null;
                try {
                    Gson gson = new Gson();
                    action = gson.fromJson(menuActions.get(index).toString(), new TypeToken<MenuActionConfig>(){}.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An element whose get throws JSONException is added as null, keeping its place,
                // so readers of menuActionConfigs must allow null entries.
                menuActionConfigs.add(action);
            }
        }
    }
}
