/*
 * Parses a JSON account-info reply and routes the caller one of two ways: when the "stat" field is
 * 20002 or 441 it dismisses through the callback and, if the stored context is an Activity, starts
 * a login; any other stat passes the stored user id and token to onSelect. The constructor only
 * stores its values, and they are read at reply time.
 */
package com.vivo.vreader.novel.comment.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.OnAccountInfoResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.account.AccountManager;

/**
 * Description: Account Info Result Handler.
 *
 */
public class AccountInfoResultHandler implements OnAccountInfoResultListener {
    public Context context;
    public AccountCheckCallback callback;
    public String userId;
    public String token;

    public AccountInfoResultHandler(Context context, AccountCheckCallback callback,
                                    String userId, String token) {
        this.context = context;
        this.callback = callback;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void onAccountInfoResult(String json) {
        // An empty or null reply, or one that fails to parse, returns without calling the
        // callback, so neither onDismiss nor onSelect fires.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        // A missing "stat" reads as -1, which falls through to onSelect.
        int errorCode = jsonObject.optInt("stat", -1);
        if (errorCode == 20002 || errorCode == 441) {
            callback.onDismiss();
            // Login needs an Activity; with any other Context only the dismiss happens.
            if (context instanceof Activity) {
                AccountManager.getInstance().login((Activity) context);
            }
            VivoLog.debug("NOVEL_CommentUtil", "onAccountInfoResult time end1 = " + System.currentTimeMillis());
            return;
        }
        callback.onSelect(userId, token);
        VivoLog.debug("NOVEL_CommentUtil", "onAccountInfoResult time end2 = " + System.currentTimeMillis());
    }
}
