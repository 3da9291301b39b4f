/*
 * Base activity for the app's screens. onCreate inflates the layout from getLayoutId, reads an
 * outDirect flag from the launch URI and a page key from the extras, and finishes any instance
 * recreated from saved state, since onSaveInstanceState writes nothing. It keeps one
 * AppCompatDelegate per activity in a weakly keyed cache and restyles the system bars on resume
 * and on configuration change. Volume keys are consumed to drive a lazily created
 * VolumeControlView, permission results go to callbacks registered by request code, and back
 * presses go to ActivityBackHandler.
 */
package com.quadedor.vv.baselibrary.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentManager
import androidx.transition.FreeformModeState
import androidx.transition.UiUtils
import com.quadedor.vv.base.DrawableIds
import com.quadedor.vv.base.ViewIds
import com.quadedor.vv.baselibrary.PackageChecker
import com.quadedor.vv.baselibrary.event.IntEvent
import com.quadedor.vv.baselibrary.event.OutDirectEvent
import com.quadedor.vv.baselibrary.helper.StateFlags
import com.quadedor.vv.baselibrary.log.VideoLog
import com.quadedor.vv.baselibrary.manager.SplitHoverHelper
import com.quadedor.vv.baselibrary.manager.SplitHoverResetTask
import com.quadedor.vv.baselibrary.permission.PermissionCallbacks
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment
import com.quadedor.vv.baselibrary.ui.view.StatusBarView
import com.quadedor.vv.baselibrary.ui.view.VolumeControlView
import com.quadedor.vv.baselibrary.ui.view.VolumeDownSaveTask
import com.quadedor.vv.baselibrary.ui.view.VolumeUpSaveTask
import com.quadedor.vv.baselibrary.utils.DeviceTypeHelper
import com.quadedor.vv.baselibrary.utils.DisplayDensityUtils
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils
import com.quadedor.vv.baselibrary.utils.NetFastSwitch
import com.quadedor.vv.baselibrary.utils.SystemBarUtils
import com.quadedor.vv.baselibrary.utils.SystemUiUtils
import com.quadedor.vv.baselibrary.utils.ThreadUtils
import com.quadedor.vv.baselibrary.utils.WindowUtils
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils
import com.quadedor.vv.baselibrary.utils.font.FontUtils
import com.quadedor.vv.skin.SkinManager
import com.quadedor.vv.swipebacklayout.activity.BaseSwipeBackActivity
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import java.util.Objects

abstract class BaseActivity : BaseSwipeBackActivity(), View.OnClickListener,
    FragmentManager.OnBackStackChangedListener {
    // A field, not a property: its setter would clash with Activity.setContentView(View).
    @JvmField
    var contentView: View? = null
    /**
     * Created on the first volume key press by initProgressView and reused after that; onDestroy
     * clears its handler's queue.
     */
    var progressView: VolumeControlView? = null
    var statusBarView: StatusBarView? = null
    /**
     * Created in onCreate and enabled only when the launch URI carries outDirect=true; while
     * enabled, finish posts an OutDirectEvent.
     */
    var outDirectHelper: StateFlags? = null
    /**
     * Read from the launch extras; here it is only logged in onResume.
     */
    var pageLink: String? = null
    // A field, not a property: its getter would clash with Activity.isResumed().
    @JvmField
    var isResumed: Boolean = true

    /**
     * A negative id skips inflation, and nothing is set as content while contentView stays null.
     */
    abstract fun getLayoutId(): Int

    open fun initStatusBar() {}

    /**
     * Hook called after initProgressView on each volume key press, before the view is shown.
     */
    open fun initVolumeView() {}

    /**
     * Returns this activity's cached delegate, or creates and caches a new one when none exists or
     * its weak reference has been cleared. Because the value is held weakly too, a collected
     * delegate is simply recreated on the next call.
     */
    override fun getDelegate(): AppCompatDelegate {
        // 按 Activity 缓存 delegate
        val reference = delegateCache[this]
        var delegate: AppCompatDelegate? = reference?.get()
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, this)
            delegateCache[this] = WeakReference<AppCompatDelegate>(delegate)
        }
        return delegate
    }

    /**
     * super is not called, hence the lint suppression, so outState gets nothing; onCreate finishes
     * any instance that still receives a non-null savedInstanceState.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // 不保存页面状态
    }

    /**
     * Skipped for the UGC video package, which onResume gives immersive flags instead. Otherwise
     * it uses baseUiFlags in night mode and light-status-bar flags in day mode, and paints both
     * bars white. Above API level Q it also adds the light navigation bar flag, so navigation
     * icons draw dark on the white bar.
     */
    open fun updateSystemUis() {
        if (PackageChecker.isUgcVideoPackage()) {
            return
        }
        val normalSystemUiFlag: Int =
            if (UiUtils.isNightModeOn()) SystemBarUtils.baseUiFlags else SystemBarUtils.lightStatusBarFlags
        window.decorView.systemUiVisibility = normalSystemUiFlag
        SystemBarUtils.setStatusBarColor(
            this,
            Color.WHITE, false
        )
        SystemBarUtils.setNavigationBarColor(this, Color.WHITE)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }

    /**
     * 屏蔽字体、dpi放大
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        val netFastSwitch = NetFastSwitch.INSTANCE
        // Only for the browser package: the font scale is forced to 1 and densityDpi is replaced
        // by DisplayDensityUtils.getDisplayDensity(0) before the resources are updated.
        if (PackageChecker.isVivoBrowser()) {
            val resources = newBase.resources
            if (resources != null) {
                val configuration = resources.configuration
                if (configuration != null) {
                    try {
                        if (resources.configuration.fontScale != 1f) {
                            configuration.fontScale = 1f
                        }
                        configuration.densityDpi = DisplayDensityUtils.getDisplayDensity(0)
                        resources.updateConfiguration(configuration, resources.displayMetrics)
                        // Density is dpi / 160, the Android baseline, so 480 dpi gives 3.0; any
                        // exception is logged and attachment goes on.
                        this.resources.displayMetrics.density = configuration.densityDpi / 160f
                    } catch (e: Exception) {
                        VideoLog.logThrowable(e)
                    }
                }
            }
        }
    }

    override fun finish() {
        // The event is posted only when onCreate enabled outDirectHelper; the activity finishes
        // either way.
        if (outDirectHelper != null && outDirectHelper!!.enabled) {
            EventBus.getDefault().post(OutDirectEvent())
        }
        super.finish()
    }

    override fun onClick(v: View?) {
    }

    override fun onBackStackChanged() {
        VideoLog.info("LIFE_CYCLE_ACTIVITY", "onBackStackChanged: $this")
        // Only logs, at error level, that this callback must not be customized.
        VideoLog.error("BaseActivity", "not allow to custom onBackStackChanged().$this")
    }

    /**
     * super.onBackPressed is not called: visible BaseFragments are only logged, and the back
     * action is left entirely to ActivityBackHandler.handle().
     */
    override fun onBackPressed() {
        VideoLog.info("LIFE_CYCLE_ACTIVITY", "onBackPressed: $this")
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is BaseFragment && fragment.isVisible && fragment.userVisibleHint) {
                VideoLog.info(
                    "LIFE_CYCLE_FRAGMENT",
                    "onBackPressed: $fragment"
                )
            }
        }
        ActivityBackHandler.handle()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After the framework applies the new configuration, the display metrics are adjusted
        // again through FontScaleUtils and the system bars restyled.
        FontScaleUtils.applyDisplayMetrics(resources.displayMetrics)
        updateSystemUis()
        VideoLog.info("LIFE_CYCLE_ACTIVITY", "onConfigurationChanged: $this")
    }

    /**
     * Order matters. super runs first, and the metrics are adjusted before inflation. The layout
     * is inflated with a null parent, so the XML root's layout params are dropped. It is set as
     * content before findViewById looks up the status bar and initStatusBar runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        VideoLog.info("LIFE_CYCLE_ACTIVITY", "INTO_DETAIL onCreate: $this")
        super.onCreate(savedInstanceState)
        FontScaleUtils.applyDisplayMetrics(resources.displayMetrics)
        outDirectHelper = StateFlags()
        val layoutId = getLayoutId()
        if (layoutId >= 0) {
            contentView = LayoutInflater.from(this).inflate(layoutId, null)
        }
        val view = contentView
        if (view != null) {
            setContentView(view)
        }
        statusBarView = findViewById(ViewIds.lib_status_bar)
        initStatusBar()
        if (outDirectHelper != null) {
            val intent = intent
            if (intent != null) {
                val uri = intent.data
                if (uri != null) {
                    var outDirect = false
                    try {
                        // getQueryParameter throws for non-hierarchical URIs such as mailto:, so
                        // that is logged and outDirect stays false. A missing parameter also gives
                        // false, since only "true" in any case parses as true.
                        outDirect = uri.getQueryParameter("outDirect").toBoolean()
                    } catch (e: Exception) {
                        VideoLog.logThrowable(e)
                    }
                    outDirectHelper!!.enabled = outDirect
                }
            }
        }

        val intent = intent
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                pageLink = bundle.getString("kxk_sdk_page_key")
            }
        }
        // A restored instance is finished, but the rest of onCreate still runs on it.
        if (savedInstanceState != null) {
            finish()
        }
        WindowUtils.isInMultiWindowMode(this)
        FontUtils.applyFont(contentView)
        VideoLog.info("LIFE_CYCLE_ACTIVITY", "INTO_DETAIL onCreate: end $this")
    }

    override fun onDestroy() {
        VideoLog.info("LIFE_CYCLE_ACTIVITY", "onDestroy: $this")
        super.onDestroy()
        if (progressView != null) {
            // Drops any runnables and messages still queued on the volume view's handler, so none
            // run after destruction.
            progressView!!.handler.removeCallbacksAndMessages(null)
        }
        Objects.requireNonNull(SkinManager.getInstance())
    }

    /**
     * Both volume keys are always consumed, even with no progress view, so they never reach super.
     * The bar shows index as a percentage of the music stream's maximum using integer division:
     * index 7 of 15 gives 46. Index 0 switches to the muted icon. The new index is saved on
     * ThreadUtils.asyncExecutor and sent to subscribers in an IntEvent.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            initProgressView()
            initVolumeView()
            if (progressView != null) {
                progressView!!.show()
                val index = progressView!!.adjustVolume(false)
                ThreadUtils.asyncExecutor.execute(VolumeDownSaveTask(progressView!!, index))
                progressView!!.progressBar!!.progress =
                    index * 100 / progressView!!.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                if (index == 0) {
                    progressView!!.volumeIcon!!
                        .setImageResource(DrawableIds.kxk_sdk_player_volume_mute)
                } else {
                    progressView!!.volumeIcon!!
                        .setImageResource(DrawableIds.kxk_sdk_player_volume)
                }
                EventBus.getDefault().post(IntEvent(index))
            }
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            initProgressView()
            initVolumeView()
            if (progressView != null) {
                progressView!!.show()
                val index = progressView!!.adjustVolume(true)
                progressView!!.progressBar!!.progress =
                    index * 100 / progressView!!.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                ThreadUtils.asyncExecutor.execute(VolumeUpSaveTask(progressView!!, index))
                if (index == 0) {
                    progressView!!.volumeIcon!!
                        .setImageResource(DrawableIds.kxk_sdk_player_volume_mute)
                } else {
                    progressView!!.volumeIcon!!
                        .setImageResource(DrawableIds.kxk_sdk_player_volume)
                }
                EventBus.getDefault().post(IntEvent(index))
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Created once and bound to the window's decor view; later calls keep the existing instance.
     */
    open fun initProgressView() {
        if (progressView == null) {
            progressView = VolumeControlView(this, window.decorView)
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        // On flip-type devices, any multi-window change while split-hover mode is active queues a
        // SplitHoverResetTask on the background executor.
        if ("flip" == DeviceTypeHelper.foldableType) {
            if (SplitHoverHelper.getInstance().isInSplitHoverMode()) {
                ThreadUtils.asyncExecutor.execute(SplitHoverResetTask(SplitHoverHelper.getInstance()))
            }
        }
    }

    /**
     * Records the new mode in WindowModeHolder's shared state and refreshes the global freeform
     * flag; super is not called.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        WindowModeHolder.instance.windowState.update(isInMultiWindowMode)
        FreeformModeState.inFreeformMode = UiUtils.isInFreeformMode(this)
    }

    override fun onNewIntent(intent: Intent?) {
        VideoLog.info("LIFE_CYCLE_ACTIVITY", "onNewIntent: $this")
        super.onNewIntent(intent)
    }

    override fun onPause() {
        VideoLog.info("LIFE_CYCLE_ACTIVITY", "onPause: $this")
        // Cleared before super, so code reached during pausing already sees the paused state;
        // exceptions from super are logged and swallowed.
        isResumed = false
        try {
            super.onPause()
        } catch (e: Exception) {
            VideoLog.logThrowable(e)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        VideoLog.info("LIFE_CYCLE_ACTIVITY", "onRequestPermissionsResult: $this")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Empty arrays, which the platform delivers for a cancelled request, skip the callback,
        // which then stays registered.
        if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !shouldShowRequestPermissionRationale(permissions[i])
                ) {
                    // 用户已选择不再询问
                }
            }
            val callback = PermissionCallbacks.callbacks[requestCode]
            if (callback != null) {
                // With several permissions, the callback gets false once at the first denial, or
                // true only when all are granted; for example, [GRANTED, DENIED] gives one
                // onRequestResult(false, ...). A single permission goes to onSingleResult instead.
                if (permissions.size != 1) {
                    var allSuccess = true
                    for (grantResult in grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            allSuccess = false
                            callback.onRequestResult(false, permissions, grantResults)
                            break
                        }
                    }
                    if (allSuccess) {
                        callback.onRequestResult(true, permissions, grantResults)
                    }
                } else {
                    callback.onSingleResult(
                        grantResults[0] == PackageManager.PERMISSION_GRANTED,
                        permissions[0]
                    )
                }
                // Removed after delivery, so each registration receives at most one result.
                PermissionCallbacks.callbacks.remove(requestCode)
            }
        }
    }

    override fun onResume() {
        // Set before super, mirroring onPause.
        isResumed = true
        super.onResume()
        updateSystemUis()
        VideoLog.info("LIFE_CYCLE_ACTIVITY", "onResume: $this,pageLink:$pageLink")
        // updateSystemUis returned early for this package; here it gets immersive,
        // layout-fullscreen and stable flags, plus a black navigation bar when the device has one.
        if (PackageChecker.isUgcVideoPackage()) {
            SystemUiUtils.setSystemUiFlags(
                this,
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            )

            if (NavigationBarUtils.hasNavigationBar(this)) {
                window.setNavigationBarColor(Color.BLACK)
            }
        }
    }

    override fun onStop() {
        VideoLog.info("LIFE_CYCLE_ACTIVITY", "onStop: $this")
        // Exceptions thrown by super are logged and swallowed instead of ending the stop callback.
        try {
            super.onStop()
        } catch (e: Exception) {
            VideoLog.logThrowable(e)
        }
    }

    /**
     * final, so no subclass can show the swipe-back shadow or turn swipe-back on; both stay off
     * for every screen.
     */
    final override fun shouldShowShadow(): Boolean {
        return false
    }

    final override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    companion object {
        /** Delegate per Activity; weak keys let finished activities go. */
        val delegateCache = java.util.WeakHashMap<Any, WeakReference<AppCompatDelegate>>()
    }
}
