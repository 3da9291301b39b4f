/*
 * Drives the daily-picks carousel of a GuideReadView. It sizes each card from skin dimensions,
 * inflates the card views and binds the cover images. As each card animates in, it updates the
 * holder's title and description and the cached played flags. Cover and text binding both read
 * books by index and skip any index at or beyond its size. This matters because getCount reports
 * at least two items even when fewer books exist.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.R
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.skin.skin.utils.SkinColorFilters
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBook
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBookGroup
import com.vivo.vreader.novel.bookshelf.mvp.model.DailyBookCache
import com.vivo.vreader.novel.bookshelf.view.GuideReadView
import com.vivo.vreader.novel.utils.GeneralUtils
import com.vivo.vreader.novel.widget.RoundImageView

/**
 * @Description: 每日精选需要展示的图片view
 */
class DailyBookBannerAdapter(private val holder: DailyBookHolder,
                             private val books: MutableList<DailyBook?>,
                             private val group: DailyBookGroup?
) : GuideReadView.BannerAdapter {

    override fun getItemWidth(): Int {
        return SkinHelper.getDimensionPixelOffset(R.dimen.novel_daily_card_w)
    }

    override fun getItemHeight(): Int {
        return SkinHelper.getDimensionPixelOffset(R.dimen.novel_daily_card_h)
    }

    /**
     * The card is reset to the default cover before anything else. A reused view therefore never
     * shows a stale cover while loading, or when the index has no book. The load request then uses
     * the same default as its placeholder and error image.
     */
    override fun layoutItem(index: Int, view: View) {
        if (null != view) {
            val books = books
            view.setBackground(SkinHelper.getDrawable(R.drawable.novel_banner_book_pic_bg))
            val bookPic = view.findViewById<RoundImageView>(R.id.iv_book)
            if (bookPic == null) {
                return
            }
            SkinColorFilters.applyCurrentImageFilter(bookPic)
            bookPic.setImageDrawable(SkinHelper.getDrawable(R.drawable.ic_bookshelf_cover_default))
            // Indices past the real books keep the default cover. For example, with one book
            // getCount reports 2, so index 1 lands here and gets no load.
            if (index < books.size) {
                val loadRequest = ImageLoadRequest<com.bumptech.glide.request.target.Target<Any>>()
                loadRequest.context = AdSdkUtils.getCoreContext()
                loadRequest.url = books.get(index)?.cover
                loadRequest.placeholderResId = R.drawable.ic_bookshelf_cover_default
                loadRequest.errorResId = R.drawable.ic_bookshelf_cover_default
                loadRequest.imageView = bookPic
                ImageLoadHelper.loadImage(loadRequest)
            }
        }
    }

    /**
     * Runs each time the carousel brings a card into view. It copies that book's title and state
     * or category text into the shared holder views, then records the book as played.
     */
    override fun onItemAnimated(index: Int, view: View) {
        val bookCount = books.size
        if (bookCount > index) {
            holder.bookName.text = books.get(index)?.title
            holder.recordDesc.text = books.get(index)?.let { holder.buildRecordDesc(it) }
            //在轮播过程中播放到第几个，同步更新缓存的剧情状态
            val book = books.get(index)
            if (book != null) {
                // The played flags are kept on the group's list as trimmed by limitToThirty, not
                // on the carousel's own list.
                val dailyBookList =
                    DailyBookCache.limitToThirty(group!!.books as MutableList<DailyBook?>) as List<DailyBook>
                if (!GeneralUtils.isListEmpty(dailyBookList)) {
                    var playIndex = 0
                    // Looks up the animated book by bookId. If it is not found, playIndex stays 0
                    // and the call is handled like the first card.
                    for (listCount in 0 until dailyBookList.size) {
                        if (TextUtils.equals(dailyBookList[listCount].bookId, book.bookId)) {
                            playIndex = listCount
                            break
                        }
                    }
                    //第一次轮播（第一个卡片）将30个剧情默认设置成未播放过的状态
                    if (playIndex == 0) {
                        for (book1 in dailyBookList) {
                            book1.hasPlayed = false
                        }
                    }
                    //将当前播放的内容设置成已播放状态
                    dailyBookList[playIndex].hasPlayed = true
                    // The cache is then refilled from the group's whole book list, not from the
                    // trimmed one.
                    DailyBookCache.dailyBookList.clear()
                    DailyBookCache.dailyBookList.addAll(group.books)
                }
            }
        }
    }

    override fun createItemView(index: Int): View {
        return LayoutInflater.from(holder.guideReadView.context)
            .inflate(R.layout.item_daily_book_card, holder.guideReadView, false)
    }

    override fun getCount(): Int {
        val bookCount = books.size
        // With 0 or 1 book this returns 2, and with 5 books it returns 5.
        return if (bookCount < 2) 2 else bookCount //少于2个时按2个计算
    }
}
