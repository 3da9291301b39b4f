/*
 * Click handler for one recommended book row. When the adapter has a click callback, it reports
 * the click with the row position and book id. It then builds a ListenPlayConfig for the bean and
 * asks ListenManager to play it, using the presenter's context reached through that callback.
 */
package com.vivo.vreader.novel.listen.activity.adapter;

import android.view.View;

import com.vivo.vreader.novel.listen.activity.presenter.LikeRecommendPresenter;
import com.vivo.vreader.novel.listen.bean.RecommendInfoBean;
import com.vivo.vreader.novel.listen.data.ListenPlayConfig;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

/**
 * 推荐item点击事件
 */
public class RecommendItemClickListener implements View.OnClickListener {
    public final GuessLikeAdapter adapter;
    public final GuessLikeAdapter.GuessLikeViewHolder holder;
    public final RecommendInfoBean bean;

    public RecommendItemClickListener(GuessLikeAdapter adapter, GuessLikeAdapter.GuessLikeViewHolder holder, RecommendInfoBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        GuessLikeAdapter.ItemClickCallback itemClickCallback = adapter.itemClickCallback;
        // With no callback set, the click does nothing, not even the report.
        if (itemClickCallback != null) {
            // The position is read at click time rather than bind time, so it reflects later list
            // changes. It can be RecyclerView.NO_POSITION (-1) while an update is pending.
            int position = holder.getAdapterPosition();
            LikeRecommendPresenter.GuessLikeItemClickCallback clickCallback =
                    (LikeRecommendPresenter.GuessLikeItemClickCallback) itemClickCallback;
            LikeRecommendPresenter presenter = clickCallback.presenter;
            // 点击上报
            HashMap<String, String> itemClickContent = new HashMap<>();
            itemClickContent.put("novel_position", String.valueOf(position));
            itemClickContent.put("novel_id", bean.bookId);
            itemClickContent.put("type", "1");
            NovelReaderUtils.reportEvent("350|008|01|216", itemClickContent);
            ListenPlayConfig playConfig = new ListenPlayConfig();
            playConfig.voiceName = bean.bookId;
            int bookType = bean.bookType;
            // 未给出书籍类型时按 3 处理
            playConfig.timbre = bookType == 0 ? 3 : bookType;
            ListenManager.getInstance().play(presenter.context, playConfig);
        }
    }
}
