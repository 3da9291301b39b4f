/*
 * Finds the novel screen's tab fragments by their tags and opens secondary pages: search, comment,
 * history, book detail, H5 pages, web pages and welfare pages. Each is stacked on the bookstore
 * root container as a fragment, or started through NovelJumpUtils with a page_style query value
 * when the context is not the bookshelf activity. openOtherPage turns a NovelOpenParams jump-page
 * code into one of these openers, or into a reader or skit activity launch, and openOtherPageAsync
 * can defer that routing to the main thread. The class keeps no state of its own; every decision
 * rests on the context, the fragment manager's current fragments and the arguments.
 */
package com.vivo.vreader.novel.bookshelf.fragment.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.JsonMapUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.fragment.BookStoreFragment;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.fragment.ListenTabFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NovelCommonFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NovelHistoryFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NovelMultiTypeFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NovelWebTitleFragment;
import com.vivo.vreader.novel.bookshelf.fragment.SearchFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.cashtask.BookStoreFragmentMarker;
import com.vivo.vreader.novel.comment.me.MyCommentFragment;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.activity.ReaderLocalActivity;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.skit.huoshan.HuoshanSkitActivity;
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData;
import com.vivo.vreader.skit.tab.SkitTabFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static and no field is kept, so one call never depends on an earlier one.
 */
public class JumpNovelFragmentHelper {

    /**
     * Maps a tab type to its live fragment: 0 bookshelf, 1 bookstore, 2 my page, 4 welfare, 5
     * listen, 7 skit. Types 3, 6 and any other value give null, as does an inactive context. Each
     * getter repeats the activity check, so calling one directly is equally guarded.
     */
    public static NovelBaseFragment getFragmentByType(int i, Context context) {
        if (!NovelUtils.isContextActive(context)) {
            return null;
        }
        if (i == 0) {
            return getBookshelfFragment(context);
        }
        if (i == 1) {
            return getBookstoreFragment(context);
        }
        if (i == 2) {
            return getMyFragment(context);
        }
        if (i == 4) {
            return getWelfareFragment(context);
        }
        if (i == 5) {
            return getListenFragment(context);
        }
        // Anything that reached this point and is not 7 has no tab, so null is returned rather
        // than a guessed fragment.
        if (i != 7) {
            return null;
        }
        return getSkitFragment(context);
    }

    /**
     * Each tag getter returns the fragment registered under its fixed tag, or null when none is
     * there or it has another type. The context must be a FragmentActivity, because it is cast
     * without a check once the activity test passes.
     */
    public static ListenTabFragment getListenFragment(Context context) {
        if (!NovelUtils.isContextActive(context)) {
            return null;
        }
        // The tag lookup only finds fragments that were added with this exact tag, so renaming the
        // tag where the tab is added breaks the lookup here.
        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("novel_listen_fragment_tag");
        if (fragment instanceof ListenTabFragment) {
            return (ListenTabFragment) fragment;
        }
        return null;
    }

    /**
     * Returns the my-page fragment, typed as NovelMultiTypeFragment. Book detail pages use the
     * same type under another tag, so the instanceof check alone would not tell them apart; the
     * tag does.
     */
    public static NovelMultiTypeFragment getMyFragment(Context context) {
        if (!NovelUtils.isContextActive(context)) {
            return null;
        }
        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("novel_my_fragment_tag");
        if (fragment instanceof NovelMultiTypeFragment) {
            return (NovelMultiTypeFragment) fragment;
        }
        return null;
    }

    public static BookshelfFragment getBookshelfFragment(Context context) {
        if (!NovelUtils.isContextActive(context)) {
            return null;
        }
        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("novel_bookshelf_fragment_tag");
        if (fragment instanceof BookshelfFragment) {
            return (BookshelfFragment) fragment;
        }
        return null;
    }

    public static BookStoreFragment getBookstoreFragment(Context context) {
        if (!NovelUtils.isContextActive(context)) {
            return null;
        }
        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("novel_bookstore_fragment_tag");
        if (fragment instanceof BookStoreFragment) {
            return (BookStoreFragment) fragment;
        }
        return null;
    }

    public static SkitTabFragment getSkitFragment(Context context) {
        if (!NovelUtils.isContextActive(context)) {
            return null;
        }
        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("novel_skit_fragment_tag");
        if (fragment instanceof SkitTabFragment) {
            return (SkitTabFragment) fragment;
        }
        return null;
    }

    /**
     * The welfare tab is stored as a BookStoreFragmentMarker, the same type openWelfarePage stacks
     * as a page. Only the tag separates the tab from a stacked welfare page.
     */
    public static BookStoreFragmentMarker getWelfareFragment(Context context) {
        if (!NovelUtils.isContextActive(context)) {
            return null;
        }
        Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("novel_welfare_fragment_tag");
        if (fragment instanceof BookStoreFragmentMarker) {
            return (BookStoreFragmentMarker) fragment;
        }
        return null;
    }

    public static void showFragmentByType(int i, Context context) {
        if (!NovelUtils.isContextActive(context)) {
            return;
        }
        // The lookup repeats the activity check, so a context that went inactive in between still
        // yields null and no transaction.
        NovelBaseFragment fragmentByType = getFragmentByType(i, context);
        // Hides the page of the tab being left (the caller shows the new tab's page). An unknown
        // type or a missing fragment leaves the screen as it is.
        if (fragmentByType != null) {
            // As in the openers below, dispatchFragmentShow runs before the transaction is built.
            NovelUtils.dispatchFragmentShow((FragmentActivity) context);
            FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.hide(fragmentByType);
            // commitAllowingStateLoss lets the hide go through even after the activity has saved
            // its state. A hide made then may not survive if the activity is recreated.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shorthand for openH5PageWithTitle with the H5 title shown.
     */
    public static void openH5Page(Context context, View view, String url, int i, Bundle bundle) {
        openH5PageWithTitle(context, view, url, i, bundle, true);
    }

    /**
     * Inside the bookshelf activity, stacks a NovelCommonFragment showing the URL on the bookstore
     * root container. Anywhere else, it hands the URL to NovelJumpUtils.openNovelBook with
     * page_style 1 when the title is shown and 4 when it is hidden. Those are the values that the
     * "12" branch of openOtherPage maps back to these two openers.
     */
    public static void openH5PageWithTitle(Context context, View view, String url, int i, Bundle bundle, boolean showTitle) {
        if (context instanceof NovelBookshelfActivity) {
            if (!NovelUtils.isContextActive(context)) {
                return;
            }
            NovelUtils.dispatchFragmentShow((FragmentActivity) context);
            NovelCommonFragment novelCommonFragment = new NovelCommonFragment();
            Bundle arguments = new Bundle();
            // The fragment gets its container id, the caller's extras under "bundle_extras" (null
            // is stored as is), the URL and the title flag. The id stored here matches the
            // container id used in the add below.
            arguments.putInt("container_view_id", R.id.bookstore_rootView);
            arguments.putBundle("bundle_extras", bundle);
            arguments.putString("h5_url", url);
            arguments.putBoolean("is_show_h5_title", showTitle);
            novelCommonFragment.setArguments(arguments);
            // The view passed in must not be null, because findViewById is called on it. If the
            // view lacks the container id, listenContainer is set to null.
            novelCommonFragment.listenContainer = (ViewGroup) view.findViewById(R.id.bookstore_rootView);
            FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Only an animation argument of 1 gives the right-to-left slide. openOtherPage passes
            // 0 for most pages and 1 for the "24" recommend page.
            if (i == 1) {
                transaction.setCustomAnimations(R.anim.in_righttoleft, R.anim.out_lefttoright);
            }
            // The page is added on top of what the container already holds, with no tag and no
            // back-stack entry, so earlier pages stay in the manager underneath.
            transaction.add(R.id.bookstore_rootView, novelCommonFragment);
            transaction.commitAllowingStateLoss();
            return;
        }
        // Example: showTitle false on "u?a=1" produces "u?a=1&page_style=4". Uri.Builder appends
        // the parameter after any query already present.
        NovelJumpUtils.openNovelBook(context, Uri.parse(url).buildUpon().appendQueryParameter("page_style", String.valueOf(!showTitle ? 4 : 1)).toString(), bundle);
    }

    /**
     * First tries to skip the detail page and open the reader straight away. It then either stacks
     * a tagged NovelMultiTypeFragment detail page on the bookstore container, or starts the page
     * through openNovelBook with page_style 3. The two activity checks use different helpers,
     * AdSdkUtils here and NovelUtils further down.
     */
    public static void openBookDetailPage(Context context, View view, String url, int i, Bundle bundle) {
        if (!AdSdkUtils.isContextAlive(context)) {
            return;
        }
        // The reader shortcut needs all three conditions: a non-null bundle, its
        // "is_can_go_reader" flag set, and a URL the novel-utils helper accepts as a story detail
        // URL. This NovelUtils is the com.vivo.vreader.novel.utils class, not the one imported.
        if (bundle != null && bundle.getBoolean("is_can_go_reader") && com.vivo.vreader.novel.utils.NovelUtils.isStoryDetailUrl(url)) {
            String launchSrc = bundle.getString("string_launch_src");
            String enterFrom = bundle.getString("string_detail_enter_from");
            String recType = bundle.getString("string_rec_type");
            // The URL's query parameters supply the book id, request id, topic, position, page and
            // arithmetic source. Any of these can be absent, in which case the map lookup gives
            // null.
            HashMap queryMap = (HashMap) JsonMapUtils.getUrlParams(url);
            String bookId = (String) queryMap.get("bookId");
            String requestId = (String) queryMap.get("requestId");
            String fromTopic = (String) queryMap.get("fromTopic");
            int parsedPosition = JsonUtils.parseInt((String) queryMap.get("fromPosition"));
            int parsedPage = JsonUtils.parseInt((String) queryMap.get("fromPage"));
            // A URL value that parses to 0 falls back to the bundle's int. For example,
            // "fromPage=0" in the URL together with a bundle "fromPage" of 5 gives 5, and a bundle
            // without the key gives 0.
            int fromPage = parsedPage == 0 ? bundle.getInt("fromPage") : parsedPage;
            int fromPosition = parsedPosition == 0 ? bundle.getInt("fromPosition") : parsedPosition;
            // The rank id comes from the URL's "arithmeticSrc" value, run through getRankId.
            String rankId = com.vivo.vreader.novel.utils.NovelUtils.getRankId((String) queryMap.get("arithmeticSrc"));
            TextUtils.equals("1", (String) queryMap.get("from_rank"));
            // Without a book id the reader is never tried, and the code goes on to the detail
            // page.
            if (!TextUtils.isEmpty(bookId)) {
                // The builder's fields carry the launch values exactly as assigned below, for
                // example the launch source in content and the position in wordCount, with
                // chapterSize 1. Changing which field holds which value changes what the reader
                // receives.
                ChapterInfo.ChapterInfoBuilder chapterInfoBuilder = new ChapterInfo.ChapterInfoBuilder();
                chapterInfoBuilder.bookId = bookId;
                chapterInfoBuilder.chapterSize = 1;
                chapterInfoBuilder.content = launchSrc;
                chapterInfoBuilder.contentPath = recType;
                chapterInfoBuilder.contentEncoding = enterFrom;
                chapterInfoBuilder.contentHash = rankId;
                chapterInfoBuilder.contentValid = true;
                chapterInfoBuilder.prevChapterId = requestId;
                chapterInfoBuilder.nextChapterId = fromTopic;
                chapterInfoBuilder.wordCount = fromPosition;
                chapterInfoBuilder.pageCount = fromPage;
                // The method returns only when startReader reports true. A false result falls
                // through, and the detail page is opened instead.
                if (ReaderActivity.startReader(context, chapterInfoBuilder.build())) {
                    return;
                }
            }
        }
        if (context instanceof NovelBookshelfActivity) {
            if (!NovelUtils.isContextActive(context)) {
                return;
            }
            // This second check is always true once the one above has passed. It guards only the
            // pruning block.
            if (NovelUtils.isContextActive(context)) {
                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                // Only fragments kept by filterNovelFragments are searched for detail pages.
                List<Fragment> fragments = NovelUtils.filterNovelFragments(manager.getFragments());
                if (!GeneralUtils.isListEmpty(fragments)) {
                    ArrayList detailFragments = new ArrayList();
                    for (int size = fragments.size() - 1; size >= 0; size--) {
                        Fragment fragment = fragments.get(size);
                        if (fragment != null && "novel_detail_fragment_tag".equals(fragment.getTag()) && !fragment.isDetached() && fragment.isAdded()) {
                            detailFragments.add((NovelMultiTypeFragment) fragment);
                        }
                    }
                    Collections.reverse(detailFragments);
                    // Keep at most four stacked detail pages before adding a new one
                    if (detailFragments.size() >= 5) {
                        boolean preserveFlag = ((NovelMultiTypeFragment) detailFragments.get(0)).fromExtras;
                        // Example: with 6 detail pages, removeCount is 2, so entries 0 and 1 are
                        // removed in separate transactions and 4 remain. The remaining front
                        // entry, index 2, then takes over the fromExtras flag read from the
                        // removed entry 0, so that flag stays on the first page kept.
                        int removeCount = (detailFragments.size() - 5) + 1;
                        int index = 0;
                        while (index < removeCount) {
                            FragmentManager removeManager = ((FragmentActivity) context).getSupportFragmentManager();
                            FragmentTransaction transaction = removeManager.beginTransaction();
                            transaction.remove((Fragment) detailFragments.get(index));
                            transaction.commitAllowingStateLoss();
                            index++;
                        }
                        ((NovelMultiTypeFragment) detailFragments.get(index)).fromExtras = preserveFlag;
                    }
                }
            }
            // The new detail page is tagged "novel_detail_fragment_tag" when added, so the pruning
            // above counts it on the next call.
            NovelUtils.dispatchFragmentShow((FragmentActivity) context);
            NovelMultiTypeFragment novelMultiTypeFragment = new NovelMultiTypeFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("container_view_id", R.id.bookstore_rootView);
            arguments.putBundle("bundle_extras", bundle);
            arguments.putString("h5_url", url);
            novelMultiTypeFragment.setArguments(arguments);
            novelMultiTypeFragment.listenContainer = (ViewGroup) view.findViewById(R.id.bookstore_rootView);
            FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (i == 1) {
                transaction.setCustomAnimations(R.anim.in_righttoleft, R.anim.out_lefttoright);
            }
            transaction.add(R.id.bookstore_rootView, novelMultiTypeFragment, "novel_detail_fragment_tag");
            transaction.commitAllowingStateLoss();
            return;
        }
        // Outside the bookshelf activity, the URL gets page_style 3, the value that the "12"
        // branch routes back to this method.
        NovelJumpUtils.openNovelBook(context, Uri.parse(url).buildUpon().appendQueryParameter("page_style", String.valueOf(3)).toString(), bundle);
    }

    /**
     * Always stacks a MyCommentFragment for the given comment type, with no check for the
     * bookshelf activity and no fallback. Any non-FragmentActivity context that passes the
     * activity check would fail the cast.
     */
    public static void openCommentPage(Context context, View view, int i, Bundle bundle, int commentType) throws Exception {
        if (!NovelUtils.isContextActive(context)) {
            return;
        }
        NovelUtils.dispatchFragmentShow((FragmentActivity) context);
        MyCommentFragment myCommentFragment = new MyCommentFragment(commentType);
        Bundle arguments = new Bundle();
        arguments.putInt("container_view_id", R.id.bookstore_rootView);
        arguments.putBundle("bundle_extras", bundle);
        myCommentFragment.setArguments(arguments);
        myCommentFragment.listenContainer = (ViewGroup) view.findViewById(R.id.bookstore_rootView);
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (i == 1) {
            transaction.setCustomAnimations(R.anim.in_righttoleft, R.anim.out_lefttoright);
        }
        // The comment page is added without a tag, so none of the tag getters can find it.
        transaction.add(R.id.bookstore_rootView, myCommentFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Always stacks a SearchFragment. Its tag, "novel_search_fragment_tag", is not one of the tags
     * that this class looks up.
     */
    public static void openSearchPage(Context context, View view, int i, Bundle bundle) {
        if (!NovelUtils.isContextActive(context)) {
            return;
        }
        NovelUtils.dispatchFragmentShow((FragmentActivity) context);
        SearchFragment searchFragment = new SearchFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("container_view_id", R.id.bookstore_rootView);
        arguments.putBundle("bundle_extras", bundle);
        searchFragment.setArguments(arguments);
        searchFragment.listenContainer = (ViewGroup) view.findViewById(R.id.bookstore_rootView);
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (i == 1) {
            transaction.setCustomAnimations(R.anim.in_righttoleft, R.anim.out_lefttoright);
        }
        transaction.add(R.id.bookstore_rootView, searchFragment, "novel_search_fragment_tag");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Like openH5PageWithTitle, but stacks a NovelWebTitleFragment and passes no title flag.
     * Outside the bookshelf activity it falls back to openNovelBook with page_style 2.
     */
    public static void openWebPage(Context context, View view, String url, int i, Bundle bundle) {
        if (context instanceof NovelBookshelfActivity) {
            if (!NovelUtils.isContextActive(context)) {
                return;
            }
            NovelUtils.dispatchFragmentShow((FragmentActivity) context);
            NovelWebTitleFragment novelWebTitleFragment = new NovelWebTitleFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("container_view_id", R.id.bookstore_rootView);
            arguments.putBundle("bundle_extras", bundle);
            arguments.putString("h5_url", url);
            novelWebTitleFragment.setArguments(arguments);
            novelWebTitleFragment.listenContainer = (ViewGroup) view.findViewById(R.id.bookstore_rootView);
            FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (i == 1) {
                transaction.setCustomAnimations(R.anim.in_righttoleft, R.anim.out_lefttoright);
            }
            transaction.add(R.id.bookstore_rootView, novelWebTitleFragment);
            transaction.commitAllowingStateLoss();
            return;
        }
        NovelJumpUtils.openNovelBook(context, Uri.parse(url).buildUpon().appendQueryParameter("page_style", String.valueOf(2)).toString(), bundle);
    }

    /**
     * Outside the bookshelf activity, the original URL goes to openNovelBook with page_style 5.
     * Inside it, the decoded and rewritten URL is what the stacked BookStoreFragmentMarker
     * receives.
     */
    public static void openWelfarePage(Context context, View view, String url, int i, Bundle bundle) {
        if (!(context instanceof NovelBookshelfActivity)) {
            NovelJumpUtils.openNovelBook(context, Uri.parse(url).buildUpon().appendQueryParameter("page_style", String.valueOf(5)).toString(), bundle);
            return;
        }
        if (!NovelUtils.isContextActive(context)) {
            return;
        }
        // The URL is decoded first, so the scheme test and the prefix replacement work on the
        // decoded text. An empty result, or one not starting with "http", is passed on unchanged.
        String decodeUrl = NovelReaderUtils.decodeUrl(url);
        if (!TextUtils.isEmpty(decodeUrl) && decodeUrl.startsWith("http")) {
            String schemePrefix = Uri.parse(decodeUrl).getScheme() + "://";
            if (!TextUtils.equals(schemePrefix, "https://")) {
                decodeUrl = decodeUrl.replace(schemePrefix, "https://");
            }
            // A URL not already starting with the bonus URL has one of two fixed page prefixes
            // swapped for it. isWelfareStyle picks which prefix is looked for. A URL containing
            // neither prefix passes through unchanged.
            if (!decodeUrl.startsWith(NovelJumpUtils.getBonusUrl())) {
                decodeUrl = decodeUrl.replace(com.vivo.vreader.novel.utils.NovelUtils.isWelfareStyle() ? "https://h5.bookapp.example/story/cash/BonusCenter?" : "https://h5.bookapp.example/story/cash/AppFuli?", NovelJumpUtils.getBonusUrl());
            }
        }
        NovelUtils.dispatchFragmentShow((FragmentActivity) context);
        BookStoreFragmentMarker bookStoreFragmentMarker = new BookStoreFragmentMarker();
        Bundle arguments = new Bundle();
        arguments.putInt("container_view_id", R.id.bookstore_rootView);
        arguments.putBundle("bundle_extras", bundle);
        // The stored URL is the rewritten one, not the url argument.
        arguments.putString("h5_url", decodeUrl);
        bookStoreFragmentMarker.setArguments(arguments);
        bookStoreFragmentMarker.listenContainer = (ViewGroup) view.findViewById(R.id.bookstore_rootView);
        FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (i == 1) {
            transaction.setCustomAnimations(R.anim.in_righttoleft, R.anim.out_lefttoright);
        }
        transaction.add(R.id.bookstore_rootView, bookStoreFragmentMarker);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Routes a jump-page code to a page opener or activity launch. A null params object, an empty
     * code, a dead context or an unknown code does nothing. Most branches pass
     * novelOpenParams.extras on as they came in, while isFinishActivity reads the same extras, so
     * a null bundle reaches every helper that reads it.
     */
    public static void openOtherPage(NovelOpenParams novelOpenParams, Context context, View view) {
        if (novelOpenParams == null) {
            VivoLog.debug("NOVEL_JumpNovelFragmentHelper", "openOtherPage: novelOpenParams == null ");
            return;
        }
        // The code is a string compared by value, so "04" or " 4" match no branch.
        String jumpPage = novelOpenParams.novelJumpPage;
        if (TextUtils.isEmpty(jumpPage)) {
            VivoLog.debug("NOVEL_JumpNovelFragmentHelper", "openOtherPageWhenIntoNovel: novelJumpPage == null ");
            return;
        }
        // h5Param is appended to the fixed page URLs below. Most of those URLs end in "?", so the
        // value is added as it stands, with no leading "&" and no encoding.
        String query = novelOpenParams.h5Param;
        Bundle bundle = novelOpenParams.extras;
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Only the "16" and "24" branches use the local bundle with its empty default. Every other branch
        // passes t as it came in, which may be null.
        if (GeneralUtils.isContextAlive(context)) {
            // 65535 is the "no match" value. A code whose hash matches but whose text differs
            // keeps it and falls to the default branch.
            char c = 65535;
            // The finish flag is read once, before dispatch, and is used only by the reader ("8")
            // and skit ("26") branches.
            boolean isFinishActivity = NovelUtils.isFinishActivity(novelOpenParams.extras);
            jumpPage.hashCode();
            // Matches the hash first and then confirms with equals. A one-character code hashes to
            // its character value, so "4" is 52, and "11" hashes to 49*31+49 = 1568. Any new code
            // must get both a hash case and an index, and the index must be handled in the second
            // switch.
            switch (jumpPage.hashCode()) {
                case 52:
                    if (jumpPage.equals("4")) {
                        c = 0;
                        break;
                    }
                    break;
                case 53:
                    if (jumpPage.equals("5")) {
                        c = 1;
                        break;
                    }
                    break;
                case 54:
                    if (jumpPage.equals("6")) {
                        c = 2;
                        break;
                    }
                    break;
                case 55:
                    if (jumpPage.equals("7")) {
                        c = 3;
                        break;
                    }
                    break;
                case 56:
                    if (jumpPage.equals("8")) {
                        c = 4;
                        break;
                    }
                    break;
                case 57:
                    if (jumpPage.equals("9")) {
                        c = 5;
                        break;
                    }
                    break;
                case 1568:
                    if (jumpPage.equals("11")) {
                        c = 6;
                        break;
                    }
                    break;
                case 1569:
                    if (jumpPage.equals("12")) {
                        c = 7;
                        break;
                    }
                    break;
                case 1573:
                    if (jumpPage.equals("16")) {
                        c = '\b';
                        break;
                    }
                    break;
                case 1575:
                    if (jumpPage.equals("18")) {
                        c = '\t';
                        break;
                    }
                    break;
                case 1576:
                    if (jumpPage.equals("19")) {
                        c = '\n';
                        break;
                    }
                    break;
                case 1601:
                    if (jumpPage.equals("23")) {
                        c = 11;
                        break;
                    }
                    break;
                case 1602:
                    if (jumpPage.equals("24")) {
                        c = '\f';
                        break;
                    }
                    break;
                case 1604:
                    if (jumpPage.equals("26")) {
                        c = '\r';
                        break;
                    }
                    break;
            }
            // 0 "4" search, 1 "5" rank, 2 "6" primary classification, 3 "7" detail, 4 "8" reader,
            // 5 "9" free, 6 "11" secondary classification, 7 "12" by h5Url, 8 "16" trailer, 9 "18"
            // label wall, 10 "19" label land, 11 "23" history, 12 "24" recommend, 13 "26" skit.
            switch (c) {
                case 0:
                    openSearchPage(context, view, 0, novelOpenParams.extras);
                    return;
                case 1:
                    StringBuilder rankUrl = new StringBuilder("https://h5.bookapp.example/story/appstory/newRank?");
                    if (!TextUtils.isEmpty(query)) {
                        rankUrl.append(query);
                    }
                    openWebPage(context, view, rankUrl.toString(), 0, novelOpenParams.extras);
                    return;
                case 2:
                    StringBuilder classificationUrl = new StringBuilder("https://h5.bookapp.example/story/appstory/primaryClassification?");
                    if (!TextUtils.isEmpty(query)) {
                        classificationUrl.append(query);
                    }
                    openWebPage(context, view, classificationUrl.toString(), 0, novelOpenParams.extras);
                    return;
                case 3:
                    ShelfBook shelfBook = novelOpenParams.shelfBook;
                    if (shelfBook == null || TextUtils.isEmpty(shelfBook.bookId)) {
                        return;
                    }
                    // The detail URL is built from the shelf book's id, with h5Param joined by
                    // "&". For example, id "b1" and h5Param "x=1" give
                    // "...storyDetail?bookId=b1&x=1". A missing book or an empty id opens nothing.
                    StringBuilder detailUrl = new StringBuilder("https://h5.bookapp.example/story/appstory/storyDetail?");
                    detailUrl.append("bookId");
                    detailUrl.append("=");
                    detailUrl.append(novelOpenParams.shelfBook.bookId);
                    if (!TextUtils.isEmpty(query)) {
                        detailUrl.append("&");
                        detailUrl.append(query);
                    }
                    openBookDetailPage(context, view, detailUrl.toString(), 0, novelOpenParams.extras);
                    return;
                case 4:
                    // A null shelf book returns before the finish check, so the activity is not
                    // finished on that path.
                    ShelfBook readBook = novelOpenParams.shelfBook;
                    if (readBook == null) {
                        return;
                    }
                    // Local books, bookType 2, go to ReaderLocalActivity. Every other type goes
                    // through buildReaderParams and ReaderActivity, with the transition animation
                    // switched off.
                    if (readBook.bookType == 2) {
                        Bundle pageExtras = novelOpenParams.extras;
                        // Defaults apply when the extras are null or lack the key: fromPage 2 and
                        // fromPosition 8.
                        int fromPage = pageExtras != null ? pageExtras.getInt("fromPage", 2) : 2;
                        Bundle positionExtras = novelOpenParams.extras;
                        ReaderLocalActivity.start(context, readBook.bookId, positionExtras != null ? positionExtras.getInt("fromPosition", 8) : 8, fromPage);
                    } else {
                        ChapterInfo buildReaderParams = NovelJumpUtils.buildReaderParams(novelOpenParams);
                        if (buildReaderParams != null) {
                            ReaderActivity.startReader(context, buildReaderParams);
                            ((Activity) context).overridePendingTransition(0, 0);
                        }
                    }
                    // The activity is finished whenever the flag is set, including when
                    // buildReaderParams returned null and no reader was started.
                    if (isFinishActivity) {
                        ((Activity) context).finish();
                        return;
                    }
                    return;
                case 5:
                    StringBuilder freeUrl = new StringBuilder("https://h5.bookapp.example/story/appstory/free?");
                    if (!TextUtils.isEmpty(query)) {
                        freeUrl.append(query);
                    }
                    openH5Page(context, view, freeUrl.toString(), 0, novelOpenParams.extras);
                    return;
                case 6:
                    StringBuilder secondaryUrl = new StringBuilder("https://h5.bookapp.example/story/appstory/secondaryClassification?");
                    if (!TextUtils.isEmpty(query)) {
                        secondaryUrl.append(query);
                    }
                    openH5Page(context, view, secondaryUrl.toString(), 0, novelOpenParams.extras);
                    return;
                case 7:
                    boolean isImmersive = false;
                    int pageStyle;
                    try {
                        // A null h5Url makes Uri.parse throw. The catch then leaves isImmersive
                        // false and sets pageStyle to 1, so the H5 opener receives the null URL.
                        Uri parse = Uri.parse(novelOpenParams.h5Url);
                        isImmersive = "true".equalsIgnoreCase(parse.getQueryParameter("is_immersive"));
                        pageStyle = JsonUtils.parseInt(parse.getQueryParameter("page_style"));
                    } catch (Exception e) {
                        pageStyle = 1;
                    }
                    // An immersive URL always opens the detail page, whatever its page_style.
                    if (isImmersive) {
                        openBookDetailPage(context, view, novelOpenParams.h5Url, 0, novelOpenParams.extras);
                        return;
                    }
                    // The page_style values match those the openers append: 1 H5 with title, 2
                    // web, 3 detail, 4 H5 without title, 5 welfare. Any other value, including 0,
                    // opens an H5 page with title.
                    if (pageStyle == 1) {
                        openH5Page(context, view, novelOpenParams.h5Url, 0, novelOpenParams.extras);
                        return;
                    }
                    if (pageStyle == 2) {
                        openWebPage(context, view, novelOpenParams.h5Url, 0, novelOpenParams.extras);
                        return;
                    }
                    if (pageStyle != 3) {
                        if (pageStyle == 4) {
                            openH5PageWithTitle(context, view, novelOpenParams.h5Url, 0, novelOpenParams.extras, false);
                            return;
                        } else if (pageStyle != 5) {
                            openH5Page(context, view, novelOpenParams.h5Url, 0, novelOpenParams.extras);
                            return;
                        } else {
                            openWelfarePage(context, view, novelOpenParams.h5Url, 0, novelOpenParams.extras);
                            return;
                        }
                    }
                    openBookDetailPage(context, view, novelOpenParams.h5Url, 0, novelOpenParams.extras);
                    return;
                case '\b':
                    StringBuilder trailerUrl = new StringBuilder("https://h5.bookapp.example/story/appstory/trailerRecommendPage?");
                    if (!TextUtils.isEmpty(query)) {
                        trailerUrl.append(query);
                    }
                    // The "16" branch alone puts the current shelf book into the bundle, as a
                    // parcelable. It writes to the caller's extras when they exist, or to the
                    // fresh bundle otherwise.
                    bundle.putParcelable("reader_end_recommend_from_current_book", novelOpenParams.shelfBook);
                    openWebPage(context, view, trailerUrl.toString(), 0, bundle);
                    return;
                case '\t':
                    StringBuilder labelWallUrl = new StringBuilder("https://h5.bookapp.example/story/appstory/newLabelWall?");
                    if (!TextUtils.isEmpty(query)) {
                        labelWallUrl.append(query);
                    }
                    openWebPage(context, view, labelWallUrl.toString(), 0, novelOpenParams.extras);
                    return;
                case '\n':
                    StringBuilder labelLandUrl = new StringBuilder("https://h5.bookapp.example/story/appstory/genuineLabelLandPage?");
                    if (!TextUtils.isEmpty(query)) {
                        labelLandUrl.append(query);
                    }
                    openH5Page(context, view, labelLandUrl.toString(), 0, novelOpenParams.extras);
                    return;
                case 11:
                    // The history branch always uses the slide animation, unlike the other
                    // branches, which pass 0. It checks the activity again before casting the
                    // context.
                    Bundle historyExtras = novelOpenParams.extras;
                    if (!NovelUtils.isContextActive(context)) {
                        return;
                    }
                    NovelHistoryFragment novelHistoryFragment = new NovelHistoryFragment();
                    Bundle arguments = new Bundle();
                    arguments.putInt("container_view_id", R.id.bookstore_rootView);
                    arguments.putBundle("bundle_extras", historyExtras);
                    novelHistoryFragment.setArguments(arguments);
                    novelHistoryFragment.listenContainer = (ViewGroup) view.findViewById(R.id.bookstore_rootView);
                    FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.in_righttoleft, R.anim.out_lefttoright);
                    transaction.add(R.id.bookstore_rootView, novelHistoryFragment);
                    transaction.commitAllowingStateLoss();
                    return;
                case '\f':
                    // The query starts with "t=" followed by the current time from TimeSource, so
                    // h5Param is joined with "&". Two opens at different times therefore produce
                    // different URLs.
                    StringBuilder recommendUrl = new StringBuilder("https://h5.bookapp.example/story/cash/newRecApp?");
                    recommendUrl.append("t=");
                    recommendUrl.append(TimeSource.INSTANCE.now());
                    if (!TextUtils.isEmpty(query)) {
                        recommendUrl.append("&");
                        recommendUrl.append(query);
                    }
                    // These keys are written into the caller's extras when present, so the change
                    // is visible to whoever holds that bundle. This page is also opened with
                    // animation argument 1.
                    bundle.putInt("novelTabType", 6);
                    bundle.putBoolean("not_need_no_pic", true);
                    openH5Page(context, view, recommendUrl.toString(), 1, bundle);
                    return;
                case '\r':
                    // The skit playback data is filled from extras helpers and from openMode. The
                    // assignments pair each value with the field shown, so swapping one changes
                    // what the skit activity receives.
                    SkitPlaybackData skitPlaybackData = new SkitPlaybackData();
                    skitPlaybackData.videoId = NovelUtils.getSkitId(novelOpenParams.extras);
                    skitPlaybackData.chapterId = NovelUtils.getSkitSource(novelOpenParams.extras);
                    skitPlaybackData.sourceType = NovelUtils.getFromSource(novelOpenParams.extras);
                    // openMode doubles as lastPosition. Any value other than -1 also makes the
                    // activity finish after the skit starts.
                    int lastPosition = novelOpenParams.openMode;
                    skitPlaybackData.lastPosition = lastPosition;
                    skitPlaybackData.chapterIndex = NovelUtils.getSkitOrder(novelOpenParams.extras);
                    skitPlaybackData.playSource = NovelUtils.getSkitChapterId(novelOpenParams.extras);
                    skitPlaybackData.speedType = NovelUtils.getCategoryType(novelOpenParams.extras);
                    HuoshanSkitActivity.start(context, skitPlaybackData);
                    ((Activity) context).overridePendingTransition(0, 0);
                    if (isFinishActivity || lastPosition != -1) {
                        ((Activity) context).finish();
                        return;
                    }
                    return;
                // An unmatched code, including a hash collision that failed equals, opens nothing.
                default:
                    return;
            }
        }
    }

    /**
     * With z true, routing is posted to the main thread and runs later, and the context is checked
     * only when posting. The check inside openOtherPage runs again when the task executes, so a
     * context that died in the meantime opens nothing. With z false, routing runs on the current
     * thread at once.
     */
    public static void openOtherPageAsync(final NovelOpenParams novelOpenParams, final Context context, final View view, boolean z) {
        if (NovelUtils.isContextActive(context)) {
            if (z) {
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        JumpNovelFragmentHelper.openOtherPage(novelOpenParams, context, view);
                    }
                });
            } else {
                openOtherPage(novelOpenParams, context, view);
            }
        }
    }

    /**
     * Maps one category code set onto another through a fixed table. Any code not listed,
     * including null, maps to "11". For example, "17" gives "1", "4" gives "6", and "2" gives
     * "11".
     */
    public static String mapCategoryCode(String str) {
        if ("17".equals(str)) {
            return "1";
        }
        if ("1".equals(str)) {
            return "2";
        }
        if ("5".equals(str)) {
            return "3";
        }
        if ("6".equals(str)) {
            return "4";
        }
        if ("10".equals(str)) {
            return "5";
        }
        if ("4".equals(str)) {
            return "6";
        }
        if ("3".equals(str)) {
            return "7";
        }
        if ("12".equals(str)) {
            return "8";
        }
        if ("13".equals(str)) {
            return "9";
        }
        if ("18".equals(str)) {
            return "10";
        }
        // "23" is the last listed code and maps to "12"; every code not matched above gets the
        // fallback "11".
        return "23".equals(str) ? "12" : "11";
    }
}
