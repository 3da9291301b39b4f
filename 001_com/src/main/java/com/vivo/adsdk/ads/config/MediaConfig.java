/*
 * Holds the media's configuration in memory (media id, status, third-party app ids, ad position
 * configs and link-security settings) and mirrors it into two SharedPreferences stores. It is
 * filled either by loadConfigFromSP, which restores saved values, or by refreshMediaConfig, which
 * applies and persists fresh ones. Whichever runs first releases a one-shot latch that the getters
 * wait on for at most 64 ms. Position configs are kept twice: a splash list of display-type-2
 * entries, loaded synchronously, and a full list. The saved-state load reads the full list on a
 * background thread, guarded by a version counter so a stale read cannot replace newer data.
 */
package com.vivo.adsdk.ads.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.adsdk.common.util.ADSettingSp;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaConfig {
    private static final String TAG = "MediaConfig";

    public static final String SPLASH_POSITION_CONF = "com.vivo.adsdk_sp_config";

    public static final int STATUS_EMPTY = -1;
    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_FROZEN = 2;

    private String mMediaID = "";
    private String mAppIds;
    private int mStatus = STATUS_EMPTY;
    /**
     * Replaced as a whole rather than edited, so a reader iterating the old list is never affected
     * by a refresh; volatile makes the new reference visible to other threads.
     */
    private volatile List<PositionConfig> mPositionConfigList = new CopyOnWriteArrayList<>();
    private final Object mPositionConfigLock = new Object();
    /**
     * Bumped by each refresh under mPositionConfigLock; the background load compares it to the
     * value it captured to tell whether a refresh happened in between.
     */
    private int mPositionConfigVersion = 0;
    private List<PositionConfig> mSplashPositionConfigList = new CopyOnWriteArrayList<>();
    /**
     * Counted down by both loadConfigFromSP and refreshMediaConfig; once it is at zero, further
     * counts do nothing and every later await returns at once.
     */
    private CountDownLatch mLoadConfigLatch = new CountDownLatch(1);
    private List<ThirdSDKAppId> mAppIdList = new CopyOnWriteArrayList<>();
    private LinkSecurity linkSecurity;

    /**
     * A frozen position yields 7 before the display type is compared, a display type mismatch
     * yields 9, and a null config or a matching unfrozen one yields 0.
     */
    public static int checkAdValid(PositionConfig positionConfig, int displayType) {
        if (positionConfig != null) {
            if (positionConfig.getStatus() == MediaConfig.STATUS_FROZEN) {
                return 7;
            }
            if (displayType != positionConfig.getDisplayType()) {
                return 9;
            }
        }
        return 0;
    }

    private void setAppIdList(String str) {
        // Cleared in place before parsing, so a parse error partway through leaves only the
        // entries read before it, and empty input leaves the list empty.
        if (mAppIdList.size() > 0) {
            mAppIdList.clear();
        }
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray temp = new JSONArray(str);
                int length = temp.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject json = temp.getJSONObject(i);
                        ThirdSDKAppId appId = new ThirdSDKAppId();
                        appId.jsonToThirdSDKAppId(json);
                        mAppIdList.add(appId);
                    }
                }
            } catch (Exception e) {
                VADLog.e(TAG, "set appId list error, ", e);
            }
        }
        VADLog.d(TAG, "setAppIdList done, size : " + mAppIdList.size());
    }

    private void setLinkSecurity(String str) {
        // An empty string keeps the previous linkSecurity, and a parse error also leaves it
        // unchanged.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(str);
            linkSecurity = new LinkSecurity(json);
        } catch (JSONException e) {
            VADLog.e(TAG, "set linkSecurity error, ", e);
        }
    }

    private void setPositionConfigList(String str) {
        // Parsed into a fresh list that is swapped in at the end; an empty or unparsable string
        // still replaces the current list, with an empty or partial one.
        List<PositionConfig> newList = new CopyOnWriteArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray temp = new JSONArray(str);
                int len = temp.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        JSONObject json = temp.getJSONObject(i);
                        PositionConfig config = new PositionConfig();
                        config.jsonToConfig(json);
                        newList.add(config);
                    }
                }
            } catch (Exception e) {
                VADLog.e(TAG, "set position config list error, ", e);
            }
        }
        mPositionConfigList = newList;
        VADLog.d(TAG, "setPositionConfigList done, size : " + mPositionConfigList.size());
    }

    private void setSplashPositionConfigList(String str) {
        if (mSplashPositionConfigList.size() > 0) {
            mSplashPositionConfigList.clear();
        }
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray temp = new JSONArray(str);
                int len = temp.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        JSONObject json = temp.getJSONObject(i);
                        PositionConfig config = new PositionConfig();
                        config.jsonToConfig(json);
                        mSplashPositionConfigList.add(config);
                    }
                }
            } catch (Exception e) {
                VADLog.e(TAG, "set position config list error, ", e);
            }
        }
        VADLog.d(TAG, "setSplashPositionConfigList done, size : " + mSplashPositionConfigList.size());
    }

    // 从所有的广告位中找出类型为2的广告位
    private String splitSplashPositionConfigList(String str) {
        // Fills the splash list and returns only the matching raw JSON objects; for entries with
        // display types 2, 1 and 2, the list gets two configs and the result is a two-element
        // array string. With no matches, empty input or a parse error, it returns "".
        if (mSplashPositionConfigList.size() > 0) {
            mSplashPositionConfigList.clear();
        }
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray temp = new JSONArray(str);
                int len = temp.length();
                if (len > 0) {
                    JSONArray tempPositionIds = new JSONArray();
                    for (int i = 0; i < len; i++) {
                        JSONObject json = temp.getJSONObject(i);
                        PositionConfig config = new PositionConfig();
                        config.jsonToConfig(json);
                        if (config.getDisplayType() == 2) {
                            mSplashPositionConfigList.add(config);
                            tempPositionIds.put(json);
                        }
                    }
                    if (tempPositionIds.length() > 0) {
                        return tempPositionIds.toString();
                    }
                }
            } catch (Exception e) {
                VADLog.e(TAG, "set position config list error, ", e);
            }
        }
        VADLog.d(TAG, "splitSplashPositionConfigList done, size : " + mSplashPositionConfigList.size());
        return "";
    }

    public void clearSavedConfigSP(Context context) {
        // Resets memory and both stores but leaves the latch and the version counter as they are,
        // so getters do not block again after a clear.
        mMediaID = "";
        mAppIds = "";
        mStatus = STATUS_EMPTY;
        mPositionConfigList.clear();
        mSplashPositionConfigList.clear();
        mAppIdList.clear();
        linkSecurity = null;
        SharedPreferences.Editor editor =
                context.getSharedPreferences(SPLASH_POSITION_CONF, Context.MODE_PRIVATE).edit();
        editor.putString("com.vivo.adsdk.spkey.LOCAL_MEDIA_ID", "");
        editor.putString("com.vivo.adsdk.spkey.APP_ID", "");
        editor.putInt("com.vivo.adsdk.spkey.LOCAL_MEDIA_STATUS", STATUS_EMPTY);
        editor.putString("com.vivo.adsdk.spkey.LOCAL_SPLASH_POSITION_CONFIGS", "");
        editor.putString("linkSecurity", "");
        editor.apply();
        ADSettingSp adSettingSp = new ADSettingSp(context);
        SharedPreferences allPositionIds = adSettingSp.getSharedPreferences();
        if (allPositionIds != null) {
            SharedPreferences.Editor allPositionIdsEditor = allPositionIds.edit();
            allPositionIdsEditor.putString("com.vivo.adsdk.spkey.LOCAL_ALL_POSITION_CONFIGS", "");
            allPositionIdsEditor.apply();
        }
    }

    public String getAppId(int platform) {
        // Returns the app id of the first entry whose type equals platform, or "" when none
        // matches.
        if (mAppIdList != null && mAppIdList.size() > 0) {
            for (ThirdSDKAppId appId : mAppIdList) {
                if (appId.getType() == platform) {
                    return appId.getAppId();
                }
            }
        }
        return "";
    }

    public String getAppIds() {
        try {
            // Waits at most 64 ms for the first load or refresh; on timeout or interruption the
            // current value is returned anyway, which is null before any load.
            mLoadConfigLatch.await(64L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }

        return mAppIds;
    }

    public LinkSecurity getLinkSecurity() {
        return linkSecurity;
    }

    public String getMediaID() {
        try {
            // Uses the same bounded wait; before any load the result is "".
            mLoadConfigLatch.await(64L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }

        return mMediaID;
    }

    public PositionConfig getPositionConfigFromID(String positionID) {
        if (TextUtils.isEmpty(positionID)) {
            return null;
        }

        try {
            mLoadConfigLatch.await(64L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }

        // 先从开屏广告位类型中找
        for (PositionConfig config : mSplashPositionConfigList) {
            if (positionID.equals(config.getPositionID())) {
                return config;
            }
        }

        for (PositionConfig config : mPositionConfigList) {
            if (positionID.equals(config.getPositionID())) {
                return config;
            }
        }

        return null;
    }

    public int getStatus() {
        try {
            mLoadConfigLatch.await(64L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
        }

        return mStatus;
    }

    public void loadConfigFromSP(final Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(SPLASH_POSITION_CONF, Context.MODE_PRIVATE);

            mMediaID = preferences.getString("com.vivo.adsdk.spkey.LOCAL_MEDIA_ID", "");
            mAppIds = preferences.getString("com.vivo.adsdk.spkey.APP_ID", "");
            mStatus = preferences.getInt("com.vivo.adsdk.spkey.LOCAL_MEDIA_STATUS", STATUS_EMPTY);
            String str = preferences.getString("com.vivo.adsdk.spkey.LOCAL_SPLASH_POSITION_CONFIGS", "");
            String linkSecurityStr = preferences.getString("linkSecurity", "");
            setAppIdList(mAppIds);
            setSplashPositionConfigList(str);
            setLinkSecurity(linkSecurityStr);
        } catch (Exception e) {
        } finally {
            // Counted down in finally, so waiting getters are released even if reading or parsing
            // throws.
            mLoadConfigLatch.countDown();
        }

        final int loadVersion;
        // The version is captured before the task is queued; if refreshMediaConfig bumps it before
        // the task runs, the task drops its older stored list instead of overwriting the new one.
        synchronized (mPositionConfigLock) {
            loadVersion = mPositionConfigVersion;
        }
        ThreadUtils.submitOnExecutor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ADSettingSp adSettingSp = new ADSettingSp(context);
                String str = adSettingSp.getString("com.vivo.adsdk.spkey.LOCAL_ALL_POSITION_CONFIGS", "");
                synchronized (mPositionConfigLock) {
                    if (loadVersion == mPositionConfigVersion) {
                        setPositionConfigList(str);
                    }
                }
                return null;
            }
        });
    }

    public void refreshMediaConfig(Context context, String mediaID, int status, String appIds,
                                   String configList, String linkSecurityStr) {
        mMediaID = mediaID;
        mStatus = status;
        mAppIds = appIds;
        String str = null;
        try {
            // The splash-only JSON is extracted first; it, not the full list, is what gets saved
            // under the splash key below.
            str = splitSplashPositionConfigList(configList);
            // Incremented and applied under the same lock the background load checks, so the two
            // can never interleave.
            synchronized (mPositionConfigLock) {
                mPositionConfigVersion++;
                setPositionConfigList(configList);
            }
            setAppIdList(appIds);
            setLinkSecurity(linkSecurityStr);
        } finally {
            // The latch is released even when parsing throws, and before any disk write.
            mLoadConfigLatch.countDown();
        }

        // Without a context, the new values live only in memory, and a later loadConfigFromSP
        // restores older ones.
        if (null != context) {
            SharedPreferences.Editor editor =
                    context.getSharedPreferences(SPLASH_POSITION_CONF, Context.MODE_PRIVATE).edit();
            editor.putString("com.vivo.adsdk.spkey.LOCAL_MEDIA_ID", mediaID);
            editor.putString("com.vivo.adsdk.spkey.APP_ID", appIds);
            editor.putInt("com.vivo.adsdk.spkey.LOCAL_MEDIA_STATUS", status);
            editor.putString("com.vivo.adsdk.spkey.LOCAL_SPLASH_POSITION_CONFIGS", str);
            editor.putString("linkSecurity", linkSecurityStr);
            editor.apply();

            ADSettingSp adSettingSp = new ADSettingSp(context);
            SharedPreferences allPositionIds = adSettingSp.getSharedPreferences();
            if (allPositionIds != null) {
                SharedPreferences.Editor allPositionIdsEditor = allPositionIds.edit();
                // The full raw list goes to the ADSettingSp store, which the background part of
                // loadConfigFromSP reads back.
                allPositionIdsEditor.putString("com.vivo.adsdk.spkey.LOCAL_ALL_POSITION_CONFIGS", configList);
                allPositionIdsEditor.apply();
            }
        }
        VADLog.d(TAG, "refresh local media config success, mediaID: " + mediaID + " , status: " + status + " , configs: " + configList);
    }

    public void setMediaID(String mediaID) {
        mMediaID = mediaID;
        // Null or empty input is stored as "".
        if (TextUtils.isEmpty(mediaID)) {
            mMediaID = "";
        }
    }
}
