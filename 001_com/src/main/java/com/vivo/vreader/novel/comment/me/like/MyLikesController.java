/*
 * Drives the my-likes screen: it sets up the list, empty view and title, fetches the user's likes
 * page by page, and keeps rows in step with like and edit events posted elsewhere. requestLikes
 * sends a request, and onResponse answers it on a background thread. onResponse parses the JSON
 * and posts a LikesLoadResultTask to the main thread, which updates page, lastDate, hasMore and
 * the adapter. The loading flag is set when a request starts and cleared when its answer arrives,
 * and load-more calls are skipped while it is set. Construction registers on the default EventBus;
 * onDestroy unregisters and stops further requests.
 */
package com.vivo.vreader.novel.comment.me.like;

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
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.me.CommentController;
import com.vivo.vreader.novel.comment.me.model.NovelLikesItem;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.event.BookCommentEvent;
import com.vivo.vreader.novel.comment.event.CommentStatusEvent;
import com.vivo.vreader.novel.comment.view.NoCommentView;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.novel.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLikesController implements CommentController<NovelLikesItem> {
    private static final String TAG = "MyLikesController";
    /**
     * Set by onDestroy; requestLikes does nothing afterwards.
     */
    public boolean destroyed;

    public LoadMoreRecyclerView recyclerView;
    public NoCommentView emptyView;

    /**
     * Counts loaded pages from 1; sent as the page parameter only while lastDate is 0, and reset
     * to 1 on a retry.
     */
    public int page = 1;
    public LikesAdapter adapter;

    /**
     * Volatile because onResponse writes it on a background thread while the load-more listener
     * reads it on the main thread.
     */
    public volatile boolean loading = false;
    /**
     * Server cursor from the last result; 0 means none yet, in which case requests send page
     * instead.
     */
    public long lastDate;
    public boolean hasMore = true;

    public MyLikesController(LoadMoreRecyclerView loadMoreRecyclerView, TitleViewNew titleView,
            NoCommentView noCommentView) {
        this.recyclerView = loadMoreRecyclerView;
        this.emptyView = noCommentView;
        noCommentView.setNoDataHint(SkinHelper.getString(R.string.novel_comment_no_approval));
        noCommentView.setNoDataImgDrawableId(R.drawable.no_like_view);
        noCommentView.setNetworkErrorListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                // The retry restarts from the first page: it shows state 1, clears the cursor and
                // requests again, but keeps rows already in the adapter.
                emptyView.setState(1);
                page = 1;
                lastDate = 0;
                requestLikes();
            }
        });

        if(titleView!=null){
            titleView.setCenterTitleText(AdSdkUtils.getCoreContext().getResources().getString(R.string.my_likes));
        }
        LoadMoreRecyclerView loadMoreRecyclerView2 = this.recyclerView;
        // Without a recycler view, no adapter is made and no request is sent, so adapter stays
        // null; the event handlers check for that.
        if (loadMoreRecyclerView2 == null) {
            VivoLog.error(TAG, "initController err ,RecyclerView  is null ");
        } else {
            loadMoreRecyclerView2.setLayoutManager(new LinearLayoutManager(loadMoreRecyclerView2.getContext()));
            loadMoreRecyclerView2.setNoMoreDataMsg(loadMoreRecyclerView2.getContext().getString(R.string.novel_hint_no_more));
            loadMoreRecyclerView2.setOnLoadListener(new LikeLoadMoreListener(this));
            this.adapter = new LikesAdapter();
            loadMoreRecyclerView2.setAdapter(this.adapter);
            // Shows state 1 while the first page loads; LikesLoadResultTask later replaces it.
            noCommentView.setState(1);
            page = 1;
            lastDate = 0;
            requestLikes();
        }

        NovelReaderUtils.reportSimpleEvent("333|001|02|216");

        // Pairs with the unregister in onDestroy; until then this object receives like and edit
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
        recyclerView.finishLoading();
        recyclerView.setFooterBackground(null);
    }

    /**
     * Called on the background thread from either network callback. It clears loading, then yields
     * a parsed item for code 0, or an empty NovelLikesItem when data is missing or fails to parse.
     * An empty body, malformed JSON or any other code leave data null, which sends the result task
     * down its failure path.
     */
    public void onResponse(String json) {
        NovelLikesItem data = null;
        loading = false;
        VivoLog.error(TAG, "json=" + json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // A missing code reads as -1 and so counts as a failure.
                int code = JsonUtils.getIntOrDefault("code", object, -1);
                if (code == 0) {
                    JSONObject jsonData = JsonUtils.getJSONObjectSafe("data", object);
                    if (jsonData == null) {
                        // A missing data object still yields a non-null result, so the result task
                        // treats it as a page without rows rather than as a failure.
                        data = new NovelLikesItem();
                    } else {
                        try {
                            data = new Gson().fromJson(jsonData.toString(), new LikesItemTypeToken(this).getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            data = new NovelLikesItem();
                        }
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        // Posted even when data is null, so the main thread always resets the load-more state.
        ThreadManager.getInstance().postToMainThread(new LikesLoadResultTask(this, data));
    }

    /**
     * Sends one request for 10 items, reading page and lastDate now so later changes do not alter
     * it. With lastDate 0 and page 1 the body carries size 10 and page 1; once a result sets
     * lastDate, say 5000, later bodies carry lastDate 5000 instead of page.
     */
    public final void requestLikes() {
        if (!destroyed) {
            loading = true;
            BaseNetResult callback = new BaseNetResult() {
                @Override
                @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
                public void onSuccess(Object data) {
                    String json = (String) data;
                    MyLikesController.this.onResponse(json);
                }

                @Override
                @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
                public void onError(int errorType, String errorMsg) {
                    // An error is passed on as an empty body, which onResponse turns into a null
                    // result.
                    MyLikesController.this.onResponse("");
                }
            };
            final int page = this.page;
            final long lastDate = this.lastDate;
            JSONObject build = NovelUtils.buildUserJson();
            try {
                build.put("size", 10);
                if (lastDate != 0) {
                    build.put("lastDate", lastDate);
                } else {
                    build.put("page", page);
                }
            } catch (Exception e) {
                // A JSON failure is only logged; the request still goes out with whatever fields
                // were put.
                e.printStackTrace();
            }
            NetRequester.NetRequest request = NetRequester.newRequest();
            String body = build.toString();
            request.requestType = 200;
            request.url = "https://bookstore-comment.example/book/my/like/query.do";
            request.body = body;
            request.callback.callback = callback;
            request.execute();
        }
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void handleCommentLike(CommentStatusEvent event) {
        LikesAdapter likesAdapter = adapter;
        if (likesAdapter == null) {
            return;
        }
        likesAdapter.onLikeEvent(event.commentId, event.type, event.position, event.count);
    }

    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void handleCommentModify(BookCommentEvent event){
        LikesAdapter likesAdapter = adapter;
        if (likesAdapter == null) {
            return;
        }
        likesAdapter.onModifyEvent(event.position, event.commentId, event.comment);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the loaded likes in load order; LikesLoadResultTask appends to items, and the event
     * methods change entries in place.
     */
    public class LikesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<NovelLikesItem.MyLike> items = new ArrayList<>();

        public MyLikesController getController() {
            return MyLikesController.this;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.novel_my_likes, parent, false);
            LikeViewHolder likeViewHolder = new LikeViewHolder(view);
            return likeViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                int position) {
            LikeViewHolder h = (LikeViewHolder) holder;
            h.setSkin();

            final NovelLikesItem.MyLike like = items.get(position);
            // The first row hides its divider so no line appears above the list.
            if (position == 0) {
                h.dividerView.setVisibility(View.GONE);
            } else {
                h.dividerView.setVisibility(View.VISIBLE);
            }
            h.timeView.setText(CashTaskUtils.formatElapsedTime(like.likeTime));
            if (!TextUtils.isEmpty(like.cover)) {
                CashTaskUtils.loadBookCover(like.cover, h.bookImageView);
            }
            // cancelLike set shows the plain like icon, otherwise the liked icon; setSkin sets the
            // liked icon first, so this call decides the final image.
            h.likeImageView.setImageDrawable(SkinHelper.getDrawable(
                    like.cancelLike ? R.drawable.novel_comment_like_icon : R.drawable.novel_comment_like_by_myshelf));
            String nickName = CashTaskUtils.formatCommentAuthor(like.refNickName, like.refUserId);
            StringBuilder ss = new StringBuilder().append(nickName).append(":").append(like.refContent);
            SpannableString spannableString = new SpannableString(ss.toString());
            // Colours the nickname and the colon: the end nickName.length() + 1 is exclusive, so
            // for nickname "Ann" the span covers indexes 0 to 3, i.e. "Ann:".
            spannableString.setSpan(
                    new ForegroundColorSpan(SkinHelper.getColor(R.color.novel_book_comment_bottom_bar_hint_color)),
                    0,
                    nickName.length() + 1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            h.commentView.setText(spannableString);
            // New listeners are made on each bind so they carry this row's item and position.
            h.rootView.setOnClickListener(new LikeItemClickListener(like));
            h.clickView.setOnClickListener(new CommentLikeClickListener(this, position, like, h));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        /**
         * type is replaced by getReportTypeCode(type, position) and compared with each item's
         * type; the first row of that type whose id matches is checked, using commentId for types
         * 1 and 2 and replyId otherwise. The row changes only when its state fits the code: 1 with
         * cancelLike set, or 2 with it clear. The count then moves by one, cancelLike flips, and a
         * new like stamps likeTime.
         */
        public void onLikeEvent(long commentId, int type, int position, int likeOrUnlike) {
            if (items.size() == 0) {
                return;
            }
            type = CashTaskUtils.getReportTypeCode(type, position);

            for (int i = 0; i < items.size(); i++) {
                NovelLikesItem.MyLike tmp = items.get(i);
                if (tmp.type != type) {
                    continue;
                }
                if (type == 1 || type == 2) {
                    if (tmp.commentId == commentId) {
                        // E.g. a type 1 row with likeNumber 4 and cancelLike true, given code 1,
                        // becomes 5 with cancelLike false and a fresh likeTime.
                        if ((tmp.cancelLike ? 1 : 2) == likeOrUnlike) {
                            tmp.likeNumber += tmp.cancelLike ? 1 : -1;
                            // The comment branch keeps the count from going below 0.
                            if (tmp.likeNumber < 0 ) tmp.likeNumber = 0;
                            tmp.cancelLike = likeOrUnlike != 1;
                            if (!tmp.cancelLike) {
                                tmp.likeTime = TimeSource.INSTANCE.now();
                            }
                            notifyItemChanged(i);
                        }
                        // Returns after the first id match even when the state did not fit, so
                        // later rows with the same id are not updated.
                        return;
                    }
                } else {
                    if (tmp.replyId == commentId) {
                        if ((tmp.cancelLike ? 1 : 2) == likeOrUnlike) {
                            tmp.likeNumber += tmp.cancelLike ? 1 : -1;
                            tmp.cancelLike = likeOrUnlike != 1;
                            if (!tmp.cancelLike) {
                                tmp.likeTime = TimeSource.INSTANCE.now();
                            }
                            notifyItemChanged(i);
                        }
                        return;
                    }
                }
            }
        }

        /**
         * Only events with position 3 apply; the first type 1 row with the event's commentId takes
         * the new score. No redraw is needed: rows do not show the score, and the changed item is
         * the one the row's click listener passes on when opened.
         */
        public void onModifyEvent(int position, long commentId, BookComment comment){
            if (items.size() == 0 || position != 3) {
                return;
            }
            for (int i=0; i<items.size(); i++) {
                NovelLikesItem.MyLike tmp = items.get(i);
                if(commentId == tmp.commentId && tmp.type == 1){
                    tmp.score = comment.score;
                    return;
                }
            }
        }
    }

    /**
     * Looks up the row's views once by id from the novel_my_likes layout.
     */
    public static class LikeViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public ViewGroup rootView;
        public ViewGroup bookInfoView;
        public View dividerView;

        public TextView timeView;
        public TextView commentView;
        public ImageView likeImageView;
        public View clickView;
        public ImageView bookImageView;

        public LikeViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.novel_my_like_root);
            bookInfoView = view.findViewById(R.id.novel_my_like_book_info);
            dividerView = view.findViewById(R.id.novel_comment_divider);
            timeView = view.findViewById(R.id.novel_likes_time);
            commentView = view.findViewById(R.id.novel_my_like_comment);
            likeImageView = view.findViewById(R.id.novel_like_imgs);
            clickView = view.findViewById(R.id.novel_like_click);
            bookImageView = view.findViewById(R.id.novel_my_like_book_img);
        }

        /**
         * Night mode takes colours and drawables through SkinHelper; day mode reads them from the
         * core context's resources. Runs on every bind, before the row's like icon is chosen.
         */
        private void setSkin() {

            if (SkinState.isNightMode()) {
                timeView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
                commentView.setTextColor(SkinHelper.getColor(R.color.standard_black_0));
                dividerView.setBackgroundColor(SkinHelper.getColor(R.color.novel_book_comment_divide_line_color));
                bookInfoView.setBackground(SkinHelper.getDrawable(R.drawable.book_comment_detail_book_info_view_bg));
                likeImageView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
            } else {
                com.android.tools.r8.a_2.p0(R.color.standard_black_3, timeView);
                com.android.tools.r8.a_2.p0(R.color.standard_black_0, commentView);
                dividerView.setBackgroundColor(AdSdkUtils.getCoreContext().getResources().getColor(R.color.novel_book_comment_divide_line_color));
                bookInfoView.setBackground(AdSdkUtils.getCoreContext().getResources().getDrawable(R.drawable.book_comment_detail_book_info_view_bg));
                likeImageView.setImageDrawable(AdSdkUtils.getCoreContext().getResources().getDrawable(R.drawable.novel_comment_like_by_myshelf));
            }
        }
    }


}
