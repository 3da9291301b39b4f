/*
 * Inflates a title, description and enter-button layout into this vertical, centered container.
 * Its setters fill the texts and attach the click handler, looking up each child view by id on
 * every call.
 */
package com.vivo.vreader.teenager.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.vreader.R

class TeenagerIgnoreView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        this.orientation = VERTICAL
        this.gravity = Gravity.CENTER_HORIZONTAL
        LayoutInflater.from(getContext()).inflate(R.layout.teenager_time_over_layout, this)
    }

    fun setTitle(title: String) {
        // The inflated layout must contain each looked-up id, since the result is used without a
        // null check.
        findViewById<TextView>(R.id.teenager_title).text = title
    }

    fun setDesc(desc: String) {
        findViewById<TextView>(R.id.teenager_desc).text = desc
    }

    fun setButtonClick(clickListener: View.OnClickListener) {
        // The wrapper forwards each click unchanged to the given listener.
        findViewById<TextView>(R.id.teenager_enter)
            .setOnClickListener(ClickListenerWrapper(clickListener))
    }
}
