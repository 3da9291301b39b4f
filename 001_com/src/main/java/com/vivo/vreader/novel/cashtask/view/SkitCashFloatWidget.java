/*
 * Shows a draggable floating coin widget over short-video playback, with the gold earned from
 * watch-time cash tasks and a progress ring for the current minute. Task data comes in through the
 * EventBus subscription or through playSkit, and both paths end in refreshGoldInfo. That method
 * picks a SkitTimeInfo, decides visibility through shouldShowWidget, updates the texts and starts
 * a 24-hour browse timer on the first non-null data. Drags go to the edge-snapping slide helper:
 * its scroll callback moves the view, and its end callback snaps pendingState to the nearer side,
 * which sets the description and end layout margins. onDestroy must run to cancel animators, the
 * timer and queued hide messages, and to undo the EventBus registration made in the constructor.
 */
package com.vivo.vreader.novel.cashtask.view;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.StatusBarUtils;
import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.springkit.waterslide.WaterSlideAnimEdgeHelper;
import com.vivo.springkit.waterslide.listener.ScrollPositionListener;
import com.vivo.springkit.waterslide.listener.SpringStateListener;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.dialog.WeexDailyDialog;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.bean.CashTask;
import com.vivo.vreader.novel.cashtask.bean.SkitTimeInfo;
import com.vivo.vreader.novel.cashtask.SkitTimeManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.AdPreviewHelper;
import com.vivo.vreader.novel.widget.CircleProgressBar;
import com.vivo.vreader.skit.widget.SkitControlProvider;
import com.vivo.vreader.skit.widget.SkitPlayerController;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkitCashFloatWidget extends FrameLayout implements SkitPlayerController, ScrollPositionListener, SpringStateListener {

    /**
     * Static, so the first-show expand animation plays once per process across all instances;
     * refreshGoldInfo sets it after that first expand.
     */
    public static boolean initAnimPlayed;
    /**
     * Static switch read by shouldShowWidget; while true the widget is never shown.
     */
    public static boolean dailyWidgetDisabled;
    public final Context context;
    public View view;
    public View loginLayout;
    public ViewGroup preGoldLayout;
    public TextView preGoldText;
    public TextView currentGoldText;
    public ImageView goldIcon;
    public View descLayout;
    public TextView descText;
    public CircleProgressBar progressBar;

    public BrowserLottieAnimationView goldCompleteLottie;
    public ViewGroup getGoldLayout;
    public ViewGroup floatGoldLayout;
    public ViewGroup endLayout;
    public View closeView;
    /**
     * Created lazily on first use and reused; each runs 300 ms between the circle width and the
     * description layout width.
     */
    public ValueAnimator collapseAnimator, expandAnimator;
    /**
     * Last non-null info accepted by refreshGoldInfo; shouldShowWidget reads it, so it is assigned
     * before any visibility decision there.
     */
    public SkitTimeInfo timeInfo;
    public AdPreviewHelper browseTimer;
    /**
     * Raw screen coordinates of ACTION_DOWN, compared on ACTION_UP to tell a drag from a tap.
     */
    public float touchDownX, touchDownY;
    /**
     * Set once browseTimer has been started, so later event refreshes neither rebuild the layout
     * nor start the timer again.
     */
    public boolean timerRunning;
    public int resourcePage;
    /**
     * Zero makes shouldShowWidget return false; playSkit sets it to 2.
     */
    public int openFrom;
    public String skitSource;
    public String skitId;
    public WaterSlideAnimEdgeHelper waterSlideAnim;
    public SkitControlProvider skitProvider;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes, as reported before the first layout, are not passed to the slide helper.
        if (waterSlideAnim != null && w != 0 && h != 0) {
            waterSlideAnim.changeSize(w, h);
        }
    }

    @Override
    public void onScrolled(int x, int y, int dir) {
        // The slide helper reports absolute positions, so the view is moved by setting x and y
        // directly rather than by offsets.
        setX(x);
        setY(y);
    }

    @Override
    public void onStop() {
        // Pausing and resuming the dialog incentive only happens when a gold dialog exists.
        if (goldDialog != null) {
            goldDialog.pauseIncentive();
        }
    }

    @Override
    public void onStart() {
        if (goldDialog != null) {
            goldDialog.resumeIncentive();
        }
    }

    /**
     * Called when the spring settles; the left edge x is compared with half the screen width, e.g.
     * screen 1080 gives half 540, so x 600 snaps right and x 300 snaps left.
     */
    @Override
    public void onSpringStateChanged(boolean isVertical) {
        // 边界吸附
        int half = NovelReaderUtils.getScreenWidth(context) / 2;
        setPendingState((int) getX() > half ? PendingState.PENDING_RIGHT : PendingState.PENDING_LEFT);
    }

    /**
     * Only PENDING_LEFT and PENDING_RIGHT change the layout; the drag states block
     * expandDescLayout and let ACTION_UP tell a drag from a tap.
     */
    public enum PendingState {
        // 初始
        INIT,
        // 吸附左侧
        PENDING_LEFT,
        // 吸附右侧
        PENDING_RIGHT,
        // 吸附后左侧拖拽
        PENDING_LEFT_DRAG,
        // 右侧拖拽
        PENDING_RIGHT_DRAG,
        // 拖拽后左侧闲置
        PENDING_LEFT_DRAG_ACTION_UP,
        // 拖拽后右侧闲置
        PENDING_RIGHT_DRAG_ACTION_UP
    }

    /**
     * Starts as INIT so the constructor's setPendingState(PENDING_LEFT) is not skipped by the
     * equality check.
     */
    public PendingState pendingState = PendingState.INIT;


    /**
     * EventBus payload; a null payload or empty task list makes refreshGoldInfo fall back to the
     * manager's current info.
     */
    public static class CashTaskData {
        public List<CashTask> tasks;
    }

    public SkitCashFloatWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkitCashFloatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registered before any field is set; onDestroy holds the matching unregister.
        EventBus.getDefault().register(this);
        this.context = context;
        // With a non-null root, inflate attaches the layout to this widget and returns the root,
        // so view is this widget itself.
        view = LayoutInflater.from(context).inflate(R.layout.novel_skit_cash_float_layout, this);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        loginLayout = view.findViewById(R.id.novel_skit_cash_login_layout);
        preGoldLayout = view.findViewById(R.id.rl_novel_cash_skit_pre_gold);
        preGoldText = view.findViewById(R.id.tv_novel_skit_pre_gold);
        currentGoldText = view.findViewById(R.id.tv_skit_cash_current_show_gold);
        goldIcon = view.findViewById(R.id.novel_skit_cash_float_gold_yuan);
        descLayout = view.findViewById(R.id.novel_skit_cash_float_desc_layout);
        descText = view.findViewById(R.id.novel_skit_cash_float_desc_txt);
        progressBar = view.findViewById(R.id.novel_skit_cash_float_browse_progress);
        goldCompleteLottie = view.findViewById(R.id.novel_skit_cash_float_gold_complete_lottie);
        goldCompleteLottie.setAnimation("novel_skit_cash_widget_gold.json");
        getGoldLayout = view.findViewById(R.id.novel_skit_cash_get_gold_layout);
        floatGoldLayout = view.findViewById(R.id.novel_skit_cash_float_gold);
        endLayout = view.findViewById(R.id.novel_skit_cash_float_end_layout);
        closeView = view.findViewById(R.id.novel_skit_widget_close);
        closeView.setOnClickListener(new HideFloatClickListener(this));
        setOnClickListener(new ReportFloatClickListener(this));
        // Starts hidden; only showWithExposure makes it visible.
        setVisibility(View.GONE);

        // The collapsed circle width is also the size the slide helper uses for edge snapping.
        int standardSize = SkinHelper.getDimensionPixelSize(R.dimen.novel_skit_cash_float_circle_width);
        waterSlideAnim = new WaterSlideAnimEdgeHelper(context, standardSize, standardSize);
        waterSlideAnim.addUpdateListener(this);
        waterSlideAnim.addEndListener(this);
        waterSlideAnim.edgeSuctionEnabled = true;
        waterSlideAnim.overScrollEnabled = true;

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        // Top bound is 60 dp below the status bar, e.g. 80 px status bar at density 3 gives 180 +
        // 80 = 260 px.
        int marginTop = NovelUtils.dpToPx(context, 60) + statusBarHeight;
        int screen = NovelReaderUtils.getScreenWidth(context);
        // Stays 0 when context or the window manager is null.
        int height = 0;
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                height = display.getHeight();
            }
        }
        // Bottom bound keeps 236 dp above the display bottom, e.g. height 2400 at density 3 gives
        // 2400 − 708 = 1692 px.
        int marginBottom = height - NovelUtils.dpToPx(context, 236);
        waterSlideAnim.setSlidingRange(0, marginTop, screen, marginBottom);
        // Widget first rests on the left edge.
        setPendingState(PendingState.PENDING_LEFT);
    }

    /**
     * Repeated states return early; drag states reach the default branch, so they only record the
     * state and request layout.
     */
    public final void setPendingState(PendingState state) {
        if (pendingState == state) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) descText.getLayoutParams();
        RelativeLayout.LayoutParams endlp = (RelativeLayout.LayoutParams) endLayout.getLayoutParams();

        switch (state) {
            case PENDING_LEFT:
                int circleWidth = SkinHelper.getDimensionPixelSize(R.dimen.novel_skit_cash_float_circle_width);
                // On the left edge the description text starts 7 dp past the coin circle, so it
                // sits to the right of the coin, and the end layout lines up with the
                // description's start.
                lp.leftMargin = NovelUtils.dpToPx(context, 7.0F) + circleWidth;
                endlp.addRule(RelativeLayout.ALIGN_START, R.id.novel_skit_cash_float_desc_layout);
                endlp.removeRule(RelativeLayout.ALIGN_END);
                break;
            case PENDING_RIGHT:
                // On the right edge the text only needs a 12 dp inset, and the end layout lines up
                // with the description's end.
                lp.leftMargin = NovelUtils.dpToPx(context, 12.0F);
                endlp.addRule(RelativeLayout.ALIGN_END, R.id.novel_skit_cash_float_desc_layout);
                endlp.removeRule(RelativeLayout.ALIGN_START);
                break;
            default:
                break;
        }
        descText.requestLayout();
        endLayout.requestLayout();
        pendingState = state;
    }

    /**
     * Collapses the description back to the circle width; called on every move event, so the
     * isRunning check keeps it from restarting mid-animation.
     */
    public final void shrinkDescLayout() {
        if (descText.getVisibility() == GONE) {
            return;
        }
        if (collapseAnimator == null) {
            final int circleWidth = SkinHelper.getDimensionPixelSize(R.dimen.novel_skit_cash_float_circle_width);
            collapseAnimator = ValueAnimator.ofInt(
                SkinHelper.getDimensionPixelSize(R.dimen.novel_skit_cash_float_desc_layout_width), circleWidth);
            collapseAnimator.setInterpolator(new LinearInterpolator());
            collapseAnimator.setDuration(300);
            final ViewGroup.LayoutParams descLp = descLayout.getLayoutParams();
            if (descLp == null) {
                return;
            }
            // The updater is given the description layout params and the circle width it shrinks
            // to.
            collapseAnimator.addUpdateListener(new WidthAnimatorUpdater(this, descLp, circleWidth));
        }
        if (collapseAnimator.isRunning()) {
            return;
        }
        collapseAnimator.start();
    }

    /**
     * Expands the description from circle width to full width, but never while a drag is in
     * progress.
     */
    public final void expandDescLayout() {
        if (expandAnimator == null) {
            expandAnimator = ValueAnimator.ofInt(
                SkinHelper.getDimensionPixelSize(R.dimen.novel_skit_cash_float_circle_width),
                SkinHelper.getDimensionPixelSize(R.dimen.novel_skit_cash_float_desc_layout_width));
            expandAnimator.setInterpolator(new LinearInterpolator());
            expandAnimator.setDuration(300);
            final ViewGroup.LayoutParams descLp = descLayout.getLayoutParams();
            if (descLp == null) {
                return;
            }
            expandAnimator.addUpdateListener(new FloatWidgetWidthListener(this, descLp));
        }

        if (!expandAnimator.isRunning()) {
            if (pendingState != PendingState.PENDING_LEFT_DRAG && pendingState != PendingState.PENDING_RIGHT_DRAG) {
                expandAnimator.start();
                ThreadManager threadManager = ThreadManager.getInstance();
                WidgetHideRunnable hideRunnable = new WidgetHideRunnable(this);
                // A delayed hide is queued 3 s after the expand starts.
                Message message = Message.obtain(threadManager.mainHandler, hideRunnable);
                // The token in obj lets onDestroy remove this queued message with
                // removeCallbacksAndMessages.
                message.obj = "NOVEL_SkitCashFloatWidget";
                threadManager.mainHandler.sendMessageDelayed(message, 3000L);
            }
        }
    }

    public ValueAnimator alphaAnimator;

    /**
     * Order 0 fades in and any other order fades out over 250 ms; a fade-in is skipped when the
     * widget may not show or is already fully visible. A visible widget fades from its current
     * alpha so an interrupted fade carries on, e.g. alpha 0.4 with order 1 animates 0.4 to 0.
     */
    @Override
    public void setOrder(int order) {
        if (order == 0 && !shouldShowWidget()) {
            return;
        }
        if (order == 0 && getAlpha() == 1f && getVisibility() == VISIBLE) {
            return;
        }

        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
        if (getVisibility() == View.VISIBLE) {
            alphaAnimator = order == 0 ? ValueAnimator.ofFloat(getAlpha(), 1) : ValueAnimator.ofFloat(getAlpha(), 0);
        } else {
            alphaAnimator = order == 0 ? ValueAnimator.ofFloat(0, 1) : ValueAnimator.ofFloat(1, 0);
        }
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(250L);
        alphaAnimator.addUpdateListener(new FloatWidgetAlphaListener(this, order));
        alphaAnimator.start();
    }

    /**
     * Chooses the info source, then updates the gold text and hides the widget when all gold is
     * taken. Event refreshes stop there while the timer runs. Otherwise it shows either the login
     * guide or the progress layout, and on the first event data it starts the timer.
     */
    public void refreshGoldInfo(CashTaskData data) {
        SkitTimeInfo info;
        if (data == null || QCrashUtils.isListEmpty(data.tasks)) {
            info = SkitTimeManager.SkitTimeManagerHolder.instance.getCurrentSkitTimeInfo();
        } else {
            // 从TaskData里构造SkitTimeInfo
            info = SkitTimeManager.SkitTimeManagerHolder.instance.calculateSkitTimeInfo(data.tasks);
        }

        // Gold text is updated before the timer check, so the number stays current even while the
        // timer runs.
        if (info != null) {
            setGoldText(info);
            // 全部领完了则隐藏
            if (info.hasGotAllTaskGold()) {
                setVisibility(GONE);
            }
        }

        // Only event refreshes, with non-null data, stop here while the timer runs; playSkit
        // refreshes go on.
        if (data != null && timerRunning) {
            return;
        }

        if (info == null) {
            setVisibility(GONE);
            return;
        }

        timeInfo = info;

        // 用户未登录，展示登录引导view
        if (!CashTaskManager.getInstance().isLoggedIn()) {
            loginLayout.setVisibility(View.VISIBLE);
            if (shouldShowWidget()) {
                showWithExposure();
            } else {
                setVisibility(GONE);
            }
            return;
        }

        // 计时器正在运行，跳过反复刷新本地布局的逻辑
        if (browseTimer != null && browseTimer.running) {
            return;
        }

        if (shouldShowWidget()) {
            showWithExposure();
        } else {
            setVisibility(GONE);
        }
        loginLayout.setVisibility(View.GONE);
        progressBar.setVisibility(VISIBLE);

        // 预期时间
        setDescInitText(timeInfo);

        // The expand plays on the first show with no gold yet earned.
        if (!initAnimPlayed && timeInfo.getCurrentShowGold() == 0) {
            expandDescLayout();
            initAnimPlayed = true;
        }

        // 播放中已喜提了的金币
        setGoldText(timeInfo);

        // Built once with a 50 ms tick and a duration of 86,400,000 ms (24 hours); the tick
        // listener gets the same duration.
        if (browseTimer == null) {
            browseTimer = new AdPreviewHelper();
            browseTimer.interval = 50L;
            browseTimer.setDuration(86400000L);
            browseTimer.tickListener = new VideoTimerTick(this, 86400000L);
        }
        // The ring spans 60,000, one minute in milliseconds, and shows the current one-minute part
        // from timeInfo.
        progressBar.setMax(60000);
        progressBar.setProgress(timeInfo.getOneMinPartTime());

        // Only event data starts the timer; a refresh from playSkit leaves it for release() to
        // start.
        if (data != null && !timerRunning && browseTimer != null && !browseTimer.started) {
            browseTimer.start();
            timerRunning = true;
        }
    }

    /**
     * True only when openFrom is non-zero, the daily switch is off, info is known, not all gold is
     * taken, the provider's menu cannot show and the bookshelf preference allows it. skitProvider
     * is dereferenced, so setProvider must come before any call that reaches this check.
     */
    public final boolean shouldShowWidget() {
        if (openFrom != 0 && !dailyWidgetDisabled) {
            SkitTimeInfo info = timeInfo;
            if (info != null && !info.hasGotAllTaskGold() && !skitProvider.canShowMenu()) {
                return BookshelfSp.needShowDailyGoldWidget(openFrom);
            }
        }
        return false;
    }

    public static void stopTimerIfAllDone(SkitCashFloatWidget v, SkitTimeInfo info) {
        if (info == null) return;
        // When completed task times equal the total, the timer is cancelled and dropped, so a
        // later refresh builds a new one.
        if (info.getCompleteTaskTimes() == info.getAllTaskNum()) {
            if (v.browseTimer != null) {
                v.browseTimer.cancel();
                v.timerRunning = false;
                v.browseTimer = null;
            }
        }
    }

    public static void refreshAllCompleteText(SkitCashFloatWidget v, SkitTimeInfo info) {
        v.setDescTaskAllCompleteText(info);
    }

    /**
     * Only applies while no gold has been earned; identical text is not set again.
     */
    private void setDescInitText(SkitTimeInfo info) {
        if (info.getCurrentShowGold() != 0) {
            return;
        }
        if (info.getCurrentTask() != null) {
            CashTask task = info.getCurrentTask();
            if (task == null) {
                return;
            }
            String text = SkinHelper.getFormattedString(R.string.novel_skit_cash_widget_init_text,
                task.getRequiredDuration(),
                task.getGoldNum());
            if (TextUtils.equals(text, descText.getText())) {
                return;
            }
            setSpannableDesc(text, task.getGoldNum(), descText);
        }
    }

    /**
     * Only applies once gold has been earned; identical text is not set again.
     */
    private void setDescTaskAllCompleteText(SkitTimeInfo info) {
        if (info.getCurrentShowGold() == 0) {
            return;
        }
        String text = SkinHelper.getFormattedString(R.string.novel_skit_cash_widget_complete_text,
            info.getCurrentShowGold());
        if (TextUtils.equals(text, descText.getText())) {
            return;
        }
        setSpannableDesc(text, info.getCurrentShowGold(), descText);
    }

    /**
     * Colours the formatted gold amount inside the full text. If the amount is not found, indexOf
     * gives −1, setSpan throws and the exception is swallowed, leaving the old text.
     */
    public final void setSpannableDesc(String fullText, int gold, TextView textView) {
        try {
            SpannableString ss = new SpannableString(fullText);
            String subText = SkinHelper.getFormattedString(R.string.novel_cash_rights_gold_desc,
                String.valueOf(gold));
            int start = fullText.indexOf(subText);
            int end = start + subText.length();
            ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(SkinHelper.getColor(R.color.cash_task_new_user_benefits_gold));
            ss.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        } catch (Exception ignore) {
        }
    }

    /**
     * With zero gold the coin icon shows in place of the number; INVISIBLE keeps the number's
     * space, so the layout does not shift.
     */
    private void setGoldText(SkitTimeInfo info) {
        if (info.getCurrentShowGold() == 0) {
            currentGoldText.setVisibility(INVISIBLE);
            goldIcon.setVisibility(VISIBLE);
        } else {
            currentGoldText.setVisibility(VISIBLE);
            goldIcon.setVisibility(INVISIBLE);
        }
        currentGoldText.setText(String.valueOf(info.getCurrentShowGold()));
    }

    /**
     * Cancels everything this widget started, removes hide messages queued with its token and
     * balances the constructor's EventBus registration.
     */
    @Override
    public void onDestroy() {
        if (collapseAnimator != null) {
            collapseAnimator.cancel();
        }
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
        if (goldCompleteLottie != null) {
            goldCompleteLottie.cancelAnimation();
        }
        if (browseTimer != null) {
            browseTimer.cancel();
            timerRunning = false;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        ThreadManager.getInstance().mainHandler.removeCallbacksAndMessages("NOVEL_SkitCashFloatWidget");
        EventBus.getDefault().unregister(this);
        if (goldDialog != null) {
            goldDialog.release();
        }
    }

    public ValueAnimator hideAnimator;
    public WeexDailyDialog goldDialog;
    public ScaleAnimation scaleAnimation;

    /**
     * Records the skit, sets openFrom to 2 so the first shouldShowWidget check passes, and
     * refreshes with null data, which uses the current info and does not start the timer.
     */
    @Override
    public void playSkit(String skitId, int order, String source) {
        this.skitId = skitId;
        openFrom = 2;
        skitSource = source;
        refreshGoldInfo(null);
    }

    @Override
    public void setFrom(int from) {
        this.from = from;
    }

    public int from;

    /**
     * Resumes a started timer or starts it the first time; nothing happens before refreshGoldInfo
     * has created a timer.
     */
    @Override
    public void release() {
        if (browseTimer != null) {
            if (timerRunning) {
                browseTimer.resume();
            } else {
                browseTimer.start();
                timerRunning = true;
            }
        }
    }

    @Override
    public void onPause() {
        if (goldDialog != null) {
            goldDialog.pauseWeexPage();
        }
    }

    @Override
    public void onResume() {
        if (goldDialog != null) {
            goldDialog.closeWeexPage();
        }
    }

    @Override
    public void setImmersiveType(int immersiveType) {
        this.immersiveType = immersiveType;
    }

    public int immersiveType;

    /**
     * The exposure report is sent only on the change to VISIBLE, so repeated refreshes report
     * once.
     */
    public final void showWithExposure() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("expo_module", "1");
            hashMap.put("resource_page", String.valueOf(resourcePage));
            hashMap.put("category_name", String.valueOf(from));
            hashMap.put("immerse_type", String.valueOf(immersiveType));
            DataReportUtil.reportSingleDefault("629|007|02|216", hashMap);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshView(CashTaskData data) {
        // Posting runs the refresh in a later main-loop turn rather than inside the EventBus
        // dispatch.
        ThreadManager.getInstance().postToMainThread(() -> refreshGoldInfo(data));
    }

    public View getView() {
        return view;
    }

    @Override
    public boolean isPlaying() {
        // True only while the gold dialog's inner dialog is showing.
        if (goldDialog == null) {
            return false;
        }
        return goldDialog.dialog != null && goldDialog.dialog.isShowing();
    }

    @Override
    public void setResourcePage(int resourcePage) {
        this.resourcePage = resourcePage;
    }

    @Override
    public void setProvider(SkitControlProvider proxy) {
        skitProvider = proxy;
    }

    @Override
    public void togglePlay() {
        // Only pauses the timer; release() resumes it.
        if (browseTimer != null) {
            browseTimer.pause();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asks parents not to intercept, so drags that start on the widget stay with it.
        requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the slide helper first, then through the state handling below.
        waterSlideAnim.dispatchTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                // Offset from the touch point to the view's top-left corner, which the helper uses
                // to drag without a jump.
                float dx = Math.abs(event.getRawX() - getX());
                float dy = Math.abs(event.getRawY() - getY());
                waterSlideAnim.onActionDown(dx, dy);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pendingState == PendingState.PENDING_LEFT || pendingState == PendingState.PENDING_LEFT_DRAG_ACTION_UP) {
                    setPendingState(PendingState.PENDING_LEFT_DRAG);
                } else if (pendingState == PendingState.PENDING_RIGHT || pendingState == PendingState.PENDING_RIGHT_DRAG_ACTION_UP) {
                    setPendingState(PendingState.PENDING_RIGHT_DRAG);
                }
                waterSlideAnim.onActionMove();
                // Collapsing on each move keeps the dragged widget at circle size.
                shrinkDescLayout();
                break;
            case MotionEvent.ACTION_UP:
                if (pendingState == PendingState.PENDING_LEFT_DRAG || pendingState == PendingState.PENDING_RIGHT_DRAG) {
                    pendingState = pendingState == PendingState.PENDING_LEFT_DRAG
                        ? PendingState.PENDING_LEFT_DRAG_ACTION_UP
                        : PendingState.PENDING_RIGHT_DRAG_ACTION_UP;
                    waterSlideAnim.onActionUp();
                    // 如果拖拽超过5像素，直接return，不触发点击
                    if (Math.abs(event.getRawX() - touchDownX) > 5 || Math.abs(event.getRawY() - touchDownY) > 5) {
                        return true;
                    }
                } else {
                    waterSlideAnim.onActionUp();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
