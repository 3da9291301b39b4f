/*
 * Handles "not interested" in the ad popup. It closes the popup, then tags the close button with a
 * position and the ad item. It runs a dislike feedback listener on that button, and the listener's
 * callback clears the shelf manager's ad and removes the row.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder

import android.view.View
import com.vivo.vreader.R
import com.vivo.vreader.novel.ad.AdItem
import com.vivo.vreader.novel.ad.BookShelfAdManager
import com.vivo.vreader.novel.reader.presenter.ad.DislikeFeedbackClickListener

/**
 * 防误触弹窗，不感兴趣
 */

class AvoidDislikeClickListener(
    private val holder: AdViewHolder,
    private val removeListener: () -> Void?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The popup is dismissed first, even when no ad is bound.
        holder.popupWindow?.dismiss()
        holder.adObject?.let { adObject ->
            holder.closeButton.setTag(R.id.tag_reader_ad_position, 3)
            holder.closeButton.setTag(R.id.tag_reader_ad_item, AdItem("ad_type_cpc", adObject))

            DislikeFeedbackClickListener(holder.itemView.context, 1).apply {
                dislikeCallback = {
                    BookShelfAdManager.getInstance().adObject = null
                    removeListener()
                }
            }.onClick(holder.closeButton)
        }
    }

}
