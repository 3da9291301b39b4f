/*
 * Lets the page view take swipes that start over the comment entrance, the recommend layout, or
 * anywhere at chapter end, unless the page holds an ad with count 2. On a qualifying gesture,
 * moves within the touch slop are buffered while children still see the events. Once the slop is
 * exceeded, the children get ACTION_CANCEL, the buffered moves are replayed to pageView, and
 * further events are consumed. Gestures that do not qualify go through normal dispatch unchanged.
 */
package com.vivo.vreader.novel.reader.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.vivo.android.base.log.VLog;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlView;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class ReaderView extends RelativeLayout {

    /**
     * Has no methods; dispatchTouchEvent casts it to ReaderViewCallback, so any other
     * implementation fails that cast.
     */
    public interface TouchCallback {

    }

    public TouchCallback callback;
    public View pageView;

    public float downX;
    public float downY;
    public boolean isDragging;
    /**
     * Copies of move events seen before the slop was crossed; each one is recycled in
     * clearPendingEvents.
     */
    public final List<MotionEvent> pendingEvents = new ArrayList<>();
    public final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    /**
     * Set on each ACTION_DOWN when the touch lands inside one of the watched views.
     */
    public boolean canMoveOnTouch = false;
    /**
     * Recomputed on each ACTION_DOWN; when true, the chapter-end rule no longer sends the gesture
     * to pageView.
     */
    public boolean isAdPage;

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hit state is recomputed only on ACTION_DOWN and then applies to the rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            canMoveOnTouch = false;
            isAdPage = false;
            List<View> views = new ArrayList<>();
            views.add(findViewById(R.id.comment_entrance));
            views.add(findViewById(R.id.recommend_layout));
            View pageAdView = findViewById(R.id.page_ad_container);
            if (pageAdView != null && pageAdView.getTag(R.id.tag_page_aggregation_ad) instanceof AdItem) {
                AdItem ad = (AdItem) pageAdView.getTag(R.id.tag_page_aggregation_ad);
                // Only an AdItem tag on the page ad container with count equal to 2 marks the page
                // as an ad page.
                isAdPage = ad.count == 2;
            }
            checkCanMove(views, event);
        }
        if (callback != null) {
            ReaderControlView readerPresenter =
                    ((ReaderViewCallback) callback).reader.presenter;
            boolean isEnd = readerPresenter != null && readerPresenter.isChapterEnd();
            // Parsed as (isEnd && !isAdPage) || canMoveOnTouch, so a touch over a watched view
            // qualifies even on an ad page.
            if (isEnd && !isAdPage || canMoveOnTouch) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isDragging = false;
                        clearPendingEvents();
                        downX = x;
                        downY = y;
                        if (pageView != null) {
                            // pageView sees the down event, and the children also receive it
                            // through the super call at the end.
                            pageView.onTouchEvent(event);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!isDragging) {
                            // The gesture becomes a drag once either axis moves beyond the touch
                            // slop from the down point.
                            isDragging = Math.abs(downX - x) > touchSlop
                                    || Math.abs(downY - event.getY()) > touchSlop;
                            if (!isDragging) {
                                // A copy is stored because the framework may reuse the original
                                // event after dispatch.
                                pendingEvents.add(MotionEvent.obtain(event));
                            } else {
                                // Children get a cancel copy so their pressed or click state ends
                                // before pageView takes over.
                                MotionEvent cancel = MotionEvent.obtain(event);
                                cancel.setAction(MotionEvent.ACTION_CANCEL);
                                super.dispatchTouchEvent(cancel);
                                cancel.recycle();
                            }
                        }
                        if (isDragging) {
                            // Replays the buffered moves in order so pageView sees the whole path
                            // from the down point.
                            if (pendingEvents.size() > 0) {
                                for (MotionEvent e : pendingEvents) {
                                    if (pageView != null) {
                                        pageView.onTouchEvent(e);
                                    }
                                }
                                clearPendingEvents();
                            }
                            if (pageView != null) {
                                pageView.onTouchEvent(event);
                            }
                            // Returning true consumes the move, so children receive nothing more
                            // for this gesture.
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Buffered moves from a tap are discarded; a non-drag up falls through to
                        // normal dispatch so children can handle the click.
                        clearPendingEvents();
                        if (isDragging) {
                            if (pageView != null) {
                                pageView.onTouchEvent(event);
                            }
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        clearPendingEvents();
                        if (isDragging && pageView != null) {
                            pageView.onTouchEvent(event);
                        }
                        // The drag state ends with the cancel, whether or not pageView was told.
                        isDragging = false;
                        break;
                }
            }
        }
        // Reached for every event that is not consumed above, including all events of gestures
        // that do not qualify.
        return super.dispatchTouchEvent(event);
    }

    public void setCallback(TouchCallback callback) {
        this.callback = callback;
    }

    public void setPageView(View pageView) {
        this.pageView = pageView;
    }

    private void clearPendingEvents() {
        for (MotionEvent e : pendingEvents) {
            e.recycle();
        }
        pendingEvents.clear();
    }

    /**
     * Sets canMoveOnTouch on the first watched view whose global visible rect contains the raw
     * touch point; null views are skipped.
     */
    private void checkCanMove(List<View> views, MotionEvent event) {
        VLog.d("NOVEL_ReaderView", "checkCanMove()");
        if (GeneralUtils.isListEmpty(views)) {
            return;
        }
        for (View view : views) {
            if (null != view) {
                Rect clickRect = new Rect();
                view.getGlobalVisibleRect(clickRect);
                if (clickRect.contains((int)event.getRawX(), (int)event.getRawY())) {
                    VLog.i("NOVEL_ReaderView", "checkCanMove() = true");
                    canMoveOnTouch = true;
                    break;
                }
            }
        }
    }
}
