/*
 * Runs the bookshelf screen and the lifecycle work around it. onCreate registers three script
 * modules, queues a one-time engine init and a page-cache migration, and builds a
 * BookshelfTabPresenter from the launch intent. It then adds a hidden "my" fragment, starts push
 * syncs that are due, and queues a dynamic shortcut. The other lifecycle callbacks drive the
 * presenter's float controller: onResume registers a shake detector and refreshes pendants,
 * onPause and onDestroy unregister the detector, and onStop stamps the bookstore fragment's stop
 * time so a later onResume can mark it for refresh. Every resume ends in reportAuthentication,
 * which may send an activation report and a next-day retention report, gated by static
 * ReportStatus flags and saved preference dates.
 */
package com.vivo.vreader.novel.bookshelf.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.vivo.android.base.log.VivoLog
import com.vivo.ad.adsdk.report.ReportUtils
import com.vivo.vreader.R
import com.vivo.vreader.account.AccountManager
import com.vivo.vreader.common.net.ok.NetRequester
import com.vivo.vreader.common.skin.skin.SkinManager
import com.vivo.vreader.common.utils.NovelUtils
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.common.utils.ThreadHandlerManager
import com.vivo.vreader.common.utils.VWorkThreadManager
import com.vivo.vreader.common.weex.manager.WeexModuleRegistry
import com.vivo.vreader.common.weex.manager.WeexEngineInitTask
import com.vivo.vreader.common.weex.manager.WeexPageCacheManager
import com.vivo.vreader.common.weex.manager.WeexPageCacheMigrateTask
import com.vivo.vreader.dialog.DialogHolder
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfRefreshListenerB
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter
import com.vivo.vreader.novel.bookshelf.activity.presenter.PresenterCallback
import com.vivo.vreader.novel.bookshelf.activity.presenter.ShowViewCallback
import com.vivo.vreader.novel.bookshelf.activity.presenter.SpeedReadDialogRunnable
import com.vivo.vreader.novel.bookshelf.event.BookshelfEditEvent
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment
import com.vivo.vreader.novel.bookshelf.fragment.NovelMultiTypeFragment
import com.vivo.vreader.novel.bookshelf.fragment.utils.FragmentCacheManager
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper
import com.vivo.vreader.novel.bookshelf.fragment.utils.recordNewUserChannelExposure
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp
import com.vivo.vreader.novel.cashtask.CashTaskManager
import com.vivo.vreader.novel.cashtask.ShakeDetector
import com.vivo.vreader.novel.push.PushRequestHelper
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.novel.reminder.NovelUpdateReminder
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage
import com.vivo.vreader.novel.utils.ActivationReportCallback
import com.vivo.vreader.novel.utils.DynamicShortcutRunnable
import com.vivo.vreader.novel.main.NovelJumpActivity
import com.vivo.vreader.novel.utils.NovelBookManager
import com.vivo.vreader.novel.utils.ReportStatus
import com.vivo.vreader.novel.utils.SecondStayReportCallback
import com.vivo.vreader.novel.weex.BookStoreModule
import com.vivo.vreader.upgrade.ExitListener
import com.vivo.browser.common.weex.module.WXDataModule
import com.vivo.browser.common.weex.module.WXUtilsModule
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs
import com.vivo.vreader.getVreaderLifeCycleManager
import com.vivo.vreader.getWelfareTipsManager
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import org.json.JSONException

/**
 * Also a SkinManager change listener: onSkinChanged only delegates to the base page, and onDestroy
 * removes this activity from SkinManager's listeners.
 */
open class NovelBookshelfActivity : BaseFullScreenPage(), SkinManager.SkinChangedListener {
    @JvmField
    var presenter: PresenterCallback? = null

    @JvmField
    var lastPauseTime: Long = 0
    /**
     * True from onResume until the next onPause. It starts false and is cleared in onPause before
     * the presenter check, so it is reset even when no presenter exists.
     */
    @JvmField
    var resumed2 = false
    /**
     * shouldShowAppBackDialog returns true only while this is null, so a held dialog blocks
     * showing another.
     */
    @JvmField
    var welfareDialog: DialogHolder? = null

    companion object {
        const val DEFAULT_FLAG2: Int = 0

        @JvmStatic
        fun createIntent(context: Context, bundle: NovelOpenParams?): Intent {
            val intent = Intent(context, NovelBookshelfActivity::class.java)
            intent.putExtra("bookshelf_extra", bundle)
            return intent
        }

        @JvmStatic
        fun createIntentWithBook(
            context: Context,
            bookShelfOpenFrom: String?,
            shelfBook: ShelfBook?,
            position: Int,
            novelJumpPage: String?,
            h5Param: String?
        ): Intent {
            val intent = Intent(context, NovelBookshelfActivity::class.java)
            val bundle = NovelOpenParams()
            bundle.bookShelfOpenFrom = bookShelfOpenFrom
            bundle.shelfBook = null
            bundle.chapterOrder = position
            bundle.novelJumpPage = novelJumpPage
            bundle.h5Param = h5Param
            intent.putExtra("bookshelf_extra", bundle)
            return intent
        }

        @JvmStatic
        fun createIntentWithBundle(
            context: Context,
            bookShelfOpenFrom: String?,
            shelfBook: ShelfBook?,
            position: Int,
            novelJumpPage: String?,
            h5Param: String?,
            bundle: Bundle?
        ): Intent {
            val intent = Intent(context, NovelBookshelfActivity::class.java)
            val bundleParam = NovelOpenParams()
            bundleParam.bookShelfOpenFrom = bookShelfOpenFrom
            bundleParam.shelfBook = null
            bundleParam.chapterOrder = position
            bundleParam.novelJumpPage = novelJumpPage
            bundleParam.h5Param = h5Param
            bundleParam.extras = bundle
            intent.putExtra("bookshelf_extra", bundleParam)
            return intent
        }
    }

    override fun onSkinChanged() {
        super.onSkinChanged()
    }

    override fun onBackPressed() {
        // NovelUtils.handleBackPressed gets the first chance at the back press; the activity only
        // goes back through super when it returns false.
        if (!NovelUtils.handleBackPressed(this)) {
            super.onBackPressed()
        }
    }

    /**
     * The order matters: setContentView must run before the root view is looked up, and the
     * presenter must exist before jumpToPage and before the hidden fragment is wired to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VivoLog.debug(TAG, "bookshelf activity onCreate")
        setContentView(R.layout.activity_novel_bookshelf)
        VivoLog.debug("SingleClass", "initWeex")
        val moduleRegistry = WeexModuleRegistry.ModuleRegistryBuilder()
        moduleRegistry.addModule("dataModule", WXDataModule::class.java)
        moduleRegistry.addModule("utilsModule", WXUtilsModule::class.java)
        moduleRegistry.addModule("bookStoreModule", BookStoreModule::class.java)
        VivoLog.debug("WeexEngineInit", "WeexEngineInit init  sHasInit:" + WeexModuleRegistry.initialized)
        // The static flag is set before the init task is queued. A second onCreate, from another
        // instance or a recreation, therefore skips engine init even while the first task is still
        // running.
        if (!WeexModuleRegistry.initialized) {
            WeexModuleRegistry.initialized = true
            VWorkThreadManager.runAsync("WorkerThread", WeexEngineInitTask(-1, -1, moduleRegistry))
        }
        val pageCacheManager = WeexPageCacheManager.Holder.instance
        // Same guard for the cache migration, using a static flag on NovelJumpActivity. While that
        // flag stays true, no other migration is queued from here.
        if (!NovelJumpActivity.sCacheMigrateQueued) {
            NovelJumpActivity.sCacheMigrateQueued = true
            VWorkThreadManager.runAsync("WorkerThread", WeexPageCacheMigrateTask(pageCacheManager))
        }
        val rootView = findViewById<ViewGroup>(R.id.bookstore_rootView)
        // The presenter receives the launch intent; its openParams are read below, after
        // jumpToPage has run.
        val tabPresenter = BookshelfTabPresenter(this, rootView, intent)
        presenter = tabPresenter
        AccountManager.getInstance().refreshLoginInfo()
        val sp = BookshelfSp.SP
        // Reads the last-entry time before it is overwritten further down. A stored 0 means the
        // bookshelf was never entered: the first entry passes the current time to
        // recordNewUserChannelExposure, and later entries pass 0L.
        if (sp.getLong("key_last_into_bookshelf_time", 0L) != 0L) {
            recordNewUserChannelExposure(0L)
        } else {
            recordNewUserChannelExposure(System.currentTimeMillis())
        }
        // Only the first creation passes a ShowViewCallback; onNewIntent jumps with null instead.
        tabPresenter.jumpToPage(tabPresenter.openParams, ShowViewCallback(tabPresenter))
        val openParams = tabPresenter.openParams
        if (openParams != null) {
            val activity = tabPresenter.activity
            val presenterRootView = tabPresenter.rootView
            val launchSrc = openParams.bookShelfOpenFrom
            // The "my" fragment is created only when the context is active and no fragment is
            // found, or the one found is being removed. It is added to novel_content_container
            // already hidden, carrying the launch source and the presenter.
            // commitAllowingStateLoss keeps the commit from throwing if state was already saved.
            if (NovelUtils.isContextActive(activity)) {
                val fragment = JumpNovelFragmentHelper.getMyFragment(activity)
                if (fragment == null || fragment.isRemoving) {
                    val myFragment = NovelMultiTypeFragment()
                    val extras = Bundle()
                    extras.putString("string_launch_src", launchSrc)
                    extras.putInt("novelTabType", 2)
                    val arguments = Bundle()
                    arguments.putInt("container_view_id", R.id.novel_content_container)
                    arguments.putString("h5_url", "https://h5.example/story/appstory/myBookMall")
                    arguments.putBundle("bundle_extras", extras)
                    myFragment.arguments = arguments
                    myFragment.listenContainer = presenterRootView.findViewById<ViewGroup>(R.id.bookstore_rootView)
                    myFragment.loadDataImmediately = true
                    myFragment.tabPresenter = tabPresenter
                    // Assumes the presenter's activity is a FragmentActivity.
                    val manager = (activity as FragmentActivity).supportFragmentManager
                    val transaction = manager.beginTransaction()
                    transaction.add(R.id.novel_content_container, myFragment, "novel_my_fragment_tag")
                    transaction.hide(myFragment)
                    transaction.commitAllowingStateLoss()
                }
            }
        }
        val pushRequestHelper = PushRequestHelper.SingletonHolder.INSTANCE
        // Syncs the bookshelf when more than 86,400,000 ms (24 hours) have passed since the stored
        // sync time. With no stored value the default 0 makes the difference huge, so the first
        // launch syncs.
        if (System.currentTimeMillis() - sp.getLong("key_push_bookshelf_pull_sync_time", 0L) > 86400000L) {
            pushRequestHelper.syncBookshelf()
        }
        // History is synced on every entry until the first-sync flag becomes true; after that it
        // uses the same 24-hour interval against its own timestamp.
        if (!sp.getBoolean("key_push_browse_history_first_sync", false)) {
            pushRequestHelper.syncHistory()
        } else if (System.currentTimeMillis() - sp.getLong("key_push_browse_history_sync_time", 0L) > 86400000L) {
            pushRequestHelper.syncHistory()
        }
        // Written after the exposure check above, so that check saw the previous entry time rather
        // than this one.
        sp.putLong("key_last_into_bookshelf_time", System.currentTimeMillis())
        if (tabPresenter.isSkitTabEnabled) {
            NovelReaderUtils.reportSimpleEvent("633|000|02|216")
        }
        // Paired with removeActivity in onDestroy.
        BookshelfReaderActivityManager.getInstance().addActivity(this)
        VivoLog.debug(TAG, "bookshelf activity onCreate end")
        setResult(RESULT_OK)

        val persistableBundle = PersistableBundle()
        persistableBundle.putInt("BUNDLE_KEY_HOME_TYPE", 1)
        val context = this.applicationContext
        // Dynamic shortcuts need API 25 (N_MR1), so older devices skip this. The runnable gets the
        // application context, not the activity, plus a bundle with BUNDLE_KEY_HOME_TYPE set to 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            VWorkThreadManager.runAsync(
                "VHandlerThread",
                DynamicShortcutRunnable(context, persistableBundle)
            )
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // Re-parses the new intent into the presenter and jumps without a show callback. A null
        // intent or a missing presenter is ignored.
        super.onNewIntent(intent)
        VivoLog.info(TAG, "bookshelf activity onNewIntent")
        val tabPresenter = (presenter as BookshelfTabPresenter?) ?: return
        if (intent != null) {
            tabPresenter.parseIntent(intent)
            tabPresenter.jumpToPage(tabPresenter.openParams, null)
        }
    }

    override fun onStart() {
        // Marks the presenter as in the foreground and pauses the weex dialog's incentive, which
        // onStop resumes. The welfare tag animation is updated only when neither a custom tab bar
        // nor a standalone welfare tab is used. The welfare tips listener added here is removed in
        // onStop.
        super.onStart()
        val tabPresenter = presenter as BookshelfTabPresenter?
        if (tabPresenter != null) {
            tabPresenter.isForeground = true
            val weexDialog = tabPresenter.floatView.weexDialog
            weexDialog?.pauseIncentive()
            if (!tabPresenter.isCustomTabBar
                && !tabPresenter.isAloneWelfareTab
            ) {
                tabPresenter.updateWelfareTagAnimation()
            }
            getWelfareTipsManager().addListener(tabPresenter)
        }
        // Posts a BookshelfEditEvent only when the app lifecycle manager does not report the app
        // in the foreground at this point.
        if (!getVreaderLifeCycleManager().inForeground) {
            EventBus.getDefault().post(BookshelfEditEvent())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        VivoLog.info(TAG, "bookshelf activity onSaveInstanceState")
    }

    override fun onDestroy() {
        // Tears down what the presenter and float controller hold: the shake detector
        // registration, the cash-task pop listener, the weex dialog, the tab fragment list, the
        // login prompt reference, the fragment-cache entries and the EventBus registration.
        super.onDestroy()
        VivoLog.debug(TAG, "bookshelf activity onDestroy")
        val tabPresenter = presenter as BookshelfTabPresenter?
        if (tabPresenter != null) {
            val floatController = tabPresenter.floatView
            // Unregistering needs both the sensor manager and the accelerometer that onResume
            // stored on the detector. If registration never happened, either one is null and this
            // step is skipped.
            val shakeDetector = floatController.shakeListener
            if (shakeDetector != null) {
                val sensorManager = shakeDetector.sensorManager
                if (sensorManager != null) {
                    val sensor = shakeDetector.accelerometer
                    if (sensor != null) {
                        sensorManager.unregisterListener(shakeDetector, sensor)
                    }
                }
            }
            val cashTaskManager = CashTaskManager.getInstance()
            val taskEventListener = floatController.cashTaskListener
            if (taskEventListener != null) {
                cashTaskManager.popListeners.remove(taskEventListener)
            }
            floatController.weexDialog?.release()
            tabPresenter.tabFragments.clear()
            if (tabPresenter.loginPrompt != null) {
                tabPresenter.loginPrompt = null
            }
            val fragmentCacheManager = FragmentCacheManager.getInstance()
            val activity = tabPresenter.activity
            // Cache cleanup runs only when the presenter's activity is this class and has an
            // entry. Each cached fragment's refresh state is removed before the list is cleared
            // and the activity key dropped, so refreshStates keeps no entries for fragments of a
            // destroyed activity.
            if (activity !is NovelBookshelfActivity) {
                VivoLog.debug("NOVEL_NovelRefreshPolicy", "activity is not NovelBookshelfActivity")
            } else if (!fragmentCacheManager.activityFragments.containsKey(activity)) {
                VivoLog.debug("NOVEL_NovelRefreshPolicy", "not contain key")
            } else {
                val fragments = fragmentCacheManager.activityFragments[activity]
                if (fragments != null) {
                    for (fragment in fragments) {
                        fragmentCacheManager.refreshStates.remove(fragment)
                    }
                    fragments.clear()
                }
                fragmentCacheManager.activityFragments.remove(activity)
            }
            // Guarded because unregister is only meaningful for a registered subscriber, and
            // registration happens outside this class.
            if (EventBus.getDefault().isRegistered(tabPresenter)) {
                EventBus.getDefault().unregister(tabPresenter)
            }
        }
        com.vivo.vreader.novel.utils.NovelUtils.setCpcBookCallback(null)
        BookshelfReaderActivityManager.getInstance().removeActivity(this)
        SkinManager.instance.removeChangeListener(this)
        // Clears ReportUtils' static set of sent URLs.
        ReportUtils.sentUrls.clear()
    }

    override fun finish() {
        // The result is set before super.finish, as it is in onCreate. The pending transition is
        // overridden right after finish so that it replaces the default exit animation; this cast
        // requires presenter to be non-null.
        VivoLog.debug(TAG, "bookshelf activity call finish")
        setResult(RESULT_OK)
        super.finish()

        //自定义启动动画适配
        val isActivityAnimEnabled = (presenter as BookshelfTabPresenter).isActivityAnim
        if (isActivityAnimEnabled) {
            this.overridePendingTransition(
                R.anim.in_static,
                R.anim.out_lefttoright
            )
        }
    }

    override fun onPause() {
        super.onPause()
        VivoLog.debug(TAG, "bookshelf activity onPause")
        resumed2 = false
        // Unregisters the shake detector exactly as onDestroy does, so the accelerometer is only
        // listened to between onResume and onPause. It also pauses the weex page.
        val tabPresenter = (presenter as BookshelfTabPresenter?) ?: return
        val floatController = tabPresenter.floatView
        val shakeDetector = floatController.shakeListener
        if (shakeDetector != null) {
            val sensorManager = shakeDetector.sensorManager
            if (sensorManager != null) {
                val sensor = shakeDetector.accelerometer
                if (sensor != null) {
                    sensorManager.unregisterListener(shakeDetector, sensor)
                }
            }
        }
        floatController.weexDialog?.pauseWeexPage()
        NovelUtils.dispatchFragmentShow(tabPresenter.activity as FragmentActivity?)
    }

    /**
     * Reports the start event, refreshes the account and cookies, and re-registers the shake
     * detector. The first show posts the speed-read dialog; later resumes may show a pending
     * speed-read dialog and apply the one-hour refresh policy. reportAuthentication runs at the
     * end, even without a presenter.
     */
    override fun onResume() {
        super.onResume()
        VivoLog.debug(TAG, "bookshelf activity onResume")
        resumed2 = true
        val tabPresenter = presenter as BookshelfTabPresenter?
        if (tabPresenter != null) {
            // isTabLoaded is read here and cleared below. The first resume after it was set
            // reports start_type "0", and later resumes report "1".
            val isFirstResume: Boolean = tabPresenter.isTabLoaded
            val map = HashMap<String, String>()
            map["start_type"] = if (isFirstResume) "0" else "1"
            val srcPkgName = BookshelfTabPresenter.referrer ?: ""
            map["src_pkg_name"] = srcPkgName
            VivoLog.error("NOVEL_NovelPresenter", "rep = $srcPkgName")
            val openParams = tabPresenter.openParams
            // start_source falls back to "0" when the presenter has no open params.
            map["start_source"] = if (openParams != null) openParams.bookShelfOpenFrom else "0"
            NovelReaderUtils.reportSilentEvent("00001|216", map)
            tabPresenter.isTabLoaded = false
            // Login info is refreshed before the cash task manager is told of an account change
            // and account info is requested. A logged-in user gets account cookies synced;
            // otherwise base cookies are synced and a visible login prompt is hidden.
            AccountManager.getInstance().also {
                it.refreshLoginInfo()
                CashTaskManager.getInstance().onAccountChanged()
                it.requestAccountInfo(tabPresenter.accountInfoListener)
                if (it.isLogin) {
                    it.syncAccountCookies()
                } else {
                    it.syncBaseCookies()
                    if (tabPresenter.loginPrompt != null && tabPresenter.loginPrompt!!.isShowing) {
                        tabPresenter.loginPrompt!!.hide()
                    }
                }
            }
            val floatController = tabPresenter.floatView

            // The detector is created lazily, and only while the daily-fortune config is empty and
            // the controller has a context.
            if (floatController.shakeListener == null && floatController.context != null &&
                floatController.isDailyFortuneConfigEmpty) {
                floatController.shakeListener = ShakeDetector(floatController.context)
            }
            if (floatController.shakeListener != null && floatController.isDailyFortuneConfigEmpty) {
                val shakeDetector = floatController.shakeListener!!
                // The manager and sensor are stored on the detector so that onPause and onDestroy
                // can unregister with the same pair. A device with no accelerometer leaves
                // accelerometer null, and nothing is registered. This runs on every qualifying
                // resume because onPause always unregisters.
                val sensorManager = shakeDetector.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
                shakeDetector.sensorManager = sensorManager
                if (sensorManager != null) {
                    val defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                    shakeDetector.accelerometer = defaultSensor
                    if (defaultSensor != null) {
                        shakeDetector.sensorManager?.registerListener(
                            shakeDetector,
                            defaultSensor,
                            SensorManager.SENSOR_DELAY_GAME
                        )
                    }
                }
            }

            floatController.refreshFortunePendant()
            floatController.refreshWelfarePendant()

            val weexDialog = floatController.weexDialog
            weexDialog?.closeWeexPage()
            // isFirstShow is cleared on the first resume. That resume expires and restarts the
            // update reminder and posts SpeedReadDialogRunnable 500 ms later; every later resume
            // takes the else branch.
            if (tabPresenter.isFirstShow) {
                tabPresenter.isFirstShow = false
                NovelUpdateReminder.getInstance().onUpgradeUpdateStateToExpire()
                NovelUpdateReminder.getInstance().startUpdate(null, 1)
                ThreadManager.getInstance()
                    .postDelayed(SpeedReadDialogRunnable(tabPresenter), 500L)
                NovelUtils.dispatchFragmentHide(tabPresenter.activity as FragmentActivity?)
            } else {
                if (tabPresenter.currentTab == 1
                ) {
                    val bookstore = JumpNovelFragmentHelper.getBookstoreFragment(tabPresenter.activity)
                    if (bookstore != null) {
                        val listener = BookshelfRefreshListenerB(tabPresenter)
                        // The stub is inflated before speedReadView is read. When NovelBookManager
                        // returns a dialog, its pending view and dialog are cleared, any previous
                        // speed-read view is hidden, and the new dialog is shown with a refresh
                        // listener. hasPendingRefresh records whether a dialog was shown.
                        bookstore.inflateSpeedReadStub()
                        val speedReadDialog =
                            NovelBookManager.getInstance().getSpeedReadDialog(bookstore.speedReadView)
                        if (speedReadDialog != null) {
                            val bookManager = NovelBookManager.getInstance()
                            bookManager.pendingView = null
                            bookManager.pendingDialog = null
                            bookstore.speedReadPresenterView?.hide(false)
                            bookstore.speedReadPresenterView = speedReadDialog
                            speedReadDialog.dismissListener = listener
                            speedReadDialog.show()
                            tabPresenter.hasPendingRefresh = true
                        } else {
                            tabPresenter.hasPendingRefresh = false
                        }
                    }
                }
                NovelUtils.dispatchFragmentHide(tabPresenter.activity as FragmentActivity?)
                // The refresh policy applies only when the bookshelf is the top activity and its
                // top novel fragment is a tab fragment.
                if (BookshelfReaderActivityManager.getInstance()
                        .isBookshelfOnTop(tabPresenter.activity)
                    && NovelUtils.isTabFragment(
                        NovelUtils.getTopNovelFragment(tabPresenter.activity as FragmentActivity?))
                ) {
                    VivoLog.debug("NOVEL_NovelPresenter", "current TabLayer back to foreground !")
                    val fragmentCacheManager = FragmentCacheManager.getInstance()
                    val novelBaseFragment = JumpNovelFragmentHelper
                        .getBookstoreFragment(
                            tabPresenter.activity
                        )
                    if (novelBaseFragment != null && fragmentCacheManager.refreshStates.containsKey(novelBaseFragment)) {
                        val refreshState = fragmentCacheManager.refreshStates[novelBaseFragment]
                        // This applies only to a fragment that onStop marked as stopped and that
                        // is not already due for refresh. If it stopped at time t, a resume at t +
                        // ONE_HOUR_MILLIS or later sets needRefresh, and a resume at t +
                        // ONE_HOUR_MILLIS - 1 does not. isStopped is cleared either way, so only a
                        // new onStop can trigger another check.
                        if (refreshState != null && !refreshState.needRefresh && refreshState.isStopped) {
                            val currentTimeMillis = System.currentTimeMillis()
                            val lastStopTime = refreshState.lastStopTime
                            // Mark for refresh once the fragment stayed in background long enough
                            if (FragmentCacheManager.ONE_HOUR_MILLIS + lastStopTime <= currentTimeMillis) {
                                refreshState.needRefresh = true
                            }
                            refreshState.isStopped = false
                        }
                    } else {
                        VivoLog.debug("NOVEL_NovelRefreshPolicy", "not contain key")
                    }
                }
                // Runs on every resume except the first show, whether or not the policy block
                // above applied.
                tabPresenter.refreshIfPolicyRequires()
            }
        }
        VivoLog.debug(TAG, "bookshelf activity onResume end")
        reportAuthentication()
    }

    /**
     * Works in two stages, each skipped once its static ReportStatus flag is true. Those flags are
     * loaded here only from preferences. Stage one sends the ACTIVATION report; stage two sends
     * RETENTION_1 and needs stage one's flag to be true.
     */
    private fun reportAuthentication() {
        val sp = BookshelfSp.SP
        if (!ReportStatus.reportSuccess) {
            ReportStatus.reportSuccess = sp.getBoolean("key_report_activation_success", false)
            if (!ReportStatus.reportSuccess) {
                VivoLog.info("NOVEL_NovelReportActivationUtils", "reportNovelActivation")
                val calendar = Calendar.getInstance()
                val currentDate = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                // When no activation date is saved, today's date is the default. The comparison
                // below then finds today <= today and sends the report.
                val date = sp.getString("key_report_activation_date", currentDate)
                if (date != null) {
                    var reportSuccess = false
                    if (!TextUtils.isEmpty(date)) {
                        // 获取当前时间并格式化为字符串
                        val today = SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)
                        // Formatting and then parsing with the day-only pattern gives local
                        // midnight, so both sides compare whole days and ignore the time of day.
                        val currentDateTime: Long = try {
                            SimpleDateFormat("yyyy-MM-dd").parse(today)!!.time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            0
                        }
                        // An unparseable saved date yields 0. Today's positive time is then
                        // greater, so no report is sent.
                        val savedDateTime: Long = try {
                            SimpleDateFormat("yyyy-MM-dd").parse(date)!!.time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            0
                        }
                        // The report is sent while today is on or before the saved day: a saved
                        // day D sends on D and earlier, but not on D+1. An empty saved string
                        // sends nothing.
                        reportSuccess = currentDateTime <= savedDateTime
                    }
                    if (reportSuccess) {
                        val params = com.vivo.vreader.novel.utils.NovelUtils.buildBaseJson()
                        // Nothing is sent when the base JSON is empty. If putting ocpdType throws,
                        // the exception is only logged and the request still goes out without that
                        // field.
                        if (params.length() != 0) {
                            try {
                                params.put("ocpdType", "ACTIVATION")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            val request = NetRequester.newRequest()
                            val body = params.toString()
                            val callback = ActivationReportCallback()
                            request.requestType = 200
                            request.url = "https://api.example/ocpd/report.do"
                            request.body = body
                            request.callback.callback = callback
                            request.execute()
                        }
                    }
                }
            }
        }
        if (!ReportStatus.reportFlag) {
            // reportFlag is reloaded from preferences on each call until it becomes true.
            val secondStayReported = sp.getBoolean("key_report_second_stay_success", false)
            ReportStatus.reportFlag = secondStayReported
            // Uses the reportSuccess value that stage one may have just loaded in this same call.
            if (ReportStatus.reportSuccess && !secondStayReported) {
                VivoLog.info("NOVEL_NovelReportActivationUtils", "reportNovelSecondStay")
                // With the default "", the emptiness check leaves secondStayReport false, so
                // nothing is sent until a date is saved.
                val date = sp.getString("key_report_second_stay_date", "")

                if (date != null) {
                    var secondStayReport = false
                    if (!TextUtils.isEmpty(date)) {
                        // 获取当前时间并格式化为字符串
                        val calendar = Calendar.getInstance()
                        val currentDate = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
                        val currentDateTime: Long = try {
                            SimpleDateFormat("yyyy-MM-dd").parse(currentDate)!!.time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            0
                        }
                        val savedDateTime: Long = try {
                            SimpleDateFormat("yyyy-MM-dd").parse(date)!!.time
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            0
                        }
                        // Only an exact day match sends: the report goes out on the saved day
                        // itself, not before it and not after it.
                        secondStayReport = currentDateTime == savedDateTime
                    }

                    if (secondStayReport) {
                        val params = com.vivo.vreader.novel.utils.NovelUtils.buildBaseJson()
                        if (params.length() != 0) {
                            try {
                                params.put("ocpdType", "RETENTION_1")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            val request = NetRequester.newRequest()
                            val body = params.toString()
                            val callback = SecondStayReportCallback()
                            request.requestType = 200
                            request.url = "https://api.example/ocpd/report.do"
                            request.body = body
                            request.callback.callback = callback
                            request.execute()
                        }
                    }
                }
            }
        }
    }

    override fun onStop() {
        // Marks the presenter as in the background and resumes the incentive that onStart paused.
        // When the bookshelf tab layer is on top, it stores the bookstore fragment's stop time and
        // stopped flag, which onResume's refresh policy reads. The welfare tips listener added in
        // onStart is removed here.
        super.onStop()
        VivoLog.debug(TAG, "bookshelf activity onStop")
        val tabPresenter = (presenter as BookshelfTabPresenter?) ?: return
        tabPresenter.isForeground = false

        val weexDialog = tabPresenter.floatView.weexDialog
        weexDialog?.resumeIncentive()

        if (BookshelfReaderActivityManager.getInstance().isBookshelfOnTop(tabPresenter.activity)
            && NovelUtils.isTabFragment(
                NovelUtils.getTopNovelFragment(tabPresenter.activity as FragmentActivity?))
        ) {
            VivoLog.debug("NOVEL_NovelPresenter", "current TabLayer back to background !")
            val fragmentCacheManager = FragmentCacheManager.getInstance()
            val novelBaseFragment = JumpNovelFragmentHelper
                .getBookstoreFragment(tabPresenter.activity)
            if (novelBaseFragment != null && fragmentCacheManager.refreshStates.containsKey(novelBaseFragment)) {
                VivoLog.debug(
                    "NOVEL_NovelRefreshPolicy",
                    "fragment = " + System.identityHashCode(novelBaseFragment)
                )
                // Both entries were checked with containsKey just above. The values written here
                // are what onResume compares against ONE_HOUR_MILLIS.
                fragmentCacheManager.refreshStates[novelBaseFragment]!!.lastStopTime = System.currentTimeMillis()
                fragmentCacheManager.refreshStates[novelBaseFragment]!!.isStopped = true
            } else {
                VivoLog.debug("NOVEL_NovelRefreshPolicy", "not contain key")
            }
        }
        getWelfareTipsManager().removeListener(tabPresenter)
    }


    /**
     * The checks run in order: the privacy click flag must be true, the once-only
     * "app_back_welfare_dialog" flag must still be false, and no welfare dialog may be held. The
     * first check that fails returns false.
     */
    fun shouldShowAppBackDialog(): Boolean {
        if (!PrivacyPolicyPrefs.getFlag(SHOW_PRIVACY_CLICK_FLAG, false)) {
            VivoLog.info(TAG, "canShowAppBackDialog not new user")
            return false
        }
        if (BookshelfSp.SP.getBoolean("app_back_welfare_dialog", false)) {
            VivoLog.info(TAG, "canShowAppBackDialog just show once")
            return false
        }
        return welfareDialog == null
    }

    /**
     * Moves a fragment to the end of the presenter's tab list, then refreshes both pendants and
     * logs each tag. With tags [a, b, c], a fragment tagged b yields [a, c, b]. A fragment with a
     * null tag never matches, so it is appended. Entries with null tags are never replaced.
     */
    fun updateTabFragmentOrder(fragment: NovelBaseFragment?) {
        val tabPresenter = presenter as BookshelfTabPresenter? ?: return
        if (fragment == null) {
            return
        }
        // Replace the fragment with the same tag, otherwise append it
        var replaced = false
        var index = 0
        while (index < tabPresenter.tabFragments.size) {
            val tag = tabPresenter.tabFragments[index].tag
            if (tag == null || tag != fragment.tag) {
                index++
                continue
            }
            val fragments = tabPresenter.tabFragments
            fragments.remove(fragments[index])
            tabPresenter.tabFragments.add(fragment)
            replaced = true
            break
        }
        if (!replaced) {
            tabPresenter.tabFragments.add(fragment)
        }
        val floatController = tabPresenter.floatView
        floatController.refreshFortunePendant()
        floatController.refreshWelfarePendant()
        for (position in 0 until tabPresenter.tabFragments.size) {
            VivoLog.debug(
                "NOVEL_NovelPresenter",
                "updateTabFragmentOrder, index = 0 \uff1a" + tabPresenter.tabFragments[position].tag
            )
        }
    }

    /**
     * Keeps the activity only through a weak reference, so this listener does not keep it alive.
     * onExitApplication finishes the activity only if it is still reachable.
     */
    class ExitHandler(act: Activity?) : ExitListener {
        @JvmField
        var activityRef: WeakReference<Activity>? = null

        init {
            activityRef = WeakReference<Activity>(act)
        }

        override fun onExitApplication() {
            val activity = if (activityRef == null) null else activityRef!!.get()
            activity?.finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
    }
}

/**
 * File-level log tag shared by the activity's log calls.
 */
private const val TAG = "NOVEL_NovelBookshelfActivity"
/**
 * Preference key read through PrivacyPolicyPrefs; a false value makes shouldShowAppBackDialog
 * return false at once.
 */
private const val SHOW_PRIVACY_CLICK_FLAG = "com.vivo.browser.user.click"
