/*
 * Hosts an H5 page inside a web view controller and fits the native chrome (return button, title
 * bar, status bar, error layout) to how far that page has loaded. Two callback objects carry
 * events from the controller: the web view callback reports load errors and titles, and the bridge
 * callback reports load success, off-shelf, scroll offsets, page info and book taps. Both write
 * into pageState and the fragment fields, and the style methods read those fields to pick tints,
 * visibility and status bar colors. onCreateView must run first, since it wires both callbacks and
 * calls initWebView to bind the lateinit views before loadUrl. A chapter directory presenter is
 * built on the first book tap, and lifecycle, skin and back events are forwarded to it from then
 * on.
 */
package com.vivo.vreader.novel.bookshelf.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.R
import com.vivo.vreader.account.AccountManager
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.skin.skin.SkinManager
import com.vivo.vreader.common.skin.skin.SkinState
import com.vivo.vreader.common.ui.widget.VTitleLayout
import com.vivo.vreader.common.utils.AppConfig
import com.vivo.vreader.common.utils.NetworkUtilities
import com.vivo.vreader.common.utils.NovelUtils
import com.vivo.vreader.common.utils.StatusBarUtils
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.dialog.BrowserAlertDialog
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController
import com.vivo.vreader.novel.basewebview.WebViewCallback
import com.vivo.vreader.novel.bookshelf.event.GenderChangeEvent
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils
import com.vivo.vreader.novel.directory.DirectoryEntry
import com.vivo.vreader.novel.directory.DirectoryItemListener
import com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter
import com.vivo.vreader.novel.directory.mvp.presenter.DirectoryPresenter
import com.vivo.vreader.novel.directory.mvp.presenter.StoreDirectoryPresenter
import com.vivo.vreader.novel.jsinterface.data.PageInfo
import com.vivo.vreader.novel.listen.manager.DeclaimBallManager
import com.vivo.vreader.novel.reader.activity.ReaderActivity
import com.vivo.vreader.novel.reader.model.ChapterInfo
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView
import com.vivo.vreader.novel.ui.widget.TitleViewNew
import com.vivo.vreader.novel.utils.ByteDanceDataReportUtil
import com.vivo.vreader.novel.utils.StatusBarHelper
import com.vivo.vreader.teenager.reader.dialog.DismissClickListener
import com.vivo.vreader.teenager.reader.dialog.EnterTeenagerClickListener
import com.vivo.vreader.teenager.reader.dialog.TeenagerDialogView
import com.vivo.vreader.teenager.sp.YouthSettingStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class NovelMultiTypeFragment : NovelBaseFragment() {

    /**
     * Bound in initWebView; any use before that throws UninitializedPropertyAccessException, and
     * its alpha is driven by the page scroll offset.
     */
    lateinit var returnButton: ImageView

    /**
     * 返回按钮所在的顶部容器
     */
    lateinit var topContainer: LinearLayout

    /**
     * Spacer whose height updateSpaceTopHeight sets to the checked status bar height.
     */
    lateinit var spaceTop:View

    /**
     * Kept hidden and fully transparent until a load error or a scroll offset above 0 shows it;
     * applyStatusBarStyle reads its alpha.
     */
    lateinit var titleView: TitleViewNew

    /**
     * Null until the first reportBookShow call with a non-null book, so every lifecycle and skin
     * forward checks it first.
     */
    var directoryPresenter: DirectoryPresenter? = null

    /**
     * Read from the "string_detail_enter_from" extra; the bridge returns it from getBookId and the
     * reports pass it through the NovelUtils source helpers.
     */
    var enterFrom: String? = null

    /**
     * Read from the "string_rec_type" extra; the bridge returns it from getBookSource, and the
     * reports only fire when it equals "2".
     */
    var recType: String? = null

    /**
     * Set to true once reportStayPage sends its event; after that, the stay report and the
     * bookshelf report both skip, and so does the event-0 report in onPageInfo.
     */
    var stayReported = false

    /**
     * Taken from the latest PageInfo and sent in every report event.
     */
    var bookId: String? = null

    /**
     * True when the latest PageInfo has page type "7"; every report requires it.
     */
    var isSpecialPageType = false

    /**
     * 1 load error, 2 page loaded, 3 book off the shelf; 0 before any of these.
     */
    var pageState = 0

    /**
     * Read from the "string_launch_src" extra in onCreateView; stored with the last tab page when
     * this is the my-fragment tab.
     */
    var openFrom: String? = null

    /**
     * Stays -1 when extras or the "novelTabType" key are missing; the value 2 makes onBackPressed
     * skip removing the fragment.
     */
    var tabType: Int = 0

    /**
     * Same view as R.id.empty_layout; it is also handed to the web view controller.
     */
    var emptyLayout: EmptyLayoutView? = null

    /**
     * Receives load errors and page titles from the web view controller set up in onCreateView.
     */
    var webViewListener: WebViewCallback = object: WebViewCallback() {
        override fun getTitle(): String? {
            return launchSrc
        }

        // Error path: pageState is set to 1 before updateWebViewMargin so the web view moves below
        // the title, and the title becomes opaque and visible to stand in for the page's own
        // header. The empty layout then shows the network error text in its state 3.
        override fun onLoadError(errorCode: String?) {
            VivoLog.debug("NOVEL_NovelMultiTypeFragment", "onReceivedError $errorCode")
            pageState = 1
            updateWebViewMargin()
            titleView.setAlpha(1.0f)
            titleView.visibility = View.VISIBLE
            updateReturnIcon()
            applyStatusBarStyle()
            val layout = emptyLayout
            if (layout != null) {
                layout.visibility = View.VISIBLE
                layout.setNetErrDesc(resources.getString(R.string.net_error_desc))
                layout.setState(3)
            }
        }

        // The native title only shows text after a load error or when showH5Title is set;
        // otherwise it is blanked, even if a title arrives later.
        override fun onReceivedTitle(title: String?) {
            VivoLog.debug("NOVEL_NovelMultiTypeFragment", "upWebViewTitle, title = $title")

            if (pageState == 1 || showH5Title) {
                titleView.setCenterTitleText(title)
            } else {
                titleView.setCenterTitleText("")
            }
        }
    }

    /**
     * Bridge between page scripts and this fragment; each override maps a bridge event onto
     * fragment state, navigation or reporting.
     */
    var bridgeCallback: NoOpBookshelfCallback = object : NoOpBookshelfCallback() {
        override fun getTitle(): String? {
            return launchSrc
        }

        override fun setBookId(bookId: String) {
            handleListenBook(bookId)
        }

        // First tries to pop this fragment with the default animation; only when that does not
        // happen and the fragment was opened from extras does it finish the activity.
        override fun onRefresh() {
            if (NovelUtils.removeFragmentWithDefaultAnim(
                    activity,
                    containerViewId, fromExtras
                )
            ) {
                return
            }
            if (fromExtras) {
                (activity as Activity).finish()
            }
        }

        override fun getBookId(): String? { return enterFrom }
        override fun getBookSource(): String? { return recType }

        // Starts the account login flow only when no user is logged in; if one is, nothing
        // happens.
        override fun onHide() {
            if (!AccountManager.getInstance().isLogin) {
                AccountManager.getInstance().login(activity as Activity)
            }
        }

        // Success path: state 2 gives the web view full height, and the native title is hidden and
        // made transparent so the page draws its own header.
        override fun onEditStart() {
            VivoLog.debug(
                "NOVEL_NovelMultiTypeFragment",
                "loadH5PageSuccess ",
            )
            pageState = 2
            updateWebViewMargin()
            titleView.setAlpha(0f)
            titleView.visibility = View.GONE
            updateReturnIcon()
            val context = activity
            if (context is FragmentActivity) {
                val top =
                    NovelUtils.getTopNovelFragment(context)
                // Compared by identity so that only the topmost novel fragment restyles the status
                // bar; a fragment loading behind another leaves the bar alone.
                if (top === this@NovelMultiTypeFragment) {
                    applyStatusBarStyle()
                }
            }
            applyH5Theme()
            val layout = emptyLayout
            if (layout != null) {
                layout.visibility = View.GONE
            }
        }

        // State 3 makes updateReturnIcon choose the common tint for the story detail page, because
        // only states 0 and 2 select the H5 tint.
        override fun onEditEnd() {
            VivoLog.debug(
                "NOVEL_NovelMultiTypeFragment",
                "notifyBookOffShelf ",
            )
            pageState = 3
            updateReturnIcon()
        }

        // Delegates to onBackPressed, so the call has the same effects as a back press: closing
        // the directory, going back in the web history, popping the fragment or sending the stay
        // report.
        override fun canEdit(): Boolean {
            return onBackPressed()
        }

        // Passes hasBody true but a null content and content path, so the inline-content branch in
        // onItemSelected cannot match and the reader opens from ids only.
        override fun reportBookClick(
            shelfBook: ShelfBook?, cpHash: String,
            prevCpId: String, nextCpId: String,
            wordCount: Int, pageCount: Int
        ) {
            reportBookShow(
                shelfBook, true, null,
                null, null,
                cpHash, prevCpId, nextCpId, wordCount, pageCount
            )
        }

        // Replaced on every reportBookShow call; the presenter's listener reads this field, so a
        // chapter tap uses the arguments of the most recent call.
        private var itemListener: DirectoryItemListener? = null

        override fun reportBookShow(
            shelfBook: ShelfBook?, hasBody: Boolean, content: String?,
            contentPath: String?, contentEncoding: String?, cpHash: String,
            prevCpId: String, nextCpId: String,
            wordCount: Int, pageCount: Int
        ) {
            if (shelfBook == null) {
                return
            }
            // The presenter is built only on the first call; its item listener forwards to the
            // listener built from the latest call, so the content and chapter ids stay current.
            itemListener =
                    object : DirectoryItemListener {
                        override fun onItemSelected(bookId: String?, chapterId: Int) {
                            // Inline content is passed to the reader only when hasBody is set, the
                            // content path is "2" and both content and encoding are non-empty;
                            // that path marks the chapter size as 1 and also sends the stay
                            // report.
                            if (hasBody && "2" == contentPath && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(contentEncoding)) {
                                val builder = ChapterInfo.ChapterInfoBuilder()
                                builder.bookId = bookId
                                builder.chapterOrder = chapterId
                                builder.chapterSize = 1
                                builder.content = content
                                builder.contentPath = contentPath
                                builder.contentEncoding = contentEncoding
                                builder.contentHash = cpHash
                                builder.prevChapterId = prevCpId
                                builder.nextChapterId = nextCpId
                                builder.wordCount = wordCount
                                builder.pageCount = pageCount
                                val info = builder.build()
                                ReaderActivity.startReader(activity, info)
                                reportStayPage()
                            } else {
                                val builder = ChapterInfo.ChapterInfoBuilder()
                                builder.bookId = bookId
                                builder.chapterOrder = chapterId
                                builder.contentHash = cpHash
                                builder.prevChapterId = prevCpId
                                builder.nextChapterId = nextCpId
                                builder.wordCount = wordCount
                                builder.pageCount = pageCount
                                val info = builder.build()
                                ReaderActivity.startReader(activity, info)
                            }
                        }
                    }
            // Built once with the cpHash of the first call; later calls reuse this presenter and
            // only rebind the book and reapply its entry.
            if (directoryPresenter == null) {
                directoryPresenter = StoreDirectoryPresenter(
                    activity,
                    backgroundView.findViewById<ViewGroup>(R.id.directory_container),
                    object : DirectoryItemListener {
                        override fun onItemSelected(bookId: String?, chapterId: Int) {
                            itemListener?.onItemSelected(bookId, chapterId)
                        }
                    }, null, false, null, cpHash
                )
            }
            // Each call rebinds the book on the presenter's view, when that view exists, and
            // applies a fresh DirectoryEntry for the book id.
            val directoryView = (directoryPresenter as BaseDirectoryPresenter).view
            if (directoryView != null) {
                directoryView.bindBook(shelfBook)
            }
            (directoryPresenter as BaseDirectoryPresenter).applyParams(
                DirectoryEntry(shelfBook.bookId)
            )
        }

        // A finished refresh sends the add-to-bookshelf report, which is subject to the same gates
        // as the stay report.
        override fun onRefreshComplete() {
            addToBookShelfReport()
        }

        // Runs a script that calls the page's updateGenderPreference only when both BookStoreH5
        // and that function exist, so pages without them ignore it; the type is placed inside
        // single quotes as a string argument.
        override fun onSearch(type: String) {
            VivoLog.debug("NOVEL_NovelMultiTypeFragment", "reportH5UserChooseGender is$type")
            val host = webViewHost
            if (host != null) {
                val loadUrl =
                    "javascript:if(window.BookStoreH5 && window.BookStoreH5.updateGenderPreference) {window.BookStoreH5.updateGenderPreference('$type');}"
                (host as NovelBaseWebViewController).loadUrl(loadUrl)
            }
        }

        // The start of a load sends the stay report for the page being left, at most once per
        // fragment, because of stayReported.
        override fun onLoadStart() {
            reportStayPage()
        }

        // The work is posted to the main thread so the icon and status bar changes run there,
        // whichever thread the bridge calls from.
        override fun onStateChanged(isLightIcon: Boolean, useDarkBar: Boolean) {
            ThreadManager.getInstance().postToMainThread(Runnable {
                setReturnIconStyle(isLightIcon)
                if (useDarkBar) {
                    StatusBarUtils.setStatusBarColor(activity, StatusBarHelper.transparentBlack)
                } else {
                    StatusBarUtils.setStatusBarColor(activity, StatusBarHelper.transparentWhite)
                }
            })
        }

        // The offset fades the native title in and the return button out. For example, 0.5 shows
        // both at alpha 0.5, 1 or more hides the top container, and 0 or less hides the title
        // while keeping the return button.
        override fun onOffsetChanged(offset: Float) {
            if (offset > 0 && offset < 1) {
                titleView.visibility = View.VISIBLE
                topContainer.visibility = View.VISIBLE
            } else if (offset >= 1) {
                titleView.visibility = View.VISIBLE
                topContainer.visibility = View.GONE
            } else {
                titleView.visibility = View.GONE
                topContainer.visibility = View.VISIBLE
            }
            titleView.alpha = offset
            returnButton.alpha = 1 - offset
            // Runs after the alpha change because applyStatusBarStyle compares titleView.alpha
            // with 0.9 for the story detail page.
            applyStatusBarStyle()
        }

        // Stores the page type and book id for the later reports; nothing happens when pageInfo is
        // null.
        override fun onPageInfo(pageInfo: PageInfo?) {
            pageInfo?.let {
                isSpecialPageType = "7" == it.pageType
                this@NovelMultiTypeFragment.bookId = it.bookId
                // The event-0 report needs a special page type, rec type "2", enterFrom "1" or "3"
                // and launchSrc "1" or "2". It does not set stayReported, so it is sent again on
                // each matching PageInfo until a stay report is sent.
                if (isSpecialPageType && "2" == recType
                    && ("1" == enterFrom
                        || "3" == enterFrom)
                    && ("1" == launchSrc
                        || "2" == launchSrc)
                    && !stayReported
                ) {
                    VivoLog.i("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = 0")
                    ByteDanceDataReportUtil.INSTANCE.request(
                        ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(
                            0,
                            this@NovelMultiTypeFragment.bookId,
                            com.vivo.vreader.novel.utils.NovelUtils.getSourceName(enterFrom),
                            com.vivo.vreader.novel.utils.NovelUtils.getSourceName(enterFrom),
                            com.vivo.vreader.novel.utils.NovelUtils.getEntranceSource(launchSrc)
                        )
                    )
                }
            }
        }
    }

    /**
     * When the page was a listen detail URL, ListenManagerActivityTask is posted 100 ms after the
     * page is destroyed.
     */
    override fun onDestroyPage() {
        super.onDestroyPage()
        if (isListenDetailUrl()) {
            ThreadManager.getInstance().postDelayed(ListenManagerActivityTask(this), 100)
        }
    }

    /**
     * Binds every lateinit view; it must run before any callback or style method touches
     * titleView, returnButton, topContainer or spaceTop.
     */
    override fun initWebView() {
        super.initWebView()
        topContainer = backgroundView.findViewById(R.id.top_container)
        val emptyView = backgroundView.findViewById<EmptyLayoutView>(R.id.empty_layout)
        emptyLayout = emptyView
        emptyView.setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white))
        emptyView.setNetworkErrorListener(object : EmptyLayoutView.RefreshListener {
            override fun onRefresh() {
                // Retry reloads when the network is up; otherwise the layout shows state 1 and
                // returns to state 3 after 800 ms.
                if (NetworkUtilities.isNetworkAvailable(activity)) {
                    loadUrl()
                } else {
                    emptyView.setState(1)
                    val threadManager = ThreadManager.getInstance()
                    val runnable = Runnable {
                        emptyView.setState(3)
                    }
                    // The fragment's hash code goes into message.obj as a token, so these delayed
                    // messages can be matched on the main handler.
                    val token = hashCode()
                    val message = Message.obtain(threadManager.mainHandler, runnable)
                    message.obj = token
                    threadManager.mainHandler.sendMessageDelayed(message, 800)
                }
            }
        })
        returnButton = backgroundView.findViewById(R.id.return_back)
        returnButton.contentDescription = activity.resources.getString(R.string.talkback_return)
        returnButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // When onBackPressed reports nothing was handled, the stay report is sent before
                // the activity finishes; the title bar's left button below does the same.
                if (!onBackPressed()) {
                    reportStayPage()
                    (activity as Activity).finish()
                }
            }
        })

        VivoLog.error("NOVEL_NovelMultiTypeFragment", "mOpenFrom = " + openFrom)
        // The my-fragment tab shows no return button; later icon updates change only its drawable,
        // not its visibility.
        if (NovelUtils.isFragmentMatchTag(
                this@NovelMultiTypeFragment,
                "novel_my_fragment_tag"
            )
        ) {
            returnButton.visibility = View.GONE
        }
        spaceTop = backgroundView.findViewById(R.id.space_top)
        titleView = backgroundView.findViewById(R.id.title_view_new)
        NetworkUtilities.isInMultiWindowMode(activity)
        titleView.refresh()
        titleView.setRightImageViewDrawable(null)
        titleView.hideRightButton()
        titleView.showCenterTitle()
        titleView.setShowBottomDivider(false)
        titleView.setLeftButtonClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (!onBackPressed()) {
                    reportStayPage()
                    (activity as Activity).finish()
                }
            }

        })
        // Starting chrome: the native title is transparent and hidden and only the top container
        // with the return button shows, matching pageState 0.
        titleView.setAlpha(0f)
        titleView.visibility = View.GONE
        topContainer.visibility = View.VISIBLE
        // Tinted with the common return color here; updateReturnIcon may later switch it to the H5
        // tint.
        val tint =
            SkinHelper.getColor(R.color.novel_bookstore_common_return)
        val drawable = SkinHelper.createTintedSelector(
            R.drawable.ic_replace_os_back,
            tint
        )
        returnButton.setImageDrawable(drawable)

        // The return button row gets the default title height so it lines up with the title bar;
        // it is skipped when the view has no layout params.
        val v = backgroundView.findViewById<View>(R.id.return_back_layout)
        val layoutParams = v.layoutParams
        layoutParams?.let {
            layoutParams.height = VTitleLayout.getDefaultTitleHeight(activity)
            v.setLayoutParams(layoutParams)
        }
    }

    /**
     * Reapplies every skin-dependent piece, including the directory view when a presenter exists
     * and the picture-skin title colors when the page has loaded.
     */
    override fun onSkinChanged() {
        super.onSkinChanged()
        updateReturnIcon()
        applyStatusBarStyle()
        titleView.updateSkin()
        if (directoryPresenter != null) {
            (directoryPresenter as BaseDirectoryPresenter).view.applySkin()
        }
        applyH5Theme()
    }

    /**
     * Both fields default to an empty string when their key is missing, and stay null when there
     * are no extras.
     */
    override fun readArguments(bundle: Bundle?) {
        super.readArguments(bundle)
        val argument = extras
        if (argument != null) {
            enterFrom = argument.getString("string_detail_enter_from", "")
            recType = argument.getString("string_rec_type", "")
        }
    }

    /**
     * Order of checks: night mode always gives transparent black, and the my-fragment tab gets
     * transparent white. A loaded story detail page with a title alpha below 0.9 (for example 0.5
     * mid-scroll) gets fully transparent black, and the same page under a picture skin with alpha
     * 0.9 or more gets transparent white. Everything else uses transparentWhite.
     */
    override fun applyStatusBarStyle() {
        if (activity != null) {
            if (SkinState.isNightMode()) {
                StatusBarUtils.setStatusBarColor(activity, StatusBarHelper.transparentBlack)
            } else {
                if (NovelUtils.isFragmentMatchTag(this, "novel_my_fragment_tag")) {
                    StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#00ffffff"))
                } else if ((NovelUtils.isFragmentMatchTag(this, "novel_detail_fragment_tag")
                        && this::titleView.isInitialized && titleView.alpha < 0.9f) &&
                        (pageState == 2) && !TextUtils.isEmpty(
                        url
                    ) && url.startsWith("https://h5.reader.example/story/appstory/storyDetail?")
                ) {
                    StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#00000000"))
                    return
                } else if (NovelUtils.isFragmentMatchTag(this, "novel_detail_fragment_tag") && SkinState.isPictureSkin()
                    && this::titleView.isInitialized && titleView.alpha >= 0.9f && pageState == 2 && !TextUtils.isEmpty(
                        url
                    ) && url.startsWith("https://h5.reader.example/story/appstory/storyDetail?")
                ) {
                    StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#00ffffff"))
                    return
                } else {
                    StatusBarUtils.setStatusBarColor(activity, StatusBarHelper.transparentWhite)
                }
            }
        }
    }

    /**
     * Sets the spacer to the status bar height, based on whether the window reaches the screen
     * edge in immersive mode; this needs the spacer's parent to be a LinearLayout for the cast.
     */
    fun updateSpaceTopHeight()
    {
        val params: LinearLayout.LayoutParams =
            spaceTop.getLayoutParams() as LinearLayout.LayoutParams
        params.height = StatusBarHelper.getStatusBarHeightChecked(
            activity, NetworkUtilities.isWindowAtEdge(
                activity as Activity,
                AppConfig.isImmersiveMode(activity)
            )
        )
        spaceTop.setLayoutParams(params)
    }

    /**
     * True only for a non-empty URL with the listen detail prefix; it controls the destroy task
     * and the detach from the declaim ball.
     */
    fun isListenDetailUrl(): Boolean {
        return (!TextUtils.isEmpty(url)
                && url.startsWith("https://h5.reader.example/story/appstory/listenDetail?"))
    }

    /**
     * Only the my-fragment tab forwards gender changes to the page; it uses the same guarded
     * script as the bridge's onSearch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUserGenderChangeEvent(event: GenderChangeEvent) {
        if (!NovelUtils.isFragmentMatchTag(
                this@NovelMultiTypeFragment,
                "novel_my_fragment_tag"
            )
        ) {
            return
        }
        VivoLog.debug(
            "NOVEL_NovelMultiTypeFragment",
            "handleUserGenderChangeEvent is" + event.gender
        )
        if (webViewHost != null) {
            val loadUrl =
                "javascript:if(window.BookStoreH5 && window.BookStoreH5.updateGenderPreference) {window.BookStoreH5.updateGenderPreference('" + event.gender + "');}"
            (webViewHost as NovelBaseWebViewController).loadUrl(loadUrl)
        }
    }

    /**
     * 图片皮肤下页面加载成功后，设置标题栏背景色和标题文字颜色
     */
    fun applyH5Theme() {
        // Applies only after a successful load under a picture skin; in other cases the title
        // colors are left as they are.
        if (pageState == 2 && SkinState.isPictureSkin()) {
            titleView.setBackgroundColor(
                SkinHelper.getColor(
                    R.color.novel_bookstore_multi_type_h5_pic_theme_title_bkg
                )
            )
            titleView.setCenterTextColor(
                SkinHelper.getColor(
                    R.color.novel_bookstore_multi_type_h5_pic_theme_title_color
                )
            )
        }
    }

    /**
     * Sends event 2 with stayTime and chapterId set to 0, at most once per fragment instance,
     * because stayReported is set afterwards. It requires a special page type, rec type "2" and
     * non-empty launchSrc and enterFrom.
     */
    fun reportStayPage() {
        VivoLog.i(
            "NOVEL_NovelMultiTypeFragment",
            " reportStayPageEvent()"
        )
        if (isSpecialPageType && "2" == recType
            && !TextUtils.isEmpty(launchSrc)
            && !TextUtils.isEmpty(enterFrom)
            && !stayReported
        ) {
            VivoLog.i("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = " + 2)
            val jsonObject: JSONObject? = ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(
                2,
                bookId,
                com.vivo.vreader.novel.utils.NovelUtils.getClickEventSource(enterFrom),
                com.vivo.vreader.novel.utils.NovelUtils.getSourceName(enterFrom),
                com.vivo.vreader.novel.utils.NovelUtils.getEntranceSource(launchSrc)
            )
            if (jsonObject == null) {
                VivoLog.i(
                    "NOVEL_ByteDanceDataReportUtil",
                    "addParam() mRequestParams == NULL"
                )
            } else {
                try {
                    jsonObject.put("stayTime", 0)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            if (jsonObject == null) {
                VivoLog.i(
                    "NOVEL_ByteDanceDataReportUtil",
                    "addParam() mRequestParams == NULL"
                )
            } else {
                try {
                    jsonObject.put("chapterId", 0)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // Reached even when building the JSON failed, so the request is handed null in that
            // case.
            ByteDanceDataReportUtil.INSTANCE.request(jsonObject)
            stayReported = true
        }
    }

    /**
     * Sends event 4 tagged with bookshelfType "novel"; it uses the same gates as the stay report
     * but leaves stayReported unchanged, so it can repeat until a stay report is sent.
     */
    private fun addToBookShelfReport() {
        VivoLog.i(
            "NOVEL_NovelMultiTypeFragment",
            " addToBookShelfReport()"
        )
        if (isSpecialPageType && "2" == recType
            && !TextUtils.isEmpty(launchSrc)
            && !TextUtils.isEmpty(enterFrom)
            && !stayReported
        ) {
            VivoLog.i("NOVEL_ByteDanceDataReportUtil", " createCommonParams() event = 4")
            val jsonObject: JSONObject? = ByteDanceDataReportUtil.INSTANCE.createCommonParamsJson(
                4,
                bookId,
                com.vivo.vreader.novel.utils.NovelUtils.getSourceName(enterFrom),
                com.vivo.vreader.novel.utils.NovelUtils.getSourceName(enterFrom),
                com.vivo.vreader.novel.utils.NovelUtils.getEntranceSource(launchSrc)
            )
            if (jsonObject == null) {
                VivoLog.i(
                    "NOVEL_ByteDanceDataReportUtil",
                    "addParam() mRequestParams == NULL"
                )
            } else {
                try {
                    jsonObject.put("bookshelfType", "novel")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            ByteDanceDataReportUtil.INSTANCE.request(jsonObject)
        }
    }

    /**
     * In any state other than 1, the web view gets no top margin and full height. In state 1 its
     * top margin becomes the title height plus the status bar height; for example, 144 px plus 72
     * px gives 216 px, and the height is left unchanged.
     */
    fun updateWebViewMargin() {
        val container = backgroundView.findViewById<View>(R.id.webview_container)
        val params = container.layoutParams as FrameLayout.LayoutParams
        if (pageState != 1) {
            params.topMargin = 0
            params.height = FrameLayout.LayoutParams.MATCH_PARENT
        } else {
            val statusHeight = StatusBarHelper.getStatusBarHeightChecked(
                activity, NetworkUtilities.isWindowAtEdge(
                    activity as Activity,
                    AppConfig.isImmersiveMode(activity)
                )
            )
            params.topMargin = activity.resources
                .getDimensionPixelSize(R.dimen.global_title_height) + statusHeight
        }
        container.setLayoutParams(params)
    }

    /**
     * 更新返回图标样式
     */
    fun updateReturnIcon() {
        // Only the story detail page under the detail tag switches tints by state: H5 tint before
        // loading (0) and after success (2), common tint after an error (1) or off-shelf (3).
        // Every other page always uses the common tint.
        if (NovelUtils.isFragmentMatchTag(
                this@NovelMultiTypeFragment,
                "novel_detail_fragment_tag"
            ) && !TextUtils.isEmpty(
                url
            ) && (url.startsWith("https://h5.reader.example/story/appstory/storyDetail?"))
        ) {
            val state = pageState
            setReturnIconStyle(state == 0 || state == 2)
        } else {
            val tint =
                SkinHelper.getColor(R.color.novel_bookstore_common_return)
            val drawable = SkinHelper.createTintedSelector(
                R.drawable.ic_replace_os_back,
                tint
            )
            returnButton.setImageDrawable(drawable)
        }
    }

    /**
     * Both branches build the same back drawable and differ only in the tint color resource.
     */
    fun setReturnIconStyle(h5Icon: Boolean) {
        if (h5Icon) {
            val tint =
                SkinHelper.getColor(R.color.novel_bookstore_multi_type_h5_return)
            val drawable = SkinHelper.createTintedSelector(
                R.drawable.ic_replace_os_back,
                tint
            )
            returnButton.setImageDrawable(drawable)
        } else {
            val tint =
                SkinHelper.getColor(R.color.novel_bookstore_common_return)
            val drawable = SkinHelper.createTintedSelector(
                R.drawable.ic_replace_os_back,
                tint
            )
            returnButton.setImageDrawable(drawable)
        }
    }

    /**
     * Back handling order: close an open directory, then go back in the web history, then pop this
     * fragment unless tabType is 2. The stay report is sent on both remaining paths, and returning
     * false lets the caller finish the activity.
     */
    override fun onBackPressed(): Boolean {
        if (directoryPresenter != null && (directoryPresenter as BaseDirectoryPresenter).dismissIfShowing()) {
            return true
        }
        if ((webViewHost as NovelBaseWebViewController).handleBackPressed())
            return true
        if (tabType != 2 && NovelUtils.removeFragmentWithDefaultAnim(
                activity,
                containerViewId, fromExtras
            )
        ) {
            reportStayPage()
            return true
        }
        reportStayPage()
        return false
    }

    /**
     * Returns early when the view was never created. Otherwise it recycles the directory views and
     * recomputes the spacer height and web view margin for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (backgroundView == null) {
            return
        }
        if (directoryPresenter != null) {
            (directoryPresenter as BaseDirectoryPresenter).recycleViews()
        }
        updateSpaceTopHeight()
        updateWebViewMargin()
    }

    /**
     * Setup order matters: arguments are read first, then the controller is built and both
     * callbacks attached, listeners are registered, and only then are the views bound and styled,
     * JS interfaces added and the URL loaded.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        readArguments(arguments)
        val launchExtras = extras
        openFrom = launchExtras?.getString("string_launch_src", null)
        val tabExtras = extras
        tabType = tabExtras?.getInt("novelTabType", -1) ?: -1
        backgroundView =
            inflater.inflate(R.layout.webview_container_multi_type, null) as ViewGroup
        webViewHost = NovelBaseWebViewController(
            backgroundView.findViewById(R.id.webview_container),
            activity as Activity,
            listenContainer,
            backgroundView.findViewById(R.id.empty_layout)
        )
        (webViewHost as NovelBaseWebViewController).webViewCallback = webViewListener
        (webViewHost as NovelBaseWebViewController).setBookshelfFragment(bridgeCallback)
        // Both registrations are undone in onDestroyView; the isRegistered check prevents a double
        // EventBus registration if the view is created again.
        SkinManager.instance.addChangeListener(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initWebView()
        // Called once here so the initial return tint, status bar and title colors match the
        // current skin before loading starts.
        onSkinChanged()
        updateSpaceTopHeight()
        (webViewHost as NovelBaseWebViewController).addJavascriptInterfaces(url)
        loadUrl()
        return backgroundView
    }


    /**
     * The presenter is destroyed with the fragment rather than with its view, so it outlives a
     * view rebuild.
     */
    override fun onDestroy() {
        super.onDestroy()
        directoryPresenter?.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SkinManager.instance.removeChangeListener(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * After a multi-window change, the spacer, title, directory top space and list adapter, and
     * web view margin are all refreshed, but only once the view exists.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        if (backgroundView == null) {
            return
        }
        updateSpaceTopHeight()
        titleView.refresh()
        if (directoryPresenter != null) {
            val directoryView = (directoryPresenter as BaseDirectoryPresenter).view
            directoryView.adjustTopSpaceHeight()
            directoryView.listController.refreshAdapter()
        }
        updateWebViewMargin()
    }

    override fun onPause() {
        super.onPause()
        if (directoryPresenter != null) {
            (directoryPresenter as BaseDirectoryPresenter).view.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (directoryPresenter != null) {
            (directoryPresenter as BaseDirectoryPresenter).view.onResume()
        }
    }

    /**
     * On the my-fragment tab, this saves "3" as the last tab page and shows the teenager dialog
     * when the stored show time is not from the same day. The dialog cannot be cancelled, and the
     * time is stored right after it is shown, so it appears at most once per day.
     */
    override fun onPageVisible() {
        super.onPageVisible()
        if (NovelUtils.isFragmentMatchTag(
                this@NovelMultiTypeFragment,
                "novel_my_fragment_tag"
            )
        ) {
            NovelBookshelfPrefs.saveLastNovelTabPage("3", openFrom)
            val prefs = YouthSettingStore.teenagerSettingSp
            if (!CashTaskUtils.isSameDay(prefs.getLong("sp_teenager_dialog_show_time", 0L))) {
                val context = activity
                val dialog: AlertDialog = BrowserAlertDialog.BrowserAlertDialogBuilder(context).create()
                val view = TeenagerDialogView(context)
                view.mCancelClickListener = DismissClickListener(dialog)
                view.mEnterClickListener = EnterTeenagerClickListener(context, dialog)
                val controller = (dialog as BrowserAlertDialog).controller
                controller.setContentView(view)
                dialog.setCancelable(false)
                dialog.show()
                prefs.putLong("sp_teenager_dialog_show_time", System.currentTimeMillis())
            }
        }
        // Listen detail pages detach the declaim ball from the activity while they are visible.
        if (isListenDetailUrl()) {
            DeclaimBallManager.getInstance().detachFromActivity(getActivity())
        }
    }

    companion object {

        /**
         * Equals the starting value of pageState, before any load result arrives.
         */
        const val DEFAULT_STATE = 0

    }


}
