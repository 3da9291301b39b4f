/*
 * Removes the ad through the supplied callback, then dismisses the holder's popup if one exists.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder

import android.view.View

/**
 * 防误触弹窗，关闭广告
 */
class AvoidCloseClickListener(
    private val removeListener: () -> Void?,
    private val holder: AdViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        removeListener()
        holder.popupWindow?.dismiss()
    }

}
