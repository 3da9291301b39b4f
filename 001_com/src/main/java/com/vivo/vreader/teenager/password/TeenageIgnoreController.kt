/*
 * Checks the password that lifts the teenager time limit, then clears the limit and closes the
 * activity. A keypad press runs the callback. Once input is complete, a lifecycle coroutine checks
 * the code on the IO dispatcher, first against the stored encrypted value and then remotely.
 * Unlike the exit check, it leaves youth mode unchanged. On success, type 2 zeroes the accumulated
 * reading time, while any other type restarts the launch time and records it as the ignore day.
 * Wrong-password failures count toward five, and the suspend helper copies the count back.
 */
package com.vivo.vreader.teenager.password

import android.annotation.SuppressLint
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.ad.adsdk.utils.AdToast
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi
import com.vivo.vreader.teenager.TeenagerLifeCycle
import com.vivo.vreader.teenager.sp.YouthSettingStore
import com.vivo.vreader.teenager.time.TeenagerTimer
import com.vivo.vreader.teenager.view.PassWordLineLayoutView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
class TeenageIgnoreController (val activity: FragmentActivity,
                               val view: PassWordLineLayoutView,
                               val type: Int,
                               var retryCount : Int,
                               val onClick: () -> Unit) : GridViewAdapter.KeyBoardSeletedListene {
    override fun onKeyBoardClick(text: String) {
        onClick.invoke()
        if (view.inputSuccess()) {
            val lifecycleScope = activity.lifecycleScope
            lifecycleScope.launch {
                ignoreAfterPassWord(this@TeenageIgnoreController, view)
            }
        }
    }
}
/**
 * The live forget/ignore flow (IgnorePasswordController's confirm button) runs the same check;
 * the retry count goes back to its controller.
 */
internal suspend fun addIgnoreLayout(controller: IgnorePasswordController, view: PassWordLineLayoutView) {
    val ignore = TeenageIgnoreController(controller.activity, view, controller.type, controller.retryCount) {}
    ignoreAfterPassWord(ignore, view)
    // The temporary controller's updated count is copied back so failures keep adding up across
    // attempts.
    controller.retryCount = ignore.retryCount
}

private suspend fun ignoreAfterPassWord(controller: TeenageIgnoreController, view: PassWordLineLayoutView) {
    val pswLocal = view.getPassWord()
    val deferredResult = controller.activity.lifecycleScope.async (Dispatchers.IO) {
        return@async checkIgnorePassWord(pswLocal, controller)
    }
    if (deferredResult.await()) {
        // Type 2 resets the reading-time counter; the saved time pairs the zero with the unchanged
        // launch time.
        if (controller.type == 2) {
            TeenagerLifeCycle.getTeenagerManager().run{
                readerTimes = 0L
                YouthSettingStore.saveReaderTime(0L, launchTimeMillis)
            }
        }else {
            TeenagerLifeCycle.getTeenagerManager().run{
                // Other types move the launch time to now and store that same value under the
                // ignore-day key.
                launchTimeMillis = System.currentTimeMillis()
                YouthSettingStore.teenagerSettingSp.putLong("sp_ignore_setting_day", launchTimeMillis)
            }
        }
        // The limit flag is cleared for both types before the activity finishes.
        TeenagerTimer.getInstance().isReachLimit = false
        controller.activity.finish()
    }
}

private suspend fun checkIgnorePassWord(codeLocal : String?, controller: TeenageIgnoreController) : Boolean{
    var codeEnc : String? = AdSdkUtils.encryptString(AdSdkUtils.getCoreContext(), codeLocal)
    val passWordCode = YouthSettingStore.teenagerSettingSp.getString("sp_password_key", "")
    // A local match succeeds with no network call and without counting a retry.
    if (passWordCode != null && passWordCode == codeEnc) {
        return true
    }
    // The assertion throws if encryption returned null; a remote result of 0 means the password
    // was accepted.
    var result = HuoshanSkitApi.verifyPassWord(codeEnc!!)
    if (result == 0) {
        return true
    }
    var errorText = SkinHelper.getString(R.string.youth_password_err_net)
    when (result) {
        // 33105 is the wrong-password code and the only result that counts toward the retry limit.
        33105 -> {
            errorText = SkinHelper.getString(R.string.youth_password_err)
            controller.retryCount++
            if (controller.retryCount >= 5) {
                // At the fifth counted failure (for example, retryCount 4 becomes 5), the time
                // since boot is stored and the count restarts at 0.
                YouthSettingStore.teenagerSettingSp.putLong("sp_password_record_retry_times", SystemClock.elapsedRealtime())
                controller.retryCount = 0
            }
        }
        -1 -> {
            errorText = SkinHelper.getString(R.string.youth_password_err_net_local)
        }
    }
    // Any failure shows one toast and returns false, so the activity stays open.
    AdToast.show(errorText, 0)
    return false
}
