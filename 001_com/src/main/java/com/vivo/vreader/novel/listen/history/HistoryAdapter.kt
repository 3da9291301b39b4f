/*
 * Shows listening-history books in a RecyclerView, each row with a title, a formatted chapter line
 * and a looping Lottie animation on the book ListenManager currently holds and is playing. The
 * list is filled from outside through mItems. Row clicks go through ItemClickListener to
 * OnItemActionListener.onItemClick with the bound position. The first bind fires onFirstBind once
 * per adapter instance.
 */
package com.vivo.vreader.novel.listen.history

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView
import com.vivo.vreader.common.utils.VivoFontHelper
import com.vivo.vreader.novel.listen.manager.ListenManager
import com.vivo.vreader.novel.reader.model.bean.BookRecord
import com.vivo.vreader.novel.reader.page.ReaderConstants
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem

class HistoryAdapter(mContext: Context, listener: OnItemActionListener?) :
    RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    private val mContext: Context = mContext
    val mListener: OnItemActionListener? = listener
    /**
     * Cleared on the first onBindViewHolder, so onFirstBind fires once per adapter and not again
     * after the list is reloaded.
     */
    private var mFirstBind = true
    /**
     * UpdateListRunnable clears and fills this list; a null entry keeps its click listener but
     * skips every view update below.
     */
    val mItems: MutableList<BookHistoryItem?> = ArrayList()

    interface OnItemActionListener {
        fun onItemClick(position: Int)
        fun onFirstBind()
    }

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mNameTv: TextView
        val mChapterTv: TextView
        val mListenAnim: BrowserLottieAnimationView

        init {
            mNameTv = itemView.findViewById<TextView>(R.id.book_name)
            val listenTag = itemView.findViewById<TextView>(R.id.history_listen_tag)
            mChapterTv = itemView.findViewById<TextView>(R.id.history_chapter_name)
            mListenAnim = itemView.findViewById<BrowserLottieAnimationView>(R.id.is_listen_img)

            VivoFontHelper.applyFont(mNameTv, 55, Typeface.DEFAULT)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_listen_history_item, parent, false)
        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        if (mFirstBind) {
            mFirstBind = false
            mListener?.onFirstBind()
        }

        // The listener holds the position from bind time and is replaced on each bind, so a
        // recycled row clicks with its new index.
        holder.itemView.setOnClickListener(ItemClickListener(this@HistoryAdapter, position))

        val item = getItem(position) ?: return
        holder.mNameTv.text = item.title
        // progressChapter is parsed as a BookRecord; if that gives null, the chapter text is
        // blanked so a recycled row does not keep another book's chapter.
        val recordData = BookRecord.parseJson(item.progressChapter)

        if (recordData != null) {
            val chapterOrder = recordData.chapterOrder
            val chapterTitle = recordData.chapterTitle
            holder.mChapterTv.text = SkinHelper.getFormattedString(
                R.string.listen_history_chapter_name,
                chapterOrder,
                chapterTitle
            )
        } else {
            holder.mChapterTv.text = ""
        }

        // Highlighted only when a current book exists and its bookId matches the item's;
        // TextUtils.equals also counts two null ids as a match.
        val currentBook = ListenManager.getInstance().currentBook
        if (currentBook?.book == null || !TextUtils.equals(
                item.bookId,
                currentBook.book?.bookId
            )
        ) {
            holder.mNameTv.setTextColor(SkinHelper.getColor(R.color.novel_text_main))
            holder.mListenAnim.visibility = View.GONE
            holder.mListenAnim.clearAnimation()
        } else {
            holder.mNameTv.setTextColor(SkinHelper.getColor(R.color.list_select_item))
            if (ListenManager.getInstance().isPlaying) {
                holder.mListenAnim.visibility = View.VISIBLE
                // Clearing first stops any animation left from a recycled row before the first
                // animation file is loaded and set to restart endlessly.
                holder.mListenAnim.clearAnimation()
                holder.mListenAnim.setAnimation(ReaderConstants.LISTEN_ANIMATION_FILES[0])
                holder.mListenAnim.setRepeatMode(LottieDrawable.RESTART)
                holder.mListenAnim.setRepeatCount(LottieDrawable.INFINITE)
                // playAnimation is deferred to a later main-thread message through
                // LottieStartRunnable, after this configuration is done.
                holder.mListenAnim.post(LottieStartRunnable(holder))
            } else {
                // The current book is paused: its title keeps the selected color, but the
                // animation is hidden.
                holder.mListenAnim.visibility = View.GONE
                holder.mListenAnim.clearAnimation()
            }
        }
    }

    override fun getItemCount(): Int = mItems.size

    fun getItem(position: Int): BookHistoryItem? {
        // Out-of-range positions such as -1 or itemCount return null instead of throwing.
        return if (position >= 0 && position < itemCount) {
            mItems[position]
        } else {
            null
        }
    }
}
