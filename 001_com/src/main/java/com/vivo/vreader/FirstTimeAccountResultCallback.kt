/*
 * Records the current account id in a persisted string set under "account_is_first_time_account"
 * the first time a successful account result arrives for that id. The id is chosen twice by the
 * same rule: the first pass only tests whether the set already holds it, and the second pass adds
 * it, writes the set back and signals the key change. A failed result returns at once, and onError
 * does nothing.
 */
package com.vivo.vreader

import android.text.TextUtils
import com.vivo.vreader.account.AccountManager
import com.vivo.vreader.account.PersonalInfoStore
import com.vivo.vreader.common.sp.MmkvSpStore

class FirstTimeAccountResultCallback : AccountManager.ResultCallback {
    override fun onResult(isSuccess: Boolean, code: Long, message: String) {
        if (!isSuccess) {
            return
        }
        val accountManager = AccountManager.getInstance()
        var isFirstTime = false
        var accountId: String? = ""
        // Without an app context or an underlying account manager, the id counts as already seen,
        // so nothing is recorded.
        if (accountManager.appContext == null || accountManager.accountManager == null) {
            isFirstTime = false
        } else {
            // The id is taken from loginInfo.openId, then from the uuid when logged in, else "".
            // So a logged-out user is tracked under "".
            val currentAccountId: String? = if (!TextUtils.isEmpty(accountManager.loginInfo.openId)) {
                accountManager.loginInfo.openId
            } else if (accountManager.isLogin) {
                accountManager.accountManager.uuid
            } else {
                ""
            }
            val mAppContext = accountManager.appContext
            mAppContext?.let {
                val mSpUtil = PersonalInfoStore.getAccountSp(it) as MmkvSpStore
                val ids = mSpUtil.prefs.getStringSet("account_is_first_time_account", HashSet())
                // For example, a stored set {"a"} with current id "b" gives true and "b" is added
                // below, while id "a" gives false and nothing is written.
                isFirstTime =
                    !ids.contains(currentAccountId)
            }
        }
        if (isFirstTime) {
            val accountManager2 = AccountManager.getInstance()
            if (accountManager2.appContext != null && accountManager2.accountManager != null) {
                if (!TextUtils.isEmpty(accountManager2.loginInfo.openId)) {
                    accountId = accountManager2.loginInfo.openId
                } else if (accountManager2.isLogin) {
                    accountId = accountManager2.accountManager.uuid
                }
                val mContext = accountManager2.appContext
                mContext?.let {
                    val mSpUtil = PersonalInfoStore.getAccountSp(it) as MmkvSpStore
                    val localSet = mSpUtil.prefs.getStringSet("account_is_first_time_account", HashSet())
                    // Here a logged-out user's id stays "", so "" is stored and later logged-out
                    // results are no longer first-time.
                    localSet.add(accountId)
                    val accountSp = PersonalInfoStore.getAccountSp(it) as MmkvSpStore
                    // The write uses apply, so it is saved asynchronously, and notifyValueChanged
                    // then tells observers of this key.
                    accountSp.prefs.edit().putStringSet("account_is_first_time_account", localSet).apply()
                    accountSp.notifyValueChanged("account_is_first_time_account")
                }
            }
        }
    }

    override fun onError(errorMessage: String) {
    }
}
