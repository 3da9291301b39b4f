/*
 * Runs the bookshelf RecyclerView over one mixed list of typed items: an optional daily-guide
 * group, store and custom books, an add-to-shelf tile and at most one ad. The integer type of each
 * item picks both the holder and the layout. Edit mode and three selection sets are shared state:
 * selectBookAt, selectAll and clearSelection change them, and onBindViewHolder reads them to draw
 * masks and check icons. refreshAd inserts the ad and removeAd takes it out after a short delay,
 * while pendingAdItem carries an ad object between these calls. The view callback is cast to
 * BookshelfContentFragment wherever it is used, so it must be that type.
 */
package com.vivo.vreader.novel.bookshelf.adapter

import android.animation.ValueAnimator
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.vivo.ad.adsdk.utils.AdLog
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.vreader.R
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.skin.skin.SkinResources
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView
import com.vivo.vreader.common.utils.NovelUtils
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.common.utils.StreamUtils
import com.vivo.vreader.novel.ad.AdObject
import com.vivo.vreader.novel.ad.AdReportWorker
import com.vivo.vreader.novel.ad.BookShelfAdManager
import com.vivo.vreader.novel.ad.BookShelfAdListenerWrapper
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBook
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBookGroup
import com.vivo.vreader.novel.bookshelf.adapter.bean.AdItem
import com.vivo.vreader.novel.bookshelf.adapter.bean.EmptyItem
import com.vivo.vreader.novel.bookshelf.adapter.bean.TypedItem
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.AdReportClickListener
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.ShowAvoidPopClickListener
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.AdTouchPositionListener
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.AdViewHolder
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.AddShelfViewHolder
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.BookShelfItemViewHolder
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.BookListItemHolder
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.DailyBookBannerAdapter
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.DailyBookHolder
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.GuideAnimationRunnable
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.EmptyBookItemHolder
import com.vivo.vreader.novel.bookshelf.adapter.novellistholder.CustomBookItemHolder
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfContentFragment
import com.vivo.vreader.novel.bookshelf.mvp.model.DailyBookCache
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook
import com.vivo.vreader.novel.bookshelf.mvp.view.ShelfViewMarker
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp
import com.vivo.vreader.novel.bookshelf.ui.LocalCoverProvider
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.novel.reader.ad.model.AdCallbacks
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager
import com.vivo.vreader.novel.ui.base.BaseRecyclerAdapter
import com.vivo.vreader.novel.utils.GeneralUtils
import com.vivo.vreader.novel.utils.SafeClickListener
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs

import java.lang.ref.SoftReference
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

/**
 * Both constructor arguments are copied into public fields, so callers can change the callback or
 * shelf type later. A shelfType of 2 turns off daily items and ads and uses the listen-book cover
 * height.
 */
class BookshelfListAdapter(view: RecyclerView, viewCallback: ShelfViewMarker?, shelfType: Int) :
        BaseRecyclerAdapter<TypedItem>(view) {
    /**
     * Set to true the first time selectBookAt accepts a book. While it is true, rows draw
     * selection masks, the add tile is hidden and refreshAd does nothing.
     */
    @JvmField
    var inEditMode = false
    /**
     * Set to true on every selectBookAt call, even when the position is rejected.
     */
    @JvmField
    var selectionTouched = false
    /**
     * Compared with ShelfBook.bookId through TextUtils.equals, so the row whose key matches shows
     * the animated playing icon. A null value matches no book.
     */
    @JvmField
    var playingBookKey: String? = null
    @JvmField
    var viewCallback: ShelfViewMarker? = viewCallback
    @JvmField
    var shelfType = shelfType
    /**
     * Holds ShelfBook.rowId values. onBindViewHolder tests this set alone to decide whether a row
     * looks selected.
     */
    @JvmField
    val selectedBookIds: MutableSet<Long> = HashSet()
    /**
     * Holds ShelfBook.bookId values for the same books as selectedBookIds. It is filled and
     * cleared together with that set.
     */
    @JvmField
    val selectedBookKeys: MutableSet<String> = HashSet()
    /**
     * Holds the bookId of each selected book whose bookType is 2, so it is always a subset of
     * selectedBookKeys.
     */
    @JvmField
    val localBookKeys: MutableSet<String> = HashSet()
    /**
     * Fixed in init from two preferences. updateDailyBooks and getDailyItems add or keep a daily
     * group only while this is true.
     */
    @JvmField
    var dailyGuideEnabled: Boolean = false
    /**
     * Covers of recommended books, keyed by adapter position rather than by book. Soft references
     * let the garbage collector drop them under memory pressure. On rebind a cached cover is shown
     * at once, before the network load finishes.
     */
    @JvmField
    val coverDrawableCache = HashMap<Int, SoftReference<Drawable>>()
    /**
     * An ad item kept aside so refreshAd can insert it again without a new request. It is filled
     * by the ad-ready callback, or by removeAd when removeSplash is true.
     */
    @JvmField
    var pendingAdItem: TypedItem? = null

    init {
        ShelfAdapterState.enabled = false
        // The individuation flag defaults to true when absent. The daily switch defaults to false,
        // so the guide stays off until that preference is set.
        val individuationEnabled = PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true)
        dailyGuideEnabled = BookshelfSp.SP.getBoolean("key_daily_switch", false) && individuationEnabled
        // getDailyItems is called before the list is cleared. If the list already holds items,
        // their daily groups are kept. If it is empty, a group is built from DailyBookCache. After
        // the clear, only these daily items remain.
        val dailyItems = getDailyItems()
        items.clear()
        items.addAll(dailyItems)
        // Nothing is notified when no daily item was found, so a new adapter with a disabled guide
        // starts empty without a refresh.
        if (items.size > 0) {
            notifyDataSetChanged()
        }
    }

    /**
     * Types map to layouts like this: 7 is the daily guide, 2 the add tile, 8 the ad, 5 a custom
     * web book, and any other value a store book. That includes the 0 that getItemViewType returns
     * for a position out of range.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 7) {
            val guideHolder = DailyBookHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_shelf_daily_guide, group, false
                )
            )
            // The daily-guide click listener is attached once, when the holder is created, not on
            // each bind.
            guideHolder.itemView.setOnClickListener(DailyGuideClickListener(this, guideHolder))
            return guideHolder
        }
        if (viewType == 2) {
            return AddShelfViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_bookshelf_add, group, false
                )
            )
        }
        if (viewType == 8) {
            return AdViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.item_bookshelf_ad, group, false
                )
            )
        }
        // Both book holders receive this adapter, and both get the same row click listener below.
        val holder: BookShelfItemViewHolder
        if (viewType == 5) {
            holder = CustomBookItemHolder(
                this,
                LayoutInflater.from(context).inflate(
                    R.layout.item_bookshelf_webbook, group, false
                )
            )
        } else {
            holder = BookListItemHolder(
                this,
                LayoutInflater.from(context).inflate(
                    R.layout.item_bookshelf_storebook, group, false
                )
            )
        }
        holder.itemView.setOnClickListener(ShelfBookClickListener(this, holder))
        return holder
    }

    override fun getItemCount(): Int = items.size

    /**
     * A position outside the list maps to 0, which onCreateViewHolder turns into a store-book
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position in items.indices) {
            items[position].type
        } else {
            0
        }
    }

    /**
     * Keeps at most one daily group in step with a new book list. Only the first type-7 item is
     * looked at. If that group exists, it is refreshed when the list is non-empty and the guide is
     * enabled, and removed otherwise. A missing group is inserted under the same two conditions.
     */
    fun updateDailyBooks(dailyBooks: List<DailyBook>?) {
        var dailyBookIndex = -1
        for (i in items.indices) {
            if (items[i].type == 7) {
                dailyBookIndex = i
                break
            }
        }
        if (dailyBookIndex != -1) {
            if (!GeneralUtils.isListEmpty(dailyBooks) && dailyGuideEnabled) {
                (items[dailyBookIndex] as DailyBookGroup).replaceBooks(dailyBooks)
                notifyItemChanged(dailyBookIndex)
            } else {
                // An empty or null list, or a disabled guide, removes the group with an
                // item-removed animation.
                items.removeAt(dailyBookIndex)
                notifyItemRemoved(dailyBookIndex)
            }
        } else if (!GeneralUtils.isListEmpty(dailyBooks) && dailyGuideEnabled) {
            // No type-7 item exists when this branch runs, so getDailyItems returns an empty list
            // for a non-empty list too. The insert index is therefore 0 in both cases, which keeps
            // the guide first.
            val index = if (items.isEmpty()) 0 else getDailyItems().size
            val dailyGuide = DailyBookGroup()
            // The new group is filled from DailyBookCache.dailyBookList with nulls dropped, not
            // from the dailyBooks argument.
            dailyGuide.replaceBooks(DailyBookCache.dailyBookList.filterNotNull())
            items.add(index, dailyGuide)
            notifyItemInserted(index)
        }
    }

    /**
     * A shelfType of 2 gets no daily items. For an empty list, one group is built from
     * DailyBookCache, but only when the guide is enabled and the cache holds books. Otherwise the
     * existing type-7 items are returned in list order.
     */
    fun getDailyItems(): List<TypedItem> {
        val arrayList: MutableList<TypedItem> = mutableListOf()
        if (shelfType == 2) {
            return arrayList
        }
        if (items.size == 0) {
            if (dailyGuideEnabled) {
                val dailyBookList = DailyBookCache.dailyBookList
                if (dailyBookList.size > 0) {
                    val dailyGuide = DailyBookGroup()
                    dailyGuide.replaceBooks(dailyBookList.filterNotNull())
                    arrayList.add(dailyGuide)
                }
            }
        } else {
            for (obj: Any in items) {
                if ((obj as TypedItem).type == 7) {
                    arrayList.add(obj)
                }
            }
        }
        return arrayList
    }

    /**
     * Puts the single bookshelf ad at position 5, and only while BookShelfAdManager.isFirstRun is
     * true. It returns early in edit mode, on shelf type 2, without a config or ad id, or while
     * closes have suppressed ads. When adViewHasShowed is true it may also request a new ad, which
     * is cached in pendingAdItem for a later refresh.
     */
    fun refreshAd(adViewHasShowed: Boolean, hasContent: Boolean) {
        if (BookShelfAdManager.isFirstRun) {
            if (this.items == null || this.inEditMode || this.shelfType == 2) {
                return
            }
            val bookShelfAdConfig = BookShelfAdManager.getInstance().config
            if (bookShelfAdConfig == null ||
                    StreamUtils.isBlank(bookShelfAdConfig.advertisementId)) {
                return
            }
            val adManager = BookShelfAdManager.getInstance()
            // The ad stays hidden after being closed too often within the configured period
            val adSuppressed =
                if (adManager.config == null) true
                else {
                    val currentTime = System.currentTimeMillis()
                    // getRecentCloseTimes is read as comma-separated millisecond timestamps.
                    // Entries that fail to parse become 0 and are skipped.
                    val closeTimes = adManager.getRecentCloseTimes().split(",".toRegex()).toTypedArray()
                    // The config period is in days, and 86400000 is the number of milliseconds in
                    // a day. Only closes at or after this cutoff are counted.
                    val period = currentTime - adManager.config.period * 86400000L
                    var maxCloseTime = 0L
                    var count = 0
                    for (str in closeTimes) {
                        val singleCloseTime = NovelUtils.parseLongOrDefault(str, 0L)
                        if (singleCloseTime != 0L && singleCloseTime >= period) {
                            if (maxCloseTime < singleCloseTime) {
                                maxCloseTime = singleCloseTime
                            }
                            count++
                        }
                    }
                    val config = adManager.config
                    // For example, with closeTimes 3, period 7 and noAdDays 2, three closes in the
                    // last week keep ads hidden until two days after the latest of them. Two
                    // closes never suppress the ad, however recent they are.
                    count >= config.closeTimes &&
                            currentTime <= config.noAdDays * 86400000L + maxCloseTime
                }
            if (adSuppressed) {
                return
            }
            val itemViewType = 8
            var adIndex = -1
            // Any existing ad is removed first, so the list never gains a second one. The first
            // item of type 8 is found through indexOf, which returns the position of that same
            // item.
            val it = items.iterator()
            while (it.hasNext()) {
                val item = it.next()
                if (item.type == itemViewType) {
                    adIndex = items.indexOf(item)
                    break
                }
            }
            if (adIndex >= 0) {
                items.removeAt(adIndex)
                // When hasContent is false, the list changes without a notification. The caller
                // must then refresh the whole view itself.
                if (hasContent) {
                    AdLog.log("NOVEL_NovelListAdapter", "checkAdAdd notifyItemRemoved")
                    notifyItemRemoved(adIndex)
                }
            }
            val itemViewTypeWeb = 5
            val itemViewTypeStore = 4
            val itemViewTypeDaily = 7
            val it2 = items.iterator()
            // Types 4, 5 and 7 count as books here, and so does the daily group. Fewer than five
            // means no ad is shown at all.
            var bookSize = 0
            while (it2.hasNext()) {
                val itemViewType1 = it2.next().type
                if (itemViewType1 == itemViewTypeStore || itemViewType1 == itemViewTypeDaily ||
                        itemViewType1 == itemViewTypeWeb) {
                    bookSize++
                }
            }
            if (bookSize < 5) {
                AdLog.log("NOVEL_NovelListAdapter", "checkAdAdd size return")
                return
            }
            val itemViewType3 = 5
            val itemViewBook = this.pendingAdItem
                    ?: AdItem(BookShelfAdManager.getInstance().adObject)
            // The constant 5 is used as a list position: the ad becomes the sixth item. For
            // example, five books at positions 0 to 4 put the ad right after them. The count of at
            // least five above keeps this index within range.
            this.items.add(itemViewType3, itemViewBook)
            if (hasContent) {
                AdLog.log("NOVEL_NovelListAdapter", "checkAdAdd size insert")
                notifyItemInserted(itemViewType3)
            }
            if (adViewHasShowed) {
                val requestManager = BookShelfAdManager.getInstance()
                // When a fresh ad arrives, it is stored in pendingAdItem and a RefreshRunnable is
                // posted on the main thread. The ad is not inserted directly from the callback.
                val adCallbacks: AdCallbacks = object : AdCallbacks {
                    override fun onAdReady(adBean: AdObject?) {
                        pendingAdItem = AdItem(adBean)
                        ThreadManager.getInstance().postToMainThread(RefreshRunnable(this@BookshelfListAdapter))
                    }
                }
                // A new request is made only on the second run and while no request is loading.
                if (!BookShelfAdManager.isSecondRun || requestManager.isLoading) {
                    return
                }
                val currentTimeMillis = System.currentTimeMillis()
                // If less than 60 seconds have passed since lastCloseTime and an ad object is
                // already held, the request is skipped.
                if (currentTimeMillis - requestManager.lastCloseTime < 60000L &&
                        requestManager.adObject != null) {
                    return
                }
                val config = requestManager.config
                if (config != null && !StreamUtils.isBlank(config.advertisementId)) {
                    // lastCloseTime is overwritten with the request time, so it also works as the
                    // 60-second throttle timestamp for the next call.
                    requestManager.lastCloseTime = currentTimeMillis
                    val id = requestManager.config.advertisementId
                    val source = requestManager.config.advertisementSource
                    NovelReaderUtils.requestAd(id, source, 1, ("-1"),
                            BookShelfAdListenerWrapper(requestManager, adCallbacks))
                }
            }
        }
    }

    /**
     * Finds the first ad item and removes it 200 ms later on a posted runnable. The index is
     * captured now, and the runnable removes whatever sits at that index when it runs, so the list
     * must not shift in between. Shelf type 2 never has an ad, so it returns at once.
     */
    fun removeAd(removeSplash: Boolean) {
        if (this.items == null || this.shelfType == 2) {
            return
        }
        var adShelfIndex = -1
        var i = 0
        while (true) {
            if (i >= items.size) break
            if (items[i].type == 8) {
                adShelfIndex = i
                break
            }
            i++
        }
        if (adShelfIndex < 0) {
            return
        }
        val finalAddShelfIndex = adShelfIndex
        ThreadManager.getInstance().postDelayed(
                Runnable {
                    val removed = items.removeAt(finalAddShelfIndex)
                    // With removeSplash true, the removed ad is kept for reuse and isFirstRun
                    // stays true, so refreshAd can put it back. With removeSplash false, both are
                    // cleared, and refreshAd does nothing until isFirstRun is set again.
                    this.pendingAdItem = removed.takeIf { removeSplash }
                    BookShelfAdManager.isFirstRun = removeSplash
                    AdLog.log("NOVEL_NovelListAdapter", "checkAdRemove notifyItemRemoved")
                    notifyItemRemoved(finalAddShelfIndex)
                }, 200L
        )
    }

    /**
     * Without daily items, the whole list is refreshed. Otherwise only the rows after the daily
     * items change, and the guide is left as it is. list.size is always 1, so the count is
     * itemCount − 1. For example, one daily group and ten other rows give itemCount 11, so
     * positions 1 to 10 are refreshed.
     */
    fun notifyListChanged() {
        if (getDailyItems().isEmpty()) {
            notifyDataSetChanged()
            return
        }
        val size = getDailyItems().size
        val itemCount = itemCount
        val list = ArrayList<TypedItem>()
        list.add(EmptyItem())
        notifyItemRangeChanged(size, itemCount - list.size)
    }

    fun updatePlayingIcon(isPlaying: Boolean, icon: BrowserLottieAnimationView) {
        if (isPlaying) {
            // The animation is started only when it is not already running, so repeated binds do
            // not restart it from the first frame.
            if (!icon.isAnimating) {
                icon.setAnimation("lottie_novel_playing.json")
                icon.setRepeatCount(ValueAnimator.INFINITE)
                icon.playAnimation()
            }
        } else {
            // Stopping the animation and setting the static play icon returns a recycled holder to
            // its idle look.
            icon.cancelAnimation()
            icon.setImageResource(R.drawable.ic_shelf_play)
        }
    }

    /**
     * All three selection sets are cleared together, and the toolbar gets no single book for
     * preview. Rows are not rebound here, so the caller must notify the adapter to clear the
     * masks.
     */
    fun clearSelection() {
        selectedBookIds.clear()
        selectedBookKeys.clear()
        localBookKeys.clear()
        if (viewCallback != null) {
            (viewCallback as BookshelfContentFragment).updateEditToolbar(selectedBookIds, null,
                    localBookKeys, selectedBookKeys)
        }
    }

    /**
     * Selects every book row (the same sets selectBookAt fills) and tells the content fragment,
     * which updates the edit bar.
     */
    fun selectAll() {
        // singleBook ends as the last ShelfBook seen. It is passed only when the sets hold exactly
        // one id. Existing selections are added to, not replaced.
        var singleBook: ShelfBook? = null
        for (obj in items) {
            if (obj is ShelfBook) {
                selectedBookIds.add(obj.rowId)
                selectedBookKeys.add(obj.bookId)
                if (obj.bookType == 2) {
                    localBookKeys.add(obj.bookId)
                }
                singleBook = obj
            }
        }
        if (viewCallback != null) {
            (viewCallback as BookshelfContentFragment).updateEditToolbar(selectedBookIds,
                    if (selectedBookIds.size == 1) singleBook else null, localBookKeys, selectedBookKeys)
        }
    }

    /**
     * Adds one book to the selection and never toggles it off. The first accepted call turns on
     * edit mode and refreshes the other rows so they show select icons.
     */
    fun selectBookAt(position: Int) {
        selectionTouched = true
        // Positions from itemCount − 1 upward are rejected, along with negative positions and rows
        // that are not ShelfBook. So the last row in the list cannot be selected through this
        // method.
        if (position < 0 || position >= itemCount - 1 || !(items[position] is ShelfBook)) {
            return
        }
        val book = items[position] as ShelfBook
        selectedBookIds.add(book.rowId)
        selectedBookKeys.add(book.bookId)
        if (book.bookType == 2) {
            localBookKeys.add(book.bookId)
        }
        if (viewCallback != null) {
            var bookForPreview: ShelfBook? = null
            // A preview book is sent only when exactly one id is selected. It is found by scanning
            // the items for that rowId, not by taking the book just added.
            if (selectedBookIds.size == 1) {
                for (obj in items) {
                    if (obj is ShelfBook && selectedBookIds.contains(obj.rowId)) {
                        bookForPreview = obj
                        break
                    }
                }
            }
            (viewCallback as BookshelfContentFragment).updateEditToolbar(selectedBookIds,
                    bookForPreview, localBookKeys, selectedBookKeys)
        }
        if (inEditMode) {
            return
        }
        // Edit mode is switched on only once. Later calls update the toolbar and return before any
        // rebind.
        inEditMode = true
        val callback = viewCallback
        if (callback != null) {
            // The callback's listener is cast to BookshelfFragment. Both that fragment's list
            // fragment and its own edit state are updated.
            val frag = (callback as BookshelfContentFragment).listener as BookshelfFragment
            val contentFragment = frag.shelfListFragment
            if (contentFragment != null) {
                contentFragment.setEditMode(true)
            }
            frag.refreshEditState()
        }
        // Every row except the tapped one is refreshed. For example, position 3 in ten items
        // refreshes rows 0 to 2 and rows 4 to 9.
        notifyItemRangeChanged(0, position)
        if (position < items.size) {
            notifyItemRangeChanged(position + 1, items.size - position - 1)
        }
    }

    /**
     * Binds by holder class, not by view type: daily guide, store or custom book, add tile or ad.
     * The edit mode is read once at the start so that every branch uses the same value.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val inEdit = inEditMode
        if (holder is DailyBookHolder) {
            val guideHolder = holder
            val guideItem = items[position] as DailyBookGroup?
            val showCheck = inEdit
            if (guideItem == null) {
                return
            }
            guideHolder.bookName.setTextColor(SkinHelper.getColor(R.color.novel_text_main))
            guideHolder.recordDesc.setTextColor(SkinHelper.getColor(R.color.novel_reader_announce_page_content))
            val bookList = guideItem.books
            // The books are capped first, and the rotation then starts at the last played index of
            // that capped list.
            val books = DailyBookCache.limitToThirty(bookList as MutableList<DailyBook?>)
            var startIndex = DailyBookCache.findLastPlayedIndex(books)
            val dailyBooks = ArrayList<DailyBook?>()
            // Takes up to three books starting at startIndex and wraps to 0 at the end. For
            // example, five books with startIndex 4 give the books at 4, 0 and 1. A list of only
            // two books stops at two.
            while (dailyBooks.size < 3 && dailyBooks.size < books.size) {
                if (startIndex < books.size) {
                    dailyBooks.add(books[startIndex])
                    startIndex++
                } else {
                    startIndex = 0
                }
            }
            guideHolder.bookName.text = dailyBooks.firstOrNull()?.title
            val bannerView = guideHolder.guideReadView
            if (dailyBooks.isNotEmpty()) {
                guideHolder.bookName.text = dailyBooks[0]?.title
                guideHolder.recordDesc.text = dailyBooks[0]?.let { book -> guideHolder.buildRecordDesc(book) }
                bannerView.setBannerAdapter(DailyBookBannerAdapter(guideHolder, dailyBooks, guideItem))
                // needAutoScroll is cleared at the first use, so the posted scroll runs once per
                // group. Later binds animate only when the banner already has at least two
                // children.
                if (guideItem.needAutoScroll && dailyBooks.size >= 2) {
                    guideItem.needAutoScroll = false
                    val bannerViewRef = guideHolder.guideReadView
                    guideHolder.itemView.post(GuideAnimationRunnable(bannerViewRef))
                } else if (bannerView.childCount >= 2) {
                    bannerView.post(GuideAnimationRunnable(bannerView))
                }
                // The mask is set up only when the group has books. An empty group keeps the mask
                // state of whichever item last used this recycled holder.
                if (showCheck) {
                    guideHolder.bookMask.background =
                            SkinHelper.getDrawable(R.drawable.novel_bookshelf_select_mask)
                }
                guideHolder.bookMask.visibility = if (showCheck) View.VISIBLE else View.GONE
            }
            return
        }
        if (holder is BookShelfItemViewHolder) {
            val itemHolder = holder
            val baseItem: TypedItem = items[position]
            if (baseItem !is ShelfBook) return
            val shelfBook: ShelfBook = baseItem
            val bookId = shelfBook.rowId
            val bookKey = shelfBook.bookId
            // A row looks selected only when its rowId is in selectedBookIds, and select icons
            // appear only in edit mode. Outside edit mode, the mask and the icon are both hidden.
            if (inEdit) {
                val isBookSelected = selectedBookIds.contains(bookId)
                if (isBookSelected) {
                    itemHolder.maskView.visibility = View.VISIBLE
                    itemHolder.maskView.background =
                            SkinHelper.getDrawable(R.drawable.novel_bookshelf_select_mask)
                    itemHolder.selectIcon.setImageDrawable(
                            SkinHelper.getDrawable(R.drawable.ic_bookshelf_select)
                    )
                } else {
                    itemHolder.maskView.visibility = View.GONE
                    itemHolder.selectIcon.setImageDrawable(
                            SkinHelper.getDrawable(R.drawable.ic_bookshelf_unselect)
                    )
                }
                itemHolder.selectIcon.visibility = View.VISIBLE
            } else {
                itemHolder.maskView.visibility = View.GONE
                itemHolder.selectIcon.visibility = View.GONE
            }
            itemHolder.bookName.setTextColor(SkinHelper.getColor(R.color.novel_text_main))
            itemHolder.bookBg.background =
                    SkinHelper.getDrawable(R.drawable.novel_banner_book_pic_bg)
            itemHolder.recordDesc.setTextColor(
                    SkinHelper.getColor(R.color.novel_reader_announce_page_content)
            )
            if (itemHolder is BookListItemHolder) {
                val listHolder = itemHolder as BookListItemHolder
                // Only one label is shown, in this order: recommended, then an update count above
                // 0, then recently read, and otherwise no label.
                if (shelfBook.isRecommend) {
                    itemHolder.labelIcon.visibility = View.VISIBLE
                    itemHolder.labelIcon.setImageDrawable(
                            SkinHelper.getDrawable(R.drawable.module_novel_bookshelf_label_recommend)
                    )
                } else if (shelfBook.updateState > 0) {
                    itemHolder.labelIcon.visibility = View.VISIBLE
                    itemHolder.labelIcon.setImageDrawable(
                            SkinHelper.getDrawable(R.drawable.update_reminder)
                    )
                } else if (shelfBook.isRecentRead) {
                    itemHolder.labelIcon.visibility = View.VISIBLE
                    itemHolder.labelIcon.setImageDrawable(
                            SkinHelper.getDrawable(R.drawable.novel_book_recent_read)
                    )
                } else {
                    itemHolder.labelIcon.visibility = View.GONE
                }
                val coverHeight =
                        if (shelfType == 2)
                            SkinHelper.getDimensionPixelSize(R.dimen.shelf_Listen_book_height)
                        else
                            SkinHelper.getDimensionPixelSize(R.dimen.shelf_read_book_height)
                (itemHolder.bgLayout.layoutParams).height = coverHeight
                // Listen books show the playing indicator and a plain title. Other books stop any
                // animation left on a recycled holder.
                val isListen = shelfBook.isSpecialType()
                listHolder.lottiePlayView.visibility =
                        if (isListen) View.VISIBLE else View.GONE
                if (isListen) {
                    updatePlayingIcon(TextUtils.equals(playingBookKey, bookKey), listHolder.lottiePlayView)
                    itemHolder.bookName.text = shelfBook.title
                } else {
                    listHolder.lottiePlayView.cancelAnimation()
                    if (shelfBook.downloadState == 1) {
                        // The leading space is a slot for the image span, which covers the
                        // character range 0 to 1. The download icon therefore sits before the
                        // title, sized to its intrinsic bounds.
                        val builder = SpannableStringBuilder(" " + shelfBook.title)
                        val downloadDrawable =
                                SkinHelper.getDrawable(R.drawable.bookshelf_list_download_icon)
                        downloadDrawable.setBounds(
                                0, 0,
                                downloadDrawable.intrinsicWidth, downloadDrawable.intrinsicHeight
                        )
                        builder.setSpan(
                                ImageSpan(downloadDrawable, ImageSpan.ALIGN_CENTER), 0, 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        itemHolder.bookName.text = builder
                    } else {
                        itemHolder.bookName.text = shelfBook.title
                    }
                }
                val padding =
                        AdSdkUtils.getAppContext().getResources().getDimensionPixelOffset(R.dimen.margin5)
                NovelReaderUtils.setRoundOutline(itemHolder.bookCover, padding)
                val read = NovelReaderUtils.getChapterOrder(shelfBook)
                // Progress text: a read order of 0 or less means not started. A latest order of 0
                // or less means unknown. No chapters left means finished when stateCode is 1, and
                // caught up otherwise. Any other case shows the count left. For example, latest
                // 120 and read 100 give "20 left".
                val remaining = if (read <= 0) shelfBook.latestChapterOrder else shelfBook.latestChapterOrder - read
                if (read <= 0) {
                    itemHolder.recordDesc.setText(
                            if (isListen) R.string.novel_book_not_listen
                            else R.string.novel_book_not_read
                    )
                } else if (shelfBook.latestChapterOrder <= 0) {
                    itemHolder.recordDesc.setText(R.string.novel_book_unknown_record)
                } else if (remaining <= 0) {
                    itemHolder.recordDesc.setText(
                            if (shelfBook.stateCode == 1)
                                if (isListen) R.string.novel_book_listen_finish
                                else R.string.novel_book_read_finish
                            else
                                if (isListen) R.string.novel_book_listen_latest
                                else R.string.novel_book_read_latest
                    )
                } else {
                    itemHolder.recordDesc.text = SkinHelper.getFormattedString(
                            if (isListen) R.string.novel_book_listen_left
                            else R.string.novel_book_read_left, remaining
                    )
                }
                // A soft-cached cover is shown at once for a recommended book. The network load
                // below still runs and replaces it.
                if (shelfBook.isRecommend && coverDrawableCache.containsKey(position)) {
                    val ref =
                            coverDrawableCache[position]
                    if (ref != null && ref.get() != null) {
                        itemHolder.bookCover.setImageDrawable(ref.get())
                    }
                }
                val imageRequest = ImageLoadRequest<Target<Any>>()
                imageRequest.context = AdSdkUtils.getAppContext()
                imageRequest.url = shelfBook.cover
                imageRequest.errorResId = R.drawable.ic_bookshelf_cover_default
                imageRequest.placeholderResId = R.drawable.ic_bookshelf_cover_default
                imageRequest.imageView = itemHolder.bookCover
                // Returning false on failure lets Glide show the error drawable. Returning true on
                // success means this listener has set the image itself.
                imageRequest.listener = object : RequestListener<String, GlideDrawable> {
                    override fun onException(
                            exception: Exception?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                            resource: GlideDrawable?,
                            model: String?,
                            target: Target<GlideDrawable>?,
                            isFromMemoryCache: Boolean,
                            isFirstResource: Boolean
                    ): Boolean {
                        val drawable = resource
                        itemHolder.bookCover.setImageDrawable(drawable)
                        // Only recommended books are cached, under the position captured at bind
                        // time, as a new BitmapDrawable built from the loaded bitmap.
                        if (itemHolder.bookCover.drawable != null && shelfBook.isRecommend) {
                            val bitmap =
                                    (drawable as GlideBitmapDrawable).bitmap
                            coverDrawableCache[position] =
                                    SoftReference(BitmapDrawable(bitmap))
                        }
                        return true
                    }
                }
                ImageLoadHelper.loadImage(imageRequest)
            } else {
                if (itemHolder is EmptyBookItemHolder) {
                    itemHolder.bookName.text = shelfBook.title
                    throw NullPointerException()
                }
                if (itemHolder is CustomBookItemHolder) {
                    val webBookHolder = itemHolder as CustomBookItemHolder
                    // Custom books show customTitle in both name views. The label is either
                    // recently read or the local-book label, and the cover comes from a bundled
                    // resource chosen by webNovelCoverType.
                    itemHolder.bookName.text = shelfBook.customTitle
                    webBookHolder.customBookName.text = shelfBook.customTitle
                    webBookHolder.customBookName.setTextColor(
                            SkinHelper.getColor(R.color.novel_web_book_name_text_color)
                    )
                    if (shelfBook.isRecentRead) {
                        itemHolder.labelIcon.setImageDrawable(
                                SkinHelper.getDrawable(R.drawable.novel_book_recent_read)
                        )
                    } else {
                        webBookHolder.labelIcon.setImageDrawable(
                                SkinHelper.getDrawable(R.drawable.local_novel_label)
                        )
                    }
                    webBookHolder.bookCover.setImageDrawable(
                            SkinHelper.getDrawable(
                                    LocalCoverProvider.getInstance().getCoverResId(shelfBook.webNovelCoverType)
                            )
                    )
                    // The same progress rules as store books apply, except that a latest chapter
                    // order of 1 or less already counts as unknown. No listen variants are used
                    // here.
                    val readProgress = NovelReaderUtils.getChapterOrder(shelfBook)
                    val remaining =
                            if (readProgress <= 0) shelfBook.latestChapterOrder
                            else shelfBook.latestChapterOrder - readProgress
                    if (readProgress <= 0) {
                        itemHolder.recordDesc.setText(R.string.novel_book_not_read)
                    } else if (shelfBook.latestChapterOrder <= 1) {
                        itemHolder.recordDesc.setText(R.string.novel_book_unknown_record)
                    } else if (remaining <= 0) {
                        itemHolder.recordDesc.setText(R.string.novel_book_read_finish)
                    } else {
                        itemHolder.recordDesc.text = SkinHelper.getFormattedString(
                                R.string.novel_book_read_left, remaining
                        )
                    }
                }
            }
        } else if (holder is AddShelfViewHolder) {
            // The tile matches the cover height of the book rows for the current shelf type.
            val addCoverHeight =
                    if (shelfType == 2)
                        SkinHelper.getDimensionPixelSize(R.dimen.shelf_Listen_book_height)
                    else
                        SkinHelper.getDimensionPixelSize(R.dimen.shelf_read_book_height)
            (holder.addLayout.layoutParams).height = addCoverHeight
            // INVISIBLE rather than GONE keeps the tile's grid cell in edit mode or on an empty
            // list.
            if (inEditMode || items.size == 0) {
                holder.itemView.visibility = View.INVISIBLE
            } else {
                holder.itemView.visibility = View.VISIBLE
                // The click handler is replaced on every bind. It closes the guide popup, opens
                // the bookstore tab if the current page is in edit mode and the default tab
                // otherwise, and then sends a delayed trace report with src set to "1".
                holder.itemView.setOnClickListener(
                        object : SafeClickListener() {
                            override fun onSafeClick(v: View) {
                                val callback = viewCallback
                                if (callback != null) {
                                    val contentFragment = callback as BookshelfContentFragment
                                    (contentFragment.listener as BookshelfFragment).dismissGuidePopup()
                                    if (contentFragment.currentPage.isEditMode()) {
                                        val presenter = (contentFragment.listener as BookshelfFragment).bookshelfListener
                                        if (presenter != null) {
                                            val activityPresenter = presenter as BookshelfTabPresenter
                                            activityPresenter.showBookstoreTab(true, activityPresenter.getLaunchPage(), -1, -1)
                                        }
                                    } else {
                                        val presenter = (contentFragment.listener as BookshelfFragment).bookshelfListener
                                        if (presenter != null) {
                                            (presenter as BookshelfTabPresenter).openDefaultTab()
                                        }
                                    }
                                    val params = HashMap<String, String>()
                                    params["src"] = "1"
                                    DataReportUtil.reportTraceDelayed(
                                            "155|004|01|216", 1, params
                                    )
                                }
                            }
                        }
                )
            }
        } else if (holder is AdViewHolder) {
            // Positions out of range, or items that are not AdItem, are skipped so the holder
            // keeps its old content.
            if (position >= items.size || position < 0 ||
                    items[position] !is AdItem) {
                return
            }
            val adItem = items[position] as AdItem
            val removeListener = AdCloseInvoker(this)
            holder.adObject = adItem.ad
            var contentUrl: String? = null
            // The main image is the video preview when it is non-blank. Otherwise it is the first
            // material file, and an empty string when neither exists.
            val videoUrl = holder.adObject?.adVideo?.previewImgUrl
            if (!videoUrl.isNullOrBlank()) {
                contentUrl = videoUrl
            }
            if (contentUrl == null) {
                contentUrl = holder.adObject?.materials?.getFirstFileUrl() ?: ""
            }
            holder.loadAdImage(
                    (contentUrl),
                    holder.adImage,
                    SkinHelper.getDimensionPixelSize(R.dimen.margin5)
            )
            val iconUrl = holder.adObject?.appInfo?.iconUrl
            if (iconUrl != null) {
                holder.appIcon.visibility = View.VISIBLE
                holder.loadAdImage(
                        iconUrl,
                        holder.appIcon,
                        SkinHelper.getDimensionPixelSize(
                                R.dimen.book_comment_detail_book_pic_corner_radius
                        )
                )
            } else {
                holder.appIcon.visibility = View.GONE
            }
            // Title fallback: a non-blank video title first, then a non-blank material title, then
            // a placeholder string.
            val title = holder.adObject?.adVideo?.title?.takeUnless { it.isBlank() }
                    ?: holder.adObject?.materials?.title?.takeUnless { it.isBlank() }
                    ?: SkinHelper.getString(R.string.novel_book_shelf_banner_no_ad_placeholder)
            holder.adName.text = title
            // Closing goes through the avoid-pop listener, with an AdCloseInvoker that holds this
            // adapter as the removal action.
            val closeClickListener = ShowAvoidPopClickListener(holder, removeListener)
            holder.closeButton.setOnClickListener(closeClickListener)
            holder.itemView.setOnTouchListener(AdTouchPositionListener(holder))
            holder.itemView.setOnClickListener(AdReportClickListener(holder))
            // Exposure is reported to both AdReportWorker and the OCPC manager on every bind, so a
            // rebind of the same ad reports again.
            AdReportWorker.getInstance().reportExposure(holder.adObject, "5", null)
            val ocpcData = NovelOCPCManager.buildAdFromAdObject(-1, holder.adObject)
            NovelOCPCManager.getInstance().reportExpose(ocpcData)
        }
    }

    /**
     * A partial bind: with no payloads it falls back to a full bind. Only the first payload is
     * checked. A checked SelectableState on a book of bookType 3 refreshes just the playing icon.
     * Any other payload leaves the row unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        val payload = payloads[0]
        if (payload is SelectableState) {
            if ((payload as SelectableState).checked) {
                if (holder is BookListItemHolder) {
                    val itemHolder = holder
                    val baseItem: TypedItem = items[position]
                    if (baseItem !is ShelfBook) return
                    val shelfBook: ShelfBook = baseItem
                    if (shelfBook.bookType == 3) {
                        updatePlayingIcon(
                                TextUtils.equals(playingBookKey, shelfBook.bookId),
                                itemHolder.lottiePlayView
                        )
                    }
                }
            }
        }
    }
}
