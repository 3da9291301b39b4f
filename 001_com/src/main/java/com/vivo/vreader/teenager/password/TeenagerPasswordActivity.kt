/*
 * Full-screen page that builds one of three password flows inside the youth_cover container,
 * chosen by an int intent extra. Type 0 builds a two-step new-password flow, type 1 a single entry
 * with a forget tip, and types 2 and 3 a single entry with a different description. Each branch
 * makes a controller, creates PassWordLineLayoutView instances, wires their listeners, adds them
 * to the container and stores the controller. The activity's back press asks that controller
 * first.
 */
package com.vivo.vreader.teenager.password

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.novel.base.BaseFullScreenPage
import com.vivo.vreader.teenager.view.PassWordLineLayoutView

class TeenagerPasswordActivity : BaseFullScreenPage() {

    /**
     * Set once in onCreate; it stays null for unknown types, so back then just finishes.
     */
    private var controller: BackPressHandler? = null
    override fun onBackPressed() {
        // The controller is asked first. Only a true result stops the activity from finishing,
        // which lets step 1 of type 0 return to step 0.
        if (controller?.onBackPressed() == true) {
            return
        }
        finish()
    }

    companion object {
        const val KEY_TEENAGER_TYPE = "teenager_type"
        const val DEFAULT_TYPE = 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.teenager_password_activity)

        // Tapping the title bar acts like the system back button.
        findViewById<View>(R.id.teenager_title)?.setOnClickListener(BackClickListener(this))

        // A null intent gives -1 and a missing extra gives 0. -1 or any value outside 0 to 3 falls
        // to the empty branch, so no password view is added.
        val type: Int = intent?.getIntExtra(KEY_TEENAGER_TYPE, DEFAULT_TYPE) ?: -1
        when (type) {
            // Both views are added to the container now; visibility alone switches between them,
            // so the first entry stays in its view while the second is typed.
            DEFAULT_TYPE -> {
                val coverView: ViewGroup = findViewById(R.id.youth_cover)
                val firstController = FirstPasswordController(this, coverView)

                val firstView = PassWordLineLayoutView(firstController.activity)
                firstView.setTitle(SkinHelper.getString(R.string.youth_password_first_title))
                firstView.setDescription(SkinHelper.getString(R.string.youth_password_first_desc))
                firstView.setEditListener(FirstPasswordInputListener(firstView))
                firstView.setButtonClicker(FirstStepNextClickListener(firstController))
                firstView.setButtonText(SkinHelper.getString(R.string.youth_next_step))
                firstController.coverView?.addView(firstView)
                // Only the visible first view gets the delayed focus request; the second is
                // focused later when FirstStepNextClickListener shows it.
                firstView.requestFocusDelayed()
                firstController.firstView = firstView

                val secondView = PassWordLineLayoutView(firstController.activity)
                secondView.setTitle(SkinHelper.getString(R.string.youth_password_second_title))
                secondView.setDescription(SkinHelper.getString(R.string.youth_password_second_desc))
                secondView.setEditListener(SecondPasswordInputListener(secondView))
                secondView.setButtonClicker(PasswordConfirmClickListener(firstController, secondView))
                secondView.setButtonText(SkinHelper.getString(R.string.youth_enter))
                // Hidden until the first step's button is pressed.
                secondView.visibility = View.GONE
                firstController.coverView?.addView(secondView)
                firstController.secondView = secondView

                controller = firstController
            }
            // Single entry whose confirm goes through FirstRetryClickListener's lock checks, and
            // whose forget tip opens TeenagerCoverActivity.
            1 -> {
                val coverView: ViewGroup = findViewById(R.id.youth_cover)
                val modifyController = SecondPasswordController(this, coverView)

                val modifyView = PassWordLineLayoutView(modifyController.activity)
                modifyView.setTitle(SkinHelper.getString(R.string.youth_input_password))
                modifyView.setDescription(SkinHelper.getString(R.string.youth_input_password_desc))
                modifyView.setEditListener(InputPasswordListener(modifyView))
                modifyView.showAppealTip(SkinHelper.getText(R.string.youth_forget), InputForgetListener(modifyView))
                modifyView.setButtonClicker(FirstRetryClickListener(modifyController))
                modifyView.setButtonText(SkinHelper.getString(R.string.ok))
                modifyController.coverView?.addView(modifyView)
                modifyView.requestFocusDelayed()
                modifyController.view = modifyView

                controller = modifyController
            }
            // Types 2 and 3 share one layout. The type is passed to IgnorePasswordController so it
            // keeps which one was requested.
            2, 3 -> {
                val coverView: ViewGroup = findViewById(R.id.youth_cover)
                val forgetController = IgnorePasswordController(this, coverView, type)

                val forgetView = PassWordLineLayoutView(forgetController.activity)
                forgetView.setTitle(SkinHelper.getString(R.string.youth_input_password))
                forgetView.setDescription(SkinHelper.getString(R.string.youth_password_ignore_check))
                forgetView.setEditListener(IgnorePasswordInputListener(forgetView))
                forgetView.showAppealTip(SkinHelper.getText(R.string.youth_forget), IgnoreForgetListener(forgetView))
                forgetView.setButtonClicker(IgnoreRetryClickListener(forgetController))
                forgetView.setButtonText(SkinHelper.getString(R.string.ok))
                forgetController.coverView?.addView(forgetView)
                forgetController.view = forgetView
                // Here focus is requested after the view is stored on the controller, while the
                // other branches request it before storing it.
                forgetView.requestFocusDelayed()

                controller = forgetController
            }
            else -> {
            }
        }
    }

    public override fun onResume() {
        super.onResume()
    }
}
