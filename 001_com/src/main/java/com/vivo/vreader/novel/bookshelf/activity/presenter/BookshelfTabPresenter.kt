/*
 * Drives the bottom tab bar of the novel bookshelf activity. It turns the launching intent into
 * NovelOpenParams, routes a jump to one of six tabs, and shows or creates each tab's fragment
 * inside novel_content_container. currentTab holds the selected tab id, and isCustomTabBar and
 * isAloneWelfareTab, fixed at construction, decide which set of bar views exists, so every method
 * that touches the bar branches on them. When switching, each show method pauses the banners of
 * the tab being left and hands that old tab to JumpNovelFragmentHelper. Only then does it set
 * currentTab, restyle the bar through updateBottomTabSkin and, unless a flag says otherwise,
 * record the tab in NovelBookshelfPrefs. The constructor registers on the default EventBus, so
 * skin changes and the open-app earn-gold view reach the presenter on the main thread, and an
 * account-info listener decides whether a login-failure redirect is posted or the prompt hidden.
 */
package com.vivo.vreader.novel.bookshelf.activity.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.evmerel.account.base.OnAccountInfoResultListener
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.R
import com.vivo.vreader.getTabConfigManage
import com.vivo.vreader.getWelfareTipsManager
import com.vivo.vreader.common.Action
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.utils.NavigationBarUtils
import com.vivo.vreader.common.utils.NovelUtils
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.common.utils.VWorkThreadManager
import com.vivo.vreader.novel.ad.BookShelfAdManager
import com.vivo.vreader.novel.bookshelf.BookshelfListener
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment
import com.vivo.vreader.novel.bookshelf.fragment.BookStoreFragment
import com.vivo.vreader.novel.bookshelf.fragment.ListenTabFragment
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment
import com.vivo.vreader.novel.bookshelf.fragment.NovelMultiTypeFragment
import com.vivo.vreader.novel.bookshelf.fragment.utils.BookstoreFragmentRunnable
import com.vivo.vreader.novel.bookshelf.fragment.utils.FragmentCacheManager
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper
import com.vivo.vreader.novel.bookshelf.fragment.utils.ListenFragmentRunnable
import com.vivo.vreader.novel.bookshelf.fragment.utils.MyFragmentRunnable
import com.vivo.vreader.novel.bookshelf.fragment.utils.ShelfFragmentRunnable
import com.vivo.vreader.novel.bookshelf.fragment.utils.SkitFragmentRunnable
import com.vivo.vreader.novel.bookshelf.fragment.utils.WelfareFragmentRunnable
import com.vivo.vreader.novel.bookshelf.mvp.view.LoginFailureHolder
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs
import com.vivo.vreader.novel.bookshelf.tab.TabBarAnimateButton
import com.vivo.vreader.novel.bookshelf.tab.TabBarConfig
import com.vivo.vreader.novel.bookshelf.tab.utils.TabIconUtils
import com.vivo.vreader.novel.cashtask.BookStoreFragmentMarker
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils
import com.vivo.vreader.novel.cashtask.utils.OpenAppEarnGoldHelper
import com.vivo.vreader.novel.floatview.FloatPendantController
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.novel.WelfareRemindManager.RemindListener
import com.vivo.vreader.novel.utils.GeneralUtils
import com.vivo.vreader.novel.utils.SpeedReadHelper
import com.vivo.vreader.novel.utils.SpeedReadLoadTask
import com.vivo.vreader.skit.tab.SkitSearchFragment
import com.vivo.vreader.skit.tab.SkitTabFragment
import com.vivo.vreader.skit.tab.recommend.SkitRecommendFragment
import com.vivo.vreader.skit.tab.recommend.SkitRecommendPresenter
import com.vivo.vreader.teenager.sp.YouthSettingStore

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Built with the hosting activity, its root view and the launching intent, and the intent is
 * parsed in the init block before any view lookup. The show methods cast activity to
 * NovelBookshelfActivity and FragmentActivity whenever NovelUtils.isContextActive passes, so
 * another host type would throw ClassCastException there.
 */
class BookshelfTabPresenter(var activity: Activity, var rootView: View, intent: Intent?) : PresenterCallback, View.OnClickListener, BookshelfListener, RemindListener {
    companion object {
        private const val TAG = "NOVEL_NovelPresenter"
        /**
         * Log tag for the refresh-policy messages written by refreshIfPolicyRequires and
         * showBookstoreTab.
         */
        private const val REFRESH_TAG = "NOVEL_NovelRefreshPolicy"

        /**
         * Tab ids stored in currentTab. They are not the page codes written through
         * NovelBookshelfPrefs.saveLastNovelTabPage ("1", "2", "3", "20", "21", "27"). No constant
         * here takes 3 or 6, so the ids must not be used as list indexes.
         */
        private const val TAB_PAGE_BOOKSHELF = 0
        private const val TAB_PAGE_BOOKSTORE = 1
        private const val TAB_PAGE_MY = 2
        private const val TAB_PAGE_WELFARE = 4
        private const val TAB_PAGE_LISTEN = 5 // 听书
        private const val TAB_SKIT = 7 // 短剧

        @JvmField
        var defaultLaunchSource = ""

        /**
         * Package of the app that launched the jump activity (its referrer), for the reports.
         */
        @JvmField
        var referrer: String? = null

        /**
         * Posts LoginFailureRunnable onto the root view's message queue, so it runs after the
         * current work. It is skipped entirely while OpenAppEarnGoldHelper reports its open-app
         * view as visible for this activity. The account-info listener calls this from its
         * 20002/441 branch.
         */
        @JvmStatic
        fun redirectAfterLogin(presenter: BookshelfTabPresenter) {
            if (!OpenAppEarnGoldHelper.getInstance().isOpenAppViewVisible(presenter.activity)) {
                presenter.rootView.post(LoginFailureRunnable(presenter))
            }
        }

        /**
         * True only for scheme vivovreader, host com.vivo.vreader and a path of exactly /novel,
         * and the query is not inspected. For example, the default link built in parseIntent with
         * jump_page=2 matches, while the same link with path /novel/ or another host does not, and
         * null gives false.
         */
        @JvmStatic
        fun isVreaderNovelUri(uri: Uri?): Boolean {
            uri ?: return false
            return "vivovreader" == uri.scheme && "com.vivo.vreader" == uri.host && "/novel" == uri.path
        }
    }

    /**
     * 打开小说时传入的跳转参数
     */
    @JvmField
    var openParams: NovelOpenParams? = null
    /**
     * 打开小说从哪里进入的
     */
    var launchSource: String? = null

    /**
     * Login-failure prompt. Every use reads it with ?., so while it is null the hide and skin
     * calls are skipped.
     */
    @JvmField

    var loginPrompt: LoginFailureHolder? = null
    var hasPendingRefresh: Boolean = false
    @JvmField
    var isTabLoaded: Boolean = false
    /**
     * 是否需要展示登录失败的视图
     */
    var showLoginFailure: Boolean = false
    /**
     * 是否需要检查 书架的登录状态
     */
    var pendingLoginCheck: Boolean = false
    /**
     * 是否来自加速阅读弹窗的登录
     */
    @JvmField
    var isFromSpeedReadDialog: Boolean = false
    /**
     * Gate read by onRemindShow and updateTabVisibility: while it is false, neither of them
     * touches the welfare tag.
     */
    var needsPolicyRefresh: Boolean = false

    /**
     * Id of the shown tab, -1 before the first show call. The show methods compare against it to
     * detect a repeated tap, and updateBottomTabSkin maps -1 to its branch where no tab is
     * highlighted.
     */
    var currentTab = -1

    var isFirstShow = true
    var isActivityAnim = false
    var needsInitialLoad = true
    /**
     * Set in init when the downloaded tab-bar images are valid. Only then are tabConfigLayout and
     * the five TabBarAnimateButton fields initialized, and reading them while this is false throws
     * UninitializedPropertyAccessException. That is why init, onClick, updateTabVisibility and
     * updateBottomTabSkin check the flag before using them.
     */
    @JvmField
    var isCustomTabBar = false
    /**
     * Set only when a tab-bar config exists, the full custom bar is not valid, but the welfare
     * image is. isCustomTabBar stays false then, so the default buttons remain active.
     * aloneWelfareTab, the one lateinit initialized for this mode, is handled inside the
     * default-bar branches.
     */
    @JvmField
    var isAloneWelfareTab = false
    var isForeground = false
    /**
     * Read from the open params' extras key BOOK_TAB_TYPE (0 when absent) and passed as
     * BOOK_TAB_TYPE to a BookshelfFragment created by showBookshelfTab.
     */
    var bookTabType = 0

    var tabFragments: MutableList<NovelBaseFragment> = ArrayList()

    /**
     * 短剧Tab开关
     * true: 展示"短剧"Tab
     * false: 展示"听书"Tab
     */
    val isSkitTabEnabled = BookshelfSp.SP.getBoolean("key_skit_tab_enable", true)

    /**
     * Handed to a SpeedReadLoadTask on a worker thread at the end of each jumpToPage call that
     * reaches the tab routing.
     */
    @JvmField

    var speedDialogUtil = SpeedReadHelper()

    /**
     * Pendant controller over R.id.out_layout, assigned once in init. Its fortune and welfare
     * pendants are refreshed whenever the bookstore fragment's ViewPager selects a page.
     */
    val floatView: FloatPendantController

    /**
     * Parses the account-info response as JSON and acts on its stat field. Empty or unparsable
     * responses return without changing any state, and a missing stat reads as -1 through optInt.
     */
    var accountInfoListener: OnAccountInfoResultListener = object : OnAccountInfoResultListener {
        override fun onAccountInfoResult(response: String?) {
            if (TextUtils.isEmpty(response)) {
                return
            }
            var responseJson: JSONObject? = null
            try {
                responseJson = JSONObject(response)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            if (responseJson == null) {
                return
            }
            val stat = responseJson.optInt("stat", -1)
            when {
                // stat -1 (also the value when the field is absent) clears the stored
                // close-login-failure flag, stops showing the failure view and hides the prompt if
                // it is on screen.
                stat == -1 -> {
                    NovelBookshelfPrefs.setCloseLoginFailure(false)
                    showLoginFailure = false
                    loginPrompt?.run {
                        if (isShowing) {
                            hide()
                        }
                    }
                }
                // For stat 20002 or 441, the failure view is wanted unless it was closed earlier,
                // as stored under KEY_close_login_failure. Any other stat leaves all state
                // unchanged.
                stat == 20002 || stat == 441 -> {
                    showLoginFailure = !BookshelfSp.SP.getBoolean("KEY_close_login_failure", false)
                    if (!showLoginFailure) {
                        loginPrompt?.run {
                            if (isShowing) {
                                hide()
                            }
                        }
                    } else if (pendingLoginCheck && !isFromSpeedReadDialog) {
                        redirectAfterLogin(this@BookshelfTabPresenter)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * 底栏阴影
     */
    lateinit var tabShadowView: View

    /**
     * 底部tab容器
     */
    lateinit var tabContainer: LinearLayout

    /**
     * 底部按钮--书架
     */
    lateinit var bookshelfButton: TextView

    /**
     * 底部按钮--书城
     */
    lateinit var bookstoreButton: TextView

    /**
     * 底部按钮--福利
     */
    lateinit var welfareTextView: TextView

    /**
     * 底部按钮--福利标签
     */
    lateinit var welfareTagView: TextView

    /**
     * 底部按钮--短剧/听书
     */
    lateinit var fourthButton: TextView

    /**
     * 底部按钮--我的
     */
    lateinit var myButton: TextView

    /**
     * 自定义底栏的配置
     */
    lateinit var tabBarConfig: TabBarConfig

    /**
     * 自定义底栏容器
     */
    lateinit var tabConfigLayout: LinearLayout

    /**
     * 底部按钮--书架
     */
    lateinit var bookshelfTab: TabBarAnimateButton

    /**
     * 底部按钮--书城
     */
    lateinit var bookstoreTab: TabBarAnimateButton

    /**
     * 底部按钮--福利
     */
    lateinit var welfareTab: TabBarAnimateButton

    /**
     * 底部按钮--短剧/听书
     */
    lateinit var fourthTab: TabBarAnimateButton

    /**
     * 底部按钮--我的
     */
    lateinit var myTab: TabBarAnimateButton

    /**
     * 单独的底部按钮--福利
     */
    lateinit var aloneWelfareTab: TabBarAnimateButton

    /**
     * Runs after the property initializers above, so isSkitTabEnabled and accountInfoListener
     * already exist. parseIntent goes first to fill openParams, launchSource and the extras flags
     * before any view work.
     */
    init {
        parseIntent(intent)
        tabShadowView = rootView.findViewById(R.id.novel_tab_shadow)
        tabContainer = rootView.findViewById(R.id.novel_tab_container)
        bookshelfButton = rootView.findViewById(R.id.btn_bookshelf)
        bookstoreButton = rootView.findViewById(R.id.btn_bookstore)
        welfareTextView = rootView.findViewById(R.id.welfare_txt)
        welfareTagView = rootView.findViewById(R.id.welfare_tag)
        fourthButton = rootView.findViewById(R.id.btn_fourth)
        myButton = rootView.findViewById(R.id.btn_my)
        // The default fourth button's label follows the skit switch: the skit text when it is
        // enabled, the listen text otherwise.
        if (isSkitTabEnabled) {
            fourthButton.setText(R.string.tab_skit)
        } else {
            fourthButton.setText(R.string.book_store_tab_listen)
        }
        // With no tab-bar config, both mode flags stay false and only the default text buttons are
        // used.
        if (getTabConfigManage().tabBarConfig != null) {
            tabBarConfig = getTabConfigManage().tabBarConfig!!
            // Full custom bar: wraps the five config buttons and hides the default container and
            // shadow with INVISIBLE, which keeps their layout space, then shows tabConfigLayout in
            // their place.
            if (tabBarConfig.isDownloadImageFileValid()) {
                isCustomTabBar = true
                tabConfigLayout = rootView.findViewById(R.id.novel_tab_config)
                bookshelfTab = TabBarAnimateButton(rootView.findViewById(R.id.tab_bar_btn_bookshelf))
                bookstoreTab = TabBarAnimateButton(rootView.findViewById(R.id.tab_bar_btn_bookstore))
                welfareTab = TabBarAnimateButton(rootView.findViewById(R.id.tab_bar_btn_welfare))
                fourthTab = TabBarAnimateButton(rootView.findViewById(R.id.tab_bar_btn_fourth))
                myTab = TabBarAnimateButton(rootView.findViewById(R.id.tab_bar_btn_my))
                bookshelfTab.setClickListener(this)
                bookstoreTab.setClickListener(this)
                welfareTab.setClickListener(this)
                fourthTab.setClickListener(this)
                myTab.setClickListener(this)
                welfareTagView.visibility = View.GONE
                tabShadowView.visibility = View.INVISIBLE
                tabContainer.visibility = View.INVISIBLE
                // 加载自定义底栏背景图
                val tabConfigManager = getTabConfigManage()
                val context: Context = activity
                val config = tabConfigManager.tabBarConfig
                val filePath = config?.tabBackground?.filePath
                // When the background path is null or the file cannot be decoded, the bitmap is
                // null, and the config layout's background is then set to null rather than to a
                // drawable.
                val bitmap = BitmapFactory.decodeFile(filePath)
                val drawable = if (bitmap == null) null else BitmapDrawable(context.resources, bitmap)
                tabConfigLayout.visibility = View.VISIBLE
                tabConfigLayout.background = drawable
                bookshelfTab.text.text = tabBarConfig.bookShelfTabName
                bookstoreTab.text.text = tabBarConfig.bookStoreTabName
                welfareTab.text.text = tabBarConfig.welfareTabName
                fourthTab.text.text = if (isSkitTabEnabled) tabBarConfig.skitTabName else tabBarConfig.listenTabName
                myTab.text.text = tabBarConfig.myTabName
                // CustomTabBarRunnable is posted to the main handler, so it runs on a later
                // main-loop turn, after the constructor has returned.
                ThreadManager.getInstance().mainHandler.post(CustomTabBarRunnable(this))
            } else if (tabBarConfig.isWelfareDownloadImageFileValid()) {
                isAloneWelfareTab = true
                aloneWelfareTab = TabBarAnimateButton(rootView.findViewById(R.id.alone_tab_bar_btn_welfare))
                welfareTagView.visibility = View.GONE
                welfareTextView.visibility = View.GONE
                aloneWelfareTab.container.visibility = View.VISIBLE
                aloneWelfareTab.text.text = tabBarConfig.welfareTabName
                aloneWelfareTab.setClickListener(this)
                aloneWelfareTab.icon.setImageDrawable(TabIconUtils.getWelfareDrawable(tabBarConfig))
            }
        }
        // The default buttons get this presenter as click listener whenever the full custom bar is
        // off. That includes alone-welfare mode, where aloneWelfareTab was wired above as well.
        if (!isCustomTabBar) {
            bookshelfButton.setOnClickListener(this)
            bookstoreButton.setOnClickListener(this)
            welfareTextView.setOnClickListener(this)
            fourthButton.setOnClickListener(this)
            myButton.setOnClickListener(this)
        }
        // floatView is a val without an initializer, so it must be assigned exactly once here,
        // with a BookshelfFragmentResolver built over the activity.
        floatView = FloatPendantController(rootView.findViewById(R.id.out_layout),
            BookshelfFragmentResolver(activity))
        // 设置整体背景颜色
        rootView.setBackgroundColor(SkinHelper.getColor(R.color.novel_global_bg))
        tabContainer.setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white))
        loginPrompt?.applySkin()
        // currentTab is still -1, so this paints the bar with no tab highlighted, in light colors
        // because the event is null.
        updateBottomTabSkin(null)
        // Registration lets onNovelOpenAppEarnGoldViewShow and updateBottomTabSkin receive events.
        // EventBus rejects registering the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Whether the bookstore is the open tab and already shows the sub-tab of the given type (the
     * open mode of a jump). A negative type asks only whether the bookstore is open.
     */
    fun onEditSelectItem(itemType: Int): Boolean {
        // Any tab other than the bookstore answers false, whatever itemType is.
        if (currentTab != TAB_PAGE_BOOKSTORE) {
            return false
        }
        if (itemType < 0) {
            return true
        }
        val fragment = JumpNovelFragmentHelper.getBookstoreFragment(activity) ?: return false
        val adapter = fragment.pagerAdapter ?: return false
        // The adapter maps itemType to a pager position, which is compared with the fragment's
        // current page. For example, if findPositionById(itemType) returns 2 and currentTabPage is
        // 2, the answer is true; a missing fragment or adapter gives false.
        return adapter.findPositionById(itemType) == fragment.currentTabPage
    }

    /**
     * With isScrollTop, the bookstore tab is shown at its current sub-tab, and then the bookstore
     * fragment, if any, is refreshed. When the bookstore is already current, showBookstoreTab
     * refreshes it and reports type 1 itself, so refreshCurrentTab runs twice in that case.
     */
    fun reloadBookstore(isScrollTop: Boolean) {
        if (isScrollTop) {
            showBookstoreTab(true, getLaunchPage(), -1, -1)
        }
        val fragment = JumpNovelFragmentHelper.getBookstoreFragment(activity)
        fragment?.refreshCurrentTab()
    }

    /**
     * Sources are tried in order: the parcelable extra bookshelf_extra, then the intent data when
     * it is a vreader novel link, then the string extra bookshelf_uri_extra. A null intent leaves
     * every field as it was.
     */
    fun parseIntent(intent: Intent?) {
        intent ?: return
        val intentUri = intent.data
        var uriStr = if (isVreaderNovelUri(intentUri)) intentUri.toString() else ""
        // An intent without a matching link falls back to a default link with jump_page=2, so the
        // string fallback below is reached only when that parse also yields null.
        if (TextUtils.isEmpty(uriStr)) {
            uriStr = "vivovreader://com.vivo.vreader/novel?jump_page=2"
        }
        openParams = intent.getParcelableExtra<NovelOpenParams>("bookshelf_extra")
        if (openParams == null) {
            openParams = CashTaskUtils.parseNovelOpenParams(uriStr)
        }
        if (openParams == null) {
            openParams = CashTaskUtils.parseNovelOpenParams(intent.getStringExtra("bookshelf_uri_extra"))
        }
        val params = openParams
        // launchSource mirrors bookShelfOpenFrom. The extras flags keep their previous values when
        // the params carry no extras.
        if (params != null) {
            val extras = params.extras
            launchSource = params.bookShelfOpenFrom
            if (extras != null) {
                extras.getBoolean("is_scroll_finish_activity")
                isFromSpeedReadDialog = extras.getBoolean("is_from_speed_read_dialog")
                isActivityAnim = extras.getBoolean("activity_anim", false)
                bookTabType = extras.getInt("BOOK_TAB_TYPE", 0)
            }
            if (intent.extras != null) {
                // 桌面快捷入口启动来源埋点
                val shortcutType = NovelUtils.toIntOrDefault(intent.extras?.get("shortcut_entrance_type"), -1)
                // Shortcut launches are ignored in youth mode. Otherwise the non-tab fragments are
                // removed first, and then the jump page is overwritten from the shortcut type.
                if (shortcutType >= 1 && !YouthSettingStore.isYouthMode()) {
                    NovelUtils.removeNonTabFragments(activity)

                    // Traced through jumpToPage, shortcut 2 gives page 1, which falls to the
                    // bookshelf tab. Shortcut 3 gives page 4, and any other value, such as 1,
                    // gives page 2; both are bookstore pages. Shortcut 4 gives page 21, the listen
                    // page, and shortcut 5 gives page 20, the welfare tab.
                    params.novelJumpPage = when (shortcutType) {
                        2 -> "1"
                        3 -> "4"
                        4 -> "21"
                        5 -> "20"
                        else -> "2"
                    }
                    // The shortcut type is reported as pop_click, both to the delayed trace and to
                    // the cash task.
                    val messageMap = HashMap<String, String>()
                    messageMap["pop_click"] = shortcutType.toString()
                    DataReportUtil.reportTraceDelayed("575|001|01|216", 1, messageMap)
                    NovelReaderUtils.reportToCashTask("575|001|01|216", messageMap)
                }
            }
        }
    }

    /**
     * Refreshes only when a bookstore fragment exists, it is the top novel fragment, and
     * FragmentCacheManager holds a RefreshState for it with needRefresh set. The flag is cleared
     * before refreshing, so one request yields one refresh and one report of type 3.
     */
    fun refreshIfPolicyRequires() {
        val fragment = JumpNovelFragmentHelper.getBookstoreFragment(activity)
        // 书城fragment处于栈顶且被标记需要刷新时才刷新
        if (fragment != null && NovelUtils.getTopNovelFragment(activity as FragmentActivity) is BookStoreFragment) {
            val cacheManager = FragmentCacheManager.getInstance()
            var needsRefresh = false
            // A fragment that showBookstoreTab never registered has no state and is only logged.
            if (!cacheManager.refreshStates.containsKey(fragment)) {
                VivoLog.debug(REFRESH_TAG, "not contain key")
            } else {
                val state = cacheManager.refreshStates[fragment]
                if (state != null && state.needRefresh) {
                    state.needRefresh = false
                    needsRefresh = true
                }
            }
            if (needsRefresh) {
                fragment.refreshCurrentTab()
                reportRefreshEvent("3")
            }
        }
    }

    /**
     * Welfare-remind callback. It redraws the tag only in the default bar, because the full custom
     * and alone-welfare modes hide the tag view in init.
     */
    override fun onRemindShow() {
        if (needsPolicyRefresh && !isCustomTabBar && !isAloneWelfareTab) {
            updateWelfareTagAnimation()
        }
    }

    /**
     * Hides the welfare tag when the default bar or the alone-welfare button is in use. In the
     * full custom bar, the tag was already hidden in init.
     */
    override fun onRemindChange() {
        if (!isCustomTabBar || isAloneWelfareTab) {
            welfareTagView.visibility = View.GONE
        }
    }

    /**
     * Source passed to tab switches from taps: "1" when there are no open params, otherwise
     * bookShelfOpenFrom, which may be null.
     */
    fun getLaunchPage(): String? {
        val params = openParams ?: return "1"
        return params.bookShelfOpenFrom
    }

    /**
     * With the skit switch on, the skit tab takes the listen slot, so the default opens the
     * bookstore at sub-tab index 6 with launchSource. With it off, the listen tab opens with
     * getLaunchPage().
     */
    fun openDefaultTab() {
        if (!isSkitTabEnabled) {
            showListenTab(getLaunchPage())
        } else {
            showBookstoreTab(true, launchSource, -1, 6)
        }
    }

    fun openWelfareTab() {
        showWelfareTab(getLaunchPage())
    }

    /**
     * Routes a jump to a tab. Null params open the bookshelf, while a jump page outside the filter
     * list, or a finish-activity page outside the known set, only opens the other page. Otherwise
     * the page code picks a tab, the switch is immediate or delayed by 300 ms, and the speed-read
     * check starts. critical is either invoked directly or handed to the delayed runnable.
     */
    fun jumpToPage(novelOpenParams: NovelOpenParams?, critical: Action?) {
        if (novelOpenParams == null) {
            // With no params, the bookshelf opens at pager index 0 with an empty source and is
            // recorded, and the speed-read check is not started on this path.
            showBookshelfTab(true, true, "", 0)
            critical?.invoke()
            return
        }
        // 判断需要打开的novelJumpPage,避免非法数据
        if (!NovelUtils.isInFilterList(novelOpenParams.novelJumpPage)) {
            VivoLog.warn(TAG, "invalid jump page:${novelOpenParams.novelJumpPage}")
            novelOpenParams.novelJumpPage = "12"
            novelOpenParams.h5Url = "https://browserpage.example/story/index.html"
            JumpNovelFragmentHelper.openOtherPageAsync(novelOpenParams, activity, rootView, false)
            ThreadManager.getInstance().postToMainThread(object : Runnable {
                override fun run() {
                    showBookshelfTab(false, true, novelOpenParams.bookShelfOpenFrom, 0)
                    critical?.invoke()
                }
            })
            return
        }
        // With finish-activity extras, an empty page or one of 1, 2, 3, 14, 17, 20, 21 or 27
        // continues to the tab routing. Any other page, for example 8, is opened as another page
        // and no tab is switched.
        if (NovelUtils.isFinishActivity(novelOpenParams.extras)) {
            val finishJumpPage = novelOpenParams.novelJumpPage
            val exists = TextUtils.isEmpty(finishJumpPage) || when (finishJumpPage) {
                "1", "2", "3", "14", "17", "20", "21", "27" -> true
                else -> false
            }
            if (!exists) {
                JumpNovelFragmentHelper.openOtherPageAsync(novelOpenParams, activity, rootView, false)
                critical?.invoke()
                return
            }
        }
        var jumpPage = novelOpenParams.novelJumpPage
        val extras = novelOpenParams.extras
        // With "is_need_redirect_jump", an empty jump page or one of "1", "2", "3" is replaced by
        // `NovelUtils.getLastNovelTabPage()`. Only the local `jumpPage` changes, and the flags
        // below still read `novelOpenParams.novelJumpPage`.
        if (extras?.getBoolean("is_need_redirect_jump", false) == true) {
            if (TextUtils.isEmpty(jumpPage)) {
                jumpPage = NovelUtils.getLastNovelTabPage()
            } else if (jumpPage == "1" || jumpPage == "2" || jumpPage == "3") {
                jumpPage = NovelUtils.getLastNovelTabPage()
            }
        }
        // 根据跳转页面确定目标tab
        val behaviorMap = if (!TextUtils.equals(novelOpenParams.bookShelfOpenFrom, "24")) {
            if (!TextUtils.isEmpty(jumpPage)) {
                when (jumpPage) {
                    "2", "4", "5", "6", "7", "9", "11", "12" -> TAB_PAGE_BOOKSTORE
                    "3" -> TAB_PAGE_MY
                    "20" -> TAB_PAGE_WELFARE
                    "21" -> TAB_PAGE_LISTEN
                    "27" -> TAB_SKIT
                    else -> TAB_PAGE_BOOKSHELF
                }
            } else {
                TAB_PAGE_BOOKSHELF
            }
        } else {
            TAB_PAGE_BOOKSTORE
        }
        // Page 8 counts when the shelf book is missing, has a bookType other than 0, or has an
        // empty bookId.
        val metFront =
                (novelOpenParams.novelJumpPage == "8") && (novelOpenParams.shelfBook == null || novelOpenParams.shelfBook?.bookType != 0 || TextUtils.isEmpty(novelOpenParams.shelfBook?.bookId))
        // Page 7 counts when there is no shelf book or its bookId is empty.
        val viewBook = novelOpenParams.novelJumpPage == "7" && (novelOpenParams.shelfBook == null || TextUtils.isEmpty(novelOpenParams.shelfBook?.bookId))
        val perRunOnce = novelOpenParams.novelJumpPage == "1" || novelOpenParams.novelJumpPage == "2"
        // When any of the three holds, the tab switches at once; otherwise the switch is delayed
        // 300 ms through a runnable. The same flag is passed to openOtherPageAsync.
        val auxiliaryBehavior = viewBook || metFront || perRunOnce
        when (behaviorMap) {
            TAB_PAGE_BOOKSHELF -> {
                // Page 8 lands in the bookshelf branch but is handled separately below.
                if (novelOpenParams.novelJumpPage != "8") {
                    // Page 14 opens the bookshelf at pager index 1 and opens no other page.
                    if (novelOpenParams.novelJumpPage == "14") {
                        showBookshelfTab(true, true, novelOpenParams.bookShelfOpenFrom, 1)
                        critical?.invoke()
                    } else {
                        JumpNovelFragmentHelper.openOtherPageAsync(novelOpenParams, activity, rootView, auxiliaryBehavior)
                        // Inside this branch the page is never 8, so realJump is always true here.
                        val realJump = !TextUtils.equals(novelOpenParams.novelJumpPage, "8")
                        if (auxiliaryBehavior) {
                            showBookshelfTab(true, realJump, novelOpenParams.bookShelfOpenFrom, 0)
                            critical?.invoke()
                        } else {
                            // The delayed switch hands realJump, the params and critical to
                            // OpenNovelRunnable after 300 ms.
                            ThreadManager.getInstance().postDelayed(
                                OpenNovelRunnable(
                                    this,
                                    realJump,
                                    novelOpenParams,
                                    critical
                                ), 300L
                            )
                        }
                    }
                } else {
                    // For page 8, the other page opens with the flag false, and the bookshelf is
                    // shown without recording and without forcing the shelf runnable.
                    JumpNovelFragmentHelper.openOtherPageAsync(novelOpenParams, activity, rootView, false)
                    showBookshelfTab(false, false, novelOpenParams.bookShelfOpenFrom, 0)
                    critical?.invoke()
                }
            }
            TAB_PAGE_BOOKSTORE -> {
                JumpNovelFragmentHelper.openOtherPageAsync(novelOpenParams, activity, rootView, auxiliaryBehavior)
                if (auxiliaryBehavior) {
                    // Gender channel comes from the extras key open_novel_gender, -1 when the
                    // extras or the key are absent. openMode becomes the sub-tab index, and a
                    // negative value keeps the current sub-tab.
                    val bookTab = novelOpenParams.extras?.getInt("open_novel_gender", -1) ?: -1
                    showBookstoreTab(true, novelOpenParams.bookShelfOpenFrom, bookTab, novelOpenParams.openMode)
                    critical?.invoke()
                } else {
                    // Delayed path: OpenNovelGenderRunnable gets the params and critical after 300
                    // ms.
                    ThreadManager.getInstance().postDelayed(
                        OpenNovelGenderRunnable(
                            this,
                            novelOpenParams,
                            critical
                        ), 300L
                    )
                }
            }
            TAB_PAGE_MY -> {
                // 跳转至我的tab
                showMyTab(novelOpenParams.bookShelfOpenFrom)
                critical?.invoke()
            }
            TAB_PAGE_WELFARE -> {
                // 跳转至福利tab
                showWelfareTab(novelOpenParams.bookShelfOpenFrom)
                critical?.invoke()
            }
            // For the listen page, with skit on, the listen slot is gone, so bookstore sub-tab 6
            // opens with launchSource instead. With skit off, the fourth tab is the listen tab.
            TAB_PAGE_LISTEN -> {
                if (isSkitTabEnabled) {
                    showBookstoreTab(true, launchSource, -1, 6)
                } else {
                    openFourthTab(novelOpenParams.bookShelfOpenFrom)
                }
                critical?.invoke()
            }
            // The skit page opens the fourth tab when skit is on, otherwise bookstore sub-tab 9.
            TAB_SKIT -> {
                if (isSkitTabEnabled) {
                    openFourthTab(novelOpenParams.bookShelfOpenFrom)
                } else {
                    showBookstoreTab(true, launchSource, -1, 9)
                }
                critical?.invoke()
            }
            else -> {
            }
        }
        // 检查是否需要展示加速阅读弹窗
        val speedHelper = speedDialogUtil
        VivoLog.debug("NOVEL_SpeedDialogUtil", "checkIsShowSpeedDialog(): ")
        VWorkThreadManager.runAsync("WorkerThread", SpeedReadLoadTask(speedHelper))
    }

    /**
     * 刷新书城时上报刷新事件
     * @param refreshType 刷新类型
     */
    fun reportRefreshEvent(refreshType: String) {
        // Types passed in this class are 1 for a repeated bookstore tap and 3 for a policy
        // refresh. The same map goes to the delayed trace and to the cash task.
        val messageMap = HashMap<String, String>()
        messageMap["src"] = "1"
        messageMap["type"] = refreshType
        DataReportUtil.reportTraceDelayed("251|001|29|216", 1, messageMap)
        NovelReaderUtils.reportToCashTask("251|001|29|216", messageMap)
    }

    /**
     * Click handler for both bars. Default-bar ids, including the alone welfare button, are
     * matched only while isCustomTabBar is false, and config-bar ids only while it is true, so a
     * view from the other set does nothing.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (!isCustomTabBar) {
            when {
                // A tap on the current bookshelf tab does nothing. A real switch shows the shelf,
                // records it, passes pager index -1 so its page is left as it is, then sets both
                // BookShelfAdManager run flags.
                id == R.id.btn_bookshelf -> if (currentTab != TAB_PAGE_BOOKSHELF) {
                    NovelUtils.reportBookShelfTabChange("1")
                    showBookshelfTab(true, true, getLaunchPage(), -1)
                    BookShelfAdManager.isFirstRun = true
                    BookShelfAdManager.isSecondRun = true
                }
                // The report fires only on a change, but showBookstoreTab runs on every tap, so a
                // repeated tap refreshes the bookstore.
                id == R.id.btn_bookstore -> {
                    if (currentTab != TAB_PAGE_BOOKSTORE) {
                        NovelUtils.reportBookShelfTabChange("2")
                    }
                    showBookstoreTab(true, getLaunchPage(), -1, -1)
                }
                id == R.id.btn_my -> {
                    if (currentTab != TAB_PAGE_MY) {
                        NovelUtils.reportBookShelfTabChange("3")
                        showMyTab(getLaunchPage())
                    }
                }
                // Repeated taps still reach showSkitTab or showListenTab, which then refresh their
                // content instead of switching.
                id == R.id.btn_fourth -> {
                    if (isSkitTabEnabled) {
                        if (currentTab != TAB_SKIT) {
                            NovelUtils.reportBookShelfTabChange("7")
                            NovelReaderUtils.reportSimpleEvent("633|000|01|216")
                        }
                        showSkitTab(getLaunchPage())
                    } else {
                        if (currentTab != TAB_PAGE_LISTEN) {
                            NovelUtils.reportBookShelfTabChange("6")
                        }
                        showListenTab(getLaunchPage())
                    }
                }
                // Reports welfare with the current remind state before showWelfareTab resets it. A
                // repeated tap makes the H5 page update.
                id == R.id.welfare_txt -> {
                    if (currentTab != TAB_PAGE_WELFARE) {
                        NovelUtils.reportBookShelfTabStatus("5", getWelfareTipsManager().getRemindState())
                    }
                    showWelfareTab(getLaunchPage())
                }
                id == R.id.alone_tab_bar_btn_welfare -> {
                    if (currentTab != TAB_PAGE_WELFARE) {
                        NovelUtils.reportBookShelfTabStatus("5", getWelfareTipsManager().getRemindState())
                    }
                    // An inactive alone button first plays its show animation, and the selection
                    // and the tab switch happen in the callback once the animation starts. An
                    // active button switches at once.
                    if (!aloneWelfareTab.isActive) {
                        aloneWelfareTab.show(object : TabBarAnimateButton.AnimationStartCallback {
                            override fun onAnimationStarted() {
                                aloneWelfareTab.setSelectedAnimated(true)
                                showWelfareTab(getLaunchPage())
                            }
                        })
                    } else {
                        showWelfareTab(getLaunchPage())
                    }
                }
            }
        } else {
            // In the config bar, every button follows the same pattern: it animates itself when
            // inactive and switches tabs in the callback, otherwise it switches at once.
            when {
                id == R.id.tab_bar_btn_bookshelf -> if (currentTab != TAB_PAGE_BOOKSHELF) {
                    NovelUtils.reportBookShelfTabChange("1")
                    if (!bookshelfTab.isActive) {
                        bookshelfTab.show(object : TabBarAnimateButton.AnimationStartCallback {
                            override fun onAnimationStarted() {
                                bookshelfTab.setSelectedAnimated(true)
                                showBookshelfTab(true, true, getLaunchPage(), -1)
                            }
                        })
                    } else {
                        showBookshelfTab(true, true, getLaunchPage(), -1)
                    }
                }
                // As in the default bar, the bookstore switch runs on every tap, so repeats
                // refresh, and only the report depends on a change.
                id == R.id.tab_bar_btn_bookstore -> {
                    if (currentTab != TAB_PAGE_BOOKSTORE) {
                        NovelUtils.reportBookShelfTabChange("2")
                    }
                    if (!bookstoreTab.isActive) {
                        bookstoreTab.show(object : TabBarAnimateButton.AnimationStartCallback {
                            override fun onAnimationStarted() {
                                bookstoreTab.setSelectedAnimated(true)
                                showBookstoreTab(true, getLaunchPage(), -1, -1)
                            }
                        })
                    } else {
                        showBookstoreTab(true, getLaunchPage(), -1, -1)
                    }
                }
                id == R.id.tab_bar_btn_welfare -> {
                    if (currentTab != TAB_PAGE_WELFARE) {
                        NovelUtils.reportBookShelfTabStatus("5", getWelfareTipsManager().getRemindState())
                    }
                    if (!welfareTab.isActive) {
                        welfareTab.show(object : TabBarAnimateButton.AnimationStartCallback {
                            override fun onAnimationStarted() {
                                welfareTab.setSelectedAnimated(true)
                                showWelfareTab(getLaunchPage())
                            }
                        })
                    } else {
                        showWelfareTab(getLaunchPage())
                    }
                }
                id == R.id.tab_bar_btn_fourth -> {
                    // The target id depends on the skit switch. Unlike the default bar, the whole
                    // body sits inside the change check, so a repeated tap on the current fourth
                    // tab does nothing here.
                    if (currentTab != if (!isSkitTabEnabled) TAB_PAGE_LISTEN else TAB_SKIT) {
                        NovelUtils.reportBookShelfTabChange(if (!isSkitTabEnabled) "6" else "7")
                        if (!fourthTab.isActive) {
                            fourthTab.show(object : TabBarAnimateButton.AnimationStartCallback {
                                override fun onAnimationStarted() {
                                    fourthTab.setSelectedAnimated(true)
                                    val launchPage = getLaunchPage()
                                    if (isSkitTabEnabled) showSkitTab(launchPage) else showListenTab(launchPage)
                                }
                            })
                        } else {
                            openFourthTab(getLaunchPage())
                        }
                    }
                }
                id == R.id.tab_bar_btn_my -> if (currentTab != TAB_PAGE_MY) {
                    NovelUtils.reportBookShelfTabChange("3")
                    if (!myTab.isActive) {
                        myTab.show(object : TabBarAnimateButton.AnimationStartCallback {
                            override fun onAnimationStarted() {
                                myTab.setSelectedAnimated(true)
                                showMyTab(getLaunchPage())
                            }
                        })
                    } else {
                        showMyTab(getLaunchPage())
                    }
                }
            }
        }

    }

    /**
     * Runs on the main thread for each OpenAppEvent posted to the default EventBus. It hides the
     * bookstore's speed-read view with hide(false) and the login prompt, each only when it is
     * showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNovelOpenAppEarnGoldViewShow(event: OpenAppEarnGoldHelper.OpenAppEvent) {
        val fragment = JumpNovelFragmentHelper.getBookstoreFragment(activity)
        fragment?.let {
            it.speedReadPresenterView?.let {
                if (it.isShowing) {
                    it.hide(false)
                }
            }
        }
        loginPrompt?.let { if (it.isShowing) it.hide() }
    }

    /**
     * Called by each show method while currentTab still holds the tab being left. The tag check
     * limits pausing to a BookStoreFragment added by showBookstoreTab, and both of its banner
     * fragments are paused when present.
     */
    fun pauseBookstoreFragments() {
        val fragment = JumpNovelFragmentHelper.getFragmentByType(currentTab, activity)
        if (fragment is BookStoreFragment && "novel_bookstore_fragment_tag" == fragment.tag) {
            fragment.bookMallTabFragment?.pauseBanner()
            fragment.bookMallAltTabFragment?.pauseBanner()
        }
    }

    /**
     * 显示书城页面
     *
     * @param loadImmediately 是否立即加载数据并记录tab
     * @param dataFrom        数据来源
     * @param gender          打开的性别频道
     * @param tabIndex        打开的子tab
     */
    fun showBookstoreTab(loadImmediately: Boolean, dataFrom: String?, gender: Int, tabIndex: Int) {
        // A repeated call refreshes the current sub-tab and reports type 1, and nothing is
        // recorded.
        if (currentTab == TAB_PAGE_BOOKSTORE) {
            JumpNovelFragmentHelper.getBookstoreFragment(activity)?.refreshCurrentTab()
            reportRefreshEvent("1")
            return
        }
        // Order matters: the old tab is paused and handed over while currentTab still holds it,
        // and the bar is restyled only after currentTab changes.
        pauseBookstoreFragments()
        JumpNovelFragmentHelper.showFragmentByType(currentTab, activity)
        currentTab = TAB_PAGE_BOOKSTORE
        var target: BookStoreFragment? = null
        updateBottomTabSkin(null)
        val context = activity
        val rootView = rootView
        // When the activity is not active, no fragment is shown or added, yet currentTab has
        // already changed and the tab may still be recorded below.
        if (NovelUtils.isContextActive(context)) {
            target = JumpNovelFragmentHelper.getBookstoreFragment(context)
            // An existing fragment is moved in the tab order and shown, switched to tabIndex when
            // that is 0 or more, and then NovelUtils.dispatchFragmentHide runs.
            if (target != null && !target.isRemoving) {
                (context as NovelBookshelfActivity).updateTabFragmentOrder(target)
                val fragmentActivity = context as FragmentActivity
                fragmentActivity.supportFragmentManager
                    .beginTransaction().show(target)
                    .commitAllowingStateLoss()
                if (tabIndex >= 0) {
                    target.selectTab(tabIndex)
                }
                NovelUtils.dispatchFragmentHide(fragmentActivity)
            } else {
                // A new fragment receives the tab index, source and gender in bundle_extras and is
                // added under novel_bookstore_fragment_tag, the tag that pauseBookstoreFragments
                // checks.
                target = BookStoreFragment()
                (context as NovelBookshelfActivity).updateTabFragmentOrder(target)
                // BookstoreFragmentRunnable is posted to the root view with the load flag, so it
                // runs after this method returns.
                rootView.post(BookstoreFragmentRunnable(context, target, loadImmediately))
                val sourceArgs = Bundle().apply {
                    putInt("tab_index", tabIndex)
                    putString("string_launch_src", dataFrom)
                    putInt("open_novel_gender", gender)
                }
                val args = Bundle().apply {
                    putInt("container_view_id", R.id.novel_content_container)
                    putString("h5_url", "https://h5.example/story/appstory/newBookMall")
                    putBoolean("is_tab_load_data_immediately", loadImmediately)
                    putBundle("bundle_extras", sourceArgs)
                }
                target.arguments = args
                target.listenContainer = rootView.findViewById(R.id.bookstore_rootView)
                target.tabPresenter = this
                (context as FragmentActivity).supportFragmentManager
                    .beginTransaction().add(R.id.novel_content_container, target, "novel_bookstore_fragment_tag")
                    .commitAllowingStateLoss()
            }
        }
        // Consumes a pending refresh flag, which showBookstoreTab sets on this fragment when
        // another activity registers a new bookstore fragment.
        refreshIfPolicyRequires()
        // Registers target in FragmentCacheManager for this activity. The first time a fragment
        // gets a RefreshState, every fragment of the same class listed under another activity is
        // flagged needRefresh. Example: activity A holds bookstore F1 with a state. Activity B
        // creates F2, so F1 is flagged, and A's next refreshIfPolicyRequires with F1 on top
        // refreshes it and reports type 3.
        if (target != null) {
            // 记录书城fragment的刷新状态
            val cacheManager = FragmentCacheManager.getInstance()
            val currentActivity = activity
            val isBookshelfActivity = currentActivity is NovelBookshelfActivity
            // Hosts other than NovelBookshelfActivity are only logged, and nothing is registered
            // for them.
            if (!isBookshelfActivity) {
                VivoLog.debug(REFRESH_TAG, "activity is not NovelBookshelfActivity")
            } else {
                VivoLog.debug(REFRESH_TAG, "fragment is ${target.javaClass.simpleName}")
                // Each activity's list is created on first use and holds a given fragment at most
                // once.
                if (!cacheManager.activityFragments.containsKey(currentActivity)) {
                    cacheManager.activityFragments[currentActivity] = ArrayList()
                }
                val list = cacheManager.activityFragments[currentActivity]
                if (list != null && !list.contains(target)) {
                    list.add(target)
                }
                if (!cacheManager.refreshStates.containsKey(target)) {
                    cacheManager.refreshStates[target] = FragmentCacheManager.RefreshState()
                    if (!isBookshelfActivity) {
                        VivoLog.debug(REFRESH_TAG, "activity is not NovelBookshelfActivity")
                    } else {
                        for ((key, value) in cacheManager.activityFragments) {
                            if (key === currentActivity || GeneralUtils.isListEmpty(value)) {
                                continue
                            }
                            for (fragment in value) {
                                if (fragment != null && fragment.javaClass == target.javaClass
                                    && cacheManager.refreshStates.containsKey(fragment)) {
                                    cacheManager.refreshStates[fragment]!!.needRefresh = true
                                }
                            }
                        }
                    }
                }
            }
            // Exposure is reported for the sub-page at currentTabPage. The page listener is
            // replaced on each switch and refreshes both pendants whenever a page is selected.
            NovelUtils.reportH5TabExposure(activity, target.getFragmentAt(target.currentTabPage))
            target.pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val controller = floatView
                    controller.refreshFortunePendant()
                    controller.refreshWelfarePendant()
                }
            }
        }
        // Recorded as page 2 only when loadImmediately is true.
        if (loadImmediately) {
            NovelBookshelfPrefs.saveLastNovelTabPage("2", dataFrom)
        }
    }

    /**
     * 显示书架页面
     *
     * @param updateLastTab 是否立即加载数据并记录tab
     * @param force         是否需要强制刷新
     * @param dataFrom      数据来源
     */
    fun showBookshelfTab(updateLastTab: Boolean, force: Boolean, dataFrom: String?, viewPageIndex: Int) {
        // 避免重复点击
        if (currentTab == TAB_PAGE_BOOKSHELF) {
            // Unlike the bookstore, a repeated call returns without refreshing or recording.
            return
        }
        pauseBookstoreFragments()
        JumpNovelFragmentHelper.showFragmentByType(currentTab, activity)
        currentTab = TAB_PAGE_BOOKSHELF
        updateBottomTabSkin(null)
        val context = activity
        val rootView = rootView
        // bookTabType from the open params goes into the arguments of a new shelf fragment.
        val booksTabType = bookTabType
        if (NovelUtils.isContextActive(context)) {
            val target: BookshelfFragment? = JumpNovelFragmentHelper.getBookshelfFragment(context)
            // For an existing shelf, the hide dispatch runs before the show transaction, the
            // reverse of the bookstore's order.
            if (target != null && !target.isRemoving) {
                (context as NovelBookshelfActivity).updateTabFragmentOrder(target)
                val fragmentActivity = context as FragmentActivity
                NovelUtils.dispatchFragmentHide(fragmentActivity)
                fragmentActivity.supportFragmentManager
                    .beginTransaction().show(target)
                    .commitAllowingStateLoss()
                // -1 leaves the pager alone, 0 and 1 are used as given, and any other value
                // becomes 0; for example, 5 selects page 0. The pager moves only when the index
                // differs from target.initialTab, not from its current item.
                if (viewPageIndex != -1) {
                    val realIndex = if (viewPageIndex in 0..1) viewPageIndex else 0
                    if (target.initialTab != realIndex) {
                        target.viewPager.currentItem = realIndex
                    }
                }
            } else {
                val newTarget = BookshelfFragment()
                (context as NovelBookshelfActivity).updateTabFragmentOrder(newTarget)
                // force posts ShelfFragmentRunnable to the main thread, and only when the fragment
                // is created here.
                if (force) {
                    ThreadManager.getInstance().postToMainThread(ShelfFragmentRunnable(context))
                }
                // The new fragment receives viewPageIndex unclamped, so -1 and values above 1
                // reach its arguments as they are.
                val sourceArgs = Bundle().apply {
                    putString("string_launch_src", dataFrom)
                    putInt("OPEN_SHELF_INDEX", viewPageIndex)
                    putInt("BOOK_TAB_TYPE", booksTabType)
                }
                val args = Bundle().apply {
                    putInt("container_view_id", R.id.novel_content_container)
                    putBoolean("is_tab_load_data_immediately", updateLastTab)
                    putBundle("bundle_extras", sourceArgs)
                }
                newTarget.arguments = args
                newTarget.listenContainer = rootView.findViewById(R.id.bookstore_rootView)
                newTarget.noBackground = true
                newTarget.tabPresenter = this@BookshelfTabPresenter
                (context as FragmentActivity).supportFragmentManager
                    .beginTransaction().add(R.id.novel_content_container, newTarget, "novel_bookshelf_fragment_tag")
                    .commitAllowingStateLoss()
            }
        }
        // Recorded as page 1 only when updateLastTab is true.
        if (updateLastTab) {
            NovelBookshelfPrefs.saveLastNovelTabPage("1", dataFrom)
        }
    }

    /**
     * 第四个tab：短剧或听书
     */
    fun openFourthTab(dataFrom: String?) {
        if (isSkitTabEnabled) showSkitTab(dataFrom) else showListenTab(dataFrom)
    }

    /**
     * 听书tab
     *
     * @param dataFrom 数据来源
     */
    fun showListenTab(dataFrom: String?) {
        // A repeated call refreshes the listen fragment, if one is found, and records nothing.
        if (currentTab == TAB_PAGE_LISTEN) {
            // 重复点击时刷新当前页
            val js = JumpNovelFragmentHelper.getListenFragment(activity)
            js?.refreshBookStore()
            return
        }
        pauseBookstoreFragments()
        JumpNovelFragmentHelper.showFragmentByType(currentTab, activity)
        currentTab = TAB_PAGE_LISTEN
        updateBottomTabSkin(null)
        val context = activity
        val rootView = rootView
        if (NovelUtils.isContextActive(context)) {
            val target: ListenTabFragment? = JumpNovelFragmentHelper.getListenFragment(context)
            if (target != null && !target.isRemoving) {
                (context as NovelBookshelfActivity).updateTabFragmentOrder(target)
                val fragmentActivity = context as FragmentActivity
                NovelUtils.dispatchFragmentHide(fragmentActivity)
                fragmentActivity.supportFragmentManager
                    .beginTransaction().show(target)
                    .commitAllowingStateLoss()
            } else {
                val newTarget = ListenTabFragment()
                (context as NovelBookshelfActivity).updateTabFragmentOrder(newTarget)
                // ListenFragmentRunnable is posted only when the fragment is created, and the new
                // fragment gets TAB_PAGE_LISTEN as novelTabType.
                ThreadManager.getInstance().postToMainThread(ListenFragmentRunnable(context))
                val sourceArgs = Bundle().apply {
                    putString("string_launch_src", dataFrom)
                    putInt("novelTabType", TAB_PAGE_LISTEN)
                }
                val args = Bundle().apply {
                    putInt("container_view_id", R.id.novel_content_container)
                    putBundle("bundle_extras", sourceArgs)
                }
                newTarget.arguments = args
                newTarget.listenContainer = rootView.findViewById(R.id.bookstore_rootView)
                newTarget.noBackground = true
                newTarget.tabPresenter = this
                (context as FragmentActivity).supportFragmentManager
                    .beginTransaction().add(R.id.novel_content_container, newTarget, "novel_listen_fragment_tag")
                    .commitAllowingStateLoss()
            }
        }
        // Page 21 is recorded on every switch, even when the activity was not active.
        NovelBookshelfPrefs.saveLastNovelTabPage("21", dataFrom)
    }

    /**
     * A repeated call does nothing. A switch follows the same order as the bookstore: pause and
     * hand over the old tab, set currentTab, then restyle.
     */
    fun showMyTab(dataFrom: String?) {
        if (currentTab == TAB_PAGE_MY) {
            return
        }
        pauseBookstoreFragments()
        JumpNovelFragmentHelper.showFragmentByType(currentTab, activity)
        currentTab = TAB_PAGE_MY
        var target: NovelMultiTypeFragment? = null
        updateBottomTabSkin(null)
        val context = activity
        val rootView = rootView
        if (NovelUtils.isContextActive(context)) {
            target = JumpNovelFragmentHelper.getMyFragment(context)
            if (target != null && !target.isRemoving) {
                (context as NovelBookshelfActivity).updateTabFragmentOrder(target)
                val fragmentActivity = context as FragmentActivity
                NovelUtils.dispatchFragmentHide(fragmentActivity)
                fragmentActivity.supportFragmentManager
                    .beginTransaction().show(target)
                    .commitAllowingStateLoss()
            } else {
                target = NovelMultiTypeFragment()
                (context as NovelBookshelfActivity).updateTabFragmentOrder(target)
                // MyFragmentRunnable is posted only for a new fragment, which loads a fixed H5
                // page and gets TAB_PAGE_MY as novelTabType.
                ThreadManager.getInstance().postToMainThread(MyFragmentRunnable(context))
                val sourceArgs = Bundle().apply {
                    putString("string_launch_src", dataFrom)
                    putInt("novelTabType", TAB_PAGE_MY)
                }
                val args = Bundle().apply {
                    putInt("container_view_id", R.id.novel_content_container)
                    putString("h5_url", "https://h5.example/story/appstory/myBookMall")
                    putBundle("bundle_extras", sourceArgs)
                }
                target.arguments = args
                target.listenContainer = rootView.findViewById(R.id.bookstore_rootView)
                target.noBackground = true
                target.tabPresenter = this@BookshelfTabPresenter
                (context as FragmentActivity).supportFragmentManager
                    .beginTransaction().add(R.id.novel_content_container, target, "novel_my_fragment_tag")
                    .commitAllowingStateLoss()
            }
        }
        // 上报曝光事件
        NovelUtils.reportH5TabExposure(activity, target)
        // Exposure is reported with target, which stays null when the activity is not active, and
        // page 3 is recorded in every case.
        NovelBookshelfPrefs.saveLastNovelTabPage("3", dataFrom)
    }

    fun showSkitTab(dataFrom: String?) {
        // A repeated call acts on the child page shown at currentIndex instead of switching.
        if (currentTab == TAB_SKIT) {
            val skitTabFragment = JumpNovelFragmentHelper.getSkitFragment(activity)
            // 根据当前展示Ft采取不同的重点击策略
            skitTabFragment?.let { skitTab ->
                val childFt = skitTab.getFragmentAt(skitTab.currentIndex)
                when (childFt) {
                    is SkitRecommendFragment -> {
                        childFt.run {
                            // On the recommend page, states 0 and 4 do nothing. State 1 shows the
                            // loading state, and any other state shows the forced progress and
                            // moves to 4; both then request the list with false. Example: state 2
                            // shows progress, becomes 4 and requests, so a second tap during that
                            // load does nothing.
                            if (loadState != 0 && loadState != 4) {
                                if (loadState == 1) {
                                    showLoadingState()
                                } else {
                                    forceLoadingProgress.visibility = View.VISIBLE
                                    loadState = 4
                                }
                                (presenter as SkitRecommendPresenter).requestRecommendList(false)
                            }
                        }
                    }
                    is SkitSearchFragment -> childFt.refreshBookStore()
                }
            }
            return
        }
        pauseBookstoreFragments()
        JumpNovelFragmentHelper.showFragmentByType(currentTab, activity)
        currentTab = TAB_SKIT
        updateBottomTabSkin(null)
        val context = activity
        val rootView = rootView
        if (NovelUtils.isContextActive(context)) {
            val target: SkitTabFragment? = JumpNovelFragmentHelper.getSkitFragment(context)
            if (target != null && !target.isRemoving) {
                (context as NovelBookshelfActivity).updateTabFragmentOrder(target)
                val fragmentActivity = context as FragmentActivity
                NovelUtils.dispatchFragmentHide(fragmentActivity)
                fragmentActivity.supportFragmentManager
                    .beginTransaction().show(target)
                    .commitAllowingStateLoss()
            } else {
                val newTarget = SkitTabFragment()
                (context as NovelBookshelfActivity).updateTabFragmentOrder(newTarget)
                // SkitFragmentRunnable is posted only for a new fragment, which is added under
                // novel_skit_fragment_tag with TAB_SKIT as novelTabType.
                ThreadManager.getInstance().postToMainThread(SkitFragmentRunnable(context))
                val sourceArgs = Bundle().apply {
                    putString("string_launch_src", dataFrom)
                    putInt("novelTabType", TAB_SKIT)
                }
                val args = Bundle().apply {
                    putInt("container_view_id", R.id.novel_content_container)
                    putBundle("bundle_extras", sourceArgs)
                }
                newTarget.arguments = args
                newTarget.listenContainer = rootView.findViewById(R.id.bookstore_rootView)
                newTarget.noBackground = true
                newTarget.tabPresenter = this@BookshelfTabPresenter
                (context as FragmentActivity).supportFragmentManager
                    .beginTransaction().add(R.id.novel_content_container, newTarget, "novel_skit_fragment_tag")
                    .commitAllowingStateLoss()
            }
        }
        // Page 27 is recorded on every switch.
        NovelBookshelfPrefs.saveLastNovelTabPage("27", dataFrom)
    }

    fun showWelfareTab(dataFrom: String?) {
        // A repeated call runs a JavaScript snippet that calls BookStoreH5.updatePage only if the
        // page defines it. It runs only when the welfare fragment's host is a
        // NovelBaseWebViewController.
        if (currentTab == TAB_PAGE_WELFARE) {
            // 重复点击时通知H5刷新页面
            val welfareFragment = JumpNovelFragmentHelper.getWelfareFragment(activity)
            if (welfareFragment != null) {
                (welfareFragment.webViewHost as? NovelBaseWebViewController)?.loadUrl("javascript:if(window.BookStoreH5 && window.BookStoreH5.updatePage) {window.BookStoreH5.updatePage();}")
            }
            return
        }
        // The remind state is reset only on a real switch, after onClick has reported it.
        // updateWelfareTagAnimation returns early while this tab is current.
        getWelfareTipsManager().resetRemindState()
        pauseBookstoreFragments()
        JumpNovelFragmentHelper.showFragmentByType(currentTab, activity)
        currentTab = TAB_PAGE_WELFARE
        updateBottomTabSkin(null)
        val context = activity
        val rootView = rootView
        if (NovelUtils.isContextActive(context)) {
            val target: BookStoreFragmentMarker? = JumpNovelFragmentHelper.getWelfareFragment(context)
            if (target != null && !target.isRemoving) {
                (context as NovelBookshelfActivity).updateTabFragmentOrder(target)
                val fragmentActivity = context as FragmentActivity
                NovelUtils.dispatchFragmentHide(fragmentActivity)
                fragmentActivity.supportFragmentManager
                    .beginTransaction().show(target)
                    .commitAllowingStateLoss()
            } else {
                val newTarget = BookStoreFragmentMarker()
                (context as NovelBookshelfActivity).updateTabFragmentOrder(newTarget)
                ThreadManager.getInstance().postToMainThread(WelfareFragmentRunnable(context))
                val sourceArgs = Bundle().apply {
                    putString("string_launch_src", dataFrom)
                    putInt("novelTabType", TAB_PAGE_WELFARE)
                }
                val args = Bundle().apply {
                    putInt("container_view_id", R.id.novel_content_container)
                    putBundle("bundle_extras", sourceArgs)
                    // The new welfare fragment's page address comes from
                    // NovelJumpUtils.buildBonusUrl with code 19.
                    putString("h5_url", NovelJumpUtils.buildBonusUrl("19"))
                }
                newTarget.arguments = args
                newTarget.listenContainer = rootView.findViewById(R.id.bookstore_rootView)
                newTarget.noBackground = true
                newTarget.tabPresenter = this
                (context as FragmentActivity).supportFragmentManager
                    .beginTransaction().add(R.id.novel_content_container, newTarget, "novel_welfare_fragment_tag")
                    .commitAllowingStateLoss()
            }
        }
        // Page 20 is recorded on every switch.
        NovelBookshelfPrefs.saveLastNovelTabPage("20", dataFrom)
    }

    /**
     * Shows the bar that init chose. That is either the default container and shadow, with an
     * optional welfare-tag refresh, or the config layout with the default views kept INVISIBLE.
     */
    fun updateTabVisibility() {
        if (!isCustomTabBar) {
            tabShadowView.visibility = View.VISIBLE
            tabContainer.visibility = View.VISIBLE
            if (needsPolicyRefresh && !isCustomTabBar && !isAloneWelfareTab) {
                updateWelfareTagAnimation()
            }
        } else {
            tabConfigLayout.visibility = View.VISIBLE
            tabShadowView.visibility = View.INVISIBLE
            tabContainer.visibility = View.INVISIBLE
        }
    }

    /**
     * Nothing changes while the welfare tab is current. Remind states 1, 2 and 3 each show the tag
     * with their own text, and any other value hides it.
     */
    fun updateWelfareTagAnimation() {
        if (currentTab == TAB_PAGE_WELFARE) {
            return
        }
        val isSigned: Int = getWelfareTipsManager().getRemindState()
        when (isSigned) {
            1 -> {
                welfareTagView.setText(R.string.sign_in)
                welfareTagView.visibility = View.VISIBLE
            }
            2 -> {
                welfareTagView.setText(R.string.task_gold_from_open_chest_new)
                welfareTagView.visibility = View.VISIBLE
            }
            3 -> {
                welfareTagView.setText(R.string.earn_money)
                welfareTagView.visibility = View.VISIBLE
                // 标签左右摇摆的动画
                welfareTagView.let {
                    // State 3 adds a swing of four rotations about the tag's center. They start at
                    // 0, 70, 200 and 330 ms and last 70, 130, 130 and 70 ms, so the set ends 400
                    // ms after it begins.
                    val animation1 = RotateAnimation(0f, -15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply { duration = 70 }
                    val animation2 = RotateAnimation(0f, 30f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply { duration = 130; startOffset = 70 }
                    val animation3 = RotateAnimation(0f, -30f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply { duration = 130; startOffset = 200 }
                    val animation4 = RotateAnimation(0f, 15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply { duration = 70; startOffset = 330 }

                    val animationSet = AnimationSet(true).apply {
                        addAnimation(animation1)
                        addAnimation(animation2)
                        addAnimation(animation3)
                        addAnimation(animation4)
                    }
                    // The swing starts 1000 ms after the tag is shown, and each call posts its own
                    // delayed start.
                    it.postDelayed({
                        it.startAnimation(animationSet)
                    }, 1000)
                }
            }
            else -> {
                welfareTagView.visibility = View.GONE
            }
        }

    }

    /**
     * Called directly with null after each tab change, and by EventBus on the main thread for
     * SkinChangeEvent. It colors the container and, under gesture navigation, the system
     * navigation bar, then highlights currentTab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateBottomTabSkin(event: SkinChangeEvent?) {
        // A null event means the light skin.
        val isLightSkin = event == null || event.isLightSkin
        tabContainer.setBackgroundColor(
            SkinHelper.getColor(
                if (isLightSkin) R.color.global_bg_white else R.color.global_bg_black
            )
        )
        if (NavigationBarUtils.isNavigationGestureEnabled(activity)) {
            NavigationBarUtils.setNavigationBarColor(
                activity,
                SkinHelper.getColor(if (isLightSkin) R.color.global_bg_white else R.color.global_bg_black)
            )
        }
        // In the default bar, the current tab's text gets the select color and a select icon,
        // while the others follow the skin. In the config bar, the other buttons are deselected
        // with animation and the current one gets its state icon, since its own selection is set
        // in the onClick callback.
        when (currentTab) {
            TAB_PAGE_BOOKSHELF -> {
                if (!isCustomTabBar) {
                    bookshelfButton.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_select_color))
                    bookstoreButton.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    fourthButton.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    myButton.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    welfareTextView.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    bookshelfButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.bookshelf_tab_icon_select),
                        null,
                        null
                    )
                    bookstoreButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.bookstore_tab_icon),
                        null,
                        null
                    )
                    fourthButton.setCompoundDrawablesWithIntrinsicBounds(
                        null, if (!isSkitTabEnabled) SkinHelper.getDrawable(R.drawable.novel_listen_tab_icon) else
                            SkinHelper.getDrawable(R.drawable.novel_skit_tab_icon), null, null
                    )
                    myButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.my_tab_icon),
                        null,
                        null
                    )
                    welfareTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.welfare_tab_icon),
                        null,
                        null
                    )

                    // The alone welfare button is deselected and given its plain icon whenever
                    // another tab is current.
                    if (isAloneWelfareTab) {
                        aloneWelfareTab.setSelectedAnimated(false)
                        aloneWelfareTab.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_color))
                        aloneWelfareTab.icon.setImageDrawable(TabIconUtils.getWelfareDrawable(tabBarConfig))
                    }
                } else {
                    bookstoreTab.setSelectedAnimated(false)
                    welfareTab.setSelectedAnimated(false)
                    fourthTab.setSelectedAnimated(false)
                    myTab.setSelectedAnimated(false)

                    bookshelfTab.icon.setImageDrawable(TabIconUtils.getBookShelfDrawableForState(tabBarConfig, true))
                    bookstoreTab.icon.setImageDrawable(TabIconUtils.getBookstoreDrawable(tabBarConfig))
                    welfareTab.icon.setImageDrawable(TabIconUtils.getWelfareDrawable(tabBarConfig))
                    fourthTab.icon.setImageDrawable(if (isSkitTabEnabled) TabIconUtils.getListenTabDrawable(tabBarConfig) else TabIconUtils.getListenDrawable(tabBarConfig))
                    myTab.icon.setImageDrawable(TabIconUtils.getMyDrawable(tabBarConfig))
                }
            }
            TAB_PAGE_BOOKSTORE -> {
                if (!isCustomTabBar) {
                    // 文本颜色
                    bookshelfButton.setTextColor(
                        SkinHelper.getColor(
                            if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg
                        )
                    )
                    bookstoreButton.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_select_color))
                    fourthButton.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    myButton.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    welfareTextView.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    // 底部图标
                    bookshelfButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.bookshelf_tab_icon),
                        null,
                        null
                    )
                    bookstoreButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.bookstore_tab_icon_select),
                        null,
                        null
                    )
                    fourthButton.setCompoundDrawablesWithIntrinsicBounds(
                        null, if (!isSkitTabEnabled) SkinHelper.getDrawable(R.drawable.novel_listen_tab_icon) else
                            SkinHelper.getDrawable(R.drawable.novel_skit_tab_icon), null, null
                    )
                    myButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.my_tab_icon),
                        null,
                        null
                    )
                    welfareTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.welfare_tab_icon),
                        null,
                        null
                    )

                    if (isAloneWelfareTab) {
                        aloneWelfareTab.setSelectedAnimated(false)
                        aloneWelfareTab.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_color))
                        aloneWelfareTab.icon.setImageDrawable(TabIconUtils.getWelfareDrawable(tabBarConfig))
                    }
                } else {
                    bookshelfTab.setSelectedAnimated(false)
                    welfareTab.setSelectedAnimated(false)
                    fourthTab.setSelectedAnimated(false)
                    myTab.setSelectedAnimated(false)

                    bookshelfTab.icon.setImageDrawable(TabIconUtils.getBookShelfDrawable(tabBarConfig))
                    bookstoreTab.icon.setImageDrawable(TabIconUtils.getBookstoreDrawableForState(tabBarConfig, true))
                    welfareTab.icon.setImageDrawable(TabIconUtils.getWelfareDrawable(tabBarConfig))
                    fourthTab.icon.setImageDrawable(if (isSkitTabEnabled) TabIconUtils.getListenTabDrawable(tabBarConfig) else TabIconUtils.getListenDrawable(tabBarConfig))
                    myTab.icon.setImageDrawable(TabIconUtils.getMyDrawable(tabBarConfig))
                }
            }
            TAB_PAGE_MY -> {
                if (!isCustomTabBar) {
                    bookshelfButton.setTextColor(
                        SkinHelper.getColor(
                            if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg
                        )
                    )
                    bookstoreButton.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    fourthButton.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    myButton.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_select_color))
                    welfareTextView.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    bookshelfButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.bookshelf_tab_icon),
                        null,
                        null
                    )
                    bookstoreButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.bookstore_tab_icon),
                        null,
                        null
                    )
                    fourthButton.setCompoundDrawablesWithIntrinsicBounds(
                        null, if (!isSkitTabEnabled) SkinHelper.getDrawable(R.drawable.novel_listen_tab_icon) else
                            SkinHelper.getDrawable(R.drawable.novel_skit_tab_icon), null, null
                    )
                    myButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.my_tab_icon_select),
                        null,
                        null
                    )
                    welfareTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.welfare_tab_icon),
                        null,
                        null
                    )

                    if (isAloneWelfareTab) {
                        aloneWelfareTab.setSelectedAnimated(false)
                        aloneWelfareTab.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_color))
                        aloneWelfareTab.icon.setImageDrawable(TabIconUtils.getWelfareDrawable(tabBarConfig))
                    }
                } else {
                    bookshelfTab.setSelectedAnimated(false)
                    bookstoreTab.setSelectedAnimated(false)
                    welfareTab.setSelectedAnimated(false)
                    fourthTab.setSelectedAnimated(false)

                    bookshelfTab.icon.setImageDrawable(TabIconUtils.getBookShelfDrawable(tabBarConfig))
                    bookstoreTab.icon.setImageDrawable(TabIconUtils.getBookstoreDrawable(tabBarConfig))
                    welfareTab.icon.setImageDrawable(TabIconUtils.getWelfareDrawable(tabBarConfig))
                    fourthTab.icon.setImageDrawable(if (isSkitTabEnabled) TabIconUtils.getListenTabDrawable(tabBarConfig) else TabIconUtils.getListenDrawable(tabBarConfig))
                    myTab.icon.setImageDrawable(TabIconUtils.getMyDrawableForState(tabBarConfig, true))
                }
            }
            TAB_PAGE_WELFARE -> {
                if (!isCustomTabBar) {
                    bookshelfButton.setTextColor(
                        SkinHelper.getColor(
                            if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg
                        )
                    )
                    bookstoreButton.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    fourthButton.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    myButton.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    welfareTextView.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_select_color))

                    bookshelfButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.bookshelf_tab_icon),
                        null,
                        null
                    )
                    bookstoreButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.bookstore_tab_icon),
                        null,
                        null
                    )
                    fourthButton.setCompoundDrawablesWithIntrinsicBounds(
                        null, if (!isSkitTabEnabled) SkinHelper.getDrawable(R.drawable.novel_listen_tab_icon) else
                            SkinHelper.getDrawable(R.drawable.novel_skit_tab_icon), null, null
                    )
                    myButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.my_tab_icon),
                        null,
                        null
                    )
                    welfareTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.welfare_tab_icon_select),
                        null,
                        null
                    )
                    welfareTagView.visibility = View.GONE

                    // On the welfare tab, the alone button is not deselected and gets its selected
                    // icon, and the welfare tag above it is hidden.
                    if (isAloneWelfareTab) {
                        aloneWelfareTab.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_color))
                        aloneWelfareTab.icon.setImageDrawable(TabIconUtils.getWelfareDrawableForState(tabBarConfig, true))
                    }
                } else {
                    bookshelfTab.setSelectedAnimated(false)
                    bookstoreTab.setSelectedAnimated(false)
                    fourthTab.setSelectedAnimated(false)
                    myTab.setSelectedAnimated(false)
                    bookshelfTab.icon.setImageDrawable(TabIconUtils.getBookShelfDrawable(tabBarConfig))
                    bookstoreTab.icon.setImageDrawable(TabIconUtils.getBookstoreDrawable(tabBarConfig))
                    welfareTab.icon.setImageDrawable(TabIconUtils.getWelfareDrawableForState(tabBarConfig, true))
                    fourthTab.icon.setImageDrawable(if (isSkitTabEnabled) TabIconUtils.getListenTabDrawable(tabBarConfig) else TabIconUtils.getListenDrawable(tabBarConfig))
                    myTab.icon.setImageDrawable(TabIconUtils.getMyDrawable(tabBarConfig))
                }
            }
            // Listen and skit share this branch. Only here does a dark skin swap the other default
            // icons for black-background ones; the other branches change only text color with the
            // skin.
            TAB_PAGE_LISTEN, TAB_SKIT -> {
                if (!isCustomTabBar) {
                    bookshelfButton.setTextColor(
                        SkinHelper.getColor(
                            if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg
                        )
                    )
                    bookstoreButton.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    fourthButton.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_select_color))
                    myButton.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    welfareTextView.setTextColor(SkinHelper.getColor(if (isLightSkin) R.color.novel_bottom_text_color else R.color.novel_bottom_text_color_white_bg))
                    bookshelfButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(if (isLightSkin) R.drawable.bookshelf_tab_icon else R.drawable.novel_bottom_tab_sehlf_icon_black_bg),
                        null,
                        null
                    )
                    bookstoreButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(if (isLightSkin) R.drawable.bookstore_tab_icon else R.drawable.novel_bottom_tab_book_store_black_bg),
                        null,
                        null
                    )
                    fourthButton.setCompoundDrawablesWithIntrinsicBounds(
                        null, if (!isSkitTabEnabled) SkinHelper.getDrawable(R.drawable.novel_listen_tab_select_icon) else
                            SkinHelper.getDrawable(R.drawable.novel_skit_tab_select_icon), null, null
                    )
                    myButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(if (isLightSkin) R.drawable.my_tab_icon else R.drawable.novel_bottom_tab_my_icon_black_bg),
                        null,
                        null
                    )
                    welfareTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(if (isLightSkin) R.drawable.welfare_tab_icon else R.drawable.novel_bottom_tab_welfare_icon_black_bg),
                        null,
                        null
                    )

                    if (isAloneWelfareTab) {
                        aloneWelfareTab.setSelectedAnimated(false)
                        aloneWelfareTab.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_color))
                        aloneWelfareTab.icon.setImageDrawable(TabIconUtils.getWelfareDrawable(tabBarConfig))
                    }
                } else {
                    bookshelfTab.setSelectedAnimated(false)
                    bookstoreTab.setSelectedAnimated(false)
                    welfareTab.setSelectedAnimated(false)
                    myTab.setSelectedAnimated(false)
                    bookshelfTab.icon.setImageDrawable(TabIconUtils.getBookShelfDrawable(tabBarConfig))
                    bookstoreTab.icon.setImageDrawable(TabIconUtils.getBookstoreDrawable(tabBarConfig))
                    welfareTab.icon.setImageDrawable(TabIconUtils.getWelfareDrawable(tabBarConfig))
                    fourthTab.icon.setImageDrawable(if (isSkitTabEnabled) TabIconUtils.getListenTabDrawableForState(tabBarConfig, true) else TabIconUtils.getListenDrawableForState(tabBarConfig, true))
                    myTab.icon.setImageDrawable(TabIconUtils.getMyDrawable(tabBarConfig))
                }
            }
            else -> {
                // Reached while currentTab is -1, as in init. Every button is shown unselected,
                // and in the default bar the text colors do not follow the skin.
                if (!isCustomTabBar) {
                    bookshelfButton.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_color))
                    bookstoreButton.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_color))
                    fourthButton.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_color))
                    myButton.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_color))
                    welfareTextView.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_color))
                    bookshelfButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.bookshelf_tab_icon),
                        null,
                        null
                    )
                    bookstoreButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.bookstore_tab_icon),
                        null,
                        null
                    )
                    fourthButton.setCompoundDrawablesWithIntrinsicBounds(
                        null, if (!isSkitTabEnabled) SkinHelper.getDrawable(R.drawable.novel_listen_tab_icon) else
                            SkinHelper.getDrawable(R.drawable.novel_skit_tab_icon), null, null
                    )
                    myButton.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.my_tab_icon),
                        null,
                        null
                    )
                    welfareTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        SkinHelper.getDrawable(R.drawable.welfare_tab_icon),
                        null,
                        null
                    )

                    if (isAloneWelfareTab) {
                        aloneWelfareTab.setSelectedAnimated(false)
                        aloneWelfareTab.setTextColor(SkinHelper.getColor(R.color.novel_bottom_text_color))
                        aloneWelfareTab.icon.setImageDrawable(TabIconUtils.getWelfareDrawable(tabBarConfig))
                    }
                } else {
                    bookshelfTab.setSelectedAnimated(false)
                    bookstoreTab.setSelectedAnimated(false)
                    welfareTab.setSelectedAnimated(false)
                    fourthTab.setSelectedAnimated(false)
                    myTab.setSelectedAnimated(false)

                    bookshelfTab.icon.setImageDrawable(TabIconUtils.getBookShelfDrawable(tabBarConfig))
                    bookstoreTab.icon.setImageDrawable(TabIconUtils.getBookstoreDrawable(tabBarConfig))
                    welfareTab.icon.setImageDrawable(TabIconUtils.getWelfareDrawable(tabBarConfig))
                    fourthTab.icon.setImageDrawable(if (isSkitTabEnabled) TabIconUtils.getListenTabDrawable(tabBarConfig) else TabIconUtils.getListenDrawable(tabBarConfig))
                    myTab.icon.setImageDrawable(TabIconUtils.getMyDrawable(tabBarConfig))
                }
            }
        }
    }

    /**
     * Posted to EventBus to restyle the bar; isLightSkin false selects the black background
     * colors.
     */
    class SkinChangeEvent(var isLightSkin: Boolean)

}
