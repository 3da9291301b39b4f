/*
 * Handles a finished password entry that turns youth mode on. Each keypad press runs the callback.
 * Once the view reports complete input, a coroutine in the activity's lifecycle scope posts the
 * password on the IO dispatcher and waits for the integer result. A zero result turns youth mode
 * on, restarts into the teenager home screen as a new task, shows a success toast and stops
 * listening playback; any other result shows an error toast. The suspend helper reaches the same
 * path by wrapping the view in a throwaway controller.
 */
package com.vivo.vreader.teenager.password

import android.annotation.SuppressLint
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.vivo.ad.adsdk.utils.AdToast
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.novel.listen.manager.ListenManager
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi
import com.vivo.vreader.teenager.TeenagerHomeActivity
import com.vivo.vreader.teenager.sp.YouthSettingStore
import com.vivo.vreader.teenager.view.PassWordLineLayoutView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
class TeenageEnterController(val activity: FragmentActivity,
                             val view: PassWordLineLayoutView,
                             val onClick: () -> Unit) : GridViewAdapter.KeyBoardSeletedListene {
    override fun onKeyBoardClick(text: String) {
        onClick.invoke()
        // Nothing is sent until the view reports complete input, but the callback still runs on
        // every press.
        if (view.inputSuccess()) {
            val lifecycleScope = activity.lifecycleScope

            //开启线程，去校验密码
            //校验密码正确后跳转
            lifecycleScope.launch {
                enterSecondPassWord(this@TeenageEnterController, view)
            }
        }
    }
}
/**
 * The live first-password flow (FirstPasswordController's confirm button) uploads the confirmed
 * password the same way.
 */
internal suspend fun initSecondPassWordContainer(controller: FirstPasswordController, view: PassWordLineLayoutView) {
    // The wrapper controller's callback is empty because no keypad press drives this path.
    enterSecondPassWord(TeenageEnterController(controller.activity, view) {}, view)
}

private suspend fun enterSecondPassWord(controller: TeenageEnterController, view: PassWordLineLayoutView) {
    // The non-null assertion throws if the view holds no password.
    val pswLocal = view.getPassWord()!!
    val deferredResult = controller.activity.lifecycleScope.async (Dispatchers.IO) {
        return@async uploadPassWordJob(pswLocal)
    }
    val result: Int = deferredResult.await()
    // A result of -1 selects the local network error text, and any other non-zero code gets the
    // generic network error text.
    if (result != 0) {
        val errorText = SkinHelper.getString(R.string.youth_password_err_net)
        AdToast.show(if (result == -1) SkinHelper.getString(R.string.youth_password_err_net_local) else errorText,
            0)
    }else {
        //跳转
        YouthSettingStore.setYouthMode(true)
        // CLEAR_TASK together with NEW_TASK drops the current task's activities, so the teenager
        // home starts alone.
        Intent(view.context, TeenagerHomeActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            view.context.startActivity(this)
        }
        AdToast.show(SkinHelper.getString(R.string.youth_password_check_ok), 0)
        // A failure while stopping playback is only printed and does not undo the mode switch made
        // above.
        try {
            ListenManager.getInstance().stop()
        } catch(e : Exception) {
            e.printStackTrace()
        }
    }
}

private suspend fun uploadPassWordJob(passWord : String) : Int {
    return HuoshanSkitApi.postPassWord(passWord)
}
