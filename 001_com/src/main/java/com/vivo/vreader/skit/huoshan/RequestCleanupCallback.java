/*
 * Wraps a like handler so that the presenter's pendingRequests entry for the skit is removed
 * before the result is forwarded. Both success and error remove it, so a failed like request does
 * not block later ones.
 */
package com.vivo.vreader.skit.huoshan;

public class RequestCleanupCallback implements HuoshanSkitApi.HuoshanLikeHandler {
    public final HuoshanSkitPresenter presenter;
    public final String skitId;
    public final HuoshanSkitApi.HuoshanLikeHandler callback;

    public RequestCleanupCallback(HuoshanSkitPresenter presenter, String skitId,
                                  HuoshanSkitApi.HuoshanLikeHandler callback) {
        this.presenter = presenter;
        this.skitId = skitId;
        this.callback = callback;
    }

    @Override
    public void onError(int type, int errorCode, String errorMsg) {
        // The key here is the bare skitId, without the chapter_ or video_ prefix. It is removed
        // before forwarding, so the wrapped handler can start a new request for the same skit.
        this.presenter.pendingRequests.remove(this.skitId);
        this.callback.onError(type, errorCode, errorMsg);
    }

    @Override
    public void onSuccess(int type, int isLiked) {
        this.presenter.pendingRequests.remove(this.skitId);
        this.callback.onSuccess(type, isLiked);
    }
}
