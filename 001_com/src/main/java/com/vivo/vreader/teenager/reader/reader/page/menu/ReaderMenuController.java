/*
 * Applies menu choices to the reading session: a colour scheme (saved index, skin, page theme,
 * repaint, report) and screen brightness (saved flag and level, then the window brightness). The
 * menu's listeners reach this controller by casting the menu's listener and use its presenter.
 */
package com.vivo.vreader.teenager.reader.reader.page.menu;

import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.ReaderTheme;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.skins.SkinManager;
import com.vivo.vreader.teenager.reader.reader.TeenagerReaderPresenter;

import java.util.HashMap;

public class ReaderMenuController implements TeenagerReaderMenuView.ReadModeMenuClickListener {
        /**
         * The presenter shared by all the menu listeners; they reach it through this field.
         */
        public final TeenagerReaderPresenter session;

        public ReaderMenuController(TeenagerReaderPresenter session) {
            this.session = session;
        }

        /**
         * index must be a valid READ_MODE_COLORS index. Otherwise the lookup below throws after
         * the setting and skin have already been switched.
         */
        public void applyColorScheme(int index, boolean updateReadModeSelection, boolean persistScreenBrightnessColor) {
            // 1. 保存颜色索引
            ReaderSettings.getInstance().setBackgroundStyleIndex(index);
            // 2. 更新皮肤
            SkinManager.getInstance().switchSkin(index);
            // 3. 应用背景色到 PageView
            TeenagerReaderPresenter presenter = session;
            ReaderTheme pageStyle = ReaderConstants.READ_MODE_COLORS[index];
            // The page controller gets the new theme first, so refreshPages(false) redraws with
            // it.
            presenter.pageController.setListener(pageStyle);
            presenter.pageView.refreshPages(false);

            // The reported value is read back from settings, which at this point holds the index
            // just set.
            int colourIndex = ReaderSettings.getInstance().getBackgroundStyleIndex();
            HashMap<String, String> extendParamsMap = new HashMap<>();
            extendParamsMap.put("click_colour", String.valueOf(colourIndex));
            DataReportUtil.reportTraceDelayed("147|012|01|216", 1, extendParamsMap);
            NovelReaderUtils.reportToCashTask("147|012|01|216", extendParamsMap);
        }

        /**
         * The follow-system flag is always saved, but the custom level only when the flag is off.
         * Switching to system brightness therefore keeps the last custom level for later.
         */
        public void applyBrightness(boolean systemBright, int brightnessLevel, boolean persistAndHandleScreenLock) {
            ReaderConfigPrefs.readerConfigPref.putBoolean("key_follow_system_brightness", systemBright);
            if (!systemBright) {
                ReaderSettings.getInstance().setCustomBrightness(brightnessLevel);
            }
            // The window brightness is applied on every call through the presenter's activity,
            // with both the flag and the level.
            NovelReaderUtils.setScreenBrightness(
                    session.activity,
                    systemBright,
                    brightnessLevel);
        }
}
