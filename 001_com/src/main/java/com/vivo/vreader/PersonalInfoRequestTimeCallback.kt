/*
 * On a successful profile fetch, saves the time given at construction as the last personal-info
 * fetch time. A failure leaves it unchanged, so the next startup check tries again.
 */
package com.vivo.vreader

import com.vivo.vreader.account.AccountManager
import com.vivo.vreader.account.model.UserProfile
import com.vivo.vreader.sp.inner.AppSharedPrefs

class PersonalInfoRequestTimeCallback(@JvmField val timestamp: Long) : AccountManager.ProfileCallback {
    override fun onSuccess(personalInfo: UserProfile) {
        AppSharedPrefs.getInstance().prefs.putLong("last_get_personal_info_time", timestamp)
    }

    override fun onFailure(code: Int, errorMsg: String) {

    }
}
