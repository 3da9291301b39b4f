/*
 * Drives two floating pendants: a fortune pendant, shown when the active config's task type is 2,
 * and a welfare pendant that opens the config's jump link, shown for any other type and only while
 * the fortune one is hidden. Views are wired once the cash task requests have finished, either at
 * construction or from a one-shot listener. Both refresh methods read the active config from
 * PendantConfigManager and the current page from PendantHost, and pendantType records which layout
 * holds the slot. A handler slides that layout sideways, and closedByUser, once set by a close
 * listener, keeps both pendants hidden.
 */
package com.vivo.vreader.novel.floatview;

import com.vivo.vreader.novel.cashtask.view.FortuneDialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.bookshelf.dialog.WeexDailyDialog;
import com.vivo.vreader.novel.bookshelf.fragment.BookStoreFragment;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfContentFragment;
import com.vivo.vreader.novel.bookshelf.fragment.ListenTabFragment;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.BookStoreFragmentMarker;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.ShakeDetector;
import com.vivo.vreader.novel.cashtask.bean.CashTaskPendentConfig;
import com.vivo.vreader.novel.cashtask.listener.OnTaskEventListener;
import com.vivo.vreader.novel.cashtask.utils.CashTaskPrefs;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.base.ListenTouchEventRelativeLayout;

import java.util.HashMap;

/**
 * 书架、书城等页面悬浮挂件的控制
 */
public class FloatPendantController {
    // 控制悬浮窗显示动画
    private static final int MSG_SHOW_PENDANT = 1;
    /**
     * Only animationHandler reads these codes; both refresh methods drop queued MSG_HIDE_PENDANT
     * messages when they hide a layout.
     */
    private static final int MSG_HIDE_PENDANT = 0;

    public final Context context;
    public final View rootView;
    public OnTaskEventListener cashTaskListener;
    public LinearLayout welfareLayout;
    public ImageView welfareImage;
    public ImageView welfareCloseImage;
    public LinearLayout fortuneLayout;
    public WeexDailyDialog weexDialog;
    /**
     * 1 while the welfare layout holds the slot and 2 while the fortune layout does, 0 until a
     * refresh shows one; animationHandler and the hide paths use it to pick which layout owns
     * pendantShown.
     */
    public int pendantType;
    public FortuneDialog fortunePop;
    /**
     * refreshFortunePendant returns early while this is null; when the fortune pendant shows, the
     * detector gets a page tag and hideListener as its callback.
     */
    public ShakeDetector shakeListener;
    public final PendantHost host;
    // 用户是否已手动关闭挂件
    public boolean closedByUser;
    /**
     * True while the visible layout is slid out by MSG_SHOW_PENDANT; each path that hides the
     * owning layout resets it so the next show message can slide again.
     */
    public boolean pendantShown = false;

    // 红包弹框关闭监听，隐藏红包挂件并刷新配置悬浮窗
    public FortuneListener hideListener = new FortuneListener(this) {

        @Override
        public void onHidden() {
            fortuneLayout.clearAnimation();
            fortuneLayout.invalidate();
            fortuneLayout.setVisibility(View.GONE);
            // Only the fortune pendant's slide state is reset here; if the welfare layout owns
            // pendantShown (pendantType 1), the flag is left alone.
            if (pendantType != 1) {
                pendantShown = false;
            }
            // Once the fortune layout is gone, refreshWelfarePendant's check on its visibility
            // passes, so the welfare pendant can take its place.
            refreshWelfarePendant();
        }
    };
    /**
     * 悬浮窗横向移出、移回的动画
     */
    public Handler animationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The x values use type 1 (RELATIVE_TO_SELF), so this slides the layout from its own
            // position to one full width to the right, and setFillAfter keeps it there. The
            // pendantShown check drops a repeated show while it is already slid out.
            if (msg.what == MSG_SHOW_PENDANT && !pendantShown) {
                pendantShown = true;
                AnimationSet mAnimationSet = new AnimationSet(true);
                mAnimationSet.setDuration(250L);
                Animation inAnimation = new TranslateAnimation(1, 0f,
                        1, 1f, 0, 0f,
                        0, 0f);
                mAnimationSet.addAnimation(inAnimation);
                mAnimationSet.setFillAfter(true);
                if (pendantType == 1) {
                    welfareLayout.startAnimation(mAnimationSet);
                } else {
                    fortuneLayout.startAnimation(mAnimationSet);
                }
            }
            // Reverse slide, from one width to the right back to the laid-out position; it runs
            // only while pendantShown is true, so a hide with no prior show does nothing.
            if (msg.what == MSG_HIDE_PENDANT && pendantShown) {
                pendantShown = false;
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setDuration(250L);
                animationSet.addAnimation(new TranslateAnimation(1, 1f, 1, 0f, 0, 0f, 0, 0f));
                animationSet.setFillAfter(true);
                if (pendantType == 1) {
                    welfareLayout.startAnimation(animationSet);
                } else {
                    fortuneLayout.startAnimation(animationSet);
                }
            }
        }
    };

    /**
     * rootView must be a ListenTouchEventRelativeLayout, since it is cast below; context is taken
     * from it for the dialogs and jumps.
     */
    public FloatPendantController(View rootView, PendantHost host) {
        this.rootView = rootView;
        this.host = host;
        context = rootView.getContext();
        // If the cash task requests are still running, initViews is deferred to a listener that
        // removes itself after its first event, so initViews runs at most once through it.
        if (CashTaskManager.getInstance().requestsFinished) {
            initViews();
        } else {
            cashTaskListener = new OnTaskEventListener() {
                @Override
                public void onEvent() {
                    initViews();
                    CashTaskManager.getInstance().popListeners.remove(cashTaskListener);
                }
            };
            CashTaskManager.getInstance().popListeners.add(cashTaskListener);
        }
        ((ListenTouchEventRelativeLayout) rootView).setDispatchTouchEventListener(
                new ListenTouchEventRelativeLayout.TouchEventListener() {
                    @Override
                    public FloatPendantController getController() {
                        return FloatPendantController.this;
                    }
                });
    }

    /**
     * 悬浮窗上报用的tab参数
     */
    public final String getTabName() {
        // Returns an empty string when there is no current fragment or the page is not listed.
        Fragment fragment = host.getCurrentFragment();
        if (fragment == null) {
            return "";
        }
        // Example: a BookshelfContentFragment gives "1", a BookStoreFragment "2", a
        // ListenTabFragment "3" and a BookStoreFragmentMarker page "4"; the class checks come
        // first, so a store page that is also a marker still gives "2".
        if (fragment instanceof BookshelfFragment || fragment instanceof BookshelfContentFragment) {
            return "1";
        } else {
            if (fragment instanceof BookStoreFragment || fragment instanceof ListenTabFragment) {
                // The listen tab is not a store page: it is let into the store branch and gets 3;
                // any other store page gets 2.
                if (fragment instanceof ListenTabFragment) {
                    return "3";
                } else {
                    return "2";
                }
            } else if (fragment instanceof BookStoreFragmentMarker) {
                return "4";
            } else {
                return "";
            }
        }
    }

    /**
     * 只有书城页面带书签参数，其他页面为空
     */
    public final String getBookmarkName() {
        Fragment fragment = host.getCurrentFragment();
        if (fragment == null) {
            return "";
        }
        // The value is the code of the store's currentTabPage, looked up by tabCodeOf.
        if (fragment instanceof BookStoreFragment) {
            BookStoreFragment storeFragment = (BookStoreFragment) fragment;
            return storeFragment.tabCodeOf(storeFragment.currentTabPage);
        } else {
            return "";
        }
    }

    /**
     * 初始化悬浮窗控件
     */
    public final void initViews() {
        // 当前配置无效时重新筛选
        PendantConfigManager configManager = PendantConfigManager.InstanceHolder.INSTANCE;
        CashTaskPendentConfig currentConfig = configManager.currentConfig;
        // selectValidConfig may leave currentConfig null when no stored config is valid; the
        // refresh calls below then hide both pendants.
        if (currentConfig == null || !currentConfig.isValid()) {
            configManager.selectValidConfig();
        }
        // 福利悬浮窗
        fortuneLayout = rootView.findViewById(R.id.novel_bookstore_fortune_pendant);
        ImageView pendentCloseImage = rootView.findViewById(R.id.fortune_pendent_close);
        ImageView pendentImage = rootView.findViewById(R.id.fortune_pendent_image);
        pendentImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.fortune_entrance));
        pendentCloseImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_search_bar_edit_clear));
        pendentCloseImage.setOnClickListener(new CloseFortuneListener(this));
        pendentImage.setOnClickListener(new TaskDialogClickListener(this));

        // The fortune pendant is refreshed before the welfare views are looked up, because
        // refreshWelfarePendant reads fortuneLayout's visibility and lets the fortune pendant take
        // precedence.
        refreshFortunePendant();

        // 配置悬浮窗
        welfareLayout = rootView.findViewById(R.id.novel_bookstore_welfare_pendent);
        welfareImage = rootView.findViewById(R.id.welfare_pendent_image);
        welfareCloseImage = rootView.findViewById(R.id.welfare_pendent_close);
        welfareCloseImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_search_bar_edit_clear));
        welfareImage.setOnClickListener(new JumpClickListener(this));
        welfareCloseImage.setOnClickListener(new CloseWelfareListener(this));

        refreshWelfarePendant();
    }

    /**
     * 判断是否满足降级数据触发逻辑
     * 1.用户已登陆
     * 2.今日未弹过弹窗
     * 3.当日接口没返回有效数据
     */
    public final boolean isDailyFortuneConfigEmpty() {
        // getFortuneShowTime is read as a boolean per openId; the stored flag defaults to false,
        // so the result stays false until key_daily_fortune_config_is_empty is written as true.
        return !CashTaskPrefs.getFortuneShowTime(CashTaskManager.getInstance().getOpenId())
                && CashTaskManager.getInstance().isLoggedIn()
                && BookshelfSp.SP.getBoolean("key_daily_fortune_config_is_empty", false);
    }

    /**
     * 只有在配置的展示页面返回true
     */
    public final boolean isShownOnCurrentPage() {
        Fragment fragment = host.getCurrentFragment();
        if (fragment == null) {
            return false;
        }
        CashTaskPendentConfig config = PendantConfigManager.InstanceHolder.INSTANCE.currentConfig;
        if (config == null) {
            return false;
        }
        if (fragment instanceof BookshelfFragment || fragment instanceof BookshelfContentFragment) {
            return config.isShowAtBookShelf();
        } else {
            // After the bookshelf check, the tag check comes before the store and listen checks,
            // so a fragment tagged as the category page uses isShowAtCategory whatever its class.
            // A BookStoreFragmentMarker page falls through to false even though getTabName gives
            // it "4".
            if (TextUtils.equals("novel_classify_fragment_tag", fragment.getTag())) {
                return config.isShowAtCategory();
            }
            if (fragment instanceof BookStoreFragment || fragment instanceof ListenTabFragment) {
                if (fragment instanceof ListenTabFragment) {
                    return config.isShowAtListen();
                } else {
                    return config.isShowAtBookStore();
                }
            }
        }
        return false;
    }

    public void refreshFortunePendant() {
        // Returns early until initViews has found fortuneLayout and a shake detector has been set.
        if (fortuneLayout == null || shakeListener == null) {
            return;
        }
        CashTaskPendentConfig config = PendantConfigManager.InstanceHolder.INSTANCE.getActiveConfig();
        // Shown only for task type 2, on a page the config allows, and while the user has not
        // closed a pendant; getActiveConfig may swap in another config first.
        if (config != null && config.getTaskType() == 2 && !closedByUser && isShownOnCurrentPage()) {
            pendantType = 2;
            fortuneLayout.setVisibility(View.VISIBLE);
            // The shake detector gets the user type code as its page tag and hideListener as its
            // callback.
            shakeListener.pageTag = CashTaskUtils.getUserTypeCode();
            shakeListener.callback = hideListener;
            String fortuneCashPosition = "00533|216";
            CashTaskUtils.reportEnterPosition(fortuneCashPosition, CashTaskUtils.getUserTypeCode());
        } else {
            // Hiding clears the animation so a held slide offset is dropped, and removes queued
            // slide-back messages.
            fortuneLayout.clearAnimation();
            fortuneLayout.invalidate();
            fortuneLayout.setVisibility(View.GONE);
            animationHandler.removeMessages(MSG_HIDE_PENDANT);
            if (pendantType != 1) {
                pendantShown = false;
            }
        }
    }

    public final void refreshWelfarePendant() {
        // fortuneLayout is read in the condition below without a null check, so this relies on
        // initViews having set both layouts.
        if (welfareLayout == null) {
            return;
        }
        CashTaskPendentConfig config = PendantConfigManager.InstanceHolder.INSTANCE.getActiveConfig();
        // Any task type other than 2 qualifies, but the welfare pendant yields to a visible
        // fortune pendant, and closedByUser hides it for the rest of this controller's life.
        if (!closedByUser
                && isShownOnCurrentPage()
                && config != null
                && config.getTaskType() != 2
                && fortuneLayout.getVisibility() != View.VISIBLE) {
            pendantType = 1;
            welfareLayout.setVisibility(View.VISIBLE);
            // The URL picks the loader: for example, a link ending in ".gif" goes through
            // loadGifByUrl and anything else through loadImage; both use the core context from
            // AdSdkUtils.
            if (config.getImage().endsWith(".gif")) {
                ImageLoadRequest request = new ImageLoadRequest<>();
                request.context = AdSdkUtils.getCoreContext();
                request.imageView = welfareImage;
                request.url = config.getImage();
                ImageLoadHelper.loadGifByUrl(request);
            } else {
                ImageLoadRequest request = new ImageLoadRequest<>();
                request.context = AdSdkUtils.getCoreContext();
                request.imageView = welfareImage;
                request.url = config.getImage();
                ImageLoadHelper.loadImage(request);
            }
            if (config.isCloseable()) {
                welfareCloseImage.setVisibility(View.VISIBLE);
            } else {
                welfareCloseImage.setVisibility(View.GONE);
            }
            // 悬浮窗展示上报
            String bookmarkName = getBookmarkName();
            String tabName = getTabName();
            HashMap<String, String> map = new HashMap<>();
            map.put("tab_name", tabName);
            map.put("bookmark_name", bookmarkName);
            map.put("task_id", config.getConfigId());
            map.put("plan_name", config.getStrategyName());
            NovelReaderUtils.reportEvent("135|028|02|216", map);
        } else {
            // A welfare layout still visible here is the one the slide state belongs to.
            if (welfareLayout.getVisibility() == View.VISIBLE) {
                pendantShown = false;
            }
            welfareLayout.clearAnimation();
            welfareLayout.invalidate();
            welfareLayout.setVisibility(View.GONE);
            animationHandler.removeMessages(MSG_HIDE_PENDANT);
        }
    }

    /**
     * getTabName, getBookmarkName and isShownOnCurrentPage ask the host for its current page.
     */
    public interface PendantHost {
        /** The page (fragment) the host shows now. */
        Fragment getCurrentFragment();
    }


    /**
     * Callback of a fortune dialog opened by this pendant's shake detector or task button; it leads
     * back to the pendant (host), so the dialog can stop the shake sensing when its animation ends,
     * and hides the fortune pendant (onHidden) once the dialog is shown.
     */
    public abstract static class FortuneListener implements FortuneDialog.FortuneCallback, FloatViewCallbacks.DialogCallback {
        public final FloatPendantController host;

        public FortuneListener(FloatPendantController host) {
            this.host = host;
        }

        public abstract void onHidden();

        @Override
        public void onDialogShown() {
            onHidden();
        }
    }
}
