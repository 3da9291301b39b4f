/*
 * Hosts a weex page inside an alert dialog whose top corners are rounded. show() builds the dialog
 * and its content layout once. It then creates a NovelWeexPresenter when none is alive, passing a
 * "from" value that names the opening screen, and finally shows the dialog, starts the page and
 * applies the skin. Dismissing the dialog calls release() through WeexDialogDismissListener;
 * WeexDailyDialog's release() tears the presenter down and nulls weexPage, so the next show()
 * builds a fresh page in the same dialog. The pause, resume and close methods pass host lifecycle
 * on to the presenter and to the reward dialog reached through its navigator.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.RoundRelativeLayout;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.weex.bean.WeexPageConfig;
import com.vivo.vreader.common.weex.utils.WeexEventDispatcher;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.fragment.BookStoreFragment;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.incentive.IncentiveAdDialog;
import com.vivo.vreader.novel.reader.activity.ReaderBaseActivity;
import com.vivo.vreader.novel.weex.BookStoreNavigator;
import com.vivo.vreader.novel.weex.NovelWeexPresenter;

import java.util.HashMap;
import java.util.Map;

public class BaseWeexDialog {
    /**
     * Built lazily by show() and kept across dismissals. It stays null until the first show() made
     * while the activity is alive.
     */
    public BrowserAlertDialog dialog;
    public Activity activity;
    /**
     * Root of the inflated layout: the weex page renders into it, and refreshSkin restyles its
     * background and close icon.
     */
    public RoundRelativeLayout contentLayout;
    public String fileName;
    /**
     * Extra values handed to the weex page. show() creates the map when it is absent and writes
     * its "from" entry each time it builds a presenter.
     */
    public Map<String, Object> params;
    public String pageId;
    public String pageName;
    public String pageUrl;
    /**
     * When set, the dismiss listener casts it to SkitBookshelfDialogCallback so the skit menu can
     * be shown again.
     */
    public WeexDialogHost host;
    /**
     * Presenter for the current page. It is null before the first show and after release, and that
     * null tells show() to build a new one.
     */
    public NovelWeexPresenter weexPage;

    public interface WeexDialogCallback {
    }

    public interface WeexDialogHost {
    }

    public BaseWeexDialog(Activity activity) {
        this.activity = activity;
    }

    public void dismissDialog() {
        // Does nothing unless the dialog exists, the activity is still alive and the dialog is
        // showing. A real dismiss triggers WeexDialogDismissListener and so release().
        BrowserAlertDialog browserAlertDialog = this.dialog;
        if (browserAlertDialog == null || !AdSdkUtils.isActivityAlive(this.activity) || !this.dialog.isShowing()) {
            return;
        }
        this.dialog.dismiss();
    }

    public void pauseWeexPage() {
        NovelWeexPresenter novelWeexPresenter = this.weexPage;
        if (novelWeexPresenter != null) {
            // The page is marked stopped even if it never rendered, but the onStop event is sent
            // only to a page whose render succeeded.
            novelWeexPresenter.started = false;
            if (novelWeexPresenter.renderSucceeded) {
                WeexEventDispatcher.fireEvent(novelWeexPresenter.weexInstance, "onStop", null);
            }
            BookStoreNavigator bookStoreNavigator = novelWeexPresenter.navigator;
        }
    }

    public void closeWeexPage() {
        NovelWeexPresenter novelWeexPresenter = this.weexPage;
        if (novelWeexPresenter != null) {
            novelWeexPresenter.onPageStart(false);
        }
    }

    public void refreshSkin() {
        NovelWeexPresenter novelWeexPresenter = this.weexPage;
        if (novelWeexPresenter != null) {
            novelWeexPresenter.onSkinChanged();
        }
        RelativeLayout relativeLayout = this.contentLayout;
        if (relativeLayout == null) {
            return;
        }
        relativeLayout.setBackground(SkinHelper.getDrawable(R.drawable.novel_chapter_incentive_dowload_dialog_bg));
        ImageView imageView = (ImageView) this.contentLayout.findViewById(R.id.icon_right_top);
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(SkinHelper.getDrawable(R.drawable.comment_dialog_close));
    }

    public void pauseIncentive() {
        // Walks presenter, navigator, sign-in provider, helper and reward dialog, stopping quietly
        // at the first null link, then settles the running countdown.
        NovelWeexPresenter weexPage = this.weexPage;
        if (weexPage != null) {
            BookStoreNavigator navigator = weexPage.navigator;
            if (navigator != null) {
                BookStoreNavigator.SignInProvider signInProvider = navigator.signInProvider;
                if (signInProvider != null && signInProvider.getSignInHelper() != null) {
                    IncentiveAdDialog incentiveAdDialog = navigator.signInProvider.getSignInHelper().rewardDialog;
                    if (incentiveAdDialog != null) {
                        incentiveAdDialog.settleCountdown();
                    }
                }
            }
        }
    }

    public void resumeIncentive() {
        // Follows the same chain as pauseIncentive; when every link exists, the reward dialog
        // checks app usage again.
        NovelWeexPresenter weexPage = this.weexPage;
        if (weexPage != null) {
            BookStoreNavigator navigator = weexPage.navigator;
            if (navigator != null) {
                BookStoreNavigator.SignInProvider signInProvider = navigator.signInProvider;
                if (signInProvider != null && signInProvider.getSignInHelper() != null) {
                    IncentiveAdDialog incentiveAdDialog = navigator.signInProvider.getSignInHelper().rewardDialog;
                    if (incentiveAdDialog != null) {
                        incentiveAdDialog.checkAppUsage();
                    }
                }
            }
        }
    }

    public void show() {
        BaseWeexDialog self = (WeexDailyDialog) this;
        // First-time setup only. It is skipped once the dialog exists, and also while the activity
        // is gone, in which case the rest of show() finds nothing to show.
        if (self.dialog == null && AdSdkUtils.isActivityAlive(self.activity)) {
            self.contentLayout = (RoundRelativeLayout) LayoutInflater.from(self.activity)
                    .inflate(R.layout.layout_novel_common_store_weex, null, false);
            // Full width, with a height that wraps the weex content.
            self.contentLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            BrowserAlertDialog.BrowserAlertDialogBuilder builder = new BrowserAlertDialog.BrowserAlertDialogBuilder(self.activity);
            builder.customView(self.contentLayout);
            // The negative button only dismisses; the dismiss listener then releases the page.
            DismissClickListener clickListener = DismissClickListener.INSTANCE;
            DialogParams dialogParams = builder.params;
            dialogParams.negativeListener = clickListener;
            dialogParams.dismissListener = new WeexDialogDismissListener(self);
            self.dialog = (BrowserAlertDialog) builder.create();
            RoundRelativeLayout roundRelativeLayout = self.contentLayout;
            // Round only the top corners
            roundRelativeLayout.setRadii(SkinHelper.getDimension(R.dimen.margin15),
                    SkinHelper.getDimension(R.dimen.margin15), 0.0F, 0.0F);
            roundRelativeLayout.invalidate();
        }
        // A presenter is made only when the layout exists and none is alive, for example on the
        // first show or on the first show after a dismiss released it.
        if (this.contentLayout != null && this.weexPage == null) {
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            // Tell the weex page which screen opened the dialog
            Activity activity = this.activity;
            String from;
            // For example, a bookshelf activity whose top fragment is a BookStoreFragment gives
            // "1", one showing a BookshelfFragment gives "2", a reader activity gives "4", and
            // anything else gives "0".
            if (activity instanceof NovelBookshelfActivity) {
                Fragment fragment = NovelUtils.getTopNovelFragment((NovelBookshelfActivity) activity);
                if (fragment instanceof BookshelfFragment) {
                    from = "2";
                } else if (fragment instanceof BookStoreFragment) {
                    from = "1";
                } else {
                    from = "0";
                }
            } else if (activity instanceof ReaderBaseActivity) {
                from = "4";
            } else {
                from = "0";
            }
            this.params.put("from", from);
            this.weexPage = new NovelWeexPresenter(this.dialog, this.contentLayout,
                    new WeexPageConfig(this.pageId, this.pageUrl, this.pageName, this.fileName), this.params, true);
            // Gives the presenter a way back to this dialog through the delegate.
            this.weexPage.dialogCallback = new WeexDialogDelegate(this);
        }
        BrowserAlertDialog browserAlertDialog = this.dialog;
        if (browserAlertDialog != null) {
            // The dialog is shown before onPageStart(true), so the page starts with the dialog
            // already on screen.
            browserAlertDialog.show();
        }
        NovelWeexPresenter novelWeexPresenter = this.weexPage;
        if (novelWeexPresenter != null) {
            novelWeexPresenter.onPageStart(true);
        }
        // The skin is applied on every show, after the presenter exists, so both the page and the
        // layout take the current theme.
        refreshSkin();
    }

    /**
     * Called when the weex page inside the dialog asks to be shown: the dialog is brought up if it
     * was built but is not showing, and the activity is still alive.
     */
    public void onWeexPageShow() {
        // Unlike show(), this never builds anything: with no dialog from an earlier show() the
        // request is ignored.
        BrowserAlertDialog browserAlertDialog = this.dialog;
        if (browserAlertDialog != null && !browserAlertDialog.isShowing()
                && AdSdkUtils.isActivityAlive(this.activity)) {
            browserAlertDialog.show();
        }
    }

    // Implemented by subclasses.
    public void release() {
        throw null;
    }
}
