package com.vivo.content.common.account;

import android.app.Activity;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.content.common.account.model.AccountEvent;
import com.vivo.content.common.account.model.AccountInfo;
import com.vivo.vreader.account.model.AccountModel;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.account.model.UserProfile;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.utils.RequestParams;
import com.vivo.vreader.novel.BrowserAppLifecycleManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The browser-side view of the signed-in account; the sign-in itself is the app's
 * com.vivo.vreader.account.AccountManager. accountEvent is the current user's record, refreshed by
 * isLogin (null when signed out). Listeners hear the app account's state changes (onAccountState),
 * login info (onAccountInfoChanged, onAccountEvent) and password verification results
 * (onVerifyResult, the account app's stat).
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public volatile AccountEvent accountEvent;

    /** The profile's own fields (profession, contact, extra information); kept as saved here. */
    public final AccountEvent personalInfo = new AccountEvent();

    /** The account app's manager (null until the sign-in interface is set up). */
    public com.evmerel.account.base.BBKAccountManager bbkAccountManager;

    public final List<AccountListener> listeners = new CopyOnWriteArrayList<>();

    public interface AccountListener {
        void onAccountState(int status);

        void onAccountInfoChanged(AccountInfo accountInfo);

        void onAccountEvent(AccountEvent accountEvent);

        void onVerifyResult(int result);
    }

    /** Forwards the app account's callbacks to the listeners of this manager. */
    public final com.vivo.vreader.account.AccountManager.AccountListener appListener =
            new com.vivo.vreader.account.AccountManager.AccountListener() {
                @Override
                public void onLoginInfoChanged(AccountToken info) {
                    AccountInfo accountInfo = toAccountInfo(info);
                    isLogin();
                    for (AccountListener listener : listeners) {
                        listener.onAccountInfoChanged(accountInfo);
                        listener.onAccountEvent(accountEvent);
                    }
                }

                @Override
                public void onAccountStateChanged(int stat) {
                    for (AccountListener listener : listeners) {
                        listener.onAccountState(stat);
                    }
                }

                @Override
                public void onPasswordVerified(int stat) {
                    for (AccountListener listener : listeners) {
                        listener.onVerifyResult(stat);
                    }
                }

                @Override
                public void onError(AccountModel error) {
                }
            };

    /** The result of a profile change: the profile as sent, or the failure (-11: sign-in needed). */
    public interface AccountResultCallback {
        void onSuccess(AccountInfo model);

        void onFail(int errorCode, String error);
    }

    /** The result of a profile change made on the personal-info page. */
    public interface OnAccountInfoUpdateListener {
        void onUpdateSuccess(AccountInfo accountInfo);

        void onUpdateFailed(int errorCode, String errorTips);
    }

    /** The result of an avatar upload (-11: sign-in needed). */
    public interface AccountCallback {
        default void onSuccess() {
        }

        void onFail(int errorCode, String error);
    }

    public static final String PROFILE_UPDATE_URL = "https://api.books.example/book/account/update.do";
    public static final String AVATAR_UPLOAD_URL = "https://api.books.example/book/account/avatar.do";

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** Refreshes the signed-in user's profile from the account server (it is posted when it arrives). */
    public void requestAccountInfo() {
        com.vivo.vreader.account.AccountManager app = com.vivo.vreader.account.AccountManager.getInstance();
        app.fetchUserProfile(app.appContext, new com.vivo.vreader.account.AccountManager.ProfileCallback() {
            @Override
            public void onSuccess(UserProfile profile) {
            }

            @Override
            public void onFailure(int errCode, String error) {
            }
        });
    }

    /** Opens the account app's sign-in again (the session has expired). */
    public void reLogin(Activity activity) {
        com.vivo.vreader.account.AccountManager.getInstance().login(activity);
    }

    /** The signed-in user's profile as last fetched (null when signed out or not fetched yet). */
    public AccountInfo getAccountInfo() {
        com.vivo.vreader.account.AccountManager app = com.vivo.vreader.account.AccountManager.getInstance();
        bbkAccountManager = app.accountManager;
        if (!app.isLogin()) {
            return null;
        }
        UserProfile profile = app.getUserProfile();
        AccountInfo info = toAccountInfo(app.loginInfo);
        if (info == null) {
            info = new AccountInfo();
        }
        if (profile != null) {
            info.nickname = profile.nickname;
            info.location = profile.location;
            info.birthday = profile.birthday;
            info.gender = Math.max(profile.gender, 0);
            info.age = profile.age;
            info.avatarUrl = profile.biggerAvatar;
        }
        return info;
    }

    /** As updateAccountInfo with a result callback; a saved profession is kept in personalInfo. */
    public void updateAccountInfo(Activity activity, AccountInfo info, OnAccountInfoUpdateListener listener) {
        updateAccountInfo(activity, info, new AccountResultCallback() {
            @Override
            public void onSuccess(AccountInfo model) {
                if (model.profession != null) {
                    personalInfo.profession = model.profession;
                }
                requestAccountInfo();
                listener.onUpdateSuccess(model);
            }

            @Override
            public void onFail(int errorCode, String error) {
                listener.onUpdateFailed(errorCode, error);
            }
        });
    }

    /** Sends the changed profile fields (those set in info) to the account server. */
    public void updateAccountInfo(Activity activity, AccountInfo info, AccountResultCallback callback) {
        Map<String, String> ps = signedParams();
        if (ps == null) {
            callback.onFail(-11, "");
            return;
        }
        putIfSet(ps, "nickname", info.nickname);
        putIfSet(ps, "location", info.location);
        putIfSet(ps, "birthday", info.birthday);
        putIfSet(ps, "profession", info.profession);
        if (info.age >= 0) {
            ps.put("age", String.valueOf(info.age));
        }
        if (info.gender > 0) {
            ps.put("gender", String.valueOf(info.gender));
        }
        NetCenter.getInstance().postForm(PROFILE_UPDATE_URL, ps, new AnswerCallback(
                () -> callback.onSuccess(info), callback::onFail));
    }

    /** Uploads the cropped avatar: the small and the full picture, as JPEG parts. */
    public void uploadAvatar(Activity activity, File small, File big, AccountCallback callback) {
        Map<String, String> ps = signedParams();
        if (ps == null) {
            callback.onFail(-11, "");
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : ps.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                body.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        MediaType jpeg = MediaType.parse("image/jpeg");
        body.addFormDataPart("smallAvatar", small.getName(), RequestBody.create(jpeg, small));
        body.addFormDataPart("avatar", big.getName(), RequestBody.create(jpeg, big));
        Request.Builder req = new Request.Builder().url(AVATAR_UPLOAD_URL).post(body.build());
        NetCenter.getInstance().enqueue(req, new AnswerCallback(callback::onSuccess, callback::onFail),
                NetCenter.getInstance().isVivoHost(AVATAR_UPLOAD_URL), false);
    }

    /** The signed-in user's parameters, signed; null when nobody is signed in. */
    private static Map<String, String> signedParams() {
        com.vivo.vreader.account.AccountManager app = com.vivo.vreader.account.AccountManager.getInstance();
        if (!app.isLogin() || TextUtils.isEmpty(app.loginInfo.vivoToken)) {
            return null;
        }
        HashMap<String, String> ps = new HashMap<>(app.getLoginParams());
        ps.putAll(RequestParams.getReportParams());
        return NovelUtils.addCommonParams(ps, true);
    }

    private static void putIfSet(Map<String, String> ps, String key, String value) {
        if (value != null) {
            ps.put(key, value);
        }
    }

    public interface Failure {
        void onFail(int errorCode, String error);
    }

    /** The account server's answer: code 0 succeeds, 20001/20002 (token invalid) fail with -11. */
    public static class AnswerCallback extends JsonCallback {
        public final Runnable success;
        public final Failure failure;

        public AnswerCallback(Runnable success, Failure failure) {
            this.success = success;
            this.failure = failure;
        }

        @Override
        public void onFailureHook(IOException e) {
            failure.onFail(-10, e.getMessage());
        }

        @Override
        public void onSuccess(JSONObject data) {
            int code = data == null ? -12 : data.optInt("code", -1);
            if (code == 0) {
                success.run();
            } else if (code == 20001 || code == 20002) {
                failure.onFail(-11, data.optString("message"));
            } else {
                failure.onFail(code, data == null ? "" : data.optString("message"));
            }
        }
    }

    /** Whether the signed-in user's record has been read (sync). */
    public volatile boolean isLoaded;

    /** Follows the app account from now on: its sign-in changes reach this manager's listeners. */
    public void init() {
        com.vivo.vreader.account.AccountManager.getInstance().addCallback(appListener);
    }

    /** Reads the signed-in user's record (accountEvent) and, signed in, fetches the profile. */
    public void sync() {
        if (isLogin()) {
            requestAccountInfo();
        }
        isLoaded = true;
    }

    public boolean isLogin() {
        com.vivo.vreader.account.AccountManager app = com.vivo.vreader.account.AccountManager.getInstance();
        boolean login = app.isLogin();
        if (!login) {
            accountEvent = null;
        } else if (app.loginInfo != null && !TextUtils.isEmpty(app.loginInfo.openId)) {
            AccountEvent event = new AccountEvent();
            event.userId = app.loginInfo.openId;
            accountEvent = event;
        }
        return login;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public void addListener(AccountListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        com.vivo.vreader.account.AccountManager.getInstance().addCallback(appListener);
    }

    public void removeListener(AccountListener listener) {
        listeners.remove(listener);
    }

    /**
     * Asks the account app to verify the user's password on the current page; the result reaches
     * the listeners through onVerifyResult (the account app's stat). Nothing counts as verified
     * until the account app says so.
     */
    public void verifyPassword() {
        com.vivo.vreader.account.AccountManager app = com.vivo.vreader.account.AccountManager.getInstance();
        Activity activity = BrowserAppLifecycleManager.getInstance().getLastStartedActivity();
        if (app.accountManager == null || !AdSdkUtils.isActivityAlive(activity)) {
            return;
        }
        app.accountManager.verifyPasswordInfo(0, activity.getPackageName(), activity, null);
    }

    private static AccountInfo toAccountInfo(AccountToken token) {
        if (token == null) {
            return null;
        }
        AccountInfo info = new AccountInfo();
        info.openId = token.openId;
        info.token = token.vivoToken;
        info.userName = token.userName;
        info.uuid = token.uuid;
        return info;
    }
}
