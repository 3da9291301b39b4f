/*
 * Base fragment that works out whether it is really visible to the user by merging
 * setUserVisibleHint, onHiddenChanged and onActivityCreated into one private visible flag, and
 * passes each change down to child BaseFragments. onCreateView builds the view through a
 * ComponentDelegate: it picks a layout, takes a prebuilt async view or inflates one, and calls the
 * host callbacks in a fixed order. It then wraps the result in the swipe-back layout and binds the
 * fragment to a Lifecycle found on an ancestor view or on the host activity. onAttach,
 * onCreateView and setContentView register listeners, observers and ColorManager entries, and
 * onDetach, onDestroyView and onDestroy remove them again. The state shared across callbacks is
 * visible, activityCreated, lastStackCount and paused.
 */
package com.quadedor.vv.baselibrary.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.Animation

import androidx.core.app.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LifecycleEventObserver
import androidx.transition.FreeformModeState
import androidx.transition.UiUtils

import com.quadedor.vv.VvStringRegistry
import com.quadedor.vv.base.R
import com.quadedor.vv.baselibrary.PackageChecker
import com.quadedor.vv.baselibrary.asyncview.AsyncViewUtils
import com.quadedor.vv.baselibrary.color.ColorManager
import com.quadedor.vv.baselibrary.handler.MainThreadHandler
import com.quadedor.vv.baselibrary.log.VideoLog
import com.quadedor.vv.baselibrary.manager.ManagerHolder
import com.quadedor.vv.baselibrary.manager.SplitHoverHelper
import com.quadedor.vv.baselibrary.manager.SplitHoverResetTask
import com.quadedor.vv.baselibrary.monitor.MonitorUtils
import com.quadedor.vv.baselibrary.storage.StorageStats
import com.quadedor.vv.baselibrary.ui.activity.BaseActivity
import com.quadedor.vv.baselibrary.ui.view.UserVisibleView
import com.quadedor.vv.baselibrary.utils.DeviceTypeHelper
import com.quadedor.vv.baselibrary.utils.InstanceHolder
import com.quadedor.vv.baselibrary.utils.NavigationBarUtils
import com.quadedor.vv.baselibrary.utils.SystemUiUtils
import com.quadedor.vv.baselibrary.utils.ThreadUtils
import com.quadedor.vv.baselibrary.utils.WindowUtils
import com.quadedor.vv.baselibrary.utils.font.FontScaleUtils
import com.quadedor.vv.baselibrary.utils.font.FontUtils
import com.quadedor.vv.swipebacklayout.fragment.SwipeBackFragment
import com.quadedor.vv.swipebacklayout.fragment.SwipeBackLayoutForFg

import java.util.ArrayList
import java.util.HashMap

/**
 * fragment基类，通过 setUserVisibleHint 与 onHiddenChanged 分发可见性变化。
 */
abstract class BaseFragment : SwipeBackFragment(), ComponentView, View.OnClickListener, UserVisibleView,
    SwipeBackLayoutForFg.SwipeListener, FragmentManager.OnBackStackChangedListener {

    /**
     * Filled lazily by pageLink; once it holds a non-empty value it is returned as is and never
     * rebuilt.
     */
    private var pageLinkCache: String? = null
    /**
     * Set true in onPause and false in onResume and at the end of onBackStackChanged.
     */
    var paused: Boolean = false
    /**
     * Back stack entry count of the host activity's supportFragmentManager as last seen, compared
     * in onBackStackChanged to tell an add from a remove.
     */
    var lastStackCount = 0
    /**
     * lifecycleOwner and the observer below are set together in onCreateView so that onDestroy can
     * remove exactly what was added.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * The ancestor view Lifecycle observed through viewLifecycleObserver, kept for removal in
     * onDestroy.
     */
    private var viewLifecycle: Lifecycle? = null
    private var viewLifecycleObserver: LifecycleEventObserver? = null
    private var activityLifecycleObserver: LifecycleEventObserver? = null
    /**
     * Set to the class name whenever the visible hint really changes; getUserVisibleChangePath
     * returns an empty string in place of null.
     */
    private var userVisibleChangePath : String? = null
    /**
     * All of its pending callbacks and messages are dropped in onDestroyView.
     */
    private var handler: Handler = MainThreadHandler()

    /**
     * Cleared on the first change to visible, so the extra first-shown log line is written at most
     * once.
     */
    @Volatile
    private var FIRST_SHOWN = true
    /**
     * Until this is true, setUserVisibleHint only stores the hint; onActivityCreated then does the
     * first dispatch.
     */
    private var activityCreated: Boolean = false
    /**
     * Effective visibility; onVisibilityChanged returns early when asked for the state already
     * held, so repeated notices are dropped.
     */
    private var visible: Boolean = false

    /**
     * Wraps this fragment's lifecycle as a LifecycleRegistry; setUserVisibleHint feeds it
     * ON_RESUME and ON_PAUSE, and onCreateView stores it as a tag on the root view.
     */
    private var lifecycleVisible = LifecycleVisible(
        lifecycle as LifecycleRegistry, this
    )
    /**
     * Reset to true at the end of every setUserVisibleHint call; while true, a hint change records
     * userVisibleChangePath.
     */
    private var userVisibleHintFlag: Boolean = true
    /**
     * Simple class name, an underscore and the identity hash code; it serves as the component tag
     * and as the last segment of pageLink.
     */
    @JvmField var fragmentTag : String = javaClass.getSimpleName() + "_" + hashCode()
    /**
     * Holds the content view and start time shared between onCreateView, onRetry and
     * setContentView.
     */
    private var delegate: ComponentDelegate = ComponentDelegate(this)

    /**
     * Layout resource inflated by onCreateView when isContentReadyApi returns false.
     */
    abstract val contentLayout: Int

    /**
     * Returning false makes onCreateView use contentLayout instead of the base fragment layout.
     */
    override fun isContentReadyApi(): Boolean {
        return false
    }

    /**
     * Called by onCreateView right after onRetry, once the content view exists.
     */
    override fun onInitView() {
        val message = "$this ,initData  begin"
        val logPrefix = VideoLog.TAG_PREFIX
    }

    /**
     * Last host callback in onCreateView, called after the swipe-back wrapping.
     */
    override fun onLoadFinished() {
    }

    override fun onRefreshBtnClick() {
        val message = "$this ,onRefreshBtnClick  begin"
        val logPrefix = VideoLog.TAG_PREFIX
    }

    /**
     * Sorts each back stack change by comparing counts. Example: lastStackCount 0 and count 2 take
     * the add branch and store 2; a later count of 1 takes the remove branch and stores 1; equal
     * nonzero counts are logged as an error. A stored 0 always counts as an add, even when the new
     * count is also 0.
     */
    override fun onBackStackChanged() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onBackStackChanged: " + this)
        val hostActivity = activity
        if (hostActivity == null) {
            VideoLog.error(TAG, "activity is null." + this)
            return
        }
        // Reads the activity's fragment manager, the same one this listener is registered on in
        // onAttach.
        val stackCntTemp = hostActivity.supportFragmentManager.backStackEntryCount
        VideoLog.error(
            TAG,
            "onBackStackChanged start.mLastStackCnt:" + this.lastStackCount + ", stackCntTemp:" + stackCntTemp
        )

        if (this.lastStackCount == 0 || this.lastStackCount < stackCntTemp) {
            this.lastStackCount = stackCntTemp
            val message = "$this ,onFragmentStackAdd  begin"
            val logPrefix = VideoLog.TAG_PREFIX
        } else if (this.lastStackCount > stackCntTemp) {
            this.lastStackCount = stackCntTemp
            val message = "$this ,onFragmentStackRemove  begin"
            val logPrefix = VideoLog.TAG_PREFIX
            val visibleToUser = this.userVisibleHint
        } else {
            VideoLog.error(
                TAG,
                "unknow error.mLastStackCnt:" + this.lastStackCount + ", stackCntTemp:" + stackCntTemp
            )
        }
        // Reached by every branch except the early return for a missing activity.
        this.paused = false
    }

    override fun inflateContainer() {
        val message = "$this ,inflateContainer  begin"
        val logPrefix = VideoLog.TAG_PREFIX
    }

    /**
     * Only children that are BaseFragment, not hidden and hold a true visible hint are told. An
     * exception is logged and ends the loop, so the remaining children are skipped.
     */
    fun notifyChildrenVisibility(visibleFlag: Boolean) {
        try {
            val fragments = childFragmentManager.fragments
            if (!fragments.isEmpty()) {

                for (fragment in fragments) {
                    if (fragment is BaseFragment && !fragment.isHidden && fragment.getUserVisibleHint()) {
                        fragment.onVisibilityChanged(visibleFlag)
                    }
                }
            }
        } catch (e: Exception) {
            VideoLog.logThrowable(e)
        }
    }

    /**
     * Moving to visible is refused while the parent BaseFragment is not visible, so a child never
     * shows under a hidden parent; moving to invisible always passes.
     */
    private fun onVisibilityChanged(isVisible: Boolean) {
        if (isVisible) {
            if (parentFragment is BaseFragment && !(parentFragment as BaseFragment).visible) {
                return
            }
        }
        if (visible == isVisible) {
            return
        }
        // The flag is set before the children are told, so their parent check sees the new value
        // when they become visible.
        visible = isVisible
        if (isVisible) {
            if (FIRST_SHOWN) {
                FIRST_SHOWN = false
                VideoLog.info(TAG, javaClass.simpleName + "  ")
            }
            VideoLog.info(TAG, javaClass.simpleName + "  is visible")
            VideoLog.info(TAG, toString() + " ,reloadWebFragment")
            notifyChildrenVisibility(true)
        } else {
            notifyChildrenVisibility(false)
            VideoLog.info(TAG, javaClass.simpleName + "  is not visible")
        }
    }

    /**
     * Joins the parent's pageLink and this tag with "#". Example: activity link "main" and tag
     * "A_1" give "main#A_1", and a child tagged "B_2" gives "main#A_1#B_2". When there is no
     * BaseActivity or its link is empty, fragmentTag is returned without caching, so later calls
     * try again.
     */
    open val pageLink: String?
        get() {
            if (TextUtils.isEmpty(pageLinkCache)) {
                if (parentFragment is BaseFragment) {
                    pageLinkCache = (parentFragment as BaseFragment).pageLink + "#" + fragmentTag
                } else if (activity is BaseActivity) {
                    val activityPageLink = (activity as BaseActivity).pageLink
                    if (!TextUtils.isEmpty(activityPageLink)) {
                        pageLinkCache = "$activityPageLink#$fragmentTag"
                    } else {
                        return fragmentTag
                    }
                } else {
                    return fragmentTag
                }

            }
            return pageLinkCache
        }

    /**
     * Called from onCreateView after onInitView; it only forwards to recoveryView.
     */
    override fun onIntentData(savedInstanceState: Bundle?) {
        recoveryView()
    }

    /**
     * Open hook reached through onIntentData during onCreateView.
     */
    open fun recoveryView() {
        val message = "$this ,recoveryView  begin"
        val logPrefix = VideoLog.TAG_PREFIX
    }

    /**
     * Used as the key when onCreateView asks AsyncViewUtils for a prebuilt view.
     */
    override fun getComponentTag(): String? {
        return this.fragmentTag

    }


    override fun isRefreshEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutApi(): Int {
        return this.contentLayout
    }

    /**
     * 数据加载错误的页面
     */
    override fun getErrorLayoutApi(): Int {
        return R.layout.vv_base_lib_net_error_page
    }

    override fun getIntentDataApi() {
        val message = "$this ,getIntentData  begin"
        val logPrefix = VideoLog.TAG_PREFIX
    }


    /**
     * 网络失败视图id
     */
    override fun getNetErrorPageIdApi(): Int {
        return R.id.lib_layout_network_error_stub
    }

    /**
     * 网络加载视图id
     */
    override fun getRefreshIdApi(): Int {
        return R.id.lib_layout_refresh
    }


    /**
     * 网络加载视图布局
     */
    override fun getRefreshLayoutApi(): Int {
        return R.layout.vv_base_lib_loading_view_ugc
    }

    /**
     * Returns an empty string instead of null when no change path has been recorded.
     */
    override fun getUserVisibleChangePath(): String? {
        if(TextUtils.isEmpty(userVisibleChangePath)){
            return ""
        }else {
            return userVisibleChangePath
        }
    }

    /**
     * Called by onCreateView after delegate.contentView is assigned, so the content view read here
     * is already set.
     */
    override fun onRetry() {
        val message = "$this ,initContentView  begin"
        val logPrefix = VideoLog.TAG_PREFIX
        this.delegate.reportCreated()
        val contentView = this.delegate.contentView
    }

    /**
     * 类似于onResume
     *
     * @param isVisibleToUser
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Computed before super, because super overwrites userVisibleHint; xor is true only when
        // the old and new values differ, for example old true and new false.
        val changed = userVisibleHint xor isVisibleToUser
        super.setUserVisibleHint(isVisibleToUser)
        if (changed) {
            if(userVisibleHintFlag){
                this.userVisibleChangePath = javaClass.name
            }
            // eventToState turns these events into RESUMED or STARTED for the wrapped registry.
            lifecycleVisible.handleLifecycleEvent(if (isVisibleToUser) Lifecycle.Event.ON_RESUME else Lifecycle.Event.ON_PAUSE)
            // Double-checked creation of the ManagerHolder singleton under a class lock.
            if (ManagerHolder.instance == null) {
                synchronized(ManagerHolder::class.java) {
                    if (ManagerHolder.instance == null) {
                        ManagerHolder.instance = ManagerHolder()
                    }
                }
            }
        }
        // Reported on every call, whether or not the hint changed.
        this.delegate.reportVisible(isVisibleToUser)
        // Only checked after onActivityCreated, and only the mismatched direction is sent on.
        if (activityCreated) {
            if (isVisibleToUser && !visible) {
                onVisibilityChanged(true)
            } else if (!isVisibleToUser && visible) {
                onVisibilityChanged(false)
            }
        }
        userVisibleHintFlag = true
    }

    /**
     * Sends the first visibility for a fragment that is not hidden and holds a true hint.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activityCreated = true
        if (!isHidden && userVisibleHint) {
            onVisibilityChanged(true)
        }
    }

    /**
     * Registers for the activity's back stack changes; onDetach removes the registration. If there
     * is no activity, nothing is registered.
     */
    override fun onAttach(context: Context) {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onAttach: " + this);
        super.onAttach(context)
        val attachedActivity = activity ?: return

        attachedActivity.supportFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onClick(v: View) {
    }

    /**
     * Stores the new orientation and clears the WindowUtils screen width and multi-window caches
     * so that they are worked out again for the new configuration; the font scale is refreshed
     * after super.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig != null) {
            WindowUtils.foldableChecked = newConfig.orientation
        }
        // 重置缓存变量
        WindowUtils.screenWidthCache = 0
        WindowUtils.multiWindowCache = null
        super.onConfigurationChanged(newConfig)
        FontScaleUtils.updateFontScale(resources.displayMetrics)
    }

    /**
     * Reports the creation stack to MonitorUtils using the delegate's host, either as a Fragment
     * or as a View.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val timeMillis = System.currentTimeMillis()
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onCreate: " + this);
        super.onCreate(savedInstanceState)
        val componentDelegate = this.delegate
        val message = "$componentDelegate ,onCreate  begin"
        val logPrefix = VideoLog.TAG_PREFIX
        val host = componentDelegate.host
        if (host is Fragment) {
            MonitorUtils.reportFragmentStack(host, 1, componentDelegate.toString())
        } else if (host is View) {
            MonitorUtils.reportViewStack(host, 1, componentDelegate.toString())
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        val message = "$this ,onCreateAnimation  begin"
        val logPrefix = VideoLog.TAG_PREFIX
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    /**
     * Builds the view in order: intent data, layout choice, content view, onRetry, onInitView,
     * onIntentData, swipe-back wrapping, then onLoadFinished, followed by timing, lifecycle
     * binding and tagging.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onCreateView: " + this);
        FontScaleUtils.updateFontScale(resources.displayMetrics)
        val time = System.currentTimeMillis()
        // Creation start time kept on the delegate.
        this.delegate.startTime = System.currentTimeMillis()
        this.delegate.host.getIntentDataApi()

        val siteView: View
        // When content is ready the shared base layout is used, otherwise contentLayout; in both
        // cases a prebuilt async view keyed by the component tag is preferred over inflation.
        val isContentReady = this.delegate.host.isContentReadyApi()
        if (isContentReady) {
            val baseView = AsyncViewUtils.InstanceHolder.instance.getAsyncView(this.delegate.getHostContext(), R.layout.vv_base_lib_fragment_base, this.delegate.host.getComponentTag())
            VideoLog.debug("BaseComponentDelegate", this.delegate.host.getComponentTag() + "...as_view base: " + baseView)
            if (baseView != null) {
                siteView = baseView
            } else {
                siteView = inflater.inflate(
                    R.layout.vv_base_lib_fragment_base,
                    container,
                    false
                )
            }
        } else {
            val baseView = AsyncViewUtils.InstanceHolder.instance.getAsyncView(this.delegate.getHostContext(), this.delegate.host.getContentLayoutApi(), this.delegate.host.getComponentTag())

            VideoLog.debug("BaseComponentDelegate", this.delegate.host.getComponentTag() + "...as_view: " + baseView)

            if (baseView != null) {
                siteView = baseView
            } else {
                siteView = inflater.inflate(
                    this.delegate.host.getContentLayoutApi(),
                    container,
                    false
                )
            }
        }
        // Must be assigned before onRetry and setContentView, because both read
        // delegate.contentView.
        this.delegate.contentView = siteView
        this.delegate.host.onRetry()
        this.delegate.host.onInitView()

        this.delegate.host.onIntentData(savedInstanceState)

        var finalView: View?

        val host = this.delegate.host
        // For a BaseFragment host, setContentView returns the swipe-back layout wrapping the
        // content, or the content itself when there is no swipe-back layout.
        if (host is BaseFragment) {
            finalView = host.setContentView()
        } else {
            finalView = siteView
        }

        this.delegate.host.onLoadFinished()

        VideoLog.info("BaseComponentDelegate", "INTO_DETAIL onCreateView " + this.delegate.host.javaClass.simpleName)

        // 记录 onCreateView 耗时
        val task = this.javaClass.getSimpleName() + "#onCreateView"
        // A cost is stored only if the map holds at most 50 entries, nothing has been reported yet
        // and the cost is over 50 ms. For example 80 ms is stored and 40 ms is not; with 50
        // entries already present one more fits, giving 51.
        val cost = System.currentTimeMillis() - time
        val reported = StorageStats.reported
        if (!TextUtils.isEmpty(task) && StorageStats.taskTimeMap.size <= 50
            && !StorageStats.reported && cost > 50L
        ) {
            StorageStats.taskTimeMap.put(task, cost)
        }
        VideoLog.debug("ReportMonitor", "task : " + task + "  time : " + cost)

        // StorageStats decides inside reportIfFull whether the collected timings are sent.
        StorageStats.reportIfFull()

        if (container != null) {
            // Looks for a Lifecycle tag on the container, then on each ancestor, stopping at the
            // first match or at a parent that is not a View.
            var lifecycle = container.getTag(2144543683) as Lifecycle?
            var parent: ViewParent? = container
            // 向上查找父View上绑定的Lifecycle
            while (lifecycle == null) {
                parent = parent?.parent
                if (parent !is View) {
                    break
                }
                lifecycle = parent.getTag(2144543683) as Lifecycle?
            }
            // Observes the Lifecycle found and keeps both references so that onDestroy can remove
            // the observer.
            if (lifecycle != null) {
                val observer = FragmentVisibleObserver(this)
                viewLifecycleObserver = observer
                viewLifecycle = lifecycle
                lifecycle.addObserver(observer)
            }
            // Fallback when no ancestor carries a Lifecycle. The hint is aligned with whether the
            // activity is resumed and the menu is visible; for example, an activity that is not
            // resumed turns a true hint to false through setUserVisibleHint. The activity
            // lifecycle is then observed.
            if (lifecycle == null && container.context is BaseActivity) {
                val isActivityResume = (container.context as BaseActivity).isResumed
                val userVisibleHint = this.userVisibleHint
                val menuVisible = this.isMenuVisible

                val activityVisible = isActivityResume && menuVisible

                if (userVisibleHint != activityVisible) {
                    this.userVisibleHint = activityVisible
                }

                val observer = FragmentActivityObserver(this)
                activityLifecycleObserver = observer
                lifecycleOwner = container.context as ComponentActivity
                (container.context as ComponentActivity).lifecycle.addObserver(observer)
            }

            // Stores lifecycleVisible under the same key that the upward search reads, so
            // fragments placed in containers below this view bind to this fragment's lifecycle.
            finalView!!.setTag(2144543683, lifecycleVisible)
            finalView.setTag(2069349542, javaClass.getName())
        }

        // Double-checked creation of the InstanceHolder singleton under a class lock.
        if (InstanceHolder.instance == null) {
            synchronized(InstanceHolder::class.java) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = InstanceHolder()
                }
            }
        }

        if (finalView != null) {
            try {
                // Stores this fragment as a tag on the root view; any exception is logged and
                // creation goes on.
                if (!UiUtils.isBlankString("ugc_fragment_tag_ugc_sdk_base_fragment")) {
                    finalView.setTag(313458405, this)
                }
            } catch (e: Exception) {
                VideoLog.logThrowable(e)
            }
        }

        FontUtils.applyFont(finalView)

        // When the context is not a BaseActivity, registers a FragmentRef in
        // ColorManager.fragmentColors, creating the map on first use; onDestroy removes this
        // entry.
        if (context !is BaseActivity) {
            val colorManager = ColorManager.getInstance()
            val colorListener = FragmentRef(this)
            if (colorManager.fragmentColors == null) {
                colorManager.fragmentColors = HashMap()
            }
            colorManager.fragmentColors.put(this, colorListener)
        }

        return finalView
    }

    /**
     * 关闭侧滑返回并把内容视图装入侧滑布局
     */
    private fun setContentView(): View? {
        // Sets the edge level to maximum and turns off swipe gestures. It registers this fragment
        // as a swipe listener, puts the content view into the swipe-back layout and returns that
        // layout, or the bare content view when there is no layout.
        var contentRoot: View? = null
        swipeBackLayout?.setEdgeLevel(SwipeBackLayoutForFg.EdgeLevel.MAX)
        val message = "$this ,setSwipeBackEnable  begin"
        val logPrefix = VideoLog.TAG_PREFIX
        val gestureLayout = swipeBackLayout
        if (gestureLayout != null) {
            gestureLayout.setEnableGesture(false)
            setSwipeBackEnable(false)
        }
        // Removing before adding keeps this fragment from being listed twice if the method runs
        // again.
        swipeBackLayout?.swipeBackListeners?.remove(this)
        val listenerLayout = swipeBackLayout
        if (listenerLayout != null) {
            if (listenerLayout.swipeBackListeners == null) {
                listenerLayout.swipeBackListeners = ArrayList()
            }
            listenerLayout.swipeBackListeners.add(this)
        }
        val contentView = delegate.contentView
        val layout = swipeBackLayout
        if (layout != null) {
            // addView needs a content view without a parent, which inflating with attachToRoot set
            // to false provides.
            layout.addView(contentView)
            layout.attachedFragment = this
            layout.contentView = contentView
            contentRoot = swipeBackLayout
        }
        if (contentRoot == null) {
            contentRoot = delegate.contentView
        }
        return contentRoot
    }

    /**
     * Clears the WindowUtils caches, destroys the delegate, removes the observers added in
     * onCreateView and drops the ColorManager entry.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 重置缓存变量
        WindowUtils.screenWidthCache = 0
        WindowUtils.multiWindowCache = null
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onDestroy: " + this);
        this.delegate.onDestroy()
        VvStringRegistry.getInstance()

        // Each lifecycle and observer pair is set together in onCreateView, so a set pair means an
        // observer was added.
        if (viewLifecycle != null && viewLifecycleObserver != null) {
            viewLifecycle!!.removeObserver(viewLifecycleObserver!!)
        }
        if (lifecycleOwner != null && activityLifecycleObserver != null) {
            lifecycleOwner!!.lifecycle.removeObserver(activityLifecycleObserver!!)
        }

        //删除ColorManager缓存
        val manager = ColorManager.getInstance()
        val localColor = manager.fragmentColors
        if (localColor != null) {
            localColor.remove(this)
        }


    }

    /**
     * Passing null removes every pending callback and message on the handler; the swipe listener
     * added in setContentView is removed here as well.
     */
    override fun onDestroyView() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onDestroyView: " + this);
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        if (swipeBackLayout?.swipeBackListeners != null) {
            swipeBackLayout?.swipeBackListeners?.remove(this)
        }
    }

    /**
     * Removes the back stack listener added in onAttach; without an activity at this point nothing
     * is removed.
     */
    override fun onDetach() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onDetach: " + this);
        super.onDetach()
        val attachedActivity = activity ?: return

        attachedActivity.supportFragmentManager.removeOnBackStackChangedListener(this)
    }

    /**
     * Maps hidden to invisible and shown to visible; onVisibilityChanged still applies the parent
     * check and drops repeats.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onVisibilityChanged(false)
        } else {
            onVisibilityChanged(true)
        }
    }

    override fun onLowMemory() {
        VideoLog.info(TAG, javaClass.simpleName + ": onLowMemory")
        super.onLowMemory()
    }

    //region lifecycle
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        // On a flip foldable in split hover mode, a reset task runs on the async executor; after
        // that the freeform flag is refreshed from the activity.
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        if ("flip" == DeviceTypeHelper.foldableType && SplitHoverHelper.getInstance()
                .isInSplitHoverMode()
        ) {
            ThreadUtils.asyncExecutor.execute(SplitHoverResetTask(SplitHoverHelper.getInstance()))
        }

        FreeformModeState.inFreeformMode = UiUtils.isInFreeformMode(activity)
    }

    override fun onPause() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onPause: " + this);
        super.onPause()
        paused = true
    }

    /**
     * Building pageLink for the log also fills pageLinkCache. On the UGC package it sets the
     * system UI flags and makes the navigation bar black when one exists.
     */
    override fun onResume() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onResume: " + this + ",pageLink:" + pageLink);
        super.onResume()
        VideoLog.info(TAG, this.toString() + " ,reloadWebFragment")

        paused = false

        if(PackageChecker.isUgcVideoPackage()){
            val destActivity: Activity? = activity
            SystemUiUtils.setSystemUiFlags(destActivity, 3328);
            if (NavigationBarUtils.hasNavigationBar(destActivity)) {
                destActivity!!.window.navigationBarColor = Color.BLACK
            }
        }

        if(activity != null){
            val asyncViewUtils = AsyncViewUtils.InstanceHolder.instance
            activity
            val isOpen = asyncViewUtils.asyncViewEnabled
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val message = "$this ,onSaveInstanceState  begin"
        val logPrefix = VideoLog.TAG_PREFIX
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onStart: " + this);
        super.onStart()

    }

    override fun onStop() {
        VideoLog.info("LIFE_CYCLE_FRAGMENT", "onStop: " + this);
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
    //endregion

    companion object {

        /**
         * Log tag shared by the visibility and back stack logs.
         */
        private val TAG = "BaseFragment"

        /**
         * 对应Fragment视图的生命周期
         * @param event
         * @return
         */
        @JvmStatic
        fun eventToState(event: Lifecycle.Event): Lifecycle.State {
            // ON_PAUSE maps to STARTED and ON_STOP to CREATED, because each event leaves the state
            // one step below where it was; for example ON_PAUSE from RESUMED gives STARTED. Any
            // other event, such as ON_ANY, throws IllegalArgumentException.
            return when (event) {
                Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_STOP -> {
                    Lifecycle.State.CREATED
                }
                Lifecycle.Event.ON_START, Lifecycle.Event.ON_PAUSE -> {
                    Lifecycle.State.STARTED
                }
                Lifecycle.Event.ON_RESUME -> {
                    Lifecycle.State.RESUMED
                }
                Lifecycle.Event.ON_DESTROY -> {
                    Lifecycle.State.DESTROYED
                }
                else -> {
                    throw IllegalArgumentException("Unexpected event value $event")
                }
            }
        }

        @JvmStatic
        fun isResumedState(state: Lifecycle.State): Boolean {
            return state == Lifecycle.State.RESUMED
        }
    }
}
