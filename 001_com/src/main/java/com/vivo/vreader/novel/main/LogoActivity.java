/*
 * Launch screen activity whose pages are LogoViews served by a pager adapter. It finishes itself
 * on restart once a version code and name are stored, hands off to JumpUtils in finishLaunch, and
 * exits on a repeated back press. It also drives the pages: clearing their animations on destroy
 * and refreshing them on entering multi-window mode.
 */
package com.vivo.vreader.novel.main;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.AppInitUtils;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.novel.main.scenes.LogoScene1;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.vreader.novel.utils.NovelUtils;

public class LogoActivity extends BaseFullScreenPage implements LogoView.LogoViewCallback {
    public static final int LAUNCH_FLAG = 0;

    public ViewPager viewPager;

    public View launchView;

    public LogoScene1 logoScene;

    public LogoPagerAdapter pagerAdapter;

    public boolean isBackPending = false;

    /**
     * 第一次按下返回键
     * 用于暂存第一次按下返回键的时间
     */
    public long firstBackTime = 0;
    public long lastBackTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRestart() {
        // Both a non-zero stored version code and a non-empty version name are needed to finish
        // here, and finishing is requested before super.onRestart runs.
        SpStore spStore = AppInitUtils.APP_INIT_PREFS;
        int versionCode = spStore.getInt("com.vivo.browser.version_code", 0);
        String versionName = spStore.getString("com.vivo.browser.version_name", null);
        if (versionCode != 0 && !TextUtils.isEmpty(versionName)) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        VivoLog.info("LogoActivity", "onResume --- ");
        super.onResume();
    }

    public final void finishLaunch(boolean hasSideBar) {
        // Both flags are set before JumpUtils runs, so the next screen already sees them.
        DeviceInfo.getInstance().userAgreementChecked = true;
        NovelUtils.setFirstInCompleteApp(true);
        JumpUtils.handleJump(this, hasSideBar);
    }

    @Override
    public void onBackPressed() {
        // The first press only records firstBackTime, which stays set. Later presses finish if
        // under 5 s have passed since lastBackTime, else they toast and record the time. As
        // lastBackTime starts at 0, the second press compares against boot time and usually
        // toasts; a third within 5 s then finishes.
        long now = System.currentTimeMillis();
        if (firstBackTime == 0) {
            firstBackTime = now;
        } else {
            if (SystemClock.elapsedRealtime() - lastBackTime < 5 * 1000) {
                lastBackTime = 0;
                finish();
            } else {
                ToastUtils.showToastInternal(SkinHelper.getString(R.string.press_again_to_exit_the_novel),
                        Toast.LENGTH_SHORT, this);
                lastBackTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels and releases each page's animator; positions where the adapter returns null are
        // skipped.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                LogoView logoView = pagerAdapter.getView(i);
                if (logoView != null) {
                    logoView.clearAnimation();
                }
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // The scene is shown again on every mode change, entering or leaving.
        if (logoScene != null) {
            logoScene.onSceneShown();
        }
        refreshLogoViews(isInMultiWindowMode);
    }

    public final void refreshLogoViews(boolean isInMultiWindowMode) {
        // Pages are refreshed only when entering multi-window mode; leaving it does nothing here.
        if (isInMultiWindowMode) {
            if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    LogoView logoView = pagerAdapter.getView(i);
                    if (logoView != null) {
                        logoView.refreshViews();
                    }
                }
            }
        }
    }
}
