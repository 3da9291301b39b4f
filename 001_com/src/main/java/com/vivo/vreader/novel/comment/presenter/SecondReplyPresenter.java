/*
 * Drives a reply list for one top-level item. bindData with a FirstReply resets the adapter and
 * starts one of two queries, chosen by fromBookComment: a paged reply query (loadComments) or a
 * locate query that centres one reply (loadMyCommentLocate). Each query builds a JSON request,
 * runs it on the request util's worker thread and posts success or failure to the main thread as
 * task objects. onReplyLoaded and onLocateLoaded take the reply and locate response beans, fill
 * replyAdapter.replies, switch the list, bottom bar and empty view, and set replyLoaded.
 * commentMode is fixed by the constructor used: 2 for the one taking chapterId, 1 for the one
 * taking a BookComment. It picks request fields and models throughout.
 */
package com.vivo.vreader.novel.comment.presenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.event.ReplyListEvent;
import com.vivo.vreader.novel.comment.model.BaseCommentModel;
import com.vivo.vreader.novel.comment.model.ChapterCommentDetailListener;
import com.vivo.vreader.novel.comment.model.ChapterCommentModel;
import com.vivo.vreader.novel.comment.model.CommentReplyListener;
import com.vivo.vreader.novel.comment.model.MyCommentAndLikeLocateListener;
import com.vivo.vreader.novel.comment.model.MyCommentAndLikeModel;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.CommentReplyParams;
import com.vivo.vreader.novel.comment.model.bean.CommentSummaryVO;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.model.bean.SecondReply;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentDetailBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryCommentReplyBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryMyCommentAndLikeLocateBean;
import com.vivo.vreader.novel.comment.util.CommentRequestUtil;
import com.vivo.vreader.novel.comment.util.QueryChapterCommentDetailTask;
import com.vivo.vreader.novel.comment.util.QueryCommentReplyTask;
import com.vivo.vreader.novel.comment.util.QueryMyCommentAndLikeLocateTask;
import com.vivo.vreader.novel.comment.util.TouchCancelScrollListener;
import com.vivo.vreader.novel.comment.view.NoCommentView;
import com.vivo.vreader.novel.comment.view.adapter.ReplyAdapter;
import com.vivo.vreader.novel.comment.view.dialog.CommentDialog;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in public fields that other classes read directly, for example ReplyClickListener
 * reads bookId, commentId, chapterId and commentMode, so renaming or retyping a field reaches
 * beyond this class.
 */
public class SecondReplyPresenter extends PrimaryPresenter {
    public Activity activity;
    public String bookId;
    public String bookName;
    public String chapterTitle;
    public String chapterId;
    public String bookCover;
    public String bookAuthor;
    public ChapterCommentModel chapterCommentModel;
    public MyCommentAndLikeModel bookCommentDetailModel;
    public ReplyAdapter replyAdapter;
    public LoadMoreRecyclerView replyList;
    public LinearLayoutManager replyLayoutManager;

    /**
     * Becomes true once a response has filled the list; it switches later reply responses from
     * replace to merge and gates the ReplyListEvent posted on unbind.
     */
    public boolean replyLoaded;
    /**
     * Sent as page only when the adapter offers no boundary reply id; reset to 1 on unbind.
     */
    public int pageIndex = 1;
    /**
     * Taken from the latest successful response; the list's own more-data flag is set separately.
     */
    public boolean hasNext;

    public NoCommentView noCommentView;
    public TextView inputTextView;
    public View bottomBar;

    public CommentDialog replyInputDialog;
    /**
     * The top item whose replies are shown; it is null between an unbind and the next bind, and
     * both response handlers return early while it is null.
     */
    public FirstReply replyTarget;

    public long commentId;
    public boolean fromBookComment;
    /**
     * Set to 2 by the constructor taking chapterId and to 1 by the one taking a BookComment;
     * selects request fields, model and report event in every request path.
     */
    public int commentMode;
    /**
     * refId and replyId are sent only in the locate request built by loadMyCommentLocate.
     */
    public long refId;
    public long replyId;
    /**
     * Combined with commentMode into the locate request type by getReplyType.
     */
    public int commentSource;
    /**
     * Adds needRefComment to every request, plus needChapterDetail in mode 2; it also becomes
     * replyAdapter.showBookInfo.
     */
    public boolean needRefComment;
    /**
     * Set only by the BookComment constructor; the handlers overwrite its fields in place from
     * response data and skip that step while it is null.
     */
    public BookComment bookComment;

    public OnReplyUpdateListener replyUpdateListener;

    public interface OnReplyUpdateListener {
        void onUpdate();
    }

    /**
     * Variant taking a chapter id: calls initParams, then sets mode 2 and creates the
     * ChapterCommentModel used by both request methods; bookCommentDetailModel stays null.
     */
    public SecondReplyPresenter(Activity activity, View itemView, String bookId, String bookName,
                                String chapterId, long commentId, String chapterTitle, boolean fromComment,
                                int commentSource, long replyId, long refId, String bookCover,
                                String bookAuthor, boolean needRefComment) {
        super(itemView);
        initParams(activity, bookId, bookName, commentId, fromComment, commentSource, replyId, refId,
                bookCover, bookAuthor, needRefComment);
        commentMode = 2;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.chapterCommentModel = new ChapterCommentModel();
    }

    /**
     * Variant taking a BookComment: sets mode 1 and creates the MyCommentAndLikeModel; chapterId,
     * chapterTitle and chapterCommentModel stay null.
     */
    public SecondReplyPresenter(Activity activity, View itemView, String bookId, String bookName,
                                String bookCover, String bookAuthor, long commentId, boolean fromComment,
                                boolean needRefComment, int commentSource, long replyId, long refId,
                                BookComment comment) {
        super(itemView);
        initParams(activity, bookId, bookName, commentId, fromComment, commentSource, replyId, refId,
                bookCover, bookAuthor, needRefComment);
        commentMode = 1;
        bookCommentDetailModel = new MyCommentAndLikeModel();
        bookComment = comment;
    }

    /**
     * Wires the reply list, adapter and bottom bar. Book and chapter context is pushed twice, into
     * replyAdapter.presenter and into the adapter's own fields, so both copies must change
     * together. It ends with refreshSkin, which dereferences replyAdapter, replyList and
     * inputTextView, so those must be assigned first.
     */
    @Override
    public void initViews(View itemView) {
        replyList = itemView.findViewById(R.id.reply_list);
        replyAdapter = new ReplyAdapter(activity, commentMode);
        CommentPresenter bookInfo = replyAdapter.presenter;
        bookInfo.bookId = bookId;
        bookInfo.bookName = bookName;
        bookInfo.chapterId = chapterId;
        bookInfo.chapterTitle = chapterTitle;
        bookInfo.commentId = commentId;
        bookInfo.bookCover = bookCover;
        bookInfo.bookAuthor = bookAuthor;
        replyAdapter.bookId = bookId;
        replyAdapter.bookName = bookName;
        replyAdapter.bookCover = bookCover;
        replyAdapter.bookAuthor = bookAuthor;
        replyAdapter.chapterTitle = chapterTitle;
        replyAdapter.chapterId = chapterId;
        // Only onLocateLoaded sets a highlight position, and highlighting is pending exactly when
        // fromBookComment is set.
        replyAdapter.highlightPending = fromBookComment;
        replyAdapter.showBookInfo = needRefComment;
        replyAdapter.bookComment = bookComment;
        replyAdapter.listener = new ReplyClickListener(this);
        bottomBar = itemView.findViewById(R.id.novel_comment_bottom_bar);
        bottomBar.setElevation(GeneralUtils.dpToPx(context, 3.0F));
        inputTextView = itemView.findViewById(R.id.input_text_view);
        inputTextView.setOnClickListener(new RetryClickListener(this));
        inputTextView.setPadding(SkinHelper.getDimensionPixelOffset(R.dimen.padding17),
                0, SkinHelper.getDimensionPixelOffset(R.dimen.padding17), 0);
        replyLayoutManager = new LinearLayoutManager(context);
        replyLayoutManager.setOrientation(RecyclerView.VERTICAL);
        replyList.setLayoutManager(replyLayoutManager);
        replyList.setFooterHintTextColor(R.color.standard_black_3);
        replyList.setFooterBackground(null);
        // No more data is assumed until a response sets the flag from hasNext.
        replyList.setHasMoreData(false);
        replyList.setAdapter(replyAdapter);
        replyList.setNoMoreDataMsg(SkinHelper.getString(R.string.novel_hint_no_more));
        replyList.setOnLoadListener(new LoadMoreListener(this));
        replyList.addOnScrollListener(new TouchCancelScrollListener(replyList));

        noCommentView = (NoCommentView) findView(R.id.no_data_view);
        // Retry from the empty view repeats the loading sequence of bindData: state 1, list and
        // bar hidden, then the locate or paged query.
        noCommentView.setNetworkErrorListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                noCommentView.setState(1);
                replyList.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                if (fromBookComment) {
                    loadMyCommentLocate();
                } else {
                    loadComments(true);
                }
            }
        });

        refreshSkin();
    }

    /**
     * Shared by both constructors; it leaves commentMode and the chapter fields alone, and each
     * constructor sets those afterwards.
     */
    public final void initParams(Activity activity, String bookId, String bookName, long commentId,
                                 boolean fromBookComment, int commentSource, long replyId, long refId,
                                 String bookCover, String bookAuthor, boolean needRefComment) {
        this.activity = activity;
        this.bookId = bookId;
        this.bookName = bookName;
        this.fromBookComment = fromBookComment;
        this.commentSource = commentSource;
        this.replyId = replyId;
        this.refId = refId;
        this.commentId = commentId;
        this.bookCover = bookCover;
        this.bookAuthor = bookAuthor;
        this.needRefComment = needRefComment;
    }

    /**
     * A FirstReply binds a new top item and starts loading. Any other value, null included,
     * unbinds: it first reports the loaded replies in a ReplyListEvent, then clears all list
     * state.
     */
    @Override
    public void bindData(Object t) {
        if (t instanceof FirstReply) {
            replyTarget = (FirstReply) t;
            // The hint names the target, shortened by ellipsizeText, or falls back to a generic
            // reply hint when the nick name is null or empty.
            inputTextView.setText(!TextUtils.isEmpty(replyTarget.nickName) ?
                    SkinHelper.getFormattedString(R.string.hint_reply_to_sb,
                            CashTaskUtils.ellipsizeText(replyTarget.nickName)) :
                    SkinHelper.getString(R.string.hint_reply));
            replyAdapter.topComment = replyTarget;
            replyAdapter.showHeader = replyTarget != null;
            // The old replies are dropped and the list hidden with the empty view in state 1 until
            // a response handler shows the result.
            replyAdapter.replies.clear();
            replyAdapter.notifyDataSetChanged();
            replyList.setVisibility(View.GONE);
            noCommentView.setState(1);
            bottomBar.setVisibility(View.GONE);
            // fromBookComment picks the locate query, which centres one reply; otherwise the paged
            // query runs with refresh set.
            if (fromBookComment) {
                loadMyCommentLocate();
            } else {
                loadComments(true);
            }
        } else {
            // Only a loaded list is reported, sorted in place by publishTime ascending and posted
            // with the target, the mode and a fixed last argument of 1.
            if (replyLoaded) {
                List<SecondReply> replies = replyAdapter.replies;
                if (replies != null) {
                    Collections.sort(replies, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            SecondReply r1 = (SecondReply) o1;
                            SecondReply r2 = (SecondReply) o2;
                            // Null entries sort after all non-null entries.
                            if (r1 == null || r2 == null) {
                                return r1 == r2 ? 0 : (r1 == null ? 1 : -1);
                            }
                            return Long.compare(r1.publishTime, r2.publishTime);
                        }
                    });
                }
                EventBus.getDefault().post(new ReplyListEvent(replyTarget, replies, commentMode, 1));
            }

            // Resets everything the FirstReply branch depends on, so the next bind starts at page
            // 1 with replyLoaded false.
            replyTarget = null;
            replyLoaded = false;
            pageIndex = 1;
            replyAdapter.topComment = null;
            replyAdapter.showHeader = false;
            replyAdapter.replies.clear();
            noCommentView.setState(2);
            bottomBar.setVisibility(View.GONE);
            replyList.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a reply page request for the current mode and runs it on the request util's worker
     * thread. The callbacks post success or failure tasks to the main thread, carrying refresh and
     * the request params so the response can be matched to its target.
     */
    public void loadComments(final boolean refresh) {
        if (commentMode == 2) {
            JSONObject requestParams = NovelUtils.buildUserJson();
            try {
                requestParams.put("bookId", bookId);
                requestParams.put("chapterId", chapterId);
                requestParams.put("commentId", commentId);
                requestParams.put("size", 10);
                requestParams.put("sortType", 1);
                requestParams.put("commentType", 2);
                // With refresh set, direction is 1 and the anchor is the adapter's last reply id;
                // otherwise direction is 2 and the anchor is its first reply id.
                requestParams.put("direction", refresh ? 1 : 2);

                if (needRefComment) {
                    requestParams.put("needRefComment", true);
                    requestParams.put("needChapterDetail", true);
                }

                long lastId;
                if (refresh) {
                    lastId = replyAdapter.getLastReplyId();
                } else {
                    lastId = replyAdapter.getFirstReplyId();
                }
                // An anchor of 0 counts as no anchor, so the request falls back to page pageIndex
                // instead of lastId.
                if (lastId != 0) {
                    requestParams.put("lastId", lastId);
                } else {
                    requestParams.put("page", pageIndex);
                }
            } catch (JSONException e) {
                // A JSONException is only logged; the request is still sent with whatever keys
                // were put before it.
                e.printStackTrace();
            }

            ChapterCommentModel commentModel = chapterCommentModel;
            BaseCommentModel.ResultCallback callback = new DetailCallback() {
                @Override
                public void onFailure(JSONObject requestParams) {
                    VivoLog.info("NOVEL_SecondReplyPresenter", "requestChapterDetail onFail()");
                    ThreadManager.getInstance().postToMainThread(new ChapterDetailFailTask(this, requestParams, refresh));
                }

                @Override
                public void onSuccess(Object data, JSONObject requestParams) {
                    QueryChapterCommentDetailBean bean = (QueryChapterCommentDetailBean) data;
                    VivoLog.info("NOVEL_SecondReplyPresenter", "requestChapterDetail onSuccess()");
                    // Chapter id and title from the response overwrite the adapter's copies before
                    // the result task is posted, and only when chapterDetail is present.
                    if (bean.data != null && bean.data.chapterDetail != null) {
                        replyAdapter.chapterId = bean.data.chapterDetail.chapterId;
                        replyAdapter.chapterTitle = bean.data.chapterDetail.chapterTitle;
                    }
                    ThreadManager.getInstance().postToMainThread(new ChapterDetailSuccessTask(this, bean, requestParams, refresh));
                }
            };
            VivoLog.info("NOVEL_ChapterCommentModel", "loadChapterCommentDetail");
            CommentRequestUtil requestUtil = commentModel.requestUtil;
            ChapterCommentDetailListener listener = new ChapterCommentDetailListener(commentModel, callback, requestParams);
            VivoLog.info("NOVEL_CommentRequestUtil", "requestQueryChapterCommentDetail()");
            requestUtil.runOnWorkerThread(new QueryChapterCommentDetailTask(requestUtil, requestParams, listener));
        } else if (commentMode == 1) {
            // Same paging logic as mode 2, but with commentType 1, no chapterId, and
            // needChapterDetail never sent.
            JSONObject requestParams = NovelUtils.buildUserJson();
            try {
                requestParams.put("bookId", bookId);
                requestParams.put("commentId", commentId);
                // This replyId is what onReplyLoaded reads back from params in mode 1 to drop
                // responses for a target that has since changed.
                requestParams.put("replyId", replyTarget.id);
                requestParams.put("size", 10);
                requestParams.put("sortType", 1);
                requestParams.put("commentType", 1);
                requestParams.put("direction", refresh ? 1 : 2);
                long lastId;
                if (refresh) {
                    lastId = replyAdapter.getLastReplyId();
                } else {
                    lastId = replyAdapter.getFirstReplyId();
                }
                if (lastId != 0) {
                    requestParams.put("lastId", lastId);
                } else {
                    requestParams.put("page", pageIndex);
                }
                if (needRefComment) {
                    requestParams.put("needRefComment", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MyCommentAndLikeModel commentModel = bookCommentDetailModel;
            BaseCommentModel.ResultCallback callback = new ReplyCallback() {
                @Override
                public void onFailure(JSONObject params) {
                    VivoLog.info("NOVEL_SecondReplyPresenter", "loadCommentReply onFail()");
                    ThreadManager.getInstance().postToMainThread(new ChapterReplyFailTask(this, params, refresh));
                }

                @Override
                public void onSuccess(Object data, JSONObject params) {
                    QueryCommentReplyBean bean = (QueryCommentReplyBean) data;
                    VivoLog.info("NOVEL_SecondReplyPresenter", "loadCommentReply onSuccess()");
                    ThreadManager.getInstance().postToMainThread(new ChapterReplySuccessTask(this, bean, params, refresh));
                }
            };
            VivoLog.info("NOVEL_BookCommentDetailModel", "loadCommentReply");
            CommentRequestUtil requestUtil = commentModel.requestUtil;
            CommentReplyListener listener = new CommentReplyListener(commentModel, callback, requestParams);
            VivoLog.info("NOVEL_CommentRequestUtil", "requestQueryCommentReply()");
            requestUtil.runOnWorkerThread(new QueryCommentReplyTask(requestUtil, requestParams, listener));
        }
    }

    /**
     * Requests the page of replies around one reply, identified by refId and replyId, with the
     * type from getReplyType; page is always 1 and size 10. Mode 1 goes through
     * bookCommentDetailModel.queryMyCommentAndLikeNumber, while mode 2 builds the listener and
     * worker task directly, as loadComments does.
     */
    public void loadMyCommentLocate() {
        if (commentMode == 1) {
            JSONObject requestParams = NovelUtils.buildUserJson();
            try {
                requestParams.put("type", getReplyType());
                requestParams.put("bookId", bookId);
                requestParams.put("page", 1);
                requestParams.put("size", 10);
                requestParams.put("commentId", commentId);
                requestParams.put("refId", refId);
                requestParams.put("replyId", replyId);
                if (needRefComment) {
                    requestParams.put("needRefComment", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bookCommentDetailModel.queryMyCommentAndLikeNumber(requestParams, new LocateCallback() {
                @Override
                public void onFailure(JSONObject params) {
                    // Both locate callbacks post the original requestParams, not the params handed
                    // to the callback.
                    ThreadManager.getInstance().postToMainThread(new MyCommentFailTask(this, requestParams));
                }

                @Override
                public void onSuccess(Object data, JSONObject params) {
                    QueryMyCommentAndLikeLocateBean bean = (QueryMyCommentAndLikeLocateBean) data;
                    ThreadManager.getInstance().postToMainThread(new MyCommentLocateSuccessTask(this, bean, requestParams));
                }
            });

        } else if (commentMode == 2) {
            JSONObject requestParams = NovelUtils.buildUserJson();
            try {
                requestParams.put("type", getReplyType());
                requestParams.put("bookId", bookId);
                requestParams.put("chapterId", chapterId);
                requestParams.put("page", 1);
                requestParams.put("size", 10);
                requestParams.put("commentId", commentId);
                requestParams.put("refId", refId);
                requestParams.put("replyId", replyId);
                if (needRefComment) {
                    requestParams.put("needRefComment", true);
                    requestParams.put("needChapterDetail", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ChapterCommentModel commentModel = chapterCommentModel;
            BaseCommentModel.ResultCallback callback = new LocateResultCallback() {
                @Override
                public void onFailure(JSONObject params) {
                    ThreadManager.getInstance().postToMainThread(new MyCommentLocateFailTask(this, requestParams));
                }

                @Override
                public void onSuccess(Object data, JSONObject params) {
                    QueryMyCommentAndLikeLocateBean bean = (QueryMyCommentAndLikeLocateBean) data;
                    // As in loadComments, chapter details from the response update the adapter
                    // before posting.
                    if (bean.data != null && bean.data.chapterDetail != null) {
                        replyAdapter.chapterId = bean.data.chapterDetail.chapterId;
                        replyAdapter.chapterTitle = bean.data.chapterDetail.chapterTitle;
                    }
                    ThreadManager.getInstance().postToMainThread(new MyCommentLocateTask(this, bean, requestParams));
                }
            };
            CommentRequestUtil requestUtil = commentModel.requestUtil;
            MyCommentAndLikeLocateListener listener = new MyCommentAndLikeLocateListener(commentModel, callback, requestParams);
            VivoLog.info("NOVEL_CommentRequestUtil", "queryMyCommentAndLikeNumber()");
            requestUtil.runOnWorkerThread(new QueryMyCommentAndLikeLocateTask(requestUtil, requestParams, listener));
        }
    }

    /**
     * Applies a locate response. Earlier replies, the located reply and later replies become the
     * whole list, and the located reply is highlighted and scrolled to mid screen. The response is
     * ignored once replyTarget is null.
     */
    public void onLocateLoaded(QueryMyCommentAndLikeLocateBean bean) {
        if (replyTarget == null) {
            return;
        }
        replyList.resetLoadMoreState();
        replyList.setLoadMoreEnabled(true);
        // A missing part counts as failure. Before any load, a non-null bean with code 20005 or
        // without data shows the not-exist hint in state 2. A null bean, or another code with data
        // present, shows state 4. After a load, failure only toasts, and only when the network is
        // up.
        if (bean == null || bean.code != 0 || bean.data == null
                || bean.data.current == null) {
            replyList.setHasMoreData(false);
            if (!replyLoaded) {
                replyList.setLoadMoreEnabled(false);
                if (bean != null && (bean.code == 20005 || bean.data == null
                        || bean.data.current == null)) {
                    replyList.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    noCommentView.setState(2);
                    noCommentView.setNoDataHint(SkinHelper.getString(R.string.msg_comment_not_exist));
                } else {
                    replyList.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    noCommentView.setState(4);
                }
            } else if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext())) {
                ToastUtils.showToastResId(R.string.reader_content_load_error_please_retry);
            }
            return;
        }

        replyList.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        noCommentView.setState(0);
        // The total count is narrowed from long by a cast; copyRefComment then refreshes the
        // target, its id included, when refComment is present.
        replyTarget.replyNumber = (int) bean.data.commentNumber;
        copyRefComment(bean.data.refComment);
        hasNext = bean.data.hasNext;
        replyList.setHasMoreData(bean.data.hasNext);
        if (bean.data.hasBefore) {
            replyAdapter.canFold = true;
        }

        // bookComment mirrors the response's comment when both exist; its reply count comes from
        // commentNumber, not from the comment.
        if (bean.data.comment != null && bookComment != null) {
            bookComment.nickName = bean.data.comment.nickName;
            bookComment.content = bean.data.comment.content;
            bookComment.replyNumber = (int) bean.data.commentNumber;
            bookComment.userId = bean.data.comment.userId;
            bookComment.avatar = bean.data.comment.avatar;
            bookComment.selfLike = bean.data.comment.selfLike;
            bookComment.likeNumber = bean.data.comment.likeNumber;
            bookComment.publishTime = bean.data.comment.publishTime;
            bookComment.id = bean.data.comment.id;
            bookComment.score = bean.data.comment.score;
        }

        List<SecondReply> replies = new ArrayList<>();
        if (!CommonUtils.isListEmpty(bean.data.preList)) {
            replies.addAll(toSecondReplyList(bean.data.preList));
        }
        replies.add(toSecondReply(bean.data.current));
        // position is the list size just after the located reply is added, one past its index.
        // With 3 earlier replies it sits at index 3 and position is 4. The same value feeds
        // highlightPosition and both scroll calls.
        int position = replies.size();
        if (!CommonUtils.isListEmpty(bean.data.nextList)) {
            replies.addAll(toSecondReplyList(bean.data.nextList));
        }

        replyAdapter.setViewMode(0);
        replyAdapter.replies.clear();
        replyAdapter.replies.addAll(replies);
        replyAdapter.highlightPosition = position;
        replyAdapter.notifyDataSetChanged();
        replyList.scrollToPosition(position);
        // Half the screen height, e.g. 1200 px on a 2400 px tall screen, so the item's top edge
        // lands that far below the top of the list.
        int offset = NetworkUtilities.getScreenHeight(context) / 2;
        replyLayoutManager.scrollToPositionWithOffset(position, offset);
        replyLoaded = true;
    }

    /**
     * Copies the summary field by field, with refOpenId becoming refUserId; the summary must be
     * non-null.
     */
    public final SecondReply toSecondReply(CommentSummaryVO commentSummary) {
        SecondReply reply = new SecondReply();
        reply.id = commentSummary.id;
        reply.content = commentSummary.content;
        reply.userId = commentSummary.userId;
        reply.nickName = commentSummary.nickName;
        reply.avatar = commentSummary.avatar;
        reply.selfLike = commentSummary.selfLike;
        reply.replyNumber = commentSummary.replyNumber;
        reply.likeNumber = commentSummary.likeNumber;
        reply.publishTime = commentSummary.publishTime;
        reply.refNickName = commentSummary.refNickName;
        reply.refUserId = commentSummary.refOpenId;
        reply.refId = commentSummary.refId;
        return reply;
    }

    /**
     * Keeps input order, which onLocateLoaded relies on to put preList before and nextList after
     * the located reply.
     */
    public final List<SecondReply> toSecondReplyList(List<CommentSummaryVO> commentSummaryVOList) {
        List<SecondReply> replyList = new ArrayList<>();
        for (CommentSummaryVO commentSummary : commentSummaryVOList) {
            replyList.add(toSecondReply(commentSummary));
        }
        return replyList;
    }

    /**
     * Mode 1 gives 4 for source 1 or 2 and 7 for source 3; any other mode gives 5 or 8 for the
     * same sources. Any other source returns 0, e.g. mode 2 with source 4.
     */
    public final int getReplyType() {
        if (commentMode == 1) {
            if (commentSource == 1 || commentSource == 2) {
                return 4;
            } else if (commentSource == 3) {
                return 7;
            }
        } else {
            if (commentSource == 1 || commentSource == 2) {
                return 5;
            } else if (commentSource == 3) {
                return 8;
            }
        }
        return 0;
    }

    /**
     * Starts a reply to the top item itself: type 2 at position 0 with replyTarget's id and nick
     * name, then the same account check and dialog callback that ReplyClickListener uses. It needs
     * replyTarget to be bound. commentId is set in modes 1 and 2 only.
     */
    public final void checkLoginAndReply() {
        CommentReplyParams replyParams = new CommentReplyParams();
        replyParams.replyType = 2;
        replyParams.commentType = commentMode;
        replyParams.bookId = bookId;
        replyParams.position = 0;
        replyParams.replyId = replyTarget.id;
        if (commentMode == 2) {
            replyParams.chapterId = chapterId;
            replyParams.bookName = bookName;
            replyParams.chapterTitle = chapterTitle;
            replyParams.commentId = commentId;
        } else if (commentMode == 1) {
            replyParams.commentId = commentId;
        }
        replyParams.replyUserName = replyTarget.nickName;

        CashTaskUtils.checkAccountInfo(activity, new ShowCommentDialogCallback(this, replyParams));
    }

    /**
     * Reapplies skin colours and drawables, calls finishLoading on the list, and restyles the
     * input dialog only if one has been created.
     */
    @Override
    public void refreshSkin() {
        super.refreshSkin();
        replyAdapter.notifyDataSetChanged();
        replyList.finishLoading();
        replyList.setFooterBackground(null);
        inputTextView.setBackground(SkinHelper.getDrawable(R.drawable.novel_selector_bottom_bar_comment));
        inputTextView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        view.setBackgroundColor(SkinHelper.getColor(R.color.novel_title_only_fit_night));
        if (replyInputDialog != null) {
            replyInputDialog.applySkin();
        }
    }

    /**
     * Applies a paged reply response. The first successful page replaces the list, and later pages
     * merge according to loadMore. Empty or failed responses before any load set an empty or error
     * view mode; after a load they only toast.
     */
    public void onReplyLoaded(QueryCommentReplyBean bean, JSONObject params, boolean loadMore) {
        // Drops a response whose request id, replyId in mode 1 or commentId otherwise, no longer
        // equals replyTarget.id, such as one issued for a target that a new bind replaced.
        if (replyTarget == null
                || replyTarget.id != JsonUtils.getLong((commentMode == 1 ? "replyId" : "commentId"), params)) {
            return;
        }
        if (loadMore) {
            replyList.resetLoadMoreState();
            replyList.setLoadMoreEnabled(true);
        }

        // Success means code 0 with a non-empty commentList; everything else falls to the branches
        // below.
        if (bean != null && bean.code == 0 && bean.data != null && !CommonUtils.isListEmpty(bean.data.commentList)) {
            replyList.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            noCommentView.setState(0);
            replyTarget.replyNumber = (int) bean.data.commentNumber;
            hasNext = bean.data.hasNext;
            // The list's more-data flag follows hasNext only for loadMore responses, while the
            // hasNext field is always updated.
            if (loadMore) {
                replyList.setHasMoreData(bean.data.hasNext);
            }
            if (bean.data.refComment != null && bookComment != null) {
                bookComment.nickName = bean.data.refComment.nickName;
                bookComment.content = bean.data.refComment.content;
                bookComment.replyNumber = (int) bean.data.commentNumber;
                bookComment.userId = bean.data.refComment.userId;
                bookComment.avatar = bean.data.refComment.avatar;
                bookComment.selfLike = bean.data.refComment.selfLike;
                bookComment.likeNumber = bean.data.refComment.likeNumber;
                bookComment.publishTime = bean.data.refComment.publishTime;
                bookComment.id = bean.data.refComment.id;
                bookComment.score = bean.data.refComment.score;
            }
            // copyRefComment, which also changes replyTarget.id, runs only for targets marked
            // isChapterComment, so later responses are matched against the new id.
            if (bean.data.refComment != null && replyTarget != null
                    && replyTarget.isChapterComment) {
                copyRefComment(bean.data.refComment);
            }
            if (!loadMore) {
                if (bean.data.hasBefore) {
                    replyAdapter.canFold = true;
                } else {
                    replyAdapter.canFold = false;
                }
            }

            if (replyLoaded) {
                List<SecondReply> commentList = bean.data.commentList;
                if (loadMore) {
                    // later replies go to the end of the list
                    if (commentList != null) {
                        replyAdapter.replies.addAll(commentList);
                        replyAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                // earlier replies go to the start of the list
                if (commentList != null) {
                    replyAdapter.replies.addAll(0, commentList);
                    replyAdapter.notifyDataSetChanged();
                }
                return;
            }
            // First successful page: view mode 0 and a full replace; replyLoaded then sends later
            // pages to the merge path above.
            replyAdapter.setViewMode(0);
            List<SecondReply> commentList = bean.data.commentList;
            replyAdapter.replies.clear();
            if (commentList != null) {
                replyAdapter.replies.addAll(commentList);
            }
            replyAdapter.notifyDataSetChanged();
            replyLoaded = true;
            return;
        }

        // Nothing loaded yet. Code 20005 shows the not-exist hint. Otherwise the list stays
        // visible and the adapter shows view mode 2 for an empty code-0 page, or 4 for any other
        // failure.
        if (!replyLoaded) {
            if (loadMore) {
                replyList.setLoadMoreEnabled(false);
            }
            if (bean != null && bean.code == 20005) {
                replyList.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                noCommentView.setState(2);
                noCommentView.setNoDataHint(SkinHelper.getString(R.string.msg_comment_not_exist));
            } else {
                if (loadMore) {
                    replyList.setHasMoreData(false);
                }
                replyList.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                noCommentView.setState(0);
                if (bean != null && bean.code == 0) {
                    replyAdapter.setViewMode(2);
                    // Math.toIntExact throws ArithmeticException when the count exceeds int range,
                    // unlike the plain casts used for the other counts.
                    replyTarget.replyNumber = Math.toIntExact(bean.data.commentNumber);

                    if (bean.data.refComment != null && bookComment != null) {
                        bookComment.nickName = bean.data.refComment.nickName;
                        bookComment.content = bean.data.refComment.content;
                        bookComment.replyNumber = (int) bean.data.commentNumber;
                        bookComment.userId = bean.data.refComment.userId;
                        bookComment.avatar = bean.data.refComment.avatar;
                        bookComment.selfLike = bean.data.refComment.selfLike;
                        bookComment.likeNumber = bean.data.refComment.likeNumber;
                        bookComment.publishTime = bean.data.refComment.publishTime;
                        bookComment.id = bean.data.refComment.id;
                        bookComment.score = bean.data.refComment.score;
                    }
                    if (bean.data.refComment != null && replyTarget != null
                            && replyTarget.isChapterComment) {
                        copyRefComment(bean.data.refComment);
                    }

                    replyAdapter.notifyDataSetChanged();
                } else {
                    replyAdapter.setViewMode(4);
                    replyAdapter.notifyDataSetChanged();
                }
            }
            return;
        }

        // After a load, a failure only toasts: always for a response without loadMore, and for a
        // loadMore one only when the network is up.
        if (NetworkUtilities.isNetworkAvailable(AdSdkUtils.getCoreContext()) || !loadMore) {
            ToastUtils.showToastResId(R.string.reader_content_load_error_please_retry);
        }
    }

    /**
     * Overwrites the target's display fields and its id from the summary; null is a no-op and
     * replyTarget must be non-null. Because replyTarget.id keys later requests and the
     * onReplyLoaded check, calling this changes which responses are accepted.
     */
    public void copyRefComment(CommentSummaryVO refComment) {
        if (refComment == null) {
            return;
        }
        replyTarget.publishTime = refComment.publishTime;
        replyTarget.likeNumber = refComment.likeNumber;
        replyTarget.selfLike = refComment.selfLike;
        replyTarget.content = refComment.content;
        replyTarget.id = refComment.id;
        replyTarget.userId = refComment.userId;
        replyTarget.nickName = refComment.nickName;
        replyTarget.avatar = refComment.avatar;
    }

    /**
     * Ends the adapter's highlight animation so it does not keep running after the screen is gone;
     * ValueAnimator.end jumps to the final value and notifies end listeners.
     */
    @Override
    public void onDestroy() {
        if (replyAdapter != null) {
            ValueAnimator highlightAnimator = replyAdapter.highlightAnimator;
            if (highlightAnimator != null) {
                highlightAnimator.end();
            }
        }
    }
    /** Result callback of a request made by this presenter; tasks reach the presenter as outer. */
    public abstract class DetailCallback implements BaseCommentModel.ResultCallback {
        /**
         * Field initialisers run at construction, so outer always names the presenter that created
         * the callback, whichever target is bound when the result arrives.
         */
        public final SecondReplyPresenter outer = SecondReplyPresenter.this;
    }

    /** Result callback of a request made by this presenter; tasks reach the presenter as outer. */
    public abstract class LocateCallback implements BaseCommentModel.ResultCallback {
        public final SecondReplyPresenter outer = SecondReplyPresenter.this;
    }

    /** Result callback of a request made by this presenter; tasks reach the presenter as outer. */
    public abstract class LocateResultCallback implements BaseCommentModel.ResultCallback {
        public final SecondReplyPresenter outer = SecondReplyPresenter.this;
    }

    /** Result callback of a request made by this presenter; tasks reach the presenter as outer. */
    public abstract class ReplyCallback implements BaseCommentModel.ResultCallback {
        public final SecondReplyPresenter outer = SecondReplyPresenter.this;
    }
}
