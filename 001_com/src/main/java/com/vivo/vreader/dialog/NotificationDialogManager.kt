/*
 * Builds the notification dialog once and shows it on every call. The first showDialog call
 * creates a NotificationDialogLayout, fills in its title and optional subscribe text, stores the
 * click callbacks on the layout and wraps it in a BrowserAlertDialog. The dialog and layout stay
 * in fields. Later calls skip the building step, so their arguments are ignored and the first
 * dialog is shown again.
 */
package com.vivo.vreader.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

class NotificationDialogManager {

    var dialog: AlertDialog? = null
    var layout: NotificationDialogLayout? = null

    fun showDialog(
        context: Context,
        title: String,
        subscribeText: String?,
        onAgreeClickListener: View.OnClickListener?,
        onIgnoreClickListener: View.OnClickListener?,
        onDismissListener: DialogInterface.OnDismissListener?,
        onCancelListener: DialogInterface.OnCancelListener?
    ): AlertDialog? {
        if (dialog == null) {
            val jumpDialogLayout = NotificationDialogLayout(context)
            layout = jumpDialogLayout
            jumpDialogLayout.titleView?.text = title

            // Non-empty subscribe text shows the subscribe view, hides the jump-agree button and
            // shows the button cover. All three changes happen only when the subscribe view was
            // found.
            if (!subscribeText.isNullOrEmpty()) {
                jumpDialogLayout.subscribeView?.apply {
                    text = subscribeText
                    visibility = View.VISIBLE
                    jumpDialogLayout.jumpAgreeButton?.visibility = View.GONE
                    jumpDialogLayout.buttonCover?.visibility = View.VISIBLE
                }
            }

            jumpDialogLayout.agreeClickListener = onAgreeClickListener
            jumpDialogLayout.ignoreClickListener = onIgnoreClickListener

            dialog = BrowserAlertDialog.BrowserAlertDialogBuilder(context).apply {
                romAttribute(DialogRomAttribute().apply {
                    cancelable = false
                    secondaryGravity = DialogRomAttribute.CustomGravity.CENTER
                })
                params.isSetup = true
                params.hasTitleBar = true
                setOnDismissListener(onDismissListener)
                customView(jumpDialogLayout)
                setOnCancelListener(onCancelListener)
            }.create().apply {
                // This is applied to the created dialog, after the builder's own settings.
                setCanceledOnTouchOutside(true)
            }
        }
        dialog?.show()
        return dialog
    }
}
