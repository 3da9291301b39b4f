/*
 * Shows the teenager-mode switch page, which serves both entering and exiting the mode depending
 * on the teenager_enter extra. onCreate wires the title to a back-press listener and the main
 * button to SwitchPasswordClickListener, then labels that button. Only when exiting does it show a
 * line that joins the service-agreement text and the privacy text, each part coloured and
 * clickable. Back presses go through SwitchPasswordClickListener.handleBackPressed without calling
 * super, which replaces the default back handling.
 */
package com.vivo.vreader.teenager

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.novel.base.BaseFullScreenPage
import com.vivo.vreader.novel.main.ClickableLinkSpan

/**
 * 青少年开关页
 */
class TeenagerSwitchActivity : BaseFullScreenPage() {
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        SwitchPasswordClickListener.handleBackPressed(this)
    }

    fun isTeenagerEnter(): Boolean {
        // A missing extra defaults to true, so a plain launch counts as entering.
        return intent != null && intent.getBooleanExtra("teenager_enter", true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.youthmode_activity)
        findViewById<View>(R.id.teenager_title)?.run {
            this.setOnClickListener(BackPressedClickListener(this@TeenagerSwitchActivity))
        }
        findViewById<TextView>(R.id.teenager_enter)?.run {
            this.setOnClickListener(SwitchPasswordClickListener(this@TeenagerSwitchActivity))
            this.text =
                    SkinHelper.getText(
                            if (this@TeenagerSwitchActivity.isTeenagerEnter()) R.string.youth_enter
                            else R.string.youth_exit)
        }
        findViewById<TextView>(R.id.teenager_protocol)?.run {
            this.visibility = if (this@TeenagerSwitchActivity.isTeenagerEnter()) View.GONE else View.VISIBLE
            val sb = StringBuilder()
            val serverProtocol: String =
                    this@TeenagerSwitchActivity.resources.getString(R.string.youth_server_tip)
            // Appending to a StringBuilder keeps only the characters, so any styling in this text
            // is dropped.
            val and: CharSequence = SkinHelper.getText(R.string.youth_protocol_and)
            val privacy: String =
                    this@TeenagerSwitchActivity.resources.getString(R.string.youth_privacy_tip)
            sb.append(serverProtocol).append(and).append(privacy)
            // The privacy part runs from its start to the end of sb: with texts of lengths 5, 5
            // and 7, the service part covers 0 to 5 and the privacy part covers 10 to 17.
            val privacyStartIndex = sb.indexOf(privacy)
            val ss = SpannableString(sb)
            // 设置 SpannableString 协议和条约前景色
            ss.setSpan(
                    ForegroundColorSpan(this@TeenagerSwitchActivity.resources.getColor(R.color.guide_appeal_highlight)),
                    0, serverProtocol.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            ss.setSpan(
                    ForegroundColorSpan(this@TeenagerSwitchActivity.resources.getColor(R.color.guide_appeal_highlight)),
                    privacyStartIndex,
                    sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            ss.setSpan(
                    ClickableLinkSpan(serverProtocol, PrivacyProtocolCallback(this@TeenagerSwitchActivity)),
                    0, serverProtocol.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            ss.setSpan(
                    ClickableLinkSpan(privacy, PrivacyPolicyCallback(this@TeenagerSwitchActivity)),
                    privacyStartIndex, sb.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            // LinkMovementMethod is needed for the ClickableLinkSpan taps to fire, and
            // highlightColor 0 makes the pressed-link highlight fully transparent.
            this.movementMethod = LinkMovementMethod.getInstance()
            this.highlightColor = 0
            this.text = ss
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
