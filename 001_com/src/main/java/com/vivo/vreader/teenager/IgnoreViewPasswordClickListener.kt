/*
 * Opens the teenager password screen with teenager_type 3, using the ignore view's context.
 * IgnoreViewTeenagerClickListener does the same with type 2.
 */
package com.vivo.vreader.teenager

import android.content.Intent
import android.view.View
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.teenager.password.TeenagerPasswordActivity
import com.vivo.vreader.teenager.view.TeenagerIgnoreView

class IgnoreViewPasswordClickListener(private val ignoreView: TeenagerIgnoreView) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = ignoreView.getContext()
        val intent = Intent(context, TeenagerPasswordActivity::class.java)
        intent.putExtra("teenager_type", 3)
        // Starts the screen through startActivitySafely rather than calling startActivity
        // directly.
        AdSdkUtils.startActivitySafely(context, intent)
    }
}
