/*
 * Closes the popup and, if an ad is bound, opens the ad declaration page with its URL and id; the
 * item context must be an Activity for the cast.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder

import android.app.Activity
import android.view.View
import com.vivo.ad.adsdk.view.dislike.DislikeUtils

/**
 * 防误触弹窗，点击了解为什么跳转至广告声明页
 */


class AvoidWhyAdClickListener(private val holder: AdViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.popupWindow?.dismiss()
        holder.adObject?.let { adObject ->
            DislikeUtils.jumpToReasonPage(holder.itemView.context as Activity, adObject.adDeclareUrl, adObject.adUuid)
        }
    }
}
