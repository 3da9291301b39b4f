/*
 * Runs a full-screen first-run guide whose logo pages live in a ViewPager. onCreate builds the
 * single OnlineLogoScene page, registers this activity as its callback and starts the current
 * page's animation. When the scene reports complete or skip, an event may be logged and
 * finishGuide runs. finishGuide either finishes with RESULT_OK at once, or, if a stored flag is 2
 * and complete was not triggered, broadcasts a video-tab jump and finishes 500 ms later. The
 * privacy guide is opened with request code 0, and an OK result from it also ends the guide.
 */
package com.vivo.browser.logo;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.tools.r8.a_2;
import com.vivo.android.base.log.LogUtils;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.browser.common.support.R;
import com.vivo.browser.logo.scenes.OnlineLogoScene;
import com.vivo.browser.sp.SharedPrefsHolder;
import com.vivo.browser.utils.ToastUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.content.base.utils.DeviceInfo;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.vreader.novel.main.PrivacyGuideActivity;

import java.util.HashMap;
import java.util.Map;

public class OnlineLogoActivity extends AppCompatActivity implements LogoView.LogoViewCallback {
    public ViewPager viewPager;
    public LogoPagerAdapter pagerAdapter;

    public OnlineLogoScene logoScene;
    public boolean viewsInitialized = false;
    public View rootView;
    /**
     * Taken from the "jumpreason" extra, default 3; the complete and skip events are reported only
     * when it is 3.
     */
    public int jumpReason = 0;
    /**
     * Set by onGuideComplete; once true, finishGuide never takes the delayed video-tab path.
     */
    public boolean jumpTriggered = false;

    /**
     * Time of the last back press that showed the toast; 0 means there has been none yet.
     */
    public long lastBackPressTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo.INSTANCE.init(this, null);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        jumpReason = getIntent().getIntExtra("jumpreason", 3);

        boolean finishing = isFinishing();
        a_2.a(a_2.a("showRootView--, mRootView = ").append(rootView).append(", finishing ").append(finishing)
                .append(", foolProof = "), true, "OnlineLogoActivity");
        // Setup runs only when the activity is not finishing and has no root view yet;
        // viewsInitialized keeps the initializer from running a second time.
        if (!finishing && rootView == null) {
            if (!viewsInitialized) {
                viewsInitialized = true;
                OnlineLogoInitializer.getInstance().init();
            }

            rootView = LayoutInflater.from(this).inflate(R.layout.logo_new_page, null);
            setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LogUtils.log("OnlineLogoActivity", "initGuideViews  " + System.currentTimeMillis());

            DataReport.reportEvent("158|000|02|216", 1, null);

            viewPager = (ViewPager) findViewById(R.id.view_pager);
            viewPager.setPageMargin(0);
            viewPager.setOffscreenPageLimit(3);
            pagerAdapter = new LogoPagerAdapter();

            logoScene = (OnlineLogoScene) getLayoutInflater().inflate(R.layout.online_logo_scene_layout, null);
            // Multi-window mode can only be queried from API 24, so older versions and a finishing
            // activity pass false.
            logoScene.resizeAnimation((!isFinishing()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? isInMultiWindowMode() : false);
            logoScene.setLogoViewCallback(this);

            viewPager.addOnPageChangeListener(new LogoPageChangeListener(this));

            // If the hardware layer fails, the error is printed and setup continues with the scene
            // added as usual.
            try {
                logoScene.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The scene is added to the adapter's list before setAdapter, so the pager's first
            // count already includes it.
            pagerAdapter.logoViews.add(logoScene);
            viewPager.setAdapter(pagerAdapter);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notifyPagesVisible(isInMultiWindowMode());
            }

            // 启动第一个 view 的加载动画
            if (pagerAdapter != null) {
                LogoView logoView = pagerAdapter.getLogoView(viewPager.getCurrentItem());
                if (logoView != null) {
                    logoView.startAnimation();
                }
            }
        }
    }

    /**
     * Only a true argument does anything: it calls onPageVisible on every page. False returns at
     * once.
     */
    public final void notifyPagesVisible(boolean visible) {
        if (!visible) {
            return;
        }
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                LogoView logoView = pagerAdapter.getLogoView(i);
                if (logoView != null) {
                    logoView.onPageVisible();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels each page's animator set and drops its listeners, so no animation keeps running
        // after the activity is gone.
        super.onDestroy();
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                LogoView logoView = pagerAdapter.getLogoView(i);
                if (logoView != null) {
                    logoView.clearAnimation();
                }
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (logoScene != null) {
            logoScene.resizeAnimation(isInMultiWindowMode);
        }
        notifyPagesVisible(isInMultiWindowMode);
    }

    public void finishGuide() {
        // Without a scene or adapter, meaning onCreate skipped its setup, the activity fades out
        // and finishes at once.
        if (logoScene == null || pagerAdapter == null) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else {
            boolean jumpToVideoTab = false;
            if (!jumpTriggered) {
                // A stored KEY_FEED_SUBSCRIBE_GUIDE_JUMP of 2 selects the video-tab jump; the
                // default 1 or any other value finishes directly.
                int jumpFlag = ((SpImpl) SharedPrefsHolder.prefs).preferences.getInt("KEY_FEED_SUBSCRIBE_GUIDE_JUMP", 1);
                jumpToVideoTab = 2 == jumpFlag;
            }
            if (jumpToVideoTab) {
                Intent rdIntent = new Intent("com.vivo.browser.onlinelogo.finish.action");
                // Setting the package limits the broadcast to receivers inside this app.
                rdIntent.setPackage(AppContextProxy.getContext().getPackageName());
                rdIntent.putExtra("save_online_scene_jump_video_tab", true);
                sendBroadcast(rdIntent);

                // The finish is posted 500 ms after the broadcast; the runnable returns early if
                // the activity was destroyed or is already finishing by then.
                DownloadNotifyManager.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        OnlineLogoActivity.finishWithResult(OnlineLogoActivity.this);
                    }
                }, 500);
            } else {
                OnlineLogoActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        }
    }

    /**
     * The same finish sequence as the direct path: fade transition, RESULT_OK with the launch
     * intent, then finish.
     */
    public static void finishWithResult(OnlineLogoActivity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
    }

    @Override
    public void onGuideComplete() {
        // 已触发跳转页
        jumpTriggered = true;
        a_2.b(a_2.a("mJumpReason == 1?"), jumpReason, "OnlineLogoActivity");
        if (jumpReason == 3) {
            DataReport.reportEvent("158|001|01|216", 1, null);
        }
        finishGuide();
    }

    @Override
    public void onGuideSkip() {
        if (jumpReason == 3) {
            Map<String, String> map = new HashMap<>();
            map.put("type", String.valueOf(((SpImpl) SharedPrefsHolder.prefs).preferences
                    .getInt("KEY_FEED_SUBSCRIBE_GUIDE_JUMP", 1)));
            DataReport.reportEvent("158|002|01|216", 1, map);
        }
        finishGuide();
    }

    @Override
    public void openPrivacyGuide(@StringRes int contentResId, int titleResId) {
        startActivityForResult(PrivacyGuideActivity.createIntent(this, "policy", contentResId, titleResId), 0);
    }

    @Override
    public void onGuideDismiss() {
        // do nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the privacy guide started in openPrivacyGuide; an OK result from it
        // completes the guide.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finishGuide();
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Back needs two presses within 3500 ms. The first press, or one after a longer gap, shows
        // a toast and records the time; a second press in time closes the task's activities via
        // finishAffinity. Example: presses at 1000 and 3000 ms quit, but at 1000 and 5000 ms the
        // gap is 4000, so the toast shows again.
        if (lastBackPressTime == 0 || currentTime - lastBackPressTime > 3500) {
            ToastUtils.show(getString(R.string.guide_back_toast), 1);
            lastBackPressTime = currentTime;
        } else {
            finishAffinity();
        }
    }
}
