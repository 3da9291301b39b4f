/*
 * Hosts one of five personal comment pages, chosen by a flag from 1 to 5 given at construction,
 * and ties the page to the account logged in at that time. onCreateView inflates the layout,
 * builds the matching controller over the shared list, title and empty views, styles the title bar
 * and registers for skin changes, and onDestroyView undoes the controller and the skin
 * registration. onResume closes the page when the login has changed. A time recorder is started on
 * start or when the page becomes visible, stopped on stop or when the page is destroyed, and
 * reports how long the page was shown.
 */
package com.vivo.vreader.novel.comment.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.vivo.ad.adsdk.utils.TextStyleUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.TimeRecorder;
import com.vivo.vreader.novel.bookshelf.fragment.NovelBaseFragment;
import com.vivo.vreader.novel.comment.me.comment.MyCommentController;
import com.vivo.vreader.novel.comment.me.like.MyLikesController;
import com.vivo.vreader.novel.comment.me.message.ApprovalController;
import com.vivo.vreader.novel.comment.me.message.MessageController;
import com.vivo.vreader.novel.comment.me.message.MyReplyController;
import com.vivo.vreader.novel.comment.view.NoCommentView;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.novel.widget.LoadMoreRecyclerView;

import java.util.HashMap;

public class MyCommentFragment extends NovelBaseFragment {
    public static final int DEFAULT_TYPE = 0;
    /**
     * Set in onCreateView from type; it is null before that, so every use checks it for null.
     */
    public CommentController presenter;
    public TitleViewNew titleView;
    public LoadMoreRecyclerView contentList;
    /**
     * Validated to the range 1 to 5 in the constructor, and used to select the controller in
     * onCreateView.
     */
    public int type;
    /**
     * Open id of the account logged in at construction; onResume closes the page when the current
     * login no longer matches it.
     */
    public String accountId;
    public NoCommentView emptyView;
    public View.OnClickListener clickListener;
    /**
     * Each recorded interval is sent, as a string under the key duration, both to data reporting
     * and to the cash task.
     */
    public TimeRecorder exposureTracker = new TimeRecorder(new TimeRecorder.Listener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onRecorded(long time) {
            HashMap<String, String> params = new HashMap<>();
            params.put("duration", String.valueOf(time));
            DataReportUtil.reportSingleDefault("00463|216", params);
            NovelReaderUtils.reportToCashTask("00463|216", params);
        }
    });

    /**
     * Throws for flags outside 1 to 5, for example 0 or 6, and when no one is logged in, so any
     * fragment that gets constructed has a valid type and a login.
     */
    public MyCommentFragment(int flag) throws Exception {
        boolean isFlagValid = flag >= 1 && flag <= 5;
        if (!isFlagValid) {
            throw new Exception("flag  invalid");
        }
        type = flag;
        AccountToken account = AccountManager.getInstance().loginInfo;
        if (null == account) {
            throw new Exception("account is null");
        }
        accountId = account.openId;
    }

    @Override
    public void onDestroyPage() {
        super.onDestroyPage();
        // Timing stops here so the recorded duration ends when the page is destroyed.
        exposureTracker.stop();
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        // In night mode the colour comes through the skin helper; in day mode it comes straight
        // from resources.
        if (SkinState.isNightMode()) {
            backgroundView.setBackgroundColor(SkinHelper.getColor(R.color.novel_global_bg));
        } else {
            backgroundView.setBackgroundColor(getResources().getColor(R.color.novel_global_bg));
        }
        titleView.updateSkin();
        // The controller is refreshed on every skin change, including the call made at the end of
        // onCreateView.
        if (presenter != null) {
            presenter.refresh();
        }
        emptyView.onSkinChanged();
    }

    /**
     * Removes this fragment with slide animations. commitAllowingStateLoss does not throw if the
     * state has already been saved, so a close from onResume or a back click still goes through.
     * Always returns true.
     */
    public boolean closeFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.in_righttoleft, R.anim.out_lefttoright);
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
        return true;
    }

    @Override
    public boolean onBackPressed() {
        closeFragment();
        return true;
    }

    @Override
    public boolean shouldApplySkin() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        readArguments(getArguments());
        // Inflated without a parent; the result is kept in backgroundView and returned as the
        // fragment's view.
        backgroundView = (ViewGroup) inflater.inflate(R.layout.novel_my_home, null);
        titleView = backgroundView.findViewById(R.id.novel_my_home_title_view);
        contentList = backgroundView.findViewById(R.id.novel_my_home_content);
        emptyView = backgroundView.findViewById(R.id.no_comment_view);
        contentList.setFooterHintTextColor(R.color.standard_black_3);
        contentList.setFooterBackground(null);
        // Picks the controller by type: 1 MyCommentController, 2 MyLikesController, 3
        // MessageController, 4 ApprovalController, 5 MyReplyController. All share the same list,
        // title and empty views, and only MessageController also takes listenContainer.
        switch (type) {
            case 1:
                presenter = new MyCommentController(contentList, titleView, emptyView);
                break;
            case 2:
                presenter = new MyLikesController(contentList, titleView, emptyView);
                break;
            case 3:
                presenter = new MessageController(contentList, titleView, listenContainer, emptyView);
                break;
            case 4:
                presenter = new ApprovalController(contentList, titleView, emptyView);
                break;
            case 5:
                presenter = new MyReplyController(contentList, titleView, emptyView);
                break;
        }
        NetworkUtilities.isInMultiWindowMode(getActivity());
        titleView.refresh();
        titleView.showCenterTitle();
        titleView.setOnSkinChangeStyle(2);
        TextStyleUtils.applyButtonStyle(titleView.leftButton);
        TextStyleUtils.applyButtonStyle(titleView.rightButton);
        TextStyleUtils.applyTitleStyle(titleView.centerTitle);
        titleView.alignCenterViewVertically();
        titleView.setShowBottomDivider(true);
        titleView.setTitleHomeViewWeight(1.0F);
        // The left title button closes the page through BackClickListener.
        titleView.setLeftButtonClickListener(new BackClickListener(this));
        // The shared no-op listener is set on the title bar and on the root view, so taps on them
        // go no further.
        clickListener = EmptyClickListener.INSTANCE;
        titleView.setOnClickListener(clickListener);
        backgroundView.setOnClickListener(clickListener);
        // Applies colours now so the first frame matches the current skin; this also refreshes the
        // controller that was just created.
        onSkinChanged();
        // This registration is undone in onDestroyView.
        SkinManager.instance.addChangeListener(this);
        return backgroundView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clickListener = null;
        if (presenter != null) {
            // The controller is destroyed together with the views it was built on.
            presenter.onDestroy();
        }
        SkinManager.instance.removeChangeListener(this);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // titleView is null until onCreateView has run, and this callback can arrive before the
        // views exist.
        if (titleView != null) {
            titleView.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The login is re-read on each resume; a logout, an empty open id or a switch to another
        // account closes the page, because its content belongs to accountId.
        AccountManager.getInstance().refreshLoginInfo();
        AccountToken account = AccountManager.getInstance().loginInfo;
        if (null == account || TextUtils.isEmpty(account.openId)
                || !TextUtils.equals(account.openId, accountId)) {
            closeFragment();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Timing restarts here and in onPageVisible, and stops in onStop and onDestroyPage.
        exposureTracker.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        exposureTracker.stop();
    }

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        exposureTracker.start();
    }
}
