/*
 * Opens the book reader and ties it to reading reports, the background notification and ad
 * reporting. The static startReader packs a ChapterInfo into intent extras, passes the cover
 * bitmap through a static field, seeds the book cache and may pre-request an announce ad. In the
 * new instance, isBookSourceValid copies the extras into fields, and createReaderModel and
 * createPresenter build the reader's model and presenter from those fields. While the activity
 * lives, a screen-state receiver and the app lifecycle callbacks show or remove a reading
 * notification, but only when no book is being listened to. onDestroy posts the collected ad
 * behaviours and detaches both listeners.
 */
package com.vivo.vreader.novel.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.SingleClassKt;
import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.BrowserAppLifecycleManager;
import com.vivo.vreader.novel.appback.DeepLinkBackUtil;
import com.vivo.vreader.novel.bean.ReadAndListenFunctionConfig;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AnnounceAdModel;
import com.vivo.vreader.novel.reader.model.ChapterBookItem;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.StoreBookModel;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.notification.controller.NotificationController;
import com.vivo.vreader.novel.reader.notification.manager.ReaderNotificationManager;
import com.vivo.vreader.novel.reader.presenter.NovelReaderPresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlView;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCManager;
import com.vivo.vreader.novel.readermode.ocpc.NovelOCPCReporter;
import com.vivo.vreader.novel.utils.IpUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 阅读器集成入口
 */
public class ReaderActivity extends ReaderBaseActivity implements BrowserAppLifecycleManager.AppLifecycleListener {
	private static final String TAG = "NOVEL_ReaderActivity";
	/**
	 * Acts only when ListenManager has no current book and the last activity was the reader.
	 * ACTION_SCREEN_ON is registered too, but it matches neither branch, so only lastAction
	 * changes.
	 */
	public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		public String lastAction = null;

		@Override
		public void onReceive(Context context, Intent intent) {
			lastAction = intent.getAction();
			if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
				if (ListenManager.getInstance().currentBook == null) {
					if (SingleClassKt.getVreaderLifeCycleManager().lastActivityWasReader) {
						// The notification manager is created lazily on the first screen-off or
						// background event and shared with onAppBackground.
						if (notificationManager == null) {
							ReaderNotificationManager manager = new ReaderNotificationManager();
							notificationManager = manager;
							Context appContext = manager.context = AdSdkUtils.getAppContext();
							manager.controller = new NotificationController(appContext);
						}
						// Returns early unless isNotificationShowing() reports true, so no
						// notification is posted from here otherwise.
						if (!notificationManager.isNotificationShowing()) {
							return;
						}
						// The userPresent flag limits this to one post per unlock. It is cleared
						// here and set again on ACTION_USER_PRESENT, so repeated screen-offs
						// without an unlock post nothing more.
						if (userPresent && presenter.getChapterInfo() != null) {
							userPresent = false;
							notificationManager.showNotification(
									presenter.getPageSettings().book.title, presenter.getPageSettings().book.cover,
									presenter.getChapterInfo().chapterTitle, bookId,  false);
						}
					}
				}
			} else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
				// The flag is set before the checks below, so the next screen-off can post even if
				// this branch returns early.
				userPresent = true;
				// This branch never creates the manager; it needs an earlier screen-off or
				// background event to have made one.
				if (notificationManager != null &&
						ListenManager.getInstance().currentBook == null) {
					if (SingleClassKt.getVreaderLifeCycleManager().lastActivityWasReader) {
						if (!notificationManager.isNotificationShowing()) {
							return;
						}
						if (presenter.getChapterInfo() != null) {
							notificationManager.showNotification(
									presenter.getPageSettings().book.title, presenter.getPageSettings().book.cover,
									presenter.getChapterInfo().chapterTitle, bookId, true);
						}
					}
				}
			}
		}
	};
	/**
	 * Starts true so that the first screen-off after launch can post the notification.
	 */
	public boolean userPresent = true;
	public String detailEnterFrom;
	public String bookId;
	public String launchSrc;
	public String recType;
	public int enterScene;
	public boolean openFromDetail;
	public int openFrom;
	public String adId;
	public Bitmap coverBitmap;
	/**
	 * Carries the cover bitmap from startReader to the new instance outside the intent.
	 * isBookSourceValid takes it and resets it to null, so a later launch cannot pick up a stale
	 * cover.
	 */
	public static Bitmap pendingCoverBitmap;
	public String readerTag;
	public boolean skipAnnounceAd;
	public boolean receiverRegistered2;
	public boolean showBotListen;
	public boolean autoListen;

	/**
	 * Returns false without launching when the context or chapter is null or the book id is empty;
	 * otherwise it returns true after the launch attempt.
	 */
	public static boolean startReader(Context context, ChapterInfo chapterInfo) {
		if (context == null || chapterInfo == null || TextUtils.isEmpty(chapterInfo.bookId)) {
			return false;
		}

		Intent intent = new Intent(context, ReaderActivity.class);
		intent.putExtra("extra_book_id", chapterInfo.bookId);
		intent.putExtra("extra_chapter_order", chapterInfo.chapterOrder);
		intent.putExtra("word_offset", chapterInfo.wordOffset);
		intent.putExtra("extra_chapter_id", chapterInfo.chapterId);
		intent.putExtra("reader_open_from", chapterInfo.openFrom);

		intent.putExtra("string_launch_src", chapterInfo.launchSrc);
		intent.putExtra("string_rec_type", chapterInfo.recType);
		intent.putExtra("string_detail_enter_from", chapterInfo.detailEnterFrom);
		intent.putExtra("extra_arithmetic_src", chapterInfo.arithmeticSrc);
		intent.putExtra("is_skip_detail_page", chapterInfo.isSkipDetailPage);
		// Several extras travel under keys that differ from their source fields. prevChapterId
		// goes as "request_id", nextChapterId as "from_position_topicname", wordCount as
		// "from_position", pageCount as "from_page" and columnCount as "line_num", and
		// isBookSourceValid reads them back under these keys.
		intent.putExtra("request_id", chapterInfo.prevChapterId);
		intent.putExtra("from_position_topicname", chapterInfo.nextChapterId);
		intent.putExtra("from_position", chapterInfo.wordCount);
		intent.putExtra("from_page", chapterInfo.pageCount);
		intent.putExtra("ad_id", chapterInfo.adId);

		intent.putExtra("line_num", chapterInfo.columnCount);
		intent.putExtra("enterScene", chapterInfo.enterScene);

		intent.putExtra("reader_tag", chapterInfo.readerTag);

		intent.putExtra("skip_announce_ad", chapterInfo.skipAnnounceAd);
		// 听书配置
		intent.putExtra("show_bot_listen", chapterInfo.showBotListen);
		intent.putExtra("auto_listen", chapterInfo.autoListen);

		BookInfoBean validBook = chapterInfo.bookInfo;
		// A valid BookInfoBean is put into StoreBookModel.bookCache under the book id, so the
		// reader can find the book details there.
		if (validBook != null && validBook.isValid()) { // 书籍详情直接注入缓存
			String cacheBookId = chapterInfo.bookId;
			BookInfoBean cacheBook = chapterInfo.bookInfo;
			if (!TextUtils.isEmpty(cacheBookId) && cacheBook != null) {
				StoreBookModel.bookCache.put(cacheBookId, cacheBook);
			}
		}
		// This is set before the activity starts, so the new instance can read it in
		// isBookSourceValid.
		pendingCoverBitmap = chapterInfo.coverBitmap;
		// 启动阅读器
		AdSdkUtils.startActivitySafely(context, intent);

		// 预请求插播广告
		if (!chapterInfo.skipAnnounceAd) {
			VivoLog.debug("NOVEL_AnnounceAdModel", "readerPreRequestAnnounceAd:");
			Math.random();
			new ArrayList<>();
			boolean requestAd = false;
			if (chapterInfo.skipAnnounceAd) {
				VivoLog.debug("NOVEL_AnnounceAdManager", " isShowAd() skipAnnounceAd");
			} else if (ReaderAdUtils.adEnabled) {
				ListenChapterInfo listenChapterInfo = ListenManager.getInstance().getCurrentChapter();
				if (listenChapterInfo != null && TextUtils.equals(chapterInfo.bookId, listenChapterInfo.getBookId())) {
					VivoLog.debug("NOVEL_AnnounceAdManager", " book is listening ");
				} else if (!NovelReaderUtils.canShowAnnouncePage()) {
					VivoLog.debug("NOVEL_AnnounceAdManager", " not satisfy config");
				} else {
					requestAd = true;
				}
			} else {
				VivoLog.debug("NOVEL_AnnounceAdManager", " addAd() isShowAd() = false");
			}
			if (requestAd) {
				AnnounceAdModel announceAdModel = AnnounceAdModel.InstanceHolder.INSTANCE;
				// The request is skipped when AnnounceAdModel already holds a valid ad, so
				// repeated launches do not stack requests.
				if (announceAdModel.getValidAd() == null) {
					VivoLog.debug("NOVEL_AnnounceAdModel",
							"readerPreRequestAnnounceAd: requestAd");
					announceAdModel.requestAd(chapterInfo.readerTag, null);
				}
			}
		}

		return true;
	}

	@Override
	public ReaderBookItem createReaderModel() {
		// Reads fields that isBookSourceValid fills from the intent, so it expects that method to
		// have run first. A missing chapter order arrives as -1 and a missing word offset as 0.
		int chapterOrder = getIntent().getIntExtra("extra_chapter_order", -1);
		int wordOffset = getIntent().getIntExtra("word_offset", 0);
		String chapterId = getIntent().getStringExtra("extra_chapter_id");
		String arithmeticSrc = getIntent().getStringExtra("extra_arithmetic_src");

		boolean isSkipDetailPage = getIntent().getBooleanExtra("is_skip_detail_page", false);
		ChapterBookItem readerBookItem = new ChapterBookItem();
		readerBookItem.requestId = requestId;
		readerBookItem.fromPositionTopicName = topicName;
		readerBookItem.fromPosition = fromPosition;
		readerBookItem.fromPage = fromPage;
		readerBookItem.bookId = bookId;
		readerBookItem.chapterOrder = chapterOrder;
		readerBookItem.wordOffset = wordOffset;
		readerBookItem.detailEnterFrom = detailEnterFrom;
		readerBookItem.chapterId = chapterId;
		readerBookItem.openFrom = String.valueOf(openFrom);
		readerBookItem.arithmeticSrc = arithmeticSrc;
		readerBookItem.isSkipDetailPage = isSkipDetailPage;
		readerBookItem.adId = adId;

		// unusedCounter holds the "line_num" extra, which startReader fills from
		// ChapterInfo.columnCount, and it is -1 when absent.
		readerBookItem.columnCount = unusedCounter;

		// The item always starts with an empty ShelfBook; nothing here fills in its title or
		// cover.
		ShelfBook validBook = new ShelfBook();
		readerBookItem.book = validBook;
		readerBookItem.readerTag = readerTag;

		readerBookItem.skipAnnounceAd = skipAnnounceAd;
		readerBookItem.cover = coverBitmap;
		readerBookItem.showBotListen = showBotListen;
		readerBookItem.autoListen = autoListen;
		return readerBookItem;
	}

	@Override
	public ReaderControlView createPresenter() {
		NovelReaderPresenter presenter = new NovelReaderPresenter(this);
		// Request params go to the presenter only when the reader was opened from the detail page
		// (openFrom 1), recType is "2", and the launch source and enter-from values are non-empty.
		// In every other case requestParams is left untouched.
		if (openFromDetail && !TextUtils.isEmpty(recType) && "2".equals(recType)
				&& !TextUtils.isEmpty(launchSrc) && !TextUtils.isEmpty(detailEnterFrom)) {
			HashMap<String, Object> params = new HashMap<>();
			params.put("is_open_from_detail_page", openFromDetail);
			params.put("string_launch_src", launchSrc);
			params.put("string_rec_type", recType);
			params.put("string_detail_enter_from", detailEnterFrom);
			presenter.requestParams = params;
		}

		return presenter;
	}

	@Override
	public boolean isBookSourceValid() {
		// Always returns true. Its work is to copy the launch extras into fields for
		// createReaderModel, createPresenter and the report methods.
		readerTag = getIntent().getStringExtra("reader_tag");
		requestId = getIntent().getStringExtra("request_id");
		// Null values become "" so that reportReadExit puts empty strings into the report map
		// rather than null.
		if (requestId == null) {
			requestId = "";
		}
		topicName = getIntent().getStringExtra("from_position_topicname");
		if (topicName == null) {
			topicName = "";
		}
		fromPosition = getIntent().getIntExtra("from_position", 0);
		fromPage = getIntent().getIntExtra("from_page", 0);
		bookId = getIntent().getStringExtra("extra_book_id");
		launchSrc = getIntent().getStringExtra("string_launch_src");
		recType = getIntent().getStringExtra("string_rec_type");
		detailEnterFrom = getIntent().getStringExtra("string_detail_enter_from");
		openFrom = getIntent().getIntExtra("reader_open_from", -1);
		// openFromDetail is only ever set to true here, never back to false.
		if (openFrom == 1) {
			openFromDetail = true;
		}

		adId = getIntent().getStringExtra("ad_id");

		unusedCounter = getIntent().getIntExtra("line_num", -1);
		enterScene = getIntent().getIntExtra("enterScene", 0);

		skipAnnounceAd = getIntent().getBooleanExtra("skip_announce_ad", false);

		// Takes the one-shot bitmap handed over by startReader and clears the static field.
		coverBitmap = pendingCoverBitmap;
		pendingCoverBitmap = null;
		// 听书
		ReadAndListenFunctionConfig readAndListenFunctionConfig = JsonUtils.fromJsonString(BookshelfSp.SP.getString("key_listen_config", null),
				ReadAndListenFunctionConfig.class);
		// The bottom listen entry shows if the intent asks for it or if the listen config stored
		// in BookshelfSp has its show switch on; a missing or unparsable config counts as off.
		showBotListen = getIntent().getBooleanExtra("show_bot_listen", false)
				|| (readAndListenFunctionConfig != null && readAndListenFunctionConfig.isReadAndListenFunctionShowSwitch());
		autoListen = getIntent().getBooleanExtra("auto_listen", false);
		return true;
	}

	@Override
	public void reportReadExit(String readType, long readDuration) {
		//  退出上报
		if (presenter == null) {
			return;
		}
		VivoLog.info(TAG, "exit type is " + readType + ", usetime is " + readDuration);
		// No exit event is sent when the presenter or its page settings are missing. A missing
		// chapter record only leaves "chapter" empty.
		ReaderBookItem readBookItem = presenter.getPageSettings();
		if (readBookItem == null) {
			// 没有数据的情况下，不上报退出事件
			return;
		}
		BookRecord currentRecord = presenter.getChapterInfo();
		String bookId = readBookItem.bookId;
		String open = readBookItem.detailEnterFrom;
		String argorith = readBookItem.arithmeticSrc;

		String chaptersReaded = "";
		if (currentRecord != null) {
			chaptersReaded = currentRecord.chapterTitle;
		}
		HashMap<String, String> paramers = DataAnalyticsMapUtil.get()
				.putString("duration", String.valueOf(readDuration))
				.putString("novel_id", bookId)
				.putString("chapter", chaptersReaded);
		if (!TextUtils.isEmpty("1")) {
			paramers.put("novel_charge_type", "1");
		}
		// "src" is added only for the information-detail entry. arithmetic_src is added only when
		// non-empty, while the four source fields read in isBookSourceValid are always sent.
		if ("open_from_information_novel_detail".equals(open)) {
			paramers.put("src","1");
		}
		paramers.put("novel_type","1"); // 固定传1
		if (!TextUtils.isEmpty(argorith)) {
			paramers.put("arithmetic_src", argorith);
		}
		paramers.put("request_id", requestId);
		paramers.put("from_position_topicname", topicName);
		paramers.put("from_position", String.valueOf(fromPosition));
		paramers.put("from_page", String.valueOf(fromPage));
		String key = "147|000|30|216";
		// The same key and map go both to the immediate trace report and to the cash-task report.
		DataReportUtil.reportTraceImmediate(key, 1, paramers);
		NovelReaderUtils.reportToCashTask(key, paramers);
	}


	// 上报阅读时长
	@Override
	public void reportReadDuration(long readDuration) {
		if (presenter == null) {
			// 没有数据的情况下，不上报
			return;
		}
		ReaderBookItem readBookItem = presenter.getPageSettings();
		if (readBookItem == null) {
			// 没有数据的情况下，不上报
			return;
		}
		BookRecord currentRecord = presenter.getChapterInfo();
		String bookId = readBookItem.bookId;
		String open = readBookItem.detailEnterFrom;
		String chaptersReaded = "";
		if (currentRecord != null) {
			chaptersReaded = currentRecord.chapterTitle;
		}
		HashMap<String, String> paramers = DataAnalyticsMapUtil.get()
				.putString("duration", String.valueOf(readDuration))
				.putString("novel_id", bookId)
				.putString("chapter", chaptersReaded);

		if (!TextUtils.isEmpty("1")) {
			paramers.put("novel_charge_type", "1");
		}

		if ("open_from_information_novel_detail".equals(open)) {
			paramers.put("src1","1");
		}

		paramers.put("novel_type","1");

		NovelReaderUtils.reportEvent("297|000|30|216", paramers);
	}

	@Override
	public void onSkinChanged() {
		super.onSkinChanged();
	}

	@Override
	public void closeReader() {
		finish();
	}

	/**
	 * The flag is cleared after unregistering so that onDestroy does not unregister the receiver a
	 * second time, which Android rejects with an IllegalArgumentException.
	 */
	@Override
	public void onAllActivitiesDestroyed() {
		if (receiverRegistered2) {
			unregisterReceiver(screenReceiver);
			receiverRegistered2 = false;
		}
		// The notification is removed only when nothing is being listened to, which leaves it in
		// place while a book is playing.
		if (ListenManager.getInstance().currentBook == null) {
			if (notificationManager != null) {
				notificationManager.destroyDeclaimNotification();
			}
		}
	}

	@Override
	public void onAppForeground() {
		// Returning to the foreground removes the reading notification unless a book is being
		// listened to.
		if (ListenManager.getInstance().currentBook == null) {
			if (notificationManager != null) {
				notificationManager.destroyDeclaimNotification();
			}
		}
	}
	/**
	 * Created lazily by the screen-off branch or onAppBackground and shared by every lifecycle
	 * callback here.
	 */
	public ReaderNotificationManager notificationManager;
	@Override
	public void onAppBackground() {
		// Unlike the screen-off path, this posts without checking isNotificationShowing() or
		// userPresent. It passes true as the last argument, and it dereferences presenter, so
		// presenter must already exist.
		if (ListenManager.getInstance().currentBook == null) {
			if (SingleClassKt.getVreaderLifeCycleManager().lastActivityWasReader) {
				if (notificationManager == null) {
					ReaderNotificationManager manager = new ReaderNotificationManager();
					notificationManager = manager;
					Context appContext = manager.context = AdSdkUtils.getAppContext();
					manager.controller = new NotificationController(appContext);
				}
				if (presenter.getChapterInfo() != null) {
					notificationManager.showNotification(presenter.getPageSettings().book.title, presenter.getPageSettings().book.cover, presenter.getChapterInfo().chapterTitle,
							bookId, true);
				}
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		VivoLog.info(TAG,"onCreate");
		// The lifecycle listener and the screen receiver are attached only when
		// IpUtils.isSupported(); receiverRegistered2 records the registration for the later
		// unregister calls.
		if (IpUtils.isSupported()) {
			BrowserAppLifecycleManager lifecycleManager = BrowserAppLifecycleManager.getInstance();
			// The listener list is changed under its own lock, the same lock onDestroy takes to
			// remove this activity.
			synchronized (lifecycleManager.listeners) {
				lifecycleManager.listeners.add(this);
			}
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			intentFilter.addAction(Intent.ACTION_USER_PRESENT);
			registerReceiver(screenReceiver, intentFilter);
			receiverRegistered2 = true;
		}
		super.onCreate(savedInstanceState);
		// Once attached is true it stays true. Otherwise it becomes true only when fromPage is 29
		// or 30.
		if (!DeepLinkBackUtil.getInstance().attached) {
			DeepLinkBackUtil.getInstance().attached = fromPage == 29 || fromPage == 30;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 上报广告曝光、点击及阅读时长
		NovelOCPCManager ocpcManager = NovelOCPCManager.getInstance();
		// Collects the ad exposures and clicks recorded during the session into one batch and
		// posts it. The lists are cleared afterwards so the next reader session does not resend
		// them.
		double readDuration = getUsedTime();
		if (ocpcManager.reporter != null) {
			VivoLog.debug("NovelOCPCManager", "readDuration " + readDuration);
			NovelOCPCReporter ocpcReporter = ocpcManager.reporter;
			VivoLog.debug("NovelOCPCReporter", "readDuration " + readDuration);
			ArrayList<NovelOCPCReporter.Behavior> data = new ArrayList<>();
			for (NovelOCPCReporter.Ad ad : ocpcReporter.exposedAds) {
				data.add(new NovelOCPCReporter.Behavior()
						.setBehavior(0)
						.setAdvertiserId(ad.adUUID)
						.setNumber(1.0)
						.setRequestTime(ad.getRequestTime())
						.setAdvertiserScene(ad.advertiseScene)
						.setPositionId(ad.positionId)
						.setAppId(ad.appId));
				if (ad.needReportARPUExpose){
					// bidPrice is scaled down by 100000 for the reported price, for example 250000
					// becomes 2.5.
					double price = ad.bidPrice / 100000d;
					data.add(new NovelOCPCReporter.Behavior()
							.setBehavior(5)
							.setAdvertiserId(ad.adUUID)
							.setNumber(1.0)
							.setRequestTime(ad.getRequestTime())
							.setAdvertiserScene(ad.advertiseScene)
							.setPositionId(ad.positionId)
							.setAppId(ad.appId)
							.setPrice(price));
				}
			}
			for (NovelOCPCReporter.Ad ad : ocpcReporter.clickedAds) {
				data.add(new NovelOCPCReporter.Behavior()
						.setBehavior(1)
						.setAdvertiserId(ad.adUUID)
						.setNumber(1.0)
						.setRequestTime(ad.getRequestTime())
						.setAdvertiserScene(ad.advertiseScene)
						.setPositionId(ad.positionId)
						.setAppId(ad.appId));
				// A click gets a second behaviour 5 entry only when an encoded price exists and
				// needReportARPUDownload is set; that entry carries priceEncode rather than a
				// numeric price.
				if (!TextUtils.isEmpty(ad.priceEncode) && ad.needReportARPUDownload) {
					data.add(new NovelOCPCReporter.Behavior()
							.setBehavior(5)
							.setAdvertiserId(ad.adUUID)
							.setNumber(1.0)
							.setRequestTime(ad.getRequestTime())
							.setAdvertiserScene(ad.advertiseScene)
							.setPositionId(ad.positionId)
							.setPriceEncode(ad.priceEncode)
							.setAppId(ad.appId));
				}
			}
			// One behaviour 3 entry is always added, with the session time in whole seconds, for
			// example 65400 ms becomes 65.
			data.add(new NovelOCPCReporter.Behavior()
					.setBehavior(3)
					.setNumber((int) (readDuration / (double) 1000))
					.setRequestTime(System.currentTimeMillis()));
			ocpcReporter.postBehaviors(ocpcReporter.advertiserName, data, false);

			ocpcReporter.clickedAds.clear();
			ocpcReporter.exposedAds.clear();
		}


		BrowserAppLifecycleManager lifecycleManager = BrowserAppLifecycleManager.getInstance();
		// Detaching here stops lifecycle callbacks from reaching a destroyed activity, and the
		// same lock is taken as in onCreate.
		synchronized (lifecycleManager.listeners) {
			lifecycleManager.listeners.remove(this);
		}
		// The flag prevents a second unregister when onAllActivitiesDestroyed has already done it
		// or the receiver was never registered.
		if (receiverRegistered2) {
			unregisterReceiver(screenReceiver);
			receiverRegistered2 = false;
		}
		// Unlike the lifecycle callbacks, destroying the activity removes the notification even
		// while a book is being listened to.
		if (notificationManager != null) {
			notificationManager.destroyDeclaimNotification();
		}
	}
}
