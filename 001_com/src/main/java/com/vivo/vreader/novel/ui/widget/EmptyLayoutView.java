/*
 * Fills a screen area with one of four placeholder panels, or hides itself. The panels are a
 * spinning loading icon, a no-data picture with hint texts, or a network-error panel with either
 * two buttons (refresh and open network settings) or one refresh button. The constructor inflates
 * the layout into this view, looks up the children, wires the button clicks in initViews and
 * paints everything with the skin through onSkinChanged. Callers then pick a panel with setState
 * and fill in texts, images and the refresh callback through the setters. A skin change repaints
 * every child through applySkin(true).
 */
package com.vivo.vreader.novel.ui.widget;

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

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.novel.utils.SafeClickListener;

/**
 * 无数据和网络错误的顶层填充布局
 */
public class EmptyLayoutView extends RelativeLayout implements SkinManager.SkinChangedListener {

    public ImageView netErrIcon;        // 网络错误图标
    public TextView netErrDesc;        // 加载失败的描述
    public View netErrBtnLayout;       // 刷新按钮和打开网络按钮的父布局
    public View netErrBtnLayoutSingle; // 刷新单个按钮
    public TextView refreshButton;     // 刷新按钮
    public TextView checkButton;       // 网络按钮
    public TextView refreshNewButton;  // 单个刷新按钮

    public ImageView noDataImg;        // 无数据图标
    public TextView noDataHint;        // 无数据的提示
    public TextView noDataHintRight;   // 无数据的提示
    public TextView noDataDesc;        // 无数据的描述

    public View loadingLayout;         // 数据加载布局
    public ImageView loadingIcon;      // 加载的图标
    public TextView loadingText;       // 加载的提示信息
    /**
     * Built on the first call that shows the loading panel and reused afterwards. It stays null
     * until then.
     */
    public Animation rotateAnimation;  // 旋转动画

    /**
     * Values for setState. Any other value is still stored in state but changes no visibility.
     */
    public static final int STATE_HIDE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_DATA = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_ERROR_SINGLE = 4;
    /**
     * Holds the last value passed to setState, or STATE_HIDE after initViews, even if that value
     * matches no case.
     */
    public int state;

    /** 无数据状态是否隐藏描述文字 */
    public boolean noDataDescHide;

    /** 无数据状态无数据图资源id */
    public int noDataImgResId = R.drawable.ic_doc_empty;

    /**
     * Called when either refresh button is clicked, the one in the two-button row or the single
     * one.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * May be null. Both refresh buttons check for null before calling it, so clicks without a
     * listener do nothing.
     */
    public RefreshListener refreshListener;

    public EmptyLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With attachToRoot true, the inflated children are added to this view and the call
        // returns this view itself. The lookups below therefore search its own children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, this, true);
        netErrIcon = root.findViewById(R.id.net_error_icon);
        netErrDesc = root.findViewById(R.id.net_error_desc);
        netErrBtnLayout = root.findViewById(R.id.net_error_btn_layout);
        netErrBtnLayoutSingle = root.findViewById(R.id.net_error_btn_layout_single);
        refreshButton = root.findViewById(R.id.net_refresh);
        checkButton = root.findViewById(R.id.net_check);
        refreshNewButton = root.findViewById(R.id.net_refresh_new);

        noDataImg = root.findViewById(R.id.no_data_img);
        noDataHint = root.findViewById(R.id.no_data_hint);
        noDataHintRight = root.findViewById(R.id.no_data_hint_right);
        noDataDesc = root.findViewById(R.id.no_data_desc);

        loadingLayout = root.findViewById(R.id.loading_layout);
        loadingIcon = root.findViewById(R.id.loading_icon);
        loadingText = root.findViewById(R.id.loading_text);

        // Must run after the lookups above, because it sets text sizes and click handlers on the
        // found buttons. Painting follows, so the default noDataImgResId is loaded at
        // construction.
        initViews();
        onSkinChanged();
    }

    public void initViews() {
        // Any language code starting with "zh" gets the Chinese button text size; every other
        // language gets the _eng size. Only the two-button row is resized, and the single refresh
        // button keeps its layout size.
        String lan = getContext().getResources().getConfiguration().locale.getLanguage();
        if (lan.startsWith("zh")) {//cn
            refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    SkinHelper.getDimensionPixelSize(R.dimen.net_error_btn_text_size));
            checkButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    SkinHelper.getDimensionPixelSize(R.dimen.net_error_btn_text_size));
        } else {
            refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    SkinHelper.getDimensionPixelSize(R.dimen.net_error_btn_text_size_eng));
            checkButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    SkinHelper.getDimensionPixelSize(R.dimen.net_error_btn_text_size_eng));
        }
        refreshButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        // The settings button does not go through the refresh listener and works even when none is
        // set.
        checkButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // 打开网络设置
                NetworkUtilities.openNetworkSettings(getContext());
            }
        });

        refreshNewButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
        // Only the field is set here. The view keeps the visibility given in XML until setState is
        // called.
        state = STATE_HIDE;
    }

    /**
     * 正在加载中图标的显示，旋转
     */
    public final void setLoadingVisible(boolean isShow) {
        // Each show restarts the animation from 0 degrees: one full turn around the icon's centre
        // every 1000 ms, at constant speed, repeated forever.
        if (isShow) {
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1000);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(Animation.INFINITE);
            }
            loadingIcon.startAnimation(rotateAnimation);
            loadingLayout.setVisibility(VISIBLE);
        } else {
            // Hiding stops and detaches the animation so a GONE icon does not keep spinning. If
            // loading was never shown, only clearAnimation runs.
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            loadingIcon.clearAnimation();
            loadingLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置状态，没有数据，还是加载中，还是空
     */
    public void setState(int state) {
        // The value is stored before the switch, so getState returns it even when no case matches.
        this.state = state;
        switch (state) {
            case STATE_HIDE:
                // Only the container is hidden here; the children keep the visibility the previous
                // state gave them. That is why each visible case below sets every error and
                // no-data child explicitly.
                setVisibility(GONE);
                setLoadingVisible(false);
                break;

            case STATE_LOADING:
                setVisibility(VISIBLE);
                setLoadingVisible(true);

                netErrIcon.setVisibility(GONE);
                netErrDesc.setVisibility(GONE);
                netErrBtnLayout.setVisibility(GONE);
                netErrBtnLayoutSingle.setVisibility(GONE);
                noDataImg.setVisibility(GONE);
                noDataHint.setVisibility(GONE);
                noDataHintRight.setVisibility(GONE);
                noDataDesc.setVisibility(GONE);
                break;

            case STATE_NO_DATA:
                setVisibility(VISIBLE);
                setLoadingVisible(false);
                netErrBtnLayout.setVisibility(GONE);
                netErrBtnLayoutSingle.setVisibility(GONE);
                netErrIcon.setVisibility(GONE);
                netErrDesc.setVisibility(GONE);
                // The image is dropped while the screen config manager's isDirty flag is set; the
                // hint texts stay visible.
                noDataImg.setVisibility(ScreenConfigManager.INSTANCE.isDirty ? GONE : VISIBLE);
                noDataHint.setVisibility(VISIBLE);
                noDataHintRight.setVisibility(VISIBLE);
                // The flag is read here, so setNoDataDescHide must be called before
                // setState(STATE_NO_DATA) to affect the panel already shown.
                if (noDataDescHide) {
                    noDataDesc.setVisibility(GONE);
                } else {
                    noDataDesc.setVisibility(VISIBLE);
                }
                break;

            // The two-button row is shown and the single-button row hidden. STATE_ERROR_SINGLE
            // below does the reverse with the same icon and description.
            case STATE_ERROR: // 有刷新按钮的布局
                setVisibility(VISIBLE);
                setLoadingVisible(false);
                netErrIcon.setVisibility(ScreenConfigManager.INSTANCE.isDirty ? GONE : VISIBLE);
                netErrDesc.setVisibility(VISIBLE);
                netErrBtnLayout.setVisibility(VISIBLE);
                netErrBtnLayoutSingle.setVisibility(GONE);
                noDataImg.setVisibility(GONE);
                noDataHint.setVisibility(GONE);
                noDataHintRight.setVisibility(GONE);
                noDataDesc.setVisibility(GONE);
                break;

            case STATE_ERROR_SINGLE: // 单个按钮的布局
                setVisibility(VISIBLE);
                setLoadingVisible(false);
                netErrIcon.setVisibility(ScreenConfigManager.INSTANCE.isDirty ? GONE : VISIBLE);
                netErrDesc.setVisibility(VISIBLE);
                netErrBtnLayoutSingle.setVisibility(VISIBLE);
                netErrBtnLayout.setVisibility(GONE);
                noDataImg.setVisibility(GONE);
                noDataHint.setVisibility(GONE);
                noDataHintRight.setVisibility(GONE);
                noDataDesc.setVisibility(GONE);
                break;

            default:
                break;
        }
    }

    /**
     * True resolves every resource through SkinHelper; false reads the view's own resources. The
     * false branch also uses a different error icon and a different text colour for the two-button
     * row. The only call shown passes true.
     */
    public void applySkin(boolean isSkinEnabled) {
        if (isSkinEnabled) {
            netErrIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.no_net_work));
            netErrDesc.setTextColor(SkinHelper.getColor(R.color.net_error_text_color));
            refreshButton.setTextColor(SkinHelper.getColor(R.color.follow_pop_new_refresh_color));
            refreshButton.setBackground(SkinHelper.getDrawable(R.drawable.net_error_btn_bg));
            refreshNewButton.setTextColor(SkinHelper.getColor(R.color.follow_pop_new_refresh_color));
            checkButton.setTextColor(SkinHelper.getColor(R.color.follow_pop_new_refresh_color));
            checkButton.setBackground(SkinHelper.getDrawable(R.drawable.net_error_btn_bg));
            // The image is reloaded from noDataImgResId, so an id set by setNoDataImgDrawableId
            // survives a skin change. A Drawable passed to setNoDataImgDrawable is replaced here.
            noDataImg.setImageDrawable(SkinHelper.getDrawable(noDataImgResId));
            noDataHint.setTextColor(SkinHelper.getColor(R.color.net_error_text_color));
            noDataHintRight.setTextColor(SkinHelper.getColor(R.color.net_error_right_text_color));
            noDataDesc.setTextColor(SkinHelper.getColor(R.color.net_error_text_color));
            loadingText.setTextColor(SkinHelper.getColor(R.color.message_refresh_text_color));
            // The default skin supplies its own loading icon. Every other skin takes the base
            // bitmap from SkinHelper.resources and tints it white; a non-bitmap drawable is used
            // untinted.
            if (SkinState.isDefaultSkin()) {
                loadingIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.message_loading));
            } else {
                // 将加载图标着色为白色
                Drawable drawable = SkinHelper.resources.getDrawable(R.drawable.message_loading);
                if (drawable instanceof BitmapDrawable) {
                    // Wrapping the bitmap in a new BitmapDrawable puts the white filter on a
                    // drawable of its own, not on the one getDrawable returned.
                    drawable = new BitmapDrawable(SkinHelper.resources,
                            ((BitmapDrawable) drawable).getBitmap());
                    drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                }
                loadingIcon.setImageDrawable(drawable);
            }
        } else {
            final Resources resources = getResources();
            netErrIcon.setImageDrawable(resources.getDrawable(R.drawable.webview_render_crash));
            netErrDesc.setTextColor(resources.getColor(R.color.net_error_text_color));
            refreshButton.setTextColor(resources.getColor(R.color.global_text_color_4));
            refreshButton.setBackground(resources.getDrawable(R.drawable.net_error_btn_bg));
            refreshNewButton.setTextColor(resources.getColor(R.color.follow_pop_new_refresh_color));
            checkButton.setTextColor(resources.getColor(R.color.global_text_color_4));
            checkButton.setBackground(resources.getDrawable(R.drawable.net_error_btn_bg));
            noDataImg.setImageDrawable(resources.getDrawable(noDataImgResId));
            noDataHint.setTextColor(resources.getColor(R.color.net_error_text_color));
            noDataHintRight.setTextColor(resources.getColor(R.color.net_error_right_text_color));
            noDataDesc.setTextColor(resources.getColor(R.color.net_error_text_color));
            loadingText.setTextColor(resources.getColor(R.color.message_refresh_text_color));
            loadingIcon.setImageDrawable(resources.getDrawable(R.drawable.message_loading));
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Both window callbacks only call through to the superclass.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }

    /**
     * The setters change the text right away, whatever the current state; the view's visibility
     * depends only on setState.
     */
    public void setNetErrDesc(String text) {
        netErrDesc.setText(text);
    }

    public void setNetworkErrorListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setNoDataDesc(String text) {
        noDataDesc.setText(text);
    }

    public void setNoDataDescHide(boolean hide) {
        noDataDescHide = hide;
    }

    public void setNoDataHint(String text) {
        noDataHint.setText(text);
    }

    public void setNoDataHintRight(String text) {
        noDataHintRight.setText(text);
    }

    /**
     * Shown until the next applySkin, which reloads the image from noDataImgResId.
     */
    public void setNoDataImgDrawable(Drawable drawable) {
        noDataImg.setImageDrawable(drawable);
    }

    /**
     * 设置无数据图资源id
     *
     * @param nodataImgResId 无数据图资源id
     */
    public void setNoDataImgDrawableId(int nodataImgResId) {
        // The drawable is loaded through the current skin, and the id is remembered so later skin
        // changes reload the same image.
        noDataImg.setImageDrawable(getSkinDrawable(nodataImgResId));
        noDataImgResId = nodataImgResId;
    }

    public Drawable getSkinDrawable(int nodataImgResId) {
        return SkinHelper.getDrawable(nodataImgResId);
    }

    @Override
    public void onSkinChanged() {
        applySkin(true);
    }
}
