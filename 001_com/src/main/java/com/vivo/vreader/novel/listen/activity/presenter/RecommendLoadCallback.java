/*
 * Holds the LikeRecommendPresenter whose bindData created it, and is passed to
 * LoadLikeRecommendTask as the ModelCallback for recommendation results.
 */
package com.vivo.vreader.novel.listen.activity.presenter;

import com.vivo.vreader.novel.listen.activity.model.ModelCallback;
import com.vivo.vreader.novel.listen.bean.LikeRecommendBean;

public class RecommendLoadCallback implements ModelCallback<LikeRecommendBean> {

    public final LikeRecommendPresenter presenter;

    public RecommendLoadCallback(LikeRecommendPresenter presenter) {
        this.presenter = presenter;
    }
}
