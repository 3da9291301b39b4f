/*
 * A shelf grid cell that reacts to the base holder's selection callbacks. onSelected shows the
 * mask and check icon, scales the cell up to 110% and marks its position in the adapter.
 * onDeselected refreshes the row and restores normal scale. It then marks the position again,
 * clears selectionTouched and passes the adapter's items to the content fragment's removeBooks.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.novel.bookshelf.adapter.BookshelfListAdapter
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfContentFragment
import com.vivo.vreader.novel.ui.base.NovelBaseViewHolder

/**
 * The nullable adapter argument is asserted with !!, so constructing with null throws.
 */
open class BookShelfItemViewHolder(adapter: BookshelfListAdapter?, view: View?) :
    NovelBaseViewHolder<BookshelfListAdapter>(adapter!!, view) {

    var selectIcon: ImageView = itemView.findViewById(R.id.iv_select)
    var maskView: View = itemView.findViewById(R.id.iv_book_mask)
    var bookName: TextView = itemView.findViewById(R.id.tv_book_name)
    var bookBg: ImageView = itemView.findViewById(R.id.iv_book_bg)
    var bookCover: ImageView = itemView.findViewById(R.id.iv_book)
    var labelIcon: ImageView = itemView.findViewById(R.id.tv_label)
    @JvmField
    var adapter: BookshelfListAdapter? = adapter
    val bgLayout: ViewGroup = itemView.findViewById(R.id.rl_book_bg)
    val recordDesc: TextView = itemView.findViewById(R.id.tv_book_record_desc)


    override fun onDeselected() {
        // adapterPosition is negative while the holder is not bound to a position, and the row
        // refresh is skipped in that case.
        val position = adapterPosition
        if (position >= 0) {
            // Any exception from the refresh is swallowed, so the scale reset and adapter update
            // below still run.
            try {
                val adapter1 = item
                if (adapter1 != null) {
                    adapter1.notifyItemChanged(position)
                }
            } catch (e: Exception) {
            }
        }
        // Scale 1.0 undoes the 1.1 applied in onSelected.
        val xScale = 1.0f
        val yScale = 1.0f
        itemView.scaleX = xScale
        itemView.scaleY = yScale

        adapter?.apply {
            selectBookAt(position)
            selectionTouched = false
            val callback = viewCallback
            if (callback != null) {
                // viewCallback is cast to BookshelfContentFragment, so any other callback type
                // throws ClassCastException here.
                val books = items
                (callback as BookshelfContentFragment).removeBooks(books)
            }
        }
    }

    override fun onSelected() {
        val position = adapterPosition
        val maskView: View = this.maskView
        maskView.visibility = View.VISIBLE
        // Drawables come from SkinHelper so the mask and icon follow the current skin.
        maskView.background = SkinHelper.getDrawable(R.drawable.novel_bookshelf_select_mask)

        selectIcon.visibility = View.VISIBLE
        selectIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.ic_bookshelf_select))

        // A scale of 1.1 grows a 100 px cell to 110 px around its pivot, which is the view centre
        // by default.
        val xScale = 1.1f
        val yScale = 1.1f
        itemView.scaleX = xScale
        itemView.scaleY = yScale
        adapter?.selectBookAt(position)
    }
}
