package com.vivo.vreader.teenager

import com.vivo.vreader.common.utils.NetworkUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Runs after a refresh tap without network: waits briefly and renders the home page again once the
 * network is back; otherwise the no-network state stays shown.
 */
@Suppress("FunctionName")
fun TeenagerHomeRefreshTask(home: TeenagerHome): suspend CoroutineScope.() -> Unit = {
    delay(500L)
    if (NetworkUtilities.isNetworkAvailable(home.activity)) {
        home.emptyLayout.setState(0)
        home.renderWeex()
    }
}
