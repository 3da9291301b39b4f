/*
 * Opens the anti-mistouch popup beside the ad's close button; with no ad bound, the click removes
 * the row at once. The popup view is inflated once per holder, and its three options are wired to
 * the Why, Close and Dislike listeners, which share this holder and removal callback. A new window
 * wraps that view on every click and is stored in the holder so those listeners can dismiss it.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder

import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vivo.vreader.R
import com.vivo.vreader.novel.common.BrowserPopUpWindow

class ShowAvoidPopClickListener(
    private val holder: AdViewHolder,
    private val removeListener: () -> Void?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (holder.adObject != null) {
            // The view is reused on later clicks, so the option listeners are attached only once.
            if (holder.popupView == null) {
                holder.popupView = LayoutInflater.from(holder.itemView.context).inflate(
                    R.layout.novel_book_shelf_ad_pop_layout,
                    null
                ) as ViewGroup
                holder.popupView?.apply {
                    //了解为什么
                    findViewById<View>(R.id.avoid_why_ad_show)?.setOnClickListener(
                        AvoidWhyAdClickListener(holder)
                    )
                }
                holder.popupView?.apply {
                    //关闭广告
                    findViewById<View>(R.id.avoid_close_current_ad)?.setOnClickListener(
                        AvoidCloseClickListener(removeListener, holder)
                    )
                }

                holder.popupView?.apply {
                    //不感兴趣
                    findViewById<View>(R.id.avoid_dislike)?.setOnClickListener(
                        AvoidDislikeClickListener(holder, removeListener)
                    )
                }

            }

            holder.popupWindow = BrowserPopUpWindow(
                holder.popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )

            holder.popupWindow?.apply {
                isOutsideTouchable = false
                isFocusable = true
                // A ColorDrawable with colour 0 is fully transparent, so only the inflated layout
                // is visible.
                setBackgroundDrawable(ColorDrawable(0))
                // Measuring with UNSPECIFIED and a size of 0 lets the view report its natural size
                // before it is shown.
                val widthSpec = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )
                val heightSpec = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )


                holder.popupView!!.measure(
                    widthSpec,
                    heightSpec
                )
                holder.popupView!!.isFocusable = false
                // With START gravity in a left-to-right layout, an x offset of minus the measured
                // width ends the popup at the anchor's left edge: a 300 px popup starts 300 px
                // left of the close button.
                showAsDropDown(
                    holder.closeButton,
                    -holder.popupView!!.measuredWidth,
                    0,
                    Gravity.START
                )
                // After the window is shown, the system UI flags on its content are reset, and
                // update() applies the focus change to the showing window.
                contentView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                isFocusable = true
                update()
            }

        } else {
            removeListener()
        }

    }
}
