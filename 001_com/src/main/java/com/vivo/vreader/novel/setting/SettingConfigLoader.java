/*
 * Reads a raw JSON array resource, turns each object into a PreferenceItem or a subclass chosen by
 * its "type", and posts the resulting list to the callback on the main thread. Text fields in the
 * JSON hold resource names that are resolved to strings through SkinHelper in the activity's
 * package. An empty array ends the run without a callback. A parse or other exception stops the
 * loop but still delivers whatever items were built before it.
 */
package com.vivo.vreader.novel.setting;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.setting.item.CenterItem;
import com.vivo.vreader.novel.setting.item.CheckItem;
import com.vivo.vreader.novel.setting.item.PreferenceItem;
import com.vivo.vreader.novel.setting.item.ProgressItem;
import com.vivo.vreader.novel.setting.item.SwitchItem;
import com.vivo.vreader.novel.setting.item.TipItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置项配置加载器 - 从JSON资源文件解析设置项数据
 */
public final class SettingConfigLoader implements Runnable {

    public final int resId;
    public final Activity activity;
    public final SettingStore.OnSettingsLoadedListener callback;

    @Override
    public final void run() {
        final int resId = this.resId;
        final Activity activity = this.activity;
        final SettingStore.OnSettingsLoadedListener callback = this.callback;
        // Raw List because OnSettingsLoadedListener.onSettingsLoaded takes a raw List; it stays
        // partly filled if an exception breaks the loop.
        final List items = new ArrayList();
        InputStream inputStream = null;

        try {
            // An invalid resource id throws Resources.NotFoundException, which is caught below;
            // the callback then receives an empty list.
            inputStream = SkinHelper.resources.openRawResource(resId);
            String jsonContent = FileUtils.readStreamToString(inputStream);
            JSONArray jsonArray = new JSONArray(jsonContent);
            // Returning here skips the callback, unlike the exception paths below, which fall
            // through and still deliver the items built so far.
            if (jsonArray.length() > 0) {
                int iSize = jsonArray.length();
                for (int iIndex = 0; iIndex < iSize; ++iIndex) {
                    JSONObject jsonObject = jsonArray.getJSONObject(iIndex);
                    if (jsonObject == null) {
                        continue;
                    }
                    PreferenceItem preferenceItem = null;
                    String packageName = activity.getPackageName();
                    int type = JsonUtils.getIntOrZero("type", jsonObject);
                    String title = JsonUtils.getString("title", jsonObject);
                    String brief = JsonUtils.getString("subTitle", jsonObject);

                    // A non-empty value is treated as the name of a string resource and replaced
                    // by its text; a null or empty value becomes "".
                    title = TextUtils.isEmpty(title) ? "" : activity.getString(SkinHelper.getResourceId(title, "string", packageName));
                    brief = TextUtils.isEmpty(brief) ? "" : activity.getString(SkinHelper.getResourceId(brief, "string", packageName));
                    String settingKey = JsonUtils.getString("key", jsonObject);
                    // A missing key becomes "", so the equals call below and key comparisons made
                    // later on the items cannot hit null.
                    if (settingKey == null) {
                        settingKey = "";
                    }
                    // A row with this key is dropped entirely and never reaches the list.
                    if (settingKey.equals("multi_window_setting_title")) {
                        continue;
                    }
                    switch (type) {
                        case 2: {
                            TipItem tipItem = new TipItem();
                            tipItem.viewType = type;
                            tipItem.title = title;
                            tipItem.subTitle = brief;
                            tipItem.key = settingKey;
                            String tip = JsonUtils.getString("tip", jsonObject);
                            // The tip text is resolved the same way as the title: by resource
                            // name, or "" when absent.
                            tip = TextUtils.isEmpty(tip) ? "" : activity.getString(SkinHelper.getResourceId(tip, "string", packageName));
                            tipItem.tip = tip;
                            preferenceItem = tipItem;
                            break;
                        }
                        case 1: {
                            CenterItem centerItem = new CenterItem();
                            centerItem.viewType = type;
                            centerItem.title = title;
                            centerItem.subTitle = brief;
                            centerItem.key = settingKey;
                            // Only the exact gravity "center" gives layoutMode 1; any other value,
                            // or none, gives 0.
                            boolean isCenter = TextUtils.equals("center", JsonUtils.getString("gravity", jsonObject));
                            centerItem.layoutMode = isCenter ? 1 : 0;
                            preferenceItem = centerItem;
                            break;
                        }
                        case 3: {
                            ProgressItem progressItem = new ProgressItem();
                            progressItem.viewType = type;
                            progressItem.title = title;
                            progressItem.subTitle = brief;
                            progressItem.key = settingKey;
                            // defaultValue is kept as raw text in hint. Here max receives the id
                            // of the optionsValueResourceId array and min the id of the
                            // optionsKeyResourceId array. SettingItemProcessor later matches
                            // stored values against min and takes labels from max, and it skips
                            // the lookup only when both ids are 0.
                            progressItem.hint = JsonUtils.getString("defaultValue", jsonObject);
                            String maxKey = JsonUtils.getString("optionsValueResourceId", jsonObject);
                            String minKey = JsonUtils.getString("optionsKeyResourceId", jsonObject);
                            progressItem.max = TextUtils.isEmpty(maxKey) ? 0 : SkinHelper.getResourceId(maxKey, "array", activity.getPackageName());
                            progressItem.min = TextUtils.isEmpty(minKey) ? 0 : SkinHelper.getResourceId(minKey, "array", activity.getPackageName());
                            preferenceItem = progressItem;
                            break;
                        }
                        case 4: {
                            CheckItem checkItem = new CheckItem();
                            checkItem.viewType = type;
                            checkItem.title = title;
                            checkItem.subTitle = brief;
                            checkItem.key = settingKey;
                            // Kept as text; SettingItemProcessor parses it with Boolean.valueOf
                            // when it seeds the preference.
                            checkItem.value = JsonUtils.getString("defaultValue", jsonObject);
                            preferenceItem = checkItem;
                            break;
                        }
                        case 5: { // 开关选项
                            String closeLabel = JsonUtils.getString("subTitleOptionClose", jsonObject);
                            // With no close label the summary falls back to brief, which is
                            // already resolved text, so the on and off summaries are then the
                            // same.
                            closeLabel = TextUtils.isEmpty(closeLabel) ? brief : activity.getString(SkinHelper.getResourceId(closeLabel, "string", packageName));
                            SwitchItem switchItem = new SwitchItem();
                            switchItem.viewType = type;
                            switchItem.title = title;
                            switchItem.offSummary = closeLabel;
                            switchItem.subTitle = brief;
                            switchItem.key = settingKey;
                            // The default state stays a string in tag and is parsed later with
                            // Boolean.valueOf.
                            switchItem.tag = JsonUtils.getString("defaultValue", jsonObject);
                            preferenceItem = switchItem;
                            break;
                        }
                        // Type 10 produces no item, leaving preferenceItem null so nothing is
                        // added.
                        case 10:
                            break;
                        // Every other type, including 0 and the spacer and group types 7 and 8,
                        // becomes a plain PreferenceItem with only title, subtitle and key.
                        default: {
                            PreferenceItem plainItem = new PreferenceItem();
                            plainItem.viewType = type;
                            plainItem.title = title;
                            plainItem.subTitle = brief;
                            plainItem.key = settingKey;
                            preferenceItem = plainItem;
                            break;
                        }
                    }
                    if (preferenceItem != null) {
                        items.add(preferenceItem);
                    }
                }
            } else {
                // 配置为空时不回调
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Logged under the "SettingUtils" tag, then control continues to the callback with the
            // items parsed before the error.
            VivoLog.error("SettingUtils", e.toString());
        } catch (Exception e) {
            // Any other failure, such as a missing string resource, is only printed; the partial
            // list is still delivered.
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return for an empty array, so the resource
            // stream is always closed once opened.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    VivoLog.error("SettingUtils", e.toString());
                }
            }
        }

        // 回调通知
        if (callback != null) {
            // Posted to the main thread whatever thread run executes on; the list is captured, so
            // the callback sees the same list object.
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSettingsLoaded(items);
                }
            });
        }
    }

    public SettingConfigLoader(int resId, Activity activity, SettingStore.OnSettingsLoadedListener callback) {
        this.resId = resId;
        this.activity = activity;
        this.callback = callback;
    }
}
