/*
 * Turns reader menu actions into changes on the shared ReaderPresenter: skin and day/night
 * switches, screen brightness, chapter naming from the progress bar or menu, the directory panel
 * and the status bar. Only manual clicks persist choices to ReaderSettings or reader preferences,
 * while the visible effect is applied either way. changeDayOrNight builds on onSkinSelected,
 * storing the day background index so a second toggle can return to it.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.common.skin.skin.SkinState;

import android.app.Activity;
import android.view.View;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.reader.presenter.ad.BottomAdPresenter;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.reader.ui.view.ReaderViewImpl;
import com.vivo.vreader.novel.reader.widget.ReaderMenuView;
import com.vivo.vreader.novel.skins.SkinManager;

import java.util.HashMap;

public class ReaderMenuListener implements ReaderMenuView.ReadModeMenuClickListener {

    public final ReaderPresenter presenter;

    public ReaderMenuListener(ReaderPresenter readerPresenter) {
        this.presenter = readerPresenter;
    }

    @Override
    public void onSkinSelected(int i, boolean z, boolean isManualClick) {
        if (isManualClick) {
            ReaderSettings.getInstance().setBackgroundStyleIndex(i);
        }
        SkinManager skinManager = SkinManager.getInstance();
        skinManager.switchSkin(i);
        // i indexes ReaderConstants.READ_MODE_COLORS, so it must be a valid index into that array.
        this.presenter.contentPresenter.setTheme(ReaderConstants.READ_MODE_COLORS[i]);
        // Resolves the theme's background colour through the skin helper so the top spacer matches
        // the page.
        int x = SkinHelper.getColor(ReaderConstants.READ_MODE_COLORS[i].backgroundColor);
        View view = this.presenter.topSpaceView;
        if (view != null) {
            view.setBackgroundColor(x);
        }
        ((ReaderViewImpl) this.presenter.readerView).releasePresenters();
        if (this.presenter.bottomAdPresenter != null) {
            BottomAdPresenter bottomAdPresenter = this.presenter.bottomAdPresenter;
            bottomAdPresenter.refreshSkin();
        }
        int b = ReaderSettings.getInstance().getBackgroundStyleIndex();
        String valueOf = String.valueOf(b);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("click_colour", valueOf);
        DataReportUtil.reportTraceDelayed("147|012|01|216", 1, hashMap);
        NovelReaderUtils.reportToCashTask("147|012|01|216", hashMap);
    }

    @Override
    public void onBrightnessChanged(boolean z, int brightness, boolean isManualClick) {
        if (isManualClick) {
            ReaderConfigPrefs.readerConfigPref.putBoolean("key_follow_system_brightness", z);
            if (!z) {
                ReaderSettings.getInstance().setCustomBrightness(brightness);
            }
        }
        NovelReaderUtils.setScreenBrightness((Activity) this.presenter.context, z, brightness);
    }

    @Override
    public void onProgressChanged(int i) {
        // i is passed as the chapter to name, tagged as coming from the progress bar.
        this.presenter.contentPresenter.setChapterName(i, "process_bar");
    }

    /** 打开目录 */
    public void goDirectory() {
        // Does nothing when no directory presenter exists; otherwise it must be a
        // BaseDirectoryPresenter for its view to be shown.
        if (this.presenter.directoryPresenter != null) {
            ((com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter) this.presenter.directoryPresenter).view.show();
        }
    }

    /** 日夜间切换 */
    public void changeDayOrNight() {
        // Night is the black theme: the day background is kept before switching to it, and the
        // next toggle restores that background.
        if (!SkinManager.getInstance().isBlackThemeSelected()) {
            ReaderSettings.getInstance().setPreBackgroundStyleIndex(ReaderSettings.getInstance().getBackgroundStyleIndex());
            // Passing true as manual also stores the black index as the current background, which
            // the else branch later replaces.
            onSkinSelected(SkinManager.getInstance().getBlackThemeIndex(), false, true);
        } else {
            // If no day index was ever stored, whatever getPreBackgroundStyleIndex returns by
            // default is applied.
            onSkinSelected(ReaderSettings.getInstance().getPreBackgroundStyleIndex(), false, true);
        }
    }

    /** 菜单上一章/下一章 */
    public void onChapterChanged(int chapterIndex) {
        this.presenter.contentPresenter.setChapterName(chapterIndex, "menu");
    }

    /** 章节进度条拖动结束 */
    public void onChapterSeek(int chapterOrder) {
        // Uses the same source tag as onProgressChanged, so a finished drag and a progress change
        // are named alike.
        this.presenter.contentPresenter.setChapterName(chapterOrder, "process_bar");
    }

    public void refreshStatusBar() {
        this.presenter.updateStatusBar();
    }
}
