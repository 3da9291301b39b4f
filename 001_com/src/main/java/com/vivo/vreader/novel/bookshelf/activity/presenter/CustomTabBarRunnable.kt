package com.vivo.vreader.novel.bookshelf.activity.presenter

/**
 * Posted once the custom (server-configured) tab bar is built: switches the bar views over to it.
 */
class CustomTabBarRunnable(@JvmField val presenter: BookshelfTabPresenter) : Runnable {
    override fun run() {
        presenter.updateTabVisibility()
    }
}
