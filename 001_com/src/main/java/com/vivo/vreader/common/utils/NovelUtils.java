/*
 * Gathers static helpers for the novel reader: reading launch extras from a Bundle, managing
 * fragments through the support FragmentManager, styling the status bar, keeping ad task counts,
 * building ad request parameters, launching deep links and sending report events. Several members
 * hold process-wide state: the screen size and ppi caches, the OS check flags, and the two task
 * slots firstTask and secondTask. The gold and finished checks read those slots, but nothing in
 * this class assigns them. The fragment helpers share one pipeline. getFragments is filtered to
 * NovelBaseFragment instances, tab pages are recognized by fixed tags, and getTopNovelFragment
 * picks the last remaining entry for back handling and page dispatch. Deep-link opening ends in
 * the report methods further down, which turn installation state into error types.
 */
package com.vivo.vreader.common.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.JsonUtils;
import com.vivo.ad.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.android.base.log.VivoLog;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.Action;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.declaim.audio.DeclaimDataProxy;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.InterceptManager;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui.DeeplinkInterceptController;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui.IgnoreClickListener;
import com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui.OpenWithLabelClickListener;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.vreader.dialog.BrowserAlertDialog.BrowserAlertDialogBuilder;
import com.vivo.vreader.novel.NovelCoverActivity;
import com.vivo.vreader.novel.ad.AdDeepLinkIntercept;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.ad.AdShowTimeStore;
import com.vivo.vreader.novel.ad.ChapterEndAdManager;
import com.vivo.vreader.novel.ad.CpdAdObject;
import com.vivo.vreader.novel.ad.DeepLinkInfo;
import com.vivo.vreader.novel.ad.activation.ActivationToastCallback;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.ad.activation.bean.AdDownloadBean;
import com.vivo.vreader.novel.ad.activation.config.NovelCloudConfig;
import com.vivo.vreader.novel.ad.activation.AdDownloadCache;
import com.vivo.vreader.novel.ad.activation.sp.ActivationSp;
import com.vivo.vreader.novel.bean.BeanFilters;
import com.vivo.vreader.novel.bean.ChapterGoldCpc;
import com.vivo.vreader.novel.bean.TaskGoldComparator;
import com.vivo.vreader.novel.bookshelf.activity.ExposureReportTask;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.activity.presenter.BookshelfTabPresenter;
import com.vivo.vreader.novel.bookshelf.activity.presenter.PresenterCallback;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.novel.bookshelf.fragment.utils.PageLifecycleCallback;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.bean.CashTaskObtainRequest;
import com.vivo.vreader.novel.cashtask.SpecialCashTaskManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.incentive.IncentiveActivity;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.IpUtils;
import com.vivo.vreader.sp.inner.AppSharedPrefs;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.performance.WXInstanceApm;
import org.json.JSONArray;

/**
 * All members are static, so the class keeps no per-instance state and every cache below is shared
 * by the whole process.
 */
public class NovelUtils {

    public static String cachedValue;

    /**
     * Holds the screen size string that getScreenSize computes once and reuses for the life of the
     * process; null means it has not been computed yet.
     */
    public static String screenSizeCache;

    /**
     * Holds the diagonal ppi string that buildAdRequestParams fills lazily; after the first
     * successful or failed attempt it is never recomputed, even if the display metrics change.
     */
    public static String ppiCache;

    public static boolean cachedFlag;

    /**
     * Each Bundle getter below returns its default when the Bundle is null, so callers may pass
     * getExtras() straight in without a null check.
     */
    public static String getSkitId(Bundle extra) {
        return extra == null ? null : extra.getString("skit_id", null);
    }

    public static int getSkitOrder(Bundle extra) {
        return extra == null ? 0 : extra.getInt("skit_order", 0);
    }

    public static String getSkitSource(Bundle extra) {
        return extra == null ? null : extra.getString("skit_source", null);
    }

    public static String getSkitChapterId(Bundle extra) {
        return extra == null ? null : extra.getString("skit_chapter_id", null);
    }

    public static int getFromSource(Bundle extra) {
        return extra == null ? 0 : extra.getInt("from", 0);
    }

    public static int getCategoryType(Bundle extra) {
        // The category type defaults to 1 rather than 0, both for a null Bundle and for a missing
        // key.
        return extra == null ? 1 : extra.getInt("category_type", 1);
    }

    public static boolean isFinishActivity(Bundle extra) {
        return extra != null && extra.getBoolean("is_finish_activity", false);
    }
    
    /**
     * Starts the incentive video screen only when both context and ad are non-null; otherwise it
     * does nothing. The target depends on whether taskId matches a special cash task: a match
     * opens IncentiveActivity by class, and anything else names the video activity by string
     * inside this app's package. The ad travels as its JSON string, and a null or empty bookId is
     * sent as "".
     */
    public static void startIncentiveVideo(Context context, AdObject adObject, int freeTime,
                                              String pageTurnAnim,
                                              int novelOpenSource, String bookId, int flowFrom,
                                               String taskId, int goldNum) {
        if (adObject != null && context != null) {
            boolean isVivoCash = SpecialCashTaskManager.SpecialCashTaskManagerHolder.instance.findTaskById(taskId) != null;
            Intent intent;
            if (isVivoCash) {
                intent = new Intent(context, IncentiveActivity.class);
            } else {
                intent = new Intent();
                intent.setClassName(context.getPackageName(), "com.vivo.vreader.ad.IncentiveVideoActivity");
            }
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("adinfo", adObject.getJsonString());
            intent.putExtra("is_league", adObject.mIsLeague);
            intent.putExtra("free_time", freeTime);
            intent.putExtra("open_from_novel", novelOpenSource);
            intent.putExtra("page_turn_anim", pageTurnAnim);
            intent.putExtra("bookId", TextUtils.isEmpty(bookId) ? "" : bookId);
            intent.putExtra("flowFrom", flowFrom);
            intent.putExtra("task_id", taskId);
            intent.putExtra("gold_num", goldNum);
            // The feedback config is copied from the bookshelf preferences at launch time, with ""
            // when it is unset.
            intent.putExtra("key_feed_back_config", BookshelfSp.SP.getString("key_feed_back_config", ""));
            // The launch goes through the ad SDK helper rather than context.startActivity
            // directly.
            AdSdkUtils.startActivitySafely(context, intent);
        }
    }
    
    /**
     * Unlike TextUtils.isEmpty, this accepts any CharSequence; null and length zero both count as
     * empty.
     */
    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Animation type 1 selects the right-to-left slide pair in removeFragmentById.
     */
    public static boolean removeFragmentWithDefaultAnim(Context context, int containerViewId,
            boolean executePendingTransactions) {
        return removeFragmentById(context, containerViewId, executePendingTransactions, 1);
    }

    /**
     * Removes the fragment currently in containerViewId and returns true only when a removal was
     * committed. It returns false when the context is not alive, when no fragment sits in that
     * container, when the fragment is detached or not added, or when executePendingTransactions is
     * true. animType 1 slides, 2 fades, and any other value removes without a custom animation.
     */
    public static boolean removeFragmentById(Context context, int containerViewId,
            boolean executePendingTransactions, int animType) {
        if (!isContextActive(context)) {
            return false;
        }

        // The cast assumes the live context is a FragmentActivity; any other Context type throws
        // ClassCastException here.
        FragmentActivity activity = (FragmentActivity) context;
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(containerViewId);
        if (fragment == null || fragment.isDetached() || !fragment.isAdded()
                || executePendingTransactions) {
            return false;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (animType == 1) {
            fragmentTransaction.setCustomAnimations(R.anim.in_righttoleft, R.anim.out_lefttoright);
        } else if (animType == 2) {
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        }
        fragmentTransaction.remove(fragment);
        // commitAllowingStateLoss lets the removal run even after onSaveInstanceState, where
        // commit would throw; the removal may then be lost if the activity is later restored from
        // saved state.
        fragmentTransaction.commitAllowingStateLoss();
        return true;
    }

    /**
     * Returns true only for a NovelBaseFragment whose tag equals fragmentTag exactly. A null
     * fragment, any other fragment type and an empty tag all give false, each with a debug log.
     */
    public static boolean isFragmentMatchTag(Fragment fragment, String fragmentTag) {
        if (fragment == null) {
            VivoLog.debug("NOVEL_NovelFragmentUtil", "isFragmentMatchTag : fragment is null");
            return false;
        }
        if (!(fragment instanceof NovelBaseFragment)) {
            VivoLog.debug("NOVEL_NovelFragmentUtil",
                    "isFragmentMatchTag : fragment is not NovelBaseFragment");
            return false;
        }
        if (TextUtils.isEmpty(fragmentTag)) {
            VivoLog.debug("NOVEL_NovelFragmentUtil", "isFragmentMatchTag : fragmentTag is null");
            return false;
        }

        String tag = fragment.getTag();
        if (fragmentTag.equals(tag)) {
            return true;
        }
        return false;
    }

    /**
     * Tab pages are recognized purely by tag. These seven tags mark the bottom tab pages, so a
     * NovelBaseFragment added under any other tag, or under no tag, is treated as a pushed page.
     */
    public static boolean isTabFragment(Fragment fragment) {
        if (fragment == null) {
            VivoLog.debug("NOVEL_NovelFragmentUtil", "isTabFragment : fragment is null");
            return false;
        }
        if (!(fragment instanceof NovelBaseFragment)) {
            VivoLog.debug("NOVEL_NovelFragmentUtil", "isTabFragment : fragment is not NovelBaseFragment");
            return false;
        }

        String tag = fragment.getTag();
        return "novel_bookshelf_fragment_tag".equals(tag)
                || "novel_bookstore_fragment_tag".equals(tag)
                || "novel_classify_fragment_tag".equals(tag)
                || "novel_my_fragment_tag".equals(tag)
                || "novel_welfare_fragment_tag".equals(tag)
                || "novel_listen_fragment_tag".equals(tag)
                || "novel_skit_fragment_tag".equals(tag);
    }

    /**
     * Keeps the manager's order and returns a new list on every call. When
     * GeneralUtils.isListEmpty reports the input as empty, a fresh empty list comes back, never
     * null.
     */
    public static List<Fragment> filterNovelFragments(List<Fragment> fragments) {
        if (GeneralUtils.isListEmpty(fragments)) {
            VivoLog.debug("NOVEL_NovelFragmentUtil", "filterNovelFragment : fragments is empty");
            return new ArrayList<>();
        }

        List<Fragment> filteredFragments = new ArrayList<>();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof NovelBaseFragment) {
                filteredFragments.add(fragment);
            }
        }
        return filteredFragments;
    }

    /**
     * Wraps GeneralUtils.isContextAlive and adds a debug log when the context is not usable.
     */
    public static boolean isContextActive(Context context) {
        if (!GeneralUtils.isContextAlive(context)) {
            VivoLog.debug("NOVEL_NovelFragmentUtil",
                    "isNovelBookshelfActive : context is not active !");
            return false;
        }
        return true;
    }

    /**
     * Non-Activity contexts are ignored silently, because only an Activity can request an
     * orientation.
     */
    public static void setPortraitOrientation(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    
    /**
     * Works only through unboxing. An Integer returns its value, while null, a Long such as 5L, or
     * a String fails the cast and yields defaultValue.
     */
    public static int toIntOrDefault(Object value, int defaultValue) {
        try {
            return (int) value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * A null bean counts as zero gold.
     */
    public static int getGoldNum(TaskBean bean) {
        return bean != null ? bean.goldNum : 0;
    }

    /**
     * Any parse failure returns defaultValue. That includes null, "", "12.5", and a value beyond
     * the int range such as "3000000000".
     */
    public static int parseIntOrDefault(String str, int defaultValue) {
        int value;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Same contract as parseIntOrDefault, but for long values.
     */
    public static long parseLongOrDefault(String str, long defaultValue) {
        long value;
        try {
            value = Long.parseLong(str);
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Lets the window draw under the status bar and picks the status bar icon contrast from the
     * skin. A transparent color is set unless a background was requested on API 29 or lower; in
     * that case a night or day transparent color is set directly, and setLightStatusBar is not
     * called. The layout flags are set first and read back at the end, so the final OR keeps
     * everything set in between.
     */
    public static void setStatusBarStyle(Window window, boolean isSetStatusBackground) {
        View windowDecorView = window.getDecorView();
        int androidVersion = Build.VERSION.SDK_INT;

        // This applies when no background is wanted, or on any release above Q regardless of the
        // flag.
        if (!isSetStatusBackground || androidVersion > Build.VERSION_CODES.Q) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        windowDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        boolean defaultLightStatusBar = false;
        // Night mode always asks for the light variant; a picture skin does so only when no status
        // background is requested.
        if (SkinState.isNightMode() || (!isSetStatusBackground && SkinState.isPictureSkin())) {
            defaultLightStatusBar = true;
        }
        // On API 29 and below with a background, the color is set directly and the icon contrast
        // flag is left as it was.
        if (isSetStatusBackground && androidVersion <= Build.VERSION_CODES.Q) {
            if (SkinState.isNightMode()) {
                window.setStatusBarColor(Color.parseColor("#00000000")); //设置为透明
            } else {
                window.setStatusBarColor(Color.parseColor("#00ffffff")); //设置为透明
            }
        } else {
            setLightStatusBar(window, defaultLightStatusBar, true);
        }
        // Clearing FLAG_FULLSCREEN keeps the status bar visible, while the layout still extends
        // under it through the flags set above.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Reads back the current visibility so the two extra bits are added to what the earlier
        // calls set instead of replacing it; the light navigation bar flag asks for dark
        // navigation icons.
        int flags = windowDecorView.getSystemUiVisibility();
        flags |= 0x80000000;
        flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        windowDecorView.setSystemUiVisibility(flags);
    }

    /**
     * Returns false only when the launch throws; a null intent is skipped and still reports true.
     * Contexts that are not an Activity get FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * starting an activity from outside an activity task.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (intent != null) {
            try {
                Bundle bundle = makeAnimationBundle(context);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // A null bundle from makeAnimationBundle is accepted here and means the default
                // transition.
                context.startActivity(intent, bundle);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * Unlike startActivitySafely, this throws on failure and adds no task flag, so the activity
     * must be live.
     */
    public static void startActivityWithAnimation(Activity activity, Intent intent) {
        activity.startActivity(intent, makeAnimationBundle(activity));
    }

    /**
     * Looks up ActivityOptions.makeAnimation through reflection and invokes it with fixed
     * arguments. Any lookup or invocation failure is printed and yields null, which callers pass
     * on as no options. The clazz first argument is ignored by invoke because the method is
     * static.
     */
    public static Bundle makeAnimationBundle(Context context) {
        Bundle bundle = null;
        try {
            final Class<?> clazz = Class.forName("android.app.ActivityOptions");
            final Method method = clazz.getMethod("makeAnimation", Context.class, int.class, int.class);
            ActivityOptions secret = (ActivityOptions) method.invoke(clazz, context, 1, 2);
            if (secret != null) {
                bundle = secret.toBundle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * Offers the back press to the top novel fragment only when it is visible, not detached,
     * added, and implements PageLifecycleCallback. Its return value says whether the press was
     * consumed; false lets the activity handle the press.
     */
    public static boolean handleBackPressed(FragmentActivity fragmentActivity) {
        Fragment fragment = getTopNovelFragment(fragmentActivity);
        if (fragment != null && fragment.isVisible() && !fragment.isDetached() && fragment
                .isAdded() && fragment instanceof PageLifecycleCallback) {
            return ((PageLifecycleCallback) fragment).onBackPressed();
        }
        return false;
    }

    /**
     * Finds the fragment that should receive page events. In a NovelCoverActivity this is simply
     * the last NovelBaseFragment from the manager. In any other activity a new list is built: the
     * presenter's tab fragments come first, then every non-tab novel fragment in manager order. A
     * pushed page therefore outranks the tabs, and the last presenter tab wins only when no page
     * is pushed. Returns null for a dead activity or an empty list.
     */
    public static Fragment getTopNovelFragment(FragmentActivity fragmentActivity) {
        if (!isContextActive(fragmentActivity)) {
            return null;
        }

        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        List<Fragment> novelFragments = filterNovelFragments(fragments);

        if (!(fragmentActivity instanceof NovelCoverActivity)) {
            List<Fragment> novelFragmentsWithoutBottomTabs = new ArrayList<>();

            if (!GeneralUtils.isListEmpty(novelFragments)
                    && isContextActive(fragmentActivity)) {
                // The cast is unconditional, so this path expects every caller that is not a
                // NovelCoverActivity to be a NovelBookshelfActivity.
                PresenterCallback presenterCallback = ((NovelBookshelfActivity) fragmentActivity).presenter;
                // The presenter list is added only when it is non-null; a null presenter or a null
                // list leaves only the non-tab fragments.
                if ((presenterCallback != null ?
                        ((BookshelfTabPresenter) presenterCallback).getTabFragments() : null)
                        != null) {
                    novelFragmentsWithoutBottomTabs.addAll(
                            presenterCallback != null ? ((BookshelfTabPresenter) presenterCallback)
                                    .getTabFragments() : null);
                }
                for (int i = 0; i < novelFragments.size(); i++) {
                    Fragment fragment = novelFragments.get(i);
                    // Tab fragments are skipped here because the presenter's list already supplies
                    // them, which keeps them from appearing twice.
                    if (fragment == null || isTabFragment(fragment)) {
                        continue;
                    }
                    novelFragmentsWithoutBottomTabs.add(fragment);
                }
            }
            novelFragments = novelFragmentsWithoutBottomTabs;
        }
        if (GeneralUtils.isListEmpty(novelFragments)) {
            return null;
        }

        int listSize = novelFragments.size();
        int topPosition = listSize - 1;
        if (topPosition < 0) {
            return null;
        }
        return novelFragments.get(topPosition);
    }

    /**
     * TypedValue scales by the display density and the cast truncates. For example, 10dp at
     * density 2.75 gives 27.5, and 27 is returned.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Reads the platform's internal status_bar_height dimension id through reflection and resolves
     * it in pixels. Any failure is printed and returns 0, so callers should treat 0 as unknown.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Field resId = clazz.getField("status_bar_height");
            int fieldValue = (int) resId.get(clazz);
            statusBarHeight = context.getResources().getDimensionPixelSize(fieldValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Decides whether the exit dialog may show for a page position. The position must be
     * non-empty, and the shown count must be below the allowed count that saveActivationConfig
     * stores; with both at 0 it is never shown. An empty saved scene allows every position.
     * Otherwise the trimmed id must occur as a substring of the scene string, so "12" also matches
     * a scene of "312".
     */
    public static boolean shouldShowExitDialog(String pagePositionId) {
        if (TextUtils.isEmpty(pagePositionId)) {
            return false;
        }
        boolean exitDialogOpen = false;
        final SpStore spStore = ActivationSp.spStore;
        final int adShowedNum = spStore.getInt("novel_downloaded_ad_showed_num", 0);
        final int adShowNum = spStore.getInt("novel_downloaded_ad_show_num", 0);
        if (adShowedNum < adShowNum) {
            final String exitReaderDialogShowScene =
                    spStore.getString("novel_exit_reader_dialog_show_scene",
                            "");
            if (TextUtils.isEmpty(exitReaderDialogShowScene) || exitReaderDialogShowScene.contains(
                    pagePositionId.trim())) {
                exitDialogOpen = true;
            }
        }
        return exitDialogOpen;
    }

    /**
     * Toggles SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view and keeps every other visibility
     * bit: passing true clears the flag, and passing false sets it.
     */
    public static void setLightStatusBar(Window window, boolean lightStatusBar, boolean auto) {
        View windowDecorView = window.getDecorView();
        int flags;
        if (lightStatusBar) {
            flags = windowDecorView.getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            flags = windowDecorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        windowDecorView.setSystemUiVisibility(flags);
    }

    /**
     * Maps result 1 to 0, and every other value, including 0, to -2.
     */
    public static int toResultCode(int result) {
        return 1 == result ? 0 : -2;
    }

    /**
     * Returns the lowercase hex MD5 of data, which is always 32 characters; null comes back only
     * if the platform lacks MD5. A null array throws NullPointerException at update.
     */
    public static String md5Hex(byte[] data) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        digest.update(data, 0, data.length);
        byte[] rawDigestBytes = digest.digest();
        char[] hexChars = new char[rawDigestBytes.length * 2];
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                'e', 'f'};
        // Each byte is masked to 0..255 and split into two nibbles, high nibble first. For
        // example, byte 0xA5 becomes "a5" and byte 0x0F becomes "0f".
        for (int j = 0; j < rawDigestBytes.length; j++) {
            int v = rawDigestBytes[j] & 0xFF;
            hexChars[j * 2] = hexDigits[v >>> 4];
            hexChars[j * 2 + 1] = hexDigits[v & 0xF];
        }
        return new String(hexChars);
    }

    /**
     * Forwards only to a top novel fragment that implements PageLifecycleCallback; with no active
     * top fragment, nothing is called.
     */
    public static void dispatchFragmentShow(FragmentActivity fragmentActivity) {
        Fragment fragment = getTopNovelFragment(fragmentActivity);
        if (fragment instanceof PageLifecycleCallback) {
            ((PageLifecycleCallback) fragment).onDestroyPage();
        }
    }

    /**
     * Same lookup as dispatchFragmentShow, so a dead activity or an empty fragment list makes this
     * a no-op.
     */
    public static void dispatchFragmentHide(FragmentActivity fragmentActivity) {
        Fragment fragment = getTopNovelFragment(fragmentActivity);
        if (fragment instanceof PageLifecycleCallback) {
            ((PageLifecycleCallback) fragment).onPageVisible();
        }
    }

    /**
     * Null is ignored and close failures are logged, never thrown, so this fits finally blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                VivoLog.warn("AudioProxyCacheUtils",
                        "VideoProxyCacheUtils close " + closeable + " failed, exception = " + e);
            }
        }
    }

    /**
     * Decodes percent escapes and '+' as UTF-8. It returns null when decoding throws, for example
     * for a null url or a malformed escape like "%zz", so callers must handle null.
     */
    public static String urlDecode(String url) {
        String decodeUrl = null;
        try {
            decodeUrl = URLDecoder.decode(url, "UTF-8");
        } catch (Exception ex) {
            VivoLog.warn("AudioProxyCacheUtils",
                    "Encoding not supported, ignored: " + ex.getMessage());
        }
        return decodeUrl;
    }

    /**
     * Writes is_recommend as 1 or 0 on the books row whose _id matches. Returns true only when at
     * least one row changed; a missing row returns false, and database errors are logged and also
     * return false.
     */
    public static boolean updateRecommendStatus(long bookId, boolean isRecommended) {
        BookshelfModel model = BookshelfModel.getInstance();
        boolean updated = false;
        try {
            SQLiteDatabase writableDatabase = model.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("is_recommend", Integer.valueOf(isRecommended ? 1 : 0));
            if (writableDatabase.update("books", values, "_id=?",
                    new String[]{String.valueOf(bookId)}) > 0) {
                updated = true;
            }
        } catch (Exception e) {
            VivoLog.warn("NOVEL_BookshelfModel", "updateRecommend: " + e.getMessage());
        }
        return updated;
    }

    /**
     * Wraps value under the "value" key and forwards it through invokeCallbackWithMap; a null
     * callback means nothing is sent.
     */
    public static void invokeCallback(Object value, JSCallback jsCallback, boolean keepAlive) {
        if (!TextUtils.isEmpty("value") && jsCallback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("value", value);
            invokeCallbackWithMap(result, jsCallback, keepAlive);
        }
    }

    /**
     * keepAlive chooses invokeAndKeepAlive, which leaves the JavaScript callback usable for later
     * calls, instead of the one-shot invoke. A null map or callback is dropped.
     */
    public static void invokeCallbackWithMap(Map<String, Object> callbackMap, JSCallback jsCallback, boolean keepAlive) {
        if (callbackMap != null && jsCallback != null) {
            if (keepAlive) {
                jsCallback.invokeAndKeepAlive(callbackMap);
            } else {
                jsCallback.invoke(callbackMap);
            }
        }
    }

    /**
     * An install event for this kind of app is handled only by reporting it.
     */
    public static void onCpdAppInstalled(int appId) {
        reportInstallApp(appId);
    }

    /**
     * Sends the request without waiting for a result: the common request params plus appId go out
     * as request type 201 with a null callback, so the outcome is never seen here.
     */
    public static void reportInstallApp(int appId) {
        Map<String, String> params = com.vivo.vreader.novel.utils.NovelUtils.getCommonParams();
        params.put("appId", String.valueOf(appId));
        NetRequester.NetRequest builder = NetRequester.newRequest();
        builder.requestType = 201;
        builder.url = "https://reader-api.example/book/install/app/report.do";
        builder.params = params;
        builder.callback.callback = null;
        builder.execute();
    }

    /**
     * Removes every attached non-tab novel fragment, newest first, and leaves the tab pages in
     * place. Each removal is its own commitAllowingStateLoss transaction, and fragments already
     * detached or not added are skipped. Nothing happens for a dead context or when there are no
     * novel fragments.
     */
    public static void removeNonTabFragments(Context context) {
        if (!isContextActive(context)) {
            return;
        }

        // Like removeFragmentById, this cast expects the live context to be a FragmentActivity.
        FragmentActivity activity = (FragmentActivity) context;
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        List<Fragment> novelFragments = filterNovelFragments(fragments);
        if (GeneralUtils.isListEmpty(novelFragments)) {
            return;
        }

        for (int i = novelFragments.size() - 1; i >= 0; i--) {
            Fragment fragment = novelFragments.get(i);
            if (fragment == null || isTabFragment(fragment) || fragment.isDetached() || !fragment
                    .isAdded()) {
                continue;
            }
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returns true when the device ROM version is at least version. On the OS recognized by
     * checkFuntouchOs, any requested version below 12 passes at once. Otherwise two system
     * properties are read through reflection with a marker default, and either one passing
     * isRomVersionAtLeast is enough. If reflection fails, both stay null and the result is false.
     */
    public static boolean isLowVersionRom(float version) {
        if (checkFuntouchOs()) {
            if (version < 12.0f) {
                // FuntouchOS 12 及以上时，低于 12 的版本要求直接满足
                return true;
            }
        }
        String romInfo = null;
        String romVersionInfo = null;
        boolean result = false;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", new Class[]{String.class, String.class});
            method.setAccessible(true);
            // A missing property returns the marker default, which fails the "rom" check in
            // isRomVersionAtLeast.
            romInfo = (String) method.invoke(null, new Object[]{"ro.vivo.rom", "@><@"});
            romVersionInfo = (String) method
                    .invoke(null, new Object[]{"ro.vivo.rom.version", "@><@"});
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isRomVersionAtLeast(romInfo, version) || isRomVersionAtLeast(romVersionInfo,
                version)) {
            result = true;
        }
        return result;
    }

    /**
     * Expects text containing "rom", with the number as the second underscore-separated part. For
     * example, "rom_13.5" yields 13.5 and passes for any version up to 13.5. Empty text, text
     * without "rom", a missing second part, or a non-numeric one such as "rom_x" all return false.
     */
    public static boolean isRomVersionAtLeast(String rom, float version) {
        if (TextUtils.isEmpty(rom) || !rom.contains("rom")) {
            return false;
        }
        String[] strings = rom.split("_");
        if (strings.length >= 2 && !TextUtils.isEmpty(strings[1])) {
            try {
                float versionVal = Float.valueOf(strings[1]);
                if (versionVal >= version) {
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Memo for checkFuntouchOs. funtouchChecked becomes true after the first attempt, even a
     * failed one, so later calls never retry the reflection.
     */
    public static boolean funtouchChecked = false;
    public static boolean isFuntouchOs = false;

    /**
     * Calls getOsVersion and getOsName on a platform build class through reflection and caches the
     * outcome. The flag is true only for the expected name together with a version that parses to
     * 12 or more. A non-numeric version throws, is printed, and leaves the flag false.
     */
    public static boolean checkFuntouchOs() {
        if (funtouchChecked) {
            return isFuntouchOs;
        }
        // 判断是否是FUNTOUCH OS
        try {
            Class<?> ftBuild = Class.forName("android.os.FtBuild");
            Method osVersion = ftBuild.getDeclaredMethod("getOsVersion");
            osVersion.setAccessible(true);
            Method osName = ftBuild.getDeclaredMethod("getOsName");
            osName.setAccessible(true);
            String versionName = (String) osVersion.invoke(ftBuild);
            String nameName = (String) osName.invoke(ftBuild);
            if (nameName != null && versionName != null) {
                isFuntouchOs = ("Funtouch".equals(nameName) && Float.parseFloat(versionName) >= 12.0f);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        funtouchChecked = true;
        return isFuntouchOs;
    }

    /**
     * Two task slots read by the gold, count and finished checks below; either one may be null.
     */
    public static TaskBean firstTask;
    public static TaskBean secondTask;

    /**
     * True when the list is empty, or when every counted task has cash status 1. Download-ad tasks
     * without appInfo are ignored, while every task that is not a download ad must also be at
     * status 1.
     */
    public static boolean isAllCashTasksDone() {
        List<ChapterGoldCpc> cashTasks = getChapterGoldCpcs();
        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(cashTasks)) {
            return true;
        }
        for (ChapterGoldCpc chapterGoldCpc : cashTasks) {
            if (chapterGoldCpc.isTypeOfDownloadAd() && chapterGoldCpc.appInfo != null
                    && chapterGoldCpc.getCashStatus() != 1) {
                return false;
            }
            if (!chapterGoldCpc.isTypeOfDownloadAd()
                    && chapterGoldCpc.getCashStatus() != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 2 as soon as any unfinished download task has its app installed at the required
     * version. Returns 1 when unfinished ones exist but none is installed, and 0 for an empty list
     * or when no download task is unfinished. Entries of other types, or without appInfo, are
     * ignored.
     */
    public static int getDownloadCashStatus(List<ChapterGoldCpc> listCpc) {
        final List<ChapterGoldCpc> downloadAds = listCpc;
        if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(downloadAds)) return 0;
        boolean undoneTask = false; // 是否有未完成的下载任务
        for (ChapterGoldCpc item : downloadAds) {
            if (item.isTypeOfDownloadAd() && item.appInfo != null && item.getCashStatus() != 1) {
                // versionCode is narrowed to int before the install check.
                if (AppStatusManager.INSTANCE.isInstalledWithVersion(item.appInfo.appPackage, (int)item.appInfo.versionCode)) {
                    // 已安装但未完成
                    return 2;
                } else {
                    undoneTask = true;
                }
            }
        }

        if (undoneTask) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Sums the gold still obtainable from the two task slots, filling tasks in TaskGoldComparator
     * order. The remaining views are capped by the overall required count minus the views already
     * obtained. Example: the first task has 3 required, 1 obtained, 10 gold; the second has 2
     * required, 0 obtained, 20 gold; the overall requirement is 3. Remaining views are min(4, 3-1)
     * = 2. If the comparator puts the 20-gold task first, both views go there, giving 40.
     */
    public static int getTotalGoldForTasks() {
        int goldTotal = 0;
        final LinkedList<TaskBean> tasks = new LinkedList<>();
        int availTimesTotal = 0;
        int obtainedTimes = 0;
        if (firstTask != null) {
            availTimesTotal += firstTask.requiredTimes;
            obtainedTimes += firstTask.obtainedTimes;
            availTimesTotal -= firstTask.obtainedTimes;
            tasks.add(firstTask);
        }
        if (secondTask != null) {
            availTimesTotal += secondTask.requiredTimes;
            obtainedTimes += secondTask.obtainedTimes;
            availTimesTotal -= secondTask.obtainedTimes;
            tasks.add(secondTask);
        }
        // The cap can bring the total to zero or below, and then 0 is returned before any sorting.
        availTimesTotal = Math.min(availTimesTotal, ChapterEndAdManager.getRequiredTimes() - obtainedTimes);
        if (availTimesTotal <= 0) {
            return goldTotal;
        }
        if (tasks.size() > 1) Collections.sort(tasks, new TaskGoldComparator());
        for (TaskBean item : tasks) {
            int availTimesSingleTask = item.requiredTimes - item.obtainedTimes;
            // When the current task can absorb all remaining views, the loop ends here; otherwise
            // the task is filled and the rest carries on to the next task.
            if (availTimesTotal <= availTimesSingleTask) {
                goldTotal += availTimesTotal * item.goldNum;
                return goldTotal;
            } else {
                goldTotal += availTimesSingleTask * item.goldNum;
                availTimesTotal -= availTimesSingleTask;
            }
        }

        return goldTotal;
    }

    /**
     * Counts as finished on foldable devices, when both slots are empty, or once the combined
     * obtained count reaches the required count.
     */
    public static boolean isAdTaskFinished() {
        return AdSdkUtils.isFoldableDevice() || (firstTask == null && secondTask == null) || getObtainedTimesTotal() >= ChapterEndAdManager.getRequiredTimes();
    }

    /**
     * Null slots count as zero.
     */
    public static int getObtainedTimesTotal() {
        int total = 0;
        if (firstTask != null) {
            total += firstTask.obtainedTimes;
        }
        if (secondTask != null) {
            total += secondTask.obtainedTimes;
        }
        return total;
    }

    /**
     * A null instance or empty stage is ignored. Otherwise the stage goes to the instance's APM
     * recorder when it has one, and it is logged either way.
     */
    public static void recordWeexStage(WXSDKInstance wxsdkInstance, String stage) {
        if (wxsdkInstance == null || TextUtils.isEmpty(stage)) {
            return;
        }
        final WXInstanceApm apm = wxsdkInstance.getApmForInstance();
        if (apm != null) {
            apm.onStage(stage);
        }
        VivoLog.debug("WeexUtils", "record performance: " + stage);
    }

    /**
     * Restores the last tab page only on the same calendar day as the last bookshelf visit. Any
     * other day, or a stored "3" or "17", falls back to "2". With no stored time, 0 is used, which
     * is never today.
     */
    public static String getLastNovelTabPage() {
        SpStore spStore = BookshelfSp.SP;
        if (DateUtils.isToday(spStore.getLong(
                "key_last_into_bookshelf_time", 0L))) {
            String lastPage = spStore.getString(
                    "key_last_novel_tab_page", "2");
            if ("3".equals(lastPage)
                    || "17".equals(lastPage)) {
                return "2";
            } else {
                return lastPage;
            }
        }
        return "2";
    }

    /**
     * Logs a tab change event and sends the same map to the cash task reporter under the same
     * event id.
     */
    public static void reportBookShelfTabChange(String key) {
        VivoLog.debug("NOVEL_NovelTabReport", "reportBookShelfChangeTab : " + key);
        HashMap<String, String> map = new HashMap<>();
        map.put("tab_name", key);
        DataReportUtil.reportTraceDelayed("135|022|01|216", 1, map);
        NovelReaderUtils.reportToCashTask("135|022|01|216", map);
    }

    /**
     * Same event as reportBookShelfTabChange, with an extra status field.
     */
    public static void reportBookShelfTabStatus(String key, int status) {
        VivoLog.debug("NOVEL_NovelTabReport", "reportBookShelfChangeTab : " + key + ", status:"
                + status);
        HashMap<String, String> map = new HashMap<>();
        map.put("tab_name", key);
        map.put("status", Integer.toString(status));
        DataReportUtil.reportTraceDelayed("135|022|01|216", 1, map);
        NovelReaderUtils.reportToCashTask("135|022|01|216", map);
    }

    /**
     * Ignores null fragments and fragments that are not a NovelBaseFragment; otherwise the
     * exposure task is posted to the main thread.
     */
    public static void reportH5TabExposure(Activity activity, Fragment fragment) {
        if (fragment == null) {
            VivoLog.debug("NOVEL_NovelTabReport", "reportH5TabExposure : fragment is null");
            return;
        }
        if (!(fragment instanceof NovelBaseFragment)) {
            VivoLog.debug("NOVEL_NovelTabReport",
                    "reportH5TabExposure : fragment is not NovelBaseFragment");
            return;
        }

        ThreadManager.getInstance().postToMainThread(new ExposureReportTask(activity, fragment));
    }

    /**
     * Rewrites every exposureEnd action name in the url into exposureStart; a null or empty url
     * gives "", not null.
     */
    public static String replaceExposureEndAction(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url.replace(AdReportWorker.ReportAction.exposureEnd.toString(),
                AdReportWorker.ReportAction.exposureStart.toString());
    }

    /**
     * Keeps only the first show time for each token: later calls for the same token leave the
     * original timestamp, and ads without a token are not recorded.
     */
    public static void recordAdShowTime(AdObject adObject) {
        if (adObject == null) {
            return;
        }
        String token = adObject.token;
        if (TextUtils.isEmpty(token)) {
            return;
        }
        if (AdShowTimeStore.showTimeMap.containsKey(token)) {
            return;
        }
        AdShowTimeStore.showTimeMap.put(token, System.currentTimeMillis());
    }

    /**
     * An empty placement id counts as filtered, as does any id found in BeanFilters.filterSet.
     */
    public static boolean isInFilterList(String placementId) {
        return TextUtils.isEmpty(placementId) || BeanFilters.filterSet
                .contains(placementId);
    }

    public static List<ChapterGoldCpc> getChapterGoldCpcs() {
        return ChapterEndAdManager.getInstance().dialogDownloadAds;
    }

    /**
     * Builds the encrypted query parameters for an ad request. The caller's params go in first and
     * are then overwritten by device, screen, locale, network, location, time and session fields
     * of the same name. The map is signed into a full URL, and that URL is encrypted with the
     * security key cipher. The result is parsed back into a name-to-value map, dropping empty
     * values. Any exception while composing, including a null extraParams, is logged and returns
     * null.
     */
    public static Map<String, String> buildAdRequestParams(String baseUrl, Map<String, String> extraParams) {
        final Context context = AdSdkUtils.getCoreContext();
        String encodeUrl = null;

        final SecurityKeyCipher seckey = AdSdkUtils.getSecurityKeyCipher(context);
        try {
            HashMap<String, String> reqParams = new HashMap<>();
            reqParams.putAll(extraParams);

            reqParams.put("seckeysdkVersion", seckey.getSdkVersion());
            reqParams.put("an", Build.VERSION.RELEASE); // android version name
            reqParams.put("av", String.valueOf(Build.VERSION.SDK_INT)); // android version sdk int
            reqParams.put("make", Build.MANUFACTURER);
            reqParams.put("model", DeviceInfo.getInstance().getModel());
            // Either imei or the extra device info map is sent, never both.
            if (!DeviceInfo.isImeiRestricted()) {
                reqParams.put("imei", AppConfig.getImei());
            } else {
                reqParams.putAll(DeviceInfo.getInstance().getExtraInfo());
            }
            reqParams.put("mac", DeviceInfo.getInstance().getMacAddress(context));
            reqParams.put("androidId", DeviceInfo.getInstance().getAndroidId(context));
            reqParams.put("u", DeviceInfo.getInstance().getUniqueId());
            reqParams.put("screensize", getScreenSize(context));
            if (ppiCache == null) {
                try {
                    final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    float horizontalPPI = displayMetrics.xdpi;
                    float verticalPPI = displayMetrics.ydpi;
                    // The ppi is the hypotenuse of the two axis densities. For example, xdpi 400
                    // and ydpi 400 give about 565.7, which rounds to 566; on failure a fixed
                    // fallback string is cached instead.
                    double diagonalPPI = Math.sqrt((verticalPPI * verticalPPI) + (horizontalPPI * horizontalPPI));
                    ppiCache = String.valueOf(Math.round(diagonalPPI));
                } catch (Exception e) {
                    ppiCache = "334";
                }
            }
            reqParams.put("ppi", ppiCache);
            reqParams.put("language", getLocaleWithSeparator(context, "-"));
            reqParams.put("clientPackage", context.getPackageName());
            reqParams.put("clientVersion", String.valueOf(DeviceInfo.getInstance().getClientVersion()));
            reqParams.put("netType", String.valueOf(NetworkUtilities.getNetworkType(context)));
            reqParams.put("connectType", NetworkUtilities.getNetworkTypeName(context));
            String gpsData = AppSharedPrefs.getInstance().getString("com.vivo.browser.location_degree", "");
            reqParams.put("location", gpsData);
            reqParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
            reqParams.put("ip", IpUtils.getLocalIp());
            reqParams.put("sessionId", SessionUtils.getSessionId());
            PackageInfo appStorePKg = null;
            // A missing store package is printed and reported as version -1.
            try {
                appStorePKg = AdSdkUtils.getCoreContext().getPackageManager().getPackageInfo("com.evmerel.appstore", 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            reqParams.put("appstoreVersion", String.valueOf(appStorePKg != null ? appStorePKg.versionCode : -1));
            String fullUrl = com.vivo.vreader.novel.utils.NovelUtils.buildSignedUrl(baseUrl, reqParams, true);
            seckey.setCipherMode(4);
            encodeUrl = seckey.toSecurityUrl(fullUrl, 2);
        } catch (Exception e) {
            VivoLog.error("NOVEL_AdUtils", "failed to compose ad request url", new LogThrowable());
        }
        if (encodeUrl == null) {
            return null;
        }
        // Only the query parameters of the encrypted URL are kept, so the scheme, host and path of
        // baseUrl are not part of the returned map.
        Uri adRequestUri = Uri.parse(encodeUrl);
        HashMap<String, String> encodedReqParams = new HashMap<>();
        Set<String> paramNames = adRequestUri.getQueryParameterNames();
        for (String name : paramNames) {
            String value = adRequestUri.getQueryParameter(name);
            if (!TextUtils.isEmpty(value)) {
                encodedReqParams.put(name, value);
            }
        }
        return encodedReqParams;
    }

    /**
     * Returns width by height in pixels, such as "1080*2340", cached after the first call, so the
     * orientation at that first call fixes the order. A failure caches "720*1280" instead.
     */
    public static String getScreenSize(Context context) {
        if (screenSizeCache == null) {
            try {
                final DisplayMetrics meg =
                        context.getResources().getDisplayMetrics();
                final int width = meg.widthPixels;
                final int height = meg.heightPixels;
                screenSizeCache = width + "*" + height;
            } catch (Exception ignore) {
                screenSizeCache = "720*1280";
            }
        }
        return screenSizeCache;
    }

    /**
     * Concatenates positionId, adUuid and positionId with no separators; buildAdActionKey appends
     * the action name to the same string.
     */
    public static String buildAdKey(AdObject adObject) {
        return adObject.positionId + adObject.adUuid + adObject.positionId;
    }

    public static String buildAdActionKey(AdObject adObject, AdReportWorker.ReportAction action) {
        return adObject.positionId + adObject.adUuid + adObject.positionId + action;
    }

    /**
     * Returns a new builder whose negative button uses red text on white and whose positive button
     * uses white text on red; callers still set the message and buttons.
     */
    public static BrowserAlertDialogBuilder buildStyledDialog(Context context) {
        final BrowserAlertDialogBuilder dialogBuilder =
                new BrowserAlertDialogBuilder(context);
        DialogParams dialogParams = dialogBuilder.params;
        dialogParams.negativeStyle = DialogStyle.BtnStyle.RED_TXT_WHITE_BG;
        dialogParams.positiveStyle = DialogStyle.BtnStyle.WHITE_TXT_RED_BG;
        return dialogBuilder;
    }

    /**
     * Builds "SimpleName-method-line" for the frame two levels up: index 0 is this method, 1 is
     * its caller, and 2 is that caller's caller. Anonymous classes have an empty simple name, so
     * the full class name is used. A stack shorter than three frames, or a class that cannot be
     * loaded, gives "--0".
     */
    public static String getCallerInfo() {
        Throwable throwable = new Throwable();
        StackTraceElement[] stackTraceElement = throwable.getStackTrace();
        String callerName = "";
        String methodName = "";
        int lineNum = 0;
        if (stackTraceElement.length > 2) {
            StackTraceElement currentStackObj = stackTraceElement[2];
            String className = currentStackObj.getClassName();
            try {
                Class currentClass = Class.forName(className);
                callerName = currentClass.getSimpleName();
                if (TextUtils.isEmpty(callerName)) {
                    callerName = currentClass.getName();
                }
                methodName = currentStackObj.getMethodName();
                lineNum = currentStackObj.getLineNumber();
            } catch (ClassNotFoundException ee) {
                ee.printStackTrace();
            }
        }
        return callerName + "-" + methodName + "-" + lineNum;
    }

    /**
     * Opens an ad deep link in an installed package after filling in the back-url and button-name
     * placeholders. An empty or uninstalled package returns false. For an installed one, the
     * intercept status decides: 1 opens at once and reports the show, 2 hands off to
     * reportAndDismiss, 3 shows a confirm dialog and reports the open as failed, and any other
     * value does nothing. Every installed case except 2 returns true, even when opening itself
     * failed.
     */
    public static boolean openAdDeepLink(Activity activity, String deepLinkUrl,
            String adUuid, String deepLinkPkg, int positionId, DeepLinkInfo params) {
        String replacedUrl = deepLinkUrl;
        VivoLog.debug("NOVEL_AdDeepLinkUtils",
                "openAdDeepLink deepLinkUrl: " + deepLinkUrl + " pkgName: " + deepLinkPkg);
        if (!TextUtils.isEmpty(deepLinkUrl)) {
            // Placeholders are replaced only in a non-empty url; a null url reaches the controller
            // unchanged.
            replacedUrl = deepLinkUrl.replace("__BACKURL__",
                    "vivovreader%3A%2F%2Fcom.vivo.vreader%3Fsv%3D1");
            replacedUrl = replacedUrl.replace("__BTN_NAME__", "返回趣悦");
        }
        VivoLog.debug("NOVEL_AdDeepLinkUtils",
                "openAdDeepLink deepLinkUrl: " + deepLinkUrl + " pkgName: " + deepLinkPkg
                + "after deepLinkUrl: " + replacedUrl);
        boolean deepLinkSuccess;
        // A one-element array handed to the intercept host as a writable flag; its first element
        // is read at the end to decide whether a failure is reported.
        boolean[] hasCashTakenWhenOpenSuccess = new boolean[1];
        AdDeepLinkIntercept interceptHost =
                new AdDeepLinkIntercept(activity, params, deepLinkPkg,
                        hasCashTakenWhenOpenSuccess);
        DeeplinkInterceptController controller = new DeeplinkInterceptController(interceptHost);
        if (!TextUtils.isEmpty(deepLinkPkg) && AppStatusManager.INSTANCE.isInstalledWithVersion(deepLinkPkg, Integer.MIN_VALUE)) {
            int interceptStatus = InterceptManager.getInstance().getAppInterceptStatus(deepLinkPkg, adUuid, positionId);
            if (interceptStatus == 1) {
                boolean ret = controller.openIntentInPackage(replacedUrl, deepLinkPkg, controller.getAppLabel(deepLinkPkg));
                // The show report carries the actual open result, while the method still returns
                // true.
                reportDeepLinkShow(deepLinkPkg, positionId, adUuid, ret, replacedUrl);
                deepLinkSuccess = true;
            } else if (interceptStatus == 2) {
                deepLinkSuccess = controller.reportAndDismiss(adUuid, deepLinkPkg, replacedUrl, positionId);
            } else {
                if (interceptStatus == 3) {
                    // 弹窗确认后再拉起
                    String label = controller.getAppLabel(deepLinkPkg);
                    BrowserAlertDialogBuilder builder = new BrowserAlertDialogBuilder(controller.host.getActivity());
                    String btnHint = controller.host.getActivity()
                            .getString(R.string.deeplink_intercept_gray_dialog_message_new, controller.extractDomain(adUuid), label);
                    DialogParams dialogParams = builder.params;
                    dialogParams.message = btnHint;
                    dialogParams.highlightMessage = true;
                    builder.positiveButtonRes(R.string.deeplink_app_open, new OpenWithLabelClickListener(controller, replacedUrl, deepLinkPkg, label, positionId, adUuid));
                    builder.negativeButtonRes(R.string.deeplink_app_open_cancel, new IgnoreClickListener(controller, deepLinkPkg, positionId, adUuid, replacedUrl));
                    AlertDialog dialog = builder.create();
                    // The host may take over the dialog; when it does not, the dialog is shown
                    // only while the activity is not destroyed.
                    if (!controller.host.interceptDialog(dialog)) {
                        if (!controller.host.getActivity().isDestroyed()) {
                            dialog.show();
                        }
                    }
                    reportDeepLinkOpenFail(deepLinkPkg, positionId, adUuid, replacedUrl);
                }
                deepLinkSuccess = true;
            }
        } else {
            deepLinkSuccess = false;
        }
        // A failure is reported with fail type 1 unless the host set the flag;
        // reportDeepLinkFailByPkg then picks the error type from the installation state.
        if (!deepLinkSuccess && !hasCashTakenWhenOpenSuccess[0]) {
            reportDeepLinkFailByPkg(deepLinkPkg, params, 1);
        }
        return deepLinkSuccess;
    }

    /**
     * Null params skip reporting; otherwise the task result goes out with result 0 and the given
     * error and fail types.
     */
    public static void reportDeepLinkFail(int errorType, DeepLinkInfo params, int failType) {
        VivoLog.debug("NOVEL_AdDeepLinkUtils", "reportDeepLinkFail reason: " + errorType);
        if (params == null) {
            return;
        }
        CashTaskUtils.reportTaskResult(params.adUuid, params.positionId, params.token,
                params.appId, 0, errorType, params.sourceType, failType,
                params.materialUuid, params.deeplinkUrl);
    }

    /**
     * Claims the gold for a finished activation task. It needs a live context and a logged-in
     * account, and otherwise returns silently. An ad click is reported first when adInfo is
     * present. Then a gold request goes out with the account's open id and token, and its result
     * is handled by ActivationToastCallback wrapping callback. taskBean must be non-null.
     */
    public static void reportTaskComplete(Context context, TaskBean taskBean, CpdAdObject adInfo, Action callback) {
        if (!AdSdkUtils.isContextAlive(context)) {
            return;
        }
        final AccountToken user = AccountManager.getInstance().loginInfo;
        if (user == null) {
            VivoLog.debug("NovelActivationCash", "reportTaskCompete user valid");
            return;
        }

        if (adInfo != null) {
            NovelReaderUtils.reportAdClick(
                    "", adInfo.getAppInfo() == null ? "" : String.valueOf(adInfo.getAppInfo().id),
                    adInfo.getReqId(), "",
                    adInfo.placeType, taskBean.taskId, taskBean.taskType, adInfo.getIdeaId()
            );
        }

        final CashTaskObtainRequest cashTaskObtainRequest = new CashTaskObtainRequest();
        cashTaskObtainRequest.serializableAd = taskBean.mAd;
        cashTaskObtainRequest.taskId = taskBean.taskId;
        cashTaskObtainRequest.taskType = 25;
        cashTaskObtainRequest.incentiveToken = adInfo != null ? adInfo.incentiveToken : "";
        cashTaskObtainRequest.openId = user.openId;
        cashTaskObtainRequest.token = user.vivoToken;
        cashTaskObtainRequest.callback = new ActivationToastCallback(context, callback);
        cashTaskObtainRequest.requestObtainGold();
    }

    /**
     * Joins language and country with the separator, so "zh" and "CN" with "-" give "zh-CN"; a
     * locale with no country gives just the language.
     */
    public static String getLocaleWithSeparator(Context context, String separator) {
        final Locale locale;
        locale = context.getResources().getConfiguration().locale;
        String localeStr = null;
        final String language = locale.getLanguage();
        final String country = locale.getCountry();
        if (!TextUtils.isEmpty(country)) {
            localeStr = language + separator + country;
        } else {
            localeStr = language;
        }
        return localeStr;
    }

    /**
     * Removes every occurrence of targetStr, scanning left to right without overlap: "aXbXc" with
     * "X" gives "abc", and "aaa" with "aa" gives "a". An empty input, an empty target, or an input
     * with no match is returned unchanged.
     */
    public static String removeSubstring(String inputStr, String targetStr) {
        if (isEmptyText(inputStr) || isEmptyText(targetStr)) {
            return inputStr;
        }
        if (isEmptyText(inputStr) || isEmptyText(targetStr)) {
            return inputStr;
        }
        StringBuilder stringBuilder = null;

        final int targetLen = targetStr.length();
        int indexVal = inputStr.indexOf(targetStr, 0);
        if (indexVal == -1) {
            return inputStr;
        }
        // maxSize is always negative here because targetLen is at least 1, so the builder capacity
        // is just the input length.
        int maxSize = 0 - targetLen;
        int newLen = inputStr.length()
                + (maxSize < 0 ? 0 : maxSize) * 16;
        stringBuilder = new StringBuilder(newLen);

        // Starting below zero, the pre-decrement never reaches 0, so there is no limit and every
        // match is removed.
        int replaceCount = -1;
        int tempIndex = 0;
        while (indexVal != -1) {
            // Write the part before the next occurrence into the new string
            stringBuilder.append(inputStr.substring(tempIndex, indexVal));
            // Write the replacement into the new string
            stringBuilder.append("");
            // Move ahead in str
            // (previous occurrence + length of replaced string)
            tempIndex = indexVal + targetLen;
            // if count hits zero then don't do any more replacing
            if (--replaceCount == 0) {
                break;
            }
            // Find the next occurrence
            indexVal = inputStr.indexOf(targetStr, tempIndex);
        }
        // Write the tail
        stringBuilder.append(inputStr.substring(tempIndex));
        // Return the new string
        return stringBuilder.toString();
    }

    /**
     * Sends a delayed trace with the package, the position, the ad id under the url key, a 1 or 0
     * status, and the deep link url.
     */
    public static void reportDeepLinkStatus(String pkgName,
            int position, String adsId, boolean status, String deepLinkUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("package", pkgName);
        map.put("position", String.valueOf(position));
        map.put("url", adsId);
        map.put("status", status ? "1" : "0");
        map.put("deeplinkurl", deepLinkUrl);
        DataReportUtil.reportTraceDelayed("087|002|01|216", 1, map);
    }

    /**
     * Same fields as reportDeepLinkStatus, but sent as a single event under another id.
     */
    public static void reportDeepLinkShow(String pkgName,
            int position, String adsId, boolean status, String deepLinkUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("package", pkgName);
        map.put("position", String.valueOf(position));
        map.put("url", adsId);
        map.put("status", status ? "1" : "0");
        map.put("deeplinkurl", deepLinkUrl);
        DataReportUtil.reportSingleDefault("00119|216", map);
    }

    public static boolean isGreaterThan100(int num) {
        return num > 100;
    }

    public static boolean isOneOrTwo(int errorType) {
        return errorType == 1 || errorType == 2;
    }

    /**
     * Open event with the same fields as reportDeepLinkShow, minus the status.
     */
    public static void reportDeepLinkOpen(String pkgName,
            int position, String adsId, String deepLinkUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("package", pkgName);
        map.put("position", String.valueOf(position));
        map.put("url", adsId);
        map.put("deeplinkurl", deepLinkUrl);
        DataReportUtil.reportSingleDefault("00120|216", map);
    }

    public static void reportDeepLinkIntercept(String pkgName,
            int position, String adsId, String deepLinkUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("package", pkgName);
        map.put("position", String.valueOf(position));
        map.put("url", adsId);
        map.put("deeplinkurl", deepLinkUrl);
        DataReportUtil.reportTraceDelayed("087|001|01|216", 1, map);
    }

    /**
     * Chooses the error type from the installation state. For failType 1 with a package name, 1
     * means not installed and 2 means installed; any other failType, or an empty package, assumes
     * installed and sends 2.
     */
    public static void reportDeepLinkFailByPkg(String pkgName, DeepLinkInfo params, int failType) {
        boolean isInstalled = true;
        if ((1 == failType)
                && !TextUtils.isEmpty(pkgName)) {
            isInstalled = AppStatusManager.INSTANCE.isInstalledWithVersion(pkgName,
                    Integer.MIN_VALUE);
        }
        int erroType = isInstalled ? 2 : 1;
        reportDeepLinkFail(erroType, params, failType);
    }

    /**
     * openAdDeepLink records this whenever the confirm dialog path is taken, before the user
     * chooses.
     */
    public static void reportDeepLinkOpenFail(String pkgName,
            int position, String adsId, String deepLinkUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("package", pkgName);
        map.put("position", String.valueOf(position));
        map.put("url", adsId);
        map.put("deeplinkurl", deepLinkUrl);
        DataReportUtil.reportTraceDelayed("000|026|02|216", 1, map);
    }

    /**
     * Success counterpart of reportDeepLinkFail, sending result 1 and error type 0; null params
     * report nothing.
     */
    public static void reportDeepLinkCashSuccess(DeepLinkInfo params, int failType) {
        if (params == null) {
            return;
        }
        CashTaskUtils.reportTaskResult(params.adUuid, params.positionId, params.token, params.appId,
                1, 0, params.sourceType,
                failType, params.materialUuid, params.deeplinkUrl);

    }

    /**
     * The server type falls back to -1 when no voice config is given.
     */
    public static void reportAudioLoadDuration(String url, long duration, DeclaimDataProxy.VoiceConfig serverInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("wurl", url);
        map.put("duration", String.valueOf(duration));
        map.put("servertype", String.valueOf(serverInfo == null ? -1 : serverInfo.serverType));
        DataReportUtil.reportSingleDefault("00431|216", map);
    }

    /**
     * Error report of type 0. errorinfo is cut to its first 50 characters, and null stays null.
     */
    public static void reportAudioErrorTypeZero(String url, int errorCode, DeclaimDataProxy.VoiceConfig serverInfo,
            String errorInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("wurl", url);
        map.put("type", String.valueOf(0));
        map.put("errorcode", String.valueOf(errorCode));
        map.put("servertype", String.valueOf(serverInfo == null ? -1 : serverInfo.serverType));
        map.put("errorinfo", errorInfo != null && errorInfo.length() > 50 ? errorInfo.substring(0, 50) : errorInfo);
        DataReportUtil.reportSingleDefault("00432|216", map);
    }

    /**
     * Same as the type 0 variant, but reported with type 1.
     */
    public static void reportAudioErrorTypeOne(String url, int errorCode, DeclaimDataProxy.VoiceConfig serverInfo,
            String errorInfo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("wurl", url);
        map.put("type", String.valueOf(1));
        map.put("errorcode", String.valueOf(errorCode));
        map.put("servertype", String.valueOf(serverInfo == null ? -1 : serverInfo.serverType));
        map.put("errorinfo", errorInfo != null && errorInfo.length() > 50 ? errorInfo.substring(0, 50) : errorInfo);
        DataReportUtil.reportSingleDefault("00432|216", map);
    }

    /**
     * Saves the exit dialog settings and copies the switch into AdDownloadCache. A null config
     * turns the dialog off, clears the scene and sets the allowed count to 0, which
     * shouldShowExitDialog then always rejects.
     */
    public static void saveActivationConfig(NovelCloudConfig config) {
        VivoLog.debug("NOVEL_NovelAdActivationConfig",
                "saveConfig:" + (config == null ? "null" : JsonUtils.toJson(config)));
        if (config == null) {
            SpStore spStore = ActivationSp.spStore;
            spStore.putBoolean("novel_exit_reader_dialog_show", false);
            AdDownloadCache.InstanceHolder.instance.exitDialogShown = false;
            spStore.putString("novel_exit_reader_dialog_show_scene", "");
            spStore.putInt("novel_downloaded_ad_show_num", 0);
        } else {
            boolean exitTipSwitch = config.exitTipSwitch;
            SpStore spStore = ActivationSp.spStore;
            spStore.putBoolean("novel_exit_reader_dialog_show", exitTipSwitch);
            AdDownloadCache.InstanceHolder.instance.exitDialogShown = exitTipSwitch;
            spStore.putString("novel_exit_reader_dialog_show_scene", config.scene);
            spStore.putInt("novel_downloaded_ad_show_num", config.exposureNum);
        }
    }

    /**
     * Keeps at most the last ten beans: with 15 beans, only indices 5 to 14 are checked. Invalid
     * ones among them are dropped, so fewer than ten may be saved. Each bean is stored as a JSON
     * string element inside the array, and the array replaces the previously saved value. beans
     * must be non-null.
     */
    public static void saveDownloadJson(List<AdDownloadBean> beans) {
        JSONArray array = new JSONArray();
        int size = beans.size();
        // 只保留最近的 10 条
        int start = size - 10;
        if (start < 0) {
            start = 0;
        }
        for (int i = start; i < size; i++) {
            AdDownloadBean bean = beans.get(i);
            if (bean.isValid()) {
                array.put(new Gson().toJson(bean));
            }
        }
        ActivationSp.spStore.putString("download_json", array.toString());
    }

    /**
     * Resets the button before applying the installed state, so no earlier state survives when the
     * app is not installed; a null button or app info makes this a no-op.
     */
    public static void initDownloadButtonState(BaseAppDownloadButton button, AdObject.AppInfo2 appInfo) {
        if (button != null && appInfo != null) {
            button.resetState();
            if (AppStatusManager.INSTANCE.isInstalled(appInfo.appPackage)) {
                button.setInitState(1);
            }
        }
    }

    /**
     * Sends a single event carrying the error code and page name.
     */
    public static void reportErrorCode(String errorCode, String pageName){
        HashMap<String, String> map = new HashMap<>();
        map.put("errorCode", errorCode);
        map.put("pageName", pageName);
        DataReportUtil.reportSingleDefault("01489|216",map);
    }
}
