/*
 * Hosts a web page in a fragment that has its own title bar. onCreateView reads the arguments and
 * marks the page as a search result when the URL host and path match. It then inflates the layout,
 * creates a NovelBaseWebViewController and attaches two callback objects before it sets up the
 * title bar, applies the skin, registers JavaScript interfaces and loads the URL. webViewCallback
 * reports load errors and titles. h5BridgeCallback reuses bookshelf callback method names for page
 * events such as load completion, back, close and title changes. Back presses go first to the
 * controller, then optionally to the page script, and finally remove the fragment or finish the
 * activity.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.basewebview.EvaluateJsCallback;
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController;
import com.vivo.vreader.novel.basewebview.WebViewCallback;
import com.vivo.vreader.novel.common.BrowserPopUpWindow;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.ui.widget.ShadowLayout;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;

/**
 * 通用fragment类，用于加在某些H5页面，可以拥有自己的标题栏
 */
public class NovelCommonFragment extends NovelBaseFragment implements View.OnClickListener {
    public TitleViewNew titleView;
    /**
     * Read from the novelTabType extra, and -1 when there are no extras. The value 6 routes the
     * first back press to the page script.
     */
    public int tabType;
    /**
     * Taken from the string_book_id_list extra and returned to the page through getBookName.
     */
    public String bookIdList;

    // searchResultContent pop menu
    public View popMenuLayout;
    public View popMenuView;
    public TextView reportTextView;
    public BrowserPopUpWindow popUpWindow;
    /**
     * Flipped by toggleMenu and set back to false by MenuDismissListener, so it also tracks
     * closures that bypass toggleMenu.
     */
    public boolean popUpShowing;

    /**
     * True only for the search result page recognised in onCreateView. It decides whether the
     * title bar shows the more button that opens the popup menu.
     */
    public boolean isSearchResult;
    public String keyword;
    public String authorName;
    public EmptyLayoutView emptyLayout;
    public AlertDialog backDialog;
    /**
     * Once true, onBackPressed no longer hands the press to the page script.
     */
    public boolean backPressed;
    /**
     * 0 before the page reports anything, 1 after a load error, 2 once the H5 side reports it
     * loaded.
     */
    public int pageState;
    /**
     * Whether dismissing the coin hint dialog closes the page: set when the hint shows, cleared
     * by its continue button.
     */
    public boolean dismissBack;

    public WebViewCallback webViewCallback = new WebViewCallback() {
        @Override
        public String getTitle() {
            return launchSrc;
        }

        @Override
        public void onLoadError(String reason) {
            com.android.tools.r8.a_2.T0("onReceivedError ", reason, "NOVEL_NovelCommonFragment");
            // Marking the error lets onReceivedTitle show the page title and makes onBackPressed
            // skip the script hand-off.
            pageState = 1;
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setNetErrDesc(getResources().getString(R.string.net_error_desc));
                emptyLayout.setState(3);
            }
        }

        @Override
        public void onReceivedTitle(String title) {
            com.android.tools.r8.a_2.T0("webview title = ", title, "NOVEL_NovelCommonFragment");
            // After a load error the web title is shown. Otherwise it is shown only when
            // showH5Title is set, and the title is blanked when it is not.
            if (pageState == 1 || showH5Title) {
                titleView.setCenterTitleText(title);
            } else {
                titleView.setCenterTitleText("");
            }
        }
    };

    public NoOpBookshelfCallback h5BridgeCallback = new NoOpBookshelfCallback() {
        @Override
        public void onEditStart() {// h5 page finish
            VivoLog.debug("NOVEL_NovelCommonFragment", "loadH5PageSuccess ");
            pageState = 2;
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean canEdit() { // h5 点击了返回按钮
            // Returns true when the press was consumed, and false when neither removing the
            // fragment nor finishing the activity applied.
            return onBackPressed();
        }

        @Override
        public void onRefresh() { // h5 关闭界面
            // Closing first tries to remove the fragment. The activity is finished only when that
            // fails and the page was opened from extras.
            if (NovelUtils.removeFragmentWithDefaultAnim(activity, containerViewId, fromExtras)) {
                return;
            }
            if (fromExtras) {
                ((Activity) activity).finish();
            }
        }

        @Override
        public void onTitleChanged(String title) {
            titleView.setCenterTitleText(title);
        }

        @Override
        public void onTabChanged(int index) {
            // The tab index is handed to CoinHintRunnable on the main thread rather than acted on
            // here.
            ThreadManager.getInstance().postToMainThread(new CoinHintRunnable(NovelCommonFragment.this, index));
        }

        @Override
        public void setBookId(String bookId) {
            handleListenBook(bookId);
        }

        @Override
        public String getTitle() {
            return launchSrc;
        }

        @Override
        public String getBookName() {
            return bookIdList;
        }
    };

    @Override
    public void initWebView() {
        super.initWebView();
        titleView = backgroundView.findViewById(R.id.title_view_new);
        NetworkUtilities.isInMultiWindowMode(activity);
        titleView.refresh();
        // Only the search result page shows the more image. Other pages clear the drawable and
        // hide the right button. onSkinChanged repeats this so that a skin switch reloads the
        // drawable.
        if (isSearchResult) {
            if (titleView.rightImage != null) {
                titleView.rightImage.setVisibility(View.VISIBLE);
            }
            titleView.setRightImageViewDrawable(
                    SkinHelper.getDrawable(R.drawable.top_more_default));
        } else {
            titleView.setRightImageViewDrawable(null);
            titleView.hideRightButton();
        }
        titleView.showCenterTitle();
        titleView.setShowBottomDivider(false);
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleView.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built once, on the first tap, and reused afterwards.
                if (popMenuView == null) {
                    popMenuView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.search_online_novel_result_top_popwindow_layout,
                            null);
                    popMenuLayout = popMenuView.findViewById(R.id.menu_pop_layout);
                    reportTextView = (TextView) popMenuView.findViewById(
                            R.id.top_menu_report);
                    ShadowLayout shadowLayout = (ShadowLayout) popMenuView.findViewById(
                            R.id.search_result_top_menu_shadow_layout);
                    shadowLayout.setOnClickListener(NovelCommonFragment.this);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    // Measuring with unspecified specs gives the menu its natural size before it
                    // is first shown, which toggleMenu needs for its offset.
                    popMenuView.measure(widthSpec, heightSpec);
                    popUpWindow = new BrowserPopUpWindow(popMenuView, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT, true);
                    popUpWindow.setOutsideTouchable(false);
                    popUpWindow.setFocusable(true);
                    popUpWindow.setBackgroundDrawable(new ColorDrawable(0x0000000000000000));
                    // The dismiss listener keeps popUpShowing false after any closure, so the next
                    // tap shows the menu again.
                    popUpWindow.setOnDismissListener(new MenuDismissListener(NovelCommonFragment.this));
                    reportTextView.setOnClickListener(NovelCommonFragment.this);
                    popMenuLayout.setBackground(SkinHelper.getDrawable(
                            R.drawable.import_popwindow_bg));
                    reportTextView.setTextColor(
                            SkinHelper.getColor(
                                    R.color.import_no_select_sort_color));
                }
                // Each tap toggles, so a second tap while the menu is open dismisses it.
                toggleMenu();

                // Every tap is reported, with the search keyword and author and with the domain
                // left null, to both the trace report and the cash task report.
                DataAnalyticsMapUtil analyticsMapUtil = DataAnalyticsMapUtil.get()
                        .putString("book_name", keyword)
                        .putString("author_name", authorName)
                        .putString("domain", null);
                String event = "237|009|01|216";
                DataReportUtil.reportTraceDelayed(event, 1, analyticsMapUtil);
                NovelReaderUtils.reportToCashTask(event, analyticsMapUtil);
            }
        });
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        titleView.updateSkin();
        if (isSearchResult) {
            if (titleView.rightImage != null) {
                titleView.rightImage.setVisibility(View.VISIBLE);
            }
            titleView.setRightImageViewDrawable(
                    SkinHelper.getDrawable(R.drawable.top_more_default));
        } else {
            titleView.setRightImageViewDrawable(null);
            titleView.hideRightButton();
        }
        // popMenuLayout is null until the menu is first built, and reportTextView is set at the
        // same time. After that the background and text colour follow the skin too.
        if (popMenuLayout != null) {
            popMenuLayout.setBackground(SkinHelper.getDrawable(R.drawable.import_popwindow_bg));
            reportTextView.setTextColor(
                    SkinHelper.getColor(R.color.import_no_select_sort_color));
        }
    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Without extras, bookIdList keeps its previous value.
        if (extras != null) {
            bookIdList = extras.getString("string_book_id_list");
        }
    }

    /**
     * Requires the popup to have been built, which the right image click listener does before
     * calling this. The x offset puts the menu's right edge at the anchor's right edge, shifted by
     * rightMargin, using the measured width held in height. For example, an anchor 96 px wide, a
     * width of 300 and a margin of 12 give 96 - 300 + 12 = -192. The y offset lifts the menu by 60
     * px.
     */
    public final void toggleMenu() {
        popUpShowing = !popUpShowing;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) popMenuLayout.getLayoutParams();
        int rightMargin = layoutParams.rightMargin;
        int topMargin = layoutParams.topMargin;
        int height = popMenuView.getMeasuredWidth();
        if (popUpShowing) {
            View anchorView = titleView.findViewById(R.id.title_view_right_image);
            popUpWindow
                    .showAsDropDown(anchorView, anchorView.getWidth() - height + rightMargin, -60);
        } else {
            popUpWindow.dismissSafely();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The controller's own back handling comes first. When it consumes the press, nothing else
        // runs.
        if (((NovelBaseWebViewController) webViewHost).handleBackPressed()) {
            return true;
        }
        // on tab type 6 the first back press is passed to the H5 page unless it failed to load
        if (!backPressed && tabType == 6 && pageState != 1) {
            // While the back dialog is showing, the press falls through and closes the page
            // instead of reaching the script.
            if (backDialog == null || !backDialog.isShowing()) {
                // handle app back by h5 js
                ((NovelBaseWebViewController) webViewHost).webView.evaluateJavascript(
                        "javascript:if(window.BookStoreH5 && window.BookStoreH5.recAppBack)" +
                                " {window.BookStoreH5.recAppBack();}",
                        EvaluateJsCallback.instance);
                // Set after the hand-off so that the next press closes the page even if the script
                // did nothing.
                backPressed = true;
                return true;
            }
        }
        // Set on this path too, so after the first press that reaches this point, later presses
        // skip the script.
        backPressed = true;
        // Returns false only when the fragment could not be removed and was not opened from
        // extras, which leaves the press to the caller.
        if (NovelUtils.removeFragmentWithDefaultAnim(activity, containerViewId, fromExtras)) {
            return true;
        }
        if (fromExtras) {
            ((Activity) activity).finish();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // A tap on the shadow layout around the menu closes it, and MenuDismissListener then
        // clears popUpShowing.
        if (vid == R.id.search_result_top_menu_shadow_layout) {
            popUpWindow.dismissSafely();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        readArguments(getArguments());
        tabType = extras != null ? extras.getInt("novelTabType", -1) : -1;

        // Any exception while parsing or reading the URL is logged, and the page is treated as a
        // non-search page.
        try {
            Uri url = Uri.parse(this.url);
            String scheme = url.getScheme();
            String host = url.getHost();
            String path = url.getPath();
            // The keyword and author query parameters are kept for the menu analytics event.
            // Either one is null when it is absent.
            if ("h5.vivo.com.cn".equals(host) && "/newOnlineNovelResult".equals(path)) {
                isSearchResult = true;
                keyword = url.getQueryParameter("keyword");
                authorName = url.getQueryParameter("author");
            } else {
                isSearchResult = false;
            }
        } catch (Exception e) {
            VivoLog.error("NOVEL_NovelCommonFragment", "isWrapperSearchResult: " + e);
            isSearchResult = false;
        }

        ViewGroup layout = (ViewGroup) inflater.inflate(
                R.layout.webview_container_with_title, null);
        backgroundView = layout;
        FrameLayout webViewContainer = layout.findViewById(R.id.webview_container);
        // The controller and emptyLayout refer to the same empty_layout view, so changes made here
        // apply to the view the controller was given.
        webViewHost = new NovelBaseWebViewController(webViewContainer, (Activity) activity,
                listenContainer, (EmptyLayoutView) (backgroundView.findViewById(R.id.empty_layout)));
        emptyLayout = backgroundView.findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white));
        emptyLayout.setNetworkErrorListener(new BookshelfRefreshListener(this));

        ((NovelBaseWebViewController) webViewHost).webViewCallback = webViewCallback;
        ((NovelBaseWebViewController) webViewHost).setBookshelfFragment(h5BridgeCallback);
        // Registered here and removed in onDestroyView, so skin changes reach the fragment only
        // while its view exists.
        SkinManager.instance.addChangeListener(this);
        initWebView();
        // Runs after initWebView because it uses titleView, which initWebView looks up.
        onSkinChanged();
        ((NovelBaseWebViewController) webViewHost).addJavascriptInterfaces(url);
        // Both callbacks and the JavaScript interfaces are attached before loadUrl, so the first
        // load's errors, titles and page events reach this fragment.
        loadUrl();

        return backgroundView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SkinManager.instance.removeChangeListener(this);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // titleView is refreshed again when the window mode changes, as initWebView does at
        // creation.
        titleView.refresh();
    }
}
