/*
 * Extends an ad object with gold-coin task state: whether the app counts as a cash app, a daily
 * task status with its update time, and the app's run and open times. Instances are built from a
 * JSON object through the superclass constructor. They are written back by overlaying these five
 * fields on the superclass's JSON string under the same keys the constructor reads. A status of 2
 * is reset to 0 lazily whenever it is read on a later day than its update time.
 */
package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App类型的CPC广告
 */
@Keep
public class ChapterGoldCpc extends AdObject {
    /**
     * 是否为Cpd应用(是否为金币任务cpc)
     * 并不意味着一定为广告主关联的应用（可能误判，例如自研应用）
     */
    public boolean isCashApp;

    /**
     * 金币活动的状态 : (当天)
     * 0 默认状态, 1 完成状态, 2 上报状态
     * 默认均为 默认状态 0
     */
    private int cashStatus;

    /**
     * 金币活动状态更新的时间
     */
    private long cashStatusTime;

    /**
     * 打开阅读器应用的运行时长, 此值具有时效性
     */
    public int appRunTime;

    /**
     * 打开阅读器应用的时间,此值具有时效性
     */
    public long appOpenTime;

    /**
     * Reads the five task fields under the keys toJsonObject writes. A stored status of 2 is kept
     * as read, and the reset to 0 happens only later in getCashStatus.
     */
    public ChapterGoldCpc(JSONObject jsonObj) {
        super(jsonObj);
        isCashApp = JsonUtils.getBooleanOrFalse("isCashApp", jsonObj);
        cashStatus = JsonUtils.getIntOrZero("cashStatus", jsonObj);
        cashStatusTime = JsonUtils.getLong("cashStatusTime", jsonObj);
        appRunTime = JsonUtils.getIntOrZero("appRunTime", jsonObj);
        appOpenTime = JsonUtils.getLong("appOpenTime", jsonObj);
    }

    /**
     * appRunTime is compared as milliseconds against a threshold given in seconds. The 1000L
     * factor does the multiplication in long, so a large second count cannot overflow int.
     * Example: a threshold of 30 needs appRunTime of at least 30000. A run time of 0 returns false
     * even when the threshold is 0.
     */
    public boolean isOpenExperienceComplete(int minExperienceSecond) {
        if (appRunTime == 0) {
            return false;
        }
        return appRunTime >= (minExperienceSecond * 1000L);
    }

    public static ChapterGoldCpc fromJson(String content) {
        JSONObject jsonObject = JsonUtils.parseJSONObject(content);
        if (jsonObject != null) {
            return new ChapterGoldCpc(jsonObject);
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when the content does not parse or the array is empty.
     * Entries that are not objects are skipped, so the list can be shorter than the array, or even
     * empty.
     */
    public static List<ChapterGoldCpc> fromJsonList(String content) {
        JSONArray jsonArray = JsonUtils.parseJSONArraySafe(content);
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        ArrayList<ChapterGoldCpc> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsotnObject = JsonUtils.getJSONObjectAt(i, jsonArray);
            if (jsotnObject != null) {
                list.add(new ChapterGoldCpc(jsotnObject));
            }
        }
        return list;
    }

    /**
     * Returns null when QCrashUtils.isListEmpty(list) holds. Otherwise each element's toJsonObject result is added in
     * list order.
     */
    public static String toJsonList(List<ChapterGoldCpc> list) {
        if (QCrashUtils.isListEmpty(list)) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (ChapterGoldCpc goldCpcAd : list) {
            array.put(goldCpcAd.toJsonObject());
        }
        return array.toString();
    }

    public String toJson() {
        JSONObject jsonObject = toJsonObject();
        return jsonObject == null ? null : jsonObject.toString();
    }

    /**
     * Starts from the superclass JSON string and overlays the five task fields. It writes the raw
     * cashStatus field rather than getCashStatus(), so a stale status of 2 is saved as 2. Any
     * exception is swallowed. A bad base string yields null, and a put that throws after parsing
     * yields a partly filled object.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(getJsonString());
            jsonObject.put("isCashApp", isCashApp);
            jsonObject.put("cashStatus", cashStatus);
            jsonObject.put("cashStatusTime", cashStatusTime);
            jsonObject.put("appRunTime", appRunTime);
            jsonObject.put("appOpenTime", appOpenTime);
        } catch (Exception e) {
            // do nothing
        }
        return jsonObject;
    }

    public boolean isStatusDefault() {
        return getCashStatus() == 0;
    }

    /**
     * 是否是上报状态
     *
     * @return true: 状态为 2 false:处于其他状态
     */
    public boolean isStatusReport() {
        return getCashStatus() == 2;
    }

    /**
     * 是否是完成状态
     *
     * @return true: 状态为 1 false:处于其他状态
     */
    public boolean isStatusDone() {
        return getCashStatus() == 1;
    }

    /**
     * Resets status 2 to 0 when its time is not today and writes that back into the field.
     * cashStatusTime is left as it was. Statuses 0 and 1 are never reset here. isStatusDefault,
     * isStatusReport and isStatusDone all go through this method, so each of them applies the
     * reset.
     */
    public int getCashStatus() {
        // 状态 2 不是当天更新的则恢复为默认状态 0
        if (!isToday() && cashStatus == 2) {
            cashStatus = 0;
        }
        return cashStatus;
    }

    /**
     * Also stamps the current time, so the new status counts as today's. setCashStatusTime changes
     * only the time.
     */
    public void setCashStatus(int cashStatus) {
        this.cashStatus = cashStatus;
        this.cashStatusTime = TimeSource.INSTANCE.now();
    }

    public void setCashStatusTime(long time) {
        this.cashStatusTime = time;
    }

    public long getCashStatusTime() {
        return cashStatusTime;
    }

    /**
     * True only when CashTaskUtils.daysBetween reports zero days between the stored status time
     * and now.
     */
    public boolean isToday() {
        int diff = CashTaskUtils.daysBetween(cashStatusTime, TimeSource.INSTANCE.now());
        return diff == 0;
    }
    /**
     * Only delegates to the superclass, so behaviour is unchanged.
     */
    @Override
    public boolean isTypeOfDownloadAd() {
        return super.isTypeOfDownloadAd();
    }


}
