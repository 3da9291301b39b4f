/*
 * Builds the message hub with two entry rows, "replies to me" and "likes to me", each summing up
 * the newest message of its kind. loadMessages starts two requests in parallel, and their
 * background callbacks parse each response and store a non-empty result in firstMessages or
 * secondMessages. A lock on the controller and the two CallDone flags let whichever callback
 * finishes last call onMergeData. onMergeData puts the reply group and then the like group into a
 * two-element list and posts MessageListUpdateRunnable to the main thread. MessageAdapter draws
 * row 0 as replies and row 1 as likes.
 */
package com.vivo.vreader.novel.comment.me.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.me.CommentController;
import com.vivo.vreader.novel.comment.me.model.MyMessage;
import com.vivo.vreader.novel.comment.me.model.NovelMessages;
import com.vivo.vreader.novel.comment.view.NoCommentView;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 消息页面，里面有回复我的和赞我的两个入口
public class MessageController implements CommentController<NovelMessages> {

    private static final String TAG = "MyMessageController";

    public LoadMoreRecyclerView recyclerView;
    public MessageAdapter adapter;
    public View headerView;
    public NoCommentView noCommentView;

    /**
     * Set by the callback that finishes first and reset at the start of each load; the checks that
     * decide the merge happen inside blocks synchronized on the controller.
     */
    public volatile boolean firstCallDone = false;
    /**
     * firstMessages holds the reply group and secondMessages the like group. Each is replaced only
     * when a response has a non-empty messageList, and loadMessages does not clear them, so a
     * reload with empty results keeps the earlier groups.
     */
    public NovelMessages firstMessages;
    public volatile boolean secondCallDone = false;
    public NovelMessages secondMessages;

    /**
     * Reset at each load and set true when the matching request succeeds, whatever the content.
     */
    public volatile boolean firstLoaded;
    public volatile boolean secondLoaded;

    /**
     * noCommentView must not be null, while titleView is optional. With a null RecyclerView no
     * adapter is created and nothing is loaded.
     */
    public MessageController(LoadMoreRecyclerView recyclerView, TitleViewNew titleView, View headerView, NoCommentView noCommentView) {
        this.recyclerView = recyclerView;
        this.headerView = headerView;
        this.noCommentView = noCommentView;
        noCommentView.setNoDataHint(SkinHelper.getString(R.string.novel_message_no_message));
        this.noCommentView.setNetworkErrorListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Retry reruns both requests from scratch.
                loadMessages();
            }
        });

        if (titleView != null)
            titleView.setCenterTitleText(AdSdkUtils.getCoreContext().getResources().getString(R.string.message_title));

        if (this.recyclerView == null) {
            VivoLog.error(TAG, "initController err ,RecyclerView  is null ");
        } else {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.recyclerView.getContext()));
            adapter = new MessageAdapter();
            //消息页面没有loadMore
            this.recyclerView.setLoadMoreEnabled(false);
            this.recyclerView.setAdapter(adapter);
            loadMessages();
        }

        NovelReaderUtils.reportSimpleEvent("331|001|02|216");
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The json argument is only logged, and the result comes from the stored groups. Missing
     * groups are replaced by empty NovelMessages, so the list always has two entries, replies at
     * index 0 and likes at index 1, matching the adapter's row layout.
     */
    public void onMergeData(String json) {
        //解析json
        VivoLog.error(TAG, "handleNetData JSON =" + json);
        List<NovelMessages> arrayResult = new ArrayList<>();
        NovelMessages reply;
        if (firstMessages != null)
            reply = firstMessages;
        else
            reply = new NovelMessages();

        NovelMessages like;
        if (secondMessages != null)
            like = secondMessages;
        else
            like = new NovelMessages();

        arrayResult.add(reply);
        arrayResult.add(like);
        ThreadManager.getInstance().postToMainThread(new MessageListUpdateRunnable(this, arrayResult));
    }

    public void loadMessages() {
        // The done flags are cleared before either request starts, so a flag left from an earlier
        // load can't set off an early merge.
        secondCallDone = false;
        firstCallDone = false;
        firstLoaded = false;
        secondLoaded = false;
        noCommentView.setState(1);
        //赞我的
        BaseNetResult net1 = new BaseNetResult() {
            // Result of requestReceivedMessages: a non-empty list becomes the like group and is
            // tagged messageType 1.
            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(Object obj) {
                String json = (String) obj;
                firstLoaded = true;

                NovelMessages msg = parseMessages(json);
                if (msg != null && msg.messageList != null && !msg.messageList.isEmpty()) {
                    secondMessages = msg;
                    msg.messageType = 1;
                }

                // The check and the set happen under one lock shared with the other callback. If
                // the other side has already finished, this one merges; otherwise it records that
                // it finished, so the merge runs once both have completed.
                synchronized (MessageController.this) {
                    if (secondCallDone) {
                        onMergeData("");
                    } else {
                        firstCallDone = true;
                    }
                }
            }

            // An error brings no data but still counts as done, so a failed request doesn't block
            // the merge.
            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onError(int errorCode, String errorMsg) {
                synchronized (MessageController.this) {
                    if (secondCallDone) {
                        onMergeData("");
                    } else {
                        firstCallDone = true;
                    }
                }
            }
        };
        // First page, last id 0, page size 10; only the newest item of the result is shown.
        CashTaskUtils.requestReceivedMessages(net1, 1, 0L, 10);

        //回复我的
        BaseNetResult net2 = new BaseNetResult() {
            // Result of requestOtherReceivedMessages: a non-empty list becomes the reply group and
            // is tagged messageType 2.
            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(Object obj) {
                String json = (String) obj;
                secondLoaded = true;
                NovelMessages msg = parseMessages(json);
                if (msg != null && msg.messageList != null && !msg.messageList.isEmpty()) {
                    firstMessages = msg;
                    msg.messageType = 2;
                }

                synchronized (MessageController.this) {
                    if (firstCallDone) {
                        onMergeData("");
                    } else {
                        secondCallDone = true;
                    }
                }
            }

            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onError(int errorCode, String errorMsg) {
                synchronized (MessageController.this) {
                    if (firstCallDone) {
                        onMergeData("");
                    } else {
                        secondCallDone = true;
                    }
                }
            }
        };
        CashTaskUtils.requestOtherReceivedMessages(net2, 1, 0L, 10);
    }

    /**
     * Returns null for an empty string, malformed JSON, or a response without a "data" object,
     * because getJSONObject throws there and the exception is caught. Otherwise it returns the
     * NovelMessages that Gson maps from the data object.
     */
    public NovelMessages parseMessages(String json) {
        NovelMessages tempData = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                Gson gson = new Gson();
                String typeJson = jsonObjectData.toString();
                tempData = gson.fromJson(typeJson, NovelMessages.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tempData;
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public ImageView headerImage;
        public View divider;
        public TextView titleView;
        public View detailView;
        public TextView descView;
        public TextView timeView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.novel_message_root);
            headerImage = (ImageView) itemView.findViewById(R.id.novel_message_header);
            divider = itemView.findViewById(R.id.novel_message_divider);
            titleView = (TextView) itemView.findViewById(R.id.novel_message_title);
            detailView = itemView.findViewById(R.id.novel_message_detail);
            descView = (TextView) itemView.findViewById(R.id.novel_message_desc);
            timeView = (TextView) itemView.findViewById(R.id.novel_message_time);
        }
    }

    /**
     * Draws the groups in messageGroups; position 0 is treated as the reply entry and any other
     * position as the like entry.
     */
    public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /** The controller this list belongs to. */
        public final MessageController controller = MessageController.this;


        public List<NovelMessages> messageGroups = new ArrayList<>();

        @Override
        public int getItemCount() {
            return messageGroups.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
            MessageViewHolder messageHolder = (MessageViewHolder) itemHolder;
            final MessageViewHolder holder = messageHolder;
            NovelUtils.applyCustomTypeface(holder.titleView);
            NovelUtils.applyCustomTypeface(holder.descView);
            NovelUtils.applyCustomTypeface(holder.timeView);
            NovelUtils.setMediumTypeface(holder.titleView);

            holder.titleView.setTextColor(SkinHelper.getColor(R.color.standard_black_0));
            holder.descView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
            holder.timeView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
            holder.divider.setBackgroundColor(SkinHelper.getColor(R.color.novel_book_comment_divide_line_color));

            if (position == 0) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // A null group ends binding after the shared styling and divider are applied.
            NovelMessages group = messageGroups.get(position);
            if (group == null) {
                return;
            }
            // Only the first message of the group is summed up; a null or empty list leaves item
            // null and the author empty.
            MyMessage item = null;
            if (!CommonUtils.isListEmpty(group.messageList)) {
                item = group.messageList.get(0);
            }

            String author = "";
            if (item != null) {
                author = CashTaskUtils.formatCommentAuthor(item.replyNickName, item.replyUserId);
                //更新时间
                long time;
                // The reply row shows publishTime and the like row likeTime; with no item the time
                // text is not set.
                if (position == 0) {
                    time = item.publishTime;
                } else {
                    time = item.likeTime;
                }
                holder.timeView.setText(CashTaskUtils.formatElapsedTime(time));
            }

            if (position == 0) {
                holder.titleView.setText(AdSdkUtils.getCoreContext().getText(R.string.message_content_reply));
                // The detail line is hidden when there is no author, for example when the group
                // came back empty.
                if (!TextUtils.isEmpty(author)) {
                    holder.descView.setText(SkinHelper.getFormattedString(R.string.message_reply_your_content, author));
                    holder.detailView.setVisibility(View.VISIBLE);
                } else {
                    holder.detailView.setVisibility(View.GONE);
                }
                holder.headerImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.message_reply_icon));
            } else {
                holder.titleView.setText(AdSdkUtils.getCoreContext().getText(R.string.message_approval));
                if (!TextUtils.isEmpty(author)) {
                    holder.descView.setText(SkinHelper.getFormattedString(R.string.message_approval_your_content, author));
                    holder.detailView.setVisibility(View.VISIBLE);
                } else {
                    holder.detailView.setVisibility(View.GONE);
                }
                holder.headerImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.message_like_icon));
            }
            //设置点击事件
            long bookId = 0;
            // The id passed to the click listener is the first item's replyId, or 0 when the group
            // has no items.
            if (item != null) {
                bookId = item.replyId;
            }
            holder.root.setOnClickListener(new MessageEntryClickListener(this, position, bookId));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.novel_my_message_item, parent, false);
            MessageViewHolder holder = new MessageViewHolder(view);
            return holder;
        }
    }


    /**
     * No EventBus registration or other resource is held here, so nothing is released; responses
     * already on their way still post their update.
     */
    @Override
    public void onDestroy() {

    }
}
