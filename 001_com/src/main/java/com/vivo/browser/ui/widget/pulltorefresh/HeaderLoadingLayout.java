/*
 * A header shown above a list during pull-to-refresh: an arrow that flips as the pull crosses the
 * release point, a spinner while refreshing, a hint text, and a result tip once data returns.
 * initViews runs from each constructor. It finds the child views, applies skin colors, and builds
 * two 200 ms rotations around the arrow's center: 0 to -180 degrees for release and back again for
 * reset, both keeping their end angle. onStateChanged shows the arrow and hint and hides the
 * progress bar before delegating to the superclass.
 */
package com.vivo.browser.ui.widget.pulltorefresh;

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

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.common.BrowserSettings;
import com.vivo.browser.common.support.R;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.app.skin.utils.SkinImageUtils;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

public class HeaderLoadingLayout  extends LoadingLayout {

	public RelativeLayout contentView;

	public ImageView arrowView;
	public ProgressBar progressBar;
	public TextView hintView;
	public TextView successTipView;
	public Animation releaseAnimation;
	public Animation resetAnimation;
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
	public View createLoadingView(Context context, AttributeSet attrs) {
		// Inflating with a null root means the layout's root layout attributes are not applied
		// here.
		View view =  LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		return view;
	}

	@Override
	public int getContentSize() {
		// Before contentView is found this falls back to 60dp, which is 120 px at density 2. Once
		// the view exists, its current height is used, even if that is 0.
		if (contentView != null) {
			return contentView.getHeight();
		}
		return (int) (getResources().getDisplayMetrics().density * 60);
	}

	@Override
	public void onStateChanged(ILoadingLayout.State curState, ILoadingLayout.State oldState) {
		arrowView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.VISIBLE);
		super.onStateChanged(curState, oldState);
	}

	@Override
	public void onReset() {

		LogUtils.info("HeaderLoadingLayout", "onReset");
		arrowView.clearAnimation();
		hintView.setText(R.string.pull_to_refresh_header_hint_normal);
	}

	@Override
	public void onPullRange(int pullLength) {
		LogUtils.info("HeaderLoadingLayout", "onPullRange ,length is = " + pullLength);
	}

	@Override
	public void onPulling() {
		successTipView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		arrowView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		LogUtils.info("HeaderLoadingLayout", "onPullToRefresh");
		// The arrow rotates back only when the previous state left it flipped. Coming from any
		// other state, it starts upright and no animation is needed.
		if (ILoadingLayout.State.RELEASE_TO_REFRESH == getPreState()) {
			arrowView.clearAnimation();
			arrowView.startAnimation(resetAnimation);
		}
		hintView.setText(R.string.pull_to_refresh_header_hint_normal);
	}

	@Override
	public void onRefreshing() {
		LogUtils.info("HeaderLoadingLayout", "onRefreshing");
		// Clearing the animation drops the held -180 degree angle before the arrow is hidden.
		arrowView.clearAnimation();
		arrowView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// The loading text is set even though the hint is hidden, so it is already in place when
		// the hint is shown again.
		hintView.setVisibility(View.GONE);
		hintView.setText(R.string.pull_to_refresh_header_hint_loading);
	}

	@Override
	public void onReleaseToRefresh() {
		LogUtils.info("HeaderLoadingLayout", "onReleaseToRefresh");
		arrowView.clearAnimation();
		arrowView.startAnimation(releaseAnimation);
		hintView.setText(R.string.pull_to_refresh_header_hint_ready);
	}

	@Override
	public void onDataReturn(){
		LogUtils.info("HeaderLoadingLayout", "onDataReturn");
		// The result tip replaces the pull content, and its background follows the browser's night
		// mode setting.
		successTipView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		arrowView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		if(BrowserSettings.sInstance.isNightMode()){
			successTipView.setBackgroundResource(R.color.news_header_result_bg_color_n);
		} else {
			successTipView.setBackgroundResource(R.color.news_header_result_bg_color);
		}
	}

	public final void initViews() {

		// The views must be found before applyTheme, which uses each of them.
		contentView = (RelativeLayout) findViewById(R.id.pull_to_refresh_header_content);
		arrowView = (ImageView) findViewById(R.id.pull_to_refresh_header_arrow);
		hintView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_header_progressbar);
		successTipView = (TextView) findViewById(R.id.pull_sucess_tip);
		dividerView = findViewById(R.id.search_list_divider);
		applyTheme();
		// 设置箭头动画

		releaseAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		releaseAnimation.setDuration(200);
		// fillAfter keeps the arrow at -180 degrees until clearAnimation runs in onReset,
		// onRefreshing or onPulling.
		releaseAnimation.setFillAfter(true);

		resetAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		resetAnimation.setDuration(200);
		resetAnimation.setFillAfter(true);
	}

	public void applyTheme() {
		contentView.setBackgroundColor(SkinResourceUtils.getColor(R.color.news_header_loading_bg_color));
		hintView.setTextColor(SkinResourceUtils.getColor(R.color.news_header_loading_text_color_1));
		successTipView.setTextColor(SkinResourceUtils.getColor(R.color.news_header_loading_text_color));
		dividerView.setBackgroundColor(SkinResourceUtils.getColor(R.color.global_line_color));
		arrowView.setImageDrawable(SkinResourceUtils.getDrawable(R.drawable.xsearch_msg_pull_arrow_down));
		// The spinner's indeterminate drawable is cast to RotateDrawable, and the skin filter goes
		// on the drawable it wraps.
		Drawable drawable = ((RotateDrawable) progressBar.getIndeterminateDrawable()).getDrawable();
		SkinImageUtils.applySkinFilterToDrawable(drawable);
	}

	@Override
	public void onBackHome() {
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
	}

	@Override
	public void setMessage(String msg) {
		Resources resource = getResources();
		// When offline, the network error is shown whatever msg holds. When online, an empty msg
		// gives the generic message. Otherwise msg sits between two string resources; for example,
		// "12" becomes prefix + "12" + suffix.
		if(AppContextProxy.isNetworkConnected(getContext())){
			if (TextUtils.isEmpty(msg)) {
				successTipView.setText(resource.getString(R.string.update_count_message_3));
			} else {
				String message = resource.getString(R.string.update_count_message_1) + msg + resource.getString(R.string.update_count_message_2);
				successTipView.setText(message);
			}
		} else {
			successTipView.setText(resource.getString(R.string.pull_to_refresh_network_error));
		}

	}

}
