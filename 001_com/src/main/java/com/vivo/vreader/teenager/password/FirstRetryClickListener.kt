/*
 * Handles the confirm button on the single password-entry screen. Before continuing it checks two
 * lock conditions: the controller's retry count has reached 5, or fewer than two minutes have
 * passed since a time stored in the youth settings. If either holds, it only shows an error toast.
 * Otherwise it starts addExitLayout in the activity's lifecycle scope.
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

class FirstRetryClickListener(private val controller: SecondPasswordController): View.OnClickListener {
    override fun onClick(v: View?) {
        val view = controller.view
        if (view != null) {
            // Five or more recorded retries lock the screen no matter what time is stored.
            val isLock = controller.retryCount >= 5
            val now: Long = SystemClock.elapsedRealtime()
            // The stored value is compared with elapsedRealtime, so it is read as a time since
            // boot in milliseconds; it defaults to 0 when the key is absent.
            val lastLockTime = YouthSettingStore.teenagerSettingSp.getLong("sp_password_record_retry_times", 0)
            // Two minutes, that is 120000 ms.
            val inLockMill = 60000L * 2
            // Example: stored 1000000 and now 1060000 gives a gap of 60000, which is under 120000,
            // so the toast shows. If now is earlier than the stored value, the time condition is
            // false and only the retry count can lock.
            if (isLock || (now >= lastLockTime && now - lastLockTime < inLockMill)) {
                AdToast.show(SkinHelper.getString(R.string.youth_password_check_continue_err),Toast.LENGTH_SHORT)
            } else {
                // Running it in the activity's lifecycleScope cancels the work if the activity is
                // destroyed first.
                controller.activity.lifecycleScope.launch {
                    addExitLayout(controller,view)
                }
            }
        }
    }
}
