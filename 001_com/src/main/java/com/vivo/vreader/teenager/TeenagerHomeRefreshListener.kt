/*
 * On refresh with network, sets the empty layout to state 0 and renders Weex again. Without
 * network, it destroys Weex, shows state 1 and passes TeenagerHomeRefreshTask to launchCoroutine
 * with the activity's lifecycle scope.
 */
package com.vivo.vreader.teenager

import androidx.lifecycle.lifecycleScope
import com.vivo.vreader.common.utils.NetworkUtilities
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi

/**
 * 点击刷新
 */
class TeenagerHomeRefreshListener(private val home: TeenagerHome) : EmptyLayoutView.RefreshListener {
    override fun onRefresh() {
        if (NetworkUtilities.isNetworkAvailable(home.activity)) {
            home.emptyLayout.setState(0)
            home.renderWeex()
        } else {
            //无网情况展示
            home.destroyWeex()
            home.emptyLayout.setState(1)
            // The activity's lifecycleScope ties the task to the activity's lifecycle.
            HuoshanSkitApi.launchCoroutine(home.activity.lifecycleScope, block = TeenagerHomeRefreshTask(home))
        }
    }
}
