/*
 * Header row for pull-to-refresh that shows a rotating arrow, a hint, a progress bar and a result
 * tip once data returns. onStateChanged first resets the arrow, progress bar and hint to a common
 * baseline, and then each state handler adjusts them. The arrow flips to -180° when the pull
 * reaches the release point and turns back when the pull drops below it again. Skin colours and
 * drawables are applied once, in initViews.
 */
package com.vivo.vreader.novel.widget.pulltorefresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.utils.SkinColorFilters;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.config.BrowserSettings;

public class HeaderLoadingLayout extends LoadingLayout {

    private static final String TAG = "HeaderLoadingLayout";

    /**
     * Inflated subviews, bound in initViews. Every state handler uses them, so they must exist
     * before any state change.
     */
    public RelativeLayout contentLayout;
    public ImageView arrowImage;
    public TextView hintTextView;
    public ProgressBar progressBar;
    public TextView successTipText;
    public Animation pullArrowAnimation;
    public Animation resetArrowAnimation;
    public View dividerView;

    public HeaderLoadingLayout(Context context) {
        super(context, null);
        initViews();
    }

    public HeaderLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public void onPullRange(int range) {
        VivoLog.debug(TAG, "onPullRange ,length is = " + range);
    }

    @Override
    public View createView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pull_to_refresh_header, null);
        return view;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {

    }

    /**
     * Online with a non-empty count, the tip is the first fragment, then msg, then the second
     * fragment. Online with an empty or null count, a single fixed string is used. Offline, the
     * network-error string is used whatever msg is.
     */
    @Override
    public void setMessage(String msg) {
        Resources resources = getResources();
        if (NetworkUtilities.isNetworkAvailable(getContext())) {
            if (!TextUtils.isEmpty(msg)) {
                String str = resources.getString(R.string.update_count_message_1)
                        + msg
                        + resources.getString(R.string.update_count_message_2);
                successTipText.setText(str);
            } else {
                String str = resources.getString(R.string.update_count_message_3);
                successTipText.setText(str);
            }
        } else {
            String str = resources.getString(R.string.pull_to_refresh_network_error);
            successTipText.setText(str);
        }
    }

    @Override
    public void onBackHome() {

    }

    /**
     * Swaps the pull content for the result tip. The tip's background is chosen from the browser's
     * night-mode setting, not from the skin helper.
     */
    @Override
    public void onDataReturn() {
        VivoLog.info(TAG, "onDataReturn");
        successTipText.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (BrowserSettings.getInstance().isNightMode()) {
            successTipText.setBackgroundResource(R.color.news_header_result_bg_color_n);
        } else {
            successTipText.setBackgroundResource(R.color.news_header_result_bg_color);
        }
    }

    /**
     * Plays the reverse arrow rotation only when the previous state was RELEASE_TO_REFRESH. Coming
     * from any other state the arrow is already pointing down.
     */
    @Override
    public void onPullToRefresh() {
        successTipText.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        arrowImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        VivoLog.info(TAG, "onPullToRefresh");
        if (State.RELEASE_TO_REFRESH == getPreState()) {
            arrowImage.clearAnimation();
            arrowImage.startAnimation(resetArrowAnimation);
        }
        hintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    /**
     * Returns the content height, which is 0 before layout. If the content view was never found it
     * falls back to 60dp, for example 180 px at density 3.0.
     */
    @Override
    public int getContentSize() {
        if (contentLayout != null) {
            return contentLayout.getHeight();
        }
        return (int) (getResources().getDisplayMetrics().density * 60.0f);
    }

    /**
     * The arrow is made INVISIBLE rather than GONE, so it keeps its space while the progress bar
     * runs. The loading text is set even though the hint is hidden.
     */
    @Override
    public void onRefreshing() {
        VivoLog.info(TAG, "onRefreshing");
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        hintTextView.setVisibility(View.GONE);
        hintTextView.setText(R.string.pull_to_refresh_header_hint_loading);
    }

    @Override
    public void onReleaseToRefresh() {
        VivoLog.info(TAG, "onReleaseToRefresh");
        arrowImage.clearAnimation();
        arrowImage.startAnimation(pullArrowAnimation);
        hintTextView.setText(R.string.pull_to_refresh_header_hint_ready);
    }

    @Override
    public void onReset() {
        VivoLog.info(TAG, "onReset");
        arrowImage.clearAnimation();
        hintTextView.setText(R.string.pull_to_refresh_header_hint_normal);
    }

    /**
     * Restores the shared baseline before the base class dispatches to the state handler, so
     * onRefreshing and onDataReturn undo it only for their own state.
     */
    @Override
    public void onStateChanged(State curState, State oldState) {
        arrowImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintTextView.setVisibility(View.VISIBLE);
        super.onStateChanged(curState, oldState);
    }

    /**
     * Binds the subviews and applies skin colours and the arrow drawable. The progress bar's
     * indeterminate drawable must be a RotateDrawable or the cast throws; the skin filter is
     * applied to the drawable inside it. Both arrow animations use pivot type 1, relative to self,
     * at 0.5, so they rotate about the arrow's centre. They last 200 ms and keep their end angle
     * through setFillAfter.
     */
    public final void initViews() {
        contentLayout = findViewById(R.id.pull_to_refresh_header_content);
        arrowImage = findViewById(R.id.pull_to_refresh_header_arrow);
        hintTextView = findViewById(R.id.pull_to_refresh_header_hint_textview);
        progressBar = findViewById(R.id.pull_to_refresh_header_progressbar);
        successTipText = findViewById(R.id.pull_sucess_tip);
        dividerView = findViewById(R.id.search_list_divider);
        contentLayout.setBackgroundColor(SkinHelper.getColor(R.color.news_header_loading_bg_color));
        hintTextView.setTextColor(SkinHelper.getColor(R.color.news_header_loading_text_color_1));
        successTipText.setTextColor(SkinHelper.getColor(R.color.news_header_loading_text_color));
        dividerView.setBackgroundColor(SkinHelper.getColor(R.color.global_line_color));
        arrowImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.xsearch_msg_pull_arrow_down));
        Drawable pbDrawable = (
                (RotateDrawable) progressBar.getIndeterminateDrawable()
        ).getDrawable();
        SkinColorFilters.applyDrawableFilter(pbDrawable);
        pullArrowAnimation = new RotateAnimation(0.0f, -180.0f, 1, 0.5f, 1, 0.5f);
        pullArrowAnimation.setDuration(200);
        pullArrowAnimation.setFillAfter(true);
        resetArrowAnimation = new RotateAnimation(-180.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        resetArrowAnimation.setDuration(200);
        resetArrowAnimation.setFillAfter(true);
    }
}
