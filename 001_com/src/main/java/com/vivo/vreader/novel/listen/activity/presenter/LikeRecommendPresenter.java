/*
 * Loads a short list of recommended books and shows it in a horizontal list, hiding the whole
 * section when the list is empty. bindData builds the request JSON and runs LoadLikeRecommendTask
 * off the main thread, with a RecommendLoadCallback that holds this presenter. showRecommend then
 * posts the list update and the visibility change to the main thread. initViews must run before
 * showRecommend or refreshSkin, because both use the adapter it creates. Item clicks come back
 * through GuessLikeItemClickCallback, which holds this presenter.
 */
package com.vivo.vreader.novel.listen.activity.presenter;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.listen.activity.NovelListenActivity.ListenActivityCallback;
import com.vivo.vreader.novel.listen.activity.adapter.GuessLikeAdapter;
import com.vivo.vreader.novel.listen.activity.model.LoadLikeRecommendTask;
import com.vivo.vreader.novel.listen.bean.RecommendInfoBean;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.android.base.log.VivoLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听书猜你喜欢
 */
public class LikeRecommendPresenter extends PrimaryPresenter {

    public ShelfBook shelfBook;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public GuessLikeAdapter adapter;

    /**
     * Read in showRecommend only through a cast to ListenActivityCallback, so any other
     * implementation set here would throw ClassCastException; while it is null, the container's
     * visibility is left as it is.
     */
    public RecommendListener listener;

    public interface RecommendListener {

    }

    public LikeRecommendPresenter(Context context, View view) {
        super(view);
        this.context = context;
    }

    @Override
    public void bindData(Object data) {
        // Data that is not a ShelfBook keeps the book bound earlier; with no book at all,
        // showRecommend(null) hides the section and no request is sent.
        if (data instanceof ShelfBook) {
            shelfBook = (ShelfBook) data;
        }

        if (shelfBook == null) {
            showRecommend(null);
            return;
        }

        // 构建推荐书籍参数请求
        JSONObject json = NovelUtils.buildBaseJson();
        try {
            // Asks for page 0 with 4 items, so the list holds at most four books per load.
            json.put("page", 0);
            json.put("size", 4);
            json.put("sceneType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VivoLog.i("NOVEL_ChapterCommentModel", "loadLikeRecommend");
        LoadLikeRecommendTask task = new LoadLikeRecommendTask(json, new RecommendLoadCallback(this));
        // 主线程时切到工作线程加载
        if (Looper.getMainLooper() == Looper.myLooper()) {
            VWorkThreadManager.runAsync("WorkerThread", task);
        } else {
            task.run();
        }
    }

    @Override
    public void onAttach() {
        TimeSource.INSTANCE.update();
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void initViews(View view) {
        // 初始化RecyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.guess_like_recycler);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GuessLikeAdapter(context);
        adapter.itemClickCallback = new GuessLikeItemClickCallback(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 展示猜你喜欢模块
     *
     * @param recommendInfoBeans 猜你喜欢列表
     */
    public void showRecommend(final List<RecommendInfoBean> recommendInfoBeans) {
        // Posted to the main thread because results can arrive on the worker thread that ran the
        // load task, and the adapter and views must only be touched on the main thread.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // 设置猜你喜欢模块的显示和隐藏
                if (!CommonUtils.isListEmpty(recommendInfoBeans)) {
                    // 刷新列表内容
                    adapter.items.clear();
                    if (!GeneralUtils.isListEmpty(recommendInfoBeans)) {
                        adapter.items.addAll(recommendInfoBeans);
                    }
                    // 所有标题都不超过4个字时标记为短标题
                    adapter.singleLine = true;
                    for (RecommendInfoBean bean : adapter.items) {
                        if (bean.title.length() > 4) {
                            adapter.singleLine = false;
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // 曝光上报
                    NovelReaderUtils.reportEvent("350|006|02|216", null);

                    if (listener != null) {
                        ((ListenActivityCallback) listener).activity.guessContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 隐藏该模块
                    if (listener != null) {
                        ((ListenActivityCallback) listener).activity.guessContainer.setVisibility(View.GONE);
                    }
                }
            }

        });
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        // Rebinds every visible item so it picks up the new skin colours; needs initViews to have
        // created the adapter.
        adapter.notifyDataSetChanged();
    }


    /** Item clicks of the list lead back to this presenter (see RecommendItemClickListener). */
    public static class GuessLikeItemClickCallback implements GuessLikeAdapter.ItemClickCallback {
        public final LikeRecommendPresenter presenter;

        public GuessLikeItemClickCallback(LikeRecommendPresenter presenter) {
            this.presenter = presenter;
        }
    }
}
