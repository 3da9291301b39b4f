/*
 * Shows the list of likes other users gave the current user's comments, fetched page by page
 * through the received-messages request. The constructor sets up the empty/error view and the
 * RecyclerView with its load-more listener, starts the first load and registers with EventBus.
 * loadData issues the request, and its background callbacks hand the raw JSON to onApprovalData.
 * onApprovalData parses it and posts an ApprovalLoadRunnable to the main thread. ApprovalAdapter
 * draws adapter.items, and the two @Subscribe handlers patch those same items when a comment's
 * score or like state changes elsewhere; onDestroy stops later loads and unregisters.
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
import com.android.tools.r8.a_2;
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
import com.vivo.vreader.novel.comment.me.CommentController;
import com.vivo.vreader.novel.comment.me.model.MyMessage;
import com.vivo.vreader.novel.comment.me.model.NovelApproval;
import com.vivo.vreader.novel.comment.event.BookCommentEvent;
import com.vivo.vreader.novel.comment.event.CommentStatusEvent;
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

//我的评论引用点赞的消息
public class ApprovalController implements CommentController<NovelApproval> {

    private static final String TAG = "MyApprovalController";

    public LoadMoreRecyclerView recyclerView;
    /**
     * Stays null when the constructor gets a null RecyclerView; the EventBus handlers check for
     * that, while refresh() assumes the adapter was created.
     */
    public ApprovalAdapter adapter;
    public NoCommentView noCommentView;

    /**
     * Paging cursor sent with every request as page number and last id; both are reset to 1 and 0
     * before a fresh load from the constructor or the retry callback.
     */
    public int pageNum = 1;
    public long lastId = 0;
    /**
     * True from the moment a request is issued until onApprovalData runs, whether the request
     * succeeded or failed.
     */
    public boolean loading = false;

    public boolean initialized = true;
    /**
     * Set by onDestroy; once true, loadData returns without issuing a request.
     */
    public boolean destroyed;

    /**
     * noCommentView is used before any check, so it must not be null; titleView may be null and is
     * then skipped.
     */
    public ApprovalController(LoadMoreRecyclerView recyclerView, TitleViewNew titleView, NoCommentView noCommentView) {
        this.recyclerView = recyclerView;
        this.noCommentView = noCommentView;
        noCommentView.setNoDataHint(SkinHelper.getString(R.string.message_approval_empity));
        this.noCommentView.setNoDataImgDrawableId(R.drawable.no_like_view);
        // Retrying from the error state restarts at the first page instead of continuing from the
        // current cursor.
        this.noCommentView.setNetworkErrorListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                ApprovalController.this.noCommentView.setState(1);
                pageNum = 1;
                lastId = 0;
                loadData();
            }
        });

        if (titleView != null)
            titleView.setCenterTitleText(AdSdkUtils.getCoreContext().getResources().getString(R.string.message_approval));

        // Without a RecyclerView no adapter is created and no first load happens, but the event is
        // still reported and EventBus registration still takes place.
        if (this.recyclerView == null) {
            VivoLog.error(TAG, "initController err ,RecyclerView  is null ");
        } else {
            adapter = new ApprovalAdapter();
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext()));
            this.recyclerView.setNoMoreDataMsg(this.recyclerView.getContext().getString(R.string.novel_hint_no_more));
            this.recyclerView.setOnLoadListener(new ApprovalLoadMoreListener(this));
            this.recyclerView.setAdapter(adapter);
            this.noCommentView.setState(1);
            pageNum = 1;
            lastId = 0;
            loadData();
        }

        NovelReaderUtils.reportSimpleEvent("338|001|02|216");
        // Registers the two @Subscribe handlers below; onDestroy unregisters them, and until then
        // the EventBus default instance keeps this controller reachable.
        EventBus.getDefault().register(this);
    }

    /**
     * Redraws all rows, ends the list's loading-footer state and clears the footer background; it
     * requires that the adapter was created.
     */
    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
        recyclerView.finishLoading();
        recyclerView.setFooterBackground(null);
    }

    /**
     * Called from the background network callbacks. tempData stays null when json is empty, is not
     * valid JSON, or has a code other than 0 (a missing code counts as -1), so {"code":5} gives
     * null. When the code is 0 it becomes a NovelApproval, empty if data is absent or Gson fails.
     */
    public void onApprovalData(String json) {
        loading = false;
        //解析json
        NovelApproval tempData = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int errorCode = JsonUtils.getIntOrDefault("code", jsonObject, -1);
                if (errorCode == 0) {
                    JSONObject dataJson = JsonUtils.getJSONObjectSafe("data", jsonObject);
                    if (dataJson != null) {
                        String data = dataJson.toString();
                        // Created before parsing so a Gson failure still leaves a non-null, empty
                        // result, which differs from the null used for failed requests.
                        tempData = new NovelApproval();
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                Gson gson = new Gson();
                                tempData = gson.fromJson(data, NovelApproval.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        tempData = new NovelApproval();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The result, possibly null, is handed to the main thread, because this method runs on a
        // background thread and must not touch views.
        ThreadManager.getInstance().postToMainThread(new ApprovalLoadRunnable(this, tempData));
    }

    /**
     * Requests the page given by pageNum and lastId with a page size of 10. Both callbacks are
     * bound to a background thread and lead into onApprovalData; an error is passed on as an empty
     * string, so it takes the same null-result path as an empty response.
     */
    public final void loadData() {
        if (destroyed) {
            return;
        }
        CashTaskUtils.requestReceivedMessages(new BaseNetResult() {
            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(Object obj) {
                String json = (String) obj;
                onApprovalData(json);
            }

            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onError(int errorCode, String errorMsg) {
                onApprovalData("");
            }
        }, pageNum, lastId, 10);
        // Set once the request has been issued; onApprovalData clears it.
        loading = true;
    }

    /**
     * Looks up a novel_my_messages_a_r row's child views once when the row is inflated, so binding
     * doesn't repeat findViewById.
     */
    public static class ApprovalViewHolder extends RecyclerView.ViewHolder {

        public View divider;
        public NewCircleImageView headerImage;
        public TextView userNameView;
        public TextView replyView;
        public ViewGroup styleView;
        public TextView bookNameView;
        public TextView contentView;
        public TextView timeView;
        public ViewGroup rootView;

        public ApprovalViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.novel_comment_divider);
            headerImage = (NewCircleImageView) itemView.findViewById(R.id.novel_message_r_a_header);
            userNameView = (TextView) itemView.findViewById(R.id.novel_message_r_a_user_name);
            replyView = (TextView) itemView.findViewById(R.id.novel_message_r_a_reply);
            timeView = (TextView) itemView.findViewById(R.id.novel_message_r_a_daytime);
            contentView = (TextView) itemView.findViewById(R.id.novel_message_r_a_comment);
            bookNameView = (TextView) itemView.findViewById(R.id.novel_message_r_a_book_name);
            styleView = (ViewGroup) itemView.findViewById(R.id.novel_message_r_a_style);
            rootView = (ViewGroup) itemView.findViewById(R.id.novel_message_root);
        }
    }

    /**
     * Draws items, which is filled from outside this class; the EventBus handlers change those
     * objects in place, so their edits appear only after refresh() or another notify call.
     */
    public class ApprovalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<MyMessage> items = new ArrayList<>();

        /**
         * selfName is read from the signed-in profile once, when the adapter is built;
         * yourContentText is the approval string formatted with an empty argument.
         */
        public String selfName;
        public String yourContentText;

        public ApprovalAdapter() {
            this.selfName = CashTaskUtils.formatNickName(AccountManager.getInstance().getUserProfile().nickname);
            this.yourContentText = SkinHelper.getFormattedString(R.string.message_approval_your_content, "");
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
            ApprovalViewHolder holder = (ApprovalViewHolder) itemHolder;
            NovelUtils.applyCustomTypeface(holder.userNameView);
            NovelUtils.setMediumTypeface(holder.userNameView);
            NovelUtils.setMediumTypeface(holder.replyView);
            NovelUtils.applyCustomTypeface(holder.replyView);
            NovelUtils.applyCustomTypeface(holder.timeView);

            // Night mode takes colors and drawables through SkinHelper; the day branch reads the
            // background and divider straight from the core context's resources.
            if (SkinState.isNightMode()) {
                holder.styleView.setBackground(SkinHelper.getDrawable(R.drawable.book_comment_detail_book_info_view_bg));
                holder.divider.setBackgroundColor(SkinHelper.getColor(R.color.novel_book_comment_divide_line_color));
                holder.replyView.setTextColor(SkinHelper.getColor(R.color.standard_black_2));
                holder.bookNameView.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
                holder.contentView.setTextColor(SkinHelper.getColor(R.color.standard_black_1));
                holder.timeView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
                holder.userNameView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
            } else {
                holder.styleView.setBackground(AdSdkUtils.getCoreContext().getResources().getDrawable(R.drawable.book_comment_detail_book_info_view_bg));
                holder.divider.setBackgroundColor(AdSdkUtils.getCoreContext().getResources().getColor(R.color.novel_book_comment_divide_line_color));
                a_2.p0(R.color.standard_black_2, holder.replyView);
                a_2.p0(R.color.standard_black_1, holder.bookNameView);
                a_2.p0(R.color.standard_black_1, holder.contentView);
                a_2.p0(R.color.standard_black_3, holder.timeView);
                a_2.p0(R.color.standard_black_3, holder.userNameView);
            }

            // The top row hides its divider with INVISIBLE rather than GONE, so the divider still
            // keeps its space in the layout.
            if (position == 0) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            MyMessage item = items.get(position);

            // The time shown is the like time, formatted as elapsed time.
            holder.timeView.setText(CashTaskUtils.formatElapsedTime(item.likeTime));

            // An empty avatar URL skips the image load entirely.
            if (!TextUtils.isEmpty(item.replyAvatar)) {
                CashTaskUtils.loadPersonalCenterIcon(item.replyAvatar, holder.headerImage);
            }

            holder.userNameView.setText(CashTaskUtils.formatCommentAuthor(item.replyNickName, item.replyUserId));

            holder.replyView.setText(yourContentText);


            // Tints the current user's nickname and the colon. With selfName "Tom" the text is
            // "Tom:" followed by the content, and the span ends at index 4 (selfName.length() +
            // 1), which covers "Tom:".
            SpannableString spannableString = new SpannableString(selfName + ":" + item.content);
            spannableString.setSpan(new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_book_comment_bottom_bar_hint_color)),
                    0, selfName.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.contentView.setText(spannableString);

            String bookName = item.bookName;
            String realBookName;
            // Names longer than 10 characters go through the call below with the range 0 to 10 and
            // an ellipsis; a title of exactly 10 characters is shown unchanged. bookName must not
            // be null here.
            if (bookName.length() > 10) {
                realBookName = a_2.I(bookName, 0, 10, new StringBuilder(), "…");
            } else {
                realBookName = bookName;
            }
            // The name is shown after two em dashes and inside book-title brackets.
            holder.bookNameView.setText("\u2014\u2014《" + realBookName + "》");


            // A new listener bound to this row's MyMessage is set on every bind, replacing the one
            // left from the holder's previous item.
            holder.rootView.setOnClickListener(new MessageClickListener(item));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.novel_my_messages_a_r, parent, false);
            ApprovalViewHolder holder = new ApprovalViewHolder(view);
            return holder;
        }
    }

    //=================================== 更新回复数据 ============================================
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void handleCommentModify(BookCommentEvent event) {
        // Delivered on the main thread. Only events with position 3 are handled: the first item of
        // type 1 whose commentId matches takes the event comment's score, and the search stops
        // there without redrawing.
        if (adapter == null) {
            return;
        }
        List<MyMessage> items = adapter.items;
        int position = event.position;
        long commentId = event.commentId;
        BookComment comment = event.comment;
        if (items.size() != 0 && position == 3) {
            for (int index = 0; index < items.size(); index++) {
                MyMessage item = items.get(index);
                if (commentId == item.commentId && item.type == 1) {
                    item.score = comment.score;
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void handleCommentLike(CommentStatusEvent event) {
        if (adapter == null) {
            return;
        }
        List<MyMessage> items = adapter.items;
        long commentId = event.commentId;
        int type = event.type;
        int position = event.position;
        int count = event.count;
        if (items.size() == 0) {
            return;
        }
        int messageType = CashTaskUtils.getReportTypeCode(type, position);
        for (int index = 0; index < items.size(); index++) {
            MyMessage item = items.get(index);
            if (item.type != messageType) {
                continue;
            }
            boolean matched;
            if (messageType == 1 || messageType == 2) {
                matched = item.commentId == commentId;
            } else {
                matched = messageType == 3 && item.replyId == commentId;
            }
            if (!matched) {
                continue;
            }
            // 1 = not liked yet, 2 = already liked
            int likeState = item.selfLike ? 2 : 1;
            // The count changes only when the event's value equals the item's current state. For
            // example, likeNumber 5 with selfLike false and count 1 becomes 6 and liked; a liked
            // item with count 2 goes down by one, but never below 0. A count that doesn't match
            // leaves the item as it is.
            if (likeState == count) {
                if (count == 1) {
                    item.likeNumber++;
                    item.selfLike = true;
                } else {
                    item.likeNumber--;
                    item.selfLike = false;
                    if (item.likeNumber < 0) {
                        item.likeNumber = 0;
                    }
                }
            }
            // Returns after the first matching item whether or not it changed; nothing here
            // triggers a redraw.
            return;
        }
    }

    /**
     * Stops further loadData calls and unregisters from EventBus; a response already on its way
     * still reaches onApprovalData.
     */
    @Override
    public void onDestroy() {
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }
}
