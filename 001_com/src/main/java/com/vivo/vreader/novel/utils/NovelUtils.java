/*
 * Static helpers for the novel reader. They build request parameters and JSON headers from device,
 * account, privacy and bookshelf state, URL-encode and sign query strings, and format counts and
 * toasts for display. They also check URLs, views, fragments and launcher shortcuts, and start the
 * cold-start work. Static fields cache the two version codes and the welfare-style flag, and hold
 * the CPC book check state, the once-only cold-start flags and parsed reader params, so every
 * caller in the process shares them. The guarded parts of startColdStart run once per process,
 * while its cash task init and CPD install cleanup run on every call.
 */
package com.vivo.vreader.novel.utils;

import com.vivo.vreader.common.utils.CollectionUtils;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.R;
import com.vivo.vreader.VreaderHomeActivity;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.seckeysdk.security.SecuritySdk;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.sp.BaseSp;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.AppInitUtils;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.feedback.FaqActivity;
import com.vivo.vreader.novel.BrowserAppLifecycleManager;
import com.vivo.vreader.novel.ad.CpdDownloadAppHelper;
import com.vivo.vreader.novel.ad.activation.AdDownloadCache;
import com.vivo.vreader.novel.bean.CpdAppInfoBean;
import com.vivo.vreader.novel.bean.EntranceConfig;
import com.vivo.vreader.novel.bean.NewChannelEntrance;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.halfreader.HalfReaderManager;
import com.vivo.vreader.novel.jsinterface.sp.H5StoreSp;
import com.vivo.vreader.novel.reader.model.ReaderListeners;
import com.vivo.vreader.novel.reader.model.bean.BookChapterBean;
import com.vivo.vreader.novel.reader.model.bean.TouTiaoUrlParams;
import com.vivo.vreader.novel.reader.model.bean.YuewenParams;
import com.vivo.vreader.novel.reader.page.PageTypesetter;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.ui.widget.ActivityToast;
import com.vivo.vreader.novel.vote.FadeInAnimatorListener;
import com.vivo.vreader.common.utils.HideOnAnimationEndListener;
import com.vivo.vreader.novel.weex.component.PlayerComponent;
import com.vivo.vreader.skit.common.SkitSpHolder;
import com.vivo.vreader.skit.huoshan.db.DatabaseExecutor;
import com.vivo.vreader.skit.huoshan.db.QueryRgbSkitsTask;
import com.vivo.vreader.sp.inner.AppSharedPrefs;
import com.vivo.vreader.sp.inner.FontManager;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;
import com.vivo.vreader.teenager.TeenagerHomeActivity;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.HashMap;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.common.WXException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so all callers read and write the same caches and flags; nothing here
 * resets them.
 */
public class NovelUtils {
    /**
     * Null until the first getNovelVersionCode call, then holds the manifest metadata value, or -1
     * when the package lookup fails or there is no context.
     */
    public static Integer novelVersionCode;
    /**
     * Filled on the first getVreaderVersionCode call with the installed package's versionCode and
     * reused afterwards.
     */
    public static Integer vreaderVersionCode;
    /**
     * Lazily read once by isWelfareStyle; a later change to the stored preference is not seen
     * until this is set back to null.
     */
    public static Boolean welfareStyleCache;
    /**
     * While true, setCpcBookCallback stores the listener instead of running it at once.
     */
    public static boolean cpcBookRequesting;
    /**
     * Cleared each time setCpcBookCallback is called.
     */
    public static boolean cpcBookCheckPending;
    public static String cachedValue;
    public static String cachedExtraValue;
    /**
     * The listener parked by setCpcBookCallback while a CPC book request is running; a null
     * argument also lands here, which clears it.
     */
    public static CpcBookCheckListener cpcBookCallback;
    /**
     * The book and chapter the CPC book check answered with (report scene -1); the home page
     * opens the reader on them.
     */
    public static String cpcBookId;
    public static String cpcChapterId;
    public static int cpcChapterOrder;

    /**
     * Reads the stored first-use time, and when it is 0 (never stored) saves the current time so
     * every later call reports the same value. With requestWithCommonParams set, the common params
     * are merged into the caller's map, changing it in place, or become the map when none was
     * given. A null map without common params becomes a new HashMap, so the result is never null.
     * firstAccessTime is added last and overwrites any caller value under that key.
     */
    public static Map<String, String> addCommonParams(Map<String, String> map, boolean requestWithCommonParams) {

        long countTime = AppSharedPrefs.getInstance().getLong("com.vivo.browser.first_using", 0L);
        if (countTime == 0) {
            countTime = System.currentTimeMillis();
            // Written straight to the preference store so that later calls, and later launches,
            // find a non-zero value and keep the first timestamp.
            AppSharedPrefs.getInstance().prefs.putLong("com.vivo.browser.first_using", countTime);
        }
        if (requestWithCommonParams) {
            if (map != null) {
                // putAll overwrites the caller's values for any keys the common params also hold.
                map.putAll(RequestParams.getCommonParams());
            } else {
                map = RequestParams.getCommonParams();
            }
        }
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("firstAccessTime", String.valueOf(countTime));
        return map;
    }

    /**
     * Joins each entry as "&key=value", with both parts URL-encoded, so a null or empty key or
     * value is written as an empty string. The first "&" is then adjusted to fit the URL. With
     * params {x=1}: "a/b" gives "a/b?x=1", "a/b?" gives "a/b?x=1", and "a/b?y=2" gives
     * "a/b?y=2&x=1". An empty map returns the URL unchanged; params must not be null.
     */
    public static String appendParams(String url, Map<String, String> params) {
        String upDataUrl = null;
        if (params.isEmpty()) {
            return url;
        }
        StringBuilder sBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> itr = params.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, String> entry = itr.next();
            sBuilder.append("&");
            sBuilder.append(urlEncode(entry.getKey())).append("=").append(urlEncode(entry.getValue()));
        }
        // replaceFirst takes a regex, but "&" has no special meaning there, so only the leading
        // separator is swapped.
        if (!url.contains("?")) {
            upDataUrl = url + sBuilder.toString().replaceFirst("&", "?");
        } else if (url.endsWith("?")) {
            upDataUrl = url + sBuilder.toString().replaceFirst("&", "");
        } else {
            upDataUrl = url + sBuilder.toString();
        }
        return upDataUrl;
    }

    /**
     * Starts from the map RequestParams returns and adds or overwrites the timestamp, both version
     * codes and the open UDID in that same map before returning it.
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> param = RequestParams.getCommonParams();
        param.put("timestamp", String.valueOf(TimeSource.INSTANCE.now()));
        param.put("vreaderVersion", String.valueOf(getVreaderVersionCode()));
        param.put("bookVersion", String.valueOf(getNovelVersionCode()));
        param.put("openudid", DeviceInfo.getInstance().getOpenUdid(AdSdkUtils.getCoreContext()));
        return param;
    }

    /**
     * Null or empty input gives "", so a missing value is sent as "key=". Form encoding turns a
     * space into "+" and "&" into "%26"; for example "a b&c" becomes "a+b%26c". UTF-8 is always
     * available, so the fallback that returns the raw text is not reached in practice.
     */
    public static String urlEncode(String param) {
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Strips a 3-character prefix starting with N and the leading zeros after it, e.g. N0001234 -> 1234
     */
    public static String stripNPrefix(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Only values longer than 3 characters are stripped, so "N01" comes back as is.
        // substring(3) drops the N and the two characters after it, whatever they are. For example
        // "N000" becomes "0" after the cut, and then "" once the leading zeros are removed.
        if (value.length() > 3) {
            if (value.startsWith("N")) {
                return value.substring(3).replaceAll("^[0]+", "");
            }
        }
        return value;
    }

    /**
     * Maps home types 2 to 5 to the shelf, search, listen and welfare icons; every other value,
     * including 0 and negatives, gets the store icon. The shortcut checks below pass entranceType
     * + homeType here, not homeType alone.
     */
    public static int getShortcutIcon(int homeType) {
        switch (homeType) {
            case 2:
                return R.drawable.icon_novel_shortcut_shelf1;
            case 3:
                return R.drawable.icon_novel_shortcut_search1;
            case 4:
                return R.drawable.icon_novel_shortcut_listen1;
            case 5:
                return R.drawable.icon_novel_shortcut_welfare1;
            default:
                return R.drawable.icon_novel_shortcut_store1;
        }
    }

    /**
     * True only for home types 2, 3 and 4; type 5 and all others count as primary.
     */
    public static boolean isSecondaryType(int homeType) {
        return homeType == 4 || homeType == 3 || homeType == 2;
    }

    /**
     * Looks up the core context's own package and caches its versionCode in the static field, so
     * the package manager is asked only until a lookup succeeds.
     */
    public static int getVreaderVersionCode() {

        if (null == vreaderVersionCode) {
            try {
                Context ctx = AdSdkUtils.getCoreContext();
                PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                vreaderVersionCode = info.versionCode;
                VivoLog.error("NovelVersionUtils", "mVersionCode=" + novelVersionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vreaderVersionCode;
    }

    /**
     * 书城通用header参数
     */
    public static JSONObject buildCommonJson() {
        // Any exception thrown while filling stops the remaining puts, and the object is returned
        // with whatever fields were added up to that point.
        JSONObject json = new JSONObject();
        try {
            json.put("model", DeviceInfo.getInstance().getModel());
            json.put("encode", "1");
            json.put("vreaderFeatureValues", "1");
            Map<String, String> temp = DeviceInfo.getInstance().getExtraParams();
            // Entries with a null key or value are skipped, because JSONObject rejects a null key
            // and treats a null value as a removal.
            for (Map.Entry<String, String> entry : temp.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            // The IMEI field is sent only below Android Q; on Q and above it is left out entirely.
            if (!DeviceInfo.isAndroidQOrAbove()) {
                // 设备imei
                json.put("imei", AppConfig.getImei());
            }
            // 客户端版本号
            json.put("clientVersion", String.valueOf(DeviceInfo.getInstance().getVersionCode()));

            // 系统运行时间
            json.put("elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));

            // 系统版本号
            json.put("sysver", DeviceInfo.getInstance().getSysVersion());

            // 网络类型
            json.put("nt", NetworkUtilities.getNetworkTypeName(AdSdkUtils.getCoreContext()));

            json.put("ver", String.valueOf(DeviceInfo.getInstance().getVersionCode()));

            // ua
            json.put("u", DeviceInfo.getInstance().getUserAgent());

            json.put("pver", String.valueOf(0));

            // 设备分辨率
            json.put("resolution", DeviceInfo.getInstance().getResolution());
            // bookVersion goes in as a string, while vreaderVersion on the next put goes in as an
            // int, so the two fields differ in JSON type.
            json.put("bookVersion", String.valueOf(getNovelVersionCode()));

            json.put("vreaderVersion", getVreaderVersionCode());
            // 像素比
            json.put("pixel", String.valueOf(DeviceInfo.getInstance().getPixelRatio()));

            json.put("av", String.valueOf(Build.VERSION.SDK_INT));

            // 系统版本号
            json.put("adrVerName", Build.VERSION.RELEASE);

            // 时间戳
            json.put("timestamp", String.valueOf(TimeSource.INSTANCE.now()));
            // openUDID
            json.put("openudid", DeviceInfo.getInstance().getOpenUdid(AdSdkUtils.getCoreContext()));

            // For a logged-in user the account cookies are synced before the token is read. The
            // open id is sent under both accountId and openId, and each field is added only when
            // non-empty.
            if (AccountManager.getInstance().isLogin()) {
                AccountManager.getInstance().syncAccountCookies();
                AccountToken token = AccountManager.getInstance().loginInfo;

                if (!TextUtils.isEmpty(token.openId)) {
                    json.put("accountId", token.openId);
                    json.put("openId", token.openId);
                }

                if (!TextUtils.isEmpty(token.vivoToken)) {
                    json.put("token", token.vivoToken);
                }
            }
            json.put("channel", NovelBookshelfPrefs.getGenderPreference());
            json.put("personalRecommend", getPersonalRecommendValue());

            BookshelfModel bookshelfModel = BookshelfModel.getInstance();
            // A missing id array is replaced by an empty one stored back on the shared model, so
            // this and later requests use the same array object.
            if (bookshelfModel.storeBookIdsJson == null) {
                bookshelfModel.storeBookIdsJson = new JSONArray();
            }
            json.put("bookshelfBookIds", bookshelfModel.storeBookIdsJson);
            BookshelfModel listenModel = BookshelfModel.getInstance();
            // Same treatment for the listen-book ids: a null array becomes an empty one kept on
            // the model.
            if (listenModel.recommendBookIdsJson == null) {
                listenModel.recommendBookIdsJson = new JSONArray();
            }
            json.put("bookShelfListenBookIds", listenModel.recommendBookIdsJson);

            // packageName
            json.put("packageName", AdSdkUtils.getCoreContext().getPackageName());
            json.put("featureValues", "2");
            json.put("androidId", DeviceInfo.getInstance().getAndroidId(AdSdkUtils.getCoreContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 获取个性化推荐状态
     */
    public static boolean isPersonalRecommendOpen() {
        // Defaults to true, so personalised recommendation counts as open until the privacy flag
        // has been stored as false.
        return PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true);
    }

    /**
     * 小说书城版本号
     */
    public static int getNovelVersionCode() {
        // Reads the novel version code from the application's manifest meta-data once and caches
        // it. A missing key gives Bundle's default of 0. A NameNotFoundException or a null context
        // leaves the -1 sentinel, which is cached just the same.
        if (novelVersionCode == null) {
            Context context = AdSdkUtils.getCoreContext();
            int metaDataInt = -1;
            if (context != null) {
                try {
                    ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Bundle bundle = applicationInfo.metaData;
                    metaDataInt = bundle.getInt("novel_version_code");
                } catch (PackageManager.NameNotFoundException e) {
                    VivoLog.info("NovelVersionUtils", "getMetaDataInt: name = novel_version_code, error = " + e);
                }
            }
            novelVersionCode = metaDataInt;
        }
        return novelVersionCode;
    }

    /**
     * 拼接url
     */
    public static String buildSignedUrl(String url, Map<String, String> params, boolean requestWithCommonParams) {
        Map<String, String> reportParams;
        if (requestWithCommonParams) {
            reportParams = getCommonParams();
        } else {
            reportParams = new HashMap<>();
        }

        if (params != null && !params.isEmpty())
            reportParams.putAll(params);

        reportParams.put("bookVersion", String.valueOf(getNovelVersionCode()));
        reportParams.put("vreaderVersion", String.valueOf(getVreaderVersionCode()));

        StringBuilder sBuilder = new StringBuilder();
        Iterator itr = reportParams.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) itr.next();
            sBuilder.append("&").append(NovelUtils.urlEncode(entry.getKey())).append("=").append(NovelUtils.urlEncode(entry.getValue()));
        }

        String u;
        if (!url.contains("?")) {
            u = url + sBuilder.toString().replaceFirst("&", "?");
        } else if (url.endsWith("?")) {
            u = url + sBuilder.toString().replaceFirst("&", "");
        } else {
            u = url + sBuilder.toString();
        }
        // Signing happens on the finished URL, so the query must not change after this call; a
        // parameter added later would not be covered by the signature.
        String s = SecuritySdk.getSdk().sign(AdSdkUtils.getCoreContext(), u);
        return u + "&s=" + s;
    }

    /**
     * Opens the cash task (welfare) page over the last started activity, as the "go earn gold"
     * button does: the page URL carries the page source as its src, animType is the page's enter
     * animation, and the task id goes to the page in its extras. Does nothing without a live
     * activity.
     */
    public static void openTaskPage(int animType, String taskId, String source) {
        android.app.Activity activity = BrowserAppLifecycleManager.getInstance().getLastStartedActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("task_id", taskId);
        com.vivo.vreader.novel.bookshelf.fragment.utils.NovelJumpHelperKt.openCashTaskPage(activity,
                activity.getWindow().getDecorView(),
                com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils.buildBonusUrl(source), animType, args);
    }

    /**
     * True when the app's dynamic shortcuts no longer match the configs: another count, or a
     * shortcut whose stored entrance id (the hash DynamicShortcutRunnable writes under
     * "shortcut_entrance_id") no config gives.
     */
    public static boolean isShortcutOutdated(android.content.pm.ShortcutManager shortcutManager,
                                             List<EntranceConfig> configs) {
        List<android.content.pm.ShortcutInfo> current = shortcutManager.getDynamicShortcuts();
        // A null shortcut list or a count different from the configs means outdated without
        // comparing ids; configs itself must not be null.
        if (current == null || current.size() != configs.size()) {
            return true;
        }
        Set<Integer> ids = new HashSet<>();
        for (EntranceConfig config : configs) {
            // Null configs are skipped here, so they add no id, and any shortcut left without a
            // matching id makes the result true.
            if (config != null) {
                // Uses the same key formula as needUpdateShortcuts, built from entranceType,
                // copyWriting and the icon chosen for entranceType + homeType, then hashed; the
                // two checks stay consistent only while both use this formula.
                ids.add((config.entranceType + config.copyWriting
                        + getShortcutIcon(config.entranceType + config.homeType)).hashCode());
            }
        }
        for (android.content.pm.ShortcutInfo info : current) {
            android.os.PersistableBundle extras = info.getExtras();
            // A shortcut without extras, or without the id key (read as 0), counts as outdated.
            // Ids are checked only one way here, so a config with no matching shortcut is caught
            // only through the size check.
            if (extras == null || !ids.contains(extras.getInt("shortcut_entrance_id", 0))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The entrance type travels as an extra for the home screen to read. NEW_TASK lets the
     * launcher start it outside an activity, and CLEAR_TOP drops screens above an existing home
     * instance. homeType 2 targets the teenager home activity; every other type targets the main
     * home activity.
     */
    public static Intent buildShortcutIntent(EntranceConfig config) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setAction("android.intent.action.SHORTCUT");

        intent.putExtra("shortcut_entrance_type", config.entranceType);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (config.homeType == 2) {
            intent.setClassName(AdSdkUtils.getCoreContext().getPackageName(), TeenagerHomeActivity.class.getCanonicalName());
        } else {
            intent.setClassName(AdSdkUtils.getCoreContext().getPackageName(), VreaderHomeActivity.class.getCanonicalName());
        }
        return intent;
    }

    /**
     * Starts from RequestParams.buildCommonJson, not this class's buildCommonJson, and overwrites
     * the timestamp, versions, package name and open UDID. It then adds the bookshelf id arrays
     * the same way buildCommonJson does. A JSONException stops the later puts and returns what was
     * set so far.
     */
    public static JSONObject buildBaseJson() {
        JSONObject json = RequestParams.buildCommonJson();
        try {
            json.put("timestamp", String.valueOf(TimeSource.INSTANCE.now()));
            json.put("bookVersion", String.valueOf(getNovelVersionCode()));
            json.put("vreaderVersion", String.valueOf(getVreaderVersionCode()));
            json.put("packageName", AdSdkUtils.getCoreContext().getPackageName());
            json.put("openudid", DeviceInfo.getInstance().getOpenUdid(AdSdkUtils.getCoreContext()));
            BookshelfModel bookshelfModel = BookshelfModel.getInstance();
            if (bookshelfModel.storeBookIdsJson == null) {
                bookshelfModel.storeBookIdsJson = new JSONArray();
            }
            json.put("bookshelfBookIds", bookshelfModel.storeBookIdsJson);
            BookshelfModel listenModel = BookshelfModel.getInstance();
            if (listenModel.recommendBookIdsJson == null) {
                listenModel.recommendBookIdsJson = new JSONArray();
            }
            json.put("bookShelfListenBookIds", listenModel.recommendBookIdsJson);
            json.put("featureValues", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Refreshes the login info before reading the token, so the ids reflect the current account.
     * With no token only the base JSON is returned; empty openId or token fields are omitted.
     */
    public static JSONObject buildUserJson() {
        JSONObject userJson = buildBaseJson();
        AccountManager.getInstance().refreshLoginInfo();
        AccountToken token = AccountManager.getInstance().loginInfo;
        if (token != null) {
            try {
                if (!TextUtils.isEmpty(token.openId)) {
                    userJson.put("openId", token.openId);
                }
                if (!TextUtils.isEmpty(token.vivoToken)) {
                    userJson.put("token", token.vivoToken);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userJson;
    }

    /**
     * Picks the night-skin FAQ page when the app skin is in night mode, otherwise the default
     * page. It passes the page URL plus a flag marking a launch from the novel side. A null
     * context does nothing, and a missing activity is caught and only logged.
     */
    public static void jumpToFaq(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, FaqActivity.class);
            String url;
            if (SkinState.isNightMode()) {
                url = "https://faq.maker-cn.example/faqstatic/index.html?appCode=vreader&skin=night";
            } else {
                url = "https://faq.maker-cn.example/faqstatic/index.html?appCode=vreader";
            }
            intent.putExtra("page_url", url);
            intent.putExtra("is_open_from_novel", true);
            AdSdkUtils.startActivitySafely(context, intent);
            VivoLog.debug("NOVEL_JumpFAQ", "jumpFAQActivity success");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            VivoLog.debug("NOVEL_JumpFAQ", "jumpFAQActivity failed");
        }
    }

    /**
     * Turns the privacy flag into the "1"/"0" string the request headers carry.
     */
    public static String getPersonalRecommendValue() {
        return isPersonalRecommendOpen() ? "1" : "0";
    }

    public static boolean statusFlag;
    public static boolean extraStatusFlag;

    /**
     * Writes the app icon resource into the caller's bundle under the summary icon key; the bundle
     * must not be null.
     */
    public static void putSummaryIcon(Bundle summaryExtras) {
        summaryExtras.putInt("vivo.summaryIconRes", R.drawable.app_icon);
    }

    public static boolean isNovelAdStyleSwitchOn() {
        // The stored int defaults to 1, so the new ad style is on until the switch is stored with
        // another value.
        return BookshelfSp.SP.getInt("key_novel_ad_style_switch", 1) == 1;
    }

    /**
     * The welfare style is on when the stored value is 0, which is also the default. The first
     * read is cached in welfareStyleCache.
     */
    public static boolean isWelfareStyle() {
        if (welfareStyleCache == null) {
            welfareStyleCache = BookshelfSp.SP.getInt("key_welfare_style", 0) == 0;
        }
        return welfareStyleCache;
    }

    /**
     * Counts below 10000 are shown as is; larger ones are rounded to whole ten-thousands by
     * (origin + 5000) / 10000. For example 12345 gives 17345 / 10000 = 1, and 15000 gives 2. Stat
     * type 0 is words, 1 readers, 2 search and 3 popularity; any other type returns null.
     */
    public static String getStatText(int statType, int origin) {
        int show = (origin + 5000) / 10000;
        boolean flag = origin < 10000;
        switch (statType) {
            case 0:
                if (flag) {
                    return SkinHelper.getFormattedString(R.string.novel_total_words, origin);
                }
                return SkinHelper.getFormattedString(R.string.novel_total_thousand_words, show);
            case 1:
                if (flag) {
                    return SkinHelper.getFormattedString(R.string.novel_no_translate_reader_number, origin);
                }
                return SkinHelper.getFormattedString(R.string.novel_no_translate_thousand_reader_number, show);
            case 3:
                if (flag) {
                    return SkinHelper.getFormattedString(R.string.novel_no_translate_popularity_value, origin);
                }
                return SkinHelper.getFormattedString(R.string.novel_no_translate_thousand_popularity_value, show);
            case 2:
                if (flag) {
                    return SkinHelper.getFormattedString(R.string.novel_no_translate_search_value, origin);
                }
                return SkinHelper.getFormattedString(R.string.novel_no_translate_thousand_search_value, show);
            default:
        }
        return null;
    }

    /**
     * Counts below 1,000,000 are shown as plain digits. Larger ones are divided by 10000 and shown
     * with one decimal plus the ten-thousand unit string. For example 1,234,567 gives "123.5" plus
     * the unit. For a whole result such as 1,200,000, the "120.0" text is given to
     * CommonUtils.removeSubstring with ".0".
     */
    public static String formatCount(int origin) {
        String s;
        if (origin < 1000000) {
            s = String.valueOf(origin);
        } else {
            String ten = SkinHelper.getString(R.string.novel_ten_thousand);
            s = String.format(Locale.getDefault(), "%.1f", origin / 10000f) + ten;
        }

        String t = CommonUtils.removeSubstring(s, ".0");
        return t;
    }

    /**
     * The notice config is saved as its JSON text, or "" when absent, on its own editor. The
     * new-user tab is parsed with Gson, and its three images, title and raw JSON are saved
     * together. When the tab is absent, all five keys are removed, so a stale entrance does not
     * survive a config that dropped it. The bookshelf edits are committed in one apply at the end.
     */
    public static void saveNewChannelConfig(JSONObject data) {
        JSONObject newUserTabJSONObject = JsonUtils.getJSONObjectSafe("newUserTab", data);
        JSONObject newChannelNoticeObject = JsonUtils.getJSONObjectSafe("noticeConfig", data);

        SpStore noticeSp = H5StoreSp.SP;
        String newConfig = newChannelNoticeObject == null ? "" : newChannelNoticeObject.toString();
        ((SpImpl) noticeSp).preferences.edit().putString("key_new_channel_notice_config", newConfig).apply();

        SharedPreferences.Editor editor = BookshelfSp.SP.edit();
        if (newUserTabJSONObject != null) {
            NewChannelEntrance entrance = new Gson().fromJson(newUserTabJSONObject.toString(), NewChannelEntrance.class);
            editor.putString("key_bookstore_new_channel_black_image", entrance.blackImage)
                    .putString("key_bookstore_new_channel_white_image", entrance.whiteImage)
                    .putString("key_bookstore_new_channel_gray_image", entrance.grayImage)
                    .putString("key_bookstore_new_channel_title", entrance.entranceTitle)
                    .putString("key_new_channel_config", newUserTabJSONObject.toString());
        } else {
            editor.remove("key_bookstore_new_channel_black_image").remove("key_bookstore_new_channel_white_image")
                    .remove("key_bookstore_new_channel_gray_image").remove("key_bookstore_new_channel_title")
                    .remove("key_new_channel_config");
        }
        editor.apply();
    }

    public static boolean isHttpUrl(String url){
           return !TextUtils.isEmpty(url) && (url.startsWith("http://")||url.startsWith("https://"));
    }

    /**
     * The book id and chapter order are set before the try, so they are present even when parsing
     * fails. On failure the title and content can stay null, and the failure is only logged.
     */
    public static BookChapterBean parseTouTiaoChapter(String bookId, int index, JSONObject jobject) {
        BookChapterBean chapterBean = new BookChapterBean();
        chapterBean.bookId = bookId;
        chapterBean.chapterOrder = index;
        try{
            chapterBean.chapterTitle = JsonUtils.getString("chapter_title", jobject);
            chapterBean.content = PageTypesetter.formatParagraph(JsonUtils.getString("content", jobject));
        }catch (Exception e){
            VivoLog.debug("NOVEL_TouTiaoUtils","parseTouTiaoChapterContent: "+e.getMessage());
        }
        return chapterBean;
    }

    /**
     * Requires an http or https prefix and a parsable URI. It accepts a host equal to one of the
     * three listed domains, or ending with one of them preceded by a dot. Because of that leading
     * dot, a host that only ends with the same letters without a dot does not match. A URI without
     * a host, or one that fails to parse, gives false.
     */
    public static boolean isOfficialDomainUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return false;
        }
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }
        String host = uri.getHost();
        if (TextUtils.equals("maker.example", host)
                || TextUtils.equals("maker-cn.example", host)
                || TextUtils.equals("maker-global.example", host)) {
            return true;
        }
        if (!TextUtils.isEmpty(host) && (host.endsWith(".maker.example")
                || host.endsWith(".maker-cn.example") || host.endsWith(".maker-global.example"))) {
            return true;
        }
        return false;
    }

    public static void setFirstInCompleteApp(boolean isFirstIn) {
        BookshelfSp.SP.putBoolean("key_is_first_in_complete_app", isFirstIn);
    }

    /**
     * Measures the share of the view's width or height (chosen by isLeftRight) that is on screen,
     * as a percentage. For example, a height of 200 with a visible rect 150 high gives 75, which
     * passes a threshold of 70. A zero length returns false before the division.
     * getGlobalVisibleRect returns false when the view is fully clipped.
     */
    public static boolean isViewVisibleEnough(View targetView, float visiblePercentAge, boolean isLeftRight) {
        if (null == targetView) {
            return false;
        }
        int targetLength = isLeftRight ? targetView.getWidth() : targetView.getHeight();
        Rect rect = new Rect();
        boolean bVisible = targetView.getGlobalVisibleRect(rect);
        if (bVisible && 0 != targetLength &&
                ((float) (isLeftRight ? rect.width() : rect.height()) / targetLength * 100.0F) >= visiblePercentAge) {
            return true;
        }
        return false;
    }

    /**
     * Same percentage test as isViewVisibleEnough, but a GONE view is rejected before measuring;
     * an INVISIBLE view still goes through the measurement.
     */
    public static boolean isViewVisibleEnoughStrict(View view, float percent, boolean byWidth) {
        if (view == null || view.getVisibility() == View.GONE) {
            return false;
        }
        int tWidth = byWidth ? view.getWidth() : view.getHeight();
        Rect vRect = new Rect();
        boolean isSuccess = view.getGlobalVisibleRect(vRect) ;
        if (isSuccess && 0 != tWidth && ((float) (byWidth ? vRect.width() : vRect.height()) / tWidth * 100) >= percent) {
            return true;
        }
        return false;
    }

    /**
     * Set to true once and never cleared in this class, so each guarded block in startColdStart
     * runs at most once per process.
     */
    public static boolean coldStartReqStarted;
    public static boolean outConfigReqStarted;

    public static void startColdStart() {
        // The out-config block, with the half-reader config request and the skit query, runs only
        // on the first call.
        if (!outConfigReqStarted) {
            outConfigReqStarted = true;
            VivoLog.info("NOVEL_NovelColdStartReqManager", "startOutConfigReq");
            NovelConfigUtils.requestOutConfig();
            HalfReaderManager.SingletonHolder.INSTANCE.requestConfig();
            SpStore sp = SkitSpHolder.sp;
            // The skit RGB query runs only when the key exists and is false; an absent key skips
            // the query.
            if (sp.contains("KEY_HAS_SETUP_SKIT_RGB") &&
                    !sp.getBoolean("KEY_HAS_SETUP_SKIT_RGB", false)) {
                DatabaseExecutor.getInstance().execute(QueryRgbSkitsTask.INSTANCE);
            }
        }
        // Cash task init is outside the guards and is called on every startColdStart.
        CashTaskManager.getInstance().init();

        // Drop CPD records older than 7 days and report the apps that are installed by now
        CpdDownloadAppHelper cpdHelper = CpdDownloadAppHelper.InstanceHolder.INSTANCE;
        // Day gaps are measured from today's start. A record 7 or more days old is dropped; for
        // example one stamped 8 days ago is removed without reporting. A newer record is reported
        // and removed once its package is installed. A newer record whose app is not yet installed
        // is kept, and continue skips the changed flag for it.
        if (!CollectionUtils.isEmpty(cpdHelper.installedApps)) {
            boolean changed = false;
            Iterator<CpdAppInfoBean> iterator = cpdHelper.installedApps.iterator();
            long dayStart = CashTaskUtils.toDayStartMillis(System.currentTimeMillis());
            while (iterator.hasNext()) {
                CpdAppInfoBean bean = iterator.next();
                if (CashTaskUtils.daysBetween(bean.dayTime, dayStart) >= 7) {
                    iterator.remove();
                    VivoLog.info("NOVEL_CpdDownloadAppHelper", "checkAllAppInstall() time invalid " + bean.packageName);
                } else {
                    if (!AppStatusManager.INSTANCE.isInstalled(bean.packageName)) {
                        continue;
                    }
                    CommonUtils.notifyAppInstalled(bean.appId);
                    iterator.remove();
                }
                changed = true;
            }
            if (changed) {
                // The list is saved only when at least one record was removed, which avoids a
                // write on calls that changed nothing.
                cpdHelper.saveInstalledApps();
            }
        }

        // start cold start request
        if (!coldStartReqStarted) {
            coldStartReqStarted = true;
            VivoLog.info("NOVEL_NovelColdStartReqManager", "startColdStartReq");
            // The reader params are loaded from preferences only if nothing set them earlier. A
            // missing or empty stored string leaves the field null.
            if (yuewenParams == null) {
                String yuewenParamsString = ReaderConfigPrefs.readerConfigPref.getString("key_yuewen_params", null);
                if (!TextUtils.isEmpty(yuewenParamsString)) {
                    yuewenParams = JsonUtils.fromJsonString(yuewenParamsString, YuewenParams.class);
                }
            }

            // The config task runs on a background thread. Registering the player component then
            // happens on the calling thread, and a WXException is only printed.
            ThreadManager.getInstance().runOnBackground(NovelConfigTask.INSTANCE);
            try {
                WXSDKEngine.registerComponent("browser-player", PlayerComponent.class);
            } catch (WXException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared parsed reader params; the field below it is filled lazily by startColdStart from the
     * reader config preferences.
     */
    public static TouTiaoUrlParams touTiaoUrlParams;
    public static YuewenParams yuewenParams;

    /**
     * Builds the base JSON, adds the current account id, and adds the security params last, after
     * every body field is in place. It then posts the body as request type 200. The result goes to
     * SignKeyCallback, which wraps the given load listener.
     */
    public static void requestTokenSig(ReaderListeners.BookLoadListener listener) {

        JSONObject jObject = buildBaseJson();
        try {
            jObject.put("accountId", AccountManager.getInstance().getOpenId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // sign
        RequestParams.addSecurityParams(jObject);
        NetRequester.NetRequest request = NetRequester.newRequest();
        request.body = jObject.toString();
        request.requestType = 200;
        request.url = "https://books.reader-api.example/book/tokenSig.do";
        request.callback.callback = new SignKeyCallback(listener);
        request.execute();
    }

    /**
     * Stores the current version code and name in the app-init preferences with one apply. When a
     * deep-link ad id is recorded, it stamps the current time on the OCPC manager and persists
     * that time too.
     */
    public static void saveAppVersionInfo() {
        SharedPreferences.Editor editor = AppInitUtils.APP_INIT_PREFS.edit();
        editor.putInt("com.vivo.browser.version_code", DeviceInfo.getInstance().getVersionCode());
        editor.putString("com.vivo.browser.version_name", DeviceInfo.getInstance().getVersionName());
        editor.apply();
        // 深链广告记录
        NovelOCPCManager ocpcManager = NovelOCPCManager.getInstance();
        if (!TextUtils.isEmpty(ocpcManager.lastDeepLinkAdId)) {
            long now = ocpcManager.lastDeepLinkAdTime = System.currentTimeMillis();
            BookshelfSp.SP.putLong("last_deep_link_ad_time", now);
        }
    }

    /**
     * Compares the event's raw (screen) coordinates with the view's global visible rect. A null or
     * not-shown view returns false, and coordinates are truncated to int before the test.
     */
    public static boolean isTouchInView(View view, MotionEvent ev) {

        if (view != null) {

            if (view.isShown()) {

                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                if (rect.contains((int) ev.getRawX(), (int) ev.getRawY()))
                    return true;
            }
        }

        return false;
    }

    public static int readId;

    /**
     * Same as launchAppWithAd with no ad id, so no ad extra is added.
     */
    public static boolean launchApp(Context context, final String packageName) {
        return launchAppWithAd(context, packageName, null);
    }

    /**
     * Keeps the first maxChars characters and adds "...", so the result can be maxChars + 3 long;
     * for example 5 and "abcdefg" give "abcde...". Null or empty content gives "".
     */
    public static String ellipsizeText(int maxChars, String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        if (content.length() > maxChars) {
            return TextUtils.substring(content, 0, maxChars) + "...";
        } else {
            return content;
        }
    }

    /**
     * Asks the package manager for the package's launch intent; a missing intent shows the
     * cannot-open toast and returns false. A non-empty ad id is added as an extra before launch.
     * After a successful start, the package's cached ad download record is removed. Any exception
     * during launch shows the same toast and returns false.
     */
    public static boolean launchAppWithAd(Context context, final String packageName, final String propId) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean result = false;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            try {
                if (!TextUtils.isEmpty(propId)) {
                    intent.putExtra("id_vivo_ad", propId);
                    VivoLog.info("NOVEL_AppStore.PackageUtils", "openAdDeepLink adid = " + propId);
                }
                AdSdkUtils.startActivityWithAnim(context, intent, false);
                AdDownloadCache.InstanceHolder.instance.removeByPackage(packageName);
                result = true;
            } catch (Exception e) {
                ToastUtils.showToastResource(R.string.game_cannot_open_app);
            }
        } else {
            ToastUtils.showToastResource(R.string.game_cannot_open_app);
        }
        return result;
    }

    /**
     * 根据类型构造提示语
     * @param type                  1-增加金币 200-关闭广告
     * @param cashRightsTokenCount  金币或token数量
     */
    public static void showCashRightsToast(int type, String cashRightsTokenCount, View anchor) {
        // The toast attaches to the last started activity, lasts 2750 ms and is centred. When an
        // anchor is given, it uses the anchor's window token.
        ActivityToast toast = new ActivityToast(BrowserAppLifecycleManager.getInstance().getLastStartedActivity(),
                R.layout.novel_cash_rights_token_success_toast, false);
        toast.duration = 2750;
        WindowManager.LayoutParams params = toast.params;
        if(params != null){
            params.gravity = Gravity.CENTER;
            params.y = 0;
            if (anchor != null) {
                params.token = anchor.getWindowToken();
            }
        }
        TextView toastContent = (TextView) toast.findViewById(R.id.content);
        switch (type){
            // Gold case: the text gets a "+" prefix. All but its last two characters take the
            // success colour, and the last two take the other colour. For example a 10-character
            // text colours indices 0 to 7 and then 8 to 9. A null count hides the content line but
            // the toast still shows.
            case 1:
                ImageView cashIcon = (ImageView) toast.findViewById(R.id.cash_rights_icon);
                cashIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_cash_rights_gold));
                String increaseCash = "+" + SkinHelper.getFormattedString(R.string.novel_cash_rights_gold_desc, cashRightsTokenCount);
                SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(increaseCash);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_cash_rights_success_color)), 0 , increaseCash.length()-2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.bookshelf_empty_button_text_color)), increaseCash.length()-2 , increaseCash.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                toastContent.setText(spannableStringBuilder);
                if (cashRightsTokenCount == null) {
                    toastContent.setVisibility(View.INVISIBLE);
                }
                break;
            // Ad-free case: sets the title, then colours the text in three spans: the first two
            // characters, the middle up to the last character, and the last character. The
            // formatted text must be at least three characters long for these span ranges.
            case 200:
                TextView toastTitle = (TextView) toast.findViewById(R.id.title);
                toastTitle.setText(R.string.novel_lock_ad_free_token_success_title);
                ImageView cashRightsIcon = (ImageView) toast.findViewById(R.id.cash_rights_icon);
                cashRightsIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_cash_rights_no_ad));
                String lockAdTokenCount = SkinHelper.getFormattedString(R.string.novel_lock_ad_free_token_success_desc, cashRightsTokenCount);
                SpannableStringBuilder spannable = SpannableStringBuilder.valueOf(lockAdTokenCount);
                spannable.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.bookshelf_empty_button_text_color)), 0 , 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_cash_rights_success_color)), 2 , lockAdTokenCount.length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.bookshelf_empty_button_text_color)), lockAdTokenCount.length()-1 , lockAdTokenCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                toastContent.setText(spannable);
                break;
            // Any other type shows the layout with its default content.
            default:
                break;
        }
        toast.show();
    }

    /**
     * Clears the pending flag first. While a CPC book request is running, or when the callback is
     * null, the argument is only stored for later, and a null clears the stored one. Otherwise the
     * callback runs at once and is not stored.
     */
    public static void setCpcBookCallback(CpcBookCheckListener cpcBookCallback) {
        VivoLog.debug("NOVEL_VReaderCpcBookCheckUtils", "sIsRequestingCpcBook " + cpcBookRequesting);
        cpcBookCheckPending = false;
        // judge is requesting
        if (cpcBookRequesting || cpcBookCallback == null) {
            NovelUtils.cpcBookCallback = cpcBookCallback;
            return;
        }
        cpcBookCallback.openReaderOrNotify();
    }

    /**
     * Returns the raw system setting, which callers treat as on only when it is 1. A missing
     * setting or any error is logged and gives Integer.MIN_VALUE, which callers read as off.
     */
    public static int isSystemNightModeOn(){
        int mode = 0;
        try {
            Context context = AdSdkUtils.getCoreContext();
            mode = Settings.System.getInt(context.getContentResolver(), "vivo_nightmode_used");
        } catch (Throwable th) {
            VivoLog.warn("SystemNightModeUtils", "isSystemNightModeOpen: " + th.getMessage());
            mode = Integer.MIN_VALUE;
        }
        return mode;
    }

    /**
     * With isForceUseCache, it reads the setting and calls the listener right away on the caller's
     * thread. Otherwise the lookup is handed to a background runnable that holds the listener.
     */
    public static void queryNightModeAsync(boolean isForceUseCache, final SkinChangeListener skinChangeListener) {
        if (isForceUseCache) {
            skinChangeListener.onSkinChanged(isSystemNightModeOn() == 1);
            return;
        }
        ThreadManager.getInstance().runOnBackground(new UserLoginCheckRunnable(skinChangeListener));

    }

    /**
     * AES加密
     *
     * @param content:加密明文
     * @param sKey：密码key
     */
    public static String encryptAes(String content, String sKey) {
        // The key bytes come from sKey in the platform default charset, and AES requires 16, 24 or
        // 32 of them; any other length throws. Any thrown error makes the method return null.
        try {
            SecretKeySpec aesKey = new SecretKeySpec(sKey.getBytes(), "AES");
            byte[] srcBytes = content.getBytes();
            // A new 12-byte IV array is built, and decryptAes builds it the same way, so the two
            // methods pair only with each other.
            byte[] iv = new byte[12];
            IvParameterSpec iv_spec = new IvParameterSpec(iv);
            //使用AES/GCM/NoPadding模式加密
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey,iv_spec);
            byte[] bt64 = cipher.doFinal(srcBytes);
            //将生成的base64转成字符串
            String base64String = Base64.encodeToString(bt64, Base64.DEFAULT);
            return base64String;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * AES解密
     *
     * @param content
     *            : 密文
     * @param sKey
     *            : 密钥
     * @return 返回解密后的原文
     */
    public static String decryptAes(byte[] content, String sKey){
        // Expects Base64 text bytes produced like encryptAes output, and the same key string. A
        // wrong key, altered data or a bad tag makes doFinal throw, which is logged and gives
        // null. The plaintext is read as UTF-8.
        try {
            SecretKeySpec aesKey = new SecretKeySpec(sKey.getBytes(), "AES");
            byte[] contentByte = org.apache.commons.codec.binary.Base64.decodeBase64(content);
            byte[] iv = new byte[12];
            IvParameterSpec iv_spec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE , aesKey, iv_spec);
            byte[] decrypt = cipher.doFinal(contentByte);
            String result = new String(decrypt,StandardCharsets.UTF_8);
            return result;
        } catch (Exception e) {
            VivoLog.debug("NOVEL_TouTiaoUtils",e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stricter than isShortcutOutdated: an empty shortcut list, a count mismatch, any null config,
     * or any shortcut without extras each return true at once. Otherwise it compares the whole set
     * of stored ids with the whole set of expected ids in both directions. Any exception, such as
     * a null shortcut list or null configs, also returns true, so errors lead to rebuilding the
     * shortcuts.
     */
    public static boolean needUpdateShortcuts(ShortcutManager shortcutManager, List<EntranceConfig> configs) {
        boolean same;
        try {
            List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
            if (dynamicShortcuts.isEmpty()) {
                return true;
            }
            if (dynamicShortcuts.size() != configs.size()) {
                return true;
            }
            Set<Integer> existingIds = new HashSet<>();
            Set<Integer> expectedIds = new HashSet<>();
            for (EntranceConfig config : configs) {
                if (config == null) {
                    return true;
                }
                expectedIds.add((config.entranceType + config.copyWriting
                        + getShortcutIcon(config.entranceType + config.homeType)).hashCode());
            }
            for (ShortcutInfo info : dynamicShortcuts) {
                if (info != null && info.getExtras() != null) {
                    // getInt without a default reads a missing id as 0, which will not match a
                    // config id unless a key happens to hash to 0.
                    existingIds.add(info.getExtras().getInt("shortcut_entrance_id"));
                    continue;
                }
                return true;
            }
            same = existingIds.equals(expectedIds);
        } catch (Exception e) {
            VivoLog.exception("ShortcutInfoUtils", "hasCreateShortCut Exception", e);
            return true;
        }
        return !same;
    }

    /**
     * Builds, but does not start, a 335 ms alpha fade from 1 to 0 with the hide-on-end listener
     * attached; the caller starts it. A null view gives null.
     */
    public static ObjectAnimator createFadeOutAnimator(View view) {
        if (view == null) {
            return null;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0F, 0.0F);
        animator.setDuration(335L);
        animator.addListener(new HideOnAnimationEndListener(view));
        return animator;
    }

    /**
     * Builds, but does not start, a 350 ms fade from 0 to 1 with a decelerating curve and the
     * fade-in listener. A null view gives null.
     */
    public static ObjectAnimator createFadeInAnimator(View view) {
        if (view == null) {
            return null;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F, 1.0F);
        animator.setDuration(350L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new FadeInAnimatorListener(view));
        return animator;
    }

    /**
     * Scheme, host and path must all match exactly, and the query is ignored; isNovelDeepLinkUri
     * differs only in expecting the "/novel" path.
     */
    public static boolean isLinkPathUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        return "vivovreader".equals(uri.getScheme()) && "com.vivo.vreader".equals(uri.getHost())
                && "/linkPath".equals(uri.getPath());
    }

    public static boolean isNovelDeepLinkUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        return "vivovreader".equals(uri.getScheme()) && "com.vivo.vreader".equals(uri.getHost())
                && "/novel".equals(uri.getPath());
    }

    /**
     * The ranking source of a detail link travels in its arithmeticSrc parameter; a missing one
     * gives "".
     */
    public static String getRankId(String arithmeticSrc) {
        return arithmeticSrc == null ? "" : arithmeticSrc;
    }

    /**
     * Needs the exact host and exact path, so a trailing slash or another host fails, and the
     * query string is ignored. A string the URL parser rejects, including an unknown protocol, is
     * printed and gives false.
     */
    public static boolean isStoryDetailUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URL parsed = new URL(url);
            String host = parsed.getHost();
            String path = parsed.getPath();
            if ("h5.novel.example".equals(host) && "/story/appstory/storyDetail".equals(path)) {
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks for the named medium font family in bold, and sets it only when create returns
     * non-null. A null view is ignored.
     */
    public static void setMediumTypeface(TextView view) {
        if (view != null) {
            Typeface typeface = Typeface.create("vivo-font-medium", Typeface.BOLD);
            if (typeface != null) {
                view.setTypeface(typeface);
            }
        }
    }

    /**
     * Applies the default font from FontManager; a null view is ignored.
     */
    public static void applyCustomTypeface(TextView view) {
        if (view != null) {
            view.setTypeface(FontManager.getInstance().getDefaultFont());
        }
    }

    /**
     * Maps each recommendation source name to its report code; matching is exact and
     * case-sensitive. Empty, null and unknown names give null, not "".
     */
    public static String getRecommendSourceCode(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        switch (source) {
            case "newOuterRank":
                return "14";
            case "oldHotRecommend":
                return "4";
            case "newClassificationRecommend":
                return "1";
            case "newGuessYouLike":
                return "3";
            case "oldEditRecommend":
                return "5";
            case "newHotRecommend":
                return "2";
            case "oldInnerRank":
                return "15";
            case "newInnerRank":
                return "13";
            case "webPageDetailHotRecommend":
                return "11";
            case "bookStoreNovelLike":
                return "9";
            case "newHotRecommendLanding":
                return "12";
            case "newClassificationFeatured":
                return "8";
            case "oldGuessYouLike":
                return "7";
            case "webPagePackageHotRecommend":
                return "10";
            case "oldClassificationRecommend":
                return "6";
            case "oldOuterRank":
                return "16";
            default:
                return null;
        }
    }

    /**
     * Only "1" and "3" have click sources; null and every other value give "".
     */
    public static String getClickEventSource(String type) {
        if (type == null) {
            return "";
        }
        if (type.equals("1")) {
            return "click_vivo_novel_hot_board";
        }
        if (type.equals("3")) {
            return "click_vivo_novel";
        }
        return "";
    }

    /**
     * Same "1"/"3" mapping as the click source, without the click prefix; empty and null give "".
     */
    public static String getSourceName(String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        if (type.equals("1")) {
            return "vivo_novel_hot_board";
        }
        if (type.equals("3")) {
            return "vivo_novel";
        }
        return "";
    }

    /**
     * Null and "1" both give the novel city source, "2" gives the channel source, and anything
     * else gives "".
     */
    public static String getEntranceSource(String type) {
        if (type == null) {
            return "novel_city";
        }
        if (type.equals("1")) {
            return "novel_city";
        }
        return type.equals("2") ? "novel_channel" : "";
    }

    /**
     * Zero or negative counts show the collect label instead of a number; positive counts use
     * formatSkitCount.
     */
    public static String formatCollectCount(int count) {
        if (count <= 0) {
            return SkinHelper.getString(R.string.skit_collect);
        }
        return formatSkitCount(count);
    }

    /**
     * Zero or negative counts show the like label instead of a number; positive counts use
     * formatSkitCount.
     */
    public static String formatLikeCount(int count) {
        if (count <= 0) {
            return SkinHelper.getString(R.string.skit_like);
        }
        return formatSkitCount(count);
    }

    /**
     * Below 10000 the count is shown as digits. Up to 9,990,000 it is shown in ten-thousands with
     * one decimal, rounded down. For example 15,999 gives 1.5999, which shows as "1.5", and 10,000
     * gives "1.0". 9,990,000 gives "999.0". Anything above that, such as 9,995,000, shows the
     * capped "999" text with a plus sign.
     */
    public static String formatSkitCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count <= 9990000) {
            DecimalFormat format = new DecimalFormat("#.0");
            format.setRoundingMode(RoundingMode.DOWN);
            String value = format.format(count / 10000.0);
            return String.format(Locale.getDefault(), "%s\u4e07", value);
        }
        return "999\u4e07+";
    }

    /**
     * Android Q and above get their own wording of the privacy text.
     */
    public static int getPrivacyImproveExperienceRes() {
        return DeviceInfo.isAndroidQOrAbove() ? R.string.privacy_info_improve_experience_ard10
                : R.string.privacy_info_improve_experience;
    }

    /**
     * Below 10000 the count is shown as digits. Below 100,000,000 it is shown in ten-thousands
     * with two decimals, where String.format rounds half up; for example 123,456 gives "12.35".
     * Larger counts show a fixed capped text.
     */
    public static String formatTenThousandCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            return String.format(Locale.getDefault(), "%.2f\u4e07", count / 10000.0);
        }
        return "9999+\u4e07";
    }

    /**
     * True when the fragment carries the given tag and is added, not hidden and visible to the user.
     */
    public static boolean isFragmentShowing(Fragment fragment, String tag) {
        return fragment != null && TextUtils.equals(tag, fragment.getTag()) && fragment.isAdded()
                && !fragment.isHidden() && fragment.getUserVisibleHint();
    }

    /**
     * Logs that a reward dialog was due but not shown: the scene, the reward type and, when
     * given, the reason.
     */
    public static void reportRewardNotShown(int scene, String rewardType, String reason) {
        HashMap<String, String> map = new HashMap<>();
        map.put("scene", String.valueOf(scene));
        map.put("reward_type", rewardType == null ? "" : rewardType);
        if (!TextUtils.isEmpty(reason)) {
            map.put("reason", reason);
        }
        // The code gives no event id for this report, so it is only logged.
        VivoLog.debug("NOVEL_NovelUtils", "reward not shown: " + map);
    }
}
