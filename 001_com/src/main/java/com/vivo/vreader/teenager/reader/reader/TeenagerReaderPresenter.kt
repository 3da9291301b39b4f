/*
 * Runs a paged reader for one book: it holds the chapter list and book details, tracks which
 * chapter and page are on screen, and turns chapters into pages through a GeneralPagePainter.
 * Chapter text comes from HuoshanSkitApi.loadChapterContent, always asked for one chapter plus its
 * neighbours, and results are handed back to the UI by posting tasks to the page view or activity.
 * Page turns update chapterIndex, pageIndex, pages and currentPage together, build an overlay view
 * for the new page and attach or detach it on the page view's layers. setBookData must run before
 * paging, reopening, mode changes or saving, because those paths dereference items and bookInfo
 * with !!. saveReadingProgress writes the position as JSON and, in basic mode, also records
 * history and the current shelf book.
 */
package com.vivo.vreader.teenager.reader.reader

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.ad.adsdk.utils.AppLaunchUtils
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.R
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.skin.utils.ToastUtils
import com.vivo.vreader.common.utils.CommonUtils
import com.vivo.vreader.common.utils.NavigationBarUtils
import com.vivo.vreader.common.utils.NetworkUtilities
import com.vivo.vreader.common.utils.TimeSource
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem
import com.vivo.vreader.novel.reader.animation.ScrollAnimation
import com.vivo.vreader.novel.reader.model.bean.BookRecord
import com.vivo.vreader.novel.reader.model.local.ReaderSettings
import com.vivo.vreader.novel.reader.page.GeneralPagePainter
import com.vivo.vreader.novel.reader.page.PageMode
import com.vivo.vreader.novel.reader.page.PageType
import com.vivo.vreader.novel.reader.page.TextChapter
import com.vivo.vreader.novel.reader.page.TextLine
import com.vivo.vreader.novel.reader.page.TextPage
import com.vivo.vreader.novel.reader.widget.ReaderMenuView
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel
import com.vivo.vreader.novel.utils.NovelBookManager
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi
import com.vivo.vreader.sp.inner.FontManager
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs
import com.vivo.vreader.teenager.reader.adapter.DirectoryAdapter
import com.vivo.vreader.teenager.reader.adapter.DirectoryView
import com.vivo.vreader.teenager.reader.model.BookChapterBean
import com.vivo.vreader.teenager.reader.model.BookInfoBean
import com.vivo.vreader.teenager.reader.model.bean.ReaderBookItem
import com.vivo.vreader.teenager.reader.reader.page.PageUpdateTask
import com.vivo.vreader.teenager.reader.reader.page.TeenagerPageView
import com.vivo.vreader.teenager.reader.reader.page.contract.TeenagerReaderContract
import com.vivo.vreader.teenager.reader.reader.page.menu.ReaderMenuController
import com.vivo.vreader.teenager.reader.reader.page.menu.TeenagerReaderMenuView
import com.vivo.vreader.teenager.reader.reader.page.view.ReaderIntroView
import com.vivo.vreader.teenager.reader.reader.page.view.TeenagerChapterOffShelfView
import com.vivo.vreader.teenager.reader.request.RequestResultCallback
import org.json.JSONObject

/**
 * host is cast to TeenagerReaderController in several places, so any other ReaderHost fails with
 * ClassCastException while the object is being constructed.
 */
class TeenagerReaderPresenter(pageView: TeenagerPageView, host: ReaderHost, container: ViewGroup, bookItem: ReaderBookItem?) : TeenagerReaderContract {
    /**
     * The page on screen; page turns, mode changes and openChapter reassign it, the painter client
     * reads its type, and every overlay view is tagged with it.
     */
    @JvmField
    var currentPage: TextPage? = null
    @JvmField
    var menuView: TeenagerReaderMenuView? = null
    @JvmField
    var bookInfo: BookInfoBean? = null
    @JvmField
    var introView: ReaderIntroView? = null
    /**
     * Pages of the chapter at chapterIndex; pageIndex indexes this list and must stay inside it.
     */
    @JvmField
    var pages: List<TextPage>? = null
    /**
     * Chapter list set by setBookData; chapterIndex indexes it, and most methods dereference it
     * with !!.
     */
    @JvmField
    var items: ArrayList<TextChapter>? = ArrayList()
    @JvmField
    var pageIndex: Int = 0
    @Volatile
    @JvmField
    var chapterIndex: Int = 0
    /**
     * Both flags are cleared when a page turn crosses into another chapter and set after the first
     * prefetch, so each chapter entry sends at most one prefetch in each direction.
     */
    @JvmField
    var prefetchedNext: Boolean = false
    @JvmField
    var prefetchedPrev: Boolean = false
    /**
     * Word offset from the opened book item; it is stored here and nothing in this class reads it.
     */
    @JvmField
    var initialOffset: Int = 0
    /**
     * Callback handed to DirectoryView so the directory header can reach this presenter through
     * getPresenter().
     */
    @JvmField
    var adapter: DirectoryAdapter.DirectoryCallback = DirectoryCallbackImpl()

    inner class DirectoryCallbackImpl : DirectoryAdapter.DirectoryCallback {
        fun getPresenter(): TeenagerReaderPresenter = this@TeenagerReaderPresenter
    }
    /**
     * The client answers the painter's questions about the book; most answers are constants,
     * getPageType follows currentPage, getBookName falls back to an empty string, and getBookId
     * needs bookInfo to be set already.
     */
    @JvmField
    var pageController: GeneralPagePainter = GeneralPagePainter(object : ReaderMenuView.BookshelfClient {
        override fun getPageType(): PageType? {
            val page = currentPage
            return if (page != null) page.pageType else null
        }

        override fun getBookName(): String? {
            val info = bookInfo
            return if (info != null) info.title else ""
        }

        override fun getBookId(): String? {
            return bookInfo!!.bookId
        }

        override fun getChapterSize(): Int {
            return 0
        }

        override fun isNightMode(): Boolean {
            return false
        }

        override fun onListenBookClick() {
        }

        override fun getBookType(): Int {
            return 1
        }

        override fun isInBookshelf(): Boolean {
            return true
        }

        override fun isMenuVisible(): Boolean {
            return true
        }

        override fun getChapterCount(): Int {
            return 0
        }

        override fun isChapterBarEnabled(): Boolean {
            return true
        }

        override fun isShowDownloadButton(): Boolean {
            return false
        }

        override fun isExitVisible(): Boolean {
            return false
        }

        override fun isDownloadable(): Boolean {
            return false
        }

        override fun isChapterLocked(): Boolean {
            return false
        }

        override fun getMenuItemIds(): List<Int>? {
            return null
        }
    }, 1)
    @JvmField
    val host: ReaderHost = host
    @JvmField
    var pageView: TeenagerPageView = pageView
    /**
     * Taken from the host once at construction; views built later use it as their context.
     */
    @JvmField
    var activity: FragmentActivity? = (host as TeenagerReaderController).activity
    @JvmField
    var container: ViewGroup = container
    @JvmField
    var pageMode: PageMode?
    @JvmField
    var headerAdapter: DirectoryView
    @JvmField
    var menuPresenter: ReaderMenuController

    /**
     * A negative stored chapter order starts at chapter 0, so an order of -1 gives chapterIndex 0
     * and 5 gives 5. The presenter is registered on the view before setPageMode, and the page-size
     * refresh is posted to the view's queue so it runs after construction has finished.
     */
    init {
        if (bookItem != null) {
            initialOffset = bookItem.mWordOffset
            val startChapter = bookItem.mChapterOrder
            chapterIndex = if (startChapter >= 0) startChapter else 0
        }
        pageMode = ReaderSettings.getInstance().getPageMode()
        pageView.setPresenter(this)
        pageView.setPageMode(pageMode, true)
        headerAdapter = DirectoryView(activity, container, adapter)
        menuPresenter = ReaderMenuController(this)
        pageView.post(PageSizeRefreshTask(this))
    }

    /**
     * Draws only when both bitmaps exist; with no chapter list the painter is told there is 1
     * chapter.
     */
    fun setBitmaps(curBitmap: Bitmap?, nextBitmap: Bitmap?, hasNext: Boolean) {
        if (curBitmap == null || nextBitmap == null) {
            return
        }
        val chapters = items
        pageController.drawPage(curBitmap, nextBitmap, currentPage, hasNext, pageMode, if (chapters == null) 1 else chapters.size, chapterIndex, false, false)
    }

    /**
     * Returns one overlay view for the page: a filled intro view for intro pages when book info
     * exists, an off-shelf view for off-shelf chapters, and otherwise an empty FrameLayout. Each
     * view is tagged with currentPage, not with the page argument.
     */
    override fun createPageView(page: TextPage): Array<View> {
        val view: FrameLayout
        val textPageType = page.pageType
        if (textPageType == PageType.PAGE_INTRO && bookInfo != null) {
            val existingIntro = introView
            // The intro view is created once and reused; on reuse only its skin is reapplied
            // before its fields are filled again.
            if (existingIntro == null) {
                introView = ReaderIntroView(activity)
            } else {
                existingIntro.applySkin()
            }
            val introView = introView!!
            val info = bookInfo
            if (info is BookInfoBean) {
                introView.bookInfo = info
                // The swipe hint is only set up and positioned outside multi-window mode, and its
                // text and arrow follow the scroll-turn setting.
                if (!NetworkUtilities.isInMultiWindowMode(introView.getContext())) {
                    if (ReaderSettings.getInstance().scrollTurn) {
                        introView.toastView.setText(R.string.reader_intro_toast_swipe_up)
                        introView.toastView.setCompoundDrawablesWithIntrinsicBounds(SkinHelper.getDrawable(R.drawable.reader_intro_page_toast_up), null, null, null)
                    } else {
                        introView.toastView.setText(R.string.reader_intro_toast_swipe_left)
                        introView.toastView.setCompoundDrawablesWithIntrinsicBounds(SkinHelper.getDrawable(R.drawable.reader_intro_page_toast_left), null, null, null)
                    }
                    val navHeight = NavigationBarUtils.getNavBarHeightForContext(introView.context)
                    val params = introView.toastView.layoutParams as RelativeLayout.LayoutParams
                    val sizeIntro = SkinHelper.getDimensionPixelSize(R.dimen.module_novel_reader_intro_toast_bottom_margin)
                    // Leave room for the navigation bar when it is hidden and not in multi-window mode
                    val bottomOffset = if (ReaderSettings.getInstance().isHideNavigationKey() && !AppLaunchUtils.isInMultiWindow(introView.context)) sizeIntro + navHeight else sizeIntro
                    // The margin is measured from the screen bottom: screen height 2400 with
                    // margin 200 and a hidden 100 px navigation bar gives topMargin 2400 - 300 =
                    // 2100.
                    params.topMargin = NetworkUtilities.getScreenHeight(introView.context) - bottomOffset
                    introView.toastView.layoutParams = params
                }
                introView.titleView.text = info.title
                introView.authorView.text = info.author
                val stateRes = if (info.state == 0) R.string.reader_intro_writing else R.string.reader_intro_finish
                introView.stateView.text = introView.context.getText(stateRes)
                val label = info.label
                // The label view is only filled when the label equals that exact literal; any
                // other label leaves the view as it was.
                if (!TextUtils.isEmpty(label) && "免费" == label) {
                    introView.labelView.text = label
                }
                introView.scoreView.typeface = FontManager.getInstance().getNumberFont()
                introView.scoreView.text = String.format("%.1f", info.score) + " "
                // The bar runs in tenths of a point, so a score of 8.5 shows as "8.5 " and
                // progress 85.
                introView.scoreBar.progress = (info.score * 10.0f).toInt()
                introView.popularityView.typeface = FontManager.getInstance().getNumberFont()
                val popularity = info.popularity
                // 123456 shows as 12.3 with the ten-thousand unit, 250000000 as 2.5 with the
                // hundred-million unit, and 9999 shows unchanged with the unit view hidden.
                // String.format uses the default locale for the decimal mark.
                if (popularity in 10000..99999999) {
                    introView.popularityUnitView.text = "万"
                    introView.popularityView.text = String.format("%.1f", popularity / 10000.0f) + " "
                } else if (popularity >= 100000000) {
                    introView.popularityUnitView.text = "亿"
                    introView.popularityView.text = String.format("%.1f", popularity / 1E8) + " "
                } else {
                    introView.popularityUnitView.visibility = View.GONE
                    introView.popularityView.text = "${popularity} "
                }
                val wordCount = info.wordCount
                // Same thresholds as popularity, with the unit added to the text itself: 56000
                // becomes 5.6 followed by the ten-thousand word suffix.
                if (wordCount in 10000..99999999) {
                    introView.wordCountView.text = String.format("%.1f", wordCount / 10000.0f) + "万字"
                } else if (wordCount >= 100000000) {
                    introView.wordCountView.text = String.format("%.1f", wordCount / 1E8) + "亿字"
                } else {
                    introView.wordCountView.text = "${wordCount}字"
                }
                introView.descriptionView.text = info.description
                val request = ImageLoadRequest<com.bumptech.glide.request.target.Target<Any>>()
                request.context = AdSdkUtils.getCoreContext()
                request.url = info.cover
                request.errorResId = R.drawable.ic_bookshelf_cover_default
                request.placeholderResId = R.drawable.ic_bookshelf_cover_default
                request.imageView = introView.coverView
                ImageLoadHelper.loadImage(request)
                // nextPage and prevPage set isHideToast, so once the reader has turned a page, a
                // rebuilt intro page no longer shows the hint.
                if (info.isHideToast) {
                    introView.hideToast()
                }
            }
            introView.tag = currentPage
            // Scroll mode draws the intro edge to edge; other modes add the reader's top and
            // bottom margins.
            if (pageMode == PageMode.SCROLL) {
                introView.setPadding(0, 0, 0, 0)
            } else {
                introView.setPadding(0, SkinHelper.getDimensionPixelOffset(R.dimen.reader_margin_top), 0, SkinHelper.getDimensionPixelOffset(R.dimen.reader_margin_bottom))
            }
            view = introView
        } else if (textPageType == PageType.CHAPTER_OFF_SHELF) {
            view = TeenagerChapterOffShelfView(activity!!, null)
            view.tag = currentPage
        } else {
            view = FrameLayout(activity)
            view.tag = currentPage
        }
        return arrayOf(view)
    }

    /**
     * Stores the chapters and book, fills the directory header, then asks for the current
     * chapter's text together with its neighbours. book must be non-null, and chapterIndex must be
     * inside chapters, or the !! and indexing throw.
     */
    override fun setBookData(chapters: ArrayList<TextChapter>?, book: BookInfoBean?, directoryItems: List<NovelStoreDirItem>?) {
        items = chapters
        bookInfo = book
        val headerAdapter = headerAdapter
        val directoryAdapter = headerAdapter.adapter
        if (directoryAdapter != null) {
            directoryAdapter.items = directoryItems
            directoryAdapter.notifyDataSetChanged()
            headerAdapter.adapter.notifyDataSetChanged()
        }
        // The directory size is shown only for finished books, as the total chapter count.
        val count = if (directoryItems == null) 0 else directoryItems.size
        val title = book!!.title
        val titleView = headerAdapter.directoryText
        if (titleView != null) {
            titleView.text = title
        }
        val url = book.cover
        if (headerAdapter.coverImage != null) {
            Glide.with(AdSdkUtils.getCoreContext()).load(url).asBitmap().placeholder(R.drawable.ic_bookshelf_cover_default).error(R.drawable.ic_bookshelf_cover_default).into(headerAdapter.coverImage)
        }
        headerAdapter.authorText.text = book.author
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so both header lines use 12dp text.
        headerAdapter.stateText.setTextSize(1, 12.0f)
        val stateRes = if (book.state == 0) R.string.reader_intro_writing else R.string.reader_intro_finish
        headerAdapter.stateText.text = headerAdapter.context.getText(stateRes)
        headerAdapter.chapterText.setTextSize(1, 12.0f)
        // State 0 is shown as ongoing, with the latest chapter name; any other state shows the
        // chapter total instead.
        if (book.state == 0) {
            headerAdapter.chapterText.text = SkinHelper.getFormattedString(R.string.novel_directory_update_chapter, book.latestChapterName)
        } else {
            headerAdapter.chapterText.text = SkinHelper.getFormattedString(R.string.novel_directory_general_chapter, count.toString())
        }
        val requestedIndex = chapterIndex
        val callback = object : RequestResultCallback {
            override fun onFailure(params: Any?, exceptionCode: Int) {
                showError(this@TeenagerReaderPresenter, params as String?, exceptionCode)
            }

            override fun onResult(data: Any?) {
                val response = data as BookChapterBean
                // The content goes to the chapter at chapterIndex when the request was made, not
                // when the result arrives.
                val textChapter10 = items!![requestedIndex]
                textChapter10.content = response.content
                // The refresh is posted to the page view's queue, not run inside the callback.
                pageView.post(ChapterRefreshTask(this@TeenagerReaderPresenter, textChapter10))
            }
        }
        // With chapterIndex 3, chapter 4 is passed as the next neighbour and chapter 2 as the
        // previous one; the next neighbour is null at the last chapter.
        var index = chapterIndex
        val bookId = bookInfo!!.bookId
        val textChapter = items!![index]
        val chapterId = textChapter.chapterId
        val nextIndex = index + 1
        val textChapter2 = if (nextIndex < items!!.size) items!![nextIndex] else null
        val textChapter3 = if (--index > 0) items!![index] else null
        HuoshanSkitApi.loadChapterContent(bookId, bookInfo!!.cpBookId, chapterId, bookInfo!!.fromSource, textChapter, textChapter2, textChapter3, callback)
    }

    /**
     * Requests the chapter after chapterIndex, passing the one after that as its next neighbour;
     * the callback stores the text into the chapter captured when the request was made and hides
     * the host's loading view. It does nothing at the last chapter.
     */
    override fun prefetchNext(isCurrentChapter: Boolean) {
        if (chapterIndex + 1 < items!!.size) {
            val nextIndex = chapterIndex + 1
            val size = items!!.size
            val textChapter11 = if (nextIndex < size) items!![chapterIndex + 1] else null
            if (textChapter11 == null) {
                return
            }
            val newTextChapter = textChapter11
            val callback = object : RequestResultCallback {
                override fun onFailure(data: Any?, flag: Int) {
                    showError(this@TeenagerReaderPresenter, data as String?, flag)
                }

                override fun onResult(result: Any?) {
                    val bookChapterBean = result as BookChapterBean
                    newTextChapter.content = bookChapterBean.content
                    (host as TeenagerReaderController).hideLoading()
                }
            }
            if (chapterIndex + 1 < items!!.size) {
                val textChapter22 = if (chapterIndex + 1 < items!!.size) items!![chapterIndex + 1] else null
                val textChapter3 = if (chapterIndex + 2 < items!!.size) items!![chapterIndex + 2] else null
                if (textChapter22 != null) {
                    HuoshanSkitApi.loadChapterContent(
                        bookInfo!!.bookId, bookInfo!!.cpBookId,
                        textChapter22.chapterId, bookInfo!!.fromSource, textChapter22, textChapter3, null, callback
                    )
                }
            }
        }
    }

    /**
     * Does nothing at chapter 0; otherwise it asks loadPreviousChapter for chapter chapterIndex -
     * 1 and stores the returned text into that chapter, captured before the request.
     */
    override fun prefetchPrevious(flag: Boolean) {
        val minusResult = chapterIndex - 1
        if (minusResult < 0) {
            return
        }
        val textChapter = if (minusResult >= 0) items!![minusResult] else null
        loadPreviousChapter(object : RequestResultCallback {
            override fun onFailure(data: Any?, errCode: Int) {
                showError(this@TeenagerReaderPresenter, data as String?, errCode)
            }

            override fun onResult(result: Any?) {
                val bookChapterBean = result as BookChapterBean
                textChapter!!.content = bookChapterBean.content
                (host as TeenagerReaderController).hideLoading()
            }
        })
    }

    /**
     * Moves forward inside the chapter, or at its last page paginates the next chapter and starts
     * at its page 0. With 5 pages and pageIndex 4, the next call builds the next chapter's pages
     * and sets chapterIndex to one higher. It always returns true.
     */
    override fun nextPage(offset: Int): Boolean {
        if (pageIndex + 1 < pages!!.size) {
            pageIndex++
        } else {
            val textChapter2 = if (chapterIndex + 1 < items!!.size) items!![chapterIndex + 1] else null
            pages = pageController.generatePages(textChapter2)
            pageIndex = 0
            chapterIndex++
            prefetchedNext = false
        }
        currentPage = pages!![pageIndex]
        // Bitmaps are swapped before the new overlay is built, so the view layers hold the
        // outgoing and incoming pages.
        pageView.swapPageBitmaps()
        val pageView = pageView
        val page = createPageView(currentPage!!)[0]
        // Off the main thread the attach is posted to the secondary layer's container; on the main
        // thread, scroll animation uses the secondary layer and other modes use the primary one.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            pageView.secondaryLayer.container.post(PageUpdateTask(pageView, page))
        } else if (pageView.pageAnimation is ScrollAnimation) {
            pageView.secondaryLayer.attachPage(page)
        } else {
            pageView.primaryLayer.attachPage(page)
        }
        // Turning any page hides the intro hint for later rebuilds of the intro view.
        val presenter = pageView.presenter
        if (presenter != null) {
            val info = (presenter as TeenagerReaderPresenter).bookInfo
            if (info != null) {
                info.isHideToast = true
            }
        }
        // The first turn after entering a chapter prefetches the following chapter.
        if (!prefetchedNext) {
            prefetchNext(false)
            prefetchedNext = true
        }
        return true
    }

    override fun showNoNextPage() {
        val toastText = SkinHelper.getString(R.string.youth_no_next)
        ToastUtils.showToast(toastText)
    }

    override fun showNoPrevPage() {
        val toastText = SkinHelper.getString(R.string.youth_no_prev)
        ToastUtils.showToast(toastText)
    }

    /**
     * At page 0 it moves to the last page of the previous chapter, so a previous chapter of 7
     * pages gives pageIndex 6. Otherwise it steps back one page. It always returns true.
     */
    override fun prevPage(flag2: Int): Boolean {
        if (pageIndex <= 0) {
            val textChapter1 = items!![chapterIndex - 1]
            pages = pageController.generatePages(textChapter1)
            chapterIndex--
            pageIndex = pages!!.size - 1
            prefetchedPrev = false
        } else {
            pageIndex--
        }
        currentPage = pages!![pageIndex]
        pageView.swapPageBitmaps()
        val pageView = pageView
        val page = createPageView(currentPage!!)[0]
        // Backward turns detach the overlay from the layer that nextPage would attach it to.
        if (pageView.pageAnimation is ScrollAnimation) {
            pageView.secondaryLayer.detachPage(page)
        } else {
            pageView.primaryLayer.detachPage(page)
        }
        val presenter = pageView.presenter
        if (presenter != null) {
            val info = (presenter as TeenagerReaderPresenter).bookInfo
            if (info != null) {
                info.isHideToast = true
            }
        }
        // The first backward turn in a chapter requests the previous chapter with no callback, so
        // nothing in this class reacts to that result.
        if (!prefetchedPrev) {
            loadPreviousChapter(null)
            prefetchedPrev = true
        }
        return true
    }

    /**
     * Requests chapter chapterIndex - 1 with no next neighbour, and with chapter chapterIndex - 2
     * as its previous neighbour when that index passes the check.
     */
    fun loadPreviousChapter(callback3: RequestResultCallback?) {
        if (chapterIndex - 1 < 0) {
            return
        }
        val textChapter5 = items!![chapterIndex - 1]
        val bookId = bookInfo!!.bookId
        val textChapter6 = if (chapterIndex - 2 > 0) items!![chapterIndex - 2] else null
        HuoshanSkitApi.loadChapterContent(
            bookId, bookInfo!!.cpBookId, textChapter5.chapterId, bookInfo!!.fromSource, textChapter5, null, textChapter6, callback3
        )
    }

    /**
     * The first stage builds a JSON record of the current position and passes it to
     * saveReaderRecord with mode "0" in basic mode and "1" otherwise. The second stage, in basic
     * mode only, builds a BookRecord for history and the current shelf book. A failure in the
     * first stage, such as a null bookInfo or currentPage, is printed, and the second stage still
     * runs.
     */
    override fun saveReadingProgress() {
        VivoLog.debug("TeenagerReaderPresenter", "saveDBData")
        var record: BookRecord? = null
        var lineNum = 0
        try {
            val bookId = bookInfo!!.bookId
            val page = currentPage!!
            val currentPageChapter = page.chapter
            val order = currentPageChapter.order
            val chapterId = currentPageChapter.chapterId
            val currentPageWordOffset = page.startWordOffset
            val title = currentPageChapter.title
            // Absolute offset of the page start: a chapter wordStart of 1200 and a page start of
            // 350 give 1550.
            val byteOffset = currentPageChapter.wordStart + currentPageWordOffset
            val content = currentPageChapter.content
            // An empty chapter text records hash 0 rather than the hash of the empty string.
            val hashcode = if (TextUtils.isEmpty(content)) 0 else content.hashCode()
            val hostActivity = activity
            val obj = JSONObject()
            try {
                obj.put("book_id", bookId)
                obj.put("chapter_order", order)
                obj.put("word_offset", currentPageWordOffset)
                obj.put("chapter_title", title)
                if (!TextUtils.isEmpty(chapterId)) {
                    obj.put("chapter_id", chapterId)
                }
                obj.put("byte_offset", byteOffset)
                obj.put("url", null)
                obj.put("type", 0)
                obj.put("line_num", 0)
                obj.put("content_hashcode", hashcode)
                obj.put("listen_position", 0)
                obj.put("is_read_finished", false)
                obj.put("last_read_duration", 0L)
            } catch (exception: Exception) {
            }
            val jsonString = obj.toString()
            val bookIdString = bookInfo!!.bookId
            val readerMode = if (PrivacyPolicyPrefs.isBasicMode()) "0" else "1"
            saveReaderRecord(bookIdString, jsonString, readerMode)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        if (PrivacyPolicyPrefs.isBasicMode()) {
            val info = bookInfo
            if (info != null) {
                val page = currentPage
                if (page != null && page.chapter != null) {
                    record = BookRecord()
                    record.bookId = info.bookId
                    val chapter12 = page.chapter
                    record.chapterOrder = chapter12.order
                    record.chapterId = chapter12.chapterId
                    record.wordOffset = page.startWordOffset
                    // Without title lines, use the first flagged line, else the first line
                    if (CommonUtils.isListEmpty(page.titleLines)) {
                        if (!CommonUtils.isListEmpty(page.textLines)) {
                            var firstLine: TextLine? = null
                            for (line in page.textLines) {
                                if (line.isFirstLine) {
                                    firstLine = line
                                    break
                                }
                            }
                            lineNum = if (firstLine != null) firstLine.wordCount else page.textLines[0].wordCount
                        } else {
                            lineNum = -1
                        }
                    }
                    record.lineNum = lineNum
                    record.chapterTitle = chapter12.title
                    record.byteOffset = chapter12.wordStart + currentPage!!.startWordOffset
                    record.setContent(chapter12.content)
                }
            }
            // History and shelf are only updated when the basic-mode record was built and the book
            // id is non-empty.
            val businessBook = bookInfo
            if (businessBook != null && !TextUtils.isEmpty(businessBook.bookId) && record != null) {
                NovelHistoryModel.getInstance().addHistory(
                    businessBook.bookId, businessBook.title, businessBook.author,
                    businessBook.cover, record.chapterTitle, "", businessBook.freeType, null, "", businessBook.bookType, 3, -1, record.toJson(), TimeSource.INSTANCE.now()
                )
                val manager = NovelBookManager.getInstance()
                val bookTitle = businessBook.title
                val bookCover = businessBook.cover
                val curShelfBook: ShelfBook? = manager.currentShelfBook
                // The current shelf book gets this title and cover, and the manager gets this
                // record, only when its id matches the record's book id.
                if (curShelfBook != null && TextUtils.equals(record.bookId, curShelfBook.bookId)) {
                    VivoLog.debug("CpcDpBookUtil", "bookId " + record.bookId)
                    val shelfBook = manager.currentShelfBook
                    shelfBook.title = bookTitle
                    shelfBook.cover = bookCover
                    manager.currentRecord = record
                }
            }
        }
    }

    /**
     * Repaginates the current chapter in the new mode and keeps the reader on the page that holds
     * the old page's first word. If the old page started at word 800 and the new pages cover
     * 0..499 and 500..999, pageIndex becomes 1. An intro page keeps its currentPage and pageIndex.
     */
    override fun changePageMode(newPageMode: PageMode?) {
        pageMode = newPageMode
        pageController.pageMode = newPageMode
        pageView.setPageMode(newPageMode, false)
        val textChapter = items!![chapterIndex]
        pages = pageController.generatePages(textChapter)
        val page = currentPage
        if (page != null && page.pageType != PageType.PAGE_INTRO) {
            val words = page.startWordOffset
            var lastPageFound = false
            for (i in 0 until pages!!.size) {
                val currentPage2 = pages!![i]
                val startOffset = currentPage2.startWordOffset
                // A page matches when its range starts at or before the old start word and ends at
                // or after it; the first match wins.
                if (startOffset in 0..words && words <= currentPage2.endWordOffset) {
                    pageIndex = i
                    currentPage = currentPage2
                    lastPageFound = true
                    break
                }
            }
            // If no page covers the old offset, the reader lands on the chapter's last page.
            if (!lastPageFound) {
                pageIndex = pages!!.size - 1
                currentPage = pages!![pageIndex]
            }
        }
        pageView.refreshPages(false)
        pageView.attachPageViews(createPageView(currentPage!!), false, 1)
    }

    /**
     * Shows loading, then requests the chosen chapter with its neighbours. Position fields change
     * only when content arrives, so a failure leaves the reader where it was and posts a chapter
     * bar refresh to the menu view. An index at or past the end shows loading and sends no
     * request.
     */
    override fun openChapter(chapterIndex2: Int) {
        val loadingPresenter = (host as TeenagerReaderController).loadingPresenter
        if (loadingPresenter != null) {
            loadingPresenter.onVisibilityChanged(true)
        }
        if (chapterIndex2 < items!!.size) {
            val textChapter = items!![chapterIndex2]
            val getNext = chapterIndex2 + 1
            val nextChapter = if (getNext < items!!.size) items!![getNext] else null
            val getPrevious = chapterIndex2 - 1
            val prevChapter = if (getPrevious > 0) items!![getPrevious] else null
            HuoshanSkitApi.loadChapterContent(
                bookInfo!!.bookId, bookInfo!!.cpBookId, textChapter.chapterId, bookInfo!!.fromSource, textChapter, nextChapter, prevChapter, object : RequestResultCallback {
                    override fun onFailure(data: Any?, errCode: Int) {
                        val menuView = this@TeenagerReaderPresenter.menuView
                        if (menuView != null) {
                            menuView.post(ChapterBarProgressTask(this@TeenagerReaderPresenter))
                        }
                        showError(this@TeenagerReaderPresenter, "", errCode)
                    }

                    override fun onResult(data: Any?) {
                        chapterIndex = chapterIndex2
                        pageIndex = 0
                        pages = pageController.generatePages(textChapter)
                        val generatedPages = pages
                        // If pagination yields no pages, currentPage stays as it was and no
                        // progress refresh is posted, even though chapterIndex and pages have
                        // already changed.
                        if (generatedPages != null && generatedPages.size != 0) {
                            currentPage = pages!![pageIndex]
                            pageView.post(ProgressRefreshTask(this@TeenagerReaderPresenter))
                        }
                    }
                }
            )
        }
    }

    companion object {
        @JvmStatic
        fun showError(presenter: TeenagerReaderPresenter, message: String?, code: Int) {
            val activity: Activity? = presenter.activity
            if (activity != null && !activity.isFinishing) {
                presenter.activity!!.runOnUiThread(NetworkErrorTask(presenter, message, code))
            }
        }
    }
}
