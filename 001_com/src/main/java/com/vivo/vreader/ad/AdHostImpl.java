/*
 * Answers the ad SDK's host callbacks through AdExposeActions by reading app state: string, int
 * and boolean preferences from several stores, config singletons such as AdConfigModel,
 * ScreenConfigManager and ImageFilterState, and skin drawables. Many callbacks return a fixed
 * value or do nothing. Three pieces of state are shared across calls. The first is the
 * ImageFilterState singleton, which setExposeView fills from preferences and getProgress and
 * isCompleted read. The second is the capturing set, which the capture methods add to and remove
 * from. The third is the navBarPadding flag of a BaseNavActivity, which attachActivity clears and
 * registerLifecycle sets.
 */
package com.vivo.vreader.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.expose.adinterface.AdExposeActions;
import com.vivo.ad.adsdk.lifecycle.LifecycleHolder;
import com.vivo.ad.adsdk.report.ReportManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.FontManager;
import com.vivo.ad.adsdk.video.player.model.VideoData;
import com.vivo.ad.adsdk.video.player.presenter.PresenterMarker;
import com.vivo.android.base.log.VLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.seckeysdk.security.SecuritySdk;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.DarkNightUtils;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.common.weex.event.WeexEventStubA;
import com.vivo.vreader.common.weex.event.WeexEventStubB;
import com.vivo.vreader.common.weex.event.WeexEventStubC;
import com.vivo.vreader.config.BrowserConfigManager;
import com.vivo.vreader.novel.base.BaseNavActivity;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.utils.IpUtils;
import com.vivo.vreader.sp.inner.AppSharedPrefs;
import com.vivo.vreader.sp.inner.BrowserConfigPrefs;
import com.vivo.vreader.ui.ImageFilterState;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告接口实现
 *
 */
public class AdHostImpl implements AdExposeActions {
    @Override
    public String getImei() {
         return AppConfig.getImei();
    }

    @Override
    public String getAdToken() {
         return null;
    }

    @Override
    public String getAdTitle() {
         // Returns whatever string AppSharedPrefs holds under this key, or an empty string when
         // the key was never written.
         return AppSharedPrefs.getInstance().getString("com.vivo.browser.location_degree", "");
    }

    @Override
    public String formatText(Context context, String text) {
         // Passes the text and the caller's context to the security SDK's process call and returns
         // its output as is.
         return SecuritySdk.getSdk().process(context, text);
    }

    @Override
    public String getPackageName() {
         // Uses the same IpUtils address lookup as getClientIp below.
         return IpUtils.getIpAddress();
    }

    /** The host itself has no ad position; ads carry their own position ids. */
    @Override
    public String getPosId() {
        return "";
    }

    public String getClientIp() {
         return IpUtils.getIpAddress();
    }

    @Override
    public boolean hasPermission(String permission) {
         // The check runs against the SDK core context rather than a caller's context, and the
         // third argument is passed to IpUtils unchanged.
         return IpUtils.checkPermission(AdSdkUtils.getCoreContext(), permission, true);
    }

    @Override
    public void release() {
        // Only posts a new LifecycleHolder on the default EventBus; no field of this class is
        // cleared, so the capturing set keeps its entries.
        EventBus.getDefault().post(new LifecycleHolder());
    }

    /**
     * Builds a StateListDrawable with two layouts. When the view is selected and enabled, or
     * checked and enabled, it shows a blue filled oval with the skin's selected icon drawn over
     * it. Any other state falls through to the normal checkbox drawable.
     */
    @Override
    public Drawable getPlaceholderDrawable(Context context) {
        // The skinned icon is loaded first because its intrinsic width and height size the oval
        // below.
        Drawable unselected = SkinHelper.getDrawable(DrawableResources.net_icon_reply_to_original_selected);

        // 创建一个圆形 ShapeDrawable，使用给定的颜色填充
        Shape shape = new OvalShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        shapeDrawable.getPaint().setColor(context.getResources().getColor(ColorResources.global_color_blue));
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        shape.resize(unselected.getIntrinsicWidth(), unselected.getIntrinsicHeight());


        // The oval is the first layer, so it is drawn underneath and the icon stays visible on top
        // of it.
        Drawable state_selected = new LayerDrawable(new Drawable[] { shapeDrawable, unselected });

        StateListDrawable back = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so these two specific entries
        // must be added before the empty catch-all set.
        back.addState(new int[] { android.R.attr.state_selected, android.R.attr.state_enabled },
                state_selected);
        back.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_enabled },
                state_selected);

        // In default-night or color skin states the fallback drawable is looked up through
        // SkinHelper; otherwise it comes straight from the context's resources.
        if (SkinState.isDefaultNightOrColor()) {
            // An empty state array matches every state, which is why this entry must be the last
            // one added.
            back.addState(new int[0], SkinHelper.getDrawable(DrawableResources.new_checkbox_origin_normal));
        } else {
            Drawable state_normal = context.getResources().getDrawable(DrawableResources.new_checkbox_origin_normal);
            back.addState(new int[0], state_normal);
        }
        return back;
    }

    @Override
    public String getAppName() {
         // Returns the string "true" or "false": "true" when the stored jump type equals
         // halfScreen. That is also the default, so an unset key yields "true".
         return "halfScreen".equals(BookshelfSp.SP.getString("key_ad_jump_type", "halfScreen")) ? "true" : "false";
    }

    @Override
    public String getAdDesc() {
         return null;
    }

    @Override
    public int getRetryCount() {
         return 0;
    }

    @Override
    public int getHeight() {
        // The switch is stored as text and parsed by getConfigInt. A missing value gives 1, "3"
        // gives 3, and "2.5" fails parseInt and falls back to its integer part, 2.
        String originValue = BrowserConfigManager.getInstance().configSp.getString("advertShowSwitch", null);
        return getConfigInt("advertShowSwitch", originValue, 1);
    }

    @Override
    public Object createView(Context context) {
         return null;
    }

    @Override
    public boolean isClicked() {
         // Reads this boolean from AppSharedPrefs, false when the key was never written.
         return AppSharedPrefs.getInstance().getBoolean("feeds_user_was_not_check_checkbox",
                false);
    }

    @Override
    public int getWidth() {
         return 0;
    }

    @Override
    public boolean isReady() {
         return false;
    }

    @Override
    public boolean isLoaded() {
         // Same AppSharedPrefs boolean read, defaulting to false when the key is absent.
         return AppSharedPrefs.getInstance().getBoolean("pref_lock_portrait",
                false);
    }

    @Override
    public boolean isInStage(int adStage) {
         // The stage number is passed straight to AdConfigModel.getInstance, and the result is
         // that instance's factor-one flag.
         return AdConfigModel.getInstance(adStage).isFactorOneEnabled();
    }

    @Override
    public int getProgress() {
         // Returns the gray-filter type kept in the shared ImageFilterState. setExposeView loads
         // it from preferences and sets it to 0 when the current time is outside the configured
         // window.
         return ImageFilterState.getInstance().type;

    }

    @Override
    public boolean isMuted() {
         // Read from BookshelfSp rather than AppSharedPrefs, and false when unset.
         return BookshelfSp.SP.getBoolean("key_ad_repeat_check_remove_switch",
                false);
    }

    @Override
    public void showToast(String msg) {
        
    }

    /**
     * Turns the given view gray through a hardware layer when the gray type is 1. The type and its
     * time window are loaded from BrowserConfigPrefs into the ImageFilterState singleton the first
     * time they are needed.
     */
    @Override
    public void setExposeView(View view, boolean status, boolean rerender) {
         final ImageFilterState imageFilterState = ImageFilterState.getInstance();
        if (view == null) {
            return;
        }
        // Settings are loaded only while the matrix or paint is still null; once this block has
        // set both, later calls reuse the cached type and times.
        if (imageFilterState.colorMatrix == null || imageFilterState.paint == null) {
            SpStore sp = BrowserConfigPrefs.prefs;
            imageFilterState.type = sp.getInt("page_gray_switch", 0);
            imageFilterState.startTime = sp.getLong("page_gray_start_time", 0L);
            imageFilterState.endTime = sp.getLong("page_gray_end_time", 0L);

            Long startTime = imageFilterState.startTime;
            Long endTime = imageFilterState.endTime;
            long currentTime = System.currentTimeMillis();
            // The window is open strictly between start and end. With start 1000, end 2000 and now
            // 1500 the flag is true. Now equal to 1000 or 2000, or both times left at their
            // default 0, gives false.
            boolean flag = (startTime.longValue() < currentTime) &&
                    (endTime.longValue() > currentTime);

            if (!flag) {
                //当前时间不在配置的灰色生效时间范围内
                imageFilterState.type = 0;
            }

            imageFilterState.colorMatrix = new ColorMatrix();
            imageFilterState.paint = new Paint();
        }

        // Saturation 0 makes the matrix a grayscale transform. The matrix and the filter are set
        // again on every call, even when the type is not 1.
        imageFilterState.colorMatrix.setSaturation(0.0f);
        imageFilterState.paint.setColorFilter(new ColorMatrixColorFilter(
                imageFilterState.colorMatrix));
        // Only type 1 sets the layer. Any other type leaves the view's current layer type as it
        // is, so a view grayed earlier is not restored here.
        if (imageFilterState.type == 1) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, imageFilterState.paint);
        }
    }

    @Override
    public boolean isPackageInstalled(String packageId) {
        return false;
    }

    @Override
    public String getLinkUrl() {
        return null;
    }

    @Override
    public void bindView(Object adView) {

    }

    @Override
    public void unbindView(Object adView) {

    }

    @Override
    public void removeView(Object adView) {

    }

    @Override
    public void reportExposure(long time, ReportManager.ReportCallback callback) {
        int compareResult = time < 0L ? -1 : time == 0L ? 0 : 1;
    }

    @Override
    public boolean isFullScreen() {
        DarkNightUtils.isLightOff();
        return false;
    }

    @Override
    public void openLandingPage(String textUrl, WeexEventStubA callback, Activity activity, String source,
            String extra, boolean enabled) {

    }

    @Override
    public void attachActivity(Activity activity) {
        // Clears the padding flag only for a BaseNavActivity, and only while the screen config is
        // not dirty. registerLifecycle sets the same flag back to true.
        if (activity instanceof BaseNavActivity && !ScreenConfigManager.INSTANCE.isDirty) {
            ((BaseNavActivity) activity).navBarPadding = false;
        }
    }

    @Override
    public boolean isShowing() {
         return NovelBookshelfPrefs.isClickAutoDownloadOff();
    }

    @Override
    public int getCurrentPosition() {
        // Reads insertAdStyle from the AdConfigModel instance for key 1, the same instance
        // isAdValid checks.
        return AdConfigModel.getInstance(1).insertAdStyle;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getExposeType() {
        return 0;
    }

    @Override
    public void handleAction(String actionData, WeexEventStubC callback, Context context, int actionType, boolean isBulletin) {

    }

    @Override
    public Drawable getIcon() {
        return SkinHelper.getDrawable(R.drawable.main_page_bg_gauss);
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public boolean isCompleted() {
         // True only when the shared gray-filter type is 1, the same test setExposeView uses
         // before applying the gray layer.
         return ImageFilterState.getInstance().type == 1;
    }

    @Override
    public void registerLifecycle(Activity activity) {
         // Sets navBarPadding for any BaseNavActivity without the dirty check that attachActivity
         // makes.
         if(activity instanceof BaseNavActivity) {
            ((BaseNavActivity)activity).navBarPadding = true;
        }
    }

    @Override
    public void updateState(String key, boolean status) {
        // Writes to the store IpUtils.getPrefs returns for the core context; getBoolean below
        // reads AppSharedPrefs instead.
        IpUtils.getPrefs(AdSdkUtils.getCoreContext()).putBoolean2(key, status);
    }

    @Override
    public void bindTitleView(TextView titleView) {
        FontManager.getInstance().applyBoldFont(titleView);
    }

    @Override
    public boolean isAutoPlay() {
            // Returns the screen config's dirty flag, the same flag attachActivity checks.
            return ScreenConfigManager.INSTANCE.isDirty;
    }

    @Override
    public boolean isValidView(Object adView) {
        return false;
    }

    @Override
    public boolean isAdValid() {
        // True only when insertAdStyle is 0 and a bulletAndScore object exists with isShown set.
        // The null check must come before isShown, or a missing bulletAndScore would throw a
        // NullPointerException.
        return AdConfigModel.getInstance(1).insertAdStyle == 0 && AdConfigModel
                .getInstance(1).bulletAndScore != null &&
                AdConfigModel.getInstance(1).bulletAndScore.isShown;
    }

    @Override
    public void registerEventListener(String eventName, WeexEventStubB callback) {

    }

    @Override
    public void reportAdDownload(String adSource, com.vivo.vreader.common.weex.event.WeexEventStubB event) {

    }

    // 开关打开时，拦截空地址或http地址
    @Override
    public boolean isInterceptHttpUrlBySwitch(String url) {
        return BrowserConfigManager.getInstance().configSp.getInt("httpUrlIntercept", 0) == 1
                && (TextUtils.isEmpty(url) || "http".equalsIgnoreCase(android.net.Uri.parse(url).getScheme()));
    }

    @Override
    public void detachView(Object adView) {
    }

    @Override
    public boolean isInteractive() {
        // Reads the underlying prefs object directly, with false for a missing key.
        return AppSharedPrefs.getInstance().prefs.getBoolean("portrait_fullscreen", false);
    }

    @Override
    public ViewGroup getContainer(Activity activity) {
        return null;
    }

    @Override
    public boolean isBound(Object obj) {
        return false;
    }

    @Override
    public void showEndCard(Context context, boolean isUnify, VideoData videoData) {
        
    }

    /**
     * Parses value as an int and returns defaultValue when value is null or empty. If parsing
     * fails, it retries with the text before the first dot, but only when the split gives more
     * than one piece. "12.5" gives 12, while "abc", "12." and ".5" keep the default.
     */
    private int getConfigInt(String key, String value, int defaultValue) {
        int result = defaultValue;
        try {
            if (!TextUtils.isEmpty(value)) {
                result = Integer.parseInt(value);
            }
        } catch (Exception e) {
            VLog.w("BrowserCommonConfig", "getConfigInt error by " + key, e);
            String[] array = value.split("\\.");
            if (array.length > 1) {
                try {
                    result = Integer.parseInt(array[0]);
                } catch (Exception e1) {
                    VLog.w("BrowserCommonConfig", "getConfigInt split error by " + key, e);
                }
            }
        }
        return result;
    }

    @Override
    public long getExposeTime() {
        // Returns milliseconds from a seconds value stored as text. "15" gives 15000, while
        // missing, empty or non-numeric text gives 0.
        String value = BrowserConfigManager.getInstance().configSp.getString("playSeconds", null);
        long seconds = 0L;
        if (!TextUtils.isEmpty(value)) {
            try {
                seconds = Long.parseLong(value);
            } catch (Exception e) {
                VLog.w("BrowserCommonConfig", "getConfigLong error by playSeconds", e);
            }
        }
        return seconds * 1000L;
    }

    @Override
    public void playVideo(Context context, VideoData videoData) {

    }

    @Override
    public boolean canPlay(VideoData videoData) {
        return false;
    }

    @Override
    public Object createPresenter(Context context, PresenterMarker presenterMarker, String str) {
        return null;
    }

    @Override
    public boolean checkNetwork(Context context) {
        return false;
    }

    @Override
    public void onDownloadStart(String eventId, String key, String value) {

    }

    @Override
    public void onRestoreState(Object container, Bundle extras, VideoData videoData) {

    }

    /** Items whose GIF capture is running. */
    private final java.util.Set<Object> capturing = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    @Override
    public int getBatteryIcon() {
        return R.drawable.adsdk_video_battery;
    }

    @Override
    public int getChargingBatteryIcon() {
        return R.drawable.adsdk_video_battery_charging;
    }

    /** The share text of a video: its title and the address it plays. */
    @Override
    public Object createShareData(Object itemData) {
        // Anything other than a VideoData yields null, and share then ignores it because it is not
        // a String.
        if (!(itemData instanceof VideoData)) {
            return null;
        }
        VideoData videoData = (VideoData) itemData;
        String title = videoData.title == null ? "" : videoData.title;
        // A non-empty description wins over videoPath. With title "A" and description "x" the
        // result is "A x". With both address fields empty it is just "A". A null title becomes
        // empty, giving " x".
        String address = !TextUtils.isEmpty(videoData.description) ? videoData.description : videoData.videoPath;
        return TextUtils.isEmpty(address) ? title : title + " " + address;
    }

    /** Opens the system share sheet with the share text, from the activity in front. */
    @Override
    public void share(Object shareData, Bundle options, VideoData videoData) {
        // Non-String or empty data returns early, so nothing is shared for a non-video item.
        if (!(shareData instanceof String) || TextUtils.isEmpty((String) shareData)) {
            return;
        }
        // With no activity in front, the share is dropped without any message.
        Activity activity = AdSdkUtils.getCurrentActivity();
        if (activity == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, (String) shareData);
        try {
            // The chooser has no title. If no app can handle ACTION_SEND, the exception is caught
            // and only logged.
            activity.startActivity(android.content.Intent.createChooser(intent, null));
        } catch (android.content.ActivityNotFoundException e) {
            VLog.w("AdHostImpl", "no share target");
        }
    }

    @Override
    public boolean getBoolean(String key) {
        // Unlike the other boolean reads in this class, a missing key here defaults to true.
        return AppSharedPrefs.getInstance().prefs.getBoolean(key, true);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        // apply() writes to disk in the background, while the new value is visible to getBoolean
        // straight away.
        AppSharedPrefs.getInstance().prefs.edit().putBoolean(key, value).apply();
    }

    // The app has no GIF encoder: a capture only marks the item while it runs.

    @Override
    public void startCapture(Object captureObject) {
        // Null is ignored so it never enters the set, and adding the same object twice keeps a
        // single entry.
        if (captureObject != null) {
            capturing.add(captureObject);
        }
    }

    @Override
    public boolean isCapturing(Object captureObject) {
        // A null object is answered false without touching the set.
        return captureObject != null && capturing.contains(captureObject);
    }

    /**
     * Release, cancel and reset all just remove the object from the set; removing an object that
     * is not there does nothing.
     */
    @Override
    public void releaseCapture(Object captureObject) {
        capturing.remove(captureObject);
    }

    @Override
    public void cancelCapture(Object captureObject) {
        capturing.remove(captureObject);
    }

    @Override
    public void resetCapture(Object captureObject) {
        capturing.remove(captureObject);
    }

    /** The app has no floating pendant. */
    @Override
    public int getPendantVersion() {
        return 0;
    }

    @Override
    public void reportNetworkTipShown(Object item) {
        com.vivo.ad.adsdk.AdEnvironment.AdManagerHolder.instance.onNetworkTipShown(item);
    }
}
