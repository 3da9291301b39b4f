/*
 * Keeps a container that holds at most two reader page views and swaps pages in at either end.
 * When a page leaves, any ad view it carries is recycled. addViewNext and addViewPrev drop the
 * child at the far end once two are present. They then add the new child only if containsView
 * reports it absent, and containsView also removes other children that share the new child's tag.
 * Each page that leaves goes through recycleAdView, which passes its ad container to the
 * subclass's unbindAdView and then to the onAdContainerRecycled hook. Subclasses supply page
 * display and page animation, and showExcitationVideoGuide shows an incentive-video dialog once.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.adsdk.uinet.AdUiStyle;
import com.vivo.ad.adsdk.uinet.VideoUiStyle;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AdVideoConfig;
import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.TextPage;

import java.util.List;
import java.util.Objects;

public abstract class BaseContentViewPresenter extends PrimaryPresenter {

    private static final String TAG = "NOVEL_BaseContentViewPresenter";

    /**
     * Set from the scene's video config freeAdvertisementTime in showExcitationVideoGuide and used
     * in both the dialog message and the click report; when the config is null it keeps its
     * previous value, which starts at 0.
     */
    public int incentiveAmount;
    public ViewGroup container;

    public BaseContentViewPresenter(View itemView) {
        super(itemView);
        // The item view is cast to ViewGroup, so building this presenter on a view that is not a
        // ViewGroup throws ClassCastException.
        container = (ViewGroup) itemView;
    }

    @Override
    public void bindData(Object data) {
    }

    @Override
    public void initViews(View itemView) {
    }

    /**
     * Appends at the end: with [A, B] present, adding C first recycles and removes A, giving [B,
     * C], so a new child never pushes the count past two.
     */
    public void addViewNext(final View child) {
        VivoLog.info(TAG, "addViewNext: " + container.getChildCount());
        if (container.getChildCount() >= 2) {
            recycleAdView(container.getChildAt(0));
            container.removeViewAt(0);
        }
        // removeFromParent is needed because addView throws IllegalStateException for a view that
        // still has a parent.
        if (!containsView(child)) {
            removeFromParent(child);
            container.addView(child);
        }
    }

    /**
     * Mirrors addViewNext at the front: with [A, B] present, adding C recycles and removes B, then
     * inserts C at index 0, giving [C, A].
     */
    public void addViewPrev(final View child) {
        VivoLog.info(TAG, "addViewPrev: " + container.getChildCount());
        if (container.getChildCount() >= 2) {
            recycleAdView(container.getChildAt(container.getChildCount() - 1));
            container.removeViewAt(container.getChildCount() - 1);
        }
        if (!containsView(child)) {
            removeFromParent(child);
            container.addView(child, 0);
        }
    }

    public void resetTranslationX(final View view) {
        if (view == null) {
            return;
        }
        view.setTranslationX(0);
    }

    /**
     * A null child or a child with no parent is a no-op; the parent is assumed to be a ViewGroup.
     */
    public void removeFromParent(final View child) {
        if (child == null) {
            return;
        }
        final ViewGroup currentParent = (ViewGroup) child.getParent();
        if (currentParent != null) {
            currentParent.removeView(child);
        }
    }

    /**
     * Each child's ad is recycled while the children are still attached, so the indices read in
     * the loop stay valid until removeAllViews runs.
     */
    public void removeAllChildViews() {
        for (int i = 0; i < container.getChildCount(); i++) {
            recycleAdView(container.getChildAt(i));
        }
        container.removeAllViews();

    }

    /**
     * Returns true only when this exact instance is a child. While scanning, any earlier child
     * whose tag is the same object as child's tag is recycled and removed, and i is decremented so
     * the shifted index is checked again. The scan stops at the first exact match, so same-tag
     * children after it stay. Two null tags also compare equal, so an untagged child evicts other
     * untagged children. A null child with a non-empty container throws NullPointerException at
     * getTag.
     */
    public boolean containsView(final View child) {
        boolean isContained = false;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) == child) {
                isContained = true;
                break;
            } else if (container.getChildAt(i).getTag() == child.getTag()) {
                recycleAdView(container.getChildAt(i));
                container.removeViewAt(i);
                i--;
            }
        }
        return isContained;
    }

    /**
     * Unbinds only when the view has a reader_ad_container descendant and its tag is a TextPage
     * with a non-null adObject. The page tag is copied onto the ad container so that unbindAdView
     * and onAdContainerRecycled can reach the page from the container alone.
     */
    public void recycleAdView(View view) {
        if (view == null) {
            return;
        }
        View adContainerView = view.findViewById(R.id.reader_ad_container);
        if (adContainerView != null && view.getTag() instanceof TextPage && ((TextPage) view.getTag()).adObject != null) {
            adContainerView.setTag(view.getTag());
            unbindAdView(adContainerView);
            onAdContainerRecycled(adContainerView);
        }
    }

    /**
     * Called after unbindAdView for each recycled ad container; does nothing in the base class.
     */
    public void onAdContainerRecycled(View adContainerView) {

    }

    public abstract void unbindAdView(View view);

    public abstract void showPages(View[] views, boolean needHW, int type, List<Bitmap> pageBitmap);

    public abstract void setPageAnimation(PageAnimation pageAnimation);

    public abstract void startPageAnimation(PageAnimation.Direction type, int startX, int startY,
                boolean reportFullRecord, int recordType, List<Bitmap> list);

    /**
     * Returns without a dialog when adItem or its incentiveAdObject is null, when the
     * "KEY_incentive_video_guide" flag in BookshelfSp is already true, or when the scene's video
     * config exists with advertisementSwitch off. The flag is written only after show(), so these
     * early returns leave it unset and a later call can still show the dialog.
     */
    public void showExcitationVideoGuide(final int scene, AdItem adItem) {
        VivoLog.info(TAG, "showExcitationVideoGuide()");
        if (adItem == null || adItem.incentiveAdObject == null) {
            return;
        }
        SpStore sp = BookshelfSp.SP;
        if (sp.getBoolean("KEY_incentive_video_guide", false)) {
            VivoLog.info(TAG, "showExcitationVideoGuide() getIsIncentiveGuide = true");
            return;
        }
        final AdObject adObject = adItem.incentiveAdObject;
        final AdItem incentiveItem = adItem;
        // A null config skips both the amount update and the switch check, so the dialog still
        // appears with whatever incentiveAmount already holds.
        AdVideoConfig videoConfig = AdConfigModel.getInstance(scene).videoConfig;
        if (videoConfig != null) {
            incentiveAmount = videoConfig.freeAdvertisementTime;
            if (!videoConfig.advertisementSwitch) {
                return;
            }
        }
        BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(context);
        builder.params.message = SkinHelper.getFormattedString(R.string.incentive_video_guide_title, incentiveAmount);
        // The give-up button has no action of its own beyond the dialog closing.
        builder.negativeButtonRes(R.string.incentive_video_guide_give_up, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Reports the entrance click first. It then sends the ad event, with clickType "1" when
        // scrollTurn is on and "2" otherwise, but only if the returned style is a VideoUiStyle or
        // a mobile network is connected; otherwise it shows a failure toast.
        builder.positiveButtonRes(R.string.incentive_video_guide_go_see, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AdReportWorker.getInstance().reportIncentiveEntranceClick(adObject, scene);
                AdUiStyle adUiStyle = com.qiniu.droid.qcrash.QCrashUtils.initNetClient();
                Objects.requireNonNull(adUiStyle);
                boolean showedNetToastToday = adUiStyle instanceof VideoUiStyle;
                boolean isAboveReceiving = NetworkUtilities.isMobileNetworkConnected(AdSdkUtils.getCoreContext());
                if (showedNetToastToday || isAboveReceiving) {
                    String clickType = ReaderSettings.getInstance().scrollTurn ? "1" : "2";
                    AdClickHandler.reportAdEventWithParams(view.getContext(), incentiveItem.incentiveAdObject, incentiveAmount, clickType, 6, null, 1, "");
                } else {
                    ToastUtils.showToastResId(R.string.reader_price_calculation_failed_hint);
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        // Touching outside closes the dialog without either button, and the flag below is still
        // set.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        sp.putBoolean2("KEY_incentive_video_guide", true);
    }

}
