/*
 * Hosts the teenager-mode home page as a Weex page inside weexContainer, and falls back to
 * emptyLayout when the page cannot be shown. The constructor stores the views and calls renderWeex
 * at once. renderWeex creates a WXSDKInstance, pairs it with a TeenagerBookNavigator registered
 * under the instance id, and loads the page only when the network is available. Render callbacks
 * then swap the rendered view into the container, schedule a reload when the render process is
 * gone, or tear everything down and change the emptyLayout state. destroyWeex releases the
 * instance and navigator, and the activity calls it from onDestroy.
 */
package com.vivo.vreader.teenager

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.R
import com.vivo.vreader.common.skin.skin.SkinHelper
import com.vivo.vreader.common.utils.AppConfig
import com.vivo.vreader.common.utils.NavigationBarUtils
import com.vivo.vreader.common.utils.NetworkUtilities
import com.vivo.vreader.common.utils.NovelUtils
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.common.weex.baseclass.WeexRenderListenerBase
import com.vivo.vreader.common.weex.module.NavigatorRegistry
import com.vivo.vreader.common.weex.utils.PageLoadUtils
import com.vivo.vreader.common.weex.utils.WeexEventDispatcher
import com.vivo.browser.common.BrowserSettings
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView
import com.vivo.vreader.novel.weex.BookStoreNavigator
import org.apache.weex.WXSDKInstance
import org.greenrobot.eventbus.EventBus

/**
 * 青少年模式，页面结构：
 *  --------------------------
 * |root view                 |
 *  --------------------------
 *                | container of weex |
 *  --------------------------
 *                |empty layout   |
 *  --------------------------
 */
class TeenagerHome(mContext: FragmentActivity, mWeexContainer: ViewGroup, mRootView: ViewGroup,
                   mEmptyLayout: EmptyLayoutView) {
    /**
     * Set in init from the constructor arguments, and used as the context for the Weex instance,
     * the navigator and the render parameters.
     */
    lateinit var activity: FragmentActivity

    // 将weex部分的view集中在这个view中，方便管理
    lateinit var weexContainer: ViewGroup

    private lateinit var rootView: ViewGroup

    lateinit var emptyLayout: EmptyLayoutView

    /**
     * renderWeex loads this remote bundle when the network is available; jsBundleName is passed
     * alongside it and to the -1002 fallback.
     */
    private val weexUrl =
            "https://h5.reader.example/story/appwxyoung/index.young.10020.js"
    private val jsBundleName = "index.young.js"

    /**
     * Null until renderWeex runs and again after destroyWeex; each renderWeex call replaces it.
     */
    private var weexInstance: WXSDKInstance? = null

    /**
     * Recreated on each renderWeex call together with the instance and registered under that
     * instance's id, so destroyWeex unregisters the navigator that matches the current instance.
     */
    private lateinit var bookStoreNavigator: BookStoreNavigator

    /**
     * Only onPageHide acts: it drops the Weex page and shows the no-content hint with state 2; the
     * other callbacks only log or do nothing.
     */
    private val navigatorListener = object : BookStoreNavigator.PageCallback {
        override fun onScrollOffset(offset: Float) {}

        override fun onPageRefresh() {}

        override fun onRefreshClicked(isFromWeex: Boolean) {}

        override fun onPageUrlLoaded(pageUrl: String) {
            VivoLog.debug(TAG, "pageLoadingComplete: ")
        }

        override fun onPageLoadFinished() {
            VivoLog.debug(TAG, "setLoadPageCompleteTime: ")
        }

        override fun onLoadResourceComplete() {
            VivoLog.debug(TAG, "setLoadResourcesCompleteTime: ")
        }

        override fun onPageHide() {
            // 清除weex，并显示默认页
            destroyWeex()
            emptyLayout.setNoDataHint(SkinHelper.getString(R.string.no_content))
            emptyLayout.state = 2
        }
    }

    /**
     * renderWeex runs before the network-error listener is attached, so an offline start sets
     * state 3 first and the listener is installed right after.
     */
    init {
        activity = mContext
        weexContainer = mWeexContainer
        rootView = mRootView
        emptyLayout = mEmptyLayout
        renderWeex()

        emptyLayout.setNetworkErrorListener(TeenagerHomeRefreshListener(this))
    }

    fun destroyWeex() {
        // Only a live instance is unregistered and destroyed; clearing weexInstance means a second
        // call skips this block and only empties the container.
        weexInstance?.let {
            NavigatorRegistry.NavigatorHolder.INSTANCE.unregister(it.instanceId, bookStoreNavigator)
            EventBus.getDefault().unregister(bookStoreNavigator)
            it.onActivityDestroy()
            it.destroy()
            PageLoadUtils.reportLoadTime(it.instanceId, false)
            WeexEventDispatcher.fireEvent(it, "onDestroy", null)
            weexInstance = null
        }
        // Runs even when there is no instance, so the container always ends up empty.
        weexContainer.removeAllViews()
    }

    /**
     * 组件渲染数据
     */
    private fun buildRenderParams(): MutableMap<String, Any?> {
        // Built fresh on each call, so the configuration values match the current screen, for
        // example after a rotation.
        val params = hashMapOf<String, Any?>()
        BrowserSettings.instance
        params["noImg"] = 0
        params["searchStyle"] = "top"
        val config = activity.resources.configuration
        val innerParams = hashMapOf<String, Any?>()
        innerParams["densityDpi"] = config.densityDpi
        innerParams["orientation"] = config.orientation
        innerParams["screenHeightDp"] = config.screenHeightDp
        innerParams["screenWidthDp"] = config.screenWidthDp
        innerParams["is_portrait"] = AppConfig.isPortrait(activity)
        innerParams["navigation_bar_height"] =
                NavigationBarUtils.getNavBarHeightForContext(activity)

        params["weexVersion"] = 1
        // The inner values are merged flat into the top level, giving nine keys: noImg,
        // searchStyle, weexVersion and the six screen entries.
        params.putAll(innerParams)
        return params
    }

    fun renderWeex() {
        val weex = WXSDKInstance(activity)
        weex.registerRenderListener(object : WeexRenderListenerBase() {
            override fun onException(instance: WXSDKInstance, errCode: String, msg: String) {
                VivoLog.info(TAG, "Weex onException, errorCode:$errCode, errorMsg:$msg")
                super.onException(instance, errCode, msg)
                // Error code -1002 reloads through PageLoadUtils.loadDefaultJs with fresh params
                // and the same bundle name; any other code tears the page down and shows state 3.
                if ("-1002" == errCode) {
                    PageLoadUtils.loadDefaultJs(weexInstance, activity.packageName, buildRenderParams(),
                            jsBundleName)
                } else {
                    destroyWeex()
                    emptyLayout.state = 3
                }
            }

            override fun onRenderProcessGone(wxsdkInstance: WXSDKInstance, i: Int) {
                super.onRenderProcessGone(wxsdkInstance, i)
                // Instead of rebuilding at once, it posts a ReloadWeexTask for this home with a
                // 500 ms delay.
                ThreadManager.getInstance().postDelayed(ReloadWeexTask(this@TeenagerHome),
                        500L)
            }

            override fun onViewCreated(instance: WXSDKInstance, view: View) {
                VivoLog.info(TAG, "Weex onViewCreated")
                NovelUtils.recordWeexStage(instance, "onViewCreated")
                // Clearing first keeps exactly one Weex root view in the container, even if a view
                // was already added.
                weexContainer.removeAllViews()
                weexContainer.addView(view)
            }

            override fun onRenderSuccess(instance: WXSDKInstance, width: Int, height: Int) {
                VivoLog.info(TAG, "Weex onRenderSuccess")
                super.onRenderSuccess(instance, width, height)
                emptyLayout.state = 0
            }
        })
        // weexInstance must be set before the registration below, which reads its instanceId.
        weexInstance = weex
        bookStoreNavigator = TeenagerBookNavigator(activity, rootView, weex)
        bookStoreNavigator.pageCallback = navigatorListener
        NavigatorRegistry.NavigatorHolder.INSTANCE.register(weexInstance?.instanceId, bookStoreNavigator)

        // Without a network nothing is loaded: the instance just created is destroyed and
        // unregistered at once, and state 3 is shown.
        if (NetworkUtilities.isNetworkAvailable(activity)) {
            PageLoadUtils.loadPage(weexInstance, null, weexUrl, activity.packageName,
                    buildRenderParams(), null, jsBundleName, true)
        } else {
            destroyWeex()
            emptyLayout.state = 3
        }
    }

    companion object {
        private const val TAG = "TeenagerHome2"
    }
}
