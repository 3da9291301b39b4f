/*
 * Launch and deep-link entry screen. onCreate reads the jump URL and, unless its show_splashAD
 * parameter holds a value other than 1, lets SplashAdManager show a splash ad and stores the
 * returned state in launchState. It then branches on resolveLaunchState. Basic mode jumps straight
 * to the target and finishes. An agreed user is handed to JumpUtils.handleJump. Otherwise the URL
 * is rewritten with show_splashAD=0 into the intent and a logo guide pager is shown. While
 * launchState is 1, startActivity is deferred and finish is held back; the next finish after that
 * state ends runs the deferred start.
 */
package com.vivo.vreader.novel.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.AppInitUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.common.weex.manager.WeexEngineInitTask;
import com.vivo.vreader.common.weex.manager.WeexModuleRegistry;
import com.vivo.vreader.common.weex.manager.WeexPageCacheManager;
import com.vivo.vreader.common.weex.manager.WeexPageCacheMigrateTask;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.main.scenes.LogoLayoutListener;
import com.vivo.vreader.novel.main.scenes.LogoScene1;
import com.vivo.vreader.novel.splashad.SplashAdManager;
import com.vivo.vreader.novel.utils.NovelBookManager;
import com.vivo.vreader.novel.weex.BookStoreModule;
import com.vivo.vreader.sp.inner.NovelNotificationPrefs;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;
import com.vivo.browser.common.weex.module.WXDataModule;
import com.vivo.browser.common.weex.module.WXUtilsModule;

public class NovelJumpActivity extends LogoActivity {

    /**
     * State returned by SplashAdManager.showSplashAd in onCreate. It keeps its default 0 when the
     * ad is skipped for a direct jump. The value 1 makes finish return early and startActivity
     * defer.
     */
    public int launchState;
    /**
     * Start held back while launchState is 1. Only the latest request is kept, and finish runs it
     * and then clears it.
     */
    public Runnable pendingStartAction;

    /**
     * Set when the page cache migration of the (process-wide) WeexPageCacheManager is queued.
     */
    public static boolean sCacheMigrateQueued;

    /**
     * 根据当前状态决定跳转行为
     */
    public int resolveLaunchState() {
        // Only 4, 1 and 0 are returned. Basic mode is checked before agreement, so a basic-mode
        // user who has not agreed still gets 4.
        if (PrivacyPolicyPrefs.isBasicMode()) {
            return 4;              // 基础版
        } else if (!AppInitUtils.isUserAgreed()) {
            return 1;              // 未同意政策
        } else {
            return 0;              // 正常状态
        }
    }

    @Override
    public void finish() {
        // 如果处于等待状态，则不执行 finish
        if (launchState == 1) {
            // Neither the deferred start nor super.finish runs here, so the activity stays open.
            // This covers finishes from onCreate and from JumpFinishRunnable alike.
            return;
        }
        // 执行被推迟的跳转
        if (pendingStartAction != null) {
            // The lambda calls this class's startActivity again. Because launchState is not 1 at
            // this point, that call goes straight to super.startActivity before the activity
            // finishes.
            pendingStartAction.run();
            pendingStartAction = null;
        }
        VivoLog.debug("NOVEL_NovelJumpActivity", "enter_finish");
        super.finish();
        // Zero animation resources suppress the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivity(Intent intent) {
        // 等待状态下先记录跳转，待 finish 时执行
        if (launchState == 1) {
            // A later call made while still waiting replaces this lambda, so only the last intent
            // is launched.
            pendingStartAction = () -> startActivity(intent);
            return;
        }

        VivoLog.debug("NOVEL_NovelJumpActivity", "enter_startActivity");
        super.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VivoLog.error("NOVEL_NovelJumpActivity", "requestCode=" + requestCode);
        // Request code 1 with result data re-runs the jump. Code 3 closes the screen whatever the
        // data. Any other code does nothing beyond logging.
        if (requestCode == 1 && data != null) {
            JumpUtils.handleJump(this, false);
        } else if (requestCode == 3) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while the splash ad preview is showing.
        if(SplashAdManager.isPreviewShowing){
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        VivoLog.debug("NOVEL_NovelJumpActivity", "NovelJumpActivity click onCreate");

        // isDirectJump 即判断当前jump urlscheme是否指定了不需要广告的标志位
        String jumpUrl = JumpUtils.getJumpUrl(getIntent());
        boolean isDirectJump = false;
        if (jumpUrl != null) {
            //获取url中的show_splashAD，若为空则正常显示广告
            String noAd = Uri.parse(jumpUrl).getQueryParameter("show_splashAD");
            // Examples: with no show_splashAD or an empty value this gives false and the ad path;
            // show_splashAD=1 also gives false; show_splashAD=0 gives true and skips the ad.
            isDirectJump = !TextUtils.isEmpty(noAd) && !TextUtils.equals(noAd, "1");// “show_splashAD=1”代表有广告
        }
        if (!isDirectJump) {
            // Called before super.onCreate, so the splash ad call runs before the base activity
            // sets itself up.
            launchState = SplashAdManager.getInstance().showSplashAd(this, new NovelJumpCallback(this));
        }
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();

        // A launcher MAIN intent that reaches an activity which is not the task root is closed
        // without any jump. While launchState is 1, the finish override keeps it open.
        if (!isTaskRoot()
                && intent != null
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(intent.getAction())) {
            finish();
            return;
        }

        int state = resolveLaunchState();
        if (state != 4) {
            // 基础版本不初始化Weex
            VivoLog.debug("SingleClass", "initWeex");
            // Weex初始化
            WeexModuleRegistry.ModuleRegistryBuilder builder = new WeexModuleRegistry.ModuleRegistryBuilder();
            builder.addModule("dataModule", WXDataModule.class);
            builder.addModule("utilsModule", WXUtilsModule.class);
            builder.addModule("bookStoreModule", BookStoreModule.class);
            VivoLog.info("WeexEngineInit", "WeexEngineInit init  sHasInit:" + WeexModuleRegistry.initialized);
            // The static initialized flag is set before queueing, so a second NovelJumpActivity in
            // the same process does not queue the engine init again. The module builder is still
            // built each time.
            if (!WeexModuleRegistry.initialized) {
                WeexModuleRegistry.initialized = true;
                ThreadManager.getInstance().runOnBackground(new WeexEngineInitTask(-1, -1, builder));
            }
            WeexPageCacheManager cacheManager = WeexPageCacheManager.Holder.instance;
            // Same once-per-process guard for the page-cache migration, keyed on
            // sCacheMigrateQueued.
            if (!sCacheMigrateQueued) {
                sCacheMigrateQueued = true;
                ThreadManager.getInstance().runOnBackground(new WeexPageCacheMigrateTask(cacheManager));
            }
        }

        // 先记录一下
        String url = JumpUtils.getJumpUrl(intent);
        // Recorded before any branch, so basic, unagreed and agreed launches all pass the raw URL
        // here, which may be null or empty.
        NovelBookManager.getInstance().recordJumpUrl(url);

        // Basic mode: an empty URL falls back to linkPath with jump_page set to the last novel tab
        // page. The jump then runs and the activity finishes, with no Weex setup and no guide UI.
        if (state == 4) {
            JumpUtils.secondaryJumpFlag = false;
            Intent jumpIntent = getIntent();
            String newUrl = JumpUtils.getJumpUrl(jumpIntent);
            if (TextUtils.isEmpty(newUrl)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("vivovreader://com.vivo.vreader/linkPath")
                        .append("?jump_page=")
                        .append(NovelUtils.getLastNovelTabPage());
                newUrl = stringBuilder.toString();
            }
            JumpUtils.startJumpTarget(this, newUrl, jumpIntent, false, true);
            finish();
            return;
        }

        // state can only be 0 or 1 here, since 4 has already returned. 1 continues to the guide
        // screen; 0 hands the whole jump to handleJump and returns.
        if (state != 0) {
            NovelBookshelfPrefs.setGenderPreferenceLocalChosen(false);
            JumpUtils.secondaryJumpFlag = true;
        } else {
            JumpUtils.secondaryJumpFlag = false;
            JumpUtils.handleJump(this, false);
            return;
        }

        boolean defaultJumpFlag = false;
        if (!TextUtils.isEmpty(url)) {
            // True only when a non-empty URL parses to a VReader novel URI; an empty URL leaves it
            // false.
            defaultJumpFlag = JumpUtils.isVreaderNovelUri(Uri.parse(url));
        }
        JumpUtils.defaultJumpFlag = defaultJumpFlag;

        // Taken from the raw URL before the fallback and the flag are added. It only picks the
        // reader or default background below.
        boolean jumpReader = JumpUtils.isNovelJumpPage(url);
        // 组装url
        if (TextUtils.isEmpty(url)) {
            StringBuilder stringBuilderNew = new StringBuilder();
            stringBuilderNew.append("vivovreader://com.vivo.vreader/linkPath")
                    .append("?jump_page=")
                    .append(NovelUtils.getLastNovelTabPage());
            url = stringBuilderNew.toString();
        }
        // Adds show_splashAD=0, which the isDirectJump test at the top of onCreate reads as a jump
        // without a splash ad.
        url = withNoAdFlag(url);
        getIntent().setData(Uri.parse(url));

        VivoLog.info("LogoActivity", "showRootView--, launchView = Override:" + true);
        // The full-screen flag is set even when the guide view is not built below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        boolean isFinishing = isFinishing();
        VivoLog.info("LogoActivity", "showRootView--, launchView = " + launchView + ", finishing " + isFinishing +
                ", jumpReader = " + jumpReader);
        // The guide view is built once. It is skipped when the activity is finishing or when
        // launchView already exists.
        if (!isFinishing && launchView == null) {
            if (!isBackPending) {
                isBackPending = true;
            }
            launchView = LayoutInflater.from(this).inflate(R.layout.logo_new_page, null);
            setContentView(launchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            launchView.setBackground(SkinHelper.getDrawable(jumpReader ? R.drawable.logo_bg_reader : R.drawable.logo_bg_default));

            // viewpage初始化
            viewPager = (ViewPager) findViewById(R.id.view_pager);
            viewPager.setPageMargin(0);
            // Keeps up to three pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(3);
            pagerAdapter = new LogoPagerAdapter();
            final LayoutInflater inflater = getLayoutInflater();
            // 添加logo
            LogoScene1 scene1 = (LogoScene1) inflater.inflate(R.layout.logo_scene_1_layout, null);
            if (!isFinishing()) {
                isInMultiWindowMode();
            }
            scene1.onSceneShown();
            scene1.setLogoViewCallback(this);
            String welcomeString = getResources().getString(R.string.welcome_use_vivo_browser);

            scene1.setWelcomeUse(welcomeString);

            scene1.setTxtImprove(getResources().getString(R.string.guide_agree_tip));

            View containerOne = scene1.containerOne;
            if (containerOne != null) {
                // The layout listener is attached only when containerOne exists.
                containerOne.getViewTreeObserver().addOnGlobalLayoutListener(new LogoLayoutListener(scene1));
            }
            scene1.setIntentUrl(JumpUtils.getJumpUrl(getIntent()));
            logoScene = scene1;
            VivoLog.info("LogoActivity", "initGuideViews --- ");

            viewPager.addOnPageChangeListener(new LogoPageChangeListener(this));

            // A failure to switch the logo scene to a hardware layer is only printed, and setup
            // continues.
            try {
                logoScene.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The logo scene is added to the adapter's list before setAdapter, so the pager sees
            // it when attached.
            pagerAdapter.views.add(logoScene);
            viewPager.setAdapter(pagerAdapter);
            refreshLogoViews(isInMultiWindowMode());
            LogoPagerAdapter adapter = pagerAdapter;
            if (adapter != null) {
                // Only the page now shown starts its animation, and only when the adapter returns
                // a view for it.
                LogoView logoView = adapter.getView(viewPager.getCurrentItem());
                if (logoView != null) {
                    logoView.startAnimation();
                }
            }

            DataReportUtil.reportTraceImmediate("441|001|02|216", 1, null);
        }
        // Runs for the unagreed state whether or not the guide view was built, and the guide show
        // time is stored right after.
        JumpUtils.captureReferrer(this);
        // 记录showtime
        NovelNotificationPrefs.prefs.putLong2("guide_show_sp", TimeSource.INSTANCE.now());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes this activity's hashCode as the token for clearing main-handler callbacks and
        // messages, then releases the splash preview held by SplashAdManager.
        ThreadManager.getInstance().mainHandler.removeCallbacksAndMessages(hashCode());
        SplashAdManager.getInstance().releasePreview();
    }

    @Override
    public void onNewIntent(Intent intent) {
        VivoLog.debug("NOVEL_NovelJumpActivity", "NovelJumpActivity click onNewIntent");
        super.onNewIntent(intent);
        // Only the unagreed state reacts to a new intent. The URL is recorded, the jump flags are
        // recomputed and the intent data is rewritten as in onCreate; here an empty URL sets
        // defaultJumpFlag to false explicitly.
        if (1 == resolveLaunchState()) {
            //1、获取url
            String url = JumpUtils.getJumpUrl(intent);
            NovelBookManager.getInstance().recordJumpUrl(url);
            boolean defaultJumpFlag = true;
            if (TextUtils.isEmpty(url)) {
                defaultJumpFlag = false;
            } else {
                defaultJumpFlag = JumpUtils.isVreaderNovelUri(Uri.parse(url));
            }
            JumpUtils.defaultJumpFlag = defaultJumpFlag;
            boolean jumpReader = JumpUtils.isNovelJumpPage(url);
            if (TextUtils.isEmpty(url)) {
                StringBuilder stringBuilderNew = new StringBuilder();
                stringBuilderNew.append("vivovreader://com.vivo.vreader/linkPath")
                        .append("?jump_page=")
                        .append(NovelUtils.getLastNovelTabPage());
                url = stringBuilderNew.toString();
            }
            url = withNoAdFlag(url);
            getIntent().setData(Uri.parse(url));
            // launchView is built in onCreate for this same state before any new intent arrives.
            launchView.setBackground(SkinHelper.getDrawable(jumpReader ? R.drawable.logo_bg_reader : R.drawable.logo_bg_default));

        }
    }

    /**
     * Example: linkPath?jump_page=5 becomes linkPath?show_splashAD=0&jump_page=5, and a URL
     * without a query gets ?show_splashAD=0. An existing show_splashAD value is kept after the new
     * one rather than removed.
     */
    private static String withNoAdFlag(String url) {
        // Placed first in the query so it is the value read back by getQueryParameter.
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        String flag = "show_splashAD=0";
        // The encoded query is reused, so escapes already in the URL are kept as they were.
        return uri.buildUpon().encodedQuery(TextUtils.isEmpty(query) ? flag : flag + "&" + query).build().toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        VivoLog.debug("NOVEL_NovelJumpActivity", "NovelJumpActivity click onPause");
    }

    @Override
    public void onResume() {
        VivoLog.debug("NOVEL_NovelJumpActivity", "NovelJumpActivity click onResume");
        super.onResume();
    }

}
