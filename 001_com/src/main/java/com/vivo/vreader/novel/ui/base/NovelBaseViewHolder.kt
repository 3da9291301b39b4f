/*
 * View holder carrying a BaseRecyclerAdapter-typed item and implementing ItemDragViewHolder; a
 * null view throws at construction.
 */
package com.vivo.vreader.novel.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class NovelBaseViewHolder<T : BaseRecyclerAdapter<*>>(var item: T, view: View?) :
    RecyclerView.ViewHolder(view!!), ItemDragViewHolder
