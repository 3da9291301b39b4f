/*
 * Manages the floating ball shown while a book is read aloud, as one lazily created instance
 * shared across activities. Playback stop events update the ball's cover and play state and post
 * BallRefreshTask to the main thread. That task calls attachToActivity for the last started
 * activity, which moves the single ball view into the activity's content frame unless the screen
 * is one the ball avoids. dismiss and detachFromActivity take the ball out again, and ballShown
 * gates every attach. The report methods send click and show events carrying the current book id.
 */
package com.vivo.vreader.novel.listen.manager;

import com.vivo.vreader.novel.reader.presenter.ReaderEventHub;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.ad.adsdk.AdDetailActivity;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.ad.IncentiveVideoActivity;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.declaim.audio.DeclaimListener;
import com.vivo.vreader.declaim.data.DeclaimItem;
import com.vivo.vreader.novel.BrowserAppLifecycleManager;
import com.vivo.vreader.novel.NovelCoverActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.fragment.BookStoreFragment;
import com.vivo.vreader.novel.bookshelf.fragment.ListenTabFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.novel.listen.NovelDeclaimBallLayout;
import com.vivo.vreader.novel.listen.activity.NovelListenActivity;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.main.LogoActivity;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderBaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DeclaimBallManager implements SkinManager.SkinChangedListener,DeclaimListener{
    // 音波浮窗
    public NovelDeclaimBallLayout ballLayout;
    // 是否显示了浮窗
    public volatile boolean ballShown = false;
    // 是否显示过一次
    public boolean hasShownOnce = false;

    /**
     * Created on the first call to getInstance and shared by every caller after that.
     */
    public static DeclaimBallManager instance;
    /**
     * Book id whose cover the ball last showed; an id that differs from the current book or the
     * stopped chapter triggers updateCover.
     */
    public String lastBookId;
    /**
     * Set to true by SkinAttachTask and back to false by SkinDetachTask.
     */
    public boolean skinAttached;
    // 界面容器层
    public WeakReference<FrameLayout> hostLayoutRef;
    /**
     * A single task object, reused for every post to the main thread.
     */
    public final Runnable refreshTask = new BallRefreshTask(this);

    public static DeclaimBallManager getInstance() {
        if (instance == null){
            synchronized (DeclaimBallManager.class){
                if (instance == null){
                    instance = new DeclaimBallManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onPlayStart(DeclaimItem item, int progress) {
    }

    @Override
    public void onPlayPause(DeclaimItem item, int progress) {
    }

    /**
     * item must be a ListenChapterInfo or null, because it is cast without a check.
     */
    @Override
    public void onPlayStop(DeclaimItem item, int index) {
        ListenChapterInfo chapter = (ListenChapterInfo) item;
        // Unless ReaderEventHub treats this index as stopped, the first event refreshes the cover
        // once. A change in the current book's id refreshes the cover again and shows the paused
        // state when ListenManager is not playing. After that, a refresh is posted to place the
        // ball.
        if (!ReaderEventHub.isListenStopped(index)) {
            if (!hasShownOnce && ballLayout != null) {
                ballLayout.updateCover();
            }
            hasShownOnce = true;
            ListenBookInfo listenBookInfo = ListenManager.getInstance().currentBook;
            if (listenBookInfo != null && listenBookInfo.book != null) {
                String currentBookId = listenBookInfo.book.bookId;
                if (!TextUtils.isEmpty(currentBookId) && 
                    !TextUtils.equals(currentBookId, lastBookId)) {
                    lastBookId = currentBookId;
                    if (ballLayout != null) { ballLayout.updateCover(); }
                    if (!ListenManager.getInstance().playing){
                        if (ballLayout != null){
                            ballLayout.setPlaying(false);
                        }
                    }
                }
            }
            ThreadManager.getInstance().postToMainThread(refreshTask);
        }
        // This comparison runs after the block above, so lastBookId may already hold the current
        // book's id. A stopped chapter from another book updates the cover and takes over
        // lastBookId.
        if (chapter != null && !TextUtils.equals(chapter.getBookId(), lastBookId)) {
            if (ballLayout != null) { ballLayout.updateCover(); }
            lastBookId = chapter.getBookId();
        }
        
        // This final state overrides the setPlaying(false) above: index 1 or 2 shows playing, and
        // any other index shows paused.
        if (index == 2 || index == 1){
            if (ballLayout != null) {
                ballLayout.setPlaying(true); 
            }
        }else{
            if (ballLayout != null){
                ballLayout.setPlaying(false); 
            }
            VivoLog.info("DeclaimBallManager", "declaim ball state other");
        }
    }

    @Override
    public void onSkinChanged() {
        // Reloads the play, pause and close icons from the current skin, then requests a layout so
        // the new drawables are measured.
        if (ballLayout != null) {
            Drawable play = SkinHelper.getDrawable(R.drawable.listen_floating_window_play);
            Drawable pause = SkinHelper.getDrawable(R.drawable.listen_floating_window_pause);
            ballLayout.playIv.setImageDrawable(play);
            ballLayout.pauseIv.setImageDrawable(pause);
            ballLayout.setQuitBtImg(SkinHelper.getDrawable(R.drawable.listen_floating_window_closure));
            ballLayout.requestLayout();
        }
    }

    public void attachToActivity(Activity activity) {
        if (!ballShown) {
            return;
        }
        
        // The ball stays off the reader, listen, logo, incentive video and ad detail screens.
        boolean isListenState = !(activity instanceof ReaderBaseActivity
                                  || activity instanceof NovelListenActivity
                                  || activity instanceof LogoActivity
                                  || activity instanceof IncentiveVideoActivity
                                  || activity instanceof AdDetailActivity);
        if (!isListenState) {
            return;
        }

        ListenBookInfo listenBookInfo = ListenManager.getInstance().currentBook;
        if (listenBookInfo == null) {
            return;
        }

        // While the listen activity exists and playback is paused, the ball is not attached.
        if (ListenManager.getInstance().listenActivity != null
                && !ListenManager.getInstance().playing) {
            return;
        }

        boolean isBookshelf = activity instanceof NovelBookshelfActivity
                                || activity instanceof NovelCoverActivity;
        
        // On the bookshelf or cover screen, the visible fragment decides. Inside a
        // BookStoreFragment, the fragment of the current tab page is checked. A ListenTabFragment,
        // or a page whose url starts with the listen detail prefix, keeps the ball away.
        if (isBookshelf) {
            boolean inTab = false;
            Fragment top = NovelUtils.getTopNovelFragment((FragmentActivity) activity);
            Fragment current = top;
            if (top instanceof BookStoreFragment){
                BookStoreFragment storeFragment = (BookStoreFragment) top;
                int page = storeFragment.currentTabPage;
                current = storeFragment.getFragmentAt(page);
            }
            if (current instanceof ListenTabFragment){
                inTab = true;
            }
            else if (current instanceof NovelBaseFragment) {
                String url = ((NovelBaseFragment) current).url;
                if (!TextUtils.isEmpty(url)) {
                    String listenUrl = "https://h5.example/story/appstory/listenDetail?";
                    if (url.startsWith(listenUrl)) {
                        inTab = true;
                    }
                }
            }

            if (inTab){
                return;
            }
        }

        FrameLayout container = AdSdkUtils.getContentFrame(activity);
        if (container != null && ballLayout != null) {
            // Returning here stops a repeated attach to the same frame from adding the view twice
            // or reporting another show.
            if (ballLayout.getParent() == container) {
                return;
            }
            // A view can belong to only one parent, so the ball is removed from the previous
            // activity's frame before being added to this one.
            if (ballLayout.getParent() != null) {
                ((ViewGroup) ballLayout.getParent()).removeView(ballLayout);
            }
            hostLayoutRef = new WeakReference<>(container);
            container.addView(ballLayout,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            reportBallShow();
        } else {
            // Without a frame or a ball view, the container is still recorded as the host, even
            // when it is null.
            hostLayoutRef = new WeakReference<>(container);
        }
    }
    
    /**
     * Always stops the rotation when a layout exists. The view is removed from its parent only if
     * the ball was marked shown, and hostLayoutRef is left as it is.
     */
    public final void dismiss() {
        NovelDeclaimBallLayout layoutToDismiss = this.ballLayout;
        if (layoutToDismiss != null) {
            layoutToDismiss.rotateAnimator.cancel();
        }
        if (this.ballShown) {
            VivoLog.info("DeclaimBallManager", "declaim ball dismiss");
            RelativeLayout layout = this.ballLayout;
            if (layout != null && layout.getParent() != null) {
                ((ViewGroup) this.ballLayout.getParent()).removeView(this.ballLayout);
            }
        }
        this.ballShown = false;
    }

    /**
     * Removes the ball only from this activity's content frame. The stored host is forgotten only
     * when it is that same frame, so a late detach from an older activity does not clear a newer
     * host.
     */
    public void detachFromActivity(Activity activity) {
        if (!ballShown) {
            return;
        }

        FrameLayout currentContainer = AdSdkUtils.getContentFrame(activity);

        if (ballLayout != null && currentContainer != null && ballLayout.getParent() == currentContainer) {
            currentContainer.removeView(ballLayout);
        }

        FrameLayout stored = null;
        if (hostLayoutRef != null) {
            stored = hostLayoutRef.get();
        }
        if (stored == currentContainer) {
            hostLayoutRef = null;
        }
    }
    /**
     * Each report method sends the current book id as novel_id when a book is loaded.
     * reportPauseClick and reportPlayClick share one event and differ only in button_status, 2
     * versus 1.
     */
    public void reportCloseClick(){
        ListenBookInfo listenBookInfo = ListenManager.getInstance().currentBook;
        HashMap<String, String> params = new HashMap<>();
        if (listenBookInfo != null && listenBookInfo.book != null){
            params.put("novel_id", listenBookInfo.book.bookId);
        }
        NovelReaderUtils.reportEvent("351|002|01|216", params);
    }

    public void reportBallShow(){
        ListenBookInfo listenBookInfo = ListenManager.getInstance().currentBook;
        HashMap<String, String> params = new HashMap<>();
        if (listenBookInfo != null && listenBookInfo.book != null){
            params.put("novel_id", listenBookInfo.book.bookId);
        }
        NovelReaderUtils.reportEvent("351|001|02|216", params);
    }

    public void reportPauseClick(){
        ListenBookInfo listenBookInfo = ListenManager.getInstance().currentBook;
        HashMap<String, String> params = new HashMap<>();
        if (listenBookInfo != null && listenBookInfo.book != null){
            params.put("novel_id", listenBookInfo.book.bookId);
        }
        params.put("button_status", "2");
        NovelReaderUtils.reportEvent("351|003|01|216", params);
    }

    public void reportPlayClick(){
        ListenBookInfo listenBookInfo = ListenManager.getInstance().currentBook;
        HashMap<String, String> params = new HashMap<>();
        if (listenBookInfo != null && listenBookInfo.book != null){
            params.put("novel_id", listenBookInfo.book.bookId);
        }
        params.put("button_status", "1");
        NovelReaderUtils.reportEvent("351|003|01|216", params);
    }

    public void reportBallClick(){
        ListenBookInfo listenBookInfo = ListenManager.getInstance().currentBook;
        HashMap<String, String> params = new HashMap<>();
        if (listenBookInfo != null && listenBookInfo.book != null){
            params.put("novel_id", listenBookInfo.book.bookId);
        }
        NovelReaderUtils.reportEvent("351|004|01|216", params);
    }

    /**
     * Opens NovelListenActivity from the last started activity, passing 3 and false as its other
     * arguments.
     */
    public void startListenActivity(){
        VivoLog.info("DeclaimBallManager", "startNovelListenActivity");
        Activity act = BrowserAppLifecycleManager.getInstance().getLastStartedActivity();
        NovelListenActivity.start(act, 3, false);
    }
}
