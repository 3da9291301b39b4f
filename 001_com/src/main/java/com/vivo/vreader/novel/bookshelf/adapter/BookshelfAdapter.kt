/*
 * Binds a nullable list of BookInfoBean into RecyclerView rows that show a cover, title, score,
 * description and a joined meta line. The books and callback fields are plain public vars, so
 * assigning books does not refresh the list by itself. Each bind attaches a new BookClickListener,
 * and that listener routes the click to callback with the bound position.
 */
package com.vivo.vreader.novel.bookshelf.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.R
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.skin.skin.utils.SkinColorFilters
import com.vivo.vreader.common.utils.AppConfig
import com.vivo.vreader.common.utils.VivoFontHelper
import com.vivo.vreader.novel.utils.NovelUtils
import com.vivo.vreader.sp.inner.FontManager
import com.vivo.vreader.teenager.reader.model.BookInfoBean

class BookshelfAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A null value counts as zero items, so nothing binds until a list is assigned.
     */
    var books: List<BookInfoBean>? = null
    var callback: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BookViewHolder(LayoutInflater.from(context).inflate(R.layout.item_basic_book, parent, false))
    }

    override fun getItemCount(): Int {
        return books?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast runs before the empty check, and it holds only because onCreateViewHolder
        // always builds a BookViewHolder.
        val viewHolder = holder as BookViewHolder
        if (AppConfig.isEmpty(books)) {
            return
        }
        // This relies on position being below books.size, which getItemCount guarantees for the
        // list the view was laid out with.
        val book = books!![position]
        SkinColorFilters.applyCurrentImageFilter(viewHolder.cover)
        // Both the placeholder and the error image use the default cover, so a missing or failed
        // URL still shows a cover.
        val request = ImageLoadRequest<com.bumptech.glide.request.target.Target<Any>>().apply {
            context = AdSdkUtils.getCoreContext()
            url = book.cover
            placeholderResId = R.drawable.ic_bookshelf_cover_default
            errorResId = R.drawable.ic_bookshelf_cover_default
            imageView = viewHolder.cover

        }
        ImageLoadHelper.loadImage(request)

        viewHolder.title.text = book.title
        VivoFontHelper.applyFont(viewHolder.title, 55, Typeface.DEFAULT)

        viewHolder.score.typeface = FontManager.getInstance().getNumberFont()
        // The score is shown with exactly one decimal in the default locale, so 7.0 is shown as
        // "7.0".
        viewHolder.score.text = String.format("%.1f", book.score)

        viewHolder.desc.text = book.description

        val sb = StringBuilder()
        sb.append(book.author)

        // The label is the second comma entry when there is one, otherwise the first:
        // "urban,romance" gives "romance" and "fantasy" gives "fantasy".
        var label = ""
        if (!TextUtils.isEmpty(book.categoryLabel)) {
            val cates = book.categoryLabel.split(",")
            label = if (cates.size > 1) cates[1] else cates[0]
        }
        if (!TextUtils.isEmpty(label)) {
            sb.append("·")
            sb.append(label)
        }
        // A state of 0 shows the writing text and any other value shows finished. With no label,
        // the line reads like "author·finished·<word count>", with no empty separator.
        sb.append("·").append(SkinHelper.getString(if (book.state == 0) R.string.reader_intro_writing else R.string.reader_intro_finish))
                .append("·")
                .append(NovelUtils.getStatText(0, book.wordCount))

        viewHolder.label.text = sb

        // The listener captures this bind's position and replaces any listener left from an
        // earlier bind of this recycled view.
        viewHolder.itemView.setOnClickListener(BookClickListener(this, position))
    }

    inner class BookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.iv_book)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val score: TextView = itemView.findViewById(R.id.tv_score)
        val desc: TextView = itemView.findViewById(R.id.tv_desc)
        val label: TextView = itemView.findViewById(R.id.tv_label)

    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
