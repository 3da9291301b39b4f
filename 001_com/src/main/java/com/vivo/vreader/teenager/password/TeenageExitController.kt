/*
 * Checks the password that turns youth mode off and, on success, relaunches the regular home
 * activity as a fresh task. A keypad press runs the callback. Once input is complete, a lifecycle
 * coroutine runs the check on the IO dispatcher. The entered code is encrypted and compared with
 * the stored one, and it is verified remotely only when they don't match. Wrong-password results
 * count toward a limit of five, after which a timestamp is stored and the count restarts. The
 * count lives on the controller, so the suspend helper copies it in and back out.
 */
package com.vivo.vreader.teenager.password

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Parcelable
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.ad.adsdk.utils.AdToast
import com.vivo.vreader.R
import com.vivo.vreader.VreaderHomeActivity
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi
import com.vivo.vreader.teenager.sp.YouthSettingStore
import com.vivo.vreader.teenager.view.PassWordLineLayoutView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
class TeenageExitController (val activity: FragmentActivity,
                             val view: PassWordLineLayoutView,
                             var retryCount : Int,
                             val onClick: () -> Unit) : GridViewAdapter.KeyBoardSeletedListene {
    override fun onKeyBoardClick(text: String) {
        onClick.invoke()
        if (view.inputSuccess()) {
            val lifecycleScope = activity.lifecycleScope
            lifecycleScope.launch {
                exitAfterPassWord(this@TeenageExitController, view)
            }
        }
    }
}
/**
 * The live exit flow (SecondPasswordController's confirm button) runs the same check; the retry
 * count goes back to its controller.
 */
internal suspend fun addExitLayout(controller: SecondPasswordController, view: PassWordLineLayoutView) {
    val exit = TeenageExitController(controller.activity, view, controller.retryCount) {}
    exitAfterPassWord(exit, view)
    // The helper's controller is temporary, so the updated count is copied back to keep failures
    // adding up across attempts.
    controller.retryCount = exit.retryCount
}

private suspend fun exitAfterPassWord(controller: TeenageExitController, view: PassWordLineLayoutView) {
    val pswLocal = view.getPassWord()
    val deferredResult = controller.activity.lifecycleScope.async (Dispatchers.IO) {
        return@async checkExitPassWord(pswLocal, controller)
    }
    if (deferredResult.await()) {
        Intent(controller.activity, VreaderHomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // The extra is put with an explicit null Parcelable value.
            putExtra("bookshelf_extra", null as Parcelable?)
            controller.activity.startActivity(this)
        }
    }
}

private suspend fun checkExitPassWord(codeLocal : String?, controller: TeenageExitController) : Boolean{
    // The stored value is compared against this encrypted form, not the raw input.
    var codeEnc : String? = AdSdkUtils.encryptString(AdSdkUtils.getCoreContext(), codeLocal)
    val passWordCode = YouthSettingStore.teenagerSettingSp.getString("sp_password_key", "")
    // A local match turns youth mode off without any network call.
    if (passWordCode != null && passWordCode == codeEnc) {
        YouthSettingStore.setYouthMode(false)
        return true
    }
    // The assertion throws if encryption returned null; a remote result of 0 means the password
    // was accepted.
    var result = HuoshanSkitApi.verifyPassWord(codeEnc!!)
    if (result == 0) {
        YouthSettingStore.setYouthMode(false)
        return true
    }
    var errorText = SkinHelper.getString(R.string.youth_password_err_net)
    // 33105 is the wrong-password code and -1 is a local network failure; any other non-zero code
    // keeps the generic network text.
    when (result) {
        33105 -> {
            errorText = SkinHelper.getString(R.string.youth_password_err)
            controller.retryCount++
            if (controller.retryCount >= 5) {
                // When the count reaches 5 (for example, it was 4 and this failure makes 5), the
                // time since boot is stored and the count goes back to 0.
                YouthSettingStore.teenagerSettingSp.putLong("sp_password_record_retry_times", SystemClock.elapsedRealtime())
                controller.retryCount = 0
            }
        }
        -1 -> {
            errorText = SkinHelper.getString(R.string.youth_password_err_net_local)
        }
    }
    // Every failing path ends with one toast and returns false, so the caller starts nothing.
    AdToast.show(errorText, 0)
    return false
}
