/*
 * An empty-state view for comments that fills the base EmptyLayoutView with a comment-specific
 * hint, image and network-error text. It re-applies the skin with the current night-mode flag
 * whenever the skin changes.
 */
package com.vivo.vreader.novel.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;

public class NoCommentView extends EmptyLayoutView {

    public NoCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onSkinChanged() {
        applySkin(SkinState.isNightMode());
    }

    @Override
    public Drawable getSkinDrawable(int id) {
        // In night mode drawables come through SkinHelper; otherwise they load directly from the
        // core context's resources, so day mode bypasses the skin lookup.
        if (SkinState.isNightMode()) {
            return SkinHelper.getDrawable(id);
        } else {
            return AdSdkUtils.getCoreContext().getResources().getDrawable(id);
        }
    }

    @Override
    public void initViews() {
        // The comment hint, the no-comment image and the error text are set after the base setup,
        // and the no-data description is hidden.
        super.initViews();
        setNoDataHint(SkinHelper.getString(R.string.comment_no_data_hint));
        setNoDataDescHide(true);
        setNoDataImgDrawableId(R.drawable.no_comment_view);
        setNetErrDesc(SkinHelper.getString(R.string.comment_load_error_hint));
    }
}
