/*
 * Keeps the app's view of the system account in one process-wide singleton. It reads the token,
 * open id, user name and uuid from the account service into loginInfo, reacts to login, logout and
 * password-verify events from that service, and tells registered AccountListener objects about
 * them. The service client is created by initAccountManager, from the constructor once the user
 * has agreed or later from login. The service listeners are registered only by the first
 * addCallback after that. The current token feeds the profile request in fetchUserProfile and the
 * WebView cookies that syncAccountCookies writes; clearCookies and syncBaseCookies overwrite or
 * seed the same cookie names on three domains, and cookiesSynced, baseCookiesSynced and
 * syncedToken record what was last written.
 */
package com.vivo.vreader.account;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoResultListener;
import com.evmerel.account.base.OnAccountsChangeListener;
import com.evmerel.account.base.OnBBKAccountsUpdateListener;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.account.event.PersonalInfoEvent;
import com.vivo.vreader.account.model.AccountModel;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.account.model.UserProfile;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.seckeysdk.security.SecuritySdk;
import com.vivo.vreader.common.sp.MmkvSpStore;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.AppInitUtils;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.JsonMapUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.personal.PersonalInfoModel;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.RequestParams;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

    /**
     * Double-checked singleton; volatile makes the fully built object visible to threads that read
     * it without entering the synchronized block.
     */
    public static volatile AccountManager instance;

    /**
     * Set once in the constructor; while it is null, initAccountManager creates no service client
     * and clearCookies, syncAccountCookies and applyLoginInfo do nothing.
     */
    public Context appContext;

    /**
     * Null until initAccountManager succeeds; addCallback, login, requestAccountInfo, isLogin and
     * refreshLoginInfo return early or report logged out while it is null.
     */
    public BBKAccountManager accountManager; // 账号接口
    /**
     * Last login state seen by accountsUpdatedListener, compared with each update so that an
     * unchanged state notifies nobody; initAccountManager sets it true when the service already
     * reports a login.
     */
    public boolean loggedIn = false;
    /**
     * A CopyOnWriteArrayList, so pages can add or remove themselves while a dispatch loop,
     * possibly on another thread, is iterating over it.
     */
    public List<AccountListener> callbacks = new CopyOnWriteArrayList<>(); // 记录需要监听账号登录状态的界面

    /**
     * The code here only ever assigns a new AccountToken to it, on logout or clearing;
     * refreshLoginInfo and applyLoginInfo otherwise fill its fields in place.
     */
    public AccountToken loginInfo = new AccountToken();
    /**
     * Set by a successful fetchUserProfile and set to null on logout; getUserProfile then falls
     * back to the stored copy.
     */
    public UserProfile userProfile; // 用户信息

    /**
     * 标记账号cookies是否已经被同步到H5
     */
    public boolean cookiesSynced = false;
    /**
     * True once either sync method has written the device cookies; syncBaseCookies returns at once
     * while it is set, and clearCookies leaves it unchanged.
     */
    public boolean baseCookiesSynced = false;
    // 记录最后一次同步的token值
    public String syncedToken;

    /**
     * The int arguments are stat codes: in onAccountStateChanged -1 means logged in and 1 logged
     * out on both change paths, while onPasswordVerified gets the raw stat of the verify reply.
     */
    public interface AccountListener {
        void onLoginInfoChanged(AccountToken info);

        void onAccountStateChanged(int stat);

        void onPasswordVerified(int stat);

        void onError(AccountModel error);
    }

    /**
     * Filled by RetcodeCallback: ok is true only when retcode is 0, and onError carries the
     * message of a network failure.
     */
    public interface ResultCallback {
        void onResult(boolean ok, long code, String message);

        void onError(String error);
    }

    /**
     * Result of fetchUserProfile; errCode is -10, -11 or -12 for local failures, or the server's
     * own code otherwise.
     */
    public interface ProfileCallback {
        void onSuccess(UserProfile profile);

        void onFailure(int errCode, String error);
    }

    /**
     * The outer check avoids locking once the instance exists; the inner one stops two threads
     * that both saw null from building two instances.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * Without user agreement accountManager stays null and the object acts as logged out until
     * login() initialises the service.
     */
    public AccountManager() {
        appContext = AdSdkUtils.getCoreContext();
        if (AppInitUtils.isUserAgreed()) {
            initAccountManager(appContext);
        }
    }

    // 首次添加回调时才注册账号监听
    public AtomicBoolean listenersRegistered = new AtomicBoolean(false);
    /**
     * Extra listeners handed each raw account-info string first, in list order, before the default
     * handling below.
     */
    public CopyOnWriteArrayList<OnAccountInfoResultListener> accountInfoListeners = new CopyOnWriteArrayList<>();
    /**
     * Default listener that requestAccountInfo passes to getAccountInfoForResult when the caller
     * gives none. It forwards the raw JSON to accountInfoListeners, then parses stat: -1 copies
     * vivotoken, openid, username and uuid into loginInfo, 20002 or 441 clear it, and each
     * AccountListener is then told the outcome on the thread that delivered the result.
     */
    public OnAccountInfoResultListener accountInfoResultListener =
            new OnAccountInfoResultListener() {
                @Override
                public void onAccountInfoResult(String rhs) {
                    // The size is read once before the loop, so the loop covers the listeners
                    // present at that moment.
                    int count = (accountInfoListeners != null) ? accountInfoListeners.size() : 0;
                    if (count > 0) {
                        for (int i = 0; i < count; ++i) {
                            accountInfoListeners.get(i).onAccountInfoResult(rhs);
                        }
                    }
                    {
                        // An empty result carries no stat, so neither loginInfo nor any
                        // AccountListener is touched.
                        if (TextUtils.isEmpty(rhs)) {
                            return;
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(rhs);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Unparseable JSON is logged and dropped the same way.
                        if (null == jsonObject) {
                            return;
                        }
                        // stat -1 表示请求成功
                        int stat = jsonObject.optInt("stat", -1);
                        AccountToken loginInfo = null;
                        // Example: {"stat":-1,"vivotoken":"t","openid":"o"} yields a token with
                        // vivoToken t, openId o and empty userName and uuid, because optString
                        // returns an empty string for missing keys.
                        if (stat == -1) {
                            loginInfo = new AccountToken();
                            try {
                                jsonObject = new JSONObject(rhs);
                                loginInfo.vivoToken = jsonObject.optString("vivotoken");
                                loginInfo.openId = jsonObject.optString("openid");
                                loginInfo.userName = jsonObject.optString("username");
                                loginInfo.uuid = jsonObject.optString("uuid");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // applyLoginInfo copies the fields into the existing loginInfo, or
                            // resets it to an empty token when vivotoken came back empty.
                            applyLoginInfo(AccountManager.this, loginInfo);
                            PersonalInfoModel.getInstance().saveData("account", null);

                        } else if (stat == 20002 || stat == 441) {
                            // clear cache
                            applyLoginInfo(AccountManager.this, null);
                            try {
                                jsonObject = new JSONObject(rhs);
                                jsonObject.optInt("stat");
                                jsonObject.optString("msg");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Unlike the state-change listeners below, these calls are not posted to
                        // the main thread.
                        if (callbacks != null && !callbacks.isEmpty()) {
                            for (AccountListener listener : callbacks) {
                                if (listener == null) {
                                    continue;
                                }
                                // On success each listener gets the freshly parsed token object,
                                // not the shared loginInfo.
                                if (-1 == stat) {
                                    listener.onLoginInfoChanged(loginInfo);
                                } else {
                                    // For 13 or 441 a listener gets onError when the service
                                    // reports no login or loginInfo has no token, and the current
                                    // loginInfo otherwise. With 441 loginInfo was just cleared
                                    // above, so that case reaches onLoginInfoChanged only when
                                    // isLogin() reloads the token from the service.
                                    if (13 == stat || 441 == stat) {
                                        if (!isLogin() || TextUtils.isEmpty(AccountManager.this.loginInfo.vivoToken)) {
                                            listener.onError(new AccountModel());
                                        } else {
                                            listener.onLoginInfoChanged(AccountManager.this.loginInfo);
                                        }
                                    } else {
                                        // Any other stat, 20002 included, reaches no listener, so
                                        // a token cleared above is not reported.
                                        VivoLog.d("AccountManager", "account callback ignored by " + stat);
                                    }
                                }
                            }
                        }
                    }
                }
            };

    /**
     * Registered by addCallback when the account app's version code is 24 or more. Stat -1 reloads
     * loginInfo from the service and 1 drops the profile and token; every stat, including 0 left
     * by unparseable JSON, is then posted to the main thread for each listener.
     */
    public OnAccountsChangeListener accountsChangeListener = new OnAccountsChangeListener() {

        @Override
        public void onAccountsChanged(String rhs) {
            if (TextUtils.isEmpty(rhs)) {
                return;
            }
            int stat = 0;
            try {
                JSONObject jsonObject = new JSONObject(rhs);
                stat = jsonObject.optInt("stat", 0);
                switch (stat) {
                    case -1:
                        refreshLoginInfo();
                        break;
                    case 1:
                        // logout
                        userProfile = null;
                        if (appContext != null) {
                            PersonalInfoStore.clearPersonalInfo(appContext);
                        }
                        // Replacing the object leaves getLoginParams, getOpenId and
                        // syncAccountCookies seeing empty fields from now on.
                        loginInfo = new AccountToken();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // dispatch callback.
            if (callbacks != null && !callbacks.isEmpty()) {
                final int statFinal = stat;
                // Posting makes onAccountStateChanged run on the main thread whatever thread the
                // service calls back on; stat is copied into a final local for the Runnable.
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        for (AccountListener listener : callbacks) {
                            if (listener == null) {
                                continue;
                            }
                            listener.onAccountStateChanged(statFinal);
                        }
                    }
                });
            }
        }
    };

    /**
     * Registered instead of accountsChangeListener for older or unknown account app versions. The
     * state is derived from whether any account of type BBKOnLineService exists, and only a change
     * from the loggedIn field triggers work and notification.
     */
    public OnBBKAccountsUpdateListener accountsUpdatedListener =
            new OnBBKAccountsUpdateListener() {
                @Override
                public void onAccountsUpdated(Account[] accounts) {
                    boolean loggedIn = false;
                    // The loop requires a non-null array; an empty one counts as logged out.
                    for (Account account : accounts) {
                        if (TextUtils.equals(account.type, "BBKOnLineService")) {
                            loggedIn = true;
                            break;
                        }
                    }
                    // -1 and 1 match the codes accountsChangeListener passes on, so listeners see
                    // the same values from either path.
                    int stat = loggedIn ? -1 : 1;
                    if (loggedIn) {
                        if (AccountManager.this.loggedIn) {
                            // nothing to do
                            return;
                        } else {
                            AccountManager.this.loggedIn = true;
                            // login
                            refreshLoginInfo();
                        }
                    } else {
                        if (!AccountManager.this.loggedIn) {
                            // nothing to do
                            return;
                        } else {
                            AccountManager.this.loggedIn = false;
                            // logout

                            userProfile = null;
                            if (appContext != null) {
                                PersonalInfoStore.clearPersonalInfo(appContext);
                            }

                            loginInfo = new AccountToken();
                        }
                    }

                    if (callbacks != null && !callbacks.isEmpty()) {
                        final int statFinal = stat;
                        ThreadManager.getInstance()
                                .postToMainThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                for (AccountListener listener : callbacks) {
                                                    if (listener == null) {
                                                        continue;
                                                    }
                                                    listener.onAccountStateChanged(statFinal);
                                                }
                                            }
                                        });
                    }
                }
            };

    /**
     * Registered by the first addCallback for every account app version. On stat -1 it reloads
     * loginInfo at once and posts a cookie sync to the main thread so web pages get the refreshed
     * token; every parsed stat is then passed to each listener on the calling thread.
     */
    public OnPasswordInfoVerifyListener passwordVerifyListener =
            new OnPasswordInfoVerifyListener() {

                @Override
                public void onPasswordInfoVerifyResult(String rhs) {
                    try {
                        // Invalid JSON raises JSONException, which is logged, and no listener is
                        // called.
                        JSONObject jsonObject = new JSONObject(rhs);
                        int stat = jsonObject.optInt("stat", 0);
                        if (-1 == stat) {
                            refreshLoginInfo();

                            // The sync is queued after refreshLoginInfo has filled vivoToken,
                            // which syncAccountCookies needs before it writes anything.
                            ThreadManager.getInstance()
                                    .postToMainThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    syncAccountCookies();
                                                }
                                            });
                        }

                        // dispatch
                        if (callbacks != null && !callbacks.isEmpty()) {
                            for (AccountListener listener : callbacks) {
                                if (listener == null) {
                                    continue;
                                }
                                listener.onPasswordVerified(stat);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

    // 维护一个账号更新监听接口列表
    public void addCallback(AccountListener callback) {
        // Without the account service nothing is registered and the callback is not stored either,
        // so a page added before initialisation gets no events.
        if (null == accountManager) {
            return;
        }
        // 第一次调用的时候才注册账号监听
        if (!listenersRegistered.get() && (null != accountManager)) {
            accountManager.registeOnPasswordInfoVerifyListener(passwordVerifyListener);

            PackageInfo packageInfo =
                    AdSdkUtils.getPackageInfoSafely(
                            AdSdkUtils.getCoreContext(), "com.evmerel.account");
            // A missing package gives -1, turned into 1 below so the older update listener is
            // chosen; for example version 23 registers accountsUpdatedListener and 24 registers
            // accountsChangeListener.
            int versionCode = (packageInfo != null) ? packageInfo.versionCode : -1;
            if (versionCode == -1) {
                // unknown version is treated as an old account app
                versionCode = 1;
            }
            if (versionCode >= 24) {
                accountManager.registeOnAccountsChangeListeners(accountsChangeListener);
            } else {
                accountManager.registBBKAccountsUpdateListener(accountsUpdatedListener);
            }
            listenersRegistered.set(true);
        }

        if (null == callbacks) {
            return;
        }
        // 确保添加的回调不重复
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** Takes back a callback given to addCallback; a page removes its own when it is destroyed. */
    public void removeCallback(AccountListener callback) {
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * Logs web pages out by writing each account cookie name with an empty value on the three
     * domains, then resets cookiesSynced and syncedToken so the next syncAccountCookies writes
     * again. Device cookies and baseCookiesSynced are left as they are.
     */
    public void clearCookies() {
        if (appContext == null) {
            return;
        }
        HashMap<String, String> cookiesMap = new HashMap<>();
        cookiesMap.put("vvc_has", "");
        cookiesMap.put("vvc_q", "");
        cookiesMap.put("vvc_r", "");
        cookiesMap.put("vvc_openid", "");
        cookiesMap.put("vvc_status", "");
        cookiesMap.put("vvc_p", "");
        cookiesMap.put("vvc_s", "");
        cookiesMap.put("vvc_n", "");
        cookiesMap.put("vvc_encode", "");

        // overwrite the account cookies with empty values on every domain
        CookieManager.getInstance().setAcceptCookie(true);
        for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each cookie is secure and scoped to the leading-dot domain so subdomains receive it
            // too; the names match those syncAccountCookies sets, so these values overwrite them.
            String cookie0 = key + "=" + value + ";path=/;domain=.portal-cn.example;secure";
            CookieManager.getInstance().setCookie("https://portal-cn.example", cookie0);
            String cookie1 = key + "=" + value + ";path=/;domain=.portal.example;secure";
            CookieManager.getInstance().setCookie("https://portal.example", cookie1);
            String cookie2 = key + "=" + value + ";path=/;domain=.finance-portal.example;secure";
            CookieManager.getInstance().setCookie("https://finance-portal.example", cookie2);
        }
        // flush writes the cookie store to persistent storage so the change survives a process
        // exit.
        CookieManager.getInstance().flush();
        cookiesSynced = false;
        syncedToken = "";
    }

    /**
     * openId falls back to an empty string but token is put as it is, so it may be null or empty;
     * the map is empty only when loginInfo is null.
     */
    public final Map<String, String> getLoginParams() {
        HashMap<String, String> ps = new HashMap<>();
        if (loginInfo == null) {
            return ps;
        }
        String openId = !TextUtils.isEmpty(loginInfo.openId) ? loginInfo.openId : "";
        ps.put("openId", openId);
        ps.put("token", loginInfo.vivoToken);
        return ps;
    }

    /**
     * Prefers the in-memory profile and otherwise reads the stored one from PersonalInfoStore.
     */
    public UserProfile getUserProfile() {
        return (userProfile != null) ? userProfile : PersonalInfoStore.getPersonalInfo(appContext);
    }

    // 错误码：-10 网络错误，-11 未登录或token失效，-12 数据解析失败
    public void fetchUserProfile(final Context ctx, final ProfileCallback callback) {
        // This early failure is reported synchronously on the caller's thread and needs a non-null
        // callback.
        if (TextUtils.isEmpty(loginInfo.vivoToken)) {
            callback.onFailure(-11, "");
            return;
        }
        HashMap<String, String> ps = new HashMap<>();
        ps.putAll(getLoginParams());
        // Report parameters are added after the login ones, so a key present in both takes the
        // report value.
        ps.putAll(RequestParams.getReportParams());

        Map<String, String> signedParams = NovelUtils.addCommonParams(ps, true);

        String url = "https://api.books.example/book/account.do";
        NetCenter.getInstance()
                .postForm(
                        url,
                        signedParams,
                        new JsonCallback() {
                            @Override
                            public void onFailureHook(IOException e) {
                                if (callback != null) {
                                    callback.onFailure(-10, e.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(JSONObject data) {
                                JSONObject jresult = data;
                                // A null body counts as a parse failure, -12.
                                if (jresult == null) {
                                    if (callback != null) {
                                        callback.onFailure(-12, "");
                                    }
                                    return;
                                }

                                // A missing code becomes -1, which falls to the last branch and
                                // reaches onFailure as -1.
                                int code = jresult.optInt("code", -1);
                                if (code == 0) {
                                    try {
                                        JSONObject jpi = jresult.getJSONObject("data");
                                        UserProfile userInfo =
                                                UserProfile.fromJson(jpi);
                                        // 记录所属账号，账号变更时据此清除缓存
                                        userInfo.userId = loginInfo.openId;
                                        // The stored profile is read here before the new one is
                                        // written below, so syncPersonInfo receives the old
                                        // profile and the new one.
                                        HeadlinesAccountSync.getInstance()
                                                .syncPersonInfo(PersonalInfoStore.getPersonalInfo(ctx), userInfo);

                                        // With a null ctx the profile is not saved, but the memory
                                        // cache, PersonalInfoModel and the event are still
                                        // updated.
                                        if (ctx != null) {
                                            SpStore accountSp = PersonalInfoStore.getAccountSp(ctx);
                                            ((MmkvSpStore) accountSp).putString("personal_info", userInfo.toString());
                                        }
                                        PersonalInfoModel.getInstance().saveData("avatar", null);
                                        String nickname = userInfo.nickname;
                                        PersonalInfoModel.getInstance().saveData("nickname", nickname);
                                        userProfile = userInfo;

                                        EventBus.getDefault().post(new PersonalInfoEvent(userInfo));
                                        if (callback != null) {
                                            callback.onSuccess(userInfo);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if (callback != null) {
                                            callback.onFailure(-12, e.getMessage());
                                        }
                                    }
                                } else if (code == 20001 || code == 20002) {
                                    if (callback != null) {
                                        callback.onFailure(
                                                -11,
                                                jresult.optString("message"));
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure(code, jresult.optString("message"));
                                    }
                                }
                            }
                        });
    }

    /**
     * Returns an empty string rather than null when no open id is known.
     */
    public String getOpenId() {
        return (loginInfo == null || TextUtils.isEmpty(loginInfo.openId)) ? "" : loginInfo.openId;
    }

    /**
     * Creates the service client only when appContext exists. If the service already reports a
     * login it marks loggedIn, loads the token and drops a stored profile whose userId differs
     * from the current openId, so a profile saved under another account is not shown.
     */
    public void initAccountManager(Context context) {
        if (appContext != null) {
            accountManager = BBKAccountManager.getInstance(context);
        }

        if (accountManager == null) {
            VivoLog.d("AccountManager", "init mBBKAccountManager is null");
            return;
        }

        if (isLogin()) {
            loggedIn = true;
            refreshLoginInfo();
            UserProfile userInfo = PersonalInfoStore.getPersonalInfo(appContext);
            // An empty openId also clears the stored profile, since there is no account to match
            // it to.
            if (TextUtils.isEmpty(loginInfo.openId) ||
                    !TextUtils.equals(loginInfo.openId, userInfo.userId)) {
                // clear
                PersonalInfoStore.clearPersonalInfo(appContext);
            }
        }
    }

    public void login(Activity activity) {
        // No login screen opens when the service is missing or the activity is not alive. The
        // missing service is created here only when the privacy prefs hold a non-empty value under
        // the version-name key, and the caller must call login again to open the screen.
        if (null == accountManager || !AdSdkUtils.isActivityAlive(activity)) {
            VivoLog.d("AccountManager", " isLogined mBBKAccountManager is null");

            // 账号接口尚未初始化时补做初始化
            if (null == accountManager && activity != null
                    && !TextUtils.isEmpty(PrivacyPolicyPrefs.getPrivacyPrefs()
                            .getString("com.vivo.browser.version_name", null))) {
                initAccountManager(appContext);
                VivoLog.d("AccountManager", " isLogined initBBKAccountManager");
            }
            return;
        }
        accountManager.accountLogin(
                activity.getPackageName(),
                "from_vivo_browser",
                "1",
                activity); // 拉起登录
    }

    /**
     * Asks the service for the listed fields and delivers the reply to lsn; a null lsn means
     * accountInfoResultListener, which updates loginInfo and notifies AccountListeners.
     */
    public void requestAccountInfo(OnAccountInfoResultListener lsn) {
        if (null == accountManager) {
            VivoLog.d("AccountManager", " requestAccountInfo mBBKAccountManager is null");
            return;
        }
        if (lsn == null) {
            lsn = accountInfoResultListener;
        }
        accountManager.getAccountInfoForResult(
                false,
                null,
                lsn,
                "vivotoken",
                "openid",
                "phonenum",
                "email",
                "username",
                "uuid");
    }

    /**
     * Answers from the service rather than the cached token. As a side effect, when logged in but
     * missing openId or token, it reloads loginInfo, so even a check can change loginInfo.
     */
    public boolean isLogin() {
        if (accountManager == null) {
            VivoLog.d("AccountManager", " isLogined mBBKAccountManager is null");
            return false;
        }
        boolean isLogin = accountManager.isLogin();
        if (isLogin && null != loginInfo) {
            if (TextUtils.isEmpty(loginInfo.openId) || TextUtils.isEmpty(loginInfo.vivoToken)) {
                refreshLoginInfo();
            }
        }
        return isLogin;
    }

    // 参与cookie签名的字段
    public static List<String> cookieFieldNames;

    static {
        // Only these keys, when present, go into the signature input; addDeviceIds sets either
        // vvc_vaid or vvc_imei, so one of those two is always absent from the signed map.
        cookieFieldNames = new ArrayList<>();
        cookieFieldNames.add("vvc_model");
        cookieFieldNames.add("vvc_u");
        cookieFieldNames.add("vvc_imei");
        cookieFieldNames.add("vvc_vaid");
        cookieFieldNames.add("vvc_openid");
        cookieFieldNames.add("vvc_r");
        cookieFieldNames.add("vvc_elapsedtime");
    }

    /**
     * Uses the vaid, oaid and aaid identifiers when DeviceInfo supports the id map and the IMEI
     * otherwise, each passed through JsonMapUtils.encodeValue like the other cookie values.
     */
    public final void addDeviceIds(HashMap<String, String> map) {
        if (DeviceInfo.isIdMapSupported()) {
            HashMap<String, String> idMap = (HashMap<String, String>) DeviceInfo.getInstance().getIdMap();
            map.put("vvc_vaid", JsonMapUtils.encodeValue(idMap.get("vaid")));
            map.put("vvc_oaid", JsonMapUtils.encodeValue(idMap.get("oaid")));
            map.put("vvc_aaid", JsonMapUtils.encodeValue(idMap.get("aaid")));
        } else {
            map.put("vvc_imei",
                    JsonMapUtils.encodeValue(DeviceInfo.getInstance().getImei()));
        }
    }

    /**
     * Builds the full cookie set, device fields as in syncBaseCookies plus account fields from
     * loginInfo, adds a vvc_s value that SecuritySdk computes over the cookieFieldNames subset,
     * and writes all of them as secure cookies on the three domains. Without appContext or a
     * vivoToken nothing is written and the flags stay as they were.
     */
    public void syncAccountCookies() {
        if (this.appContext == null) {
            return;
        }
        if (this.loginInfo == null || TextUtils.isEmpty(this.loginInfo.vivoToken)) {
            // not in ready state
            return;
        }
        HashMap<String, String> cookies = null;
        if (this.loginInfo != null && !TextUtils.isEmpty(this.loginInfo.vivoToken)) {
            // vvc_has is 1 when a uuid exists and 0 otherwise; vvc_q is written only with a uuid,
            // so a token without one leaves any earlier vvc_q cookie in place.
            String mark = (TextUtils.isEmpty(this.loginInfo.uuid) ? "0" : "1");
            cookies = new HashMap<>();
            cookies.put("vvc_model",
                    JsonMapUtils.encodeValue(DeviceInfo.getInstance().getModel()));
            cookies.put("vvc_u",
                    JsonMapUtils.encodeValue(DeviceInfo.getInstance().getUserAgent()));
            addDeviceIds(cookies);
            cookies.put("vvc_elapsedtime",
                    JsonMapUtils.encodeValue(String.valueOf(SystemClock.elapsedRealtime())));
            cookies.put("vvc_cs", JsonMapUtils.encodeValue("0"));
            cookies.put("vvc_app_version",
                    JsonMapUtils.encodeValue(String.valueOf(DeviceInfo.getInstance().getAppVersionCode())));
            cookies.put("vvc_av", JsonMapUtils.encodeValue(String.valueOf(Build.VERSION.SDK_INT)));
            cookies.put("vvc_an", JsonMapUtils.encodeValue(Build.VERSION.RELEASE));
            cookies.put("vvc_pn",
                    JsonMapUtils.encodeValue(DeviceInfo.getInstance().getPackageName()));
            // add account cookies.
            cookies.put("vvc_has", JsonMapUtils.encodeValue(mark));
            if (!TextUtils.isEmpty(this.loginInfo.uuid)) {
                cookies.put("vvc_q",
                        JsonMapUtils.encodeValue(this.loginInfo.uuid));
            }

            cookies.put("vvc_r",
                    JsonMapUtils.encodeValue(this.loginInfo.vivoToken));
            cookies.put("vvc_openid",
                    JsonMapUtils.encodeValue(this.loginInfo.openId));
            cookies.put("vvc_status", JsonMapUtils.encodeValue("1"));
            cookies.put("vvc_p",
                    JsonMapUtils.encodeValue(this.loginInfo.userName));
            cookies.put("vvc_n",
                    JsonMapUtils.encodeValue(this.loginInfo.vivoToken));
            cookies.put("vvc_encode", "urlencode");
            // calculate and add signature.
            HashMap<String, String> signTarget = new HashMap<>();
            // Example: with the id map supported, signTarget gets vvc_model, vvc_u, vvc_vaid,
            // vvc_openid, vvc_r and vvc_elapsedtime, while vvc_imei is skipped because
            // addDeviceIds did not set it.
            for (String filedName : cookieFieldNames) {
                String value = cookies.get(filedName);
                if (value != null) {
                    signTarget.put(filedName, value);
                }
            }

            // vvc_s is added after signTarget is built, so it is never part of its own input.
            cookies.put("vvc_s", SecuritySdk.getSdk().getValueForCookies(appContext, signTarget));
        }
        if (cookies == null) {
            return;
        }

        CookieManager.getInstance().setAcceptCookie(true);
        for (Map.Entry<String, String> entry : cookies.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String cookie0 = key + "=" + value + ";path=/;domain=.portal-cn.example;secure";
            CookieManager.getInstance().setCookie("https://portal-cn.example", cookie0);
            String cookie1 = key + "=" + value + ";path=/;domain=.portal.example;secure";
            CookieManager.getInstance().setCookie("https://portal.example", cookie1);
            String cookie2 = key + "=" + value + ";path=/;domain=.finance-portal.example;secure";
            CookieManager.getInstance().setCookie("https://finance-portal.example", cookie2);
        }
        CookieManager.getInstance().flush();
        // Setting both flags stops syncBaseCookies from writing over these later, and syncedToken
        // records which token the cookies now carry.
        cookiesSynced = true;
        baseCookiesSynced = true;
        syncedToken = this.loginInfo.vivoToken;
        VivoLog.i("AccountManager", "syncAccountCookiesToVivoDomain.");
    }

    /**
     * 同步不含账号信息的基础cookies，已登录时改为同步账号cookies
     */
    public void syncBaseCookies() {
        // Once either sync has written cookies this returns at once; clearCookies does not reset
        // the flag.
        if (baseCookiesSynced) {
            return;
        }
        // When logged in without account cookies, the account sync runs instead since it writes
        // the same device fields. If loginInfo has no token yet, that call writes nothing and the
        // flag stays false, so a later call tries again.
        if (isLogin() && !cookiesSynced) {
            syncAccountCookies();
            return;
        }
        HashMap<String, String> base = new HashMap<>();
        base.put("vvc_model", JsonMapUtils.encodeValue(DeviceInfo.getInstance().getModel()));
        base.put("vvc_u", JsonMapUtils.encodeValue(DeviceInfo.getInstance().getUserAgent()));
        addDeviceIds(base);
        base.put("vvc_elapsedtime",
                JsonMapUtils.encodeValue(String.valueOf(SystemClock.elapsedRealtime())));
        base.put("vvc_cs", JsonMapUtils.encodeValue("0"));
        base.put("vvc_app_version",
                JsonMapUtils
                        .encodeValue(String.valueOf(DeviceInfo.getInstance().getAppVersionCode())));
        base.put("vvc_av",
                JsonMapUtils.encodeValue(String.valueOf(Build.VERSION.SDK_INT)));
        base.put("vvc_an", JsonMapUtils.encodeValue(Build.VERSION.RELEASE));
        base.put("vvc_pn",
                JsonMapUtils.encodeValue(DeviceInfo.getInstance().getPackageName()));

        // Unlike the account cookies, these are set through http URLs and without the secure
        // attribute.
        CookieManager.getInstance().setAcceptCookie(true);
        for (Map.Entry<String, String> entry : base.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String cookie0 = key + "=" + value + ";path=/;domain=.portal-cn.example";
            CookieManager.getInstance().setCookie("http://portal-cn.example", cookie0);
            String cookie1 = key + "=" + value + ";path=/;domain=.portal.example";
            CookieManager.getInstance().setCookie("http://portal.example", cookie1);
            String cookie2 = key + "=" + value + ";path=/;domain=.finance-portal.example";
            CookieManager.getInstance().setCookie("http://finance-portal.example", cookie2);
        }
        CookieManager.getInstance().flush();
        baseCookiesSynced = true;
        VivoLog.i("AccountManager", "syncBaseCookieToVivoDomain.");
    }

    /**
     * 从账号服务刷新登录信息
     */
    public void refreshLoginInfo() {
        // Writes the four service fields into the existing loginInfo object, so every holder of
        // that reference sees the change; it does nothing before the service exists.
        if ((loginInfo == null) || (accountManager == null)) {
            return;
        }

        loginInfo.vivoToken = accountManager.getvivoToken();
        loginInfo.openId = accountManager.getOpenid();
        loginInfo.userName = accountManager.getUserName();
        loginInfo.uuid = accountManager.getUuid();

        PersonalInfoModel.getInstance().saveData("account", null); // 更新账号信息
    }

    /**
     * Static helper for the account-info listener: a null result or one with an empty token resets
     * loginInfo to a new empty token, otherwise the four fields are copied into the existing
     * object. Nothing happens when the manager has no appContext.
     */
    public static void applyLoginInfo(AccountManager manager, AccountToken rhs) {
        if (manager.appContext == null) {
            return;
        }
        if ((rhs == null) || TextUtils.isEmpty(rhs.vivoToken)) {
            // clear login info
            manager.loginInfo = new AccountToken();
        } else {
            manager.loginInfo.userName = rhs.userName;
            manager.loginInfo.vivoToken = rhs.vivoToken;
            manager.loginInfo.uuid = rhs.uuid;
            manager.loginInfo.openId = rhs.openId;
        }
    }
}
