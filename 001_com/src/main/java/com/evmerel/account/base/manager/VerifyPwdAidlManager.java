/*
 * Lets callers ask the account app to verify the user's password and get the result through
 * registered listeners. Each verifyPasswordInfo overload first checks isSupport. It then builds an
 * explicit Intent for the account app's verify activity, starts it from the caller's Activity and
 * asks AIDLManager to bind. Results come back through the AidlListener callbacks, which the
 * constructor registers with AIDLManager. onAccountVerifyResult and onServiceDisConnected both go
 * through callBack, which posts to the main thread and gives each listener a JSON string with
 * stat, msg and fromcontext. Unregistering a listener ends with a call to
 * AIDLManager.tryUnBindServiceWhenNeed.
 */
package com.evmerel.account.base.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.base.AIDLManager;
import com.evmerel.account.base.OnPasswordInfoVerifyListener;
import com.evmerel.account.base.listener.AidlListener;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.SerializableHashMap;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.AccountLog;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VerifyPwdAidlManager implements AidlListener {

    /**
     * Shared singleton slot: the oversea subclass's getInstance writes to this same static field,
     * so whichever getInstance runs first decides the type that both return.
     */
    public static VerifyPwdAidlManager mInstance;
    public static final String TAG = "VerifyPwdAidlManager";
    /**
     * Copy-on-write list, so the main-thread dispatch loop walks a snapshot and is not disturbed
     * by registrations or removals made meanwhile, even from inside a listener.
     */
    private CopyOnWriteArrayList<OnPasswordInfoVerifyListener> onPasswordInfoVerifyListeners = new CopyOnWriteArrayList<>();

    /**
     * Registers with AIDLManager at construction, so each instance, subclass instances included,
     * receives AIDL callbacks as soon as it exists.
     */
    public VerifyPwdAidlManager() {
        AIDLManager.getInstance().addListener(this);
    }

    /**
     * Creates the instance lazily with double-checked locking on the class; later calls return the
     * stored object without locking.
     */
    public static VerifyPwdAidlManager getInstance() {
        if (mInstance == null) {
            synchronized (VerifyPwdAidlManager.class) {
                if (mInstance == null) {
                    mInstance = new VerifyPwdAidlManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Every verifyPasswordInfo overload calls this first, so a subclass override replaces
     * Utils.isAccountAppSupportAIDL for all of them.
     */
    public boolean isSupport() {
        boolean isSupport = Utils.isAccountAppSupportAIDL();
        AccountLog.logDebug(TAG, "supportaidl " + isSupport);
        return isSupport;
    }

    /**
     * The map is built before posting, and msg goes through String.valueOf, so a null becomes the
     * text "null". On the main thread the map is enclosed as JSON once per listener. The finish
     * log runs before any listener is called, because the work is only posted. With no listeners
     * the posted task does nothing.
     */
    private void callBack(final int stat, final String msg, final String fromContext) {
        AccountLog.logDebug(TAG, "@@@@@ callBack, size: " + onPasswordInfoVerifyListeners.size() + " @@@@@");
        final HashMap<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("stat", String.valueOf(stat));
        hashmap.put("msg", String.valueOf(msg));
        hashmap.put("fromcontext", fromContext);
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (onPasswordInfoVerifyListeners.size() > 0) {
                    for (OnPasswordInfoVerifyListener listener : onPasswordInfoVerifyListeners) {
                        listener.onPasswordInfoVerifyResult(Utils.jsonEnclose(hashmap)
                                .toString());
                        AccountLog.logInfo(TAG, "--------onAccountsChange----------");
                    }
                }
            }
        });
        AccountLog.logDebug(TAG, "@@@@@ callBack, finish @@@@@");
    }

    @Override
    public void onAccountsChange(int stat, String packName, String msg) {
    }

    @Override
    public void onAccountVerifyResult(int stat, String msg, String fromContext) {
        AccountLog.logDebug(TAG, "@@@@@ onAccountVerifyResult" + "\t" + stat + "\t" + msg + "\t" + fromContext + " @@@@@");
        callBack(stat, msg, fromContext);
    }

    @Override
    public void onAccountInfoResult(String packName, String openid, String token, boolean isTokenInvalid) {
    }

    @Override
    public void onServiceDisConnected() {
        if (onPasswordInfoVerifyListeners != null) {
            AccountLog.logError(TAG, "@@@@@ onServiceDisconnected, onPasswordInfoVerifyListeners != null @@@@@");
            callBack(-2, "service_disconnected", "service_disconnected");
        }
    }

    /**
     * Null and already-registered listeners are skipped, so each listener is notified at most once
     * per result.
     */
    public void registeOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        if (listener != null && !onPasswordInfoVerifyListeners.contains(listener)) {
            onPasswordInfoVerifyListeners.add(listener);
        }
        AccountLog.logDebug(TAG, "@@@@@ registeOnPasswordInfoVerifyListener: " + onPasswordInfoVerifyListeners.size() + " @@@@@");

    }

    /**
     * After removal it asks AIDLManager whether the binding can be dropped, even when the listener
     * was null or never registered.
     */
    public void unRegistOnPasswordInfoVerifyListener(OnPasswordInfoVerifyListener listener) {
        if (listener != null) {
            onPasswordInfoVerifyListeners.remove(listener);
        }
        AccountLog.logDebug(TAG, "@@@@@ unRegistOnPasswordInfoVerifyListener.size(): "
                + onPasswordInfoVerifyListeners.size() + " @@@@@");
        AIDLManager.getInstance().tryUnBindServiceWhenNeed();
    }

    @Override
    public int getListenerSize(){
        return onPasswordInfoVerifyListeners.size();
    }

    /**
     * If the account app is unsupported, listeners get stat -4 with a fixed message, even when
     * activity is null. A null activity returns with no callback. Binding happens only after
     * startActivity succeeds; if it throws, the exception is logged and nothing is bound or
     * reported.
     */
    public void verifyPasswordInfo(int verifyType, String pkgName, Activity activity, CharSequence verifyTips) {
        AccountLog.logDebug(TAG, "@@@@@ verifyType:" + verifyType + "activity: " + activity + " @@@@@");
        if (!isSupport()) {
            callBack(-4, "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301", "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301");
            return;
        }

        if (activity == null) {
            AccountLog.logError(TAG, "@@@@@ verifyPasswordInfo error, password is null @@@@@");
            return;
        }

        Intent intentRequest = new Intent();

        // 1 表示 token 失效
        if (verifyType == 1) {
            intentRequest.putExtra("from", "tokeninvalid");
        }
        // Only the package-installer caller gets its package name sent and
        // FLAG_ACTIVITY_NO_HISTORY, so the verify screen is not kept in history once the user
        // leaves it.
        if ("com.android.packageinstaller".equals(pkgName)) {
            intentRequest.putExtra("pkgName", pkgName);
            intentRequest.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        // Here the context string is the Activity's toString(), whereas the other overloads take
        // fromContext from the caller.
        intentRequest.putExtra("fromcontext", activity.toString());
        intentRequest.putExtra("verifytips", verifyTips);
        intentRequest.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");

        try {
            activity.startActivity(intentRequest);
        } catch (Exception e) {
            AccountLog.logException(TAG, "", e);
            return;
        }
        AIDLManager.getInstance().bindService();
    }

    /**
     * Same flow as the overload above, but the caller supplies fromContext and verifyType, and
     * pkgName is always the activity's own package. addNewDocument is unboxed below, so it must
     * not be null.
     */
    public void verifyPasswordInfo(Activity activity, String fromContext, int verifyType, Boolean addNewDocument, String verifyTips, String verifyContent,
                                   String verifyHint) {
        AccountLog.logDebug(TAG, "@@@@@ verifyType:" + verifyType + "activity: " + activity + " @@@@@");
        if (!isSupport()) {
            callBack(-4, "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301", "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301");
            return;
        }

        if (activity == null) {
            AccountLog.logError(TAG, "@@@@@ verifyPasswordInfo error, activity is null @@@@@");
            return;
        }

        Intent intentRequest = new Intent();

        intentRequest.putExtra("pkgName", activity.getPackageName());
        intentRequest.putExtra("fromcontext", fromContext);
        intentRequest.putExtra("verifyType", verifyType);
        intentRequest.putExtra("verifytips", verifyTips);
        intentRequest.putExtra("verifyContent", verifyContent);
        intentRequest.putExtra("verifyHint", verifyHint);
        // A true addNewDocument only adds FLAG_ACTIVITY_NO_HISTORY; nothing else about the request
        // changes.
        if (addNewDocument) {

            intentRequest.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }

        intentRequest.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");

        try {
            activity.startActivity(intentRequest);
        } catch (Exception e) {
            AccountLog.logException(TAG, "", e);
            return;
        }
        AIDLManager.getInstance().bindService();
    }

    /**
     * 帐户应用不支持跳转商店时，退回普通的密码校验
     */
    public void verifyPasswordInfo(Activity activity, String fromContext, Boolean addNewDocument, String verifyTips,
                                   String verifyContent, String verifyHint, HashMap<String, String> jumpToStoreParams) {
        // isSupport and the activity are checked before the store check, so on the fallback path
        // isSupport runs a second time inside the delegated call.
        AccountLog.logDebug(TAG, "@@@@@ activity: " + activity + " @@@@@");
        if (!isSupport()) {
            callBack(-4, "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301", "\u5e10\u6237\u7248\u672c\u4e0d\u652f\u6301");
            return;
        }

        if (activity == null) {
            AccountLog.logError(TAG, "@@@@@ verifyPasswordInfo error, activity is null @@@@@");
            return;
        }

        if (!Utils.isAccountAppSupportJumpToStore()) {
            AccountLog.logDebug(TAG, "account app version = " + Utils.getAccountVersion());
            // The fallback sends verifyType 2 and drops jumpToStoreParams.
            verifyPasswordInfo(activity, fromContext, 2, addNewDocument, verifyTips, verifyContent, verifyHint);
            return;
        }

        Intent intentRequest = new Intent();

        intentRequest.putExtra("pkgName", activity.getPackageName());
        intentRequest.putExtra("fromcontext", fromContext);
        // This path always sends verifyType 7 in place of a caller-chosen type.
        intentRequest.putExtra("verifyType", 7);
        intentRequest.putExtra("verifytips", verifyTips);
        intentRequest.putExtra("verifyContent", verifyContent);
        intentRequest.putExtra("verifyHint", verifyHint);
        if (addNewDocument) {
            intentRequest.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        // The map is wrapped in a SerializableHashMap inside a Bundle under "jumpToStoreParams"; a
        // null map just leaves this extra out.
        if (jumpToStoreParams != null) {
            Bundle b = new Bundle();
            SerializableHashMap smap = new SerializableHashMap();
            smap.setStringHashMap(jumpToStoreParams);
            b.putSerializable("jumpToStoreParams", smap);
            intentRequest.putExtras(b);
        }
        intentRequest.setClassName("com.evmerel.account", "com.evmerel.account.activity.AccountVerifyActivity");

        try {
            activity.startActivity(intentRequest);
        } catch (Exception e) {
            AccountLog.logException(TAG, "", e);
            return;
        }
        AIDLManager.getInstance().bindService();
    }
}
