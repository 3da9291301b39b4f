/*
 * Drives the font size page. refresh reads the stored text zoom from shared preferences, turns it
 * into one of four slider points and registers the presenter as the slider's listener. Each point
 * the user then picks is written back through BrowserSettings and scales the two preview texts.
 * The slider's point names come from a JSON config: parseConfig reads them and hands them to a
 * callback, and onConfigParsed puts them on the slider. The views must be assigned before refresh
 * or a slider change, and release detaches the listener and cancels work tagged with
 * configLoadTag.
 */
package com.vivo.vreader.ui.module.setting.presenter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.browser.ui.FontSizeView;
import com.vivo.content.common.ui.widget.TitleViewNew;
import com.vivo.vreader.config.BrowserSettings;
import com.vivo.vreader.novel.utils.DensityUtils;
import com.vivo.vreader.sp.inner.AppSharedPrefs;
import com.vivo.vreader.ui.module.setting.model.SettingModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The font size page: the slider's point sets the web pages' text zoom (extra small 50 %, small
 * 75 %, normal 100 %, large 125 %, as the browser settings map their text sizes), and the preview
 * texts grow with it.
 */
public class FontSettingPresenter extends FontSizeSettingPresenter {
    /**
     * Indexed by slider point, so the slider's point count must match this array's length.
     */
    public static final int[] ZOOMS = {50, 75, 100, 125};
    public static final float PREVIEW_SP = 16f;

    public final Activity activity;
    /**
     * An identity object used only as the tag under which config work is cancelled in release.
     */
    public final Object configLoadTag = new Object();
    public View rootView;
    public TitleViewNew titleView;
    public TextView smallSizeText;
    public TextView largeSizeText;
    public TextView standardSizeText;
    public FontSizeView fontSizeView;
    public RelativeLayout contentLayout;
    public TextView previewText;
    public TextView sampleText;
    public ImageView iconView;
    public View lineView;
    public TextView tipText;
    public final List<TextView> textViews = new ArrayList<>();

    public FontSettingPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Picks the largest index whose zoom is not above the given one: 110 gives 2 (100), and
     * anything under 50 falls through to 0.
     */
    public static int zoomIndex(int zoom) {
        for (int i = ZOOMS.length - 1; i >= 0; i--) {
            if (zoom >= ZOOMS[i]) {
                return i;
            }
        }
        return 0;
    }

    /** Shows the stored size: the slider's point and the preview's text size; the title follows the skin. */
    public void refresh() {
        // stored as 5 % steps from 50 % (BrowserSettings.setTextZoom): 10 is 100 %
        int index = zoomIndex((AppSharedPrefs.getInstance().prefs.getInt("text_zoom", 10) - 10) * 5 + 100);
        // The stored value 10 gives (10 - 10) * 5 + 100 = 100, which is point 2; 15 gives 125,
        // point 3; 5 gives 75, point 1.
        titleView.applyTheme();
        fontSizeView.setChangeCallbackListener(this);
        fontSizeView.setDefaultPosition(index);
    }

    @Override
    public void onFontSizeIndexChanged(int index) {
        // Ignores indexes with no matching zoom, for example when the slider has more tip points
        // than ZOOMS has entries.
        if (index < 0 || index >= ZOOMS.length) {
            return;
        }
        BrowserSettings settings = BrowserSettings.Companion.getInstance();
        // With no settings instance the zoom is not stored, but the preview still follows the
        // slider.
        if (settings != null) {
            settings.setTextZoom(ZOOMS[index]);
        }
        // For example, point 1 gives 16 * 75 / 100 = 12 sp.
        float size = PREVIEW_SP * ZOOMS[index] / 100f;
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** Reads the point names ("tips") from the config and hands them to the callback. */
    public void parseConfig(SettingModel.ParseCallback callback, String config) {
        // Stays null for a null config, a missing or empty "tips" array, or malformed JSON. The
        // callback is reached on every path.
        String[] tips = null;
        try {
            JSONArray array = config == null ? null : new JSONObject(config).optJSONArray("tips");
            if (array != null && array.length() > 0) {
                tips = new String[array.length()];
                for (int i = 0; i < tips.length; i++) {
                    tips[i] = array.optString(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onParsed(tips);
    }

    public void onConfigParsed(String[] tips) {
        // A null result keeps the slider's current tips. invalidate redraws it with the new ones.
        if (tips != null && fontSizeView != null) {
            fontSizeView.setTipArr(tips);
            fontSizeView.invalidate();
        }
    }

    /**
     * Detaching the listener stops later slider events from writing the zoom after the page is
     * gone.
     */
    public void release() {
        DensityUtils.cancel(configLoadTag);
        if (fontSizeView != null) {
            fontSizeView.setChangeCallbackListener(null);
        }
    }
}
