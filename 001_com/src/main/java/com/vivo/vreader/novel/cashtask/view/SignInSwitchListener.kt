/*
 * Handles changes to the sign-in reminder switch on a DailySignInWelfareDialog. If the switch is
 * turned on while notifications are disabled, it turns the switch back off, sets the dialog's
 * reminderPending flag and reports an event. It then shows a notification-permission dialog, which
 * is built once, stored in signInView.dialog2 and reused on later attempts. In every other case it
 * only reports the switch state through CashTaskUtils2.reportSubscribe.
 */
package com.vivo.vreader.novel.cashtask.view

import android.view.View
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.vivo.vreader.R
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.common.utils.NetworkUtilities
import com.vivo.vreader.dialog.NotificationDialogManager
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2

class SignInSwitchListener(val signInView: DailySignInWelfareDialog) : VLoadingMoveBoolButton.OnCompatCheckedChangedListener {
    override fun onCheckedChanged(view: View?, isChecked: Boolean) {
        // The state is read from the switch itself rather than from the isChecked argument, so the
        // decision follows what the view currently shows.
        val switchOn = signInView.signReminderSwitch.isChecked()
        if (switchOn && (!NetworkUtilities.areNotificationsEnabled())) {
            // Turning the switch on has no effect without notification permission, so the request
            // is flagged as pending and the switch is set back to off.
            signInView.reminderPending = true
            signInView.signReminderSwitch.setChecked(false)
            val hashMap = HashMap<String, String>()
            hashMap["src"] = "1"
            DataReportUtil.reportSingleDefault("486|004|02|216", hashMap)
            val dialog2 = signInView.dialog2
            // The permission dialog is built only on the first failed attempt; later attempts call
            // show() on the stored instance instead of building a new one.
            if (dialog2 == null) {
                val dialog = NotificationDialogManager()
                with (signInView.context) {
                    signInView.dialog2 = dialog.showDialog(
                        this,
                        resources.getString(
                            R.string.open_permission_title_s,
                            resources.getString(R.string.task_sign_in_reminder)
                        ),
                        "",
                        WelfareDialogCloseListener(signInView),
                        null,
                        null, CancelDialogListener.INSTANCE
                    )
                }
            } else {
                dialog2.show()
            }
        } else {
            // Reached both when the switch goes off and when it goes on with notifications already
            // enabled, so switchOn carries either value.
            CashTaskUtils2.reportSubscribe(switchOn)
        }
    }
}
