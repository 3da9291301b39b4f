/*
 * Popup base as a FrameLayout whose first child is the content container and whose first
 * grandchild is the implementation view. On a configuration change it works out a screen width and
 * posts a WidthAdjustTask to the implementation view. The width comes from WindowUtils' cache when
 * DetailPlayFastSwitch is enabled and the cache is positive; otherwise it is the display width,
 * plus the status bar height in landscape when required. Touches outside the content are tracked
 * to detect a short tap. When the window becomes visible in the video player package, the popup
 * takes focus and installs a PopupKeyListener.
 */
package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.PackageChecker;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.DetailPlayFastSwitch;
import com.quadedor.vv.baselibrary.utils.SystemUiUtils;
import com.quadedor.vv.baselibrary.utils.WidthAdjustTask;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.baselibrary.utils.WindowUtils;

import java.util.ArrayList;
import java.util.Objects;

public abstract class BasePopupView extends FrameLayout {
    // 弹出的次数
    public static int showCount = 0;

    /**
     * Position and time of the last ACTION_DOWN outside the content, compared on ACTION_UP to tell
     * a tap from a drag or long press.
     */
    public float touchDownX;
    public float touchDownY;
    public long touchDownTime;
    /**
     * Starts as Dismiss; showRunnable moves it to Show.
     */
    public Status$PopupStatus popupStatus = Status$PopupStatus.Dismiss;

    /**
     * Expects the popup layout as child 0; getChildAt gives null before any child is added.
     */
    public View getPopupContentView() {
        return getChildAt(0);
    }

    /**
     * Casts the content view to ViewGroup and takes its first child, so the content container must
     * be a ViewGroup with the implementation view first.
     */
    public View getPopupImplView() {
        return ((ViewGroup)getPopupContentView()).getChildAt(0);
    }

    public BasePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BasePopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * 具体实现的类的布局Id
     */
    public abstract int getPopupLayoutId();

    /**
     * Default duration of 400 ms; subclasses may override it.
     */
    public int getAnimationDuration() {
        return 400;
    }

    public int getMaxHeight() {
        Objects.requireNonNull(null);
        throw null;
    }

    public int getMaxWidth() {
        return 0;
    }

    public BasePopupStyle getPopupAnimator() {return null;}

    public int getImplLayoutId() {
        return -1;
    }

    public Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // A show request is ignored while dismissing or already shown, so only a run from
            // another state sets Show and increments showCount.
            if (popupStatus == Status$PopupStatus.Dismissing || popupStatus == Status$PopupStatus.Show) {
                return;
            }

            popupStatus = Status$PopupStatus.Show;
            showCount++;
            Objects.requireNonNull(BasePopupView.this);
            Objects.requireNonNull(BasePopupView.this);
            throw null;
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Context context = GlobalContext.getContext();

        int screenWidth;
        // With the switch on and a positive cached width, the cache is used and the display is not
        // queried; otherwise the width starts at 0, so a missing context or WindowManager yields
        // 0.
        if (!DetailPlayFastSwitch.INSTANCE.isEnabled() || (screenWidth = WindowUtils.cachedScreenWidth) <= 0) {
            screenWidth = 0;
            if (context != null) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    Display display = windowManager.getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int width = point.x;
                    // In landscape the status bar height is added when
                    // WindowUtils.needAddStatusBarHeight asks for it; e.g. a width of 2200 with a
                    // bar of 80 gives 2280.
                    if (WindowUtils.needAddStatusBarHeight()) {
                        Resources resources = context.getResources();
                        // Any orientation other than portrait counts as landscape; null resources
                        // count as not landscape.
                        boolean isLandscape = resources != null
                                && resources.getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
                        if (isLandscape) {
                            // 横屏时宽度需要加上状态栏高度
                            int statusBarHeight = SystemUiUtils.statusBarHeight;
                            // A stored height of 0 means not yet resolved, so it is read once from
                            // the platform dimen and written back to SystemUiUtils; a failed
                            // lookup is logged and leaves 0.
                            if (statusBarHeight == 0) {
                                Context appContext = GlobalContext.getContext();
                                try {
                                    int identifier = appContext.getResources()
                                            .getIdentifier("status_bar_height", "dimen", "android");
                                    if (identifier > 0) {
                                        statusBarHeight = appContext.getResources().getDimensionPixelSize(identifier);
                                    } else {
                                        statusBarHeight = 0;
                                    }
                                } catch (Exception e) {
                                    VideoLog.logException(e);
                                    statusBarHeight = 0;
                                }
                                SystemUiUtils.statusBarHeight = statusBarHeight;
                            }
                            width += statusBarHeight;
                        }
                    }
                    // 只有屏幕方向与记录的方向一致时才缓存宽度
                    int orientation = WindowUtils.currentOrientation;
                    // Orientation 2 is paired with a display wider than tall, and 1 with one not
                    // wider; on a mismatch the width is still used for this call but not cached.
                    // E.g. orientation 2 with a 1080x2200 size does not cache.
                    boolean landscapeMatches = orientation == 2 && point.x > point.y;
                    boolean portraitMatches = orientation == 1 && point.x <= point.y;
                    if (landscapeMatches || portraitMatches) {
                        WindowUtils.cachedScreenWidth = width;
                    }
                    screenWidth = width;
                }
            }
        }

        View popupImplView = getPopupImplView();
        // Posting defers the adjustment past the current call, so the debug log below reports the
        // size before the task runs.
        popupImplView.post(new WidthAdjustTask(popupImplView, screenWidth));
        VideoLog.debug("BasePopupView", "contentView width:" + getPopupImplView().getWidth() + " height:" + getPopupImplView().getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
         Rect rect = new Rect();
         getPopupContentView().getGlobalVisibleRect(rect);

        // 如果点击位置在 内容外部
        if (!ViewUtils.isPointInRect(event.getX(), event.getY(), rect)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    touchDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = event.getX() - touchDownX;
                    float dy = event.getY() - touchDownY;

                    // A tap means the pointer moved less than the touch slop and was released
                    // within 350 ms; e.g. with a slop of 24 px, moving 10 px right and 10 px down
                    // gives about 14.1 px, which counts.
                    if ((float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2)) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                            && System.currentTimeMillis() - touchDownTime < 350) {
                        Objects.requireNonNull(null);
                        throw null;
                    }

                    // Cleared so the next outside gesture starts from zero.
                    touchDownX = 0;
                    touchDownY = 0;
                    touchDownTime = 0;
                    break;
            }

        }

        // Every touch is consumed, inside or outside the content, so views under the popup never
        // receive it.
        return true;
    }


    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // 窗口显示出来之后的回调
        if (visibility != VISIBLE) {
            return;
        }

        // A null Boolean means the package has not been checked yet; the match is stored in
        // PackageChecker, so later visibility changes skip matchesPackage.
        Boolean isVideoPlayerPackage = PackageChecker.isVideoPlayerPackage;
        if (isVideoPlayerPackage == null) {
            isVideoPlayerPackage = PackageChecker.matchesPackage("com.android.VideoPlayer");
            PackageChecker.isVideoPlayerPackage = isVideoPlayerPackage;
        }
        if (isVideoPlayerPackage) {
            // Focusable in touch mode lets the popup take focus, so the key listener installed
            // next can receive key events.
            setFocusableInTouchMode(true);
            requestFocus();

            setOnKeyListener(new PopupKeyListener(this));
            ArrayList<EditText> views = new ArrayList<>();
            // Collects the visible EditTexts under the content container; the first one found is
            // focused in place of the popup.
            ViewUtils.collectVisibleEditTexts(views, (ViewGroup)getPopupContentView());
            if (views.size() > 0) {
                View view = views.get(0);
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                Objects.requireNonNull(null);
                throw null;
            }
        }
    }


}
