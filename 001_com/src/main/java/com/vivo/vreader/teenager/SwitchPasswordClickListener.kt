package com.vivo.vreader.teenager

import android.app.Activity
import android.content.Intent
import android.view.View
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.teenager.password.TeenagerPasswordActivity

/**
 * 确定点击
 */
class SwitchPasswordClickListener(private val activity: TeenagerSwitchActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val isTeenagerModeEnabled = if (activity.isTeenagerEnter()) 1 else 0
        val intent = Intent(activity, TeenagerPasswordActivity::class.java)
        // xor 1 inverts the flag: enabled (1) sends type 0 and disabled (0) sends type 1.
        intent.putExtra("teenager_type", isTeenagerModeEnabled xor 1)
        AdSdkUtils.startActivitySafely(activity, intent)
        // Enabled reports 493 and disabled reports 496, after the launch.
        if (isTeenagerModeEnabled != 0) {
            NovelReaderUtils.reportSimpleEvent("493|001|01|216")
        } else {
            NovelReaderUtils.reportSimpleEvent("496|001|01|216")
        }
    }

    companion object {
        /** Back on the switch page leaves it without changing the mode. */
        @JvmStatic
        fun handleBackPressed(activity: Activity) {
            activity.finish()
        }

        /** Leaves the app at once, as the full-version switch does before its restart. */
        @JvmStatic
        fun exitApp() {
            Runtime.getRuntime().exit(0)
        }
    }
}
