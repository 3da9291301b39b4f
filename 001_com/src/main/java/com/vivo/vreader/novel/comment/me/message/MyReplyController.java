/*
 * Shows, as a paged list, replies that others left on the user's comments. The constructor wires
 * the list and the empty-state view, then asks for page 1. loadReplies requests ten items at a
 * time, and handleReplyResponse parses each answer on a background thread before posting the
 * result to ReplyLoadRunnable on the main thread. pageIndex, lastId and loading are the state
 * these steps share, and pageIndex moves forward only after an answer carrying code 0. The
 * controller registers with EventBus when built and needs onDestroy to unregister and stop further
 * loads; like events edit matching rows in place.
 */
package com.vivo.vreader.novel.comment.me.message;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.event.CommentStatusEvent;
import com.vivo.vreader.novel.comment.me.CommentController;
import com.vivo.vreader.novel.comment.me.model.MyMessage;
import com.vivo.vreader.novel.comment.me.model.NovelReply;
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

public class MyReplyController implements CommentController<NovelReply> {

    public LoadMoreRecyclerView recyclerView;
    public NoCommentView noCommentView;
    /**
     * Next page number to request: it starts at 1, goes back to 1 on every full reload, and
     * handleReplyResponse raises it only when an answer parsed with code 0.
     */
    public int pageIndex = 1;
    /**
     * Sent with each request beside pageIndex, and reset to 0 whenever the list restarts from the
     * first page.
     */
    public long lastId = 0;

    /**
     * Stays null when the constructor gets no RecyclerView; handleCommentLike checks for that
     * before touching the list.
     */
    public ReplyAdapter adapter;
    /**
     * True from the moment loadReplies sends a request until handleReplyResponse runs for it,
     * whether the request succeeded or failed.
     */
    public boolean loading = false;
    /**
     * Starts true; nothing in this class changes it.
     */
    public boolean hasMore = true;

    /** 当前对象是否已经销毁 */
    public boolean destroyed;

    public MyReplyController(LoadMoreRecyclerView recyclerView,
                             TitleViewNew titleView,
                             NoCommentView noCommentView) {
        this.recyclerView = recyclerView;
        this.noCommentView = noCommentView;
        this.noCommentView.setNoDataHint(SkinHelper.getString(R.string.message_reply_empity));
        // Retrying after a network error puts the empty view back into state 1, the same state the
        // first load uses. It also resets paging, so the list reloads from the first page instead
        // of continuing.
        this.noCommentView.setNetworkErrorListener(
                new EmptyLayoutView.RefreshListener() {
                    @Override
                    public void onRefresh() {
                        noCommentView.setState(1);
                        pageIndex = 1;
                        lastId = 0;
                        loadReplies();
                    }
                });

        if (null != titleView) {
            titleView.setCenterTitleText(
                    AdSdkUtils.getCoreContext().getResources().getString(
                            R.string.message_content_reply));
        }

        // Without a list view nothing is loaded and adapter stays null. The page event is still
        // reported and the controller still registers with EventBus.
        if (recyclerView == null) {
            VivoLog.error("MyReplyController", "initController err ,RecyclerView  is null ");
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setNoMoreDataMsg(recyclerView.getContext().getString(
                    R.string.novel_hint_no_more));
            recyclerView.setOnLoadListener(new ReplyLoadMoreListener(this));

            adapter = new ReplyAdapter();
            recyclerView.setAdapter(adapter);
            noCommentView.setState(1);
            pageIndex = 1;
            lastId = 0;
            loadReplies();
        }

        NovelReaderUtils.reportSimpleEvent("332|001|02|216");

        // Only onDestroy undoes this registration, so a controller dropped without onDestroy keeps
        // receiving like events.
        EventBus.getDefault().register(this);
    }

    /**
     * Caches the views of one row of layout novel_my_messages_a_r, so binding does not search the
     * view tree each time.
     */
    public static class ReplyViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup rootView;
        public View divider;
        public NewCircleImageView avatar;
        public TextView nickName;
        public TextView replyText;
        public TextView timeText;
        public TextView bookNameText;
        public TextView commentText;
        public ViewGroup styleLayout;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            this.rootView = (ViewGroup) itemView.findViewById(R.id.novel_message_root);
            this.divider = itemView.findViewById(R.id.novel_comment_divider);
            this.avatar = (NewCircleImageView) itemView.findViewById(
                    R.id.novel_message_r_a_header);

            this.nickName = (TextView) itemView.findViewById(R.id.novel_message_r_a_user_name);
            this.replyText = (TextView) itemView.findViewById(R.id.novel_message_r_a_reply);
            this.timeText = (TextView) itemView.findViewById(R.id.novel_message_r_a_daytime);
            this.commentText = (TextView) itemView.findViewById(R.id.novel_message_r_a_comment);
            this.bookNameText = (TextView) itemView.findViewById(R.id.novel_message_r_a_book_name);
            this.styleLayout =
                    (ViewGroup) itemView.findViewById(R.id.novel_message_r_a_style);
        }
    }

    /**
     * Nothing in the adapter adds to messages; the list is public, and handleCommentLike reads and
     * edits its entries directly.
     */
    public class ReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<MyMessage> messages;
        public String userName;

        ReplyAdapter() {
            this.messages = new ArrayList();
            // The nickname is read once when the adapter is built, so every row shows the name as
            // it was at that moment.
            this.userName = CashTaskUtils.formatNickName(
                    AccountManager.getInstance().getUserProfile().nickname);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReplyViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.novel_my_messages_a_r, parent, false));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ReplyViewHolder replyViewHolder = (ReplyViewHolder) holder;

            NovelUtils.applyCustomTypeface(replyViewHolder.nickName);
            NovelUtils.setMediumTypeface(replyViewHolder.nickName);
            NovelUtils.setMediumTypeface(replyViewHolder.replyText);
            NovelUtils.applyCustomTypeface(replyViewHolder.replyText);
            NovelUtils.applyCustomTypeface(replyViewHolder.timeText);
            // Both branches apply the same resource ids. Night mode reads them through SkinHelper,
            // so the skin's values are used, while day mode reads them from the core context's own
            // resources.
            if (SkinState.isNightMode()) {
                replyViewHolder.nickName.setTextColor(SkinHelper.getColor(
                        R.color.standard_black_3));
                replyViewHolder.styleLayout.setBackground(SkinHelper.getDrawable(
                        R.drawable.book_comment_detail_book_info_view_bg));
                replyViewHolder.divider.setBackgroundColor(SkinHelper.getColor(
                        R.color.novel_book_comment_divide_line_color));
                replyViewHolder.replyText.setTextColor(SkinHelper.getColor(
                        R.color.standard_black_1));
                replyViewHolder.bookNameText.setTextColor(SkinHelper.getColor(
                        R.color.standard_black_1));
                replyViewHolder.commentText.setTextColor(SkinHelper.getColor(
                        R.color.standard_black_1));
                replyViewHolder.timeText.setTextColor(SkinHelper.getColor(
                        R.color.standard_black_3));
            } else {
                replyViewHolder.nickName.setTextColor(
                        AdSdkUtils.getCoreContext().getResources().getColor(
                        R.color.standard_black_3));
                replyViewHolder.styleLayout.setBackground(
                        AdSdkUtils.getCoreContext().getResources().getDrawable(
                        R.drawable.book_comment_detail_book_info_view_bg));
                replyViewHolder.divider.setBackgroundColor(
                        AdSdkUtils.getCoreContext().getResources().getColor(
                        R.color.novel_book_comment_divide_line_color));
                replyViewHolder.replyText.setTextColor(
                        AdSdkUtils.getCoreContext().getResources().getColor(
                        R.color.standard_black_1));
                replyViewHolder.bookNameText.setTextColor(
                        AdSdkUtils.getCoreContext().getResources().getColor(
                        R.color.standard_black_1));
                replyViewHolder.commentText.setTextColor(
                        AdSdkUtils.getCoreContext().getResources().getColor(
                        R.color.standard_black_1));
                replyViewHolder.timeText.setTextColor(
                        AdSdkUtils.getCoreContext().getResources().getColor(
                        R.color.standard_black_3));
            }

            // The first row hides its divider with INVISIBLE rather than GONE, so it keeps the
            // same height as the other rows.
            if (position == 0) {
                replyViewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                replyViewHolder.divider.setVisibility(View.VISIBLE);
            }
            MyMessage message = this.messages.get(position);
            // The avatar is loaded only when a URL is present; otherwise the image view is left as
            // it was.
            if (!TextUtils.isEmpty(message.replyAvatar)) {
                CashTaskUtils.loadPersonalCenterIcon(
                        message.replyAvatar, replyViewHolder.avatar);
            }

            String publishTime = CashTaskUtils.formatElapsedTime(message.publishTime);
            replyViewHolder.timeText.setText(publishTime);
            String nickName = CashTaskUtils.formatCommentAuthor(
                    message.replyNickName, message.replyUserId);
            replyViewHolder.nickName.setText(nickName);
            replyViewHolder.replyText.setText(message.replyContent);

            // Prefixes the comment with the user's nickname and a colon, and colours both. For
            // userName "Ann" and content "hi" the text is "Ann:hi", and the span covers indices 0
            // to 4, which is "Ann:".
            String content = this.userName + ":" + message.content;
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(
                    SkinHelper.getColor(
                    R.color.novel_book_comment_bottom_bar_hint_color)),
                    0, this.userName.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            replyViewHolder.commentText.setText(spannableString);
            StringBuilder sb = new StringBuilder();
            sb.append("——《");
            String bookName = message.bookName;
            // Book names longer than 10 characters are cut to their first 10 and given an
            // ellipsis, so a 12-character name shows as 10 characters plus "…" inside "——《》".
            // Shorter names are shown whole.
            if (bookName.length() > 10) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(bookName.substring(0, 10));
                sb2.append("…");
                bookName = sb2.toString();
            }
            sb.append(bookName);
            sb.append("》");
            replyViewHolder.bookNameText.setText(sb.toString());

            // Each bind installs a new listener that holds this row's message, so a recycled view
            // reports the message it now shows.
            replyViewHolder.rootView.setOnClickListener(new ReplyReportClickListener(message));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return this.messages.size();
        }
    }

    @Override // com.vivo.vreader.novel.comment.me.CommentController
    public void onDestroy() {
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    @Override // com.vivo.vreader.novel.comment.me.CommentController
    public void refresh() {
        this.adapter.notifyDataSetChanged();
        this.recyclerView.finishLoading();
        this.recyclerView.setFooterBackground(null);
    }

    /**
     * Runs on the background thread named by the callbacks. novelReply stays null when the text is
     * empty, is not valid JSON, or has a code other than 0 (a missing code counts as -1). With
     * code 0 it becomes an empty NovelReply when data is absent or Gson cannot read it. Only a
     * non-null result advances pageIndex, and either value is then passed to ReplyLoadRunnable on
     * the main thread.
     */
    public void handleReplyResponse(String result) {
        loading = false;
        NovelReply novelReply = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject resultJo = new JSONObject(result);
                if (JsonUtils.getIntOrDefault("code", resultJo, -1) == 0) {
                    JSONObject dataJo = JsonUtils.getJSONObjectSafe("data", resultJo);
                    if (dataJo != null) {
                        String data = dataJo.toString();
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                novelReply = new Gson().fromJson(data, NovelReply.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (novelReply == null) {
                            novelReply = new NovelReply();
                        }
                    } else {
                        novelReply = new NovelReply();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (novelReply != null) {
            pageIndex = pageIndex + 1;
        }
        ThreadManager.getInstance().postToMainThread(new ReplyLoadRunnable(this, novelReply));
    }

    /**
     * Requests the page in pageIndex together with lastId and a page size of 10. Both outcomes end
     * in handleReplyResponse; an error is passed on as an empty string, so it is handled like an
     * unreadable answer.
     */
    public final void loadReplies() {
        if (destroyed) {
            return;
        }
        loading = true;
        CashTaskUtils.requestOtherReceivedMessages(new BaseNetResult() {
            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(Object data) {
                String result = (String) data;
                // pageIndex is advanced in handleReplyResponse only for a successful reply, so a
                // later request after an error asks for the same page again.
                handleReplyResponse(result);
            }

            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onError(int errcode, String message) {
                handleReplyResponse("");
            }
        }, pageIndex, lastId, 10);
    }

    // 点赞或者取消赞之后，同步列表中的点赞状态
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void handleCommentLike(CommentStatusEvent event) {
        ReplyAdapter replyAdapter = this.adapter;
        if (replyAdapter == null) {
            return;
        }
        long commentId = event.commentId;
        int type = event.type;
        int position = event.position;
        int count = event.count;
        // getReportTypeCode turns the event's type and position into the message type to match.
        // Only messages of type 1 or 2 whose commentId equals the event's are updated, and the
        // loop stops at the first such message even when its like state does not agree.
        if (replyAdapter.messages.size() != 0) {
            int messageType = CashTaskUtils.getReportTypeCode(type, position);
            for (int i = 0; i < replyAdapter.messages.size(); i++) {
                MyMessage message = replyAdapter.messages.get(i);
                if (message.type == messageType) {
                    if ((messageType == 1 || messageType == 2) && message.commentId == commentId) {
                        // 1：当前未点赞，2：当前已点赞
                        if ((!message.selfLike ? 1 : 2) == count) {
                            if (count == 1) {
                                message.likeNumber++;
                                message.selfLike = true;
                                return;
                            }
                            int likeNumber = --message.likeNumber;
                            message.selfLike = false;
                            if (likeNumber < 0) {
                                message.likeNumber = 0;
                                return;
                            }
                        }
                        return;
                    }
                }
            }
        }
    }
}
