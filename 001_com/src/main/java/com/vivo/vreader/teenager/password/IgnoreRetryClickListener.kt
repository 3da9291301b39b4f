/*
 * Confirm handler for the type 2 and 3 screens, with the same lock checks as the single-entry
 * confirm: five or more retries, or less than two minutes since the stored time, shows an error
 * toast. Otherwise it starts addIgnoreLayout in the activity's lifecycle scope.
 */
package com.vivo.vreader.teenager.password

import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.vivo.ad.adsdk.utils.AdToast
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.teenager.sp.YouthSettingStore
import kotlinx.coroutines.launch

class IgnoreRetryClickListener(private val controller: IgnorePasswordController): View.OnClickListener {
    override fun onClick(v: View?) {
        val view = controller.view
        if (view != null) {
            // Reaching five retries locks the screen whatever time is stored.
            val isLock = controller.retryCount >= 5
            val now: Long = SystemClock.elapsedRealtime()
            val lastLockTime = YouthSettingStore.teenagerSettingSp.getLong("sp_password_record_retry_times", 0)
            val inLockMill = 60000L * 2
            // Example: with a stored 500000 and now 619999, the gap of 119999 is below 120000, so
            // the toast shows. At 620000 the time lock ends. If now is below the stored value,
            // only the retry count can lock.
            if (isLock || (now >= lastLockTime && now - lastLockTime < inLockMill)) {
                AdToast.show(SkinHelper.getString(R.string.youth_password_check_continue_err),Toast.LENGTH_SHORT)
            } else {
                // The coroutine is tied to the activity's lifecycle, so it is cancelled if the
                // activity is destroyed.
                controller.activity.lifecycleScope.launch {
                    addIgnoreLayout(controller, view)
                }
            }
        }
    }
}
