/*
 * A skin-aware floating image placed at the bottom right, 120dp above the bottom edge, of a
 * FrameLayout parent; a click enters the reader through the registered listener. The view tag
 * stores whether the entrance is shown as closed and is set to false in init, so onSkinChanged can
 * always read it back as a boolean. Skin listening is tied to window attach and detach.
 */
package com.vivo.vreader.novel.readermode2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.vivo.content.base.skinresource.app.skin.SkinManager;
import com.vivo.content.base.skinresource.common.skin.SkinResources;
import com.vivo.vreader.novel.R;
import com.vivo.vreader.novel.originalpage.view.OriginalPageController;
import com.vivo.vreader.novel.originalpage.view.OriginalPageEnterListener;
import com.vivo.vreader.novel.utils.GeneralUtils;

public class EntranceView extends ImageView implements View.OnClickListener, SkinManager.SkinChangedListener {

    public OnEnterListener enterListener;

    public EntranceView(Context context) {
        super(context);
        init();
    }

    public EntranceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EntranceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        FrameLayout.LayoutParams top = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout params are FrameLayout-specific, so the view expects a FrameLayout parent.
        top.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        int dis = GeneralUtils.dpToPx(getContext(), 120.0F);
        top.setMargins(0, 0, 0, dis);
        
        setImageDrawable(SkinResources.getDrawable(R.drawable.novel_entrance));
        setLayoutParams(top);
        setOnClickListener(this);
        setTag(false);

    }

    @Override
    public void onClick(View v) {
        if (enterListener != null) {
            // The listener interface declares no methods; the click casts it to
            // OriginalPageEnterListener to reach its controller and enters the reader with that
            // page info and source "5".
            OriginalPageController controller = ((OriginalPageEnterListener) enterListener).controller;
            controller.enterReader(controller.pageInfo, "5");
        }
    }

    public void setOnEnterLisener(OnEnterListener l) {
        this.enterListener = l;
    }

    public interface OnEnterListener {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a detached view gets no skin callbacks.
        SkinManager.instance.addSkinChangedListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.instance.removeSkinChangedListener(this);
    }

    @Override
    public void onSkinChanged() {
        // Reloads whichever drawable matches the stored closed state, since a skin switch changes
        // the resources.
        setEntranceClosed((boolean) getTag());
    }

    public void setEntranceClosed(boolean closed) {
        setImageDrawable(SkinResources.getDrawable(closed ? R.drawable.novel_entrance_close
                : R.drawable.novel_entrance));
        // Tag is updated with the drawable so later skin changes keep the same open or closed
        // state.
        setTag(closed);
    }
}
