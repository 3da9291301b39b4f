/*
 * Adds one ReportBean (a timestamp plus value, code, operateType and ext) to a JSON array stored
 * in the crash preferences under the given key, keeping at most 30 entries. The task reads the
 * stored string, parses it with Gson, then appends or rotates, logs the result at info level, and
 * writes the whole array back under the same key.
 */
package com.quadedor.vv.baselibrary.monitor;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.storage.TimedSharedPreferences;
import com.quadedor.vv.baselibrary.storage.VideoCrashPrefs;
import com.quadedor.vv.netlibrary.JsonUtils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

public final class ReportSaveTask implements Runnable {

    /**
     * Preference key naming the stored list, for example "fragment_stack_list" or
     * "view_stack_list" from MonitorUtils.
     */
    public final String key;

    public final String value;

    public final int code;

    public final int operateType;

    public final String ext;

    @Override
    public final void run() {
        TimedSharedPreferences prefs = VideoCrashPrefs.sDefault.getPrefs();
        Objects.requireNonNull(prefs);
        ArrayList<ReportBean> list1 = new ArrayList<>();
        String json = prefs.preferences.getString(this.key, null);
        AbstractList<ReportBean> list2;
        // A missing entry starts from an empty list. A parse failure is logged and gives null,
        // which the next check treats like empty, so an unreadable stored value is replaced by a
        // new one-entry list.
        if (json != null) {
            try {
                for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
                    list1.add(JsonUtils.GSON.fromJson(element, ReportBean.class));
                }
                list2 = list1;
            } catch (Exception e) {
                VideoLog.logThrowable(e);
                list2 = null;
            }
        } else {
            list2 = list1;
        }
        // Worked example of the cap: with 29 stored entries the new bean makes 30; with 30 stored,
        // the oldest entry at index 0 is removed first, so the size stays at 30.
        if (androidx.transition.UiUtils.isCollectionNullOrEmpty(list2)) {
            LinkedList<ReportBean> linkedList = new LinkedList<>();
            list2 = linkedList;
            linkedList.add(new ReportBean(androidx.transition.UiUtils.getCurrentTimestampString(), this.value, this.code, this.operateType, this.ext));
        } else if (list2.size() < 30) {
            list2.add(new ReportBean(androidx.transition.UiUtils.getCurrentTimestampString(), this.value, this.code, this.operateType, this.ext));
        } else {
            list2.remove(0);
            list2.add(new ReportBean(androidx.transition.UiUtils.getCurrentTimestampString(), this.value, this.code, this.operateType, this.ext));
        }
        StringBuilder builder = com.android.tools.r8.a_2.k0("report: key :", this.key, ", str : ", this.value, ", oprateType : ");
        com.android.tools.r8.a_2.d(builder, this.operateType, ", ext : ", this.ext, " list : ");
        VideoLog.info("MonitorUtils", builder.append(JsonUtils.toJson(list2)).toString());
        TimedSharedPreferences savePrefs = VideoCrashPrefs.sDefault.getPrefs();
        Objects.requireNonNull(savePrefs);
        // Each branch above adds one bean, so the updated array replaces the previous string under
        // the key.
        if (list2.size() > 0) {
            String saved = JsonUtils.toJson(list2);
            savePrefs.editor.putString(this.key, saved).apply();
        }
    }

    public ReportSaveTask(String param1String1, String param1String2, int param1Int1, int param1Int2, String param1String3) {
        this.key = param1String1;
        this.value = param1String2;
        this.code = param1Int1;
        this.operateType = param1Int2;
        this.ext = param1String3;
    }
}
