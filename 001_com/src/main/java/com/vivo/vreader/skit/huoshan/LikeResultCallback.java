package com.vivo.vreader.skit.huoshan;

/**
 * Result of a like request: frees the request key so the same like may be sent again, then hands
 * the result to the caller's callback.
 */
public class LikeResultCallback implements HuoshanSkitApi.HuoshanLikeHandler {
    public final HuoshanSkitPresenter presenter;
    public final String requestKey;
    public final HuoshanSkitApi.LikeCallback callback;

    public LikeResultCallback(HuoshanSkitPresenter presenter, String requestKey, HuoshanSkitApi.LikeCallback callback) {
        this.presenter = presenter;
        this.requestKey = requestKey;
        this.callback = callback;
    }

    @Override
    public void onError(int type, int errorCode, String errorMsg) {
        presenter.pendingRequests.remove(requestKey);
        if (callback != null) {
            callback.onFail(type, errorCode, errorMsg);
        }
    }

    @Override
    public void onSuccess(int type, int likeNum) {
        presenter.pendingRequests.remove(requestKey);
        if (callback != null) {
            callback.onSuccess(type, likeNum);
        }
    }
}
