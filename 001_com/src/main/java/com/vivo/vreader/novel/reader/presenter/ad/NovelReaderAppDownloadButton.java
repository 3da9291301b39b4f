/*
 * Reader-page download button that adds a transparent-background option and slide-cancel handling.
 * When a touch is released outside the button in certain states, the event becomes a cancel and a
 * listener is told. This is skipped when the current reader scene is listed in the
 * "key_ad_button_slide_download_scenes" preference. setReaderType also ties night-mode fixing to
 * reader type 100.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vivo.ad.adsdk.view.download.btn.TransparentBackgroundSetter;
import com.vivo.vreader.Styleables;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;

public class NovelReaderAppDownloadButton
        extends NovelAppDownloadButton
        implements TransparentBackgroundSetter {
    public int readerType;

    public NovelReaderAppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelReaderAppDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initAttrs(Context context, AttributeSet attrs) {
        super.initAttrs(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.AppDownloadButton);
        if (array != null) {
            // Reads index 2 of the AppDownloadButton styleable, which defaults to false when the
            // attribute is absent.
            transparentBackground = array.getBoolean(2, false);
            array.recycle();
        }
        strokeWidth = 0;
    }

    @Override
    public void setTransparentBackground(boolean isTransparentColor) {
        if (transparentBackground == isTransparentColor) {
            return;
        }
        transparentBackground = isTransparentColor;
        // Redraws so that getStateColor picks up the new background.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String scenes;
        // Reader type 3 maps to "txt", type 1 to "book", and any other type to an empty scene,
        // which never matches the preference.
        switch (readerType) {
            case 3:
                scenes = "txt";
                break;
            case 1:
                scenes = "book";
                break;
            default:
                scenes = "";
                break;
        }
        String slideCancelEnableScenes = ReaderConfigPrefs.readerConfigPref.getString("key_ad_button_slide_download_scenes", "");
        // The check is a plain substring match. For example, a preference of "txt,book" with
        // reader type 1 gives "book", which is contained, so no event is converted to a cancel.
        boolean isSupportSlideCancelByScene = !TextUtils.isEmpty(slideCancelEnableScenes) && !TextUtils.isEmpty(scenes) && slideCancelEnableScenes.contains(scenes.trim());
        // Only an ACTION_UP in a slide-download state or in state 2 is tested. The raw screen
        // coordinates are compared with the global visible rect, and the possibly cancelled event
        // still goes to the parent handler.
        if (!isSupportSlideCancelByScene && (isSlideDownloadState() || state == 2)
                && event.getAction() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect();
            getGlobalVisibleRect(rect);
            if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                event.setAction(MotionEvent.ACTION_CANCEL);
                if (callBack != null) {
                    callBack.onSlideCancel(event);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * May be null; the event is still converted to a cancel without it.
     */
    public SlideCancelListener callBack;

    public void setCallBack(SlideCancelListener callBack) {
        this.callBack = callBack;
    }

    public boolean isSlideDownloadState() {
        return state == 10
                || state == 7
                || state == 4
                || state == 3
                || state == 0;
    }

    public interface SlideCancelListener {
        void onSlideCancel(MotionEvent event);
    }
    public void setReaderType(int readerType) {
        this.readerType = readerType;
        // Type 100 fixes colors to the theme, and any other type lets app colors apply;
        // setIsFixNight recolors only when this changes the flag.
        setIsFixNight(readerType == 100);
    }
}
