/*
 * Forwards each click, including a null view, unchanged to the wrapped listener.
 */
package com.vivo.vreader.teenager.view

import android.view.View

class ClickListenerWrapper(private val mListener: View.OnClickListener) : View.OnClickListener {
    override fun onClick(view: View?) {
        mListener.onClick(view)
    }
}
