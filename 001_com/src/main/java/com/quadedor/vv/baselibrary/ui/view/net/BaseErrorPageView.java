/*
 * Base for error pages. The constructor inflates the layout from the subclass's getLayoutId into
 * this view, then calls setupViews, which asks getRetryButton for a retry view, gives it a
 * background and makes this view its click listener. A click on a view with id err_btn calls the
 * RefreshListener, with a 500 ms repeat guard kept in lastClickTime. The page consumes every
 * touch.
 */
package com.quadedor.vv.baselibrary.ui.view.net;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.quadedor.vv.VvManager;
import com.quadedor.vv.base.DrawableIds;
import com.quadedor.vv.base.ViewIds;
import com.quadedor.vv.baselibrary.ui.view.refresh.UgcRefreshLayout.RefreshListener;

import java.util.Objects;

/**
 * 一个预设视频播放错误页面的基类View，继承该view的子类，可以按以下方式自定义错误界面
 * 01、重写getLayoutId()，返回自定义布局的资源Id
 * 02、重写setupViews(), 对创建的view进行一定定制
 * 03、如果有重试按钮，需要重写getRetryButton()，返回重试按钮
 *
 */
public abstract class BaseErrorPageView extends LinearLayout implements View.OnClickListener {
    public RefreshListener refreshListener;
    public View retryButton;
    /**
     * Time in ms of the last accepted retry click; 0 means none has been accepted yet.
     */
    public long lastClickTime = 0;

    public BaseErrorPageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseErrorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId and setupViews are overridable and run inside this constructor, so subclass
        // field initialisers have not run yet; overrides should rely only on the inflated views.
        inflate(context, getLayoutId(), this);
        setupViews(context);
    }

    public abstract int getLayoutId();

    public void setupViews(Context context) {
        // Called after inflation, so overrides can look up views in the layout; the default null
        // skips the styling and click wiring.
        retryButton = getRetryButton();
        if (retryButton != null) {
            // 如果有背景图Id，设置为重试按钮背景
            Objects.requireNonNull(VvManager.getInstance());
            int retryButtonBgId = DrawableIds.vv_base_shape_origin_error_retry_bg;
            // A resource id of 0 means no drawable, so the background is set only for a nonzero
            // id.
            if (retryButtonBgId != 0) {
                retryButton.setBackgroundResource(retryButtonBgId);
            }
            retryButton.setOnClickListener(this);
        }
    }

    public View getRetryButton() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // 防重试
        long currentTime = System.currentTimeMillis();
        int viewId = v.getId();
        // Only the err_btn id triggers a refresh, so an overriding getRetryButton must return that
        // view for clicks to count.
        if (viewId == ViewIds.err_btn) {
            // Example: after an accepted click at 10000 ms, one at 10300 gives 300 < 500 and is
            // ignored without moving lastClickTime; one at 10500 passes and becomes the new
            // reference.
            if (lastClickTime == 0 || currentTime - lastClickTime >= 500) {
                lastClickTime = currentTime;
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        }

    }

    public View getView() {
        return this;
    }

    public void setIcon(int resId) {

    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Returning true also claims ACTION_DOWN, so this view receives the rest of each gesture as
     * well.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //防止穿透
        return true;
    }
}
