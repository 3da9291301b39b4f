/*
 * Sends like toggles and recommend-list requests for the skit recommend tab. Each result goes to
 * the main thread as a runnable that updates the view. pendingRequests holds string keys of
 * requests in flight: toggleLike uses it to drop a repeated like, and the video-detail and
 * chapter-info callbacks remove their keys when they end. The view is typed as SkitEventListener,
 * but the posted runnables cast it to SkitRecommendFragment.
 */
package com.vivo.vreader.skit.tab.recommend;

import com.vivo.android.base.log.VivoLog;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.vreader.R;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.account.model.AccountToken;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.RecommendListCallback;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SkitRecommendPresenter implements SkitLikeListener {
    public final SkitEventListener view;

    /**
     * Synchronized because keys are added and removed both from API callbacks and from runnables
     * on the main thread.
     */
    public final List<String> pendingRequests = Collections.synchronizedList(new LinkedList<>());

    public SkitRecommendPresenter(SkitEventListener view) {
        this.view = view;
    }

    public void toggleLike(SkitRecommendBean bean, final int position) {
        LogUtil.d("SKIT_SkitRecommendPresenter", "changeSkitLike, skitRecommendBean:" + bean);
        // The key includes the current like state. Example: chapterId 42, not yet liked, gives
        // like_42_false, and a second tap before the reply is dropped. After success myLike is
        // true, so the next tap uses like_42_true.
        final String likeKey = "like_" +
                bean.firstVideo.chapterId + "_" + bean.firstVideo.myLike;
        if (pendingRequests.contains(likeKey)) {
            VivoLog.debug("SKIT_SkitRecommendPresenter", "repeat like request");
            return;
        }
        pendingRequests.add(likeKey);
        // like is the target state, sent as 1 to like and 2 to unlike; it also picks the error
        // toast.
        final boolean like = !bean.firstVideo.myLike;
        HuoshanSkitApi.changeLike(bean.skitId, bean.source, bean.firstVideo.chapterId, bean.firstVideo.order,
                (like ? 1 : 2), new LikeCallback() {
                    @Override
                    public void onSuccess(int status, int likeNum) {
                        // The key is removed first on every outcome, so a finished request never
                        // blocks a later tap.
                        pendingRequests.remove(likeKey);
                        // myLike is flipped rather than set to like. The server's likeNum replaces
                        // the local count before the item is rebound on the main thread.
                        bean.firstVideo.myLike = !bean.firstVideo.myLike;
                        bean.firstVideo.likeUserId = AccountManager.getInstance().getOpenId();
                        bean.firstVideo.likeNum = likeNum;
                        ThreadManager.getInstance().runOnMainThread(new LikeUpdateRunnable(this, bean, position));
                    }

                    @Override
                    public void onError(int status, int likeStatus, String msg) {
                        pendingRequests.remove(likeKey);
                        // These two statuses send the user to login instead of showing a toast.
                        if (likeStatus == 20002 || likeStatus == 20001) {
                            ThreadManager.getInstance().runOnMainThread(new SyncLoginRunnable(this));
                        } else {
                            ToastUtils.showToastResId(like ? R.string.novel_comment_like_error :
                                    R.string.comment_detail_cancel_like_error);
                        }
                    }
                });
    }

    // Like request handler; exposes the presenter to the runnables it posts.
    abstract class LikeCallback implements HuoshanSkitApi.HuoshanLikeHandler {
        /**
         * Lets the posted runnables reach the presenter and, through it, the view.
         */
        final SkitRecommendPresenter presenter = SkitRecommendPresenter.this;
    }

    /**
     * hasAddDuplicates is passed on as the append flag: true adds the page to the end of the list,
     * false replaces the list.
     */
    public void requestRecommendList(boolean hasAddDuplicates) {
        LogUtil.d("SKIT_SkitRecommendPresenter", "requestData");
        String gender = NovelBookshelfPrefs.getGenderPreference();
        HuoshanSkitApi.RecommendListListener listListener = new LoadCallback(hasAddDuplicates) {
            @Override
            public void onLoaded(List list) {
                ThreadManager.getInstance().runOnMainThread(
                        new LoadedDataRunnable(this, list, hasAddDuplicates));
            }

            @Override
            public void onLoadFailed() {
                ThreadManager.getInstance().runOnMainThread(
                        new LoadStateRunnable(this, hasAddDuplicates));
            }
        };
        VivoLog.debug("SKIT_HuoshanSkitModel", "requestRecommendList, gender:" + gender + ", count:3");
        JSONObject json = NovelUtils.buildBaseJson();
        try {
            json.put("gender", gender);
            // Asks for 3 items; LoadedDataRunnable requests another page when fewer arrive.
            json.put("count", 3);
            json.put("scene", 2);
            AccountToken token = AccountManager.getInstance().loginInfo;
            json.put("openId", token.openId);
            json.put("token", token.vivoToken);
        } catch (JSONException e) {
            // A put failure is only logged; the request is still sent with whatever fields were
            // set before it.
            VivoLog.error("SKIT_HuoshanSkitModel", "json put error", e);
        }
        String userId = AccountManager.getInstance().getOpenId();
        NetRequester.NetRequest request = NetRequester.newRequest();
        String body = json.toString();
        request.requestType = 200;
        request.url = "https://feed.example/self/skit/recommend.do";
        request.body = body;
        request.callback.callback = new RecommendListCallback(userId, listListener);
        request.execute();
    }

    // Recommend list listener; exposes the presenter to the runnables it posts.
    public abstract class LoadCallback implements HuoshanSkitApi.RecommendListListener {
        public final SkitRecommendPresenter presenter = SkitRecommendPresenter.this;
        /** True when the page is appended to the list, false when it replaces it. */
        public final boolean refresh;

        /**
         * refresh is fixed per request and becomes LoadedDataRunnable's isNext or
         * LoadStateRunnable's refresh.
         */
        public LoadCallback(boolean refresh) {
            this.refresh = refresh;
        }
    }
}
