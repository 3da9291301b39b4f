/*
 * Shows a web page under a custom title bar with back and search buttons and a network-error
 * layout. onCreateView reads the launch extras, builds a NovelBaseWebViewController over the page
 * container, hands it the two callback objects declared at the bottom, sets up the views, applies
 * the skin and loads the url. The controller reports back through those callbacks: a failed load
 * sets loadState to 1 and shows the error layout, a successful one sets it to 2. updateTopMargin
 * and the title callback read loadState to size the page area and choose the title. Back presses
 * go through web history, then fragment removal, then finishing the activity.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController;
import com.vivo.vreader.novel.basewebview.WebViewCallback;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.mvp.view.LoginFailureHolder;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.novel.utils.StatusBarHelper;

public class NovelWebTitleFragment extends NovelBaseFragment {
    public static final int STATE_NONE = 0;
    /**
     * STATE_NONE until the page loads; 1 after a failed load, 2 after a successful one.
     */
    public int loadState = STATE_NONE;
    public EmptyLayoutView mEmptyLayout;
    public LoginFailureHolder mShelfView;
    public String mLaunchSrc2;
    public ImageView mReturnBackBtn;
    public ImageView mGotoSearchButton;
    public String mBookIdList; //储存的是书籍id的列表
    public boolean mIsShowSearch = true;
    /**
     * The login state when the view was created; onResume compares against it to notice a login
     * that happened since.
     */
    public boolean mIsLogin = false;
    /**
     * The recommended book passed in the extras and handed to the web controller through getBook;
     * null when absent.
     */
    public ShelfBook mRecommendBook;
    public TitleViewNew mNovelTitleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run first, because the lines below read extras.
        readArguments(getArguments());
        // Null when no extras were passed; it is used only when saving the last tab page.
        mLaunchSrc2 = extras == null ? null : extras.getString("string_launch_src", null);
        // The inflated root becomes backgroundView, through which every later view lookup and
        // updateTopMargin go, so it must be set before initWebView.
        View view = inflater.inflate(R.layout.webview_container_web_title, null);
        backgroundView = (ViewGroup) view;
        // The callback fields handed over next are already built, since field initializers run
        // when the fragment is constructed.
        webViewHost = new NovelBaseWebViewController((FrameLayout) view.findViewById(R.id.webview_container), (Activity) this.activity, listenContainer, (EmptyLayoutView) backgroundView.findViewById(R.id.empty_layout));
        ((NovelBaseWebViewController) this.webViewHost).webViewCallback = this.mWebViewCallback;
        ((NovelBaseWebViewController) this.webViewHost).setBookshelfFragment(this.mBookshelfFragmentCallback);
        // Opening from outside the tab marks the controller's sourceType; the extra defaults to
        // false.
        boolean isJumpFromOtherPage = extras != null ? extras.getBoolean("is_jump_out_of_the_tab", false) : false;
        if (isJumpFromOtherPage){
            ((NovelBaseWebViewController) this.webViewHost).sourceType = "1";
        }
        // Registered here and removed in onDestroyView, so skin changes only reach the fragment
        // while it has a view.
        SkinManager.instance.addChangeListener(this);
        // initWebView must run before onSkinChanged, which dereferences the buttons and title view
        // that initWebView looks up.
        initWebView();
        onSkinChanged();
        ((NovelBaseWebViewController) this.webViewHost).addJavascriptInterfaces(url);
        // The load comes after the JavaScript interfaces for url are added, so the page can see
        // them from its first load.
        loadUrl();

        boolean b = extras != null ? extras.getBoolean("is_jump_out_of_the_tab", false) : false;
        // The book-mall exposure fires only when the page is opened from outside the tab and the
        // url is that one fixed page.
        if (b){
            if ("https://h5.bookstore.example/story/appstory/myBookMall?page_style=2".equals(url)){
                exposeBookMall(false);
            }
        }
        mIsLogin = AccountManager.getInstance().isLogin();
        return backgroundView;
    }

    @Override
    public void readArguments(Bundle arguments) {
        // Each field below is read only when extras is non-null; otherwise the fields keep their
        // defaults.
        super.readArguments(arguments);
        if (extras != null) {
            mBookIdList = extras.getString("string_book_id_list");
            extras.getBoolean("tab_jump_novel_page", false);
            mRecommendBook = extras.getParcelable("reader_end_recommend_from_current_book");
        }
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // Only the classify tab records itself as the last novel tab page, together with the
        // launch source.
        if (NovelUtils.isFragmentMatchTag(this, "novel_classify_fragment_tag")) {
            NovelBookshelfPrefs.saveLastNovelTabPage("17", mLaunchSrc2);
        }
    }

    @Override
    public void initWebView() {
        super.initWebView();

        mEmptyLayout = backgroundView.findViewById(R.id.empty_layout);
        mEmptyLayout.setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white));
        // Retry from the error layout: when online the url is reloaded; when offline state 1 is
        // shown at once and, 800 ms later on the main handler, state 3, the same state a load
        // error shows.
        mEmptyLayout.setNetworkErrorListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtilities.isNetworkAvailable(activity)) {
                    loadUrl();
                } else {
                    mEmptyLayout.setState(1);
                    ThreadManager threadManager = ThreadManager.getInstance();
                    Runnable showErrorTask = new Runnable() {
                        @Override
                        public void run() {
                            mEmptyLayout.setState(3);
                        }
                    };
                    // 以监听器的 hashCode 作为消息标记
                    Message message = Message.obtain(threadManager.mainHandler, showErrorTask);
                    message.obj = this.hashCode();
                    threadManager.mainHandler.sendMessageDelayed(message, 800L);
                }
            }
        });
        mReturnBackBtn = (ImageView) backgroundView.findViewById(R.id.return_back);
        mReturnBackBtn.setContentDescription(activity.getResources().getString(R.string.talkback_return));
        mGotoSearchButton = (ImageView) backgroundView.findViewById(R.id.goto_search);
        // A tap first runs this fragment's own back chain; the activity finishes only if nothing
        // there handled it.
        mReturnBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NovelWebTitleFragment.this.onBackPressed()) {
                    ((Activity) NovelWebTitleFragment.this.activity).finish();
                }
            }
        });
        mGotoSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the novel cover page with no extra arguments and reports a fixed event id.
                NovelJumpUtils.openNovelCover(NovelWebTitleFragment.this.activity, null);
                NovelReaderUtils.reportSimpleEvent("340|002|01|216");
            }
        });
        // In the classify tab the search button takes the place of the back button.
        if (NovelUtils.isFragmentMatchTag(this, "novel_classify_fragment_tag")) {
            this.mGotoSearchButton.setVisibility(View.VISIBLE);
            this.mReturnBackBtn.setVisibility(View.GONE);
        }
        mNovelTitleView = backgroundView.findViewById(R.id.title_view_new);
        NetworkUtilities.isInMultiWindowMode(activity);
        mNovelTitleView.refresh();
        // The title bar is set to show only a vertically centred title, with no right button and
        // no bottom divider.
        mNovelTitleView.setRightImageViewDrawable(null);
        mNovelTitleView.hideRightButton();
        mNovelTitleView.showCenterTitle();
        mNovelTitleView.alignCenterViewVertically();
        mNovelTitleView.setShowBottomDivider(false);
        mNovelTitleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NovelWebTitleFragment.this.onBackPressed()) {
                    ((Activity) NovelWebTitleFragment.this.activity).finish();
                }
            }
        });
        // INVISIBLE rather than GONE, so the left button keeps its space in the layout while
        // hidden.
        TextView backBtn = mNovelTitleView.leftButton;
        if (backBtn != null) {
            backBtn.setVisibility(View.INVISIBLE);
        }
        // At this point loadState is still STATE_NONE, so the margin is the status bar height
        // alone.
        updateTopMargin();
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // The back icon depends on the OS check and is tinted with the common return colour.
        mReturnBackBtn.setImageDrawable(SkinHelper.createTintedSelector(NovelUtils.checkFuntouchOs() ? R.drawable.os_eleven_back : R.drawable.title_back_normal_jovi,
                SkinHelper.getColor(R.color.novel_bookstore_common_return)));
        // Only the classify tab tints the search icon, matching initWebView, which makes that
        // button visible only there.
        if (NovelUtils.isFragmentMatchTag(this, "novel_classify_fragment_tag")) {
            mGotoSearchButton.setImageDrawable(SkinHelper.createTintedSelector(R.drawable.novel_bookshelf_search_icon,
                    SkinHelper.getColor(R.color.novel_bookstore_common_return)));
        }
        backgroundView.setBackgroundColor(SkinHelper.getColor(R.color.global_header_color));
        mNovelTitleView.updateSkin();
        // mShelfView is only reskinned when it is set.
        if (mShelfView != null) {
            mShelfView.applySkin();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean inMultiWindowMode) {
        super.onMultiWindowModeChanged(inMultiWindowMode);
        // The status bar height used for the margin depends on the window mode, so the margin is
        // recomputed after the title refresh.
        mNovelTitleView.refresh();
        updateTopMargin();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTopMargin();
    }

    /**
     * Keeps the page area below the status bar, plus the title bar while loadState is 1. E.g. a 24
     * px status bar and a 48 px title height give a 72 px top margin after a failed load and 24 px
     * otherwise.
     */
    public final void updateTopMargin() {
        View backReturnWebview = backgroundView.findViewById(R.id.return_back_webview_container);
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) backReturnWebview.getLayoutParams();
        // Whether the window sits at the screen edge, derived from the window mode, is passed to
        // the status bar height check.
        int statusBarHeight = StatusBarHelper.getStatusBarHeightChecked(activity, NetworkUtilities.isWindowAtEdge((Activity) activity, AppConfig.getWindowMode(activity)));
        // 加载失败时需要为标题栏留出空间
        if (loadState == 1) {
            params.topMargin = statusBarHeight + activity.getResources()
                    .getDimensionPixelSize(R.dimen.global_title_height);
        } else {
            params.topMargin = statusBarHeight;
        }
        // Setting the params back is what makes the view lay out again; changing topMargin alone
        // would not.
        backgroundView.findViewById(R.id.return_back_webview_container).setLayoutParams(params);
    }


    @Override
    public void onResume() {
        super.onResume();
        AccountManager am = AccountManager.getInstance();
        // Cookies are synced once, on the change from logged out to logged in; a later logout is
        // not tracked here, since mIsLogin stays true.
        if (!mIsLogin && am.isLogin()) {
            am.syncAccountCookies();
            mIsLogin = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        SkinManager.instance.removeChangeListener(this);
        if (mShelfView != null) {
            mShelfView = null;
        }
    }

    @Override
    public boolean onBackPressed() {

        // Order: web history first, then fragment removal, then finishing the activity when
        // fromExtras is set. False leaves back handling to the caller.
        if (((NovelBaseWebViewController) webViewHost).handleBackPressed()) {
            return true;
        }
        if (NovelUtils.removeFragmentWithDefaultAnim(activity, containerViewId, fromExtras)) {
            return true;
        } else if (fromExtras) {
            Activity hostActivity = (Activity) activity;
            hostActivity.finish();
            return true;
        }
        return false;
    }

    /**
     * Receives page events from the web controller; it is built at construction, so it exists
     * before onCreateView hands it over.
     */
    public WebViewCallback mWebViewCallback = new WebViewCallback() {
        @Override
        public String getTitle() {
            // The title it reports is the launch source.
            return launchSrc;
        }

        @Override
        public void onLoadError(String error) {
            LogUtils.debug("NOVEL_NovelWebTitleFragment", "onReceivedError " + error);
            // loadState 1 makes updateTopMargin reserve the title bar height and lets
            // onReceivedTitle show the page title.
            loadState = 1;
            NovelWebTitleFragment.this.updateTopMargin();
            // On error the floating back button is hidden and the error layout is shown with the
            // network error text.
            mReturnBackBtn.setVisibility(View.GONE);
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mEmptyLayout.setNetErrDesc(getResources().getString(R.string.net_error_desc));
                mEmptyLayout.setState(3);
            }
        }

        @Override
        public void onReceivedTitle(String title) {
            LogUtils.debug("NOVEL_NovelWebTitleFragment", "upWebViewTitle, title = " + title);
            // The page title is shown only after a failed load or when showH5Title is set;
            // otherwise the centre title is blanked.
            if (loadState != 1 && !showH5Title) {
                mNovelTitleView.setCenterTitleText("");
            } else {
                mNovelTitleView.setCenterTitleText(title);
            }
        }
    };
    /**
     * The second callback given to the web controller; its methods drive fragment removal, the
     * back chain, load success handling and page scripts.
     */
    public NoOpBookshelfCallback mBookshelfFragmentCallback = new NoOpBookshelfCallback() {

        @Override
        public ShelfBook getBook() {
            return mRecommendBook;
        }

        @Override
        public void onRefresh() {
            // The back chain without the web history step: remove the fragment, or finish the
            // activity when fromExtras is set; otherwise nothing happens.
            if (NovelUtils.removeFragmentWithDefaultAnim(activity, containerViewId, fromExtras)) {
                return;
            }
            if (fromExtras) {
                ((Activity) activity).finish();
                return;
            }
        }

        @Override
        public boolean canEdit() {
            // Runs the full back chain, so it can pop web history, remove the fragment or finish
            // the activity, and returns whether anything handled it.
            return NovelWebTitleFragment.this.onBackPressed();
        }

        @Override
        public void onEditStart() {
            LogUtils.debug("NOVEL_NovelWebTitleFragment", "loadH5PageSuccess");
            // loadState 2 shrinks the top margin back to the status bar alone and blanks the page
            // title unless showH5Title is set.
            NovelWebTitleFragment.this.loadState = 2;
            NovelWebTitleFragment.this.updateTopMargin();
            // The floating back button comes back after a load, except in the classify tab, where
            // the search button takes its place.
            if (mIsShowSearch) {
                if (!NovelUtils.isFragmentMatchTag(NovelWebTitleFragment.this, "novel_classify_fragment_tag")) {
                    NovelWebTitleFragment.this.mReturnBackBtn.setVisibility(View.VISIBLE);
                }
            }
            if (mEmptyLayout != null) {
                mEmptyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public String getTitle() {
            return launchSrc;
        }

        @Override
        public void onSearch(String gender) {
            LogUtils.i("NOVEL_NovelWebTitleFragment", "reportH5UserChooseGender is" + gender);
            if (((NovelBaseWebViewController) webViewHost) != null) {
                // updateGenderPreference is called only if the page defines it; a javascript: url
                // runs in the current page instead of navigating.
                String jsCode = "javascript:if(window.BookStoreH5 && window.BookStoreH5.updateGenderPreference) {window.BookStoreH5.updateGenderPreference('" + gender + "');}";
                ((NovelBaseWebViewController) webViewHost).loadUrl(jsCode);
            }
        }

        public void goLogin() {
            // Starts login only when the user is not already logged in.
            if (!AccountManager.getInstance().isLogin()) {
                AccountManager.getInstance().login((Activity) NovelWebTitleFragment.this.activity);
            }
        }

        @Override
        public void setBookId(String url) {
            // Forwards its argument to handleListenBook.
            NovelWebTitleFragment.this.handleListenBook(url);
        }

        @Override
        public String getBookName() {
            // Returns the book id list string read from the extras.
            return mBookIdList;
        }
    };
}
