package com.evmerel.account.base;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the account app's client (the account app is not on this machine). Signing in
 * creates a local account (open id, token, user name, uuid) kept in the app's preferences and
 * tells the registered listeners; account info is answered from it as the account app would
 * (JSON with "stat" -1 when signed in, 20002 when not).
 */
public final class BBKAccountManager {
    public static final String ACCOUNT_TYPE = "BBKOnLineService";
    private static final String PREFS = "bbk_account_stand_in";
    private static volatile BBKAccountManager sInstance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnAccountsChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private final List<OnBBKAccountsUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    private final List<OnPasswordInfoVerifyListener> passwordListeners = new CopyOnWriteArrayList<>();

    private BBKAccountManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static BBKAccountManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BBKAccountManager.class) {
                if (sInstance == null) {
                    sInstance = new BBKAccountManager(context);
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return prefs().getString("openid", null) != null;
    }

    public String getOpenid() {
        return prefs().getString("openid", "");
    }

    public String getvivoToken() {
        return prefs().getString("vivotoken", "");
    }

    public String getUserName() {
        return prefs().getString("username", "");
    }

    public String getUuid() {
        return prefs().getString("uuid", "");
    }

    public void registeOnAccountsChangeListeners(OnAccountsChangeListener l) {
        if (l != null && !changeListeners.contains(l)) {
            changeListeners.add(l);
        }
    }

    public void unRegistOnAccountsChangeListeners(OnAccountsChangeListener l) {
        changeListeners.remove(l);
    }

    public void registBBKAccountsUpdateListener(OnBBKAccountsUpdateListener l) {
        if (l != null && !updateListeners.contains(l)) {
            updateListeners.add(l);
        }
    }

    public void unRegistBBKAccountsUpdateListener(OnBBKAccountsUpdateListener l) {
        updateListeners.remove(l);
    }

    public void registeOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener l) {
        if (l != null && !passwordListeners.contains(l)) {
            passwordListeners.add(l);
        }
    }

    public void unRegistOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener l) {
        passwordListeners.remove(l);
    }

    /**
     * Signs in (the account app's sign-in page accepts at once here): a new local account for
     * the calling package, then the listeners hear stat -1.
     */
    public void accountLogin(String packageName, String from, String type, Activity activity) {
        if (!isLogin()) {
            String uuid = UUID.randomUUID().toString();
            prefs().edit()
                    .putString("openid", uuid.replace("-", "").substring(0, 16))
                    .putString("vivotoken", UUID.randomUUID().toString().replace("-", ""))
                    .putString("username", "reader_" + uuid.substring(0, 4))
                    .putString("uuid", uuid)
                    .putString("from", from)
                    .apply();
        }
        notifyChanged(-1);
    }

    /**
     * Password verification. The account app that shows the password page is not on this
     * machine and the local account has no password, so, as the account SDK does when the
     * account app does not support it, the password listeners hear stat -4: never verified.
     */
    public void verifyPasswordInfo(int verifyType, String pkgName, Activity activity, CharSequence verifyTips) {
        final String result = "{\"stat\":-4,\"msg\":\"account app not available\",\"fromcontext\":\""
                + (activity == null ? "" : activity.getClass().getName()) + "\"}";
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnPasswordInfoVerifyListener l : passwordListeners) {
                    l.onPasswordInfoVerifyResult(result);
                }
            }
        });
    }

    /** Signs the local account out; the listeners hear stat 1. */
    public void logout() {
        prefs().edit().clear().apply();
        notifyChanged(1);
    }

    /** The account page: signs in when nobody is signed in. */
    public void toVivoAccount(Activity activity) {
        if (!isLogin()) {
            accountLogin(activity == null ? context.getPackageName() : activity.getPackageName(),
                    "account_page", "1", activity);
        }
    }

    /** Answers the requested keys of the signed-in account (all keys when none are named). */
    public void getAccountInfoForResult(boolean showPage, Activity activity,
                                        final OnAccountInfoResultListener listener, String... keys) {
        if (listener == null) {
            return;
        }
        final JSONObject json = new JSONObject();
        try {
            if (isLogin()) {
                json.put("stat", -1);
                String[] all = {"vivotoken", "openid", "username", "uuid", "phonenum", "email"};
                String[] wanted = keys == null || keys.length == 0 ? all : keys;
                for (String key : wanted) {
                    json.put(key, prefs().getString(key, ""));
                }
            } else {
                json.put("stat", 20002);
                json.put("msg", "not signed in");
            }
        } catch (JSONException ignored) {
            // keys are plain strings
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAccountInfoResult(json.toString());
            }
        });
    }

    private void notifyChanged(final int stat) {
        main.post(new Runnable() {
            @Override
            public void run() {
                String result = "{\"stat\":" + stat + "}";
                for (OnAccountsChangeListener l : changeListeners) {
                    l.onAccountsChanged(result);
                }
                Account[] accounts = isLogin()
                        ? new Account[]{new Account(getUserName(), ACCOUNT_TYPE)} : new Account[0];
                for (OnBBKAccountsUpdateListener l : updateListeners) {
                    l.onAccountsUpdated(accounts);
                }
                for (OnPasswordInfoVerifyListener l : passwordListeners) {
                    l.onPasswordInfoVerifyResult(result);
                }
            }
        });
    }
}
