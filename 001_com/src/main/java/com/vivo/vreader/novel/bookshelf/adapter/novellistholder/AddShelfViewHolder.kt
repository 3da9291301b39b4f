/*
 * Holds the layout, icon and text of the add-to-shelf tile, each looked up by id once when the
 * holder is created.
 */
package com.vivo.vreader.novel.bookshelf.adapter.novellistholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.vreader.R

class AddShelfViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var addLayout: View = itemView.findViewById(R.id.iv_add_layout)
    var addButton: ImageView = itemView.findViewById(R.id.iv_book_add)
    var addButtonText: TextView = itemView.findViewById(R.id.iv_book_add_txt)
}
