/*
 * Holds the playlist, the position in it and the listener lists, and drives the speech engine by
 * posting start, pause and stop tasks to DeclaimManager's worker. The engine reports back through
 * the three DeclaimListener callbacks. Each callback is checked against the current article,
 * updates that article's saved paragraph, progress or status, and passes the news on to the
 * PlaybackListeners on the main thread. When an article is read to its end, the controller moves
 * on to the next one by itself.
 */
package com.vivo.declaim.control;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.declaim.audio.PlaybackListener;
import com.vivo.declaim.data.db.model.DeclaimArticle;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.declaim.audio.DeclaimListener;
import com.vivo.vreader.declaim.control.DeclaimManager;
import com.vivo.vreader.declaim.control.PauseTask;
import com.vivo.vreader.declaim.control.StartDeclaimTask;
import com.vivo.vreader.declaim.control.StopDeclaimTask;
import com.vivo.vreader.declaim.data.DeclaimItem;
import com.vivo.vreader.novel.listen.manager.ListenManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads a list of articles aloud, one after the other, through the app's speech engine
 * (DeclaimManager), and tells its listeners on the main thread. An article's status is 0 stopped,
 * 1 loading, 2 playing or 3 paused; its index is the paragraph to read next.
 */
public class DeclaimController implements DeclaimListener<DeclaimItem> {
    /**
     * Created lazily by getInstance under double-checked locking; volatile makes the fully built
     * object visible to other threads.
     */
    public static volatile DeclaimController instance;

    /** Told when the article list is loaded or changes. */
    public interface ArticleListener {
        default void onArticlesLoaded(List<DeclaimArticle> articles) {
        }

        default void onArticlesChanged(List<DeclaimArticle> articles) {
        }
    }

    /**
     * Public and not final, so it can be swapped; each method checks indexes against the current
     * size rather than a cached one.
     */
    public List<DeclaimArticle> articleList = new ArrayList<>();
    /**
     * May point outside articleList, in which case getCurrentArticle returns null and most actions
     * do nothing.
     */
    public int currentIndex;
    /** Progress of the current article, in percent. */
    public int progress;
    public boolean mIsSupportDeclaim;
    public boolean inReaderMode;
    public boolean activityPaused = true;

    /**
     * Copy-on-write lists let a listener remove itself while a posted loop walks the list; the add
     * methods skip a listener already present, so each one is told once per event.
     */
    public final List<PlaybackListener> playbackListeners = new CopyOnWriteArrayList<>();
    public final List<ArticleListener> articleListeners = new CopyOnWriteArrayList<>();
    public final List<DeclaimPlayer.PlaybackTimerListener> timerListeners = new CopyOnWriteArrayList<>();

    public static DeclaimController getInstance() {
        if (instance == null) {
            synchronized (DeclaimController.class) {
                if (instance == null) {
                    instance = new DeclaimController();
                }
            }
        }
        return instance;
    }

    public void addPlaybackListener(PlaybackListener listener) {
        if (!playbackListeners.contains(listener)) {
            playbackListeners.add(listener);
        }
    }

    public void removePlaybackListener(PlaybackListener listener) {
        playbackListeners.remove(listener);
    }

    public void addArticleListener(ArticleListener listener) {
        if (!articleListeners.contains(listener)) {
            articleListeners.add(listener);
        }
    }

    public void removeArticleListener(ArticleListener listener) {
        articleListeners.remove(listener);
    }

    public void addTimerListener(DeclaimPlayer.PlaybackTimerListener listener) {
        if (!timerListeners.contains(listener)) {
            timerListeners.add(listener);
        }
    }

    public void removeTimerListener(DeclaimPlayer.PlaybackTimerListener listener) {
        timerListeners.remove(listener);
    }

    /** Runs the task on the speech engine's worker. */
    public void runTask(Runnable task) {
        // The same worker call that startReading, pausePlay and stopEngine use for their tasks.
        DeclaimManager.getInstance().runOffMainThread(task);
    }

    public DeclaimArticle getCurrentArticle() {
        // The list is read once into a local, so the null check, the bounds check and get all use
        // the same list even if articleList is swapped meanwhile.
        List<DeclaimArticle> list = articleList;
        return list != null && currentIndex >= 0 && currentIndex < list.size() ? list.get(currentIndex) : null;
    }

    public boolean hasNext() {
        // With three articles and currentIndex 2, 2 < 2 is false; an empty list gives size - 1 =
        // -1, also false.
        return articleList != null && currentIndex < articleList.size() - 1;
    }

    /** Reads the article at position from its saved paragraph on. */
    public void playArticle(int position) {
        if (articleList == null || position < 0 || position >= articleList.size()) {
            return;
        }
        DeclaimArticle previous = getCurrentArticle();
        // The engine is stopped and the old article marked stopped only when switching to a
        // different article; replaying the current position just restarts it from its saved
        // paragraph, with no stop task.
        if (previous != null && position != currentIndex) {
            stopEngine(previous);
            previous.status = 0;
        }
        currentIndex = position;
        progress = 0;
        startReading(articleList.get(position), (int) articleList.get(position).index);
    }

    public void playPrevious() {
        if (currentIndex > 0) {
            playArticle(currentIndex - 1);
        }
    }

    public void playNext() {
        if (hasNext()) {
            playArticle(currentIndex + 1);
        }
    }

    public void pausePlay() {
        DeclaimManager manager = DeclaimManager.getInstance();
        // Without a current article or an engine player there is nothing to pause, so no task is
        // posted and no status changes.
        if (getCurrentArticle() != null && manager.player != null) {
            manager.runOffMainThread(new PauseTask(manager));
        }
    }

    public void resumePlay() {
        DeclaimArticle article = getCurrentArticle();
        if (article != null) {
            startReading(article, (int) article.index);
        }
    }

    /** Reads the current article from the paragraph at index. */
    public void seekToParagraph(long index) {
        DeclaimArticle article = getCurrentArticle();
        if (article != null) {
            // Saved on the article first, so a later resumePlay also continues from this
            // paragraph.
            article.index = index;
            startReading(article, (int) index);
        }
    }

    public void setActivityPaused(boolean paused) {
        activityPaused = paused;
    }

    /** The reading screen is opened from the notification, so it is in front again. */
    public void onNotificationClicked() {
        activityPaused = false;
    }

    public void setInReaderMode(boolean inReaderMode) {
        this.inReaderMode = inReaderMode;
    }

    /** The sleep timer ran out: reading pauses and the timer listeners are told. */
    public void onTimerFinished() {
        // The timer listeners are told even when pausePlay posts nothing.
        pausePlay();
        for (DeclaimPlayer.PlaybackTimerListener listener : timerListeners) {
            listener.onFinish();
        }
    }

    public final void startReading(final DeclaimArticle article, int paragraph) {
        // The engine is ensured before this object becomes its listener and the task is posted.
        // Status 1 is set and broadcast at once; the engine's callbacks later move it to 2, 3 or
        // 0. A negative paragraph is clamped to 0.
        ListenManager.getInstance().ensureEngine(AdSdkUtils.getCoreContext());
        DeclaimManager manager = DeclaimManager.getInstance();
        manager.listener = this;
        updateStatus(article, 1);
        manager.runOffMainThread(new StartDeclaimTask(manager, article, Math.max(paragraph, 0)));
    }

    public final void stopEngine(DeclaimArticle article) {
        DeclaimManager manager = DeclaimManager.getInstance();
        if (manager.player != null) {
            manager.runOffMainThread(new StopDeclaimTask(manager, article));
        }
    }

    public final void updateStatus(final DeclaimArticle article, final int status) {
        // The status is written on the calling thread, so checks such as the play/pause button see
        // it at once; only the listener calls are posted. Status 2 adds onPlayStart and 3 adds
        // onPlayPause, and every status ends with onArticleSwitched; article.index is read when
        // the post runs.
        article.status = status;
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                for (PlaybackListener listener : playbackListeners) {
                    if (status == 2) {
                        listener.onPlayStart(article, (int) article.index);
                    } else if (status == 3) {
                        listener.onPlayPause(article, (int) article.index);
                    }
                    listener.onArticleSwitched(article, status);
                }
            }
        });
    }

    // ---------------------------------------------------------------- speech engine callbacks

    /** Progress of the article in percent. */
    @Override
    public void onPlayStart(DeclaimItem item, final int percent) {
        final DeclaimArticle article = getCurrentArticle();
        // Reports for an article that is no longer the current object are dropped, so a late
        // callback cannot move the progress of the new one.
        if (article == null || item != article) {
            return;
        }
        progress = percent;
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                for (PlaybackListener listener : playbackListeners) {
                    listener.onArticleProgressUpdated(article, percent);
                }
            }
        });
    }

    /** A paragraph was read: the next one is where reading goes on. */
    @Override
    public void onPlayPause(DeclaimItem item, final int paraIndex) {
        final DeclaimArticle article = getCurrentArticle();
        if (article == null || item != article) {
            return;
        }
        // The index names the next paragraph to read: when paragraph 4 is done it becomes 5, so
        // resumePlay after a pause starts at paragraph 5 while listeners are still given 4.
        article.index = paraIndex + 1;
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                for (PlaybackListener listener : playbackListeners) {
                    listener.onPlayProgress(article, paraIndex);
                }
            }
        });
    }

    /** The engine's state: 2 playing, 3 paused, 5 the article is read to its end, others errors. */
    @Override
    public void onPlayStop(DeclaimItem item, int state) {
        DeclaimArticle article = getCurrentArticle();
        // Unlike the other two callbacks, a null item is accepted and applies to the current
        // article.
        if (article == null || (item != null && item != article)) {
            return;
        }
        // End of the article: its index goes back to 0 so a replay starts at the top, it is marked
        // stopped, and playNext is posted to the main thread. On the last article hasNext is false
        // and reading stops there.
        if (state == 5) {
            article.index = 0;
            updateStatus(article, 0);
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    playNext();
                }
            });
        } else if (state == 2 || state == 3) {
            updateStatus(article, state);
        } else if (state >= 100) {
            updateStatus(article, 3);
        }
    }
}
