/*
 * Click handler that opens TeenagerSwitchActivity with the teenager_enter extra set to true,
 * starting it through the supplied context before dismissing the given dialog.
 */
package com.vivo.vreader.teenager.reader.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View

import com.vivo.vreader.teenager.TeenagerSwitchActivity

class EnterTeenagerClickListener (
    private val context: Context,
    private val dialog: AlertDialog
): View.OnClickListener {


    override fun onClick(view: View?) {
        val intent = Intent(context, TeenagerSwitchActivity::class.java)
        intent.putExtra("teenager_enter", true)
        context.startActivity(intent)
        dialog.dismiss()
    }
}
