/*
 * A single-tap dislike bubble placed to the left of an anchor view. Tapping anywhere in it
 * dismisses it and submits a dislike with a null reason list. The constructor inflates the layout,
 * wraps it in a BrowserPopUpWindow and registers on the default EventBus. Four subscribed events
 * dismiss it, and onDismiss unregisters it and clears the anchor tag that DislikeUtils uses to
 * block a second popup.
 */
package com.vivo.adsdk.view.dislike;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.adsdk.view.dislike.events.ImmersiveVideoAutoScrollEvent;
import com.vivo.adsdk.view.dislike.events.NewsFragmentPauseEvent;
import com.vivo.adsdk.view.dislike.events.OnConfigurationChangedEvent;
import com.vivo.adsdk.view.dislike.events.TabChangedEvent;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 默认的广告dislike popup <br/>
 *
 */
public class NewsDislikePopupDefault implements View.OnClickListener, PopupWindow.OnDismissListener {
	public final View mAnchor;
	public final boolean mNeedNightMode;
	public final INewsDislikePopupListener mListener;

	public final PopupWindow mPopupWindow;
	public final ViewGroup mRootView;
	public final ViewGroup mBubble;
	public final ImageView mIcon;
	public final TextView mHint;

	/**
	 * Used for vertical centering. It starts as the anchor's current height and can be overridden
	 * before show.
	 */
	public int mAnchorHeight;
	/**
	 * When set, show uses this position instead of reading the anchor's window location.
	 */
	public int[] mAnchorLocation;
	public boolean mIsFullScreen = false;

	public NewsDislikePopupDefault(View anchor, boolean needNightMode,
			INewsDislikePopupListener listener, boolean isFullScreen) {
		mAnchor = anchor;
		mNeedNightMode = needNightMode;
		mListener = listener;
		mIsFullScreen = isFullScreen;

		mRootView = (ViewGroup) LayoutInflater.from(anchor.getContext())
				.inflate(R.layout.novel_dislike_default_popup, null);

		mBubble = (ViewGroup) mRootView.findViewById(R.id.bubble);
		mIcon = (ImageView) mRootView.findViewById(R.id.icon);
		mHint = (TextView) mRootView.findViewById(R.id.hint);

		loadSkinResources();
		mPopupWindow = new BrowserPopUpWindow(mRootView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		mRootView.setOnClickListener(this);
		mPopupWindow.setOnDismissListener(this);
		// The check avoids registering twice; onDismiss unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		mAnchorHeight = mAnchor.getHeight();
	}

	private void loadSkinResources() {
		// Skin resources are applied only in night mode; otherwise the inflated layout's own
		// styling remains.
		if (mNeedNightMode) {
			mBubble.setBackground(SkinResourceUtils.getDrawable(R.drawable.news_dislike_bubble));
			mIcon.setImageDrawable(SkinResourceUtils.getDrawable(R.drawable.news_dislike_recycle));
			mHint.setTextColor(SkinResourceUtils.getColor(R.color.news_dislike_bubble_text_color));
		}
	}

	@Override
	public void onClick(View v) {
		mPopupWindow.dismiss();
		if (mListener != null) {
			// A null list signals a dislike with no specific reason.
			mListener.onSubmitDislike(null);
		}
	}

	@Override
	public void onDismiss() {
		// Clearing the tag lets DislikeUtils open a popup for this anchor again.
		mAnchor.setTag(R.id.tag_dislike_popup_showing, null);
		EventBus.getDefault().unregister(this);
	}

	public void setAnchorHeight(int height) {
		mAnchorHeight = height;
	}

	public void setAnchorLocation(int[] anchorLocation) {
		mAnchorLocation = anchorLocation;
	}

	public void show() {
		int[] anchorLocation = new int[2];
		if (mAnchorLocation == null) {
			mAnchor.getLocationInWindow(anchorLocation);
		} else {
			anchorLocation = mAnchorLocation;
		}
		// Measuring with unspecified specs gives the bubble's natural size, which the offsets
		// below need before it is on screen.
		mRootView.measure(0, 0);
		// The popup is shown unfocusable first and the immersive flags are put on its content
		// view. Focus is then restored through update(), so the popup appears without leaving
		// full-screen mode.
		if (mIsFullScreen) {
			mPopupWindow.setFocusable(false);
			mPopupWindow.showAtLocation(mAnchor, Gravity.START| Gravity.TOP, anchorLocation[0]  - mRootView.getMeasuredWidth() ,
					anchorLocation[1]  + mAnchorHeight/2 -  mRootView.getMeasuredHeight() /2);
			mPopupWindow.getContentView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
					View.SYSTEM_UI_FLAG_FULLSCREEN |
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			mPopupWindow.setFocusable(true);
			mPopupWindow.update();
		} else {
			// x places the bubble's right edge at the anchor's left edge, and y centers it on the
			// anchor. For example, an anchor at (500, 300) with height 40 and a 200x60 bubble
			// gives x = 300 and y = 300 + 20 - 30 = 290.
			mPopupWindow.showAtLocation(mAnchor, Gravity.START| Gravity.TOP, anchorLocation[0]  - mRootView.getMeasuredWidth() ,
					anchorLocation[1]  + mAnchorHeight/2 -  mRootView.getMeasuredHeight() /2);
		}
	}

	/**
	 * Delivered on the main thread, where the popup can be dismissed directly; each of these
	 * events closes it.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(NewsFragmentPauseEvent event) {
		mPopupWindow.dismiss();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(OnConfigurationChangedEvent event) {
		mPopupWindow.dismiss();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(TabChangedEvent event) {
		mPopupWindow.dismiss();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(ImmersiveVideoAutoScrollEvent event) {
		mPopupWindow.dismiss();
	}
}
