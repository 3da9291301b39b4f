package com.vivo.analytics.core.config;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.task.WaitTimeRunnable;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks up a configuration version number for this app from a system unified-config content
 * provider, as a task with a five-second timeout. requestVersion queries the provider for a config
 * blob and decodes it as text. parseVersion then scans the blob's "versions" JSON array for the
 * entry matching appId and, optionally, sourceAppId. The provider address depends on the SDK level
 * and on the installed version of a helper package, and it is checked on each query. Failures in
 * the URI, provider and JSON steps are caught and logged rather than thrown.
 */
public final class UnifyConfig extends WaitTimeRunnable {
    private static final String TAG = "UnifyConfig";
    private Context context;
    private static final String SOURCE_NAME = "vivodata";
    private static final String TARGET_TYPE = "1";
    private static final String CONFIG_ID = "100";
    private static final String ID_COLUMN = "id_vivodata";
    private String appId;
    private String sourceAppId;

    public UnifyConfig(Context context, String appId, String sourceAppId) {
        super("v-unify-config");
        this.context = context;
        this.appId = appId;
        this.sourceAppId = sourceAppId;
    }

    /**
     * find版本号
     */
    private long parseVersion(String json) {
        // version holds a fallback taken from an entry with a matching id and an empty "s"; it is
        // returned only when no exact match is found.
        long version = 0;
        if (!TextUtils.isEmpty(json)) {
            try {
                if (TextUtils.isEmpty(appId)) {
                    return 0;
                }
                // Passing the id through Integer.parseInt normalises it, so "0012" matches an
                // entry id of "12"; a non-numeric appId throws here, and the catch leads to a
                // result of 0.
                String inputId = String.valueOf(Integer.parseInt(appId));
                String src = "";
                // src stays empty when sourceAppId is empty or equals appId; only entries without
                // an "s" value can then match exactly.
                if (!TextUtils.isEmpty(sourceAppId) && !sourceAppId.equals(appId)) {
                    src = String.valueOf(Integer.parseInt(sourceAppId));
                }


                JSONObject jsonObject = new JSONObject(json);
                if (!jsonObject.has("versions")) {
                    return 0;
                }
                JSONArray configList = jsonObject.optJSONArray("versions");
                if (configList == null) {
                    if (Logger.enabled) {
                        Logger.debug(TAG, "no have versions key of json!");
                    }
                    return 0;
                }

                int len = configList.length();
                for (int i = 0; i < len; ++i) {
                    JSONObject object = configList.getJSONObject(i);
                    String id = "";
                    String s = "";
                    long itemVersion = 0;
                    if (object.has("id")) {
                        id = object.optString("id", "").trim();
                    }

                    if (object.has("s")) {
                        s = object.optString("s", "").trim();
                    }

                    if (object.has("v")) {
                        itemVersion = object.optLong("v", 0);
                    }

                    // Example: with appId "12", sourceAppId "34" and versions
                    // [{"id":"12","v":5},{"id":"12","s":"34","v":9}], the first entry sets the
                    // fallback to 5 and the second matches exactly and returns 9. Without the
                    // second entry the result is 5.
                    if (inputId.equals(id)) {
                        // id匹配成功，开始匹配s
                        if (src.equals(s)) {
                            // 对应版本找到后直接返回
                            return itemVersion;
                        }

                        // When several entries qualify as fallback, the last one in the array
                        // wins, and an exception later in the loop still returns the fallback
                        // found so far.
                        if (!TextUtils.isEmpty(src) && TextUtils.isEmpty(s)) {
                            // 匹配默认匹配项
                            version = itemVersion;
                        }
                    }
                }
            } catch (Exception e) {
                if (Logger.enabled) {
                    Logger.debug(TAG, "find() exception!", e);
                }
            }
        }

        return version;
    }

    /**
     * 查询统一配置Provider的数据
     *
     * @return 查询的结果文本，查询失败返回""
     */
    private String queryConfigData() {
        String resultSet = "";
        Uri uri = null;
        try {
            uri = Uri.parse(getProviderUri());
        } catch (Throwable t) {
            if (Logger.enabled) {
                Logger.error(TAG, "unify config Uri.parse() exception", t);
            }
        }

        ContentProviderClient client = null;
        if (uri != null) {
            try {
                // An unstable client turns a crash of the provider process into an exception here.
                // A null uri or a failed acquire leaves client null, and the query is then
                // skipped.
                client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            } catch (Throwable t) {
                if (Logger.enabled) {
                    Logger.error(TAG, "unify config acquireUnstableContentProviderClient() exception", t);
                }
            }
        }

        // The four values are passed as selection arguments with no selection string, so the
        // provider alone decides how they are used.
        String[] selectionArgs = new String[4];
        selectionArgs[0] = SOURCE_NAME;
        selectionArgs[1] = TARGET_TYPE;
        selectionArgs[2] = CONFIG_ID;
        selectionArgs[3] = ID_COLUMN;

        Cursor cursor = null;
        try {
            if (client != null) {
                cursor = client.query(uri, null, null, selectionArgs, null);
            } else if (Logger.enabled) {
                Logger.error(TAG, "getContentResolver() failed!!");
            }
            // Column 3 holds the config blob, and columns 0 to 2 only feed the log. When several
            // rows come back, the last non-null blob wins, decoded with the platform default
            // charset.
            if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    byte[] fileContent = cursor.getBlob(3);
                    if (null != fileContent) {
                        resultSet = new String(fileContent);
                    }
                    if (Logger.enabled) {
                        Logger.debug(TAG, "id: " + cursor.getInt(0) + ", targetIdentifier: " + cursor.getString(1) + ", fileVersion: " + cursor.getString(2));
                        Logger.debug(TAG, "file content: " + resultSet);
                    }

                } while (cursor.moveToNext());
            } else if (Logger.enabled) {
                Logger.debug(TAG, "unify config no data!!");
            }
        } catch (Exception e) {
            if (Logger.enabled) {
                Logger.error(TAG, "unify config request exception", e);
            }
        } finally {
            // Cursor and client are closed in separate try blocks, so a failure while closing one
            // still lets the other close.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
            try {
                if (client != null) {
                    client.close();
                }
            } catch (Throwable t) {
            }
        }
        return resultSet;
    }


    private String getProviderUri() {
        return isAbeSupported() ? "content://com.vivo.abe.unifiedconfig.provider/configs"

                : "content://com.vivo.daemonservice.unifiedconfigprovider/configs";
    }

    private boolean isAbeSupported() {
        // The newer provider is used only above Android 8.1 (API 27) and when the installed
        // package version is at least 40700; otherwise the older provider address is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) { // sdk > 8.1
            int abeVersionCode = getAbeVersionCode();
            if (Logger.enabled) {
                Logger.debug(TAG, "sdkVersion = " + Build.VERSION.SDK_INT + ", abeCode = " + abeVersionCode);
            }
            if (abeVersionCode >= 40700) {
                return true;
            }
        }

        return false;
    }

    private int getAbeVersionCode() {
        PackageManager pm = context.getPackageManager();
        // Stays 0 when the package is not installed or the lookup fails, which makes
        // isAbeSupported return false.
        int code = 0;
        try {
            PackageInfo info = pm.getPackageInfo("com.vivo.abe", 0);
            code = info.versionCode;
        } catch (Throwable t) {
            if (Logger.enabled) {
                Logger.error(TAG, "packageCode exception", t);
            }
        }

        return code;
    }


    @Override
    public Object doWork() {
        return requestVersion();
    }

    @Override
    public long getTimeoutMillis() {
        return TimeUnit.SECONDS.toMillis(5);
    }

    /**
     * Runs the query and the parse on the calling thread; doWork returns this as the task result,
     * a boxed Long that is 0 when nothing matches.
     */
    public Long requestVersion() {
        if (Logger.enabled) {
            Logger.debug(TAG, "request unify config appId: " + appId + ", sourceAppId: " + sourceAppId);
        }

        String result = queryConfigData();
        return parseVersion(result);
    }
}
