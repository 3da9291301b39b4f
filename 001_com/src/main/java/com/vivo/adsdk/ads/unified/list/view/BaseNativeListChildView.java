/*
 * Provides the shared base for list-style native ad child views. It holds the ad model, the
 * download flag, the typeface and the dark-mode state that subclasses use while building their
 * layouts. It also supplies do-nothing or null defaults for the click-view and play-progress
 * interfaces, so a subclass overrides only the parts it actually has. Subclasses must implement
 * setButton, which runs every time the view attaches to a window, plus the dark-mode and no-image
 * switches. A close tap goes through onCloseClick, which packs the ad's dislike data and hands it
 * to the registered list listener with a callback that reaches back into this view.
 */
package com.vivo.adsdk.ads.unified.list.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.unified.common.CommonNativeClickViewInterface;
import com.vivo.adsdk.ads.unified.common.DisLikeBean;
import com.vivo.adsdk.ads.unified.list.interf.DisLikeInterface;
import com.vivo.adsdk.ads.unified.list.interf.ListNativeAdListener;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.PlayProgressListener;
import com.vivo.adsdk.ads.unified.nativead.view.LabelView;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.common.adview.TypefaceLoader;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.ReflectUtils;

import java.lang.ref.WeakReference;

public abstract class BaseNativeListChildView extends FrameLayout implements CommonNativeClickViewInterface, PlayProgressListener {

    public boolean isDownloadAd;
    public ADModel adModel;
    /**
     * Field initializers run after super(context) but before the constructor body, so subclasses
     * can already apply this typeface inside their own constructors.
     */
    public Typeface typeface = TypefaceLoader.create(55, Typeface.NORMAL);
    private ListNativeAdListener listNativeAdListener;
    private View bottomLine;
    public boolean isDarkMode = false;
    /**
     * Held weakly so this view does not keep the dismiss handler alive; callers of
     * getActionDismissRef must handle both a null reference (never set) and one whose target has
     * been cleared.
     */
    private WeakReference<IActionDismiss> actionDismissRef;

    public BaseNativeListChildView(Context context, boolean isDownloadAd, ADModel adModel) {
        super(context);

        this.isDownloadAd = isDownloadAd;
        // The starting mode comes from the SDK-wide dark-mode condition at construction time;
        // later switches arrive through changeDarkMode, which subclasses use to update this field.
        this.isDarkMode = VivoADSDKImp.getInstance().getDarkModeCondition().isDarkMode();
        this.adModel = adModel;
    }

    public abstract void changeDarkMode(boolean isDarkMode);

    public abstract void changeNoImageMode();

    @Override
    public WeakReference<IActionDismiss> getActionDismissRef() {
        return actionDismissRef;
    }

    /**
     * Refreshes the call-to-action text each time the view is attached, so text derived from the
     * ad model is recomputed rather than kept from construction.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setButton();
    }

    public abstract View getFeedBackShowView();

    /**
     * Does nothing unless both a listener and an ad model are present. It copies the dislike JSON,
     * the H5 dislike URL, the ad declaration URL and the dislike URL into a fresh DisLikeBean. It
     * then passes that bean to the listener together with the tapped view and the raw ad JSON. The
     * anonymous DisLikeInterface forwards to this view's showDislikeView and closeDislikeView,
     * which are empty unless a subclass overrides them.
     */
    public void onCloseClick(View view) {
        if (listNativeAdListener != null && adModel != null) {
            DisLikeBean info = new DisLikeBean();
            info.setDislikeInfoJson(adModel.getADDislikeInfosJson());
            info.setDisLikeUrlH5(adModel.getDisLikeUrlH5());
            info.setAdDeclareUrl(adModel.getAdDeclareUrl());
            info.setDislikeUrl(adModel.getDislikeUrl());
            listNativeAdListener.onDislikeShow(view, info, adModel.getJsonStr(), new DisLikeInterface() {
                @Override
                public void closeDislikeView() {
                  BaseNativeListChildView.this.closeDislikeView();
                }

                @Override
                public void showDislikeView() {
                  BaseNativeListChildView.this.showDislikeView();
                }
            });
        }
    }

    public void setActionDismiss(IActionDismiss actionDismiss) {
        actionDismissRef = new WeakReference<>(actionDismiss);
    }

    public void setBottomLine(boolean isDarkMode) {

        if(bottomLine == null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 1.33F));
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 12);
            bottomLine = new View(getContext());
            addView(bottomLine, layoutParams);
            ReflectUtils.reflectSetNightMode(bottomLine, View.SCROLLBARS_INSIDE_OVERLAY);
        }
        if (isDarkMode) {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.vivo_ad_list_dark_mode_bottom_line));
        } else {
            bottomLine.setBackgroundColor(getResources().getColor(R.color.vivo_ad_list_bottom_line));
        }
    }

    public void setListNativeAdListener(ListNativeAdListener listNativeAdListener) {
        this.listNativeAdListener = listNativeAdListener;
    }

    /**
     * Defaults for the click-view interface: no button, ending card, description, label, download
     * or video view, a zero play position, and ignored progress updates. Callers must accept null
     * from any getter a subclass leaves as is.
     */
    @Override
    public TextView getButton() {
        return null;
    }

    @Override
    public TextView getEndingCardDownloadView() {
        return null;
    }

    @Override
    public PointDescriptionView getDescriptionView() {
        return null;
    }

    @Override
    public LabelView getLabelView() {
        return null;
    }

    @Override
    public View getDownloadView() {
        return null;
    }

    public ViewGroup getBiddingVideoView() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public View getLastRootView() {
        return null;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void setSecondaryProgress(int progress) {

    }

    @Override
    public boolean getIsBigDownloadButton() {
        return false;
    }

    /**
     * Called from onAttachedToWindow, so an implementation may rely on the subclass constructor
     * having already created its button.
     */
    public abstract void setButton();

    /**
     * Lifecycle and media hooks that are empty by default; ListBigImageView overrides setResource
     * to load its picture.
     */
    public void setResource() {

    }

    public void prepare() {

    }

    public void pause() {

    }

    public void destroy() {

    }

    public void resume() {

    }

    public void setScreenOn(boolean flag) {

    }

    public void setMediaListener(MediaListener mediaListener) {

    }

    @Override
    public View getEndingCardView() {
        return null;
    }

    @Override
    public boolean isEndingCardView() {
        return false;
    }

    public void highlightDisappearsReport(long currPosition, long anchorPosition, long viewAllStay) {

    }

    /**
     * Targets of the DisLikeInterface callback built in onCloseClick; they stay empty unless a
     * subclass overrides them.
     */
    public void showDislikeView() {

    }

    public void closeDislikeView() {

    }
}
