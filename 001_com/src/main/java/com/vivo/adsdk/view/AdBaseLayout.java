/*
 * Base FrameLayout for ad views that binds an AdTemplateBase to a layout and keeps the view
 * registered with theme, download and activity-lifecycle observers while it is attached. The
 * template constructor inflates the subclass layout and then runs init, which calls the subclass
 * hooks in a fixed order; the other constructors do neither. handlerPlayVideo hands the template's
 * video item to AdNetworkVideoPlayManager inside a container the subclass supplies. Many hooks
 * have empty or fixed default bodies that subclasses may override.
 */
package com.vivo.adsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdDownloadObserver;
import com.vivo.adsdk.download.IAdDownloadObserver;
import com.vivo.adsdk.lifecycle.ActivityLifeObserver;
import com.vivo.adsdk.lifecycle.IActivityLife;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.theme.ITheme;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.video.AdNetworkVideoPlayManager;
import com.vivo.adsdk.video.player.PlayOptions;
import com.vivo.adsdk.video.player.PlayOptionsFactory;
import com.vivo.adsdk.video.player.model.VideoTransformInfo;
import com.vivo.adsdk.vivo.view.AdClickListener;

public abstract class AdBaseLayout extends FrameLayout implements IActivityLife,
        IAdDownloadObserver, ITheme {
    public static final String TAG = "AdBaseLayout";
    public int mAdStyle;
    public AdTemplateBase mTemplate;
    public AdClickListener mAdClickListener;
    public View mRootView;
    public boolean mIsReportSelf = AdSdk.isReportSelf();
    public int[] mCurrentPoint = new int[2];
    public View.OnTouchListener mOnTouchListener;
    public ActivityLifeObserver mLifeObserver;

    public AdBaseLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * layoutId, initView and updateData run from this constructor before the subclass's own field
     * initializers, so they must not rely on subclass fields set at declaration or in the subclass
     * constructor.
     */
    public AdBaseLayout(@NonNull Context context, AdTemplateBase template) {
        super(context);
        preInitView();
        init(template);
    }

    private void preInitView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With a root given, inflate attaches the layout's children to this view and returns this
        // view, so mRootView refers to this layout itself.
        mRootView = inflater.inflate(layoutId(), this);
    }

    public abstract int layoutId();

    public AdBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public AdTemplateBase getTemplate() {
        return mTemplate;
    }

    public void refresh() {

    }

    public void reset() {

    }

    public void onRemove() {
    }

    public int getPlayScene() {
        return 0;
    }
    public void handlerPlayVideo() {
        // getVideoPlayContainer returns null unless overridden, so without an override this method
        // only logs and returns.
        if (getVideoPlayContainer() == null ) {
            LogUtils.e(TAG, "handlerPlayVideo getVideoPlayContainer null");
            return;
        }
        // The video item must be built first because playVideo reads mTemplate.mFeedsAdVideoItem;
        // mTemplate must be non-null here.
        mTemplate.initFeedsAdVideoItem(getFrom(), getVideoType(), getVideoTransformInfo());
        PlayOptions options = PlayOptionsFactory.newPlayOptions(getPlayScene());
        // A click on the playing list item is routed to this view's onClick, which is empty unless
        // overridden.
        options.setOnClickListenerForList(view -> {
            LogUtils.d(TAG, "setOnClickListenerForList onItemClick");
            onClick(this);
        });
        AdNetworkVideoPlayManager.getInstance().playVideo(this.getContext(), getVideoPlayContainer(), mTemplate.mFeedsAdVideoItem, options);
    }

    public ViewGroup getVideoPlayContainer() {
        return null;
    }

    public String getFrom() {
        return "1";
    }

    public int getVideoType() {
        return 0;
    }

    public VideoTransformInfo getVideoTransformInfo() {
        return null;
    }

    public void onClick(View view) {
    }

    /**
     * template must not be null, since its mAdStyle is read at once. initView comes before
     * updateData so the views exist when data is bound, and the theme is applied last, after the
     * listeners are set.
     */
    public void init(AdTemplateBase template) {
        LogUtils.e(TAG, "init");
        mTemplate = template;
        mAdStyle = mTemplate.mAdStyle;
        initView();
        updateData(mTemplate);
        initClickListener();
        initTouchListener();
        updateTheme();
    }

    /**
     * 更新UI
     */
    public abstract void updateData(AdTemplateBase template);

    public abstract void initView();

    public void updateImageView() {

    }

    public void updateTextView() {

    }

    public void initTouchListener() {
    }

    public void initClickListener() {

    }

    public void updateTheme() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d(TAG, "onAttachedToWindow= " + this);
        updateTheme();
        AdThemeManger.getInstance().register(this);
        AdDownloadObserver.addDownloadObserver(this);
        // Created once and reused across attach cycles; each attach adds this view to it and each
        // detach calls removeSelf.
        if (mLifeObserver == null) {
            mLifeObserver = ActivityLifeObserver.with(getContext());
        }
        mLifeObserver.addObserver(this);
        // Detach clears the listener on the template while mAdClickListener keeps it, so pushing
        // it again here restores clicks after reattaching.
        if (mTemplate != null) {
            mTemplate.setAdClickListener(mAdClickListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.e(TAG, "onDetachedFromWindow= " + this);
        AdThemeManger.getInstance().unRegister(this);
        AdDownloadObserver.removeObserver(this);
        if (mLifeObserver != null) {
            mLifeObserver.removeSelf();
        }
        if (mTemplate != null) {
            mTemplate.setAdClickListener(null);
        }
    }

    /**
     * Also kept in the field so it can be reapplied on attach; with no template yet, only the
     * field changes.
     */
    public void setAdClickListener(AdClickListener adClickListener) {
        mAdClickListener = adClickListener;
        if (mTemplate != null) {
            mTemplate.setAdClickListener(mAdClickListener);
        }
    }

    @Override
    public void onImageModeChange(String s) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onThemeChange(AdThemeManger.ThemeStyle styleName) {

    }
}
