package com.vivo.vreader.novel.listen.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.speechsdk.application.SpeechSdk;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.declaim.audio.CacheInitTask;
import com.vivo.vreader.declaim.audio.DeclaimDataProxy;
import com.vivo.vreader.declaim.audio.DeclaimListener;
import com.vivo.vreader.declaim.audio.InitTask;
import com.vivo.vreader.declaim.control.DeclaimManager;
import com.vivo.vreader.declaim.control.PauseTask;
import com.vivo.vreader.declaim.control.StartDeclaimTask;
import com.vivo.vreader.declaim.control.StopDeclaimTask;
import com.vivo.vreader.novel.BrowserAppLifecycleManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.listen.NovelDeclaimBallLayout;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.listen.activity.NovelListenActivity;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.data.ListenPlayConfig;
import com.vivo.vreader.novel.listen.helper.ListenStatHelper;
import com.vivo.vreader.novel.reader.model.StoreBookModel;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listening session of the app. It holds the book being listened to, hands its chapters one
 * by one to the read-aloud engine (DeclaimManager), saves the listening position, and tells the
 * screens through state listeners (session idle / stopped) and declaim listeners (progress,
 * paragraph done, state of the current chapter).
 *
 * Chapter states as the engine reports them: 1 loading, 2 playing, 3 paused, 5 chapter finished,
 * 101/102 engine init failed, 201/202 play error; 300 marks a chapter whose content is missing.
 */
public class ListenManager implements DeclaimListener<ListenChapterInfo> {
    private static final String TAG = "NOVEL_DeclaimNovelManager";

    public static volatile ListenManager instance;

    /** The book of the session, with its directory and current chapter; null when idle. */
    public ListenBookInfo currentBook;
    /** The book of the last session stop() ended, at its chapter and paragraph: play goes on there. */
    public ListenBookInfo stoppedBook;
    /** True while the engine reports the current chapter as playing (state 2). */
    public volatile boolean playing;
    /** Sleep timer "end of this chapter": stop when the current chapter finishes. */
    public boolean finishChapterOnTimer;
    /** The listen page while it is open. */
    public Activity listenActivity;
    /** The notification service guard while a session runs in the background. */
    public NovelDeclaimNotificationManager listenService;
    /** Statistics of where the session came from (setSourceInfo). */
    public String listenSource = "";
    public String listenSubSource = "";
    public int listenSourceType;

    public final CopyOnWriteArrayList<DeclaimListener<ListenChapterInfo>> declaimListeners =
            new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<ListenStateListener> stateListeners = new CopyOnWriteArrayList<>();

    /** Callback to run once the requested listening has started. */
    public interface DeclaimCallback {
        void onStartListen();
    }

    /** Session events: a session became idle (created, waiting for audio) or was stopped. */
    public interface ListenStateListener {
        default void onListenIdle() {
        }

        void onListenStopped();
    }

    public static ListenManager getInstance() {
        if (instance == null) {
            synchronized (ListenManager.class) {
                if (instance == null) {
                    instance = new ListenManager();
                }
            }
        }
        return instance;
    }

    // ---------------------------------------------------------------- listeners

    public void addStateListener(ListenStateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(ListenStateListener listener) {
        stateListeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    public void addDeclaimListener(DeclaimListener listener) {
        if (listener != null && !declaimListeners.contains(listener)) {
            declaimListeners.add(listener);
        }
    }

    public void removeDeclaimListener(DeclaimListener listener) {
        declaimListeners.remove(listener);
    }

    // ---------------------------------------------------------------- queries

    public boolean isPlaying() {
        return playing;
    }

    public ListenChapterInfo getCurrentChapter() {
        ListenBookInfo info = currentBook;
        return info == null ? null : info.listenChapterInfo;
    }

    public String getCurrentBookId() {
        ListenBookInfo info = currentBook;
        return info == null || info.book == null ? null : info.book.bookId;
    }

    /** Names other parts use for the chapter being listened to. */
    public ListenChapterInfo getCurrentItem() {
        return getCurrentChapter();
    }

    public ListenChapterInfo getCurrentInfo() {
        return getCurrentChapter();
    }

    public ListenChapterInfo getCurrentChapterInfo() {
        return getCurrentChapter();
    }

    public ListenChapterInfo getListenChapterInfo() {
        return getCurrentChapter();
    }

    /** The id of the book being listened to. */
    public String getPlayingId() {
        return getCurrentBookId();
    }

    public boolean hasPrevious() {
        return indexOfChapter(getCurrentChapter()) > 0;
    }

    public boolean hasNext() {
        ListenBookInfo info = currentBook;
        int index = indexOfChapter(getCurrentChapter());
        return info != null && info.allListenChapterInfo != null && index >= 0
                && index < info.allListenChapterInfo.size() - 1;
    }

    /** A book info the engine can read: a book, and a chapter with content. */
    public boolean isInfoValid(ListenBookInfo info) {
        return info != null && info.book != null && !TextUtils.isEmpty(info.book.bookId)
                && info.listenChapterInfo != null
                && !TextUtils.isEmpty(info.listenChapterInfo.getContent());
    }

    /** The listening position of a chapter as a record of type 2 (listen record). */
    public BookRecord buildBookRecord(ListenChapterInfo chapterInfo) {
        BookRecord record = new BookRecord();
        record.bookId = chapterInfo.getBookId();
        record.chapterId = chapterInfo.getChapterId();
        record.chapterTitle = chapterInfo.getTitle();
        record.chapterOrder = chapterInfo.getChapterOrder();
        record.type = 2;
        record.listenPosition = chapterInfo.getPosition();
        return record;
    }

    private int indexOfChapter(ListenChapterInfo chapter) {
        ListenBookInfo info = currentBook;
        if (chapter == null || info == null || info.allListenChapterInfo == null) {
            return -1;
        }
        List<ListenChapterInfo> all = info.allListenChapterInfo;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getChapterOrder() == chapter.getChapterOrder()) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- starting

    public void setSourceInfo(String source, String subSource, int type) {
        listenSource = source;
        listenSubSource = subSource;
        listenSourceType = type;
    }

    /**
     * Listens to a book by id: the config carries the book id (voiceName), the book type (timbre),
     * the entry (volumeLevel) and optionally a start chapter (sleepChapterLimit) and line
     * (sleepMinutes). Book info, directory and start chapter are loaded, then the listen page
     * opens.
     */
    public void startListen(Context context, ListenPlayConfig config) {
        play(context, config);
    }

    public void play(Context context, ListenPlayConfig config) {
        if (config == null || TextUtils.isEmpty(config.voiceName)) {
            VivoLog.warn(TAG, "play: no book id");
            return;
        }
        VivoLog.info(TAG, "play book " + config.voiceName);
        DeclaimManager.getInstance();
        ensureEngine(context);
        ListenBookInfo bookInfo = new ListenBookInfo();
        bookInfo.showBotListen = config.autoPlayNext;
        ShelfBook shelfBook = BookshelfModel.getInstance().findBookByBookId(config.voiceName);
        StoreBookModel.requestBookDetail(config.voiceName, false, shelfBook,
                new BookInfoLoadCallback(new ListenCallbackHandler(context, true), bookInfo, config),
                false, null);
    }

    /** Loads the engine (if needed) ahead of a startDeclaim from the reader. */
    public void prepareDeclaim() {
        DeclaimManager.getInstance();
        ensureEngine(BrowserAppLifecycleManager.getInstance().getLastStartedActivity());
    }

    /**
     * Starts reading aloud the given book at its current chapter and line (the reader hands the
     * chapter with its content; a paused book's picked chapter gets its content on load), then
     * runs the callback.
     */
    public void startDeclaim(ListenBookInfo info, DeclaimCallback callback) {
        if (info == null || info != stoppedBook && !isInfoValid(info)) {
            VivoLog.warn(TAG, "startDeclaim: listenBookInfo check error");
            return;
        }
        ensureEngine(BrowserAppLifecycleManager.getInstance().getLastStartedActivity());
        boolean newBook = !TextUtils.equals(getCurrentBookId(), info.book.bookId);
        if (currentBook != null && currentBook != info) {
            stopEngine();
        }
        currentBook = info;
        if (newBook) {
            ListenStatHelper.setCurrentBook(info.book.bookId, info.book.title);
            ThreadManager.getInstance().postToMainThread(new ListenerNotifyTask(this));
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    showBall();
                    showNotification();
                }
            });
        }
        ListenChapterInfo chapter = info.listenChapterInfo;
        chapter.setBookType(info.book.bookType);
        chapter.generateParagraphs();
        int index = info.position > 0 ? info.position : chapter.getActualLine(info.lineNum);
        loadChapter(chapter, index, callback);
    }

    /**
     * Play on the listen page: starts the session's book again (the one stop() ended, else the
     * current one) at the chapter and paragraph where it stopped, then runs the callback.
     */
    public void startDeclaim(DeclaimCallback callback) {
        ListenBookInfo info = currentBook != null ? currentBook : stoppedBook;
        if (info != null && info.listenChapterInfo != null) {
            info.position = info.listenChapterInfo.getIndex();
            info.lineNum = 0;
            startDeclaim(info, callback);
        }
    }

    /**
     * Makes the chapter the current one and reads it from paragraph index; fetches its content
     * first when it has none. While paused it only becomes the chapter that play starts.
     */
    public void loadChapter(ListenChapterInfo chapter, int index, DeclaimCallback callback) {
        ListenBookInfo info = currentBook != null ? currentBook : stoppedBook;
        if (chapter == null || info == null) {
            return;
        }
        info.listenChapterInfo = chapter;
        chapter.setIndex(index);
        if (currentBook == null) {
            return; // paused (stop() kept the book): play (startDeclaim) starts the pick
        }
        updateChapterStatus(chapter, 1);
        ThreadManager.getInstance().runOnBackground(new ChapterContentFetchTask(this, chapter, index));
        if (callback != null) {
            callback.onStartListen();
        }
    }

    /** Content of the chapter is here: hand it to the engine at the paragraph index. */
    public void onChapterContentReady(ListenChapterInfo chapter, int index) {
        if (currentBook == null || chapter != currentBook.listenChapterInfo) {
            return;
        }
        chapter.generateParagraphs();
        if (chapter.getParagraphs() == null || chapter.getParagraphs().isEmpty()) {
            updateChapterStatus(chapter, 300);
            return;
        }
        int para = index >= 0 && index < chapter.getParagraphs().size() ? index : 0;
        chapter.setIndex(para);
        DeclaimManager declaimManager = DeclaimManager.getInstance();
        declaimManager.runOffMainThread(new StartDeclaimTask(declaimManager, chapter, para));
    }

    /** Sets a chapter's state and tells the declaim listeners on the main thread. */
    public void updateChapterStatus(final ListenChapterInfo chapter, final int status) {
        chapter.setStatus(status);
        if (status == 2) {
            playing = true;
        } else if (status != 1) {
            playing = false;
        }
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                for (DeclaimListener<ListenChapterInfo> listener : declaimListeners) {
                    listener.onPlayStop(chapter, status);
                }
                // The free listening time counts down while the chapter plays (a loading one keeps it).
                if (status == 2) {
                    ListenTimerManager.getInstance().startTimer();
                } else if (status != 1) {
                    ListenTimerManager.getInstance().cancelTimer();
                }
                refreshNotification();
            }
        });
    }

    public void playPrevious(DeclaimCallback callback) {
        ListenBookInfo info = currentBook;
        int index = indexOfChapter(getCurrentChapter());
        if (info != null && index > 0) {
            stopEngine();
            loadChapter(info.allListenChapterInfo.get(index - 1), 0, callback);
        }
    }

    public void playNext(DeclaimCallback callback) {
        if (hasNext()) {
            ListenBookInfo info = currentBook;
            int index = indexOfChapter(getCurrentChapter());
            stopEngine();
            loadChapter(info.allListenChapterInfo.get(index + 1), 0, callback);
        }
    }

    // ---------------------------------------------------------------- controls

    public void pause() {
        ListenChapterInfo chapter = getCurrentChapter();
        if (chapter == null) {
            return;
        }
        DeclaimManager declaimManager = DeclaimManager.getInstance();
        declaimManager.runOffMainThread(new PauseTask(declaimManager));
        playing = false;
        ThreadManager.getInstance().runOnBackground(new ChapterSaveTask(this, chapter));
    }

    /** Resumes the current chapter (or restarts it after an error), then runs the callback. */
    public void resume(DeclaimCallback callback) {
        ListenChapterInfo chapter = getCurrentChapter();
        if (chapter == null) {
            return;
        }
        if (chapter.getStatus() == 3) {
            new DeclaimResumeTask(this).run();
        } else {
            loadChapter(chapter, chapter.getIndex(), null);
        }
        if (callback != null) {
            callback.onStartListen();
        }
    }

    public void resume() {
        resume(null);
    }

    /** Ends the session: stops the engine, saves the position and forgets the book. */
    public void stop() {
        ListenChapterInfo chapter = getCurrentChapter();
        if (chapter != null) {
            ThreadManager.getInstance().runOnBackground(new ChapterSaveTask(this, chapter));
            chapter.setStatus(0);
        }
        stopEngine();
        playing = false;
        stoppedBook = currentBook != null ? currentBook : stoppedBook;
        currentBook = null;
        if (listenService != null) {
            removeDeclaimListener(listenService);
            removeStateListener(listenService);
            listenService.release();
            listenService = null;
        }
        ThreadManager.getInstance().postToMainThread(new ListenerStopTask(this));
        DeclaimBallManager ball = DeclaimBallManager.getInstance();
        ThreadManager.getInstance().postToMainThread(new ListenControllerTask(ball));
        ThreadManager.getInstance().postToMainThread(new SkinDetachTask(ball));
    }

    /**
     * Shows the floating listen ball for the session (main thread): it is made once, with its click
     * handler, follows the skin and the chapter states, and goes onto the screen in front unless
     * that screen is one DeclaimBallManager.attachToActivity leaves out.
     */
    private void showBall() {
        if (currentBook == null) {
            return;
        }
        DeclaimBallManager ball = DeclaimBallManager.getInstance();
        if (ball.ballLayout == null) {
            ball.ballLayout = new NovelDeclaimBallLayout(AdSdkUtils.getCoreContext());
            ball.ballLayout.setCanMove(true);
            ball.ballLayout.setOnBallClickListener(new BallControlListener(ball));
        }
        if (!ball.skinAttached) {
            new SkinAttachTask(ball).run();
        }
        addDeclaimListener(ball);
        ball.ballShown = true;
        ball.ballLayout.updateCover();
        ball.ballLayout.setPlaying(playing);
        ball.refreshTask.run();
    }

    /**
     * Shows the session's background notification (main thread), made once a session: it follows
     * the chapter states and the session's end, and redraws when the screen goes off.
     */
    private void showNotification() {
        if (currentBook == null || listenService != null) {
            return;
        }
        NovelDeclaimNotificationManager notification = new NovelDeclaimNotificationManager();
        notification.context = AdSdkUtils.getCoreContext();
        notification.bookInfo = currentBook;
        NovelDeclaimNotificationManager.listenManager = this;
        NovelDeclaimNotificationManager.currentChapter = getCurrentChapter();
        notification.screenReceiver = notification.new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        notification.context.registerReceiver(notification.screenReceiver, filter);
        addDeclaimListener(notification);
        addStateListener(notification);
        listenService = notification;
        notification.updateNotification(playing);
    }

    private void stopEngine() {
        DeclaimManager declaimManager = DeclaimManager.getInstance();
        if (declaimManager.player != null) {
            declaimManager.runOffMainThread(new StopDeclaimTask(declaimManager, getCurrentChapter()));
        }
    }

    /** Redraws the background notification of the session, if one is shown. */
    public void refreshNotification() {
        NovelDeclaimNotificationManager notification = listenService;
        if (notification != null && currentBook != null) {
            notification.updateNotification(playing);
        }
    }

    /** Starts reading the reader's book aloud and opens the listen page (fromSource: the entry). */
    public void startListenActivity(final Context context, final ListenBookInfo info, final int fromSource) {
        startDeclaim(info, new DeclaimCallback() {
            @Override
            public void onStartListen() {
                NovelListenActivity.start(context, fromSource, info.showBotListen);
            }
        });
    }

    public void openListenPage(Context context, ListenBookInfo info, int fromSource) {
        startListenActivity(context, info, fromSource);
    }

    /** Shows the listen page for the current book, then runs the callback. */
    public void openListenActivity(DeclaimCallback callback) {
        if (currentBook == null) {
            return;
        }
        if (callback != null) {
            callback.onStartListen();
        }
    }

    /** Starts the engine once: local audio cache, speech SDK and voice. */
    public void ensureEngine(Context context) {
        final DeclaimManager declaimManager = DeclaimManager.getInstance();
        declaimManager.listener = this;
        if (declaimManager.ready || context == null) {
            return;
        }
        declaimManager.ready = true;
        final Context appContext = context.getApplicationContext();
        // Set at once: a chapter whose text is at hand starts (StartDeclaimTask) on a worker
        // before the engine's own start below has run.
        final DeclaimDataProxy proxy = DeclaimDataProxy.getInstance();
        declaimManager.player = proxy;
        declaimManager.runOffMainThread(new Runnable() {
            @Override
            public void run() {
                proxy.callback = declaimManager;
                DeclaimDataProxy.VoiceConfig voiceConfig = new DeclaimDataProxy.VoiceConfig()
                        .setVolumeType(ListenSettingsManager.getInstance().getVolumeType(1));
                // The SDK refuses to start without the device's ids and versions (SdkParams.isVaild).
                DeviceInfo device = DeviceInfo.getInstance();
                SpeechSdk.SdkParams params = new SpeechSdk.SdkParams.Builder()
                        .withPkg(appContext.getPackageName())
                        .withNetEnable(true)
                        .withVaid(device.getVaid(appContext))
                        .withModel(device.getModel())
                        .withSysVer(device.getSysVersion())
                        .withAppVer(device.getVersionName())
                        .withProduct(Build.PRODUCT)
                        .withAnVer(Build.VERSION.RELEASE)
                        .withEngineMode(SpeechSdk.ENGINE_VIVO_SDK)
                        .build();
                new InitTask(proxy, appContext, params, voiceConfig).run();
                proxy.runOnHandlerThread(new CacheInitTask(proxy));
            }
        });
    }

    // ---------------------------------------------------------------- engine callbacks

    /** Progress of the chapter in percent. */
    @Override
    public void onPlayStart(ListenChapterInfo item, int progress) {
        if (item != null) {
            ThreadManager.getInstance().postToMainThread(new ChapterPlayEndTask(this, item, progress));
        }
    }

    /**
     * A paragraph was read: remember it as the position and save it. The index is the paragraph
     * read next; after the chapter's last one the engine starts again from the first.
     */
    @Override
    public void onPlayPause(ListenChapterInfo item, int paraIndex) {
        if (item == null) {
            return;
        }
        List<String> paragraphs = item.getParagraphs();
        item.setIndex(paragraphs != null && paraIndex + 1 >= paragraphs.size() ? 0 : paraIndex + 1);
        item.setPosition(paraIndex + 1);
        ThreadManager.getInstance().postToMainThread(new ChapterPlayStartTask(this, item, paraIndex));
        ThreadManager.getInstance().runOnBackground(new ChapterSaveTask(this, item));
    }

    /** State of the chapter; a finished chapter moves on to the next one. */
    @Override
    public void onPlayStop(ListenChapterInfo item, int state) {
        ListenChapterInfo chapter = item != null ? item : getCurrentChapter();
        if (chapter == null) {
            return;
        }
        if (state == 5) {
            chapter.setPosition(0);
            ThreadManager.getInstance().runOnBackground(new ChapterSaveTask(this, chapter));
            if (finishChapterOnTimer || !hasNext()) {
                finishChapterOnTimer = false;
                SleepTimerManager.getInstance().selectedTimerIndex = 0;
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        stop();
                    }
                });
            } else {
                playNext(null);
            }
            return;
        }
        updateChapterStatus(chapter, state);
    }

    /**
     * Receives the results of loading a book for play(): the book is started and the listen page
     * opens; a book off the shelf (3), a failed request (4) or missing chapters (5, 6) end in a
     * toast.
     */
    public class ListenCallbackHandler implements ListenCallback {
        public final Context context;
        public final boolean openPage;

        public ListenCallbackHandler(Context context, boolean openPage) {
            this.context = context;
            this.openPage = openPage;
        }

        @Override
        public void onBookLoaded(final ListenBookInfo bookInfo) {
            if (bookInfo.listenChapterInfo != null && bookInfo.book != null) {
                bookInfo.listenChapterInfo.setBookId(bookInfo.book.bookId);
            }
            bookInfo.allChapterCount = bookInfo.allListenChapterInfo == null
                    ? 0 : bookInfo.allListenChapterInfo.size();
            bookInfo.listenChapterInfo.setIndex(0);
            DeclaimCallback open = new DeclaimCallback() {
                @Override
                public void onStartListen() {
                    if (openPage) {
                        Context host = context != null ? context
                                : BrowserAppLifecycleManager.getInstance().getLastStartedActivity();
                        NovelListenActivity.start(host, 1, bookInfo.showBotListen);
                    }
                }
            };
            if (currentBook != null) {
                stopEngine();
            }
            boolean newBook = !TextUtils.equals(getCurrentBookId(), bookInfo.book.bookId);
            currentBook = bookInfo;
            if (newBook) {
                ListenStatHelper.setCurrentBook(bookInfo.book.bookId, bookInfo.book.title);
                ThreadManager.getInstance().postToMainThread(new ListenerNotifyTask(ListenManager.this));
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showBall();
                        showNotification();
                    }
                });
            }
            int index = bookInfo.position;
            if (index <= 0 && bookInfo.lineNum > 0) {
                if (!TextUtils.isEmpty(bookInfo.listenChapterInfo.getContent())) {
                    bookInfo.listenChapterInfo.generateParagraphs();
                    index = bookInfo.listenChapterInfo.getActualLine(bookInfo.lineNum);
                }
            }
            loadChapter(bookInfo.listenChapterInfo, Math.max(index, 0), open);
        }

        @Override
        public void onStateChanged(int state) {
            VivoLog.warn(TAG, "load book state " + state);
            ToastUtils.showToastResId(com.vivo.vreader.R.string.novel_net_error_hint);
        }

        @Override
        public void onError(int code) {
            VivoLog.warn(TAG, "load book error " + code);
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastResId(com.vivo.vreader.R.string.novel_net_error_hint);
                }
            });
        }
    }
}
