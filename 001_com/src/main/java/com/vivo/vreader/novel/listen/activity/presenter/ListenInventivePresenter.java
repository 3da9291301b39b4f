/*
 * Manages the free-listening time limit on the listen screen: it shows the remaining time as
 * hh:mm:ss, colours it by how close it is to zero, and offers an incentive video ad that grants
 * extra minutes. bindData applies the ad config, pushes the free and award minutes into the shared
 * ListenTimerManager, registers for its timer callbacks, and then either resumes playback or opens
 * the time dialog. After that, onTick, onIncentiveResult and onListenFinished drive the time text,
 * the ad prefetch and the dialog. onDestroy unregisters and dismisses. initViews must run before
 * bindData, which writes to the views it finds.
 */
package com.vivo.vreader.novel.listen.activity.presenter;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.guide.addshelf.AddShelfFloatViewPresenter;
import com.vivo.vreader.novel.listen.activity.ListenPresenterCallback;
import com.vivo.vreader.novel.listen.activity.model.ListenAdManager;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.listen.manager.ListenTimerManager;
import com.vivo.vreader.novel.reader.ad.model.AdCallbacks;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.ListeningStimulateAdConfig;

/**
 * 听书时长激励
 */

public class ListenInventivePresenter extends PrimaryPresenter
		implements ListenTimerManager.ListenTimerListener, View.OnClickListener {

	public ListenBookInfo bookInfo;

	public TextView inventiveButton;
	public TextView timeNumText;

	/**
	 * Filled by InventiveAdCallback during the onTick prefetch; requestInventiveAd shows it and
	 * clears it when a book is bound, and onTick prefetches only while it is null.
	 */
	public AdObject ad;
	/**
	 * True from an on-demand ad request until its onAdReady or onFailed; repeated clicks in
	 * between return early.
	 */
	public boolean requesting;
	/**
	 * Whether playback was running when the ad was requested; onIncentiveResult reads it to decide
	 * whether to resume after a failed award.
	 */
	public boolean freeListening;
	/**
	 * Records which dialog was shown last, time-over or free-time grant; onClick uses it to choose
	 * the report for the play-video button.
	 */
	public boolean timeOver;
	/**
	 * Stays empty until a bound book has a non-empty id; used only in reports and never passed to
	 * the ad handler.
	 */
	public String bookId = "";

	/** 激励视频时长 */
	public int adTime = 30;
	/** 激励广告奖励时间 */
	public int awardTime = 60;
	/** 免费听书时长-默认15min */
	public int freeTime = 15;
	/** ms-剩余多少时间时警告：默认1min */
	public int warnTimeMs = 60 * 1000;
	/** true-有听书服务；false-没有听书服务；*/
	public boolean hasListenService;

	// 时长不足弹窗
	public AlertDialog dialog;
	/**
	 * These dialog views stay null until the first showInventiveDialog inflates them;
	 * updateTimeText and updateTimeColor touch them only while isDialogShowing is true.
	 */
	public View dialogView;
	public ViewGroup backgroundLayout;
	public ViewGroup headerLayout;
	public TextView titleText;
	public TextView leftTimeText;
	public TextView canAddText;
	public TextView hourText;
	public TextView divider1Text;
	public TextView minuteText;
	public TextView divider2Text;
	public TextView secondText;
	public TextView playVideoButton;
	public TextView closeButton;

	public interface ListenStateListener {}
	/**
	 * Cast to ListenPresenterCallback in onTick; any other implementation would throw
	 * ClassCastException there.
	 */
	public ListenStateListener listener;

	public ListenInventivePresenter(View view) {
		super(view);
		// Read once here. bindData relies on this snapshot, while syncListenState checks
		// listenService again each time it runs.
		hasListenService = 
			(ListenManager.getInstance().listenService != null);
	}

	@Override
	public void bindData(Object data) {
		// 设置书籍信息
		if (data instanceof ListenBookInfo) {
			bookInfo = (ListenBookInfo) data;
			if (bookInfo.book != null
					&& !TextUtils.isEmpty(bookInfo.book.bookId)) {
				bookId = bookInfo.book.bookId;
			}
		}

		// 获取激励广告配置
		ListeningStimulateAdConfig config = AdConfigModel.getInstance(1).listeningStimulateConfig;
		// Only positive config values replace the defaults. The warn time comes in minutes, so a
		// value of 2 becomes 120000 ms.
		if (null != config) {
			if (config.getFreeTime() > 0) {
				freeTime = config.getFreeTime();
			}
			if (config.getAwardTime() > 0) {
				awardTime = config.getAwardTime();
			}
			if (config.getWarnTime() > 0) {
				warnTimeMs = config.getWarnTime() * 60 * 1000;
			}
		}
		inventiveButton.setText(context.getString(R.string.release_free_time, awardTime));

		ListenTimerManager timerManager = ListenTimerManager.getInstance();
		// The timer is a singleton, so whichever presenter was bound last sets these minutes for
		// every listener.
		timerManager.freeMinutes = freeTime;
		timerManager.incentiveMinutes = awardTime;
		ListenTimerManager listenerOwner = ListenTimerManager.getInstance();
		// The contains check stops repeated bindData calls from registering twice, which would
		// make every timer callback run twice.
		if (!listenerOwner.listeners.contains(this)) {
			listenerOwner.listeners.add(this);
		}

		// 获取激励视频时长
		adTime = CashTaskManager.getInstance().stimulateVideoTime;

		// 刷新时长文本
		String[] times = formatTime(ListenTimerManager.getInstance().leftListenTime);
		timeNumText.setText(times[0] + ":" + times[1] + ":" + times[2]);
		updateTimeColor();

		// 上报
		CashTaskUtils.reportNovelSwitchAction(bookId, false);

		// A blacklisted user gets no time UI and no dialog; playback only resumes.
		if (ListenTimerManager.getInstance().blackListed) {
			// 黑名单隐藏UI
			view.setVisibility(View.GONE);
			// 有听书服务时继续听书
			if (hasListenService) {
				ListenManager.getInstance().resume();
			}
		} else {
			// 隔天赠送免费时长-显示“已赠送免费时长”弹窗
			boolean granted =
					ListenTimerManager.getInstance().grantFreeTimeIfNewDay();
			// Refreshed after the grant, because the grant can change leftListenTime.
			updateTimeText(ListenTimerManager.getInstance().leftListenTime);

			// 场景1-已赠送或剩余时间大于0
			if (granted || 0 < ListenTimerManager.getInstance().leftListenTime) {
				// 有听书服务启动听书
				if (hasListenService) {
					ListenManager.getInstance().resume();
				}
				// 免费弹窗
				if (granted) {
					showInventiveDialog(false);
				}
			}

			// 场景2-剩余时间为0
			else {
				showInventiveDialog(true);
			}
		}
	}

	@Override
	public void initViews(View view) {
		timeNumText = this.view.findViewById(R.id.tv_time_num);

		inventiveButton = this.view.findViewById(R.id.btn_inventive);
		inventiveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// 激励按钮
		if (id == R.id.btn_inventive) {
			// 请求广告
			requestInventiveAd();
			// 上报
			CashTaskUtils.reportNovelSwitchAction(bookId, true);
		}
		// 弹窗-关闭按钮
		else if (id == R.id.btn_close) {
			if (isDialogShowing()) {
				dialog.dismiss();
			}
		}
		// 弹窗-领取时长按钮
		else if (id == R.id.btn_play_video) {
			// Dismissed before requesting, and the report follows timeOver from the dialog that
			// was just closed.
			if (isDialogShowing()) {
				dialog.dismiss();
			}
			// 请求广告
			requestInventiveAd();
			// 上报
			if (timeOver) {
				CashTaskUtils.reportNovelReadAction(bookId, true);
			} else {
				CashTaskUtils.reportNovelShelfAction(bookId, true);
			}
		}
	}

	@Override
	public void onDestroy() {
		// 取消监听
		ListenTimerManager.getInstance().listeners.remove(this);
		// 关闭弹窗
		if (isDialogShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void refreshSkin() {
	}

	//////////////////////////////////////////////////////////////////////////
	// ListenTimerManager.ListenTimerListener
	//////////////////////////////////////////////////////////////////////////

	@Override
	public void onIncentiveResult(boolean result, long leftTime) {
		// 激励广告获取时长成功：更新剩余时间
		if (result) {
			ToastUtils.showToast(
					context.getString(R.string.give_listen_time, awardTime));
			updateTimeText(leftTime);

			// 同步服务状态
			syncListenState();
		}
		// 激励广告获取时长失败：点击前在播放的，恢复播放
		else if (freeListening) {
			// Applies only if playback was running at click time: resume when it is now stopped
			// and either ads are suppressed or time remains.
			if (!ListenManager.getInstance().playing) {
				if (ListenTimerManager.getInstance().isAdSuppressed() || !ListenTimerManager.getInstance().isTimeUp()) {
					ListenManager.getInstance().resume(null);
				}
			}
		}
	}

	@Override
	public void onTick(long leftTimeMs) {
		// 悬浮窗口：调用加入书架悬浮窗判定代码
		if (null != listener) {
			// The floating add-to-shelf check runs on every tick; showIfEligible decides for
			// itself whether to appear.
			AddShelfFloatViewPresenter addShelfFloatViewPresenter = ((ListenPresenterCallback) listener).activity.addShelfGuideView;
			if (null != addShelfFloatViewPresenter) {
				addShelfFloatViewPresenter.showIfEligible();
			}
		}

		// 剩余时长不足10秒且没有缓存的广告时，预拉激励广告
		if (leftTimeMs <= 10 * 1000 && !ListenTimerManager.getInstance().isAdSuppressed() && null == ad) {
			ListenAdManager.AdTypes.typeOne.requestIncentiveAd(new InventiveAdCallback(this));
		}

		// 更新剩余时间
		updateTimeText(leftTimeMs);
	}

	@Override
	public void onListenFinished() {
		// 刷新听书状态
		updateTimeText(0);

		// The dialog opens on the main-thread handler 100 ms after the time text is zeroed.
		ThreadManager.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				showInventiveDialog(true);
			}
		}, 100);
	}

	/**
	 * 更新剩余时长显示：时间格式00:00:00
	 */
	public final void updateTimeText(long leftTime) {
		String[] times;
		// 剩余时长归0时显示00:00:00
		if (leftTime <= 0) {
			times = new String[] { "00", "00", "00" };
		} else {
			times = formatTime(leftTime);
		}
		// The dialog digits are written only while the dialog is visible; the time text on the
		// screen is always updated.
		if (isDialogShowing()) {
			hourText.setText(times[0]);
			minuteText.setText(times[1]);
			secondText.setText(times[2]);
		}

		updateTimeColor();

		timeNumText.setText(times[0] + ":" + times[1] + ":" + times[2]);
	}

	/**
	 * 根据免费时长剩余场景更新控件颜色
	 */
	public final void updateTimeColor() {
		// 文字颜色随剩余时长变化
		boolean isNight = SkinState.isNightMode();
		// In night mode colours come from the skin context's resources; otherwise they come from
		// the presenter's own context.
		Resources res = (isNight ? SkinHelper.skinContext : context).getResources();
		// Uses the manager's current time, not the value passed to updateTimeText, so the colour
		// follows the timer state even if the two differ.
		long leftTime = ListenTimerManager.getInstance().leftListenTime;
		int dialogTimeColorId = R.color.novel_text_main;
		int timeColorId = R.color.novel_text_white;
		// 剩余时长为0-听书结束
		if (leftTime <= 0) {
			dialogTimeColorId = R.color.listen_dialog_time_over;
			timeColorId = R.color.listen_time_over;
		}
		// 剩余时长小于警告时长-即将听书结束
		else if (leftTime < warnTimeMs) {
			dialogTimeColorId = R.color.listen_dialog_time_warn;
			timeColorId = R.color.listen_time_warn;
		}

		timeNumText.setTextColor(res.getColor(timeColorId));
		if (isDialogShowing()) {
			hourText.setTextColor(res.getColor(dialogTimeColorId));
			minuteText.setTextColor(res.getColor(dialogTimeColorId));
			secondText.setTextColor(res.getColor(dialogTimeColorId));
		}
	}

	/**
	 * 显示激励弹窗
	 */
	public void showInventiveDialog(boolean timeOver) {
		// 弹窗无法显示
		if (!AdSdkUtils.isContextAlive(context)) {
			return;
		}

		// 时长耗尽时若正在播放，则不显示弹窗; nor while time is left (a start calls it before playing)
		if (timeOver && (ListenManager.getInstance().playing || !ListenTimerManager.getInstance().isTimeUp())) {
			return;
		}
		this.timeOver = timeOver;

		// 弹窗UI初始化。只初始化一次
		if (null == dialog) {
			dialogView = LayoutInflater.from(context)
					.inflate(R.layout.layout_listen_incentive_dialog, null, false);

			BrowserAlertDialog.BrowserAlertDialogBuilder standardDialogBuilder
					= new BrowserAlertDialog.BrowserAlertDialogBuilder(context);
			standardDialogBuilder.customView(dialogView);
			DialogRomAttribute dialogRomAttribute = new DialogRomAttribute();
			dialogRomAttribute.secondaryGravity = DialogRomAttribute.CustomGravity.CENTER;
			standardDialogBuilder.romAttribute(dialogRomAttribute);
			standardDialogBuilder.params.cancelable = true;

			dialog = standardDialogBuilder.create();
			backgroundLayout = dialogView.findViewById(R.id.ll_bg);

			headerLayout = dialogView.findViewById(R.id.ll_header);
			titleText = dialogView.findViewById(R.id.tv_title);
			leftTimeText = dialogView.findViewById(R.id.tv_left_time);

			divider1Text = dialogView.findViewById(R.id.tv_div1);
			divider2Text = dialogView.findViewById(R.id.tv_div2);

			hourText = dialogView.findViewById(R.id.tv_hour);
			minuteText = dialogView.findViewById(R.id.tv_minute);
			secondText = dialogView.findViewById(R.id.tv_second);

			canAddText = dialogView.findViewById(R.id.tv_can_add);

			playVideoButton = dialogView.findViewById(R.id.btn_play_video);
			closeButton = dialogView.findViewById(R.id.btn_close);

			ImageView headerImageView = dialogView.findViewById(R.id.iv_header);

			// Both buttons send their clicks to onClick, which tells them apart by view id.
			playVideoButton.setOnClickListener(this);
			closeButton.setOnClickListener(this);

			// 设置背景
			boolean isNight = SkinState.isNightMode();
			Resources res = (isNight ? SkinHelper.skinContext : context).getResources();
			backgroundLayout.setBackground(res.getDrawable(R.drawable.bg_listen_inventive));
			headerLayout.setBackground(res.getDrawable(R.drawable.bg_listen_inventive_header));
			titleText.setTextColor(res.getColor(R.color.novel_text_main));
			leftTimeText.setTextColor(res.getColor(R.color.novel_text_main));
			canAddText.setTextColor(res.getColor(R.color.novel_text_second));
			closeButton.setTextColor(res.getColor(R.color.novel_text_main));
			
			divider1Text.setTextColor(res.getColor(R.color.novel_text_second));
			divider2Text.setTextColor(res.getColor(R.color.novel_text_second));
			
			hourText.setBackground(res.getDrawable(R.drawable.bg_inventive_time));
			minuteText.setBackground(res.getDrawable(R.drawable.bg_inventive_time));
			secondText.setBackground(res.getDrawable(R.drawable.bg_inventive_time));

			// 时间颜色：刷新不同剩余时长对应的颜色
			updateTimeColor();
		}

		// Title
		// 听书结束的标题
		if (timeOver) {
			titleText.setText(R.string.listen_time_over);
			hourText.setText("00");
			minuteText.setText("00");
			secondText.setText("00");
		}
		// 赠送免费时长的标题
		else {
			titleText.setText(context.getString(R.string.hint_inventive_listen_time, freeTime));
		}
		// 添加时长按钮
		playVideoButton.setText(context.getString(R.string.release_free_time, awardTime));

		// 剩余时长
		String[] times = formatTime(ListenTimerManager.getInstance().leftListenTime);
		hourText.setText(times[0]);
		minuteText.setText(times[1]);
		secondText.setText(times[2]);

		// 时间颜色：刷新不同剩余时长对应的颜色
		updateTimeColor();

		// 弹窗显示与事件
		dialog.setOnDismissListener(NoOpDismissListener.INSTANCE);
		dialog.show();

		// 上报事件
		if (timeOver) {
			CashTaskUtils.reportNovelReadAction(bookId, false);
		} else {
			CashTaskUtils.reportNovelShelfAction(bookId, false);
		}
	}

	/**
	 * 时长转换为00:00:00格式
	 * @param time 时长(ms)
	 * @return 小时:分钟:秒
	 */
	public final String[] formatTime(long time) {
		// 60*60*1000
		long hour = time / (3600000);
		// 60*1000
		long minute = (time % (3600000)) / (60000);
		long second = (time % (60000)) / (1000);

		String[] clocks = new String[3];
		if (hour < 10) {
			clocks[0] = "0" + hour;
		} else {
			clocks[0] = String.valueOf(hour);
		}
		if (minute < 10) {
			clocks[1] = "0" + minute;
		} else {
			clocks[1] = String.valueOf(minute);
		}
		if (second < 10) {
			clocks[2] = "0" + second;
		} else {
			clocks[2] = String.valueOf(second);
		}

		return clocks;
	}

	/**
	 * 同步听书服务状态
	 */
	public final void syncListenState() {
		// 有听书服务：继续听书
		if (ListenManager.getInstance().listenService != null) {
			ListenManager.getInstance().resume();
		}
		// 无听书服务且未在播放：启动听书
		else if (!ListenManager.getInstance().playing) {
			ListenManager.getInstance().resume(null);
		}
	}

	/**
	 * 弹窗是否显示
	 */
	public final boolean isDialogShowing() {
		return (null != dialog && dialog.isShowing());
	}

	/**
	 * 请求激励广告
	 */
	public final void requestInventiveAd() {
		// 广告请求中不允许介入新请求
		if (requesting) {
			return;
		}

		// 无网络
		if (!NetworkUtilities.isNetworkConnected(context)) {
			ToastUtils.showToastResId(com.vivo.vreader.R.string.novel_net_error_hint);
			return;
		}

		// 记录点击时是否在播放
		freeListening = ListenManager.getInstance().playing;

		// 有激励广告的，则直接展示
		if (null != ad) {
			// The cached ad is consumed only when bookInfo and its book are set. Otherwise it stays
			// cached and nothing shows.
			if (null != bookInfo && null != bookInfo.book) {
				AdClickHandler.reportAdEvent(context, ad, adTime, bookInfo.book.bookId, 3, "");
				ad = null;
			}
			return;
		}

		// 请求激励广告
		requesting = true;
		ListenAdManager.AdTypes.typeOne.requestIncentiveAd(new AdCallbacks() {
			@Override
			public void onAdReady(AdObject ad) {
				// Clears any cached prefetch, resets requesting, and shows the ad just delivered
				// if a book is bound.
				ListenInventivePresenter.this.ad = null;
				requesting = false;
				// 展示广告
				if (null != bookInfo && null != bookInfo.book) {
					AdClickHandler.reportAdEvent(
							context, ad, adTime, bookInfo.book.bookId, 3, "");
				}
			}

			@Override
			public void onFailed() {
				requesting = false;

				// 刷新UI：广告加载失败
				ToastUtils.showToastResId(R.string.inventive_ad_failed);

				// 广告拉取失败，不影响免费听书
				ListenTimerManager.getInstance().setVideoPlaying(true);
				ListenTimerManager.getInstance().cancelTimer();

				// 同步服务状态
				syncListenState();
			}
		});

	}

}
