/*
 * Holds the views of one book row in a RecyclerView, each looked up by id once when the holder is
 * built, so binding code can fill cover, texts, labels and buttons without repeated lookups.
 * ActionCallback is the target that the click listeners in this package forward to.
 */
package com.vivo.vreader.novel.bookshelf.adapter.dailyholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.vreader.R
import com.vivo.vreader.novel.widget.RoundImageView

class BookItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Every id must exist in the inflated layout: these lookups are assigned to non-null types, so
     * a missing view throws when the holder is constructed.
     */
    val bookCover: RoundImageView = itemView.findViewById(R.id.iv_book)
    val bookName: TextView = itemView.findViewById(R.id.tv_book_name)
    val author: TextView = itemView.findViewById(R.id.tv_author)
    val state: TextView = itemView.findViewById(R.id.tv_state)
    val wordCount: TextView = itemView.findViewById(R.id.tv_word_count)
    val description: TextView = itemView.findViewById(R.id.tv_description)
    val readButton: TextView = itemView.findViewById(R.id.btn_read)
    val addShelfButton: TextView = itemView.findViewById(R.id.btn_add_shelf)
    /**
     * Four fixed label slots, label1 to label4.
     */
    val label1: TextView = itemView.findViewById(R.id.label1)
    val label2: TextView = itemView.findViewById(R.id.label2)
    val label3: TextView = itemView.findViewById(R.id.label3)
    val label4: TextView = itemView.findViewById(R.id.label4)
    val bookShadow: ImageView = itemView.findViewById(R.id.book_shadow)

    val btDivider: View = itemView.findViewById(R.id.bt_div)
    val stateDivider: View = itemView.findViewById(R.id.state_div)
    val authorDivider: View =itemView.findViewById(R.id.author_div)
    val lineView: View =itemView.findViewById(R.id.line)


        /**
         * Unlike the other fields this one is a var, so it can be reassigned after construction.
         */
        var bookBg: ImageView = itemView.findViewById(R.id.iv_book_bg)

    /**
     * FirstActionClickListener calls onPrimaryAction; SecondActionClickListener and
     * ThirdActionClickListener both call onSecondaryAction.
     */
    interface ActionCallback {
        fun onPrimaryAction()
        fun onSecondaryAction()
    }
}
