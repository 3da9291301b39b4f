/*
 * Inflates a password-entry block into this vertical, horizontally centered layout and exposes its
 * title, description, cell-style password field and next button through null-safe setters. Callers
 * fill the texts, attach a PasswordInputListener and a click listener, then read the entry with
 * getPassWord or compare it with the field's passwordLength through inputSuccess. Focus is taken
 * at once by focusAndShowKeyboard, or 100 ms later by requestFocusDelayed through
 * FocusPasswordRunnable. showAppealTip shows a help text whose trailing appeal phrase is colored
 * and made clickable.
 */
package com.vivo.vreader.teenager.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.vreader.R
import com.vivo.vreader.novel.main.ClickableLinkSpan

class PassWordLineLayoutView : LinearLayout {

    /**
     * Child views are found once in the constructor; each stays null if the inflated layout lacks
     * its id, and every setter tolerates that.
     */
    @JvmField
    var titleView: TextView? = null
    @JvmField
    var descriptionView: TextView? = null
    @JvmField
    var passwordEditText: PasswordEditText? = null
    @JvmField
    var nextButton: TextView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
        super(context, attrs, defStyle) {
        this.orientation = VERTICAL
        this.gravity = Gravity.CENTER_HORIZONTAL
        // Inflating with this as parent attaches the layout's children to this view and returns
        // this view, so the lookups below search those children.
        val root = LayoutInflater.from(context).inflate(R.layout.youth_password_item, this)
        titleView = root.findViewById(R.id.password_title)
        descriptionView = root.findViewById(R.id.password_desc)
        passwordEditText = root.findViewById(R.id.password_edittext)
        nextButton = root.findViewById(R.id.next)
    }

    fun setTitle(titleString: String) {
        titleView?.text = titleString
    }

    fun setDescription(des: String) {
        descriptionView?.text = des
    }

    fun setEditListener(editListener: PasswordInputListener) {
        passwordEditText?.let {
            it.setEditListener(editListener)
        }
    }

    fun setButtonText(buttonString: String) {
        nextButton?.let {
            it.text = buttonString
        }
    }

    fun setButtonClicker(nextClick: View.OnClickListener) {
        nextButton?.let {
            it.setOnClickListener(nextClick)
        }
    }

    /**
     * tipString must contain the youth_appeal string: the color and link spans run from its first
     * occurrence to the end of the tip, so a 20-char tip ending in a 4-char phrase gets spans over
     * 16 to 20.
     */
    fun showAppealTip(tipString: CharSequence, appealListener: AppealClickListener) {
        val dialogContentTextView =
            findViewById<TextView>(R.id.teenager_help)
        dialogContentTextView?.let{
            it.visibility = VISIBLE
            val sb = StringBuilder()
            val text = it.context.resources.getString(R.string.youth_appeal)
            sb.apply {
                append(tipString)
                val color = it.resources.getColor(R.color.guide_appeal_highlight)
                val startIndex = indexOf(text)
                val endIndex = length
                val spannableString = SpannableString(sb)
                spannableString.setSpan(ForegroundColorSpan(color), startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val clickableLinkSpan =
                    ClickableLinkSpan(text, PassWordLineListener(appealListener))
                spannableString.setSpan(clickableLinkSpan, startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // LinkMovementMethod lets the ClickableLinkSpan receive taps; a highlight color of
                // 0 is fully transparent, so the pressed link is not tinted.
                dialogContentTextView.movementMethod = LinkMovementMethod.getInstance()
                dialogContentTextView.highlightColor = INITIAL_VALUE
                dialogContentTextView.text = spannableString
            }
        }
    }

    fun setButtonEnabled(enabled: Boolean) {
        nextButton?.let {
            it.isEnabled = enabled
        }
    }

    fun focusAndShowKeyboard() {
        passwordEditText?.let {
            it.isEnabled = true
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
            val imm =
                it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(it, 0)
        }
    }

    fun requestFocusDelayed() {
        passwordEditText?.let {
            // Runs FocusPasswordRunnable 100 ms later on the field's queue; unlike
            // focusAndShowKeyboard it does not re-enable the field.
            it.postDelayed(FocusPasswordRunnable(this), 100)
        }
    }

    fun getPassWord(): String {
        return passwordEditText?.text.toString().trim()
    }

    /**
     * True once every cell of the password field is filled.
     */
    fun inputSuccess(): Boolean {
        val edit = passwordEditText ?: return false
        // Returns false when the field is absent; with the default length 4, an entry of 1234 is
        // complete and 123 is not.
        return getPassWord().length == edit.passwordLength
    }

    /**
     * Tap target of the appeal link; showAppealTip wraps it in PassWordLineListener inside a
     * ClickableLinkSpan.
     */
    interface AppealClickListener {
        fun onAppealClick()
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }
}
