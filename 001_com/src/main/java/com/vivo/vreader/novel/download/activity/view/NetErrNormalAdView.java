/*
 * Centre ad slot for the network-error state: it inflates its layout into itself and fills the
 * parent. The inner net_err_ad_view frame gets the skin background and the shared
 * NormalAdClickListener toast.
 */
package com.vivo.vreader.novel.download.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.skins.NovelSkinResources;

@Keep
public class NetErrNormalAdView extends FrameLayout {

    /**
     * Inner frame from the inflated layout; it, not this view, takes the clicks and the
     * background.
     */
    private FrameLayout mBg;

    public NetErrNormalAdView(Context context) {
        super(context);
        initView();
    }

    public NetErrNormalAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NetErrNormalAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NetErrNormalAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Order matters: mBg is looked up after inflation and before onSkinChange, which would
     * otherwise dereference a null field.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.novel_net_err_center_ad_view, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mBg = findViewById(R.id.net_err_ad_view);
        mBg.setOnClickListener(NormalAdClickListener.INSTANCE);
        onSkinChange();
    }

    /**
     * Re-reads the inner frame's background from the current novel skin; calling it again picks up
     * a skin change.
     */
    public void onSkinChange() {
        mBg.setBackground(NovelSkinResources.getDrawable(R.drawable.novel_net_err_ad));
    }
}
