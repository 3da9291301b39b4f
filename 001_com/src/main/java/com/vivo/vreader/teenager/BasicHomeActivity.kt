/*
 * Runs a home screen of three tabbed book pages whose title bar fades from transparent to white as
 * the content scrolls, and opens the teenager reader for a book handed in by an intent. onCreate
 * connects the tab strip to a ViewPager of fragments. It then watches the shared view model's
 * scrollLiveData to trade the title background's opacity against the header image. It also starts
 * a background version request and a delayed title-height update on that same view model.
 * handleIntent runs from both onCreate and onNewIntent and resolves NovelOpenParams before
 * possibly launching the reader. onResume rebuilds the speed-read dialog every time it runs.
 */
package com.vivo.vreader.teenager

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.ui.widget.BrowserPagerSlidingTabStrip
import com.vivo.vreader.common.utils.NovelUtils
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.novel.base.BaseFullScreenPage
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter
import com.vivo.vreader.novel.bookshelf.adapter.BasicBookPagerAdapter
import com.vivo.vreader.novel.bookshelf.mvp.view.SpeedReadDialog
import com.vivo.vreader.novel.bookshelf.view.CustomViewPager
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils
import com.vivo.vreader.novel.reader.model.ChapterInfo
import com.vivo.vreader.novel.utils.NovelBookManager
import com.vivo.vreader.teenager.reader.TeenagerReaderActivity

class BasicHomeActivity : BaseFullScreenPage() {
    private lateinit var headerBg: View
    lateinit var llTitle: LinearLayout
    private lateinit var mViewTopSpace: View
    lateinit var mTabLayout: BrowserPagerSlidingTabStrip
    lateinit var mViewPager: CustomViewPager
    private lateinit var mPagerAdapter: BasicBookPagerAdapter
    /**
     * Read once in onCreate to pick the first page shown.
     */
    var currentPage = 0

    companion object {
        const val DEFAULT_INT = 0
    }

    private var mBookShelfView: SpeedReadDialog? = null
    private var mSpeedReadView: View? = null
    /**
     * ViewModelProvider(this) scopes the model to this activity, so the scroll observer, the
     * version task and the title-height task all use one instance.
     */
    private val mBasicBookModel: BookListViewModel by lazy {
        ViewModelProvider(this).get(BookListViewModel::class.java)
    }

    var mDialog: Dialog? = null

    /**
     * This is the state for a scroll position of zero or less: the title background is fully
     * transparent over a fully opaque header image.
     */
    fun resetTitleBar() {
        setTitleAlpha(0)
        headerBg.alpha = 1f
    }

    fun getBasicBookModel(): BookListViewModel {
        return mBasicBookModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basic_home)
        headerBg = findViewById(R.id.header_bg)
        llTitle = findViewById(R.id.ll_title)
        mViewTopSpace = findViewById(R.id.space_top)
        mTabLayout = findViewById(R.id.tab_container)
        mViewPager = findViewById(R.id.book_view_pager)
        val textView = findViewById<TextView>(R.id.tv_full_version)
        textView.setOnClickListener(ShowDialogClickListener(this))
        mTabLayout.setHasAddChannelBtn(false)
        mTabLayout.setTextColors(
            SkinHelper.getColor(R.color.novel_tab_unselected_color),
            SkinHelper.getColor(R.color.novel_tab_selected_color)
        )
        mTabLayout.setTabPaddingLeftRight(0)
        mTabLayout.setOnPageChangeListener(HomePageChangeListener(this))
        mTabLayout.setIndicatorColors(
            SkinHelper.getColor(R.color.novel_tab_index_start_color),
            SkinHelper.getColor(R.color.novel_tab_index_end_color)
        )
        val fragments: ArrayList<BasicBookFragment> = ArrayList()
        fragments.add(BasicBookFragment.newInstance(1002))
        fragments.add(BasicBookFragment.newInstance(1003))
        fragments.add(BasicBookFragment.newInstance(1004))

        mPagerAdapter = BasicBookPagerAdapter(supportFragmentManager, this, fragments)
        mViewPager.setIsCanScroll(true)
        // With three pages and a limit of 3, the pager keeps every page alive instead of
        // recreating fragments while swiping.
        mViewPager.setOffscreenPageLimit(3)
        mViewPager.adapter = mPagerAdapter
        mTabLayout.setViewPager(mViewPager)
        mTabLayout.populateTabs()
        mViewPager.addOnPageChangeListener(TabPageChangeListener(this))
        mViewPager.currentItem = currentPage
        updateTopSpaceHeight()
        resetTitleBar()
        // For example, with titleHeight 200 and scrollY 50, progress is 0.25, the title alpha is
        // (255 * 0.25).toInt() = 63 and the header alpha is 0.75. From scrollY 201 up, the title
        // is opaque white and the header is hidden.
        getBasicBookModel().scrollLiveData.observe(this, Observer { scrollY ->
            when {
                scrollY <= 0 -> {
                    resetTitleBar()
                }
                // If titleHeight is still 0, this range is empty, and any positive scroll falls to
                // the else branch, so the division never runs with a zero divisor.
                scrollY > 0 && scrollY <= getBasicBookModel().titleHeight -> {
                    val progress = scrollY / getBasicBookModel().titleHeight.toFloat()
                    val bgAlpha = (255 * progress).toInt()
                    setTitleAlpha(bgAlpha)
                    headerBg.alpha = 1 - progress
                }
                else -> {
                    setTitleAlpha(255)
                    headerBg.alpha = 0f
                }
            }
        })



        ThreadManager.getInstance().runOnBackground(VersionRequestTask(getBasicBookModel()))
        // The title height is updated half a second later. Until then, the scroll observer uses
        // whatever titleHeight the model already holds.
        ThreadManager.getInstance().postDelayed(UpdateTitleHeightTask(this), 500)
        if (intent != null){
            handleIntent(intent)
        }


    }

    /**
     * The params come first from the "bookshelf_extra" parcelable. Failing that, they are parsed
     * from the data URI if BookshelfTabPresenter recognizes it, or else from the fixed fallback
     * URI. The "bookshelf_uri_extra" string is tried only when both of those give null.
     */
    fun handleIntent(intent: Intent){
        var uri = ""
        if(BookshelfTabPresenter.isVreaderNovelUri(intent.data)){
            uri = intent.data.toString();
        }
        if (uri.isNullOrEmpty()) {
            uri = "vivovreader://com.vivo.vreader/novel?jump_page=2"
        }
        var openParams: NovelOpenParams? = intent.getParcelableExtra("bookshelf_extra")
        if (openParams == null){
            openParams = CashTaskUtils.parseNovelOpenParams(uri)
        }
        if (openParams == null){
            openParams = CashTaskUtils.parseNovelOpenParams(intent.getStringExtra("bookshelf_uri_extra"))
        }
        // An intent without a shelf book or with an empty advertiserId is ignored.
        if (openParams != null && openParams.shelfBook != null && !openParams.advertiserId.isNullOrEmpty()) {
            disposeOpenBookWithNovelParams(openParams)
        }
    }

    /**
     * Acts only when the incoming book id matches the manager's current shelf book. It overwrites
     * that book with the incoming copy, then opens the reader at the given chapter order and word
     * offset. With no current book, or a different one, nothing happens. If both ids are null,
     * TextUtils.equals passes, but the empty-id check stops the launch.
     */
    private fun disposeOpenBookWithNovelParams(novelParams: NovelOpenParams) {
        var bookId = novelParams.shelfBook.bookId
        val currentBook = NovelBookManager.getInstance().currentShelfBook
        if (currentBook != null && TextUtils.equals(currentBook.bookId, bookId)) {
            // 刷新数据
            NovelBookManager.getInstance().updateCurrentBook(novelParams.shelfBook)
            val chapterId = novelParams.chapterOrder;
            val chapterOffset = novelParams.chapterOffset;
            if (!TextUtils.isEmpty(bookId)) {
                TeenagerReaderActivity.launch(ChapterInfo.ChapterInfoBuilder().apply {
                    this.bookId = bookId
                    this.chapterOrder = chapterId
                    this.wordOffset = chapterOffset
                    this.chapterSize = 3
                }.build(), this)
            }
        }
    }

    /**
     * The spacer's height is set to the status bar height and is recomputed in
     * onConfigurationChanged, so content starts below the status bar.
     */
    fun updateTopSpaceHeight() {
        val params = mViewTopSpace.layoutParams
        params.height = NovelUtils.getStatusBarHeight(this)
        mViewTopSpace.layoutParams = params
    }

    /**
     * Alpha runs from 0 (transparent) to 255 (opaque) over white.
     */
    fun setTitleAlpha(alpha: Int) {
        val backgroundColor = Color.argb(alpha, 255, 255, 255)
        llTitle.setBackgroundColor(backgroundColor)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateTopSpaceHeight()
    }

    override fun onPause() {
        super.onPause()
        mBookShelfView?.hide(false)
    }

    /**
     * The old dialog is hidden before a new one is requested from the manager. When a dialog comes
     * back, the current and pending shelf books are cleared. Because onNewIntent runs before
     * onResume, handleIntent still sees the current book before it is cleared here.
     */
    override fun onResume() {
        super.onResume()
        mBookShelfView?.hide(false)
        // A ViewStub can be inflated only once, so the inflated view is kept and reused on later
        // resumes.
        if (mSpeedReadView == null) {
            val stub = findViewById<ViewStub>(R.id.home_speed_read_stub)
            mSpeedReadView = stub.inflate()
        }
        mBookShelfView = NovelBookManager.getInstance().createSpeedReadDialog(mSpeedReadView)
        if (mBookShelfView != null) {
            NovelBookManager.getInstance().currentShelfBook = null
            NovelBookManager.getInstance().pendingBook = null
        }
        mBookShelfView?.show()
    }

    /**
     * When an existing instance is brought forward, the new intent goes through the same
     * book-opening path as in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null){
            handleIntent(intent)
        }
    }
}
