/*
 * Shows and pages the replies under one comment, in one of two modes set by the constructor: type
 * 1 for book-comment replies, built with a header view and refMode on, and type 2 for
 * chapter-comment replies. initViews must run first, since it creates the adapter and wires the
 * list, the fold view and the retry view. refresh then either sends a locate query that centres
 * the list on one reply (folded mode) or clears the list and calls loadComments. loadComments
 * sends a cursor-paged request on a worker thread, and the result is posted back to the main
 * thread through task objects. The handlers use the shared loaded, pageNumber, hasMore and
 * commentCount fields to choose between first-load and append behaviour, while EventBus events
 * patch rows in place until onDestroy unregisters.
 */
package com.vivo.vreader.novel.comment.presenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.account.model.UserProfile;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.event.CommentDeletedEvent;
import com.vivo.vreader.novel.comment.event.CommentStatusEvent;
import com.vivo.vreader.novel.comment.event.ReplyListEvent;
import com.vivo.vreader.novel.comment.model.BaseCommentModel;
import com.vivo.vreader.novel.comment.model.BookCommentDetailListener;
import com.vivo.vreader.novel.comment.model.ChapterCommentListener;
import com.vivo.vreader.novel.comment.model.ChapterCommentModel;
import com.vivo.vreader.novel.comment.model.MyCommentAndLikeModel;
import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.model.bean.CommentSummaryVO;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.model.bean.SecondReply;
import com.vivo.vreader.novel.comment.model.bean.response.QueryBookCommentDetailBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyCommentAndLikeLocateBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.comment.util.QueryBookCommentDetailTask;
import com.vivo.vreader.novel.comment.util.QueryChapterCommentTask;
import com.vivo.vreader.novel.comment.util.TouchCancelScrollListener;
import com.vivo.vreader.novel.comment.view.NoCommentView;
import com.vivo.vreader.novel.comment.view.adapter.FirstReplyAdapter;
import com.vivo.vreader.novel.comment.view.dialog.CommentDialog;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the reply list. Most fields are public and are read by the helper task and
 * callback classes, which reach this instance through the outer and owner fields declared below.
 */
public class ReplyListPresenter extends PrimaryPresenter {

    /**
     * Id of the comment whose replies are listed. It is sent as commentId in type 1 queries and
     * copied into the adapter's row presenter.
     */
    public long commentId;
    /**
     * Used only by the folded locate query, together with replyId, to pick which reply the list is
     * centred on.
     */
    public long refId;
    public long replyId;
    public String chapterId;
    public String chapterRef;
    public String bookId;
    public String sourceName;
    public String refContent;
    public String refName;
    /**
     * Set in initViews; every later method dereferences it, so none of them may run before
     * initViews.
     */
    public LoadMoreRecyclerView recyclerView;
    public FirstReplyAdapter adapter;
    public NoCommentView noCommentView;
    /** 折叠 UI */
    public TextView foldView;
    public View headerView;
    public MyCommentAndLikeModel replyModel;
    public ChapterCommentModel commentModel;
    /**
     * Page index sent only when the adapter has no edge reply id to page from. The load-more
     * callback raises it, and reloads, refresh, emptying the list by deletes, and onDestroy reset
     * it to 1.
     */
    public int pageNumber = 1;
    public ReplyListCallback listener;
    public LinearLayoutManager layoutManager;
    /** 回复详情模式：状态显示在列表底部，而不是空视图 */
    public boolean refMode;

    /**
     * Running total shown by the listener. A first load overwrites it with the server number,
     * onReplyDeleted lowers it by one and insertReply raises it by one.
     */
    public long commentCount = 0L;
    public boolean loading;
    /**
     * Last hasNext from a book detail page or locate result. onReplyDeleted reads it to decide
     * whether to fetch more rows after a delete.
     */
    public boolean hasMore;
    public CommentDialog dialog;
    /** 是否加载过数据，区分首次加载和刷新 */
    public boolean loaded;
    /**
     * When true, refresh runs the locate query instead of a plain reload, and initViews prepares
     * the fold view in the header.
     */
    public boolean folded;

    /** 排序类型 */
    public int sortType = 2;
    /** 来源：1 书评回复详情，2 章节评论回复 */
    public int type;

    /**
     * When set, type 1 queries add needRefComment so the response may carry refComment, which is
     * passed to onLikeChanged on a first load.
     */
    public boolean needRefComment;

    /**
     * Book-comment mode: type 1, refMode on and a header view. The EventBus registration here must
     * be matched by the unregister in onDestroy, or the bus keeps a reference to this presenter.
     */
    public ReplyListPresenter(View view, View headerView, String bookId, String sourceName, String refContent,
                              String refName, long commentId, boolean folded, long replyId, long refId) {
        super(view);
        this.type = 1;
        this.refMode = true;
        this.headerView = headerView;
        this.bookId = bookId;
        this.sourceName = sourceName;
        this.refContent = refContent;
        this.refName = refName;
        this.folded = folded;
        this.replyId = replyId;
        this.refId = refId;
        this.replyModel = new MyCommentAndLikeModel();
        this.commentId = commentId;
        EventBus.getDefault().register(this);
    }

    /**
     * Chapter-comment mode: type 2. refMode, folded and headerView keep their defaults, so refresh
     * goes through reloadWithSort and empty results use the empty view rather than the list
     * footer.
     */
    public ReplyListPresenter(Context context, View view, String bookId, String sourceName, String chapterId, String chapterRef) {
        super(view);
        this.type = 2;
        this.bookId = bookId;
        this.commentModel = new ChapterCommentModel();
        this.chapterId = sourceName;
        this.chapterRef = chapterId;
        this.sourceName = chapterRef;
        this.context = context;
        EventBus.getDefault().register(this);
    }

    /**
     * 用当前账号信息构造一条本地回复
     */
    public static FirstReply createReply(String content, long id) {
        UserProfile info = AccountManager.getInstance().getUserProfile();
        String userId = AccountManager.getInstance().loginInfo.openId;
        String avatar = info.smallAvatar;
        String nickName = info.nickname;
        FirstReply reply = new FirstReply();
        reply.avatar = avatar;
        reply.userId = userId;
        reply.nickName = nickName;
        reply.content = content;
        reply.publishTime = TimeSource.INSTANCE.now();
        reply.id = id;
        return reply;
    }

    @Override
    public void bindData(Object data) {
        refresh();
    }

    @Override
    public void initViews(View v) {
        recyclerView = v.findViewById(R.id.reply_list);
        if (folded) {
            foldView = headerView.findViewById(R.id.fold_and_click_to_unfold);
            foldView.setText(R.string.novel_comment_click_to_unfold);
            // Starts hidden; handleLocateResult shows it when the server reports earlier replies,
            // and a backward load hides it again once hasBefore is false.
            foldView.setVisibility(View.GONE);
            foldView.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
            Drawable drawable = SkinHelper.getDrawable(R.drawable.novel_comment_locate_more);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            foldView.setCompoundDrawables(null, null, drawable, null);
            foldView.setCompoundDrawablePadding(GeneralUtils.dpToPx(AdSdkUtils.getCoreContext(), 3.0F));
            foldView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passing false makes loadComments page backwards (direction 2) from the first
                    // reply id, and the results are prepended to the list.
                    loadComments(false);
                }
            });
        }

        noCommentView = v.findViewById(R.id.no_reply_view);
        // Retry from the network-error view restarts the whole load through refresh.
        noCommentView.setNetworkErrorListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The adapter's row presenter gets the same book, chapter and comment ids, so actions
        // taken on a row refer to this list's source.
        adapter = new FirstReplyAdapter(context, type);
        CommentPresenter presenter = adapter.presenter;
        presenter.bookId = bookId;
        presenter.sourceName = sourceName;
        presenter.chapterId = chapterId;
        presenter.chapterRef = chapterRef;
        presenter.commentId = commentId;
        presenter.refContent = refContent;
        presenter.refName = refName;
        // In folded mode the adapter is told to locate, matching the centred layout that
        // handleLocateResult builds.
        adapter.shouldLocate = folded;
        adapter.listener = new ReplyActionHandler() {
            @Override
            public void onReplyClicked(FirstReply reply, int position) {
                if (listener != null) {
                    listener.onReplyClicked(reply, position);
                }
            }

            @Override
            public void onReplyClick(FirstReply reply, int position) {
                // Opens the reply flow through an account check, then reports a click event. The
                // event parameters differ by type: chapter mode also sends chapter_id.
                CashTaskUtils.checkAccountInfo(context, new ReplyDialogCallback(this, position, reply));

                if (type == 1) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("novel_id", bookId);
                    params.put("comment_id", String.valueOf(reply.id));
                    NovelReaderUtils.reportEvent("325|003|01|216", params);
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("novel_id", bookId);
                    params.put("chapter_id", chapterId);
                    params.put("comment_id", String.valueOf(reply.id));
                    NovelReaderUtils.reportEvent("327|002|01|216", params);
                }
            }

            @Override
            public void onReplyDeleted() {
                // The count is lowered by one before the listener hears about it, so the listener
                // sees the new total.
                commentCount--;
                if (listener != null) {
                    listener.onCommentCountChanged(commentCount);
                }
                // 刷新评论数以及评论列表
                if (adapter.getItemCount() < 10 && hasMore) {
                    ThreadManager.getInstance().postDelayed(new CommentCountRefresher(this), 1000L);
                } else if (adapter.getItemCount() == 0) {
                    // In refMode the empty state is a footer status inside the visible list, so
                    // the header stays on screen; otherwise the list is hidden behind the empty
                    // view.
                    if (refMode) {
                        recyclerView.setLoadMoreEnabled(false);
                        recyclerView.setHasMoreData(false);
                        adapter.setFooterStatus(2);
                        adapter.notifyDataSetChanged();
                    } else {
                        noCommentView.setState(2);
                        noCommentView.setNoDataHint(SkinHelper.getString(R.string.comment_no_data_hint));
                        recyclerView.setVisibility(View.GONE);
                    }
                    loaded = false;
                    pageNumber = 1;
                }
            }
        };
        // Kept in a field because handleLocateResult needs scrollToPositionWithOffset, which the
        // recycler view itself does not offer.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFooterHintTextColor(R.color.standard_black_3);
        recyclerView.setFooterBackground(null);
        // Load-more stays off until a first response enables it with the real hasNext.
        recyclerView.setHasMoreData(false);
        recyclerView.setNoMoreDataMsg(SkinHelper.getString(R.string.novel_hint_no_more));
        recyclerView.setOnLoadListener(new LoadMoreRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                // pageNumber is raised before loading, but it is sent only when the adapter has no
                // last reply id.
                pageNumber++;
                loadComments(true);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new TouchCancelScrollListener(recyclerView));
        // The header is added after the adapter is set, so it becomes part of the same scrolling
        // list.
        if (headerView != null) {
            recyclerView.addHeaderView(headerView);
        }
    }

    /**
     * 重新加载列表
     *
     * @param sortType 排序类型
     */
    public void reloadWithSort(int sortType) {
        adapter.setReplies(null);
        noCommentView.setState(1);
        recyclerView.setVisibility(View.GONE);
        loaded = false;
        pageNumber = 1;
        this.sortType = sortType;
        loadComments(true);
    }

    /**
     * 加载并更新评论列表，不滚动
     *
     * @param refresh true 加载更多，从列表最后一条往后加载；false 展开折叠，从列表第一条往前加载
     */
    public void loadComments(boolean refresh) {
        if (type == 2) {
            JSONObject params = NovelUtils.buildUserJson();
            try {
                params.put("bookId", bookId);
                params.put("chapterId", chapterId);
                params.put("queryType", 4);
                params.put("size", 10);
                params.put("sortType", this.sortType);
                params.put("direction", refresh ? 1 : 2);
                // Cursor choice: with refresh true and a last reply id of 500, the query sends
                // direction 1 and lastId 500. With an empty adapter both ids are 0, so page is
                // sent instead.
                long lastId = refresh ? adapter.getLastReplyId() : adapter.getFirstReplyId();
                if (lastId != 0L) {
                    params.put("lastId", lastId);
                } else {
                    params.put("page", pageNumber);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loading = true;
            ChapterCommentModel model = commentModel;
            // The callback runs off the main thread, so it does no UI work itself. It posts a task
            // carrying the refresh flag to the main thread, then clears loading.
            BaseCommentModel.ResultCallback callback = new ChapterCallback() {
                @Override
                public void onFailure(JSONObject result) {
                    VivoLog.info("NOVEL_FirstReplyPresenter", "requestChapterDetail onFail()");
                    ThreadManager.getInstance().postToMainThread(new ChapterCommentFailTask(this, result, refresh));
                    loading = false;
                }

                @Override
                public void onSuccess(Object object, JSONObject result) {
                    QueryChapterCommentBean data = (QueryChapterCommentBean) object;
                    VivoLog.info("NOVEL_FirstReplyPresenter", "requestChapterDetail onSuccess()");
                    ThreadManager.getInstance().postToMainThread(new ChapterCommentQueryTask(this, data, result, refresh));
                    loading = false;
                }
            };
            VivoLog.info("NOVEL_ChapterCommentModel", "loadChapterComment");
            CommentRequestUtil requestUtil = model.requestUtil;
            ChapterCommentListener requestListener = new ChapterCommentListener(model, callback, params);
            VivoLog.info("NOVEL_CommentRequestUtil", "requestQueryChapterComment()");
            requestUtil.runOnWorkerThread(new QueryChapterCommentTask(requestUtil, params, requestListener));
        } else if (type == 1) {
            JSONObject params = NovelUtils.buildBaseJson();
            try {
                params.put("bookId", bookId);
                params.put("commentId", commentId);
                params.put("size", 10);
                params.put("sortType", 4);
                params.put("direction", refresh ? 1 : 2);
                long lastId = refresh ? adapter.getLastReplyId() : adapter.getFirstReplyId();
                if (lastId != 0L) {
                    params.put("lastId", lastId);
                } else {
                    params.put("page", pageNumber);
                }
                if (needRefComment) {
                    params.put("needRefComment", true);
                }
                // Signed-in users also send openId and token. Without a login token these keys are
                // left out and the request goes out anyway.
                AccountToken token = AccountManager.getInstance().loginInfo;
                if (token != null) {
                    params.put("openId", token.openId);
                    params.put("token", token.vivoToken);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MyCommentAndLikeModel model = replyModel;
            BaseCommentModel.ResultCallback callback = new BookCallback() {
                @Override
                public void onFailure(JSONObject result) {
                    VivoLog.info("NOVEL_FirstReplyPresenter", "requestChapterDetail onFail()");
                    // Unlike the chapter path, the book failure task gets the request params
                    // rather than the result JSON.
                    ThreadManager.getInstance().postToMainThread(new BookCommentFailTask(this, params, refresh));
                    loading = false;
                }

                @Override
                public void onSuccess(Object object, JSONObject result) {
                    QueryBookCommentDetailBean data = (QueryBookCommentDetailBean) object;
                    VivoLog.info("NOVEL_FirstReplyPresenter", "requestChapterDetail onSuccess()");
                    ThreadManager.getInstance().postToMainThread(new BookCommentDetailTask(this, data, params, refresh));
                    loading = false;
                }
            };
            VivoLog.info("NOVEL_BookCommentDetailModel", "loadBookCommentDetail");
            CommentRequestUtil requestUtil = model.requestUtil;
            BookCommentDetailListener requestListener = new BookCommentDetailListener(model, callback, params);
            VivoLog.info("NOVEL_CommentRequestUtil", "requestQueryBookCommentDetail()");
            requestUtil.runOnWorkerThread(new QueryBookCommentDetailTask(requestUtil, params, requestListener));
        }
    }

    /**
     * Applies one page of a book comment's replies. Each branch differs by page content, by
     * whether this is the first load, and by direction. Forward pages append and backward pages
     * prepend. First loads replace the list and publish count and like state, and later failures
     * end in a toast.
     */
    public void handleBookCommentDetail(QueryBookCommentDetailBean data, boolean refresh) {
        if (refresh) {
            // Only forward loads reset the load-more footer; backward loads come from the fold
            // view, not the footer.
            recyclerView.resetLoadMoreState();
        }
        if (data != null && data.code == 0) {
            if (data.data != null && !CommonUtils.isListEmpty(data.data.commentList)) {
                hasMore = data.data.hasNext;
                if (refresh) {
                    recyclerView.setLoadMoreEnabled(true);
                    recyclerView.setHasMoreData(hasMore);
                }
                // A backward page that reports nothing earlier hides the fold view, since there is
                // nothing left to unfold.
                if (!data.data.hasBefore && !refresh && foldView != null) {
                    foldView.setVisibility(View.GONE);
                }
                // First load: the server's commentNumber replaces commentCount and the listener
                // hears the count, the data update and any refComment like state. The rows then
                // replace the list and it scrolls to the top.
                if (!loaded) {
                    if (listener != null) {
                        commentCount = data.data.commentNumber;
                        listener.onCommentCountChanged(commentCount);
                        listener.onDataUpdated();
                        if (data.data.refComment != null) {
                            listener.onLikeChanged(data.data.refComment.selfLike, data.data.refComment.likeNumber);
                        }
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    noCommentView.setState(0);
                    adapter.setFooterStatus(0);
                    adapter.setReplies(data.data.commentList);
                    recyclerView.scrollToPosition(0);
                    loaded = true;
                } else {
                    List<FirstReply> commentList = data.data.commentList;
                    // Later loads keep the current rows. Forward pages go to the end and backward
                    // pages to the front, each followed by a full redraw.
                    if (refresh) {
                        if (commentList != null) {
                            adapter.replies.addAll(commentList);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (commentList != null) {
                            adapter.replies.addAll(0, commentList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // An empty page turns off more data, and on a backward load the fold view follows
                // hasBefore.
                if (refresh) {
                    recyclerView.setHasMoreData(false);
                    recyclerView.setLoadMoreEnabled(true);
                }
                if (!refresh && foldView != null) {
                    if (data.data != null && data.data.hasBefore) {
                        foldView.setVisibility(View.VISIBLE);
                    } else {
                        foldView.setVisibility(View.GONE);
                    }
                }
                if (!loaded) {
                    if (listener != null) {
                        commentCount = 0L;
                        listener.onCommentCountChanged(0L);
                        listener.onDataUpdated();
                        if (data.data != null && data.data.refComment != null) {
                            listener.onLikeChanged(data.data.refComment.selfLike, data.data.refComment.likeNumber);
                        }
                    }
                    // An empty first load in refMode shows footer status 2 inside the visible
                    // list. Otherwise the empty view shows the no-data hint and the list is
                    // hidden.
                    if (refMode) {
                        adapter.setFooterStatus(2);
                        adapter.setReplies(null);
                        noCommentView.setState(0);
                        recyclerView.setVisibility(View.VISIBLE);
                        if (refresh) {
                            recyclerView.setHasMoreData(false);
                            recyclerView.setLoadMoreEnabled(false);
                        }
                    } else {
                        adapter.setReplies(null);
                        noCommentView.setState(2);
                        noCommentView.setNoDataHint(SkinHelper.getString(R.string.comment_no_data_hint));
                        recyclerView.setVisibility(View.GONE);
                    }
                } else if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext()) || !refresh) {
                    ToastUtils.showToastResId(R.string.reader_content_load_error_please_retry);
                }
            }
        } else if (!loaded) {
            // Code 20005 gets its own branch: the listener gets status 2, and the
            // msg_comment_not_exist hint replaces the list.
            if (data != null && data.code == 20005) {
                if (listener != null) {
                    listener.onStatusChanged(2);
                }
                recyclerView.setVisibility(View.GONE);
                noCommentView.setState(2);
                noCommentView.setNoDataHint(SkinHelper.getString(R.string.msg_comment_not_exist));
            } else {
                if (listener != null) {
                    listener.onDataUpdated();
                }
                if (!refMode) {
                    recyclerView.setVisibility(View.GONE);
                    noCommentView.setState(4);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    if (refresh) {
                        recyclerView.setHasMoreData(false);
                        recyclerView.setLoadMoreEnabled(false);
                    }
                    // Other failures on a first load show footer status 4 in refMode, or empty
                    // view state 4 otherwise.
                    adapter.setFooterStatus(4);
                    noCommentView.setState(0);
                }
            }
        } else if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext()) || !refresh) {
            ToastUtils.showToastResId(R.string.reader_content_load_error_please_retry);
        }
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        if (foldView != null) {
            foldView.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
        }
        adapter.notifyDataSetChanged();
        noCommentView.onSkinChanged();
        recyclerView.finishLoading();
        recyclerView.setFooterBackground(null);
        if (dialog != null) {
            dialog.applySkin();
        }
    }

    /**
     * Builds a centred list from a locate response: earlier replies, then the located reply, then
     * later ones. It sets load-more and the fold view from hasNext and hasBefore and marks the
     * list as loaded. It has no direction: it always resets the load-more state and replaces every
     * row.
     */
    public void handleLocateResult(QueryMyCommentAndLikeLocateBean data) {
        recyclerView.resetLoadMoreState();
        if (data != null && data.code == 0) {
            if (data.data != null && data.data.current != null) {
                recyclerView.setLoadMoreEnabled(true);
                hasMore = data.data.hasNext;
                recyclerView.setHasMoreData(data.data.hasNext);
                // The fold view is only ever shown here; the other branches leave it as it was.
                if (data.data.hasBefore && foldView != null) {
                    foldView.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onCommentCountChanged((commentCount = data.data.commentNumber));
                    if (data.data.refComment != null) {
                        listener.onRefComment(data.data.refComment);
                    }
                    listener.onDataUpdated();
                }
                recyclerView.setVisibility(View.VISIBLE);
                noCommentView.setState(0);

                List<FirstReply> replies = new ArrayList<>();
                if (!CommonUtils.isListEmpty(data.data.preList)) {
                    replies.addAll(convertSummaries(data.data.preList));
                }
                replies.add(convertSummary(data.data.current));
                // The value is the located reply's index plus one. With three earlier replies, the
                // located reply sits at index 3 and adapterPosition is 4. That value becomes
                // adapter.replyCount and the scroll target.
                int adapterPosition = replies.size();

                if (!CommonUtils.isListEmpty(data.data.nextList)) {
                    replies.addAll(convertSummaries(data.data.nextList));
                }

                adapter.setFooterStatus(0);
                // The adapter's list is cleared and refilled in place, not replaced, so the
                // adapter keeps the same list object.
                adapter.replies.clear();
                adapter.replies.addAll(replies);
                adapter.replyCount = adapterPosition;
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(adapterPosition);
                // The located row is placed half a screen below the top; on a 2400-pixel screen
                // the offset is 1200.
                int scrollPadding = NetworkUtilities.getScreenHeight(context) / 2;
                layoutManager.scrollToPositionWithOffset(adapterPosition, scrollPadding);
                loaded = true;
            } else {
                // A successful response with no located reply is handled like an empty first load:
                // the listener gets status 2, plus the footer or empty view. If rows are already
                // loaded, only a toast is shown.
                recyclerView.setHasMoreData(false);
                if (!loaded) {
                    if (listener != null) {
                        listener.onStatusChanged(2);
                    }
                    if (refMode) {
                        noCommentView.setState(0);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.setFooterStatus(2);
                        adapter.setReplies(null);
                    } else {
                        noCommentView.setState(2);
                        noCommentView.setNoDataHint(SkinHelper.getString(R.string.comment_no_data_hint));
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
                        ToastUtils.showToastResId(R.string.reader_content_load_error_please_retry);
                    }
                }
            }
        } else if (!loaded) {
            if (data != null && data.code == 20005) {
                if (listener != null) {
                    listener.onStatusChanged(2);
                }
                noCommentView.setState(2);
                noCommentView.setNoDataHint(SkinHelper.getString(R.string.msg_comment_not_exist));
                recyclerView.setVisibility(View.GONE);
            } else {
                // Unlike handleBookCommentDetail, other locate failures tell the listener status 4
                // rather than onDataUpdated.
                if (listener != null) {
                    listener.onStatusChanged(4);
                }
                if (refMode) {
                    noCommentView.setState(0);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.setFooterStatus(4);
                    adapter.setReplies(null);
                } else {
                    noCommentView.setState(4);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        } else if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
            ToastUtils.showToastResId(R.string.reader_content_load_error_please_retry);
        }
    }

    /**
     * Tells the listener a reload has started. In folded mode it resets loaded, pageNumber and
     * sortType and, for type 1 only, sends the locate query whose result ends in
     * handleLocateResult. Otherwise it reloads with sort type 2.
     */
    public final void refresh() {
        if (listener != null) {
            listener.onReloadStart();
        }
        if (folded) {
            noCommentView.setState(1);
            recyclerView.setVisibility(View.GONE);
            loaded = false;
            pageNumber = 1;
            sortType = 2;
            if (type == 1) {
                JSONObject params = NovelUtils.buildUserJson();
                try {
                    // Locate query: type 6, first page of 10, with commentId, refId and replyId
                    // choosing which reply to centre on.
                    params.put("type", 6);
                    params.put("bookId", bookId);
                    params.put("page", 1);
                    params.put("size", 10);
                    params.put("commentId", commentId);
                    params.put("refId", refId);
                    params.put("replyId", replyId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loading = true;
                // The callback is given the params, so its handling can refer to the request that
                // was sent.
                replyModel.queryMyCommentAndLikeNumber(params, new MyCommentLocateCallback(this, params));
            }
        } else {
            reloadWithSort(2);
        }
    }


    /**
     * 删除评论或者回复，只处理与当前来源相同的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommentDelete(CommentDeletedEvent event) {
        if (type != event.position) { // 不同来源的各自处理
            return;
        }
        int position = event.childPosition;
        if (event.position == 1) {
            if (position == 1) {
                // 删除评论
                adapter.removeReply(event.commentId, -1L, false);
            } else if (position == 2) {
                // 删除回复
                adapter.removeReply(event.commentId, event.replyId, true);
            } else if (position == 3) {
                // 删除刷新所有数据
                adapter.removeReply(event.commentId, event.replyId, true);
            }
        } else if (event.position == 2) {
            if (position == 1) { // 删除评论
                adapter.removeReply(event.commentId, -1L, false);
            } else if (position == 2) { // 删除回复
                adapter.removeReply(event.commentId, event.replyId, true);
            } else if (position == 3) { // 删除刷新所有数据
                adapter.removeReply(event.commentId, event.replyId, true);
            }
        }
    }

    /**
     * position 点赞的评论类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommentLike(CommentStatusEvent event) {
        if (type != event.type) {
            return;
        }
        int position = event.position;
        if (event.type == 1) {
            if (position == 1) {
                // 点赞评论
                adapter.updateLikeState(event.commentId, event.count);
            }
        } else if (event.type == 2) {
            if (position == 1) {
                // 更新点赞数
                adapter.updateLikeState(event.commentId, event.count);
            }
        }
    }

    /**
     * 回复变化后，更新对应的一级回复及其回复列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCommentRefresh(ReplyListEvent event) {
        if (type != event.position) { // 不同来源的各自处理
            return;
        }
        FirstReply firstReply = event.firstReply;
        List<SecondReply> secondReplies = event.secondReplies;
        VivoLog.info("NOVEL_FirstReplyListAdapter", "updateItem()");
        if (!CommonUtils.isListEmpty(adapter.replies)) {
            VivoLog.info("NOVEL_FirstReplyListAdapter", "updateItem replyNumber = " + firstReply.replyNumber);
            for (int i = 0; i < adapter.replies.size(); i++) {
                FirstReply reply = adapter.replies.get(i);
                if (firstReply.id == reply.id) {
                    reply.updateFirst(firstReply, secondReplies);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        loaded = false;
        pageNumber = 1;
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            ValueAnimator animator = adapter.locateAnimator;
            if (animator != null) {
                animator.end();
            }
        }
    }

    /**
     * Callbacks to the host screen. onStatusChanged receives the same values the handlers pass, 2
     * and 4.
     */
    public interface ReplyListCallback {
        void onCommentCountChanged(long count);

        void onStatusChanged(int status);

        void onReloadStart();

        void onDataUpdated();

        void onRefComment(CommentSummaryVO refComment);

        void onLikeChanged(boolean like, int likeCount);

        void onReplyClicked(FirstReply reply, int position);
    }

    /**
     * Converts summaries in order, one reply each. The list must not be null; handleLocateResult
     * checks it before calling.
     */
    public final List<FirstReply> convertSummaries(List<CommentSummaryVO> summaryList) {
        List<FirstReply> replies = new ArrayList<>();
        for (CommentSummaryVO summary : summaryList) {
            replies.add(convertSummary(summary));
        }
        return replies;
    }

    /**
     * Copies a summary into a first-level reply. Each nested reply becomes a SecondReply whose ref
     * fields point to this summary's id, user and nickname. A null or empty replyList yields an
     * empty list, never null.
     */
    public final FirstReply convertSummary(CommentSummaryVO summary) {
        FirstReply reply = new FirstReply();
        reply.id = summary.id;
        reply.content = summary.content;
        reply.userId = summary.userId;
        reply.nickName = summary.nickName;
        reply.avatar = summary.avatar;
        reply.selfLike = summary.selfLike;
        reply.replyNumber = summary.replyNumber;
        reply.likeNumber = summary.likeNumber;
        reply.publishTime = summary.publishTime;

        // 二级回复
        List<CommentSummaryVO> replyList = summary.replyList;
        long firstId = summary.id;
        String firstUserId = summary.userId;
        String firstNickName = summary.nickName;
        List<SecondReply> list = new ArrayList<>();
        if (!CommonUtils.isListEmpty(replyList)) {
            for (Comment second : replyList) {
                SecondReply r = new SecondReply();
                r.refId = firstId;
                r.refUserId = firstUserId;
                r.refNickName = firstNickName;
                r.id = second.id;
                r.content = second.content;
                r.userId = second.userId;
                r.nickName = second.nickName;
                r.avatar = second.avatar;
                r.selfLike = second.selfLike;
                r.replyNumber = second.replyNumber;
                r.likeNumber = second.likeNumber;
                r.publishTime = second.publishTime;
                list.add(r);
            }
        }
        reply.replyList = list;
        return reply;
    }

    /**
     * Inserts a reply at the given index and scrolls to it. If nothing was loaded yet it first
     * leaves the empty state and sets loaded, so later loads append rather than replace. In
     * refMode, the mode built with a header view, the scroll target is one row further down, past
     * the header.
     */
    public void insertReply(int position, FirstReply first) {
        if (!loaded) {
            loaded = true;
            if (refMode) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLoadMoreEnabled(true);
                recyclerView.setHasMoreData(false);
                adapter.setFooterStatus(0);
            } else {
                noCommentView.setState(0);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
        adapter.replies.add(position, first);
        adapter.notifyDataSetChanged();
        if (refMode) {
            recyclerView.scrollToPosition(position + 1);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (listener != null) {
            // The count is raised before it is passed, so a first reply on an empty list reports
            // 1.
            listener.onCommentCountChanged(++commentCount);
        }
    }
    /** Result callback of a request made by this presenter; tasks reach the presenter as outer. */
    public abstract class BookCallback implements BaseCommentModel.ResultCallback {
        public final ReplyListPresenter outer = ReplyListPresenter.this;
    }

    /** Result callback of a request made by this presenter; tasks reach the presenter as outer. */
    public abstract class ChapterCallback implements BaseCommentModel.ResultCallback {
        public final ReplyListPresenter outer = ReplyListPresenter.this;
    }
    /** Actions on the rows of the reply list, handled by this presenter. */
    public abstract class ReplyActionHandler implements FirstReplyAdapter.OnReplyActionListener {
        public final ReplyListPresenter presenter = ReplyListPresenter.this;
        public final ReplyListPresenter owner = ReplyListPresenter.this;

        public abstract void onReplyClicked(FirstReply reply, int position);

        public abstract void onReplyClick(FirstReply reply, int position);

        public abstract void onReplyDeleted();
    }
}
