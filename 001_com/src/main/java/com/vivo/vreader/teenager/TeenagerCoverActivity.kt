/*
 * Shows a full-screen cover whose content depends on the "cover_type" extra that start puts into
 * the intent. Type 1 shows a bold custom title with a back button and a help panel. Types 2 and 3
 * show TeenagerIgnoreView with different tips and button listeners. onResume closes types 2 and 3
 * once TeenagerTimer's check passes, and back presses on those types do nothing.
 */
package com.vivo.vreader.teenager

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.novel.base.BaseFullScreenPage
import com.vivo.vreader.novel.ui.widget.TitleViewNew
import com.vivo.vreader.teenager.time.TeenagerTimer
import com.vivo.vreader.teenager.view.TeenagerIgnoreView

class TeenagerCoverActivity : BaseFullScreenPage() {

    /**
     * Replaced in onCreate by the intent extra, which falls back to 0. A value of 0 or any unknown
     * value gets no title, help panel or ignore-view setup, but back still exits the app.
     */
    private var coverType: Int = 1

    companion object {
        const val DEFAULT_INT = 0

        @JvmStatic
        fun start(context: Context, type: Int) {
            val intent = Intent(context, TeenagerCoverActivity::class.java)
            intent.putExtra("cover_type", type)
            AdSdkUtils.startActivitySafely(context, intent)
        }
    }

    /**
     * Types 2 and 3 ignore back, so the cover stays up. Every other type, including 1 and 0, exits
     * the app through SwitchPasswordClickListener.
     */
    override fun onBackPressed() {
        when(coverType) {
            2 -> {

            }
            3 -> {

            }
            else -> {
                SwitchPasswordClickListener.exitApp()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.teenager_cover_activity)

        // A null intent also gives 0.
        coverType = intent?.getIntExtra("cover_type", 0)
            ?: 0

        // Only type 1 builds the title: bold black 16dp text in the centre, with a left button
        // that goes to FinishClickListener.
        findViewById<TitleViewNew>(R.id.teenager_cover_title)?.let {
            if (coverType == 1) {
                it.visibility = View.VISIBLE
                val title = TextView(it.context).apply {
                    text = SkinHelper.getText(R.string.youth_help_title)
                    typeface = Typeface.DEFAULT_BOLD
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    setTextColor(Color.BLACK)
                    gravity = Gravity.LEFT
                }
                it.setCenterView(title)
                it.centerView.visibility = View.VISIBLE
                it.centerTitle.visibility = View.VISIBLE
                it.setOnSkinChangeStyle(3)
                it.setShowBottomDivider(false)
                it.setNeedNightMode(false)
                it.leftButton?.visibility = View.VISIBLE
                it.setLeftButtonClickListener(FinishClickListener(this))
            }
        }

        findViewById<View>(R.id.teenager_help_cover)?.let {
            if (coverType == 1) {
                it.visibility = View.VISIBLE
            }
        }

        // This click listener is attached for every cover type.
        findViewById<TextView>(R.id.face_and_help)?.let {
            it.setOnClickListener(TextViewClickListener(it))
        }

        // Type 3 pairs the keep-time tips with the password listener, and type 2 pairs the
        // time-over tips with the teenager listener. Other types leave this view as the layout
        // defines it.
        findViewById<TeenagerIgnoreView>(R.id.teenager_ignore)?.let {
            when (coverType) {
                3 -> {
                    it.visibility = View.VISIBLE
                    it.setDesc(SkinHelper.getString(R.string.youth_time_keep_tips))
                    it.setButtonClick(IgnoreViewPasswordClickListener(it))
                }
                2 -> {
                    it.visibility = View.VISIBLE
                    it.setDesc(SkinHelper.getString(R.string.youth_time_over_tips))
                    it.setButtonClick(IgnoreViewTeenagerClickListener(it))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The cover is no longer needed once the usage time is legal again
        when(coverType) {
            // Type 1 has no check here and stays until its buttons or back press close it.
            2 -> {
                if (TeenagerTimer.getInstance().checkUseTime(this)) {
                    finish()
                }
            }
            3 -> {
                if (TeenagerTimer.getInstance().checkUseTime(this)) {
                    finish()
                }
            }
        }
    }
}
