/*
 * Draws a floating listen ball with a rotating book cover and play, pause, history and quit
 * buttons, and lets the user drag it when canMove is set. One touch listener serves every button:
 * a gesture that ends where it began is a tap for the BallClickListener. A moved gesture drags the
 * ball, snaps it to the nearer side edge through BallMoveAnimator, and saves its side and relative
 * height in BookshelfSp. restoreBallPosition reads those values back on attach and on
 * configuration changes.
 */
package com.vivo.vreader.novel.listen;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.sp.CommonSp;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.common.utils.NavigationBarUtils;
import com.vivo.vreader.novel.BrowserAppLifecycleManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.history.HistoryDialogHelper;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.utils.ScreenUtils;
import com.vivo.vreader.novel.widget.NewCircleImageView;

/**
 * setOnBallClickListener must be called before any button other than history is tapped, because
 * the touch listener calls the click listener without a null check.
 */
public class NovelDeclaimBallLayout extends RelativeLayout {

    /**
     * Sizes in pixels, read once from skin resources when the class loads; they bound the band in
     * which the ball may sit vertically.
     */
    public static final int BALL_HEIGHT = SkinHelper.getDimensionPixelOffset(R.dimen.listen_ball_height);
    public static final int BOTTOM_BAR_HEIGHT = SkinHelper.getDimensionPixelOffset(R.dimen.novel_bottom_bar_height);
    public static final int BALL_MARGIN_TOP = SkinHelper.getDimensionPixelOffset(R.dimen.listen_ball_margin_top);
    public NewCircleImageView iconImage;
    public ObjectAnimator rotateAnimator;
    public String coverUrl;
    /**
     * Gates dragging, snapping and position restore; taps work whether or not it is set.
     */
    public boolean canMove;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. A gesture counts as a tap only if it ends at
     * exactly these values.
     */
    public float touchDownRawX;
    public float touchDownRawY;
    public float downX;
    public float downY;
    public BallMoveAnimator moveAnimator;
    /**
     * The side the ball last snapped to; isNearLeft refreshes it and it is saved when a drag ends.
     */
    public boolean nearLeft;
    public BallClickListener clickListener;
    public ImageView playIv;
    public ImageView pauseIv;
    public ImageView historyIv;
    public ImageView quitIv;
    public LinearLayout buttonGroup;
    public View.OnTouchListener touchListener;

    /**
     * Moves the ball a fraction of the remaining distance to its target on each frame.
     */
    public class BallMoveAnimator implements Runnable {

        public final Handler handler;
        public long startTime;
        public float targetX;
        public float targetY;

        private BallMoveAnimator() {
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void run() {
            // Stops the loop once the view hierarchy is detached, so no further positions are set
            // on a view that is off screen.
            if (NovelDeclaimBallLayout.this.getRootView() == null || NovelDeclaimBallLayout.this.getRootView().getParent() == null) {
                return;
            }
            // Progress grows from the last animateToEdge call and reaches 1 after 400 ms. Each
            // pass covers that fraction of the remaining gap: at 100 ms with 200 px left, the ball
            // moves 50 px. At progress 1 it lands on the target.
            float progress = Math.min(1.0f, (System.currentTimeMillis() - this.startTime) / 400.0f);
            float dx = (this.targetX - NovelDeclaimBallLayout.this.getX()) * progress;
            float dy = (this.targetY - NovelDeclaimBallLayout.this.getY()) * progress;
            NovelDeclaimBallLayout.this.setX(NovelDeclaimBallLayout.this.getX() + dx);
            NovelDeclaimBallLayout.this.setY(NovelDeclaimBallLayout.this.getY() + dy);
            // Reposts to the main looper until time runs out; ACTION_DOWN removes the pending post
            // to halt a snap in progress.
            if (progress < 1.0f) {
                this.handler.post(this);
            }
        }
    }

    private int getBallMoveMaxY() {
        // Lowest allowed top edge of the ball: the screen height less the bottom bar, navigation
        // bar and ball heights.
        return (getScreenHeight() - BOTTOM_BAR_HEIGHT) - getNavBarHeight() - BALL_HEIGHT;
    }

    private int getNavBarHeight() {
        return NavigationBarUtils.getNavBarHeight();
    }

    private int getScreenHeight() {
        return ScreenUtils.screenInfo.height;
    }

    private int getScreenWidth() {
        return ScreenUtils.screenInfo.width;
    }

    public int getmScreenWidth() {
        return getScreenWidth();
    }

    public static void restoreBallPosition(NovelDeclaimBallLayout layout) {
        if (layout.canMove) {
            CommonSp sp = BookshelfSp.SP;
            boolean hasMark = sp.getBoolean("key_listen_floating_window_mark", false);
            float x = 0.0f;
            float y;
            if (hasMark) {
                boolean savedNearLeft = sp.getBoolean("key_listen_floating_window_near_left", false);
                float yScale = sp.getFloat("key_listen_floating_window_y_scale", 0.8f);
                int ballMoveMaxY = layout.getBallMoveMaxY();
                // Maps the saved fraction back into the allowed band. With fraction 0.5, a top
                // margin of 100 and a maximum of 1500, y = 0.5 × 1400 + 100 = 800, cut to a whole
                // pixel.
                y = (int) (yScale * (ballMoveMaxY - BALL_MARGIN_TOP) + BALL_MARGIN_TOP);
                if (!savedNearLeft) {
                    // A ball saved on the right side is placed 182 dp in from the right screen
                    // edge, rather than by its measured width.
                    x = layout.getScreenWidth() - GeneralUtils.dpToPx(AdSdkUtils.getCoreContext(), 182.0f);
                }
            } else {
                // Without saved values, the ball starts at the left edge, 360 px above its lowest
                // allowed position.
                y = layout.getBallMoveMaxY() - 360;
            }
            layout.setX(x);
            layout.setY(y);
        }
    }

    private void initViews(Context context) {
        this.nearLeft = true;
        this.touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // Actions are compared by value: 0 is ACTION_DOWN, 1 is ACTION_UP, 2 is
                // ACTION_MOVE and 3 is ACTION_CANCEL.
                if (action != 0) {
                    if (action == 1 || action == 3) {
                        // Exact equality means that any movement at all, even one pixel, turns the
                        // gesture into a drag instead of a tap.
                        if (motionEvent.getRawX() == NovelDeclaimBallLayout.this.touchDownRawX && motionEvent.getRawY() == NovelDeclaimBallLayout.this.touchDownRawY) {
                            int id = view.getId();
                            if (id == NovelDeclaimBallLayout.this.quitIv.getId()) {
                                NovelDeclaimBallLayout.this.clickListener.onQuitClick();
                            } else if (id == NovelDeclaimBallLayout.this.playIv.getId()) {
                                NovelDeclaimBallLayout.this.clickListener.onPlayClick();
                            } else if (id == NovelDeclaimBallLayout.this.pauseIv.getId()) {
                                NovelDeclaimBallLayout.this.clickListener.onPauseClick();
                            } else if (id == NovelDeclaimBallLayout.this.buttonGroup.getId()) {
                                NovelDeclaimBallLayout.this.clickListener.onGroupClick();
                            } else if (id == NovelDeclaimBallLayout.this.historyIv.getId()) {
                                Activity lastStartedActivity = BrowserAppLifecycleManager.getInstance().getLastStartedActivity();
                                if (lastStartedActivity == null) {
                                    AdLog.debug("NOVEL_NovelDeclaimBallLayout", "top activity is null");
                                    // With no activity to host it, the history dialog is skipped
                                    // and the event still counts as consumed.
                                    return true;
                                }
                                new HistoryDialogHelper(lastStartedActivity, "1").show();
                            }
                        } else if (NovelDeclaimBallLayout.this.canMove) {
                            float y = NovelDeclaimBallLayout.this.getY();
                            // isNearLeft runs first as the argument and updates nearLeft, which is
                            // saved below; the snap keeps the current y.
                            NovelDeclaimBallLayout.this.animateToEdge(NovelDeclaimBallLayout.this.isNearLeft(), y);
                            // Stores the height as a fraction of the allowed band for
                            // restoreBallPosition to rescale: y 800 with top 100 and maximum 1500
                            // saves 0.5.
                            float maxMoveY = (y - NovelDeclaimBallLayout.BALL_MARGIN_TOP) / (NovelDeclaimBallLayout.this.getBallMoveMaxY() - NovelDeclaimBallLayout.BALL_MARGIN_TOP);
                            CommonSp sp = BookshelfSp.SP;
                            sp.putBoolean2("key_listen_floating_window_near_left", NovelDeclaimBallLayout.this.nearLeft);
                            sp.putFloat2("key_listen_floating_window_y_scale", maxMoveY);
                            sp.putBoolean2("key_listen_floating_window_mark", true);
                        }
                    } else if (action == 2 && NovelDeclaimBallLayout.this.canMove) {
                        // ACTION_MOVE drags only when canMove is set; otherwise the move is
                        // ignored.
                        NovelDeclaimBallLayout.moveBall(NovelDeclaimBallLayout.this, motionEvent);
                    }
                } else {
                    NovelDeclaimBallLayout.this.downX = NovelDeclaimBallLayout.this.getX();
                    NovelDeclaimBallLayout.this.downY = NovelDeclaimBallLayout.this.getY();
                    NovelDeclaimBallLayout.this.touchDownRawX = motionEvent.getRawX();
                    NovelDeclaimBallLayout.this.touchDownRawY = motionEvent.getRawY();
                    // Cancels any snap still running so that it doesn't fight the new drag.
                    BallMoveAnimator mover = NovelDeclaimBallLayout.this.moveAnimator;
                    mover.handler.removeCallbacks(mover);
                }
                // Every event is consumed, so the touched button receives the whole gesture and
                // the view's standard click handling never runs.
                return true;
            }
        };
        View inflate = LayoutInflater.from(context).inflate(R.layout.novel_declaim_ball_layout, this);
        this.playIv = (ImageView) inflate.findViewById(R.id.declaim_ball_play_iv);
        this.pauseIv = (ImageView) inflate.findViewById(R.id.declaim_ball_pause_iv);
        this.historyIv = (ImageView) inflate.findViewById(R.id.declaim_history);
        this.quitIv = (ImageView) inflate.findViewById(R.id.declaim_ball_quit);
        this.iconImage = (NewCircleImageView) inflate.findViewById(R.id.declaim_ball_icon_iv);
        this.buttonGroup = (LinearLayout) inflate.findViewById(R.id.declaim_ball_group);
        // Turns the cover once every 9 s at a steady speed and repeats without end. updateCover
        // starts it, and setPlaying pauses or resumes it.
        this.rotateAnimator = ObjectAnimator.ofFloat(this.iconImage, "rotation", 0.0f, 360.0f);
        this.rotateAnimator.setDuration(9000L);
        this.rotateAnimator.setInterpolator(new LinearInterpolator());
        this.rotateAnimator.setRepeatCount(-1);
        this.quitIv.setOnTouchListener(this.touchListener);
        this.pauseIv.setOnTouchListener(this.touchListener);
        this.historyIv.setOnTouchListener(this.touchListener);
        this.playIv.setOnTouchListener(this.touchListener);
        this.buttonGroup.setOnTouchListener(this.touchListener);
        this.moveAnimator = new BallMoveAnimator();
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // The ball stays hidden until the posted BallAttachRunnable has restored its
                // position and made it visible.
                if (NovelDeclaimBallLayout.this.canMove) {
                    NovelDeclaimBallLayout.this.setVisibility(View.GONE);
                    NovelDeclaimBallLayout.this.post(new BallAttachRunnable(NovelDeclaimBallLayout.this));
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    public boolean isNearLeft() {
        // Compares the ball's center with the screen center using integer halves: x 300 and width
        // 200 give a center of 400, which is left of 540 on a 1080 px screen.
        this.nearLeft = getX() + ((float) (getWidth() / 2)) < ((float) (getScreenWidth() / 2));
        return this.nearLeft;
    }

    public void animateToEdge(boolean toLeft, float y) {
        // The right-edge target is the screen width less the ball width, which keeps the whole
        // ball on screen.
        float x = toLeft ? 0.0f : getScreenWidth() - getWidth();
        BallMoveAnimator mover = this.moveAnimator;
        mover.targetX = x;
        mover.targetY = y;
        mover.startTime = System.currentTimeMillis();
        mover.handler.post(mover);
    }

    public void updateCover() {
        ListenBookInfo bookInfo = ListenManager.getInstance().currentBook;
        if (bookInfo != null) {
            ShelfBook book = bookInfo.book;
            if (book != null && !TextUtils.isEmpty(book.cover)) {
                final String url = bookInfo.book.cover;
                // Reloads only when the URL differs from the last one that loaded. Since coverUrl
                // is set only on success, a failed load is tried again on the next call.
                if (!TextUtils.equals(url, this.coverUrl)) {
                    Glide.with(AdSdkUtils.getCoreContext()).load(url).asBitmap()
                            .error(SkinHelper.getDrawable(R.drawable.ic_bookshelf_cover_default))
                            .placeholder(R.drawable.ic_bookshelf_cover_default)
                            .listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    NovelDeclaimBallLayout.this.coverUrl = url;
                                    // Returning false lets Glide still place the bitmap into the
                                    // icon view.
                                    return false;
                                }
                            }).into(this.iconImage);
                    this.rotateAnimator.cancel();
                    this.rotateAnimator.start();
                }
                return;
            }
        }
        // With no current book or an empty cover URL, the default cover is shown directly.
        this.iconImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.ic_bookshelf_cover_default));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only a ball that has a parent re-places itself, and the work is deferred to the parent's
        // message queue instead of running inside this callback.
        if (getParent() != null) {
            ((ViewGroup) getParent()).post(new Runnable() {
                @Override
                public void run() {
                    NovelDeclaimBallLayout.restoreBallPosition(NovelDeclaimBallLayout.this);
                }
            });
        }
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setHistoryImg(Drawable drawable) {
        this.historyIv.setImageDrawable(drawable);
    }

    public static void moveBall(NovelDeclaimBallLayout novelDeclaimBallLayout, MotionEvent motionEvent) {
        // The new X is the position at touch-down plus the finger's horizontal travel, clamped to
        // between 0 and the screen width less the ball width.
        float rawX = (motionEvent.getRawX() + novelDeclaimBallLayout.downX) - novelDeclaimBallLayout.touchDownRawX;
        if (rawX < 0.0f) {
            rawX = 0.0f;
        } else if (rawX > novelDeclaimBallLayout.getScreenWidth() - novelDeclaimBallLayout.getWidth()) {
            rawX = novelDeclaimBallLayout.getScreenWidth() - novelDeclaimBallLayout.getWidth();
        }
        novelDeclaimBallLayout.setX(rawX);
        float rawY = (motionEvent.getRawY() + novelDeclaimBallLayout.downY) - novelDeclaimBallLayout.touchDownRawY;
        // The vertical position is clamped between the top margin and getBallMoveMaxY, the same
        // band used when saving the height fraction.
        float minY = BALL_MARGIN_TOP;
        if (rawY < minY) {
            rawY = minY;
        } else if (rawY > novelDeclaimBallLayout.getBallMoveMaxY()) {
            rawY = novelDeclaimBallLayout.getBallMoveMaxY();
        }
        novelDeclaimBallLayout.setY(rawY);
    }

    public void setOnBallClickListener(BallClickListener ballClickListener) {
        this.clickListener = ballClickListener;
    }

    public void setPlaying(boolean z) {
        // 0 is VISIBLE and 8 is GONE, so exactly one of the play and pause icons shows.
        this.playIv.setVisibility(z ? 0 : 8);
        this.pauseIv.setVisibility(z ? 8 : 0);
        if (z) {
            this.rotateAnimator.resume();
        } else {
            this.rotateAnimator.pause();
        }
    }

    public void setQuitBtImg(Drawable drawable) {
        this.quitIv.setImageDrawable(drawable);
    }

    public NovelDeclaimBallLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    public NovelDeclaimBallLayout(Context context) {
        super(context);
        initViews(context);
    }

    public interface BallClickListener {
        void onGroupClick();

        void onPauseClick();

        void onPlayClick();

        void onQuitClick();
    }
}
