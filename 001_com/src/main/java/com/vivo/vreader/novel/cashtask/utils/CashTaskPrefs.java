/*
 * Keeps cash-task state for one account at a time in the SpStore from CashTaskPrefHolder. Every
 * accessor first rejects an empty id with a fixed default and then calls syncOpenId. When the id
 * differs from the stored one, syncOpenId clears the whole file, so reads after an account switch
 * see defaults. Daily reading and skit durations are stored as "date_duration" strings and cached
 * in static fields. The cached strings spare repeated preference reads. The subscription getters
 * also return false whenever system notifications are disabled.
 */
package com.vivo.vreader.novel.cashtask.utils;

import android.text.TextUtils;

import com.android.tools.r8.a_2;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.common.utils.NetworkUtilities;

public class CashTaskPrefs {

    /**
     * In-memory copy of the id stored under key_cash_task_open_id; null means not loaded yet, and
     * "" means no account is recorded.
     */
    public static String openId;

    /**
     * Cached "date_duration" reading string; null means not yet read from prefs, and an account
     * switch resets it to "".
     */
    public static String dailyReadingInfo;

    /**
     * Cached "date_duration" skit string, loaded lazily by getDailySkitDuration; an account switch
     * resets it to "".
     */
    public static String dailySkitInfo;

    public static String cachedValue;

    /**
     * Only ever writes true; the flag goes back to unset only when an account switch clears the
     * file.
     */
    public static void setRecommendDialogClicked(String id) {
        if (TextUtils.isEmpty(id)) return;
        syncOpenId(id);

        ((SpImpl) CashTaskPrefHolder.prefs).preferences.edit()
                .putBoolean("key_is_user_click_recommend_books_dialog", true).apply();
    }

    /**
     * Stores info under key_welfare_tag_dismiss_info for this account; an empty id leaves the
     * prefs untouched.
     */
    public static void setWelfareTagDismissInfo(String id, String info) {
        if (TextUtils.isEmpty(id)) return;
        syncOpenId(id);

        a_2.A0(((SpImpl) CashTaskPrefHolder.prefs).preferences,
                "key_welfare_tag_dismiss_info", info);
    }

    // Prefs are per account: switching to another open id wipes the stored values.
    public static void syncOpenId(String id) {
        // Loads the stored id once per process; it yields "" when no account has been recorded.
        if (openId == null) {
            openId = ((SpImpl) CashTaskPrefHolder.prefs).preferences.getString("key_cash_task_open_id", "");
        }

        // Trace: stored "A", call with "B": the file is cleared, the caches are reset, and "B" is
        // stored. Every later read for B then sees defaults. Calling again with "B" does nothing.
        if (!TextUtils.equals(openId, id)) {
            // Clearing needs an earlier id: on first use the stored id is "", so existing keys
            // survive and only the new id is recorded.
            if (!TextUtils.isEmpty(openId)) {
                ((SpImpl) CashTaskPrefHolder.prefs).preferences.edit().clear().commit();
                openId = "";
                // The caches are reset to "" rather than null, so the duration getters return 0
                // without re-reading the now-empty prefs.
                dailyReadingInfo = "";
                dailySkitInfo = "";
            }

            // Every accessor here rejects empty ids before calling, so this guard matters only for
            // direct calls; with an empty id after a switch, openId stays "".
            if (!TextUtils.isEmpty(id)) {
                a_2.A0(
                        ((SpImpl) CashTaskPrefHolder.prefs).preferences, "key_cash_task_open_id", id);
                openId = id;
            }
        }
    }

    /**
     * Returns 0 both for an empty id and for an account with no stored time.
     */
    public static long getWelfareChestOpenTime(String id) {
        if (TextUtils.isEmpty(id)) return 0L;
        syncOpenId(id);
        return ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.getLong("key_welfare_chest_open_time", 0L);
    }

    public static int getWelfarePagePosition(String id) {
        if (TextUtils.isEmpty(id)) return 0;
        syncOpenId(id);
        return ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.getInt("key_user_click_welfare_page_position", 0);
    }

    /**
     * Defaults to 1 both for an empty id and for an unset key.
     */
    public static int getDailyRetainDialogTimes(String id) {
        if (TextUtils.isEmpty(id)) return 1;
        syncOpenId(id);
        return ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.getInt("key_daily_retain_dialog_times", 1);
    }

    /**
     * An empty id yields 0, but an unset key yields 1.
     */
    public static int getRetainDialogShowDayCount(String id) {
        if (TextUtils.isEmpty(id)) return 0;
        syncOpenId(id);
        return ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.getInt("key_retain_dialog_show_day_count", 1);
    }

    public static long getExitReaderTime(String id) {
        if (TextUtils.isEmpty(id)) return 0L;
        syncOpenId(id);
        return ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.getLong("key_exit_reader_time", 0L);
    }

    /**
     * Returns the duration saved for date. It returns 0 when the id is empty, nothing is saved,
     * the saved date differs, or the number fails to parse. Example: cache "day1_3600" with date
     * "day1" gives 3600, and with "day2" gives 0.
     */
    public static long getDailyReadingDuration(String id, String date) {
        if (TextUtils.isEmpty(id)) return 0L;
        syncOpenId(id);

        // Prefs are read only while the cache is null; after that, setDailyReadingDuration keeps
        // the cache current.
        if (dailyReadingInfo == null) {
            dailyReadingInfo = ((SpImpl) CashTaskPrefHolder.prefs)
                    .preferences.getString("key_daily_reading_duration", "");
        }
        if (TextUtils.isEmpty(dailyReadingInfo)) return 0L;

        // Stored as "<date>_<duration>".
        String[] arr = dailyReadingInfo.split("_");
        // A date that itself contains "_" splits into more than two parts and reads as 0.
        if (arr.length != 2 || !TextUtils.equals(date, arr[0])) return 0L;

        try {
            return Long.parseLong(arr[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public static long getFirstRetainDialogReaderTime(String id) {
        if (TextUtils.isEmpty(id)) return 0L;
        syncOpenId(id);
        return ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.getLong("key_first_show_retain_dialog_reader_time", 0L);
    }

    /**
     * Same "date_duration" format and fallbacks as getDailyReadingDuration; here the cache is
     * filled only from prefs.
     */
    public static long getDailySkitDuration(String id, String date) {
        if (TextUtils.isEmpty(id)) return 0L;
        syncOpenId(id);

        if (dailySkitInfo == null) {
            dailySkitInfo = ((SpImpl) CashTaskPrefHolder.prefs)
                    .preferences.getString("key_daily_skit_duration", "");
        }

        if (TextUtils.isEmpty(dailySkitInfo)) return 0L;

        String[] splitRes = dailySkitInfo.split("_");
        if (splitRes.length == 2 && TextUtils.equals(date, splitRes[0])) {
            try {
                return Long.parseLong(splitRes[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Returns the boolean stored under key_fortune_show_time, false by default.
     */
    public static boolean getFortuneShowTime(String id) {
        if (TextUtils.isEmpty(id)) return false;
        syncOpenId(id);
        return ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.getBoolean("key_fortune_show_time", false);
    }

    /**
     * Returns false whenever notifications are off, whatever is stored. This check runs before
     * syncOpenId, so no account switch happens in that case.
     */
    public static boolean isDrawSubscribed(String id) {
        if (TextUtils.isEmpty(id) || !NetworkUtilities.areNotificationsEnabled()) return false;
        syncOpenId(id);
        return ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.getBoolean("key_draw_subscribe", false);
    }

    /**
     * The cash-task user layer: 1 for a new user (the server's newUserFlag, see isNewUser), 2 for
     * any other user.
     */
    public static int getUserLayer(String id) {
        return isNewUser(id) ? 1 : 2;
    }

    /**
     * An empty id and an account with no stored flag both count as new, so getUserLayer gives 1
     * for each.
     */
    public static boolean isNewUser(String id) {
        if (TextUtils.isEmpty(id)) return true;
        syncOpenId(id);
        return ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.getBoolean("key_is_new_user", true);
    }

    /**
     * An empty id reports signed in (true), while an account with no stored flag reports false.
     */
    public static boolean isWelfareSignedIn(String id) {
        if (TextUtils.isEmpty(id)) return true;
        syncOpenId(id);
        return ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.getBoolean("key_welfare_signed_in", false);
    }

    /**
     * Like isDrawSubscribed: disabled notifications give false before syncOpenId runs.
     */
    public static boolean isSignSubscribed(String id) {
        if (TextUtils.isEmpty(id) || !NetworkUtilities.areNotificationsEnabled()) return false;
        syncOpenId(id);
        return ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.getBoolean("KEY_SIGN_SUBSCRIBE", false);
    }

    /**
     * Like isDrawSubscribed: disabled notifications give false before syncOpenId runs.
     */
    public static boolean isTaskSubscribed(String id) {
        if (TextUtils.isEmpty(id) || !NetworkUtilities.areNotificationsEnabled()) return false;
        syncOpenId(id);
        return ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.getBoolean("KEY_TASK_SUBSCRIBE", false);
    }

    public static boolean isRecommendDialogClicked(String id) {
        if (TextUtils.isEmpty(id)) return false;
        syncOpenId(id);
        return ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.getBoolean("key_is_user_click_recommend_books_dialog", false);
    }

    /**
     * The setters write with apply, so getters see the value at once while the disk write finishes
     * in the background.
     */
    public static void setWelfareChestOpenTime(String id, long time) {
        if (TextUtils.isEmpty(id)) return;
        syncOpenId(id);
        ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.edit().putLong("key_welfare_chest_open_time", time).apply();
    }

    public static void setWelfarePagePosition(String id, int position) {
        if (TextUtils.isEmpty(id)) return;
        syncOpenId(id);
        ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.edit().putInt("key_user_click_welfare_page_position", position).apply();
    }

    public static void setFortuneShowTime(String id, boolean show) {
        if (TextUtils.isEmpty(id)) return;
        syncOpenId(id);
        ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.edit().putBoolean("key_fortune_show_time", show).apply();
    }

    public static void setDrawSubscribed(String id, boolean enable) {
        if (TextUtils.isEmpty(id)) return;
        syncOpenId(id);
        ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.edit().putBoolean("key_draw_subscribe", enable).apply();
    }

    /**
     * The isReader argument is the value stored under key_is_new_user; true marks the account as
     * new.
     */
    public static void setNewUser(String id, boolean isReader) {
        if (TextUtils.isEmpty(id)) return;
        syncOpenId(id);
        ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.edit().putBoolean("key_is_new_user", isReader).apply();
    }

    /**
     * Sets the cache before persisting, so getDailyReadingDuration sees the value without reading
     * prefs. Example: (id, 3600, "day1") stores "day1_3600".
     */
    public static void setDailyReadingDuration(String id, long duration, String date) {
        if (TextUtils.isEmpty(id)) return;
        syncOpenId(id);
        dailyReadingInfo = date + "_" + duration;

        a_2.A0(
                ((SpImpl) CashTaskPrefHolder.prefs).preferences, "key_daily_reading_duration", dailyReadingInfo);
    }

    /**
     * Writes "date_duration" under a separate key, keeping duration as the given string, and
     * leaves the dailyReadingInfo cache unchanged.
     */
    public static void setDailyReadingDurationOtherInfo(String id, String duration, String date) {
        if (TextUtils.isEmpty(id)) return;
        syncOpenId(id);
        a_2.A0(((SpImpl) CashTaskPrefHolder.prefs).preferences,
                "key_daily_reading_duration_other_info", date + "_" + duration);
    }

    public static void setWelfareSignedIn(String id, boolean signed) {
        if (TextUtils.isEmpty(id)) return;
        syncOpenId(id);
        ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.edit().putBoolean("key_welfare_signed_in", signed).apply();
    }

    public static void setSignSubscribed(String id, boolean subscribed) {
        if (TextUtils.isEmpty(id)) return;
        syncOpenId(id);
        ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.edit().putBoolean("KEY_SIGN_SUBSCRIBE", subscribed).apply();
    }

    public static void setTaskSubscribed(String id, boolean subscribed) {
        if (TextUtils.isEmpty(id)) return;
        syncOpenId(id);
        ((SpImpl) CashTaskPrefHolder.prefs)
                .preferences.edit().putBoolean("KEY_TASK_SUBSCRIBE", subscribed).apply();
    }
}
