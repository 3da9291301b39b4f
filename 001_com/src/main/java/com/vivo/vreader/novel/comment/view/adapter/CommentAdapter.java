/*
 * Backs a RecyclerView of book comments, inflating one all_book_comment_item_view row for each
 * entry in comments. onBindViewHolder fills each row and attaches small listener objects that hold
 * this adapter, the comment and the bound position. Those listeners call back into
 * openCommentDetail or into the one CommentPresenter that all rows share. The presenter is built
 * with deleteListener, so a successful action on a row removes that row here and tells the
 * activity listener. addComment and replaceComment let the owner insert comments. novelId is read
 * when each event is logged, at bind and at click time, not once up front.
 */
package com.vivo.vreader.novel.comment.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.Comment;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter;
import com.vivo.vreader.novel.comment.view.ExpandView;
import com.vivo.vreader.novel.comment.view.activity.BookCommentDetailActivity;
import com.vivo.vreader.novel.comment.view.activity.BookCommentsActivity;
import com.vivo.vreader.novel.comment.view.activity.CommentActivityListener;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.widget.NewCircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 对全部评论的适配器
 */
public class CommentAdapter extends RecyclerView.Adapter {

    /**
     * Has no methods. Instances are cast to CommentActivityListener in deleteListener and
     * openCommentDetail, so an implementation of any other type throws ClassCastException there.
     */
    public interface CommentActionListener {
    }

    public String novelId;
    public List<BookComment> comments = new ArrayList<>();
    /**
     * Ids of comments that onBindViewHolder has already logged. A row that is rebound or scrolled
     * back into view is not logged again while the id stays in this list.
     */
    public List<Long> shownCommentIds = new ArrayList<>();

    public Context context;
    public CommentActionListener listener;
    /**
     * Built by a field initializer, which runs before the constructor body, so it is already
     * non-null when the constructor passes it to the CommentPresenter.
     */
    public CommentPresenter.CommentActionListener deleteListener = new CommentPresenter.CommentActionListener() {
        @Override
        public void onActionSuccess(SuccessBean bean, JSONObject json, int pos) {
            BookComment comment = null;
            // pos is the position the row held when it was bound. A value outside the current list
            // is ignored rather than throwing.
            if (pos >= 0 && pos < comments.size()) {
                comment = comments.get(pos);
            }
            if (comment == null) {
                return;
            }

            // pos is an int, so this is remove by index, not remove by object.
            comments.remove(pos);
            notifyItemRemoved(pos);
            // Rows from pos to the end are rebound so that the positions their listeners hold
            // shift down. For example, with 5 comments and pos 1, the list drops to 4 and
            // notifyItemRangeChanged(1, 3) refreshes rows 1 to 3.
            notifyItemRangeChanged(pos, getItemCount() - pos);
            // The activity is told only when a listener was given.
            if (listener != null) {
                ((CommentActivityListener) listener).onCommentRemoved();
            }
        }

        // A successful report needs no change to the list.
        @Override
        public void onReportSuccess(SuccessBean bean, JSONObject json, int pos) {
        }
    };
    /**
     * Shared by every row's listeners for the requests they send. Its callback is deleteListener.
     */
    public CommentPresenter presenter;

    public CommentAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
        presenter = new CommentPresenter(context, deleteListener);
    }

    /**
     * Negative positions are ignored. An empty list takes the comment at any position. Otherwise
     * the position must lie between 0 and the current size, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void addComment(int position, BookComment comment) {
        if (position < 0) {
            return;
        }
        if (comments.size() == 0) {
            comments.add(comment);
        } else {
            comments.add(position, comment);
            notifyItemInserted(position);  //刚插入的Item通知刷新
        }
        // This full refresh runs in both branches; the first-comment case relies on it alone.
        notifyDataSetChanged();          //其他Item通知刷新
    }

    /**
     * When func is non-null, the first comment whose id equals lastCommentId is taken out. In
     * every case the new comment then goes to the top. With func null, or with no matching id,
     * nothing is removed and the list grows by one.
     */
    public void replaceComment(long lastCommentId, BookComment func, BookComment comment) {
        //通知插入一条评论进行刷新界面
        if (func != null) {
            for (int i = 0; i < comments.size(); ++i) {
                Comment c = comments.get(i);
                if (c.id == lastCommentId) {
                    comments.remove(c);
                    notifyItemRemoved(i);
                    notifyItemRangeChanged(i, getItemCount() - i);      //通知删除一条评论进行刷新界面
                    // Only the first match is removed, which also keeps the index loop from
                    // running past a changed list.
                    break;
                }
            }
        }
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, since
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.all_book_comment_item_view,
                viewGroup, false);
        CommentViewHolder viewholder = new CommentViewHolder(view);
        return viewholder;
    }

    // viewHolder 点击事件监听器
    public static void openCommentDetail(CommentAdapter adapter, BookComment comment) {
        // Used by both the row click and the expand-request listeners. The detail screen is
        // launched from the activity reached through CommentActivityListener.outer, with that
        // activity's book id, name, author and cover. Nothing is launched without a listener or a
        // comment.
        if (adapter.listener != null) {
            CommentActivityListener listener = (CommentActivityListener) adapter.listener;
            if (comment != null) {
                BookCommentsActivity a = listener.outer;
                BookCommentDetailActivity.launch(a, a.mBookId, a.mBookName, a.mBookAuthor, a.mBookCover, comment);
            }
        }
        // This event is logged after the launch step on every call, whether or not the detail
        // screen opened.
        HashMap<String, String> params = new HashMap<>();
        params.put("novel_id", adapter.novelId);
        com.android.tools.r8.a_2.y0(comment.id, params, "comment_id", "324|002|01|216", params);
    }

    // 获取到每个display对应viewHolder的内容，设置到各个view上面
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only returns CommentViewHolder.
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        final BookComment comment = comments.get(position);
        // comment.id autoboxes to Long, the list's element type, so contains finds earlier
        // entries. Each check scans every id seen so far.
        if (!shownCommentIds.contains(comment.id)) {
            shownCommentIds.add(Long.valueOf(comment.id));
            HashMap<String, String> params = new HashMap<>();
            params.put("novel_id", novelId);
            com.android.tools.r8.a_2.y0(comment.id, params, "comment_id", "324|002|02|216", params);
        }
        // Listeners are built fresh on each bind, so they hold this row's comment and position and
        // not those of whatever the recycled holder showed before.
        holder.itemView.setOnClickListener(new CommentClickListener(this, comment));
        // The first row gets no divider.
        holder.dividerView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.userNameView.setText(CashTaskUtils.formatCommentAuthor(comment.nickName, comment.userId));
        // Score (out of ten, two a star, as the editor sends it) is scaled by 10 for the rating
        // bar progress (max 100), so 9 becomes 90, 4.5 stars. The cast truncates.
        int score = (int) (comment.score * 10f);
        holder.ratingBar.setProgress(score);
        holder.moreView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_more_default));
        holder.moreView.setOnClickListener(
                new CommentMoreClickListener(this, position, comment));
        holder.contentView.bindText(comment.content, false);
        holder.contentView.setCallBack(new CommentExpandListener(this, comment));
        holder.timeView.setText(CashTaskUtils.formatElapsedTime(comment.publishTime));
        holder.replyCountView.setText(NovelReaderUtils.formatCount(comment.replyNumber));
        holder.replyIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_reply_icon));
        holder.likeCountView.setText(NovelReaderUtils.formatCount(comment.likeNumber));
        // Icon and count colour show whether the current user liked this comment.
        // CommentLikeToggleListener later changes these same two views after a like request.
        if (comment.selfLike) {
            holder.likeIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_by_myshelf));
            holder.likeCountView.setTextColor(SkinHelper.getColor(R.color.comment_like_number_text_color));
        } else {
            holder.likeIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_like_icon));
            holder.likeCountView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        }
        // The holder is passed in so the like result can update this row's views directly without
        // a rebind.
        holder.likeArea.setOnClickListener(new CommentLikeToggleListener(this, comment, position, holder));
        // Skin colours and drawables are read on every bind, so a row rebound after a skin change
        // picks up the new theme.
        holder.dividerView.setBackgroundColor(SkinHelper.getColor(R.color.novel_book_comment_divide_line_color));
        holder.userNameView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        holder.moreView.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_comment_more_default));
        holder.contentView.applySkinColors();
        holder.timeView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        holder.replyCountView.setTextColor(SkinHelper.getColor(R.color.standard_black_3));
        holder.avatarView.setBorderColor(SkinHelper.getColor(R.color.comment_user_img_border_color));
        CashTaskUtils.loadPersonalCenterIcon(comment.avatar, holder.avatarView);
    }

    // 评论view代表一个viewHolder对象，储存了每个可见评论中的各类view
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        public NewCircleImageView avatarView;
        public TextView userNameView;
        public RatingBar ratingBar;
        public ImageView moreView;
        public ExpandView contentView;
        public TextView timeView;
        public TextView replyCountView;
        public LinearLayout replyLayout;
        public ImageView replyIcon;
        public TextView likeCountView;
        public ImageView likeIcon;
        public View likeArea;
        public View dividerView;

        /**
         * Each child view is looked up once per inflated row, so binds and listeners reach the
         * views through these fields without searching again.
         */
        public CommentViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.user_profile_pic);
            userNameView = view.findViewById(R.id.user_name);
            ratingBar = view.findViewById(R.id.user_book_score_bar);
            moreView = view.findViewById(R.id.three_point);
            contentView = view.findViewById(R.id.content_text_view);
            timeView = view.findViewById(R.id.comment_time);
            replyCountView = view.findViewById(R.id.comment_number);
            replyLayout = view.findViewById(R.id.comment_number_view);
            replyIcon = view.findViewById(R.id.comment_number_pic);
            likeCountView = view.findViewById(R.id.comment_like);
            likeIcon = view.findViewById(R.id.comment_like_pic);
            likeArea = view.findViewById(R.id.comment_like_click_area);
            dividerView = view.findViewById(R.id.divider_line);
            //全部评论显示回复数视图
            replyLayout.setVisibility(View.VISIBLE);
            // Set once here, because binding never changes it.
            contentView.setCanExpand(false);
        }
    }
}
