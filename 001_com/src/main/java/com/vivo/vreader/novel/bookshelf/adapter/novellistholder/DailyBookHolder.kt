/*
 * Holds the views of the daily-picks row: the GuideReadView carousel, the title, the description
 * text and the mask. DailyBookBannerAdapter writes into the title and description on every card
 * change, and calls buildRecordDesc to build the description text.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBook
import com.vivo.vreader.novel.bookshelf.view.GuideReadView

/**
 * @Description: 每日精选holder
 */
class DailyBookHolder : RecyclerView.ViewHolder {

    val guideReadView: GuideReadView
    val bookName: TextView
    val recordDesc: TextView
    val bookMask: View
    constructor(itemView: View) : super(itemView) {
        bookName = itemView.findViewById(R.id.tv_book_name)
        bookMask = itemView.findViewById(R.id.iv_book_mask)
        guideReadView = itemView.findViewById(R.id.grv_daily)
        val bookShadow = itemView.findViewById<ImageView>(R.id.book_shadow)
        recordDesc = itemView.findViewById(R.id.tv_book_record_desc)
    }

    //书籍状态+分类标签
    fun buildRecordDesc(book: DailyBook): String {
        // State 0 picks the in-progress string, and any other value picks the finished string. A
        // comma-separated categoryLabel then adds its second entry, or its first entry if there is
        // only one. For example, state 0 with "a,b" gives the in-progress text + "·b".
        var str = SkinHelper.getString(
            if (book.state == 0) R.string.reader_intro_writing else R.string.reader_intro_finish
        )
        if (!TextUtils.isEmpty(book.categoryLabel)) {
            val cateSet = book.categoryLabel.split(",".toRegex())
                .toTypedArray()
            if (cateSet.size > 1) {
                str = "$str·" + cateSet[1]
            } else if (cateSet.size > 0) {
                str = "$str·" + cateSet[0]
            }
        }
        return str
    }
}
