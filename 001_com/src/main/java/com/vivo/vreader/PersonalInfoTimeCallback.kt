/*
 * On a successful profile fetch, saves the moment the callback runs as the last personal-info
 * fetch time. A failure stores nothing.
 */
package com.vivo.vreader

import com.vivo.vreader.account.AccountManager
import com.vivo.vreader.account.model.UserProfile
import com.vivo.vreader.sp.inner.AppSharedPrefs

class PersonalInfoTimeCallback : AccountManager.ProfileCallback {
    override fun onSuccess(personalInfo: UserProfile) {
        AppSharedPrefs.getInstance().prefs.putLong("last_get_personal_info_time", System.currentTimeMillis())

    }

    override fun onFailure(code: Int, errorMsg: String) {
    }
}
