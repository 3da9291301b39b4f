/*
 * Hosts the listen tab as a Weex page. The base fragment renders the page from the values these
 * getters return, and this fragment adds a native search bar, a bottom listen panel and a
 * speed-read dialog around it. It registers with the ListenManager singleton as both state and
 * declaim listener in onCreateView and unregisters in onDestroyView. Playback stop and
 * chapter-played callbacks funnel into updateListeningBook, which fires notifyBookListening into
 * the rendered Weex instance and refreshes the panel. The NovelSearchWordsModel singleton rotates
 * hints in the search text view through textSwitchListener; it resumes when the page becomes
 * visible and pauses on pause or page teardown.
 */
package com.vivo.vreader.novel.bookshelf.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.utils.NetworkMonitor
import com.vivo.vreader.common.utils.NovelUtils
import com.vivo.vreader.common.utils.StatusBarUtils
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.common.weex.utils.WeexEventDispatcher
import com.vivo.vreader.declaim.audio.DeclaimListener
import com.vivo.vreader.novel.bookshelf.fragment.utils.NovelSearchWordsModel
import com.vivo.vreader.novel.bookshelf.mvp.view.SpeedReadDialog
import com.vivo.vreader.novel.jsinterface.sp.H5StoreSp
import com.vivo.vreader.novel.listen.NovelListenLayout
import com.vivo.vreader.novel.listen.data.ListenChapterInfo
import com.vivo.vreader.novel.listen.manager.DeclaimBallManager
import com.vivo.vreader.novel.listen.manager.ListenManager
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.novel.utils.StatusBarHelper
import com.vivo.vreader.novel.widget.TextViewFactory
import com.vivo.vreader.novel.widget.VerticalScrollTextViewOnceOneWord

/**
 * 听书Tab
 */
class ListenTabFragment : BaseWeexFragment(), NetworkMonitor.NetworkChangeListener,
    ListenManager.ListenStateListener, DeclaimListener<ListenChapterInfo> {
    /**
     * Public so other code can assign it. This fragment only toggles its page visibility and, when
     * the view is destroyed, stops and clears its countDownTimer before dropping the reference.
     */
    var speedReadDialog: SpeedReadDialog? = null
    private var listenLayout: NovelListenLayout? = null
    private var spaceTopView: View? = null
    private var searchBarView: View? = null
    private var searchTextView: VerticalScrollTextViewOnceOneWord? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getTitle(): String = SkinHelper.getString(R.string.book_store_tab_listen)

    override fun getDefaultTab() = 6

    override fun getLayoutId() = R.layout.layout_novel_listen_weex

    override fun getWeexPath() = "10"

    override fun getRenderUrl() =
        "https://h5.novel-reader.example/story/appweexlisten/index.listen.10040.js"

    override fun getPageId() = "index.listen.js"

    override fun getPageUrl(): String = "NovelListenPage"

    override fun getTabCode(): String {
        return "5"
    }

    /**
     * Adds two entries to the options map handed to the Weex page: the fragment's categoryType,
     * and the stored listen card list config, which is an empty string when the key is absent.
     */
    override fun putCategoryType(options: MutableMap<String, Any?>) {
        options["categoryType"] = categoryType
        options["listenTabConfigs"] = H5StoreSp.SP
            .getString("key_listen_card_list", "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Listeners are registered before the base view is inflated, so a callback can arrive
        // while listenLayout is still null. The listener paths reach it only through safe calls.
        ListenManager.getInstance().addStateListener(this)
        ListenManager.getInstance().addDeclaimListener(this)
        val view = super.onCreateView(inflater, container, savedInstanceState)
        listenLayout = view?.findViewById(R.id.bottom_listen_layout)
        // The spacer and the search bar are looked up in backgroundView from the base class, not
        // in the inflated view.
        spaceTopView = backgroundView.findViewById(R.id.space_top)
        searchBarView = backgroundView.findViewById(R.id.novel_bookstore_search_bar_view)
        searchTextView = searchBarView?.findViewById(R.id.novel_search_text_view)

        // Clears the switcher's children, installs the text factory, shows the default hint and
        // posts GuideWordSwitchTask. It then registers textSwitchListener and starts the model's
        // countdown, so later hints arrive through onHintSwitched and onHintChanged.
        searchTextView?.run {
            val defaultHint = requireActivity().getString(R.string.novel_hot_search_box_hint_bookstore)
            removeAllViews()
            // 设置显示的view，需要返回一个View(textview)
            setFactory(TextViewFactory(this))
            // 设置当前显示的text
            if (!TextUtils.isEmpty(defaultHint)) {
                setText(defaultHint)
            }
            // 设置动画时长
            setAnimTime(200)
            // 设置字体颜色
            setTextColor(SkinHelper.getColor(R.color.standard_black_3))
            post(GuideWordSwitchTask(this))
            searchBarView!!.setOnClickListener(GuideWordClickListener(this@ListenTabFragment))
            with(NovelSearchWordsModel.SingletonHolder.INSTANCE) {
                addListener(textSwitchListener)
                startCountDown()
            }
        }
        // Sets the spacer to the status bar height so the search bar sits below the status bar.
        // onConfigurationChanged repeats the same step.
        spaceTopView?.apply {
            val height = layoutParams
            height.height = getStatusBarHeight()
            layoutParams = height
        }

        // When noBackground is false, the header background, spacer and search bar are hidden, and
        // the Weex container's top margin is set to zero so the page starts at the top. Otherwise
        // the root view gets the tab background color.
        if (!noBackground) {
            view?.findViewById<View>(R.id.header_bg)?.visibility = View.GONE
            spaceTopView?.visibility = View.GONE
            searchBarView?.visibility = View.GONE
            ((view?.findViewById<View>(R.id.fl_weex_container_layout)
                ?.layoutParams) as ViewGroup.MarginLayoutParams).topMargin = 0
        } else {
            view?.setBackgroundColor(SkinHelper.getColor(R.color.book_store_tab_back_ground_color))
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ListenManager.getInstance().removeStateListener(this)
        ListenManager.getInstance().removeDeclaimListener(this)
        val dialog = speedReadDialog
        if (dialog != null) {
            VivoLog.info("NOVEL_SpeedReadDialog", "onDestroy(): ")
            dialog.countDownTimer?.apply {
                stop()
                dialog.countDownTimer = null
            }
        }
        speedReadDialog = null
        // Pairs with addListener in onCreateView, so the singleton stops calling into views of a
        // destroyed fragment.
        NovelSearchWordsModel.SingletonHolder.INSTANCE.removeListener(textSwitchListener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        spaceTopView?.apply {
            val height = layoutParams
            height.height = getStatusBarHeight()
            layoutParams = height
        }
    }

    override fun onPause() {
        super.onPause()
        with(NovelSearchWordsModel.SingletonHolder.INSTANCE) {
            pause()
        }
        speedReadDialog?.apply {
            setPageVisible(false)
        }
    }

    override fun onResume() {
        super.onResume()
        speedReadDialog?.apply {
            setPageVisible(true)
        }
    }

    /**
     * Runs when the page leaves. It tells the Weex page that no book is playing, pauses hint
     * rotation, cancels the panel's title animation and scroll, and hides the dialog. It then
     * posts ShowListenPanelTask after 100 ms.
     */
    override fun onDestroyPage() {
        super.onDestroyPage()
        updateListeningBook(null)
        with(NovelSearchWordsModel.SingletonHolder.INSTANCE) {
            pause()
        }
        listenLayout?.apply {
            mObjectAnimation.cancel()
            mTitleTv.resetScroll()
        }
       speedReadDialog?.apply {
            setPageVisible(false)
        }
        ThreadManager.getInstance().postDelayed(ShowListenPanelTask(this), 100)
    }

    /**
     * Sends the current book id again, detaches the declaim ball from the activity and reports a
     * simple event only when the panel exists. It then resumes hints and shows the dialog. The
     * status bar color is set only when this fragment is the top novel fragment, so a covered tab
     * leaves the color alone.
     */
    override fun onPageVisible() {
        super.onPageVisible()
        updateListeningBook(ListenManager.getInstance().currentBookId)
        DeclaimBallManager.getInstance().detachFromActivity(getActivity())

        if (listenLayout != null) {
            NovelReaderUtils.reportSimpleEvent("486|012|02|216")
        }

        with(NovelSearchWordsModel.SingletonHolder.INSTANCE) {
            resume()
        }

        speedReadDialog?.apply {
            setPageVisible(true)
        }
        if(NovelUtils.getTopNovelFragment(getActivity()) != this){
            return
        }
        StatusBarUtils.setStatusBarColor(getActivity(), StatusBarHelper.transparentWhite)
    }

    override fun onListenStopped() {
        updateListeningBook(null)
    }

    override fun onListenIdle() {
    }

    fun onChapterLoaded(chapterInfo: ListenChapterInfo?, listenState: Int) {
    }

    fun onChapterChanged(chapterInfo: ListenChapterInfo?, listenState: Int) {
    }

    override fun onPlayStart(book: ListenChapterInfo?, index: Int) {

    }

    override fun onPlayPause(book: ListenChapterInfo?, index: Int) {
    }

    /**
     * Uses the current book id from ListenManager, not the callback's book argument.
     */
    override fun onPlayStop(book: ListenChapterInfo?, index: Int) {
        updateListeningBook(ListenManager.getInstance().currentBookId)
    }

    /**
     * Example: with rendered true and bookId "42" but isActive false, the Weex page gets an empty
     * bookId, the same as for null. If the page is not yet rendered, no event is fired, but the
     * listen panel still refreshes.
     */
    private fun updateListeningBook(bookId: String?) {
        // 通知外界已有书籍在听
        if (rendered) {
            val paramBookId = if (bookId != null && isActive) bookId else ""
            WeexEventDispatcher.fireEventWithParam(
                weexInstance,
                "notifyBookListening",
                "bookId",
                paramBookId
            )
        }
        listenLayout?.apply {
            refreshCurrentBook()
        }
    }

    fun onChapterPlayed(chapterInfo: ListenChapterInfo?, index: Int) {
        updateListeningBook(ListenManager.getInstance().currentBookId)
    }

    /**
     * Held as a single instance so the same object passed to addListener can later be given to
     * removeListener.
     */
    private val textSwitchListener = object : NovelSearchWordsModel.HintListener {
        // Shows the previous hint at once, then sets the new one after 500 ms through
        // SwitcherTextSetter.
        override fun onHintSwitched(lastHint: String?, currentHint: String?) {
            searchTextView?.apply {
                setCurrentText(lastHint)
                ThreadManager.getInstance().postDelayed(SwitcherTextSetter(this, currentHint), 500)
            }
        }
        // An animated change is deferred 500 ms through SwitcherTextUpdater; otherwise the hint is
        // set immediately.
        override fun onHintChanged(hint: String?, animate: Boolean) {
            searchTextView?.apply {
                if (animate) {
                    ThreadManager.getInstance().postDelayed(SwitcherTextUpdater(this, hint), 500)
                } else {
                    setText(hint)
                }
            }
        }
    }
}
