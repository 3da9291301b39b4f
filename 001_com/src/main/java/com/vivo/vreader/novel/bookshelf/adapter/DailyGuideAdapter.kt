/*
 * Shows a list of daily recommended book cards mixed with "more" rows. Each BookItem's type
 * chooses the holder: type 1 gives a book card, and any other type gives a more row. A card's
 * listeners are attached once, when its holder is created. They look up the item through
 * adapterPosition at click time, so they follow items that have moved. The add button reports an
 * event and inserts the book through DailyBookCache, whose result reaches the main thread through
 * DailyBookCallback. The read button reports an event and opens ReaderActivity. The first bind
 * calls callback.onFirstBind once.
 */
package com.vivo.vreader.novel.bookshelf.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.R
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.skin.skin.utils.SkinColorFilters
import com.vivo.vreader.novel.bookshelf.adapter.bean.BookItem
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBook
import com.vivo.vreader.novel.bookshelf.adapter.dailyholder.BookItemViewHolder
import com.vivo.vreader.novel.bookshelf.adapter.dailyholder.FirstActionClickListener
import com.vivo.vreader.novel.bookshelf.adapter.dailyholder.MoreViewHolder
import com.vivo.vreader.novel.bookshelf.adapter.dailyholder.SecondActionClickListener
import com.vivo.vreader.novel.bookshelf.adapter.dailyholder.ThirdActionClickListener
import com.vivo.vreader.novel.bookshelf.mvp.model.DailyBookCache
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.novel.reader.activity.ReaderActivity
import com.vivo.vreader.novel.reader.model.ChapterInfo
import com.vivo.vreader.novel.utils.NovelUtils
import java.util.HashMap

class DailyGuideAdapter(val context: Context, val callback: DailyGuideCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The flag is only ever cleared, so onFirstBind fires once for the life of this adapter, even
     * if items is later replaced.
     */
    private var firstBind: Boolean = true
    /**
     * Callers edit this list directly. An item with type 1 must be a DailyBook, or the cast in
     * onBindViewHolder throws ClassCastException.
     */
    val items: MutableList<BookItem> = ArrayList()

    interface DailyGuideCallback {
        fun onFirstBind()
    }

    /**
     * The click callbacks need this check because adapterPosition can be RecyclerView.NO_POSITION
     * (-1) or stale once items change.
     */
    fun isValidPosition(position: Int): Boolean {
        return position in 0 until items.size
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // An out-of-range position returns -1, and onCreateViewHolder turns that into a more row.
        return if (position in 0 until items.size) items[position].type else -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The flag is cleared before the callback, so a bind triggered from inside onFirstBind
        // does not fire it again. It fires before any item has been bound.
        if (firstBind) {
            firstBind = false
            callback.onFirstBind()
        }
        if (holder is BookItemViewHolder) {
            val item = items[position]
            val book = item as DailyBook
            // All skin colors and drawables are applied again on every bind, so a recycled holder
            // picks up the current skin after a theme switch.
            holder.itemView.background = SkinHelper.getDrawable(R.drawable.bg_daily_book)
            holder.btDivider.setBackgroundColor(SkinHelper.getColor(R.color.novel_daily_divide))
            holder.stateDivider.setBackgroundColor(SkinHelper.getColor(R.color.novel_daily_divide))
            holder.authorDivider.setBackgroundColor(SkinHelper.getColor(R.color.novel_daily_divide))
            holder.lineView.setBackgroundColor(SkinHelper.getColor(R.color.novel_daily_divide))
            holder.bookName.setTextColor(SkinHelper.getColor(R.color.novel_text_main))
            holder.description.setTextColor(SkinHelper.getColor(R.color.novel_text_main))
            holder.readButton.setTextColor(SkinHelper.getColor(R.color.novel_text_main))
            holder.author.setTextColor(SkinHelper.getColor(R.color.novel_text_second))
            holder.state.setTextColor(SkinHelper.getColor(R.color.novel_text_second))
            holder.wordCount.setTextColor(SkinHelper.getColor(R.color.novel_text_second))
            holder.label1.setTextColor(SkinHelper.getColor(R.color.novel_text_second))
            holder.label2.setTextColor(SkinHelper.getColor(R.color.novel_text_second))
            holder.label3.setTextColor(SkinHelper.getColor(R.color.novel_text_second))
            holder.label4.setTextColor(SkinHelper.getColor(R.color.novel_text_second))

            holder.label1.background = SkinHelper.getDrawable(R.drawable.bg_novel_category)
            holder.label2.background = SkinHelper.getDrawable(R.drawable.bg_novel_category)
            holder.label3.background = SkinHelper.getDrawable(R.drawable.bg_novel_category)
            holder.label4.background = SkinHelper.getDrawable(R.drawable.bg_novel_category)

            holder.bookShadow.background = SkinHelper.getDrawable(R.drawable.bookshelf_book_bottom_shadow)
            holder.bookBg.background = SkinHelper.getDrawable(R.drawable.novel_banner_book_pic_bg)

            // The add button uses the main text color while the book is not on the shelf and the
            // secondary color once it is.
            if (!book.addShelf) {
                holder.addShelfButton.setTextColor(SkinHelper.getColor(R.color.novel_text_main))
            } else {
                holder.addShelfButton.setTextColor(SkinHelper.getColor(R.color.novel_text_second))
            }

            SkinColorFilters.applyCurrentImageFilter(holder.bookCover)
            val request = ImageLoadRequest<com.bumptech.glide.request.target.Target<Any>>().apply {
                context = AdSdkUtils.getCoreContext()
                url = book.cover
                placeholderResId = R.drawable.ic_bookshelf_cover_default
                errorResId = R.drawable.ic_bookshelf_cover_default
                imageView = holder.bookCover
            }
            ImageLoadHelper.loadImage(request)
            holder.wordCount.text = NovelUtils.getStatText(0, book.wordCount)

            holder.bookName.text = book.title
            holder.author.text = book.author
            holder.description.text = book.description

            // 作品状态：0-连载中；1-完结
            holder.state.text = SkinHelper.getText(if (book.state == 1) R.string.novel_over else R.string.serialise)

            holder.addShelfButton.text = SkinHelper.getText(if (book.addShelf) R.string.on_book_shelf else R.string.add_book_shelf)

            // A null label string is turned into an empty one, so the isEmpty check and split
            // below never see null.
            var category = book.categoryLabel
            if (category == null) {
                category = ""
            }

            // All four labels are hidden first because holders are recycled, and without this a
            // previous book's extra labels would stay visible. For example, "a,b" then shows only
            // label1 and label2.
            holder.label1.visibility = View.GONE
            holder.label2.visibility = View.GONE
            holder.label3.visibility = View.GONE
            holder.label4.visibility = View.GONE
            if (!TextUtils.isEmpty(category)) {
                val labels = category.split(",")
                // split on a non-empty string always returns at least one element, so label1
                // appears whenever there is any category. Entries from the fifth onward are
                // dropped.
                if (labels.isNotEmpty()) {
                    holder.label1.visibility = View.VISIBLE
                    holder.label1.setText(labels[0])
                }
                if (labels.size > 1) {
                    holder.label2.visibility = View.VISIBLE
                    holder.label2.setText(labels[1])
                }
                if (labels.size > 2) {
                    holder.label3.visibility = View.VISIBLE
                    holder.label3.setText(labels[2])
                }
                if (labels.size > 3) {
                    holder.label4.visibility = View.VISIBLE
                    holder.label4.setText(labels[3])
                }
            }
        } else if (holder is MoreViewHolder) {
            // The more row only needs its text color refreshed for the current skin.
            holder.moreTextView.setTextColor(SkinHelper.getColor(R.color.novel_text_second))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 1 is a book card, anything else is the "more" row
        if (viewType == 1) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_daily_guide_book, parent, false)
            val holder = BookItemViewHolder(view)

            // One callback object is built for each holder. It closes over that holder, not over a
            // position, so each click resolves its own position.
            val callBack = object : BookItemViewHolder.ActionCallback {
                override fun onPrimaryAction() {
                    // The position is read at click time, not at creation, so it points at
                    // whatever item the holder currently shows.
                    val position = holder.adapterPosition
                    if (!isValidPosition(position)) {
                        return
                    }
                    val item = items[position]
                    if (item !is DailyBook) {
                        return
                    }
                    // A book already on the shelf makes the add action do nothing, with no report
                    // and no insert.
                    if (!item.addShelf) {
                        val reportBody = HashMap<String, String>()
                        reportBody["novel_id"] = item.bookId
                        // click_area "0" marks the add-to-shelf action, and the read action below
                        // reports "1" under the same event id.
                        reportBody["click_area"] = "0"
                        NovelReaderUtils.reportEvent("470|001|01|216", reportBody)
                        VivoLog.debug("DailyGuideAdapter", "bookId ${item.bookId}")
                        DailyBookCache.insertDailyBook(item, DailyBookCallback())
                    }
                }

                override fun onSecondaryAction() {
                    val position = holder.adapterPosition
                    if (!isValidPosition(position)) {
                        return
                    }
                    val item = items[position]
                    if (item !is DailyBook) {
                        return
                    }
                    VivoLog.debug("DailyGuideAdapter", "bookId ${item.bookId}")
                    val reportBody = HashMap<String, String>()
                    reportBody["novel_id"] = item.bookId
                    reportBody["click_area"] = "1"
                    NovelReaderUtils.reportEvent("470|001|01|216", reportBody)

                    // The reader is opened with only the book id and fixed pageCount and
                    // chapterSize values, not data from the item.
                    val chapterInfo = ChapterInfo.ChapterInfoBuilder().apply {
                            bookId = item.bookId
                            pageCount = 21
                            chapterSize = 8
                        }.build()
                    ReaderActivity.startReader(context, chapterInfo)
                }
            }
            // The card, the read button and the add button each get their own listener class
            // wrapping the same callback. Which action each one triggers is decided inside those
            // classes.
            holder.itemView.setOnClickListener(ThirdActionClickListener(callBack))
            holder.readButton.setOnClickListener(SecondActionClickListener(callBack))
            holder.addShelfButton.setOnClickListener(FirstActionClickListener(callBack))
            return holder
        } else {
            // Any viewType other than 1, including the -1 returned for a bad position, inflates
            // the more row.
            val view = LayoutInflater.from(context).inflate(R.layout.item_daily_more, parent, false)
            return MoreViewHolder(view)
        }
    }
}
