/*
 * Draws a fixed number of equally wide cells, each with a bottom underline, the typed character
 * centered in it, and a blinking red cursor in the next empty cell, in place of the usual EditText
 * text. Input is capped at passwordLength characters by a length filter, and each text change
 * reports the trimmed text to the PasswordInputListener as complete or incomplete. While attached,
 * a coroutine in the hosting activity's lifecycle scope toggles the cursor alpha every second and
 * redraws; detaching cancels it.
 */
package com.vivo.vreader.teenager.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PasswordEditText : AppCompatEditText {

    /**
     * Read once by the constructor's length filter and again on every draw, so changing it later
     * alters the cell count but not the input cap.
     */
    @JvmField
    var passwordLength = 4

    @JvmField
    var itemSpacing: Float = AdSdkUtils.dipToPx(8f)

    @JvmField
    var editListener: PasswordInputListener? = null

    @JvmField
    var underlinePaint: Paint? = null

    @JvmField
    var textPaint: Paint? = null

    @JvmField
    var cursorPaint: Paint? = null

    /**
     * Handle to the pending blink tick; it is cancelled before each relaunch and on detach so one
     * loop runs at a time.
     */
    private var cursorJob: Job? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        isSingleLine = true
        isFocusable = true
        // Hides the text selection handle with a transparent resource; below Android Q the private
        // TextView field is set by reflection, and any failure is printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextSelectHandle(R.color.transparent)
        }
        else {
            try {
                val field = TextView::class.java.getDeclaredField("mTextSelectHandleRes")
                field.isAccessible = true
                field.set(this, R.color.transparent)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
        filters = arrayOf(InputFilter.LengthFilter(passwordLength))
        underlinePaint = Paint().apply {
            color = SkinHelper.getColor(R.color.pass_word_underline_color)
            style = Paint.Style.FILL
            strokeWidth = AdSdkUtils.dipToPx(1f)
        }
        textPaint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.BLACK
            textSize = AdSdkUtils.dipToPx(22f)
            strokeWidth = AdSdkUtils.dipToPx(3f)
            typeface = Typeface.DEFAULT_BOLD
        }
        cursorPaint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.RED
            typeface = Typeface.DEFAULT_BOLD
            strokeWidth = AdSdkUtils.dipToPx(3f)
        }
        isFocusableInTouchMode = true
    }

    private fun getContentItemWidth(): Float {
        // Example: width 300 px, spacing 24 px and four cells give (300 - 3 × 24) / 4 = 57 px per
        // cell.
        return (width - (passwordLength - 1) * itemSpacing) / passwordLength
    }

    private fun getTextHeight(): Float {
        val fm = paint.fontMetrics
        return fm.bottom - fm.top
    }

    fun computeBaseline(paint: Paint, centerY: Float): Float {
        val fontMetrics = paint.fontMetrics
        // Centers the glyph box on centerY: with top -20, bottom 5 and centerY 50, it returns 12.5
        // - 5 + 50 = 57.5.
        return (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + centerY
    }

    /**
     * The context must be a FragmentActivity. The cursor alpha flips every second, and the loop
     * stops when the view is detached or that activity's lifecycle scope is cancelled.
     */
    fun invalidateCursor() {
        val activity = context as FragmentActivity
        val lifecycleScope = activity.lifecycleScope
        cursorJob?.cancel()
        cursorJob = lifecycleScope.launch(Dispatchers.Main) {
            cursorPaint?.let {
                it.alpha = if (it.alpha == 0) 255 else 0
                invalidate()
            }
            delay(1000)
            // Each tick calls this again, cancelling the finishing coroutine and launching the
            // next, so cursorJob always holds the upcoming tick.
            invalidateCursor()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        invalidateCursor()
    }

    override fun onDetachedFromWindow() {
        cursorJob?.cancel()
        cursorJob = null
        super.onDetachedFromWindow()
    }

    /**
     * super.onDraw is not called, so only the underlines, characters and cursor drawn here appear.
     */
    override fun onDraw(canvas: Canvas) {
        underlinePaint?.let { drawContentUnderline(canvas, it) }
        textPaint?.let { drawText(canvas, it) }
        cursorPaint?.let { drawCursor(canvas, it) }
    }

    private fun drawContentUnderline(canvas: Canvas, paint: Paint) {
        val text = text.toString().trim()
        for (i in 0 until passwordLength) {
            val startX = i * getContentItemWidth() + i * itemSpacing
            val endX = startX + getContentItemWidth()
            // 0f / 2 is zero, so y equals height and each underline lies on the bottom edge.
            val y = height - 0f / 2
            canvas.drawLine(startX, y, endX, y, paint)
        }
    }

    private fun drawText(canvas: Canvas, paint: Paint) {
        val centerY = height/2f
        val text = text.toString().trim()
        val baseline = computeBaseline(paint, centerY)
        for (i in text.indices) {
            // Cell i is centered at i × (cell + spacing) + cell / 2, for example 1 × 81 + 28.5 =
            // 109.5 with the widths above; half the glyph width is then subtracted.
            val centerXItem = i * getContentItemWidth() + (i * itemSpacing + getContentItemWidth()/2)
            canvas.drawText(text[i].toString(), centerXItem-paint.measureText(text[i].toString())/2, baseline, paint)
        }
    }

    /**
     * 计算光标位置
     */
    private fun drawCursor(canvas: Canvas, paint: Paint) {
        val text = text.toString().trim()
        // The cursor sits at the center of cell index text.length, the first empty cell.
        val cursorPos = getContentItemWidth()/2 + text.length*itemSpacing + text.length*getContentItemWidth()
        val centerY = height/2f
        val baseline = computeBaseline(paint,centerY)
        // Cursor height comes from the view's own paint metrics, not cursorPaint.
        val textHeight = getTextHeight()/2f
        canvas.drawLine(cursorPos, baseline - textHeight,cursorPos,baseline+textHeight, paint)
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        val inputText = text.toString().trim()
        editListener?.let {
            // Fires on every change, deletions included; only a trimmed length equal to
            // passwordLength counts as complete.
            if (inputText.length == passwordLength) {
                it.onPasswordComplete(inputText)
            }
            else {
                it.onPasswordIncomplete(inputText)
            }
        }
    }

    fun setEditListener(editListener: PasswordInputListener) {
        this.editListener = editListener
    }

}
