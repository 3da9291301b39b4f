/*
 * Shows a full-screen first-launch guide as one page in a ViewPager, built once by showRootView,
 * and answers the callbacks of the scene on that page. sceneType chooses scene1 or scene2 for
 * creation, multi-window handling and back presses; showRootView sets it to 1. Confirming through
 * onConfirm or onEnterMainPage hands off to LogoJumpHelper.enterMain, reports activation and
 * retention, and stores the current version code and name plus a confirm flag. onRestart reads
 * those stored values and closes the guide once they exist. Back presses go in steps: the first
 * shows a follow-up view, and after that the page exits only on a press within 5 seconds of the
 * exit hint.
 */
package com.vivo.vreader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.vivo.android.base.log.LogUtils;
import com.vivo.android.base.sharedpreference.PreferenceWrapper;
import com.vivo.browser.logo.IndividuationPrefs;
import com.vivo.browser.logo.LogoInitializer;
import com.vivo.browser.logo.LogoPagerAdapter;
import com.vivo.browser.logo.LogoView;
import com.vivo.browser.logo.PrivacyGuideActivity;
import com.vivo.browser.logo.scenes.LogoScene1;
import com.vivo.browser.logo.scenes.LogoScene2;
import com.vivo.browser.ui.base.BaseFullScreenPage;
import com.vivo.browser.utils.ToastUtils;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DeviceInfo;
import com.vivo.content.base.utils.PreferenceHolder;
import com.vivo.content.base.utils.PreferenceUtils;
import com.vivo.content.base.utils.VersionInfo;
import com.vivo.vreader.novel.readermode.ocpc.OcpcHelper;

public class LogoActivity extends BaseFullScreenPage implements com.vivo.browser.logo.LogoView.LogoViewCallback {
    /**
     * Stays null until showRootView builds it, which is why onDestroy and notifyMultiWindowMode
     * check for null before reading pages.
     */
    public LogoPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public View mRootView;
    public LogoScene1 scene1;
    public LogoScene2 scene2;
    /**
     * Set on the first pass through showRootView so LogoInitializer.getInstance().init() runs at
     * most once per activity instance.
     */
    public boolean initDone = false;
    /**
     * Zero means no back press has been handled yet; the stored time is only ever compared with
     * zero.
     */
    public long firstBackPressTime = 0;
    /**
     * In createScene1, false adds the layout-complete listener and true sets a fixed bottom margin
     * instead.
     */
    public boolean isReturnUser;

    /**
     * 1 selects scene1 and any other value selects scene2, in every branch that checks it.
     */
    public int sceneType = 1;
    /**
     * Holds the elapsedRealtime of the last exit hint; onBackPressed compares against it and
     * resets it to 0 when exiting.
     */
    public long lastBackPressTime = 0;

    /**
     * Inflated with no parent so the pager adapter can attach it; the logo starts hidden and this
     * activity receives the scene's callbacks.
     */
    public LogoScene1 createScene1() {
        LogoScene1 scene = (LogoScene1) getLayoutInflater().inflate(R.layout.layout_scene1, null);
        isMultiWindowActive();
        scene.hideLogo();
        scene.setLogoViewCallback(this);
        scene.setWelcomeUse(getResources().getString(R.string.welcome_use));
        scene.setTxtImprove(getResources().getString(R.string.txt_improve));
        if (!isReturnUser) {
            scene.addLayoutCompleteListener();
        } else {
            scene.setBottomMargin();
        }
        return scene;
    }

    /**
     * Same wiring as createScene1, but the welcome line is an image and there is no return-user
     * branch.
     */
    public LogoScene2 createScene2() {
        LogoScene2 scene = (LogoScene2) getLayoutInflater().inflate(R.layout.layout_scene2, null);
        isMultiWindowActive();
        scene.hideLogo();
        scene.setLogoViewCallback(this);
        scene.setWelcomeUseImage(getResources().getDrawable(R.drawable.i_use_vivo_reader));
        scene.setTxtImprove(getResources().getString(R.string.txt_improve));
        return scene;
    }

    /**
     * Returns false while finishing and below API 24 (N), where isInMultiWindowMode is not
     * available.
     */
    public boolean isMultiWindowActive() {
        if (isFinishing()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return isInMultiWindowMode();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the animation of each page the adapter holds; null page views are skipped.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                LogoView v = pagerAdapter.getLogoView(i);
                if (v != null) {
                    v.clearAnimation();
                }
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);

        // Only the logo of the active scene is hidden.
        if (sceneType == 1) {
            if (scene1 != null) {
                scene1.hideLogo();
            }
        } else {
            if (scene2 != null) {
                scene2.hideLogo();
            }
        }
        // Only entering multi-window does anything here; leaving it is a no-op in
        // notifyMultiWindowMode.
        notifyMultiWindowMode(isInMultiWindowMode);
    }

    @Override
    public void onRestart() {
        int codeVersion = PreferenceUtils.getInt("com.vivo.browser.version_code", 0);
        String versionName = PreferenceUtils.getString("com.vivo.browser.version_name", null);
        // Example: nothing stored gives code 0, so versionChange is true and the guide stays; once
        // finishLogoAndEnter has stored both values, versionChange is false and the guide finishes
        // with a fade.
        boolean versionChange = codeVersion == 0 || TextUtils.isEmpty(versionName);
        // Version info is stored once the guide is confirmed, so the guide is no longer needed
        if (!versionChange) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // super still runs after finish(), so the restart completes even when the activity is
        // closing.
        super.onRestart();
    }

    @Override
    public void onResume() {
        LogUtils.verbose("LogoActivity", "onResume --- ");
        super.onResume();
    }

    public void showRootView() {
        DeviceInfo.INSTANCE.init(this, null);
        LogUtils.verbose("LogoActivity", "showRootView--, mRootView = Override:" + true);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        sceneType = 1;
        // Nothing is built while the activity is finishing.
        boolean foolProof = isFinishing();
        LogUtils.verbose("LogoActivity", "showRootView--, mRootView = " + mRootView
                + ", finishing " + foolProof + ", foolProof = " + true);
        if (!foolProof) {
            // A non-null root means the guide is already on screen, so repeat calls only reapply
            // the window flags.
            if (mRootView == null) {
                if (!initDone) {
                    initDone = true;
                    LogoInitializer.getInstance().init();
                }
                mRootView = LayoutInflater.from(this).inflate(R.layout.logo, null);
                setContentView(mRootView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                viewPager = (ViewPager) findViewById(R.id.viewpager);
                viewPager.setPageMargin(0);
                // Keeps up to three pages on each side of the current one alive.
                viewPager.setOffscreenPageLimit(3);
                pagerAdapter = new LogoPagerAdapter();

                if (sceneType == 1) {
                    scene1 = createScene1();
                } else {
                    scene2 = createScene2();
                }

                // The page listener is registered before the adapter is set.
                initGuideViews();
                if (sceneType == 1) {
                    // A failure to switch to a hardware layer is printed and setup continues.
                    try {
                        scene1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        scene2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (sceneType == 1) {
                    pagerAdapter.logoViews.add(scene1);
                } else {
                    pagerAdapter.logoViews.add(scene2);
                }
                // The adapter is set after the scene is added, so the pager starts with exactly
                // one page.
                viewPager.setAdapter(pagerAdapter);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notifyMultiWindowMode(isInMultiWindowMode());
                }

                if (pagerAdapter != null) {
                    // For a freshly set adapter the current item is page 0, the scene just added.
                    LogoView v = pagerAdapter.getLogoView(viewPager.getCurrentItem());
                    if (v != null) {
                        v.startAnimation();
                    }
                }
                DataReport.reportEvent("441|001|02|216");
            }
        }
    }

    private void initGuideViews() {
        LogUtils.verbose("LogoActivity", "initGuideViews --- ");
        viewPager.addOnPageChangeListener(new LogoPageChangeListener(this));
    }

    /**
     * The time recorded here opens the 5-second window in which the next back press exits.
     */
    public void showExitHint() {
        ToastUtils.show(SkinResourceUtils.getString(R.string.logo_back_again_exit), 0);
        lastBackPressTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void openPrivacyGuide(int buttonId, int descriptionId) {
        startActivity(PrivacyGuideActivity.createIntent(this, buttonId, descriptionId));
    }

    /**
     * Passing false does nothing; true calls onPageVisible on every non-null page.
     */
    public final void notifyMultiWindowMode(boolean isInMultiWindowMode) {
        if (isInMultiWindowMode) {
            if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    LogoView v = pagerAdapter.getLogoView(i);
                    if (v != null) {
                        v.onPageVisible();
                    }
                }
            }
        }
    }

    @Override
    public void onConfirm() {
        finishLogoAndEnter();
    }

    /**
     * enterMain runs once on one of three paths: after a 300 ms fade of scene1's background, or at
     * once when there is no scene1 or no background view.
     */
    public void finishLogoAndEnter() {
        if (scene1 != null) {
            View v = scene1.getLogoBg();
            if (v != null) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0f);
                animator.setDuration(300);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        LogoJumpHelper.enterMain(LogoActivity.this);
                    }
                });
                animator.start();
            } else {
                LogoJumpHelper.enterMain(LogoActivity.this);
            }
        } else {
            LogoJumpHelper.enterMain(LogoActivity.this);
        }

        // Reporting and the preference writes below run straight away and do not wait for the fade
        // to end.
        OcpcHelper.reportActivation();
        OcpcHelper.reportRetention();

        // apply() writes asynchronously; these two keys are the ones onRestart reads to decide
        // whether the guide is still needed.
        SharedPreferences.Editor editor = ((PreferenceWrapper) PreferenceHolder.preferences).getEditor();
        editor.putInt("com.vivo.browser.version_code", VersionInfo.getInstance().getVersionCode());
        editor.putString("com.vivo.browser.version_name", VersionInfo.getInstance().getVersionName());
        editor.apply();
        IndividuationPrefs.putBoolean("com.vivo.browser.user.click.confirm_btn", true);
    }

    @Override
    public void onEnterMainPage() {
        LogUtils.info("LogoActivity", "enterMainPage");
        finishLogoAndEnter();
    }

    @Override
    public void onExit() {
        finish();
    }

    /**
     * The first back press shows the scene's follow-up view; later presses
     * exit when repeated within 5 seconds of the exit hint.
     */
    @Override
    public void onBackPressed() {
        // Wall-clock time is only used to mark the first press; the exit window uses
        // elapsedRealtime.
        long now = System.currentTimeMillis();
        if (firstBackPressTime == 0) {
            firstBackPressTime = now;
            if (sceneType == 1) {
                if (scene1 != null) {
                    scene1.switchToUrgeView();
                }
            } else {
                if (scene2 != null) {
                    scene2.showScrollerTwo();
                }
            }
        } else {
            // Example: hint shown at 10000 ms; a press at 13000 gives 3000 < 5000 and exits, while
            // a press at 16000 gives 6000 and shows a new hint.
            if (SystemClock.elapsedRealtime() - lastBackPressTime < 5000) {
                lastBackPressTime = 0;
                onExit();
            } else {
                showExitHint();
            }
        }
    }
}
