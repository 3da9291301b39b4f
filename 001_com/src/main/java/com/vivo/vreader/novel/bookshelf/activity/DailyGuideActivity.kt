/*
 * Shows the books from DailyBookCache.limitToThirty as a vertical list and reports each book once
 * it is visible enough. onCreate moves the book at findLastPlayedIndex to the top, then fills the
 * adapter with the books plus one trailing PlaceholderItem and registers with EventBus; onDestroy
 * undoes the registration. Exposure passes run when scrolling stops and once after the adapter's
 * first bind, and both share exposedPositions. Bookshelf update events arrive on a background
 * thread, set addShelf on the shared DailyBook objects, and post a redraw to the main thread.
 */
package com.vivo.vreader.novel.bookshelf.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.skin.skin.SkinState
import com.vivo.vreader.common.utils.NetworkUtilities
import com.vivo.vreader.common.utils.StatusBarUtils
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager
import com.vivo.vreader.novel.bookshelf.adapter.DailyGuideAdapter
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBook
import com.vivo.vreader.novel.bookshelf.adapter.bean.PlaceholderItem
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel
import com.vivo.vreader.novel.bookshelf.mvp.model.DailyBookCache
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage
import com.vivo.vreader.novel.ui.widget.TitleViewNew
import com.vivo.vreader.novel.utils.GeneralUtils
import com.vivo.vreader.novel.utils.NovelUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class DailyGuideActivity : BaseFullScreenPage() {

    /**
     * Adapter positions already reported. A position is checked here before any visibility test,
     * so it is reported at most once while this activity instance lives.
     */
    private val exposedPositions = HashSet<Int>()

    private var recyclerView: RecyclerView? = null
    private var adapter: DailyGuideAdapter? = null
    private var rootView: View? = null
    private var titleView: TitleViewNew? = null
    /**
     * The books only, without the placeholder. handleBookshelfUpdateEvent returns early while this
     * is still null, before onCreate assigns it.
     */
    private var books: List<DailyBook>? = null

    /**
     * Runs on an EventBus background thread, so it only changes flags on the DailyBook objects.
     * The adapter holds these same objects, so the change shows after the main-thread notify.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun handleBookshelfUpdateEvent(event: BookshelfFragment.BookshelfUpdateEvent) {
        val currentBooks = books ?: return

        // mapNotNull drops books with no id, so only real ids are looked up.
        val bookIds = currentBooks.mapNotNull { it.bookId }
        val sameBookIds = BookshelfModel.getInstance().getSameBookIds(bookIds)
        // Nothing matched means no flag changed, so no redraw is posted.
        if (GeneralUtils.isListNullOrEmpty(sameBookIds)) {
            return
        }

        for (book in currentBooks) {
            if (sameBookIds.contains(book.bookId)) {
                book.addShelf = true
            }
        }

        // The adapter must be notified on the main thread, so the redraw is posted there.
        ThreadManager.getInstance().postToMainThread(NotifyDataRunnable(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdSdkUtils.exitTranslucent(this)
        if (SkinState.isPictureSkin()) {
            StatusBarUtils.setStatusBarColor(this, StatusBarUtils.TRANSPARENT_BLACK)
        }
        setContentView(R.layout.activity_daily_guide)
        // Paired with removeActivity in onDestroy, so the manager never keeps a destroyed
        // instance.
        BookshelfReaderActivityManager.getInstance().addActivity(this)

        rootView = findViewById(R.id.rootView)
        recyclerView = findViewById(R.id.rv_books)
        titleView = findViewById(R.id.title_view_new)
        val title = titleView

        if (title != null) {
            NetworkUtilities.isInMultiWindowMode(this)
            title.refresh()
        }
        title?.setCenterTitleText(SkinHelper.getText(R.string.daily_guide))
        title?.setLeftButtonClickListener(View.OnClickListener {
            finish()
        })

        recyclerView?.layoutManager = LinearLayoutManager(this)
        // Exposure is reported only when scrolling settles at SCROLL_STATE_IDLE, not for rows that
        // pass by during a fling.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportExposedBooks()
                }
            }
        })

        // The callback triggers the first exposure pass, because the initial layout fires no
        // scroll event.
        adapter = DailyGuideAdapter(this, BookAdapterCallback(this)).also {
            recyclerView?.adapter = it
        }

        val list = DailyBookCache.run {
            limitToThirty(dailyBookList)
        }.filterNotNull().toMutableList()
        // With fewer than two books a move cannot change the order. Example: the list is [A, B, C]
        // and findLastPlayedIndex returns 2; removeAt(2) takes C, and inserting it at 0 gives [C,
        // A, B].
        if (list.size > 1) {
            val indexOfLastPlayed = DailyBookCache.findLastPlayedIndex(list as MutableList<DailyBook?>)
            val bookToMove = list.removeAt(indexOfLastPlayed)
            list.add(DEFAULT_INDEX, bookToMove)
        }
        books = list
        // The trailing PlaceholderItem is not a DailyBook, so reportExposedBooks skips it through
        // its as? cast.
        adapter?.apply {
            items.clear()
            items.addAll(list)
            items.add(PlaceholderItem())
            notifyDataSetChanged()
        }
        // Applies skin colours now that the views and data exist.
        onSkinChanged()

        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        BookshelfReaderActivityManager.getInstance().removeActivity(this)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        titleView?.refresh()
    }

    override fun onSkinChanged() {
        super.onSkinChanged()
        rootView?.setBackgroundColor(SkinHelper.getColor(R.color.novel_tab_back_ground_color))
        titleView?.updateSkin()
        adapter?.notifyDataSetChanged()
    }

    // Reports each visible daily book once per list position
    private fun reportExposedBooks() {
        val rv = recyclerView ?: return
        val rvAdapter = rv.adapter as DailyGuideAdapter?
        if (rvAdapter == null || rvAdapter.itemCount <= 0) {
            return
        }
        rv.layoutManager ?: return
        // Child index i is treated as adapter position first + i. Example: the first visible
        // position is 4 and there are 3 children, so children 0, 1 and 2 are checked as positions
        // 4, 5 and 6.
        val firstCompletelyVisibleId = (rv.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition()
        val count = rv.layoutManager?.childCount
        if (count == null) {
            return
        }
        for (index in 0 until count) {
            var position = firstCompletelyVisibleId
            position = position?.plus(index)
            if (position != null && exposedPositions.contains(position)) {
                continue
            }
            // A child counts only if NovelUtils.isViewVisibleEnough accepts it with the arguments
            // 50f and false.
            val isExposed = NovelUtils.isViewVisibleEnough(
                rv.getChildAt(index), 50f, false
            )
            if (!isExposed) {
                continue
            }
            val bookItem = if (position == null) {
                null
            } else {
                // The isValidPosition check keeps items.get within range.
                adapter?.takeIf { it.isValidPosition(position) }?.items?.get(position)
            }
            val bookItem2 = bookItem as? DailyBook
            if (bookItem2 == null || position == null) {
                continue
            }
            // A position is marked only once a DailyBook is found there, so placeholder positions
            // stay unmarked and are checked again on later passes.
            exposedPositions.add(position)
            val dataMap = HashMap<String, String>()
            dataMap["novel_id"] = bookItem2.bookId
            // Sends one event per newly exposed book, carrying its id under novel_id.
            NovelReaderUtils.reportEvent("470|001|02|216", dataMap)
        }
    }

    /**
     * A nested class with an explicit activity reference; it is handed to the adapter as its
     * callback.
     */
    private class BookAdapterCallback(
        private val activity: DailyGuideActivity
    ) : DailyGuideAdapter.DailyGuideCallback {
        override fun onFirstBind() {
            // Schedules the first exposure pass 200 ms after the adapter reports its first bind.
            // Without it, nothing would be reported until the user scrolls.
            ThreadManager.getInstance().postDelayed(ExposureRunnable(activity), 200)
        }
    }

    private class ExposureRunnable(private val activity: DailyGuideActivity) : Runnable {
        override fun run() {
            activity.reportExposedBooks()
        }
    }

    private class NotifyDataRunnable(private val activity: DailyGuideActivity) : Runnable {
        override fun run() {
            activity.adapter?.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * The position the last-played book is moved to, which is the top of the list.
         */
        private const val DEFAULT_INDEX = 0
    }
}
