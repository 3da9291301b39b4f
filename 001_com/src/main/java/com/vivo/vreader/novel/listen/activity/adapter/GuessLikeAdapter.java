/*
 * RecyclerView adapter for the listening page's recommended books. Each bind fills a holder from
 * the matching RecommendInfoBean: the title, a rounded cover loaded through ImageLoadHelper, and a
 * score with one decimal. It also attaches a RecommendItemClickListener that carries that bean and
 * reports an exposure event with the position and book id. The item list and the singleLine flag
 * are public fields set from outside. Clicks only take effect once itemClickCallback has been
 * assigned.
 */
package com.vivo.vreader.novel.listen.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.config.BrowserSettings;
import com.vivo.vreader.novel.listen.bean.RecommendInfoBean;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuessLikeAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Starts empty, so getItemCount is 0 until a list is set. The adapter reads this list
     * directly, so callers must notify the adapter after changing it.
     */
    public List<RecommendInfoBean> items = new ArrayList<>();
    /**
     * Read on every bind, so a change affects only rows bound afterwards.
     */
    public boolean singleLine;// 是否只显示1行

    public ItemClickCallback itemClickCallback;

    public GuessLikeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GuessLikeViewHolder guessLikeViewHolder = (GuessLikeViewHolder) holder;
        // A position outside the list binds nothing and leaves the holder's views as they were.
        RecommendInfoBean bean = position >= 0 && position < items.size() ? items.get(position) : null;
        if (bean != null) {
            guessLikeViewHolder.name.setText(bean.title);
            guessLikeViewHolder.name.setLines(singleLine ? 1 : 2);
            NovelReaderUtils.setRoundOutline(guessLikeViewHolder.cover, AdSdkUtils
                    .getCoreContext().getResources()
                    .getDimensionPixelOffset(R.dimen.listen_book_recommend_corner_radius));
            // 更新书籍封面
            BrowserSettings browserSetting = BrowserSettings.getInstance();
            ImageLoadRequest request = new ImageLoadRequest<>();
            request.context = context;
            request.url = bean.cover;
            request.placeholderResId = R.drawable.ic_bookshelf_cover_default;
            request.imageView = guessLikeViewHolder.cover;
            ImageLoadHelper.loadImage(request);
            // The pattern 0.0 always shows one decimal: 7.86 becomes 7.9 and 8 becomes 8.0.
            DecimalFormat df = new DecimalFormat("0.0");
            String score = df.format(bean.score);
            guessLikeViewHolder.score.setText(score);
            guessLikeViewHolder.scoreUnit.setText("分");

            // A new listener is set on each bind so that it holds the bean this row now shows.
            guessLikeViewHolder.itemView.setOnClickListener(new RecommendItemClickListener(this, guessLikeViewHolder, bean));
            // 曝光上报
            HashMap<String, String> itemShowContent = new HashMap<>();
            // This report runs on every bind, so a row that scrolls out and back in is reported
            // again.
            itemShowContent.put("novel_position", String.valueOf(position));
            itemShowContent.put("novel_id", bean.bookId);
            itemShowContent.put("type", "1");
            NovelReaderUtils.reportEvent("350|008|02|216", itemShowContent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GuessLikeViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.guess_like_recommend_item, parent, false));
    }

    /**
     * Holds the four views of one item, looked up once when the row is inflated.
     */
    public class GuessLikeViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView score;
        public final ImageView cover;
        public final TextView scoreUnit;

        public GuessLikeViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.book_cover);
            name = view.findViewById(R.id.book_name);
            score = view.findViewById(R.id.score_number);
            scoreUnit = view.findViewById(R.id.score_unit);
        }
    }

    /**
     * Declares no methods. RecommendItemClickListener casts whatever is set here to
     * LikeRecommendPresenter.GuessLikeItemClickCallback, so any other implementation fails with
     * ClassCastException on click.
     */
    public interface ItemClickCallback{
    }
}
