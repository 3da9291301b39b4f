/*
 * Handles a click on the ad row. When the holder has an ad, it marks the click as coming from
 * outside the button area and reports it with the coordinates that AdTouchPositionListener stored.
 * It then passes the ad to the click handler. When no ad is bound, it does nothing.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder

import android.app.Activity
import android.view.View
import com.vivo.vreader.novel.ad.AdClickHandler
import com.vivo.vreader.novel.ad.AdReportWorker

class AdReportClickListener(private val holder: AdViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.adObject?.let { adObject ->
            adObject.isFromButtonClickArea = false
            // 上报点击数据
            AdReportWorker.getInstance().reportViewClick(
                adObject, holder.touchPosition,
                holder.rawTouchPosition, holder.itemView, 5
            )
            // The item view's context is cast to Activity, so the holder must be inflated from an
            // activity context or the cast throws.
            AdClickHandler.handleAdClick(
                holder.itemView.context as Activity, adObject, "BOOKSTORE_READER", 22, 9
            )
        }
    }
}
