/*
 * Inflates the notification dialog view into a full-size FrameLayout, looks up its title, text,
 * buttons and button cover, and wires the three buttons to forwarding listeners. The forwarders
 * read ignoreClickListener and agreeClickListener only when clicked, so callers may set those
 * fields after construction. Both the jump-agree and agree buttons lead to the same
 * agreeClickListener.
 */
package com.vivo.vreader.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.vivo.vreader.R

class NotificationDialogLayout(context: Context) : FrameLayout(context) {

    var ignoreClickListener: View.OnClickListener? = null
    var agreeClickListener: View.OnClickListener? = null

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * These are nullable because findViewById gives null for an ID missing from the inflated
     * layout, so every use goes through a safe call.
     */
    val titleView: TextView?
    val subscribeView: TextView?
    val ignoreButton: Button?
    val jumpAgreeButton: Button?
    val agreeButton: Button?
    val buttonCover: ViewGroup?

    init {
        LayoutInflater.from(context).inflate(R.layout.jump_notification_dialog, this)

        titleView = findViewById(R.id.jump_dialog_title)
        subscribeView = findViewById(R.id.jump_subscribe)
        ignoreButton = findViewById(R.id.b_ignore)
        jumpAgreeButton = findViewById(R.id.jump_agree)
        agreeButton = findViewById(R.id.b_agree)
        buttonCover = findViewById(R.id.button_cover)

        // A button that was not found gets no listener.
        ignoreButton?.setOnClickListener(IgnoreClickListener(this))
        jumpAgreeButton?.setOnClickListener(JumpAgreeClickListener(this))
        agreeButton?.setOnClickListener(AgreeClickListener(this))

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
}
