/*
 * A footer shown below a list while more items load. It maps each loading state to the visibility
 * of the footer, a loading animation view and a hint text. initViews runs from the constructor: it
 * looks up the hint and animation views, reads the no-more-data and no-connection messages, and
 * then sets the RESET state. onStateChanged hides the footer before delegating, and each handler
 * that should show it sets it VISIBLE again. Colors come from skin resources unless
 * setNeedNightMode(false) switches getThemeColor to plain resources.
 */
package com.vivo.browser.ui.widget.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.common.support.R;
import com.vivo.browser.config.ConfigManager;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.app.skin.utils.SkinImageUtils;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import app.common.ui.text.util.BundleHelper;

public class FooterLoadingLayout extends LoadingLayout {

    public interface ClickListener{
    }

    public View mFooterView;
    public ImageView refreshGifView;

    /**
     * Defaults to true, and initViews already loads the brand config inside the constructor,
     * before a caller can turn this off.
     */
    public boolean mNeedBrandConfig = true;

    /**
     * Passed to BundleHelper.applyTypeface by every state handler before it sets the hint text.
     */
    public boolean mNeedTextTypeface = true;
    public boolean skinDisabled;

    public TextView mHintTextView;
    /**
     * Both messages are replaced by string resources in initViews; setNoMoreDataMsg and
     * setNoConnection can override them later.
     */
    public CharSequence mNoMoreDataMsg = "";
    public String mNoConnection = "";
    /**
     * A value of -1 means no override, so applyTheme falls back to the footer's default text
     * color.
     */
    @ColorRes
    public int mHintTextColor = -1;

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public View createLoadingView(Context context, AttributeSet attrs){
        // Inflating with a null root means the layout's root layout attributes are not applied
        // here.
        mFooterView = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, null);
        mFooterView.setBackgroundColor(getThemeColor(SkinModeHelper.isTransparentSkin() ? R.color.transparent : R.color.news_footer_loading_bg_color));
        return mFooterView;
    }

    public final int getThemeColor(int resid) {
        // When skinDisabled is true, colors come straight from resources and skin switching has no
        // effect.
        return skinDisabled ?  getResources().getColor(resid) : SkinResourceUtils.getColor(resid) ;
    }

    @Override
    public int getContentSize() {
        // If the content view is missing, the size falls back to 40dp; at density 3 that is 120
        // px. A view that is present but not yet laid out reports 0.
        View v = findViewById(R.id.pull_to_load_footer_content);
        return v != null ? v.getHeight()
                : (int) (getResources().getDisplayMetrics().density * 40);
    }

    @Override
    public void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
        // The footer is hidden before the superclass call, so a state that should show it has to
        // set it visible itself.
        mFooterView.setVisibility(View.INVISIBLE);

        super.onStateChanged(curState, oldState);
    }

    public void setNoMoreTextSize(float size){
        mHintTextView.setTextSize(size);
    }


    public final void initViews() {
        // The click listener takes no action.
        mHintTextView = findViewById(R.id.pull_to_load_footer_hint_textview);
        mHintTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        refreshGifView = findViewById(R.id.footer_news_refresh_gif);
        if (mNeedBrandConfig) {
            ConfigManager.getInstance().loadBrandConfig();
        }
        mNoMoreDataMsg = getContext().getResources().getString(R.string.pushmsg_center_no_more_msg);
        mNoConnection = getContext().getResources().getString(R.string.pull_to_refresh_network_error);
        // setState runs last, so the views and messages assigned above are already in place.
        setState(ILoadingLayout.State.RESET);
    }

    @Override
    public void onPullRange(int pullLength) {
    }

    @Override
    public void onPulling() {
        mFooterView.setVisibility(View.VISIBLE);
        BundleHelper.applyTypeface(mHintTextView, mNeedTextTypeface);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_normal2);
    }

    @Override
    public void onReleaseToRefresh() {
        mFooterView.setVisibility(View.VISIBLE);
        BundleHelper.applyTypeface(mHintTextView, mNeedTextTypeface);
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    public void onNoMoreData() {
        mFooterView.setVisibility(View.VISIBLE);
        refreshGifView.setVisibility(View.GONE);

        BundleHelper.applyTypeface(mHintTextView, mNeedTextTypeface);
        Context context = AppContextProxy.getContext();
        // The network check chooses between the two messages, so an offline device sees the
        // no-connection text instead of the end-of-list text.
        CharSequence text = AppContextProxy.isNetworkConnected(context) ? mNoMoreDataMsg : mNoConnection;
        mHintTextView.setText(text);
    }


    @Override
    public void onRefreshing() {
        mFooterView.setVisibility(View.VISIBLE);
        refreshGifView.setVisibility(View.VISIBLE);
        BundleHelper.applyTypeface(mHintTextView, mNeedTextTypeface);
        if (mNeedBrandConfig) {
            ConfigManager.getInstance().loadBrandConfig();
        }
        mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    public void onReset() {
        LogUtils.debug("FooterLoadingLayout", "onReset");
        // When online, the footer is hidden with the loading text already set. When offline, it
        // stays visible with the animation removed and the no-connection message shown.
        boolean networkConnected = AppContextProxy.isNetworkConnected(getContext());
        BundleHelper.applyTypeface(mHintTextView, mNeedTextTypeface);
        if (networkConnected) {
            if (mNeedBrandConfig) {
                ConfigManager.getInstance().loadBrandConfig();
            }

            mHintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
            mFooterView.setVisibility(View.INVISIBLE);
        } else {
            mFooterView.setVisibility(View.VISIBLE);
            refreshGifView.setVisibility(View.GONE);
            mHintTextView.setText(mNoConnection);
        }

    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
    }

    @Override
    public void setMessage(String msg) {
    }

    public void setClickListener(ClickListener l) {

    }


    public void applyTheme(){
        // An explicit text color is always resolved through the skin, even when skinDisabled is
        // true; only the default color honors skinDisabled.
        if (mHintTextColor != -1) {
            mHintTextView.setTextColor(SkinResourceUtils.getColor(mHintTextColor));
        } else {
            mHintTextView.setTextColor(getThemeColor(R.color.news_footer_loading_text_color));
        }
        mFooterView.setBackgroundColor(getThemeColor(SkinModeHelper.isTransparentSkin() ? R.color.transparent : R.color.news_footer_loading_bg_color));
        // The skin filter is applied to the animation view on every theme pass.
        SkinImageUtils.applySkinFilter(refreshGifView);
    }

    public void setFooterBackground(Drawable drawable) {
        mFooterView.setBackground(drawable);
    }

    public void setHintTextColor(@ColorRes int color) {
        mHintTextColor = color;
        applyTheme();
    }

    @Override
    public void setNeedBrandConfig(boolean needBrandConfig) {
        LogUtils.debug("FooterLoadingLayout", "mNeedBrandConfig = " + needBrandConfig);
        this.mNeedBrandConfig = needBrandConfig;
    }

    @Override
    public void setNeedNightMode(boolean needNightMode) {
        // Passing false disables the skin and reapplies colors at once through applyTheme.
        skinDisabled = !needNightMode;
        applyTheme();
    }

    @Override
    public void setNeedTextTypeface(boolean needTextTypeface) {
        LogUtils.debug("FooterLoadingLayout", "mNeedTextTypeface = " + needTextTypeface);
        this.mNeedTextTypeface = needTextTypeface;
    }

    public void setNoConnection(String noConnection) {
        // Nothing is checked here, so null or empty text is stored as given.
        this.mNoConnection = noConnection;
    }

    public void setNoMoreDataMsg(CharSequence msg) {
        // Null or empty text is ignored and the previous message is kept.
        if (TextUtils.isEmpty(msg)){
            return;
        }

        mNoMoreDataMsg = msg;
    }
}
