/*
 * Holds an ad row's views and the state that the ad listeners share: the bound ad, the last touch
 * coordinates and a popup that is built on demand. AdTouchPositionListener writes the touch arrays
 * before AdReportClickListener reads them. ShowAvoidPopClickListener fills popupView and
 * popupWindow, and the Avoid listeners dismiss that window.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.R
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest
import com.vivo.vreader.novel.ad.AdObject
import com.vivo.vreader.novel.common.BrowserPopUpWindow
import com.vivo.vreader.novel.reader.NovelReaderUtils

class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    var adImage: ImageView = itemView.findViewById(R.id.iv_ad)
    var appIcon: ImageView = itemView.findViewById(R.id.iv_app_icon)
    var adName: TextView = itemView.findViewById(R.id.tv_ad_name)
    var closeButton: View = itemView.findViewById(R.id.iv_book_shelf_ad_close)
    val imageList = HashSet<Int>()

    /**
     * Null means no ad is bound; the reporting, dislike and why listeners skip their work, and the
     * popup listener removes the item instead.
     */
    var adObject: AdObject? = null
    /**
     * Exposed as plain fields for Java callers; index 0 holds x and index 1 holds y.
     */
    @JvmField
    val rawTouchPosition = IntArray(2) // 上报用
    @JvmField
    val touchPosition = IntArray(2) // 上报用

    var popupView: View? = null
    var popupWindow: BrowserPopUpWindow? = null

    // 加载广告图
    fun loadAdImage(adImageUrl: String?, imageView: ImageView?, radius: Int) {
        // Rounds the target's outline first so the loaded image is clipped to the radius; the same
        // no-ad banner shows while loading and on failure, and loading uses the ad SDK's core
        // context.
        NovelReaderUtils.setRoundOutline(imageView, radius)
        ImageLoadRequest<com.bumptech.glide.request.target.Target<Any>>().apply {
            this.context = AdSdkUtils.getCoreContext()
            this.url = adImageUrl
            this.placeholderResId = R.drawable.novel_shelf_banner_no_ad
            this.errorResId = R.drawable.novel_shelf_banner_no_ad
            this.imageView = imageView
            ImageLoadHelper.loadImage(this)
        }
    }
}
