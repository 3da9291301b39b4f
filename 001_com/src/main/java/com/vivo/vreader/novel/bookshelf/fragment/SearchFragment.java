/*
 * Runs the novel search screen, which switches between a default state with the search bar,
 * suggestions and two preselected words, and a result state that loads results into an embedded
 * web page. onCreateView reads the launch extras, builds the bar, suggestion and result
 * controllers and the web view host, then either searches a preset word at once or enters the
 * default state. Searching saves history through the presenter's model, writes the shared
 * searchModel and calls showSearchState, which also posts suggestion requests. Back first leaves
 * the result state, then removes the fragment or finishes the activity, and each path refreshes
 * the shared hint-word model. Web load callbacks set loadState and show or hide the error layout.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController;
import com.vivo.vreader.novel.basewebview.WebViewCallback;
import com.vivo.vreader.novel.bookshelf.fragment.utils.NovelSearchWordsModel;
import com.vivo.vreader.novel.bookshelf.fragment.utils.PageLifecycleCallback;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.module.search.model.NovelSearchData;
import com.vivo.vreader.novel.ui.module.search.model.NovelSearchModel;
import com.vivo.vreader.novel.ui.module.search.model.NovelSuggestSearchItem;
import com.vivo.vreader.novel.ui.module.search.model.SaveHistoryTask;
import com.vivo.vreader.novel.ui.module.search.model.SearchRequestTask;
import com.vivo.vreader.novel.ui.module.search.presenter.NovelSearchPresenter;
import com.vivo.vreader.novel.ui.module.search.presenter.NovelSearchPresenterImpl;
import com.vivo.vreader.novel.ui.module.search.view.NovelSearchView;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchBarView;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchResultLoader;
import com.vivo.vreader.novel.ui.module.search.view.viewcontroller.SearchViewController;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.utils.NovelConfigUtils;
import com.vivo.vreader.novel.utils.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索fragment
 */
public class SearchFragment extends NovelBaseFragment implements SkinManager.SkinChangedListener, NovelSearchView, PageLifecycleCallback, View.OnClickListener {

    /**
     * Index of the first preselected word; the second is read at ZERO_POSITION + 1.
     */
    public static final int ZERO_POSITION = 0;
    /**
     * Read from the novel_search_direct_back extra; when true, back from the result state leaves
     * the page at once instead of returning to the default state.
     */
    public boolean directBack;

    public SearchBarView searchBarController;
    public SearchViewController suggestionController;
    public SearchResultLoader resultController;
    /**
     * search and showSearchState cast this to NovelSearchPresenterImpl and its model to
     * NovelSearchModel, so it must stay the type onCreateView builds.
     */
    public NovelSearchPresenter searchPresenter;
    public View spaceTopView;
    // 1：默认态；2：搜索结果态
    public int searchState = 1;
    /**
     * One instance reused for every query: onCreateView, search and onBackPressed overwrite its
     * content instead of making a new object.
     */
    public final NovelSearchData searchModel = new NovelSearchData();
    /**
     * Taken from the tab extra, 0 by default, and given to the result loader both at creation and
     * on each result load.
     */
    public int initialTab;
    public NestedScrollView scrollView;
    public ViewGroup preselectionLayout;
    public TextView firstWordView;
    public TextView secondWordView;
    public View shortLineView;
    /**
     * True only while performSearch fills the edit text, so code that reads it can tell a fill
     * from code apart from typing.
     */
    public boolean updatingSearchText;
    public EmptyLayoutView emptyLayout;

    /**
     * 针对 onBackPressed 有个刷新逻辑
     */
    public boolean backPressed;
    /**
     * 1 after the result page failed to load, 2 once it reports loaded.
     */
    public int loadState;

    @Override
    public void initWebView() {
        super.initWebView();

        // These lookups need backgroundView inflated, so onCreateView calls this only after
        // inflating the layout and building the controllers.
        spaceTopView = backgroundView.findViewById(R.id.space_top);

        preselectionLayout = backgroundView.findViewById(R.id.preselection_layout);
        firstWordView = backgroundView.findViewById(R.id.first_word);
        secondWordView = backgroundView.findViewById(R.id.second_word);
        shortLineView = backgroundView.findViewById(R.id.short_line);
        firstWordView.setOnClickListener(this);
        secondWordView.setOnClickListener(this);
        // Shows or hides the two word labels from the shared word model's current state.
        updatePreselectionLayout();
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // The three controllers must already exist; onCreateView calls this once right after
        // building them and registering as a skin listener.
        searchBarController.applySkin();
        suggestionController.refresh();
        resultController.applySkin();
        firstWordView.setTextColor(SkinHelper.getColor(R.color.search_label_item_color));
        secondWordView.setTextColor(SkinHelper.getColor(R.color.search_label_item_color));
        shortLineView.setBackgroundColor(SkinHelper.getColor(R.color.search_fragment_line_color));
        applyStatusBarStyle();
    }

    @Override
    public void applyStatusBarStyle() {
        // Returns early when detached or when this fragment does not carry the
        // novel_search_fragment_tag tag, so the status bar is changed only in that case.
        if (activity == null || !NovelUtils.isFragmentMatchTag(this, "novel_search_fragment_tag")) {
            return;
        }
        // Night mode and the fallback branch set the same color; only the default-night-or-color
        // skin gets the other value.
        if (SkinState.isNightMode()) {
            StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#00000000"));
        } else if (SkinState.isDefaultNightOrColor()) {
            StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#00ffffff"));
        } else {
            StatusBarUtils.setStatusBarColor(activity, Color.parseColor("#00000000"));
        }
    }

    /**
     * Scrolling the suggestion content closes the keyboard.
     */
    public void onContentScrolled() {
        hideKeyboard();
    }

    /**
     * A recommend card is about to open another page, so the keyboard is closed first.
     */
    public void onRecommendItemClick() {
        hideKeyboard();
    }

    /**
     * Returns true only when the input method manager reports it hid the keyboard, and false when
     * no manager is available; the token comes from the window's decor view.
     */
    public final boolean hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(
                    ((Activity) activity).getWindow().getDecorView().getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 没有保存历史，只有更新state的功能
     */
    public final void performSearch(NovelSearchData searchData) {
        // onBackPressed also calls this with null when leaving the result state; no history is
        // saved here, which search does.
        updatingSearchText = true;
        searchBarController.fillEditText(searchData);
        updatingSearchText = false;
        hideKeyboard();
    }

    public final void showSearchState(NovelSearchData searchModel, int state) {
        // searchState, which onBackPressed reads, is written only here and before any check, so a
        // result-state call with empty content leaves it at 2 with nothing loaded and suggestions
        // not hidden; values other than 1 and 2 only record the state.
        searchState = state;
        if (state == 2) {
            if (TextUtils.isEmpty(searchModel.content)) {
                return;
            }
            resultController.loadSearchResult(searchModel.content, initialTab);
            suggestionController.hide();
        } else if (state == 1) {
            // Default state: the result history tab is cleared and the empty layout reset to state
            // 0 before the current text is shown.
            resultController.clearHistoryTab();
            emptyLayout.setState(0);
            suggestionController.showSearchText(searchModel);
            // Example: content "" clears the suggestion list and leaves the preselection row as it
            // was; content "abc" keeps the list and hides the row.
            if (TextUtils.isEmpty(searchModel.content)) {
                suggestionController.suggestAdapter.setData(new ArrayList<>());
            } else {
                if (preselectionLayout != null) {
                    preselectionLayout.setVisibility(View.GONE);
                }
            }
            // 按当前搜索词请求联想词
            NovelSearchModel model = (NovelSearchModel) ((NovelSearchPresenterImpl) searchPresenter).model;
            // The presenter's model gets the same text and the request task is posted keyed by the
            // model's hash code; empty content posts it too.
            model.searchData.content = searchModel.content;
            ThreadHandlerManager.getInstance().postToHandler(new SearchRequestTask(model), String.valueOf(model.hashCode()));
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The status-bar check depends on the window's edge and multi-window state, so both
        // heights are recomputed on configuration changes.
        adjustLayoutHeights();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Same recomputation when multi-window mode is entered or left.
        adjustLayoutHeights();
    }

    public final void adjustLayoutHeights() {
        // The top spacer height equals the checked status-bar height for the current window
        // position.
        LinearLayout.LayoutParams statusBarParams = (LinearLayout.LayoutParams) spaceTopView.getLayoutParams();
        statusBarParams.height = StatusBarHelper.getStatusBarHeightChecked(activity, NetworkUtilities.isWindowAtEdge((Activity) activity, AppConfig.isMultiWindow(activity)));
        spaceTopView.setLayoutParams(statusBarParams);

        View freeSpace = backgroundView.findViewById(R.id.novel_search_fragment_search_bar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) freeSpace.getLayoutParams();
        int statusBarHeight = StatusBarHelper.getStatusBarHeightChecked(activity, NetworkUtilities.isWindowAtEdge((Activity) activity, AppConfig.isMultiWindow(activity)));
        // The search bar grows by that same height: for example an 80 px status bar plus a 144 px
        // bar dimension gives 224 px.
        layoutParams.height = statusBarHeight + activity.getResources().getDimensionPixelSize(R.dimen.search_fragment_search_layout_height);
        freeSpace.setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside config is requested only if it has not been fetched yet.
        if (!NovelConfigUtils.configFetched) {
            NovelConfigUtils.requestOutConfig();
        }
        Window window = ((Activity) activity).getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // The window fills the screen pinned to the top, and the soft input mode asks for the
        // keyboard on entry and pans content above it.
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
        int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        window.setSoftInputMode(softInputMode);
        window.setAttributes(attrs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInestanceState) {
        // extras is read only after readArguments has processed the fragment arguments.
        readArguments(getArguments());

        String requestWord = null;
        if (extras != null) {
            requestWord = extras.getString("novel_search_word", null);
        }
        // Missing extras give directBack false and tab 0.
        directBack = extras != null && extras.getBoolean("novel_search_direct_back", false);
        initialTab = extras == null ? 0 : extras.getInt("tab", 0);
        backgroundView = (ViewGroup) inflater.inflate(R.layout.layout_novel_search_fragment, container, false);

        scrollView = backgroundView.findViewById(R.id.novel_search_scroll_view);

        // The bar is told whether no preset word was passed; the ternary reduces to that boolean.
        searchBarController = new SearchBarView(activity, backgroundView.findViewById(R.id.novel_search_fragment_search_bar), searchBarListener, TextUtils.isEmpty(requestWord) ? true : false);
        suggestionController = new SearchViewController(activity,
                backgroundView.findViewById(R.id.search_view), suggestionListener);
        webViewHost = new NovelBaseWebViewController(backgroundView.findViewById(R.id.search_result_webview_container),
                (Activity) activity, listenContainer, backgroundView.findViewById(R.id.empty_layout));
        resultController = new SearchResultLoader(backgroundView.findViewById(R.id.search_result_webview_container), webViewHost, initialTab);

        // Built with this fragment as its view, so its model exists before search or
        // showSearchState casts it.
        searchPresenter = new NovelSearchPresenterImpl(activity, this);
        ((NovelBaseWebViewController) webViewHost).webViewCallback = webErrorListener;
        ((NovelBaseWebViewController) webViewHost).setBookshelfFragment(h5Listener);
        emptyLayout = backgroundView.findViewById(R.id.empty_layout);

        scrollView.setOnScrollChangeListener(new BookshelfScrollListener(this));

        // Javascript interfaces are added before the result page is loaded, so the page can reach
        // them from its first script.
        initWebView();
        ((NovelBaseWebViewController) webViewHost).addJavascriptInterfaces("https://h5.example/story/appstory/newSearchResult?");
        ((NovelBaseWebViewController) webViewHost).loadUrl("https://h5.example/story/appstory/newSearchResult?");

        // Registered before the first onSkinChanged call, which applies the current skin;
        // onDestroyView removes it.
        SkinManager.instance.addChangeListener(this);
        onSkinChanged();
        adjustLayoutHeights();

        // 如果掉起来的时候拥有预搜词的话，立即进行搜索
        if (!TextUtils.isEmpty(requestWord)) {
            // Preset word: the bar is filled, history saved and results loaded at once, then the
            // soft input mode is set to hidden so the keyboard requested in onCreate stays closed.
            searchModel.content = requestWord;
            performSearch(searchModel);
            search(searchModel.content);
            hideKeyboard();
            ((Activity) activity).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            // No preset word: an empty query enters the default state, which clears suggestions
            // and still posts a suggestion request.
            searchModel.content = "";
            searchBarController.updateState(searchModel);
            showSearchState(searchModel, 1);
        }
        // Added here and removed in onDestroy, while the skin listener is removed in
        // onDestroyView.
        NovelSearchWordsModel.SingletonHolder.INSTANCE.addListener(preselectionListener);

        // The empty layout starts hidden; the web callbacks show it on a load error and hide it
        // once the page loads.
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setBackgroundColor(SkinHelper.getColor(R.color.global_bg_white));
        // Retrying after a network error goes to EmptyLayoutRefreshListener with this fragment.
        emptyLayout.setNetworkErrorListener(new EmptyLayoutRefreshListener(this));

        return backgroundView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SkinManager.instance.removeChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each controller and the presenter is released only if onCreateView built it.
        if (suggestionController != null) {
            suggestionController.release();
        }
        if (searchBarController != null) {
            searchBarController.release();
        }
        if (resultController != null) {
            resultController.release();
        }
        if (searchPresenter != null) {
            searchPresenter.release();
        }
        NovelSearchWordsModel.SingletonHolder.INSTANCE.removeListener(preselectionListener);
    }

    @Override
    public boolean onBackPressed() {
        final NovelSearchWordsModel wordsModel = NovelSearchWordsModel.SingletonHolder.INSTANCE;
        // First back from results, unless directBack: return to the default state, clear the bar
        // and refresh the word model; true tells the caller back was consumed.
        if (searchState == 2 && !directBack) {
            // Set here and never reset in this class, so every later exit skips the delayed
            // restart below.
            backPressed = true;
            // The row reappears only with exactly two shown words, the same rule as
            // updatePreselectionLayout.
            if (wordsModel.isEnable && wordsModel.shownWords.size() == 2) {
                preselectionLayout.setVisibility(View.VISIBLE);
            }
            performSearch(null);
            searchModel.content = "";
            searchBarController.updateState(searchModel);
            showSearchState(searchModel, 1);
            wordsModel.updateAndNotify(true);
            return true;
        }
        // Past the result state, or with directBack, the fragment is removed from its container if
        // possible.
        if (NovelUtils.removeFragmentById(activity, containerViewId, fromExtras, 0)) {
            // Example: after returning from results with the model enabled, listeners get the
            // current hint again; on a first exit from the default state they get a refresh plus a
            // restart after 500 ms.
            if (backPressed || !wordsModel.isEnable) {
                if (wordsModel.isEnable) {
                    wordsModel.notifyListeners(wordsModel.getHintText(), wordsModel.lastHintWord);
                }
            } else if (wordsModel.isEnable) {
                wordsModel.updateAndNotify(true);
                wordsModel.restartWithDelay(500L);
            }
            return true;
        } else if (fromExtras) {
            // back stack 已空，关闭 activity
            if (backPressed || !wordsModel.isEnable) {
                if (wordsModel.isEnable) {
                    wordsModel.notifyListeners(wordsModel.getHintText(), wordsModel.lastHintWord);
                }
            } else {
                // Finishing the activity also refreshes the model, but unlike the removal path
                // schedules no restart.
                wordsModel.updateAndNotify(true);
            }
            ((Activity) activity).finish();
            return true;
        }
        // Neither removed nor launched from extras: the caller handles back.
        return false;
    }

    @Override
    public void onResume() {
        // On resume the keyboard stays hidden, with pan mode for when it opens.
        super.onResume();
        ((Activity) activity).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause the keyboard is closed and the window stops adjusting for input.
        hideKeyboard();
        ((Activity) activity).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Handles hint changes from the shared word model by resetting the bar state and re-evaluating
     * the preselection row.
     */
    public NovelSearchWordsModel.HintListener preselectionListener = new NovelSearchWordsModel.HintListener() {
        @Override
        public void onHintChanged(String hintText, boolean reset) {
            if (searchBarController != null) {
                // A reset defers the update by 500 ms on ThreadManager, otherwise it runs at once;
                // each update passes a fresh empty NovelSearchData, not searchModel.
                if (reset) {
                    ThreadManager.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchBarController.updateState(new NovelSearchData());
                            updatePreselectionLayout();
                        }
                    }, 500L);
                } else {
                    searchBarController.updateState(new NovelSearchData());
                    updatePreselectionLayout();
                }
            }
        }

        @Override
        public void onHintSwitched(String fstHint, String sndHint) {

        }

    };

    /**
     * 这里添加一个核实逻辑，一定得显示上来两个gmd
     */
    public final void updatePreselectionLayout() {
        VivoLog.info("NOVEL_NovelSearchFragment", "updatePreselectionLayout(): ");
        final NovelSearchWordsModel wordsModel = NovelSearchWordsModel.SingletonHolder.INSTANCE;
        // Needs the model enabled and exactly two shown words; one or three words hide the row and
        // line. Each visible call reports exposure for both words at positions 1 and 2, so
        // repeated calls report again.
        if (wordsModel.isEnable && wordsModel.shownWords.size() == 2) {
            preselectionLayout.setVisibility(View.VISIBLE);
            shortLineView.setVisibility(View.VISIBLE);
            firstWordView.setText(wordsModel.shownWords.get(ZERO_POSITION).word);
            secondWordView.setText(wordsModel.shownWords.get(ZERO_POSITION + 1).word);
            reportPreselectionExposure(1, wordsModel.shownWords.get(ZERO_POSITION).word);
            reportPreselectionExposure(2, wordsModel.shownWords.get(ZERO_POSITION + 1).word);
        } else {
            preselectionLayout.setVisibility(View.GONE);
            shortLineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The label's shown text becomes the query: it fills the bar, runs a full search with
        // history and reports a click at position 1 or 2.
        if (v.getId() == R.id.first_word) {
            String trimmed = firstWordView.getText().toString();
            searchBarController.fillEditText(new NovelSearchData(trimmed));
            search(trimmed);
            reportPreselectionClick(1, trimmed);
        } else if (v.getId() == R.id.second_word) {
            String trimmed = secondWordView.getText().toString();
            searchBarController.fillEditText(new NovelSearchData(trimmed));
            search(trimmed);
            reportPreselectionClick(2, trimmed);
        }
    }

    public final void reportPreselectionExposure(int index, String word) {
        VivoLog.info("NOVEL_NovelSearchFragment", "reportPreselectionExposure() position: " + index + " word: " + word);
        // Exposure and click events send the same map, with the position as a decimal string and
        // the word, and differ only in event id.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("position", index + "");
        hashMap.put("search_word", word);
        NovelReaderUtils.reportEvent("135|018|02|216", hashMap);
    }

    public final void reportPreselectionClick(int index, String word) {
        VivoLog.info("NOVEL_NovelSearchFragment", "reportPreselectionClick() position: " + index + " word: " + word);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("position", index + "");
        hashMap.put("search_word", word);
        NovelReaderUtils.reportEvent("135|018|01|216", hashMap);
    }

    public final void search(String query) {
        // 保存搜索历史
        NovelSearchModel model = (NovelSearchModel) ((NovelSearchPresenterImpl) searchPresenter).model;
        // History is saved under the model's hash code, the key showSearchState uses for
        // suggestion requests, before the switch to results. An empty query still saves and sets
        // state 2 but loads nothing.
        ThreadHandlerManager.getInstance().postToHandler(new SaveHistoryTask(model, query), String.valueOf(model.hashCode()));
        searchModel.content = query;
        searchBarController.updateState(searchModel);
        showSearchState(searchModel, 2);
        hideKeyboard();
    }

    public NoOpBookshelfCallback h5Listener = new NoOpBookshelfCallback() {

        @Override
        public void onEditStart() {
            // onEditStart serves as the page-loaded signal: loadState becomes 2 and the error
            // layout is hidden.
            VivoLog.debug("NOVEL_NovelSearchFragment", "loadH5PageSuccess ");
            loadState = 2;
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean canEdit() {
            // Runs the same back handling as the system back key and returns whether it was
            // consumed.
            return onBackPressed();
        }

        @Override
        public void setBookId(String bookId) {
            // A book id from the page goes to handleListenBook.
            handleListenBook(bookId);
        }

        public void onH5Event(String event) {
        }
    };

    public WebViewCallback webErrorListener = new WebViewCallback() {
        @Override
        public void onLoadError(String url) {
            // 更新网页加载状态
            VivoLog.debug("NOVEL_NovelSearchFragment", "onReceivedError " + url);
            // A load error sets loadState 1 and shows the empty layout in state 3 with the network
            // error text.
            loadState = 1;
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setNetErrDesc(getResources().getString(R.string.net_error_desc));
                emptyLayout.setState(3);
            }
        }

        @Override
        public void onReceivedTitle(String title) {
            VivoLog.debug("NOVEL_NovelSearchFragment", "webview title = " + title);
        }

        @Override
        public String getTitle() {
            // The title reported back is the launch source, not the received title.
            return launchSrc;
        }
    };

    public SearchViewController.Host suggestionListener = new SearchViewController.Host() {
        @Override
        public SearchFragment getFragment() {
            return SearchFragment.this;
        }

        @Override
        public void onSuggestClick(NovelSuggestSearchItem suggestItem) {
            // Author suggestions search by author name, others by novel name; a null name becomes
            // an empty query.
            String name = suggestItem.isAuthor ? suggestItem.authorName : suggestItem.novelName;
            String displayName = name == null ? "" : name;
            // performSearch fills the bar and closes the keyboard; search then saves history and
            // loads results.
            performSearch(new NovelSearchData(displayName));
            search(displayName);
        }

        @Override
        public String getSearchText() {
            // Reads the edit text live at each call.
            return searchBarController.editText.getText().toString();
        }

    };

    /**
     * Gives the search bar nothing but access to this fragment.
     */
    public SearchBarView.SearchBarListener searchBarListener = new SearchBarView.SearchBarListener() {
        @Override
        public SearchFragment getFragment() {
            return SearchFragment.this;
        }
    };
}
