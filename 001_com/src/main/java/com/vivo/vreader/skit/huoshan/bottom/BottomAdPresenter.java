/*
 * Presenter for the skit bottom ad slot. initViews inflates one of two ViewStub layouts, chosen by
 * AdConfigModel's bottomAdStyle, and wraps it in a ReaderBottomAdPresenter. bindData either shows
 * an AdObject through that inner presenter and reports its exposure, or hides the slot. When the
 * inner presenter's avoid entrance fires, the callback clears the ad on the owning
 * SkitBottomPresenter, cancels its pending request and asks for a new ad at once. Detach and
 * destroy calls are passed on to the inner presenter.
 */
package com.vivo.vreader.skit.huoshan.bottom;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.ViewAnimUtils;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.presenter.ad.ReaderBottomAdPresenter;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.huoshan.bean.SkitBottomAdConfig;
import com.vivo.vreader.skit.huoshan.common.HuoshanAdManager;

import java.util.HashMap;
import java.util.Objects;

public class BottomAdPresenter extends PrimaryPresenter {
    public final SkitBottomPresenter.BottomHost activity;
    public final BottomAdHost hostHolder;
    public final int position;
    /**
     * This is null until initViews finds a stub. bindData uses it without a null check, so
     * initViews must have run first.
     */
    public ReaderBottomAdPresenter videoAdPresenter;

    /**
     * Has no methods. The avoid callback casts the stored instance to
     * SkitBottomPresenter.BottomAdHostImpl, so any other implementation fails with a
     * ClassCastException there.
     */
    public interface BottomAdHost {
    }

    public BottomAdPresenter(View view, int i, SkitBottomPresenter.BottomHost bottomHost, BottomAdHost bottomAdHost) {
        super(view);
        ViewGroup viewGroup = (ViewGroup) view;
        this.position = i;
        this.activity = bottomHost;
        this.hostHolder = bottomAdHost;
    }

    @Override // com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter
    public void bindData(Object obj) {
        VivoLog.debug("SKIT_SkitBottomAdPresenter", "onBind:" + obj);
        if (obj instanceof AdObject) {
            this.view.setVisibility(View.VISIBLE);
            AdObject adObject = (AdObject) obj;
            SkitBottomAdConfig skitBottomAdConfig = HuoshanAdManager.getInstance().getConfig().bottomAdConfigVO;
            // A missing bottom config counts as having the slide switch off.
            boolean slideSwitch = skitBottomAdConfig != null && skitBottomAdConfig.slideSwitch;
            AdItem adItem = new AdItem("ad_type_cpc", adObject);
            // count is set to 2 when the slide switch is on and to 1 otherwise.
            adItem.count = slideSwitch ? 2 : 1;
            this.videoAdPresenter.bind(adItem);
            HashMap<String, String> hashMap = new HashMap<>();
            // The host must be SkitActivity.BottomHostImpl, because both report fields are read
            // through that cast.
            hashMap.put("videoID", ((SkitActivity.BottomHostImpl) this.activity).activity.skitId);
            hashMap.put("cp_name", ((SkitActivity.BottomHostImpl) this.activity).activity.getCpName());
            // The exposure report includes the view's visible bounds at the moment of binding. The
            // view has just been made visible above, so those bounds are measured on the shown
            // slot.
            AdReportWorker.getInstance().reportExposureWithPosition(adObject, null, hashMap, ViewAnimUtils.getVisibleBounds(this.view));
            NovelOCPCManager.getInstance().reportExpose(NovelOCPCManager.buildAdFromAdObject(-1, adObject));
            return;
        }
        // Any value that is not an AdObject, null included, hides the slot. Binding null to the
        // inner presenter then clears what it was showing.
        this.view.setVisibility(View.GONE);
        this.videoAdPresenter.bind(null);
    }

    @Override // com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter
    public void onDetach() {
        ReaderBottomAdPresenter readerBottomAdPresenter = this.videoAdPresenter;
        if (readerBottomAdPresenter != null) {
            readerBottomAdPresenter.stopLottieAnimation();
        }
    }

    @Override // com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter
    public void initViews(View view) {
        ViewStub viewStub;
        // A style of 1 selects the bottom_ad stub, and every other value selects bottom_ad_new.
        if (AdConfigModel.getInstance(1).bottomAdStyle == 1) {
            viewStub = (ViewStub) findView(R.id.bottom_ad);
        } else {
            viewStub = (ViewStub) findView(R.id.bottom_ad_new);
        }
        // With no stub found, setup stops here and videoAdPresenter keeps whatever value it had.
        if (viewStub == null) {
            return;
        }
        ReaderBottomAdPresenter readerBottomAdPresenter = new ReaderBottomAdPresenter(viewStub.inflate(), view, 100, new ReaderBottomAdPresenter.BottomAdAvoidCallback() { // from class: com.vivo.vreader.skit.huoshan.bottom.BottomAdPresenter.1
            @Override // com.vivo.vreader.novel.reader.presenter.ad.ReaderBottomAdPresenter.BottomAdAvoidCallback
            public void onAvoidEntrance() {
                BottomAdHost bottomAdHost = BottomAdPresenter.this.hostHolder;
                ((SkitBottomPresenter.BottomAdHostImpl) bottomAdHost).presenter.isShowingBotAd = false;
                SkitBottomPresenter skitBottomPresenter = ((SkitBottomPresenter.BottomAdHostImpl) bottomAdHost).presenter;
                skitBottomPresenter.showAd(null);
                ThreadManager.getInstance().removeCallbacks(skitBottomPresenter.requestAdRunnable);
                skitBottomPresenter.lastRequestTime = System.currentTimeMillis();
                skitBottomPresenter.requestBotAd();
            }

            @Override // com.vivo.vreader.novel.reader.presenter.ad.ReaderBottomAdPresenter.BottomAdAvoidCallback
            public boolean isAvoidEnabled() {
                int i = BottomAdPresenter.this.position;
                SkitBottomAdConfig skitBottomAdConfig = HuoshanAdManager.getInstance().getConfig().bottomAdConfigVO;
                return skitBottomAdConfig == null || !skitBottomAdConfig.slideSwitch;
            }
        });
        this.videoAdPresenter = readerBottomAdPresenter;
        // The inner presenter is always put in night mode and tagged with the current skit id as
        // its source.
        readerBottomAdPresenter.isNightMode = true;
        readerBottomAdPresenter.sourceId = ((SkitActivity.BottomHostImpl) this.activity).activity.skitId;
        // Starts the touch timer from the monotonic elapsedRealtime clock, so changes to the wall
        // clock do not affect it.
        readerBottomAdPresenter.lastTouchTime = SystemClock.elapsedRealtime();
    }

    @Override // com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter
    public void onDestroy() {
        ReaderBottomAdPresenter readerBottomAdPresenter = this.videoAdPresenter;
        if (readerBottomAdPresenter != null) {
            readerBottomAdPresenter.onDestroy();
        }
    }

    @Override // com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter
    public void onResume() {
        ReaderBottomAdPresenter readerBottomAdPresenter = this.videoAdPresenter;
        if (readerBottomAdPresenter != null) {
            Objects.requireNonNull(readerBottomAdPresenter);
        }
    }
}
