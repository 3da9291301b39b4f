/*
 * Footer row for a pull-to-load list that shows the load-more hint, a loading animation and the
 * no-more or no-connection message. Each state handler sets the container's visibility, the
 * loading image and the hint text, and onStateChanged hides the container first so a handler must
 * show it again. Colours come from the skin or plain resources depending on the night-mode flag,
 * and applyColors reapplies them whenever an override or that flag changes. The two message fields
 * start from string resources and callers can replace them.
 */
package com.vivo.vreader.novel.widget.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.TextStyleUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.utils.SkinColorFilters;
import com.vivo.vreader.common.utils.NetworkUtilities;

public class FooterLoadingLayout extends LoadingLayout {

    private static final String TAG = "FooterLoadingLayout";

    public TextView hintTextView;
    public View footerContainer;
    public ImageView loadingGif;

    /**
     * Shown when the network is down. initViews loads the default from a resource.
     */
    public String noConnectionMsg = "";
    /**
     * Shown when there is nothing more to load and the network is up. Empty values passed to
     * setNoMoreDataMsg are ignored, so the resource default set in initViews stays.
     */
    public CharSequence noMoreMsg = "";

    public boolean textTypefaceEnabled = true;
    /**
     * Inverse of the needNightMode flag. When true, resolveColor reads plain resources instead of
     * skin colours.
     */
    public boolean nightModeDisabled;
    /**
     * Resource id for the container background, or -1 to use the default footer background colour.
     */
    public int containerBgColorOverride = -1;
    /**
     * Resource id for the hint text colour, or -1 to use the default footer text colour.
     * applyColors looks it up through SkinHelper.getColor, so it is an id, not a packed colour.
     */
    public int hintTextColorOverride = -1;

    public NoDataClickListener clickListener;
    public interface NoDataClickListener {
        void onClick();
    }

    public FooterLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public void onPullRange(int range) {

    }

    /**
     * Inflates with no parent and keeps the root as footerContainer, so the visibility and
     * background changes below act on the whole inflated row.
     */
    @Override
    public View createView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pull_to_load_footer, null);
        footerContainer = view;
        footerContainer.setBackgroundColor(resolveColor(R.color.news_footer_loading_bg_color));
        return view;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {

    }

    @Override
    public void setMessage(String msg) {

    }

    @Override
    public void setNeedBrandConfig(boolean needBrandConfig) {
        VivoLog.debug(TAG, "mNeedBrandConfig = " + needBrandConfig);
    }

    @Override
    public void setNeedNightMode(boolean needNightMode) {
        // Stored inverted, then applyColors re-resolves both colours against the new setting.
        nightModeDisabled = !needNightMode;
        applyColors();
    }

    @Override
    public void setNeedTextTypeface(boolean needTextTypeface) {
        VivoLog.debug(TAG, "mNeedTextTypeface = " + needTextTypeface);
        textTypefaceEnabled = needTextTypeface;
    }

    public void setClickListener(NoDataClickListener listener) {
        clickListener = listener;
    }

    public void setNoConnection(String noConnectionMsg) {
        this.noConnectionMsg = noConnectionMsg;
    }

    public void setHintTextColor(int color) {
        hintTextColorOverride = color;
        applyColors();
    }

    public void setCustomContainerBgColor(int color) {
        containerBgColorOverride = color;
        applyColors();
    }

    public void setNoMoreDataMsg(CharSequence msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        noMoreMsg = msg;
    }

    /**
     * Hides the loading image and picks the message by connectivity, checked against the ad SDK's
     * core context. The connected case shows noMoreMsg and the offline case shows noConnectionMsg.
     */
    @Override
    public void showNoMore() {
        footerContainer.setVisibility(VISIBLE);
        loadingGif.setVisibility(GONE);
        TextStyleUtils.applyTypeface(hintTextView, textTypefaceEnabled);
        Context ctx = AdSdkUtils.getCoreContext();
        hintTextView.setText(NetworkUtilities.isNetworkAvailable(ctx) ? noMoreMsg : noConnectionMsg);
    }

    @Override
    public void onPullToRefresh() {
        footerContainer.setVisibility(VISIBLE);
        TextStyleUtils.applyTypeface(hintTextView, textTypefaceEnabled);
        hintTextView.setText(R.string.pull_to_refresh_header_hint_normal2);
    }

    /**
     * Uses the measured height of the content view. If that view is missing it falls back to 40dp,
     * for example 120 px at density 3.0.
     */
    @Override
    public int getContentSize() {
        View view = findViewById(R.id.pull_to_load_footer_content);
        if (view != null) {
            return view.getHeight();
        }
        return (int) (getResources().getDisplayMetrics().density * 40.0f);
    }

    @Override
    public void onRefreshing() {
        footerContainer.setVisibility(VISIBLE);
        loadingGif.setVisibility(VISIBLE);
        TextStyleUtils.applyTypeface(hintTextView, textTypefaceEnabled);
        hintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    public void onReleaseToRefresh() {
        footerContainer.setVisibility(VISIBLE);
        TextStyleUtils.applyTypeface(hintTextView, textTypefaceEnabled);
        hintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    /**
     * Offline, the footer stays visible with the no-connection text and no animation. Online, it
     * is hidden, with the loading text already in place for the next time it is shown.
     */
    @Override
    public void onReset() {
        VivoLog.debug(TAG, "onReset");
        boolean connected = NetworkUtilities.isNetworkAvailable(getContext());
        TextStyleUtils.applyTypeface(hintTextView, textTypefaceEnabled);
        if (!connected) {
            footerContainer.setVisibility(VISIBLE);
            loadingGif.setVisibility(GONE);
            hintTextView.setText(noConnectionMsg);
        } else {
            hintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
            footerContainer.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onStateChanged(State curState, State oldState) {
        // Hiding first gives every state a hidden baseline. The pull, release, refreshing and
        // no-more handlers show the container again, and onReset does so only when offline.
        footerContainer.setVisibility(INVISIBLE);
        super.onStateChanged(curState, oldState);
    }

    // Skin colors are used unless night mode handling has been turned off
    public final int resolveColor(int colorRes) {
        return nightModeDisabled ? getResources().getColor(colorRes) : SkinHelper.getColor(colorRes);
    }

    /**
     * Binds the hint and loading views and loads both default messages before
     * setState(State.RESET), because the reset handler may show noConnectionMsg. Clicks on the
     * hint go to a FooterClickListener that holds this layout.
     */
    public final void initViews() {
        hintTextView = findViewById(R.id.pull_to_load_footer_hint_textview);
        hintTextView.setOnClickListener(new FooterClickListener(this));
        loadingGif = findViewById(R.id.footer_news_refresh_gif);

        noMoreMsg = getContext().getResources().getString(R.string.pushmsg_center_no_more_msg);
        noConnectionMsg = getContext().getResources().getString(R.string.pull_to_refresh_network_error);
        setState(State.RESET);
    }

    /**
     * An override of -1 means unset. With hint override R.color.x the text uses the skin colour
     * for x whatever the night-mode flag is, while the background override still goes through
     * resolveColor. The loading image gets the current skin image filter each time.
     */
    public void applyColors() {
        TextView textView = hintTextView;
        int textColor = hintTextColorOverride;
        int color;
        if (textColor != -1) {
            color = SkinHelper.getColor(textColor);
        } else {
            color = resolveColor(R.color.news_footer_loading_text_color);
        }
        textView.setTextColor(color);
        View containerView = footerContainer;
        int containerColor = containerBgColorOverride;
        if (containerColor == -1) {
            containerColor = R.color.news_footer_loading_bg_color;
        }
        containerView.setBackgroundColor(resolveColor(containerColor));
        SkinColorFilters.applyCurrentImageFilter(loadingGif);
    }

    public void setFooterBackground(Drawable drawable) {
        footerContainer.setBackground(drawable);
    }

    /**
     * Size is in dip units, so 14 becomes 14 × density px.
     */
    public void setNoMoreTextSize(float size) {
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
