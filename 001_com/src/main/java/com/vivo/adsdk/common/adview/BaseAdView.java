/*
 * Provides the shared touch, slide-gesture and event-reporting logic for splash ad views, while
 * subclasses supply layout and media through the abstract methods. addListener hooks the view
 * returned by getObservedView in two ways: a one-shot global layout listener records its height
 * and reports the show, and a touch listener handles input. The touch listener treats each
 * ACTION_UP as a click, or, for non-default action buttons, collects raw coordinates and decides
 * between a slide trigger and a tap. touchHandler then reports dismiss and touch through
 * ADViewEventListener, and one-shot flags stop show, dismiss, player start and end, and unless
 * multi-click is allowed the touch, from being reported twice.
 */
package com.vivo.adsdk.common.adview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.model.ScreenButton;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.ResourceHelper;
import com.vivo.adsdk.common.util.VADLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAdView extends FrameLayout {
    private static final String TAG = "BaseAdView";
    /**
     * Base slide length for a 1080 px wide screen. isSlideDistanceReached scales it by screen
     * width / 1080 when the button gives no positive slide value, so 200 becomes about 266.7 on a
     * 1440 px screen.
     */
    private static final double MIN_SLIDE_LENGTH_PX = 200.0f; //缺省滑动距离
    /**
     * Edge band width used by countSafeZone, scaled the same way; on a 1440 px wide screen it is
     * about 74.7 px.
     */
    public static final double SLIDE_SAFE_DISTANCE = 56.0f; //侧滑安全区大小
    /**
     * Minimum down-to-up distance before a slide-type button gesture is tested as a slide. It is
     * also the tap threshold when the system touch slop is not positive.
     */
    public static final double DEFAULT_MIN_TOUCH_SLOP = 24.0f; //缺省最小滑动距离
    /**
     * Guide bar height used by getGuideBarHeight until mAdViewHeight has been measured.
     */
    public static final int DEFAULT_GUIDE_BAR_HEIGHT = 180;
    public ADViewEventListener mADViewEventListener;
    public boolean mIsMedia = false;
    /**
     * The show, click, dismiss and player flags are set once and never reset in this class, so
     * each of those reports fires at most once per view instance.
     */
    private boolean mShowReported = false;
    private boolean mClickReported = false;

    private boolean mSkipEndReported = false;
    private boolean mIsPlayerStartReported = false;
    private boolean mIsPlayerEndReported = false;

    /**
     * mHasJumpButton picks the branch in touchHandler. mHasGuideBar and mIsStaticPic decide
     * whether an untyped touch is reported as 101 or 102.
     */
    public boolean mHasJumpButton = false;
    public boolean mHasGuideBar = false;
    public boolean mIsStaticPic = true;
    /**
     * Height of the observed view captured on its first layout pass. It stays 0 until then, which
     * makes getGuideBarHeight fall back to 180.
     */
    public int mAdViewHeight = 0;
    /**
     * Set from the constructor. When it is 0, touchHandler returns before any dismiss or touch
     * report.
     */
    private int mClickRedirect = 1;
    /**
     * Time of the last touch touchHandler accepted, used to drop touches that arrive within 200 ms
     * of it.
     */
    private long mLastTouchTime = 0;

    public Context mContext;

    public boolean mAdIsShowing = false;
    /**
     * When true and there is no jump button, touchHandler lets through only touches with type 104
     * or slide touches (touchType 2).
     */
    public boolean onlyActionButtonClickable = true;
    /**
     * Selects the touch path in addListener. True turns every ACTION_UP into a plain click; false
     * enables coordinate tracking and slide detection.
     */
    public boolean isUsingDefaultActionButton = true;
    /**
     * Values 2, 3, 5 and 6 make addListener test a long enough gesture as a slide; it starts at
     * -1.
     */
    public int actionButtonType = -1;
    /**
     * X1/Y1 hold the raw ACTION_DOWN point and X2/Y2 the raw ACTION_UP point of the latest gesture
     * on the non-default-button path.
     */
    public float X1 = 0.0f;
    public float Y1 = 0.0f;
    public float X2 = 0.0f;
    public float Y2 = 0.0f;
    /**
     * Raw screen points of the current gesture, cleared on each ACTION_DOWN.
     * isSlideDistanceReached reads it and getTracyXY samples it.
     */
    public List<Pair<Float, Float>> mCoordinateArray = new ArrayList<>();
    public LinearLayout mGuideBarLayout;
    /**
     * Largest slide distance recorded by isSlideDistanceReached, turned negative when movement
     * went against the required direction; nothing in this class resets it.
     */
    private double mRealSlideDistance = 0.0f; //最终滑动距离
    /**
     * Passed to onAdShow as the smart-button success argument.
     */
    public boolean screenButtonLoadSuccess = false;
    public boolean isAppForeground = false;
    public ResourceHelper mResourceHelper;

    public abstract void showSkipBtn(final int position, final boolean show);

    public abstract void setADImage(final Bitmap image);

    public abstract void setMediaSource(final String source);

    public abstract void setGifBytes(final byte[] gifBytes) throws Exception;

    public abstract void setFullScreenLogoView(final Bitmap copyrightBitmap, final Drawable backgroundDrawable);

    public abstract void setPerformanceADImage(final Bitmap coldLogo, final Bitmap hotLogo, final String adCopywriting,
                                               final Bitmap image, final String buttonLabel, final String interactiveDescription, final Bitmap snapshot);

    public abstract View getObservedView();

    public abstract void setShowTime(final int time);

    public abstract void setPreNotifyTime(final long preNotifyTime);

    public abstract void setCoverDrawable(final String url);

    public abstract void setHotLauncher(final boolean isHot);

    //是否允许多次点击事件
    public abstract boolean isAllowMultiClick();
    public abstract void hideOtherView();

    public abstract void setCustomSplashBottomView(final View customSplashBottomView);
    public abstract View createLayout();

    public BaseAdView(final Context context, final ADViewEventListener listener, int clickRedirect) {
        this(context, null, listener, clickRedirect);
    }

    public BaseAdView(final Context context, final AttributeSet attrs, final ADViewEventListener listener, int clickRedirect) {
        this(context, attrs, -1, listener, clickRedirect);
    }

    /**
     * The shorter constructors end up here with null attrs and defStyle -1. The listener may be
     * null, and every report method checks for that.
     */
    public BaseAdView(final Context context, final AttributeSet attrs, final int defStyle, final ADViewEventListener listener, int clickRedirect) {
        super(context, attrs, defStyle);

        mContext = context;
        mResourceHelper = new ResourceHelper(mContext);

        mADViewEventListener = listener;
        mClickRedirect = clickRedirect;
    }

    /**
     * Needs getObservedView to return the view already. Exceptions from adding the layout listener
     * are caught and logged, while the touch listener is attached only when the view is non-null.
     */
    public void addListener(final ScreenButton screenButton) {
        try {
            // Fires on the first global layout, when the height is known, reports the show and
            // then removes itself so it runs only once.
            getObservedView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    VADLog.i(TAG, "ad view show succ, ad view height : " + getObservedView().getHeight());
                    mAdViewHeight = getObservedView().getHeight();
                    reportAdShow(isUsingDefaultActionButton, 1, mIsMedia);
                    getObservedView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } catch (Exception e) {
            VADLog.e(TAG, "observer ad exception", e);
        }
        if (null != getObservedView()) {
            getObservedView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Default action button path: DOWN and MOVE are consumed with no effect, and
                    // UP is passed on as a touchType 1 click at view-local coordinates, unlike the
                    // raw coordinates used below.
                    if (isUsingDefaultActionButton) {
                        if (MotionEvent.ACTION_UP != event.getAction()) {
                            return true;
                        }
                        return touchHandler(event.getX(), event.getY(), -1, 1, 0);
                    }
                    // A new gesture begins here, so the point list is reset and slide checks see
                    // only this gesture.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        X1 = event.getRawX();
                        Y1 = event.getRawY();
                        mCoordinateArray.clear();
                        mCoordinateArray.add(new Pair<>(X1, Y1));
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float moveX = event.getRawX();
                        float moveY = event.getRawY();
                        mCoordinateArray.add(new Pair<>(moveX, moveY));
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        X2 = event.getRawX();
                        Y2 = event.getRawY();
                        mCoordinateArray.add(new Pair<>(X2, Y2));
                        int screenWidth = DensityUtils.getScreenWidth(getContext());
                        // Scale factor against a 1080 px reference width, falling back to 1 when
                        // the width reads 0; a 720 px screen gives about 0.667.
                        double proportionWidth = screenWidth == 0 ? 1 : (screenWidth * 1.0) / 1080;
                        // Straight-line distance from down to up. For example, (100,500) to
                        // (400,900) gives 500.
                        double distance = Math.sqrt(Math.pow(Y2 - Y1, 2) + Math.pow(X2 - X1, 2));
                        // 滑动类型的按钮，按滑动距离判断是否触发
                        if (distance > DEFAULT_MIN_TOUCH_SLOP
                                && (actionButtonType == 2 || actionButtonType == 3
                                || actionButtonType == 5 || actionButtonType == 6)) {
                            // A slide that reaches its required length is reported as touchType 2
                            // with isMatchSlide true. One that falls short is consumed with no
                            // report and never reaches the tap check below.
                            if (isSlideDistanceReached(screenButton, proportionWidth)) {
                                return touchHandler(X2, Y2, -1, 2, 0, true);
                            }
                            return true;
                        }
                        // Any other gesture counts as a tap only if it moved less than the system
                        // touch slop, or 24 px when that is not positive. Longer moves are
                        // consumed silently.
                        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                        if (distance < (touchSlop > 0 ? touchSlop * 1.0 : DEFAULT_MIN_TOUCH_SLOP)) {
                            return touchHandler(X2, Y2, -1, 1, 0);
                        }
                    }
                    return true;
                }
            });
        }
    }

    public boolean isScreenButtonLoadSuccess() {
        return screenButtonLoadSuccess;
    }

    public void setScreenButtonLoadSuccess(boolean success) {
        screenButtonLoadSuccess = success;
    }

    /**
     * mAdIsShowing is set on every call, but onAdShow fires only on the first call made while a
     * listener is set. A call with no listener does not use up the one-shot flag.
     */
    public void reportAdShow(boolean isUseDefault, int innerAppType, boolean smartOpt) {
        VADLog.i(TAG, "ad view is show!!!");
        mAdIsShowing = true;
        if (null != mADViewEventListener) {
            if (!mShowReported) {
                mShowReported = true;
                mADViewEventListener.onAdShow(isUseDefault, getActionButtonType(), isScreenButtonLoadSuccess(), innerAppType, this, smartOpt);
            }
        }
    }

    /**
     * mClickReported is set before the listener check, so a call made with no listener still uses
     * up the single report unless isAllowMultiClick returns true.
     */
    public void reportAdTouch(final float touchX, final float touchY, final int type, final int touchType, int actionType, boolean isMatchSlide) {
        // 非多次点击事件 && 已经上报过了，返回
        if (!isAllowMultiClick() && mClickReported) {
            return;
        }
        mClickReported = true;
        if (null != mADViewEventListener) {
            mClickReported = true;
            mADViewEventListener.onAdTouch(touchX, touchY, type, onlyActionButtonClickable, touchType, actionType, isMatchSlide);
        }
    }

    /**
     * Reported once, and only while the ad is showing: after reportAdShow and before a dismiss or
     * detach clears mAdIsShowing.
     */
    public void reportAdPlayerStart() {
        if (null != mADViewEventListener) {
            if (!mIsPlayerStartReported && mAdIsShowing) {
                mIsPlayerStartReported = true;
                mADViewEventListener.onPlayerStart();
            }
        }
    }

    /**
     * Requires a start report to have gone out first; an end without a start is dropped.
     */
    public void reportAdPlayerEnd(int playPos, int videoDuration) {
        if (null != mADViewEventListener) {
            if (!mIsPlayerEndReported && mIsPlayerStartReported) {
                mIsPlayerEndReported = true;
                mADViewEventListener.onPlayerEnd(playPos, videoDuration);
            }
        }
    }

    /**
     * The first call with a listener clears mAdIsShowing and forwards the reason. Later calls are
     * ignored.
     */
    public void reportAdDismiss(VivoADConstants.DismissReason action) {
        if (null != mADViewEventListener) {
            if (!mSkipEndReported) {
                mSkipEndReported = true;
                mAdIsShowing = false;
                mADViewEventListener.onAdDismiss(action);
            }
        }
    }

    /**
     * Forwarded on every call, with no one-shot guard.
     */
    public void preNotify(long time, long runnerTotaltime) {
        if (null != mADViewEventListener) {
            mADViewEventListener.onPreNotify(time, runnerTotaltime);
        }
    }

    /**
     * Overload for non-slide touches, which passes isMatchSlide as false.
     */
    public boolean touchHandler(final float touchX, final float touchY, int type, final int touchType, int actionType) {
        return touchHandler(touchX, touchY, type, touchType, actionType, false);
    }

    /**
     * Every path returns false. The checks run in this order: redirect disabled, 200 ms debounce,
     * then the jump-button or no-jump-button branch.
     */
    public boolean touchHandler(final float touchX, final float touchY, int type, final int touchType, int actionType, boolean isMatchSlide) {
        //设置为禁止跳转落地页的时候,不上报点击上报
        if (0 == mClickRedirect) {
            VADLog.d(TAG, "SplashAD click but click redirect is 0");
            return false;
        }
        long pressTime = System.currentTimeMillis();
        // A touch within 200 ms returns before mLastTouchTime is updated. With touches at 1000 and
        // 1150 ms, only the first is handled, and the next one is accepted from 1200 ms on.
        if (pressTime - mLastTouchTime < 200L) {
            return false;
        }
        mLastTouchTime = pressTime;
        VADLog.d(TAG, "onTouch mHasGuideBar: " + mHasGuideBar + "\nmIsStaticPic: " + mIsStaticPic + "\nmJumpButton: " + mHasJumpButton);
        // With no jump button and only the action button clickable, a tap must carry type 104 to
        // go on, while slide touches (touchType 2) always go on.
        if (!mHasJumpButton) {
            if ((touchType != 2) && onlyActionButtonClickable) {
                if (type != 104) {
                    return false;
                }
            }
            //非跳转按钮点击后，广告整体消亡
            reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
            // Dismiss is reported before the touch. An untyped (-1) touch becomes 101 inside the
            // guide bar of a static picture and 102 elsewhere, and explicit types pass through
            // unchanged.
            RectF rf = getGuideBarRectF();
            //有引导行且为静态图，并且在点击区域情况下，要上报101
            if (mHasGuideBar && mIsStaticPic && rf.contains(touchX, touchY)) {
                if (type != -1) {
                    reportAdTouch(touchX, touchY, type, touchType, actionType, false);
                } else {
                    reportAdTouch(touchX, touchY, 101, touchType, actionType, false);
                }
            } else {
                if (type != -1) {
                    reportAdTouch(touchX, touchY, type, touchType, actionType, false);
                } else {
                    reportAdTouch(touchX, touchY, 102, touchType, actionType, false);
                }
            }
        } else {
            // A matched slide or a touch inside getRectF's fixed band dismisses the ad and reports
            // type -1 with touchType 1, whatever type came in. Any other touch goes to
            // onTouchOutside only.
            RectF rect = getRectF();
            if (isMatchSlide || rect.contains(touchX, touchY)) {
                reportAdDismiss(VivoADConstants.DismissReason.CLICK_AD);
                reportAdTouch(touchX, touchY, -1, 1, actionType, false);
                VADLog.d(TAG, " contains => touchX : " + touchX + " touchY:" + touchY);
            } else {
                if (null != mADViewEventListener) {
                    mADViewEventListener.onTouchOutside(touchX, touchY);
                }
                VADLog.d(TAG, "touchX : " + touchX + " touchY:" + touchY);
            }
        }
        return false;

    }

    /**
     * For example, a measured 2000 px view gives 200, and before measurement the result is 180.
     */
    private int getGuideBarHeight() {
        //已测得广告高度时取其1/10，否则取缺省高度
        int newGuideBarHeight = DEFAULT_GUIDE_BAR_HEIGHT;
        if (mAdViewHeight > 0) {
            newGuideBarHeight = mAdViewHeight / 10;
        }
        return newGuideBarHeight;
    }

    /**
     * Full-width band 240 px tall that starts 380 px below the vertical middle of the screen; here
     * x holds the device height and y the width. On a 2400 px high screen it spans y from 1580 to
     * 1820.
     */
    private RectF getRectF() {
        int x = DeviceInfo.getDeviceHeight();
        int y = DeviceInfo.getDeviceWidth();
        RectF rf = new RectF(0, x / 2 + 380, y, x / 2 + 240 + 380);
        return rf;
    }

    /**
     * The top-left corner is the guide bar's window position, or (0,0) when mGuideBarLayout is
     * null. The rectangle reaches the device width on the right and extends down by
     * getGuideBarHeight.
     */
    private RectF getGuideBarRectF() {
        int x = DeviceInfo.getDeviceWidth();
        int y = getGuideBarHeight();
        int[] location = new int[2];

        if (null != mGuideBarLayout) {
            mGuideBarLayout.getLocationInWindow(location);
        }

        //获取在当前窗口内的绝对坐标
        return new RectF(location[0], location[1], x,
                y + location[1]);
    }

    public void setADViewEventListener(ADViewEventListener listener) {
        mADViewEventListener = listener;
    }

    public void setUsingDefaultActionButton(boolean isUsingDefaultActionButton) {
        this.isUsingDefaultActionButton = isUsingDefaultActionButton;
    }

    public int getActionButtonType() {
        return actionButtonType;
    }

    public void setActionButtonType(int actionButtonType) {
        this.actionButtonType = actionButtonType;
    }

    public List<Pair<Float, Float>> getCoordinateArray() {
        return mCoordinateArray;
    }

    public double getRealSlideDistance() {
        return mRealSlideDistance;
    }

    /**
     * Builds a JSON array of {n,x,y} string entries, with n counting from 1, and leaves
     * mCoordinateArray unchanged. More than 10 points are thinned with a stride of size/10+1 and
     * the last point is appended if the stride missed it. For 23 points the step is 3, indexes 0
     * to 21 give 8 entries, and index 22 is appended, for 9 in all.
     */
    public String getTracyXY(){
        JSONArray jsonArray = new JSONArray();
        List<Pair<Float, Float>> coordinates = mCoordinateArray;
        int size = coordinates.size();
        if(size > 10){
            List<Pair<Float, Float>> result = new ArrayList<>();
            size = coordinates.size();
            int step = (size / 10) + 1;
            for(int i=0;i<size;i=i+step){
                result.add(coordinates.get(i));
            }
            if(((size - 1) % step) != 0){
                result.add(coordinates.get(size-1));
            }
            coordinates = result;
        }
        for(int i=0;i<coordinates.size();i++){
            try {
                JSONObject object = new JSONObject();
                //序列，x，y
                object.put("n",String.valueOf(i+1));
                object.put("x",String.valueOf(coordinates.get(i).first));
                object.put("y",String.valueOf(coordinates.get(i).second));
                jsonArray.put(object);
            } catch (JSONException e) {
                continue;
            }
        }
        return jsonArray.toString();
    }

    /**
     * 判断是否安全区距离
     *
     * @param xFlag 当前坐标的x
     * @param yFlag 当前坐标的y
     */
    public boolean countSafeZone(Context context, float xFlag, float yFlag) {
        // 获取屏幕的宽带和高度
        int width = DensityUtils.getScreenWidth(context);
        int height = DensityUtils.getScreenHeight(context);
        // The band is scaled by width and applied to all four edges. On a 1080x2340 screen it is
        // 56 px, so x=40 or y=2300 (above 2284) both return true.
        double proportionWidth = width == 0 ? 1 : (width * 1.0) / 1080;
        double safeZone = SLIDE_SAFE_DISTANCE * proportionWidth;
        if ((xFlag < safeZone) || (xFlag > (width - safeZone))
                || (yFlag < safeZone) || (yFlag > (height - safeZone))) {
            return true;
        }
        return false;
    }

    /**
     * 判断滑动的距离是否到达要求
     *
     * @param screenButton    滑动按钮参数详情
     * @param proportionWidth 屏幕宽度相对1080的缩放比例
     */
    public boolean isSlideDistanceReached(ScreenButton screenButton, double proportionWidth) {
        // Measures each later point from the first point and returns true at the first one that
        // reaches the threshold. The result is false if the list is empty or the first point lies
        // in the edge band, and edge-band points after it are skipped.
        boolean isReach = false;
        if (mCoordinateArray.isEmpty()) {
            return false;
        }
        // 设置起始点
        float firstPointX = mCoordinateArray.get(0).first;
        float firstPointY = mCoordinateArray.get(0).second;
        float lastPointX;
        float lastPointY;
        if (!countSafeZone(getContext(), firstPointX, firstPointY)) {
            for (int index = 1; index < mCoordinateArray.size(); index++) {
                lastPointX = mCoordinateArray.get(index).first;
                lastPointY = mCoordinateArray.get(index).second;
                if (!countSafeZone(getContext(), lastPointX, lastPointY)) {
                    float offsetY = lastPointY - firstPointY;
                    double distance = Math.sqrt(Math.pow(offsetY, 2) + Math.pow(lastPointX - firstPointX, 2));
                    // The scaled 200 px default is replaced by a positive slide value, also
                    // scaled: type 3 uses slideX, type 2 uses slideY, and types 5 and 6 choose
                    // between them by direction.
                    double finalSlideDistance = MIN_SLIDE_LENGTH_PX * proportionWidth;
                    switch (screenButton.getType()) {
                        case 5:
                        case 6:
                            // distance > 2|dy| means the vertical offset is under half the total,
                            // so the move is less than 30 degrees from horizontal. For example,
                            // dx=300 and dy=100 give about 316 > 200, so slideX applies.
                            if (distance > (Math.abs(offsetY) * 2.0f)) {
                                if (screenButton.getSlideX() > 0) {
                                    finalSlideDistance = screenButton.getSlideX() * proportionWidth;
                                }
                            } else {
                                if (screenButton.getSlideY() > 0) {
                                    finalSlideDistance = screenButton.getSlideY() * proportionWidth;
                                }
                            }
                            break;
                        case 3:
                            if (screenButton.getSlideX() > 0) {
                                finalSlideDistance = screenButton.getSlideX() * proportionWidth;
                            }
                            break;
                        case 2:
                            if (screenButton.getSlideY() > 0) {
                                finalSlideDistance = screenButton.getSlideY() * proportionWidth;
                            }
                            break;
                        default:
                            break;
                    }
                    // Type 2 counts only upward movement (smaller y) and type 3 only rightward
                    // movement. A wrong-direction point gets distance 0 so it cannot trigger, and
                    // if it went further than the recorded value mRealSlideDistance becomes its
                    // negative. Other types keep the largest absolute distance.
                    switch (screenButton.getType()) {
                        case 2:
                            if (lastPointY < firstPointY) {
                                mRealSlideDistance = Math.max(mRealSlideDistance, distance);
                            } else {
                                if (mRealSlideDistance < distance) {
                                    mRealSlideDistance = -distance;
                                }
                                distance = 0.0f;
                            }
                            break;
                        case 3:
                            if (lastPointX > firstPointX) {
                                mRealSlideDistance = Math.max(mRealSlideDistance, distance);
                            } else {
                                if (mRealSlideDistance < distance) {
                                    mRealSlideDistance = -distance;
                                }
                                distance = 0.0f;
                            }
                            break;
                        default:
                            if (Math.abs(mRealSlideDistance) < distance) {
                                mRealSlideDistance = distance;
                            }
                            break;
                    }
                    if (distance >= finalSlideDistance) {
                        isReach = true;
                        break;
                    }
                }
            }
        }
        return isReach;
    }


    /**
     * Receives every event this view reports. The view calls it only when it is non-null, and it
     * can be replaced through setADViewEventListener.
     */
    public interface ADViewEventListener {
        void onPlayerStart();

        void onPlayerEnd(int playPos, int videoDuration);

        void onAdShow(boolean isDefaultButton, int type, boolean smartButtonSucc, int showType, View view, boolean smartOpt);

        void onAdTouch(float x, float y, int type, boolean onlyActionButtonClickable, int touchType, int actionType, boolean isMatchSlide);

        void onAdDismiss(VivoADConstants.DismissReason action);

        void onPreNotify(long totalTime, long time);

        void onTouchOutside(float x, float y);

        void onAttached();

        void onAdDataReport(int type, String Thirdpartyid, String helpurl, String pkg, String category, String appdownloadid, String start_index, String end_index, String reportUrl, String tp_through_info);

    }

    /**
     * Notifies the listener on every attach, not only the first.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != mADViewEventListener) {
            mADViewEventListener.onAttached();
        }
    }

    /**
     * Clearing mAdIsShowing here stops a later reportAdPlayerStart from firing once the view has
     * left the window.
     */
    @Override
    public void onDetachedFromWindow() {
        mAdIsShowing = false;
        super.onDetachedFromWindow();
    }
}
