/*
 * Turns a JSON download list into AdStringHolder entries whose content is the package name. It
 * also keeps a per-instance map that merges successive lists, so each package appears once.
 * parseApps is static and keeps no state, while mergeApps is synchronized on the instance and
 * grows appsByPackage across calls.
 */
package com.vivo.ad.adsdk.vivo.js;

import com.vivo.ad.adsdk.model.AdStringHolder;
import com.vivo.ad.adsdk.utils.JsonUtils;
import com.vivo.ad.adsdk.vivo.view.webview.WebViewMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListCache {

    public Set<String> packageNames = new CopyOnWriteArraySet<>();

    public Map<String, Integer> packageCounts = new ConcurrentHashMap<>();

    public HashMap<String, AdStringHolder> appsByPackage = new HashMap<>();

    public final Builder builder;
    public WebViewMarker webView;

    public AppListCache(final WebViewMarker webView) {
        this.builder = new Builder();
        this.webView = webView;
    }

    public static class Builder {
        private Builder() {
        }
    }

    /**
     * Expects an object with a "value" array, and each element becomes one holder carrying its
     * package_name. A missing array gives an empty list. A parse error stops the loop and returns
     * the entries built so far: three elements where the second is not an object yield a list of
     * one.
     */
    public static ArrayList<AdStringHolder> parseApps(String downloadUrlList) {
        ArrayList<AdStringHolder> apps = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(downloadUrlList);
            JSONArray jsonArray = JsonUtils.optJSONArray("value", jsonObject);
            if (jsonArray == null) {
                return apps;
            }
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                AdStringHolder app = new AdStringHolder();
                JSONObject object = jsonArray.getJSONObject(i);
                app.content = JsonUtils.optString("package_name", object);
                JsonUtils.optString("version_name", object);
                JsonUtils.optInt("version_code", object);
                JsonUtils.optString("download_url", object);
                JsonUtils.optString("icon_url", object);
                JsonUtils.optInt("id", object);
                JsonUtils.optInt("size", object);
                JsonUtils.optString("title_zh", object);
                apps.add(app);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apps;
    }

    /**
     * The first holder wins for each package, so a later list with the same content does not
     * replace it. The result is a new list of all merged entries in HashMap order, not input
     * order. For example, merging [a,b] and then [b,c] returns a, b and c, keeping the first b.
     */
    public final synchronized ArrayList<AdStringHolder> mergeApps(ArrayList<AdStringHolder> apps) {
        if (appsByPackage == null) {
            appsByPackage = new HashMap<>();
        }
        for (AdStringHolder app : apps) {
            if (!appsByPackage.containsKey(app.content)) {
                appsByPackage.put(app.content, app);
            }
        }
        ArrayList<AdStringHolder> filterApps = new ArrayList<AdStringHolder>(appsByPackage.values());
        return filterApps;
    }
}
