/*
 * Bottom ad slot for the network-error state: a frame that matches the parent's width, takes its
 * height from a dimension resource and takes its background from the novel skin. Clicks go to the
 * shared BottomAdClickListener, which shows a toast.
 */
package com.vivo.vreader.novel.download.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.skins.NovelSkinResources;

@Keep
public class NetErrBottomAdView extends FrameLayout {

    public NetErrBottomAdView(Context context) {
        super(context);
        initView();
    }

    public NetErrBottomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NetErrBottomAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NetErrBottomAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Shared by every constructor: sets the size, installs the toast listener and applies the
     * current skin once.
     */
    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.reader_bottom_ad_height)));
        setOnClickListener(BottomAdClickListener.INSTANCE);
        onSkinChange();
    }

    /**
     * Re-reads the background drawable from the current novel skin; calling it again picks up a
     * skin change.
     */
    public void onSkinChange() {
        setBackground(NovelSkinResources.getDrawable(R.drawable.novel_net_err_bottom_ad_view));
    }
}
