/*
 * A splash advertisement view that inflates one of three layouts chosen by a business type, then
 * binds text, logo and click listeners into it. It also keeps top and bottom spacer heights and
 * the tag container placement in step with the status bar, navigation bar, window mode and
 * responsive state. XML attributes seed cached strings and a drawable, and setAdbuninessType
 * builds or rebinds the layout from those caches, so values set before a layout switch survive it.
 * A skip countdown runs on a main-thread handler: each message with what 100 carries the remaining
 * count, which is reported, shown, and followed a second later by the next, lower count.
 */
package com.torviria.widget.launchersplash;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.NavigationBarUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.StatusBarUtils;
import com.torviria.core.utils.TouchAreaExpander;
import com.torviria.core.utils.ViewModeUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.launchersplash.weakreference.MessageCallback;
import com.torviria.widget.launchersplash.weakreference.WeakCallbackHandler;
import com.torviria.widget.responsive.ResponsiveLayoutHelper;
import com.torviria.widget.responsive.ResponsiveListener;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.responsive.WindowModeUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class VLauncherSplashAdView extends FrameLayout implements MessageCallback, ResponsiveListener {

    /**
     * Delivers messages on the main looper to onMessage, which drives the countdown.
     */
    public final WeakCallbackHandler handler = new WeakCallbackHandler(this, Looper.getMainLooper());
    /**
     * The countdown continues only while this is true; onMessage clears it on a bad payload or a
     * negative count.
     */
    public final AtomicBoolean countDownRunning = new AtomicBoolean(false);
    /**
     * The last count shown; it stays -1 until the first tick and is shown again whenever the
     * layout is rebound.
     */
    public int skipCountdownValue = -1;//跳过倒计时剩余值

    public Drawable logoDrawable;
    public String launcherAppName;
    public String launcherAdTip;
    public String launcherAdTag;
    public String launcherWifiTag;
    public String launcherSkipTag;

    /**
     * Only 1, 2 and 3 are accepted, and each selects its own layout.
     */
    public int adbuninessType = 1;//广告业务模式：1 全屏；2、3 非全屏

    public View adViewContainer = null;
    public ImageView adBigImgView;//大幅广告图片
    public ConstraintLayout appTagContainer;

    public ImageView launcherLogoIv;//logo
    public TextView launcherAppNameTv;//appName
    public TextView launcherAdTipTv;//广告标注
    public TextView launcherAdTagTv;//AD

    public TextView launcherWifiTagTv;//预载提示
    public LinearLayout skipViewContainer;
    public TextView launcherSkipTv;
    public TextView launcherSkipCountdownTv;//跳过倒计时

    public View.OnClickListener adBigIvClickListener;
    public View.OnClickListener skipViewClickListener;
    public CountDownListener countDownCallback;

    public final Context context;
    public final LayoutInflater layoutInflater;
    public ResponsiveState responsiveState;
    public ResponsiveLayoutHelper responsiveHelper = new ResponsiveLayoutHelper();

    public boolean observerNavigationBar = true;//是否监听虚拟导航栏变化
    public View bottomSpaceNavigationBar;//适配导航栏
    public View topSpaceStatusBar; //适配状态栏

    public VLauncherSplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        // Every cached value here must be set before setAdbuninessType runs, because that call
        // pushes them into the inflated views.
        final TypedArray ta = context.obtainStyledAttributes(attrs, LauncherSplashStyleable.VLauncherSplashAdView);
        adbuninessType= ta.getInt(LauncherSplashStyleable.VLauncherSplashAdView_vLauncherAdBuninessType, 1);
        logoDrawable = ta.getDrawable(LauncherSplashStyleable.VLauncherSplashAdView_vLauncherLogo);
        launcherAppName = ta.getString(LauncherSplashStyleable.VLauncherSplashAdView_vLauncherAppNameTxt);
        launcherAdTip = ta.getString(LauncherSplashStyleable.VLauncherSplashAdView_vLaucherAdTipTxt);
        launcherAdTag = ta.getString(LauncherSplashStyleable.VLauncherSplashAdView_vLaucherAdTagTxt);
        launcherWifiTag = ta.getString(LauncherSplashStyleable.VLauncherSplashAdView_vLaucherWifiTagTxt);
        launcherSkipTag = ta.getString(LauncherSplashStyleable.VLauncherSplashAdView_vLauncherSkipTagTxt);

        //是否动态监听导航栏：true，跟随导航栏增加底部空间；false，不处理底部空间
        observerNavigationBar = ta.getBoolean(LauncherSplashStyleable.VLauncherSplashAdView_vLauncherIsObserverNavigationBar,true);
        ta.recycle();

        //UI模式设置
        setAdbuninessType(adbuninessType);

        ViewModeUtils.setViewMode(this, 0);

        // responsive布局监听
        responsiveHelper.attach(this);
    }

    /**
     * 设置资源并刷新
     * @param adbuninessType  业务类型 1:全屏模式  2:非全屏模式  3:非全屏模式(底部tag栏)
     */
    public void setAdbuninessType(int adbuninessType){
        // Any other type is ignored, leaving the current layout and type unchanged.
        if (adbuninessType != 1 && adbuninessType != 2 && adbuninessType != 3) {
            return;
        }
        View adContainer = null;
        // The layout is rebuilt only on a type change or on first use; otherwise the existing
        // views are just rebound below.
        if (adbuninessType != this.adbuninessType || adViewContainer == null) {
            if(adbuninessType == 1){
                // Inflated with attachToRoot false, so the root's layout params are read here and
                // it is added by hand below.
                adContainer = layoutInflater.inflate(LauncherSplashLayout.origin_vlaucher_splash_adview_full_screen_layout_rom13_5, this, false);
            } else if (adbuninessType == 2){
                adContainer = layoutInflater.inflate(LauncherSplashLayout.origin_vlaucher_splash_adview_notfull_screen_layout_rom13_5, this, false);
            } else if (adbuninessType == 3) {
                adContainer = layoutInflater.inflate(LauncherSplashLayout.origin_vlaucher_splash_adview_notfull_screen_layout_bottomtagcontainer_rom13_5, this, false);
            }
            if (adContainer != null) {
                this.adbuninessType = adbuninessType;
                this.adViewContainer = adContainer;
                // Drops the previous layout so that only one ad container is ever a child.
                removeAllViews();
                ViewGroup.LayoutParams params = adViewContainer.getLayoutParams();
                // A root without params falls back to filling this view.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addView(adViewContainer, params);

                //信息区域
                adBigImgView = adViewContainer.findViewById(LauncherSplashId.ad_bigimg_view);
                appTagContainer = adViewContainer.findViewById(LauncherSplashId.app_tag_container);

                launcherLogoIv = adViewContainer.findViewById(LauncherSplashId.launcher_logo);
                launcherAppNameTv = adViewContainer.findViewById(LauncherSplashId.laucher_app_name);
                launcherAdTipTv = adViewContainer.findViewById(LauncherSplashId.launcher_ad_tip);
                launcherAdTagTv = adViewContainer.findViewById(LauncherSplashId.launcher_ad_tag_tv);
                launcherWifiTagTv = adViewContainer.findViewById(LauncherSplashId.launcher_wifi_tag);

                //跳过区域
                skipViewContainer = adViewContainer.findViewById(LauncherSplashId.launcher_skip_view_container);
                launcherSkipTv = adViewContainer.findViewById(LauncherSplashId.launcher_skip_tv);
                launcherSkipCountdownTv = adViewContainer.findViewById(LauncherSplashId.launcher_page_skip_countdown);

                //虚拟导航栏
                bottomSpaceNavigationBar= adViewContainer.findViewById(LauncherSplashId.launcher_bottom_space_navigationbar);
                //状态栏
                topSpaceStatusBar = adViewContainer.findViewById(LauncherSplashId.launcher_top_space_statusbar);
            }
        }

        //非java设置，业务自主设置，初始化
        launcherLogoIv.setImageDrawable(logoDrawable);
        setLauncherAppName(launcherAppName);
        setLaucherAdTip(launcherAdTip);
        setLauncherAdTag(launcherAdTag);
        setLauncherWifiTag(launcherWifiTag);
        setLauncherSkipTag(launcherSkipTag);
        setLauncherSkipCountdownTv(skipCountdownValue);//倒计时
        ViewUtils.setOnClickListener(adBigImgView, adBigIvClickListener);//大图广告点击事件
        ViewUtils.setOnClickListener(skipViewContainer, skipViewClickListener);//跳过点击事件
        //重点区域可点击扩大
        int padding = ResourceUtils.dp2Px(9);
        // The expander gets 9 dp for its first two extents and 0 for the others, and is posted to
        // the parent so it runs after layout.
        View recv = skipViewContainer;
        ((View) recv.getParent()).post(new TouchAreaExpander(recv, padding, padding, 0, 0));

        //底部导航栏适配刷新
        applyBottomSpaceInset();
        //状态栏适配刷新
        applyTopMarginForStatusBar();

        applyAppTagContainerLayout();

        FontUtils.setFontWeight(launcherAppNameTv, 70);
        FontUtils.setFontWeight(launcherAdTipTv, 65);
        FontUtils.setFontWeight(launcherWifiTagTv, 65);
        FontUtils.setFontWeight(launcherAdTagTv, 65);
        FontUtils.setFontWeight(launcherSkipTv, 70);
        FontUtils.setFontWeight(launcherSkipCountdownTv, 70);
    }

    /**
     * 设置跳过倒计时监听
     * @param callback callback
     */
    public void setCountDownCallback(CountDownListener callback) {
        countDownCallback = callback;
    }

    /**
     * 设置跳过倒计时显示的数值
     * @param skipCountdownValue skipCountdownValue
     */
    public void setLauncherSkipCountdownTv(int skipCountdownValue){
        // Only displays the value, so skipCountdownValue is not changed; -1 is shown as "-1".
        String countdown = String.valueOf(skipCountdownValue);
        ViewUtils.setText(launcherSkipCountdownTv,countdown);
    }

    /**
     * 唤起应用提示信息
     * @param launcherWifiTag wifi tag
     */
    public void setLauncherWifiTag(String launcherWifiTag) {
        this.launcherWifiTag = launcherWifiTag;
        ViewUtils.setText(launcherWifiTagTv, launcherWifiTag);
    }

    /**
     * 唤起应用提示信息
     * @param launcherWifiTagId launcherWifiTagId
     */
    public void setLauncherWifiTag(int launcherWifiTagId) {
        // The resource overloads resolve the string and delegate, so the cached field used for
        // rebinding is updated too.
        setLauncherWifiTag(ResourceUtils.getString(getContext(), launcherWifiTagId));
    }

    public ImageView getAdBigimgViewIv() {
        return adBigImgView;
    }

    public View getAdViewContainer() {
        return adViewContainer;
    }

    public int getAdbuninessType() {
        return adbuninessType;
    }

    public ImageView getLauncherLogoIv() {
        return launcherLogoIv;
    }

    /**
     * AD标识string
     * @param launcherAdTag launcherAdTag
     */
    public void setLauncherAdTag(String launcherAdTag) {
        this.launcherAdTag = launcherAdTag;
        ViewUtils.setText(launcherAdTagTv, launcherAdTag);
    }

    /**
     * AD标识resId
     * @param launcherAdTagId launcherAdTagId
     */
    public void setLauncherAdTag(int launcherAdTagId) {
        setLauncherAdTag(ResourceUtils.getString(getContext(), launcherAdTagId));
    }

    /**
     * 跳过按钮文案
     * @param launcherSkipTag launcherSkipTag
     */
    public void setLauncherSkipTag(String launcherSkipTag) {
        this.launcherSkipTag = launcherSkipTag;
        ViewUtils.setText(launcherSkipTv, launcherSkipTag);
    }

    /**
     * 跳过按钮文案
     * @param launcherSkipTagId launcherSkipTagId
     */
    public void setLauncherSkipTag(int launcherSkipTagId) {
        setLauncherSkipTag(ResourceUtils.getString(getContext(), launcherSkipTagId));
    }


    @Override
    public void onBindResponsive(ResponsiveState state) {
        LogUtils.warn("VLauncherSplashAdView", "Bind: relaunch；" + " responsiveState = " + state.status);
        // Both responsive callbacks store the state before refreshing, because
        // applyAppTagContainerLayout reads it.
        responsiveState = state;
        applyBottomSpaceInset();
        applyTopMarginForStatusBar();
        applyAppTagContainerLayout();
    }

    @Override
    public void onResponsiveLayout(Configuration configuration, ResponsiveState state, boolean alignBefore) {
        LogUtils.info("VLauncherSplashAdView", "ResponsiveLayout: no-relaunch; " + " responsiveState = " + state.status);
        responsiveState = state;
        applyBottomSpaceInset();
        applyTopMarginForStatusBar();
        applyAppTagContainerLayout();
    }

    /**
     * 设置LauncherTag
     * @param launcherAdTip launcherAdTip
     */
    public void setLaucherAdTip(String launcherAdTip) {
        this.launcherAdTip = launcherAdTip;
        ViewUtils.setText(launcherAdTipTv, launcherAdTip);

        // In full-screen mode the tag container gets a background and padding only when a tip is
        // present; a null or empty tip removes both.
        if(adbuninessType == 1){
            if (appTagContainer != null){
                int backgroundId = androidx.transition.UiUtils.isNullOrEmptyString(launcherAdTip) ? 0 : LauncherSplashDrawable.torviria_vlauncher_splash_adview_fullscreen_apptagcontainer_bg_rom13_5;
                appTagContainer.setBackgroundResource(backgroundId);
            }
            if (appTagContainer != null){
                int padding = androidx.transition.UiUtils.isNullOrEmptyString(launcherAdTip) ? 0 : ResourceUtils.getDimensionPixelSize(getContext(),LauncherSplashDimen.torviria_vlauncher_splash_adview_full_apptagcontainer_padding_rom13_5);
                ViewUtils.setPadding(appTagContainer,padding,padding,padding,padding);
            }
        }

        // A null or empty tip hides the tip view entirely, and it takes no space.
        int vis = androidx.transition.UiUtils.isNullOrEmptyString(launcherAdTip) ? View.GONE : View.VISIBLE;
        ViewUtils.setVisibility(launcherAdTipTv, vis);
    }

    /**
     * 设置LauncherTag
     * @param launcherAdTipId launcherAdTipId
     */
    public void setLaucherAdTip(int launcherAdTipId) {
        setLaucherAdTip(ResourceUtils.getString(getContext(), launcherAdTipId));
    }

    public String getLaucherAdTipTxt(){
        return launcherAdTip;
    }

    /**
     * 设置LauncherAppName
     * @param launcherAppName launcherAppName
     */
    public void setLauncherAppName(String launcherAppName) {
        this.launcherAppName = launcherAppName;
        ViewUtils.setText(launcherAppNameTv, launcherAppName);
    }

    /**
     * 设置LauncherAppName
     * @param launcherAppNameId launcherAppNameId
     */
    public void setLauncherAppName(int launcherAppNameId) {
        setLauncherAppName(ResourceUtils.getString(getContext(), launcherAppNameId));
    }

    /**
     * 大广告图片点击事件
     * @param clickListsner clickListsner
     */
    public void setAdBigIvViewOnClickListener(final View.OnClickListener clickListsner) {
        // Stored as well, so the listener is attached again after a layout rebuild.
        adBigIvClickListener = clickListsner;
        ViewUtils.setOnClickListener(adBigImgView, clickListsner);
    }

    /**
     * 跳过点击
     * @param clickListener clickListener
     */
    public void setSkipViewOnClickListener(final View.OnClickListener clickListener) {
        skipViewClickListener = clickListener;
        ViewUtils.setOnClickListener(skipViewContainer, clickListener);
    }

    /**
     * 是否动态监听虚拟导航栏
     * true :动态监听 虚拟导航栏；false：不监听虚拟导航栏
     * @param isObserverNavigationBar isObserverNavigationBar
     */
    public void setObserverNavigationBar(boolean isObserverNavigationBar){
        // Only stores the flag, which takes effect at the next refresh; turning it off leaves the
        // bottom spacer at its last height.
        this.observerNavigationBar = isObserverNavigationBar;
    }

    /**
     * 底部虚拟导航栏处理
     */
    public final void applyBottomSpaceInset() {
        if (!observerNavigationBar) {
            return;
        }
        Activity activity = ViewUtils.getActivity(context);
        boolean isInMultiWindowMode = false;
        // With no activity found, the view is treated as not being in multi-window mode.
        if (java.util.Objects.nonNull(activity)) {
            isInMultiWindowMode = activity.isInMultiWindowMode();
        }
        boolean landscape = false;
        // 仅竖屏且非多窗口时预留导航栏高度
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // landscape is set true for portrait; the spacer gets the navigation bar height only
            // then and outside multi-window, otherwise 0.
            landscape = true;
        }
        int size = 0;
        size = isInMultiWindowMode || !landscape ? 0 : NavigationBarUtils.getNavigationBarHeight(ViewUtils.getActivity(activity));
        ViewUtils.setHeight(bottomSpaceNavigationBar, size);
    }

    public final void applyTopMarginForStatusBar() {
        boolean windowModeFreeForm = WindowModeUtils.isFreeFormMode(ViewUtils.getActivity(context));
        int statusBarHeight = 0;

        // Free-form windows use a fixed menu height; otherwise the status bar height is used,
        // falling back to a margin dimension when it is 0 or less.
        if (windowModeFreeForm) {
            statusBarHeight = ResourceUtils.getDimensionPixelSize(context, LauncherSplashDimen.torviria_vlauncher_splash_freewindow_topmenu_height_rom13_5);
        } else {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
            if (statusBarHeight <= 0) {
                statusBarHeight = ResourceUtils.getDimensionPixelSize(context, LauncherSplashDimen.torviria_vlauncher_splash_adview_marginstartend_rom13_5);
            }
        }
        ViewUtils.setHeight(topSpaceStatusBar, statusBarHeight);

        // 打印日志
        StringBuffer sb = new StringBuffer();
        sb.append("windowModeFreeForm  = " + windowModeFreeForm + ";");
        sb.append("statusBarHeight  = " + statusBarHeight + ";");

        LogUtils.info("VLauncherSplashAdView", "refreshMarginTop: sb = " + sb);
    }

    public final void applyAppTagContainerLayout() {
        // Only the two non-full-screen layouts contain these views.
        if (adbuninessType != 2 && adbuninessType != 3) {
            return;
        }

        View space = findViewById(LauncherSplashId.space_view_start_skip_placeholder);
        View marginView = findViewById(LauncherSplashId.app_tag_container_app);

        // With status 128 the placeholder is hidden and the container sits at the start with bias
        // 0; with any other status, or no state yet, it is centred with bias 0.5 and a start
        // margin.
        if (responsiveState != null && responsiveState.status == 128) {
            ViewUtils.setVisibility(space, View.GONE);
            ViewUtils.setMarginStart(marginView, 0);
            setViewBias(marginView,0);
        } else {

            int notfullMargin = ResourceUtils.getDimensionPixelSize(context, LauncherSplashDimen.torviria_vlauncher_splash_adview_notfull_appcontainer_margin_rom13_5);
            ViewUtils.setVisibility(space, View.VISIBLE);
            ViewUtils.setMarginStart(marginView, notfullMargin);
            setViewBias(marginView,0.5f);
        }
    }

    public static void setViewBias(View view, float bias){
        // Does nothing for a null view or for params that are not ConstraintLayout params.
        if (view == null){
            return;
        }
        // 确保 View 的布局参数是 ConstraintLayout 的布局参数
        if (view.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            layoutParams.horizontalBias = bias; // 设置 bias 值
            // Setting the params back is what makes the new bias take effect in the next layout.
            view.setLayoutParams(layoutParams); // 更新布局参数
        }
    }

    @Override
    public Activity getResponsiveSubject() {
        // Resolves the activity from the construction context.
        return ViewUtils.getActivity(context);
    }

    @Override
    public void onConfigurationChanged(Configuration conf) {
        super.onConfigurationChanged(conf);
        // Forwarded so the responsive helper can react to the new configuration.
        responsiveHelper.onConfigurationChanged(conf);
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 100) {
            // When the countdown is not running, -100 is reported and nothing is rescheduled.
            if (!countDownRunning.get()) {
                notifyCountDown(-100);
                return;
            }
            Object objMsg = msg.obj;
            if (!(objMsg instanceof Integer)) {
                countDownRunning.set(false);
                // A payload that is not an Integer stops the countdown and reports -101.
                notifyCountDown(-101);
                return;
            }
            int timeInMs = (int) objMsg;
            // A negative count ends the run. For example, starting at 3 reports 3, 2, 1 and 0 one
            // second apart, then -1, and stops.
            if (timeInMs < 0) {
                countDownRunning.set(false);
                notifyCountDown(timeInMs);
                return;
            }
            skipCountdownValue = timeInMs;
            notifyCountDown(timeInMs);
            setLauncherSkipCountdownTv(skipCountdownValue);
            // Schedules the next tick with a value one lower, after 1000 ms.
            Message newMsg = handler.obtainMessage(100, --timeInMs);
            if (null != newMsg) {
                handler.sendMessageDelayed(newMsg, 1000);
            }
        }
    }

    public final void notifyCountDown(int timeInMs) {
        // Without a listener, ticks still update the display but report nothing.
        if (null == countDownCallback) {
            return;
        }
        countDownCallback.onCountDown(timeInMs);
    }

    /**
     * 跳过按钮倒计时回调
     */
    public interface CountDownListener {
        /**
         * Receives each count of 0 or more as it is shown; a negative value marks the end: -100
         * when stopped, -101 for a bad payload, or the negative count itself.
         */
        void onCountDown(int timeInMs);
    }

    /**
     * 该方法作废
     * @param activity activity
     */
    public void setActivity(Activity activity){
    }
}
