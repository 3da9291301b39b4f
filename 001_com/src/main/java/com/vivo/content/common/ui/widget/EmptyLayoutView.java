/*
 * Acts as a full-area placeholder that shows one of four panels, chosen through showState:
 * nothing, a spinning loading icon, a no-data hint (or a refresh hint), or a network-error message
 * with either a two-button row or a single-button row. The constructor inflates empty_layout into
 * itself, looks up every child, wires the buttons in setupViews, then skins everything once
 * through onSkinChanged. The state field, noDataDescHidden and noDataImgResId hold settings that
 * later showState and applySkin calls read back. The view registers with the default EventBus
 * while attached to a window and unregisters on detach.
 */
package com.vivo.content.common.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.browser.ui.module.protraitvideo.detail.bean.PortraitVideoDetailEvent;
import com.vivo.browser.uikit.R;
import com.vivo.browser.utils.BaseClickListener;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.app.skin.SkinManager;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DeviceInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmptyLayoutView extends RelativeLayout implements SkinManager.SkinChangedListener {
    /**
     * Callback run by both refreshButton and refreshNewButton; a click does nothing while no
     * listener is set.
     */
    public static interface RefreshListener {
        void onRefresh();
    }

    public ImageView netErrorIcon;
    public TextView netErrorDesc;
    public View netErrorBtnLayout;
    public View netErrorBtnLayoutSingle;
    public TextView refreshButton;
    public TextView checkButton;
    public TextView refreshNewButton;
    /**
     * Stays null until setNetworkErrorListener is called; the click handlers check it on every
     * click, so a listener can be swapped or cleared at any time.
     */
    public RefreshListener refreshListener;

    public ImageView noDataImg;
    public TextView noDataHint;
    public TextView noDataHintRight;
    public TextView noDataDesc;

    public View loadingLayout;
    public ImageView loadingIcon;
    public TextView loadingText;
    /**
     * Built lazily on the first setLoading(true) and reused by later calls.
     */
    public Animation loadingAnimation;

    /**
     * Codes accepted by showState; any other value is still stored in state but matches no switch
     * case, so no visibility changes.
     */
    public static final int STATE_HIDE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DATA_OK = 2;
    public static final int STATE_DATA_NET_ERROR = 3;
    public static final int STATE_DATA_NET_ERROR_SINGLE = 4;

    /**
     * Last value passed to showState, unchecked, so it may lie outside 0..4.
     */
    public int state;
    /**
     * Read only by showState(STATE_DATA_OK, false); changing it has no visible effect until that
     * call runs again.
     */
    public boolean noDataDescHidden;

    public EmptyLayoutView(Context context) {
        this(context, null);
    }

    public EmptyLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the inflated children are added to this view and the returned
        // view is this itself, so each findViewById below searches the new children.
        final View view = inflater.inflate(R.layout.empty_layout, this, true);
        netErrorIcon = view.findViewById(R.id.net_error_icon);
        netErrorDesc = view.findViewById(R.id.net_error_desc);
        netErrorBtnLayout = view.findViewById(R.id.net_error_btn_layout);
        netErrorBtnLayoutSingle = view.findViewById(R.id.net_error_btn_layout_single);
        refreshButton = view.findViewById(R.id.net_refresh);
        checkButton = view.findViewById(R.id.net_check);
        refreshNewButton = view.findViewById(R.id.net_refresh_new);
        noDataImg = view.findViewById(R.id.no_data_img);
        noDataHint = view.findViewById(R.id.no_data_hint);
        noDataHintRight = view.findViewById(R.id.no_data_hint_right);
        noDataDesc = view.findViewById(R.id.no_data_desc);
        loadingLayout = view.findViewById(R.id.loading_layout);
        loadingIcon = view.findViewById(R.id.loading_icon);
        loadingText = view.findViewById(R.id.loading_text);
        // The constructor skins the view after setupViews. applySkin can already read
        // noDataImgResId because Java runs field initializers right after super(), before this
        // body, so the id is ic_doc_empty at this point.
        setupViews();
        onSkinChanged();
    }

    public void setupViews() {
        // A locale whose language starts with "zh" gets the regular button text size and every
        // other locale gets the _eng size. Only the refresh and check buttons are resized;
        // refreshNewButton keeps its layout size.
        if(getContext().getResources().getConfiguration().locale.getLanguage().startsWith("zh")) {
            refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinResourceUtils.getDimension(R.dimen.net_error_btn_text_size));
            checkButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinResourceUtils.getDimension(R.dimen.net_error_btn_text_size));
        } else {
            refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinResourceUtils.getDimension(R.dimen.net_error_btn_text_size_eng));
            checkButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, SkinResourceUtils.getDimension(R.dimen.net_error_btn_text_size_eng));
        }
        refreshButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onClickView(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        checkButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onClickView(View v) {
                // The check button opens the system network settings for this view's context
                // instead of calling refreshListener.
                AppContextProxy.openNetworkSetting(getContext());
            }
        });
        refreshNewButton.setOnClickListener(new BaseClickListener() {
            @Override
            public void onClickView(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        // This only records STATE_HIDE and does not touch visibility, so until the first showState
        // the view looks as empty_layout defines it.
        state = STATE_HIDE;
    }


    /**
     * Always passes needRefreshDesc false, so setState(STATE_DATA_OK) shows the no-data panel,
     * never the refresh hint.
     */
    public void setState(int state) {
        showState(state, false);
    }

    public int getState(){
        return state;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(PortraitVideoDetailEvent event) {
        if (event != null) {
            throw null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops a second attach from registering the same subscriber twice,
        // which EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach keeps the default bus from holding a reference to a view that
        // has left the window.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSkinChanged() {
        applySkin(true);
    }

    /**
     * With true, every resource comes from SkinResourceUtils and the error icon is
     * webview_render_crash_news. With false, the view's own Resources are used, the icon is
     * webview_render_crash and the loading icon is never tinted. Both paths reload the no-data
     * image from noDataImgResId.
     */
    public void applySkin(boolean isSkin) {
        if (isSkin) {
            netErrorIcon.setImageDrawable(SkinResourceUtils.getDrawable(R.drawable.webview_render_crash_news));
            netErrorDesc.setTextColor(SkinResourceUtils.getColor(R.color.net_error_text_color));
            refreshButton.setTextColor(SkinResourceUtils.getColor(R.color.global_text_color_4));
            refreshButton.setBackground(SkinResourceUtils.getDrawable(R.drawable.net_error_btn_bg));
            refreshNewButton.setTextColor(SkinResourceUtils.getColor(R.color.follow_pop_new_refresh_color));
            checkButton.setTextColor(SkinResourceUtils.getColor(R.color.global_text_color_4));
            checkButton.setBackground(SkinResourceUtils.getDrawable(R.drawable.net_error_btn_bg));
            // Loads from the stored id, so an image set with setNoDataImgDrawableId survives a
            // skin change, while one set with setNoDataImgDrawable is replaced here.
            noDataImg.setImageDrawable(SkinResourceUtils.getDrawable(noDataImgResId));
            noDataHint.setTextColor(SkinResourceUtils.getColor(R.color.net_error_text_color));
            noDataHintRight.setTextColor(SkinResourceUtils.getColor(R.color.net_error_right_text_color));
            noDataDesc.setTextColor(SkinResourceUtils.getColor(R.color.net_error_text_color));
            loadingText.setTextColor(SkinResourceUtils.getColor(R.color.message_refresh_text_color));
            // In night mode the skinned loading drawable is used as is. Only day mode gets the
            // white-tinted copy below.
            if(SkinModeHelper.isNightMode()) {
                loadingIcon.setImageDrawable(SkinResourceUtils.getDrawable(R.drawable.message_loading));
            } else {
                // tint a copy of the bitmap white so the shared drawable is left untouched
                Drawable loadingDrawable = SkinResourceUtils.sResources.getDrawable(R.drawable.message_loading);
                // Drawables that are not BitmapDrawable skip the copy and the tint and are shown
                // unchanged.
                if (loadingDrawable instanceof BitmapDrawable) {
                    loadingDrawable = new BitmapDrawable(SkinResourceUtils.sResources, ((BitmapDrawable) loadingDrawable).getBitmap());
                    loadingDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
                loadingIcon.setImageDrawable(loadingDrawable);
            }
        } else {
            Resources res = getResources();
            netErrorIcon.setImageDrawable(res.getDrawable(R.drawable.webview_render_crash));
            netErrorDesc.setTextColor(res.getColor(R.color.net_error_text_color));
            refreshButton.setTextColor(res.getColor(R.color.global_text_color_4));
            refreshButton.setBackground(res.getDrawable(R.drawable.net_error_btn_bg));
            refreshNewButton.setTextColor(res.getColor(R.color.follow_pop_new_refresh_color));
            checkButton.setTextColor(res.getColor(R.color.global_text_color_4));
            checkButton.setBackground(res.getDrawable(R.drawable.net_error_btn_bg));
            noDataImg.setImageDrawable(res.getDrawable(noDataImgResId));
            noDataHint.setTextColor(res.getColor(R.color.net_error_text_color));
            noDataHintRight.setTextColor(res.getColor(R.color.net_error_right_text_color));
            noDataDesc.setTextColor(res.getColor(R.color.net_error_text_color));
            loadingText.setTextColor(res.getColor(R.color.message_refresh_text_color));
            loadingIcon.setImageDrawable(res.getDrawable(R.drawable.message_loading));
        }
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    /**
     * The spinner turns 0 to 360 degrees about its own centre in 1000 ms, at linear speed,
     * repeating forever. Turning it off cancels the animation and clears it from the icon before
     * the loading layout is hidden.
     */
    public final void setLoading(boolean isLoading) {
        if (isLoading) {
            if (loadingAnimation == null) {
                loadingAnimation = new RotateAnimation(
                        0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                loadingAnimation.setDuration(1000);
                loadingAnimation.setInterpolator(new LinearInterpolator());
                loadingAnimation.setRepeatCount(Animation.INFINITE);
            }
            // Calling startAnimation on every true call restarts the spin from 0 even if it was
            // already running.
            loadingIcon.startAnimation(loadingAnimation);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            if (loadingAnimation != null) {
                loadingAnimation.cancel();
            }
            loadingIcon.clearAnimation();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void setNetErrDesc(String str) {
        netErrorDesc.setText(str);
    }

    public Drawable loadDrawable(int id) {
        return SkinResourceUtils.getDrawable(id);
    }

    /**
     * Stores state first, then sets visibility for each panel. STATE_HIDE only hides the whole
     * view and stops the spinner, leaving the children as they were. needRefreshDesc matters only
     * for STATE_DATA_OK. For example, showState(STATE_DATA_OK, true) on a small screen shows just
     * the refresh-hint text with no icon and no buttons.
     */
    public void showState(int state, boolean needRefreshDesc) {
        this.state = state;
        switch (state) {
            case STATE_HIDE:
                setVisibility(View.GONE);
                setLoading(false);
                break;
            case STATE_LOADING:
                setVisibility(View.VISIBLE);
                setLoading(true);
                netErrorIcon.setVisibility(View.GONE);
                netErrorDesc.setVisibility(View.GONE);
                netErrorBtnLayout.setVisibility(View.GONE);
                netErrorBtnLayoutSingle.setVisibility(View.GONE);
                noDataImg.setVisibility(View.GONE);
                noDataHint.setVisibility(View.GONE);
                noDataHintRight.setVisibility(View.GONE);
                noDataDesc.setVisibility(View.GONE);
                break;
            case STATE_DATA_OK:
                setVisibility(View.VISIBLE);
                setLoading(false);
                netErrorBtnLayout.setVisibility(View.GONE);
                netErrorBtnLayoutSingle.setVisibility(View.GONE);
                if (needRefreshDesc) {
                    // On small screens the error icon and no-data image stay hidden in every
                    // state, so only text and buttons show.
                    netErrorIcon.setVisibility(DeviceInfo.INSTANCE.isSmallScreen ? GONE : VISIBLE);
                    netErrorDesc.setVisibility(View.VISIBLE);
                    // This replaces any text set through setNetErrDesc. A later
                    // STATE_DATA_NET_ERROR shows the refresh hint unless setNetErrDesc is called
                    // again.
                    netErrorDesc.setText(SkinResourceUtils.getString(R.string.net_error_desc_refresh));
                    noDataImg.setVisibility(GONE);
                    noDataHint.setVisibility(GONE);
                    noDataHintRight.setVisibility(GONE);
                    noDataDesc.setVisibility(View.GONE);
                } else {
                    netErrorIcon.setVisibility(android.view.View.GONE);
                    netErrorDesc.setVisibility(android.view.View.GONE);
                    noDataImg.setVisibility(DeviceInfo.INSTANCE.isSmallScreen ? GONE : VISIBLE);
                    noDataHint.setVisibility(VISIBLE);
                    noDataHintRight.setVisibility(VISIBLE);
                    if (noDataDescHidden) {
                        noDataDesc.setVisibility(View.GONE);
                    } else {
                        noDataDesc.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Shows the two-button row (refresh and network check) and hides the single-button
            // row.
            case STATE_DATA_NET_ERROR:
                setVisibility(View.VISIBLE);
                setLoading(false);
                netErrorIcon.setVisibility(DeviceInfo.INSTANCE.isSmallScreen ? GONE : VISIBLE);
                netErrorDesc.setVisibility(View.VISIBLE);
                netErrorBtnLayout.setVisibility(View.VISIBLE);
                netErrorBtnLayoutSingle.setVisibility(View.GONE);
                noDataImg.setVisibility(GONE);
                noDataHint.setVisibility(GONE);
                noDataHintRight.setVisibility(GONE);
                noDataDesc.setVisibility(View.GONE);
                break;
            // Mirror of the two-button case with the rows swapped: only netErrorBtnLayoutSingle is
            // visible.
            case STATE_DATA_NET_ERROR_SINGLE:
                setVisibility(View.VISIBLE);
                setLoading(false);
                netErrorIcon.setVisibility(DeviceInfo.INSTANCE.isSmallScreen ? GONE : VISIBLE);
                netErrorDesc.setVisibility(View.VISIBLE);
                netErrorBtnLayoutSingle.setVisibility(View.VISIBLE);
                netErrorBtnLayout.setVisibility(View.GONE);
                noDataImg.setVisibility(View.GONE);
                noDataHint.setVisibility(View.GONE);
                noDataHintRight.setVisibility(View.GONE);
                noDataDesc.setVisibility(View.GONE);
                break;
        }
    }

    public void setNetworkErrorListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Declared here, but assigned before the constructor body runs, so the first applySkin already
     * uses this default.
     */
    public int noDataImgResId = R.drawable.ic_doc_empty;
    /**
     * Records the id after setting the image so a later applySkin reloads the same resource under
     * the new skin.
     */
    public void setNoDataImgDrawableId(int imgResId){
        noDataImg.setImageDrawable(loadDrawable(imgResId));
        this.noDataImgResId = imgResId;
    }
    /**
     * Leaves noDataImgResId unchanged, so the next applySkin puts back the image for the stored
     * id.
     */
    public void setNoDataImgDrawable(Drawable drawable) {
        noDataImg.setImageDrawable(drawable);
    }

    public void setNoDataHint(String noDataHint) {
        this.noDataHint.setText(noDataHint);
    }

    public void setNoDataHintRight(String noDataHint) {
        this.noDataHintRight.setText(noDataHint);
    }

    public void setNoDataDesc(String str) {
        noDataDesc.setText(str);
    }

    public void setNoDataDescHide(boolean isHide) {
        noDataDescHidden = isHide;
    }
}
