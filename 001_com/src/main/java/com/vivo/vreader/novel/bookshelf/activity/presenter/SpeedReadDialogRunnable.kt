/*
 * Decides whether to show a SpeedReadDialog for the presenter's current tab, then settles the
 * presenter's login-failure follow-up. Tab 1 uses the bookstore fragment and tab 5 the listen
 * fragment. Both need loadDataImmediately, and both need a speedDialogUtil with chaptersLoaded and
 * found set. The dialog is built from an inflated stub on first use, then shown, and
 * chaptersLoaded is cleared. Whether a dialog was shown is stored in hasPendingRefresh, which the
 * closing block reads.
 */
package com.vivo.vreader.novel.bookshelf.activity.presenter

import android.view.View
import android.view.ViewStub
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.R
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper
import com.vivo.vreader.novel.bookshelf.mvp.view.SpeedReadDialog
import com.vivo.vreader.novel.cashtask.utils.OpenAppEarnGoldHelper

open class SpeedReadDialogRunnable(private val presenter: BookshelfTabPresenter) : Runnable {
    override fun run() {
        val currentTab = presenter.currentTab
        // Becomes true only when a dialog is actually shown; it is then copied into
        // hasPendingRefresh.
        var isDialogShown = false
        if (currentTab == 1) {
            val bookstoreFragment = JumpNovelFragmentHelper.getBookstoreFragment(presenter.activity)
            if (bookstoreFragment != null) {
                // This listener is set as the dismissListener of the bookstore dialog; the listen
                // dialog gets null instead.
                val bookShelfRefreshListener = BookshelfRefreshListenerA(presenter)
                VivoLog.i("NOVEL_NovelBookStoreFragment", "showSpeedReadDialog()")
                // The bookstore path also needs the fragment resumed and, at the next check, the
                // open-app view not visible.
                if (bookstoreFragment.loadDataImmediately && bookstoreFragment.isResumed) {
                    val tabPresenter = bookstoreFragment.tabPresenter
                    if (tabPresenter != null) {
                        val speedDialogUtil = (tabPresenter as BookshelfTabPresenter).speedDialogUtil
                        if (speedDialogUtil.chaptersLoaded && speedDialogUtil.found && !OpenAppEarnGoldHelper.getInstance().isOpenAppViewVisible(bookstoreFragment.getActivity())) {
                            VivoLog.i("NOVEL_NovelBookStoreFragment", "BookStore createSpeedReadDialog")
                            // The dialog is created once per fragment; later runs reuse it and
                            // only reset its listener before showing it.
                            if (bookstoreFragment.speedReadPresenterView == null) {
                                val dialogPresenter = bookstoreFragment.tabPresenter
                                if (dialogPresenter != null) {
                                    bookstoreFragment.run {
                                        val speedDialogUtil2 = (dialogPresenter as BookshelfTabPresenter).speedDialogUtil
                                        // The stub is inflated before speedReadView is read for
                                        // the constructor.
                                        inflateSpeedReadStub()
                                        speedReadPresenterView = SpeedReadDialog(speedReadView, speedDialogUtil2.book, speedDialogUtil2.readerBookInfo, speedDialogUtil2.listenChapters)
                                        speedReadPresenterView?.from = "1"
                                    }
                                }
                            }
                            val speedReadDialog = bookstoreFragment.speedReadPresenterView!!
                            speedReadDialog.dismissListener = bookShelfRefreshListener
                            speedReadDialog.show()
                            bookstoreFragment.isFirstVisible = true
                            // Clearing the flag keeps a later run from showing the dialog again
                            // until chaptersLoaded is set back to true.
                            speedDialogUtil.chaptersLoaded = false
                            isDialogShown = true
                        }
                    }
                }
                // This is written only when the fragment exists; if getBookstoreFragment returns
                // null, hasPendingRefresh keeps its earlier value.
                presenter.hasPendingRefresh = isDialogShown
            }
        } else if (currentTab == 5) {
            val listenTabFragment = JumpNovelFragmentHelper.getListenFragment(presenter.activity)
            if (listenTabFragment != null) {
                VivoLog.i("NOVEL_NovelListenFragment", "showSpeedReadDialog()")
                if (listenTabFragment.loadDataImmediately) {
                    val tabPresenter = listenTabFragment.tabPresenter
                    if (tabPresenter != null) {
                        val speedDialogUtil = (tabPresenter as BookshelfTabPresenter).speedDialogUtil
                        if (speedDialogUtil != null && speedDialogUtil.chaptersLoaded && speedDialogUtil.found) {
                            val readerBookInfo = speedDialogUtil.readerBookInfo
                            // The listen path also needs readerBookInfo to be present with a type
                            // other than 1 or 2.
                            if (readerBookInfo != null && readerBookInfo.type != 1 && readerBookInfo.type != 2) {
                                VivoLog.i("NOVEL_NovelListenFragment", "createSpeedReadDialog() ")
                                if (listenTabFragment.speedReadDialog == null) {
                                    val dialogPresenter = listenTabFragment.tabPresenter
                                    if (dialogPresenter != null) {
                                        listenTabFragment.run {
                                            val speedDialogUtil2 = (dialogPresenter as BookshelfTabPresenter).speedDialogUtil
                                            // A ViewStub can be inflated only once, so inflation
                                            // happens only while speedReadDialog is still null.
                                            val stubView = (backgroundView.findViewById<View>(R.id.listen_speed_read_stub) as ViewStub).inflate()
                                            speedReadDialog = SpeedReadDialog(stubView, speedDialogUtil2!!.book, speedDialogUtil2.readerBookInfo, speedDialogUtil2.listenChapters)
                                            speedReadDialog!!.from = "1"
                                        }
                                    }
                                }
                                // No dismiss listener is set, so closing the listen dialog
                                // triggers no refresh callback.
                                listenTabFragment.speedReadDialog!!.dismissListener = null
                                listenTabFragment.speedReadDialog!!.show()
                                speedDialogUtil.chaptersLoaded = false
                                isDialogShown = true
                            }
                        }
                    }
                }
                presenter.hasPendingRefresh = isDialogShown
            }
        }
        // Runs for every tab value. For tabs other than 1 and 5, hasPendingRefresh holds whatever
        // was set earlier.
        presenter.run {
            if (showLoginFailure) {
                if (hasPendingRefresh) {
                    // After a login failure, a shown dialog marks the tab loaded instead of
                    // redirecting.
                    isTabLoaded = true
                } else if (!isFromSpeedReadDialog) {
                    BookshelfTabPresenter.redirectAfterLogin(presenter)
                }
            }
        }
    }
}
