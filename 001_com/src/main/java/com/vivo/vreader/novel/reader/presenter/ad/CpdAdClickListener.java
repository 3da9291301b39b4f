/*
 * Handles a tap on the CPD incentive entrance. It first reports the entrance click. It opens the
 * ad through AdClickHandler only when z is true or the active network is a mobile type; otherwise
 * it shows the price calculation failure toast.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.vivo.ad.adsdk.uinet.VideoUiStyle;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdReportWorker;

public final class CpdAdClickListener implements View.OnClickListener {
    public final CpdAdPresenter presenter;

    @Override
    public final void onClick(View view) {
        // Both the CPD ad list and the incentive ad must be loaded; otherwise the tap does
        // nothing, not even the report.
        if (this.presenter.cpdAdObjects == null || this.presenter.incentiveAdObject == null) {
            return;
        }
        AdReportWorker.getInstance().reportIncentiveEntranceClick(this.presenter.incentiveAdObject, this.presenter.readerType);
        // z is true only when the value returned by QCrashUtils.initNetClient() is a VideoUiStyle.
        boolean z = com.qiniu.droid.qcrash.QCrashUtils.initNetClient() instanceof VideoUiStyle;
        Context coreContext = AdSdkUtils.getCoreContext();
        // i is a local network code: 0 means none or disconnected, 1 mobile (TYPE_MOBILE 0), 2
        // Wi-Fi (TYPE_WIFI 1), 3 Bluetooth (7), 4 Ethernet (9), 5 mobile DUN (4). Any other type,
        // or a null core context, leaves i at 0.
        int i = 0;
        if (coreContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) coreContext.getSystemService("connectivity");
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                try {
                    // A failure here is logged, and the tap is then treated as having no network.
                    networkInfo = connectivityManager.getActiveNetworkInfo();
                } catch (Exception e) {
                    AdLog.error("NetworkUtilities", e.getMessage());
                }
            }
            if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                i = 0;
            } else {
                int type = networkInfo.getType();
                if (type == 1) {
                    i = 2;
                } else if (type == 0) {
                    i = 1;
                } else if (type == 7) {
                    i = 3;
                } else if (type == 9) {
                    i = 4;
                } else if (type == 4) {
                    i = 5;
                }
            }
        }
        // Only codes 1 and 5 pass, so when z is false, Wi-Fi leads to the toast. For example, type
        // 0 gives i = 1, and the ad event is reported with freeAdTime and pageId.
        if (z || i == 1 || i == 5) {
            Context context = this.presenter.rootLayout.getContext();
            CpdAdPresenter cpdAdPresenter = this.presenter;
            AdClickHandler.reportAdEvent(context, cpdAdPresenter.incentiveAdObject, cpdAdPresenter.freeAdTime, cpdAdPresenter.pageId, 1, "");
            return;
        }
        AdToast.show(R.string.reader_price_calculation_failed_hint);
    }

    public CpdAdClickListener(CpdAdPresenter cpdAdPresenter) {
        this.presenter = cpdAdPresenter;
    }
}
