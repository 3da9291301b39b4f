/*
 * Runnable for a failed load. It hides the loading layer and shows the no-network layer on the
 * owner's host, but only when a host is present. When the device reports no connection, it also
 * shows a toast.
 */
package com.vivo.vreader.teenager.reader.reader;

import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;

public final class NetworkErrorTask implements Runnable {

    public final TeenagerReaderPresenter presenter;
    public final String bookId;
    public final int errorCode;

    public NetworkErrorTask(TeenagerReaderPresenter presenter, String bookId, int errorCode) {
        this.presenter = presenter;
        this.bookId = bookId;
        this.errorCode = errorCode;
    }

    @Override
    public final void run() {
        final TeenagerReaderPresenter presenter = this.presenter;
        if (presenter.host != null) {
            ((TeenagerReaderController) presenter.host).hideLoading();
            ((TeenagerReaderController) presenter.host).showNoNetwork();
        }
        // Connectivity is checked at run time and independently of the host check. A failure while
        // connected shows only the layer, without the toast.
        if (!NetworkUtilities.isNetworkConnected(AdSdkUtils.getCoreContext())) {
            ToastUtils.showToast(SkinHelper.getString(R.string.youth_password_err_net_local));
        }
    }
}
