/*
 * Holds the single text view of the "more" row, found by id once when the holder is created.
 */
package com.vivo.vreader.novel.bookshelf.adapter.dailyholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.vreader.R

class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    // 更多区域
    val moreTextView: TextView = itemView.findViewById(R.id.tv_more)
}
