/*
 * Runs the "my comments" page. The constructor titles the page, puts the empty view in loading
 * state 1, sets up the list and adapter, requests page 1 and registers on EventBus. requestPage
 * posts a query for 10 comments of the current page, but only while no request is in flight and
 * the page is not destroyed. The background callback parses the reply in handleNetData, which
 * posts a LoadCommentsTask to the main thread. EventBus handlers on the main thread delete, like
 * or re-score rows in the adapter, and onDestroy must be called to stop requests and unregister.
 */
package com.vivo.vreader.novel.comment.me.comment;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.UserProfile;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.event.BookCommentEvent;
import com.vivo.vreader.novel.comment.event.CommentDeletedEvent;
import com.vivo.vreader.novel.comment.event.CommentStatusEvent;
import com.vivo.vreader.novel.comment.me.CommentController;
import com.vivo.vreader.novel.comment.me.comment.view.CommentNovelStyle;
import com.vivo.vreader.novel.comment.me.model.NovelCommentItem;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.view.NoCommentView;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.widget.LoadMoreRecyclerView;
import com.vivo.vreader.novel.widget.NewCircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 我的评论页面控制类
 */
public class MyCommentController implements CommentController<NovelCommentItem> {

    private static final String TAG = "MyCommentController";

    public LoadMoreRecyclerView recyclerView;
    public NoCommentView emptyView;

    public CommentAdapter adapter;

    // 当前页码
    public transient volatile int pageNumber = 1;
    /**
     * Set after a request is dispatched and cleared at the start of handleNetData, so load-more
     * and retry cannot overlap requests. It is volatile because handleNetData writes it on a
     * background thread.
     */
    public volatile boolean loading = false;
    /**
     * Once set by onDestroy, requestPage returns without sending anything.
     */
    public boolean destroyed;
    /**
     * Read by handleCommentDelete to decide whether to refill the list after a removal.
     */
    public boolean hasMore = true;

    public MyCommentController(LoadMoreRecyclerView recyclerView, TitleViewNew middleTitle,
            NoCommentView emptyView) {
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        if (null != middleTitle) {
            middleTitle.setCenterTitleText(SkinHelper.getString(R.string.my_comments));
        }
        this.emptyView.setNoDataHint(SkinHelper.getString(R.string.novel_comment_no_message));
        // The retry from the network-error state shows the loading state again and restarts from
        // page 1.
        this.emptyView.setNetworkErrorListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                emptyView.setState(1);
                pageNumber = 1;
                requestPage();
            }
        });

        // Without a RecyclerView no adapter is created and no first request is made; the event
        // handlers still get registered below.
        if (null == recyclerView) {
            VivoLog.error(TAG, "initController err ,RecyclerView  is null ");
        } else {
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(recyclerView.getContext()));
            // 加载更多设置
            recyclerView.setNoMoreDataMsg(
                    recyclerView.getContext().getString(R.string.novel_hint_no_more));
            // Scrolling to the end requests the current pageNumber again through requestPage, so
            // the loading and destroyed guards apply.
            recyclerView.setOnLoadListener(() -> loadMoreData());

            adapter = new CommentAdapter();
            recyclerView.setAdapter(adapter);

            // 加载数据
            emptyView.setState(1);
            pageNumber = 1;
            requestPage();
        }

        NovelReaderUtils.reportSimpleEvent("330|001|02|216");
        // Registration ties this controller to EventBus until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void refresh() {
        // Rebinds every row, then ends the load-more footer state and clears the footer
        // background.
        adapter.notifyDataSetChanged();
        recyclerView.finishLoading();
        recyclerView.setFooterBackground(null);
    }

    /**
     * Runs on a background thread. item stays null when json is empty, is not valid JSON, or has a
     * code other than 0 (a missing code counts as -1). It becomes an empty NovelCommentItem when
     * data is missing or Gson fails. For example, {"code":0} yields an empty item, while
     * {"code":5} or "" yields null; LoadCommentsTask gets whichever results.
     */
    public void handleNetData(String json) {
        // Cleared before parsing so the next load-more can send a request even if parsing throws.
        loading = false;
        NovelCommentItem item = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (JsonUtils.getIntOrDefault("code", jsonObject, -1) == 0) {
                    JSONObject jsonObjData = JsonUtils.getJSONObjectSafe("data", jsonObject);
                    if (jsonObjData != null) {
                        String strJson = jsonObjData.toString();
                        try {
                            Gson gson = new Gson();
                            item = gson.fromJson(strJson, new NovelCommentTypeToken(this).getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            item = new NovelCommentItem();
                        }
                    } else {
                        item = new NovelCommentItem();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        VivoLog.error(TAG, "handleNetData json=" + json);
        // Handing the result to the main thread keeps adapter and view updates off this background
        // thread.
        ThreadManager.getInstance().postToMainThread(new LoadCommentsTask(this, item));
    }

    public void loadMoreData() {
        VivoLog.error(TAG, "loadMoreData ");
        requestPage();
    }

    /**
     * Both callbacks run on a background thread and funnel into handleNetData; an error passes ""
     * so the result is null.
     */
    public final void requestPage() {
        if (loading || destroyed) {
            return;
        }
        BaseNetResult callBack = new BaseNetResult() {
            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(Object result) {
                String json = (String) result;
                handleNetData(json);
            }

            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onError(int code, String message) {
                handleNetData("");
            }
        };
        // Reads the page once so the value put in params matches one read of the volatile field.
        int page = pageNumber;
        JSONObject params = NovelUtils.buildUserJson();
        try {
            // A page holds 10 comments, the same threshold handleCommentDelete uses to refill.
            params.put("size", 10);
            params.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetRequester.NetRequest builder = NetRequester.newRequest();
        String body = params.toString();
        builder.requestType = 200;
        builder.url = "https://bookstore-comment.example/book/my/comment/query.do";
        builder.body = body;
        builder.callback.callback = callBack;
        builder.execute();
        // Marks a request in flight until handleNetData clears it.
        loading = true;
    }

    /**
     * 处理评论删除刷新评论列表
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void handleCommentDelete(final CommentDeletedEvent event) {
        // After a removal, a list below one page (for example 9 rows after deleting from 10)
        // schedules loadMoreData 1000 ms later while hasMore is set. Otherwise an emptied list
        // posts HideLoadingTask.
        if (adapter.deleteComment(event.commentId, event.position, event.childPosition)) {
            if (hasMore && adapter.getItemCount() < 10) {
                ThreadManager.getInstance().postDelayed(() -> loadMoreData(), 1000);
            } else if (adapter.isEmpty()) {
                ThreadManager.getInstance().postToMainThread(new HideLoadingTask(this));
            }
        }
    }

    /**
     * 处理评论点赞或取消点赞刷新评论列表
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void handleCommentLike(final CommentStatusEvent event) {
        if (adapter == null) {
            return;
        }
        // The event's count is passed as likeCount, which updateLikeState reads as an action code
        // (1 like, 2 unlike) rather than a total.
        adapter.updateLikeState(event.commentId, event.type, event.position, event.count);
    }

    /**
     * 处理修改评论刷新评论列表，暂时只支持修改书籍评星，有需要扩展自行修改
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void handleCommentModify(final BookCommentEvent event) {
        if (adapter == null) {
            return;
        }
        // Only the book score is changed, and only when the event's position is 3; see
        // modifyComment.
        adapter.modifyComment(event.position, event.commentId, event.comment);
    }

    @Override
    public void onDestroy() {
        // destroyed blocks later requestPage calls, including the delayed refill from
        // handleCommentDelete.
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the views of one novel_comment_view_item row, looked up once when the holder is
     * created.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup rootView;
        public ViewGroup deleteContainer;
        // 查看删除tag
        public ImageView deleteIcon;
        // 头像
        public NewCircleImageView avatar;
        // 用户名
        public TextView userName;
        // 评论内容
        public TextView commentText;
        // 小说评论时展示信息
        public CommentNovelStyle novelStyle;
        //日期
        public TextView timeText;
        // 分割线
        public View divider;

        public CommentViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.novel_comment_root_vew);
            deleteIcon = itemView.findViewById(R.id.novel_comment_novel_delete);
            avatar = itemView.findViewById(R.id.novel_comment_header);
            userName = itemView.findViewById(R.id.novel_comment_user_name);
            commentText = itemView.findViewById(R.id.novel_comment_comment);
            novelStyle = itemView.findViewById(R.id.novel_comment_novel_style);
            timeText = itemView.findViewById(R.id.novel_comment_daytime);
            deleteContainer = itemView.findViewById(R.id.novel_comment_delete);
            divider = itemView.findViewById(R.id.novel_comment_divider);
        }
    }

    /**
     * Shows the user's own comments in one row type. Every row shows the signed-in user's nickname
     * and avatar, read once when the adapter is built.
     */
    public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /** The controller this list belongs to. */
        public final MyCommentController outer = MyCommentController.this;

        //评论数据
        public List<NovelCommentItem.Comment> items = new ArrayList<>();
        // 用户昵称
        public String userNickname;
        // 用户头像Url
        public String userAvatarUrl;

        /**
         * With no user profile, the nickname and avatar URL stay null, so onBindViewHolder formats
         * a null nickname and skips loading the avatar.
         */
        private CommentAdapter() {
            UserProfile userInfo = AccountManager.getInstance().getUserProfile();
            if (null != userInfo) {
                userNickname = userInfo.nickname;
                userAvatarUrl = userInfo.smallAvatar;
            }
        }

        /**
         * getReportTypeCode turns position and reply_position into the type code stored on items.
         * Types 1 and 2 match on commentId and any other type on replyId, and only the first match
         * is removed. The range change after the removal rebinds the rows that moved up, so the
         * new first row hides its divider.
         */
        public boolean deleteComment(long commentId, int position, int reply_position) {
            boolean delete = false;
            if (!CommonUtils.isListEmpty(items)) {
                int type = CashTaskUtils.getReportTypeCode(position, reply_position);
                for (int index = 0; index < items.size(); ++index) {
                    NovelCommentItem.Comment data = items.get(index);
                    if (data.type == type) {
                        if (type == 1 || type == 2) {
                            if (data.commentId == commentId) {
                                delete = true;
                                items.remove(index);
                                notifyItemRemoved(index);
                                notifyItemRangeChanged(index, getItemCount() - index);
                                break;
                            }
                        } else if (data.replyId == commentId) {
                            delete = true;
                            items.remove(index);
                            notifyItemRemoved(index);
                            notifyItemRangeChanged(index, getItemCount() - index);
                            break;
                        }
                    }
                }
            }
            return delete;
        }

        /**
         * Finds the row the same way deleteComment does, with status and reply_position giving the
         * type, then updates only the first match.
         */
        public void updateLikeState(long id, int status, int reply_position, int likeCount) {
            if (CommonUtils.isListEmpty(items)) {
                return;
            }
            int type = CashTaskUtils.getReportTypeCode(status, reply_position);
            for (int j = 0; j < items.size(); ++j) {
                NovelCommentItem.Comment data = items.get(j);
                if (data.type == type) {
                    if (type == 1 || type == 2) {
                        if (data.commentId == id) {
                            updateLikeState(data, likeCount, j);
                            break;
                        }
                    } else if (data.replyId == id) {
                        updateLikeState(data, likeCount, j);
                        break;
                    }
                }
            }
        }

        /**
         * likeCount 2 on a liked item removes the like and 1 on an unliked item adds one; any
         * other value, or a state that already matches, changes nothing. The count never goes
         * below 0: likeNumber 0 with selfLike true and likeCount 2 ends at 0.
         */
        public final void updateLikeState(NovelCommentItem.Comment item, int likeCount, int position) {
            if (item.selfLike && likeCount == 2) {
                //已点赞，点击后取消
                item.selfLike = false;
                --item.likeNumber;
                if (item.likeNumber < 0) {
                    item.likeNumber = 0;
                }
                notifyItemChanged(position);
            } else if (!item.selfLike && likeCount == 1) {
                //未点赞，点击后点赞
                item.selfLike = true;
                ++item.likeNumber;
                notifyItemChanged(position);
            }
        }

        public boolean isEmpty() {
            return items.size() == 0;
        }

        /**
         * Only position 3 is handled. The score of the first type-1 item with a matching commentId
         * is replaced without notifying the adapter, so the row shows it when it is next bound.
         */
        public void modifyComment(int position, long commentId, BookComment bookComment) {
            if (isEmpty() || position != 3) {
                return;
            }
            for (int index = 0; index < items.size(); index++) {
                NovelCommentItem.Comment data = items.get(index);
                if (commentId == data.commentId && data.type == 1) {
                    //目前类型 type = 1 只有发表书评时可以修改评分
                    data.score = bookComment.score;
                    break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Typefaces and colors are applied on every bind so a recycled row follows the current
            // skin.
            CommentViewHolder comment = (CommentViewHolder) holder;
            NovelUtils.applyCustomTypeface(comment.userName);
            NovelUtils.setMediumTypeface(comment.userName);
            NovelUtils.setMediumTypeface(comment.commentText);
            NovelUtils.applyCustomTypeface(comment.commentText);
            NovelUtils.applyCustomTypeface(comment.timeText);
            comment.userName.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
            comment.commentText.setTextColor(SkinHelper.getColor(R.color.standard_black_0));
            comment.timeText.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
            comment.divider.setBackgroundColor(
                    SkinHelper.getColor(R.color.novel_book_comment_divide_line_color));

            // 初始化小说评论相关数据
            CommentNovelStyle styleHolder = comment.novelStyle;
            NovelUtils.applyCustomTypeface(styleHolder.imageTitle);
            NovelUtils.applyCustomTypeface(styleHolder.imageDesc);
            // Night mode takes colors and backgrounds from SkinHelper; day mode reads the raw app
            // resources through the view's context.
            if (SkinState.isNightMode()) {
                styleHolder.titleView.setTextColor(SkinHelper.getColor(R.color.standard_black_0));
                styleHolder.commentView.setTextColor(SkinHelper.getColor(R.color.standard_black_0));
                styleHolder.imageDesc.setTextColor(SkinHelper.getColor(R.color.page_chapter_comment_num_color));
                styleHolder.imageTitle.setTextColor(SkinHelper.getColor(R.color.standard_black_0));
                styleHolder.textContainer.setBackground(SkinHelper.getDrawable(
                        R.drawable.book_comment_detail_book_info_view_bg)
                );
                styleHolder.imageContainer.setBackground(SkinHelper.getDrawable(
                        R.drawable.book_comment_detail_book_info_view_bg)
                );
            } else {
                styleHolder.titleView.setTextColor(
                        styleHolder.getContext().getResources().getColor(R.color.standard_black_0));
                styleHolder.commentView.setTextColor(
                        styleHolder.getContext().getResources().getColor(R.color.standard_black_0));
                styleHolder.imageDesc.setTextColor(styleHolder.getContext().getResources().getColor(
                        R.color.page_chapter_comment_num_color));
                styleHolder.imageTitle.setTextColor(
                        styleHolder.getContext().getResources().getColor(R.color.standard_black_0));
                styleHolder.textContainer.setBackground(
                        styleHolder.getContext().getResources().getDrawable(
                                R.drawable.book_comment_detail_book_info_view_bg));
                styleHolder.imageContainer.setBackground(
                        styleHolder.getContext().getResources().getDrawable(
                                R.drawable.book_comment_detail_book_info_view_bg));
            }
            // The first row has no divider above it, which is why row removals also rebind the
            // following rows.
            if (position == 0) {
                comment.divider.setVisibility(View.INVISIBLE);
            } else {
                comment.divider.setVisibility(View.VISIBLE);
            }
            // A null item keeps the styling applied above but gets no text, listeners or card.
            NovelCommentItem.Comment item = items.get(position);
            if (item == null) {
                return;
            }
            //删除按钮使用不可用样式的图标
            DeleteCommentClickListener listener = new DeleteCommentClickListener(this, item);
            comment.deleteContainer.setOnClickListener(listener);
            comment.deleteIcon.setImageDrawable(SkinHelper.getDrawable(
                    R.drawable.novel_comment_delete_tag_disable));
            comment.deleteIcon.setOnClickListener(listener);
            // Both cards are hidden first so a recycled row never shows the card from its previous
            // item.
            if (styleHolder.styleHolder != null) {
                styleHolder.imageContainer.setVisibility(View.GONE);
                styleHolder.textContainer.setVisibility(View.GONE);
                //type 为 1 或 2 时展示书籍封面信息，否则展示被回复的内容
                if (item.type == 1 || item.type == 2) {
                    // The book card needs both bookName and author; if either is empty, the whole
                    // style block is hidden.
                    if (TextUtils.isEmpty(item.bookName) || TextUtils.isEmpty(item.author)) {
                        styleHolder.setVisibility(View.GONE);
                    } else {
                        styleHolder.setVisibility(View.VISIBLE);
                        styleHolder.imageContainer.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(item.cover)) {
                            CashTaskUtils.loadBookCover(item.cover, styleHolder.imageView);
                        }
                        styleHolder.imageTitle.setText(item.bookName);
                        styleHolder.imageDesc.setText(item.author);
                    }
                } else {
                    if (TextUtils.isEmpty(item.bookName) || TextUtils.isEmpty(
                            item.refContent)) {
                        styleHolder.setVisibility(View.GONE);
                    } else {
                        styleHolder.setVisibility(View.VISIBLE);
                        styleHolder.textContainer.setVisibility(View.VISIBLE);

                        // The title reads "——" followed by the shortened name, for example
                        // "——《abc》".
                        styleHolder.titleView.setText("——" + wrapperBookName(item.bookName));
                        String authorName = CashTaskUtils.formatCommentAuthor(item.refNickName, item.refUserId);
                        // Only the author prefix gets the hint color: for authorName "abc",
                        // characters 0 to 3 are colored and the "：" and quoted content keep the
                        // default color.
                        SpannableString desc = new SpannableString(authorName + "：" + item.refContent);
                        desc.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_book_comment_bottom_bar_hint_color)), 0, authorName.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        styleHolder.commentView.setText(desc);
                    }
                }
            }
            VivoLog.error("mDataBase", "initData" + item);
            comment.commentText.setText(item.content);
            // publishTime is shown as elapsed time through CashTaskUtils.
            comment.timeText.setText(CashTaskUtils.formatElapsedTime(item.publishTime));
            comment.userName.setText(CashTaskUtils.formatNickName(userNickname));
            // 头像
            if (!TextUtils.isEmpty(userAvatarUrl)) {
                CashTaskUtils.loadPersonalCenterIcon(userAvatarUrl, comment.avatar);
            }
            // Each bind gives the row root a new listener for the current item.
            comment.rootView.setOnClickListener(new OpenCommentDetailListener(item));
        }
        /**
         * Names longer than 10 characters are cut to 10 and get an ellipsis inside 《》. A
         * 12-character name "abcdefghijkl" becomes 《abcdefghij…》, while a 10-character name is
         * kept whole.
         */
        private String wrapperBookName(String bookName) {
            return "《"+(bookName.length()>10?bookName.substring(0,10)+"…":bookName)+"》";
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.novel_comment_view_item, parent, false);
            return new CommentViewHolder(root);
        }
    }
}
