/*
 * Checks that the confirmation entry matches the first password. A match starts
 * initSecondPassWordContainer in the activity's lifecycle scope. A mismatch clears the
 * confirmation field and shows an error toast, leaving the first entry as it was.
 */
package com.vivo.vreader.teenager.password

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.vivo.ad.adsdk.utils.AdToast
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.teenager.view.PassWordLineLayoutView
import kotlinx.coroutines.launch

class PasswordConfirmClickListener(private val controller: FirstPasswordController, private val secondView: PassWordLineLayoutView) : View.OnClickListener {
    override fun onClick(v: View?) {
        val firstPassword = controller.firstView?.getPassWord()
        val secondPassword = controller.secondView?.getPassWord()
        // If either view is missing or returns null, the result is a mismatch. Otherwise the two
        // values are compared by content, not by reference.
        val isSame = firstPassword != null && secondPassword != null && firstPassword.contentEquals(secondPassword)
        if (isSame) {
            controller.activity.lifecycleScope.launch {
                initSecondPassWordContainer(controller, secondView)
            }
        } else {
            // Only the confirmation field is emptied, so the user retypes just that entry; the
            // step stays at 1.
            controller.secondView?.passwordEditText?.setText("")
            AdToast.show(SkinHelper.getString(R.string.youth_password_check_err),Toast.LENGTH_SHORT)

        }

    }

}
